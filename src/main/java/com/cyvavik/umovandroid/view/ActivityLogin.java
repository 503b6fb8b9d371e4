/*
 * Login screen activity. onCreateBusiness reads the Login carried in the launching intent, the
 * settings properties and the system parameters, binds the views, and lets initViews shape the
 * form (prefilled text, hints, visibility) from whether this is a first login, the login type and
 * the login settings. Button taps, the keyboard Go action and the automatic round trip all build
 * or reuse a Login and end in doLogin(Login), which starts either the sync login action or the
 * regular login action. NFC foreground dispatch is prepared once in initNFC, switched on in
 * onResume and off in onPause, and scanned tags arrive through onNewIntent. The intent login and
 * settingsProperties must be loaded before any helper runs, because almost every helper reads
 * them.
 */
package com.cyvavik.umovandroid.view;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcF;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.Version;
import com.cyvavik.umovandroid.action.ActionActivityLoginChangePerson;
import com.cyvavik.umovandroid.action.ActionActivityLoginForgotMyPassword;
import com.cyvavik.umovandroid.action.ActionActivityLoginSignUp;
import com.cyvavik.umovandroid.action.ActionActivityLoginTests;
import com.cyvavik.umovandroid.action.ActionConfirmPasswordToTurnOnBlueGreenMode;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionOpenGooglePlay;
import com.cyvavik.umovandroid.action.ActionShowAboutNFC;
import com.cyvavik.umovandroid.action.ActionShowAboutUMovMe;
import com.cyvavik.umovandroid.action.login.ActionDoLogin;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithNFC;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithSync;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithVisitorAuthentication;
import com.cyvavik.umovandroid.component.filter.LoginUserInputFilter;
import com.cyvavik.umovandroid.component.filter.LoginWorkspaceInputFilter;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.util.mask.MaskListener;
import com.cyvavik.umovandroid.util.mask.OnMaskTextChanged;
import com.cyvavik.umovandroid.view.lib.TTActivity;

/**
 * Tela de Login
 */
@SuppressLint("DefaultLocale")
public class ActivityLogin extends TTActivity {

    /**
     * Same text as Login.class.getName(), because Login lives in com.cyvavik.umovandroid.model, so
     * this key and the key onCreateBusiness reads with are the same extra.
     */
    public static final String ID_EXTRA_LOGIN = "com.cyvavik.umovandroid.model.Login";
    /**
     * Read with a default of true, so a launch without this extra forces online login on every
     * Login passed to doLogin(Login).
     */
    public static final String ID_EXTRA_ONLINE_LOGIN_ONLY = "com.cyvavik.umovandroid.view.ActivityLogin.OnlineLoginOnly";
    /**
     * Read with a default of false; when true, the screen submits at once from doAutomaticLogin,
     * uses the intent login's type and password, and goes through ActionDoLoginWithSync.
     */
    public static final String ID_EXTRA_MUST_DO_LOGIN_AUTOMATICALLY = "com.cyvavik.umovandroid.view.ActivityLogin.MustDoLoginAutomatically";
    /**
     * Only doAutomaticLogin reads this; when true, the memorized-password auto login is skipped.
     */
    public static final String ID_EXTRA_CALLED_FROM_LOGOFF = "com.cyvavik.umovandroid.view.ActivityLogin.CalledFromLogoff";
    private AgentService agentService;
    private LoginService loginService;
    private SystemParameters systemParameters;

    private ImageView logo;

    private EditText workspace;

    private EditText user;

    private EditText password;

    private TextInputLayout activityLoginInputLayoutPassword;

    private Button enterButton;

    private TextView forgotMyPassword;

    private TextView signUp;

    private TextView betaVersion;

    private TextView aboutApp;

    private TextView umovEca;

    private TextView workspaceLabelView;

    private LinearLayout defaultLoginOrVisitorLogin;

    private Button doLoginAsVisitor;

    private Login login;

    private ImageView nfc;

    private TextView changeUser;

    private SettingsProperties settingsProperties;
    private boolean onlineLoginOnly;
    private boolean mustDoLoginAutomatically;
    private boolean blueGreenModeOn;

    /**
     * Counts taps on the about text; prepareBlueGreenMode shows toasts from 7 to 9 and asks for a
     * password at exactly 10, and show/hide of the blue-green banner reset it to 0.
     */
    private int blueGreenModeCounter;

    private PhoneParametersService phoneParametersService;
    /**
     * Passed to ActionDoLogin; true only while SMS two-step authentication is on and the user text
     * is one of the two names checked in byPassTwoFactorAuthenticationWhenInternaluMovMeUser and
     * the watcher.
     */
    private boolean byPassTwoFactorAuthentication;

    /**
     * Stays null unless loginService.shouldEnableNFCOnLogin() was true in initNFC, or the device
     * has no NFC adapter, and then enableNFC and disableNFC do nothing.
     */
    private NfcAdapter nfcAdapter;
    private PendingIntent nfcPendingIntent;
    private IntentFilter[] nfcIntentFilterArray;
    private String[][] nfcTechListsArray;

    public void aboutNFC(View v) {

        new ActionShowAboutNFC(this).execute();
    }

    @Override
    protected void applyCustomTheme() {

        // Set before the base theme pass so that pass runs with the image-button bypass already in
        // place.
        getCustomThemeParser().setByPassImageButtonParse(true);
        super.applyCustomTheme();

        // Runs after super so these text links take the button-group text color on top of the base
        // theme.
        super.getCustomThemeParser().applyTextColorByButtonsGroup(changeUser, false);
        super.getCustomThemeParser().applyTextColorByButtonsGroup(forgotMyPassword, false);
        super.getCustomThemeParser().applyTextColorByButtonsGroup(signUp, false);
        super.getCustomThemeParser().applyTextColorByButtonsGroup(aboutApp, false);

    }

    /**
     * Executa a troca de usuario
     * 
     * @param view
     */
    public void doChangeUser(View view) {
        new ActionActivityLoginChangePerson(getActivity(), true).execute();
    }

    /**
     * Executa o login
     * 
     * @param view
     */
    public void doLogin(View view) {
        // Builds a fresh Login from the fields; the local variable shadows the field, which still
        // holds the login from the intent.
        Login login = new Login();
        login.setWorkspace(workspace.getText().toString());
        // getUserText strips the CPF/CNPJ mask when one is configured, so the mask characters
        // never reach the login.
        login.setUser(getUserText());
        login.setPassword(password.getText().toString());
        // The automatic round trip finishes the login it was sent back with (visitor, code, NFC...).
        if (mustDoLoginAutomatically) {
            login.setLoginType(this.login.getLoginType());
        }

        // Passes the Login to the overload, which adds the online-only flag and picks the action.
        doLogin(login);
    }

    public void doLoginAsVisitor(View v) {

        // A visitor login is built from the workspace text alone; user and password fields are
        // ignored.
        Login login = loginService.createLoginForVisitor(workspace.getText().toString());
        new ActionDoLoginWithVisitorAuthentication(this, login).execute();
    }

    /**
     * Esqueci minha senha
     * 
     * @param view
     */
    public void forgotPassword(View view) {

        new ActionActivityLoginForgotMyPassword(this).execute();
    }

    public String getSuggestedAppDescription() {
        String ret = settingsProperties.getSuggestedAppDescription1();

        // The template is formatted only when it contains a placeholder and the compilation name
        // matches; in every other case it is returned unchanged.
        if (ret.contains("%s") && "creditoreal".equals(settingsProperties.getCompilation())) {

            ret = String.format(settingsProperties.getSuggestedAppDescription1(), "Financeira Exemplo");
        }

        return ret;
    }

    public void hideBlueGreenModeOn() {

        // Resetting here means a hidden banner always restarts the tap count from zero.
        restartBlueGreenModeCounter();
        findViewById(R.id.blueGreenModeOn).setVisibility(View.GONE);
    }

    public void info(View v) {

        // Help is offered only when the tour is enabled and the help option is not disabled for
        // that case.
        boolean showHelp = settingsProperties.isTourEnabled() && !settingsProperties.isDisableHelpOptionWhenTourEnabled();

        new ActionShowAboutUMovMe(this, login, showHelp).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView, so this must
        // stay first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        setManageForegroundServiceInCaseStartError(false);

        AppRuntime appRuntime = new AppRuntime(this);
        // Read after setContentView because showBlueGreenModeOn looks up the banner view in the
        // inflated layout.
        blueGreenModeOn = appRuntime.isBlueGreenModeOn();

        if (blueGreenModeOn) {

            showBlueGreenModeOn();
        }

        SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(this);
        settingsProperties = settingsPropertiesService.getSettingsProperties();

        // The later helpers call methods on this object directly, so the screen expects every
        // launch to carry it.
        login = (Login) getIntent().getSerializableExtra(Login.class.getName());
        onlineLoginOnly = getIntent().getBooleanExtra(ID_EXTRA_ONLINE_LOGIN_ONLY, true);
        mustDoLoginAutomatically = getIntent().getBooleanExtra(ID_EXTRA_MUST_DO_LOGIN_AUTOMATICALLY, false);

        // Config da image da lista de testes
        ImageView activityLoginTestsList = (ImageView) findViewById(R.id.activityLoginTestsList);
        activityLoginTestsList.setImageResource(super.getCustomThemeParser().getCustomThemeService()
                .getDrawableIdByButtonsIconsGroup("icon_menu_settings"));

        logo = (ImageView) findViewById(R.id.logo);
        workspace = (EditText) findViewById(R.id.activityLoginWorkspace);
        // setFilters replaces any filters the layout set, so these limits are the only input
        // filters on the field.
        workspace.setFilters(new InputFilter[] {new LoginWorkspaceInputFilter(20)});
        user = (EditText) findViewById(R.id.activityLoginUser);
        // The user length filter is applied only when no mask is in use; with a CPF or CNPJ mask,
        // configureMaskOnLoginWhenConfigurated attaches a mask watcher instead.
        if (!settingsProperties.getLoginSettings().isUsingMaskCPFOnLogin()
                && !settingsProperties.getLoginSettings().isUsingMaskCNPJOnLogin()) {
            user.setFilters(new InputFilter[] {new LoginUserInputFilter(50)});
        }


        password = (EditText) findViewById(R.id.activityLoginPassword);
        activityLoginInputLayoutPassword = findViewById(R.id.activityLoginInputLayoutPassword);
        activityLoginInputLayoutPassword.setEndIconTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.transparent_gray)));
        enterButton = (Button) findViewById(R.id.activityLoginDoLogin);
        forgotMyPassword = (TextView) findViewById(R.id.activity_login_forgotMyPassword);
        signUp = (TextView) findViewById(R.id.activity_login_signUp);
        betaVersion = (TextView) findViewById(R.id.betaVersion);
        umovEca = (TextView) findViewById(R.id.umovEca);
        workspaceLabelView = (TextView) findViewById(R.id.activityLoginWorkspaceLabel);
        defaultLoginOrVisitorLogin = (LinearLayout) findViewById(R.id.defaultLoginOrVisitorLogin);
        doLoginAsVisitor = (Button) findViewById(R.id.doLoginAsVisitor);
        nfc = (ImageView) findViewById(R.id.activityLoginNFC);
        nfc.setImageResource(super.getCustomThemeParser().getCustomThemeService().getDrawableIdByButtonsIconsGroup("icon_nfc"));
        changeUser = (TextView) findViewById(R.id.activity_login_change_user);
        aboutApp = (TextView) findViewById(R.id.activityLoginAboutApp);

        // The services must exist before initViews, because hidePasswordFieldIfNeeded and
        // configureLoginUsingNFC call loginService and verifyVersions uses phoneParametersService.
        phoneParametersService = new PhoneParametersService(this);
        this.agentService = new AgentService(this);
        this.loginService = new LoginService(this);
        systemParameters = new SystemParametersService(this).getSystemParameters();

        // initViews fills the user field first, so
        // byPassTwoFactorAuthenticationWhenInternaluMovMeUser below can read the prefilled user
        // text.
        initViews();
        initNFC();
        verifyVersions();

        // Back runs ActionExit, and not on the UI thread.
        setBackAction(new ActionExit(this));
        setExecuteBackActionOnUIThread(false);

        // Runs after hidePasswordFieldIfNeeded so it can show the password again for the two names
        // that bypass two-step authentication.
        byPassTwoFactorAuthenticationWhenInternaluMovMeUser();
        configureMaskOnLoginWhenConfigurated();
        showSuggestedApps();

        // Last on purpose: it reads fields, the password and the bypass flag that all the steps
        // above set up.
        doAutomaticLogin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The NFC pending intent uses SINGLE_TOP, so a scanned tag comes back to this instance
        // here, and every new intent is handled as an NFC login.
        new ActionDoLoginWithNFC(this, intent, onlineLoginOnly).execute();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Android allows foreground dispatch only while the activity is in the foreground, so it
        // is turned off here and turned back on in onResume.
        disableNFC();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // mantém o teclado escondido ao exibir a tela
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        enableNFC();
    }

    public void openSuggestedAppLink(View v) {

        if (isSuggestedAppInstalled()) {

            // Reached only after isSuggestedAppInstalled confirmed a non-empty package that is
            // installed.
            Intent intent = getPackageManager().getLaunchIntentForPackage(settingsProperties.getSuggestedAppPackage());
            startActivity(intent);

        } else {

            String url = settingsProperties.getSuggestedAppUrl1();
            // Otherwise the first suggested app URL is opened through the store action.
            new ActionOpenGooglePlay(this, url).execute();
        }
    }

    public void restartBlueGreenModeCounter() {

        blueGreenModeCounter = 0;
    }

    public void showBlueGreenModeOn() {

        restartBlueGreenModeCounter();
        findViewById(R.id.blueGreenModeOn).setVisibility(View.VISIBLE);
    }

    /**
     * Exibe as opções de testes
     *
     * @param v
     */
    public void showTestOptions(View v) {
        new ActionActivityLoginTests(this).execute();
    }

    /**
     * Nova conta
     *
     * @param view
     */
    public void signUp(View view) {
        new ActionActivityLoginSignUp(this).execute();
    }

    private void addListenerToEnableBlueGreenMode() {

        // Replaces any click listener on the about text, so every tap on it only counts toward
        // blue-green mode.
        aboutApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                prepareBlueGreenMode();
            }
        });
    }

    private void bindingGoIMEOptionWithPassword() {

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The cast picks the View overload, because a bare null would be ambiguous with
                // doLogin(Login). Returning false leaves the editor's own handling of the action
                // in place.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    doLogin((View) null);
                }
                return false;
            }
        });
    }

    private void byPassTwoFactorAuthenticationWhenInternaluMovMeUser() {

        // Nothing is attached when SMS two-step authentication is off, so the password stays as
        // hidePasswordFieldIfNeeded left it.
        if (settingsProperties.getLoginSettings().getTwoStepsSMSAuthentication()) {

            // Checked only when this is not a first login, because only then is the user field
            // prefilled from the intent login.
            if (!login.isFirstLogin()
                    && (getUserText().equalsIgnoreCase("suporteexemplo")
                    || getUserText().equalsIgnoreCase("suportetecnico"))) {

                password.setVisibility(View.VISIBLE);
                activityLoginInputLayoutPassword.setVisibility(View.VISIBLE);
                byPassTwoFactorAuthentication = true;
            }

            // The watcher keeps the password visibility and the bypass flag in step with later
            // edits of the user field.
            user.addTextChangedListener(getTextWatcherWhenLoginTwoSteps());
        }
    }

    private void configureLoginUsingNFC() {

        if (loginService.shouldEnableNFCOnLogin()) {

            nfc.setVisibility(View.VISIBLE);

        } else {

            nfc.setVisibility(View.GONE);
        }
    }

    private void configureMaskOnLoginWhenConfigurated() {

        if (settingsProperties.getLoginSettings().isUsingMaskCNPJOnLogin() ||
                settingsProperties.getLoginSettings().isUsingMaskCPFOnLogin()) {

            // The watcher gets both flags, so it can apply whichever of the CPF or CNPJ masks is
            // enabled.
            user.addTextChangedListener(new OnMaskTextChanged(user,
                    settingsProperties.getLoginSettings().isUsingMaskCPFOnLogin(),
                    settingsProperties.getLoginSettings().isUsingMaskCNPJOnLogin()));
        }
    }

    private void disableNFC() {

        if (nfcAdapter != null) {

            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    private void doAutomaticLogin() {

        // On the automatic round trip, setDataOnLoginFields has already put the intent login's
        // password in the field, so the normal doLogin(View) path can resubmit it.
        if (mustDoLoginAutomatically) {

            doLogin(enterButton);

        } else if (!getIntent().getBooleanExtra(ID_EXTRA_CALLED_FROM_LOGOFF, false)
                && !login.isFirstLogin()) {

            Agent agent = agentService.getCurrentAgent();

            // The saved password is used only if the agent chose to memorize it and the
            // authentication type is one of the two routing form types.
            if (agent.isMemorizePassword()
                    && (systemParameters.getAuthenticationTypes() == SystemParameters.routingFormTypeSimple
                    || systemParameters.getAuthenticationTypes() == SystemParameters.routingFormTypeAdvanced)) {

                password.setText(agent.getPassword());
                doLogin(enterButton);
            }
        }
    }

    private void enableNFC() {

        if (nfcAdapter != null) {

            // Sends NDEF tags with a JSON MIME type, or NfcF tags, to this activity while it is
            // resumed.
            nfcAdapter.enableForegroundDispatch(
                    this,
                    nfcPendingIntent,
                    nfcIntentFilterArray,
                    nfcTechListsArray
            );
        }
    }

    private TextWatcher getTextWatcherWhenLoginTwoSteps() {

        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Checked again on every edit. For example, typing one of the two names shows the
                // password and sets the bypass; adding one more character hides the password and
                // clears the bypass.
                if (settingsProperties.getLoginSettings().getTwoStepsSMSAuthentication()) {
                    String userString = s.toString();

                    if (userString.equalsIgnoreCase("suporteexemplo")
                            || userString.equalsIgnoreCase("suportetecnico")) {

                        password.setVisibility(View.VISIBLE);
                        activityLoginInputLayoutPassword.setVisibility(View.VISIBLE);
                        byPassTwoFactorAuthentication = true;
                    } else {

                        password.setVisibility(View.GONE);
                        activityLoginInputLayoutPassword.setVisibility(View.GONE);
                        byPassTwoFactorAuthentication = false;
                    }
                }
            }
        };
    }

    /*
    Retorna o usuário sem a máscara quando uma for configurada
     */
    private String getUserText() {

        // With a mask configured, the field holds formatted text, so it is unmasked before it is
        // used as the user name.
        if (settingsProperties.getLoginSettings().isUsingMaskCPFOnLogin() ||
                settingsProperties.getLoginSettings().isUsingMaskCNPJOnLogin()) {

            return MaskListener.unmask(user.getText().toString());

        } else {

            return user.getText().toString();
        }
    }

    private void hideEnvironmentFieldIfNeeded() {

        String defaultEnvironmentValue = settingsProperties.getLoginSettings().getDefaultEnvironmentValue();

        // A configured default environment fills the workspace and hides both the field and its
        // label.
        if (!TextUtils.isEmpty(defaultEnvironmentValue)) {
            workspace.setText(defaultEnvironmentValue);
            workspace.setVisibility(View.GONE);
            workspaceLabelView.setVisibility(View.GONE);
        }
    }

    private void hidePasswordFieldIfNeeded() {

        // With two-phase SMS authentication, the password is cleared and hidden together with the
        // forgot-password link.
        if (loginService.mustUseTwoPhasesSMSAuthentication()) {

            password.setText("");
            password.setVisibility(View.GONE);
            activityLoginInputLayoutPassword.setVisibility(View.GONE);
            forgotMyPassword.setVisibility(View.GONE);
        }
    }

    private void initLocalizedStrings() {
        signUp.setText(LanguageService.getValue(this, "login.signUp"));
        forgotMyPassword.setText(LanguageService.getValue(this, "login.forgotMyPassword"));
        workspace.setHint(LanguageService.getValue(this, "login.placeholder.workspace"));
        // A custom placeholder from the settings wins whenever it is not null; otherwise the
        // localized default is used.
        user.setHint(settingsProperties.getUserPlaceholderOfLogin() != null
                ? settingsProperties.getUserPlaceholderOfLogin()
                : LanguageService.getValue(this, "login.placeholder.user"));
        password.setHint(LanguageService.getValue(this, "login.placeholder.password"));
        enterButton.setText(LanguageService.getValue(this, "general.enter"));

        // Also attaches the blue-green tap listener to the about text.
        setTextOnAboutApp();
    }

    private void initNFC() {

        if (loginService.shouldEnableNFCOnLogin()) {

            // FLAG_IMMUTABLE exists only from API 23, so older versions pass 0 as the flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // SINGLE_TOP makes a tag reuse this activity through onNewIntent instead of
                // starting a new instance.
                nfcPendingIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE);
            } else {
                nfcPendingIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            }

            IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            try {
                // Only NDEF messages with this MIME type match; a malformed type becomes an
                // unchecked exception.
                ndef.addDataType("application/json");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new RuntimeException("fail", e);
            }

            nfcIntentFilterArray = new IntentFilter[]{ndef,};

            nfcTechListsArray = new String[][]{new String[]{NfcF.class.getName()}};

            // Android returns null here when the device has no NFC hardware.
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        }
    }

    private void initViews() {

        // The order matters: text is loaded, then hints and visibility are set, and
        // setDataOnLoginFields and the NFC icon run last over the result.
        loadContentFromLoggedInUser();
        bindingGoIMEOptionWithPassword();
        loadLogo();
        initLocalizedStrings();
        prepareViewsByLoginMode();
        hideEnvironmentFieldIfNeeded();
        hidePasswordFieldIfNeeded();
        showOrHideLoginAsVisitor();
        setDataOnLoginFields();
        configureLoginUsingNFC();
    }

    private boolean isSuggestedAppInstalled() {

        return settingsProperties.getSuggestedAppPackage() != null &&
                !TextUtils.isEmpty(settingsProperties.getSuggestedAppPackage()) &&
                UMovUtils.isAppInstalled(this, settingsProperties.getSuggestedAppPackage());
    }

    private void loadContentFromLoggedInUser() {
        if (login.isFirstLogin()) {

            // On a first login only the user is prefilled, in lowercase, and it is empty when the
            // login has no user.
            user.setText(TextUtils.isEmpty(login.getUser()) ? "" : login.getUser().toLowerCase());

        } else {

            workspace.setText(login.getWorkspace().toLowerCase());

            // A visitor login shows the localized visitor label in parentheses instead of a user
            // name.
            if (login.getLoginType() == LoginType.VISITOR) {
                user.setText("(" + getString(R.string.visitor) + ")");
            } else {
                user.setText(login.getUser().toLowerCase());
            }

            workspaceLabelView.setText(login.getWorkspace().toLowerCase());
        }

        String defaultPasswordValue = settingsProperties.getLoginSettings().getDefaultPasswordValue();

        // A configured default password is put in the field for any login mode.
        if (!TextUtils.isEmpty(defaultPasswordValue)) {
            password.setText(defaultPasswordValue);
        }
    }

    private void loadLogo() {

        MultimediaLinksService multimediaLinksService = new MultimediaLinksService(this);
        // When no logo bitmap is stored, the view keeps the image from the layout.
        Bitmap logo = multimediaLinksService.getLogo("LOGO_1");

        if (logo != null) {

            ActivityLogin.this.logo.setImageBitmap(logo);
        }

    }

    private boolean mustShowSignUpButton() {

        // Reads the settings again through a new service instead of using the field.
        SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(this);
        SettingsProperties settingsProperties = settingsPropertiesService.getSettingsProperties();

        // Sign-up needs the flag and a non-empty default workspace, API URL and API token; if any
        // one is missing, it is hidden.
        return settingsProperties.isShowSignUp()
                && !TextUtils.isEmpty(settingsProperties.getDefaultWorkspace())
                && !TextUtils.isEmpty(settingsProperties.getApiUrl())
                && !TextUtils.isEmpty(settingsProperties.getApiToken());
    }

    private void prepareBlueGreenMode() {

        // Worked example: taps 7, 8 and 9 show 3, 2 and 1 clicks remaining, tap 10 opens the
        // password confirmation, and taps beyond 10 do nothing until the counter is reset.
        blueGreenModeCounter++;

        if (blueGreenModeCounter == 10) {

            new ActionConfirmPasswordToTurnOnBlueGreenMode(getActivity()).execute();

        } else if (blueGreenModeCounter >= 7 && blueGreenModeCounter < 10) {

            // The singular message is used only when exactly one click remains, at tap 9.
            if (10 - blueGreenModeCounter == 1) {

                Toast.makeText(getActivity(), blueGreenModeOn
                                ? "Falta 1 clique para desativar o modo BlueGreen"
                                : "Falta 1 clique para ativar o modo BlueGreen",
                        Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(getActivity(), blueGreenModeOn
                                ? "Faltam " + (10 - blueGreenModeCounter) + " cliques para desativar o modo BlueGreen"
                                : "Faltam " + (10 - blueGreenModeCounter) + " cliques para ativar o modo BlueGreen",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void prepareViewsByLoginMode() {
        // A first login also decides whether sign-up can appear; the default mode only sets the
        // forgot-password link.
        if (login.isFirstLogin()) {

            prepareViewsFirstLoginMode();

        } else {

            prepareViewsDefaultLoginMode();
        }
    }

    private void prepareViewsDefaultLoginMode() {

        boolean shouldShowForgotPassword = settingsProperties.getLoginSettings().shouldShowForgotPassword();
        forgotMyPassword.setVisibility(shouldShowForgotPassword ? View.VISIBLE : View.GONE);
    }

    private void prepareViewsFirstLoginMode() {

        boolean shouldShowForgotPassword = settingsProperties.getLoginSettings().shouldShowForgotPassword();
        // Sign-up is considered only in first-login mode; the default mode never changes its
        // visibility.
        signUp.setVisibility(mustShowSignUpButton() ? View.VISIBLE : View.GONE);
        forgotMyPassword.setVisibility(shouldShowForgotPassword ? View.VISIBLE : View.GONE);
    }

    private void setDataOnLoginFields() {
        // Overwrites the workspace text set earlier in initViews with the login's own value.
        workspace.setText(login.getWorkspace());

        if (login.isFirstLogin()) {

            // Primeiro login
            workspace.setEnabled(true);
            user.setEnabled(true);
            // INVISIBLE keeps the change-user link's space in the layout, while the user and
            // workspace fields stay editable.
            changeUser.setVisibility(View.INVISIBLE);

        } else {

            // Não é o primeiro login
            workspace.setEnabled(false);
            user.setEnabled(false);
            changeUser.setVisibility(View.VISIBLE);
            // Replaces the parenthesized visitor text from loadContentFromLoggedInUser with the
            // plain visitor label, and the user name with its original case.
            if (login.getLoginType() == LoginType.VISITOR) {
                user.setText(getString(R.string.visitor));
            } else {
                user.setText(login.getUser());
            }
        }

        if (mustDoLoginAutomatically) {
            // Carries the intent login's password so the automatic doLogin call can submit it.
            password.setText(login.getPassword());
        }
    }

    private void setTextOnAboutApp() {
        // The powered-by suffix is added only when not hidden, and its string resource is looked
        // up by a name built at runtime.
        String version = getString(R.string.version) + " 09.36";

        if (!settingsProperties.isHidePoweredByUmov()) {

            String poweredBy;

            if (settingsProperties.isUseCustomPoweredMessage()) {
                // With a custom message, the resource name comes from the APK name in lowercase.
                poweredBy = "powered_by_" + settingsProperties.getApkName().toLowerCase();
            } else {
                poweredBy = "powered_by_umovme";
            }

            version = version + " - " + getString(this.getResources().getIdentifier(poweredBy, "string", getActivity().getPackageName()));
        }

        aboutApp.setText(version);

        addListenerToEnableBlueGreenMode();
    }


    private void showOrHideLoginAsVisitor() {

        // The visitor option appears only when it is allowed and the login is either a first login
        // or already a visitor login.
        if (settingsProperties.getLoginSettings().getCanDoLoginAsVisitor()) {

            if (login.isFirstLogin()
                    || login.getLoginType() == LoginType.VISITOR) {

                defaultLoginOrVisitorLogin.setVisibility(View.VISIBLE);
                doLoginAsVisitor.setVisibility(View.VISIBLE);

            } else {

                defaultLoginOrVisitorLogin.setVisibility(View.GONE);
                doLoginAsVisitor.setVisibility(View.GONE);
            }

        } else {

            defaultLoginOrVisitorLogin.setVisibility(View.GONE);
            doLoginAsVisitor.setVisibility(View.GONE);
        }
    }

    private void showSuggestedApps() {
        LinearLayout llSuggestedAppsContainer;
        llSuggestedAppsContainer = findViewById(R.id.suggestedAppsContainer);

        // The whole suggested-app block is hidden when the first suggested app URL is empty.
        if (TextUtils.isEmpty(settingsProperties.getSuggestedAppUrl1())) {

            llSuggestedAppsContainer.setVisibility(View.GONE);

        } else {

            llSuggestedAppsContainer.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.suggestedAppImage1)).setImageResource(getResources().getIdentifier(settingsProperties.getSuggestedAppImage1(), "drawable", getPackageName()));
            ((TextView) findViewById(R.id.suggestedAppDescription1)).setText(getSuggestedAppDescription());
        }


    }

    private void verifyVersions() {

        // On beta builds, the screen density and size are appended to the beta label's existing
        // text.
        if (Version.isBeta) {
            betaVersion.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer(betaVersion.getText().toString());
            buffer.append(" - ")
                    .append(phoneParametersService.getScreenDensity())
                    .append(" / ")
                    .append(phoneParametersService.getScreenSize());
            betaVersion.setText(buffer.toString());
        }
    }

    /**
     * Executa o login com os dados passados
     *
     * @param login
     */
    public void doLogin(Login login) {

        // Every login started from this screen carries the online-only flag read from the intent.
        login.setForceOnlineLogin(onlineLoginOnly);

        // The automatic round trip uses the sync login action, without the login-screen mark and
        // without the two-factor bypass.
        if (mustDoLoginAutomatically) {

            new ActionDoLoginWithSync(getActivity(), login).execute();

        } else {

            // Marks the login as coming from this screen and passes the current two-factor bypass
            // to the regular login action.
            login.setLoginFromLoginScreen(true);
            ActionDoLogin action = new ActionDoLogin(this, login);
            action.setByPassTwoFactorAuthentication(byPassTwoFactorAuthentication);
            action.execute();
        }
    }
}
