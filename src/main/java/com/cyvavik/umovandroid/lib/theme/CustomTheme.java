/*
 * Holds theme settings: a button icon group, a primary component color and whether field type
 * icons are shown. getColorByButtonGroup maps the group number to a color resource, read through
 * ContextCompat with the caller's context.
 */
package com.cyvavik.umovandroid.lib.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;

public class CustomTheme {

    /**
     * Defaults to group 2, which maps to black_1 in getColorByButtonGroup.
     */
    private int buttonsIconsGroup = 2;
    private int componentsPrimaryColor;
    private boolean showFieldTypeIcon;

    public CustomTheme() {

    }

    public int getButtonsIconsGroup() {
        return buttonsIconsGroup;
    }


    /**
     * Groups 1, 2 and 3 map to white_1, black_1 and gray_1; any other group, such as 0 or 4,
     * matches no case and returns 0.
     */
    public int getColorByButtonGroup(Context context) {
        int buttonsIconColor = 0;

        switch (getButtonsIconsGroup()) {
            case 1:
                buttonsIconColor = ContextCompat.getColor(context, R.color.white_1);
                break;
            case 2:
                buttonsIconColor = ContextCompat.getColor(context, R.color.black_1);
                break;
            case 3:
                buttonsIconColor = ContextCompat.getColor(context, R.color.gray_1);
                break;
        }

        return buttonsIconColor;
    }
    public int getComponentsPrimaryColor() {
        return componentsPrimaryColor;
    }

    public boolean isShowFieldTypeIcon() {
        return showFieldTypeIcon;
    }

    public void setButtonsIconsGroup(int buttonsIconsGroup) {
        this.buttonsIconsGroup = buttonsIconsGroup;
    }

    public void setComponentsPrimaryColor(int componentsPrimaryColor) {
        this.componentsPrimaryColor = componentsPrimaryColor;
    }

    public void setShowFieldTypeIcon(boolean showFieldTypeIcon) {
        this.showFieldTypeIcon = showFieldTypeIcon;
    }

}
