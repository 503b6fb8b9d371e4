/*
 * Names the style resources of the kit's light and dark themes.
 */
package app.res;

import com.cyvavik.pesquiseja.R;

/**
 * The chat kit's two themes (UiKit.Theme).
 */
public final class ThemeStyles {
    public static final int light = R.style.ChatTheme_Light;
    public static final int dark = R.style.ChatTheme_Dark;
}
