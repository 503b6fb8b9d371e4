/*
 * Runs AuthenticationClientImpl, built with the XStream entity builder and the MOBILE module,
 * against one AuthServer that the whole class shares. Tests cover password login, public-key
 * pinning, trading an authorization code for a JWT and then ending that conversation, and the
 * two-step login. Besides reading the responses, several tests inspect the raw XML the server last
 * received on a path through lastRequest.
 */
package me.zenromex.auth.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.model.LogoutResponse;
import me.zenromex.auth.client.model.TwoFactorRequest;
import me.zenromex.auth.client.types.ModuleType;
import standin.auth.AuthServer;

/** The auth client against the auth server stand-in. */
public class AuthenticationClientImplTest {

    private static AuthServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once before all tests and stopped once after them; tests read its
        // address from url() rather than relying on the number passed here.
        server = new AuthServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static AuthenticationClientImpl client(String url) {
        // Each test builds its own client, so pins set in one test never reach another.
        return new AuthenticationClientImpl(new XmlEntityBuilderXStream(), url, ModuleType.MOBILE);
    }

    @Test
    public void loginPostsTheCredentialsWithTheClientsModuleAndReadsTheTokens() {
        LoginResponse response = client(server.url()).loginUmovme(AuthServer.WORKSPACE, "joao", "senha123", "pt_BR");

        assertTrue(response.isSuccess());
        assertNotNull(response.getAccessToken());
        assertEquals("terceiro-joao", response.getThirdPartyToken());
        String request = server.lastRequest("/login");
        assertTrue(request, request.startsWith("<loginRequest>"));
        // The WORKSPACE constant is expected to travel as the domain demo, and the module comes
        // from the client's constructor, not from the login call.
        assertTrue(request, request.contains("<domain>demo</domain>") && request.contains("<login>joao</login>")
                && request.contains("<password>senha123</password>") && request.contains("<module>mobile</module>"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginResponse response = client(server.url()).loginUmovme(AuthServer.WORKSPACE, "joao", "errada", "pt_BR");

        assertFalse(response.isSuccess());
        assertNull(response.getAccessToken());
        assertEquals("Usuário ou senha inválidos.", response.getMessage());
    }

    @Test
    public void pinnedKeyOfAnotherServerFailsAsInvalidCertificate() {
        AuthenticationClientImpl pinned = client(server.url());
        // A pin that does not match the server's key makes the login return a response with the
        // message invalid.ssl.certificate instead of throwing; the same client then succeeds once
        // it is given the server's SHA-256 key hash.
        pinned.defineSSLPinningPublicKeys(new String[] {"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="});
        assertEquals("invalid.ssl.certificate", pinned.loginUmovme(AuthServer.WORKSPACE, "joao", "senha123", "pt_BR").getMessage());

        pinned.defineSSLPinningPublicKeys(new String[] {server.publicKeySha256()});
        assertTrue(pinned.loginUmovme(AuthServer.WORKSPACE, "joao", "senha123", "pt_BR").isSuccess());
    }

    @Test
    public void authorizationCodeIsTradedForAJwtThatExpiringTheConversationEnds() {
        AuthenticationClientImpl client = client(server.url());
        String accessToken = client.loginUmovme(AuthServer.WORKSPACE, "joao", "senha123", "pt_BR").getAccessToken();

        LoginResponse code = client.getAuthorizationCode(ModuleType.SERVICES, accessToken, "pt_BR");
        // The request carries the module passed to getAuthorizationCode, not the client's MOBILE
        // one.
        assertTrue(server.lastRequest("/conversation/authorizationCode").contains("<module>services</module>"));
        LoginResponse jwt = client.authorizeCode(ModuleType.SERVICES, code.getAuthorizationCode(), "pt_BR");
        assertTrue(jwt.isSuccess());
        // Redeeming the same code a second time fails, so each code is good for one exchange only.
        assertFalse(client.authorizeCode(ModuleType.SERVICES, code.getAuthorizationCode(), "pt_BR").isSuccess());

        LogoutResponse logout = client.expireConversation("Bearer " + jwt.getJwttoken());
        assertTrue(logout.isSuccess());
        // Expiring takes the JWT with a Bearer prefix, and a second expiry of the same token
        // fails.
        assertFalse(client.expireConversation("Bearer " + jwt.getJwttoken()).isSuccess());
    }

    @Test
    public void twoFactorLoginReadsTheSendTypeAndChecksTheCode() {
        AuthenticationClientImpl client = client(server.url());
        TwoFactorRequest request = new TwoFactorRequest();
        request.setDomain(AuthServer.WORKSPACE);
        request.setLogin("maria");
        request.setModule(ModuleType.MOBILE.getValue());

        LoginResponse firstStep = client.loginFirstStep(request, "pt_BR");
        assertTrue(firstStep.isSuccess());
        assertTrue(firstStep.isTypeSendingEmail());

        // A made-up code is refused before the server's real code for maria is sent.
        request.setVerificationCode("000000");
        assertFalse(client.loginSecondStep(request, "pt_BR").isSuccess());
        request.setVerificationCode(server.verificationCode("maria"));
        LoginResponse secondStep = client.loginSecondStep(request, "pt_BR");
        assertTrue(secondStep.isSuccess());
        assertNotNull(secondStep.getAccessToken());
    }
}
