/*
 * Cancels an item of a section, deciding from a mode whether to ask for confirmation and whether
 * to delete its saved data, then chooses the next screen from the type of the hosting activity.
 * doAction first refuses with a message when the activity task is blocked or a predecessor section
 * is completed; otherwise checkMode turns the mode into the askConfirmation, deleteData and
 * deleteMessageType flags. cancelItem runs either directly or from onMessageDismissed after a yes;
 * it deletes or only clears the item's data, runs the caller's optional runnable, and then
 * executeSuccessfulFlowAfterCancel picks the follow-up action. The setters take effect only if
 * called before the action runs.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.view.ActivityLocationAudioRecorderOrBackgroundSyncDisclosure;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;
import com.cyvavik.umovandroid.view.ActivityTaskNew;
import com.cyvavik.umovandroid.view.larepublica.ActivityCheckData;
import com.cyvavik.umovandroid.view.lib.BackFromFieldsScreenBehavior;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

import java.util.List;

public class ActionCancelItem extends LinkedAction implements ActionMessage.ActionMessageCallback {
	
	//region Constants
	public static final int MODE_DELETE_DATA = 0;
	public static final int MODE_DONT_DELETE_DATA = 1;
	public static final int MODE_ASK_AND_DELETE_DATA = 2;
	public static final int MODE_ASK_AND_DONT_DELETE_DATA = 3;
	public static final int MODE_ASK_AND_DELETE_IF_NEEDED = 4;
	//endregion
	
	//region Internal fields
	private final Item item;
	private final int mode;
	private final Section section;
	private final SectionService sectionService;
	/**
	 * When true, executeSuccessfulFlowAfterCancel returns to the sections list before any
	 * activity-type check.
	 */
	protected boolean mustBackToSectionsAndConference;
	private List<TTComponent> mediaComponents;
	private boolean askConfirmation;
	private boolean deleteData;
	/**
	 * True selects the confirmDelete text, false the confirmExitWithoutSave text; only the
	 * auto-detect mode can set it to false.
	 */
	private boolean deleteMessageType;
	/**
	 * Extra text shown above the confirmation message; only the auto-detect mode fills it.
	 */
	private String additionalCustomMessage;
	private ItemsFragment itemsFragment;
	private Runnable runnableToRemoveItemAndRefreshAdapter;
	private boolean isBlockedActivityTask;
	protected FeatureToggle featureToggle;
	//endregion
	
	//region Constructors
	public ActionCancelItem(boolean isBlockedActivityTask, Activity activity, Item item, Section section ){
        // The mode still defaults to ask and delete, but doAction shows the blocked message before
        // the mode is ever resolved.
        this( activity, item, MODE_ASK_AND_DELETE_DATA, section );
        this.isBlockedActivityTask = isBlockedActivityTask;
    }

	public ActionCancelItem(Activity activity, Item item , Section section ){
        this( activity, item, MODE_ASK_AND_DELETE_DATA, section );
    }

	public ActionCancelItem(Activity activity, Item item, int mode, Section section ){
		super( activity, true );
		addConstraint( new TaskAndActivityAvailabilityConstraint() );
        addConstraint( new DowntimeConstraint( getActivity() ) );
		this.deleteMessageType = true;
		this.isBlockedActivityTask = false;
		this.item = item;
		this.mode = mode;
		this.section = section;
        this.sectionService = new SectionService( getActivity() );
        // Loaded once at construction and exposed to subclasses through the protected field.
        this.featureToggle = new FeatureToggleService( getActivity() ).getFeatureToggle();
	}
	//endregion
	
	//region Override methods
	@Override
	public void doAction() {
		if( isBlockedActivityTask ) {
            getResult().setMessage( new ActionMessage(null, getActivity().getResources().getString(R.string.messageActivityTaskBlocked)) );
        }else if ( this.sectionService.hasCompletedPredecessorSection( section ) ){
        	//If the dependent section is COMPLETED, this section can't be cancelled
            getResult().setMessage( this.sectionService.getMessageForCompletedDependentSection( section ));
        }else {
            checkMode();
            // When the activity task does not show a cancel message on exit, even the asking modes
            // cancel at once, still honouring deleteData.
            if( TaskExecutionManager.getInstance().getCurrentActivityTask().isShowCancelMessageOnExit() ){
                if( askConfirmation ){
                    if(deleteMessageType){
                        getResult().setMessage( new ActionMessage( null ,
                                getFullMessage(getActivity().getResources().getString( R.string.confirmDelete ) ),
                                ActionMessageType.CONFIRMATION ,
                                this ) );
                    }else{
                        getResult().setMessage( new ActionMessage( null ,
                                getFullMessage( getActivity().getResources().getString( R.string.confirmExitWithoutSave ) ),
                                ActionMessageType.CONFIRMATION ,
                                this ) );
                    }
                }else{
                    cancelItem();
                }
            }else{
                cancelItem();
            }
        }
	}
	
	@Override
	public void saveStateForRestore() {
	}
	
	@Override
	public void undoAction() {
		
	}
	
	@Override
	public void onMessageDismissed(boolean yes) {
		if( yes ){
			cancelItem();
		}
	}
	//endregion
	
	//region Public methods
	/**
	 * This method is used to indicate the component that have
	 * media files related to the item.
	 */
	public void setMediaComponents( List<TTComponent> mediaComponents ){
		this.mediaComponents = mediaComponents;
	}
	
	public int getMode(){
		return this.mode;
	}
	
	public void setItemsFragment(ItemsFragment itemsFragment) {
		this.itemsFragment = itemsFragment;
	}

	/**
	 * Indicate if the next action will be come back to {@link com.cyvavik.umovandroid.view.ActivitySectionsAndConference} activity.
	 */
	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	public void setRunnableToRemoveItemAndRefreshAdapter(Runnable runnableToRemoveItemAndRefreshAdapter) {
		this.runnableToRemoveItemAndRefreshAdapter = runnableToRemoveItemAndRefreshAdapter;
	}
	//endregion
	
	//region Private methods
	private void checkMode(){
		// An unknown mode leaves both flags false, so the item is cancelled without a prompt and
		// without deleting data.
		switch( mode ){
		case MODE_DELETE_DATA:
			askConfirmation = false;
			deleteData = true;
			break;
		case MODE_DONT_DELETE_DATA:
			askConfirmation = false;
			deleteData = false;
			break;
		case MODE_ASK_AND_DELETE_DATA:
			askConfirmation = true;
			deleteData = true;
			break;
		case MODE_ASK_AND_DONT_DELETE_DATA:
			askConfirmation = true;
			deleteData = false;
			break;
		case MODE_ASK_AND_DELETE_IF_NEEDED:
			autoDetectIfNeedToAskConfirmationAndDeleteData();
			break;
        default:
		}
	}
	
	private void autoDetectIfNeedToAskConfirmationAndDeleteData(){
		// Outside ActivityFields, or for a consultation section, both flags are forced true; on
		// the fields screen FieldsPagesManager decides, also supplying the message type and extra
		// text.
		if( ( ! (getActivity() instanceof ActivityFields) ) || isConsultationSection() ){
			deleteData = true;
			askConfirmation = true;
		}else{
            TaskExecutionManager tm = TaskExecutionManager.getInstance();
            BackFromFieldsScreenBehavior behavior = FieldsPagesManager.getInstance().checkBehaviorOnBackFromFieldsScreen( tm );
			this.deleteData = behavior.isMustDeleteData();
			this.askConfirmation = behavior.isMustAskConfirmation();
			this.deleteMessageType = behavior.isDeleteMessageType();
			this.additionalCustomMessage = behavior.getAdditionalCustomMessage();
		}
	}

    private boolean isConsultationSection(){
        return this.section.isConsultationSection();
    }

    private String getFullMessage(String originalMessage ){
        // With extra text "X" and message "M" the result is "X", a blank line, then "M"; a null or
        // empty extra text returns the message unchanged.
        return TextUtils.isEmpty( additionalCustomMessage ) ? originalMessage : "" + additionalCustomMessage + "\n\n" + originalMessage;
    }

	private void cancelItem(){
        //Indica que la validação deve ser refeita
        TaskExecutionManager.getInstance().invalidateComponents( TaskExecutionManager.getInstance().getCurrentPage() );
        // Task, historical and item group are taken up front for the group completion check in the
        // non-delete branch.
        ItemGroupService itemGroupService = new ItemGroupService( this.getActivity() );
        Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        ActivityHistorical currentActivityHistoric = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        ItemGroup currentItemGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();

		if( deleteData ){
			ItemService itemService = new ItemService( getActivity() );
			// Delete order: cancel the item, then remove media files of the components given
			// through setMediaComponents, then clear the section execution.
			itemService.cancelItem( this.item, TaskExecutionManager.getInstance(), this.section );
			
			MediaHistoricalService mediaHistoricalService =
					new MediaHistoricalService( getActivity() );
			mediaHistoricalService.deleteMediaFileWithoutFieldHistorical(
					this.mediaComponents,
					TaskExecutionManager.getInstance() );

            new FieldHistoricalService( getActivity() ).clearExecutionAfterRemoveFieldHistorical( getActivity(),
                    item,
                    section,
                    TaskExecutionManager.getInstance() );
		}else{
            //se não houver item salvo, só limpa a execução do item que esta sendo cancelado
			new FieldHistoricalService( getActivity() )
                    .clearExecutionAfterRemoveFieldHistorical( getActivity(),
                                                               item,
                                                               section,
                                                               TaskExecutionManager.getInstance() );

            //Valida o item grupo porque forçou ele a cheio e como a área de pesquisa já considerava que ele estava cheio no check de secao,
            //não executará um ciclo após esta action.
            itemGroupService.verifyItemGroupIsCompleted( currentTask, currentActivityHistoric, section, currentItemGroup, TaskExecutionManager.getInstance() );
        }
        // Runs in both branches, after the data change and before the next action is chosen.
        executeRunnableToRemoveItemAndRefreshAdapter();
		executeSuccessfulFlowAfterCancel();
	}

    private void executeRunnableToRemoveItemAndRefreshAdapter(){
        if( runnableToRemoveItemAndRefreshAdapter != null ){
            // Exceptions from the caller's runnable are printed and swallowed, so a failed list
            // refresh does not stop the follow-up navigation.
            try{
                runnableToRemoveItemAndRefreshAdapter.run();
            }catch( Exception e){
                e.printStackTrace();
            }
        }
    }

	/**
	 * The back-to-sections flag is checked first, then the activity type in this order; when
	 * nothing matches no next action is set and the current screen stays.
	 */
	protected void executeSuccessfulFlowAfterCancel(){
		this.removeSectionFieldValuesOnItemsList();
        if(mustBackToSectionsAndConference){
            this.executeActionShowSections();
        }else if( getActivity() instanceof ActivityFields || getActivity() instanceof ActivityLocationAudioRecorderOrBackgroundSyncDisclosure ){
            this.executeCancelItemMaterialDesignInterfaceFlowFromActivityFieldsMD();
        }else if(getActivity() instanceof ActivityItems){
            if(TaskExecutionManager.getInstance().isUsingItemList()){
                // With an item list the material design items flow continues with the fragment
                // from setItemsFragment; without one the fields screen is quit backward.
                getResult().setNextAction( new ActionExecuteMaterialDesignInterfaceFlowFromActivityItemsMD( getActivity(), this.itemsFragment) );
            }else{
                getResult().setNextAction( new ActionQuitFieldsScreen( getActivity(), ActionQuitFieldsScreen.Direction.DIRECTION_BACKWARD, false ) );
            }
        }else if(getActivity() instanceof ActivityTaskNew ){
            getResult().setNextAction( new ActionQuitFieldsScreen( getActivity(), ActionQuitFieldsScreen.Direction.DIRECTION_BACKWARD, false ) );
		}else if( getActivity() instanceof ActivityCheckData ){
			this.refreshActivityCheckData();
		}else if(getActivity() instanceof ActivitySectionsAndConference ){
			this.executeActionShowSections();
		}
		
	}

	private void refreshActivityCheckData(){
        // Finishes ActivityCheckData and reopens it with its own intent, so it shows the data
        // after the cancel.
        getResult().setFinishActivity( true );
        getResult().setIntent( getActivity().getIntent() );
	}

	private void executeCancelItemMaterialDesignInterfaceFlowFromActivityFieldsMD(){
        ActionQuitFieldsScreen actionForwardMaterialDesignInterfaceFlowActivityFieldsMD = new ActionQuitFieldsScreen( getActivity(), ActionQuitFieldsScreen.Direction.DIRECTION_BACKWARD, true );
        getResult().setNextAction( actionForwardMaterialDesignInterfaceFlowActivityFieldsMD );
	}
	
	private void executeActionShowSections(){
		ActionShowSections actionShowSections = new ActionShowSections( getActivity() );
		// Forces the list to be shown even when it has a single entry, instead of skipping
		// straight into it.
		actionShowSections.setShowSectionsListWithOnlyOneRegister(true);
		getResult().setNextAction( actionShowSections );
	}
    
    private void removeSectionFieldValuesOnItemsList(){
        // Drops pending section values for this item, and on the items screen its cached value
        // expression, so the list does not show values of the cancelled item.
        TaskExecutionManager.getInstance().removeSectionFieldValuesNotAppliedYetOnItemsList( this.item.getId());
        if( getActivity() instanceof ActivityItems ){
        	((ActivityItems) getActivity()).removeValueExpressionFromCache( this.item.getId() );
        }
    }
	//endregion
}
