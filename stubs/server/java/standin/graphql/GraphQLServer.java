// Stand-in for the app's GraphQL API server (SettingsProperties.graphqlUrl): the agents' activity historicals, as the management panel's "history" query answers them.
package standin.graphql;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start: {@code java -cp target/test-classes standin.graphql.GraphQLServer [port]} (8783, the port
 * of settings.properties' graphqlUrl). POST /graphql with a JSON body {"query": "... history(agentId:
 * $agentId, id: $id) ...", "variables": {"agentId": n, "id": n}} and an Authorization header: answers
 * {"data":{"history":{"historyValues":[...]}}} for a historical the agent executed, a GraphQL error
 * with null data for one it did not, and 401 without Authorization.
 */
public class GraphQLServer {

    private static final Pattern VARIABLE = Pattern.compile("\"(agentId|id)\"\\s*:\\s*(\\d+)");

    private final HttpServer server;
    /** "agentId/id" -> the historyValues objects of that historical. */
    private final Map<String, List<String>> histories = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public GraphQLServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/graphql", this::handle);
        server.start();
    }

    /** An answered field of a historical the agent executed (as the panel stored it). */
    public void addHistoryValue(long agentId, long historyId, long sectionId, long itemId, long sectionFieldId, String internalValue, String externalValue) {
        histories.computeIfAbsent(agentId + "/" + historyId, key -> new CopyOnWriteArrayList<>()).add(
                "{\"sectionId\":" + sectionId + ",\"itemId\":" + itemId + ",\"sectionFieldId\":" + sectionFieldId
                        + ",\"internalValue\":\"" + internalValue + "\",\"externalValue\":\"" + externalValue
                        + "\",\"originCustomEntityEntryValues\":\"\",\"groupFields\":0}");
    }

    /** The Authorization header and body of each request, in arrival order. */
    public List<String> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        requests.add(authorization + " " + body);
        if (authorization == null || authorization.isEmpty()) {
            send(exchange, 401, "{\"errors\":[{\"message\":\"Não autorizado\"}]}");
            return;
        }
        Map<String, String> variables = new ConcurrentHashMap<>();
        Matcher matcher = VARIABLE.matcher(body);
        while (matcher.find()) {
            variables.put(matcher.group(1), matcher.group(2));
        }
        List<String> values = histories.get(variables.get("agentId") + "/" + variables.get("id"));
        if (!body.contains("history(") || values == null) {
            send(exchange, 200, "{\"data\":null,\"errors\":[{\"message\":\"Histórico não encontrado\"}]}");
            return;
        }
        send(exchange, 200, "{\"data\":{\"history\":{\"historyValues\":[" + String.join(",", values) + "]}}}");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.getResponseHeaders().set("Connection", "close"); // as SyncServer: no socket outlives a stopped server
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        new GraphQLServer(args.length > 0 ? Integer.parseInt(args[0]) : 8783);
        System.out.println("GraphQL stand-in at http://127.0.0.1:" + (args.length > 0 ? args[0] : "8783") + "/graphql");
    }
}
