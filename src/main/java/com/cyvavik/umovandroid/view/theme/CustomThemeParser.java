/*
 * Restyles a tree of views from the current CustomTheme, using flags written into each view's
 * String tag. applyCustomThemeOnActivity themes the support action bar first and then the root
 * view. applyCustomThemeOnView dispatches on the view's type, and ViewGroups recurse through
 * applyCustomThemeOnViewGroup into every attached child. Flags are found by substring match on the
 * tag, while tags starting with "image=" can also carry "|key=value" pairs. Colors come from the
 * CustomThemeService, and byPassImageButtonParse lets a caller leave ImageButtons alone.
 */
package com.cyvavik.umovandroid.view.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.TTDateTimePicker;
import com.cyvavik.umovandroid.component.editphoto.ActivityDrawEditPhoto;
import com.cyvavik.umovandroid.component.editphoto.ActivityEditPhotoView;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.view.drawable.ButtonBackgroundSelectorUMovTheme20;

import java.util.HashMap;

public class CustomThemeParser {

    /**
     * When true, applyCustomThemeOnView matches an ImageButton to no branch, so the ImageButton is
     * left unchanged.
     */
    private boolean byPassImageButtonParse;
    private final Context context;
    private final CustomThemeService customThemeService;

    public CustomThemeParser(Context context, CustomThemeService customThemeService) {
        this.context = context;
        this.customThemeService = customThemeService;
    }

    /**
     * Builds its own CustomThemeService from the same context.
     */
    public CustomThemeParser(Context context) {
        this(context, new CustomThemeService(context));
    }

    public void setByPassImageButtonParse(boolean byPassImageButtonParse) {
        this.byPassImageButtonParse = byPassImageButtonParse;
    }

    private void applyCustomThemeOnActionBar(Activity activity) {
        if (activity instanceof AppCompatActivity) {

            ActionBar ab = ((AppCompatActivity) activity).getSupportActionBar();
            if (ab != null) {
                ab.hide();
                ab.show();

                // Photo-editing screens get a fixed gray bar, while every other activity gets the
                // theme's primary color and has its custom view themed as well.
                if (activity instanceof ActivityEditPhotoView || activity instanceof ActivityDrawEditPhoto) {
                    ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this.context, R.color.gray_edit_photo_primary)));
                } else {
                    CustomTheme customTheme = this.customThemeService.getCustomTheme();
                    ab.setBackgroundDrawable(new ColorDrawable(customTheme.getComponentsPrimaryColor()));
                    // If the bar has no custom view, this passes null, which matches none of the
                    // instanceof branches in applyCustomThemeOnView and so does nothing.
                    this.applyCustomThemeOnView(ab.getCustomView());
                }
            }
        }
    }

    private void applyCustomThemeOnButton(Button button) {
        boolean noCustomTheme = this.isNoCustomTheme(button);
        // The text color follows the buttons/icons group even when the button is flagged
        // noCustomTheme, because only the background steps below check that flag.
        if (this.isMustPaintTextColorAsButtonsIconsGroup(button)) {
            this.setButtonTextColorByIconsColorGroup(button);
        }

        // Disabled buttons lose their background, and with parentBackground the parent's
        // background is cleared too. The parent is cast to LinearLayout, so a view with that flag
        // must sit directly inside one.
        if (!noCustomTheme && !button.isEnabled() && this.isParentBackground(button)) {
            button.setBackground(null);
            ((LinearLayout) button.getParent()).setBackground(null);
        } else if (!noCustomTheme && !button.isEnabled()) {
            button.setBackground(null);
        } else if (!noCustomTheme) {
            // Enabled buttons get the theme's selector background.
            button.setBackground(new ButtonBackgroundSelectorUMovTheme20(this.customThemeService.getCustomTheme()));
        }
    }

    private void applyCustomThemeOnClansFloatingActionButton(FloatingActionButton floatingActionButton) {
        // Normal and pressed states get the same primary color.
        floatingActionButton.setColorNormal(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());
        floatingActionButton.setColorPressed(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());
    }

    /**
     * Only disabled EditTexts flagged parentBackground are changed, using the same LinearLayout
     * parent rule as buttons. Every other EditText is left as it is.
     */
    private void applyCustomThemeOnEditText(EditText editText) {
        if (!editText.isEnabled() && this.isParentBackground(editText)) {
            editText.setBackground(null);
            ((LinearLayout) editText.getParent()).setBackground(null);
        }

    }

    private void applyCustomThemeOnFloatingActionButton(com.google.android.material.floatingactionbutton.FloatingActionButton floatingActionButton) {
        // A single-color tint list applies to every state, and invalidate makes the button redraw
        // with it.
        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(this.customThemeService.getCustomTheme().getComponentsPrimaryColor()));
        floatingActionButton.invalidate();
    }

    private void applyCustomThemeOnImageButton(ImageButton imageButton) {
        // Gets the same selector background as enabled Buttons unless flagged noCustomTheme.
        if (!this.isNoCustomTheme(imageButton)) {
            imageButton.setBackground(new ButtonBackgroundSelectorUMovTheme20(this.customThemeService.getCustomTheme()));
        }

    }

    private boolean containsOthersTagAttributes(String tag) {
        return tag.contains("|");
    }

    /**
     * The match is a case-sensitive substring test on a String tag, so "noCustomTheme" is found
     * anywhere in "image=a|noCustomTheme=1". "onPrimaryColor" does not match "primaryColor"
     * because of the capital P. Non-String or null tags never match.
     */
    private boolean containsTagAttribbute(View v, String separatorMethod) {
        return !(v.getTag() == null || !(v.getTag() instanceof String)) && ((String) v.getTag()).contains(separatorMethod);
    }

    /**
     * Takes the text between the first '=' and the first '|', or up to the end. Both
     * "image=logo|k=v" and "image=logo" give "logo".
     */
    private String getImageNameFromImageTag(String tag) {
        if (this.containsOthersTagAttributes(tag)) {
            return tag.substring(tag.indexOf('=') + 1, tag.indexOf("|"));
        } else {
            return tag.substring(tag.indexOf('=') + 1);
        }
    }

    /**
     * Parses only tags starting with "image=" and skips the first segment, so "image=logo|a=1|b=2"
     * gives {a=1, b=2}. Every later segment must contain '=', otherwise tagValue[1] is out of
     * range. A repeated key keeps its last value.
     */
    private HashMap<String, String> getTagAttributesAndValues(View view) {
        HashMap<String, String> tagAtributesAndValues = new HashMap<>();

        if (this.hasImageTag(view)) {
            String[] splitedTag = TextUtils.split((String) view.getTag(), "\\|");
            if (splitedTag.length > 1) {
                for (int i = 1; i < splitedTag.length; ++i) {
                    String[] tagValue = TextUtils.split(splitedTag[i], "\\=");
                    tagAtributesAndValues.put(tagValue[0], tagValue[1]);
                }
            }
        }

        return tagAtributesAndValues;
    }

    private boolean hasImageTag(View view) {
        return view.getTag() instanceof String && ((String) view.getTag()).startsWith("image=");
    }

    private boolean isFooter(View view) {
        return this.containsTagAttribbute(view, "footer");
    }

    private boolean isHeader(View view) {
        return this.containsTagAttribbute(view, "header");
    }

    private boolean isListHeader(View view) {
        return this.containsTagAttribbute(view, "listHeader");
    }

    private boolean isMenuNavigationDrawerWithData(View view) {
        return this.containsTagAttribbute(view, "menuNavigationDrawerWithData");
    }

    private boolean isMenuNavigationDrawerWithMenu(View view) {
        return this.containsTagAttribbute(view, "menuNavigationDrawerWithMenu");
    }

    private boolean isMustPaintTextColorAsButtonsIconsGroup(View view) {
        return this.containsTagAttribbute(view, "mustPaintTextColorAsButtonsIconsGroup");
    }

    private boolean isNoCustomTheme(View view) {
        return this.containsTagAttribbute(view, "noCustomTheme");
    }

    private boolean isOnPrimaryColor(View view) {
        return this.containsTagAttribbute(view, "onPrimaryColor");
    }

    private boolean isParentBackground(View view) {
        return this.containsTagAttribbute(view, "parentBackground");
    }

    private boolean isPrimaryColor(View view) {
        return this.containsTagAttribbute(view, "primaryColor");
    }

    private boolean isSeparator(View view) {
        return this.containsTagAttribbute(view, "separator");
    }

    /**
     * Returns true only when the parsed value equals the given value exactly. For
     * "image=x|state=on", ("state", "on") is true and ("state", "off") is false. A tag that is not
     * an image tag, or lacks the key, gives false.
     */
    private boolean verifyTagAttribute(View view, String attributeToVerify, String value) {
        final HashMap<String, String> attributesAndValues = this.getTagAttributesAndValues(view);
        if (!attributesAndValues.isEmpty() && attributesAndValues.containsKey(attributeToVerify)) {
            return attributesAndValues.get(attributeToVerify).equals(value);
        }

        return false;
    }

    public void applyCustomThemeOnActivity(View baseCardViewActivity, Activity activity) {
        // The action bar is themed even when the root view is null.
        this.applyCustomThemeOnActionBar(activity);
        if (baseCardViewActivity != null) {
            // The background drawable comes from the CustomActivityBackground instance for this
            // activity and is set before the root's children are themed.
            baseCardViewActivity.setBackground(CustomActivityBackground.getInstance(activity).getBackground());
            this.applyCustomThemeOnView(baseCardViewActivity);
        }
    }

    public void applyCustomThemeOnTabLayout(TabLayout tabLayout) {
        // Group 1 gives a white indicator, 2 black and 3 gray. Any other group value leaves the
        // indicator color unchanged.
        switch (this.customThemeService.getCustomTheme().getButtonsIconsGroup()) {
            case 1:
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this.context, R.color.white_1));
                break;
            case 2:
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this.context, R.color.black_1));
                break;
            case 3:
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this.context, R.color.gray_1));
                break;
            default:
                break;
        }
    }

    /**
     * The branches are exclusive and tested in order, so the first matching type wins. Button and
     * EditText are tested before TextView because both are TextViews, which means they never reach
     * the TextView branch.
     */
    public void applyCustomThemeOnView(View view) {
        if (view instanceof FloatingActionButton) {
            this.applyCustomThemeOnClansFloatingActionButton((FloatingActionButton) view);
        } else if (view instanceof com.google.android.material.floatingactionbutton.FloatingActionButton) {
            this.applyCustomThemeOnFloatingActionButton((com.google.android.material.floatingactionbutton.FloatingActionButton) view);
        } else if (view instanceof Button) {
            this.applyCustomThemeOnButton((Button) view);
        } else if (view instanceof ImageButton && !byPassImageButtonParse) {
            this.applyCustomThemeOnImageButton((ImageButton) view);
        } else if (view instanceof EditText) {
            this.applyCustomThemeOnEditText((EditText) view);
        } else if (view instanceof TextView) {
            // onPrimaryColor takes precedence over primaryColor, and a TextView with neither flag
            // keeps its color.
            if (this.isOnPrimaryColor(view)) {
                ((TextView) view).setTextColor(0xFFFFFFFF);
            } else if (this.isPrimaryColor(view)) {
                ((TextView) view).setTextColor(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());
            }
        } else if (view instanceof TTDateTimePicker) {
            // Only the picker's date and time buttons are themed. This branch stops there instead
            // of reaching the generic ViewGroup recursion.
            TTDateTimePicker ttDateTimePicker = (TTDateTimePicker) view;
            this.applyCustomThemeOnButton(ttDateTimePicker.getDatePickerButton());
            this.applyCustomThemeOnButton(ttDateTimePicker.getTimePickerButton());
        } else if (view instanceof ViewGroup) {
            this.applyCustomThemeOnViewGroup((ViewGroup) view);
        }
    }

    public void applyCustomThemeOnViewGroup(ViewGroup viewGroup) {
        // The group's own background is set before its children are visited.
        if (this.isPrimaryColor(viewGroup)) {
            viewGroup.setBackgroundColor(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());
        }

        // For a ListView, getChildCount counts only the rows currently attached, so rows created
        // later are not themed by this pass.
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            this.applyCustomThemeOnView(viewGroup.getChildAt(i));
        }

        if (viewGroup instanceof ListView) {
            ListView listView = (ListView) viewGroup;
            // The ListView's styling is chosen by its tag: the menu drawer gets white, the data
            // drawer gets gray with padding, and any other list gets a gray divider drawable.
            if (this.isMenuNavigationDrawerWithMenu(listView)) {
                listView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white_1));
                listView.setCacheColorHint(ContextCompat.getColor(this.context, R.color.white_1));
            } else if (this.isMenuNavigationDrawerWithData(listView)) {
                // The padding values are in pixels.
                listView.setPadding(15, 0, 15, 0);
                listView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.gray_6));
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this.context, R.color.gray_3)));
                listView.setCacheColorHint(ContextCompat.getColor(this.context, R.color.gray_6));
            } else {
                listView.setDivider(ContextCompat.getDrawable(this.context, R.drawable.list_view_divider_gray_2));
                listView.setCacheColorHint(ContextCompat.getColor(this.context, R.color.white_1));
            }

            // Set after setDivider because setDivider replaces the divider height with the
            // drawable's intrinsic height. This makes every ListView end with a 1-pixel divider.
            listView.setDividerHeight(1);
        }
    }

    /**
     * Uses the same group-to-color mapping as the tab indicator. Hint colors change only for
     * EditTexts and only when the flag is true, and group values other than 1–3 change nothing.
     */
    public void applyTextColorByButtonsGroup(TextView textView, boolean hintAplyTransparentTextColor) {
        switch (this.customThemeService.getCustomTheme().getButtonsIconsGroup()) {
            case 1:
                textView.setTextColor(ContextCompat.getColor(this.context, R.color.white_1));
                if (hintAplyTransparentTextColor && textView instanceof EditText) {
                    textView.setHintTextColor(ContextCompat.getColor(this.context, R.color.transparent_white));
                }
                break;
            case 2:
                textView.setTextColor(ContextCompat.getColor(this.context, R.color.black_1));
                if (hintAplyTransparentTextColor && textView instanceof EditText) {
                    textView.setHintTextColor(ContextCompat.getColor(this.context, R.color.transparent_black));
                }
                break;
            case 3:
                textView.setTextColor(ContextCompat.getColor(this.context, R.color.gray_1));
                if (hintAplyTransparentTextColor && textView instanceof EditText) {
                    textView.setHintTextColor(ContextCompat.getColor(this.context, R.color.transparent_gray));
                }
            default:
                break;
        }

    }

    public CustomThemeService getCustomThemeService() {
        return this.customThemeService;
    }

    /**
     * Group 1 gives white text, 2 black and 3 gray, while other values leave the button's text
     * color unchanged.
     */
    public void setButtonTextColorByIconsColorGroup(Button button) {
        switch (this.customThemeService.getCustomTheme().getButtonsIconsGroup()) {
            case 1:
                button.setTextColor(ContextCompat.getColor(this.context, R.color.white_1));
                break;
            case 2:
                button.setTextColor(ContextCompat.getColor(this.context, R.color.black_1));
                break;
            case 3:
                button.setTextColor(ContextCompat.getColor(this.context, R.color.gray_1));
            default:
                break;
        }
    }
}
