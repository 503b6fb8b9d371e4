/*
 * Downloads a field's media and then opens the file, giving progress feedback on the component
 * while the download runs. A click creates an ActionDownloadOthersMediaTypes with this component
 * as its callback. The action reports back through onDowloadProgress, onDownloadError and
 * onDownloadSuccess. Progress detaches the button's click listener and shows a spinner and a
 * message, using separate PDF views for subtype "P". Error and success restore the listener, and
 * success also tints the button and opens the file through MultimediaLinksService.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;

import com.cyvavik.umovandroid.action.ActionDownloadOthersMediaTypes;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.io.File;

/**
 * Base class for multimedia types whose media is downloaded and then opened as a file.
 */
public abstract class TTMultimediaOthersMediaTypes extends TTMultiMediaNew implements MultimediaLinksService.MediaDownloadCallback {
    public TTMultimediaOthersMediaTypes(Field field, TaskExecutionManager taskEngine) {
        super(field, taskEngine);
    }

    /**
     * A new CustomThemeService is made on each call; any ProgressBar passed in gets tinted, not
     * only the PDF one.
     */
    private void paintProgressBarWithPrimaryColorTheme(ProgressBar pdfDownloadProgressBar) {
        CustomThemeService customThemeService = new CustomThemeService(activity);
        CustomTheme customTheme = customThemeService.getCustomTheme();
        pdfDownloadProgressBar.getIndeterminateDrawable().setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected LinkedAction getOnClickAction() {
        // Passing this as the callback routes the action's download reports to the three callback
        // methods below.
        return new ActionDownloadOthersMediaTypes(activity, getAnswer(), getSectionField().getSubType(), this);
    }

    @Override
    protected LinkedAction getOnLongPressAction() {
        return null;
    }

    @Override
    public void onDowloadProgress() {
        // Clearing the listener stops a second download from starting while one is running;
        // onDownloadError and onDownloadSuccess attach it again.
        multimediaButton.setOnClickListener(null);
        // Putting the constant first avoids an exception on a null subtype; the match ignores
        // case, so "p" also selects the PDF views.
        if (!"P".equalsIgnoreCase(field.getSubType())) {
            fileProgressBar.setVisibility(View.VISIBLE);
            downloadMessage.setText(LanguageService.getValue(activity, "general.downloadingFile"));
            downloadMessage.setVisibility(View.VISIBLE);
        } else {
            pdfDownloadProgressBar.setVisibility(View.VISIBLE);
            paintProgressBarWithPrimaryColorTheme(pdfDownloadProgressBar);
            pdfDownloadMessage.setText(LanguageService.getValue(activity, "general.downloadingFile"));
            pdfDownloadMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDownloadError() {
        multimediaButton.setOnClickListener(this);
        // Both spinners are hidden and both messages get the error text, but the messages'
        // visibility is left alone, so only the message shown during progress displays it.
        fileProgressBar.setVisibility(View.GONE);
        pdfDownloadProgressBar.setVisibility(View.GONE);
        downloadMessage.setText(LanguageService.getValue(activity, "general.downloadError"));
        pdfDownloadMessage.setText(LanguageService.getValue(activity, "general.downloadError"));
    }

    @Override
    public void onDownloadSuccess(File file) {
        multimediaButton.setOnClickListener(this);
        CustomThemeService customThemeService = new CustomThemeService(activity);
        CustomTheme customTheme = customThemeService.getCustomTheme();
        multimediaButton.setBackgroundColor(customTheme.getComponentsPrimaryColor());
        fileProgressBar.setVisibility(View.GONE);
        pdfDownloadProgressBar.setVisibility(View.GONE);
        // isShown is true only for a message that is visible and attached, so only the message
        // shown during progress gets the success text.
        if (downloadMessage.isShown()) {
            downloadMessage.setText(LanguageService.getValue(activity, "general.downloadSuccess"));
        }
        if (pdfDownloadMessage.isShown()) {
            pdfDownloadMessage.setText(LanguageService.getValue(activity, "general.downloadSuccess"));
        }
        MultimediaLinksService service = new MultimediaLinksService(activity);
        // The file is opened after the UI has been reset, using the section field's description
        // and subtype.
        service.openMultimediaFile(file, getSectionField().getDescription(), getSectionField().getSubType());
    }
}
