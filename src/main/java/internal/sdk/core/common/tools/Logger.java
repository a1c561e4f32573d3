/*
 * Debug logging that writes to android Log only while isDebug is true, and isDebug starts false.
 */
package internal.sdk.core.common.tools;

import android.util.Log;

public class Logger {
    public static boolean isDebug = false;

    public static void debug(String tag, String message) {
        if (isDebug) {
            Log.d(tag, message);
        }
    }
}
