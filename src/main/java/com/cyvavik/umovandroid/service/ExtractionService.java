/*
 * Moves received sync packages into the database and then runs the follow-up work that the sync
 * result calls for. A header stat of 23 selects a lighter path that extracts one package by id and
 * only clears historical data afterwards. Any other stat extracts all stored packages and deletes
 * them. A successful result then refreshes cached toggles and locale, cleans up data and restarts
 * background, foreground and GPS services. The static extracting flag is true for the length of
 * startExtraction and is exposed through thereIsNoDataExtraction. The extraction runs inside one
 * database transaction, and a failure marks the result and returns to the start screen.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncPackage;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.sync.extraction.ExtractionListener;
import com.cyvavik.umovandroid.sync.extraction.ExtractionManager;
import com.cyvavik.umovandroid.sync.historical.HistoricalManager;
import com.cyvavik.umovandroid.util.UMovMeLocale;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import rootdetection.RootDetector;

import java.util.Collections;

/**
 * Extracts the received sync packages into the database.
 */
public class ExtractionService extends Service {	
	/**
	 * Static, so every instance and any caller of thereIsNoDataExtraction see the same value.
	 */
	private static boolean extracting = false;	
	/**
	 * These initializers run after super(ctx) has returned, which is what lets them call
	 * getContext().
	 */
	private final SystemParametersService systemParametersService = new SystemParametersService(getContext());
	/**
	 * Read once at construction; setIncompletedExtraction changes and persists this same object.
	 */
	private final SystemParameters systemParameters = systemParametersService.getSystemParameters();
	private final SyncPackageService syncPackageService = new SyncPackageService(getContext());
	private final TaskService taskService = new TaskService(getContext());
	private final FeatureToggleService featureToggleService = new FeatureToggleService(getContext());
	private final ActivityTaskService activityTaskService = new ActivityTaskService(getContext());
	private final DowntimeService downtimeService = new DowntimeService(getContext());

	public ExtractionService(Context ctx){
        super(ctx);
    }
	
	private void changeActivityTaskConfirmClosure(){
		activityTaskService.changeActivityTaskConfirmClosure();
	}
	
	private void checkDataIntegrityAfterSync(SyncHeader syncHeader){
		// Stat 23 skips the integrity check.
		if(syncHeader.getStat() != 23){
			DataService dataService = new DataService(getContext());
			dataService.checkDataIntegrityAfterSync();
		}
	}
	
	private void clearHistoricalData(HistoricalManager historicalManager){
		if(historicalManager != null){
			historicalManager.clearHistoricalData();
		}
	}
	
	private boolean isExtractionFromOnlySendBackgroundDataRequest(SyncHeader syncHeader){		
		return syncHeader.getStat() == 23;
	}

	private boolean mustAppGoOutWhenHasRootAccess(){
		// Root detection only runs when the lock-with-root parameter is on; otherwise the result
		// is false.
		if(systemParameters.isEnableLockWithRoot()){
			return new RootDetector(getContext()).isRooted();
		}

		return false;
	}
	
	public static void setExtracting(boolean extractingValue){
		extracting = extractingValue;		
	}
	
	private void setIncompletedExtraction(boolean value){
		systemParameters.setIncompleteExtraction(value);
		systemParametersService.update(systemParameters);
	}
	
	public static boolean thereIsNoDataExtraction(){
		return !extracting;
	}

	public void deleteAlreadyFinalizedTasks(SyncHeader syncHeader){
		if(syncHeader.getStat() != 23){
			taskService.deleteAlreadyFinalizedTasks();
		}
	}
	
	public void deleteWorkingJourneySchedule(){
		AgentService agentService = new AgentService(getContext());
		
		// An agent with schedule id 0 has every stored schedule deleted.
		if(agentService.getCurrentAgent().getWorkingJourneyScheduleId() == 0){
			WorkingJourneyScheduleService workingJourneyScheduleService = new WorkingJourneyScheduleService(getContext());
			workingJourneyScheduleService.deleteAll();
		}
	}
	
	/**
	 * Extracts one given package; it sets no extracting flag and opens no transaction of its own.
	 */
	public void extractSinglePackage(SyncPackage sp, SyncHeader syncHeader, SyncResult result){
		boolean onlySendBackgroundDataRequest = isExtractionFromOnlySendBackgroundDataRequest(syncHeader);
		ExtractionManager extractionManager = new ExtractionManager(getContext(), onlySendBackgroundDataRequest);
		extractionManager.extractPackagesData(Collections.singletonList(sp), result, false, null);
	}
	
	public boolean invalidLoginFromInsideApplication(SyncHeader syncHeader, SyncResult result){		
		// A stat of 0 resets the result's invalid-login flag and returns false; any other stat
		// returns the flag as it stands.
		if(syncHeader.getStat() == 0){
			result.setInvalidLoginFromInsideApplication(false);
			
			return false;			
		}
		else{
			return result.isInvalidLoginFromInsideApplication();
		}
	}
		
	public void startExtraction(HistoricalManager historicalManager, SyncHeader syncHeader, SyncResult result, ExtractionListener listener, String idPackage, ProcessingDialog processingDialog){
        ClearDataService clearDataService = getServiceProvider().getService(ClearDataService.class);
		setExtracting(true);
		// Persisted before the transaction begins, while the reset to false at the end of the try
		// happens inside it.
		setIncompletedExtraction(true);
		DataBaseManager dbManager = DataBaseManager.getInstance(getContext());
		dbManager.beginDatabaseTransaction();
		boolean onlySendBackgroundDataRequest = isExtractionFromOnlySendBackgroundDataRequest(syncHeader);

		try{
			ExtractionManager extractionManager = new ExtractionManager(getContext(), onlySendBackgroundDataRequest);
			if(onlySendBackgroundDataRequest){
				extractionManager.extractSinglePackage(idPackage, result);
			}
			else{
				extractionManager.extractData(syncPackageService, result, listener);
				// Only the full path empties the stored packages, after all of them have been
				// extracted.
				syncPackageService.deleteAll();
			}
			setIncompletedExtraction(false);
			
			if(result.isStatusOk()){
				if(onlySendBackgroundDataRequest){					
					clearHistoricalData(historicalManager);
				}
				else{
					// The device now holds the server's base: its version goes with the next syncs
					// and lets the next start log in offline.
					SyncCounterAndVerbasService.getInstance().setVerbas(result.getVerbas());
					// Cached toggles and locale are dropped so that later reads pick up the newly
					// extracted data.
					featureToggleService.releaseFeatureToggle();
					UMovMeLocale.releaseInstance();
					FieldService fieldService = new FieldService(getContext());
					fieldService.transformFieldsWithLinearDistanceFunctionInVisibleTTLinearDistanceFieldType();
					clearHistoricalData(historicalManager);
					
					if(extractionManager.isWithoutGeocoordinateCapturePolicyRecordsOnExtraction()){
						GeocoordinateCapturePolicyService geocoordinateCapturePolicyService = new GeocoordinateCapturePolicyService(getContext());
						geocoordinateCapturePolicyService.deleteAll();
					}
					
					deleteWorkingJourneySchedule();

					// Deleting finalized tasks also depends on the stat not being 23, which
					// deleteAlreadyFinalizedTasks checks again.
					if(!featureToggleService.getFeatureToggle().isDisableDeleteTasksAlreadyFinalized()){
						deleteAlreadyFinalizedTasks(syncHeader);
					}

					BackgroundSyncDataService backgroundSyncDataService = new BackgroundSyncDataService();
					backgroundSyncDataService.manageService();
					checkDataIntegrityAfterSync(syncHeader);
					changeActivityTaskConfirmClosure();

					UMovForegroundService foregroundService = new UMovForegroundService();
					foregroundService.manageEmptyForegroundService(getContext(), false);
					GpsTrackingProviderFactory.getInstance().manageGpsTrackingService(getContext());

					// On a rooted device with the lock enabled, the result is flagged as an
					// invalid login and the app returns to the login screen. The multimedia
					// download is then skipped.
					if(mustAppGoOutWhenHasRootAccess()){
						String message = getContext().getResources().getString(R.string.rootErrorMessage);

						result.setInvalidLoginFromInsideApplication(true);

						clearDataService.showMessageAndBackToLoginScreen(message, true);
					}
					else if(syncHeader.isFromForegroundSync()){
						new DownloadMultimediaSectionFieldsContentAfterSyncService(getContext()).downloadMultimediaSectionFieldsContent(processingDialog);
					}
				}
			}
			else if(invalidLoginFromInsideApplication(syncHeader, result) && syncHeader.getStat() != 21){
				clearDataService.showMessageAndBackToLoginScreen(getContext().getResources().getString(R.string.invalidLoginFromInsideApplication), false);
			}
			// Reached only when nothing above threw; an exception goes to the catch without
			// marking the transaction successful.
			dbManager.setTransactionSuccessful();
		}
		catch (Exception e) {
			e.printStackTrace();
			
			// Lets the caller tell an extraction failure apart from a server status that is not
			// OK.
			result.setExtractionError(true);
			
			clearDataService.showMessageAndBackToStartAfterExtractionError(e.getMessage(), syncHeader);
		}
		finally{
			// Runs on success and failure alike, so the extracting flag is never left true.
			dbManager.endDataBaseTransaction();		
			setExtracting(false);
		}
		
		// Downtime is reloaded after the transaction ends, and only on the full extraction path.
		if(!onlySendBackgroundDataRequest){
			downtimeService.loadDowntime();
		}
	}
}
