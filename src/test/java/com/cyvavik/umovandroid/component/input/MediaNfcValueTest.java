/*
 * Builds NFC Tag objects in the test with the framework's createMockTag factory, found by
 * reflection, and checks what NFCReader returns. The tag id comes back as a decimal string. A
 * plain-text NDEF record gives its text only when the requested MIME type matches.
 */
package com.cyvavik.umovandroid.component.input;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** The values an NFC tag gives a field: its id as a decimal number, or its plain-text record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaNfcValueTest {
    /**
     * Technology id listed for the tag that carries the NDEF extras built below.
     */
    private static final int TECH_NDEF = 6;

    /** A tag as the reader hands it over (Tag.createMockTag is the framework's own factory; newer ones take a cookie). */
    private static Tag tag(byte[] id, NdefMessage message) throws Exception {
        // Without a message, the tag lists no technologies and carries only its id.
        if (message == null) {
            return createMockTag(id, new int[0], new Bundle[0]);
        }
        Bundle ndefExtras = new Bundle();
        // These keys hold the message, size, state and type that the Ndef technology reads from
        // the tag's extras.
        ndefExtras.putParcelable("ndefmsg", message);
        ndefExtras.putInt("ndefmaxlength", 256);
        ndefExtras.putInt("ndefcardstate", 1);
        ndefExtras.putInt("ndeftype", 2);
        return createMockTag(id, new int[]{TECH_NDEF}, new Bundle[]{ndefExtras});
    }

    private static Tag createMockTag(byte[] id, int[] techList, Bundle[] techExtras) throws Exception {
        // Searches the public methods by name because the parameter list differs between platform
        // levels. The first match is used, and a four-parameter form gets a cookie of 0.
        for (Method method : Tag.class.getMethods()) {
            if (method.getName().equals("createMockTag")) {
                return (Tag) (method.getParameterCount() == 4
                        ? method.invoke(null, id, techList, techExtras, 0L)
                        : method.invoke(null, id, techList, techExtras));
            }
        }
        // Reached only when the running platform has no createMockTag.
        throw new NoSuchMethodException("Tag.createMockTag");
    }

    @Test
    public void tagIdIsReadLastByteFirstAsADecimalNumber() throws Exception {
        Tag tag = tag(new byte[]{0x04, (byte) 0xA2, 0x3B, 0x1C}, null);

        // Bytes 04 A2 3B 1C read last byte first form 0x1C3BA204 = 28·16777216 + 59·65536 +
        // 162·256 + 4 = 473670148.
        assertEquals("473670148", new NFCReader().readTagIdAsDecimalFormat(tag, "text/plain"));
    }

    @Test
    public void plainTextRecordGivesItsTextWithoutTheLanguageCode() throws Exception {
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("pt", "Medidor 42"));

        // The record stores the language code "pt" ahead of the text, and only "Medidor 42" comes
        // back.
        assertEquals("Medidor 42", new NFCReader().readText(tag(new byte[]{1}, message), "text/plain"));
    }

    @Test
    public void tagOfAnotherMimeTypeGivesNoText() throws Exception {
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("pt", "Medidor 42"));

        // The record is plain text but the caller asks for another type, so the result is empty
        // rather than null.
        assertEquals("", new NFCReader().readText(tag(new byte[]{1}, message), "application/json"));
    }
}
