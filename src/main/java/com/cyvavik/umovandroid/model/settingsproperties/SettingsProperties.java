package com.cyvavik.umovandroid.model.settingsproperties;

import android.graphics.Color;

import java.io.InputStream;
import java.util.Properties;

/**
 * The build's settings, read from settings.properties on the classpath: the servers' addresses,
 * the compilation's names and images, the login screen and the menu options.
 */
public class SettingsProperties {

    private final Properties props;
    private final LoginSettings loginSettings;

    private SettingsProperties(Properties props) {
        this.props = props;
        this.loginSettings = new LoginSettings(props);
    }

    /**
     * A missing or unreadable file leaves every setting at its default (empty text, false, 0).
     */
    public static SettingsProperties load() {
        Properties props = new Properties();
        try (InputStream is = SettingsProperties.class.getResourceAsStream("/settings.properties")) {
            props.load(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SettingsProperties(props);
    }

    public static boolean getBooleanFromProperties(Properties props, String key) {
        return Boolean.parseBoolean(props.getProperty(key, "false").trim());
    }

    private String get(String key) {
        return props.getProperty(key, "");
    }

    private boolean is(String key) {
        return getBooleanFromProperties(props, key);
    }

    public LoginSettings getLoginSettings() { return loginSettings; }

    public String getApiToken() { return get("apiToken"); }
    public String getApiUrl() { return get("apiUrl"); }
    public String getApkName() { return get("apkName"); }
    public String getChatApiUrl() { return get("chatApiUrl"); }
    public String getCompilation() { return get("compilation"); }
    public String getComplement() { return get("complement"); }
    public String getDefaultWorkspace() { return get("defaultWorkspace"); }
    public String getDefaultWorkspaceForgotPassword() { return get("defaultWorkspaceForgotPassword"); }
    public String getEnvironment() { return get("environment"); }
    public String getGraphqlUrl() { return get("graphqlUrl"); }
    public String getIcon() { return get("icon"); }
    public String getIp() { return get("ip"); }
    public String getLogo1() { return get("logo1"); }
    public String getLogo2() { return get("logo2"); }
    public String getPackageName() { return get("packageName"); }
    public String getPartnerId() { return get("partnerId"); }
    public int getPort() { return Integer.parseInt(props.getProperty("port", "0").trim()); }
    public String getSandBirdAppId() { return get("sandBirdAppId"); }
    public String getSplashImage() { return get("splashImage"); }
    public String getSslPinningCertificates() { return get("sslPinningCertificates"); }
    public int getSplashScreenColor() { return Color.parseColor(props.getProperty("splashScreenColor", "#FFFFFF").trim()); }
    public String getSuggestedAppDescription1() { return get("suggestedAppDescription1"); }
    public String getSuggestedAppImage1() { return get("suggestedAppImage1"); }
    public String getSuggestedAppPackage() { return get("suggestedAppPackage"); }
    public String getSuggestedAppUrl1() { return get("suggestedAppUrl1"); }
    public String getTitle() { return props.getProperty("title"); }
    public String getUrlASync() { return get("urlASync"); }
    public String getUrlUMovAuth() { return get("urlUMovAuth"); }
    public String getUserPlaceholderOfLogin() { return props.getProperty("userPlaceholderOfLogin"); }
    public String getUserPlaceholderOnFogotPassword() { return get("userPlaceholderOnFogotPassword"); }
    public String getViaCepUrl() { return get("viaCepUrl"); }

    public boolean isDisableDownloadLogos() { return is("disableDownloadLogos"); }
    public boolean isDisableHelpOptionWhenTourEnabled() { return is("disableHelpOptionWhenTourEnabled"); }
    public boolean isDisableMinimalVersionControl() { return is("disableMinimalVersionControl"); }
    public boolean isDisableUMovForegroundService() { return is("disableUMovForegroundService"); }
    public boolean isEnableDebugMenu() { return is("enableDebugMenu"); }
    public boolean isHideOptionNetworkTest() { return is("hideOptionNetworkTest"); }
    public boolean isHidePoweredByUmov() { return is("hidePoweredByUmov"); }
    public boolean isSecureConnection() { return is("secureConnection"); }
    public boolean isShowSignUp() { return is("showSignUp"); }
    public boolean isSplashFill() { return is("splashFill"); }
    public boolean isTourEnabled() { return is("tourEnabled"); }
    public boolean isUseCustomPoweredMessage() { return is("useCustomPoweredMessage"); }
    public boolean isVerifySSLPinning() { return is("verifySSLPinning"); }
    public boolean isWhiteHeaderColorOfMenu() { return is("whiteHeaderColorOfMenu"); }
}
