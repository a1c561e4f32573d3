/*
 * Holds the signed-in user. login sends a request from a pool thread and then, on the main thread,
 * stores the user and answers the listener. logout and release both clear the user. Callers share
 * one instance through Holder.
 */
package internal.sdk.core.account;

import internal.sdk.core.common.tools.ThreadPools;
import internal.sdk.core.common.util.ResourceUtil;
import internal.sdk.core.payment.api.request.PayConstants;

import android.app.Activity;

import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbLoginListener;

import org.json.JSONObject;

import java.util.HashMap;

public class AccountManager {
    /**
     * The field is written on the main thread and may be read from other threads; volatile makes
     * each write visible to them.
     */
    public volatile HykbUser user;

    /** Signs in on the pool; the listener gets the server's code and message on the main thread. */
    public void login(Activity activity, final HykbLoginListener listener) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("gameId", ResourceUtil.gameId);
                // request never throws. Any failure comes back as code 1009 with no data, so it
                // takes the non-1000 path below.
                final JSONObject response = PayConstants.request("/login", params);
                final int code = response.optInt("code");
                ThreadPools.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Only a 1000 answer replaces the user. A failed login keeps whatever user
                        // was stored before, but the listener still gets null.
                        if (code == 1000) {
                            JSONObject data = response.optJSONObject("data");
                            user = new HykbUser(data.optString("userId"), data.optString("nick"));
                        }
                        listener.onLoginResult(code, response.optString("msg"), code == 1000 ? user : null);
                    }
                });
            }
        });
    }

    public void logout(Activity activity) {
        user = null;
    }

    public void release() {
        user = null;
    }

    public static class Holder {
        /**
         * A lazily created singleton shared by every caller.
         */
        public static final AccountManager instance = new AccountManager();
    }
}
