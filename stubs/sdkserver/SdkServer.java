/*
 * Records each request body under its path and answers every path with code 1000, msg ok and a
 * data object, left empty for unknown paths. One counter numbers all requests, so ids differ
 * across paths; /order/query reports paid just for ids passed to markPaid.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's server: answers the SDK's JSON requests on 127.0.0.1 and keeps each by
 * path. Orders stay unpaid until a test's own call to markPaid.
 */
public class SdkServer {
    public final List<String> channels = new CopyOnWriteArrayList<>(Arrays.asList("alipay", "wechatH5", "qq"));
    public final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final AtomicInteger counter = new AtomicInteger();
    private final HttpServer http;

    public SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public List<JSONObject> received(String path) {
        return received.getOrDefault(path, List.of());
    }

    public void markPaid(String orderId) {
        paid.add(orderId);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = answer(exchange.getRequestURI().getPath(), new JSONObject(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private String answer(String path, JSONObject request) throws JSONException {
        received.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>()).add(request);
        JSONObject data = new JSONObject();
        String id = String.valueOf(counter.incrementAndGet());
        switch (path) {
            case "/login":
                data.put("userId", "u" + id).put("nick", "player" + id);
                break;
            case "/pay/config":
                data.put("channels", new JSONArray(channels));
                break;
            case "/order/create":
                String channel = request.getString("channel");
                data.put("orderId", id).put("orderNo", "NO" + id).put("channel", channel).put("orderInfo",
                        channel.equals("alipay")
                                ? "out_trade_no=NO" + id + "&total_amount=" + request.getInt("money") + "&subject=" + request.getString("goodsName")
                                : url() + "/h5pay?channel=" + channel + "&orderId=" + id);
                break;
            case "/order/query":
                data.put("paid", paid.contains(request.getString("orderId")));
                break;
            default:
                break;
        }
        return new JSONObject().put("code", 1000).put("msg", "ok").put("data", data).toString();
    }
}
