/*
 * Names the colour resources of the kit's light and dark themes, three per theme, so code can pick
 * colours by theme without naming resources directly.
 */
package app.res;

import com.cyvavik.pesquiseja.R;

/**
 * The background, accent and text colours of the chat kit's two themes (UiKit.Theme).
 */
public final class ThemeColors {
    public static final int lightBackground = R.color.chat_light_background;
    public static final int lightAccent = R.color.chat_light_accent;
    public static final int lightText = R.color.chat_light_text;
    public static final int darkBackground = R.color.chat_dark_background;
    public static final int darkAccent = R.color.chat_dark_accent;
    public static final int darkText = R.color.chat_dark_text;
}
