// Stand-in for the ViaCEP zip code service: the address lookup of the address field, HTTP on 127.0.0.1, JSON.
package standin.viacep;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start: {@code java -cp target/test-classes standin.viacep.ViaCepServer [port]}; the app's
 * setting viaCepUrl is then the printed {@code http://127.0.0.1:<port>/ws/}.
 * <ul>
 * <li>GET /ws/{8 digits}/json/: the address of a known zip code
 * {"cep","logradouro","complemento","bairro","localidade","uf"}; an unknown one: {"erro": true}.</li>
 * <li>Any other zip code form: 400.</li>
 * </ul>
 */
public class ViaCepServer {

    private static final Pattern PATH = Pattern.compile("^/ws/([^/]*)/json/?$");
    private final Map<String, String> addresses = new HashMap<>();
    private final HttpServer server;

    public ViaCepServer(int port) throws IOException {
        // Only these three zip codes are known, so any other eight-digit code gives {"erro":
        // true}, unlike ViaCEP, which covers the zip codes of all of Brazil.
        add("90010000", "Rua dos Andradas", "Centro Histórico", "Porto Alegre", "RS");
        add("01310100", "Avenida Paulista", "Bela Vista", "São Paulo", "SP");
        add("20040020", "Avenida Rio Branco", "Centro", "Rio de Janeiro", "RJ");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ws/", this::lookup);
        server.start();
    }

    private void add(String cep, String street, String neighborhood, String city, String state) {
        // Each reply holds only these six fields, with complemento always empty, unlike ViaCEP,
        // whose address replies also carry fields such as ibge and ddd.
        addresses.put(cep, String.format("{\"cep\":\"%s-%s\",\"logradouro\":\"%s\",\"complemento\":\"\",\"bairro\":\"%s\",\"localidade\":\"%s\",\"uf\":\"%s\"}",
                cep.substring(0, 5), cep.substring(5), street, neighborhood, city, state));
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ws/";
    }

    public void stop() {
        server.stop(0);
    }

    private void lookup(HttpExchange exchange) throws IOException {
        Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
        if (!"GET".equals(exchange.getRequestMethod()) || !matcher.matches() || !matcher.group(1).matches("\\d{8}")) {
            send(exchange, 400, "{\"erro\":true}");
            return;
        }
        String address = addresses.get(matcher.group(1));
        send(exchange, 200, address != null ? address : "{\"erro\":true}");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close"); // as SyncServer: no socket outlives a stopped server
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ViaCepServer server = new ViaCepServer(args.length > 0 ? Integer.parseInt(args[0]) : 8785);
        System.out.println(server.getUrl());
    }
}
