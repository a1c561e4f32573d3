/*
 * Static helpers plus two pieces of shared state: gameId, which every request sends, and
 * lastClickTime, which isFastClick uses. The other helpers cover network checks, toasts,
 * timestamps and looking up resource ids by name.
 */
package internal.sdk.core.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.Toast;

public class ResourceUtil {
    public static final long FAST_CLICK_INTERVAL = 500;

    public static String gameId;
    /**
     * Starts at 0, so the first isFastClick call after boot is not fast unless uptime is under 500
     * ms.
     */
    public static long lastClickTime;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** True when the last click was less than FAST_CLICK_INTERVAL ms ago. Every call counts as a click. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: a click at 1000 ms then one at 1300 ms gives 300 < 500, so the second is fast.
        // The time is stored even for a fast click, so taps every 400 ms stay fast indefinitely.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** Seconds since the epoch. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists in the app package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
