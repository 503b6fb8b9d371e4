/*
 * Base class for one form field's on-screen component. It keeps the Field and decides, through
 * mustShow, whether to inflate the full layout or only a hidden placeholder container. The full
 * view's header, mandatory marker, tip, share and input-method buttons are set up from the Field.
 * Value changes go to the expressions controller, an optional listener and, for user edits on
 * fields with a connector, an EcaByFieldManager. For Parcelable, writeToParcel writes a subclass
 * type marker and then a fixed run of base values, and the Parcel constructor reads them back in
 * the same order. copyPropertiesFromRestauredComponent then moves that state into a component that
 * holds the full Field.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.input.DefaultInputMethod;
import com.cyvavik.umovandroid.component.input.InputMethodFactory;
import com.cyvavik.umovandroid.component.input.InputMethodInterface;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaImageNew;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaURLNew;
import com.cyvavik.umovandroid.eca.business.EcaByFieldManager;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.view.lib.ValueChangedByUserOrExpressionValue;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.ArrayList;
import java.util.List;

public abstract class TTComponent implements Parcelable {

	/**
	 * Restoring is delegated to ComponentsFactory, so the concrete subclass is chosen there rather
	 * than in this abstract class.
	 */
	public static final Parcelable.Creator<TTComponent> CREATOR = new Parcelable.Creator<TTComponent>() {
		@Override
		public TTComponent createFromParcel(Parcel parcel) {
			// The Parcel constructor below starts reading at the field id, which writeToParcel
			// writes right after the type marker from writeComponentTypeToParcel.
			return ComponentsFactory.getInstance().createRestoredComponent(parcel);
		}

		@Override
		public TTComponent[] newArray(int size) {
			return new TTComponent[size];
		}
	};

	/**
	 * Set by createView and createViewWithoutLabelAndTip; null before either runs, which is why
	 * the message methods check it.
	 */
	protected Activity activity;
	protected ImageButton inputMethodButton;

	/**
	 * Inflated once from the layout id by inflateLayout; it stays null when the component was
	 * built only as a hidden container, so showView and hideView touch it only when
	 * baseViewCreated is true.
	 */
	private View mainLayout;

	/**
	 * Placeholder inflated when mustShow is false and creation is not forced; showView later puts
	 * the full view inside it.
	 */
	private LinearLayout hiddenFieldContainer;

	/**
	 * Looked up only after the full view exists; showFieldMessage and hideFieldMessage do nothing
	 * while it is null.
	 */
	private TextView mandatoryFieldMessage;

	/**
	 * Guards inflateLayout so the layout is inflated at most once per component.
	 */
	private boolean baseViewCreated;

	protected Field field;

	private int layout;

	private boolean hiddenByExpressions;

	/**
	 * Defaults to true and survives a Parcel round trip.
	 */
	protected boolean componentUpdated = true;

	protected CustomThemeService customThemeService;

	private long fieldHistoricalId;

	private boolean fieldFullScreenMode;

	/**
	 * Component-level visibility flag, consulted last by mustShow and reset from the Field by
	 * resetComponentStatus.
	 */
	private boolean visible = true;

	/**
	 * Only when this is true can Field.mustHideIfWithoutContent hide a component that has no valid
	 * content.
	 */
	private boolean canBeHiddenIfWithoutContent;

	private boolean mustBlockExitFromFieldsScreen;

	private boolean componentViewCreated;

	/**
	 * Starts true and is carried through the Parcel; setValid is the only way it changes here.
	 */
	private boolean valid = true;

	private boolean dataFromManagementPanelDownload;

	private FeatureToggle featureToggle;


	protected LayoutInflater layoutInflater;

	protected ValueChangedByUserOrExpressionValue valueChangedListener;

	private ExpressionsController expressionsController;

	protected TaskExecutionManager taskExecutionManager;

	/**
	 * When true, buildBaseView inflates the full layout even when mustShow returns false.
	 */
	private boolean forceCreateView;

	/**
	 * Starts empty and is carried through the Parcel; resetComponentStatus sets it back to empty.
	 */
	private String lastValueSettedByValueExpressions = "";

	public abstract void refreshContent();

	public abstract String getAnswer();

	public abstract void setAnswer(String v) throws FieldManipulationException;
	
	protected abstract void doBackupComponentProperties(Parcel dest);
	
	public abstract String getAnswerExternalValue();

	public abstract void setExpressionValueForEachFieldType(ExpressionValue expValue) throws FieldManipulationException;

	public abstract boolean hasValidContent();

	protected abstract void writeComponentTypeToParcel(Parcel dest);

	public abstract void onEditingEnded();
	
	public abstract boolean isMediaType();
	

	/**
	 * Reads values in exactly the order writeToParcel writes them after the type marker. Only the
	 * field id is restored, so the Field here is bare until the state is copied into a component
	 * built with the full Field.
	 */
	public TTComponent(Parcel src) {
		long fieldId = src.readLong();
		this.field = new Field();
		this.field.setId(fieldId);
		// Booleans travel as ints; 1 reads as true and any other value reads as false.
		this.componentUpdated = src.readInt() == 1; // boolean
		this.lastValueSettedByValueExpressions = src.readString(); // String
		this.fieldHistoricalId = src.readLong();
		visible = src.readInt() == 1; // boolean
		this.canBeHiddenIfWithoutContent = src.readInt() == 1;
		this.mustBlockExitFromFieldsScreen = src.readInt() == 1;
		this.valid = src.readInt() == 1;
		this.dataFromManagementPanelDownload = src.readInt() == 1;
	}

	/**
	 * Default formatting returns the value unchanged; subclasses may override it.
	 */
	public String getFormattedResult(String value) {
		return value;
	}

	public String getFormattedListElementsWithAnswer() {
		return "";
	}

	/**
	 * Builds no view; resLayout is stored and inflated later by inflateLayout.
	 */
	public TTComponent(Field field, int resLayout, TaskExecutionManager pTaskExecutionManager) {
		this.field = field;
		this.layout = resLayout;
		this.taskExecutionManager = pTaskExecutionManager;
	}

	/**
	 * Takes over the state a restored component carried in its Parcel (all but the field, which
	 * this component already has in full). Subclasses add their own and call this first.
	 */
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		this.componentUpdated = restauredComponent.componentUpdated;
		this.lastValueSettedByValueExpressions = restauredComponent.lastValueSettedByValueExpressions;
		this.fieldHistoricalId = restauredComponent.fieldHistoricalId;
		this.visible = restauredComponent.visible;
		this.canBeHiddenIfWithoutContent = restauredComponent.canBeHiddenIfWithoutContent;
		this.mustBlockExitFromFieldsScreen = restauredComponent.mustBlockExitFromFieldsScreen;
		this.valid = restauredComponent.valid;
		this.dataFromManagementPanelDownload = restauredComponent.dataFromManagementPanelDownload;
	}

	public View createView(Activity context) {

		this.activity = context;
		// A null inflater and theme make inflateLayout use the activity's inflater and a new
		// CustomThemeService, and forceCreation true skips the multimedia-type check. When
		// mustShow is false and creation is not forced, only the hidden container is inflated,
		// baseViewCreated stays false and the returned mainLayout may be null.
		buildBaseView(context, null, null, true);

		if (this.baseViewCreated) {

			// Defindo o título na tela
			TextView tttextview_title = (TextView) this.mainLayout.findViewById(R.id.ttcomponent_title);

			// Blank is tested after trimming. For example, a description of "  " with a tip of ""
			// hides the whole header instead of showing an empty title.
			if (TextUtils.isEmpty(this.field.getDescription().trim()) && TextUtils.isEmpty(this.field.getTip().trim())) {
				View componentHeader = (View) this.mainLayout.findViewById(R.id.components_header);
				if (componentHeader != null) {
					componentHeader.setVisibility(View.GONE);
				}
			} else if (tttextview_title != null) {
				tttextview_title.setText(this.field.getDescription());

				// Editable fields get a black title; read-only ones use the gray_5 color resource.
				if (field.isEditable()) {
					tttextview_title.setTextColor(Color.BLACK);
				} else {
					tttextview_title.setTextColor(ContextCompat.getColor(activity, R.color.gray_5));
				}

			}

			// Every helper below returns early on a null view, so layouts lacking any of these ids
			// still work.
			getRequiredFieldIdentification((ImageView) this.mainLayout.findViewById(R.id.mandatory));
			manageTip((ImageButton) this.mainLayout.findViewById(R.id.tip), context, field);
			manageShareContent((ImageButton) this.mainLayout.findViewById(R.id.shareContent));
			inputMethodButton = (ImageButton) this.mainLayout.findViewById(R.id.ttTextBoxInputMethodButtonNew);
			manageInputMethod(inputMethodButton, context, field);

			mandatoryFieldMessage = (TextView) this.mainLayout.findViewById(R.id.mandatoryFieldMessage);

			// Set only when the base view exists, so isComponentViewCreated stays false for
			// components shown only as a hidden container.
			componentViewCreated = true;
		}
		return mainLayout;
	}

	/**
	 * Same build as createView, but it removes the label and tip views and skips the mandatory
	 * marker, share and input-method setup. The header is hidden without a null check, so the
	 * layout must contain components_header.
	 */
	public View createViewWithoutLabelAndTip(Activity context) {
		this.activity = context;
		buildBaseView(context, null, null, true);

		if (this.baseViewCreated) {

			((LinearLayout) this.mainLayout).removeView(this.mainLayout.findViewById(R.id.label));
			((LinearLayout) this.mainLayout).removeView(this.mainLayout.findViewById(R.id.tip));
			View componentHeader = (View) this.mainLayout.findViewById(R.id.components_header);
			componentHeader.setVisibility(View.GONE);

			mandatoryFieldMessage = (TextView) this.mainLayout.findViewById(R.id.mandatoryFieldMessage);

			componentViewCreated = true;
		}
		return mainLayout;
	}

	/**
	 * usedBySuper is ignored; addViewOnHiddenFieldContainer calls this overload.
	 */
	public View createView(Activity context, boolean usedBySuper) {
		return this.createView(context);
	}

	/**
	 * Função que existe para aplicar regras específicas do multimídia: quando o
	 * campo não deve ser exibido, apenas o contêiner de campo oculto é inflado.
	 * 
	 * @param context
	 * @param layoutInflater
	 * @param customThemeService
	 * @param forceCreation
	 */
	public void buildBaseView(Activity context, LayoutInflater layoutInflater, CustomThemeService customThemeService, boolean forceCreation) {
		// Example: a field whose Field.isVisible is false and which is not a fake field gives
		// mustShow false, so without forceCreateView only the hidden container is inflated.
		if (mustShow() || forceCreateView) {
			inflateLayout(context, layoutInflater, customThemeService, forceCreation);
		} else {
			inflateHiddenFieldLayout(layoutInflater);
		}
	}

	private void inflateLayout(Activity context, LayoutInflater layoutInflater, CustomThemeService customThemeService, boolean forceCreation) {
		// Inflates only once. When forceCreation is false, fields whose type equals "M" (ignoring
		// case) are not inflated here.
		if (!this.isBaseViewCreated() && (forceCreation || isNotMultimediaType())) {
			this.activity = context;
			setLayoutInflater(layoutInflater);

			// The theme service must be set before manageTip and manageShareContent run, because
			// both read the primary color from it.
			if (customThemeService == null) {
				this.customThemeService = new CustomThemeService(this.activity);
			} else {
				this.customThemeService = customThemeService;
			}

			// Inflated with a null root, so the caller decides where the view is attached.
			this.mainLayout = this.layoutInflater.inflate(layout, null);
			this.baseViewCreated = true;
		}
	}

	protected boolean isBaseViewCreated() {
		return this.baseViewCreated;
	}

	public boolean isComponentViewCreated() {
		return componentViewCreated;
	}

	public int getLayoutId() {
		return layout;
	}

	private void manageInputMethod(ImageButton inputMethodButton, Activity context, Field field) {
		if (inputMethodButton != null) {
			InputMethodFactory factory = new InputMethodFactory();
			// When the factory returns a DefaultInputMethod the button is hidden; any other method
			// sets the button's icon and click handler.
			InputMethodInterface inputMethod = factory.get(context, field);

			if (inputMethod instanceof DefaultInputMethod) {
				inputMethodButton.setVisibility(View.GONE);
			} else {
				inputMethod.setImageResource(inputMethodButton);
				inputMethod.setOnClickListener(inputMethodButton);
				inputMethodButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void manageTip(ImageButton tipButton, Activity context, Field field) {
		if (tipButton != null) {
			// An empty or null tip hides the button. Otherwise the button is tinted with the
			// theme's primary color and its click is handled by a DefaultInputMethod built for
			// this field.
			if (TextUtils.isEmpty(field.getTip())) {
				tipButton.setVisibility(View.GONE);
			} else {
				tipButton.setBackgroundColor(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());
				tipButton.setVisibility(View.VISIBLE);
				InputMethodInterface iInputMethod = new DefaultInputMethod(context, field);
				iInputMethod.setOnClickListener(tipButton);
			}
		}
	}

	private void manageShareContent(ImageButton shareContentButton) {
		if (shareContentButton != null) {
			// Shown only when a subclass overrides isShareContent; the listener comes from
			// onClickShareContent, which is null in this base class.
			if (isShareContent()) {
				shareContentButton.setOnClickListener(onClickShareContent());
				shareContentButton.setBackgroundColor(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());
				shareContentButton.setVisibility(View.VISIBLE);
			} else {
				shareContentButton.setVisibility(View.GONE);
			}
		}
	}

	protected void getRequiredFieldIdentification(ImageView pRequiredFieldIndentification) {
		if (pRequiredFieldIndentification != null) {
			// Fields that accept null get INVISIBLE rather than GONE, so the marker keeps its
			// space and the layout stays aligned.
			if (this.field.isAcceptNull()) {
				pRequiredFieldIndentification.setVisibility(View.INVISIBLE);
			} else {
				pRequiredFieldIndentification.setVisibility(View.VISIBLE);

				pRequiredFieldIndentification.setBackgroundColor(Color.LTGRAY);
			}
		}
	}

	public boolean isEditable() {
		return this.field.isEditable();
	}

	public void setEditable(boolean pEditable) {
		this.field.setEditable(pEditable);
	}

	public Field getSectionField() {
		return this.field;
	}

	public void setSectionField(Field field) {
		this.field = field;
	}

	/**
	 * Turns null or empty input into "" and returns any other input unchanged.
	 */
	public String validateAnswer(String answer) {
		if (TextUtils.isEmpty(answer)) {
			return "";
		} else {
			return answer;
		}
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor exactly. The subclass type marker comes
	 * first and subclass data is appended last by doBackupComponentProperties.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		writeComponentTypeToParcel(dest);
		dest.writeLong(this.field.getId());
		dest.writeInt(this.componentUpdated ? 1 : 0); // boolean
		dest.writeString(lastValueSettedByValueExpressions); // String
		dest.writeLong(this.fieldHistoricalId);
		dest.writeInt(this.visible ? 1 : 0);  // boolean
		dest.writeInt(this.canBeHiddenIfWithoutContent ? 1 : 0);
		dest.writeInt(this.mustBlockExitFromFieldsScreen ? 1 : 0);
		dest.writeInt(this.valid ? 1 : 0);
		dest.writeInt(this.dataFromManagementPanelDownload ? 1 : 0);
		doBackupComponentProperties(dest);
	}

	/**
	 * Retorna o valor do campo
	 */
	public List<SimpleModel> getAnswerListValue() {
		return new ArrayList<SimpleModel>();
	}

	public Activity getContext() {

		return this.activity;

	}

	/**
	 * If the full view exists, it is made visible on the UI thread. Otherwise, if a hidden
	 * container exists, the full view is created and placed inside it. When neither exists,
	 * nothing happens.
	 */
	public void showView() {
		if (isBaseViewCreated()) {
			if (this.isRunningOnMainThread()) {
				setMainLayoutAsVisible();
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setMainLayoutAsVisible();
					}
				});
			}
		} else {
			if (hiddenFieldContainer != null) {
				if (this.isRunningOnMainThread()) {
					addViewOnHiddenFieldContainer();
				} else {
					// Posted through the main looper's Handler instead of the activity, because
					// activity may still be null when only the hidden container was built.
					Handler mainHandler = new Handler(Looper.getMainLooper());
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							addViewOnHiddenFieldContainer();
						}
					});
				}
			}
		}
	}

	private void setMainLayoutAsVisible() {
		mainLayout.setVisibility(View.VISIBLE);
	}

	private boolean isRunningOnMainThread() {
		// True when the caller runs on the main looper's thread; off that thread, view changes are
		// passed to the UI thread.
		return Looper.getMainLooper().getThread()==Thread.currentThread();
	}

	/**
	 * Affects only the full layout; a hidden container and anything added to it are left as they
	 * are.
	 */
	public void hideView() {
		if (isBaseViewCreated()){
			if (this.isRunningOnMainThread()) {
				setMainLayoutAsHidden();
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setMainLayoutAsHidden();
					}
				});
			}
		}
	}

	private void setMainLayoutAsHidden() {
		mainLayout.setVisibility(View.GONE);
	}

	public boolean isHiddenByExpressions() {
		return hiddenByExpressions;
	}

	public void setHiddenByExpressions(boolean hiddenByExpressions) {
		this.hiddenByExpressions = hiddenByExpressions;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Campos fictícios sempre são exibidos; campos configurados para serem ocultados sem conteúdo
	 * ficam ocultos quando não possuem conteúdo válido. Caso contrário vale a propriedade "visible".
     */
	public boolean mustShow() {
		// Checks run in order. Example: the field is visible, mustHideIfWithoutContent and
		// canBeHiddenIfWithoutContent are both true, and hasValidContent is false, so the result
		// is false even though visible is true.
		if (field.isFakeField()){
			return true;
		}else if (!field.isVisible()) {
			return false;
		} else if (this.field.mustHideIfWithoutContent() && this.canBeHiddenIfWithoutContent && !hasValidContent()) {
			return false;
		} else {
			return this.visible;
		}
	}

	public void setCanBeHiddenIfWithoutContent(boolean canBeHiddenIfWithoutContent) {
		this.canBeHiddenIfWithoutContent = canBeHiddenIfWithoutContent;
	}

	public boolean isCanBeHiddenIfWithoutContent() {
		return canBeHiddenIfWithoutContent;
	}

	public long getCustomEntityId() {
		return 0;
	}

	/**
	 * Oculta a mensagem do campo e notifica o controlador de expressões de que o valor do campo mudou.
	 */
	public void notifyValueChanged(boolean fromUserAction) {
		// Clears any shown validation message before the dependents are notified.
		this.hideFieldMessage();
		if (this.expressionsController != null) {
			this.expressionsController.notifyFieldValueChanged(this.field.getId(), taskExecutionManager,fromUserAction);
		}
		// A field with a connector runs its ECA event (101) when the user changes it.
		if (fromUserAction && this.field.getConnectorId() != null && this.field.getConnectorId() > 0) {
			// Runs on the current activity with the answer as read at this moment from getAnswer.
			new EcaByFieldManager(this.activity, this.field, getAnswer()).run(this.activity);
		}
	}

	/**
	 * Deverá informar o serviço de que uma alteração no campo foi realizada pelo usuário.
	 */
	public void notifyValueChangedByUser() {
		if (this.valueChangedListener != null) {
			this.valueChangedListener.onValueChangedByUser();
		}
	}
	/**
	 * Deverá informar o serviço de que uma alteração no campo foi realizada pelo serviço de expressões.
	 */
	public void notifyValueChangedByExpressionValue() {
		if (this.valueChangedListener != null) {
			this.valueChangedListener.onValueChangedByExpressionValue();
		}
	}


	public boolean isNotMultimediaType() {
		// True for every field type except "M", compared ignoring case.
		return !this.field.getFieldType().equalsIgnoreCase("M");
	}

	public void setExpressionsController(ExpressionsController controller) {
		this.expressionsController = controller;
	}

	/**
	 * Only gives focus; passing false or a null view changes nothing and does not clear focus.
	 */
	public void setFocus(View view, boolean hasFocus) {
		if (view != null && hasFocus) {
		    view.setFocusable(true);
		    view.setFocusableInTouchMode(true);
		    view.requestFocus();
		}
	}

	public ExpressionsController getExpressionsController() {
		return expressionsController;
	}

	/**
	 * Por padrão as telas são iniciadas com o foco na primeira View, caso seja interessante que outro
	 * objeto receba o foco, esse método poderá ser sobreescrito e o foco para o devido objeto será
	 * direcionado.
	 */
	public void setNextFocusTo(int viewControlId) {

	}

	public long getFieldHistoricalId() {
		return this.fieldHistoricalId;
	}

	public void setFieldHistoricalId(long fieldHistoricalId) {
		this.fieldHistoricalId = fieldHistoricalId;
	}

	public FeatureToggle getFeatureToggle() {
		// Loaded lazily from FeatureToggleService on first use and cached afterwards;
		// setFeatureToggle can supply it in advance.
		if (this.featureToggle == null){
			FeatureToggleService featureToggleService =  new FeatureToggleService(UMovApplication.getInstance());
			this.featureToggle = featureToggleService.getFeatureToggle();
		}
		return featureToggle;
	}

	public void setFeatureToggle(FeatureToggle featureToggle) {
		this.featureToggle = featureToggle;
	}

	private void setLayoutInflater(LayoutInflater inflater) {
		// The fallback needs activity to be set first, as it is in both inflate paths.
		if (inflater == null) {
			this.layoutInflater = this.activity.getLayoutInflater();
		} else {
			this.layoutInflater = inflater;
		}
	}

	public void setValueChangedByUserOrExpressionValue(ValueChangedByUserOrExpressionValue valueChangedListener) {
		this.valueChangedListener = valueChangedListener;
	}

	public boolean isMultimediaUrlModeWebview() {
		// True only for the URL multimedia subclass when the field's web opening mode is "W",
		// ignoring case.
		return isMultimediaURL() && this.getField().getWebOpeningMode().equalsIgnoreCase("W");
	}

	public boolean isMultimediaImage() {
		return this instanceof TTMultiMediaImageNew;
	}

	public boolean isMultimediaURL() {
		return this instanceof TTMultiMediaURLNew;
	}

	public boolean isShareContent() {
		return false;
	}

	public boolean thereIsBusinessViewCreated() {
		return true;
	}

	public boolean isComponentUpdated() {
		return componentUpdated;
	}

	public void setComponentUpdated(boolean componentUpdated) {
		this.componentUpdated = componentUpdated;
	}

	public boolean isFieldFullScreen() {
		// Webview-mode URL and image multimedia components count as full-screen;
		// isFieldFullScreenMode is a separate flag that callers set.
		return this.isMultimediaUrlModeWebview() || isMultimediaImage();
	}


	public boolean isFieldFullScreenMode() {
		return fieldFullScreenMode;
	}

	public void setFieldFullScreenMode(boolean fieldFullScreenMode) {
		this.fieldFullScreenMode = fieldFullScreenMode;
	}

	public View.OnClickListener onClickShareContent() {
		return null;
	}

	public void setAnswer(String v, String codeForField, List<SimpleModel> selectedItems) throws FieldManipulationException {
		this.setAnswer(v);
	}

	/**
	 * Aplica o valor calculado por uma expressão ao componente e notifica a mudança de valor.
	 */
	public void setExpressionValue(ExpressionValue expValue) throws FieldManipulationException {
		// The value is applied first, then the listener and the expressions controller are told.
		// Passing false to notifyValueChanged means no ECA run for expression-set values.
		this.setExpressionValueForEachFieldType(expValue);
		this.notifyValueChangedByExpressionValue();
		this.notifyValueChanged(false);
	}

	public boolean isComponentPartiallyFilled() {
		return false;
	}

	public void setForceCreateView(boolean forceCreation) {
		this.forceCreateView = forceCreation;
	}

	public void setMustBlockExitFromFieldsScreen(boolean mustBlockExitFromFieldsScreen) {
		this.mustBlockExitFromFieldsScreen = mustBlockExitFromFieldsScreen;
	}

	public boolean isMustBlockExitFromFieldsScreen() {
		return this.mustBlockExitFromFieldsScreen;
	}

	public String getBlockExitFromFieldsScreenMessage() { return ""; }


	private void addViewOnHiddenFieldContainer() {
		// Builds the full view against the current activity. The parent check means repeated
		// showView calls do not add the view again or try to re-parent a view that is already
		// attached.
		View dummyView = this.createView(ViewController.getCurrentActivity(), false);
		if (dummyView != null && dummyView.getParent() == null){
			this.hiddenFieldContainer.addView(dummyView);
		}
	}

	public View getHiddenFieldContainer(Activity context) {
		// Inflated lazily on first request, then reused.
		if (this.hiddenFieldContainer == null){
			inflateHiddenFieldLayout(context.getLayoutInflater());
		}
		return this.hiddenFieldContainer;
	}

	private void inflateHiddenFieldLayout(LayoutInflater layoutInflater) {
		this.setLayoutInflater(layoutInflater);
		this.hiddenFieldContainer = (LinearLayout) this.layoutInflater.inflate(R.layout.hidden_field_container, null);
		// The long field id is narrowed to int for the view id, so only its low 32 bits are kept.
		hiddenFieldContainer.setId((int) this.field.getId());
	}

	public boolean isDataFromManagementPanelDownload() {
		return dataFromManagementPanelDownload;
	}

	public void setDataFromManagementPanelDownload(boolean dataFromManagementPanelDownload) {
		this.dataFromManagementPanelDownload = dataFromManagementPanelDownload;
	}

	public String getLastValueSettedByValueExpressions() {
		return lastValueSettedByValueExpressions;
	}

	public void setLastValueSettedByValueExpressions(String lastValueSettedByExpressions) {
		this.lastValueSettedByValueExpressions = lastValueSettedByExpressions;
	}

	public void onEditingEndedCanceled() {
	}

	public boolean showNoneOfPreviousOption() {
		return this.getField().isShowNoneOfPreviousOption();
	}

	public boolean isAvailableSpaceInSDCard() {
		// When space is short, an alert with the littleSpaceInSdCard text is shown and false is
		// returned.
		PhoneParametersService phoneParametersService = new PhoneParametersService(this.activity);
		if (phoneParametersService.isAvailableSpaceInSDCard()){
			return true;
		}
		MaterialDesignShowMessageService messageAlertService = MaterialDesignShowMessageService.getInstance();
		messageAlertService.showSimpleMessage(this.activity, null, this.activity.getResources().getString(R.string.littleSpaceInSdCard), null, false, null);
		return false;
	}

	public Field getField() {
		return field;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void showFieldMessage(String message) {
		// Runs through runOnUiThread, so it can be called from any thread; it does nothing if the
		// view has not been built.
		if (this.activity != null && this.mandatoryFieldMessage != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mandatoryFieldMessage.setText(message);
					mandatoryFieldMessage.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void hideFieldMessage() {
		if (this.activity != null && this.mandatoryFieldMessage != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mandatoryFieldMessage.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Clears the answer and the last expression value, then restores visibility from the Field. If
	 * setAnswer throws, the later steps are skipped and the exception is only printed.
	 */
	public void resetComponentStatus() {
		try {
			this.setAnswer("");
			this.setLastValueSettedByValueExpressions("");
			this.setVisible(this.getField().isVisible());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Null means there is no action to run after an Android permission is granted; subclasses may
	 * return one.
	 */
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
		return null;
	}
}
