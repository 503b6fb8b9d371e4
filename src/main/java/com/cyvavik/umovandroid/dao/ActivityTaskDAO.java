/*
 * Maps ActivityTask rows of the ACTIVITYTASK table to and from model objects, and answers the
 * questions the app asks about them. The raw-SQL queries select AT.* or ACTIVITYTASK.*, so each
 * row carries every column readFromCursor looks up. retrieveActivitiesFromTask also adds a
 * computed mandatoryResult column, which readFromCursor prefers over the stored mandatory flag.
 * Flags are stored as integers and read back as true only when the value is 1, and the two
 * validation modes round-trip through their integer identifiers. Several helpers join
 * TASKACTIVITYTASKRELATIONSHIP to limit activities to one task.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskDAO extends DAO<ActivityTask>{

	public ActivityTaskDAO(Context applicationContext) {
		super("ACTIVITYTASK", applicationContext);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Rows sort by exhibitionOrder first, with description used only to break ties.
		// retrieveActivitiesFromTask repeats this order in its own SQL.
		return new String[] { "exhibitionOrder", "description" };
	}

	@Override
	protected boolean isRetrieveAllWithoutPagination() {
		return true;
	}
	
	@Override
	protected Criteria getDefaultCriteriaToCompare(ActivityTask activityTask) {
		// Identity is the id alone.
		return new Criteria("id", activityTask.getId()); 
	}
	
	@Override
	protected ActivityTask readFromCursor(Cursor cursor) {
		ActivityTask activityTask = new ActivityTask();
		
		activityTask.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		activityTask.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		activityTask.setExhibitionOrder(cursor.getInt(cursor.getColumnIndexOrThrow("exhibitionOrder")));
		activityTask.setConfirmClosure(cursor.getInt(cursor.getColumnIndexOrThrow("confirmClosure")));
		
		// The mandatoryResult alias exists only in retrieveActivitiesFromTask's query, and every
		// other query falls back to the stored mandatory column. As a result, the same activity
		// can read as mandatory in one list and not in another.
		if(isColumnOnCursor(cursor, "mandatoryResult")) {
			// Only the value 1 gives true; 0 or 2, for example, both give false.
			activityTask.setMandatory(cursor.getInt(cursor.getColumnIndexOrThrow("mandatoryResult")) == 1);
		} else {
			activityTask.setMandatory(cursor.getInt(cursor.getColumnIndexOrThrow("mandatory")) == 1);
		}
		
		// As with every flag in this method, only the exact stored value 1 reads as true.
		activityTask.setExclusive(cursor.getInt(cursor.getColumnIndexOrThrow("exclusive")) == 1);
		activityTask.setExecutionType(cursor.getInt(cursor.getColumnIndexOrThrow("executionType")));
		activityTask.setCommunicationType(cursor.getInt(cursor.getColumnIndexOrThrow("communicationType")));
		activityTask.setLoopExecution(cursor.getInt(cursor.getColumnIndexOrThrow("loopExecution")) == 1);
		activityTask.setPhotosMinCount(cursor.getInt(cursor.getColumnIndexOrThrow("photosMinCount")));
		activityTask.setPhotosMaxCount(cursor.getInt(cursor.getColumnIndexOrThrow("photosMaxCount")));
		activityTask.setPhotoTips(cursor.getString(cursor.getColumnIndexOrThrow("photoTips")));
		activityTask.setTakePhotos(cursor.getInt(cursor.getColumnIndexOrThrow("takePhotos")) == 1);
		activityTask.setActivated(cursor.getInt(cursor.getColumnIndexOrThrow("activated")) == 1);
		activityTask.setInactivationTime(cursor.getLong(cursor.getColumnIndexOrThrow("inactivationTime")));
		activityTask.setPreviousActivityId(cursor.getLong(cursor.getColumnIndexOrThrow("previousActivityId")));
		activityTask.setAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("alternativeId")));
		activityTask.setAccelerated(cursor.getInt(cursor.getColumnIndexOrThrow("accelerated")) == 1);
		activityTask.setShowGpsNotCapturedConfirmationMessage(cursor.getInt(cursor.getColumnIndexOrThrow("showGpsNotCapturedConfirmationMessage")) == 1);
		activityTask.setGpsMandatory(cursor.getInt(cursor.getColumnIndexOrThrow("gpsMandatory")) == 1);
		activityTask.setCaptureGps(cursor.getInt(cursor.getColumnIndexOrThrow("captureGps")) == 1);
		activityTask.setActivityTypeId(cursor.getLong(cursor.getColumnIndexOrThrow("activityTypeId")));
		// Column names and setter names differ here, and again at
		// sideMenuMandatoryAsFirstExecution and obstructiveActivityValidationType.
		// setContentValuesToCreateOrUpdate must use the same column names for values to
		// round-trip.
		activityTask.setShareDataType(cursor.getInt(cursor.getColumnIndexOrThrow("showShareDataOfDataCheckingButton")));
		activityTask.setCanSuspendExecution(cursor.getInt(cursor.getColumnIndexOrThrow("canSuspendExecution")) == 1);
		activityTask.setUrlIconDownload(cursor.getString(cursor.getColumnIndexOrThrow("urlIconDownload")));
		activityTask.setShowCodeForCancellation(cursor.getInt(cursor.getColumnIndexOrThrow("showCodeForCancellation")) == 1);
		// The stored integer is turned back into an AncestorActivitiesValidationMode by
		// identifier, the inverse of the getIdentifier call used when writing.
		activityTask.setAncestorActivityValidationType(AncestorActivitiesValidationMode.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("ancestorActivityValidationType"))));
		activityTask.setActivityTaskTemplate(cursor.getInt(cursor.getColumnIndexOrThrow("activityTaskTemplate")) == 1);
		activityTask.setActivityTaskTemplateType(cursor.getString(cursor.getColumnIndexOrThrow("activityTaskTemplateType")));
		activityTask.setRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit(cursor.getInt(cursor.getColumnIndexOrThrow("recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit")) == 1);
		activityTask.setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("obstructiveActivityValidationType"))));
		activityTask.setRetroalimentation(cursor.getString(cursor.getColumnIndexOrThrow("retroalimentation")));
		activityTask.setShowCancelMessageOnExit(cursor.getInt(cursor.getColumnIndexOrThrow("showCancelMessageOnExit")) == 1);
		activityTask.setShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection(cursor.getInt(cursor.getColumnIndexOrThrow("showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection")) == 1);
		activityTask.setMessageOfFinalizeTask(cursor.getString(cursor.getColumnIndexOrThrow("messageOfFinalizeTask")));
		activityTask.setConsiderWorkingJourney(cursor.getInt(cursor.getColumnIndexOrThrow("considerWorkingJourney")) == 1);
		activityTask.setNegativeExecution(cursor.getInt(cursor.getColumnIndexOrThrow("negativeExecution")) == 1);
		activityTask.setWorkingJourneyControl(cursor.getInt(cursor.getColumnIndexOrThrow("workingJourneyControl")));
		activityTask.setSideMenu(cursor.getInt(cursor.getColumnIndexOrThrow("sideMenu")) == 1);
		activityTask.setSideMenuOptionExecution(cursor.getInt(cursor.getColumnIndexOrThrow("sideMenuMandatoryAsFirstExecution")));
		activityTask.setSideMenuMandatoryFirstExecutionMessage(cursor.getString(cursor.getColumnIndexOrThrow("sideMenuMandatoryFirstExecutionMessage")));
		activityTask.setShowExecutionsOnDashboard(cursor.getInt(cursor.getColumnIndexOrThrow("showExecutionsOnDashboard")) == 1);
		activityTask.setBatchExecutionType(cursor.getInt(cursor.getColumnIndexOrThrow("batchExecutionType")));
		return activityTask;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ActivityTask activityTask, ContentValues values) {
		// The id is written whatever its value, including 0.
		values.put("id", activityTask.getId());
		values.put("description", activityTask.getDescription());
		values.put("exhibitionOrder", activityTask.getExhibitionOrder());
		values.put("confirmClosure", activityTask.getConfirmClosure());
		// Only the stored mandatory flag is written; mandatoryResult exists only at query time and
		// is never persisted.
		values.put("mandatory", activityTask.isMandatory() ? 1 : 0);
		values.put("exclusive", activityTask.isExclusive() ? 1 : 0);
		values.put("executionType", activityTask.getExecutionType());
		values.put("communicationType", activityTask.getCommunicationType());
		values.put("loopExecution", activityTask.isLoopExecution() ? 1 : 0);
		values.put("photosMinCount", activityTask.getPhotosMinCount());
		values.put("photosMaxCount", activityTask.getPhotosMaxCount());
		values.put("photoTips", activityTask.getPhotoTips());
		values.put("takePhotos", activityTask.isTakePhotos() ? 1 : 0);
		values.put("activated", activityTask.isActivated() ? 1 : 0);
		values.put("inactivationTime", activityTask.getInactivationTime());
		values.put("previousActivityId", activityTask.getPreviousActivityId());
		values.put("alternativeId", activityTask.getAlternativeId());
		// Most flags are written as 1 or 0, but this one and several later ones are put as Boolean
		// objects. readFromCursor still reads each of them with getInt and compares the result to
		// 1.
		values.put("accelerated", activityTask.isAccelerated());
		values.put("showGpsNotCapturedConfirmationMessage", activityTask.getShowGpsNotCapturedConfirmationMessage() ? 1 : 0);
		values.put("gpsMandatory", activityTask.isGpsMandatory() ? 1 : 0);
		values.put("captureGps", activityTask.isCaptureGps() ? 1 : 0);
		values.put("activityTypeId", activityTask.getActivityTypeId());
		values.put("showShareDataOfDataCheckingButton", activityTask.getShareDataType());
		values.put("canSuspendExecution", activityTask.canSuspendExecution());
		values.put("urlIconDownload", activityTask.getUrlIconDownload());
		values.put("showCodeForCancellation", activityTask.isShowCodeForCancellation());
		// Both validation modes must be non-null, here and at obstructiveActivityValidationType,
		// because getIdentifier is called on them directly.
		values.put("ancestorActivityValidationType", activityTask.getAncestorActivityValidationType().getIdentifier());
		values.put("activityTaskTemplate", activityTask.isActivityTaskTemplate() ? 1 : 0);
		values.put("activityTaskTemplateType", activityTask.getActivityTaskTemplateType());
		values.put("recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit", activityTask.isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit() ? 1 : 0);
		values.put("obstructiveActivityValidationType", activityTask.getObstructiveAncestorActivityValidationType().getIdentifier());
		values.put("retroalimentation", activityTask.getRetroalimentation());
		values.put("showCancelMessageOnExit", activityTask.isShowCancelMessageOnExit());
		values.put("showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection", activityTask.isShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection());
		values.put("messageOfFinalizeTask", activityTask.getMessageOfFinalizeTask());
		values.put("considerWorkingJourney", activityTask.isConsiderWorkingJourney());
		values.put("negativeExecution", activityTask.isNegativeExecution());
		values.put("workingJourneyControl", activityTask.getWorkingJourneyControl());
		values.put("sideMenu", activityTask.isSideMenu());
		values.put("sideMenuMandatoryAsFirstExecution", activityTask.getSideMenuOptionExecution());
		values.put("sideMenuMandatoryFirstExecutionMessage", activityTask.getSideMenuMandatoryFirstExecutionMessage());
		values.put("showExecutionsOnDashboard", activityTask.isShowExecutionsOnDashboard());
		values.put("batchExecutionType", activityTask.getBatchExecutionType());
	}

	public DataResult<ActivityTask> retrieveActivitiesFromTask(long taskId) {
		// The CASE keeps the activity's own mandatory flag when it is 1; otherwise the
		// relationship's mandatoryActivityTaskOnTaskRelationship decides. So AT.mandatory 0 with a
		// relationship value of 1 still yields mandatoryResult 1. Only relationships that are not
		// finalized, joined to activated activities, are returned.
		return doQueryBySQL("select case AT.mandatory when 1 then AT.mandatory else TATR.mandatoryActivityTaskOnTaskRelationship end as mandatoryResult, AT.* from ACTIVITYTASK AT inner join TASKACTIVITYTASKRELATIONSHIP TATR on AT.id = TATR.activityTaskId where TATR.taskId = " + taskId + " and TATR.finalized = 0 and AT.activated = 1 order by AT.exhibitionOrder, AT.description");
	}

	public DataResult<ActivityTask> activateActivitiesByIds(List<Long> ids) {
		Criteria criteria = new Criteria();

		// Each id adds an OR condition on id, so a list [3, 8] matches rows with id 3 or id 8.
		for (Long activityTaskId : ids)
			criteria.or("id", activityTaskId);

		ContentValues values = new ContentValues();

		// Activating also resets inactivationTime to 0, which clears the time that
		// retrieveExpiredActivities compares against.
		values.put("activated", true);
		values.put("inactivationTime", 0);

		return update(values, criteria);
	}

	public DataResult<ActivityTask> retrieveExpiredActivities(long currentTime) {
		// An inactive activity counts as expired once its inactivationTime is at or before
		// currentTime. For example, 1000 matches when currentTime is 1500, but 2000 does not.
		return retrieve(new Criteria("activated", false).and("inactivationTime", "<=", currentTime));
	}

	public DataResult<ActivityTask> deleteByIds(List<Long> activityIds) {
		Criteria criteria = new Criteria();

		// Uses the same OR-per-id pattern as activateActivitiesByIds, so every listed id is
		// deleted in one call.
		for (Long activityId : activityIds)
			criteria.or("id", activityId);

		return delete(criteria);
	}

	public DataResult<ActivityTask> retrieveActivityByTemplateTypes(ActivityTaskStructuralFunctionType[] activityTaskStructuralFunctionTypes) {
		Criteria criteria = new Criteria("activityTaskTemplate", true);

		// The whole array becomes the value list of an IN condition on the template type; only
		// activated templates are kept.
		criteria.and("activityTaskTemplateType", "in", activityTaskStructuralFunctionTypes);

		criteria.and("activated", true);

		return retrieve(criteria);
	}

	public DataResult<ActivityTask> retrieveActivated() {
		return retrieve(new Criteria("activated", true));
	}

	public DataResult<ActivityTask> retrieveActivatesAndNotIn(List<Long> notInActivityIds) {
		Criteria criteria = new Criteria("activated", true);

		// With an empty list no NOT IN clause is built, so every activated activity is returned.
		if (notInActivityIds.size() > 0) {
			StringBuilder criteriaString = new StringBuilder();
			criteriaString.append("id not in (");

			// Appends each id with a comma between neighbours, e.g. [4, 7] gives "id not in
			// (4,7)", which is added to the criteria as raw text.
			for (int i = 0; i < notInActivityIds.size(); i++) {
				criteriaString.append(notInActivityIds.get(i));

				if (i < notInActivityIds.size() - 1) {
					criteriaString.append(',');
				}
			}

			criteriaString.append(")");

			criteria.and(criteriaString.toString());
		}

		return retrieve(criteria);
	}

	public boolean thereIsWhatsAppTemplateActivityTask() {
		List<String> whatsAppActivityTaskTypes = new ArrayList<>();

		whatsAppActivityTaskTypes.add(ActivityTaskStructuralFunctionType.SEND_WHATSAPP.getType());
		whatsAppActivityTaskTypes.add(ActivityTaskStructuralFunctionType.SEND_WHATSAPP_BUSINESS.getType());

		// Counts activated template activities of type SEND_WHATSAPP or SEND_WHATSAPP_BUSINESS;
		// any count above zero answers true.
		return getRecordsCount(new Criteria("activityTaskTemplate", true).and("activityTaskTemplateType", "IN", whatsAppActivityTaskTypes).and("activated", true)) > 0;
	}

	public ActivityTask retrieveWhatsAppTemplateActivityTask(long taskId) {
		// Limited to one task through the relationship table, but unlike the count check above it
		// does not filter on activated or finalized. Only the first row of the result is returned.
		return doQueryBySQL("select ACTIVITYTASK.* from ACTIVITYTASK, TASKACTIVITYTASKRELATIONSHIP where ACTIVITYTASK.id == TASKACTIVITYTASKRELATIONSHIP.activityTaskId and TASKACTIVITYTASKRELATIONSHIP.taskId = " + taskId + " and ACTIVITYTASK.activityTaskTemplate = 1 and ACTIVITYTASK.activityTaskTemplateType in ('" + ActivityTaskStructuralFunctionType.SEND_WHATSAPP.getType() + "', '" + ActivityTaskStructuralFunctionType.SEND_WHATSAPP_BUSINESS.getType() + "')").getFirstElementFromQueryResult();
	}

	public boolean activityTaskTemplateWasExecutedOnTask(ActivityTaskStructuralFunctionType activityTaskType1, ActivityTaskStructuralFunctionType activityTaskType2, ActivityTaskStructuralFunctionType activityTaskType3, long taskId) {
		// The three types are ORed inside parentheses so that the executed and taskId conditions
		// apply to all of them. Every argument must be non-null, because getType is called on
		// each.
		String query = "select ActivityTask.* from ActivityTask inner join TaskActivityTaskRelationship on TaskActivityTaskRelationship.activityTaskId = ActivityTask.id" + " where TaskActivityTaskRelationship.executed = 1 and (ActivityTask.activityTaskTemplateType = '" + activityTaskType1.getType() + "' or ActivityTask.activityTaskTemplateType = '" + activityTaskType2.getType() + "' or ActivityTask.activityTaskTemplateType = '" + activityTaskType3.getType() + "') and TaskActivityTaskRelationship.taskId = " + taskId;

		// True as soon as the task has one executed relationship with a matching template type.
		return doQueryBySQL(query).isOkAndNotEmpty();
	}

	public boolean hasActivityTaskWithAutomaticExecution() {
		// Matches any of the four automatic-execution trigger types, regardless of the activated
		// or template flags.
		Criteria criteria = new Criteria("activityTaskTemplateType", ActivityTaskStructuralFunctionType.EXECUTION_TIME_EXCEEDED.getType())
				.or("activityTaskTemplateType", ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER.getType())
				.or("activityTaskTemplateType", ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_LEAVE.getType())
				.or("activityTaskTemplateType", ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER_WITH_ALERT.getType());

		return getRecordsCount(criteria) > 0;
	}

	public void changeActivityTaskConfirmClosureForLaRepublicaUIVersion() {
		// Folds confirmClosure values 2 and 3 into 1 for every row; rows with any other value are
		// left unchanged.
		doQueryBySQL("update ActivityTask set confirmClosure = 1 where confirmClosure = 2 or confirmClosure = 3");
	}

	public boolean hasActivitiesTaskWithPhotoCapture() {
		// Counts every activity with takePhotos set, whether activated or not.
		return getRecordsCount(new Criteria("takePhotos", true)) > 0;
	}

	public boolean thereIsMandatoryActivityForIds(List<Long> activityTasksId) {
		// Checks only the stored mandatory column, not the per-task mandatoryResult, so an
		// activity made mandatory only by its task relationship is not counted here.
		return getRecordsCount(new Criteria("mandatory", true).and("id", "IN", activityTasksId)) > 0;
	}
}
