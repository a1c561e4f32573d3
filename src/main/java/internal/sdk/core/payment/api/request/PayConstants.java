/*
 * Performs every HTTP call of the SDK: each request POSTs a JSON body to baseUrl plus a path and
 * parses the JSON reply. Any failure becomes a synthetic 1009 reply, so callers only check the
 * code. reportPayResult sends a pay report from a pool thread without waiting.
 */
package internal.sdk.core.payment.api.request;

import internal.sdk.core.common.tools.ThreadPools;
import internal.sdk.core.common.util.ResourceUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class PayConstants {
    /** The server every request goes to; point it at the server before the first call. */
    public static String baseUrl = "http://localhost:8080";

    /** Posts params as JSON to baseUrl + path; the answer has code (1000: success), msg and data. */
    public static JSONObject request(String path, Map<String, ?> params) {
        try {
            // path is appended as is, so it must start with "/" when baseUrl has no trailing
            // slash.
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // The params map becomes one JSON object; nested maps or lists are converted by
                // JSONObject.
                out.write(new JSONObject(params).toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                // The "\A" delimiter makes Scanner return the whole body as one token. An empty
                // body makes next() throw, which falls through to the 1009 reply.
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            // Connection errors, HTTP error statuses (getInputStream throws for them) and
            // unparsable bodies all map to this single reply, which has no data field.
            HashMap<String, Object> error = new HashMap<>();
            error.put("code", 1009);
            error.put("msg", "网络异常，请检查网络");
            return new JSONObject(error);
        }
    }

    public static void reportPayResult(String orderId, String message) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", ResourceUtil.gameId);
        params.put("orderId", orderId);
        params.put("msg", message);
        // Reuses NotifyGoodsTask with the /pay/report path.
        ThreadPools.executor.execute(new NotifyGoodsTask("/pay/report", params));
    }
}
