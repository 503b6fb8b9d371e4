/*
 * Downloads a set of image URLs through Volley in batches of five and waits for each batch to
 * finish before passing its bitmaps on. doDownload builds one ImageRequest per URL, with a
 * RequestFuture as the result holder, and adds it to the shared queue. It then polls until every
 * future in the batch is done, reads the bitmaps into models and hands them to
 * DownloadImagesEntityWorker on a new thread. The calling thread stays blocked for the whole run.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.util.UMovUtils;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.common.collect.Lists;

public class DownloadImagesEntityRequester {

    private DownloadImagesEntityWorker worker;
    private Set<String> urls;
    private DownloadImagesEntityQueue queue;
    private int imageSize;

    public DownloadImagesEntityRequester(Context context, Set<String> urls) {
        this.urls = urls;

        queue = DownloadImagesEntityQueue.getInstance(context);

        worker = new DownloadImagesEntityWorker(context);

        // The maximum width and height, in pixels, for each decoded image; getDimension converts
        // the resource to pixels and the cast truncates it.
        imageSize = (int) context.getResources().getDimension(R.dimen.imageMaxSizeIconByScreenDensity);
    }


    private DownloadImagesEntityModel buildDownloadImagesEntityModel(Bitmap resultImage, String url) {
        DownloadImagesEntityModel downloadImagesEntityModel = new DownloadImagesEntityModel();
        downloadImagesEntityModel.setUrlsForDownload(url);
        downloadImagesEntityModel.setBitmapsForSave(resultImage);
        return downloadImagesEntityModel;
    }

    /**
     * Sleeps 100 ms and checks again until every future in the list is done, and an empty list
     * returns at once. For example, with 2 of 5 futures done it sleeps and rechecks.
     */
    private void isAllFutureDone(List<ResponseResultModel> listFuture) {
        if (!listFuture.isEmpty()) {
            int futureDone = 0;
            for (ResponseResultModel responseResultModel : listFuture) {
                if (responseResultModel.getFuture().isDone()) {
                    futureDone++;
                }
            }

            if (futureDone < listFuture.size()) {
                UMovUtils.sleep(100);
                isAllFutureDone(listFuture);
            }
        }
    }

    /**
     * The worker runs on its own thread, so the next batch can start downloading without waiting
     * for it.
     */
    private void onSuccessIterate(final List<DownloadImagesEntityModel> dataModels) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                worker.onDownloadSuccess(dataModels);
            }
        }).start();
    }

    private void processResultDownload(List<ResponseResultModel> listFuture, List<DownloadImagesEntityModel> models) {
        try {
            for (ResponseResultModel future : listFuture) {
                // The futures are already done here, so get normally returns at once. A failed
                // request makes get throw ExecutionException, which ends the loop: models added
                // before it are kept, and later URLs in the batch get no model.
                DownloadImagesEntityModel result = buildDownloadImagesEntityModel(future.getFuture().get(3, TimeUnit.SECONDS), future.getUrl());
                models.add(result);
            }
        } catch (InterruptedException e) {
            Log.e("uMov", "# Erro ao baixar imagem InterruptedException");
        } catch (ExecutionException e) {
            Log.e("uMov", "# Erro ao baixar imagem ExecutionException");
        } catch (TimeoutException e) {
            Log.e("uMov", "# Erro ao baixar imagem TimeoutException");
        }
    }

    public void doDownload() {
        // Downloads in batches of 5 urls
        List<List<String>> parts = Lists.partition(new ArrayList<>(urls), 5);

        for (List<String> imagePart : parts) {
            List<DownloadImagesEntityModel> models = new ArrayList<>();
            List<ResponseResultModel> futures = new ArrayList<>();

            for (final String url : imagePart) {
                final RequestFuture<Bitmap> future = RequestFuture.newFuture();
                // The future is passed as both the success and the error listener, so either
                // outcome completes it. The image is scaled to fit imageSize by imageSize and
                // decoded as RGB_565, at two bytes per pixel.
                ImageRequest request = new ImageRequest(url,
                        future,
                        imageSize,
                        imageSize,
                        ImageView.ScaleType.CENTER_INSIDE,
                        Bitmap.Config.RGB_565,
                        future);

                request.setRetryPolicy(new DefaultRetryPolicy());
                queue.addRequestToQueue(request);

                futures.add(new ResponseResultModel(url, future));
            }

            isAllFutureDone(futures);
            processResultDownload(futures, models);

            // This runs even when models is empty, for instance when the first request in the
            // batch failed.
            onSuccessIterate(models);
        }
    }

}
