/*
 * Turns each incoming task record into a Task, reading its columns in a fixed order, and then
 * either updates the stored task or creates a new one. onExtractBegin loads the ids already stored
 * and clears the flag that records whether a task was created. extractRecord relies on that id
 * set, adds each newly created id to it, and collects every extracted id. onExtractEnd then writes
 * one conference entry per collected id through TaskConferenceService. Searchable text columns are
 * filled from cleaned copies of the location, observation and id fields.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskConferenceService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.util.CleanerAccentsAndCedilla;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TaskExtractor extends EntityExtractor {

    private final TaskService taskService;
    private final SystemParameters systemParameters;
    private final Context context;
    /**
     * Ids of stored tasks, loaded by onExtractBegin, so it must be set before the first
     * extractRecord call. It grows as tasks are created, so an id repeated in the same run is
     * updated rather than created twice.
     */
    private HashSet<Long> ids;
    private final CleanerAccentsAndCedilla cleanerAccentsAndCedilla;
    /**
     * Ids of every extracted task, whether created or updated, in arrival order. An id seen twice
     * appears twice and gets two conference entries at the end.
     */
    private final List<Long> confirmTasks;

    public TaskExtractor(Context context) {
        this.context = context;
        this.confirmTasks = new ArrayList<>();
        this.taskService = new TaskService(context);
        this.systemParameters = new SystemParametersService(context).getSystemParameters();
        this.cleanerAccentsAndCedilla = new CleanerAccentsAndCedilla();
    }

    private void createOrUpdate(Task task) {
        if (shouldUpdate(task.getId())) {
            taskService.update(task);
        } else {
            // Only the create branch raises the flag, so a run that only updates existing tasks
            // leaves it false, as set in onExtractBegin.
            systemParameters.setHasCreateLeastOneTask(true);
            taskService.create(task);
            ids.add(task.getId());
        }
    }

    private boolean shouldUpdate(Long id) {
        return ids.contains(id);
    }

    @Override
    public void extractRecord(RecordData recordData) {

        // Fields are read by position: each getNext or skip call consumes one column, so adding,
        // removing or reordering a call shifts every later field.
        Task task = new Task();
        task.setId(recordData.getNextLong());
        task.setLocationId(recordData.getNextLong());
        task.setDateAndTime(recordData.getNextString());//TODO: ver o que ocorrerá quando esse campo for vazio
        task.setObservation(recordData.getNextString());
        task.setPriority(recordData.getNextInt());
        task.setCustomField1(recordData.getNextString());
        task.setCustomField2(recordData.getNextString());
        task.setCustomField3(recordData.getNextString());
        task.setCustomField4(recordData.getNextString());
        task.setCustomField5(recordData.getNextString());
        task.setCustomField6(recordData.getNextString());
        task.setCustomField7(recordData.getNextString());
        task.setCustomField8(recordData.getNextString());
        task.setCustomField9(recordData.getNextString());
        task.setCustomField10(recordData.getNextString());
        task.setDescription(recordData.getNextString());
        // Ordination is stored upper-cased, so a1 becomes A1.
        task.setOrdination(recordData.getNextString().toUpperCase());
        task.setExpectedEndingDateAndTime(recordData.getNextString());
        task.setMinutesOfToleranceBeforeDateTime(recordData.getNextString());
        task.setMinutesOfToleranceAfterDateTime(recordData.getNextString());
        // These skip calls step over columns this class does not store but which still occupy
        // positions in the record.
        recordData.skip();
        recordData.skip();
        task.setMinutesOfToleranceBeforeEnd(recordData.getNextString());
        task.setMinutesOfToleranceAfterEnd(recordData.getNextString());
        recordData.skip();
        recordData.skip();
        recordData.skip();
        recordData.skip();
        task.setRecreateTaskAfterFinish(recordData.getNextBooleanAs1Or0());
        task.setAcceleratedActivityTaskId(recordData.getNextLong());
        recordData.skip();
        recordData.skip();
        recordData.skip();
        recordData.skip();
        task.setLocationDescription(recordData.getNextString());
        task.setLocationAddress(recordData.getNextString());
        task.setLocationAlternativeId(recordData.getNextString());
        task.setUrlIconDownload(recordData.getNextString());
        task.setValidateDateTime(recordData.getNextBooleanAs1Or0());
        task.setGroupingField(recordData.getNextString());
        // TextUtils.isEmpty is true for both null and an empty string, so either case gets the
        // placeholder group label.
        if (TextUtils.isEmpty(task.getGroupingField())) {
            task.setGroupingField("<TASK_WITHOUT_GROUP>");
        }
        recordData.skip();
        task.setTaskTypeId(recordData.getNextLong());
        task.setAlternativeId(recordData.getNextString());
        task.setLocationCorporateName(recordData.getNextString());
        task.setTaskToken(recordData.getNextString());
        task.setGrouping(recordData.getNextString());
        task.setMustAutomaticStart(recordData.getNextBooleanAs1Or0());
        // The combined search column joins the four cleaned values with " | ". For example, values
        // a, b, c and d that cleaning leaves unchanged give "a | b | c | d". The single-field
        // columns below hold each cleaned value on its own.
        task.setSearchableColumnWithoutAccentsAndCedilla(getValueForSearchableColumnWithoutAccentsAndCedilla(task.getLocationAlternativeId(), task.getLocationDescription(), task.getLocationAddress(), task.getObservation()));
        task.setSearchableLocationAlternativeIdColumn(getTextWithoutAccentsAndCedilla(task.getLocationAlternativeId()));
        task.setSearchableLocationDescriptionColumn(getTextWithoutAccentsAndCedilla(task.getLocationDescription()));
        task.setSearchableLocationAddressColumn(getTextWithoutAccentsAndCedilla(task.getLocationAddress()));
        task.setSearchableObservationColumn(getTextWithoutAccentsAndCedilla(task.getObservation()));
        task.setSearchableLocationCorporateNameColumn(getTextWithoutAccentsAndCedilla(task.getLocationCorporateName()));
        task.setSearchableAlternativeIdColumn(getTextWithoutAccentsAndCedilla(task.getAlternativeId()));

        // Saving happens after all searchable columns are set, so the stored row includes them.
        createOrUpdate(task);

        confirmTasks.add(task.getId());
    }

    @Override
    public CrudService getService() {
        return this.taskService;
    }

    public String getTextWithoutAccentsAndCedilla(String string) {
        return this.cleanerAccentsAndCedilla.getCleanAndLowerCase(string);
    }

    public String getValueForSearchableColumnWithoutAccentsAndCedilla(String locationAlternativeId, String locationDescription, String locationAddress, String observation) {
        return this.cleanerAccentsAndCedilla.getCleanAndLowerCase(locationAlternativeId) + " | " +
                this.cleanerAccentsAndCedilla.getCleanAndLowerCase(locationDescription) + " | " +
                this.cleanerAccentsAndCedilla.getCleanAndLowerCase(locationAddress) + " | " +
                this.cleanerAccentsAndCedilla.getCleanAndLowerCase(observation);
    }

    @Override
    public void onExtractBegin() {
        systemParameters.setHasCreateLeastOneTask(false);
        // Loading the ids here is what lets createOrUpdate tell new tasks from existing ones.
        ids = taskService.retrieveAllIds();
    }

    @Override
    public void onExtractEnd() {
        CrudService<Long> taskConferenceService = new TaskConferenceService(context);

        // Creates one conference entry per collected id, duplicates included.
        for (Long id : confirmTasks) {
            taskConferenceService.create(id);
        }
    }
}
