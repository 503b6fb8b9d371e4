/*
 * Uploads queued media files to the server in chunks, one media record at a time. sync is the
 * entry point: tryStartSync blocks overlapping runs, sendMedias walks the records returned by the
 * ready-to-be-sent service, and sendMedia reads each file, splits it into packages sized from
 * system parameters, sends each package with a byte-sum checksum, then asks the service to mount
 * the media once every byte is sent. Progress goes to a processing dialog when one is set, and to
 * local notifications otherwise. An optional tasks-screen callback is posted on the main thread. A
 * failed run schedules a retry through a one-minute timer.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.MediaSyncResult;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediaSyncController {

    /**
     * Shared instance, created lazily by getInstance and cleared by releaseInstance.
     */
    private static MediaSyncController instance;
    private final ServiceProvider serviceProvider;
    /**
     * Set by tryStartSync under the class lock and cleared in sync's finally block; volatile so
     * isSynchronizing reads the value written by the worker thread.
     */
    private volatile boolean synchronizing;
    /**
     * Smaller package size learned from a partial server receive. It is reset to 0 at the start of
     * each sendMedias run, and 0 means no limit.
     */
    private int retryPackageSize;
    private UMovUtils utils;

    private Timer scheduledSyncTimer;
    /**
     * When null, progress is shown as notifications; when set, the dialog is updated instead.
     */
    private ProcessingDialog processingDialog;

    private SendingMediaShowStatusCallback statusCallback;

    private MediaSyncController() {
        Context context = getContext();
        serviceProvider = new ServiceProvider(context);
        utils = new UMovUtils(context);
    }

    /**
     * Caps the package at the bytes still unsent. Example: maxPackageSize 1000 with a 2500-byte
     * file and 2000 bytes already sent gives 500.
     */
    private int calculateCurrentPackageSize(int maxPackageSize, byte[] mediaBytes, MediaHistorical mediaHistorical) {
        int currentPackageSize = maxPackageSize;
        if (currentPackageSize > (mediaBytes.length - mediaHistorical.getBytesSent())) {
            currentPackageSize = mediaBytes.length - mediaHistorical.getBytesSent();
        }
        return currentPackageSize;
    }

    /**
     * Starts from the configured part size, where 0 means the whole file goes as one package. It
     * then lowers that to retryPackageSize when retryPackageSize is positive and smaller. Example:
     * configured 0, a 4000-byte file and retryPackageSize 1500 give 1500.
     */
    private int calculateMaxPackageSizeForCurrentMedia(byte[] fileBytes) {
        SystemParameters systemParameters = serviceProvider.getService(SystemParametersService.class).getSystemParameters();
        int maxPackageSize = systemParameters.getMediaPartMaxSize();
        if (maxPackageSize == 0) {
            maxPackageSize = fileBytes.length;
        }
        if (maxPackageSize > retryPackageSize && retryPackageSize > 0) {
            maxPackageSize = retryPackageSize;
        }
        return maxPackageSize;
    }

    private void dismissMediasRemainingOnTasksScreen() {
        // Acts only when the feature toggle enables the tasks-screen status and a callback is
        // registered. The call is posted to the main looper because sync runs on a background
        // thread.
        if (new FeatureToggleService(getContext()).getFeatureToggle().isShowMediaSyncStatusOnTasksScreen()) {
            if (statusCallback != null) {
                Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            statusCallback.dismissMediaStatus();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds the signed byte values, so bytes above 0x7F count negatively; {1, -1, 5} gives 5, and
     * an empty array gives 0.
     */
    private long getChecksum(byte[] bytes) {
        long checksum = 0;
        for (int i = 0; i < bytes.length; i++) {
            checksum += bytes[i];
        }

        return checksum;
    }

    private Context getContext() {
        return UMovApplication.getInstance().getApplicationContext();
    }

    /**
     * processingDialog is reset on every call, so a caller that wants dialog progress must call
     * setProcessingDialog after getInstance; otherwise notifications are used.
     */
    public static MediaSyncController getInstance() {
        if (instance == null) {
            instance = new MediaSyncController();
        }
        instance.processingDialog = null;

        return instance;
    }

    /**
     * Builds the fallback payload for a file that failed to read three times: the bundled drawable
     * encoded as JPEG at quality 100. Any failure while decoding or compressing returns an empty
     * array.
     */
    private byte[] loadBytesFromNoImageErrorDrawable() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.no_image_error);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            return baos.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
            return new byte[0];
        } finally {
            try {
                baos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Retries a failed package only when the server reported a partial receive and the attempt
     * count is still at most 3. A partial receive means more than 0 bytes but fewer than the
     * package size.
     */
    private boolean mustRetryPackageSending(MediaSyncResult mediaSyncResult, int sendPackageAttemptsNumber, int currentPackageSize) {
        return !mediaSyncResult.getStatus() && sendPackageAttemptsNumber <= 3 && mediaSyncResult.getBytesReceived() > 0 && mediaSyncResult.getBytesReceived() < currentPackageSize;
    }

    /**
     * True only on the read attempt that follows three recorded read failures.
     */
    private boolean mustSendNoImageError(ReadBytesResult result, MediaHistorical mediaHistorical) {
        return !result.isSuccess() && mediaHistorical.getNoImageErrorCounter() == 3;
    }

    private boolean mustShowNotification() {
        return processingDialog == null;
    }

    /**
     * Works like dismissMediasRemainingOnTasksScreen but passes the remaining count. remaining is
     * final so the posted Runnable can capture it.
     */
    private void showMediasRemainingOnTasksScreen(final int remaining) {
        if (new FeatureToggleService(getContext()).getFeatureToggle().isShowMediaSyncStatusOnTasksScreen()) {
            if (statusCallback != null) {
                Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            statusCallback.showMediaStatus(remaining);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the sync status from the package count for the current media, then posts a
     * notification whose id depends on the media type. Types outside 0 to 3 keep id 0.
     */
    private void showNotification(MediaHistorical currentImage, int currentMediaNumber, int totalMedias, int maxPackageSize, byte[] mediaBytes) {
        MediaHistoricalReadyToBeSentService mediaService = getServiceProvider().getService(MediaHistoricalReadyToBeSentService.class);
        int packagesCount = mediaService.calculatePackagesCountToSendMedia(currentImage, maxPackageSize, mediaBytes);
        mediaService.createMediaSyncStatus(currentMediaNumber, totalMedias, (currentImage.getLastPackageSent() + 1), packagesCount, maxPackageSize);
        // notification id chosen by media type
        int notificationType = 0;
        int mediaType = currentImage.getMediaType();
        switch (mediaType) {
            case 0:
                notificationType = 666;
                break;
            case 1:
                notificationType = 555;
                break;
            case 2:
                notificationType = 888;
                break;
            case 3:
                notificationType = 999;
                break;
        }
        LocalNotificationService localNotificationService = new LocalNotificationService(getContext(), getContext().getString(R.string.sendingMedias), notificationType);
        localNotificationService.sendNotification();
    }

    /**
     * Clears all four ids that showNotification can use, whichever media types were actually sent.
     */
    private void stopNotifications() {
        Context context = getContext();
        LocalNotificationService localNotificationService = new LocalNotificationService(context, "", 555);
        localNotificationService.stopNotification();
        localNotificationService = new LocalNotificationService(context, "", 666);
        localNotificationService.stopNotification();
        localNotificationService = new LocalNotificationService(context, "", 888);
        localNotificationService.stopNotification();
        localNotificationService = new LocalNotificationService(context, "", 999);
        localNotificationService.stopNotification();
    }

    public void cancelScheduledSync() {
        // Locks on the class object, the same lock used by scheduleSync and tryStartSync.
        synchronized (getClass()) {
            if (scheduledSyncTimer != null) {
                scheduledSyncTimer.cancel();
            }
        }
    }

    public ServiceProvider getServiceProvider() {
        return serviceProvider;
    }

    public boolean isSynchronizing() {
        return synchronizing;
    }

    /**
     * Cancels any pending retry before dropping the singleton, so the next getInstance builds a
     * fresh controller.
     */
    public void releaseInstance() {
        cancelScheduledSync();
        instance = null;
    }

    /**
     * Replaces any pending retry with one that runs sendMediasAsynchronously after 60 seconds. The
     * nested call to cancelScheduledSync re-enters the same class lock, which Java's reentrant
     * monitors allow.
     */
    public void scheduleSync() {
        synchronized (getClass()) {
            cancelScheduledSync();
            scheduledSyncTimer = new Timer();
            scheduledSyncTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendMediasAsynchronously();
                }
            }, 60000L);
        }
    }

    /**
     * Returns true only when the last server call for this media succeeded. That is the mount call
     * when every byte was sent, and otherwise the last package result. mediasRemaining feeds both
     * the tasks-screen count and the notification total.
     */
    public boolean sendMedia(MediaHistorical currentImage, int mediasRemaining, int currentRecord, int recordsCount, MediaHistoricalReadyToBeSentService mediaService) {
        showMediasRemainingOnTasksScreen(mediasRemaining);

        boolean success = false;

        ReadBytesResult readBytesResult = utils.getBytesFromFile(currentImage.getFileNameWithPath());

        // Proceeds when the file was read, or when three read failures are already recorded; in
        // that case the placeholder image is sent instead. Otherwise the failure counter goes up,
        // stopping at 3.
        if (readBytesResult.isSuccess() || (currentImage.getNoImageErrorCounter() == 3)) {
            if (mustSendNoImageError(readBytesResult, currentImage)) {
                byte[] noImageErrorBytes = loadBytesFromNoImageErrorDrawable();
                readBytesResult.setData(noImageErrorBytes);
                Exception exception = new Exception("Não foi possível carregar a imagem do path " + currentImage.getFileNameWithPath() + ". Uma imagem padrão será enviada. Quantidade de tentativas com erro: " + currentImage.getNoImageErrorCounter());
                FirebaseCrashlytics.getInstance().recordException(exception);
            }

            int maxPackageSize = calculateMaxPackageSizeForCurrentMedia(readBytesResult.getData());
            int currentPackageSize;
            byte[] packageBytes = null;

            int sendPackageAttemptsNumber = 0;
            // Resumes from getBytesSent, so a media partly sent earlier continues where it
            // stopped. Nothing in this method advances bytesSent. The loop ends when the service
            // call moves bytesSent to the data length, or through the break below.
            while (currentImage.getBytesSent() < readBytesResult.getData().length) {
                if (mustShowNotification()) {
                    showNotification(currentImage, currentRecord, (mediasRemaining - 1), maxPackageSize, readBytesResult.getData());
                } else {
                    processingDialog.setMode((byte) 10, (currentRecord + "/" + recordsCount));
                }

                //calcula o tamanho do pacote
                currentPackageSize = calculateCurrentPackageSize(maxPackageSize, readBytesResult.getData(), currentImage);

                // Reuses the buffer while the package size stays the same. The last, shorter
                // package or a reduced retry size gets a new array of exactly that length, because
                // the whole array is checksummed and sent.
                if (packageBytes == null || packageBytes.length != currentPackageSize) {
                    packageBytes = new byte[currentPackageSize];
                }

                //Copia um pacote de bytes do arquivo da imagem para enviar ao servidor
                System.arraycopy(readBytesResult.getData(), currentImage.getBytesSent(), packageBytes, 0, packageBytes.length);

                long checksum = getChecksum(packageBytes);

                // Package numbers count from 1, one past the last package recorded on the media.
                MediaSyncResult mediaSyncResult = mediaService.synchronizePackage(currentImage, (currentImage.getLastPackageSent() + 1), packageBytes, checksum);
                success = mediaSyncResult.getStatus();

                if (mediaSyncResult.getStatus()) {
                    sendPackageAttemptsNumber = 0;
                } else {
                    sendPackageAttemptsNumber++;
                    // On a partial receive, later packages shrink to the number of bytes the
                    // server accepted. retryPackageSize carries that limit to the next media in
                    // this run. Any other failure ends this media's loop.
                    if (mustRetryPackageSending(mediaSyncResult, sendPackageAttemptsNumber, currentPackageSize)) {
                        maxPackageSize = mediaSyncResult.getBytesReceived();
                        retryPackageSize = maxPackageSize;
                        sendPackageAttemptsNumber++;
                    } else {
                        break;
                    }
                }
            }

            // Mounts only after every byte is sent. After an early break, success stays false from
            // the failed package.
            if (readBytesResult.getData().length == currentImage.getBytesSent()) {
                MediaSyncResult mediaSyncResult = mediaService.mountMedia(currentImage);
                success = mediaSyncResult.getStatus();

                readBytesResult.setData(null);
            }
        } else {
            // The counter is persisted, so the three-failure threshold holds across runs.
            int noImageErrorCounter = currentImage.getNoImageErrorCounter() + 1;
            if (noImageErrorCounter <= 3) {
                currentImage.setNoImageErrorCounter(noImageErrorCounter);
                mediaService.update(currentImage);
            }
        }
        return success;
    }

    /**
     * Keeps going after a failed media so the rest are still attempted. It returns false if any
     * media failed, which makes sync schedule a retry. mediasRemaining drops only on success.
     */
    public boolean sendMedias() {
        MediaHistoricalReadyToBeSentService mediaService = serviceProvider.getService(MediaHistoricalReadyToBeSentService.class);

        int currentRecord = 0;
        boolean success = true;
        retryPackageSize = 0;

        List<MediaHistorical> mediaHistoricals = mediaService.retrieveRecordsThatCanBeSent().getQueryResult();

        int mediasRemaining = mediaHistoricals.size();

        for (MediaHistorical entry : mediaHistoricals) {
            currentRecord++;
            if (sendMedia(entry, mediasRemaining, currentRecord, mediaHistoricals.size(), mediaService)) {
                mediasRemaining--;
            } else {
                success = false;
            }
        }

        return success;
    }

    /**
     * Runs sync on a new thread. Through tryStartSync, a call that overlaps a running sync returns
     * at once.
     */
    public void sendMediasAsynchronously() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                sync();
            }
        });
        thread.start();
    }

    public void setProcessingDialog(ProcessingDialog processingDialog) {
        this.processingDialog = processingDialog;
    }

    public void setSendingMediaShowStatusCallback(SendingMediaShowStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * Checks and sets the flag under the class lock, so only one thread at a time can enter
     * sendMedias.
     */
    private boolean tryStartSync() {
        synchronized (getClass()) {
            if (synchronizing) {
                return false;
            }
            synchronizing = true;
            return true;
        }
    }

    /**
     * Cancels any pending retry before sending. The finally block clears notifications and
     * tasks-screen status and releases the flag. It schedules a new retry when sending failed or
     * threw.
     */
    public void sync() {
        if (tryStartSync()) {
            boolean sendMediasSuccess = false;
            cancelScheduledSync();

            try {
                sendMediasSuccess = sendMedias();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                stopNotifications();
                dismissMediasRemainingOnTasksScreen();
                synchronizing = false;
                if (!sendMediasSuccess) {
                    scheduleSync();
                }
            }
        }
    }

}
