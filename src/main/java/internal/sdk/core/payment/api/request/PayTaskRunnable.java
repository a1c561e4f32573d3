/*
 * Fetches the game's accepted channels from /pay/config on the thread that runs it. The result is
 * passed as a PayConfig to PayTaskListener, which switches to the main thread.
 */
package internal.sdk.core.payment.api.request;

import internal.sdk.core.common.util.ResourceUtil;
import internal.sdk.core.payment.PayTaskListener;
import internal.sdk.core.payment.bean.PayConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/** Fetches the game's pay config for PayTaskListener. */
public class PayTaskRunnable implements Runnable {
    private final PayTaskListener listener;

    public PayTaskRunnable(PayTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", ResourceUtil.gameId);
        JSONObject response = PayConstants.request("/pay/config", params);
        PayConfig config = new PayConfig();
        JSONObject data = response.optJSONObject("data");
        // A missing data object or channels array leaves the list empty while the code is still
        // passed on. A 1000 answer with no channels therefore still opens the dialog.
        JSONArray channels = data == null ? null : data.optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            // optString turns a non-string entry into its text and a JSON null into "null".
            config.channels.add(channels.optString(i));
        }
        listener.onResult(response.optInt("code"), response.optString("msg"), config);
    }
}
