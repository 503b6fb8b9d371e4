/*
 * Chooses the text configured for one of four task exhibition field slots. When SystemParameters
 * groups tasks by activity type, the value comes from an activity type: the one given, or, if none
 * is given, one assembled by merging the fields of the activity types linked to the listed tasks,
 * with the first non-empty value per slot winning. Otherwise the value comes from the matching
 * field of SystemParameters. getTaskExhibitionField drives this through isShowActivityType, which
 * may call getCurrentActivityTypeByTaskList and so query ActivityTypeService once per task
 * visited.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.type.TaskExhibitionFieldType;

import java.util.List;

public class TaskExhibitionFieldUtils {

    /**
     * Copies a slot only when the source has text and the target's slot is still empty, so a value
     * already set is never overwritten and the earliest activity type to supply a slot keeps it.
     */
    private static void buildActivityTypeByTaskExhbitionFields(ActivityType activityType, ActivityType activityTypeToBuild) {
        if (!TextUtils.isEmpty(activityType.getTaskExhibitionField1()) && TextUtils.isEmpty(activityTypeToBuild.getTaskExhibitionField1())) {
            activityTypeToBuild.setTaskExhibitionField1(activityType.getTaskExhibitionField1());
        }
        if (!TextUtils.isEmpty(activityType.getTaskExhibitionField2()) && TextUtils.isEmpty(activityTypeToBuild.getTaskExhibitionField2())) {
            activityTypeToBuild.setTaskExhibitionField2(activityType.getTaskExhibitionField2());
        }
        if (!TextUtils.isEmpty(activityType.getTaskExhibitionField3()) && TextUtils.isEmpty(activityTypeToBuild.getTaskExhibitionField3())) {
            activityTypeToBuild.setTaskExhibitionField3(activityType.getTaskExhibitionField3());
        }
        if (!TextUtils.isEmpty(activityType.getTaskExhibitionField4()) && TextUtils.isEmpty(activityTypeToBuild.getTaskExhibitionField4())) {
            activityTypeToBuild.setTaskExhibitionField4(activityType.getTaskExhibitionField4());
        }
    }

    @Nullable
    private static ActivityType getCurrentActivityTypeByTaskList(@NonNull final Context context, @NonNull final List<Task> taskList) {
        // A fresh, empty ActivityType collects the merged values and is returned even when the
        // list is empty or no type has any field, in which case all four slots stay empty.
        final ActivityType activityTypeBuild = new ActivityType();
        for (Task currentTask : taskList) {
            final List<ActivityType> activityTypeList = new ActivityTypeService(context).retrieveAllActivityTypeFromTask(String.valueOf(currentTask.getId())).getQueryResult();
            for (ActivityType activityType : activityTypeList) {
                // The fullness check runs before each merge, so once all four slots are filled,
                // the next activity type reached ends the scan and no further tasks are queried.
                if (!isTaskExhibitionFieldsOfActivityTypeIsNotEmpty(activityTypeBuild)) {
                    buildActivityTypeByTaskExhbitionFields(activityType, activityTypeBuild);
                } else {
                    return activityTypeBuild;
                }
            }
        }
        return activityTypeBuild;
    }

    public static String getTaskExhibitionField(@NonNull final Context context, @Nullable final ActivityType activityType, @NonNull final SystemParameters systemParameters, @NonNull final List<Task> taskList, @NonNull final TaskExhibitionFieldType taskExhibitionFieldType) {
        final Pair<Boolean, ActivityType> pair = isShowActivityType(context, activityType, systemParameters, taskList);
        // pair.first is true only when grouping by activity type is on, and then pair.second holds
        // the given or merged type.
        if (pair.first && pair.second != null) {
            return getTaskExhibitionFieldNumber(taskExhibitionFieldType, systemParameters, pair.second, false);
        }

        // Grouping is off on this path, so the system parameters supply the value; activityType
        // may be null here because it is not read when the flag is true.
        return getTaskExhibitionFieldNumber(taskExhibitionFieldType, systemParameters, activityType, true);
    }

    private static String getTaskExhibitionFieldNumber(@NonNull final TaskExhibitionFieldType taskExhibitionFieldType, @NonNull final SystemParameters systemParameters, @NonNull final ActivityType activityType, final boolean isSystemParameters) {

        // A field type other than the four handled here yields null.
        switch (taskExhibitionFieldType) {
            case TASK_EXHIBITION_ONE:
                return isSystemParameters ? systemParameters.getTaskExhibitionField1() : activityType.getTaskExhibitionField1();
            case TASK_EXHIBITION_TWO:
                return isSystemParameters ? systemParameters.getTaskExhibitionField2() : activityType.getTaskExhibitionField2();
            case TASK_EXHIBITION_THREE:
                return isSystemParameters ? systemParameters.getTaskExhibitionField3() : activityType.getTaskExhibitionField3();
            case TASK_EXHIBITION_FOUR:
                return isSystemParameters ? systemParameters.getTaskExhibitionField4() : activityType.getTaskExhibitionField4();
        }

        return null;
    }

    private static Pair<Boolean, ActivityType> isShowActivityType(@NonNull final Context context, @Nullable final ActivityType activityType, @NonNull final SystemParameters systemParameters, final List<Task> taskList) {
        if (systemParameters.isGroupsTasksByActivityType()) {
            if (activityType != null) {
                return new Pair<>(true, activityType);
            } else {
                final ActivityType activityTypeBuild = getCurrentActivityTypeByTaskList(context, taskList);
                if (activityTypeBuild != null) {
                    return new Pair<>(true, activityTypeBuild);
                }
            }
        }

        return new Pair<>(false, null);
    }

    /**
     * True only when all four slots hold non-empty text; a single empty slot makes it false, which
     * keeps the merge going.
     */
    private static boolean isTaskExhibitionFieldsOfActivityTypeIsNotEmpty(@NonNull final ActivityType newActivityType) {
        return !TextUtils.isEmpty(newActivityType.getTaskExhibitionField1()) &&
                !TextUtils.isEmpty(newActivityType.getTaskExhibitionField2()) &&
                !TextUtils.isEmpty(newActivityType.getTaskExhibitionField3()) &&
                !TextUtils.isEmpty(newActivityType.getTaskExhibitionField4());
    }
}
