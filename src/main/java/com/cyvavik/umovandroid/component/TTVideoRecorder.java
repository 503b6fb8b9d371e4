/*
 * Lets the user record a video, pick one from the gallery, play the chosen one or delete it,
 * keeping the answer as one string. createView finds the buttons and containers and colours the
 * delete button from the custom theme. onClick routes each button to its action: the record button
 * plays an existing answer, or records after a camera permission check. updateVideoRecorderButton,
 * posted to the main thread after each setAnswer, swaps the record icon for a play icon and shows
 * or hides the gallery, label and delete controls. The last selected video option survives state
 * saves through the Parcel constructor, doBackupComponentProperties and
 * copyPropertiesFromRestauredComponent.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.ActionDeleteFileFromSectionField;
import com.cyvavik.umovandroid.action.ActionPickVideoFromGallery;
import com.cyvavik.umovandroid.action.ActionPlayVideoOnAndroidVideoPlayer;
import com.cyvavik.umovandroid.action.ActionRecordVideo;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;

import de.hdodenhof.circleimageview.CircleImageView;

public class TTVideoRecorder extends TTComponent implements View.OnClickListener {

	/**
	 * Empty means no video; hasAnswer checks it through getAnswer and validateAnswer.
	 */
	protected String answerValue = "";
	protected ImageButton recordVideoButton;
	private CircleImageView deleteVideoButton;
	/**
	 * Changed only by setLastSelectedVideoOption and restoration, and saved as one int in the
	 * parcel.
	 */
	private int lastSelectedVideoOption;

	private RelativeLayout videoContainer;
	private RelativeLayout galleryContainer;
	private TextView videoRecorderTextView;
	private TextView galleryTextView;

	public TTVideoRecorder(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.ttvideorecorder, taskExecutionManager);
	}

	public TTVideoRecorder(Parcel savedStateComponent) {
		super(savedStateComponent);
		// Reads back the int written by doBackupComponentProperties, so the two must stay at
		// matching places in the parcel.
		this.lastSelectedVideoOption = savedStateComponent.readInt();
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		super.copyPropertiesFromRestauredComponent(restauredComponent);

		// The restored component must be a TTVideoRecorder or the cast throws ClassCastException.
		this.lastSelectedVideoOption = ((TTVideoRecorder) restauredComponent).lastSelectedVideoOption;
	}

	public View createView(final Activity activity, final boolean openVideoOnResume) {

		// Stored first because the click handlers and the posted UI update read it.
		this.activity = activity;
		
		CustomTheme customTheme = new CustomThemeService(activity).getCustomTheme();

		// alimenta a classe pai
		View view = super.createView(activity);

		if (this.isComponentViewCreated()) {
			// Get the button
			recordVideoButton = (ImageButton) view.findViewById(R.id.ttRecordVideo);
			recordVideoButton.setOnClickListener(this);
			recordVideoButton.setEnabled(this.field.isEditable());
			recordVideoButton.setFocusable(this.field.isEditable());

			ImageButton videoGalleryButton = (ImageButton) view.findViewById(R.id.ttGalleryButton);
			videoGalleryButton.setOnClickListener(this);
			videoGalleryButton.setEnabled(field.isEditable());
			videoGalleryButton.setFocusable(field.isEditable());

			videoRecorderTextView = (TextView) view.findViewById(R.id.ttVideoRecorderTextView);
			galleryTextView = (TextView) view.findViewById(R.id.ttGaleryTextView);

			videoContainer = (RelativeLayout) view.findViewById(R.id.videoContainer);
			galleryContainer = (RelativeLayout) view.findViewById(R.id.galleryContainer);
			deleteVideoButton = (CircleImageView) view.findViewById(R.id.deleteVideo);
			// Both the background and the border of the delete button take the theme's primary
			// components colour.
			deleteVideoButton.getBackground().setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC);
			deleteVideoButton.setBorderColor(customTheme.getComponentsPrimaryColor());
			deleteVideoButton.setOnClickListener(this);

			// Sets gallery visibility from the input method now; the posted update may hide it
			// again when an answer exists.
			manageGalleryButton();

			setFocus(recordVideoButton, openVideoOnResume);

			updateVideoRecorderButton();
		}

		return view;
	}

	@Override
	public void setAnswer(String value) throws FieldManipulationException {
		this.answerValue = value;

		notifyValueChanged(false);

		updateVideoRecorderButton();
	}

	private void manageGalleryButton() {
		int inputType = getSectionField().getInputMethod();
		// Input method 0 hides the gallery; 1 shows it and shows the video container only with an
		// answer; other values change nothing.
		switch (inputType) {
		case 0:
			this.galleryContainer.setVisibility(View.GONE);
			break;
		case 1:
			this.galleryContainer.setVisibility(View.VISIBLE);

			if (hasAnswer()) {
				videoContainer.setVisibility(View.VISIBLE);
			} else {
				videoContainer.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public String getAnswer() {
		return validateAnswer(this.answerValue);
	}

	@Override
	public void onClick(View buttonClicked) {
		if (buttonClicked.getId() == R.id.ttRecordVideo) {
			// Nothing happens without free space on the SD card; with an answer the runnable plays
			// the video with no camera check, without one it runs only if the permission check,
			// keyed by the field's order index, passes at once.
			if (isAvailableSpaceInSDCard()) {
				if (hasAnswer()) {
					getComponentRunnableToExecuteAfterAllowAndroidPermission().run();
				} else {
					MarshmallowOrHigherVersionDangerousPermissionsService marshPermissionService = new MarshmallowOrHigherVersionDangerousPermissionsService(
							activity);
					if (marshPermissionService.verifyCameraPermission(getSectionField().getOrderIndex())) {
						getComponentRunnableToExecuteAfterAllowAndroidPermission().run();
					}
				}
			}
		} else if (buttonClicked.getId() == R.id.ttGalleryButton) {

			// Opens the gallery picker only when space is available.
			if (!isAvailableSpaceInSDCard() == false) {
				new ActionPickVideoFromGallery(activity, this).execute();
			}

		} else if (buttonClicked.getId() == R.id.deleteVideo) {
			new ActionDeleteFileFromSectionField(activity, this).execute();
		}
	}

	private boolean hasAnswer() {
		return !TextUtils.isEmpty(getAnswer());
	}

	public void refreshContent() {
	}

	/**
	 * Update the text of the Button. Must be executed in a UIThread
	 */
	private void updateVideoRecorderButton() {

		// Nothing happens before the view exists, since the widgets are still unset; the posted
		// runnable calls hasAnswer when it runs, so it reflects the latest answer.
		if (super.isComponentViewCreated()) {

			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {

					deleteVideoButton.setVisibility(hasAnswer() ? View.VISIBLE : View.GONE);

					if (hasAnswer()) {
						videoContainer.setVisibility(View.VISIBLE);
						recordVideoButton.setImageResource(R.drawable.icon_play_video);
						videoRecorderTextView.setVisibility(View.GONE);
						galleryContainer.setVisibility(View.GONE);
					} else {
						// Without an answer the labels are reset and manageGalleryButton restores
						// the gallery and video container by input method.
						videoRecorderTextView.setText(activity.getString(R.string.recordVideo));
						videoRecorderTextView.setVisibility(View.VISIBLE);
						recordVideoButton.setImageResource(R.drawable.icon_take_picture);
						galleryTextView.setText(LanguageService.getValue(activity, "component.image.gallery"));

						manageGalleryButton();
					}
				}
			});
		}
	}

	public boolean isMediaType() {
		return true;
	}

	public boolean hasValidContent() {
		return true;
	}

	public void onEditingEnded() {
	}

	@Override
	public String getAnswerExternalValue() {
		return "";
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue value) throws FieldManipulationException {
		// Only an empty expression value has an effect: it clears the answer, and answerValue is
		// then set to empty so it is not left null after setAnswer(null); other values are
		// ignored.
		if (TextUtils.isEmpty(value.toString())) {
			setAnswer(null);
			answerValue = "";
		}
	}

	@Override
	protected void doBackupComponentProperties(Parcel parcel) {
		parcel.writeInt(lastSelectedVideoOption);
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.VIDEO_RECORDER_COMPONENT.getType());
	}

	public void setLastSelectedVideoOption(int videoOption) {
		this.lastSelectedVideoOption = videoOption;
	}

	@Override
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {

		// hasAnswer is checked when the runnable runs, not when it is built, so the same runnable
		// either plays the stored video or starts recording.
		Runnable ret = new Runnable() {

			@Override
			public void run() {

				if (hasAnswer()) {
					new ActionPlayVideoOnAndroidVideoPlayer(activity, getAnswer()).execute();
				} else {
					new ActionRecordVideo(activity, TTVideoRecorder.this).execute();
				}

			}
		};

		return ret;
	}
}
