/*
 * Runs an HTTP server on a free loopback port, started by the constructor, and answers by path. A
 * path ending in check.html gets "ok", /md5.txt gets the encrypted list that hostList built, the
 * download path gets registerGame's APK, and a POST to versionVerify gets JSON after the appKey
 * and MD5 sign are checked. Before those setters are called, md5.txt is empty, the download gives
 * 404 and versionVerify gives code 401.
 */
package com.dorrivan.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in, on 127.0.0.1, for the servers the SDK talks to and that can't be had here:
 * the SDK's platform server (POST integration/api/versionVerify and the APK download) for one registered game,
 * the host list's CDN (GET md5.txt, the AES-encrypted list) and a live host (GET any path ending in check.html).
 */
public class StandInServer {
    /** AESTools' key: the list is encrypted with it here, in this stand-in's own code. */
    private static final String LIST_KEY = "dyb0domain0list0";
    private static final String DOWNLOAD_PATH = "integration/download/game.apk";

    public final String url;
    private final HttpServer server;
    private String appKey;
    private String appId;
    private String secret;
    private int newestVersionCode;
    private byte[] apk;
    private String list = "";

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The one game that the platform server knows, and its newest version's APK. */
    public StandInServer registerGame(String appKey, String appId, String secret, int newestVersionCode, byte[] apk) {
        this.appKey = appKey;
        this.appId = appId;
        this.secret = secret;
        this.newestVersionCode = newestVersionCode;
        this.apk = apk;
        return this;
    }

    /** The host lists served at url + "/md5.txt", each a JSON array of {"host": ..., "weight": n}. */
    public StandInServer hostList(String a, String b, String c) throws Exception {
        String json = "{\"a\":" + a + ",\"b\":" + b + ",\"c\":" + c + "}";
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(LIST_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        list = Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        return this;
    }

    /** An address that nothing listens on. */
    public static String deadHost() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("check.html")) {
            reply(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/md5.txt")) {
            reply(exchange, 200, list.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/" + DOWNLOAD_PATH) && apk != null) {
            reply(exchange, 200, apk);
        } else if (path.equals("/integration/api/versionVerify") && "POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply(exchange, 200, versionVerify(form(body)).getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, new byte[0]);
        }
    }

    private String versionVerify(Map<String, String> form) {
        if (appKey == null || !appKey.equals(form.get("appKey"))) {
            return "{\"code\":401,\"msg\":\"unknown appKey\"}";
        }
        String gameVersion = form.get("gameVersion");
        String sign = md5(gameVersion + form.get("advChannel") + appId + appKey + secret);
        if (!sign.equals(form.get("sign"))) {
            return "{\"code\":403,\"msg\":\"sign error\"}";
        }
        boolean needUpdate = newestVersionCode > Integer.parseInt(gameVersion);
        return "{\"code\":200,\"data\":{\"needUpdate\":" + needUpdate + ",\"gameVersion\":" + newestVersionCode
                + ",\"downloadUrl\":\"" + url + "/" + DOWNLOAD_PATH + "\"}}";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
