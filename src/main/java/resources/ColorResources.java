/*
 * A single static call that passes the context and colour resource id straight to
 * AppCompatResources.getColorStateList and returns its result.
 */
package resources;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Colour lists of the chat kit's themes.
 */
public class ColorResources {
    public static ColorStateList getColorStateList(Context context, int colorRes) {
        return AppCompatResources.getColorStateList(context, colorRes);
    }
}
