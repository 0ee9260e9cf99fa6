/*
 * Stands for the cash-button library's API server (api.cashbutton.example), which can't be had.
 * It answers the two calls the library makes, from the accounts and linked apps in a data file
 * (cashbutton-api-data.txt beside this file):
 *   POST /account/switch/apps     {appID, userID}   -> {"linkAppItems":[{appID, appName, authCode}]}
 *                                                      of that user; 401 without a user
 *   POST /account/login/auth-code {appID, authCode} -> the code's account {appID, appName,
 *                                                      appSecret, accessToken, tokenType} with a new
 *                                                      token; 401 for an unknown code
 * It serves HTTPS on port 443 of the address that the JVM's hosts file (target/test-hosts) gives
 * the server's name (127.0.0.2), with the build's self-signed key store (target/stub-server.p12).
 * Run alone: java -cp <classes and gson> standin.CashButtonApiStandIn [data file] [key store]
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class CashButtonApiStandIn {
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final List<String[]> accounts = new ArrayList<>();
    private final List<String[]> links = new ArrayList<>();
    private final HttpsServer server;

    private CashButtonApiStandIn(String dataFile, String keyStoreFile) throws Exception {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] record = line.split("\\|");
            if (record[0].equals("account")) accounts.add(record);
            else if (record[0].equals("link")) links.add(record);
        }
        server = BoardSiteStandIn.httpsServer("api.cashbutton.example", Paths.get(keyStoreFile), PASSWORD);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CashButtonApiStandIn start(String dataFile, String keyStoreFile) throws Exception {
        return new CashButtonApiStandIn(dataFile, keyStoreFile);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/standin/cashbutton-api-data.txt",
                args.length > 1 ? args[1] : "target/stub-server.p12");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestMethod().equals("POST")) {
                answer(exchange, 405, message("POST only"));
                return;
            }
            JsonObject body = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            switch (exchange.getRequestURI().getPath()) {
                case "/account/switch/apps":
                    switchApps(exchange, text(body, "userID"));
                    break;
                case "/account/login/auth-code":
                    loginAuthCode(exchange, text(body, "authCode"));
                    break;
                default:
                    answer(exchange, 404, message("unknown call"));
            }
        } catch (RuntimeException e) {
            answer(exchange, 400, message("bad request"));
        }
    }

    private void switchApps(HttpExchange exchange, String userID) throws IOException {
        if (userID.isEmpty()) {
            answer(exchange, 401, message("로그인이 필요합니다."));
            return;
        }
        JsonArray items = new JsonArray();
        for (String[] link : links) {
            if (!link[1].equals(userID)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("appID", link[2]);
            item.addProperty("appName", link[3]);
            item.addProperty("authCode", link[4]);
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("linkAppItems", items);
        answer(exchange, 200, result);
    }

    private void loginAuthCode(HttpExchange exchange, String authCode) throws IOException {
        for (String[] account : accounts) {
            if (!account[1].equals(authCode)) continue;
            JsonObject result = new JsonObject();
            result.addProperty("appID", account[2]);
            result.addProperty("appName", account[3]);
            result.addProperty("appSecret", account[4]);
            result.addProperty("accessToken", UUID.randomUUID().toString());
            result.addProperty("tokenType", "Bearer");
            answer(exchange, 200, result);
            return;
        }
        answer(exchange, 401, message("인증 코드가 올바르지 않습니다."));
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject result = new JsonObject();
        result.addProperty("message", text);
        return result;
    }

    private static void answer(HttpExchange exchange, int code, JsonObject result) throws IOException {
        byte[] bytes = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
