// Stand-in for the chat service: the Chat API that ChatService calls and the chat SDK's server, HTTP on 127.0.0.1, JSON.
package standin.chat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start: {@code java -cp target/test-classes standin.chat.ChatServer [port]} (port 8784 by default,
 * where settings.properties points the app): the app's Chat API URL (chatApiUrl) is the printed
 * {@code http://127.0.0.1:<port>/chat} and its chat application id (sandBirdAppId) is
 * {@code http://127.0.0.1:<port>}.
 * <ul>
 * <li>POST /chat, Authorization: the agent's JWT, body {"token":"task token"}: the task's
 * channel and a user with an access token: {"credentials":{"token","user"},"chatGroup":{"id"}}.
 * No JWT: 401.</li>
 * <li>GET /users/{id}, Access-Token: the user; PUT /users/{id} {"nickname","profileUrl"}.</li>
 * <li>GET /channels/{url}/messages: the channel's messages, oldest first; POST the same with
 * {"message"}: keeps a message from the user of the Access-Token.</li>
 * </ul>
 */
public class ChatServer {

    private static final class User {
        final String id;
        String nickname;
        String profileUrl;

        User(String id) {
            this.id = id;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>(); // access token -> user id
    private final Map<String, List<String>> channels = new ConcurrentHashMap<>(); // channel url -> messages (JSON)
    private final HttpServer server;

    public ChatServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/chat", this::chatApi);
        server.createContext("/users/", this::user);
        server.createContext("/channels/", this::channel);
        server.start();
    }

    /** A server on the port that the app's settings name; waits while another run still holds it. */
    public static ChatServer onPort(int port) throws IOException, InterruptedException {
        for (int attempt = 0; ; attempt++) {
            try {
                return new ChatServer(port);
            } catch (BindException e) {
                if (attempt == 300) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The messages kept in a channel, as JSON objects. */
    public List<String> getMessages(String channelUrl) {
        return channels.getOrDefault(channelUrl, new ArrayList<>());
    }

    private void chatApi(HttpExchange exchange) throws IOException {
        String jwt = exchange.getRequestHeaders().getFirst("Authorization");
        String taskToken = field(body(exchange), "token");
        if (!"POST".equals(exchange.getRequestMethod()) || jwt == null || jwt.isEmpty()) {
            send(exchange, 401, "{\"error\":\"não autorizado\"}");
            return;
        }
        if (taskToken == null || taskToken.isEmpty()) {
            send(exchange, 400, "{\"error\":\"tarefa não informada\"}");
            return;
        }
        // One user per agent (its JWT) and one channel per task.
        String userId = "agente-" + Integer.toHexString(jwt.hashCode());
        users.putIfAbsent(userId, new User(userId));
        String accessToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, userId);
        String channelUrl = "tarefa-" + taskToken;
        channels.putIfAbsent(channelUrl, new ArrayList<>());
        send(exchange, 200, "{\"credentials\":{\"token\":" + quote(accessToken) + ",\"user\":" + quote(userId)
                + "},\"chatGroup\":{\"id\":" + quote(channelUrl) + "}}");
    }

    private void user(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/users/".length());
        String body = body(exchange);
        User user = users.get(id);
        if (user == null || !id.equals(accessTokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Access-Token"))))) {
            send(exchange, 401, "{\"error\":\"token inválido\"}");
            return;
        }
        if ("PUT".equals(exchange.getRequestMethod())) {
            user.nickname = field(body, "nickname");
            user.profileUrl = field(body, "profileUrl");
        }
        send(exchange, 200, userJson(user));
    }

    private void channel(HttpExchange exchange) throws IOException {
        Matcher m = Pattern.compile("/channels/([^/]+)/messages").matcher(exchange.getRequestURI().getPath());
        String body = body(exchange);
        String userId = accessTokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Access-Token")));
        List<String> messages = m.matches() ? channels.get(m.group(1)) : null;
        if (userId == null) {
            send(exchange, 401, "{\"error\":\"token inválido\"}");
        } else if (messages == null) {
            send(exchange, 404, "{\"error\":\"canal não encontrado\"}");
        } else if ("POST".equals(exchange.getRequestMethod())) {
            String text = field(body, "message");
            if (text == null || text.trim().isEmpty()) {
                send(exchange, 400, "{\"error\":\"mensagem vazia\"}");
                return;
            }
            send(exchange, 200, addMessage(m.group(1), userId, text));
        } else {
            synchronized (messages) {
                send(exchange, 200, "[" + String.join(",", messages) + "]");
            }
        }
    }

    /** Keeps a message of a user in a channel (both made if new), as a POST from that user does. */
    public String addMessage(String channelUrl, String userId, String text) {
        users.putIfAbsent(userId, new User(userId));
        List<String> messages = channels.computeIfAbsent(channelUrl, url -> new ArrayList<>());
        String message = "{\"message\":" + quote(text) + ",\"createdAt\":" + System.currentTimeMillis()
                + ",\"user\":" + userJson(users.get(userId)) + "}";
        synchronized (messages) {
            messages.add(message);
        }
        return message;
    }

    private static String userJson(User user) {
        return "{\"userId\":" + quote(user.id) + ",\"nickname\":" + quote(user.nickname) + ",\"profileUrl\":" + quote(user.profileUrl) + "}";
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A string field of a flat JSON object. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close"); // as SyncServer: no socket outlives a stopped server
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ChatServer server = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 8784);
        System.out.println(server.getUrl() + "/chat");
    }
}
