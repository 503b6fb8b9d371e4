package com.cyvavik.umovandroid.sync.extraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.sync.historical.SyncHeaderSync;

import org.junit.Test;

import standin.sync.SyncServer;

/**
 * The sync record format: a section written by the app's generator and read back column by column,
 * and a record with too few columns or a number column holding text.
 */
public class SyncRecordFormatTest {

    @Test
    public void headerRecordIsWrittenAndReadBack() throws Exception {
        SyncHeader syncHeader = new SyncHeader();
        syncHeader.setDeviceId("aparelho|01^*=% ç");
        syncHeader.setMustValidateDeviceId(true);
        syncHeader.setSyncMustSendData(true);
        syncHeader.setBatteryLevel(87);
        syncHeader.setPushDeviceAlias("alias-1");
        StringBuilder builder = new StringBuilder();

        new SyncHeaderSync(builder, syncHeader).generateEntityData();

        String section = builder.toString();
        assertTrue(section, section.startsWith("HEADER=") && section.endsWith("^*"));
        String record = section.substring("HEADER=".length(), section.length() - 2);
        assertEquals(-1, record.indexOf('^'));
        RecordData recordData = new RecordData("HEADER", record);
        assertEquals("aparelho|01^*=% ç", SyncServer.decodeField(recordData.getNextString()));
        assertTrue(recordData.getNextBooleanAs1Or0());
        for (int i = 0; i < 4; i++) {
            assertEquals("", recordData.getNextString());
        }
        assertTrue(recordData.getNextBooleanAs1Or0());
        assertEquals(87, recordData.getNextInt());
        assertEquals("alias-1", recordData.getNextString());
        try {
            recordData.getNextString();
            fail("the record has only 9 columns");
        } catch (EntityExtractorException expected) {
        }
    }

    @Test
    public void numberColumnWithTextIsRefused() {
        RecordData recordData = new RecordData("TASKTYPE", "dez||1");
        try {
            recordData.getNextLong();
            fail("\"dez\" is not a number");
        } catch (EntityExtractorException expected) {
            assertTrue(expected.getMessage().contains("TASKTYPE"));
        }
        assertEquals(7L, recordData.getNextLong(7L));
        assertTrue(recordData.getNextBooleanAs1Or0());
    }
}
