/*
 * Sends the dialog's chosen channel and the pay fields to /order/create. The answer is parsed into
 * a PayOrder, and the code, message and order are passed to FragmentOrderListener.onResult, which
 * switches to the main thread. All parameters are fixed when the task is built.
 */
package internal.sdk.core.payment.api.request;

import internal.sdk.core.common.util.ResourceUtil;
import internal.sdk.core.payment.bean.PayOrder;
import internal.sdk.core.payment.handler.FragmentOrderListener;

import org.json.JSONObject;

import java.util.HashMap;

/** Creates the order for the chosen channel and hands it to the FragmentOrderListener. */
public class CreateOrderTask implements Runnable {
    private final HashMap<String, Object> params = new HashMap<>();
    private final FragmentOrderListener listener;

    public CreateOrderTask(String cpOrderId, int money, String nick, int server, String goodsName, String channel,
                           String ext, FragmentOrderListener listener) {
        // gameId is read here, when the task is built, not when it runs.
        params.put("gameId", ResourceUtil.gameId);
        params.put("cpOrderId", cpOrderId);
        params.put("money", money);
        params.put("nick", nick);
        params.put("server", server);
        params.put("goodsName", goodsName);
        params.put("channel", channel);
        params.put("ext", ext);
        this.listener = listener;
    }

    @Override
    public void run() {
        JSONObject response = PayConstants.request("/order/create", params);
        PayOrder order = new PayOrder();
        JSONObject data = response.optJSONObject("data");
        // On failure there is no data, so the order keeps null fields. The listener then sees a
        // non-1000 code and does not read them.
        if (data != null) {
            order.orderId = data.optString("orderId");
            order.orderNo = data.optString("orderNo");
            order.channel = data.optString("channel");
            // orderInfo goes into the nested payParams, which the listener reads either to pay
            // through alipay or to open as a page.
            order.payParams.orderInfo = data.optString("orderInfo");
        }
        listener.onResult(response.optInt("code"), response.optString("msg"), order);
    }
}
