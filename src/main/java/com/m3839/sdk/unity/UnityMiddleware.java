/*
 * Bridges Unity code to the HYKB SDK through one headless Fragment attached to Unity's current
 * Activity. getInstance creates and attaches it on first use, and later calls reuse that shared
 * instance. Init, login, account switch, logout and pay post their work to the UI thread and
 * report back only through the given listeners. State queries, reporting and debug settings call
 * the SDK at once on the caller's thread.
 */
package com.m3839.sdk.unity;

import android.app.Fragment;
import android.os.Bundle;

import com.m3839.sdk.initialize.listener.HykbInitListener;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbLoginListener;
import com.m3839.sdk.pay.HykbPlatform;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityMiddleware extends Fragment {
    private static final String TAG = "UnityMiddleware";

    private static UnityMiddleware instance;

    public static UnityMiddleware getInstance() {
        if (instance == null) {
            instance = new UnityMiddleware();
            // The fragment is added with no view under tag TAG. commit only schedules the add, so
            // the fragment is attached on a later UI-thread pass, not before getInstance returns.
            UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(instance, TAG).commit();
        }

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this same object across Activity recreation such as rotation, so the static
        // instance stays the attached fragment.
        this.setRetainInstance(true);
    }

    /**
     * Posts task to the Activity's UI thread; if already on it, task runs at once. Posting callers
     * return without waiting, so their results arrive only through listeners.
     */
    public void runOnUiThread(Runnable task) {
        UnityPlayer.currentActivity.runOnUiThread(task);
    }

    public void initSdk(final String gameId, final int orientation, final HykbInitListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // gameId and orientation are passed to the SDK unchanged.
                HykbPlatform.initSdk(UnityPlayer.currentActivity, gameId, orientation, listener);
            }
        });
    }

    public boolean isInitOk() {
        return HykbPlatform.isInitOk();
    }

    public void login(final HykbLoginListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HykbPlatform.login(UnityPlayer.currentActivity, listener);
            }
        });
    }

    public void switchAccount(final HykbLoginListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HykbPlatform.switchAccount(UnityPlayer.currentActivity, listener);
            }
        });
    }

    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HykbPlatform.logout(UnityPlayer.currentActivity);
            }
        });
    }

    public HykbUser getUser() {
        return HykbPlatform.getUser();
    }

    public void pay(final String payInfoJson, final HykbPayListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing key or wrongly typed value throws before pay is reached.
                try {
                    // Expects an object such as
                    // {"goodsName":"Gem","cpOrderId":"A1","ext":"x","money":6,"server":1}, which
                    // yields money 6 and server 1. money and server must read as ints.
                    JSONObject object = new JSONObject(payInfoJson);
                    HykbPayInfo payInfo = new HykbPayInfo();
                    payInfo.goodsName = object.getString("goodsName");
                    payInfo.cpOrderId = object.getString("cpOrderId");
                    payInfo.ext = object.getString("ext");
                    payInfo.money = object.getInt("money");
                    payInfo.server = object.getInt("server");
                    HykbPlatform.pay(UnityPlayer.currentActivity, payInfo, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures come back as result code -1 with the exception message and a
                    // null third value, so a non-null listener still hears back when pay never
                    // starts.
                    if (listener != null) listener.onPayResult(-1, e.getMessage(), null);
                }
            }
        });
    }

    public void reportNotifyGoods(final String cpOrderId, final String money, final String goodsName) {
        // Unlike the flow methods, this runs on whatever thread calls it.
        HykbPlatform.reportNotifyGoods(cpOrderId, money, goodsName);
    }

    public void unityCallBackReport(final String cpOrderId) {
        HykbPlatform.unityCallBackReport(cpOrderId);
    }

    public void setDebug(final boolean isDebug) {
        HykbPlatform.setDebug(isDebug);
    }

    public String getVersion() {
        return HykbPlatform.getVersion();
    }
}
