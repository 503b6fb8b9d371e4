/*
 * Supplies the photo-specific parts of a GenericListAdapterNew list of MediaHistorical records.
 * Tapping a row starts ActionSelectPhotoHistoricalList and the action icon starts
 * ActionDeletePhotoHistorical, both built with the activity and the tapped record. Each row shows
 * the same photo drawable, a clear icon as its action and a localized label followed by the media
 * number. The list has no header view.
 */
package com.cyvavik.umovandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionDeletePhotoHistorical;
import com.cyvavik.umovandroid.action.ActionSelectPhotoHistoricalList;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class PhotoHistoricalListAdapterNew extends GenericListAdapterNew<MediaHistorical> {


    public PhotoHistoricalListAdapterNew(TTActionBarActivity activity,
                                         List<MediaHistorical> photoHistoricals) {
        super(activity, photoHistoricals);
    }

    @Override
    protected void onAction(MediaHistorical photoHistorical, int position) {
        // The true flag is passed the same way to both actions this adapter starts.
        new ActionDeletePhotoHistorical(getActivity(), true, photoHistorical).execute();
    }

    @Override
    protected void onSelectedFlow(MediaHistorical photoHistorical, int position) {
        new ActionSelectPhotoHistoricalList(getActivity(), true, photoHistorical).execute();
    }

    @Override
    protected void setActionIcon(ImageView iconAction, MediaHistorical photoHistorical) {
        iconAction.setImageBitmap(BitmapSingletonIcons.getInstance().getIconClearBlack());
    }

    @Override
    protected void setDescription(TextView txtDescription, MediaHistorical element) {
        // A media number of 3 shows the "general.pictures" text followed by " - 3".
        txtDescription.setText(LanguageService.getValue(getActivity(), "general.pictures")+" - " + element.getMediaNumber());
    }

    @Override
    protected void setIcon(ImageView iconListView, ImageView perfomedAtLocationIcon, MediaHistorical photoHistorical, int position) {
        // Photo rows never show the performed-at-location marker.
        perfomedAtLocationIcon.setVisibility(View.GONE);
        iconListView.setImageResource(R.drawable.list_photo_gray);
    }

    @Override
    protected View getListHeader() {
        // Returning null gives the list no header view.
        return null;
    }

}
