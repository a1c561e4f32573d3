package internal.sdk.core.payment.api.request;

import java.util.Map;

/** Posts a report map to the server; nothing waits for the answer. */
public class NotifyGoodsTask implements Runnable {
    private final String path;
    private final Map<String, ?> params;

    public NotifyGoodsTask(Map<String, ?> params) {
        this("/goods/notify", params);
    }

    NotifyGoodsTask(String path, Map<String, ?> params) {
        this.path = path;
        this.params = params;
    }

    @Override
    public void run() {
        PayConstants.request(path, params);
    }
}
