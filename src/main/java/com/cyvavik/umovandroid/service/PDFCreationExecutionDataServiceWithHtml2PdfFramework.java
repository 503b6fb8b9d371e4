/*
 * Writes an execution summary of the current task as a PDF and offers it for sharing. The HTML
 * holds the application title, the task location when present, the agent, the current date and
 * time, the activity-task description and each non-empty section with its items and field values.
 * convertHtmlToPdf stores the activity and sections on the instance before getHtmlContent and
 * sharePdfFile read them, so those helpers depend on it being called first. Any exception during
 * writing, conversion or sharing is printed and shown as a toast.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import html2pdf.HtmlToPdfConverter;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.sectionsandconference.ItemConference;
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

public class PDFCreationExecutionDataServiceWithHtml2PdfFramework {

    private Activity activity;

    private List<SectionConference> sectionConferences;

    /**
     * Builds the page by string concatenation, reading the current task and activity task from the
     * TaskExecutionManager singleton. Values are inserted as they are, with no HTML escaping.
     */
    private String getHtmlContent() {
        DateFormatter dateFormatter = new DateFormatter();
        FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(activity);

        String html = "";
        html += "<!DOCTYPE html><html><body><style>\n" +
                "    .large-text {\n" +
                "      font-size: 26px;\n" +
                "    }\n" +
                "  </style>";

        final SystemParameters systemParameters = new SystemParametersService(activity).getSystemParameters();
        html += "<center><h1>" + systemParameters.getApplicationDescription() + "</h1></center>";
        // The location header line is written only when the current task has a location.
        if (TaskExecutionManager.getInstance().getCurrentTask().getLocation() != null) {
            html += "<center><b><span class=\"large-text\">" + TaskExecutionManager.getInstance().getCurrentTask().getLocation().getDescription() + "</span></b></center>";
        }

        html += "<center><span class=\"large-text\">" + new AgentService(activity).getCurrentAgent().getName() + "</span></center>";
        html += "<center><span class=\"large-text\">" + dateFormatter.convertDateAndTimeToStringLocalizedFormat(Calendar.getInstance().getTime()) + "</span></center>";
        html += "<center><h1>" + TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription() + "</h1></center>";

        for (SectionConference sectionConference : sectionConferences) {
            // Sections without items are skipped entirely, including their own header HTML.
            if (!sectionConference.getItemsConferences().isEmpty()) {
                html += sectionConference.getSection().toHtml();

                List<ItemConference> itemConferences = sectionConference.getItemsConferences();
                for (ItemConference itemConference : itemConferences) {
                    html += itemConference.toHtml();
                    List<FieldHistorical> fieldHistoricals = itemConference.getFieldHistoricals();
                    for (FieldHistorical fieldHistorical : fieldHistoricals) {
                        // Fields whose type code is AR, VD or DC are left out; the others render
                        // through their own toHtml, using the shared formatter and field service.
                        if (!fieldHistorical.getFieldType().equals("AR")
                                && !fieldHistorical.getFieldType().equals("VD")
                                && !fieldHistorical.getFieldType().equals("DC")) {
                            html += fieldHistorical.toHtml(dateFormatter, fieldHistoricalService);
                        }
                    }
                }
            }
        }

        html += "</body></html>";
        return html;
    }

    private void sharePdfFile(File fileToShare) {
        // The authority string must match a FileProvider registered by the app, otherwise
        // getUriForFile throws and the catch block reports it.
        Uri uri = FileProvider.getUriForFile(activity, "com.cyvavik.pesquiseja.provider", fileToShare);

        Intent intent = new ShareCompat.IntentBuilder(activity).setStream(uri).getIntent();
        // Lets the app chosen in the chooser read the content URI without holding storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setData(uri);
        intent.setType("application/pdf");

        Intent sharingIntent = Intent.createChooser(intent, activity.getString(R.string.share));
        activity.startActivity(sharingIntent);
    }

    public void convertHtmlToPdf(Activity activity, List<SectionConference> sectionConferences) {
        this.activity = activity;
        this.sectionConferences = sectionConferences;

        try {
            // The file name is fixed, so each run overwrites the previous summary in the app's
            // external documents directory.
            File pdfFile = new File(this.activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Resumo.pdf");
            FileOutputStream fileOutputStream = new FileOutputStream(pdfFile.getAbsolutePath());

            HtmlToPdfConverter.convert(getHtmlContent(), fileOutputStream);

            sharePdfFile(pdfFile);

        } catch (Exception e) {
            e.printStackTrace();
            // Posted to the UI thread so the toast can be shown even when the conversion runs on
            // another thread.
            this.activity.runOnUiThread(() ->
                    Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show());
        }
    }
}
