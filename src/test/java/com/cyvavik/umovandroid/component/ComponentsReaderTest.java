/*
 * Opens a page with one reader field (type "RA", id 62), types a value, presses Enter once and
 * checks that the value is kept once, both in the component's answer and in the values the view
 * lists.
 */
package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader field: the values it keeps as they are typed or read in. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsReaderTest {

    @Test
    public void enterPressedOnceKeepsTheTypedValueOnce() throws Exception {
        ActivityFields screen = ComponentsPage.open(ComponentsPage.field(62, "RA", "Lacres"));
        View readerView = ComponentsPage.view(screen, 62);
        EditText box = readerView.findViewById(R.id.ttTextBoxEditTextNew);
        box.append("L-001");

        // One press of Enter: the key goes down, then up.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ComponentsPage.settle();

        // The answer is a JSON array of the kept values; if both key events were handled, a second
        // "L-001" would appear.
        assertEquals("[\"L-001\"]", ComponentsPage.component(62).getAnswer());
        // The values container holds one child for each kept value.
        assertEquals(1, ((LinearLayout) readerView.findViewById(R.id.uMovReaderValuesContainer)).getChildCount());
    }
}
