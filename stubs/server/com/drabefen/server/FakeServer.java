// Test-only replacement for the remote services the app calls: TPRS login, OAuth login, current user, room info,
// PaaS auth, the config-center entrance and addresses, network config, update check (also on https://127.0.0.1:8443),
// the APK download and the meeting-core endpoints the core stand-ins ask. Runs on loopback (JDK HTTP server) and
// answers from stubs/server/server-data.json.
package com.drabefen.server;

import com.drabefen.nativeapi.interfaces.LoginConfState;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Both the HTTP and HTTPS servers get the same routes and one shared thread pool. A token issued
 * over one is therefore accepted on the other, and both see the same room presence sets. The
 * constructor loads the JSON data and the keystore before either server starts, so a missing file
 * makes start throw an IOException. Tokens and presence live only in memory, are never removed,
 * and are lost once the server is stopped.
 */
public class FakeServer {
    public static final int HTTPS_PORT = 8443;
    private static final String HOST = "127.0.0.1";
    private static final String DATA_FILE = "stubs/server/server-data.json";
    private static final String KEYSTORE_FILE = "stubs/server/server.jks";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    private static final String DOWNLOAD_PATH = "/download/app.apk";

    /** the service address types the config center gives, each with its path here */
    private static final String[][] ADDRESSES = {
            {"OAUTH_GET_TOKEN", "/oauth/token"},
            {"USER_GET_CURRENT", "/user/current"},
            {"ROOM_GET_INFO", "/room/info"},
            {"PAAS_GET_AUTH", "/paas/auth"},
            {"PAAS_GET_ANONYMOUS_AUTH", "/paas/anonymous-auth"},
            {"CONFIG_GET_NETWORK", "/config/network"},
            {"UPDATE_CHECK", "/update/check"},
            {"FSP_ACCESS", "/fsp"},
            {"WS_USER_CENTER", "/usercenter"},
            {"ANALYSIS_POST_EVENT", "/analysis/event"}};

    private interface Route {
        void handle(HttpExchange exchange) throws IOException;
    }

    private final Gson gson = new Gson();
    private final ServerData data;
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** OAuth access tokens given out */
    private final Map<String, ServerData.User> tokens = new ConcurrentHashMap<>();
    /** the users who entered each room */
    private final Map<Long, Set<String>> roomUsers = new ConcurrentHashMap<>();

    /**
     * @param httpPort 0 for any free port; HTTPS is always on {@link #HTTPS_PORT}
     */
    public static FakeServer start(int httpPort) throws IOException {
        return new FakeServer(httpPort);
    }

    private FakeServer(int httpPort) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, ServerData.class);
        }
        http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress(HOST, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            route(server, "/tprs/login", this::tprsLogin);
            route(server, "/oauth/token", this::oauthToken);
            route(server, "/user/current", this::currentUser);
            route(server, "/room/info", this::roomInfo);
            route(server, "/paas/auth", this::paasAuth);
            route(server, "/paas/anonymous-auth", this::paasAnonymousAuth);
            route(server, "/entrance/config", this::entranceConfig);
            route(server, "/configcenter/address", this::serverAddresses);
            route(server, "/config/network", this::netConfig);
            route(server, "/update/check", this::updateCheck);
            route(server, DOWNLOAD_PATH, this::download);
            route(server, "/core/check", this::coreCheck);
            route(server, "/core/login", this::coreLogin);
            route(server, "/core/room", this::coreRoom);
            route(server, "/core/users", this::coreUsers);
            server.setExecutor(executor);
            server.start();
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    /** form {userCate, userName, password} -> {status "200", data {userid, displayName, userName, manager, password}} */
    private void tprsLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        ServerData.User user = data.user(params.get("userName"));
        Map<String, Object> reply;
        if (user == null) {
            reply = map("status", "404", "msg", "Unknown user");
        } else if (!user.password.equals(params.get("password"))) {
            reply = map("status", "401", "msg", "Wrong password");
        } else {
            reply = map("status", "200", "msg", "OK", "data", map("userid", String.valueOf(user.userId),
                    "displayName", user.displayName, "userName", user.name, "manager", user.manager,
                    "password", user.password));
        }
        send(exchange, 200, reply);
    }

    /**
     * form {grant_type "password", username, password, umd5pwd (1: password is its MD5)} or {grant_type
     * "third_party_qq" / "third_party_wx", username = open id, password = token} -> {accessToken}; else HTTP 400
     */
    private void oauthToken(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String grantType = params.get("grant_type");
        String name = params.get("username");
        String password = params.get("password");
        ServerData.User user = null;
        // With umd5pwd 1 the password must be the MD5 hex of the stored one, compared ignoring
        // case; a third-party grant needs only a non-empty password and an open id bound to a
        // user.
        if ("password".equals(grantType)) {
            user = data.user(name);
            String expected = user == null ? null
                    : "1".equals(params.get("umd5pwd")) ? md5(user.password) : user.password;
            if (user != null && !expected.equalsIgnoreCase(password)) {
                user = null;
            }
        } else if (grantType != null && grantType.startsWith("third_party_") && password != null
                && !password.isEmpty()) {
            user = data.userByOpenId(name);
        }
        if (user == null) {
            send(exchange, 400, map("error", "invalid_grant"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        send(exchange, 200, map("accessToken", token, "tokenType", "bearer"));
    }

    /** ?accessToken -> {userInfo {userId, companyId, userName, userLevel, password, displayName}}; else HTTP 401 */
    private void currentUser(HttpExchange exchange) throws IOException {
        ServerData.User user = tokenUser(exchange);
        if (user == null) {
            send(exchange, 401, map("error", "invalid_token"));
            return;
        }
        send(exchange, 200, map("userInfo", map("userId", String.valueOf(user.userId),
                "companyId", user.companyId, "userName", user.name, "userLevel", user.userLevel,
                "password", user.password, "displayName", user.displayName)));
    }

    /** ?roomId -> {resCode 0, roomInfo {roomId, companyId, roomName}}; unknown room: {resCode 20401} */
    private void roomInfo(HttpExchange exchange) throws IOException {
        ServerData.Room room = data.room(params(exchange).get("roomId"));
        if (room == null) {
            send(exchange, 200, map("resCode", 20401, "msg", "Room not found"));
            return;
        }
        send(exchange, 200, map("resCode", 0, "roomInfo",
                map("roomId", room.roomId, "companyId", room.companyId, "roomName", room.name)));
    }

    /** ?accessToken -> {result {appId, token, exclusionGroup {terminalAndroid}}}; else HTTP 401 */
    private void paasAuth(HttpExchange exchange) throws IOException {
        if (tokenUser(exchange) == null) {
            send(exchange, 401, map("error", "invalid_token"));
            return;
        }
        send(exchange, 200, paasReply());
    }

    /** ?userId -> the same as /paas/auth; no user id: HTTP 400 */
    private void paasAnonymousAuth(HttpExchange exchange) throws IOException {
        String userId = params(exchange).get("userId");
        if (userId == null || !userId.matches("\\d+")) {
            send(exchange, 400, map("error", "invalid_user"));
            return;
        }
        send(exchange, 200, paasReply());
    }

    private Map<String, Object> paasReply() {
        return map("result", map("appId", data.paas.appId, "token", UUID.randomUUID().toString(),
                "exclusionGroup", map("terminalAndroid", data.paas.terminalAndroid)));
    }

    /** -> {server "public" / "private", configCenters [url]} */
    private void entranceConfig(HttpExchange exchange) throws IOException {
        send(exchange, 200, map("server", data.serverType,
                "configCenters", Collections.singletonList(baseUrl() + "/configcenter/address")));
    }

    /** POST {} -> {result [{type, addresses [{url}]}]}, every type pointing back at this server */
    private void serverAddresses(HttpExchange exchange) throws IOException {
        List<Object> result = new ArrayList<>();
        for (String[] address : ADDRESSES) {
            result.add(map("type", address[0], "addresses",
                    Collections.singletonList(map("url", baseUrl() + address[1]))));
        }
        send(exchange, 200, map("result", result));
    }

    /** POST {companyId} -> {result [{name, value}]}: the company's network config (empty when unknown) */
    private void netConfig(HttpExchange exchange) throws IOException {
        JsonObject request = gson.fromJson(body(exchange), JsonObject.class);
        Map<String, String> config = data.netConfigs.get(request.get("companyId").getAsString());
        List<Object> result = new ArrayList<>();
        if (config != null) {
            for (Map.Entry<String, String> entry : config.entrySet()) {
                result.add(map("name", entry.getKey(), "value", entry.getValue()));
            }
        }
        send(exchange, 200, map("result", result));
    }

    /**
     * POST {curversion, companyId} -> {hasNewVersion false} when curversion is not older than the release, else
     * {hasNewVersion true, optionalUpdate, title, desc, newVersion, updateUrl (on the server that was asked)}
     */
    private void updateCheck(HttpExchange exchange) throws IOException {
        JsonObject request = gson.fromJson(body(exchange), JsonObject.class);
        String version = request.has("curversion") ? request.get("curversion").getAsString() : "";
        ServerData.Release release = data.release;
        if (!LoginConfState.isNewer(release.version, version)) {
            send(exchange, 200, map("hasNewVersion", false));
            return;
        }
        // The URL reuses the request's scheme and Host header, so a check over HTTPS on 8443
        // points at the HTTPS download, while coreCheck always builds an http URL.
        String scheme = exchange instanceof HttpsExchange ? "https" : "http";
        send(exchange, 200, map("hasNewVersion", true, "optionalUpdate", release.optional,
                "title", release.title, "desc", release.desc, "newVersion", release.version,
                "updateUrl", scheme + "://" + exchange.getRequestHeaders().getFirst("Host") + DOWNLOAD_PATH));
    }

    /** -> the package content */
    private void download(HttpExchange exchange) throws IOException {
        byte[] apk = data.release.apk.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, apk.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(apk);
        }
    }

    /** -> {result 0, version, mustUpdate, downloadUrl (on the server that was asked)}: the latest release */
    private void coreCheck(HttpExchange exchange) throws IOException {
        send(exchange, 200, map("result", 0, "version", data.release.version, "mustUpdate", !data.release.optional,
                "downloadUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + DOWNLOAD_PATH));
    }

    /** ?user&password -> {result 0, userId, displayName, enableCreateRoom, deleteRight, changeRight}; else 4101 */
    private void coreLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        ServerData.User user = data.user(params.get("user"));
        if (user == null || !user.password.equals(params.get("password"))) {
            send(exchange, 200, map("result", 4101));
            return;
        }
        int right = user.manager ? 1 : 0;
        send(exchange, 200, map("result", 0, "userId", user.userId, "displayName", user.displayName,
                "enableCreateRoom", right, "deleteRight", right, "changeRight", right));
    }

    /**
     * ?roomId&password&user (account name or guest nickname) -> {result 0, roomName, inviteCode, onlineUsers, and
     * displayName for an account}; unknown room: {result 8450}; a room password missing or wrong: {result 0,
     * needPassword true}
     */
    private void coreRoom(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        ServerData.Room room = data.room(params.get("roomId"));
        if (room == null) {
            send(exchange, 200, map("result", 8450));
            return;
        }
        if (room.password != null && !room.password.isEmpty() && !room.password.equals(params.get("password"))) {
            send(exchange, 200, map("result", 0, "needPassword", true));
            return;
        }
        // Presence is keyed by room number, so a join by invite code counts in the same set; each
        // distinct user string counts once, a missing user counts as the empty name, and the count
        // never drops.
        Set<String> users = roomUsers.computeIfAbsent(room.roomId, id -> ConcurrentHashMap.newKeySet());
        String user = params.get("user");
        users.add(user == null ? "" : user);
        ServerData.User account = data.user(user);
        // For a guest displayName is null, and Gson by default leaves null map entries out, so the
        // key is absent from the reply.
        send(exchange, 200, map("result", 0, "roomName", room.name, "inviteCode", room.inviteCode,
                "onlineUsers", users.size(), "displayName", account == null ? null : account.displayName));
    }

    /** ?companyId -> {result 0, users [{userId, displayName}]}: the users of that company */
    private void coreUsers(HttpExchange exchange) throws IOException {
        String companyId = params(exchange).get("companyId");
        List<Map<String, Object>> users = new ArrayList<>();
        for (ServerData.User user : data.users) {
            if (String.valueOf(user.companyId).equals(companyId)) {
                users.add(map("userId", user.userId, "displayName", user.displayName));
            }
        }
        send(exchange, 200, map("result", 0, "users", users));
    }

    private String baseUrl() {
        // This is always the plain HTTP address, so config-center answers point at the HTTP server
        // even when the entrance was asked over HTTPS.
        return "http://" + HOST + ":" + httpPort();
    }

    private ServerData.User tokenUser(HttpExchange exchange) throws IOException {
        String token = params(exchange).get("accessToken");
        return token == null ? null : tokens.get(token);
    }

    private void route(HttpServer server, String path, Route route) {
        // Closing in finally ends the exchange even when a handler throws.
        server.createContext(path, exchange -> {
            try {
                route.handle(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    private void send(HttpExchange exchange, int status, Object reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** the query parameters, and those of a form body (which can be read once) */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            // This consumes the body stream, so a second params call on the same form request sees
            // only the query; a body value overwrites a query value of the same name.
            parse(body(exchange), params);
        }
        return params;
    }

    private static void parse(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        try {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // A trailing key without a value is dropped, and the LinkedHashMap keeps the JSON keys in
        // the order given.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE_FILE)) {
            KeyStore keyStore = KeyStore.getInstance("JKS");
            keyStore.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("keystore " + KEYSTORE_FILE, e);
        }
    }
}
