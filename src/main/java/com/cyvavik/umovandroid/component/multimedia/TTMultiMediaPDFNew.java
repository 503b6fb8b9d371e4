/*
 * Shows a PDF-type multimedia answer as a visible button with an italic "tap to show" message and
 * the PDF icon. createView colors the button with the theme's primary color when the answer is
 * non-empty and the media exists on the compilation path, and gray otherwise. Values from
 * expressions record their JSON and then set the answer to the model's description.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;

public class TTMultiMediaPDFNew extends TTMultimediaOthersMediaTypes {

    public TTMultiMediaPDFNew(Field sectionField, TaskExecutionManager pTaskExecutionManager) {
        super(sectionField, pTaskExecutionManager);
    }

    @Override
    public View createView(Activity pActivity, boolean gpsViewsAlreadyInitialized) {
        View v = super.createView(pActivity, gpsViewsAlreadyInitialized);

        if (isComponentViewCreated()) {

            // buttonLayout, pdfDownloadMessage and multimediaButton are inherited, and they are
            // only touched after the base class reports that the view was created.
            buttonLayout = (LinearLayout) v.findViewById(R.id.ttMultimediaButtonLayout);
            buttonLayout.setVisibility(View.VISIBLE);

            pdfDownloadMessage.setVisibility(View.VISIBLE);
            pdfDownloadMessage.setText(pActivity.getResources().getString(R.string.tapToShowFile));
            TextView messageView = pdfDownloadMessage;
            // Passing the current typeface keeps its family and only adds the italic style.
            messageView.setTypeface(messageView.getTypeface(), Typeface.ITALIC);

            MultimediaLinksService multimediaLinksService = new MultimediaLinksService(activity);

            // An empty answer is never looked up, so a blank answer always gets the gray button.
            if (!TextUtils.isEmpty(getAnswer()) && multimediaLinksService.mediaExistsOnCompilationPath(getAnswer())) {
                CustomThemeService customThemeService = new CustomThemeService(pActivity);
                CustomTheme customTheme = customThemeService.getCustomTheme();
                multimediaButton.setBackgroundColor(customTheme.getComponentsPrimaryColor());
            } else {
                multimediaButton.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.gray_5));
            }
        }

        return v;
    }

    @Override
    protected Bitmap getImage() {
        return BitmapSingletonIcons.getInstance().getIconPdf();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue pValueExpressionValue) throws FieldManipulationException {
        try {
            SimpleModel simpleModel = pValueExpressionValue.toSimpleModel();
            // Records the JSON before setting the description as the answer. A failure is printed,
            // and the steps after it are skipped.
            setLastValueSettedByValueExpressions(pValueExpressionValue.toJsonString());
            setAnswer(simpleModel.getDescription());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
