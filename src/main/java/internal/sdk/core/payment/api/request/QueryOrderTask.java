/*
 * Queries /order/query for one order and reports paid or unpaid to a PayCallback, which
 * FragmentPayCallback uses for polling.
 */
package internal.sdk.core.payment.api.request;

import internal.sdk.core.common.util.ResourceUtil;
import internal.sdk.core.payment.api.channel.PayCallback;

import org.json.JSONObject;

import java.util.HashMap;

/** Asks the server whether orderId is paid; a failed query counts as unpaid. */
public class QueryOrderTask implements Runnable {
    private final HashMap<String, Object> params = new HashMap<>();
    private final PayCallback callback;

    public QueryOrderTask(String orderId, PayCallback callback) {
        params.put("gameId", ResourceUtil.gameId);
        params.put("orderId", orderId);
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject response = PayConstants.request("/order/query", params);
        JSONObject data = response.optJSONObject("data");
        // The order counts as paid only when data exists and its paid field is true. A missing
        // field or a 1009 failure reads as unpaid.
        boolean paid = data != null && data.optBoolean("paid");
        // The server code is passed as text, for example "1009" after a network failure.
        callback.onResult(paid, String.valueOf(response.optInt("code")), response.optString("msg"));
    }
}
