// Stand-in for the payment hub (SystemParameters.paymentApiUrl / paymentWebUrl): orders stay unpaid until the agent (or a test) pays them.
package standin.payment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain HTTP on 127.0.0.1. POST /payment/order (form: authorizationCode, value, ...) answers a new
 * order id as text, or 401 without an authorization code. GET /payment/pay?orderId=&amp;callback=
 * answers the payment page: its link goes to "&lt;callback&gt;?status=paid&amp;transactionId=..."
 * once the order is paid, else to "&lt;callback&gt;?status=unpaid"; an unpaid order's page has a
 * "Pagar" link, the same page with confirm=1, which pays it (as pay(orderId) does).
 */
public class PaymentServer {

    private final HttpServer server;
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final Map<String, String> orderValues = new ConcurrentHashMap<>();   // order id -> value
    private final Map<String, String> transactions = new ConcurrentHashMap<>();  // order id -> transaction id

    public PaymentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/payment/", this::handle);
        server.start();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/payment/order";
    }

    public String webUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/payment/pay";
    }

    /** The value an order was created for, or null. */
    public String orderValue(String orderId) {
        return orderValues.get(orderId);
    }

    /** Pays an order (only a test does this): its page then reports the transaction. */
    public String pay(String orderId) {
        String transactionId = "T" + orderId;
        transactions.put(orderId, transactionId);
        return transactionId;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/order") && "POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (form.getOrDefault("authorizationCode", "").isEmpty()) {
                send(exchange, 401, "text/plain", "");
                return;
            }
            String orderId = String.valueOf(nextOrder.getAndIncrement());
            orderValues.put(orderId, form.getOrDefault("value", ""));
            send(exchange, 200, "text/plain", orderId);
        } else if (path.endsWith("/pay")) {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String orderId = query.getOrDefault("orderId", "");
            String callback = query.getOrDefault("callback", "umovme://");
            if ("1".equals(query.get("confirm")) && orderValues.containsKey(orderId)) {
                pay(orderId);
            }
            String transactionId = transactions.get(orderId);
            String result = transactionId != null ? callback + "?status=paid&transactionId=" + transactionId : callback + "?status=unpaid";
            send(exchange, 200, "text/html; charset=UTF-8", "<html><body><p>Pedido " + orderId + ": "
                    + orderValues.getOrDefault(orderId, "") + "</p>" + (transactionId != null ? "" : "<a id=\"pay\" href=\"" + webUrl() + "?orderId=" + orderId
                    + "&amp;callback=" + URLEncoder.encode(callback, StandardCharsets.UTF_8) + "&amp;confirm=1\">Pagar</a> ")
                    + "<a id=\"result\" href=\"" + result + "\">Concluir</a></body></html>");
        } else {
            send(exchange, 404, "text/plain", "");
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close"); // as SyncServer: no socket outlives a stopped server
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        PaymentServer server = new PaymentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8786);
        System.out.println(server.apiUrl() + " " + server.webUrl());
    }
}
