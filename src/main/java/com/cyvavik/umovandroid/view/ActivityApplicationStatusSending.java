/*
 * Shows a status screen built from counts passed in through the launching Intent (pending
 * finalized data, media records that can and cannot be sent), the last sync date and time from the
 * mobile parameters service, and a version label. onCreateBusiness sets the layout and creates one
 * indefinite Snackbar before filling each TextView. The can-be-sent count is kept in a field so
 * sendMediasNow can tell ActionSendMediasNow whether anything is sendable. That action reports
 * progress back through the SendingMediaShowStatusCallback methods, which all reuse the same
 * Snackbar.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSendMediasNow;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.sync.SendingMediaShowStatusCallback;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityApplicationStatusSending extends TTActionBarActivity implements SendingMediaShowStatusCallback {

    public static final String FINALIZED_DATA_HISTORICALS_COUNT = "finalizedDataHistoricals";
    public static final String MEDIA_RECORDS_THAT_CANNOT_BE_SENT_COUNT = "mediaRecordsThatCannotBeSentCount";
    public static final String MEDIA_RECORDS_THAT_CAN_BE_SENT_COUNT = "mediaRecordsThatCanBeSentCount";

    /**
     * Set from the Intent extra during onCreateBusiness and defaults to 0 when the extra is
     * absent, so sendMediasNow only sees a positive value if the caller supplied one.
     */
    private int mediaRecordsThatCanBeSentCount;
    /**
     * Created once with empty text and no timeout, so progress updates only change its text and it
     * stays up until dismissMediaStatus.
     */
    private Snackbar snackbar;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_status);

        setBackAction(getString(R.string.applicationStatus), new ActionBack(this));

        // Must exist before any progress callback arrives, since showMediaStatus and
        // dismissMediaStatus use it without a null check.
        snackbar = createSnackBar("", Snackbar.LENGTH_INDEFINITE);

        addPendingDataInfo();
        addMediaRecordsThatCannotBeSentCountInfo();
        addMediaRecordsThatCanBeSentCountInfo();
        addLastSyncInfo();
        addVersionInfo();
    }

    private void addVersionInfo() {
        String appVersionLabel = getString(R.string.appVersion) + ": 09.36";
        TextView appVersion = findViewById(R.id.appVersion);
        appVersion.setText(appVersionLabel);
    }

    private void addLastSyncInfo() {
        // Formata a data da ultima sincronizacao.
        MobileParameters mobileParameters = getMobileParametersService().getMobileParameters();
        DateFormatter dateFormatter = new DateFormatter();
        // The stored sync value goes through two conversions, internal format to database format
        // and then to the localized form; the date and the time each take their own chain.
        String databaseDate = dateFormatter.convertStringInternalFormatToStringDateDBFormat(mobileParameters.getLastSyncDateAndTime());
        String formattedDate = dateFormatter.convertStringDateDBFormatToStringLocalizedFormat(databaseDate);

        // Formata a hora da ultima sincronizacao.
        String databaseTime = dateFormatter.convertStringInternalFormatToStringTimeDBFormat(mobileParameters.getLastSyncDateAndTime());
        String formattedTime = dateFormatter.convertStringTimeDBFormatToStringLocalizedFormat(databaseTime);

        // The label is set only when both parts came out non-empty; otherwise the TextView keeps
        // whatever the layout gave it.
        if ((!TextUtils.isEmpty(formattedDate)) && (!TextUtils.isEmpty(formattedTime))) {
            String lastSyncDateLabel = getString(R.string.lastSyncDate) + " " + formattedDate + " " + formattedTime;
            TextView lastSyncDate = findViewById(R.id.lastSync);
            lastSyncDate.setText(lastSyncDateLabel);
        }
    }

    private void addMediaRecordsThatCanBeSentCountInfo() {
        // A missing extra yields 0, so the label reads as the resource text followed by " 0" and
        // sending is told nothing is sendable.
        this.mediaRecordsThatCanBeSentCount = getIntent().getIntExtra(MEDIA_RECORDS_THAT_CAN_BE_SENT_COUNT, 0);
        String mediaRecordsThatCanBeSentCountLabel = getString(R.string.mediaRecordsThatCanBeSentCount) + " " + this.mediaRecordsThatCanBeSentCount;
        TextView mediaRecordsThatCanBeSentCount = findViewById(R.id.mediaRecordsThatCanBeSentCount);
        mediaRecordsThatCanBeSentCount.setText(mediaRecordsThatCanBeSentCountLabel);
    }

    private void addMediaRecordsThatCannotBeSentCountInfo() {
        int mediaRecordsThatCannotBeSentCount = getIntent().getIntExtra(MEDIA_RECORDS_THAT_CANNOT_BE_SENT_COUNT, 0);
        String mediaRecordsThatCannotBeSentCountLabel = getString(R.string.mediaRecordsThatCannotBeSentCount) + " " + mediaRecordsThatCannotBeSentCount;
        TextView mediaRecordsThatCannotBeSentCountField = findViewById(R.id.mediaRecordsThatCannotBeSentCount);
        mediaRecordsThatCannotBeSentCountField.setText(mediaRecordsThatCannotBeSentCountLabel);
    }

    private void addPendingDataInfo() {
        int finalizedDataHistoricals = getIntent().getIntExtra(FINALIZED_DATA_HISTORICALS_COUNT, 0);
        String finalizedDataHistoricalsLabel = getString(R.string.dataPendingSent) + " " + finalizedDataHistoricals;
        TextView dataPendingSent = findViewById(R.id.syncCountPending);
        dataPendingSent.setText(finalizedDataHistoricalsLabel);
    }

    public void sendMediasNow(View view) {
        // Passes true only when the Intent count is above zero, e.g. 3 gives true and 0 gives
        // false; this activity serves as both the context and the progress callback.
        new ActionSendMediasNow(this, this, this.mediaRecordsThatCanBeSentCount > 0).execute();
    }

    @Override
    public void showMediaStatus(int currentMedia) {
        // Each call replaces the whole text, e.g. currentMedia 2 gives the sendingMediaStatus text
        // followed by " 2".
        String text = getResources().getString(R.string.sendingMediaStatus) + " " + currentMedia;
        snackbar.setText(text);

        // Showing only when not already shown keeps repeated progress updates from re-showing the
        // Snackbar each time.
        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }

    @Override
    public void dismissMediaStatus() {
        this.snackbar.dismiss();
    }

}
