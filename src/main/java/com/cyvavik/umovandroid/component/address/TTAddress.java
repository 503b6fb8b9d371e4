package com.cyvavik.umovandroid.component.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.ComponentBaseType;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.util.ValidateUtils;

import java.util.List;

import json.JsonMapper;

/**
 * Componente responsável por capturar endereço a partir de coordenadas geográficas ou por pesquisa.
 * A exibição do fluxo de captura do endereço é realizada na activity {@link ActivityAddressSectionField}.
 * 
 * A resposta armazenada é o endereço serializado em JSON; o valor externo é a representação
 * textual do endereço exibida no UI.
 */
public class TTAddress extends TTComponent{
	
	private UMovUtils uMovUtils;
	/**
	 * Set only in createView. The view fields below are null until then, so every UI update checks
	 * this flag first.
	 */
	private boolean viewCreated;
	private TextView address;
	private String answer = "";
	private String answerExternalValue = "";
	private LinearLayout viewWithoutAnswerContainer;
	private LinearLayout viewWithAnswerContainer;
	private JsonMapper gson;
	
	/**
	 * Contrutor padrão da classe
	 * @param field Campo do tipo endereço.
	 * @param taskExecutionManager Gerenciador da execução da tarefa.
	 */
	public TTAddress(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.ttaddress, taskExecutionManager);
		this.gson = new JsonMapper();
		this.uMovUtils = new UMovUtils(this.activity);
	}

	/**
	 * Construtor utilizado na restauração a partir de um Parcel
	 * @param parcel Parcel com parâmetros
	 */
	public TTAddress(Parcel parcel) {
		super(parcel);
	}
	
	private boolean checkGpsProviderEnable(final Activity activity){		
		PhoneParametersService phoneParamService = new PhoneParametersService(activity);
		
		// When every GPS provider is off, a message offering the location settings is shown and
		// the capture screen is not opened.
		if(ValidateUtils.INSTANCE.isAllGpsProvidersDisabled(phoneParamService)){
			MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity, null, 
					LanguageService.getValue(activity, "gps.message.allProvidersIsDisabled"), 
					this.uMovUtils.goToLocationSourceSettings(activity), false, null);
			
			return  false;
		}
		
		return true;
	}
	
	/**
	 * Needs the view to exist, since it writes to address and the containers directly.
	 */
	private void clearAnswer(){
		this.address.setText("");
		
		try {
			setAnswer("");
		} catch (FieldManipulationException e) {
			e.printStackTrace();
		}
		
		setAnswerExternalValue("");
		this.viewWithoutAnswerContainer.setVisibility(View.VISIBLE);
		this.viewWithAnswerContainer.setVisibility(View.GONE);
		
		// The notifications come after every value is reset, so listeners see the empty answer.
		notifyValueChangedByUser();
		notifyValueChanged(true);
	}
	
	private boolean isBrazillianZipCodePattern(String value){
		// Accepts "12345-678" or "12345678" only, with no surrounding spaces.
		return (value.matches("\\d{5}-\\d{3}") || value.matches("\\d{8}"));
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent component) {
		super.copyPropertiesFromRestauredComponent(component);
	}

	@Override
	protected void doBackupComponentProperties(Parcel parcel) {}

	/**
	 * Gera uma representação do endereço utilizado para ser armazenado na base de dados 
	 * como resposta deste componente. O UI exibe os dados através de
	 * {@link TTAddress#getAnswerExternalValue()}
	 * 
	 * @return String.
	 */
	@Override
	public String getAnswer() {
		// The stored answer is the UMovAddress serialized to JSON. The displayed text lives
		// separately in answerExternalValue.
		return super.validateAnswer(this.answer);
	}

	/**
	 * Representação textual do endereço para ser representado no UI do componente.
	 * Método utilizado como fonte de dados no UI do componente.
	 * 
	 */
	@Override
	public String getAnswerExternalValue() {
		return this.answerExternalValue;
	}

	@Override
	public boolean hasValidContent() {
		// Any content counts as valid, including an empty answer.
		return true;
	}

	@Override
	public boolean isMediaType() {
		return false;
	}

	@Override
	public void onEditingEnded() {}

	@Override
	public void refreshContent() {}
	
	/**
	 * Método responsável por receber o objeto do tipo UMovAddress da activity ActivityAddressSectionField.
	 * @param address Objeto a ser atualizado.
	 */
	public void setAddress(UMovAddress address){
		//Atualiza UI
		if(this.viewCreated){
			this.viewWithoutAnswerContainer.setVisibility(View.GONE);
			this.viewWithAnswerContainer.setVisibility(View.VISIBLE);
		}
		
		
		//Atualiza dados externos exibidos na UI
		setAnswerExternalValue(address.toString());
		
		//Atualiza resposta para o banco de dados
		try {
			// If serialization fails, the previous answer stays while the displayed text already
			// shows the new address.
			this.setAnswer(this.gson.toJson(address));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		//Notifica fluxo de callback quando houver alguma alteração
		notifyValueChangedByUser();
		notifyValueChanged(true);
	}

	/**
	 * Atualiza a resposta e o valor exibido no UI.
	 */
	@Override
	public void setAnswer(String answer, String externalValue, List<SimpleModel> options)
			throws FieldManipulationException {
		
		// The answer is set before the external value, whose setter refreshes the displayed text.
		setAnswer(answer);
		setAnswerExternalValue(externalValue);
	}

	/**
	 * Armazena o valor a ser apresenta no UI do componente.
	 * @param answer Valor a ser exibido na UI.
	 */
	public void setAnswerExternalValue(String answer) {
		this.answerExternalValue = answer;
		this.updateEditTextWithAnswerExternalValue();
	}
	
	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expValue) throws FieldManipulationException {
		
		try{
			String textExpression = expValue.toString();
			
			if(!TextUtils.isEmpty(textExpression)){
			
				UMovAddress umovAddress;
				
				// A zipcode expression is resolved with a synchronous HTTP lookup on the current
				// thread. Any other text must be a UMovAddress JSON.
				if(isBrazillianZipCodePattern(textExpression)){
					umovAddress = new ViaCepApiAsyncTask().getAddress(expValue.toString());
				}else{
					JsonMapper mapper = new JsonMapper();
					umovAddress = mapper.fromJson(textExpression, UMovAddress.class);
				}
				
				// An expression that resolves to nothing leaves the component and the last
				// expression value untouched.
				if(umovAddress != null){

					setLastValueSettedByValueExpressions(expValue.toJsonString());
					this.setAddress(umovAddress);
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Exibe o endereço no campo endereço. Necessário injetar no handler de UI
	 * processamento pois o método setAnswerExternalValue pode ser invocado
	 * em thread distintas do MAIN UI.
	 */
	protected synchronized void updateEditTextWithAnswerExternalValue(){
		
		if(this.viewCreated){
			
			// setText runs directly on the main thread. Other threads post it, and the posted
			// runnable reads the value when it runs, so it shows the latest one.
			if( Looper.getMainLooper().getThread() == Thread.currentThread() ){
				address.setText(getAnswerExternalValue());
			}else{
				final Handler handler =  new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						address.setText(getAnswerExternalValue());
					}
				});
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View createView(final Activity hostActivity, final boolean fastEntry) {
		View rootView = super.createView(hostActivity, fastEntry);
		
		if(this.isComponentViewCreated()){
			this.viewWithoutAnswerContainer = (LinearLayout) rootView.findViewById(R.id.primitiveButtonsAdressContainer);
			this.viewWithAnswerContainer = (LinearLayout) rootView.findViewById(R.id.viewWithAnswerContainer);
			ImageButton btnGeoCoordinate = (ImageButton) rootView.findViewById(R.id.ttAddressSearchGeocordinates);
			ImageButton btnEditAddress = (ImageButton) rootView.findViewById(R.id.ttAddressEditGeocordinates);
			address = (TextView) rootView.findViewById(R.id.ttAddressEditText);
			ImageView clearlAddressButton = (ImageView) rootView.findViewById(R.id.ttAddressNewClearButton);
			
			TextView labelEditAddress = (TextView) rootView.findViewById(R.id.ttCoordinateEditTextView);
			TextView labelGetAddress = (TextView) rootView.findViewById(R.id.ttCoordinateTextView);
			labelEditAddress.setText(activity.getString(R.string.TTAddress_edit_adress));
			labelGetAddress.setText(activity.getString(R.string.TTAddress_get_adress));
			
			// Set before showViews, so the text update inside it is not skipped.
			this.viewCreated = true;
			
			//Captura endereço a partir de coordenadas geográficas.
			btnGeoCoordinate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(checkGpsProviderEnable(hostActivity)){
						showAddressScreenLoadingAddressFromGeoCoordinate(hostActivity);
					}
				}
			});
			
			//Editar
			btnEditAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddressScreenFromManualMode(hostActivity);
				}
			});
			
			//Abre a edição do endereço já preenchido
			address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddressScreenFromEditMode(hostActivity);
				}
			});
			
			clearlAddressButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clearAnswer();
				}
			});
			
			this.showViews();
		}
		
		return rootView;
	}
	
	private void showAddressScreenFromEditMode(final Activity activity){
		Intent addressActivity = new Intent(activity, ActivityAddressSectionField.class);	
		// MODE 0 opens the screen with the current JSON answer, MODE 1 starts from the GPS
		// position, and MODE 2 is manual entry. The request code is the section field's order
		// index, which ties the result back to this field.
		addressActivity.putExtra("UMOVADDRESS_ADDITIONAL_SETTINGS",  this.getField().getAdditionalSettings());
		addressActivity.putExtra("UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD", this.getAnswer());
		addressActivity.putExtra("MODE", 0);
		
		activity.startActivityForResult(addressActivity,  this.getSectionField().getOrderIndex());
	}
	
	/**
	 * Abre a tela para buscar com base em uma coordenada geográfica o endereço que a representa.
	 * @param activity Activity que inicia a tela de endereço.
	 */
	private void showAddressScreenLoadingAddressFromGeoCoordinate(final Activity activity){
		Intent addressActivity = new Intent(activity, ActivityAddressSectionField.class);	
		addressActivity.putExtra("UMOVADDRESS_ADDITIONAL_SETTINGS", 	this.getField().getAdditionalSettings());
		addressActivity.putExtra("MODE", 1);
		
		activity.startActivityForResult(addressActivity, this.getSectionField().getOrderIndex());
	}
	
	private void showAddressScreenFromManualMode(final Activity activity){
		Intent addressActivity = new Intent(activity, ActivityAddressSectionField.class);	
		addressActivity.putExtra("UMOVADDRESS_ADDITIONAL_SETTINGS",  this.getField().getAdditionalSettings());
		
		AppRuntime appRuntime = new AppRuntime(this.activity);
		
		// With stored address context fields, manual entry opens in MODE 0 without passing the
		// current answer.
		if(appRuntime.thereAreStoredAddressContextFields()){
			addressActivity.putExtra("MODE", 0);
		}else{
			addressActivity.putExtra("MODE", 2);
		}
		
		activity.startActivityForResult(addressActivity, this.getSectionField().getOrderIndex());
	}
	
	/**
	 * Exibe os containers conforme a existência de resposta.
	 */
	private void showViews(){
		
		// The choice of container follows the stored answer, not the displayed text.
		if(TextUtils.isEmpty(this.getAnswer())){
			this.viewWithoutAnswerContainer.setVisibility(View.VISIBLE);
			this.viewWithAnswerContainer.setVisibility(View.GONE);
		}else{
			this.viewWithoutAnswerContainer.setVisibility(View.GONE);
			this.viewWithAnswerContainer.setVisibility(View.VISIBLE);
			this.updateEditTextWithAnswerExternalValue();
		}
		
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		// The type tag is written so a parcel can be restored as an address component.
		dest.writeInt(ComponentBaseType.ADDRESS_BASE_COMPONENT.getType());
	}

	/**
	 * Método para atualização da resposta do componente.
	 * 
	 * @param answer Resposta a ser armazenada no campo.
	 * @throws FieldManipulationException Quando a resposta não é compatível com o tipo de componente.
	 */
	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		// Every call notifies, including the calls from clearAnswer and setAddress, which then
		// notify again themselves.
		notifyValueChangedByUser();
		this.answer	= answer;
	}
}
