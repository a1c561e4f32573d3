/*
 * Drives the SDK through UnityMiddleware the way a Unity game would, under Robolectric, against
 * the local SdkServer. The test runs init, login, two pays, the goods and Unity callback reports,
 * an account switch and a logout, and prints each answer. SDK results come back by posting to the
 * main looper, so after each asynchronous call waitFor has to run that looper until the expected
 * state appears. server.received, keyed by request path, shows which reports reached the server.
 */
package com.m3839.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.m3839.sdk.pay.listener.HykbPayListener;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;
import com.m3839.sdk.unity.UnityMiddleware;
import com.unity3d.player.UnityPlayer;
import internal.sdk.core.payment.api.request.PayConstants;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sdkserver.SdkServer;

/** Plays Unity's part against the server stand-in, under Robolectric: mvn -q test -Dtest=UnityExample */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer();
        // PayConstants.request builds every URL from baseUrl at call time, so this has to be set
        // before the first SDK call.
        PayConstants.baseUrl = server.url();
        // dialog() finds the pay fragment through this activity's fragment manager.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityMiddleware unity = UnityMiddleware.getInstance();
        unity.setDebug(true);
        unity.initSdk("example-game", 1, (code, message) -> System.out.println("initSdk: " + code + " " + message));
        unity.login((code, message, user) -> System.out.println("login: " + code + " " + message));
        // The login answer is posted to the main looper, so the user only appears once waitFor
        // runs that looper.
        waitFor(() -> unity.getUser() != null);
        String nick = unity.getUser().getNick();
        System.out.println("isInitOk: " + unity.isInitOk() + ", getUser: " + nick);

        HykbPayListener listener = (code, message, payInfo) -> System.out.println("pay: " + code + " " + message);
        unity.pay("{\"goodsName\":\"\",\"cpOrderId\":\"cp-1\",\"ext\":\"\",\"money\":6,\"server\":1}", listener);
        // The condition is always true, so waitFor runs exactly one round: one 50 ms sleep and one
        // second of looper time, enough for the first pay's answer to be delivered.
        waitFor(() -> true);
        unity.pay("{\"goodsName\":\"Gems\",\"cpOrderId\":\"cp-2\",\"ext\":\"x\",\"money\":6,\"server\":1}", listener);
        // Both the fragment and its adapter are needed before the channel rows can be read.
        waitFor(() -> dialog() != null && dialog().adapter != null);
        for (int i = 0; i < dialog().adapter.getCount(); i++) {
            System.out.println("pay dialog channel: " + dialog().adapter.getItem(i).name);
        }

        unity.reportNotifyGoods("cp-2", "6", "Gems");
        unity.unityCallBackReport("cp-2");
        // Both reports go out on pool threads with no callback, so the only sign they arrived is
        // the server's record of each path.
        waitFor(() -> server.received.containsKey("/goods/notify") && server.received.containsKey("/unity/callback"));
        System.out.println("server got: " + server.received.get("/goods/notify") + server.received.get("/unity/callback"));

        unity.switchAccount((code, message, user) -> System.out.println("switchAccount: " + code + " " + user.getNick()));
        // The switch is complete when the nick differs from the one captured after the first
        // login.
        waitFor(() -> !nick.equals(unity.getUser().getNick()));
        unity.logout();
        System.out.println("after logout, getUser: " + unity.getUser());
        System.out.println("getVersion: " + unity.getVersion());
        server.stop();
    }

    private static HykbPayDialogFragment dialog() {
        // The tag must match the one PayTaskListener passes to show().
        return (HykbPayDialogFragment) UnityPlayer.currentActivity.getFragmentManager().findFragmentByTag("HykbPayDialogFragment");
    }

    /** Lets the main thread run, a second at a time, until the condition holds (five seconds at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The i == 0 clause forces one round even when the condition already holds, so queued
        // main-thread work still runs. There are at most 100 rounds, each a 50 ms real sleep plus
        // one second of looper time, which bounds the wait at about 5 s of real time.
        for (int i = 0; i == 0 || i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
