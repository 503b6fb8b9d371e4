package com.cyvavik.umovandroid.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.type.PasswordValidation;

/**
 * Contem todos os dados de login do agente e informações de preferência de uso do programa.
 *
 */
@XStreamAlias("agent")
public class Agent extends BaseEntity implements AutoIncrementIndex, Cloneable{
	
	/** Informe se o usuário está ativo para trabalhar no centerweb */
	@XStreamAlias("lastSituation")
	private boolean activeToWork = false;
	 
	/** Identificador alternativo para o agente, usado para quando existe integracao entre sistemas */
	@XStreamAlias("alternativeIdentifier")
	private  String alternativeIdentifier;
	
	/** Indica se o usuário é do BI */
	@XStreamAlias("biUser")
	private boolean biUser;
	
	/** DDD celular */
	private  String cellphoneDDD;
	/** Idd celular*/
	private  String cellphoneIDD;
	/** Celular */
	private  String cellphone;
	
	/** Indica se o usuário usuário do WebPortal */
	@XStreamAlias("centerwebUser")
	private boolean centerwebUser;
	
	/** Indica o perfil de usuario do centerweb que devera ser utilizado como login do aplicativo */
	@XStreamAlias("centerwebUserRole") 
	private  String centerwebUserRole;
	
	/** Identificador do agente */
	@XStreamAlias("id")
	private long centralId;
	
	/**
	 * Boxed Long, so unlike centralId it can be null. Callers that unbox the result of
	 * getCentralClientId get a NullPointerException while it is unset.
	 */
	@XStreamOmitField
    private Long centralClientId;
	
	/** Cidade */
	@XStreamOmitField
	private  String city;
	
	/** País  */
	@XStreamOmitField
	private  String country;
	
	/** Senha */
	@XStreamAlias("password")
	private  String password;
	
	/** Informação de rastreamento utilizada */
	@XStreamOmitField
	private String customField1 = "";
	
	/** Informação de rastreamento utilizada */
	@XStreamOmitField
	private String customField2 = "";
	
	/** Informação de rastreamento utilizada */
	@XStreamOmitField
	private String customField3 = "";
	
	/** Informação de rastreamento utilizada */
	@XStreamOmitField
	private String customField4 = "";
	
	/** Informação de rastreamento utilizada */
	@XStreamOmitField
	private String customField5 = "";

	
	/** Informação de rastreamento utilizada */
	@XStreamOmitField
	private String customField6 = "";
	
	/** Informação de rastreamento utilizada */
	@XStreamOmitField
	private String customField7 = "";
	
	/** Informação de rastreamento utilizada */
	@XStreamOmitField
	private String customField8 = "";
	
	/** Informação de rastreamento utilizada */
	@XStreamOmitField
	private String customField9 = "";
	
	/** Informação de rastreamento utilizada */
	@XStreamOmitField
	private String customField10 = "";
	
	/** Descrição da empresa */ 
	@XStreamAlias("observation")
	private  String enterprise;
	
	/** Nome */
	@XStreamAlias("name")
	private  String name;
	
	/** DDI **/
	@XStreamAlias("phoneIdd")
	private String idd;
	
	/** DDD */
	@XStreamAlias("phoneStd")
	private  String ddd;
	
	/**  Telefone  */
	@XStreamAlias("phone")
	private  String phone;
	
	/** E-mail */
	@XStreamAlias("email")
	private  String email;
	
	/** Indicador se o usuário é um usuário mobile */
	@XStreamAlias("mobileUser")
	private boolean mobileUser;
	
	/** Login */
	@XStreamAlias("login")
	private  String login="";
	/** Endereço */
	@XStreamOmitField
	private  String street;
	/** Tipo endereço */
	@XStreamOmitField
	private  String streetType;
	/** Numero endereço */
	@XStreamOmitField
	private  String streetNumber;
	
	/** Complemento do endereço do usuário */
	@XStreamOmitField
	private  String addressComplement;
	
	/** Geocoordenada do endereço do usuário */
	@XStreamOmitField
	private  String addressGeocoordinate;
	
	/** Bairro */
	@XStreamOmitField
	private  String neighborhood;
	
	/** Sigla do estado  */
	@XStreamOmitField
	private  String state;
	
	/** CEP */
	@XStreamOmitField
	private  String zipCode;
	
	/** Último Status de posicionamento */
	private  String lastDateSituation;
	
	/** Ultima hora de posicionamento */
	private  String lastHourSituation;
	
	/** Última data de execução */
	@XStreamAlias("lastExecutionDate")
	private  String lastExecutionDate;
	
	/** Informe por qual idioma o usuário é atendido **/
	private  Idiom idiom;
	
	/** Informe se o usuário poderá se logar na base local sem conexão com a internet */
	@XStreamAlias("memorizePasswordMobile")
	private boolean memorizePassword;
	
	/** Token */
	@XStreamOmitField
	private  String token;
	
	/** urlImageAgent */
	private  String urlImageAgent;
	
	
	/**Id da jornada trabalho associada ao agente*/
    @XStreamOmitField
	private long workingJourneyScheduleId;
	
	/**Status atual da jornada de trabalho do expediente **/  
	@XStreamOmitField
	private  int currentWorkingJourneyStatus;
	
	/** versão do aplicativo do usuário */
	@XStreamOmitField
	private String appVersion;
	
	/** Define se o login do agente será bloqueado caso ele tente login durante um          
	 * horário fora da jornada de trabalho*/
	@XStreamOmitField
	private boolean denyOfflineLoginOutOfWorkingJourneySchedule;
	
	/** Última data e a respectiva hora da ultima captura das coordenadas do dispositivo do usuário **/
	@XStreamOmitField
	private  String lastDateAndTimeGeoCoordinatesCapture;
	
	@XStreamOmitField
	private  String lastCapturedLatitude;
	
	@XStreamOmitField
	private  String lastCapturedLongitude;
	
	/** Token de terceiros */
	@XStreamOmitField
	private  String thirdPartyToken;
	
	/** Tipo de validação de senha */
	@XStreamOmitField
	private PasswordValidation passwordValidation = PasswordValidation.LETTERS_OR_NUMBERS ; 
	
	/**Tipo de login**/
    @XStreamOmitField 
	private LoginType loginType = LoginType.UNKNOW;
	
	
	@XStreamOmitField
	private String jwtToken = "";
	
	
	/**
	 * Construtor
	 */
	public Agent() {
	}
	
	public String getAddressComplement() {
		return addressComplement;
	}
	
	public String getAddressGeocoordinate() {
        return addressGeocoordinate;
    }
	    
	/**
	 * @return the alternativeIdentifier
	 */
	public String getAlternativeIdentifier() {
		return alternativeIdentifier;
	}
	
	public String getAppVersion() {
		return appVersion;
	}

	public String getCellphone() {
		return cellphone;
	}
	/**
	 * @return the cellphoneDDD
	 */
	public String getCellphoneDDD() {
		return cellphoneDDD;
	}	
	
	/**
	 * @return the cellphoneIDD
	 */
	public String getCellphoneIDD() {
		return cellphoneIDD;
	}
	/**
	 * @return the centerwebUserRole
	 */
	public String getCenterwebUserRole() {
		return centerwebUserRole;
	}
	
	/**
	 * @return the centralClientId
	 */
	public Long getCentralClientId() {
		// May return null. See centralClientId.
		return centralClientId;
	}
	
	/**
	 * @return the centralId
	 */
	public long getCentralId() {
		// Read from and written to the XML element "id". It is the agent's server identifier.
		return centralId;
	}
	
	public String getCity() {
		return city;
	}
	public String getCountry() {
		return country;
	}
	
	/**
	 * Plain int status code that defaults to 0 and is omitted from XML.
	 */
	public int getCurrentWorkingJourneyStatus() {
        return this.currentWorkingJourneyStatus;
    }
	

	/**
	 * @return the customField1
	 */
	public String getCustomField1() {
		// Custom fields 1 to 10 all default to "" and are omitted from XML.
		return customField1;
	}
	/**
	 * @return the customField10
	 */
	public String getCustomField10() {
		return customField10;
	}
	
	/**
	 * @return the customField2
	 */
	public String getCustomField2() {
		return customField2;
	}
	/**
	 * @return the customField3
	 */
	public String getCustomField3() {
		return customField3;
	}
	/**
	 * @return the customField4
	 */
	public String getCustomField4() {
		return customField4;
	}
	/**
	 * @return the customField5
	 */
	public String getCustomField5() {
		return customField5;
	}
	/**
	 * @return the customField6
	 */
	public String getCustomField6() {
		return customField6;
	}
	/**
	 * @return the customField7
	 */
	public String getCustomField7() {
		return customField7;
	}
	/**
	 * @return the customField8
	 */
	public String getCustomField8() {
		return customField8;
	}
	/**
	 * @return the customField9
	 */
	public String getCustomField9() {
		return customField9;
	}

	/**
	 * @return the ddd
	 */
	public String getDdd() {
		// Mapped to the XML element "phoneStd". The international code idd uses "phoneIdd".
		return ddd;
	}
	public String getEmail() {
		return email;
	}
	
	/**
	 * Mapped to the XML element "observation".
	 */
	public String getEnterprise() {
		return enterprise;
	}
	

	
	/**
	 * Retorna o endereço completo
	 * @return
	 */
	public String getFullAdress(){
		// Format is "<streetType> <street>, <streetNumber> - <neighborhood>, <city>". Any null
		// part shows up as "null". All these fields are omitted from XML, so they are empty unless
		// set in code.
		return getStreetType() + " " + getStreet() + ", " + getStreetNumber() + " - " + getNeighborhood() + ", " + getCity();
	}
	
	/**
	 * @return the idd
	 */
	public String getIdd() {
		return idd;
	}

	public Idiom getIdiom() {
		return idiom;
	}
	
	/**
	 * Starts as "" rather than null and is omitted from XML.
	 */
	public String getJwtToken() {
		return jwtToken;
	}

	/**
	 * Kept as a String and omitted from XML. No numeric format is checked here.
	 */
	public String getLastCapturedLatitude() {
		return lastCapturedLatitude;
	}

	public String getLastCapturedLongitude() {
		return lastCapturedLongitude;
	}

	public String getLastDateAndTimeGeoCoordinatesCapture() {
		return lastDateAndTimeGeoCoordinatesCapture;
	}
	
	/**
	 * @return the lastDateSituation
	 */
	public String getLastDateSituation() {
		return lastDateSituation;
	}
	
	/**
	 * @return the lastExecutionDate
	 */
	public String getLastExecutionDate() {
		return lastExecutionDate;
	}
	
	/**
	 * @return the lastHourSituation
	 */
	public String getLastHourSituation() {
		return lastHourSituation;
	}
	
	/**
	 * @return the login
	 */
	public String getLogin() {
		// Starts as "". getWorkspace then returns "", while getLoginAndWorkspace throws because
		// there is no dot.
		return login;
	}
	
	/**
	 * Separa o login atual (ex.: admin.transacoes) no login principal, antes do último ponto,
	 * e no workspace, depois dele
	 * @return
	 */
	public String[] getLoginAndWorkspace(){
		// The login must contain a dot. With none, lastIndexOf gives -1 and substring(0, -1)
		// throws StringIndexOutOfBoundsException. For "a.b.c" the result is {"a.b", "c"}, because
		// the split happens at the last dot.
		return new String[] {
				this.login.substring(0, this.login.lastIndexOf('.')),
				this.login.substring(this.login.lastIndexOf('.')+1)	
		};
	}
	
	/**
	 * Informe o tipo de login do agente
	 * @return
	 */
	public LoginType getLoginType() {
		// Defaults to LoginType.UNKNOW until set. The field is omitted from XML.
		return loginType;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNeighborhood() {
		return neighborhood;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		// Serialized under "password", unlike token, thirdPartyToken and jwtToken, which are
		// omitted from XML.
		return password;
	}
	
	/**
	 * @return the passwordValidation
	 */
	public PasswordValidation getPasswordValidation() {
		// Defaults to LETTERS_OR_NUMBERS and is omitted from XML.
		return passwordValidation;
	}
	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}
	
	
	public String getState() {
		return state;
	}
	
	public String getStreet() {
		return street;
	}
	
	/**
	 * @return the streetNumber
	 */
	public String getStreetNumber() {
		return streetNumber;
	}
	
	/**
	 * @return the streetType
	 */
	public String getStreetType() {
		return streetType;
	}
	
	public String getThirdPartyToken() {
		return thirdPartyToken;
	}

	/**
	 * @return the token 
	 */
	public String getToken() {
		// Omitted from XML, so it holds only what code set on this instance.
		return token;
	}
	
	/**
	 * @return the urlImageAgent
	 */
	public String getUrlImageAgent() {
		return urlImageAgent;
	}
	
	/**
	 * 0 until set, and omitted from XML.
	 */
	public long getWorkingJourneyScheduleId() {
		return workingJourneyScheduleId;
	}

	/**
	 * Retorna apenas a parte do workspace do login do agente (ou seja, admin.transacoes -> transacoes)
	 * @return
	 */
	public String getWorkspace(){
		// With no dot in the login, lastIndexOf gives -1 and +1 makes 0, so the whole login is
		// returned. "admin" gives "admin" and "admin.transacoes" gives "transacoes". A null login
		// throws NullPointerException.
		return login.substring(login.lastIndexOf('.')+1);
	}
	/**
	 * @return the zipCode
	 */
	public String getZipCode() {
		return zipCode;
	}
	
	/**
	 * Informe se o usuário está ativo para trabalhar no centerweb ou não. 
	 * @return
	 */
	public boolean isActiveToWork() {
		// Mapped to the XML element "lastSituation", not "activeToWork". Defaults to false.
		return activeToWork;
	}
	
	/**
	 * Indica se o usuário é do BI.
	 * @return
	 */
	public boolean isBiUser() {
		return biUser;
	}
	
	public boolean isCenterwebUser() {
		return centerwebUser;
	}
	
	/**
	 * @return the denyOfflineLoginOutOfWorkingJourneySchedule
	 */
	public boolean isDenyOfflineLoginOutOfWorkingJourneySchedule() {
		return this.denyOfflineLoginOutOfWorkingJourneySchedule;
	}
	
	/**
	 * @return the memorizePassword
	 */
	public boolean isMemorizePassword() {
		// Mapped to the XML element "memorizePasswordMobile".
		return memorizePassword;
	}
	
	/**
	 * Indicador se o usuário é um usuário mobile 
	 * @return
	 */
	public boolean isMobileUser() {
		return mobileUser;
	}
	
	/**
	 * Configura se o usuário está ativo para trabalhar no centerweb ou não. 
	 * @param activeToWork
	 */
	public void setActiveToWork(boolean activeToWork) {
		this.activeToWork = activeToWork;
	}
	
	public void setAddressComplement(String addressComplement) {
		this.addressComplement = addressComplement;
	}
	
	public void setAddressGeocoordinate(String addressGeocoordinate) {
        this.addressGeocoordinate = addressGeocoordinate;
    }
	
	/**
	 * @param alternativeIdentifier the alternativeIdentifier to set
	 */
	public void setAlternativeIdentifier(String alternativeIdentifier) {
		this.alternativeIdentifier = alternativeIdentifier;
	}
	

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
	/**
	 * Configura se o usuário é do BI.
	 * @param biUser
	 */
	public void setBiUser(boolean biUser) {
		this.biUser = biUser;
	}
	
	/**
	 * @param cellphone the cellphone to set
	 */
	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
	
	/**
	 * @param cellphoneDDD the cellphoneDDD to set
	 */
	public void setCellphoneDDD(String cellphoneDDD) {
		this.cellphoneDDD = cellphoneDDD;
	}
	/**
	 * @param cellphoneIDD the cellphoneIDD to set
	 */
	public void setCellphoneIDD(String cellphoneIDD) {
		this.cellphoneIDD = cellphoneIDD;
	}
	
	/**
	 * The parameter named mobileUser only sets centerwebUser. The mobileUser field is left
	 * unchanged.
	 */
	public void setCenterwebUser(boolean mobileUser) {
		this.centerwebUser = mobileUser;
	}
	/**
	 * @param centerwebUserRole the centerwebUserRole to set
	 */
	public void setCenterwebUserRole(String centerwebUserRole) {
		this.centerwebUserRole = centerwebUserRole;
	}
	
	/**
	 * @param centralClientId the centralClientId to set
	 */
	public void setCentralClientId(Long centralClientId) {
		this.centralClientId = centralClientId;
	}

	/**
	 * @param centralId the centralId to set
	 */
	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public void setCity(String city) {
		this.city = city;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}
	
	public void setCurrentWorkingJourneyStatus(int currentWorkingJourneyStatus) {
        this.currentWorkingJourneyStatus = currentWorkingJourneyStatus;
    }
	
	/**
	 * @param customField1 the customField1 to set
	 */
	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}
	
	/**
	 * @param customField10 the customField10 to set
	 */
	public void setCustomField10(String customField10) {
		this.customField10 = customField10;
	}
	
	/**
	 * @param customField2 the customField2 to set
	 */
	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}
	
	/**
	 * @param customField3 the customField3 to set
	 */
	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}
	
	/**
	 * @param customField4 the customField4 to set
	 */
	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}
	
	/**
	 * @param customField5 the customField5 to set
	 */
	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

	/**
	 * @param customField6 the customField6 to set
	 */
	public void setCustomField6(String customField6) {
		this.customField6 = customField6;
	}
	
	/**
	 * @param customField7 the customField7 to set
	 */
	public void setCustomField7(String customField7) {
		this.customField7 = customField7;
	}
	
	/**
	 * @param customField8 the customField8 to set
	 */
	public void setCustomField8(String customField8) {
		this.customField8 = customField8;
	}
	
	/**
	 * @param customField9 the customField9 to set
	 */
	public void setCustomField9(String customField9) {
		this.customField9 = customField9;
	}

	/**
	 * @param ddd the ddd to set
	 */
	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	/**
	 * @param denyOfflineLoginOutOfWorkingJourneySchedule the denyOfflineLoginOutOfWorkingJourneySchedule to set
	 */
	public void setDenyOfflineLoginOutOfWorkingJourneySchedule(
			boolean denyOfflineLoginOutOfWorkingJourneySchedule) {
		this.denyOfflineLoginOutOfWorkingJourneySchedule = denyOfflineLoginOutOfWorkingJourneySchedule;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}
	/**
	 * @param idd the idd to set
	 */
	public void setIdd(String idd) {
		this.idd = idd;
	}

	public void setIdiom(Idiom idiom) {
		this.idiom = idiom;
	}
	
	public void setJwtToken(String jwtToken) {
		this.jwtToken = jwtToken;
	}

	public void setLastCapturedLatitude(String lastCapturedLatitude) {
		this.lastCapturedLatitude = lastCapturedLatitude;
	}

	public void setLastCapturedLongitude(String lastCapturedLongitude) {
		this.lastCapturedLongitude = lastCapturedLongitude;
	}

	public void setLastDateAndTimeGeoCoordinatesCapture(
			String lastDateAndTimeGeoCoordinatesCapture) {
		this.lastDateAndTimeGeoCoordinatesCapture = lastDateAndTimeGeoCoordinatesCapture;
	}

	/**
	 * @param lastDateSituation the lastDateSituation to set
	 */
	public void setLastDateSituation(String lastDateSituation) {
		this.lastDateSituation = lastDateSituation;
	}
	
	/**
	 * @param lastExecutionDate the lastExecutionDate to set
	 */
	public void setLastExecutionDate(String lastExecutionDate) {
		this.lastExecutionDate = lastExecutionDate;
	}
	
	/**
	 * @param lastHourSituation the lastHourSituation to set
	 */
	public void setLastHourSituation(String lastHourSituation) {
		this.lastHourSituation = lastHourSituation;
	}
	/**
	 * @param login the login to set
	 */
	public void setLogin(String login) {
		// Accepts null. Afterwards getWorkspace and getLoginAndWorkspace throw
		// NullPointerException.
		this.login = login;
	}
	
	/**
	 * Define um login para o usuário, concatenando o workspace à ele com um ponto (tudo junto como um único login)
	 */
	public void setLogin(String login, String workspaceLink){
			// Joins with a dot. ("admin", "transacoes") becomes "admin.transacoes".
			// getLoginAndWorkspace returns the same pair only when the workspace has no dot of its
			// own. A null part is concatenated as the text "null".
			this.setLogin(login + "." + workspaceLink);
	}
	
	/**
	 * Informe o tipo de login do agente
	 * @param loginType
	 */
	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}
	
	/**
	 * @param memorizePassword the memorizePassword to set
	 */
	public void setMemorizePassword(boolean memorizePassword) {
		this.memorizePassword = memorizePassword;
	}
	
	
	/**
	 * Define se o usuário é um usuário mobile
	 * @param mobileIdentifier
	 */
	public void setMobileUser(boolean mobileIdentifier) {
		this.mobileUser = mobileIdentifier;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * @param pv the passwordValidation to set
	 */
	public void setPasswordValidation(PasswordValidation pv) {
		this.passwordValidation = pv;
	}
	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	public void setStreet(String street) {
		this.street = street;
	}
	
	/**
	 * @param streetNumber the streetNumber to set
	 */
	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
	
	/**
	 * @param streetType the streetType to set
	 */
	public void setStreetType(String streetType) {
		this.streetType = streetType;
	}
	
	public void setThirdPartyToken(String thirdPartyToken) {
		this.thirdPartyToken = thirdPartyToken;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}
	
	/**
	 * @param urlImageAgent the urlImageAgent to set
	 */
	public void setUrlImageAgent(String urlImageAgent) {
		this.urlImageAgent = urlImageAgent;
	}

	public void setWorkingJourneyScheduleId(long workingJourneyScheduleId) {
		this.workingJourneyScheduleId = workingJourneyScheduleId;
	}
	/**
	 * @param zipCode the zipCode to set
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	
	/**
	 * Nothing is deep-copied in this override. The idiom reference is carried over exactly as
	 * super.clone leaves it.
	 */
	@Override
	public Agent clone() throws CloneNotSupportedException {
		return (Agent) super.clone();
	}
}
