/*
 * Builds the sign-up form configuration from the classpath resource signup.properties.
 * load(Context) reads the file into a Properties object and passes it to load(Properties), which
 * creates a fresh instance. parseHashValuesToObjectAttributes then copies each key onto the nine
 * per-field settings objects (mandatory, description, visible) and onto the global flags and
 * strings. load(Context) then fills empty field descriptions with localized text, so that step
 * needs a Context and runs last. A read failure yields a default instance, and a parse failure
 * keeps whatever was set before it; both are printed rather than thrown.
 */
package com.cyvavik.umovandroid.model.settingsproperties;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.LanguageService;

import java.io.InputStream;
import java.util.Properties;

public class SignUpSettings {

    /**
     * Global switches start false and stay false unless parseHashValuesToObjectAttributes reaches
     * their setters; parsing overwrites every one of them when it gets that far.
     */
    private boolean hideEnvironmentField;
    private boolean memorizeUserPasswordOnSignUpApiRequest;
    private boolean showExtraDataSignup;
    private boolean useEmailAsLoginAndAlternativeIdentifierOnSignUp;
    private boolean saveLoginOnAlternativeIdentifier = false;
    private boolean usingMaskCPF = false;
    private boolean usingMaskCNPJ = false;
    private boolean validateCPFOrCNPJ = false;
    private boolean usingMaxAndMinFromPhoneField;
    /**
     * Filled from props.getProperty, so it is null whenever signup.properties lacks the key or
     * could not be read.
     */
    private String thirdPartySignUpURL;
    private String environmentForCustomizeAgentXml;
    private boolean showUserKeyboardCaps = false;
    private boolean saveLoginOnAlternativeIdentifierWithMask = false;

    /**
     * Each field's settings object is created eagerly, so the getters never return null and the
     * parse and default steps can call setters on them directly.
     */
    private FieldSettingsForProperties user = new FieldSettingsForProperties();
    private FieldSettingsForProperties login = new FieldSettingsForProperties();
    private FieldSettingsForProperties password = new FieldSettingsForProperties();
    private FieldSettingsForProperties confirmPassword = new FieldSettingsForProperties();
    private FieldSettingsForProperties name = new FieldSettingsForProperties();
    private FieldSettingsForProperties email = new FieldSettingsForProperties();
    private FieldSettingsForProperties idd = new FieldSettingsForProperties();
    private FieldSettingsForProperties ddd = new FieldSettingsForProperties();
    private FieldSettingsForProperties phone = new FieldSettingsForProperties();

    /**
     * Order matters: read, parse, then defaults. The defaults step runs on both the success path
     * and the fallback path, so a failed read still gets localized descriptions.
     */
    public static SignUpSettings load(Context context) {
        SignUpSettings instance;
        try {
            // The absolute path is resolved from the classpath root through SettingsProperties'
            // class. A missing resource gives a null stream, Properties.load then throws
            // NullPointerException, and the catch below handles it.
            InputStream is = SettingsProperties.class.getResourceAsStream("/signup.properties");
            Properties props = new Properties();
            // Properties.load reads key=value lines as ISO 8859-1, and a later duplicate of a key
            // replaces the earlier one.
            props.load(is);
            // Delegates the key copying, so resource loading shares one parse path with callers
            // that already hold a Properties object.
            instance = load(props);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback instance carries only the initial field values declared above; the
            // defaults step below still fills empty descriptions.
            instance = new SignUpSettings();
        }
        verifyIntegrityOfFieldsAndSetDefaultValueIfNecessary(instance, context);
        return instance;
    }

    /**
     * Copies each key straight onto the instance in the order written. An exception at any step
     * stops the copy, and load(Properties) returns the instance with all later settings at their
     * initial values. Descriptions and strings use getProperty, so absent keys leave them null.
     */
    private static void parseHashValuesToObjectAttributes(Properties props, SignUpSettings instance) {
        // Each field reads three keys made of its name plus Mandatory, Description and Visible,
        // for example emailMandatory, emailDescription and emailVisible.
        instance.getUser().setMandatory(SettingsProperties.getBooleanFromProperties(props, "userMandatory"));
        instance.getUser().setDescription(props.getProperty("userDescription"));
        instance.getUser().setVisible(SettingsProperties.getBooleanFromProperties(props, "userVisible"));
        instance.getLogin().setMandatory(SettingsProperties.getBooleanFromProperties(props, "loginMandatory"));
        instance.getLogin().setDescription(props.getProperty("loginDescription"));
        instance.getLogin().setVisible(SettingsProperties.getBooleanFromProperties(props, "loginVisible"));
        instance.getPassword().setMandatory(SettingsProperties.getBooleanFromProperties(props, "passwordMandatory"));
        instance.getPassword().setDescription(props.getProperty("passwordDescription"));
        instance.getPassword().setVisible(SettingsProperties.getBooleanFromProperties(props, "passwordVisible"));
        instance.getConfirmPassword().setMandatory(SettingsProperties.getBooleanFromProperties(props, "confirmPasswordMandatory"));
        instance.getConfirmPassword().setDescription(props.getProperty("confirmPasswordDescription"));
        instance.getConfirmPassword().setVisible(SettingsProperties.getBooleanFromProperties(props, "confirmPasswordVisible"));
        instance.getName().setMandatory(SettingsProperties.getBooleanFromProperties(props, "nameMandatory"));
        instance.getName().setDescription(props.getProperty("nameDescription"));
        instance.getName().setVisible(SettingsProperties.getBooleanFromProperties(props, "nameVisible"));
        instance.getEmail().setMandatory(SettingsProperties.getBooleanFromProperties(props, "emailMandatory"));
        instance.getEmail().setDescription(props.getProperty("emailDescription"));
        instance.getEmail().setVisible(SettingsProperties.getBooleanFromProperties(props, "emailVisible"));
        instance.getIdd().setMandatory(SettingsProperties.getBooleanFromProperties(props, "iddMandatory"));
        instance.getIdd().setDescription(props.getProperty("iddDescription"));
        instance.getIdd().setVisible(SettingsProperties.getBooleanFromProperties(props, "iddVisible"));
        // Only the idd field reads a default value key; the other eight fields keep whatever
        // default value FieldSettingsForProperties starts with.
        instance.getIdd().setDefaultValue(props.getProperty("iddDefaultValue"));
        instance.getDdd().setMandatory(SettingsProperties.getBooleanFromProperties(props, "dddMandatory"));
        instance.getDdd().setDescription(props.getProperty("dddDescription"));
        instance.getDdd().setVisible(SettingsProperties.getBooleanFromProperties(props, "dddVisible"));
        instance.getPhone().setMandatory(SettingsProperties.getBooleanFromProperties(props, "phoneMandatory"));
        instance.getPhone().setDescription(props.getProperty("phoneDescription"));
        instance.getPhone().setVisible(SettingsProperties.getBooleanFromProperties(props, "phoneVisible"));
        // Global flags and strings follow the per-field keys, and each key name matches its setter
        // name one to one.
        instance.setHideEnvironmentField(SettingsProperties.getBooleanFromProperties(props, "hideEnvironmentField"));
        instance.setUseEmailAsLoginAndAlternativeIdentifierOnSignUp(SettingsProperties.getBooleanFromProperties(props, "useEmailAsLoginAndAlternativeIdentifierOnSignUp"));
        instance.setThirdPartySignUpURL(props.getProperty("thirdPartySignUpURL"));
        instance.setMemorizeUserPasswordOnSignUpApiRequest(SettingsProperties.getBooleanFromProperties(props, "memorizeUserPasswordOnSignUpApiRequest"));
        instance.setShowExtraDataSignup(SettingsProperties.getBooleanFromProperties(props, "showExtraDataSignup"));
        instance.setSaveLoginOnAlternativeIdentifier(SettingsProperties.getBooleanFromProperties(props, "saveLoginOnAlternativeIdentifier"));
        instance.setUsingMaskCPF(SettingsProperties.getBooleanFromProperties(props, "usingMaskCPF"));
        instance.setUsingMaskCNPJ(SettingsProperties.getBooleanFromProperties(props, "usingMaskCNPJ"));
        instance.setValidateCPFOrCNPJ(SettingsProperties.getBooleanFromProperties(props, "validateCPFOrCNPJ"));
        instance.setUsingMaxAndMinFromPhoneField(SettingsProperties.getBooleanFromProperties(props, "usingMaxAndMinFromPhoneField"));
        // Kept as a raw string, null when absent; nothing here checks its contents.
        instance.setEnvironmentForCustomizeAgentXml(props.getProperty("environmentForCustomizeAgentXml"));
        instance.setShowUserKeyboardCaps(SettingsProperties.getBooleanFromProperties(props, "showUserKeyboardCaps"));
        instance.setSaveLoginOnAlternativeIdentifierWithMask(SettingsProperties.getBooleanFromProperties(props, "saveLoginOnAlternativeIdentifierWithMask"));
    }

    /**
     * Replaces null or zero-length descriptions with localized text, since TextUtils.isEmpty
     * covers both, and leaves configured ones untouched. For example, "userDescription=" with no
     * value yields an empty string and is replaced by the newUserRegistration.user entry. The name
     * field has no fallback here, so a missing nameDescription stays null.
     */
    private static void verifyIntegrityOfFieldsAndSetDefaultValueIfNecessary(SignUpSettings instance, Context context) {
        if (TextUtils.isEmpty(instance.getUser().getDescription()))
            instance.getUser().setDescription(LanguageService.getValue(context, "newUserRegistration.user"));

        // Login is the one fallback taken from an Android string resource instead of a
        // LanguageService key.
        if (TextUtils.isEmpty(instance.getLogin().getDescription()))
            instance.getLogin().setDescription(context.getString(R.string.loginSignUpText));

        if (TextUtils.isEmpty(instance.getPassword().getDescription()))
            instance.getPassword().setDescription(LanguageService.getValue(context, "newUserRegistration.password"));

        if (TextUtils.isEmpty(instance.getConfirmPassword().getDescription()))
            instance.getConfirmPassword().setDescription(LanguageService.getValue(context, "newUserRegistration.confirmPassword"));

        if (TextUtils.isEmpty(instance.getEmail().getDescription()))
            instance.getEmail().setDescription(LanguageService.getValue(context, "newUserRegistration.email"));

        if (TextUtils.isEmpty(instance.getIdd().getDescription()))
            instance.getIdd().setDescription(LanguageService.getValue(context, "newUserRegistration.idd"));

        if (TextUtils.isEmpty(instance.getDdd().getDescription()))
            instance.getDdd().setDescription(LanguageService.getValue(context, "newUserRegistration.ddd"));

        if (TextUtils.isEmpty(instance.getPhone().getDescription()))
            instance.getPhone().setDescription(LanguageService.getValue(context, "newUserRegistration.phone"));
    }

    /**
     * Getters hand out the live settings objects, so a caller that changes one alters this
     * instance's configuration.
     */
    public FieldSettingsForProperties getConfirmPassword() {
        return confirmPassword;
    }

    public FieldSettingsForProperties getDdd() {
        return ddd;
    }

    public FieldSettingsForProperties getEmail() {
        return email;
    }

    public String getEnvironmentForCustomizeAgentXml() {
        return environmentForCustomizeAgentXml;
    }

    public FieldSettingsForProperties getIdd() {
        return idd;
    }

    public FieldSettingsForProperties getLogin() {
        return login;
    }

    public FieldSettingsForProperties getName() {
        return name;
    }

    public FieldSettingsForProperties getPassword() {
        return password;
    }

    public FieldSettingsForProperties getPhone() {
        return phone;
    }

    public String getThirdPartySignUpURL() {
        return thirdPartySignUpURL;
    }

    public FieldSettingsForProperties getUser() {
        return user;
    }

    /**
     * Flag getters return the values copied at load time; nothing recomputes them.
     */
    public boolean isHideEnvironmentField() {
        return hideEnvironmentField;
    }

    public boolean isMemorizeUserPasswordOnSignUpApiRequest() {
        return memorizeUserPasswordOnSignUpApiRequest;
    }

    public boolean isSaveLoginOnAlternativeIdentifier() {
        return saveLoginOnAlternativeIdentifier;
    }

    public boolean isSaveLoginOnAlternativeIdentifierWithMask() {
        return saveLoginOnAlternativeIdentifierWithMask;
    }

    public boolean isShowExtraDataSignup() {
        return showExtraDataSignup;
    }

    public boolean isShowUserKeyboardCaps() {
        return showUserKeyboardCaps;
    }

    public boolean isUseEmailAsLoginAndAlternativeIdentifierOnSignUp() {
        return useEmailAsLoginAndAlternativeIdentifierOnSignUp;
    }

    public boolean isUsingMaskCNPJ() {
        return usingMaskCNPJ;
    }

    public boolean isUsingMaskCPF() {
        return usingMaskCPF;
    }

    public boolean isUsingMaxAndMinFromPhoneField() {
        return usingMaxAndMinFromPhoneField;
    }

    public boolean isValidateCPFOrCNPJ() {
        return validateCPFOrCNPJ;
    }

    /**
     * Setters used by parseHashValuesToObjectAttributes; calling them after load changes only this
     * in-memory instance, not signup.properties.
     */
    public void setEnvironmentForCustomizeAgentXml(String environmentForCustomizeAgentXml) {
        this.environmentForCustomizeAgentXml = environmentForCustomizeAgentXml;
    }

    public void setHideEnvironmentField(boolean hideEnvironmentField) {
        this.hideEnvironmentField = hideEnvironmentField;
    }

    public void setMemorizeUserPasswordOnSignUpApiRequest(boolean memorizeUserPasswordOnSignUpApiRequest) {
        this.memorizeUserPasswordOnSignUpApiRequest = memorizeUserPasswordOnSignUpApiRequest;
    }

    public void setSaveLoginOnAlternativeIdentifier(boolean saveLoginOnAlternativeIdentifier) {
        this.saveLoginOnAlternativeIdentifier = saveLoginOnAlternativeIdentifier;
    }

    public void setSaveLoginOnAlternativeIdentifierWithMask(boolean saveLoginOnAlternativeIdentifierWithMask) {
        this.saveLoginOnAlternativeIdentifierWithMask = saveLoginOnAlternativeIdentifierWithMask;
    }

    public void setShowExtraDataSignup(boolean showExtraDataSignup) {
        this.showExtraDataSignup = showExtraDataSignup;
    }

    public void setShowUserKeyboardCaps(boolean showUserKeyboardCaps) {
        this.showUserKeyboardCaps = showUserKeyboardCaps;
    }

    public void setThirdPartySignUpURL(String thirdPartySignUpURL) {
        this.thirdPartySignUpURL = thirdPartySignUpURL;
    }

    public void setUseEmailAsLoginAndAlternativeIdentifierOnSignUp(boolean useEmailAsLoginAndAlternativeIdentifierOnSignUp) {
        this.useEmailAsLoginAndAlternativeIdentifierOnSignUp = useEmailAsLoginAndAlternativeIdentifierOnSignUp;
    }

    public void setUsingMaskCNPJ(boolean usingMaskCNPJ) {
        this.usingMaskCNPJ = usingMaskCNPJ;
    }

    public void setUsingMaskCPF(boolean usingMaskCPF) {
        this.usingMaskCPF = usingMaskCPF;
    }

    public void setUsingMaxAndMinFromPhoneField(boolean usingMaxAndMinFromPhoneField) {
        this.usingMaxAndMinFromPhoneField = usingMaxAndMinFromPhoneField;
    }

    public void setValidateCPFOrCNPJ(boolean validateCPFOrCNPJ) {
        this.validateCPFOrCNPJ = validateCPFOrCNPJ;
    }

    /**
     * Public parse-only entry that builds a new instance from already loaded properties. It skips
     * the description defaults, which only load(Context) applies.
     */
    public static SignUpSettings load(Properties props) {
        SignUpSettings instance = new SignUpSettings();
        try {
            // Errors are printed, not rethrown, so a partly filled instance is returned instead of
            // an exception propagating.
            parseHashValuesToObjectAttributes(props, instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

}
