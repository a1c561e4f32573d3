/*
 * Records init state. init stores the game id and activity where requests and SdkReleaser read
 * them, then sets the flag and answers the listener synchronously. isInitOk reads the flag;
 * callers share one instance through Holder.
 */
package internal.sdk.core.init;

import internal.sdk.core.app.SdkReleaser;
import internal.sdk.core.common.util.ResourceUtil;

import android.app.Activity;

import com.m3839.sdk.initialize.listener.HykbInitListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class SdkCore {
    /** Set by init, cleared by releaseSDK. */
    public final AtomicBoolean initOk = new AtomicBoolean(false);

    public void init(Activity activity, String gameId, int orientation, HykbInitListener listener) {
        // Every request reads ResourceUtil.gameId, so requests sent before init carry null.
        ResourceUtil.gameId = gameId;
        SdkReleaser.Holder.instance.currentActivity = activity;
        initOk.set(true);
        // The listener runs on the caller's thread before init returns, with no network call.
        listener.onInitResult(1000, "初始化成功");
    }

    public boolean isInitOk() {
        return initOk.get();
    }

    public static class Holder {
        public static final SdkCore instance = new SdkCore();
    }
}
