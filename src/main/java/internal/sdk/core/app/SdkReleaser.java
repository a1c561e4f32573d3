/*
 * Holds the activity that SdkCore.init stores; release drops it.
 */
package internal.sdk.core.app;

import android.app.Activity;

public class SdkReleaser {
    public Activity currentActivity;

    public void release() {
        currentActivity = null;
    }

    public static class Holder {
        public static final SdkReleaser instance = new SdkReleaser();
    }
}
