/*
 * Keeps the workspace theme in a static field that every instance shares, loaded on first use from
 * the database, and turns it into colours, icon resource ids and coloured text.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.dao.CustomThemeDAO;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;

import java.util.List;

/**
 * The workspace's theme (primary colour and icon group) synced from the server, kept in memory
 * once read. Before any theme arrives the app's primary colour with black icons is used.
 */
public class CustomThemeService extends CrudService<CustomTheme> {

    /**
     * Static, so a theme loaded or set through any instance is seen by all of them until it is
     * replaced.
     */
    private static CustomTheme customTheme;

    public CustomThemeService(Context context) {
        super(new CustomThemeDAO(context));
    }

    public synchronized CustomTheme getCustomTheme() {
        if (customTheme == null) {
            // Only the first stored theme is used; any other rows are ignored.
            List<CustomTheme> themes = retrieveAll().getQueryResult();
            if (themes.isEmpty()) {
                customTheme = new CustomTheme();
                // The fallback theme gets only the primary colour; its icon group stays at the
                // CustomTheme default, which the switch below maps to black unless it is 1 or 3.
                customTheme.setComponentsPrimaryColor(ContextCompat.getColor(getContext(), R.color.primary));
            } else {
                customTheme = themes.get(0);
            }
        }
        return customTheme;
    }

    /**
     * Null drops the theme in memory, so the next read goes to the database again.
     */
    public synchronized void setCustomTheme(CustomTheme theme) {
        customTheme = theme;
    }

    public int getColorByButtonsIconsGroup() {
        return getCustomTheme().getColorByButtonGroup(getContext());
    }

    public int getComponentsPrimaryColorInARGB() {
        // Forces the alpha byte to opaque: a stored 0x3366CC becomes 0xFF3366CC, so a colour saved
        // without alpha is not drawn transparent.
        return 0xFF000000 | getCustomTheme().getComponentsPrimaryColor();
    }

    /**
     * The icon drawn for the theme's icon group: "icon_nfc" gives icon_nfc_white, icon_nfc_black or
     * icon_nfc_gray for groups 1, 2 and 3; 0 when the app has no such drawable.
     */
    public int getDrawableIdByButtonsIconsGroup(String iconName) {
        String suffix;
        // Group 1 selects white and group 3 gray; every other value, including 2, selects black.
        switch (getCustomTheme().getButtonsIconsGroup()) {
            case 1:
                suffix = "_white";
                break;
            case 3:
                suffix = "_gray";
                break;
            default:
                suffix = "_black";
                break;
        }
        // getIdentifier looks the drawable up by name at runtime and returns 0 when none exists.
        return getContext().getResources().getIdentifier(iconName + suffix, "drawable", getContext().getPackageName());
    }

    public Spannable getTextWithThemePrimaryColor(String text) {
        Spannable spannable = new SpannableString(text);
        // The span covers the whole text; INCLUSIVE_INCLUSIVE also colours text inserted later at
        // either end.
        spannable.setSpan(new ForegroundColorSpan(getComponentsPrimaryColorInARGB()), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }
}
