// Stands in for the user-verify backend (e-mail code send / verify) that App Lock's forgot-password
// page calls through the config URLs ForgotPasswordSendEmailUrl / ForgotPasswordVerifyUrl.
// It serves on this machine's loopback; the code it "sends" is kept in outbox, not e-mailed.
package userverify;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class UserVerifyServer {
    /** The last code sent to each e-mail address. */
    public final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final Map<String, Long> sentAt = new ConcurrentHashMap<>();
    private final HttpServer server;

    public UserVerifyServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/userverify/token/send", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                answer(exchange, true);
            }
        });
        server.createContext("/userverify/token/verify", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                answer(exchange, false);
            }
        });
        server.start();
    }

    private void answer(HttpExchange exchange, boolean send) {
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            String email = request.getJSONObject("identity").getString("id");
            JSONObject response = new JSONObject();
            if (send) {
                Long last = sentAt.get(email);
                if (last != null && System.currentTimeMillis() - last < 60000) {
                    response.put("meta", new JSONObject().put("code", 429).put("message", "Send again After seconds: 60"));
                } else {
                    outbox.put(email, String.format("%04d", new Random().nextInt(10000)));
                    sentAt.put(email, System.currentTimeMillis());
                    response.put("meta", new JSONObject().put("code", 200));
                }
            } else {
                boolean right = request.optString("token").equals(outbox.get(email));
                response.put("meta", new JSONObject().put("code", 200));
                response.put("data", new JSONObject().put("status", right ? "OK" : "WRONG"));
            }
            byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(400, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public void stop() {
        server.stop(0);
    }
}
