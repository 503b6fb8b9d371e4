/*
 * Prepares and shows one page of a section's fields as a linked action, or skips past that page
 * when nothing on it is visible. doAction checks location services and the permission disclosure,
 * then loads the section's fields, keeps those for the current page (a shuffled subset in quiz
 * mode), and waits for geo coordinates when expressions need them. It then builds components
 * filled with stored answers and runs the pre-field expressions. The result is an intent for the
 * fields screen, a Chrome custom tab for a lone URL field, or a follow-up action for the next,
 * previous, save or cancel step. State is shared through the TaskExecutionManager,
 * FieldsPagesManager and ExpressionsController singletons; saveStateForRestore snapshots the page,
 * components, field count and field ids that undoAction puts back.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.chromecustomtabs.TTChromeCustomTab;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMedia;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaCarousel;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaPDFNew;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaXMLNew;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.geoposition.SectionFieldsGeoPositionRequester;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.view.ActivityLocationAudioRecorderOrBackgroundSyncDisclosure;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ActionShowFields extends LinkedAction {

    /**
     * Values for flowMode. They choose which neighbouring page invalidateComponents clears and
     * which follow-up action skipCurrentPage chains when this page has nothing to show.
     */
    public static final byte MODE_GOING_FORWARD = 1;
    public static final byte MODE_GOING_BACK = 2;
    
    private final FieldHistoricalService fieldHistoricalService;
    private final int page;
    private final byte flowMode;
    /**
     * The four navigation flags are recomputed on every run: the page flags by
     * filterFieldsForCurrentPage and the item flags by checkNextAndPreviousItems. They are copied
     * into the fields screen intent.
     */
    private boolean hasNextPage;
    private boolean hasPreviousPage;
    private boolean hasNextItem;
    private boolean hasPreviousItem;
    private boolean mustBackToSectionsAndConference;
    /**
     * Set by initFieldsScreen when no component on the page must be shown; doAction then records
     * the page as skipped and chains the next action instead of showing a screen.
     */
    private boolean skipCurrentPage;
    private boolean thereAreVisibleComponents;
    private final boolean someScreenWasShowed;
    private boolean finishActivity;
    private final Section section;
    private final FeatureToggle featureToggle;
    /**
     * Snapshot taken by saveStateForRestore of the shared execution state that doAction
     * overwrites; undoAction writes these values back.
     */
    private List<TTComponent> backupOfPreviousComponents; 
    private int backupOfPreviousPage;
    private int backupCurrentFieldsCount;
    private long[] backupOfCurrentFieldsIds;
    
    private List<Field> allFields;
    private List<Field> currentPageFields;
    private List<TTComponent> components;

    private final SectionFieldsGeoPositionRequester sectionFieldsGeopositionRequester;
    private final GPSUtils gpsUtils;

    private final ValueExpressionService valueExpressionService;
    private final FieldService fieldService;
    private final MarshmallowOrHigherVersionDangerousPermissionsService marshmallowOrHigherVersionDangerousPermissionsService;
    /**
     * Both flags are set only when the page has exactly one component (see
     * verifyWebViewOrImageFullScreenMode) and travel to the fields screen as intent extras.
     */
    private boolean mustOpenMultimediaURLFieldAsStaticHtml;
    private boolean hasOnlyOneMultimediaURLFieldOpenInAppOnPage;
    /**
     * Holds the single component chosen by mustOpenMultimediaUrlOnChromeTab; openUrlOnChromeTab
     * reads its answer as the URL.
     */
    private TTComponent multimediaUrlToOpenOnChromeTab;

    /**
     * The second argument of super is passed as false. The two constraints are added before any
     * work is done, and every service is built once here and reused through the run.
     */
    public ActionShowFields(Activity activity, int page, byte flowMode, boolean someScreenWasShowed, Section section) {
        super(activity, false);
        addConstraint(new TaskAndActivityAvailabilityConstraint()); 
        addConstraint(new DowntimeConstraint(getActivity()));

        this.page = page;
        this.flowMode = flowMode;
        this.someScreenWasShowed = someScreenWasShowed;
        this.fieldHistoricalService = new FieldHistoricalService(getActivity());
        this.section = section;
        this.featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
        this.valueExpressionService = new ValueExpressionService(getActivity());
        this.sectionFieldsGeopositionRequester = new SectionFieldsGeoPositionRequester(getActivity(), TaskExecutionManager.getInstance());
        this.gpsUtils = new GPSUtils(getActivity());
        this.fieldService = new FieldService(getActivity());
        this.marshmallowOrHigherVersionDangerousPermissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity());
    }

    /**
     * Cancels the current item, then clears the execution left behind by removing that item's
     * field historicals for this section. Used when a lone URL field is opened in a Chrome tab
     * instead of on the fields screen.
     */
    private void cancelItem(){
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        ItemService itemService = new ItemService(getActivity());
    	itemService.cancelItem(taskExecutionManager.getCurrentItem(), taskExecutionManager, section);
    	
    	FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getActivity());
		fieldHistoricalService.clearExecutionAfterRemoveFieldHistorical(getActivity(), taskExecutionManager.getCurrentItem(), section, TaskExecutionManager.getInstance());    	
    }    

    /**
     * Counterpart of cancelItem for executions that do not use an item list.
     */
    private void cancelSection(){
    	SectionService sectionService = new SectionService(getActivity());
    	sectionService.cancelSection(section, TaskExecutionManager.getInstance());    
    }
    
    /**
     * Location is checked only when this section's fields capture geo coordinates. If location is
     * off, the service's message goes into the result and false makes doAction stop before any
     * field is loaded.
     */
    private boolean checkLocationServiceStatus() {
        if (marshmallowOrHigherVersionDangerousPermissionsService.sectionFieldsCapturesGeoCoordinates(TaskExecutionManager.getInstance().getCurrentActivityTask(), section)) {
            GeneralStatusMessageAndData isLocationEnabled = gpsUtils.isLocationEnabled();

            if (!isLocationEnabled.isOk()) {
                getResult().setMessage(isLocationEnabled.getMessage());
                return false;
            }
        }

        return true;
    }
    
    /**
     * With no item list, or only one item, neither flag is touched and both keep their earlier
     * values. Example: with 3 items and current index 0, hasPreviousItem is false (-1 >= 0 fails)
     * and hasNextItem is true (1 < 3).
     */
    private void checkNextAndPreviousItems(){
    	if (TaskExecutionManager.getInstance().getItems() != null && TaskExecutionManager.getInstance().getItems().size() > 1){
    		int currentItemIndex = TaskExecutionManager.getInstance().getCurrentItemIndex();
    		hasPreviousItem = (currentItemIndex-1 >= 0);
    		hasNextItem = (currentItemIndex+1 < TaskExecutionManager.getInstance().getItems().size());
    	}    		
    }
    
    /**
     * Runs over all components of the page. Multimedia components without content are hidden
     * before mustShow is asked, so an empty image or carousel does not count as visible. If even
     * one component must show, the fields screen is opened.
     */
    private void configureComponents(){
		LayoutInflater inflater = getActivity().getLayoutInflater();
        CustomThemeService customThemeService = new CustomThemeService(getActivity());
        
        for (TTComponent component : components){
            
        	component.setFeatureToggle(featureToggle);

            // In quick mode the base view is built here, ahead of the screen. A failure is only
            // logged, and the component stays in the list.
            if (featureToggle.isEnableQuickModeOfCreateViews()){
                try {

                    component.buildBaseView(getActivity(), inflater, customThemeService, false);

                } catch (Exception e) {                     
                    e.printStackTrace();
                }
            }
            
            component.setExpressionsController(ExpressionsController.getInstance(getActivity()));

            removeMultimediaComponentsWithoutValue(component);
            
            if (component.mustShow())
                thereAreVisibleComponents = true;
        }
    }
    
    /**
     * The item flags are refreshed just before the extras are written, so the screen sees the
     * current item position.
     */
    private Intent createActivityFieldsIntent(){
    	checkNextAndPreviousItems();

        Intent intent = new Intent(getActivity(), ActivityFields.class);
        // CLEAR_TOP with SINGLE_TOP reuses an ActivityFields instance that is already on the back
        // stack. Activities above it are finished and it receives the intent through onNewIntent,
        // so pages do not pile up as separate screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.hasNextPage", hasNextPage);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.hasPreviousPage", hasPreviousPage);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.hasNextItem", hasNextItem);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.hasPreviousItem", hasPreviousItem); 
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.currentPage", page);

        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.mustBackToSectionsAndConference", mustBackToSectionsAndConference);
        
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.hasOnlyOneMultimediaURLFieldOpenInAppOnPage", hasOnlyOneMultimediaURLFieldOpenInAppOnPage);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.mustOpenMultimediaURLFieldAsStaticHtml", mustOpenMultimediaURLFieldAsStaticHtml);

        return intent;
    }

    /**
     * Components are created only for the current page's fields, and the count and list are
     * published to the shared manager before stored answers are loaded into them. This method
     * always returns true.
     */
    private boolean createComponentsAndLoadAnswersToFields() {
        components = fieldService.createComponentsForFields(currentPageFields, FieldsPagesManager.getInstance());
        TaskExecutionManager.getInstance().setCurrentFieldsCount(currentPageFields.size());
        TaskExecutionManager.getInstance().setCurrentComponents(components);

        fieldHistoricalService.loadHistoricalsIntoComponents(components, TaskExecutionManager.getInstance());

        return true;
    }

    /**
     * The page's field ids are passed to the expressions controller before pre-field expressions
     * run, so those expressions know which fields are editable on this page. The flow value then
     * decides what happens. With 3, incomplete section, subgroup and item information is cleared,
     * the result is marked undo and a message is shown. With 2, a message is shown and the screen
     * is set up once it is dismissed. With 1, the screen is set up at once. Any other value does
     * nothing.
     */
    private void executeExpressions() {
        long[] currentFieldIdsArray = new long[currentPageFields.size()];
        for (int x=0 ; x< currentPageFields.size() ; x++) {
            currentFieldIdsArray[x] = currentPageFields.get(x).getId();
        }

        ExpressionsController.getInstance(getActivity()).setCurrentEditableFieldsIds(currentFieldIdsArray, TaskExecutionManager.getInstance());
        ExpressionsFlow pre = executeExpressionsWithOrWithoutTransaction();

        if (pre.getFlow() == 3) {
	        ExecutionStateService executionStateService = new ExecutionStateService(getActivity());
	        executionStateService.clearIncompleteSectionSubgroupAndItemInformation();
        	
            getResult().setUndo(true);
            // The dismiss behaviour gets 1 when the expressions asked to clear the fields of the
            // last shown page, and 0 otherwise.
            getResult().setMessage(pre.getMessage(), new DialogDismissBehaviorOnActivityFields(getActivity(), pre.isClearFieldsOfLastShowedPage() ? 1 : 0, null, false), pre.isShowMessageAsToast());
        } else if (pre.getFlow() == 2) {
        	getResult().setMessage(new ActionMessage(null, pre.getMessage(), pre.isShowMessageAsToast() ? ActionMessageType.TOAST : ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {
			
				@Override
				public void onMessageDismissed(boolean userConfirmedMessage) {
					initFieldsScreen();
				}
			}));
        } else if (pre.getFlow() == 1) {
            initFieldsScreen();
        }
    }

    /**
     * Expressions run inside a database transaction unless the current activity task has a
     * linear-distance value expression.
     */
    private ExpressionsFlow executeExpressionsWithOrWithoutTransaction(){
        if (executeWithTransaction()){
            return executeExpressionsWithTransaction();
        }

        return executeExpressionsWithoutTransaction();
    }

    /**
     * The transaction is marked successful only if executePreFieldExpressions returns without
     * throwing. The finally block always ends the transaction, so a failure still closes it before
     * the exception propagates.
     */
    private ExpressionsFlow executeExpressionsWithTransaction() {
        ExpressionsFlow pre;

        try {
            DataBaseManager.getInstance(getActivity()).beginDatabaseTransaction();
            pre = ExpressionsController.getInstance(getActivity()).executePreFieldExpressions(TaskExecutionManager.getInstance());
            DataBaseManager.getInstance(getActivity()).setTransactionSuccessful();
        }finally {
            DataBaseManager.getInstance(getActivity()).endDataBaseTransaction();
        }

        return pre;
    }

    private ExpressionsFlow executeExpressionsWithoutTransaction() {
        return ExpressionsController.getInstance(getActivity()).executePreFieldExpressions(TaskExecutionManager.getInstance());
    }

    private boolean executeWithTransaction() {
        BaseEntity activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

        return !valueExpressionService.existsLinearDistanceValueExpression(activityTask.getId());
    }

    /**
     * Resets the output list and both page flags, then sorts each field of the section by its page
     * number against the current page. In quiz mode every remaining field goes onto the current
     * page, and neither page flag can become true.
     */
    private void filterFieldsForCurrentPage() {
		currentPageFields = new ArrayList<>();
    	hasNextPage = false;
    	hasPreviousPage = false;
		
		for (Field field : allFields){
			
			if ((section.isQuizMode()) || (field.getPage() == page)) {
				currentPageFields.add(field);
			} else if (field.getPage() > page) {
				hasNextPage = true;
			} else if (field.getPage() < page && someScreenWasShowed) {
                boolean existsPreviousVisiblePage = false;
                Set<Integer> skippedPages = FieldsPagesManager.getInstance().getSkippedPages();
                for (int currentPageSearching = 1; currentPageSearching <= page-1; currentPageSearching++){
                    if (!skippedPages.contains(currentPageSearching)){
                        existsPreviousVisiblePage = true;
                    }
                }
				hasPreviousPage = existsPreviousVisiblePage;
			}
		}
	}
    
    /**
     * Returns the component of the first current-page field with the given structural function,
     * matched by field id, or null when no field or component matches.
     */
    private TTComponent getComponentByStructuralFunction(FieldStructuralFunctionsType functionType){
    	for (Field field : currentPageFields){
    		if (field.getStructuralFunction() == functionType){
    			for (TTComponent component : components){
    				if (field.getId() == component.getField().getId()){
    					return component;
    				}        				
    			}
    		}
    	}
    	
    	return null;
    }    
    
    private boolean getHasNextPage() {
    	return hasNextPage;
    }
    
    /**
     * Profile login and password fields are hidden for every agent whose login type is not
     * VISITOR. Only fields of the current page are changed, so this must run after
     * filterFieldsForCurrentPage.
     */
    private void hideProfileFieldsForNotVisitorAgent(){
        if (new AgentService(getActivity()).getCurrentAgent().getLoginType() != LoginType.VISITOR){
            for (Field field : currentPageFields){
            	if (field.getStructuralFunction() == FieldStructuralFunctionsType.PROFILE_LOGIN_STRUCTURAL_FUNCTION){
            		field.setVisible(false);
            	}
            	if (field.getStructuralFunction() == FieldStructuralFunctionsType.PROFILE_PASSWORD_STRUCTURAL_FUNCTION){
            		field.setVisible(false);
            	}
            }
        }    	
    }
    
    /**
     * Chooses between showing the screen and marking the page to be skipped. For flow 2 this runs
     * from the message callback instead of directly inside executeExpressions.
     */
    private void initFieldsScreen(){
        configureComponents();

        if (thereAreVisibleComponents) {
            verifyWebViewOrImageFullScreenMode();

            showFieldsScreen();
        } else {
            skipCurrentPage = true;
        }
    }
    
    /**
     * Clears the components of the page being left. Example: going forward to page 3 invalidates
     * page 2, and going back to page 3 invalidates page 4.
     */
    private void invalidateComponents(){
    	if (getFlowMode() == MODE_GOING_FORWARD){
    		TaskExecutionManager.getInstance().invalidateComponents(page-1);
    	} else {
    		TaskExecutionManager.getInstance().invalidateComponents(page+1);
    	}    	
    }    
    
    /**
     * For quiz sections, invisible or uneditable fields are removed before the random pick, so the
     * quiz count is filled only with fields that can be answered.
     */
    private void loadFields()  {
		allFields = fieldService.filterFieldsOfSection(TaskExecutionManager.getInstance().getCurrentActivityFields(), section);

        if (section.isQuizMode()) {
            removeInvisibleAndUneditableFieldsForQuizSection(allFields);
            loadRandomFields(allFields, section.getNumberFieldsQuiz());
        }
    }

    /**
     * Clears coordinates from any earlier capture. A new capture is requested only when the page's
     * expressions need coordinates and the requester accepts the request.
     */
    private void loadGeoCoordinatesForSectionFieldsAndLockThreadUntilCaptureEnds() {
        sectionFieldsGeopositionRequester.clearCurrentSectionFieldsGeoCoordinates();

        if ((thereAreFieldOperandsThatRequireGeoCoordinates()) && (sectionFieldsGeopositionRequester.requestGeoPosition(getProcessingDialog()))){

            // Blocks until the capture ends or the timeout expires
            synchronized (sectionFieldsGeopositionRequester) {
                try {
                    // wait releases the requester's monitor while this thread sleeps. An interrupt
                    // is only logged, and the flow then goes on with whatever coordinates were
                    // captured. By Java rules, a timeout of 0 would wait with no time limit.
                    sectionFieldsGeopositionRequester.wait(gpsUtils.getWaitGeoCoordinatesCaptureTimeOut());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies only when the working journey toggle is on and the current task finishes a rest. The
     * three stored start-rest values are copied into the page components with the matching
     * structural functions.
     */
    private void loadStartRestFieldsOnFinishRestTimeWorkIntervals(){
    	if (featureToggle.isEnableWorkingJourney()){
            
            if (TaskExecutionManager.getInstance().getCurrentActivityTask().isWorkingJourneyFinishRest()){
            	AppRuntime appRuntime = new AppRuntime(getActivity());
            	String timeWorkIntervalsStartRestTime = appRuntime.getStartRestTimeWorkIntervalsInitialHour();
            	String timeWorkIntervalsRestDescription = appRuntime.getStartRestTimeWorkIntervalsDescription();
            	String timeWorkIntervalsMaxRestTime = appRuntime.getStartRestTimeWorkIntervalsMaxRestTime();
            	
            	setExpressionValueOnComponentsFromTimeWorkIntervalsFinishRest(timeWorkIntervalsStartRestTime, FieldStructuralFunctionsType.TIME_INTERVALS_START_REST_TIME);
            	setExpressionValueOnComponentsFromTimeWorkIntervalsFinishRest(timeWorkIntervalsRestDescription, FieldStructuralFunctionsType.TIME_INTERVALS_REST_DESCRIPTION);
            	setExpressionValueOnComponentsFromTimeWorkIntervalsFinishRest(timeWorkIntervalsMaxRestTime, FieldStructuralFunctionsType.TIME_INTERVALS_MAX_REST_TIME);
            }
        }    	
    }
    
    /**
     * Requires a single-page section whose only component is a full-screen URL field, with the
     * toggle on. Reading element 0 relies on verifyWebViewOrImageFullScreenMode having reduced the
     * current components to that one component.
     */
    private boolean mustOpenMultimediaUrlOnChromeTab(){
    	if (!hasPreviousPage && !hasNextPage && hasOnlyOneMultimediaURLFieldOpenInAppOnPage && featureToggle.isEnableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection()){
    		TTComponent component = (TTComponent) TaskExecutionManager.getInstance().getCurrentComponents().get(0);
    		
    		if (component.isMultimediaURL()){
    			multimediaUrlToOpenOnChromeTab = component;
    			
    			return true;
    		}    		
    	}
    	
		return false;
    }
    
	/**
	 * The disclosure is only considered on page 1, so later pages of the same section never show
	 * it.
	 */
	private boolean mustShowLocationPermissionDisclosure() {
		if (page == 1) {
			return marshmallowOrHigherVersionDangerousPermissionsService.mustShowLocationPermissionDisclosureOnShowFields(
					TaskExecutionManager.getInstance().getCurrentActivityTask(), section);
		}

		return false;
	}
    
    /**
     * The tab is created and initialized on the calling thread, but run is posted to the UI thread
     * because it launches UI.
     */
    private void openUrlOnChromeTab(){
    	final TTChromeCustomTab chromeTab = new TTChromeCustomTab(getActivity(), multimediaUrlToOpenOnChromeTab.getAnswer());
    	chromeTab.initialize();
    	
		getActivity().runOnUiThread(new Runnable() {
		 
			@Override
			public void run() {
				chromeTab.run();
			}
		});    		
    }
    
    /**
     * Removes entries in place. Decrementing x after a removal makes the loop revisit the index
     * that now holds the next field, so two adjacent invalid fields are both removed.
     */
    private void removeInvisibleAndUneditableFieldsForQuizSection(List<Field> allFieldsOfSection) {
        for (int x=0 ; x< allFieldsOfSection.size() ; x++) {
            Field field = allFieldsOfSection.get(x);
            if ((!field.isVisible()) || (!field.isEditable())) {
                allFieldsOfSection.remove(x);
                x--;
            }
        }
    }
    
    /**
     * PDF and XML multimedia components are left as they are. Other multimedia and carousel
     * components are hidden when they lack valid content.
     */
    private void removeMultimediaComponentsWithoutValue(TTComponent component){
    	
    	if ((!(component instanceof TTMultiMediaPDFNew) && !(component instanceof TTMultiMediaXMLNew))){
	    	if ((component instanceof TTMultiMedia) || (component instanceof TTMultiMediaCarousel)){
	    		if (!component.hasValidContent()){
	    			component.setVisible(false);
	    		}    		
	    	}
       }

    }
    
    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing stored value leaves the component
     * unchanged. A failure while setting the value is only logged.
     */
    private void setExpressionValueOnComponentsFromTimeWorkIntervalsFinishRest(String value, FieldStructuralFunctionsType fieldStructuralFunctionToSetExpressionValue){
		if (!TextUtils.isEmpty(value)){
			TTComponent componentToSetExpressionValue = getComponentByStructuralFunction(fieldStructuralFunctionToSetExpressionValue);
			
			if (componentToSetExpressionValue != null){
				ExpressionValue expressionValue = new ExpressionValue(value);
				
				try {
					componentToSetExpressionValue.setExpressionValue(expressionValue);
				} catch (Exception e){
					e.printStackTrace();
				}
				
			}    			
		}    		
    }    
    
    /**
     * When the lone URL opens in a Chrome tab, no fields screen intent is produced and the current
     * item, or the section when there is no item list, is cancelled. Otherwise the time of this
     * page's display is recorded and the screen intent is set as the result.
     */
    private void showFieldsScreen() {
    	if (mustOpenMultimediaUrlOnChromeTab()){
    		openUrlOnChromeTab();
    		
    		if (TaskExecutionManager.getInstance().isUsingItemList()){
    			cancelItem();
    		} else {
    			cancelSection();
    		}
    	} else {
            TaskExecutionManager.getInstance().setDateTimeLastSectionFieldsPageScreenExhibition(new Date().getTime());

            // Under this toggle, the processing dialog is handed to the shared manager so the
            // fields screen can dismiss it.
            if (featureToggle.isEnableForceDismissDialogFromActionShowFieldsOnFieldsScreen()){
                TaskExecutionManager.getInstance().setActionShowFieldsDialog(getProcessingDialog());
            }

            getResult().setIntent(createActivityFieldsIntent());
    	}
    }

	private void showLocationPermissionDisclosureScreen() {
		Intent disclosureScreenIntent = new Intent(getActivity(),
				ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.class);
		// The disclosure screen is started with mode 4 instead of the fields screen.
		disclosureScreenIntent.putExtra("mode", 4);

		getResult().setIntent(disclosureScreenIntent);
	}

    /**
     * Going forward, it chains to the next page if there is one. Without a next page, a
     * consultation section cancels the item (with 0) and any other section saves. Going back, it
     * returns to the previous page only if a screen was already shown; with a previous page but no
     * screen shown, no next action is set. Without a previous page, the item is cancelled, and
     * consultation sections use the overload that takes 0.
     */
    private void skipCurrentPage(){
        if (flowMode == MODE_GOING_FORWARD){
            if (getHasNextPage()) {
                ActionActivityFieldsNextPage action = new ActionActivityFieldsNextPage(getActivity(), page, someScreenWasShowed);
                action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
                getResult().setNextAction(action);
            } else {
                if (section.isConsultationSection()) {
                    ActionCancelItem action = new ActionCancelItem(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), 0, this.section);
                    action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
                    getResult().setNextAction(action);
                } else {
                    ActionActivityFieldsSave action = new ActionActivityFieldsSave(getActivity(), page, someScreenWasShowed);
                    action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
                    getResult().setNextAction(action);
                }
            }
        } else if (flowMode == MODE_GOING_BACK){
            if (hasPreviousPage) {
                if (someScreenWasShowed) {
                    ActionActivityFieldsBackToPreviousPage action = new ActionActivityFieldsBackToPreviousPage(getActivity(), page);
                    getResult().setNextAction(action);
                }
            } else {
                ActionCancelItem action;
                if (section.isConsultationSection()) {
                    action = new ActionCancelItem(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), 0, this.section);
                } else {
                    action = new ActionCancelItem(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), this.section);
                }
                action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
                getResult().setNextAction(action);
            }
        }

    }

    /**
     * Gathers the current page's field ids so the service can tell whether any of their expression
     * operands need coordinates.
     */
    private boolean thereAreFieldOperandsThatRequireGeoCoordinates() {
        List<Long> currentFieldIdsArray = new ArrayList<>(currentPageFields.size());

        for (Field field : currentPageFields) {
            currentFieldIdsArray.add(field.getId());
        }

        return valueExpressionService.thereAreFieldOperandsThatRequireGeocoordinates(currentFieldIdsArray);
    }

    /**
     * Applies only to a page with exactly one component. The Chrome-tab flag copies its
     * full-screen setting, and the static-HTML flag is set when its field subtype equals "H" in
     * any case. An image is switched to full-screen mode, and the shared component list is
     * replaced by a one-element list holding that component.
     */
    private void verifyWebViewOrImageFullScreenMode() {
        if ((components != null) && (components.size() == 1)) {
        	TTComponent component = components.get(0);
        	
            hasOnlyOneMultimediaURLFieldOpenInAppOnPage = component.isFieldFullScreen();
            mustOpenMultimediaURLFieldAsStaticHtml = component.getField().getSubType().equalsIgnoreCase("H");

            if (component.isMultimediaImage()) {
                component.setFieldFullScreenMode(true);
            }

            TaskExecutionManager.getInstance().setCurrentComponents(Arrays.asList(component));
        }
    }

    @Override
    public void doAction() {
        // A disabled location service stops the action with only the message set by
        // checkLocationServiceStatus.
        if (!checkLocationServiceStatus())
            return;

        if (mustShowLocationPermissionDisclosure()){
            showLocationPermissionDisclosureScreen();
        } else {
            // finishActivity is passed on whenever the disclosure screen is not shown, including
            // when the automatic time settings message is chained instead of the fields.
            getResult().setFinishActivity(finishActivity);

            if (new PhoneParametersService(getActivity()).mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings()){
                getResult().setNextAction(new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(getActivity()));
            }else {
                // Order matters here. The page is published and the leaving page invalidated
                // before fields are loaded and filtered, and profile fields are hidden before
                // coordinates are captured and components created, so components reflect
                // visibility. Coordinates must exist before the mock-location check and the
                // expressions that use them.
                TaskExecutionManager.getInstance().setCurrentPage(page);

                invalidateComponents();
                TaskExecutionManager.getInstance().clearCurrentFieldsCountAndComponents();
                loadFields();
                filterFieldsForCurrentPage();
                hideProfileFieldsForNotVisitorAgent();
                loadGeoCoordinatesForSectionFieldsAndLockThreadUntilCaptureEnds();

                // Mock coordinates block the page: a message is shown and the result is marked
                // undo, so undoAction restores the earlier page state.
                if (gpsUtils.isUsingMockLocation(sectionFieldsGeopositionRequester.getTaskExecutionManager().getSectionFieldsGeoCoordinates())) {
                    getResult().setMessage(getActivity().getString(R.string.onCaptureMockLocation));
                    getResult().setUndo(true);
                } else {
                    if (createComponentsAndLoadAnswersToFields()) {
                        loadStartRestFieldsOnFinishRestTimeWorkIntervals();
                        executeExpressions();
                    } else {
                        getResult().setUndo(true);
                    }

                    // Skipped pages are remembered so that filterFieldsForCurrentPage on later
                    // pages can ignore them when deciding whether a previous page exists.
                    if (skipCurrentPage) {
                        FieldsPagesManager.getInstance().addSkippedPage(page);
                        skipCurrentPage();
                    } else {
                        FieldsPagesManager.getInstance().removeSkippedPage(page);
                        FieldsPagesManager.getInstance().setLastVisiblePage(page);
                    }
                }
            }
    	}
    }

    public List<Field> getAllFields() {
        return this.allFields;
    }

    public byte getFlowMode() {
        return flowMode;
    }

    public int getPage() {
        return page;
    }

    /**
     * Shuffles the given list in place, then keeps fields from the front until numberFieldsQuiz
     * are taken or the list runs out. Invisible or uneditable fields are passed over. Example: 10
     * fields and a quiz count of 3 keep the first 3 valid fields of the shuffled order. When the
     * count is at least the list size, the whole shuffled list is used.
     */
    protected void loadRandomFields(List<Field> allFieldfOfSection, Integer numberFieldsQuiz) {
        Collections.shuffle(allFieldfOfSection);

        if (numberFieldsQuiz < allFieldfOfSection.size()) {
            this.allFields = new ArrayList<>();
            for (int index = 0 ; this.allFields.size() < numberFieldsQuiz ; index++) {
                if (index >= allFieldfOfSection.size()) {
                    break;
                }

                Field field = allFieldfOfSection.get(index);
                if (!field.isVisible() || !field.isEditable()) {
                    continue;
                }

                this.allFields.add(field);
            }
        } else {
            this.allFields = allFieldfOfSection;
        }
    }

    /**
     * Must run before doAction, since doAction overwrites the current page, components, field
     * count and editable field ids in the shared singletons.
     */
    @Override
    public void saveStateForRestore() {
        backupOfPreviousPage = TaskExecutionManager.getInstance().getCurrentPage();
        backupOfPreviousComponents = TaskExecutionManager.getInstance().getCurrentComponents();
        backupCurrentFieldsCount = TaskExecutionManager.getInstance().getCurrentFieldsCount();
        backupOfCurrentFieldsIds = ExpressionsController.getInstance(getActivity()).getCurrentFieldsIds();
    }

    public void setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }

    public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
        this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
    }

    /**
     * Restores the snapshot from saveStateForRestore, including the editable field ids that
     * executeExpressions replaced, so expressions again see the previous page's fields.
     */
    @Override
    public void undoAction() {
        TaskExecutionManager.getInstance().setCurrentComponents(backupOfPreviousComponents);
        TaskExecutionManager.getInstance().setCurrentFieldsCount(backupCurrentFieldsCount);
        TaskExecutionManager.getInstance().setCurrentPage(backupOfPreviousPage);

        ExpressionsController.getInstance(getActivity()).setCurrentEditableFieldsIds(backupOfCurrentFieldsIds, TaskExecutionManager.getInstance());
    }
}
