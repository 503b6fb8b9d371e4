/*
 * Builds a state list from the theme's primary components colour. Each state gets its own new
 * rounded fill, and the pressed and focused states have their overlay layered on top of that fill.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.cyvavik.umovandroid.lib.theme.CustomTheme;

/**
 * Button background in the theme's components colour: a rounded fill, pressed with an inner
 * shadow, focused with a glowing border.
 */
public class ButtonBackgroundSelectorUMovTheme20 extends StateListDrawable {

    /**
     * In pixels, as GradientDrawable takes it, so it is the same on any screen density.
     */
    private static final int CORNER_RADIUS = 8;

    public ButtonBackgroundSelectorUMovTheme20(CustomTheme customTheme) {
        int color = customTheme.getComponentsPrimaryColor();
        addState(new int[]{android.R.attr.state_pressed},
                new LayerDrawable(new Drawable[]{fill(color), new PressedButtonIntrusion(CORNER_RADIUS)}));
        addState(new int[]{android.R.attr.state_focused},
                new LayerDrawable(new Drawable[]{fill(color), new FocusedButtonRectangle(color, CORNER_RADIUS)}));
        // The empty state set matches anything, so it must stay last; the list picks the first
        // entry that matches.
        addState(new int[]{}, fill(color));
    }

    private static GradientDrawable fill(int color) {
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(color);
        fill.setCornerRadius(CORNER_RADIUS);
        return fill;
    }
}
