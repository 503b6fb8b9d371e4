// Stand-in for the app's sign-in server: HTTPS on 127.0.0.1, XML in and out, its own small user list.
package standin.auth;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Start: {@code java -cp target/test-classes standin.auth.AuthServer [port]}; the app's auth URL
 * (SettingsProperties urlUMovAuth) is then the printed {@code https://127.0.0.1:<port>/auth}.
 * Users: workspace "demo", "joao"/"senha123" (codes by SMS) and "maria"/"segredo" (codes by e-mail).
 */
public class AuthServer {

    public static final String WORKSPACE = "demo";

    private static final String STORE_PASSWORD = "standin";

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();          // access token -> login ("" for a guest)
    private final Map<String, String[]> authorizationCodes = new ConcurrentHashMap<>(); // code -> {login, module}
    private final Map<String, String> jwts = new ConcurrentHashMap<>();            // JWT -> login
    private final Map<String, String> requests = new ConcurrentHashMap<>();        // path -> last request XML
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpsServer server;
    private final String publicKeySha256;

    private static final class User {
        final String name;
        String password;
        final boolean codeByEmail;
        String verificationCode;

        User(String name, String password, boolean codeByEmail) {
            this.name = name;
            this.password = password;
            this.codeByEmail = codeByEmail;
        }
    }

    public AuthServer(int port) throws Exception {
        users.put("joao", new User("João", "senha123", false));
        users.put("maria", new User("Maria", "segredo", true));

        KeyStore keyStore = selfSignedKeyStore();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        byte[] publicKey = keyStore.getCertificate("auth").getPublicKey().getEncoded();
        publicKeySha256 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(publicKey));

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/auth", this::handle);
        server.setExecutor(executor); // a client that connects and sends nothing holds one thread only
        server.start();
    }

    /** A new RSA key and self-signed certificate for 127.0.0.1, made by the JDK's keytool. */
    private static KeyStore selfSignedKeyStore() throws Exception {
        File file = File.createTempFile("auth-standin", ".p12");
        file.delete();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "auth", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(file)) {
                keyStore.load(in, STORE_PASSWORD.toCharArray());
            }
            return keyStore;
        } finally {
            file.delete();
        }
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/auth";
    }

    /** Base64 SHA-256 of the certificate's public key, as the app's SSL pinning keeps it. */
    public String publicKeySha256() {
        return publicKeySha256;
    }

    /** The last XML posted to a path under /auth (e.g. "/login"), or null; for /conversation/expire, the Authorization header. */
    public String lastRequest(String path) {
        return requests.get(path);
    }

    /** Adds a user of the workspace (the code goes by SMS), so that a test can change its password. */
    public void addUser(String login, String password) {
        users.put(login, new User(login, password, false));
    }

    /** The login an access token was given to ("" for a visitor), or null. */
    public String ownerOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The code last sent (by SMS or e-mail) to a user. */
    public String verificationCode(String login) {
        return users.get(login).verificationCode;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/auth".length());
        String answer;
        try {
            if (path.equals("/conversation/expire")) {
                String jwt = exchange.getRequestHeaders().getFirst("Authorization");
                requests.put(path, String.valueOf(jwt));
                answer = response("logoutResponse", jwt != null && jwts.remove(jwt.replaceFirst("^Bearer ", "")) != null, "Sessão inválida.");
            } else {
                // The client writes "data=<xml>" one byte a character.
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
                String xml = body.startsWith("data=") ? body.substring(5) : body;
                requests.put(path, xml);
                answer = answer(path, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))));
            }
        } catch (Exception e) {
            answer = null;
        }
        byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        exchange.getResponseHeaders().set("Connection", "close"); // as SyncServer: no socket outlives a stopped server
        exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Document request) {
        String domain = text(request, "domain");
        String login = text(request, "login");
        User user = WORKSPACE.equals(domain) && login != null ? users.get(login) : null;
        switch (path) {
            case "/login":
            case "/login/access":
                if (user == null || !user.password.equals(text(request, "password"))) {
                    return response("loginResponse", false, "Usuário ou senha inválidos.");
                }
                return response("loginResponse", true, null, "accessToken", newToken(login), "thirdPartyToken", "terceiro-" + login);
            case "/login/twoFactor/firstStep":
                if (user == null) {
                    return response("loginResponse", false, "Usuário não encontrado.");
                }
                user.verificationCode = String.valueOf(100000 + (int) (Math.random() * 900000));
                return response("loginResponse", true, null, "sendType", user.codeByEmail ? "EMAIL" : "SMS");
            case "/login/twoFactor/secondStep":
                if (user == null || user.verificationCode == null || !user.verificationCode.equals(text(request, "verificationCode"))) {
                    return response("loginResponse", false, "Código de verificação inválido.");
                }
                user.verificationCode = null;
                return response("loginResponse", true, null, "accessToken", newToken(login));
            case "/conversation/authorizationCode": {
                String owner = tokens.get(String.valueOf(text(request, "accessToken")));
                if (owner == null) {
                    return response("loginResponse", false, "Token inválido.");
                }
                String code = UUID.randomUUID().toString();
                authorizationCodes.put(code, new String[] {owner, text(request, "module")});
                return response("loginResponse", true, null, "authorizationCode", code);
            }
            case "/conversation/authorize": {
                String[] granted = authorizationCodes.remove(String.valueOf(text(request, "authorizationCode")));
                if (granted == null || !granted[1].equals(text(request, "module"))) {
                    return response("loginResponse", false, "Código de autorização inválido.");
                }
                String jwt = jwt(granted[0], granted[1]);
                jwts.put(jwt, granted[0]);
                return response("loginResponse", true, null, "jwttoken", jwt);
            }
            case "/password/recover":
                if (user == null) {
                    return response("passwordRecoverResponse", false, "Usuário não encontrado.");
                }
                user.verificationCode = String.valueOf(100000 + (int) (Math.random() * 900000));
                return response("passwordRecoverResponse", true, "Código enviado.");
            case "/password/verificationCode":
                if (user == null || user.verificationCode == null || !user.verificationCode.equals(text(request, "code"))) {
                    return response("verificationCodeRecoverResponse", false, "Código de verificação inválido.");
                }
                if (!String.valueOf(text(request, "newPassword")).equals(text(request, "confirmPassword"))) {
                    return response("verificationCodeRecoverResponse", false, "As senhas não conferem.");
                }
                user.password = text(request, "newPassword");
                user.verificationCode = null;
                return response("verificationCodeRecoverResponse", true, "Senha alterada.");
            case "/password/change": {
                User owner = users.get(String.valueOf(tokens.get(String.valueOf(text(request, "accessToken")))));
                if (owner == null || !owner.password.equals(text(request, "currentPassword"))) {
                    return response("changePasswordResponse", false, "Senha atual inválida.");
                }
                owner.password = text(request, "newPassword");
                return response("changePasswordResponse", true, "Senha alterada.");
            }
            case "/signUp/guest":
                if (!WORKSPACE.equals(domain)) {
                    return response("signUpResponse", false, "Ambiente não encontrado.");
                }
                return response("signUpResponse", true, null, "accessToken", newToken(""));
            case "/signUp/upgradeGuest": {
                String token = String.valueOf(text(request, "accessToken"));
                String newLogin = text(request, "login");
                if (!"".equals(tokens.get(token)) || newLogin == null || users.containsKey(newLogin)) {
                    return response("upgradeGuestUserResponse", false, "Não foi possível criar o usuário.");
                }
                users.put(newLogin, new User(text(request, "name"), text(request, "password"), false));
                tokens.put(token, newLogin);
                return response("upgradeGuestUserResponse", true, "Usuário criado.");
            }
            default:
                return null;
        }
    }

    private String newToken(String login) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, login);
        return token;
    }

    private static String jwt(String login, String module) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(("{\"sub\":\"" + login + "\",\"module\":\"" + module + "\"}").getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private static String text(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    /** Root element with success, an optional message (in CDATA, as the server sends text) and name/value pairs. */
    private static String response(String root, boolean success, String message, String... fields) {
        StringBuilder xml = new StringBuilder("<" + root + ">\n  <success>" + success + "</success>\n");
        if (message != null) {
            xml.append("  <message>\n    <![CDATA[").append(message).append("]]>\n  </message>\n");
        }
        for (int i = 0; i < fields.length; i += 2) {
            xml.append("  <").append(fields[i]).append('>').append(fields[i + 1]).append("</").append(fields[i]).append(">\n");
        }
        return xml.append("</").append(root).append('>').toString();
    }

    public static void main(String[] args) throws Exception {
        AuthServer server = new AuthServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        System.out.println("SSL pinning key: " + server.publicKeySha256());
    }
}
