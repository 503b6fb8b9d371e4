/*
 * Runs chains of LinkedAction objects and turns each action's ActionResult into UI effects.
 * executeAction walks a chain in five steps for each action: push it on actionsStack, give it a
 * fresh result, check its constraints, run it, and let checkActionResult act on the result and
 * return the next action. Acting on a result can mean starting intents, showing messages or lists,
 * and setting the undo and finish flags. When the chain ends, postExecution either undoes the
 * stacked actions in reverse order or hands the finish flag to SafetyAsyncExecution, but only
 * while no message dialog is open. Answers to messages and lists run through runAndCheckResult,
 * which continues the chain and reaches postExecution again.
 */
package com.cyvavik.umovandroid.action;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.ActionConstraint;
import com.cyvavik.umovandroid.action.constraint.ActionConstraintResult;
import com.cyvavik.umovandroid.adapter.ActionListBaseAdapterInterface;
import com.cyvavik.umovandroid.adapter.AlertDialogListAdapter;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.DowntimeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.view.MessageDialogWithEditText;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.Stack;

public class ActionExecuter {

	private final Activity activity;
	private final DowntimeService downtimeService;
	/**
	 * Shared runner for the safety/async wrappers; it also holds the processing dialog and
	 * receives the finish-activity flag.
	 */
	private final SafetyAsyncExecution safetyAsyncExecution = new SafetyAsyncExecution();
	/**
	 * Every action run since the stack was last cleared, oldest at the bottom;
	 * undoAllActionsInStack walks it from the top, and a result asking to clear the stack empties
	 * it.
	 */
	private final Stack<LinkedAction> actionsStack = new Stack<>();
	/**
	 * These two flags are set from action results and acted on in postExecution. In this class
	 * both are reset by retryAction, and the undo flag is also reset when postExecution undoes.
	 */
	private boolean mustPostUndoActions = false;
	private boolean mustPostFinishActivity = false;
	/**
	 * True from the moment a simple or confirmation message is shown until one of its dismiss
	 * handlers runs; while true, postExecution does nothing, so undo or finish waits for that
	 * handler. Toasts never set it.
	 */
	private boolean showingMessage = false;

	public ActionExecuter(Activity activity) {
		this.activity = activity;
		downtimeService = new DowntimeService(activity);
	}

	/**
	 * The returned handler clears showingMessage first, so the postExecution reached after the
	 * callback can act. It then runs the message callback with the confirmed flag, either directly
	 * through runAndCheckResult or through the action's runAndCheckResultSafety, as the message
	 * asks.
	 */
	private Runnable createRunnableForMessageDismissed(final boolean confirmed, final ActionMessage message, final LinkedAction action) {
		return new Runnable() {

			@Override
			public void run() {
				setShowingMessage(false);
				if (message.isExecuteOnCurrentThread()) {
					runAndCheckResult(new Runnable() {
						@Override
						public void run() {
							if (message.getCallback() != null)
								message.getCallback().onMessageDismissed(confirmed);
						}
					}, action);
				} else {
					action.runAndCheckResultSafety(new Runnable() {
						@Override
						public void run() {
							if (message.getCallback() != null)
								message.getCallback().onMessageDismissed(confirmed);
						}
					});
				}
			}
		};
	}

	/**
	 * Any throwable from the action is reported to Crashlytics and logged, then replaced by a
	 * result whose message restarts the app when dismissed, so checkActionResult still has a
	 * result to process and the loop keeps going.
	 */
	private void doAction(LinkedAction action) {
		try {
			action.doAction();
		} catch (Throwable exception) {
			FirebaseCrashlytics.getInstance().recordException(exception);
			exception.printStackTrace();
			Log.i("uMov", exception.toString());
			ActionResult actionResult = new ActionResult();
			actionResult.setMessage(activity.getString(R.string.actionDoActionError), dialog -> {
				restartApp();
			});
			action.setResult(actionResult);
		}
	}

	private void executeAction(LinkedAction action) {

		while (action != null) {
			actionsStack.add(action);
			action.setActionExecuter(this);
			// A fresh result per action, so flags left from an earlier run of the same object are
			// not processed again.
			action.setResult(new ActionResult());
			// State is saved even if a constraint later blocks the action, since the action is
			// already on the stack and may be undone.
			action.saveStateForRestore();
			// A failed constraint replaces the result with its own, and that result still goes
			// through checkActionResult.
			if (executeConstraints(action))
				doAction(action);
			action = checkActionResult(action);
		}

		// The click time is recorded once per chain, after the last action, and postExecution then
		// chooses between undo and finish.
		downtimeService.setLastUserClickDateAndTime();

		postExecution();
	}

	private void executeNextAction(LinkedAction nextAction) {
		executeAction(nextAction);
	}

	private void finishActivityIfNeeded() {
		safetyAsyncExecution.setMustFinishActivity(mustPostFinishActivity);
	}

	/**
	 * Resets the result before running, so checkActionResult sees only what this runnable set.
	 */
	private void initResultAndRun(Runnable runnable, LinkedAction action) {
		action.setResult(new ActionResult());
		runnable.run();
	}

	private void onSelectItem(final ActionList actionList, LinkedAction action, final Object item) {
		action.runAndCheckResultSafety(new Runnable() {
			@Override
			public void run() {
				if (actionList.getCallback() != null)
					actionList.getCallback().onSelectItem(item);
			}
		});
	}

	private void postExecution() {
		// Undo takes precedence: when both flags are set, only the undo runs and the finish flag
		// stays set for a later call.
		if (!isShowingMessage()) {
			if (mustPostUndoActions) {
				mustPostUndoActions = false;
				undoAllActionsInStack();
			} else
				finishActivityIfNeeded();
		}
	}

	/**
	 * Example: with stack [A, B, C] and action B (index 1), only C is removed. If the action is
	 * not on the stack, indexOf gives -1 and every entry is removed.
	 */
	private void removeForwardActionsFromStack(LinkedAction action) {
		int index = actionsStack.indexOf(action);
		for (int j = actionsStack.size() - 1; j > index; j--) {
			actionsStack.remove(j);
		}
	}

	/**
	 * Builds the restart action for the current agent and runs it on the calling thread, outside
	 * this executer's chain.
	 */
	private void restartApp() {
		AgentService agentService = new AgentService(activity);
		Agent agent = agentService.getCurrentAgent();
		ActionRestartAppAfterAndroidRestoreContext actionRestartApp = new ActionRestartAppAfterAndroidRestoreContext(activity, agent);
		actionRestartApp.executeOnCurrentThread();
	}

	/**
	 * Clearing both flags and dropping the actions above this one means the retried action's
	 * result starts a new tail of the chain, without the undo or finish left pending from the
	 * failed run.
	 */
	private void retryAction(final LinkedAction action) {
		mustPostFinishActivity = false;
		mustPostUndoActions = false;
		removeForwardActionsFromStack(action);
		runAndCheckResult(new Runnable() {
			@Override
			public void run() {
				action.retryAction();
			}
		}, action);
	}

	private void runSafetyAndAsync(final Runnable runnable, final LinkedAction action, boolean executeOnCurrentThread) {
		safetyAsyncExecution.executeSafetyAndAsync(runnable, activity, action, executeOnCurrentThread);
	}

	/**
	 * Walks from newest to oldest. The first action that asks for a retry stops the walk: the
	 * entries above it were already undone and retryAction drops them, while the ones below stay.
	 * A throw from one entry is logged and the walk continues. The stack is cleared only when the
	 * walk finishes without a retry.
	 */
	private void undoAllActionsInStack() {
		for (int i = actionsStack.size() - 1; i >= 0; i--) {
			try {
				LinkedAction action = actionsStack.get(i);
				if (action.mustRetryAction()) {
					retryAction(action);
					return;
				} else {
					action.undoAction();
				}
			} catch (Throwable t) {
				Log.i("uMov", "Unexpected error while undo action: " + t.toString());
				t.printStackTrace();
			}
		}
		actionsStack.clear();
	}

	/**
	 * The result is read and reset at once, so callbacks from dialogs shown here start from an
	 * empty result. Effects apply in a fixed order: undo flag, activity start, stack clear,
	 * message, list, finish flag, sync. The next action it returns, or null, drives executeAction
	 * or runAndCheckResult.
	 */
	synchronized LinkedAction checkActionResult(LinkedAction action) {

		ActionResult actionResult = action.getResult();
		action.setResult(new ActionResult());

		if (actionResult.mustUndo())
			mustPostUndoActions = true;

		if (actionResult.getIntent() != null) {
			safetyAsyncExecution.dismissProcessingDialogBeforeShowActivity(action.getActivity());

			if (actionResult.isStartActivityForResult()) {
				activity.startActivityForResult(actionResult.getIntent(), actionResult.getRequestCode());
			} else {
				activity.startActivity(actionResult.getIntent());
			}
		}

		if (actionResult.mustClearActionStack()) {
			actionsStack.clear();
		}

		if (actionResult.getMessage() != null)
			showMessage(actionResult.getMessage(), action);

		// The RecyclerView option adapter wins over a BaseAdapter, and only a plain item list goes
		// through showList, which can pick a single item without a dialog.
		if (actionResult.getList() != null) {
			if (actionResult.getList().hasSimpleOptionAdapter())
				showListWithSimpleOptionAdapter(actionResult.getList());
			else if (actionResult.getList().hasBaseAdapter())
				showListWithBaseAdapter(actionResult.getList());
			else
				showList(actionResult.getList(), action);
		}

		if (actionResult.mustFinishActivity())
			mustPostFinishActivity = true;

		if (actionResult.getSync() != null) {
			actionResult.getSync().sync();
		}

		return actionResult.getNextAction();

	}

	/**
	 * Public entry point: the whole chain runs inside SafetyAsyncExecution, with the thread choice
	 * passed through; executeOnCurrentThread skips that wrapper.
	 */
	public void execute(final LinkedAction action, boolean executeOnCurrentThread) {
		runSafety(new Runnable() {
			@Override
			public void run() {
				executeOnCurrentThread(action);
			}
		}, action, executeOnCurrentThread);
	}

	/**
	 * Stops at the first failing constraint and turns its result into the action's result. With no
	 * constraints the initial validated result is returned, so the action runs.
	 */
	public boolean executeConstraints(final LinkedAction action) {
		ActionConstraintResult result = new ActionConstraintResult(true);
		for (ActionConstraint actionConstraint : action.getConstraints()) {
			result = actionConstraint.validate(action);
			if (!result.isValidated())
				break;
		}

		if (!result.isValidated())
			action.setResult(result.convertToActionResult(action));

		return result.isValidated();
	}

	public void executeOnCurrentThread(LinkedAction action) {
		executeAction(action);
	}

	public ProcessingDialog getProcessingDialog() {
		return safetyAsyncExecution.getProcessingDialog();
	}

	public SafetyAsyncExecution getSafetyAsyncExecution() {
		return safetyAsyncExecution;
	}

	public boolean isShowingMessage() {
		return showingMessage;
	}

	/**
	 * After a callback, its result is processed; a returned next action starts a new chain through
	 * executeAction, which ends in postExecution itself, otherwise postExecution runs here.
	 */
	void runAndCheckResult(Runnable runnable, LinkedAction action) {
		initResultAndRun(runnable, action);
		LinkedAction nextAction = checkActionResult(action);
		if (nextAction != null)
			executeNextAction(nextAction);
		else
			postExecution();
	}

	/**
	 * Same as runAndCheckResult, but wrapped by SafetyAsyncExecution with the caller's thread
	 * choice.
	 */
	void runAndCheckResultSafety(final Runnable runnable, final LinkedAction action, boolean executeOnCurrentThread) {
		runSafetyAndAsync(new Runnable() {
			@Override
			public void run() {
				runAndCheckResult(runnable, action);
			}
		}, action, executeOnCurrentThread);
	}

	/**
	 * Runs only the runnable with a fresh result; any result checking is left to the runnable, as
	 * in execute.
	 */
	void runSafety(Runnable runnable, LinkedAction action, boolean executeOnCurrentThread) {
		runSafetyAndAsync(new Runnable() {
			@Override
			public void run() {
				initResultAndRun(runnable, action);
			}
		}, action, executeOnCurrentThread);
	}

	public void setShowingMessage(boolean showingMessage) {
		this.showingMessage = showingMessage;
	}

	protected void showConfirmationMessage(final ActionMessage message, final LinkedAction action) {
		// Set before the dialog is built, so a postExecution reached meanwhile neither undoes nor
		// finishes while the dialog is open. Both buttons go through
		// createRunnableForMessageDismissed and differ only in the confirmed flag.
		setShowingMessage(true);

		final Runnable positiveRunnable = createRunnableForMessageDismissed(true, message, action);
		final Runnable negativeRunnable = createRunnableForMessageDismissed(false, message, action);

		if (message.isGenerateConfirmationCancelCode()) {
			// Posted to the main looper so the dialog is built on the UI thread whatever thread
			// this runs on.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					String yes = message.getCustomYesButton() != null ? message.getCustomYesButton() : LanguageService.getValue(activity, "general.yes");
					String no = message.getCustomNoButton() != null ? message.getCustomNoButton() : LanguageService.getValue(activity, "general.no");
					MessageDialogWithEditText dialog = new MessageDialogWithEditText(activity, message.getText(), (byte) 1, yes, no, 2);
					dialog.setPositiveCallback(positiveRunnable);
					dialog.setNegativeCallback(negativeRunnable);
					dialog.show();
				}
			});
		} else {
			// The neutral button is passed only when one is set.
			if (message.getCustomNeutralButton() != null) {
				MaterialDesignShowMessageService.getInstance().showConfirmationMessage(activity, message.getTitle(), message.getText(), message.getCustomYesButton(), message.getCustomNoButton(), positiveRunnable, negativeRunnable, message.getCustomNeutralButton());
			} else {
				MaterialDesignShowMessageService.getInstance().showConfirmationMessage(activity, message.getTitle(), message.getText(), message.getCustomYesButton(), message.getCustomNoButton(), positiveRunnable, negativeRunnable);
			}
		}
	}

	/**
	 * Empty list: nothing is shown and no callback runs. Two or more items, or one item with
	 * isShowListWithHasOnlyOneItem, open a dialog. Exactly one item with the flag off is selected
	 * at once: onSelectItem is called on that item through runAndCheckResult, with no dialog.
	 */
	protected void showList(final ActionList actionList, final LinkedAction action) {

		if (actionList.getList().isEmpty()) {
			return;
		} else if (actionList.getList().size() > 1 || (actionList.getList().size() == 1 && actionList.isShowListWithHasOnlyOneItem())) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CustomThemeService customThemeService = new CustomThemeService(activity);
					customThemeService.getCustomTheme();

					ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.customDialogTheme);
					AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
					builder.setInverseBackgroundForced(true);
					LayoutInflater inflater = activity.getLayoutInflater();
					@SuppressLint("InflateParams") View dialoglayout = inflater.inflate(R.layout.layout_alert_dialog_list_new, null);
					dialoglayout.setBackgroundColor(activity.getResources().getColor(R.color.white_1));

					TextView txtTitle = (TextView) dialoglayout.findViewById(R.id.layoutAlertDialogListTextViewTitle);
					if (TextUtils.isEmpty(actionList.getTitle())) {
						txtTitle.setVisibility(View.GONE);
						dialoglayout.findViewById(R.id.dialogListTitleSeparator).setVisibility(View.GONE);
					} else {
						txtTitle.setTextColor(ContextCompat.getColor(activity, R.color.gray_5));
						txtTitle.setText(actionList.getTitle());
					}

					ImageButton plus = (ImageButton) dialoglayout.findViewById(R.id.dialogTitleAction);
					plus.setImageResource(R.drawable.icon_add_black);

					ListView list = (ListView) dialoglayout.findViewById(R.id.layoutAlertDialogList_listView_list);
					final AlertDialogListAdapter adapter = new AlertDialogListAdapter(actionList.getList(), activity);
					list.setAdapter(adapter);
					builder.setView(dialoglayout);

					final Dialog dialog = builder.create();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(actionList.isCancelable());
					adapter.setDialog(dialog);

					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
							// Dismissed first; onSelectItem then passes the chosen item through
							// the action's runAndCheckResultSafety.
							dialog.dismiss();
							onSelectItem(actionList, action, arg0.getAdapter().getItem(pos));

						}
					});

					if (actionList.isShowAddButton()) {
						plus.setVisibility(View.VISIBLE);
						plus.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// The add callback runs directly, without result checking.
								actionList.getCallback().onAddItem();
							}
						});
					} else {
						plus.setVisibility(View.GONE);
					}

					dialog.show();
				}
			});
		} else {
			runAndCheckResult(new Runnable() {
				@Override
				public void run() {
					actionList.getCallback().onSelectItem(actionList.getList().get(0));
				}
			}, action);
		}
	}

	/**
	 * Nothing is shown for an empty adapter. Adapters implementing ActionListBaseAdapterInterface
	 * receive the dialog, and no click listener is set here, so item handling is up to the
	 * adapter.
	 */
	protected void showListWithBaseAdapter(final ActionList actionList) {
		if (actionList.getBaseAdapter().isEmpty())
			return;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = activity.getLayoutInflater();
				@SuppressLint("InflateParams") View dialoglayout = inflater.inflate(R.layout.layout_alert_dialog_list_new, null);

				TextView txtTitle = (TextView) dialoglayout.findViewById(R.id.layoutAlertDialogListTextViewTitle);
				txtTitle.setTextColor(ContextCompat.getColor(activity, R.color.gray_5));
				txtTitle.setText(actionList.getTitle());
				ListView list = (ListView) dialoglayout.findViewById(R.id.layoutAlertDialogList_listView_list);
				BaseAdapter baseAdapter = actionList.getBaseAdapter();
				if (baseAdapter instanceof ActionListBaseAdapterInterface)
					((ActionListBaseAdapterInterface) baseAdapter).setDialogContainer(dialog);

				list.setAdapter(baseAdapter);
				dialog.setContentView(dialoglayout);
				dialog.setCancelable(actionList.isCancelable());
				dialog.show();
			}
		});
	}

	protected void showListWithSimpleOptionAdapter(final ActionList actionList) {
		// Shown only when the adapter has items; the adapter receives the dialog, and no click
		// listener is set here.
		if (actionList.getSimpleOptionAdapter().getItemCount() > 0) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final Dialog dialog = new Dialog(activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					actionList.getSimpleOptionAdapter().setDialog(dialog);
					LayoutInflater inflater = activity.getLayoutInflater();
					@SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.simple_option_layout_container, null);

					TextView txtTitle = (TextView) dialogLayout.findViewById(com.google.firebase.R.id.title);
					txtTitle.setTextColor(ContextCompat.getColor(activity, R.color.gray_5));
					txtTitle.setText(actionList.getTitle());
					RecyclerView recyclerView = (RecyclerView) dialogLayout.findViewById(R.id.simpleOptionRecyclerView);
					recyclerView.setLayoutManager(new LinearLayoutManager(activity));
					recyclerView.setAdapter(actionList.getSimpleOptionAdapter());
					dialog.setContentView(dialogLayout);
					dialog.setCancelable(actionList.isCancelable());
					dialog.show();
				}
			});
		}
	}

	protected void showMessage(final ActionMessage message, final LinkedAction action) {
		// A type not matched here shows nothing and leaves showingMessage unchanged.
		switch (message.getMessageType()) {
			case SIMPLE:
				showSimpleMessage(message, action);
				break;
			case CONFIRMATION:
				showConfirmationMessage(message, action);
				break;
			case TOAST:
				showToastMessage(message, action);
				break;
		}
	}

	protected void showSimpleMessage(final ActionMessage message, final LinkedAction action) {

		setShowingMessage(true);
		// The blue-green dialog has only a positive button; both variants dismiss with confirmed
		// set to true.
		if (message.isShowBlueGreenModeDialog()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					String yes = message.getCustomYesButton() != null ? message.getCustomYesButton() : LanguageService.getValue(activity, "general.ok");
					MessageDialogWithEditText dialog = new MessageDialogWithEditText(activity, message.getText(), (byte) 2, yes, "", 1);
					dialog.setPositiveCallback(createRunnableForMessageDismissed(true, message, action));
					dialog.setCancelable(message.isCancelable());
					dialog.show();
				}
			});
		} else {
			MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity, message.getTitle(), message.getText(), createRunnableForMessageDismissed(true, message, action), message.isCancelable(), message.getMessageTextViewClickListener(), message.getCustomViewOnMessageDialogInterface());
		}
	}

	protected void showToastMessage(final ActionMessage message, final LinkedAction action) {
		// The callback runs at once, on the calling thread and before the toast appears, and its
		// result is not checked here. showingMessage is never set, so postExecution proceeds
		// without waiting.
		if (message.getCallback() != null)
			message.getCallback().onMessageDismissed(true);

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message.getText(), Toast.LENGTH_SHORT).show();
			}
		});
	}

}
