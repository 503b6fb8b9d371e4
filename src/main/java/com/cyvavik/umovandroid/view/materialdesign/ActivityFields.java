/*
 * Shows the fields of the current item and section as one screen. It builds each field's view from
 * the components that TaskExecutionManager holds, and routes camera, barcode, media-picker and
 * older startActivityForResult results back to the component that asked for them. refresh runs on
 * create and on every new intent: it reads the page and item flags from the intent, picks one of
 * three layouts, then sets up the back action, the bottom bar, the item header and the field
 * views, in that order. When the intent marks the page as holding only one multimedia URL field
 * opened in the app, that field is shown alone as a full-screen web view or image. Navigation,
 * save, cancel and finalize are each handed to an action object built from currentPage and the
 * page flags.
 */
package com.cyvavik.umovandroid.view.materialdesign;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import com.squareup.picasso.Callback;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionActivityFieldsBack;
import com.cyvavik.umovandroid.action.ActionActivityFieldsBackToPreviousPage;
import com.cyvavik.umovandroid.action.ActionActivityFieldsChangeItem;
import com.cyvavik.umovandroid.action.ActionActivityFieldsConsultationDone;
import com.cyvavik.umovandroid.action.ActionActivityFieldsFinalizeActivity;
import com.cyvavik.umovandroid.action.ActionActivityFieldsNextPage;
import com.cyvavik.umovandroid.action.ActionActivityFieldsSave;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionGetAndShareMultimediaImage;
import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTDocument;
import com.cyvavik.umovandroid.component.TTImageNew;
import com.cyvavik.umovandroid.component.TTVideoRecorder;
import com.cyvavik.umovandroid.component.UMovReader;
import com.cyvavik.umovandroid.component.address.TTAddress;
import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaImageNew;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.BackupPhotosInPublicDirectoryService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.DocumentService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.HeaderService;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.SearchUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityFields extends TTActionBarActivity {
	/**
	 * These intent extra keys are read in refresh. A missing boolean extra counts as false and a
	 * missing page as 0, so an intent without extras opens a single page with no neighbouring
	 * pages or items.
	 */
	public static final String ID_EXTRA_HAS_ONLY_ONE_MULTIMEDIA_URL_FIELD_OPEN_IN_APP_ON_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasOnlyOneMultimediaURLFieldOpenInAppOnPage";
	public static final String ID_EXTRA_MUST_OPEN_MULTIMEDIA_URL_FIELD_AS_STATIC_HTML = "com.cyvavik.umovandroid.view.ActivityFieldsMD.mustOpenMultimediaURLFieldAsStaticHtml";
	public static final String ID_EXTRA_MUST_BACK_TO_SECTIONS_AND_CONFERENCE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.mustBackToSectionsAndConference";
	public static final String ID_EXTRA_HAS_PREVIOUS_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasPreviousPage";
	public static final String ID_EXTRA_HAS_NEXT_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasNextPage";
	public static final String ID_EXTRA_HAS_PREVIOUS_ITEM = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasPreviousItem";
	public static final String ID_EXTRA_HAS_NEXT_ITEM = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasNextItem";
	public static final String ID_EXTRA_CURRENT_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.currentPage";
	
	/**
	 * Read in pictureFlow as an int with default 0 and handed to ImageService before the new photo
	 * is set as the field answer.
	 */
	public static final String ID_EXTRA_LAST_MEDIA_FROM_MEDIA_GALLERY = "com.cyvavik.umovandroid.view.ActivityFieldsMD.lastMediaIdFromMediaGallery";

	/**
	 * Set from the intent in refresh. When true, the layout, the bottom bar, the item header and
	 * the fields setup all switch to the single-field full-screen mode, and mustShowItemOnHeader
	 * always returns false.
	 */
	private boolean hasOnlyOneMultimediaURLFieldOpenInAppOnPage;
	private boolean mustOpenMultimediaURLFieldAsStaticHtml;
	/**
	 * Created in setUpBackAction, which refresh calls before setUpFieldsComponents; that later
	 * step hands this object the media components, so the order of the two calls matters.
	 */
	private ActionActivityFieldsBack actionActivityFieldsBack;
	private boolean mustBackToSectionsAndConference;
	private boolean hasPreviousPage;
	private boolean hasNextPage;
	private boolean hasPreviousItem;
	private boolean hasNextItem;
	/**
	 * Page index taken from the intent and passed unchanged to every navigation, save, finalize
	 * and back action.
	 */
	private int currentPage;

	/**
	 * Replaced by an empty list in each refresh and filled with every current component whose
	 * isMediaType is true, shown or not. The same list object is handed to the back, previous-page
	 * and cancel actions.
	 */
	private List<TTComponent> mediaComponents;

	private LinearLayout fieldsContainer;
	private WebView webViewFullScreen;
	private TextView loadingUrlTextView;
	private ProgressBar downloadingUrlProgressBar;

	private ImageView multimediaImageViewFullScreen;
	private ProgressBar multimediaImageProgressBarFullScreen;
	private ImageView multimediaImageRetryFullScreen;


	private LinearLayout activityFieldsBottomBar;
	private TextView saveButton;
	private TextView consultationDoneButton;
	private ImageView trashCanButton;
	private TextView nextPageButton;
	private TextView previousPageButton;
	
	/**
	 * Media components whose field type is "AR". refresh and onStop stop their players, so leaving
	 * the page or hiding the screen does not leave audio running.
	 */
	private List<TTComponent> audioComponentsToBeStopped;
	private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
	private ImageService imageService;

	private boolean isConsultationSection;
	private boolean isConsultationActivity;

	/**
	 * Static so another screen can store a drawing through setTempImageDrawnOnImageField before
	 * this activity handles the result. pictureFlow passes it to ImageService, and onNewIntent
	 * clears it.
	 */
	private static byte[] tempImageDrawnOnImageField = null;

	/**
	 * The three launchers are registered once in the constructor. Each one has a matching owner id
	 * field that is written just before it is launched.
	 */
	private ActivityResultLauncher<Uri> openCameraLauncher;

	/**
	 * Section field id of the component that last launched the camera. The launcher callback
	 * receives no component, so it finds the component again by this id; a second launch before a
	 * result arrives overwrites it.
	 */
	private long sectionFieldIdOpenCameraLauncherOwner;

	private ActivityResultLauncher<ScanOptions> openEmbeddedBarcodeScannerLauncher;

	private long sectionFieldIdOpenEmbeddedBarcodeScannerLauncherOwner;

	private ActivityResultLauncher<PickVisualMediaRequest> openMediaPickerLauncher;

	private long sectionFieldIdOpenMediaPickerLauncherOwner;

	/**
	 * registerForActivityResult must be called before the activity is started, so the launchers
	 * are registered here at construction rather than in onCreateBusiness. The base-class flag is
	 * set before registration.
	 */
	public ActivityFields() {
		super();

		super.setMustExecuteOnActivityResult(false);

		registerActivityResultLaunchers();
	}

	/**
	 * The component's own view is forced and created, then hidden with GONE. Such a chronometer
	 * keeps a live view on the page instead of the hidden-field container that other non-shown
	 * components get.
	 */
	private void addChronometerAsInvisibleLayout(final LinearLayout fieldsContainerLayout, final TTComponent component, final boolean mustRequestFocus) {
		component.setForceCreateView(true);
		
		final View component_view = component.createView(getActivity(), mustRequestFocus);
		component_view.setVisibility(View.GONE);

		// addView throws IllegalStateException for a child that already has a parent. The helper
		// first detaches a view that a component may still hold from an earlier layout.
		fieldsContainerLayout.addView(getViewWithoutParent(component_view));
	}

	/**
	 * UMovReader components take the value through their own method and skip the expression
	 * checks. Every other component gets the new answer first, then runs the after-read validation
	 * expressions for its section field id. The returned flow decides the outcome: 3 restores the
	 * previous answer and shows the message, 2 keeps the value and shows the message, and 1 may
	 * move forward.
	 */
	private void barcodeOrNFCFlow(final TTComponent component, final String collectedValue) {
		try {
			if( component instanceof UMovReader ){
				((UMovReader) component).putValueFromExternalSource(collectedValue);
			}else{
				String previousAnswer = component.getAnswer();
	
				// The answer is set before the expressions run so they validate the collected
				// value; the previous answer is kept aside so it can be restored.
				component.setAnswer(collectedValue);
				final ExpressionsFlow expressionsFlow = ExpressionsController.getInstance(getActivity())
						.executeAfterReadBarCodeValidationExpressions(component.getSectionField().getId(), TaskExecutionManager.getInstance());
	
				if (expressionsFlow.getFlow() == 3) {
					component.setAnswer(previousAnswer);
				}
	
				// The message goes to a long toast when the flow asks for it, otherwise to a
				// simple dialog with an empty title.
				if (expressionsFlow.getFlow() == 3 || expressionsFlow.getFlow() == 2) {
					if (expressionsFlow.isShowMessageAsToast()) {
						showAsToastMessage(expressionsFlow.getMessage());
					} else {
						final MaterialDesignShowMessageService msgService = MaterialDesignShowMessageService.getInstance();
						msgService.showSimpleMessage(this, "", expressionsFlow.getMessage(), null, false, null);
					}
				}
	
				// Moving forward needs flow 1 together with either the field's own setting or the
				// feature toggle that enables it for every barcode read. goFowardAutomatically
				// then taps next page or save.
				if (expressionsFlow.getFlow() == 1 && (component.getSectionField().isMustGoFowardOnFieldsScreenAfterToReceiveAnswer()
						|| featureToggleService.getFeatureToggle().isEnableAutomaticFowardAfterBarcodeReader())) {
					goFowardAutomatically();
				}
			}
		} catch (FieldManipulationException e) {
			if( e.getErrorId() == 3 ){
				super.createSnackBar(getString(R.string.fieldValueGreaterThanMaximumError), -1).show();
			}else if( e.getErrorId() == 4 ){
				super.createSnackBar(getString(R.string.fieldValueLessThanMinimumError), -1).show();
			}
			
			e.printStackTrace();
		}
	}

	/**
	 * The views are put into a loading state as soon as the callback is built: clicks removed,
	 * progress shown, retry hidden. On success the returned callback attaches imageWeb as the
	 * click listener, and as the long-click listener when the task shares data. On error it shows
	 * the retry view. doImageDownload passes null for imageWeb.
	 */
	private Callback createPicassoCallback(final ProgressBar progress_bar, final ImageView image_view, final ImageView retry_image_view, final TTMultiMediaImageNew imageWeb, final ActivityTask current_task) {
		image_view.setOnClickListener(null);
		progress_bar.setVisibility(View.VISIBLE);
		retry_image_view.setVisibility(View.GONE);

		// SRC_IN keeps the spinner's shape and paints it in the theme's primary component color.
		progress_bar.getIndeterminateDrawable().setColorFilter(new CustomThemeService(getActivity()).getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
		if( TaskExecutionManager.getInstance().getCurrentActivityTask().isShareDataWithUMovApps() ){
			this.multimediaImageViewFullScreen.setOnLongClickListener(null);
		}

		return new Callback() {
			@Override
			public void onSuccess() {
				image_view.setOnClickListener(imageWeb);
				progress_bar.setVisibility(View.GONE);
				retry_image_view.setVisibility(View.GONE);
				if( current_task.isShareDataWithUMovApps() ){
					image_view.setOnLongClickListener(imageWeb);
				}
			}

			@Override
			public void onError() {
				progress_bar.setVisibility(View.GONE);
				retry_image_view.setVisibility(View.VISIBLE);
				image_view.setOnClickListener(null);
				if( current_task.isShareDataWithUMovApps() ){
					image_view.setOnLongClickListener(null);
				}
			}
		};
	}

	/**
	 * Returns true after hiding both arrows when there is neither a previous nor a next item; the
	 * caller then skips wiring them. Otherwise it shows both and returns false, and initPriorItem
	 * and initNextItem decide which one is active.
	 */
	private boolean disablePriorAndNextItemIfHasOnlyOneItem(final ImageView prior_item, final ImageView next_item) {
		
		if( !this.hasPreviousItem && !this.hasNextItem ){
			prior_item.setVisibility(View.GONE);
			next_item.setVisibility(View.GONE);
			
			return true;
		}
		
		prior_item.setVisibility(View.VISIBLE);
		next_item.setVisibility(View.VISIBLE);
		return false;
	}

	/**
	 * Called from onResume only when the feature toggle is on. The stored reference is cleared
	 * even when no dialog was showing, so a later resume does not act on an old dialog.
	 */
	private void dismissActionShowFieldsDialogIfItStillShowing(){
		Dialog actionShowFieldsDialog = TaskExecutionManager.getInstance().getActionShowFieldsDialog();
		
		if( actionShowFieldsDialog != null && actionShowFieldsDialog.isShowing() ){
			actionShowFieldsDialog.dismiss();
		}
		
		TaskExecutionManager.getInstance().setActionShowFieldsDialog(null);
	}
	
	/**
	 * Passes null as the default URL and zeros for the numeric arguments. Each call builds a new
	 * Picasso callback, so every retry resets the progress and retry views.
	 */
	private void doImageDownload(final MultimediaLinksService pictureService, final String url, final ImageLoaderListener listener, final ActivityTask current_task) {
		pictureService.setImageByUrlOrDefaultImage((String) null, url, this.multimediaImageViewFullScreen, true, listener, 0, 0, 0, this.createPicassoCallback(this.multimediaImageProgressBarFullScreen, this.multimediaImageViewFullScreen, this.multimediaImageRetryFullScreen, null, current_task));
	}

	/**
	 * The QR Droid result extra is read only for QR-only fields when the toggle enables that app;
	 * otherwise the "SCAN_RESULT" extra is read. Unprintable characters are stripped except enter,
	 * tab and return, and SearchUtils may then add a zero to the result.
	 */
	private String getBarcodeResponse(final TTComponent component, final Intent data) {
		String response;

		if ( component.getSectionField().inputMethodWithOnlyQRCode() && featureToggleService.getFeatureToggle().isUseQRDroidAppToReadQRCode()) {
			response = UMovUtils.removeUnprintableCharactersButKeepEnterTabAndReturn(data.getStringExtra("la.droid.qr.result"));
		} else {
			response = UMovUtils.removeUnprintableCharactersButKeepEnterTabAndReturn(data.getStringExtra("SCAN_RESULT"));
		}

		String responseAfterPossibleZeroInsertion = SearchUtils.addZeroInAnswerWhenContainsZeroInStartBarcodeRead(this, response);
		return responseAfterPossibleZeroInsertion;
	}

	/**
	 * Linear search over the current components. Returns the first one whose section field id
	 * matches, or null when none does; the launcher callbacks then drop the result.
	 */
	private TTComponent getComponentBySectionFieldId(final long idOfTheComponentToFind){
		for (TTComponent auxComponent : TaskExecutionManager.getInstance().getCurrentComponents()) {
			if (auxComponent.getSectionField().getId() == idOfTheComponentToFind) {
				return auxComponent;
			}
		}

		return null;
	}

	/**
	 * Example: master group "Building" and item group "Floor 2" give "Building > Floor 2". If only
	 * one is present its description alone is returned. Two nulls give null, which
	 * initGroupAndSubgroupHeader turns into a hidden header.
	 */
	private String getGroupAndSubgroupHeaderText(final MasterGroup master_group, final ItemGroup item_group){
		if( master_group == null && item_group == null ){
			return null;
		}

		if( master_group == null && item_group != null ){
			return item_group.getDescription();
		}else if( master_group != null && item_group == null ){
			return master_group.getDescription();
		}else{
			return (master_group.getDescription() + " > " + item_group.getDescription());
		}
	}

	/**
	 * For input method 4 the value comes from the application's stored NFC value rather than from
	 * the intent. It is checked for numeric fields, read again, and then cleared so the next read
	 * starts empty. Any exception, including a failed numeric check, gives "", which
	 * barcodeOrNFCFlow then applies as the answer.
	 */
	private String getValueFromIntent(final TTComponent component, final Intent data) {
		// input method 4 is NFC
		if (component.getSectionField().getInputMethod() == 4) {
			try {
				UMovApplication application = ((ActivityFields) this.getActivity()).getUMovApplication();
				String collectedValue = application.getNFCCollectedValue();
				validateCollectedValueForNumericType(component, collectedValue);
				
				collectedValue = application.getNFCCollectedValue();
				application.setNFCCollectedValue(null);

				return collectedValue;
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		} else {
			return getBarcodeResponse(component, data);
		}
	}
	
	/**
	 * A null view, or one with no parent, is returned unchanged. If removal throws, the exception
	 * is printed and the view is returned anyway.
	 */
	private View getViewWithoutParent(final View view) {
		try {
			if (view != null && view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Hides both arrows with no condition. setUpItemHeader uses it when the section cannot
	 * alternate items, or when the current section was opened from a section field.
	 */
	private void hidePriorAndNextItemIfHasOnlyOneItem(final ImageView prior_item, final ImageView next_item) {
			prior_item.setVisibility(View.GONE);
			next_item.setVisibility(View.GONE);
	}

	/**
	 * A group level is shown only while its list mode is in use; null is passed for an unused
	 * level. Example: master group list off and group list on gives only the item group's
	 * description, even when a master group is set.
	 */
	private void initGroupAndSubgroupHeader(final View containerOfGroupAndSubgroupHeaderText) {
		final boolean usingMasterGroupList = TaskExecutionManager.getInstance().isUsingMasterGroupList();
		final boolean usingGroupList = TaskExecutionManager.getInstance().isUsingGroupList();

		final MasterGroup master_group = TaskExecutionManager.getInstance().getCurrentMasterGroup();
		final ItemGroup item_group = TaskExecutionManager.getInstance().getCurrentItemGroup();

		final TextView group_and_subgroup_header = (TextView) containerOfGroupAndSubgroupHeaderText.findViewById(R.id.fields_fragment_item_header_group_and_subgroup);
		
		final String group_and_subgroup_header_text = this.getGroupAndSubgroupHeaderText(!usingMasterGroupList ? null : master_group, !usingGroupList ? null : item_group);

		// The visible branch only sets the text, relying on the header view's visibility in the
		// layout that refresh has just inflated.
		if (group_and_subgroup_header_text == null) {
			group_and_subgroup_header.setVisibility(View.GONE);
		} else {
			group_and_subgroup_header.setText(group_and_subgroup_header_text);
		}
	}

	/**
	 * The system's default item image URL is passed together with the item's own icon URL, with no
	 * click handling and zero sizes.
	 */
	private void initItemHeaderIcon(final View containerOfItemHeaderIcon, final Item item){
		final ImageView itemIconImageView = (ImageView) containerOfItemHeaderIcon.findViewById(R.id.fields_fragment_item_header_item_icon);

		final MultimediaLinksService multimediaService = new MultimediaLinksService(this.getActivity());
		final SystemParametersService systemParametersService = new SystemParametersService(this.getActivity());

		final String defaultItemIconUrl = systemParametersService.getSystemParameters().getUrlItemImageDefault();
		final String itemIconUrl = item.getUrlIconDownload();

		multimediaService.setImageByUrlOrDefaultImage(defaultItemIconUrl, itemIconUrl, itemIconImageView, false, 0, 0, 0);
	}

	/**
	 * Full alpha 255 plus the next-item action when a next item exists. Otherwise alpha 126, about
	 * half of 255, and no listener, so the arrow looks dimmed and ignores taps.
	 */
	private void initNextItem(final ImageView next_item) {
		if (this.hasNextItem) {
			next_item.setImageAlpha(255);
			next_item.setOnClickListener(this.getActionGoToNextItem());
		} else {
			next_item.setImageAlpha(126);
			next_item.setOnClickListener(null);
		}
	}

	/**
	 * Mirrors initNextItem, using getActionGoToPreviousItem and its direction of -1.
	 */
	private void initPriorItem(final ImageView prior_item) {
		if (this.hasPreviousItem) {
			prior_item.setImageAlpha(255);
			prior_item.setOnClickListener(this.getActionGoToPreviousItem());
		} else {
			prior_item.setImageAlpha(126);
			prior_item.setOnClickListener(null);
		}
	}

	/**
	 * The image field's answer is used both as the image URL and as the source of the multimedia
	 * id. Click and long-click listeners go on the image and retry views before the download
	 * starts, and the loader listener changes them as loading starts, fails or succeeds. A click
	 * on the image opens the media, a long click shares it, and a click or long click on the retry
	 * view downloads again.
	 */
	private void initViewFromMultimediaImageFullScreenMode(final TTComponent imageComponent) {
		final MultimediaLinksService multimediaService = new MultimediaLinksService(this.getActivity());
		final String multimediaId = multimediaService.extractMultimediaIdFromUrl(imageComponent.getAnswer());
		final String imageUrl = imageComponent.getAnswer();
		final ActivityTask current_task = TaskExecutionManager.getInstance().getCurrentActivityTask();

		final ImageLoaderListener imageLoaderListener = new ImageLoaderListener() {
			@Override
			public void onLoadError() {
				multimediaImageViewFullScreen.setOnClickListener(null);
				multimediaImageProgressBarFullScreen.setVisibility(View.GONE);
				multimediaImageRetryFullScreen.setVisibility(View.VISIBLE);
				if( current_task.isShareDataWithUMovApps() ){
					multimediaImageViewFullScreen.setOnLongClickListener(null);
				}
			}

			@Override
			public void onLoadStarted() {
				multimediaImageViewFullScreen.setOnClickListener(null);
				multimediaImageProgressBarFullScreen.setVisibility(View.VISIBLE);
				multimediaImageRetryFullScreen.setVisibility(View.GONE);
				if( current_task.isShareDataWithUMovApps() ){
					multimediaImageViewFullScreen.setOnLongClickListener(null);
				}
				
			}

			@Override
			public void onLoadSuccess() {
				multimediaImageViewFullScreen.setVisibility(View.VISIBLE);
				multimediaImageViewFullScreen.setOnClickListener(onClickInMultimediaImageFullScreen(imageComponent, multimediaService, multimediaId, imageUrl, current_task, this));
				multimediaImageProgressBarFullScreen.setVisibility(View.GONE);
				multimediaImageRetryFullScreen.setVisibility(View.GONE);
				if( current_task.isShareDataWithUMovApps() ){
					multimediaImageViewFullScreen.setOnLongClickListener(onLongClickInMultimediaImageFullScreen(multimediaService, multimediaId, imageUrl, current_task, this));
				}
			}
		};

		// Each listener checks which view was touched, so the same kind of listener is safe to
		// attach to both the image view and the retry view.
		this.multimediaImageViewFullScreen.setOnClickListener(onClickInMultimediaImageFullScreen(imageComponent, multimediaService, multimediaId, imageUrl, current_task, imageLoaderListener));
		this.multimediaImageViewFullScreen.setOnLongClickListener(onLongClickInMultimediaImageFullScreen(multimediaService, multimediaId, imageUrl, current_task, imageLoaderListener));
		this.multimediaImageRetryFullScreen.setOnClickListener(onClickInMultimediaImageFullScreen(imageComponent, multimediaService, multimediaId, imageUrl, current_task, imageLoaderListener));
		this.multimediaImageRetryFullScreen.setOnLongClickListener(onLongClickInMultimediaImageFullScreen(multimediaService, multimediaId, imageUrl, current_task, imageLoaderListener));

		this.doImageDownload(multimediaService, imageUrl, imageLoaderListener, current_task);
	}

	/**
	 * True for field types B, D, L, A, N and T, and for M only with subtype U or X in either case.
	 * Example: "M" with "x" gives true, and "M" with "" gives false. fieldSubType must not be null
	 * for type M; mustRequestFocusForComponent passes "" for a null subtype.
	 */
	private boolean isEditableFieldType( final String fieldType, final String fieldSubType ){
		return fieldType.equals("B") || fieldType.equals("D") || fieldType.equals("L") || fieldType.equals("A") 
				|| fieldType.equals("N") || fieldType.equals("T") || (fieldType.equals("M") && (fieldSubType.equalsIgnoreCase("U") || fieldSubType.equalsIgnoreCase("X")));
	}

	/**
	 * The type is trimmed and compared ignoring case, so " c " also matches; the input method must
	 * be exactly 1.
	 */
	private boolean isInvisibleChronometerWithAutomaticStart(final TTComponent component) {
		if (component.getSectionField().getFieldType().trim().equalsIgnoreCase("C")) {
			if (component.getSectionField().getInputMethod() == 1)
				return true;
		}
		return false;
	}

	/**
	 * Only an editable section field whose type passes isEditableFieldType may take focus.
	 * setUpFieldsComponents stops asking after the first component that returns true.
	 */
	private boolean mustRequestFocusForComponent(final TTComponent component) {
		if (component.getSectionField().isEditable()) {
			return isEditableFieldType(component.getSectionField().getFieldType(), (component.getSectionField().getSubType() == null) ? "" : component.getSectionField().getSubType());
		}

		return false;
	}

	/**
	 * The item header is hidden for the system's default item id, and always in
	 * single-multimedia-field mode.
	 */
	private boolean mustShowItemOnHeader(final Item item) {
		return item.getId() != systemParametersService.getSystemParameters().getDefaultItemId() && !this.hasOnlyOneMultimediaURLFieldOpenInAppOnPage;
	}

	/**
	 * Needs both the intent flag and the feature toggle not disabling full-screen multimedia URLs.
	 * It drives the choice of the web-view layout, its loading, and the hiding of the bottom bar.
	 */
	private boolean mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() {
		return hasOnlyOneMultimediaURLFieldOpenInAppOnPage && !featureToggleService.getFeatureToggle().isDisableMultimediaUrlSectionFieldAsFullScreenMode();
	}

	/**
	 * Builds one click listener that acts on the view it is attached to: the full-screen image
	 * opens ActionShowMedia with the field's subtype, and the retry view starts a new download.
	 */
	private View.OnClickListener onClickInMultimediaImageFullScreen(final TTComponent imageComponent, final MultimediaLinksService multimediaService, final String multimediaId, final String imageUrl, final ActivityTask current_task, final ImageLoaderListener imageLoaderListener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (v == ActivityFields.this.multimediaImageViewFullScreen) {
					new ActionShowMedia(ActivityFields.this.getActivity(), multimediaId, imageUrl, imageComponent.getSectionField().getSubType()).execute();
				} else if (v == ActivityFields.this.multimediaImageRetryFullScreen) {
					ActivityFields.this.doImageDownload(multimediaService, imageUrl, imageLoaderListener, current_task);
				}
			}
		};
	}

	/**
	 * Returning true consumes the long press, so a click is not delivered after it. On the image
	 * the action shares the file that multimediaService returns for the multimedia id.
	 */
	private View.OnLongClickListener onLongClickInMultimediaImageFullScreen(final MultimediaLinksService multimediaService, final String multimediaId, final String imageUrl, final ActivityTask current_task, final ImageLoaderListener imageLoaderListener) {
		return new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (v == ActivityFields.this.multimediaImageViewFullScreen) {
					new ActionGetAndShareMultimediaImage(ActivityFields.this.getActivity(), multimediaService.getFile(multimediaId, true, null), multimediaId).execute();
				} else if (v == ActivityFields.this.multimediaImageRetryFullScreen) {
					ActivityFields.this.doImageDownload(multimediaService, imageUrl, imageLoaderListener, current_task);
				}

				return true;
			}
		};
	}
	
	/**
	 * The cast requires an image component. Callers pass intent data from an older result, a
	 * picked URI, or both null after the camera wrote to the URI given at launch. The gallery copy
	 * is deleted first, using the id extra (0 when absent), and then the answer is set from
	 * whichever source applies or the stored drawing. The photo editor opens only when the field
	 * allows editing and does not use drawing as its input method.
	 */
	private void pictureFlow(final TTComponent component, final Intent data, final Uri pictureUri) {
		final TTImageNew imageComponent = (TTImageNew) component;
		
		this.imageService.deletePhotoTakenFromMediaGallery(
				getIntent().getIntExtra(ID_EXTRA_LAST_MEDIA_FROM_MEDIA_GALLERY, 0), getContentResolver(), imageComponent.isImageFromExternalCamera());

		this.imageService.setImageAsFieldAnswer(this, imageComponent, data, tempImageDrawnOnImageField, this.getContentResolver(), pictureUri);
		
		if (component.getSectionField().isHasEditPhoto() && !component.getSectionField().isInputMethodWithDraw()) {
			this.imageService.showPhotoEditor(this, component);			
		}
	}	

	/**
	 * The old web view and audio players are stopped before the flags are overwritten and the
	 * audio list is replaced, because stopping uses the previous page's list. The flags must be
	 * read before setUpContentView, since the layout choice depends on them.
	 */
	private void refresh(final Intent intent) {
		this.audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(this.getActivity());
		this.imageService = new ImageService(this);
		
		this.stopFullScreenWebView();		
		this.audioPlayerAndRecorderService.stopAllCurrentAudioSectionFieldPlayers(this.audioComponentsToBeStopped);
		
		this.hasOnlyOneMultimediaURLFieldOpenInAppOnPage = intent.getBooleanExtra(ID_EXTRA_HAS_ONLY_ONE_MULTIMEDIA_URL_FIELD_OPEN_IN_APP_ON_PAGE, false);
		this.mustOpenMultimediaURLFieldAsStaticHtml = intent.getBooleanExtra(ID_EXTRA_MUST_OPEN_MULTIMEDIA_URL_FIELD_AS_STATIC_HTML, false);
		this.hasPreviousPage = intent.getBooleanExtra(ID_EXTRA_HAS_PREVIOUS_PAGE, false);
		this.hasNextPage = intent.getBooleanExtra(ID_EXTRA_HAS_NEXT_PAGE, false);
		this.hasPreviousItem = intent.getBooleanExtra(ID_EXTRA_HAS_PREVIOUS_ITEM, false);
		this.hasNextItem = intent.getBooleanExtra(ID_EXTRA_HAS_NEXT_ITEM, false);
		this.currentPage = intent.getIntExtra(ID_EXTRA_CURRENT_PAGE, 0);
		this.mustBackToSectionsAndConference = intent.getBooleanExtra(ID_EXTRA_MUST_BACK_TO_SECTIONS_AND_CONFERENCE, false);
		// Both consultation flags come from the current section and task in TaskExecutionManager,
		// so that state must already point at the page being shown.
		this.isConsultationSection = TaskExecutionManager.getInstance().getCurrentSection().isConsultationSection();
		this.isConsultationActivity = TaskExecutionManager.getInstance().getCurrentActivityTask().isConsultation();

		this.audioComponentsToBeStopped = new ArrayList<>();
		this.mediaComponents = new ArrayList<>();
		// Each refresh inflates a new layout, so every findViewById below must run after this
		// call. Views absent from the chosen layout come back null.
		this.setUpContentView();

		this.webViewFullScreen = (WebView) findViewById(R.id.webViewFullScreen);
		this.loadingUrlTextView = (TextView) findViewById(R.id.loadingUrlTextView);

		this.downloadingUrlProgressBar = (ProgressBar) findViewById(R.id.downloadingUrlProgressBar);
		// Only tinted when the current layout contains this progress bar.
		if (this.downloadingUrlProgressBar != null) {
			this.downloadingUrlProgressBar.getIndeterminateDrawable().setColorFilter(getCustomThemeService().getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
		}

		this.multimediaImageViewFullScreen = (ImageView) findViewById(R.id.multimediaImageViewFullScreen);
		this.multimediaImageProgressBarFullScreen = (ProgressBar) findViewById(R.id.multimediaImageProgressBarFullScreen);
		this.multimediaImageRetryFullScreen = (ImageView) findViewById(R.id.multimediaImageRetryFullScreen);

		this.fieldsContainer = (LinearLayout) findViewById(R.id.fieldsContainer);

		
		this.activityFieldsBottomBar = (LinearLayout) findViewById(R.id.activityFieldsBottomBar);

		this.saveButton = (TextView) findViewById(R.id.activityFieldsMDSaveButton);
		this.consultationDoneButton = (TextView) findViewById(R.id.activityFieldsMDConsultationDoneButton);
		this.trashCanButton = (ImageView) findViewById(R.id.activityFieldsMDTrashCanButton);
		this.nextPageButton = (TextView) findViewById(R.id.activityFieldsMDNextPageButton);
		this.previousPageButton = (TextView) findViewById(R.id.activityFieldsMDPreviousPageButton);
		
		// Must precede setUpFieldsComponents, which hands the back action the media components it
		// collects.
		this.setUpBackAction();

		this.setUpBottomBarButtons();
		this.setUpItemHeader();
		this.setUpFieldsComponents();
	}

	/**
	 * Each launcher finds the component that asked for it by the owner id stored at launch time,
	 * and does nothing when that component is no longer current. The camera result is used only
	 * when TakePicture reports true. A null picker URI means nothing was picked; a "VD" field goes
	 * to the video handler and any other field goes through pictureFlow.
	 */
	private void registerActivityResultLaunchers() {
		openCameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(),
				granted -> {
					if (granted) {
						final TTComponent correctComponent = getComponentBySectionFieldId(sectionFieldIdOpenCameraLauncherOwner);
						if (correctComponent != null) {
							this.pictureFlow(correctComponent, null, null);
						}
					}
				});

		// Only a non-empty getContents() value is forwarded, so a cancelled or empty scan leaves the field
		// answer unchanged.
		openEmbeddedBarcodeScannerLauncher = registerForActivityResult(new ScanContract(),
				scanResult -> {
					if (!TextUtils.isEmpty(scanResult.getContents())) {
						final TTComponent correctComponent = getComponentBySectionFieldId(sectionFieldIdOpenEmbeddedBarcodeScannerLauncherOwner);
						if (correctComponent != null) {
							this.barcodeOrNFCFlow(correctComponent, scanResult.getContents());
						}
					}
				});

		openMediaPickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
				uri -> {
					if (uri != null) {
						final TTComponent correctComponent = getComponentBySectionFieldId(sectionFieldIdOpenMediaPickerLauncherOwner);
						if (correctComponent != null) {
							if (correctComponent.getSectionField().getFieldType().equals("VD")) {
								new MediaHistoricalService(this)
										.onVideoPickedFromGallery(this, uri, (TTVideoRecorder) correctComponent);
							} else {
								pictureFlow(correctComponent, null, uri);
							}
						}
					}
				});
	}

	/**
	 * Stores a drawing for the next pictureFlow call; onNewIntent clears it.
	 */
	public static void setTempImageDrawnOnImageField(final byte[] byteArray) {
		tempImageDrawnOnImageField = byteArray;
	}

	/**
	 * The back action gets whether there is no previous page, both consultation flags and the
	 * current page; setUpFieldsComponents adds its media components later. The action bar title
	 * comes from HeaderService.
	 */
	private void setUpBackAction() {
		actionActivityFieldsBack = new ActionActivityFieldsBack(this.getActivity(), !this.hasPreviousPage, this.isConsultationSection, this.isConsultationActivity, this.currentPage);
		actionActivityFieldsBack.setMustBackToSectionsAndConference(this.mustBackToSectionsAndConference);
		
		final String titleForFieldsScreen = new HeaderService(this).getTitleForMaterialItemsAndFieldsScreen();
		
		super.setActionBarBackButton(titleForFieldsScreen, actionActivityFieldsBack);
	}

	/**
	 * The bar is hidden only in full-screen single-field mode when there is neither a previous nor
	 * a next page. Otherwise it is shown, and the page buttons, save and trash can are each set
	 * up.
	 */
	private void setUpBottomBarButtons(){
		if( this.mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() && !this.hasPreviousPage && !this.hasNextPage ){
			this.activityFieldsBottomBar.setVisibility(View.GONE);
		}else{
			this.activityFieldsBottomBar.setVisibility(View.VISIBLE);

			this.setUpNextAndPreviousPageButtons();
			this.setUpSaveButton();
			this.setUpTrashCanButton();
		}
	
	}

	/**
	 * Three layouts: the web-view layout for a non-image field in full-screen URL mode, the image
	 * layout for any other single-field page, and the regular fields layout. Only the first
	 * current component is checked, so single-field mode needs a non-empty component list; get(0)
	 * throws otherwise.
	 */
	private void setUpContentView(){
		if( this.hasOnlyOneMultimediaURLFieldOpenInAppOnPage ){
			final TTComponent component = TaskExecutionManager.getInstance().getCurrentComponents().get(0);

			if( this.mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() && !component.isMultimediaImage() ){
				this.setContentView(R.layout.activity_fields_webview_full_screen);	
			}else{
				this.setContentView(R.layout.activity_fields_image_full_screen);
			}
			
		}else{
			this.setContentView(R.layout.activity_fields_md);				
		}		
	}
	
	/**
	 * Single-field mode loads either the web view or the full-screen image. Otherwise every
	 * current component adds exactly one view, in list order: its own view when mustShow is true,
	 * a hidden chronometer view, or its hidden-field container. Focus goes only to the first
	 * component that qualifies. Example: A not editable, B an editable "N" field, C an editable
	 * "T" field gives A no focus, B focus, and C is not asked.
	 */
	private void setUpFieldsComponents(){
		if(this.hasOnlyOneMultimediaURLFieldOpenInAppOnPage) {
			final TTComponent multimediaOnlyFullScreenImage_Component = TaskExecutionManager.getInstance().getCurrentComponents().get(0);

			if( this.mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() && !multimediaOnlyFullScreenImage_Component.isMultimediaImage() ){
				final String imageOnlyFullScreenModeUrl = multimediaOnlyFullScreenImage_Component.getAnswer();
				
				// The web view gets its settings together with this screen's client, which toggles
				// the loading views, and a plain WebChromeClient.
				new UMovUtils(this).addSettingsOnWebView(this.webViewFullScreen, new FullScreenWebViewClient(), new WebChromeClient());

				// The answer is loaded as HTML text as it is, so '#' and '%' in it are kept.
				if( this.mustOpenMultimediaURLFieldAsStaticHtml ){
					final String base64 = imageOnlyFullScreenModeUrl;
					this.webViewFullScreen.loadDataWithBaseURL(null, base64, "text/html", "UTF-8", null);
				}else{
					this.webViewFullScreen.loadUrl(imageOnlyFullScreenModeUrl);
				}
			}else if( multimediaOnlyFullScreenImage_Component.isMultimediaImage() ){
				this.initViewFromMultimediaImageFullScreenMode(multimediaOnlyFullScreenImage_Component);
			}
		}else{
			final LinearLayout fieldsComponentsContainer = (LinearLayout) findViewById(R.id.activity_fields_components);
			// Removes the views left from the previous page, since refresh can run again on the
			// same activity through onNewIntent.
			fieldsComponentsContainer.removeAllViews();

			final Section current_section = TaskExecutionManager.getInstance().getCurrentSection();
			boolean thereIsAudioComponent = false;
			boolean focusWasRequested = false;

			for (final TTComponent component : TaskExecutionManager.getInstance().getCurrentComponents()) {
				if (component.mustShow()) {
					boolean mustRequestFocus = false;

					if (current_section.isFocusOnFirstEditableField() && !focusWasRequested) {
						mustRequestFocus = mustRequestFocusForComponent(component);
						focusWasRequested = mustRequestFocus;
					}

					fieldsComponentsContainer.addView(getViewWithoutParent(component.createView(getActivity(), mustRequestFocus)));
				} else if (this.isInvisibleChronometerWithAutomaticStart(component)) {
					this.addChronometerAsInvisibleLayout(fieldsComponentsContainer, component, false);	
				} else {
					fieldsComponentsContainer.addView(getViewWithoutParent(component.getHiddenFieldContainer(this)));
				}
				// Media components are collected whether or not they are shown, so the actions
				// given this list see hidden media fields too.
				if( component.isMediaType() ){
					this.mediaComponents.add(component);
					if (component.getSectionField().getFieldType().equals("AR")) {
						this.audioComponentsToBeStopped.add(component);
						thereIsAudioComponent = true;
					}
				}
			}
			
			this.actionActivityFieldsBack.setMediaComponents(this.mediaComponents);

			// Portrait is locked while any "AR" field is on the page and unlocked otherwise;
			// refresh checks this for every page, so a lock from an earlier page is lifted.
			if (thereIsAudioComponent) {
				this.lockPortraitOrientation();
			} else {
				this.unlockViewOrientation();						
			}

			// When the section does not focus its first editable field, the layout's dummy
			// focusable space takes focus instead of any field view.
			if (!current_section.isFocusOnFirstEditableField() ) {
				fieldsContainer.findViewById(R.id.activity_fields_dummy_focusable_space).requestFocus();
			}
		}	
	}

	/**
	 * Skipped in single-field mode. Otherwise the header shows the item's description, its group
	 * path, icon and additional info, or the whole header is hidden for the default item.
	 */
	private void setUpItemHeader(){
		if(!this.hasOnlyOneMultimediaURLFieldOpenInAppOnPage) { 
			final Item item = TaskExecutionManager.getInstance().getCurrentItem();	

			if (this.mustShowItemOnHeader(item)) {
				final TextView item_description_textView = (TextView) this.fieldsContainer.findViewById(R.id.fields_fragment_item_header_item_description);
				item_description_textView.setText(item.getDescription());

				this.initGroupAndSubgroupHeader(this.fieldsContainer);
				this.initItemHeaderIcon(this.fieldsContainer, item);

				final TextView additionalInfoTextView = (TextView) this.fieldsContainer.findViewById(R.id.additionalItemInfo);
				// Empty or null additional info hides the line; otherwise it is shown with the
				// text.
				if (TextUtils.isEmpty(item.getAdditionalInfo())) {
					additionalInfoTextView.setVisibility(View.GONE);
				} else {
					additionalInfoTextView.setVisibility(View.VISIBLE);
					additionalInfoTextView.setText(item.getAdditionalInfo());
				}

				final ImageView prior_item = (ImageView) this.fieldsContainer.findViewById(R.id.fields_fragment_prior_item);
				final ImageView next_item = (ImageView) this.fieldsContainer.findViewById(R.id.fields_fragment_next_item);

				// The arrows are hidden when the section cannot alternate items or was opened from
				// a section field. Otherwise both are hidden when there are no neighbouring items,
				// and each is enabled or dimmed on its own flag.
				if (!TaskExecutionManager.getInstance().getCurrentSection().isCanAlternateItemsOnFieldsScreen()) {
					this.hidePriorAndNextItemIfHasOnlyOneItem(prior_item, next_item);
				} else {
					if (TaskExecutionManager.getInstance().currentSectionOpennedBySectionFieldType()) {
						this.hidePriorAndNextItemIfHasOnlyOneItem(prior_item, next_item);
					} else {
						final boolean isDisablePriorAndNextItem = this.disablePriorAndNextItemIfHasOnlyOneItem(prior_item, next_item);

						if (!isDisablePriorAndNextItem) {
							initPriorItem(prior_item);
							initNextItem(next_item);
						}
					}
				}
			}else{
				this.fieldsContainer.findViewById(R.id.fields_fragment_item_header).setVisibility(View.GONE);
			}	
		}
	}
	
	/**
	 * With a next page the next button replaces the OK button. On the last page the OK button
	 * appears only in consultation sections. The previous button follows hasPreviousPage alone.
	 */
	private void setUpNextAndPreviousPageButtons(){
		
		if (this.hasNextPage) {
			this.consultationDoneButton.setVisibility(View.GONE);
			this.nextPageButton.setVisibility(View.VISIBLE);
			this.nextPageButton.setText(LanguageService.getValue(this, "activity.fields.next"));
		} else {
			this.consultationDoneButton.setVisibility(this.isConsultationSection ? View.VISIBLE : View.GONE);
			this.consultationDoneButton.setText(LanguageService.getValue(this, "general.ok"));
			this.nextPageButton.setVisibility(View.GONE);
		}
		this.previousPageButton.setVisibility(this.hasPreviousPage ? View.VISIBLE : View.GONE);	
	}
	
	/**
	 * Save appears only on the last page of a non-consultation section. Example: no next page and
	 * not a consultation section shows save; a consultation section on its last page shows OK
	 * instead.
	 */
	private void setUpSaveButton(){
		boolean mustShowSaveLayout = !this.hasNextPage && !this.isConsultationSection;
		if( mustShowSaveLayout ){
			this.saveButton.setVisibility(View.VISIBLE);
			this.saveButton.setText(LanguageService.getValue(this, "activity.fields.save"));
		} else {
			this.saveButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The trash icon needs FieldService to allow clearing edited fields and the feature toggle not
	 * hiding it.
	 */
	private void setUpTrashCanButton(){
		final FieldService fieldService = new FieldService(this);
		final TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

		boolean mustShowCancelDataInput = fieldService.mustShowButtonToClearEditedFields(taskExecutionManager);
		if (mustShowCancelDataInput && !featureToggleService.getFeatureToggle().isHideTrashIconFromFieldsScreen()) {
			this.trashCanButton.setVisibility(View.VISIBLE);
		} else {
			this.trashCanButton.setVisibility(View.GONE);
		}
	}
	
	private void showAsToastMessage(final String message){
		Toast.makeText(this.getActivity(), message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Clients are detached before loading stops, so later callbacks do not touch this screen's
	 * views. Setting the field to null lets refresh and onStop both call this without acting
	 * twice.
	 */
	private void stopFullScreenWebView(){
		if( this.webViewFullScreen != null ){
			this.webViewFullScreen.setWebViewClient(null);
			this.webViewFullScreen.setWebChromeClient(null);
			this.webViewFullScreen.stopLoading();
			this.webViewFullScreen = null;
		}	
	}

	/**
	 * Double.valueOf accepts text such as "12.5", " 3 " or "1e3". Non-numeric text is logged and
	 * rethrown as FieldManipulationException(0), and a null value throws NullPointerException
	 * instead. Fields of any other type are not checked.
	 */
	private void validateCollectedValueForNumericType( final TTComponent component, final String collectedValue ) throws FieldManipulationException {
		if( component.getSectionField().getFieldType().equals( "N" ) ){
			try{
				Double.valueOf(collectedValue);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Log.e("uMov", "Value is not a number");
				throw new FieldManipulationException(0);
			}
		}
	}

	/**
	 * Direction 1 moves to the next item. The last argument is true when this is the last page.
	 */
	public ActionActivityFieldsChangeItem getActionGoToNextItem() {
		return new ActionActivityFieldsChangeItem(getActivity(), this.currentPage, 1, this.isConsultationSection, !this.hasNextPage);
	}

	/**
	 * Same as getActionGoToNextItem with direction -1.
	 */
	public ActionActivityFieldsChangeItem getActionGoToPreviousItem() {
		return new ActionActivityFieldsChangeItem(getActivity(), this.currentPage, -1, this.isConsultationSection, !this.hasNextPage);
	}

	/**
	 * The permission request code is a section field's order index. The runnable of the first
	 * current component with that index is returned, or null when no component matches.
	 */
	@Override
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission(final int requestCode) {
		for (final TTComponent auxComponent : TaskExecutionManager.getInstance().getCurrentComponents()) {
			if (auxComponent.getSectionField().getOrderIndex() == requestCode) {
				return auxComponent.getComponentRunnableToExecuteAfterAllowAndroidPermission();
			}
		}
		return null;
	}

	/**
	 * Taps the next-page or save button in code, so the same handler and action run as for a user
	 * tap. Depends on the buttons that refresh found.
	 */
	public void goFowardAutomatically(){
		if (this.hasNextPage) {
			this.nextPageButton.performClick();
		} else {
			this.saveButton.performClick();
		}
	}
	
	/**
	 * The owner id must be stored before launch, because the launcher callback only has the scan
	 * result.
	 */
	public void launchEmbeddedBarcodeScanner(final long componentSectionFieldId, final ScanOptions customBarcodeScannerOptions ){
		this.sectionFieldIdOpenEmbeddedBarcodeScannerLauncherOwner = componentSectionFieldId;
		this.openEmbeddedBarcodeScannerLauncher.launch(customBarcodeScannerOptions);
	}

	/**
	 * Image and video picks share one launcher and one owner id; the callback chooses its path by
	 * the field's type, not by the media type requested.
	 */
	public void launchMediaPickerImageLauncher(final long componentSectionFieldId){
		this.sectionFieldIdOpenMediaPickerLauncherOwner = componentSectionFieldId;
		this.openMediaPickerLauncher.launch(
				new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
	}

	public void launchMediaPickerVideoLauncher(final long componentSectionFieldId){
		this.sectionFieldIdOpenMediaPickerLauncherOwner = componentSectionFieldId;
		this.openMediaPickerLauncher.launch(
				new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE).build());
	}

	/**
	 * The camera writes the photo into uriToSaveInto; the callback only learns whether it
	 * succeeded.
	 */
	public void launchOpenCameraLauncher(final long componentSectionFieldId, final Uri uriToSaveInto){
		this.sectionFieldIdOpenCameraLauncherOwner = componentSectionFieldId;
		this.openCameraLauncher.launch(uriToSaveInto);
	}
	
	public void lockPortraitOrientation() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Only RESULT_OK is handled. The request code is matched against each component's order index,
	 * and only the first match is processed. A result from the photo editor updates the photo
	 * button and backs up the answer. Other results are routed by field type, and any type not
	 * listed is handled as a barcode or NFC read.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			for (final TTComponent auxComponent : TaskExecutionManager.getInstance().getCurrentComponents()) {
				if (auxComponent.getSectionField().getOrderIndex() != requestCode) {
					continue;
				}

				// The photo-editor branch casts to TTImageNew, so that extra must come back only
				// for image fields.
				if (data != null && data.hasExtra("RESULT_FROM_PHOTO_EDITOR")) {
					final TTImageNew imageComponent = (TTImageNew) auxComponent;
					imageComponent.updatePhotoButton();

					final String answer = imageComponent.getAnswer();
					final BackupPhotosInPublicDirectoryService backupPhotosInPublicDirectoryService = new BackupPhotosInPublicDirectoryService(this);

					backupPhotosInPublicDirectoryService.doBackupPictureAndShowOnGallery(answer);

					break;
				}

				if (auxComponent.getSectionField().getFieldType().equals("I")) {
					this.pictureFlow(auxComponent, data, null);
				} else if (auxComponent.getSectionField().getFieldType().equals("DC")) {
					final DocumentService documentService = new DocumentService(this);
					// Uses data.getData(), so a document result must carry intent data. A failed
					// pick shows its message in a simple dialog.
					final GeneralStatusMessageAndData generalStatusMessageAndData = documentService.onPickUpDocument(this.getContentResolver(), data.getData(), (TTDocument) auxComponent);
					if( !generalStatusMessageAndData.isOk() ){
						final MaterialDesignShowMessageService msgService = MaterialDesignShowMessageService.getInstance();
						msgService.showSimpleMessage(this, "", generalStatusMessageAndData.getMessage(), null, false, null);
					}
				} else if(auxComponent.getSectionField().getFieldType().equals("R")){
					final TTAddress component = (TTAddress) auxComponent;
					// The address comes back as a serialized extra and replaces the component's
					// address as it is.
					final UMovAddress address = (UMovAddress) data.getSerializableExtra("UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD");

					component.setAddress(address);

				} else if (auxComponent.getSectionField().getFieldType().equals("VD")) {
					// A video recorded by the camera: the same path as a video picked from the gallery.
					new MediaHistoricalService(this).onVideoPickedFromGallery(this, data.getData(), (TTVideoRecorder) auxComponent);
				}else{
				this.barcodeOrNFCFlow(auxComponent, this.getValueFromIntent(auxComponent, data));
				}
				break;
			}
		}
	}

	/**
	 * Finishes the consultation for the item that TaskExecutionManager currently holds.
	 */
	public void onConsultationDoneButton(final View view) {
		new ActionActivityFieldsConsultationDone(getActivity(), TaskExecutionManager.getInstance().getCurrentItem()).execute();

	}

	/**
	 * All screen setup runs through refresh with the starting intent.
	 */
	@Override
	public void onCreateBusiness(final Bundle savedInstanceState) {
		this.refresh(this.getIntent());
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The menu holds the finalize and chat items that onPrepareOptionsMenu shows or hides.
		getMenuInflater().inflate(R.menu.menu_activity_fields_md, menu);
		return true;
	}

	/**
	 * setIntent comes first so later getIntent calls, such as the gallery id in pictureFlow, read
	 * the new extras. The stored drawing is cleared, then the whole screen is rebuilt.
	 */
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		tempImageDrawnOnImageField = null;
		this.refresh(intent);
	}

	/**
	 * FieldsPagesManager is flagged before moving on, so the next page knows the move was manual.
	 */
	public void onNextPageButton(final View view) {
		FieldsPagesManager.getInstance().setManualPageFeedOccurredOrMediaDeleted(true);

		ActionActivityFieldsNextPage task = new ActionActivityFieldsNextPage(this.getActivity(), this.currentPage, true);
		task.setMustBackToSectionsAndConference(this.mustBackToSectionsAndConference);
		task.execute();
	}

	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Finalize receives the page and whether this is the first and the last page. Every item
		// returns true, including ones the base class handled.
		super.onOptionsItemSelected(item);

		if (item.getItemId() == R.id.menu_activity_fields_md_finalize_activity) {
			new ActionActivityFieldsFinalizeActivity(this.getActivity(), this.currentPage, !this.hasPreviousPage, !this.hasNextPage).execute();
		} else if (item.getItemId() == R.id.menu_activity_fields_md_chat) {
			super.openChat();
		}
		return true;
	}
	
	/**
	 * A consultation activity hides only the finalize item and leaves chat as the menu defines it.
	 * Otherwise chat follows the base class, and finalize is shown only when the toggle enables it
	 * and neither the item list, the section list nor a next page is in use.
	 */
	@Override
	public boolean onPrepareOptionsMenu( final Menu menu ){
		if (this.isConsultationActivity) {
			menu.findItem(R.id.menu_activity_fields_md_finalize_activity).setVisible(false);				
		}else{
			if (super.mustShowChatButtonAsMenuItem()) {
				menu.findItem(R.id.menu_activity_fields_md_chat).setVisible(true);
				menu.findItem(R.id.menu_activity_fields_md_chat).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, getResources().getString(R.string.chat))));
				menu.findItem(R.id.menu_activity_fields_md_chat).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup( getChatIconStyle() ) );
			} else {
				menu.findItem(R.id.menu_activity_fields_md_chat).setVisible(false);
			}

			if (featureToggleService.getFeatureToggle().isEnableFinalizeActivityTaskOnFieldsScreenMenuItem()) {
				if (!this.isConsultationActivity) {
					final MenuItem finalizeActivityMenuItem = menu.findItem(R.id.menu_activity_fields_md_finalize_activity);

					if (TaskExecutionManager.getInstance().isUsingItemList() || TaskExecutionManager.getInstance().isUsingSectionList() || this.hasNextPage) {
						finalizeActivityMenuItem.setVisible(false);
					} else {
						finalizeActivityMenuItem.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.finalizeActivity")));
						finalizeActivityMenuItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup( "icon_check" ));
					}
				}
			}else{
				menu.findItem(R.id.menu_activity_fields_md_finalize_activity).setVisible(false);
			}
		}
		
		return true;
	}	

	/**
	 * The previous-page action gets the current page and the media components collected for this
	 * page.
	 */
	public void onPreviousPageButton(final View view) {
		ActionActivityFieldsBackToPreviousPage task = new ActionActivityFieldsBackToPreviousPage(this.getActivity(), this.currentPage);
		
		task.setMustBackToSectionsAndConference(this.mustBackToSectionsAndConference);
		task.setMediaComponents(this.mediaComponents);
		task.execute();
	}

	/**
	 * Marks the current section as having shown a fields page; the null check covers a resume with
	 * no current section.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if( TaskExecutionManager.getInstance().getCurrentSection() != null ){
			TaskExecutionManager.getInstance().getCurrentSection().setShowSomeFieldsPage(true);
		}
		
		if (featureToggleService.getFeatureToggle().isEnableForceDismissDialogFromActionShowFieldsOnFieldsScreen()) {
			this.dismissActionShowFieldsDialogIfItStillShowing();			
		}
	}

	/**
	 * Saves the current page; the boolean passed to the action is always true here.
	 */
	public void onSaveButton(final View view) {
		ActionActivityFieldsSave task = new ActionActivityFieldsSave(this.getActivity(), this.currentPage, true);
		
		task.setMustBackToSectionsAndConference(this.mustBackToSectionsAndConference);
		task.execute();
	}	

	/**
	 * Stops audio and the web view whenever the screen leaves the foreground.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		this.audioPlayerAndRecorderService.stopAllCurrentAudioSectionFieldPlayers(this.audioComponentsToBeStopped);
		this.stopFullScreenWebView();
	}

	/**
	 * Cancels the data of the current item in the current section, with mode 2 and this page's
	 * media components.
	 */
	public void onTrashCanButton(final View view) {
		ActionCancelItem task = new ActionCancelItem(this.getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), 2, TaskExecutionManager.getInstance().getCurrentSection());
		task.setMustBackToSectionsAndConference(this.mustBackToSectionsAndConference);
		task.setMediaComponents(this.mediaComponents);
		task.execute();
	}
	
	/**
	 * SCREEN_ORIENTATION_UNSPECIFIED leaves the orientation to the system again after
	 * lockPortraitOrientation.
	 */
	public void unlockViewOrientation() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}	

	/**
	 * While a page loads the web view is hidden and a progress bar and text are shown. A finished
	 * load or an error hides them and shows the web view again.
	 */
	private class FullScreenWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(final WebView view, final String url) {
			ActivityFields.this.downloadingUrlProgressBar.setVisibility(View.GONE);
			ActivityFields.this.loadingUrlTextView.setVisibility(View.GONE);
			ActivityFields.this.webViewFullScreen.setVisibility(View.VISIBLE);

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			ActivityFields.this.webViewFullScreen.setVisibility(View.GONE);
			ActivityFields.this.downloadingUrlProgressBar.setVisibility(View.VISIBLE);
			ActivityFields.this.loadingUrlTextView.setVisibility(View.VISIBLE);
			ActivityFields.this.loadingUrlTextView.setText(view.getResources().getString(R.string.loadingUrlTTMultimediaWeb));
			ActivityFields.this.loadingUrlTextView.setTextColor(view.getResources().getColor(R.color.black_1));

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
			ActivityFields.this.downloadingUrlProgressBar.setVisibility(View.GONE);
			ActivityFields.this.loadingUrlTextView.setVisibility(View.GONE);
			ActivityFields.this.webViewFullScreen.setVisibility(View.VISIBLE);

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * In static HTML mode, returning false lets the WebView follow links itself. Otherwise the
		 * URL is loaded into the same view and true is returned, so navigation stays inside this
		 * screen.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			if (ActivityFields.this.mustOpenMultimediaURLFieldAsStaticHtml) {
				return false;
			}

			view.loadUrl(url);
			return true;
		}
	}


}
