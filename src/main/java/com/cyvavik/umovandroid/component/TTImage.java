/*
 * An image field component whose answer comes from a photo, a gallery pick or a drawing, as chosen
 * by the field's input method. createView keeps one main button for that mode and hides the
 * others. Each click records which option was used in lastSelectedImageOption, then runs
 * ActionTTImagePhotoOrDrawButton. setAnswer stores the answer and refreshes the button icons, and
 * lastSelectedImageOption is the only extra state written to or read from the Parcel.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionTTImagePhotoOrDrawButton;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;

public class TTImage extends TTComponent implements View.OnClickListener{

    protected int lastSelectedImageOption;
    protected Activity activity4;
    protected boolean withoutLabelAndTip;
    protected String textToDrawOverImage;
    private ImageButton galleryButton;
    protected String currentAnswer = "";
    protected ImageButton mainButton;

    public TTImage(Field field, int layoutId, boolean withoutLabelAndTip,
                   TaskExecutionManager taskManager) {
        super(field, layoutId, taskManager);

        this.withoutLabelAndTip = withoutLabelAndTip;

    }

    protected boolean isDraw() {

        // input method 3: drawing
        return getSectionField().getInputMethod() == 3;
    }

    private BitmapDrawable getButtonIcon(CustomThemeService customThemeService, String buttonName) {

        return null;
    }

    private boolean isPhotoAndGallery() {
        // input method 4: photo with gallery
        return field.getInputMethod() == 4;
    }


    /**
     * The cast requires the backup to be a TTImage. Beyond super, only the last selected option is
     * copied, not currentAnswer or textToDrawOverImage.
     */
    public void copyPropertiesFromRestauredComponent(TTComponent backupComponent) {

        super.copyPropertiesFromRestauredComponent(backupComponent);

        TTImage copy = (TTImage) backupComponent;
        lastSelectedImageOption = copy.lastSelectedImageOption;
    }


    public View createView(Activity activity, boolean isROField) {

        // Saved before the view is built so updatePhotoButton, called at the end, can create the
        // theme service.
        activity4 = activity;

        View createView;

        if (withoutLabelAndTip)
            createView = super.createViewWithoutLabelAndTip(activity);
        else
            createView = super.createView(activity);

        if (super.isComponentViewCreated()) {

            if (this.isDraw()) {

                mainButton = (ImageButton) createView.findViewById(R.id.ttDrawButton);
                createView.findViewById(R.id.ttImageButton).setVisibility(View.GONE);
                createView.findViewById(R.id.ttImageWithGalleryButton).setVisibility(View.GONE);
                createView.findViewById(R.id.ttGalleryButton).setVisibility(View.GONE);

            } else if (this.isPhotoAndGallery()) {

                // galleryButton is assigned only in this mode and stays null in the others. That
                // is why updatePhotoButton touches it only in the photo-with-gallery branch.
                mainButton = (ImageButton) createView.findViewById(R.id.ttImageWithGalleryButton);

                galleryButton = (ImageButton) createView.findViewById(R.id.ttGalleryButton);
                createView.findViewById(R.id.ttDrawButton).setVisibility(View.GONE);
                createView.findViewById(R.id.ttImageButton).setVisibility(View.GONE);

                galleryButton.setOnClickListener(this);
                setFocus(galleryButton, isROField);

            } else {

                mainButton = (ImageButton) createView.findViewById(R.id.ttImageButton);
                createView.findViewById(R.id.ttDrawButton).setVisibility(View.GONE);
                createView.findViewById(R.id.ttImageWithGalleryButton).setVisibility(View.GONE);
                createView.findViewById(R.id.ttGalleryButton).setVisibility(View.GONE);
            }

            mainButton.setOnClickListener(this);
            setFocus(mainButton, isROField);

            // Without a label and tip, a left padding of 25 is applied.
            if (withoutLabelAndTip)
                createView.setPadding(25, 0, 0, 0);


            updatePhotoButton();

        }

        return createView;
    }

    /**
     * Writes exactly one int. The Parcel constructor must read it back in the same position, right
     * after super.
     */
    protected void doBackupComponentProperties(Parcel dest) {


        dest.writeInt(lastSelectedImageOption);

    }


    public String getAnswer() {

        return validateAnswer(currentAnswer);
    }


    public String getAnswerExternalValue() {

        return "";
    }

    public int getLastSelectedImageOption() {
        return lastSelectedImageOption;
    }

    public String getTextToDrawOverImage() {
        return textToDrawOverImage;
    }

    public boolean hasValidContent() {

        return true;
    }

    public boolean isMediaType() {

        return true;
    }

    /**
     * Codes: 0 means camera (either main photo button), 1 means gallery and 2 means drawing. An
     * unknown id keeps the previous code but still runs the action.
     */
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.ttImageButton || id == R.id.ttImageWithGalleryButton) {

            lastSelectedImageOption = 0;

        } else if (id == R.id.ttGalleryButton) {

            lastSelectedImageOption = 1;

        } else if (id == R.id.ttDrawButton) {

            lastSelectedImageOption = 2;
        }

        new ActionTTImagePhotoOrDrawButton(activity4, this, withoutLabelAndTip).executeSafety();

    }

    public void onEditingEnded() {

    }

    public void refreshContent() {

    }

    /**
     * Accepts null. It sends notifyValueChanged(false) and then redraws the icons so they match
     * the new answer.
     */
    public void setAnswer(String answer) throws FieldManipulationException {


        currentAnswer = answer;

        notifyValueChanged(false);

        updatePhotoButton();

    }

    /**
     * An empty value clears the answer through setAnswer, which also refreshes icons. It then sets
     * the answer to "" and clears the overlay text. A non-empty value leaves the answer alone and
     * only becomes the text drawn over the image.
     */
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {

        if (TextUtils.isEmpty(expressionValue.toString())) {

            this.setAnswer(null);

            currentAnswer = "";

            this.textToDrawOverImage = "";

        } else {

            this.textToDrawOverImage = expressionValue.toString();

        }


    }

    public void setLastSelectedImageOption(int lastSelectedImageOption) {
        this.lastSelectedImageOption = lastSelectedImageOption;
    }


    /**
     * Does nothing until createView has assigned mainButton. The icon name depends on the mode and
     * on whether getAnswer is non-empty, and TextUtils.isEmpty treats null as empty.
     */
    protected void updatePhotoButton() {

        if (mainButton != null) {

            CustomThemeService themeService = new CustomThemeService(activity4);

            boolean hasAnswer = !TextUtils.isEmpty(this.getAnswer());

            if (isDraw()) {

                if (hasAnswer) {
                    mainButton.setImageDrawable(getButtonIcon(themeService, "button_draw_filled"));
                } else {
                    mainButton.setImageDrawable(getButtonIcon(themeService, "button_draw"));
                }

            } else if (isPhotoAndGallery()) {

                if (hasAnswer)
                    mainButton.setImageDrawable(getButtonIcon(themeService, "button_image_field_captured"));
                else
                    mainButton.setImageDrawable(getButtonIcon(themeService, "button_image_field"));

                if (hasAnswer) {
                    galleryButton.setImageDrawable(getButtonIcon(themeService, "button_attach_image_selected"));
                } else {
                    galleryButton.setImageDrawable(getButtonIcon(themeService, "button_attach_image"));
                }

            } else {

                if (hasAnswer) {
                    mainButton.setImageDrawable(getButtonIcon(themeService, "button_image_field_captured"));
                } else {
                    mainButton.setImageDrawable(getButtonIcon(themeService, "button_image_field"));
                }
            }
        }

    }

    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.IMAGE_BASE_COMPONENT.getType());
    }

    /**
     * Reads back the single int that doBackupComponentProperties wrote, after super has consumed
     * its own data.
     */
    public TTImage(Parcel in) {
        super(in);

        lastSelectedImageOption = in.readInt();
    }

}
