/*
 * Stand-in for the board site (www.unicommunity.example, www.app-board.example), which can't be
 * had: the three calls the app makes. login_check.php checks user_id and password against the
 * accounts in accounts.txt beside this file; on success it opens a session (cookie PHPSESSID) and
 * answers with a page that goes on to s_url, otherwise with one that doesn't. FCMRegister.php
 * records user_id and Token. HTTPS with the build's key store, on port 443 of the address that
 * the JVM's hosts file gives the site's name (build/test-hosts.sh).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BoardSiteStandIn {

    private final Map<String, String> accounts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpsServer server;
    /** session id (PHPSESSID) to user_id */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** user_id to the last FCM Token registered for it */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** Starts on the build's files: stubs/standin/accounts.txt and target/stub-server.p12. */
    public static BoardSiteStandIn start() throws Exception {
        return new BoardSiteStandIn(Paths.get("stubs/standin/accounts.txt"),
                Paths.get("target/stub-server.p12"), "changeit".toCharArray());
    }

    public BoardSiteStandIn(Path accountsFile, Path keyStore, char[] password) throws Exception {
        for (String line : Files.readAllLines(accountsFile, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 2 && !f[0].startsWith("#")) accounts.put(f[0], f[1]);
        }
        server = httpsServer("www.unicommunity.example", keyStore, password);
        server.createContext("/bbs/login_check.php", this::loginCheck);
        server.createContext("/bbs/app/fcm/FCMRegister.php", this::fcmRegister);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** An HTTPS server with the key store, on port 443 of the address the hosts file gives host. */
    static HttpsServer httpsServer(String host, Path keyStore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(host), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    private void loginCheck(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String userId = form.get("user_id");
        String password = form.get("password");
        if (userId == null || password == null || !password.equals(accounts.get(userId))) {
            answer(ex, "<script>alert('아이디 또는 비밀번호가 틀립니다.'); history.back();</script>");
            return;
        }
        String session = new BigInteger(130, random).toString(32);
        sessions.put(session, userId);
        ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + session + "; path=/");
        // s_url comes URL-encoded inside the form field
        String next = URLDecoder.decode(form.getOrDefault("s_url", "/"), "UTF-8");
        answer(ex, "<script>location.replace('" + next + "');</script>");
    }

    private void fcmRegister(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String userId = form.get("user_id");
        String token = form.get("Token");
        if (userId == null || token == null) {
            answer(ex, "FAIL");
            return;
        }
        tokens.put(userId, token);
        answer(ex, "OK");
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange ex, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
