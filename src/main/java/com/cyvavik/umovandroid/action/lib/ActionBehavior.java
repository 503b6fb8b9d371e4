package com.cyvavik.umovandroid.action.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.ActionResult;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.adapter.AlertDialogListAdapter;
import com.cyvavik.umovandroid.adapter.TTUniqueListAdapter;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.CleanerAccentsAndCedilla;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Subclasses implement run() and call the helpers below to decide what happens afterwards; the
 * activity passed in is later cast to TTActivityBase, so it must be one.
 */
public abstract class ActionBehavior extends LinkedAction implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Result code handed to the activity by finishActivity(); it stays RESULT_OK unless
	 * setActivityResult changes it.
	 */
	private int activityResult = Activity.RESULT_OK;
	
	/**
	 * The dialog's list view; doFilterListData, the clear button and hideSearchComponents all swap
	 * its adapter.
	 */
	private ListView listItems;
	/**
	 * Full unfiltered data for the unique-list mode; the click handler looks up indices here, not
	 * in the filtered adapter.
	 */
	private Vector<Object> uniqueListData;
	/**
	 * When true, indices reported for unique-list picks are shifted up by one.
	 */
	private boolean addSelectedItem;
	
	/**
	 * Root view of the inflated dialog layout; the search helpers look up their widgets in it, so
	 * it must be set by showListData first.
	 */
	private View layoutAlertDialogList;

	/**
	 * Kept here as well as on the result because setResult copies it onto every new ActionResult.
	 */
	private boolean activityMustBeFinishedAfterAction;

	public ActionBehavior(Activity activity, boolean changeToActivity) {
		super(activity, changeToActivity);
	}
	
	/**
	 * Passes the mode through the executer's async runner to its processing dialog.
	 */
	protected void changeProcessingDialogMode(byte mode){
		getActionExecuter().getSafetyAsyncExecution().getProcessingDialog().setMode(mode);
	}
	
	/**
	 * Executa a action diretamente na thread atual
	 */
	@Override
	public void doAction() {
		run();
	}

	/**
	 * Faz o backup do estado anterior aos dados gravados na ação, com o intuito
	 * de poder fazer o rollback caso necessário
	 */
	public void doBackupOfPreviousState() {

	}

	/**
	 * Empty hook that undoAction() calls; subclasses restore what doBackupOfPreviousState() saved.
	 */
	public void doRollback() {

	}

	/**
	 * Executa uma outra action após a action atual, limpando a stack de
	 * actions.
	 */
	public void executeNewAction(LinkedAction newAction) {
		// Replaces any earlier message or next action, then asks for the stack to be cleared,
		// unlike executeProxyAction.
		this.setResult(new ActionResult());
		this.getResult().setNextAction(newAction);
		this.getResult().setClearActionStack(true);
	}

	/**
	 * Executa uma outra action após a action atual, sem limpar a stack de
	 * actions.
	 */
	public void executeProxyAction(LinkedAction newAction) {
		// Same as executeNewAction but leaves the clear-stack flag unset.
		this.setResult(new ActionResult());
		this.getResult().setNextAction(newAction);
	}

	/**
	 * Execução da action
	 */
	public abstract void run();

	/**
	 * Delegates to the inherited execute().
	 */
	public void executeSafety() {
		this.execute();
	}

	public void finishActivity() {
		// Does nothing unless setActivityMustBeFinishedAfterAction(true) was called; the result
		// code is set before finish().
		if(activityMustBeFinishedAfterAction){
			getActivity().setResult(activityResult);
			getActivity().finish();			
		}
	}

	@Override
	public UMovApplication getUMovApplication() {
		// Throws ClassCastException if the activity is not a TTActivityBase.
		return ((TTActivityBase) getActivity()).getUMovApplication();
	}

	/**
	 * Empty hooks called from the confirmation callbacks after the result has been reset, so they
	 * may call any helper here to choose the next step.
	 */
	public void onConfirmMessageNo() {

	}

	public void onConfirmMessageYes() {

	}

	/**
	 * Empty hook that receives the item picked in the list dialog and its index, as worked out by
	 * the click listener in showListData.
	 */
	protected void onSelectItemAlertList(Object listItemSelected, int position) {
		
	}

	/**
	 * Solicita o rollback da action.
	 */
	public void rollbackAction() {
		// Marks the current result for undo; a result must already be set.
		getResult().setUndo(true);
	}

	@Override
	public void saveStateForRestore() {
		// The inherited save-state step runs this class's backup hook.
		doBackupOfPreviousState();
	}

	/**
	 * Seta um estado indicando se a activity deve sumir da tela após a ação do
	 * client ser executada
	 */
	public void setActivityMustBeFinishedAfterAction(
			boolean activityMustBeFinishedAfterAction) {
		
		// Writes the flag to the current result and also stores it, so results created later by
		// setResult get the same value.
		getResult().setFinishActivity(activityMustBeFinishedAfterAction);
		
		this.activityMustBeFinishedAfterAction = activityMustBeFinishedAfterAction;
	}

	public void setActivityResult(int activityResult){
		this.activityResult = activityResult;
	}
	
	@Override
	public void setResult(ActionResult result) {
		// Each new result inherits the finish flag, so the many helpers that build a fresh
		// ActionResult do not lose it.
		super.setResult(result);
		result.setFinishActivity(activityMustBeFinishedAfterAction);
	}

	protected void showAlertList(final List<?> items, final String title,
			boolean showIfHasOnlyOneRow, final boolean cancelable) {
		// A null list does nothing and an empty list returns at once. Two or more items, or one
		// item with showIfHasOnlyOneRow, open the dialog through the activity's handler. One item
		// without that flag is picked at index 0 with no dialog.
		if (items != null) {
			if (items.isEmpty()) {
				return;
			} else if (items.size() > 1 || showIfHasOnlyOneRow && items.size() == 1) {
				((TTActivityBase) getActivity()).getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						showListData(title, items, null, true, cancelable);
						
					}
				});
			}
			else{
				// Com um único item, ele é selecionado sem exibir a lista
				runAndCheckResult(new Runnable() {
					
					@Override
					public void run() {
						onSelectItemAlertList(items.get(0), 0);
					}
				});
			}
		}
	}

	public void showConfirmMessage(String message) {
		this.showConfirmMessage(message, false, false);
	}
	
	/**
	 * Builds and shows the themed list dialog. A non-null items list uses AlertDialogListAdapter;
	 * a null items list switches to unique-list mode over uniqueListData, with search only when
	 * addSelectedItem is true. Selection state is stored in fields, so a second call replaces it.
	 */
	@SuppressLint("InflateParams")
	protected void showListData(String title, final List<?> items, Vector<Object> uniqueListData, boolean addSelectedItem, final boolean modal) {
		this.uniqueListData = uniqueListData;
		this.addSelectedItem = addSelectedItem;
		
		CustomTheme theme = new CustomThemeService(getActivity()).getCustomTheme();
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(),R.style.customDialogTheme);	
		AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
		builder.setInverseBackgroundForced(true);
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// A null parent is passed because the view is handed to the dialog builder below, which
		// attaches it.
		layoutAlertDialogList = (View) inflater.inflate(R.layout.layout_alert_dialog_list_new, null);
		
		TextView dialogTitle = (TextView) layoutAlertDialogList.findViewById(R.id.layoutAlertDialogListTextViewTitle);
		// An empty or null title hides both the title and its separator.
		if(TextUtils.isEmpty(title)){
			dialogTitle.setVisibility(View.GONE);
			layoutAlertDialogList.findViewById(R.id.dialogListTitleSeparator).setVisibility(View.GONE);
		}
		else{
			dialogTitle.setTextColor(theme.getComponentsPrimaryColor());
			dialogTitle.setText(title);				
		}
		
		listItems = ((ListView) layoutAlertDialogList.findViewById(R.id.layoutAlertDialogList_listView_list));
		AlertDialogListAdapter adapter = null;
		if(items != null){
			adapter = new AlertDialogListAdapter(items, getActivity());
			listItems.setAdapter(adapter);
		}
		else{
			// The search icon is set up only in unique-list mode with addSelectedItem set.
			if(this.addSelectedItem){				
				configureSearch();
			}
			
			TTUniqueListAdapter uniqueAdapter = new TTUniqueListAdapter(uniqueListData, getActivity(), addSelectedItem);
			uniqueAdapter.setGravityDescriptionAtCenter(isGravityDescriptionAsCenterOnListOptions());
			listItems.setAdapter(uniqueAdapter);
		}
		
		builder.setView(layoutAlertDialogList);
		final Dialog dialog = builder.create();
		// The modal argument goes straight to setCancelable, so true lets the user dismiss the
		// dialog.
		dialog.setCancelable(modal);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only the plain-list adapter gets the dialog; the unique-list adapter never gets it.
		if(adapter != null)adapter.setDialog(dialog);
		
		listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
				// The dialog is dismissed before the selection hook runs.
				dialog.dismiss();
				
				// In plain mode the adapter position is used as is. In unique mode the index comes
				// from uniqueListData, so a filtered row still maps to its original slot. For
				// example, if a filter leaves only the item stored at index 4, it shows at row 0
				// but is reported as 4, or 5 with addSelectedItem. indexOf uses equals and returns
				// the first match, so duplicates report the first one.
				if(items != null){
					onSelectItemFor(ActionBehavior.this, parent.getAdapter().getItem(position), position);
				}
				else{
					Object uniqueListItem = parent.getAdapter().getItem(position);
					if(getAddSelectedItem(ActionBehavior.this)){
						onSelectItemFor(ActionBehavior.this, uniqueListItem, getUniqueListData(ActionBehavior.this).indexOf(uniqueListItem)+1);
					}else{
						onSelectItemFor(ActionBehavior.this, uniqueListItem, getUniqueListData(ActionBehavior.this).indexOf(uniqueListItem));
					}
				}
			}
		});
		
		dialog.show();
	}
	
	public void showMessage(String message) {
		// Each overload below first drops any earlier result, so a message replaces a pending next
		// action and vice versa.
		setResult(new ActionResult());
		getResult().setMessage(message);
	}
	
	@Override
	public void undoAction() {
		doRollback();
	}

	public void showConfirmMessage(String message, boolean close, boolean cancelable) {
		// The close and cancelable flags go to ActionMessage unchanged; the two-argument form
		// passes false for both.
		setResult(new ActionResult());

		ActionMessage msg = new ActionMessage(null, message, ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {

			@Override
			public void onMessageDismissed(boolean appliedAction) {
				// Cleared before the hook runs, so a hook that sets nothing leaves an empty
				// result.
				setResult(new ActionResult());

				if (appliedAction)
					onConfirmMessageYes();
				else
					onConfirmMessageNo();

			}
		}, close, cancelable);

		getResult().setMessage(msg);
	}

	public void showMessage(String message, boolean isToast) {


		setResult(new ActionResult());
		getResult().setMessage(new ActionMessage(null, message, isToast ? ActionMessageType.TOAST : ActionMessageType.SIMPLE, null));
	}

	/**
	 * Same confirmation flow, but with custom button labels and without the close and cancelable
	 * arguments.
	 */
	public void showConfirmMessage(String message, String yesLabel, String noLabel) {
		setResult(new ActionResult());

		ActionMessage msg = new ActionMessage(null, message, ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {

			@Override
			public void onMessageDismissed(boolean appliedAction) {
				setResult(new ActionResult());

				if (appliedAction)
					onConfirmMessageYes();
				else
					onConfirmMessageNo();

			}
		});

		msg.setCustomYesButton(yesLabel);
		msg.setCustomNoButton(noLabel);

		getResult().setMessage(msg);

	}

	/**
	 * A toast cannot wait for dismissal, so the next action is set at once and the stack is kept.
	 * Otherwise the message path runs nextAction on dismissal and clears the stack.
	 */
	public void showMessage(String message, boolean isToast, LinkedAction nextAction) {
		setResult(new ActionResult());
		if (isToast) {
			getResult().setMessage(new ActionMessage(null, message, ActionMessageType.TOAST, null));
			getResult().setNextAction(nextAction);
		} else {
			this.showMessage(message, nextAction);
		}

	}

	/**
	 * The next action is chosen only when the message is dismissed, in a fresh result that also
	 * clears the stack.
	 */
	public void showMessage(String message, final LinkedAction nextAction) {
		setResult(new ActionResult());
		getResult().setMessage(new ActionMessage(null, message, new ActionMessage.ActionMessageCallback() {

			@Override
			public void onMessageDismissed(boolean appliedAction) {
				setResult(new ActionResult());
				
				getResult().setNextAction(nextAction);
				getResult().setClearActionStack(true);
			}
		}));
	}

/**
	 * Mostra uma alerta
	 * 
	 * @param message
	 *            Messagem do alerta
	 * @param applyAction
	 *            Executado quando o alerta for fechado
	 * @param isToast
	 *            Se true o alerta é mostrado como toast
	 */
	public void showMessage(String message, final Runnable applyAction, boolean isToast) {

		// applyAction must not be null, because the callback calls it on every dismissal, whether
		// or not the action was applied.
		setResult(new ActionResult());

		
		getResult().setMessage(new ActionMessage(null, message, isToast ? ActionMessageType.TOAST : ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {

			@Override
			public void onMessageDismissed(boolean appliedAction) {
				setResult(new ActionResult());
				
				applyAction.run();
			}
		}));
	}

	
	/**
	 * Clearing the text also fires the text watchers, which restore the full list, and the
	 * keyboard is hidden.
	 */
	private void clearSearchFilter(EditText edSearch) {
		edSearch.setText("");
		InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(edSearch.getWindowToken(),0); 
	}

	/**
	 * The title's action button becomes the search toggle and starts in the "open search" state.
	 */
	private void configureOpenSearchIcon() {
		ImageButton actionButton = (ImageButton) layoutAlertDialogList.findViewById(R.id.dialogTitleAction);
		actionButton.setImageResource(R.drawable.icon_search_gray);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(getAddSearchFilterOnClick());
	}

	@SuppressLint("DefaultLocale") 
	private void doFilterListData(String newText) {
		
		
		// An empty query restores the full list. Otherwise each item's toString and the query are
		// passed through CleanerAccentsAndCedilla and lower-cased, then matched by substring. For
		// example, a query of "sao" matches an item whose cleaned text contains "sao". A new
		// adapter is built on every keystroke.
		if(!TextUtils.isEmpty(newText)){
			Vector<Object> matchedData = new Vector<Object>();
			for (Object dataItem : uniqueListData) {
				// Calls toString on each element, so null entries in uniqueListData would throw
				// here.
				String itemName = CleanerAccentsAndCedilla.getInstance().getCleanAndLowerCase(dataItem.toString());
				String searchFilter = CleanerAccentsAndCedilla.getInstance().getCleanAndLowerCase(newText.toLowerCase());
				if(itemName.toLowerCase().contains(searchFilter.toLowerCase())){
					matchedData.add(dataItem);
				}
			}
			listItems.setAdapter(new TTUniqueListAdapter(matchedData, getActivity(), addSelectedItem));
		}
		else{
			listItems.setAdapter(new TTUniqueListAdapter(uniqueListData, getActivity(), addSelectedItem));
		}
	}

	private void configureSearch() {
		configureOpenSearchIcon();
	}
	
	/**
	 * Each click swaps the toggle's listener, so the button alternates between opening and closing
	 * the search bar.
	 */
	private View.OnClickListener getAddSearchFilterOnClick(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSearchComponents();	
				v.setOnClickListener(getRemoveSearchFilterOnClick());	
			}
		};
	}

	/**
	 * Clears the field and resets the list to the full data set.
	 */
	private View.OnClickListener getClickOnClearButton(final EditText searchText) {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSearchFilter(searchText);
				listItems.setAdapter(new TTUniqueListAdapter(uniqueListData, getActivity(), addSelectedItem));
			}
		};
	}

	/**
	 * Closing the search hides the bar, clears the query and restores the full list, then reverts
	 * the button to "open".
	 */
	private View.OnClickListener getRemoveSearchFilterOnClick() {
		
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSearchComponents();
				v.setOnClickListener(getAddSearchFilterOnClick());
			}
		};
	}
	
	/**
	 * Filters on every text change, including the empty text written by clearSearchFilter.
	 */
	private TextWatcher getSearchFilterTextChangedListener() {
		return new TextWatcher() {
			
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				filterListDataFor(ActionBehavior.this, s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {				
			}			
		};
	}

	/**
	 * Hiding alone would leave a filtered list, so the field is cleared and the full adapter is
	 * set again.
	 */
	private void hideSearchComponents() {
		
		LinearLayout layoutSearch = (LinearLayout) layoutAlertDialogList.findViewById(R.id.searchContainer);
		layoutSearch.setVisibility(View.GONE);		
		EditText  editTextSearch = (EditText) layoutSearch.findViewById(R.id.editTextSearch);
		
		clearSearchFilter(editTextSearch);
		
		listItems.setAdapter(new TTUniqueListAdapter(uniqueListData, getActivity(), addSelectedItem));
	}

	/**
	 * Shows the search bar, keeps the clear button visible only while there is text, focuses the
	 * field and requests the soft keyboard. It then attaches the filtering watcher and the clear
	 * handler.
	 */
	private void showSearchComponents() {
		final LinearLayout layoutSearch = (LinearLayout) layoutAlertDialogList.findViewById(R.id.searchContainer);
		EditText  editTextSearch = (EditText) layoutSearch.findViewById(R.id.editTextSearch);
		final ImageButton clearSearchButton = (ImageButton) layoutSearch.findViewById(R.id.clearEditText);
		layoutSearch.setVisibility(View.VISIBLE);
		
		editTextSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s.toString())){
					clearSearchButton.setVisibility(View.GONE);
				}
				else{
					clearSearchButton.setVisibility(View.VISIBLE);
				}
				
			}
		});
		editTextSearch.requestFocus();
		
		InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.showSoftInput(editTextSearch, InputMethodManager.SHOW_IMPLICIT);
		
		editTextSearch.addTextChangedListener(getSearchFilterTextChangedListener());
		clearSearchButton.setOnClickListener(getClickOnClearButton(editTextSearch));	
	}

	public boolean isGravityDescriptionAsCenterOnListOptions() {
		return gravityDescriptionAsCenterOnListOptions;
	}
	
	public void setGravityDescriptionAsCenterOnListOptions(boolean gravityDescriptionAsCenterOnListOptions) {
		this.gravityDescriptionAsCenterOnListOptions = gravityDescriptionAsCenterOnListOptions;
	}
	
	/**
	 * Read by showListData for the unique-list adapter only; the adapters built while filtering do
	 * not get it.
	 */
	private boolean gravityDescriptionAsCenterOnListOptions;
	
	
	/**
	 * Runs the selection hook through runAndCheckResultSafety, unlike the single-item shortcut in
	 * showAlertList, which uses runAndCheckResult.
	 */
	private void onSelectItemAlertListAndCheckResult(final Object listItemSelected, final int position){
		runAndCheckResultSafety(new Runnable() {
			@Override
			public void run() {
				onSelectItemAlertList(listItemSelected, position);
			}
		});	
	}

	
	// Acessores estáticos usados pelas classes anônimas
	
	static ListView getListItems(ActionBehavior actionBehaviour){
		// Each accessor below only reads a field or calls the matching private method on the given
		// instance.
		return actionBehaviour.listItems;
	}
	
	static void showSearchComponentsFor(ActionBehavior actionBehaviour){
		actionBehaviour.showSearchComponents();
	}
	
	static void clearSearchFilterFor(ActionBehavior actionBehaviour, EditText edSearch){
		actionBehaviour.clearSearchFilter(edSearch);
	}
	
	static View.OnClickListener getAddSearchFilterOnClickFor(ActionBehavior actionBehaviour){
		return actionBehaviour.getAddSearchFilterOnClick();
	}
	
	static View.OnClickListener getRemoveSearchFilterOnClickFor(ActionBehavior actionBehaviour){
		return actionBehaviour.getRemoveSearchFilterOnClick();
	}
	
	static void filterListDataFor(ActionBehavior actionBehaviour, String newText){
		actionBehaviour.doFilterListData(newText);
	}
	
	static void hideSearchComponentsFor(ActionBehavior actionBehaviour){
		actionBehaviour.hideSearchComponents();
	}
	
	static Vector getUniqueListData(ActionBehavior actionBehaviour){
		return actionBehaviour.uniqueListData;
	}
	
	static boolean getAddSelectedItem(ActionBehavior actionBehaviour){
		return actionBehaviour.addSelectedItem;
	}
	
	static void onSelectItemFor(ActionBehavior actionBehaviour, final Object listItemSelected, final int position){
		// The click listener routes selections through here, so every dialog pick reaches
		// onSelectItemAlertList through runAndCheckResultSafety.
		actionBehaviour.onSelectItemAlertListAndCheckResult(listItemSelected, position);
	}

}
