/*
 * Turns received sync package text into database rows and a filled SyncResult. Each package is
 * split into named sections. readStatus handles STATUS, and extractPackage routes every other
 * section to one EntityExtractor per name, created on first use and cached in the extractors map
 * so a single extractor spans all packages of one run. endExtraction then calls onExtractEnd on
 * each cached extractor and empties the map, so every public extraction call starts with new
 * extractors. Online query answers take a separate path through extractDataOnlineQuery, which
 * builds a ResultTypeOnlineQuery and uses no extractor.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.model.SyncPackage;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.onlinequery.FormOnlineQuery;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.service.SyncPackageService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads received packages into the database. A package holds sections "NAME=record^record^*",
 * each record's columns separated by '|' (see RecordData); each section name has its extractor.
 * The STATUS section ("code|message|packagesCount|verbas", code 0 = OK, 2 = invalid login, verbas
 * the version of the server's base) fills the SyncResult. Extractors begin when their section first appears and end after the last package.
 */
public class ExtractionManager {

    static final String STATUS = "STATUS";
    static final String DEVICE_CHANGED_STATUS = "DEVICECHANGEDSTATUS";
    static final String GEOCOORDINATE_CAPTURE_POLICY = "GEOCOORDINATECAPTUREPOLICY";
    static final String ONLINE_QUERY_FORM = "CONSULTAFORMULARIO";
    static final String ONLINE_QUERY_LIST = "CONSULTALISTA";

    private final Context context;
    /**
     * When true, extractPackage drops every section except DEVICECHANGEDSTATUS; STATUS is still
     * read by readStatus.
     */
    private final boolean onlySendBackgroundDataRequest;
    /**
     * Insertion order is first-appearance order, so onExtractEnd runs in the order the sections
     * first arrived; the map lives across the packages of one run and is emptied only by
     * endExtraction.
     */
    private final Map<String, EntityExtractor> extractors = new LinkedHashMap<>();
    /**
     * Set once any package handled by this instance had a GEOCOORDINATECAPTUREPOLICY section that
     * was not skipped, even one with no records; nothing resets it, not even endExtraction.
     */
    private boolean geocoordinateCapturePolicyRecordsExtracted;

    public ExtractionManager(Context context, boolean onlySendBackgroundDataRequest) {
        this.context = context;
        this.onlySendBackgroundDataRequest = onlySendBackgroundDataRequest;
    }

    private EntityExtractor createExtractor(String entityName, SyncResult syncResult) {
        // An unknown name gives null, which extractPackage logs and skips. The DEVICECHANGEDSTATUS
        // extractor is handed the SyncResult's device-changed status instead of the context.
        switch (entityName) {
            case DEVICE_CHANGED_STATUS: return new DeviceChangedStatusExtractor(syncResult.getDeviceChangedStatus());
            case "SYSTEMPARAMETERS": return new SystemParametersExtractor(context);
            case "AGENT": return new AgentExtractor(context);
            case "LANGUAGE": return new LanguageExtractor(context);
            case "LOCATION": return new LocationExtractor(context);
            case "TASKTYPE": return new TaskTypeExtractor(context);
            case "TASK": return new TaskExtractor(context);
            case "TASKFIELD": return new TaskFieldExtractor(context);
            case "ACTIVITYTYPE": return new ActivityTypeExtractor(context);
            case "ACTIVITYTASK": return new ActivityTaskExtractor(context);
            case "SECTION": return new SectionExtractor(context);
            case "FIELD": return new FieldExtractor(context);
            case "MASTERGROUP": return new MasterGroupExtractor(context);
            case "ITEMGROUP": return new ItemGroupExtractor(context);
            case "ITEM": return new ItemExtractor(context);
            case "SECTIONITEM": return new SectionItemExtractor(context);
            case "TASKACTIVITYTASKRELATIONSHIP": return new TaskActivityTaskRelationshipExtractor(context);
            case "ENABLEDACTIVITY": return new EnabledActivityExtractor(context);
            case "TASKCONFERENCE": return new TaskConferenceExtractor(context);
            case "VALIDATIONEXPRESSION": return new ValidationExpressionExtractor(context);
            case "VALUEEXPRESSION": return new ValueExpressionExtractor(context);
            case "WORKINGJOURNEYSCHEDULE": return new WorkingJourneyScheduleExtractor(context);
            case GEOCOORDINATE_CAPTURE_POLICY: return new GeocoordinateCapturePolicyExtractor(context);
            case "CUSTOMFIELD": return new CustomFieldExtractor(context);
            case "CUSTOMFIELDVALUE": return new CustomFieldValueExtractor(context);
            case "CUSTOMENTITYENTRY": return new CustomEntityEntryExtractor(context);
            case "GUIDE": return new GuideExtractor();
            case "CONSULTALOCAL": return new LocationQueryResultExtractor();
            case "DASHBOARD": return new DashboardExtractor(context);
            case "MESSAGE": return new MessageExtractor(context);
            case "CONVERSATIONMESSAGE": return new ConversationMessageExtractor(context);
            case "FEATURETOGGLE": return new FeatureToggleExtractor(context);
            case "LOCATIONFIELD": return new LocationFieldExtractor(context);
            case "CONNECTOR": return new ConnectorExtractor(context);
            case "ACTION": return new ActionExtractor(context);
            case "PLATFORMEVENT": return new PlatformEventExtractor(context);
            default: return null;
        }
    }

    /**
     * Fills the result from the STATUS section of a package, if it has one.
     */
    public static void readStatus(String data, SyncResult syncResult) {
        // A package without a STATUS section leaves syncResult untouched, and each STATUS record
        // overwrites the one before, so the last record read wins. Example: "0|Done#ok|3|42" sets
        // statusOk true, invalid login false, message "Done" and "ok" on two lines, packagesCount
        // 3 and verbas 42.
        for (String[] section : splitSections(data)) {
            if (STATUS.equals(section[0])) {
                for (String record : splitRecords(section[1])) {
                    RecordData recordData = new RecordData(STATUS, record);
                    int code = recordData.getNextInt();
                    // Code 0 sets only the OK flag and code 2 only the invalid-login flag; any
                    // other code leaves both false.
                    syncResult.setStatusOk(code == 0);
                    syncResult.setInvalidLoginFromInsideApplication(code == 2);
                    syncResult.setMessage(recordData.getNextString().replace('#', '\n'));
                    syncResult.setPackagesCount(recordData.getNextInt());
                    syncResult.setVerbas(recordData.getNextLong());
                }
            }
        }
    }

    /**
     * {name, records} for each "NAME=...*" section of the data.
     */
    static String[][] splitSections(String data) {
        // Null or empty data gives no sections, so every caller's loop runs zero times.
        if (data == null || data.isEmpty()) {
            return new String[0][];
        }
        // String.split drops trailing empty pieces. A piece with no '=', or with '=' as its first
        // character (an empty name), is skipped. Example: "STATUS=0|ok|1|5*TASK=a^b*" gives
        // {"STATUS","0|ok|1|5"} and {"TASK","a^b"}. Only the name is trimmed.
        String[] sections = data.split("\\*");
        String[][] result = new String[sections.length][];
        int count = 0;
        for (String section : sections) {
            int equals = section.indexOf('=');
            if (equals > 0) {
                result[count++] = new String[]{section.substring(0, equals).trim(), section.substring(equals + 1)};
            }
        }
        // The first array was sized for every piece; this copy keeps only the sections that were
        // accepted, so callers never see null entries.
        String[][] trimmed = new String[count][];
        System.arraycopy(result, 0, trimmed, 0, count);
        return trimmed;
    }

    static String[] splitRecords(String records) {
        // Empty text gives no records, where split would return one empty string. An empty record
        // between two '^' is still passed on, while trailing ones are dropped.
        return records.isEmpty() ? new String[0] : records.split("\\^");
    }

    private void extractPackage(String data, SyncResult syncResult) {
        for (String[] section : splitSections(data)) {
            String entityName = section[0];
            // STATUS was already read by readStatus, which both callers run on the same data
            // first.
            if (STATUS.equals(entityName)) {
                continue;
            }
            if (onlySendBackgroundDataRequest && !DEVICE_CHANGED_STATUS.equals(entityName)) {
                continue;
            }
            EntityExtractor extractor = extractors.get(entityName);
            // The first time a name appears in a run, its extractor is created, cached and sent
            // onExtractBegin once. Begin-time work therefore happens before its first record and
            // is not repeated for later packages of the same run.
            if (extractor == null) {
                extractor = createExtractor(entityName, syncResult);
                if (extractor == null) {
                    Log.i("AppSync", "Seção sem extrator: " + entityName);
                    continue;
                }
                extractors.put(entityName, extractor);
                extractor.onExtractBegin();
            }
            // The flag is set before the records, so a section with no records still counts.
            if (GEOCOORDINATE_CAPTURE_POLICY.equals(entityName)) {
                geocoordinateCapturePolicyRecordsExtracted = true;
            }
            // Each record is wrapped with its section name so RecordData can read its '|' columns
            // in order.
            for (String record : splitRecords(section[1])) {
                extractor.extractRecord(new RecordData(entityName, record));
            }
        }
    }

    /**
     * Runs once per run, after the last package, so extractors that span several packages end only
     * after all their records are in.
     */
    private void endExtraction() {
        for (EntityExtractor extractor : extractors.values()) {
            extractor.onExtractEnd();
        }
        extractors.clear();
    }

    /**
     * Extracts every stored package in arrival order.
     */
    public void extractData(SyncPackageService syncPackageService, SyncResult syncResult, ExtractionListener listener) {
        // retrievePackagesWithoutData supplies only the ids, hence loadPackagesData is true.
        extractPackagesData(syncPackageService.retrievePackagesWithoutData(), syncResult, true, listener);
    }

    /**
     * With loadPackagesData the packages hold only their ids, and each one's data is read from the
     * database just before it is extracted, so only one package is in memory at a time.
     */
    public void extractPackagesData(List<SyncPackage> syncPackages, SyncResult syncResult, boolean loadPackagesData, ExtractionListener listener) {
        // The listener, which may be null, is told only the package count, before any data is
        // read.
        if (listener != null) {
            listener.onBeginExtractPackage(syncPackages.size());
        }
        // The service is built only when data has to be loaded; otherwise each SyncPackage must
        // already carry its data.
        SyncPackageService syncPackageService = loadPackagesData ? new SyncPackageService(context) : null;
        for (SyncPackage syncPackage : syncPackages) {
            String data = loadPackagesData ? syncPackageService.retrieveById(syncPackage.getId()).getData() : syncPackage.getData();
            // Status comes before the records of the same package, so syncResult reflects that
            // package's STATUS while its sections are extracted.
            readStatus(data, syncResult);
            extractPackage(data, syncResult);
        }
        endExtraction();
    }

    /**
     * A single answer kept in memory (background send, stat 23).
     */
    public void extractSinglePackage(String data, SyncResult syncResult) {
        // This is the same order as a multi-package run, with the end step following straight
        // after the only package.
        readStatus(data, syncResult);
        extractPackage(data, syncResult);
        endExtraction();
    }

    /**
     * An online query answer: a CONSULTAFORMULARIO section (one text) or a CONSULTALISTA section of
     * "syncEntityId|internalId|description|urlForGetAndShareData" records (analytical queries add
     * "|taskInternalId|taskToken|activityTaskInternalId").
     */
    public ResultTypeOnlineQuery extractDataOnlineQuery(String data) {
        // Type 1 marks a form and type 0 a list; if both sections appear, the later one decides
        // the type. A form section with several records keeps only the last text.
        ResultTypeOnlineQuery result = new ResultTypeOnlineQuery();
        try {
            for (String[] section : splitSections(data)) {
                if (ONLINE_QUERY_FORM.equals(section[0])) {
                    result.setTypeOnlineQuery(1);
                    for (String record : splitRecords(section[1])) {
                        result.setFormOnlineQuery(new FormOnlineQuery(new RecordData(section[0], record).getNextString().replace('#', '\n')));
                    }
                } else if (ONLINE_QUERY_LIST.equals(section[0])) {
                    result.setTypeOnlineQuery(0);
                    for (String record : splitRecords(section[1])) {
                        RecordData recordData = new RecordData(section[0], record);
                        // Limit -1 makes empty trailing columns count. Seven or more columns take
                        // the analytical form, reading the first seven. Example: "1|2|desc|url"
                        // has four columns and builds the four-value item.
                        if (record.split("\\|", -1).length >= 7) {
                            result.getItems().add(new ListItemOnlineQuery(recordData.getNextString(), recordData.getNextString(), recordData.getNextString(), recordData.getNextString(),
                                    recordData.getNextString(), recordData.getNextString(), recordData.getNextString()));
                        } else {
                            result.getItems().add(new ListItemOnlineQuery(recordData.getNextString(), recordData.getNextString(), recordData.getNextString(), recordData.getNextString()));
                        }
                    }
                }
            }
        } catch (EntityExtractorException e) {
            // The first failing record ends the loop; items added before it stay in the result,
            // and the exception is stored for the caller to check instead of being thrown.
            result.setEntityExtractorException(e);
        }
        return result;
    }

    public boolean isWithoutGeocoordinateCapturePolicyRecordsOnExtraction() {
        return !geocoordinateCapturePolicyRecordsExtracted;
    }
}
