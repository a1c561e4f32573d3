package internal.sdk.core.payment.api.request;

import java.util.Map;

/** Reports the game's Unity callback result to the server. */
public class UnityCallbackTask extends NotifyGoodsTask {
    public UnityCallbackTask(Map<String, ?> params) {
        super("/unity/callback", params);
    }
}
