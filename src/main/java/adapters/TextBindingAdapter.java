/*
 * Sets a text view's text for the kit's layouts, first comparing with TextUtils.equals so that
 * equal text, including two nulls, is skipped.
 */
package adapters;

import android.widget.TextView;

/**
 * The text binding adapter of the chat kit's layouts.
 */
public class TextBindingAdapter {
    public static void setText(TextView view, String text) {
        // Setting the same text again would only re-layout the view.
        if (!android.text.TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
