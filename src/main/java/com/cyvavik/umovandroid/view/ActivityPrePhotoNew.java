/*
 * Shows the screen for taking the current photo of an activity task. The header compares the
 * photos taken against the task's minimum and maximum, and buttons open the camera or a drawing,
 * move to the next photo, list taken photos, show entered data or finish. Photo state comes from
 * the PhotoManager singleton and the limits from TaskExecutionManager's current activity task, so
 * both must be set before the screen is created. Camera results return through onActivityResult,
 * and the back key either steps to an earlier photo or runs ActionExecuteTask.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionCheckData;
import com.cyvavik.umovandroid.action.ActionConfirmPhotoYes;
import com.cyvavik.umovandroid.action.ActionExecuteTask;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask2PreConfirmation;
import com.cyvavik.umovandroid.action.ActionLoadPhotoHistorical;
import com.cyvavik.umovandroid.action.ActionNextPhoto;
import com.cyvavik.umovandroid.action.ActionOpenCamera;
import com.cyvavik.umovandroid.action.ActionOpenNewDraw;
import com.cyvavik.umovandroid.action.ActionPreviousPhoto;
import com.cyvavik.umovandroid.adapter.TTSpinnerAdapter;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ActivityPrePhotoNew extends TTActivity implements View.OnClickListener
{
	/**
	 * Assigned in onCreateBusiness; manageButtons reads nextPhoto, photos and
	 * finalizeActivityTask, so it can only run after they are found.
	 */
	private Button			capturePhoto, captureDraw, nextPhoto, photos, finalizeActivityTask, checkDataButton;
	private Spinner			imageSize;
	/**
	 * Built at field initialisation with this activity as context; its parameters are read for the
	 * spinner's starting selection and written back on each selection.
	 */
	private SystemParametersService	systemParametersService	= new SystemParametersService(ActivityPrePhotoNew.this);

	/**
	 * Position in this list maps to the stored image size code by adding one, so the order must
	 * match those codes, e.g. "picture.medium" at position 1 is stored as 2.
	 */
	private List<String> getSizeImageDescription()
	{
		ArrayList<String> list = new ArrayList<String>();
		list.add(LanguageService.getValue(this, "picture.small"));
		list.add(LanguageService.getValue(this, "picture.medium"));
		list.add(LanguageService.getValue(this, "picture.big"));
		list.add(LanguageService.getValue(this, "picture.original"));
		return list;
	}

	private void manageButtons()
	{
		// Next is hidden when no higher photo number up to the maximum is still free.
		nextPhoto.setVisibility(shouldDisableNextButton() ? View.GONE : View.VISIBLE);
		photos.setVisibility(PhotoManager.getInstance(ActivityPrePhotoNew.this).hasPhotos() ? View.VISIBLE : View.GONE);
		// Finalize appears once the photo counter reaches the task minimum, e.g. minimum 2 hides
		// it at counter 1 and shows it at counter 2.
		finalizeActivityTask.setVisibility(PhotoManager.getInstance(ActivityPrePhotoNew.this).getPhotoCounter() >= TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns true if the current number equals the maximum or every number from current+1 through
	 * the maximum is already a key in photosNumbers, and false at the first missing one. With
	 * current 2, max 4 and keys {3,4} it returns true; with keys {3} it returns false at 4. If the
	 * current number is already above the maximum the loop never runs and the result is true.
	 */
	private boolean shouldDisableNextButton()
	{
		if (PhotoManager.getInstance(ActivityPrePhotoNew.this).getPhotoNumber() == TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount())
			return true;

		int photoNumberToLook = PhotoManager.getInstance(ActivityPrePhotoNew.this).getPhotoNumber() + 1;
		int maxCount = TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount();
		Hashtable<Integer, Integer> photoNumbers = PhotoManager.getInstance(ActivityPrePhotoNew.this).getPhotosNumbers();
		while (photoNumberToLook <= maxCount)
		{
			if (!photoNumbers.containsKey(photoNumberToLook))
				return false;
			photoNumberToLook++;
		}
		return true;
	}

	/**
	 * Mirror of shouldDisableNextButton going down: true on the first photo or when every number
	 * from current-1 down to 1 is taken, false at the first gap. With current 3 and keys {1,2} it
	 * returns true; with keys {2} it returns false at 1.
	 */
	private boolean shouldDisablePreviousPhoto()
	{
		if (PhotoManager.getInstance(ActivityPrePhotoNew.this).isFirstPhoto())
			return true;

		int photoNumberToLook = PhotoManager.getInstance(ActivityPrePhotoNew.this).getPhotoNumber() - 1;

		Hashtable<Integer, Integer> photoNumbers = PhotoManager.getInstance(ActivityPrePhotoNew.this).getPhotosNumbers();
		// This early return only changes the result when current-1 is below 1, where the loop
		// would not run and true would be returned.
		if (photoNumbers.isEmpty())
			return false;
		while (photoNumberToLook >= 1)
		{
			if (!photoNumbers.containsKey(photoNumberToLook))
				return false;
			photoNumberToLook--;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// requestCode is not checked, so any OK result is treated as a photo; non-OK results are
		// dropped.
		if (resultCode == RESULT_OK)
		{
			MediaHistoricalService service = new MediaHistoricalService(ActivityPrePhotoNew.this);
			// On success the read bytes go to ActionConfirmPhotoYes; on failure the service's
			// message is shown with an empty title.
			ReadBytesResult result = service.onPhotoTaken(data, null, false, getContentResolver());
			if (result.isSuccess())
				new ActionConfirmPhotoYes(ActivityPrePhotoNew.this, true, result.getData()).execute();
			else
				MaterialDesignShowMessageService.getInstance().showSimpleMessage(ActivityPrePhotoNew.this, "", result.getMessage(), null, false, null);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches on the id of the clicked view; every button below was given this activity as
		// its listener in onCreateBusiness.
		if (v.getId() == R.id.capturePhoto)
		{
			ActionOpenCamera action = new ActionOpenCamera(ActivityPrePhotoNew.this);
			action.execute();
		}
		else if (v.getId() == R.id.captureDraw)
		{
			ActionOpenNewDraw action = new ActionOpenNewDraw(ActivityPrePhotoNew.this, null, true, null);
			action.executeSafety();
		}
		else if (v.getId() == R.id.nextPhoto)
		{
			ActionNextPhoto action = new ActionNextPhoto(ActivityPrePhotoNew.this, true);
			action.executeSafety();
		}
		else if (v.getId() == R.id.photos)
		{
			ActionLoadPhotoHistorical action = new ActionLoadPhotoHistorical(ActivityPrePhotoNew.this, true, true);
			action.executeSafety();
		}
		else if (v.getId() == R.id.finalizeActivityTask)
		{
			ActionFinalizeActivityTask2PreConfirmation action = new ActionFinalizeActivityTask2PreConfirmation(ActivityPrePhotoNew.this);
			action.execute();
		}
		else if (v.getId() == R.id.activityPrePhoto_checkDataButton)
		{
			ActionCheckData action = new ActionCheckData(ActivityPrePhotoNew.this, ActivityCheckDataPreviousFlow.UNSPECIFIED, false);
			action.execute();
		}
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_pre_photo_new);

		TextView title = (TextView) findViewById(R.id.header);
		// With counter 1, minimum 2 and maximum 5 the header reads "1 <min label> 2 <max label>
		// 5)", the label texts coming from LanguageService.
		title.setText(PhotoManager.getInstance(ActivityPrePhotoNew.this).getPhotoCounter() + " " + LanguageService.getValue(ActivityPrePhotoNew.this, "picture.title.min") + " " + TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount() + " " + LanguageService.getValue(ActivityPrePhotoNew.this, "picture.title.max") + " " + TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount() + ")");

		// Foto que deve ser tirada tem um Tip?
		TextView labelTip = (TextView) findViewById(R.id.textPhotoTip);
		// The tip label is only set when a tip exists; otherwise it keeps its layout text.
		if (!TextUtils.isEmpty(TaskExecutionManager.getInstance().getCurrentPhotoTip()))
			labelTip.setText("[ " + TaskExecutionManager.getInstance().getCurrentPhotoTip() + " ]");

		TextView imageSizeDescription = (TextView) findViewById(R.id.imageSizeDescription);
		imageSizeDescription.setText(LanguageService.getValue(ActivityPrePhotoNew.this, "picture.size"));

		imageSize = (Spinner) findViewById(R.id.spinnerImageSize);
		imageSize.setPrompt(LanguageService.getValue(ActivityPrePhotoNew.this, "picture.size"));
		TTSpinnerAdapter adapter = new TTSpinnerAdapter(ActivityPrePhotoNew.this, android.R.layout.simple_spinner_item, getSizeImageDescription(), false, false);
		imageSize.setAdapter(adapter);
		// The stored size is 1-based and the spinner position 0-based, so a stored 3 selects
		// position 2, "picture.big".
		imageSize.setSelection(systemParametersService.getSystemParameters().getImageSize() - 1);
		imageSize.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
					{
						// Each selection is stored as position plus one and saved straight away
						// through update.
						systemParametersService.getSystemParameters().setImageSize(position + 1);
						systemParametersService.update(systemParametersService.getSystemParameters());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{
					}
				});

		capturePhoto = (Button) findViewById(R.id.capturePhoto);
		capturePhoto.setOnClickListener(ActivityPrePhotoNew.this);
		capturePhoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_capture_white, 0, 0, 0);
		// Both capture labels carry the current photo number, e.g. "#3" while photo 3 is being
		// taken.
		capturePhoto.setText(LanguageService.getValue(ActivityPrePhotoNew.this, "picture.action.capture") + " #" + PhotoManager.getInstance(ActivityPrePhotoNew.this).getPhotoNumber());

		captureDraw = (Button) findViewById(R.id.captureDraw);
		captureDraw.setOnClickListener(ActivityPrePhotoNew.this);
		captureDraw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_draw_white, 0, 0, 0);
		captureDraw.setText(LanguageService.getValue(ActivityPrePhotoNew.this, "picture.action.draw") + " #" + PhotoManager.getInstance(ActivityPrePhotoNew.this).getPhotoNumber());

		nextPhoto = (Button) findViewById(R.id.nextPhoto);
		nextPhoto.setOnClickListener(ActivityPrePhotoNew.this);
		nextPhoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_next_white, 0, 0, 0);
		nextPhoto.setText(LanguageService.getValue(ActivityPrePhotoNew.this, "picture.action.nextCapture"));

		photos = (Button) findViewById(R.id.photos);
		photos.setOnClickListener(ActivityPrePhotoNew.this);
		photos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_tasks_white, 0, 0, 0);
		photos.setText(LanguageService.getValue(ActivityPrePhotoNew.this, "picture.action.pictures"));

		// Chek data
		checkDataButton = (Button) findViewById(R.id.activityPrePhoto_checkDataButton);
		checkDataButton.setOnClickListener(ActivityPrePhotoNew.this);
		checkDataButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_guide_white, 0, 0, 0);
		checkDataButton.setText(LanguageService.getValue(ActivityPrePhotoNew.this, "general.showSummaryOfInformedData"));

		finalizeActivityTask = (Button) findViewById(R.id.finalizeActivityTask);
		finalizeActivityTask.setOnClickListener(ActivityPrePhotoNew.this);
		finalizeActivityTask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_finish_white, 0, 0, 0);
		finalizeActivityTask.setText(LanguageService.getValue(ActivityPrePhotoNew.this, "general.finalizeActivity"));

		// Runs last because it needs the buttons assigned above.
		manageButtons();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes to ActionExecuteTask when shouldDisablePreviousPhoto says no lower photo
		// number is free, otherwise to ActionPreviousPhoto; returning true stops the default back
		// handling from closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			boolean shouldDisablePreviousPhoto = shouldDisablePreviousPhoto();
			if (shouldDisablePreviousPhoto)
			{
				ActionExecuteTask action = new ActionExecuteTask(ActivityPrePhotoNew.this, 0, true);
				action.executeSafety();
			}
			else
			{
				ActionPreviousPhoto action = new ActionPreviousPhoto(this, true);
				action.executeSafety();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
