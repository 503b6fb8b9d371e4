/*
 * Rebuilds the answers of the current activity from a downloaded GraphQL history.
 * createFieldHistoricalFromActivityHistoricalWrapperResponse indexes the activity's sections and
 * fields and cancels every section. It then turns each history value whose field and item are
 * known into a FieldHistorical saved through FieldHistoricalService, downloading a media file
 * where the field type needs one. All writes run in one database transaction, which is marked
 * successful only after every value has been handled; any failure returns false. The field map,
 * item map, missing-item cache and section list are per-instance state and are not cleared between
 * calls, and the current item of the TaskExecutionManager singleton is set per value and reset to
 * null at the end.
 */
package com.cyvavik.umovandroid.service.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.graphql.response.ActivityHistoricalResponseData;
import com.cyvavik.umovandroid.graphql.response.FieldHistoricalResponseValues;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SimpleModelFromFieldHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.DocumentService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.VideoService;
import com.cyvavik.umovandroid.sync.HttpConnector;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.gson.Gson;

/**
 * This class uses the component service as support to know how to compose the answer for Field historical
 */
public class DownloadActivityHistoricalFromGraphQLService {

    private final ActivityHistoricalService activityHistoricalService;
    private final FieldHistoricalService fieldHistoricalService;
    private final MediaHistoricalService mediaHistoricalService;
    private final AudioPlayerAndRecorderService audioService;
    private final Context context;
    private final ImageService imageService;
    private final DocumentService documentService;
    private final VideoService videoService;
    private final ItemService itemService;
    private final StringUtils stringUtils;
    private final Gson converter;
    /**
     * Read once in the constructor. A media value equal to this URL means the field had no file,
     * and that value is skipped.
     */
    private final String emptyMediaUrl;
    /**
     * Holds the fields of the current activity's sections, keyed by id. Values for fields not in
     * this map are ignored.
     */
    private final HashMap<Long, Field> sectionFieldsById = new HashMap<>();
    /**
     * Holds items confirmed to exist, keyed by id, including the preloaded default item.
     */
    private final HashMap<Long, Item> itemsById = new HashMap<>();
    /**
     * Caches ids already looked up and not found, so each missing item hits the database only
     * once. Key and value are the same id.
     */
    private final HashMap<Long, Long> missingItemIds = new HashMap<>();
    private final SystemParametersService systemParametersService;
    /**
     * Set by loadSectionFields and null until then, so cancelAllSections and getSection must run
     * after it.
     */
    private List<Section> sections;
    private final SectionService sectionService;

    public DownloadActivityHistoricalFromGraphQLService(Context context){
        this.context = context;
        this.systemParametersService = new SystemParametersService(context);
        this.sectionService = new SectionService(context);
        this.itemService = new ItemService(context);
        this.activityHistoricalService = new ActivityHistoricalService(context);
        this.fieldHistoricalService = new FieldHistoricalService(context);
        this.mediaHistoricalService = new MediaHistoricalService(context);
        this.audioService = new AudioPlayerAndRecorderService(context);
        this.imageService = new ImageService(context);
        this.documentService = new DocumentService(context);
        this.videoService = new VideoService(context);
        this.stringUtils = new StringUtils();
        this.converter = new Gson();

        this.emptyMediaUrl = this.systemParametersService.getSystemParameters().getUrlEmptyMedia();
    }

    /**
     * Runs inside the transaction before any value is written. Only sections that later receive
     * values are passed to manageSectionsStatus.
     */
    private void cancelAllSections(){
        for(Section section: this.sections) {
            this.sectionService.cancelSection(section, TaskExecutionManager.getInstance());
        }
    }

    /**
     * O endereço vem como uma string de objeto JSON no internal value.
     */
    private void createAnswerForAddressFieldType(Field sectionField, FieldHistorical fieldHistorical, FieldHistoricalResponseValues fieldHistoricalResponseValues){
        // Applies only to type R. The external value becomes the address object's toString, while
        // the value set by the component is kept.
        if(sectionField.getFieldType().trim().equalsIgnoreCase("R")){
            UMovAddress localAddress = this.converter.fromJson(fieldHistoricalResponseValues.getInternalValue(), UMovAddress.class);
            fieldHistorical.setExternalValue(localAddress.toString());
        }
    }

    /**
     * For type L, single-choice lists (U) have one trailing separator stripped from both value and
     * external value. Every list type gets its JSON value rebuilt from the response.
     */
    private void createAnswerForListFieldType(Field sectionField, FieldHistorical fieldHistorical, FieldHistoricalResponseValues fieldHistoricalResponseValues){
        if(sectionField.getFieldType().trim().equalsIgnoreCase("L")){
            if(sectionField.getListType().equalsIgnoreCase("U")) {
                fieldHistorical.setValue(removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getInternalValue()));
                fieldHistorical.setExternalValue(removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getExternalValue()));
            }

            fieldHistorical.setJsonValue(getListJsonValue(sectionField, fieldHistoricalResponseValues));
        }
    }

    /**
     * Copies the URL's body into path in 10240-byte chunks. It returns false when no connection is
     * obtained or when any read or write throws, and true once the whole body is copied. Both
     * streams are closed in finally, and close failures are only printed.
     */
    private boolean downloadAndSaveFile(String url, String path){
        HttpConnector connector = new HttpConnector(this.context);
        URLConnection connection =  connector.getConnection(url);

        if(connection != null) {
            InputStream input = null;
            FileOutputStream fileOutputStream = null;
            try {
                input = connection.getInputStream();
                fileOutputStream = new FileOutputStream(path);
                byte data[] = new byte[10240];
                int count;
                while ((count = input.read(data)) != -1) {
                    fileOutputStream.write(data, 0, count);
                }
            }catch (Exception exception){
                exception.printStackTrace();
                return false;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

            return true;
        }

        return false;
    }

    private boolean downloadMediaFile(Field sectionField, FieldHistorical fieldHistorical, FieldHistoricalResponseValues fieldHistoricalResponseValues, TTComponent component){
        if(sectionField.getFieldType().trim().equalsIgnoreCase("AR") ||
                sectionField.getFieldType().trim().equalsIgnoreCase("I") ||
                sectionField.getFieldType().trim().equalsIgnoreCase("DC") ||
                sectionField.getFieldType().trim().equalsIgnoreCase("VD")){

            String fileNameWithPath = "";
            if(sectionField.getFieldType().trim().equalsIgnoreCase("AR")) {
                fileNameWithPath = getFileNameWithPathForAudioRecorderSectionField(component);
            }else if(sectionField.getFieldType().trim().equalsIgnoreCase("DC")) {
                fileNameWithPath = getFileNameWithPathForDocumentSectionField(sectionField.getId());
            }else if(sectionField.getFieldType().trim().equalsIgnoreCase("VD")) {
                fileNameWithPath = getFileNameWithPathForVideoRecorderSectionField(sectionField.getId());
            }else {
                fileNameWithPath = getFileNameWithPathForImageSectionField(sectionField);
            }

            boolean fileCreated = downloadAndSaveFile(fieldHistoricalResponseValues.getInternalValue(), fileNameWithPath);
            if(fileCreated){
                long mediaHistoricalId = Long.parseLong(fieldHistorical.getValue());
                MediaHistorical mediaHistorical = this.mediaHistoricalService.retrieveById(mediaHistoricalId);
                mediaHistorical.setFileNameWithPath(fileNameWithPath);
                DataResult<MediaHistorical> dataResult = this.mediaHistoricalService.update(mediaHistorical);
                return dataResult.isOk();
            }

            return false;
        }

        return true;
    }

    /**
     * Called only for AR fields, whose component is cast to TTAudioRecorder to take its audio file
     * name.
     */
    private String getFileNameWithPathForAudioRecorderSectionField(TTComponent component){
        TTAudioRecorder audioRecorder = (TTAudioRecorder)component;
        return this.audioService.getAudioFileNameWithPath(audioRecorder.getAudioFileName());
    }

    private String getFileNameWithPathForImageSectionField(Field field){
        return this.imageService.getSectionFieldImageFileNameWithPath(field.getId());
    }

    /**
     * Builds a JSON array of SimpleModelFromFieldHistorical entries. List type U yields one entry
     * from the whole values. Other types split the internal, external and origin values with the
     * separator and pair them by index, so the external and origin arrays need at least as many
     * entries as the internal one. One trailing separator is removed first, e.g. "1,2," becomes
     * "1,2".
     */
    private String getListJsonValue(Field sectionField, FieldHistoricalResponseValues fieldHistoricalResponseValues) {
        List<SimpleModelFromFieldHistorical> models = new ArrayList<>();

        if(sectionField.getListType().equalsIgnoreCase("U")){
            String internalValue = fieldHistoricalResponseValues.getInternalValue();
            String externalValue = fieldHistoricalResponseValues.getExternalValue();

            internalValue = removeLastCommaOrAtIfExists(internalValue);
            externalValue = removeLastCommaOrAtIfExists(externalValue);
            String originCustomEntityEntryValues = removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getOriginCustomEntityEntryValues());
            models.add(getSimpleModelFromFieldHistorical(internalValue, externalValue, originCustomEntityEntryValues));
        }else {
            String separator = getValuesSeparator(sectionField);

            String[] internalValues = this.stringUtils.split(removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getInternalValue()), separator, false, false, false);
            String[] externalValues = this.stringUtils.split(removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getExternalValue()), separator, false, false, false);

            // Origin ids are optional; without them every entry gets objectId "0".
            String[] originCustomEntryEntryIds = null;
            if(!TextUtils.isEmpty(fieldHistoricalResponseValues.getOriginCustomEntityEntryValues())) {
                originCustomEntryEntryIds = this.stringUtils.split(removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getOriginCustomEntityEntryValues()), separator, false, false, false);
            }

            for (int i = 0; i < internalValues.length; i++) {
                models.add(getSimpleModelFromFieldHistorical(internalValues[i], externalValues[i], originCustomEntryEntryIds == null ? "" : originCustomEntryEntryIds[i]));
            }
        }

        return this.converter.toJson(models);
    }

    /**
     * Searches the loaded sections one by one and returns null when the id is not among them; the
     * caller then skips the value.
     */
    private Section getSection(long sectionId){
        for(Section section: this.sections){
            if(section.getId() == sectionId){
                return section;
            }
        }

        return null;
    }

    private SimpleModelFromFieldHistorical getSimpleModelFromFieldHistorical(String internalValue, String externalValue, String entityEntryId){
        SimpleModelFromFieldHistorical model = new SimpleModelFromFieldHistorical();
        model.setId(internalValue);
        model.setValue(externalValue);
        // A null or empty entry id is stored as "0".
        model.setObjectId(TextUtils.isEmpty(entityEntryId) ? "0" : entityEntryId);

        return model;
    }

    /**
     * Multiple-choice lists (M) use "@" between values, and all other list types use ",".
     */
    private String getValuesSeparator(Field sectionField){
        return (sectionField.getListType().equalsIgnoreCase("M")) ? "@" : ",";
    }

    /**
     * Non-media types are always valid. A media type (AR, I, DC, VD) is valid only when its value
     * differs, ignoring case, from the empty-media URL.
     */
    private boolean isValidMedia(Field sectionField, String internalValue){
        return !(sectionField.getFieldType().trim().equalsIgnoreCase("AR") ||
                sectionField.getFieldType().trim().equalsIgnoreCase("I") ||
                sectionField.getFieldType().trim().equalsIgnoreCase("DC") ||
                sectionField.getFieldType().trim().equalsIgnoreCase("VD")) ||
                !internalValue.equalsIgnoreCase(this.emptyMediaUrl);
    }

    /**
     * Checks the found cache, then the missing cache, and only then the database, recording the
     * outcome so later values with the same item id cost no query.
     */
    private boolean itemExists(long itemId){
        if(this.itemsById.containsKey(itemId)){
            return true;
        }else if(this.missingItemIds.containsKey(itemId)){
            return false;
        }

        Item item = this.itemService.retrieveById(itemId);

        if(item == null){
            this.missingItemIds.put(itemId, itemId);
            return false;
        }

        this.itemsById.put(itemId, item);
        return true;
    }

    /**
     * Caches an Item carrying only the configured default id, so values for the default item pass
     * itemExists without a database lookup and use this bare object.
     */
    private void loadDefaultItemOnItemsFound(){
        Item defaultItem = new Item();
        long defaultItemId = this.systemParametersService.getSystemParameters().getDefaultItemId();
        defaultItem.setId(defaultItemId);
        this.itemsById.put(defaultItem.getId(), defaultItem);
    }

    /**
     * Loads the sections of the current activity without validation expressions. It then indexes
     * the fields of each section, taken from the manager's current activity fields and filtered
     * per section.
     */
    private void loadSectionFields(){
        long activityId = TaskExecutionManager.getInstance().getCurrentActivityTask().getId();
        this.sections = new SectionService(this.context).retrieveSectionsFromActivityWithoutConsiderValidationExpressions(activityId).getQueryResult();
        FieldService fieldService = new FieldService(this.context);
        List<Field> fields;
        for(Section section: this.sections) {
            fields = fieldService.filterFieldsOfSection(TaskExecutionManager.getInstance().getCurrentActivityFields(), section);
            for(Field field: fields){
                sectionFieldsById.put(field.getId(), field);
            }
        }

    }

    /**
     * Receives only sections that had at least one value pass the field, item and section checks,
     * and passes each to the section service with the manager's current task and activity
     * historical.
     */
    private void manageSectionsStatus(HashMap<Long, Section> sections){
        for(Section section: sections.values()) {
            this.sectionService.manageSectionStatus(
                    TaskExecutionManager.getInstance().getCurrentTask(),
                    section, TaskExecutionManager.getInstance().getCurrentActivityHistorical(),
                    TaskExecutionManager.getInstance()
            );
        }
    }

    /**
     * Campos do tipo lista com entidade personalizada e sem originCustomEntityEntryValues são ignorados.
     */
    private boolean mustDisregardListTypeWithCustomEntityWithoutOriginCustomEntityEntryValues(Field sectionField,FieldHistorical fieldHistorical, FieldHistoricalResponseValues fieldHistoricalResponseValuesAbstract) {

        // Non-list fields and list fields without a custom entity are always kept.
        if(!sectionField.getFieldType().trim().equalsIgnoreCase("L") || fieldHistorical.getCustomEntityId() <= 0){
            return false;
        }

        return TextUtils.isEmpty(fieldHistoricalResponseValuesAbstract.getOriginCustomEntityEntryValues());
    }

    /**
     * Removes exactly one trailing ',' or '@', so "a@b@" becomes "a@b" and "a,," becomes "a,".
     * Null or empty input is returned unchanged.
     */
    private String removeLastCommaOrAtIfExists(String value){
        if(TextUtils.isEmpty(value)){
            return value;
        }

        return ((value.charAt(value.length() - 1) == ',') || (value.charAt(value.length() - 1) == '@')) ? value.substring(0,value.length() - 1) : value;
    }

    private boolean sectionFieldExists(long sectionFieldId){
        return sectionFieldsById.containsKey(sectionFieldId);
    }

    /**
     * The response's groupFields goes to one of two properties, chosen by whether the section
     * allows duplicate items.
     */
    private void setGroupingDuplicateItemOrDateTimeInsertUpdate(FieldHistorical fieldHistorical, FieldHistoricalResponseValues fieldHistoricalResponseValuesAbstract, Section section){
        if(section.isAllowDuplicateItems()){
            fieldHistorical.setGroupingDuplicateItem(fieldHistoricalResponseValuesAbstract.getGroupFields());
        }else{
            fieldHistorical.setDateTimeOnInsertOrUpdateItem(fieldHistoricalResponseValuesAbstract.getGroupFields());
        }
    }

    /**
     * Records on the current activity historical which downloaded history it was built from.
     */
    private void updateDownloadedActivityHistoricalIdOnActivityHistorical(long downloadedActivityHistoricalId){
        ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        activityHistorical.setDownloadedActivityHistoricalId(downloadedActivityHistoricalId);
        activityHistoricalService.update(activityHistorical);
    }

    /**
     * Returns true only after every history value has been handled and the transaction has been
     * marked successful. Any exception or failed media download returns false and leaves the
     * transaction unmarked.
     */
    public boolean createFieldHistoricalFromActivityHistoricalWrapperResponse(ActivityHistoricalResponseData activityHistoricalResponseData, long downloadedActivityHistoricalId){
        /**
         * All section fields of the current activity are loaded so that values of fields outside it are skipped
         */
        loadSectionFields();
        loadDefaultItemOnItemsFound();

        // This runs before the try block, so getHistory() must not be null, and a failure here
        // happens before any transaction begins.
        List<FieldHistoricalResponseValues> fieldHistoricalResponseValues = activityHistoricalResponseData.getHistory().getHistoryValues();

        // Keyed by section id, so each touched section is re-evaluated only once.
        HashMap<Long, Section> sectionsCreated = new HashMap<>();

        try {
            DataBaseManager.getInstance(this.context).beginDatabaseTransaction();

            // Cancellation runs inside the same transaction as the new answers.
            this.cancelAllSections();

            for (FieldHistoricalResponseValues fieldHistoricalResponseValue : fieldHistoricalResponseValues) {
                if (sectionFieldExists(fieldHistoricalResponseValue.getSectionFieldId()) &&
                        itemExists(fieldHistoricalResponseValue.getItemId())){
                    Section section = getSection(fieldHistoricalResponseValue.getSectionId());
                    Item item = this.itemsById.get(fieldHistoricalResponseValue.getItemId());
                    Field sectionField = this.sectionFieldsById.get(fieldHistoricalResponseValue.getSectionFieldId());

                    // The value can pass both existence checks and still belong to a section
                    // outside the loaded list, in which case it is skipped.
                    if(section == null || item == null || sectionField == null){
                        continue;
                    }

                    // Recorded before the media and custom-entity checks, so a section is
                    // re-evaluated even when all its values are skipped later.
                    sectionsCreated.put(section.getId(), section);

                    // Set before the component is built for this value and reset to null in the
                    // outer finally.
                    TaskExecutionManager.getInstance().setCurrentItem(item);

                    TTComponent component = ComponentsFactory.getInstance().makeComponent(sectionField, context, TaskExecutionManager.getInstance());

                    try {
                        //example audio or picture section field could not contains any answer...
                        if(!isValidMedia(sectionField, fieldHistoricalResponseValue.getInternalValue())){
                            continue;
                        }

                        // The raw internal value becomes the component's answer, from which the
                        // field historical is built. The list, address and media steps below then
                        // overwrite parts of that historical.
                        component.setAnswer(fieldHistoricalResponseValue.getInternalValue());
                        FieldHistorical fieldHistorical = this.fieldHistoricalService.createFieldHistorical(component, item, section, TaskExecutionManager.getInstance());
                        fieldHistorical.setDataFromManagementPanelDownload(true);

                        // This check comes after createFieldHistorical because it needs the
                        // historical's custom entity id. A value skipped here is never saved.
                        if(mustDisregardListTypeWithCustomEntityWithoutOriginCustomEntityEntryValues(sectionField, fieldHistorical, fieldHistoricalResponseValue)){
                            continue;
                        }

                        setGroupingDuplicateItemOrDateTimeInsertUpdate(fieldHistorical, fieldHistoricalResponseValue, section);

                        createAnswerForListFieldType(sectionField, fieldHistorical, fieldHistoricalResponseValue);
                        createAnswerForAddressFieldType(sectionField, fieldHistorical, fieldHistoricalResponseValue);

                        // A failed download aborts the whole import, not just this field.
                        if(!downloadMediaFile(sectionField, fieldHistorical, fieldHistoricalResponseValue, component)){
                            return false;
                        }

                        // The field historical is registered with the manager before it is
                        // persisted.
                        this.fieldHistoricalService.addCurrentFieldHistorical(fieldHistorical, TaskExecutionManager.getInstance());
                        this.fieldHistoricalService.create(fieldHistorical);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }

            updateDownloadedActivityHistoricalIdOnActivityHistorical(downloadedActivityHistoricalId);
            manageSectionsStatus(sectionsCreated);

            DataBaseManager.getInstance(this.context).setTransactionSuccessful();

            return true;
        } finally {
            DataBaseManager.getInstance(this.context).endDataBaseTransaction();
            TaskExecutionManager.getInstance().setCurrentItem(null);
        }

    }

    /**
     * Returns the document path for a section field id, the same one downloadMediaFile uses for DC
     * fields.
     */
    public String getFileNameWithPathForDocumentSectionField(long sectionFieldId){
        return this.documentService.getSectionFieldDocumentFileNameWithPath(sectionFieldId);
    }

    /**
     * Returns the video path for a section field id, the same one downloadMediaFile uses for VD
     * fields.
     */
    public String getFileNameWithPathForVideoRecorderSectionField(long sectionFieldId){
        return this.videoService.getVideoFileNameWithPath(sectionFieldId);
    }

}
