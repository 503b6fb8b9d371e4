// Stand-in for the remote ECA connectors: the URLs that connectors configured on the server point to, HTTP on 127.0.0.1.
package standin.eca;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Start: {@code java -cp target/test-classes:<gson jar> standin.eca.ConnectorServer [port]}; a
 * connector's uri is then {@code http://127.0.0.1:<port>/<path>}. Every call posts the input
 * context, JSON {@code {"taskId","activityTaskId","activityHistory":[{"sectionField":{"alternativeId"},"value"}]}},
 * with {@code "entryParameterFree"} from a field's connector: the value just entered, which then
 * stands for the answer of field X below.
 * <ul>
 * <li>POST /lookup?field=X: the entry kept for the answer of field X ({@link #put}), as
 * {"entries":["value"]}; an unknown answer: 404.</li>
 * <li>POST /fill?field=X&amp;into=Y: the answer of field X, upper-cased, written into field Y:
 * {"data":[{"destinations":[{"entity":"SectionField","identifier":"Y"}],"values":["..."]}]}.</li>
 * <li>POST /finalize?required=X[&amp;activity=A]: XML {@code <result><code>200</code></result>} when
 * field X was answered or the context's activity is not A, else code 400 with a message.</li>
 * </ul>
 * Bodies are ISO-8859-1 both ways, the app's charset. A body that is not the input context's JSON: 400. Each request body is kept ({@link #getRequests}).
 */
public class ConnectorServer {

    private final Map<String, String> entries = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ConnectorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ConnectorServer server = new ConnectorServer(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println(server.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The entry that /lookup answers for an answer. */
    public void put(String answer, String entry) {
        entries.put(answer, entry);
    }

    /** The bodies received, oldest first. */
    public List<String> getRequests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        requests.add(body);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject input;
        try {
            input = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"message\":\"contexto inválido\"}");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String answer = input.has("entryParameterFree") ? input.get("entryParameterFree").getAsString() : answer(input, query.get("field"));
        if (path.equals("/lookup")) {
            String entry = answer == null ? null : entries.get(answer);
            if (entry == null)
                send(exchange, 404, "{\"message\":\"não encontrado\"}");
            else
                send(exchange, 200, "{\"entries\":" + array(entry) + "}");
        } else if (path.equals("/fill")) {
            JsonObject destination = new JsonObject();
            destination.addProperty("entity", "SectionField");
            destination.addProperty("identifier", query.get("into"));
            JsonArray destinations = new JsonArray();
            destinations.add(destination);
            JsonObject data = new JsonObject();
            data.add("destinations", destinations);
            data.add("values", array(answer == null ? "" : answer.toUpperCase()));
            send(exchange, 200, "{\"data\":[" + data + "]}");
        } else if (path.equals("/finalize")) {
            String required = answer(input, query.get("required"));
            JsonElement activity = input.get("activityTaskId");
            boolean concerned = query.get("activity") == null || activity != null && query.get("activity").equals(activity.getAsString());
            send(exchange, 200, concerned && (required == null || required.isEmpty())
                    ? "<result><code>400</code><message>Campo obrigatório não respondido</message></result>"
                    : "<result><code>200</code><message>OK</message></result>");
        } else {
            send(exchange, 404, "{\"message\":\"conector desconhecido\"}");
        }
    }

    private static JsonArray array(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static String answer(JsonObject input, String alternativeId) {
        JsonElement history = input.get("activityHistory");
        if (alternativeId == null || history == null || !history.isJsonArray())
            return null;
        for (JsonElement element : history.getAsJsonArray()) {
            JsonElement field = element.isJsonObject() ? element.getAsJsonObject().get("sectionField") : null;
            JsonElement id = field != null && field.isJsonObject() ? field.getAsJsonObject().get("alternativeId") : null;
            if (id != null && id.isJsonPrimitive() && alternativeId.equals(id.getAsString())) {
                JsonElement value = element.getAsJsonObject().get("value");
                return value == null || value.isJsonNull() ? null : value.getAsString();
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new ConcurrentHashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", (text.startsWith("<") ? "application/xml" : "application/json") + "; charset=ISO-8859-1");
        exchange.getResponseHeaders().set("Connection", "close"); // as SyncServer: no socket outlives a stopped server
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
