/*
 * Checks and clears local data around login, sync and app updates. It counts the records still
 * waiting to be sent and turns them into a localized message, and it decides whether login must
 * happen online. It wipes the database tables inside a transaction, both after an incomplete
 * extraction and after a version change. The methods share the single value held by
 * SyncCounterAndVerbasService: resetVerbas writes -2 or -1 to it, mustLoginBeOnlineOnly reads it
 * against -1, and verifyVersionChange reads it against zero.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;

public class DataService extends Service {

	public DataService(Context context) {
		super(context);
	}

	/**
	 * Stores -2 when the flag is true and -1 when it is false. mustLoginBeOnlineOnly matches only
	 * -1, so after a true reset that check alone does not force online login, while
	 * verifyVersionChange treats both values as non-positive.
	 */
	private void resetVerbas(boolean resetCounterMustBeInitialized){
		SyncCounterAndVerbasService.getInstance().setVerbas(resetCounterMustBeInitialized ? -2L : -1L);
	}
	
	/**
	 * When the feature toggle disables the check, this returns before either service is touched.
	 * Otherwise the historical integrity check runs before the suspended-activity check.
	 */
	public void checkDataIntegrityAfterSync(){
		FeatureToggleService featureToggleService = new FeatureToggleService(this.getContext());
		
		if (featureToggleService.getFeatureToggle().isDisableDataCheckIntegrityAfterSync()){
			return;
		}		
		
		ActivityHistoricalService activityHistoricalService = (ActivityHistoricalService) this.getServiceProvider().getService(ActivityHistoricalService.class);
		activityHistoricalService.checkHistoricalsIntegrity();

		SuspendedActivityAndTaskService suspendedActivityAndTaskService = (SuspendedActivityAndTaskService)this.getServiceProvider().getService(SuspendedActivityAndTaskService.class); 
		suspendedActivityAndTaskService.checkSuspendedActivityIntegrity();

	}
	
	/**
	 * Online login is required when the stored value is exactly -1 or the current agent's login is
	 * null or empty. For example, a value of -2 with the login "a" gives false.
	 */
	public boolean mustLoginBeOnlineOnly(){
		
		boolean isCounterNotInitialized = SyncCounterAndVerbasService.getInstance().getVerbas() == -1;
		boolean isAgentLoginEmpty = TextUtils.isEmpty(new AgentService(this.getContext()).getCurrentAgent().getLogin());
		
		return isCounterNotInitialized || isAgentLoginEmpty;
	}
	
	/**
	 * Inverts the result of verifyPendingSendingData. When nothing is pending, the suggestion flag
	 * is false and the message is empty. Otherwise the flag is true and the message is a prompt
	 * line followed by the pending-data lines.
	 */
	public DataResult<Void> mustShowSuggestionToSyncOnLogin() {
		
		DataResult<Void> pendingSendingDataResult = this.verifyPendingSendingData();
		if (pendingSendingDataResult.isOk()){
			return new DataResult<Void>(false, "", null);//nenhum dado a sincronizar				
		}
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.wantToSend"));
		sb.append('\n');
		sb.append(pendingSendingDataResult.getMessage());
		
		return new DataResult<Void>(true, sb.toString(), null);				
	}		
		
	/**
	 * The counter is reset before the transaction opens and outside it, so the new value stays
	 * even if the table deletion throws. The finally block closes the transaction on every path,
	 * and setTransactionSuccessful is reached only when the deletion returned normally.
	 */
	public void resetData(boolean resetVerbas) {

		try{
			this.resetVerbas(resetVerbas);
			
			DataBaseManager.getInstance(this.getContext()).beginDatabaseTransaction();
			DataBaseManager.getInstance(this.getContext()).deleteTablesContentOnDataReset(false);
			DataBaseManager.getInstance(this.getContext()).setTransactionSuccessful();
		}finally{
			DataBaseManager.getInstance(this.getContext()).endDataBaseTransaction();
		}
	}
	
	
	/**
	 * When the stored parameters mark an extraction as incomplete, this wipes the data with the
	 * counter set to -2 and reloads the language. Only after that does it clear the flag and save
	 * it. If the reset throws, the flag stays set and the next call tries again.
	 */
	public void verifyExtractionError() {
		
		SystemParametersService systemParametersService = new SystemParametersService(this.getContext());		
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		
		if (systemParameters.isIncompleteExtraction()){
			this.resetData(true);

			LanguageService languageService = new LanguageService(this.getContext());
			languageService.loadLanguage();
			
			systemParameters.setIncompleteExtraction(false);
			systemParametersService.update(systemParameters);
		}
	}		
	
	/**
	 * Here ok=true means nothing is pending, which is the reverse of
	 * mustShowSuggestionToSyncOnLogin. Seven record kinds are counted. Each non-zero kind adds one
	 * line: a singular text for a count of 1, and a plural text carrying the count for more than
	 * 1. The lines come in this order: tasks, activities, fields, photos, GPS, locations, created
	 * tasks.
	 */
	public DataResult<Void> verifyPendingSendingData() {
		
		int qtdActivityHistorical = new ActivityHistoricalReadyToBeSentService(this.getContext()).getRecordsCount();
		
		int qtdFieldsHistorical = new FieldHistoricalReadyToBeSentService(this.getContext()).getRecordsCount();
		
		int qtdGeopositionsHistorical = new GeoPositionHistoricalService(this.getContext()).getHistoricalsToSendCount();
		
		int qtdMediasHistorical = new MediaHistoricalReadyToBeSentService(this.getContext()).getRecordsCount();
		
		int qtdTasksHistorical = new TaskExecutionHistoricalReadyToBeSentService(this.getContext()).getRecordsCount();
		
		int qtdLocationDataHistoricals = new LocationDataHistoricalService(this.getContext()).getRecordsCount();
		
		// Counted by loading every record. It is part of the all-zero test below, like the other
		// kinds.
		int qtdDuplicatedTasksHistoricals = new DuplicatedTaskHistoricalService(this.getContext()).retrieveAll().getQueryResult().size();
		
		if (qtdActivityHistorical == 0 && qtdFieldsHistorical == 0 && qtdGeopositionsHistorical == 0 && qtdMediasHistorical == 0 && qtdTasksHistorical == 0 && qtdLocationDataHistoricals == 0 && qtdDuplicatedTasksHistoricals == 0 ){
			return new DataResult<Void>(true, "", null);//nenhum dado a sincronizar
		}

		StringBuilder sb = new StringBuilder();
		
		if (qtdTasksHistorical == 1){
			sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.task"));
			sb.append('\n');
		}else if (qtdTasksHistorical > 1){
			sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.tasks", qtdTasksHistorical));
			sb.append('\n');
		}
		
		if (qtdActivityHistorical == 1){
			sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.activity"));
			sb.append('\n');
		}else if (qtdActivityHistorical > 1){
			sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.activities", qtdActivityHistorical));
			sb.append('\n');
		}
		
		// Field lines are written only when no activity is pending. For example, 0 activities, 3
		// fields and 1 photo give a plural fields line with 3, followed by the singular photo
		// line. With 2 activities, the fields are left out of the text.
		if (qtdActivityHistorical == 0){
			if (qtdFieldsHistorical == 1){
				sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.field"));
				sb.append('\n');
			}else if (qtdFieldsHistorical > 1){
				sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.fields", qtdFieldsHistorical));
				sb.append('\n');
			}
		}
		
		if (qtdMediasHistorical == 1){
			sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.photo"));
			sb.append('\n');
		}else if (qtdMediasHistorical > 1){
			sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.photos", qtdMediasHistorical));
			sb.append('\n');
		}
		
		if (qtdGeopositionsHistorical == 1){
			sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.gps"));
			sb.append('\n');
		}else if (qtdGeopositionsHistorical > 1){
			sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.gpss", qtdGeopositionsHistorical));
			sb.append('\n');
		}	
		
		if (qtdLocationDataHistoricals == 1){
			sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.local"));
			sb.append('\n');
		}else if (qtdLocationDataHistoricals > 1){
			sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.locals", qtdLocationDataHistoricals));
			sb.append('\n');
		}
		
		if (qtdDuplicatedTasksHistoricals == 1){
			sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.createdTask"));
			sb.append('\n');
		}else if (qtdDuplicatedTasksHistoricals > 1){
			sb.append(LanguageService.getValue(this.getContext(), "message.thereIsPendingSendingData.createdTasks", qtdDuplicatedTasksHistoricals));
			sb.append('\n');
		}
		
		// The trim removes the newline that follows the last appended line.
		return new DataResult<Void>(false, sb.toString().trim(), null);				
	}
	
	/**
	 * When the version has not changed, this returns ok with an empty message and nothing is
	 * touched. When it has changed, the current version is always saved and its result returned.
	 * The data is wiped first, with the counter set to -1, only when the counter is positive and
	 * the toggle does not disable the reset.
	 */
	public DataResult<String> verifyVersionChange() {
		VersionService service = (VersionService) this.getServiceProvider().getService(VersionService.class);
		
		// The counter is read once, before any reset can change it.
		long verbas = SyncCounterAndVerbasService.getInstance().getVerbas();
		
		if (service.wasVersionChanged()){
			
	        boolean mustResetVerbasAndDataOnChangeVersion = true; 

	        //sem verbas positivas não há dados a resetar
	        if (verbas <= 0L) {
	        	mustResetVerbasAndDataOnChangeVersion = false;
	        }
	        
			// Because of the short-circuit, the toggle is consulted only when the counter is
			// positive. For example, with a counter of 0 there is no reset and no toggle read, but
			// the version is still saved.
			if (mustResetVerbasAndDataOnChangeVersion && new FeatureToggleService(this.getContext()).getFeatureToggle().isDisableResetVerbasAndDataOnChangeVersion()){
				mustResetVerbasAndDataOnChangeVersion = false;
			}
			
	        if (mustResetVerbasAndDataOnChangeVersion){
				this.resetData(false);
	        }
			
			return new VersionService(this.getContext()).saveCurrentVersion();				
		}
		
		return new DataResult<String>(true, "", null);
	}	
}
