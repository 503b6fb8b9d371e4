/*
 * Builds a modal message dialog that can show a title, a linkified message, an expandable details
 * section and a text field for confirming the action. The private constructor inflates the layout
 * and picks a section per mode: a masked entry field for BLUE_GREEN_MODE, or a generated code to
 * retype for CANCEL_ACTIVITY_TASK_CONFIRMATION_CODE_MODE. Per buttonsMode it shows either one OK
 * button or a no/yes pair, then wires the click handlers through initButtons. Clicks and the back
 * key end in the Runnables stored by setPositiveCallback or setNegativeCallback, so those setters
 * should be called before the user can interact.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;

import util.RandomCodeGenerator;
import strings.StringChecks;

public class MessageDialogWithEditText extends Dialog {
	/**
	 * BUTTONS_MODE_* choose which button container is shown and what back does. They are a
	 * separate setting from the int modes below, so BUTTONS_MODE_OK and
	 * CANCEL_ACTIVITY_TASK_CONFIRMATION_CODE_MODE both being 2 does not make them interchangeable.
	 */
	public static final byte BUTTONS_MODE_YES_NO = 1;
	public static final byte BUTTONS_MODE_OK = 2;
	
	public static final int CANCEL_ACTIVITY_TASK_CONFIRMATION_CODE_MODE = 2;
	public static final int BLUE_GREEN_MODE = 1;

	private Runnable negativeCallback;
	private Runnable positiveCallback;

	private final byte buttonsMode;
    private String businessMessage;
    private String detailsMessage;
    private final int mode;

	/**
	 * Holds the code generated in the cancel-confirmation mode and stays null in other modes; the
	 * yes handler reads it only in that mode.
	 */
	private String cancelCode;
	/**
	 * Bound only when mode is BLUE_GREEN_MODE or CANCEL_ACTIVITY_TASK_CONFIRMATION_CODE_MODE; in
	 * any other mode it stays null.
	 */
	private EditText codeConfirmCancelUserValue;

	public MessageDialogWithEditText(Activity ownerActivity, String message,
			byte newButtonsMode, String positiveText, String negativeText, int mode) {
		// Passes null for title, positive callback and details. This dialog therefore shows the
		// default localized title and no details toggle, and it relies on setPositiveCallback for
		// the positive action.
		this(ownerActivity, null, message, newButtonsMode, null, positiveText,
				negativeText, mode, null);
	}

	private String getLessOptionsString() {
		// Label for the expanded state: "- " followed by the localized details text. The lookup
		// uses the owner activity set in the constructor.
		return new StringBuffer("- ").append(LanguageService.getValue(getOwnerActivity(), "general.details")).toString();
	}
	
	private String getPlusOptionsString() {
		return new StringBuffer("+ ").append(LanguageService.getValue(getOwnerActivity(), "general.details")).toString();
	}

	
	private void initButtons(Button ok, Button no, Button yes) {
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In BLUE_GREEN_MODE the dialog is dismissed before the check, so a non-matching
				// entry also closes it. The typed text is compared to the fixed literal ignoring
				// case. On a mismatch, an ActivityLogin owner has its counter restarted and a
				// short toast is shown.
				if(mode == BLUE_GREEN_MODE){
					dismiss();
					if(codeConfirmCancelUserValue.getText().toString().equalsIgnoreCase("PLACEHOLDER_PASSWORD")){
						onClickOk();
					} else {
						if(getOwnerActivity() != null && getOwnerActivity() instanceof ActivityLogin) {
							((ActivityLogin) getOwnerActivity()).restartBlueGreenModeCounter();
						}
						Toast.makeText(getContext(), "Senha incorreta", Toast.LENGTH_SHORT).show();
					}
				} else {
					dismiss();
					onClickOk();
				}
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onClickNo();
			}
		});

		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The yes button acts only in the cancel-confirmation mode; in other modes a click
				// neither dismisses nor runs a callback. The comparison ignores case, so the shown
				// uppercase code typed in lowercase also passes. On a mismatch the dialog stays
				// open and shows a toast.
				if (mode == CANCEL_ACTIVITY_TASK_CONFIRMATION_CODE_MODE) {
					if (cancelCode.equalsIgnoreCase(codeConfirmCancelUserValue.getText().toString())) {
						yesClickFlow();
					} else {
						Toast.makeText(getContext(), LanguageService.getValue(
								getContext(), "general.wrongCode"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * Maps the back key to the callback of the visible buttons: the OK layout runs the positive
	 * callback and the yes/no layout runs the negative one. Neither path looks at mode or at the
	 * typed text.
	 */
	private void onClickBack() {
		if (buttonsMode == BUTTONS_MODE_OK) {
			onClickOk();
		} else if (buttonsMode == BUTTONS_MODE_YES_NO) {
			onClickNo();
		}
	}
	
	private void onClickNo() {
		if (negativeCallback != null) {
			negativeCallback.run();
		}
	}
	
	private void onClickOk() {
		if (positiveCallback != null) {
			positiveCallback.run();
		}
	}
	
	private void onClickYes() {
		if (positiveCallback != null) {
			positiveCallback.run();
		}
	}

	/**
	 * Dismisses before running the callback, in the same order the OK and no handlers use.
	 */
	private void yesClickFlow() {
		dismiss();
		onClickYes();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The event still goes to Dialog.onKeyDown afterwards, so the default back handling
		// follows the callback.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickBack();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void manageDialogButtonDetailsMessage(final TextView buttonDetails, final LinearLayout layoutDetailsMessage) {
		
		buttonDetails.setVisibility(View.VISIBLE);
        // The initial label reflects the current visibility. The constructor hides the details
        // layout first, so the label starts with "+".
        buttonDetails.setText(layoutDetailsMessage.getVisibility() == View.VISIBLE ? getLessOptionsString() : getPlusOptionsString());

        buttonDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips the layout between GONE and VISIBLE and swaps the label to
                // match.
                if (layoutDetailsMessage.getVisibility() == View.GONE) {
                	buttonDetails.setText(getLessOptionsString());
                    layoutDetailsMessage.setVisibility(View.VISIBLE);
                } else {
                	buttonDetails.setText(getPlusOptionsString());
                    layoutDetailsMessage.setVisibility(View.GONE);
                }
            }
        });
	}

	public void setNegativeCallback(Runnable negativeCallback) {
		this.negativeCallback = negativeCallback;
	}

	public void setPositiveCallback(Runnable positiveCallback) {
		this.positiveCallback = positiveCallback;
	}

	private MessageDialogWithEditText(Activity ownerActivity, String title,
			String message, byte newButtonsMode, Runnable positiveCallback,
			String positiveText, String negativeText, int mode, String detailsMessage) {
		super(ownerActivity);
		
		// The owner activity is set first so that the details labels, which call getOwnerActivity,
		// have an activity to resolve text from.
		setOwnerActivity(ownerActivity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		CustomThemeService customThemeService = new CustomThemeService(ownerActivity);
		this.buttonsMode = newButtonsMode;
		this.positiveCallback = positiveCallback;
		
		this.mode = mode;
		CustomTheme customTheme = new CustomThemeService(ownerActivity).getCustomTheme();

		View contentView = LayoutInflater.from(ownerActivity).inflate(
				R.layout.activity_cancel_security_message, null);
		contentView.setBackgroundColor(ownerActivity.getResources().getColor(R.color.white_1));

		TextView titleLabel = (TextView) contentView.findViewById(R.id.dialogTitle);
		TextView messageLabel = (TextView) contentView.findViewById(R.id.dialogMessage);
		TextView messageDetailsLabel = (TextView) contentView.findViewById(R.id.dialogDetails);
		TextView buttonDetails = (TextView) contentView.findViewById(R.id.dialogButtonDetails);
		View twoButtonsContainer = (LinearLayout) contentView.findViewById(R.id.dialogTwoButtonsContainer);
		View oneButtonContainer = (LinearLayout) contentView.findViewById(R.id.dialogOneButtonContainer);
		LinearLayout layoutDetailsMessage = (LinearLayout) contentView.findViewById(R.id.dialogLayoutDetailsMessage);
		Button ok = (Button) oneButtonContainer.findViewById(R.id.dialogButtonOk);
		Button no = (Button) twoButtonsContainer.findViewById(R.id.dialogButton1);
		Button yes = (Button) twoButtonsContainer.findViewById(R.id.dialogButton2);

        ok.setTextColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
        no.setTextColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
        yes.setTextColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
		titleLabel.setTextColor(customTheme.getComponentsPrimaryColor());

		// A null or empty title falls back to the localized "general.message" text.
		if (TextUtils.isEmpty(title)) {
			titleLabel.setText(LanguageService.getValue(
					ownerActivity, "general.message"));

		} else {
			titleLabel.setText(title);
		}

		
		// businessMessage and detailsMessage are filled only when non-empty details text is
		// passed. Otherwise the message is shown as given, and the later null check keeps the
		// details section hidden.
		if(!StringChecks.isNullOrEmpty(detailsMessage)) {
            this.businessMessage = message;
            this.detailsMessage = detailsMessage;
        }

		messageLabel.setText(this.businessMessage == null ? message : this.businessMessage);
		Linkify.addLinks(messageLabel, Linkify.WEB_URLS);
        messageLabel.setMovementMethod(LinkMovementMethod.getInstance());
		
		
		// The masked field replaces the normal message: the message text moves into the code label
		// and the generated-code view is hidden.
		if (mode == BLUE_GREEN_MODE) {
			messageLabel.setVisibility(View.GONE);
			contentView.findViewById(R.id.codeConfirmCancelContainer)
					.setVisibility(View.VISIBLE);

			TextView codeLabelMessage = (TextView) contentView.findViewById(R.id.codeConfirmCancelLabel);
			codeLabelMessage.setText(message);
			contentView.findViewById(R.id.codeConfirmCancelGeneratedCode).setVisibility(View.GONE);
			 
			codeConfirmCancelUserValue = (EditText) contentView.findViewById(R.id.codeConfirmCancelUserValue);
			codeConfirmCancelUserValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			
			codeConfirmCancelUserValue.requestFocus();

		} else if (mode == CANCEL_ACTIVITY_TASK_CONFIRMATION_CODE_MODE) {
			// The displayed code is uppercased while the stored value keeps its case; the yes
			// handler compares the two ignoring case.
			cancelCode = RandomCodeGenerator.generate(5);
			contentView.findViewById(R.id.codeConfirmCancelContainer)
					.setVisibility(View.VISIBLE);

			TextView codeLabelMessage = (TextView) contentView.findViewById(R.id.codeConfirmCancelLabel);
			codeLabelMessage.setText(LanguageService.getValue(ownerActivity, "general.confirmCancelCodeMessage"));
			
			TextView codeGeneratedMessage = (TextView) contentView.findViewById(R.id.codeConfirmCancelGeneratedCode);
			codeGeneratedMessage.setText(cancelCode.toUpperCase());

			codeConfirmCancelUserValue = (EditText) contentView.findViewById(R.id.codeConfirmCancelUserValue);
			codeConfirmCancelUserValue.requestFocus();
		}

		if (newButtonsMode == BUTTONS_MODE_YES_NO) {
			twoButtonsContainer.setVisibility(View.VISIBLE);
			// Both texts are uppercased, so YES_NO mode needs non-null positiveText and
			// negativeText.
			no.setText(negativeText.toUpperCase());
			yes.setText(positiveText.toUpperCase());
		} else if (newButtonsMode == BUTTONS_MODE_OK) {
			oneButtonContainer.setVisibility(View.VISIBLE);
			ok.setText(LanguageService.getValue(ownerActivity, "general.ok").toUpperCase());
		}

		// Both details views start hidden and are revealed only when details text exists.
		buttonDetails.setVisibility(View.GONE);
		layoutDetailsMessage.setVisibility(View.GONE);
		
		if (this.detailsMessage != null) {
            messageDetailsLabel.setText(this.detailsMessage);
            Linkify.addLinks(messageDetailsLabel, Linkify.WEB_URLS);
            messageDetailsLabel.setMovementMethod(LinkMovementMethod.getInstance());
            manageDialogButtonDetailsMessage(buttonDetails, layoutDetailsMessage);
        }

		setContentView(contentView);
		// Touches outside the dialog do not close it, so it ends only through a button or the back
		// key.
		setCanceledOnTouchOutside(false);
		// The handlers are wired last because they read mode, cancelCode and the entry field,
		// which are all set above.
		initButtons(ok, no, yes);

	}
}
