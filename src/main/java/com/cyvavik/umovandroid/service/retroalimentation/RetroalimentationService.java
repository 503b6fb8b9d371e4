/*
 * Parses the activity task's retroalimentation JSON and turns each entry into a Retroalimentation
 * model plus an entity-specific handler. Only entries whose execution moment matches the one asked
 * for are run. For each entry that runs, the handler is configured and asked to roll back. It is
 * then fed every custom field and property of the entry between start and end callbacks. The flag
 * from setRunningFromSectionValueExpressions is passed to every handler created later, so it must
 * be set before executeRetroalimentations is called.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.retroalimentation.Retroalimentation;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the retroalimentations of an activity: the answers of its form fields are written into the
 * custom fields and properties of the item or location being executed, at the finalization of an
 * item (moment 2) or of the activity (moment 1).
 * The activity keeps them as a JSON array:
 * [{"entity":"item"|"location","entityId":0,"executionMoment":1|2,
 *   "customFields":[{"customFieldId":..,"sectionFieldId":..,"calculatorType":"overlap"|"increase"|"decrease","removeFieldsBeforeUpdate":false}],
 *   "properties":[{"property":"ite_tags","sectionFieldId":..,"updateWhenEmpty":false}]}]
 */
public class RetroalimentationService {

    private final Context context;
    /**
     * False until set; execute passes it on to each handler.
     */
    private boolean runningFromSectionValueExpressions;

    public RetroalimentationService(Context context) {
        this.context = context;
    }

    public void setRunningFromSectionValueExpressions(boolean runningFromSectionValueExpressions) {
        this.runningFromSectionValueExpressions = runningFromSectionValueExpressions;
    }

    public void executeRetroalimentations(ActivityTask activityTask, ActivityHistorical activityHistorical, int executionMoment,
                                          TaskExecutionManager taskExecutionManager) {
        // Null or empty text means the activity has no retroalimentations, and nothing runs.
        if (TextUtils.isEmpty(activityTask.getRetroalimentation()))
            return;
        try {
            // A JSON error anywhere ends the whole loop. Entries before the bad one have already
            // run, and those after it are not reached.
            JSONArray retroalimentations = new JSONArray(activityTask.getRetroalimentation());
            for (int i = 0; i < retroalimentations.length(); i++) {
                JSONObject json = retroalimentations.getJSONObject(i);
                // Gson reads the common fields, such as entity and executionMoment, into the
                // model. The raw JSONObject is kept as well, because execute reads the
                // customFields and properties arrays from it.
                Retroalimentation retroalimentation = new Gson().fromJson(json.toString(), Retroalimentation.class);
                EntityRetroalimentation entityRetroalimentation = createEntityRetroalimentation(retroalimentation.getEntity());
                // Skips entries for another moment and entries for an entity other than item or
                // location. For example, a call with executionMoment 2 runs only the entries that
                // carry 2.
                if (retroalimentation.getExecutionMoment() == executionMoment && entityRetroalimentation != null)
                    execute(entityRetroalimentation, retroalimentation, json, activityHistorical, taskExecutionManager);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The match ignores case, so "Item" or "LOCATION" also match. Any other text, and null, gives
     * null.
     */
    private EntityRetroalimentation createEntityRetroalimentation(String entity) {
        if ("item".equalsIgnoreCase(entity))
            return new ItemRetroalimentation(context);
        if ("location".equalsIgnoreCase(entity))
            return new LocationRetroalimentation(context);
        return null;
    }

    /**
     * On an item, what an earlier finalization of the same item added is undone first.
     */
    private void execute(EntityRetroalimentation entityRetroalimentation, Retroalimentation retroalimentation, JSONObject json,
                         ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) throws JSONException {
        entityRetroalimentation.setRetroalimentation(retroalimentation);
        entityRetroalimentation.setTaskExecutionManager(taskExecutionManager);
        entityRetroalimentation.setRunningFromSectionValueExpressions(runningFromSectionValueExpressions);
        // Called for every entity before any field is written, after the handler has received its
        // retroalimentation, manager and flag.
        entityRetroalimentation.doRollbackBeforeStartRetroalimentationOnFinalizeItem();

        entityRetroalimentation.onRetroalimentationFieldsStart();
        // Either array may be absent. optJSONArray then gives null, and the loop condition skips
        // it.
        JSONArray customFields = json.optJSONArray("customFields");
        for (int i = 0; customFields != null && i < customFields.length(); i++) {
            JSONObject customField = customFields.getJSONObject(i);
            // customFieldId and sectionFieldId are required: getLong throws JSONException when
            // either is missing, which ends the whole run. removeFieldsBeforeUpdate defaults to
            // false and calculatorType to overlap.
            entityRetroalimentation.createOrUpdateCustomFieldValue(customField.getLong("customFieldId"), customField.getLong("sectionFieldId"),
                    activityHistorical, customField.optBoolean("removeFieldsBeforeUpdate"), customField.optString("calculatorType", "overlap"));
        }
        JSONArray properties = json.optJSONArray("properties");
        for (int i = 0; properties != null && i < properties.length(); i++) {
            JSONObject property = properties.getJSONObject(i);
            // property and sectionFieldId are required; updateWhenEmpty defaults to false when
            // absent.
            entityRetroalimentation.updateProperty(property.getString("property"), property.getLong("sectionFieldId"),
                    activityHistorical, property.optBoolean("updateWhenEmpty"));
        }
        // Paired with onRetroalimentationFieldsStart, and reached even when both arrays are empty.
        // It is skipped when a JSONException escapes the loops above.
        entityRetroalimentation.onRetroalimentationFieldsEnd();
    }
}
