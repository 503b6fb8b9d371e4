/*
 * Builds and shares a PDF of the conference sections through one of two HTML-to-PDF services,
 * chosen on each call from a feature toggle read through FeatureToggleService. Both services
 * receive the same activity and section list, and this action sets nothing on its own result.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.PDFCreationExecutionDataServiceWithHtml2PdfFramework;
import com.cyvavik.umovandroid.service.PDFCreationExecutionDataServiceWithMddanishansariHtmlToPdfConvertorFramework;

import java.util.List;

public class ActionShareConferenceDataAsPDF extends LinkedAction {

    private final List<SectionConference> sectionsConference;

    public ActionShareConferenceDataAsPDF(Activity activity, List<SectionConference> sectionsConference) {
        super(activity);

        this.sectionsConference = sectionsConference;
    }

    @Override
    public void doAction() {

        FeatureToggleService featureToggle = new FeatureToggleService(getActivity());

        // When the toggle is on, the first service is used; otherwise control falls to the second
        // one.
        if (featureToggle.getFeatureToggle().isUsesMddanishansariHtmlToPdfConvertorFrameworkForShareResumeAsPdfFile()) {
            new PDFCreationExecutionDataServiceWithMddanishansariHtmlToPdfConvertorFramework().convertHtmlToPdf(getActivity(), sectionsConference);
        } else {
            new PDFCreationExecutionDataServiceWithHtml2PdfFramework().convertHtmlToPdf(getActivity(), sectionsConference);
        }
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
