/*
 * Shows a set of media items as a swipeable carousel, and each page downloads its image only when
 * the carousel asks for that page. Value expressions feed setExpressionValueForEachFieldType,
 * which appends a description and a file id at the same index, skipping blank values and
 * case-insensitive repeats. createView then builds a page view, a load listener and a download
 * action for each index, in that order, because each step reads the lists filled by the one before
 * it. Load callbacks switch a page between progress, retry and clickable states. A tap shows the
 * media, and when sharing with other apps is on, a long press shares it.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionDownloadImage;
import com.cyvavik.umovandroid.action.ActionGetAndShareMultimediaImage;
import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.ComponentBaseType;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.List;

public class TTMultiMediaCarousel extends TTComponent {
    /**
     * The lists are parallel: index i of mediaFileIds, mediaDescriptions, carouselViews,
     * imageLoaderListeners and imageDownloadActions all belong to the same carousel page. The last
     * three are filled only in createView, and their size comes from mediaFileIds.
     */
    private List<String> mediaFileIds;
    private List<String>mediaDescriptions;
    private List<View> carouselViews;
    private List<ImageLoaderListener> imageLoaderListeners;
    private List<LinkedAction> imageDownloadActions;
    private MultimediaLinksService multimediaLinksService;
    /**
     * Read once at construction from the current activity task; it decides whether pages get a
     * share-on-long-press handler.
     */
    private boolean shareDataWithUMovApps;
    private UMovUtils umovUtils;

    /**
     * Restores only base-class state from the parcel; the list fields are not initialised here,
     * and doBackupComponentProperties writes none of them.
     */
    public TTMultiMediaCarousel(Parcel in) {
        super(in);
    }

    public TTMultiMediaCarousel(Field sectionField, TaskExecutionManager pTaskExecutionManager) {
        super(sectionField, R.layout.multimedia_image_carousel, pTaskExecutionManager);
        shareDataWithUMovApps = TaskExecutionManager.getInstance().getCurrentActivityTask().isShareDataWithUMovApps();
        umovUtils = new UMovUtils(UMovApplication.getInstance().getApplicationContext());
        mediaFileIds = new ArrayList<>();
        mediaDescriptions = new ArrayList<>();
        carouselViews = new ArrayList<>();
        imageLoaderListeners = new ArrayList<>();
        imageDownloadActions = new ArrayList<>();

    }

    /**
     * Needs carouselViews and imageLoaderListeners already filled for every index, since
     * createImageDownloadAction reads both by position.
     */
    private void createImageDownloadActions() {
        for (int i = 0; i < mediaFileIds.size(); i++) {
            imageDownloadActions.add(createImageDownloadAction(i));
        }
    }

    /**
     * Reads carouselViews by index, so createViewsForEachCarouselElement must run first. The show
     * and share actions are built for every page even when sharing is off; the flag only decides
     * whether the listener installs the long press.
     */
    private void createImageLoaderListenerForEachCarouselElement() {
        for (int i = 0; i < mediaFileIds.size(); i++) {
            LinkedAction showMediaAction = createShowMediaAction(i);
            LinkedAction checkShareDataAction = createShareDataOfDataCheckingButtonAction(i);
            imageLoaderListeners.add(createImageLoaderListener(i, carouselViews.get(i), showMediaAction, checkShareDataAction, shareDataWithUMovApps));
        }
    }

    private void createViewsForEachCarouselElement() {
        for (int i = 0; i < mediaFileIds.size(); i++) {
            // Inflated with no parent; CarouselView receives the view later through the
            // ViewListener.
            carouselViews.add(layoutInflater.inflate(R.layout.multimedia_image_carousel_item, null));
        }
    }

    /**
     * CarouselView calls setViewForPosition for each page it needs. Each call starts that page's
     * image download synchronously and then returns the pre-inflated view for that index.
     */
    private ViewListener getViewListener() {
        return new ViewListener() {
            @Override
            public View setViewForPosition(int position) {
                imageDownloadActions.get(position).executeOnCurrentThread();
                return carouselViews.get(position);
            }
        };
    }

    /**
     * Case-insensitive linear scan; an empty list or a null argument gives false. For example,
     * with "A.jpg" stored, "a.JPG" counts as present.
     */
    public boolean alreadyContainsMedia(String pMediaDescription) {
        for (String mediaDescription : mediaDescriptions) {
            if (mediaDescription.equalsIgnoreCase(pMediaDescription))
                return true;
        }
        return false;
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent pRestauredComponent) {
        super.copyPropertiesFromRestauredComponent(pRestauredComponent);
    }

    /**
     * Binds the page's image view and load listener to a download whose source is the media
     * description, using the shared multimediaLinksService; imageLoaderListeners must already hold
     * this position.
     */
    protected LinkedAction createImageDownloadAction(int position) {
        // The image view id comes from the br.com.fenvilix R class, not the app's own R.
        ImageView mediaImageView = (ImageView) carouselViews.get(position).findViewById(br.com.fenvilix.R.id.image);
        ImageLoaderListener imageLoaderListener = imageLoaderListeners.get(position);
        return new ActionDownloadImage(activity, mediaDescriptions.get(position), mediaImageView, imageLoaderListener, multimediaLinksService, null);
    }

    /**
     * Looks up the three views once, then returns callbacks that keep them consistent. On start,
     * the progress bar shows and taps are removed; on error, the retry button replaces the
     * progress bar; on success, both are hidden and taps are enabled.
     */
    public ImageLoaderListener createImageLoaderListener(int position, View imageDownloadView, LinkedAction onClickAction, LinkedAction pLongCLickAction, boolean pShareDataEnabled) {
        ImageView imageView = (ImageView) imageDownloadView.findViewById(br.com.fenvilix.R.id.image);
        ProgressBar imageDownloadProgressBar = (ProgressBar) imageDownloadView.findViewById(R.id.progressBarImageDownload);
        ImageView imageDownloadRetryButton = (ImageView) imageDownloadView.findViewById(R.id.downloadImageRetry);

        return new ImageLoaderListener() {
            @Override
            public void onLoadError() {
                imageDownloadProgressBar.setVisibility(View.GONE);
                imageDownloadRetryButton.setVisibility(View.VISIBLE);
                // The retry button reuses this page's download action, which is looked up when the
                // error occurs, so imageDownloadActions only needs to be complete by the first
                // failure.
                imageDownloadRetryButton.setOnClickListener(imageDownloadActions.get(position));

                imageView.setOnClickListener(null);
                if (pShareDataEnabled) {
                    imageView.setOnLongClickListener(null);
                }
            }

            @Override
            public void onLoadStarted() {
                imageView.setOnClickListener(null);
                imageDownloadProgressBar.setVisibility(View.VISIBLE);
                imageDownloadRetryButton.setVisibility(View.GONE);
                if (pShareDataEnabled) {
                    imageView.setOnLongClickListener(null);
                }
            }

            @Override
            public void onLoadSuccess() {
                imageView.setOnClickListener(onClickAction);
                imageDownloadProgressBar.setVisibility(View.GONE);
                imageDownloadRetryButton.setVisibility(View.GONE);
                if (pShareDataEnabled) {
                    // The handler returns true to consume the long press, so no normal click
                    // follows it.
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            pLongCLickAction.execute();
                            return true;
                        }
                    });
                }
            }
        };
    }

    protected LinkedAction createShareDataOfDataCheckingButtonAction(int position) {
        // Calls multimediaLinksService.getFile when the action is built rather than when it runs,
        // so createView must have created the service first.
        return new ActionGetAndShareMultimediaImage(activity, multimediaLinksService.getFile(mediaFileIds.get(position), true, null), mediaFileIds.get(position));
    }

    protected LinkedAction createShowMediaAction(int position) {
        String fieldSubType = getSectionField().getSubType();
        return new ActionShowMedia(activity, mediaFileIds.get(position), mediaDescriptions.get(position), fieldSubType);
    }

    @Override
    public View createView(Activity pActivity) {
        // Created before any per-page action is built, since
        // createShareDataOfDataCheckingButtonAction and createImageDownloadAction both use it.
        multimediaLinksService = new MultimediaLinksService(pActivity);

        View view = super.createView(pActivity);

        // Page setup happens only when the base class reports that the view was created, and the
        // three builders must keep this order.
        if (isComponentViewCreated()) {
            createViewsForEachCarouselElement();
            createImageLoaderListenerForEachCarouselElement();
            createImageDownloadActions();

            CarouselView carouselView = (CarouselView) view.findViewById(R.id.carouselView);
            // The page count comes from mediaFileIds, which matches the size of every per-page
            // list built above.
            carouselView.setPageCount(mediaFileIds.size());
            carouselView.setViewListener(getViewListener());
        }

        return view;
    }

    @Override
    protected void doBackupComponentProperties(Parcel pDest) {
    }

    @Override
    public String getAnswer() {
        // The answer is the list's toString, passed through validateAnswer. For example, the
        // descriptions a.jpg and b.jpg give "[a.jpg, b.jpg]".
        return validateAnswer(mediaDescriptions.toString());
    }

    @Override
    public String getAnswerExternalValue() {
        return "";
    }

    @Override
    public boolean hasValidContent() {
        // True only when both lists have at least one entry.
        return !(mediaFileIds.size() <= 0 || mediaDescriptions.size() <= 0);
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void onEditingEnded() {
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void setAnswer(String pAnswer) throws FieldManipulationException {

    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue pValueExpressionValue) throws FieldManipulationException {
        // Any exception is caught and dropped, so a value that fails to parse adds no page.
        try {
            // Round-trips the value through its JSON form to get a SimpleModel, whose description
            // is the media source and whose alternative id identifies the file.
            SimpleModel simpleModel = ExpressionValue.createFromJsonString(pValueExpressionValue.toJsonString()).toSimpleModel();
            String mediaDescription = simpleModel.getDescription();
            String multimediaId = simpleModel.getAlternativeId();

            // A blank or already present description adds nothing, which keeps the two lists the
            // same length.
            if (!TextUtils.isEmpty(mediaDescription) && !alreadyContainsMedia(mediaDescription)) {
                mediaDescriptions.add(mediaDescription);

                // Stores the MD5 of the id for a UMov-environment URL whose id equals the
                // description, and for any other source. Only a UMov URL with a distinct id keeps
                // the id as given.
                if (umovUtils.isUrlFromUMovEnvironment(mediaDescription)) {
                    if (mediaDescription.equalsIgnoreCase(multimediaId)) {
                        mediaFileIds.add(umovUtils.createMD5(multimediaId));
                    } else {
                        mediaFileIds.add(multimediaId);
                    }
                } else {
                    mediaFileIds.add(umovUtils.createMD5(multimediaId));
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel pDest) {
        pDest.writeInt(ComponentBaseType.CAROUSEL_BASE_COMPONENT.getType());
    }

    @Override
    public void setAnswer(String pNewValue, String pValueExternal, List<SimpleModel> pSelectedValues) throws FieldManipulationException {
        super.setAnswer(pNewValue, pValueExternal, pSelectedValues);
    }
}
