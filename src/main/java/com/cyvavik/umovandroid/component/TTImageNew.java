/*
 * Builds and drives an image answer field: the main button starts a capture or draw action, an
 * optional gallery button picks an existing image, and a round badge deletes the stored file. An
 * expression value can fill the field either as text to draw over the image or, when its first
 * item's description starts with "http", as a URL. That URL is downloaded on a background thread,
 * saved as the section field's image and set as the answer. downloadState and downloadUrl are
 * shared between that thread and the main-thread view updates, so updatePhotoButton can rebuild
 * the progress or retry indicators whenever the view is refreshed.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.ActionDeleteFileFromSectionField;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionTTImagePhotoOrDrawButton;
import com.cyvavik.umovandroid.imagemanager.ImageManager;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.WriteFileResult;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class TTImageNew extends TTImage {

    private CircleImageView deleteImage;
    private RelativeLayout galleryContainer;
    private ImageButton galleryButton2;
    private TextView photoDrawTextView;
    private TextView galleryTextView;
    private ProgressBar downloadProgressBar;
    private ImageView downloadRetryImage;
    /**
     * Last URL handed over by an expression. It is kept even when an answer already exists, so the
     * retry image can download it again and updatePhotoButton can offer retry when no answer is
     * present.
     */
    private String downloadUrl;
    /**
     * Written by the download thread and read inside runnables posted to the main looper. It
     * returns to 0 after any successful HTTP response, even when saving the file fails.
     */
    private int downloadState;// 0 = none, 1 = loading, 2 = error
    /**
     * Set true just before the camera path on an empty answer and false on a gallery pick;
     * ImageService receives it when recording the last media id.
     */
    private boolean imageFromExternalCamera = false;

    public TTImageNew(Field field, boolean editable,
                      TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttimage_new, editable, taskExecutionManager);
    }

    @Override
    public View createView(Activity form, boolean applyDefaultValue) {
        // Kept because click handling and the runnables posted later need the hosting activity.
        this.activity4 = form;

        CustomTheme theme = new CustomThemeService(form).getCustomTheme();

        View v;
        if (withoutLabelAndTip) {
            v = super.createViewWithoutLabelAndTip(form);

            // Without label and tip, the horizontal padding is removed and the bottom padding
            // becomes 10.
            v.setPadding(0, v.getPaddingTop(), 0, 10);
        } else {
            v = super.createView(form);
        }

        // Views are looked up only when the base class created the component view; otherwise every
        // view field stays null, which is why later methods check isComponentViewCreated first.
        if (isComponentViewCreated()) {
            mainButton = (ImageButton) v.findViewById(R.id.ttImage);
            mainButton.setOnClickListener(this);
            mainButton.setEnabled(field.isEditable());
            mainButton.setFocusable(field.isEditable());
            galleryButton2 = (ImageButton) v.findViewById(R.id.ttGalleryButton);
            galleryButton2.setOnClickListener(this);
            galleryButton2.setEnabled(field.isEditable());
            galleryButton2.setFocusable(field.isEditable());

            photoDrawTextView = (TextView) v.findViewById(R.id.ttPhotoDrawTextView);
            galleryTextView = (TextView) v.findViewById(R.id.ttGaleryTextView);
            galleryContainer = (RelativeLayout) v.findViewById(R.id.ttGalleryContainer);

            deleteImage = v.findViewById(R.id.deleteImage);
            // SRC mode paints the badge background entirely in the theme's primary colour,
            // matching its border.
            deleteImage.getBackground().setColorFilter(theme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC);
            deleteImage.setBorderColor(theme.getComponentsPrimaryColor());

            deleteImage.setOnClickListener(this);

            // The gallery container appears only for input method 4; updatePhotoButton applies the
            // same rule again.
            if (getSectionField().getInputMethod() == 4) {
                galleryContainer.setVisibility(View.VISIBLE);
            } else {
                galleryContainer.setVisibility(View.GONE);
            }

            downloadProgressBar = v.findViewById(R.id.downloadImageProgressBar);
            downloadRetryImage = v.findViewById(R.id.downloadImageRetry);
            downloadRetryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reuses downloadUrl, the last URL stored by doImageDownload or
                    // setExpressionValueForEachFieldType.
                    doImageDownload(downloadUrl);
                }
            });

            setFocus(mainButton, applyDefaultValue);
            // updatePhotoButton posts its work, so icons and texts are filled in after createView
            // returns.
            updatePhotoButton();
        }

        return v;
    }

    @Override
    public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
        // Runs the photo-or-draw action in mode 0. onClick uses this in each main-button branch
        // that starts an action.
        return () -> new ActionTTImagePhotoOrDrawButton(activity4, TTImageNew.this, withoutLabelAndTip, 0).execute();
    }

    public boolean isImageFromExternalCamera() {
        return imageFromExternalCamera;
    }

    @Override
    public void onClick(View v) {
        int idClicado = v.getId();
        if (idClicado == R.id.ttImage) {
            // Nothing happens on any button unless isAvailableSpaceInSDCard returns true.
            if (isAvailableSpaceInSDCard()) {
                // Input method 3 runs the action directly, skipping the external-camera
                // bookkeeping and the camera permission check.
                if (getSectionField().getInputMethod() == 3) {
                    getComponentRunnableToExecuteAfterAllowAndroidPermission().run();
                } else if (TextUtils.isEmpty(getAnswer())) {
                    this.setImageFromExternalCamera(true);
                    new ImageService(activity4).setLastMediaIdFromMediaGalleryOnFieldsScreen(
                            activity4,
                            isImageFromExternalCamera()
                    );

                    boolean grantedAndroidCameraPermission =
                            new MarshmallowOrHigherVersionDangerousPermissionsService(
                                    activity4
                            ).verifyCameraPermission(
                                    getSectionField().getOrderIndex()
                            );
                    if (grantedAndroidCameraPermission) {
                        getComponentRunnableToExecuteAfterAllowAndroidPermission().run();
                    }
                } else {
                    // With an existing answer, the action runs without a permission check.
                    getComponentRunnableToExecuteAfterAllowAndroidPermission().run();
                }
            }
        } else if (idClicado == R.id.ttGalleryButton) {                                       // Seleção da imagem na galeria.
            this.setImageFromExternalCamera(false);
            if (isAvailableSpaceInSDCard()) {
                new ActionTTImagePhotoOrDrawButton(activity4, this, withoutLabelAndTip, 1).execute(); // 0 = CAMERA, 1 = GALLERY
            }
        } else if (idClicado == R.id.deleteImage) {
            new ActionDeleteFileFromSectionField(activity4, this).execute();
        }
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
        // An empty expression value clears the answer, the cached currentAnswer and the overlay
        // text.
        if (TextUtils.isEmpty(expressionValue.toString())) {
            this.setAnswer(null);

            currentAnswer = "";
            textToDrawOverImage = "";
        } else {
            // A first item whose description begins with "http" yields a URL to download; any
            // other description, such as plain text, yields null and becomes the text drawn over
            // the image.
            String downloadImageUrl = getDownloadImageUrl(expressionValue);
            if (TextUtils.isEmpty(downloadImageUrl)) {
                if (isComponentViewCreated()) {
                    downloadProgressBar.setVisibility(View.GONE);
                }

                textToDrawOverImage = expressionValue.toString();
            } else {
                // An existing answer is never overwritten by a download; the URL is only stored so
                // it can be offered again.
                if (hasAnswer()) {
                    downloadUrl = downloadImageUrl;
                } else {
                    doImageDownload(downloadImageUrl);
                }
            }
        }
    }

    public void setImageFromExternalCamera(boolean imageFromExternalCamera) {
        this.imageFromExternalCamera = imageFromExternalCamera;
    }

    /**
     * Reads the first element of the value's list as a SimpleModel. An empty list, another element
     * type or a null description throws, is caught and gives null, the same result as a non-http
     * description.
     */
    private String getDownloadImageUrl(ExpressionValue expressionValue) {
        try {
            if (((SimpleModel) expressionValue.toList().get(0)).getDescription().startsWith("http")) {
                return ((SimpleModel) expressionValue.toList().get(0)).getDescription();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean hasAnswer() {
        return !TextUtils.isEmpty(getAnswer());
    }

    /**
     * Touches views directly before starting the thread, so it expects the main thread whenever
     * the view exists.
     */
    private void doImageDownload(String downloadImageUrl) {
        downloadUrl = downloadImageUrl;

        if (isComponentViewCreated()) {
            mainButton.setEnabled(false);
            galleryButton2.setEnabled(false);

            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadRetryImage.setVisibility(View.GONE);
        }

        // Each call starts its own thread for the network request and the file write.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadState = 1;

                Context context = UMovApplication.getInstance().getApplicationContext();

                HttpConnector httpConnector = new HttpConnector(context);
                HttpConnectorResult httpConnectorResult = httpConnector.connectAndGetResponseAsByteArray(downloadImageUrl);

                if (httpConnectorResult.isSuccess()) {
                    ReadBytesResult readBytesResult = new ReadBytesResult();
                    readBytesResult.setSuccess(true);
                    // The received bytes are wrapped in a ReadBytesResult before being handed to
                    // ImageService.
                    readBytesResult.setData(httpConnectorResult.getReceivedDataByteArrayFormat());

                    ImageService imageService = new ImageService(context);
                    // The image file is keyed by the section field id.
                    WriteFileResult writeFileResult = imageService.saveSectionFieldImage(readBytesResult.getData(), getSectionField().getId());
                    if (writeFileResult.isSuccess()) {
                        try {
                            // setAnswer and the FieldsPagesManager notification run on this
                            // background thread; any failure is only printed.
                            TTImageNew.this.setAnswer(writeFileResult.getFileNameWithPath());
                            FieldsPagesManager.getInstance().onValueChangedByExpressionValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    downloadState = 0;
                } else {
                    downloadState = 2;
                }

                // Called on success and failure alike, so the progress bar is always hidden and
                // the buttons are restored.
                restoreDefaultViewState();
            }
        }).start();
    }

    /**
     * Posts to the main looper: hides progress, re-enables buttons according to editability and
     * shows retry only for the error state 2.
     */
    private void restoreDefaultViewState() {
        if (isComponentViewCreated()) {
            Handler handlerRunnable = new Handler(Looper.getMainLooper());
            handlerRunnable.post(new Runnable() {
                @Override
                public void run() {
                    downloadProgressBar.setVisibility(View.GONE);

                    mainButton.setEnabled(field.isEditable());
                    galleryButton2.setEnabled(field.isEditable());

                    if (downloadState == 2) {
                        downloadRetryImage.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void updatePhotoButton() {
        if (isComponentViewCreated()) {
            Handler handlerRunnable = new Handler(Looper.getMainLooper()); // Executa na thread da interface.
            handlerRunnable.post(new Runnable() {
                @Override
                public void run() {

                    boolean answerPresent = hasAnswer();

                    // The delete badge shows only when there is an answer and the label and tip
                    // are displayed.
                    deleteImage.setVisibility((answerPresent && !withoutLabelAndTip) ? View.VISIBLE : View.GONE);

                    // Draw mode always hides the gallery and shows either the stored image or the
                    // draw icon with the signature text.
                    if (isDraw()) {
                        galleryContainer.setVisibility(View.GONE);
                        if (answerPresent) {
                            setImageOnButton();
                            photoDrawTextView.setVisibility(View.GONE);
                        } else {
                            mainButton.setImageResource(R.drawable.icon_draw_lr);

                            photoDrawTextView.setText(LanguageService.getValue(activity4, "component.image.signature"));
                            photoDrawTextView.setVisibility(View.VISIBLE);
                        }
                    } else if (answerPresent) {
                        setImageOnButton();
                        photoDrawTextView.setVisibility(View.GONE);
                        galleryContainer.setVisibility(View.GONE);
                    } else {
                        photoDrawTextView.setText(LanguageService.getValue(activity4, "component.image.camera"));
                        photoDrawTextView.setVisibility(View.VISIBLE);

                        mainButton.setImageResource(R.drawable.icon_take_picture);
                        galleryTextView.setText(LanguageService.getValue(activity4, "component.image.gallery"));

                        if (getSectionField().getInputMethod() == 4) {
                            galleryContainer.setVisibility(View.VISIBLE);
                        }

                        // Download indicators apply only when there is no answer. Loading shows
                        // progress and disables both buttons; an error, or a stored URL left
                        // unused, shows the retry image.
                        if (downloadState == 1) {
                            downloadProgressBar.setVisibility(View.VISIBLE);
                            mainButton.setEnabled(false);
                            galleryButton2.setEnabled(false);
                        } else if (downloadState == 2) {
                            downloadRetryImage.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(downloadUrl)) {
                            downloadRetryImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    private void setImageOnButton() {
        // Decodes the answer path with ImageManager's options. BitmapFactory returns null for an
        // unreadable file, which clears the button image.
        Bitmap bmp = BitmapFactory.decodeFile(getAnswer(), ImageManager.bitmapOptionToImageButton());
        mainButton.setImageBitmap(bmp);

        // The retry image is hidden because an image is now shown.
        downloadRetryImage.setVisibility(View.GONE);
    }

}
