/*
 * Shows a stored photo from media history in a dialog with Back and Delete buttons. The work is
 * posted to the handler of the hosting activity, which must be a TTActivityBase. The file's bytes
 * are read and decoded into a bitmap that both buttons release, and Delete also runs
 * ActionDeletePhotoHistorical for the same record. If the file read fails, no dialog is shown and
 * nothing is reported.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.ImageUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

public class ActionSelectPhotoHistoricalList extends ActionBehavior{

   private MediaHistorical mediaHistorical;
   private UMovUtils uMovUtils;

	public ActionSelectPhotoHistoricalList(Activity activity,boolean showProcessingMessage,MediaHistorical mediaHistorical) {
		super(activity,showProcessingMessage);
		this.mediaHistorical = mediaHistorical;
		uMovUtils = new UMovUtils(this.getActivity());
	}

	@Override
	public void run() {

		((TTActivityBase) getActivity()).getHandler().post(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				ImageView imageView = new ImageView(getActivity());
				// The file is read inside the posted runnable, so the read runs on the handler's
				// thread.
				ReadBytesResult result = uMovUtils.getBytesFromFile(mediaHistorical.getFileNameWithPath());

				if(result.isSuccess()) {
					// BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which
					// leaves the image view empty.
					final Bitmap bitmap = BitmapFactory.decodeByteArray(result.getData(), 0, result.getData().length);
					imageView.setImageBitmap(bitmap);
					builder.setView(imageView);
					// With cancel disabled, the dialog closes only through a button, and each
					// button releases the bitmap.
					builder.setCancelable(false);
					builder.setPositiveButton(LanguageService.getValue(getActivity(), "general.back"), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ImageUtils.releaseBitmapForFreeMemory(bitmap);
						}
					});

					builder.setNegativeButton(LanguageService.getValue(getActivity(), "general.delete"), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActionDeletePhotoHistorical delete = new ActionDeletePhotoHistorical(getActivity(), true, mediaHistorical);
							// The delete action is started before the bitmap is released.
							delete.execute();
							ImageUtils.releaseBitmapForFreeMemory(bitmap);
						}
					});

					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		});
	}

}
