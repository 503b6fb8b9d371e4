// Stand-in for the app's REST API server (SettingsProperties.apiUrl): creates agents posted as XML.
package standin.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Plain HTTP on 127.0.0.1 under /api/&lt;token&gt;/: POST agent.xml with a form body "data=&lt;agent XML&gt;"
 * creates the agent (201) unless its login is taken (422); the answer is the API's
 * &lt;result&gt;&lt;errors&gt;…&lt;/errors&gt;&lt;/result&gt;. Other resources are accepted with 201.
 */
public class ApiServer {

    private final HttpServer server;
    private final Map<String, String> agents = new ConcurrentHashMap<>();   // login -> agent XML
    private final Map<String, String> requests = new ConcurrentHashMap<>(); // resource -> last XML

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /** The agent XML created under a login, or null. */
    public String agent(String login) {
        return agents.get(login);
    }

    /** The last XML posted to a resource (e.g. "agent.xml"), or null. */
    public String lastRequest(String resource) {
        return requests.get(resource);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String resource = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String xml = body.startsWith("data=") ? body.substring(5) : body;
        requests.put(resource, xml);
        int status = 201;
        String errors = "";
        if (resource.equals("agent.xml")) {
            String login = null;
            try {
                Document agent = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
                NodeList logins = agent.getElementsByTagName("login");
                login = logins.getLength() == 0 ? null : logins.item(0).getTextContent();
            } catch (Exception e) {
                errors = "XML inválido.";
            }
            if (login == null || login.isEmpty()) {
                status = 422;
                errors = errors.isEmpty() ? "Login obrigatório." : errors;
            } else if (agents.putIfAbsent(login, xml) != null) {
                status = 422;
                errors = "Login já cadastrado.";
            }
        }
        byte[] answer = ("<result><errors>" + errors + "</errors></result>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        exchange.getResponseHeaders().set("Connection", "close"); // as SyncServer: no socket outlives a stopped server
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8782);
        System.out.println(server.url());
    }
}
