/*
 * Checks how sync records are written and parsed. A header section is generated by SyncHeaderSync
 * and read back column by column through RecordData. RecordData's error and default handling is
 * exercised on a malformed record. Record arrays are packed by SyncServer.splitIntoPackages and
 * handed to ExtractionManager so they land in the app's tables. The extract helper is the path
 * most tests share, and the assertions read the tables back through the app's own services and
 * DAOs.
 */
package com.cyvavik.umovandroid.sync.extraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.dao.DashboardDAO;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.service.ConversationMessageService;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.GeocoordinateCapturePolicyService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.ValueExpressionService;
import com.cyvavik.umovandroid.service.eca.ConnectorService;
import com.cyvavik.umovandroid.service.eca.EcaService;
import com.cyvavik.umovandroid.sync.historical.SyncHeaderSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.sync.SyncServer;

/**
 * The sync record format: a section written by the app's generator and read back column by column,
 * a record with too few columns or a number column holding text, and packages written by the sync
 * stand-in extracted into their tables.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRecordFormatTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** The records as the sync stand-in writes them into one package, extracted by the app. */
    private void extract(List<String[]> records) {
        // Only the first package of the split is extracted, so the records passed in must fit into
        // one package of size 100000; each call uses a new SyncResult and never inspects it.
        new ExtractionManager(context, false).extractSinglePackage(SyncServer.splitIntoPackages(records, 100000).get(0), new SyncResult());
    }

    @Test
    public void headerRecordIsWrittenAndReadBack() throws Exception {
        SyncHeader syncHeader = new SyncHeader();
        // The device id holds the characters | ^ * = % and a non-ASCII letter, so the test shows
        // that the generator escapes them and that decodeField restores them.
        syncHeader.setDeviceId("aparelho|01^*=% ç");
        syncHeader.setMustValidateDeviceId(true);
        syncHeader.setSyncMustSendData(true);
        syncHeader.setBatteryLevel(87);
        syncHeader.setPushDeviceAlias("alias-1");
        StringBuilder builder = new StringBuilder();

        // The generator appends to the given builder instead of returning text, so the section is
        // read from the builder afterwards.
        new SyncHeaderSync(builder, syncHeader).generateEntityData();

        String section = builder.toString();
        assertTrue(section, section.startsWith("HEADER=") && section.endsWith("^*"));
        // Strips the HEADER= prefix and the two-character ^* ending, leaving only the columns.
        String record = section.substring("HEADER=".length(), section.length() - 2);
        // No ^ may remain in the record body, so the ^ inside the device id must have been encoded
        // rather than written raw.
        assertEquals(-1, record.indexOf('^'));
        RecordData recordData = new RecordData("HEADER", record);
        // RecordData hands the column back still encoded, and decodeField turns it back into the
        // original id.
        assertEquals("aparelho|01^*=% ç", SyncServer.decodeField(recordData.getNextString()));
        assertTrue(recordData.getNextBooleanAs1Or0());
        // Four empty columns sit between the two 1/0 flags; the header built here sets nothing for
        // them.
        for (int i = 0; i < 4; i++) {
            assertEquals("", recordData.getNextString());
        }
        assertTrue(recordData.getNextBooleanAs1Or0());
        assertEquals(87, recordData.getNextInt());
        assertEquals("alias-1", recordData.getNextString());
        // A tenth read must fail with EntityExtractorException, which shows the section has
        // exactly nine columns.
        try {
            recordData.getNextString();
            fail("the record has only 9 columns");
        } catch (EntityExtractorException expected) {
        }
    }

    @Test
    public void numberColumnWithTextIsRefused() {
        // Three columns: the text dez, an empty column and 1.
        RecordData recordData = new RecordData("TASKTYPE", "dez||1");
        try {
            recordData.getNextLong();
            fail("\"dez\" is not a number");
        } catch (EntityExtractorException expected) {
            // The error message must name the table given to RecordData, here TASKTYPE.
            assertTrue(expected.getMessage().contains("TASKTYPE"));
        }
        // The failed read still moved past dez: the next call meets the empty column and returns
        // its default 7, and the read after that gets 1 as true.
        assertEquals(7L, recordData.getNextLong(7L));
        assertTrue(recordData.getNextBooleanAs1Or0());
    }

    @Test
    public void standInRecordsOfTheTablesWithoutOtherSourceLandInTheirTables() throws Exception {
        // The eight table names used to pick records out of the shipped data file by their first
        // element.
        List<String> tables = Arrays.asList("DASHBOARD", "MESSAGE", "CONVERSATIONMESSAGE", "FEATURETOGGLE", "LOCATIONFIELD", "CONNECTOR", "ACTION", "PLATFORMEVENT");
        List<String[]> records = new ArrayList<>();
        for (String[] record : SyncServer.readDataFile(Paths.get("stubs/server/data/sync-data.txt"))) {
            // record[0] is the table name, so only records of these tables are kept, in the order
            // readDataFile returns them.
            if (tables.contains(record[0]))
                records.add(record);
        }

        // All kept records go through the extract helper as a single package.
        extract(records);

        assertEquals("http://127.0.0.1:8780/bi/painel?indicador=visitas", new DashboardDAO(context).retrieveById(2).getUrl());
        // Two messages from the data file must arrive unread.
        assertEquals(2, new MessageService(context).countUnreadMessages());
        assertEquals(1, new ConversationMessageService(context).retrieveByMessageOriginId(602).getQueryResult().size());
        // releaseFeatureToggle runs before getFeatureToggle, and both toggles checked must then be
        // on.
        new FeatureToggleService(context).releaseFeatureToggle();
        FeatureToggle featureToggle = new FeatureToggleService(context).getFeatureToggle();
        assertTrue(featureToggle.mustUseEmbeddedCamera() && featureToggle.isShowDailyResumeOnSideMenu());
        // Six location fields must be offered for creating a new location.
        assertEquals(6, new LocationFieldService(context).retrieveLocationFieldsToCreateNewLocation().getQueryResult().size());
        // Follows the ECA chain from platform event 3 to its first event, then to that event's
        // first action and that action's connector, whose URI must match the one in the data file.
        EcaEvent beforeFinalize = new EcaService(context).retrieveEventsByPlatformEvent(3).getFirstElementFromQueryResult();
        long connectorId = new EcaService(context).retrieveActionsByEvent(beforeFinalize).getFirstElementFromQueryResult().getConnectorId();
        assertEquals("http://127.0.0.1:8787/finalize?required=RESPONSAVEL&activity=2001", new ConnectorService(context).retrieveById(connectorId).getUri());
    }

    @Test
    public void protocolCharactersInsideAColumnComeBackAsSent() {
        // The expression holds ~*~, % and ^, characters that the record and package format also
        // use, all inside one column.
        String expression = "$F{4001}~*~$F{4002} = 100% ^";

        // The expression is the sixth of eight columns; packaging must encode it and extraction
        // must decode it so it comes back unchanged.
        extract(Collections.singletonList(new String[]{"VALUEEXPRESSION", "0|3|4003|1|4003|" + expression + "|1|1"}));

        assertEquals(expression, new ValueExpressionService(context).retrieveAll().getFirstElementFromQueryResult().getExpression());
    }

    @Test
    public void customFieldWithoutStructuralFunctionFunctionOrSubTypeIsStored() {
        // The record leaves several columns empty, and the stored field is expected to fall back
        // to the no-function and no-sub-type values.
        extract(Collections.singletonList(new String[]{"CUSTOMFIELD", "77|Ramal|A|1|3|0|1|||||0|10|0|||1|1||0"}));

        CustomField customField = new CustomFieldService(context).retrieveByCentralId(77);
        assertEquals(CustomFieldFunctionType.WITHOUT_FUNCTION, customField.getFunction());
        assertEquals(CustomFieldSubType.WITHOUT_SUB_TYPE, customField.getSubType());
    }

    @Test
    public void geocoordinateCapturePolicyRecordsAreStoredAndReportedAsReceived() {
        // A manager of its own is kept here instead of using the extract helper, so its flag can
        // be read after the extraction.
        ExtractionManager extractionManager = new ExtractionManager(context, false);

        // One policy record of four columns, packed and extracted the same way the extract helper
        // does it.
        extractionManager.extractSinglePackage(SyncServer.splitIntoPackages(Collections.singletonList(
                new String[]{"GEOCOORDINATECAPTUREPOLICY", "5|2|1970-01-01 08:00:00|1970-01-01 12:00:00"}), 100000).get(0), new SyncResult());

        // The flag must report that policy records were seen, and the one record must be stored.
        assertFalse(extractionManager.isWithoutGeocoordinateCapturePolicyRecordsOnExtraction());
        assertEquals(1, new GeocoordinateCapturePolicyService(context).getRecordsCount());
    }
}
