/*
 * Every call but expireConversation goes through post, which turns the request into XML with
 * xmlEntityBuilder and sends it to url plus path plus the locale query. post then hands the answer
 * to read. The Supplier each call passes, such as LoginResponse::new, does two jobs: read keeps
 * the parsed answer only if it is of that supplier's class, and read or failed fill a fresh
 * instance from it when something goes wrong. A RuntimeException from sending or parsing is caught
 * and turned into such a response. Pinning keys set on the shared httpClient apply to every later
 * call of this instance.
 */
package me.zenromex.auth.client;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.Supplier;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;

import me.zenromex.auth.client.exception.InvalidSSLCertificateException;
import me.zenromex.auth.client.model.AuthResponse;
import me.zenromex.auth.client.model.ChangePasswordRequest;
import me.zenromex.auth.client.model.ChangePasswordResponse;
import me.zenromex.auth.client.model.ConversationRequest;
import me.zenromex.auth.client.model.LoginRequest;
import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.model.LogoutResponse;
import me.zenromex.auth.client.model.PasswordRecoverRequest;
import me.zenromex.auth.client.model.PasswordRecoverResponse;
import me.zenromex.auth.client.model.SignUpRequest;
import me.zenromex.auth.client.model.SignUpResponse;
import me.zenromex.auth.client.model.TwoFactorRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserResponse;
import me.zenromex.auth.client.model.VerificationCodeRecoverRequest;
import me.zenromex.auth.client.model.VerificationCodeRecoverResponse;
import me.zenromex.auth.client.types.ModuleType;

/**
 * Posts each request as XML to its path under the auth server's URL (HTTPS only: see
 * HttpClient) and reads the XML answer. A request that gets no readable answer comes back as a
 * failed response whose message says why, so callers always get a response.
 */
public class AuthenticationClientImpl implements AuthenticationClient {

    /**
     * parse writes a request object to XML; build reads an answer back into an object.
     */
    private final XmlEntityBuilder xmlEntityBuilder;

    /**
     * Paths starting with "/" are appended as they are, so a url ending in "/" yields a double
     * slash.
     */
    private final String url;

    /**
     * Sent only by loginUmovme and signUpGuestUser; the conversation calls take their module per
     * call.
     */
    private final ModuleType module;

    private final HttpClient httpClient = new HttpClient();

    public AuthenticationClientImpl(final XmlEntityBuilder xmlEntityBuilder, final String url, final ModuleType module) {
        this.xmlEntityBuilder = xmlEntityBuilder;
        this.url = url;
        this.module = module;
    }

    public void defineSSLPinningPublicKeys(final String[] sslPinningPublicKeys) {
        // The keys are copied into a set, so duplicates collapse and later changes to the array
        // have no effect; null passes null to the client.
        httpClient.setSslPinningPublicKeys(sslPinningPublicKeys == null ? null : new HashSet<>(Arrays.asList(sslPinningPublicKeys)));
    }

    @Override
    public LoginResponse loginUmovme(final String domain, final String login, final String password, final String locale) {
        final LoginRequest loginRequest = new LoginRequest(domain, login, password);
        // logAccess, unlike this call, sends the caller's request without setting the module.
        loginRequest.setModule(module.getValue());
        return post("/login", loginRequest, locale, LoginResponse::new); //$NON-NLS-1$
    }

    @Override
    public LoginResponse logAccess(final LoginRequest loginRequest, final String locale) {
        return post("/login/access", loginRequest, locale, LoginResponse::new); //$NON-NLS-1$
    }

    @Override
    public LoginResponse loginFirstStep(final TwoFactorRequest twoFactorRequest, final String locale) {
        return post("/login/twoFactor/firstStep", twoFactorRequest, locale, LoginResponse::new); //$NON-NLS-1$
    }

    @Override
    public LoginResponse loginSecondStep(final TwoFactorRequest twoFactorRequest, final String locale) {
        return post("/login/twoFactor/secondStep", twoFactorRequest, locale, LoginResponse::new); //$NON-NLS-1$
    }

    @Override
    public LoginResponse getAuthorizationCode(final ModuleType moduleType, final String accessToken, final String locale) {
        // Carries the access token and no code; authorizeCode sends the reverse.
        final ConversationRequest request = new ConversationRequest(moduleType.getValue(), accessToken, null);
        return post("/conversation/authorizationCode", request, locale, LoginResponse::new); //$NON-NLS-1$
    }

    @Override
    public LoginResponse authorizeCode(final ModuleType moduleType, final String authorizationCode, final String locale) {
        final ConversationRequest request = new ConversationRequest(moduleType.getValue(), null, authorizationCode);
        return post("/conversation/authorize", request, locale, LoginResponse::new); //$NON-NLS-1$
    }

    @Override
    public LogoutResponse expireConversation(final String jwtToken) {
        try {
            // A GET with the JWT as the Authorization header exactly as given, and with no locale;
            // failures are handled as in post.
            return read(httpClient.get(url + "/conversation/expire", Collections.singletonMap("Authorization", jwtToken)), LogoutResponse::new); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (RuntimeException e) {
            return failed(LogoutResponse::new, e);
        }
    }

    @Override
    public PasswordRecoverResponse forgotPassword(final PasswordRecoverRequest passwordRecoverRequest, final String locale) {
        return post("/password/recover", passwordRecoverRequest, locale, PasswordRecoverResponse::new); //$NON-NLS-1$
    }

    @Override
    public VerificationCodeRecoverResponse changePasswordByVerificationCode(final VerificationCodeRecoverRequest verificationCodeRecoverRequest, final String locale) {
        return post("/password/verificationCode", verificationCodeRecoverRequest, locale, VerificationCodeRecoverResponse::new); //$NON-NLS-1$
    }

    @Override
    public ChangePasswordResponse changePassword(final ChangePasswordRequest changePasswordRequest, final String locale) {
        return post("/password/change", changePasswordRequest, locale, ChangePasswordResponse::new); //$NON-NLS-1$
    }

    @Override
    public SignUpResponse signUpGuestUser(final String domain, final String locale) {
        return post("/signUp/guest", new SignUpRequest(domain, module.getValue()), locale, SignUpResponse::new); //$NON-NLS-1$
    }

    @Override
    public UpgradeGuestUserResponse upgradeGuestUser(final UpgradeGuestUserRequest upgradeGuestUserRequest, final String locale) {
        return post("/signUp/upgradeGuest", upgradeGuestUserRequest, locale, UpgradeGuestUserResponse::new); //$NON-NLS-1$
    }

    @Override
    public boolean successfulResponse(final AuthResponse authResponse) {
        // A null response counts as unsuccessful.
        return authResponse != null && authResponse.isSuccess();
    }

    private <T extends AuthResponse> T post(final String path, final Object request, final String locale, final Supplier<T> responseType) {
        try {
            // The locale is appended without encoding: "/login" with "pt_BR" gives url +
            // "/login?locale=pt_BR", and a null locale gives "locale=null".
            return read(httpClient.post(url + path + "?locale=" + locale, xmlEntityBuilder.parse(request)), responseType); //$NON-NLS-1$
        } catch (RuntimeException e) {
            return failed(responseType, e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends AuthResponse> T read(final String xml, final Supplier<T> responseType) {
        // Made first, to serve both as the class to match and as the fallback.
        final T response = responseType.get();
        // A null answer skips parsing and falls through to the failure message.
        final Object answer = (xml == null) ? null : xmlEntityBuilder.build(xml);
        // isInstance also accepts a subclass; an object of any other class, including another
        // response type, is dropped for the fallback.
        if (response.getClass().isInstance(answer)) {
            // The cast holds because the answer is an instance of T's runtime class.
            return (T) answer;
        }
        response.setMessage(connectionFailure());
        return response;
    }

    /** The app's own text for a server it can't reach, in the app's language. */
    private static String connectionFailure() {
        // Fetched on each call rather than kept, so a language change between calls is picked up.
        return UMovApplication.getInstance().getString(R.string.httpConnectionErrorMessage);
    }

    /**
     * A pinning failure keeps the exception's "invalid.ssl.certificate" message, which callers
     * look for; a URL that isn't HTTPS or can't be reached is a connection failure.
     */
    private <T extends AuthResponse> T failed(final Supplier<T> responseType, final RuntimeException error) {
        // A new instance for each failure, carrying only the message; its other fields stay as its
        // constructor leaves them.
        final T response = responseType.get();
        response.setMessage(error instanceof InvalidSSLCertificateException ? error.getMessage() : connectionFailure());
        return response;
    }

}
