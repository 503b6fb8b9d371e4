/*
 * Checks MaskListener's masks in two ways: as static formatters of stored answers, and as text
 * watchers that reformat an EditText each time a character is appended. fieldWithMask builds a
 * Field whose applyMask number selects the mask.
 */
package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.mask.ConfigureMaskOnField;
import com.cyvavik.umovandroid.util.mask.MaskListener;
import com.cyvavik.umovandroid.util.mask.OnMaskTextChanged;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The masks a text field applies to what is typed and to the answers it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentsMaskTest {

    private static Field fieldWithMask(int applyMask) {
        Field field = new Field();
        field.setApplyMask(applyMask);
        return field;
    }

    @Test
    public void fieldMasksFormatAStoredAnswer() {
        // Eleven digits fill the pattern completely: 3.3.3-2.
        assertEquals("123.456.789-01", MaskListener.applyOthersMasks(fieldWithMask(2), "12345678901"));
        // Punctuation already in the input does not upset the result, because the digits are laid
        // out again in the full pattern.
        assertEquals("12.345.678/0001-95", MaskListener.applyOthersMasks(fieldWithMask(3), "12.345.678000195"));
        // Ten digits give a four-digit block after the area code and eleven give five, so the
        // phone mask adapts to the length.
        assertEquals("(51) 3333-4444", MaskListener.applyOthersMasks(fieldWithMask(4), "5133334444"));
        assertEquals("(51) 99999-4444", MaskListener.applyOthersMasks(fieldWithMask(4), "51999994444"));
        assertEquals("ABC", MaskListener.applyOthersMasks(fieldWithMask(8), "abc"));
        assertEquals("abc", MaskListener.applyOthersMasks(fieldWithMask(9), "ABC"));
    }

    @Test
    public void aShortValueStopsAtItsLastDigitAndAnEmptyOneStaysEmpty() {
        // With four digits the output ends at the fourth digit instead of carrying the next
        // separator.
        assertEquals("123.4", MaskListener.mask(MaskListener.cpfMask, "1234"));
        assertEquals("", MaskListener.mask(MaskListener.phoneMask, ""));
        // Spaces, brackets, the plus sign and the dash are dropped; the country code digits are
        // kept.
        assertEquals("5551999994444", MaskListener.unmask("+55 (51) 99999-4444", true));
    }

    @Test
    public void aLoginFieldWithTheCpfMaskIsMaskedAsItIsTyped() {
        EditText login = new EditText(ApplicationProvider.getApplicationContext());
        ConfigureMaskOnField.setMaskWhenConfigurate(login, true, false);
        // Appending one digit at a time runs the watcher on every change. The twelfth digit is
        // dropped because the pattern holds eleven.
        for (char digit : "123456789012".toCharArray()) login.append(String.valueOf(digit));
        assertEquals("123.456.789-01", login.getText().toString());
    }

    @Test
    public void aLoginFieldWithBothMasksTakesTheCnpjMaskOnceTheDigitsOutgrowACpf() {
        EditText login = new EditText(ApplicationProvider.getApplicationContext());
        // As the login screen sets it up when both masks are on.
        login.addTextChangedListener(new OnMaskTextChanged(login, true, true));
        // Fourteen digits outgrow the eleven of a CPF, so the watcher switches to the 2.3.3/4-2
        // pattern.
        for (char digit : "12345678901234".toCharArray()) login.append(String.valueOf(digit));
        assertEquals("12.345.678/9012-34", login.getText().toString());
    }
}
