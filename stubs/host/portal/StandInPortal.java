/*
 * Stand-in for the customer portal's sign-in service (login, password recovery) and for the ad
 * server's menu delivery script, none of which can be had here: a small HTTP server on 127.0.0.1,
 * compiled with the tests and started by them and by the start command (host.AppStart). The app
 * reaches it through BackendCommunication's base-address preference. Every answer is computed
 * from the accounts and menu it was given and from the request.
 */
package portal;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInPortal {

    /** The data files of the start: accounts.txt, menu.xml and the item image. */
    public static final Path DATA = Paths.get("stubs/host/portal");

    public final HttpServer server;
    /** One account a line: username password email idEmpresa. */
    public final List<String[]> accounts = new ArrayList<>();
    /** "{portal}" in the menu stands for this server's address. */
    public final String menuXml;
    public final byte[] image;
    /** The path and query of every request answered, oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public StandInPortal(String accounts, String menuXml) throws IOException {
        for (String line : accounts.split("\n")) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                this.accounts.add(line.trim().split("\\s+"));
            }
        }
        this.menuXml = menuXml;
        this.image = Files.readAllBytes(DATA.resolve("item.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/uPortal2/MyVoltaria/login", this::login);
        server.createContext("/uPortal2/MyVoltaria/password/recover", this::recover);
        server.createContext("/www/delivery/IEDgetText.php", this::menu);
        server.createContext("/images/", exchange -> answer(exchange, 200, "image/png", image));
        server.start();
    }

    public static StandInPortal fromDataFiles() throws IOException {
        return new StandInPortal(Files.readString(DATA.resolve("accounts.txt")), Files.readString(DATA.resolve("menu.xml")));
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** 200 with a new token and session cookie for a known account, 401 for anything else. */
    void login(HttpExchange exchange) throws IOException {
        try {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String[] account : accounts) {
                if (account[0].equals(body.get("username").getAsString()) && account[1].equals(body.get("password").getAsString())
                        && account[3].equals(body.get("idEmpresa").getAsString())) {
                    JsonObject token = new JsonObject();
                    token.addProperty("token", UUID.randomUUID().toString());
                    token.addProperty("expirationDate", System.currentTimeMillis() + 3600_000L);
                    token.addProperty("authHeaderName", "Authorization");
                    JsonObject response = new JsonObject();
                    response.add("token", token);
                    exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID() + "; Path=/; HttpOnly");
                    answer(exchange, 200, "application/json; charset=UTF-8", response.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        } catch (RuntimeException e) {
            // A body that is not an account's JSON is refused like a wrong password.
        }
        answer(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
    }

    /** 200 for the email of a known account, 400 for any other. */
    void recover(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("email=")) {
                String email = URLDecoder.decode(parameter.substring(6), StandardCharsets.UTF_8);
                for (String[] account : accounts) {
                    if (account[2].equalsIgnoreCase(email)) {
                        answer(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            }
        }
        answer(exchange, 400, "text/plain", "Unknown email".getBytes(StandardCharsets.UTF_8));
    }

    void menu(HttpExchange exchange) throws IOException {
        answer(exchange, 200, "text/xml; charset=UTF-8", menuXml.replace("{portal}", address()).getBytes(StandardCharsets.UTF_8));
    }

    void answer(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
