package internal.sdk.core.common.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Network work runs on executor; its results come back through runOnMain. */
public class ThreadPools {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
