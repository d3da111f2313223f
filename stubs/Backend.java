/*
 * Stand-in for the app's backend, which can't be had here: verification codes and login over
 * HTTP on loopback. Start it with `java stubs/Backend.java [port]` (default 8765, the port in
 * R.string.backend_url).
 *
 * POST /verify_code  phone=...          makes a random 6-digit code for that phone, prints it as
 *                                      "SMS <phone> <code>" (the SMS it stands in for) and
 *                                      answers {"ok":true,"seconds":60}
 * POST /login        phone=...&code=... {"ok":true} with the last code made for that phone,
 *                                      else {"ok":false,"msg":"..."}
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    static final int WAIT_SECONDS = 60;
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/verify_code", exchange -> {
            String phone = form(exchange).get("phone");
            if (phone == null || phone.isEmpty()) {
                answer(exchange, "{\"ok\":false,\"msg\":\"缺少手机号\"}");
                return;
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("SMS " + phone + " " + code);
            answer(exchange, "{\"ok\":true,\"seconds\":" + WAIT_SECONDS + "}");
        });
        server.createContext("/login", exchange -> {
            Map<String, String> form = form(exchange);
            String code = codes.get(String.valueOf(form.get("phone")));
            answer(exchange, code != null && code.equals(form.get("code"))
                    ? "{\"ok\":true}" : "{\"ok\":false,\"msg\":\"验证码错误\"}");
        });
        server.start();
        System.out.println("listening " + port);
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
