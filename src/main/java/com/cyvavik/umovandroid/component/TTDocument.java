/*
 * Backs a form field whose string answer decides whether the view shows an attached-document state
 * or an attach prompt. The attach button runs ActionAttachOrViewDocument and the delete button
 * runs ActionDeleteFileFromSectionField, each given this component. setAnswer stores the string
 * and calls updateDocumentButton, which swaps the icon, hint and delete button on the main thread.
 * withoutLabel and answer survive parcel backup and restore.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.ActionDeleteFileFromSectionField;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionAttachOrViewDocument;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;

import de.hdodenhof.circleimageview.CircleImageView;

public class TTDocument extends TTComponent implements View.OnClickListener {
    /**
     * Kept from createView for the click actions and the theme service; it is null until the view
     * is created.
     */
    private Activity activity2;
    private ImageButton attachButton;
    private CircleImageView deleteButton;
    private TextView descriptionView;
    private View rootView;
    private boolean withoutLabel = false;
    /**
     * An empty string means no document; hasAnswer tests it after validateAnswer.
     */
    private String answer = "";

    public TTDocument(Field field, boolean withoutLabel, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttdocument, taskExecutionManager);
        this.withoutLabel = withoutLabel;
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent aBackupComponentInstance) {
        super.copyPropertiesFromRestauredComponent(aBackupComponentInstance);
        TTDocument documentComponent = (TTDocument) aBackupComponentInstance;
        this.withoutLabel = documentComponent.withoutLabel;
        this.answer = documentComponent.answer;
    }

    @Override
    public View createView(Activity activity, boolean setFocusToComponent) {
        this.activity2 = activity;
        if (this.withoutLabel) {
            // Without a label, the root view loses its side padding and gets a bottom padding of
            // 10 pixels, keeping its top padding.
            this.rootView = super.createViewWithoutLabelAndTip(activity);
            this.rootView.setPadding(0, this.rootView.getPaddingTop(),0,10);

        } else {
            this.rootView =  super.createView(activity);
        }

        if (isComponentViewCreated()) {
            CustomThemeService customThemeService = new CustomThemeService(this.activity2);
            CustomTheme customTheme = customThemeService.getCustomTheme();

            this.attachButton = this.rootView.findViewById(R.id.ttDocument);
            this.attachButton.setEnabled(field.isEditable());
            this.attachButton.setFocusable(field.isEditable());
            this.attachButton.setOnClickListener(this);

            this.descriptionView = this.rootView.findViewById(R.id.attachmentButtonDescription);

            this.deleteButton = this.rootView.findViewById(R.id.deleteDocument);
            // The delete button's fill and border both take the theme's components primary color.
            this.deleteButton.getBackground().setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC);
            this.deleteButton.setBorderColor(customTheme.getComponentsPrimaryColor());
            this.deleteButton.setOnClickListener(this);

            setFocus(this.attachButton, setFocusToComponent);

            // Renders the current answer, which may have been restored before the view existed.
            updateDocumentButton();
        }

        return this.rootView;
    }

    private void updateDocumentButton() {
        // Does nothing until createView has set rootView; the update is always posted to the main
        // looper, so even on the main thread it runs later rather than at once.
        if(viewWasCreated()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // With an answer: the attached icon, a hidden hint and a visible delete
                    // button. Without one: the attach icon, the hint text and a hidden delete
                    // button.
                    if (hasAnswer()) {
                        attachButton.setImageResource(R.drawable.icon_pdf_attached);
                        descriptionView.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        attachButton.setImageResource(R.drawable.icon_attach_document);
                        descriptionView.setVisibility(View.VISIBLE);
                        descriptionView.setText(UMovApplication.getInstance().getBaseContext().getString(R.string.attachPdfDocument));
                        deleteButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private boolean viewWasCreated() {
        return this.rootView != null;
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.DOCUMENT_BASE_COMPONENT.getType());
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeInt(this.withoutLabel ? 1 : 0);
        // A null answer is written as an empty string, so the restored answer is never null.
        dest.writeString(this.answer == null ? "" : this.answer);
    }

    public void onEditingEnded() {

    }

    public boolean isMediaType() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons; the view id selects the action, and any other id is
        // ignored.
        int id = v.getId();
        if(id == R.id.ttDocument){
            new ActionAttachOrViewDocument(this.activity2, this).execute();
        } else if(id == R.id.deleteDocument){
            new ActionDeleteFileFromSectionField(this.activity2, this).execute();
        }
    }

    public String getAnswer() {
        return validateAnswer(this.answer);
    }

    public String getAnswerExternalValue() {
        return "";
    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        this.answer = answer;
        updateDocumentButton();
    }

    @Override
    public void refreshContent() {
    }

    public boolean hasValidContent() {
        return true;
    }

    public boolean hasAnswer() {
        // Goes through getAnswer, so whatever validateAnswer returns decides the result.
        return !TextUtils.isEmpty(getAnswer());
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue anExpressionValue) throws FieldManipulationException {
    }

    public TTDocument(Parcel source) {
        super(source);
        // Reads in the order doBackupComponentProperties writes: the label flag first, then the
        // answer.
        this.withoutLabel = source.readInt() == 1 ? true : false;
        this.answer = source.readString() ;
    }
}
