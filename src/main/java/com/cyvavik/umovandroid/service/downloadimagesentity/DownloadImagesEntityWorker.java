/*
 * Stores each downloaded bitmap as a PNG through MultimediaLinksService, under the multimedia id
 * derived from its url.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Saves the downloaded icons where the screens look for them, under the multimedia id of their
 * url.
 */
public class DownloadImagesEntityWorker {

    private final MultimediaLinksService multimediaLinksService;

    public DownloadImagesEntityWorker(Context context) {
        multimediaLinksService = new MultimediaLinksService(context);
    }

    public void onDownloadSuccess(List<DownloadImagesEntityModel> models) {
        for (DownloadImagesEntityModel model : models) {
            // The url decides the multimedia id that the image is saved under.
            MultimediaLinksService.MultimediaIdResult multimediaIdResult = multimediaLinksService.getMultimediaId(model.getUrlsForDownload());
            // A model with no bitmap, or whose url yields no valid multimedia id, is skipped, and
            // the rest of the list is still processed.
            if (model.getBitmapsForSave() == null || !multimediaIdResult.isValidMultimediaId())
                continue;
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            // The bitmap is re-encoded as PNG; PNG is lossless, so the quality argument of 100 has
            // no effect.
            model.getBitmapsForSave().compress(Bitmap.CompressFormat.PNG, 100, image);
            // The encoded bytes are handed over as a stream, together with the url they came from.
            multimediaLinksService.saveMultimedia(new ByteArrayInputStream(image.toByteArray()),
                    multimediaIdResult.getMultimediaId(), false, model.getUrlsForDownload());
        }
    }
}
