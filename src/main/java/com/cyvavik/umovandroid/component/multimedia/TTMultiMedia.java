/*
 * Base for multimedia field components, holding the raw answer and the widgets of a shared
 * multimedia layout. setAnswer stores the value and, once the button is visible, reposts the
 * subclass icon onto the main thread. createView finds the layout's widgets, showing the image
 * view for image components and the clickable multimedia button for the others. Clicks and long
 * clicks run the LinkedAction each subclass supplies, if any. State is saved to a Parcel as
 * storedValue then storedExtra, and the Parcel constructor reads them back in that same order.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.ComponentBaseType;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;

public abstract class TTMultiMedia extends TTComponent implements View.OnClickListener, View.OnLongClickListener {

    protected Activity activity;
    protected Button xmlButton;
    /**
     * Raw value; getAnswer and hasValidContent see it only after validateAnswer.
     */
    private String answer;
    protected LinearLayout buttonLayout;
    protected ImageView multimediaButton;
    protected ImageView imageView;
    protected LinearLayout downloadLayout;
    protected ProgressBar fileProgressBar;
    protected TextView downloadMessage;
    protected ProgressBar imageDownloadProgressBar;
    protected ImageView imageDownloadRetryButton;
    protected ProgressBar pdfDownloadProgressBar;
    protected TextView pdfDownloadMessage;
    protected String storedValue;
    protected String storedExtra;

    @Override
    public void onEditingEnded() {

    }

    protected TTMultiMedia(Field field, int numero, TaskExecutionManager taskExecution) {
        super(field, numero, taskExecution);
    }

    public String addPrefixForOpenUrlWithDriveEmbedded(String url) {
        // Verifica se o URL contém uma das extensões de arquivo especificadas
        if (containsExtensionsAtUrl(url)) {
            return "https://docs.google.com/gview?embedded=true&url=" + url;
        } else {
            return url;
        }
    }

    /**
     * Matches the extensions anywhere in the string, not only at the end, so a query text
     * containing ".pdf" also matches; a null url throws NullPointerException.
     */
    private boolean containsExtensionsAtUrl(String url) {
        return url.contains(".pdf") || url.contains(".doc") || url.contains(".xls") || url.contains(".docx") || url.contains(".xlsx");
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public String getAnswer() {
        return this.validateAnswer(answer);
    }

    /**
     * Always the empty string, whatever the answer.
     */
    @Override
    public String getAnswerExternalValue() {
        //Não armazenamos external value.
        return "";
    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        // Stores first, so getImage can see the new answer; before createView the refresh returns
        // without doing anything.
        this.answer = answer;
        updateMultimediaComponents();
    }

    @Override
    public boolean hasValidContent() {
        // TextUtils.isEmpty treats both null and "" as empty, so either counts as no valid
        // content.
        return !TextUtils.isEmpty(getAnswer());
    }

    @Override
    public void onClick(View v) {
        // Shared by the XML button and the multimedia button; a null action means the click does
        // nothing.
        LinkedAction linkedAction = getOnClickAction();
        if (linkedAction != null) {
            linkedAction.execute();
        }
    }

    protected abstract LinkedAction getOnClickAction();

    @Override
    public boolean onLongClick(View v) {
        LinkedAction linkedAction = getOnLongPressAction();
        if (linkedAction != null) {
            linkedAction.execute();
            // True consumes the long press only when an action ran; otherwise it is left to other
            // handlers.
            return true;
        }
        return false;
    }

    protected abstract LinkedAction getOnLongPressAction();

    protected abstract Bitmap getImage();

    /**
     * Needs activity and multimediaButton, so it can only run after createView; the button
     * background takes the theme's components primary color.
     */
    protected void configureIconColor() {
        CustomTheme customTheme = new CustomThemeService(activity).getCustomTheme();
        int secondaryTextColor = customTheme.getComponentsPrimaryColor();
        multimediaButton.setBackgroundColor(secondaryTextColor);
    }

    protected void updateMultimediaComponents() {
        // Returns early before the view exists and for image components, whose button is never
        // made visible.
        if (multimediaButton == null || multimediaButton.getVisibility() != View.VISIBLE) {
            return;
        }

        // Posting to the main looper lets setAnswer be called off the UI thread; the bitmap is
        // applied on the main thread in a later message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                multimediaButton.setImageBitmap(getImage());
            }
        });

    }

    @Override
    protected void writeComponentTypeToParcel(Parcel parcel) {
        // Only the base multimedia type code is written here; the fields themselves are written in
        // doBackupComponentProperties.
        parcel.writeInt(ComponentBaseType.MULTIMEDIA_BASE_COMPONENT.getType());
    }

    public TTMultiMedia(Parcel in) {
        super(in);
        // Read in the same order doBackupComponentProperties writes them: value, then extra.
        storedValue = in.readString();
        storedExtra = in.readString();
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent ttc) {
        super.copyPropertiesFromRestauredComponent(ttc);
        // The restored component must be a TTMultiMedia, otherwise the cast throws
        // ClassCastException.
        TTMultiMedia ttm = (TTMultiMedia) ttc;
        storedValue = ttm.storedValue;
        storedExtra = ttm.storedExtra;
    }

    @Override
    protected void doBackupComponentProperties(Parcel out) {
        out.writeString(storedValue);
        out.writeString(storedExtra);
    }

    @Override
    public View createView(Activity activity, boolean hasFocus) {
        View view = super.createView(activity, hasFocus);

        // When the base view was not created, every widget field stays null, so
        // updateMultimediaComponents keeps returning early.
        if (isComponentViewCreated()) {
            this.activity = activity;
            xmlButton = (Button) view.findViewById(R.id.multimediaXmlButton);
            xmlButton.setOnClickListener(this);
            multimediaButton = view.findViewById(R.id.ttMultimediaButton);
            imageView = view.findViewById(R.id.ttMultimediaImageView);
            downloadLayout = view.findViewById(R.id.downloadMainLayout);

            // Only the "others media types" branch shows the download area.
            if (this instanceof TTMultimediaOthersMediaTypes) {
                downloadLayout.setVisibility(View.VISIBLE);
            }

            fileProgressBar = view.findViewById(R.id.downloadingFileProgressBar);
            downloadMessage = view.findViewById(R.id.downloadMessage);
            imageDownloadProgressBar = view.findViewById(R.id.ttMultimediaImageDownloadImageProgressBar);
            imageDownloadRetryButton = view.findViewById(R.id.ttMultimediaImageDownloadImageRetry);
            pdfDownloadProgressBar = view.findViewById(R.id.downloadPDFFileProgressBar);
            pdfDownloadMessage = view.findViewById(R.id.downloadPDFFileMessage);

            if (this instanceof TTMultiMediaImageNew) {
                imageView.setVisibility(View.VISIBLE);
                setFocus(imageView, hasFocus);
            } else {
                multimediaButton.setVisibility(View.VISIBLE);
                multimediaButton.setOnClickListener(this);
                setFocus(multimediaButton, hasFocus);
                updateMultimediaComponents();
            }
        }
        return view;
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
        // The JSON form is recorded as the last expression value before the plain string form
        // becomes the answer.
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }
}
