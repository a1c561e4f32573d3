/*
 * Gives each test a new local server, a started Robolectric activity and an SDK whose static state
 * is reset and then initialised against that server. Main-thread work posted by the SDK runs as
 * the helpers drive the looper: waitFor polls a condition, and pause moves the looper clock on by
 * a second.
 */
package com.m3839.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.m3839.sdk.pay.HykbPlatform;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;
import internal.sdk.core.common.util.ResourceUtil;
import internal.sdk.core.payment.PayManager;
import internal.sdk.core.payment.api.request.PayConstants;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import sdkserver.SdkServer;

/** Starts the server stand-in and a fresh, initialised SDK on a started activity for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected ActivityController<Activity> controller;
    protected Activity activity;
    /** Every pay result, as "code message". */
    protected final List<String> results = new CopyOnWriteArrayList<>();
    protected final HykbPayListener listener = (code, message, payInfo) -> results.add(code + " " + message);

    @Before
    public void startSdk() throws Exception {
        server = new SdkServer();
        // The server listens on a free port, so the SDK's static base URL is pointed at it before
        // initSdk.
        PayConstants.baseUrl = server.url();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // The platform, PayManager and the last-click time are static and outlive a test. Each is
        // reset so that one test's login, paying flag or last tap doesn't reach the next.
        HykbPlatform.releaseSDK();
        PayManager.Holder.instance.reset();
        ResourceUtil.lastClickTime = 0;
        HykbPlatform.initSdk(activity, "game-1", 1, (code, message) -> { });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of a 10 ms sleep followed by a run of the main looper's due tasks,
        // about 5 seconds in all. The sleep lets the server and background threads progress, and
        // idle runs what they posted. The final assert fails the test on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits out the fast-click interval, as a person between two taps. */
    protected static void pause() {
        // idleFor advances the looper's clock by a second and runs the tasks that fall due,
        // without any real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected void login() throws InterruptedException {
        HykbPlatform.login(activity, (code, message, user) -> { });
        // Login counts as done once getUser is non-null; the login callback is ignored.
        waitFor(() -> HykbPlatform.getUser() != null);
    }

    protected void pay(HykbPayInfo payInfo) {
        // Pausing first keeps back-to-back pay calls in one test from being taken as fast clicks.
        pause();
        HykbPlatform.pay(activity, payInfo, listener);
    }

    /**
     * Only the name, order id and money vary; ext and server stay fixed.
     */
    protected static HykbPayInfo payInfo(String goodsName, String cpOrderId, int money) {
        HykbPayInfo payInfo = new HykbPayInfo();
        payInfo.goodsName = goodsName;
        payInfo.cpOrderId = cpOrderId;
        payInfo.money = money;
        payInfo.ext = "ext";
        payInfo.server = 1;
        return payInfo;
    }
}
