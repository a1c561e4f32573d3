/*
 * Drives pay requests through HykbPlatform against the local test server and checks the codes and
 * messages that the listener records in results. openDialog logs in, starts a 6-yuan pay and waits
 * until the pay dialog fragment is resumed. payWith then picks a channel row and taps pay, with a
 * pause between the two taps. Static state such as the PayManager paying flag and the status
 * PayTask returns outlives a test, so a test that changes the status restores it in finally.
 */
package com.m3839.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import com.alipay.sdk.app.PayTask;
import com.m3839.sdk.pay.HykbPlatform;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;
import com.m3839.sdk.unity.UnityMiddleware;
import com.unity3d.player.UnityPlayer;
import internal.sdk.core.payment.PayManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {

    /**
     * Finds the dialog by its tag, giving null before it is added and after it is removed; the
     * close test waits on that null.
     */
    private HykbPayDialogFragment dialog() {
        return (HykbPayDialogFragment) activity.getFragmentManager().findFragmentByTag("HykbPayDialogFragment");
    }

    /** Logs in, pays 6 yuan and waits for the dialog. */
    private HykbPayDialogFragment openDialog() throws Exception {
        login();
        pay(payInfo("Gems", "cp-1", 6));
        // Waits for resumed as well as found, since a fragment can be in the manager before its
        // views and adapter are ready.
        waitFor(() -> dialog() != null && dialog().isResumed());
        return dialog();
    }

    private View row(HykbPayDialogFragment dialog, int position) {
        // Builds a fresh row view with nothing to reuse; clicking it still moves the adapter's
        // selection, as the channel test checks with row 2.
        return dialog.adapter.getView(position, null, dialog.channelListView);
    }

    /** Taps the channel's row, then the pay button. */
    private void payWith(HykbPayDialogFragment dialog, int position) {
        row(dialog, position).performClick();
        // Spaces the two taps past the fast-click interval, so the pay tap is not taken as a fast
        // click.
        pause();
        dialog.payButton.performClick();
    }

    @Test
    public void checksAnswerTheirCodes() {
        // Each of the first six calls breaks one input rule: empty name, 17-character name, money
        // 0, money 50001, empty order id and 129-character order id. They answer -4 through -9 in
        // that order, with no login yet, so the input checks run before the login check.
        pay(payInfo("", "cp-1", 6));
        pay(payInfo("12345678901234567", "cp-1", 6));
        pay(payInfo("Gems", "cp-1", 0));
        pay(payInfo("Gems", "cp-1", 50001));
        pay(payInfo("Gems", "", 6));
        pay(payInfo("Gems", new String(new char[129]).replace('\0', '1'), 6));
        // Valid input without a login answers -3.
        pay(payInfo("Gems", "cp-1", 6));
        // With no active network, the same valid pay answers 1009 rather than -3, so the network
        // check comes before the login check.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pay(payInfo("Gems", "cp-1", 6));
        // Only the code before the first space is compared, so the messages are ignored.
        assertEquals(List.of("-4", "-5", "-6", "-7", "-8", "-9", "-3", "1009"),
                results.stream().map(result -> result.split(" ")[0]).toList());
    }

    @Test
    public void goodInputShowsTheConfiguredChannels() throws Exception {
        // Puts unionpay second in the server's list; the expected rows leave it out and keep the
        // server's order for the rest.
        server.channels.add(1, "unionpay");
        HykbPayDialogFragment dialog = openDialog();
        assertEquals("Gems ¥ 6", dialog.goodsNameView.getText() + " " + dialog.moneyView.getText());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < dialog.adapter.getCount(); i++) {
            rows.add(dialog.adapter.getItem(i).code + " " + dialog.adapter.getItem(i).selected);
        }
        // The first row starts selected.
        assertEquals(List.of("alipay true", "wechatH5 false", "qq false"), rows);
        // Clicking row 2 moves the single selection there and clears it from row 0.
        row(dialog, 2).performClick();
        assertEquals("qq", dialog.adapter.selectedItem.code);
        assertFalse(dialog.adapter.getItem(0).selected);
    }

    @Test
    public void alipayEndsWithItsStatusOrPaid() throws Exception {
        // By default PayTask answers 6001, and the listener receives that status with its message.
        payWith(openDialog(), 0);
        waitFor(() -> results.size() == 1);
        assertEquals("6001 取消支付操作", results.get(0));
        // The status is static, so finally restores 6001 even when a wait fails, and later tests
        // don't see 9000.
        try {
            PayTask.setResultStatus("9000");
            pay(payInfo("Gems", "cp-2", 6));
            waitFor(() -> dialog() != null && dialog().isResumed());
            payWith(dialog(), 0);
            waitFor(() -> results.size() == 2 && server.received("/pay/report").size() == 2);
        } finally {
            PayTask.setResultStatus("6001");
        }
        assertEquals("1000 支付成功", results.get(1));
        // Each pay sends a report: the failed one carries the failure message, and the paid one
        // carries ok.
        assertEquals("取消支付操作", server.received("/pay/report").get(0).getString("msg"));
        assertEquals("ok", server.received("/pay/report").get(1).getString("msg"));
        // After the paid Alipay order, the paying flag is cleared.
        assertFalse(PayManager.Holder.instance.isPaying.get());
    }

    @Test
    public void wechatOpensThePageAndPollsOnReturn() throws Exception {
        HykbPayDialogFragment dialog = openDialog();
        // Row 1 is wechatH5; with no com.tencent.mm package installed, the tap shows this toast
        // instead of opening the page.
        payWith(dialog, 1);
        assertEquals("您尚未安装微信，请先安装或选择其他支付方式", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing the package lets the same dialog go on to open the pay page.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        pause();
        dialog.payButton.performClick();
        waitFor(() -> dialog.pendingReturn);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page URL is the orderInfo the server builds for a channel other than Alipay,
        // carrying the channel and the dialog's orderId.
        assertTrue(page.getDataString().contains("channel=wechatH5&orderId=" + dialog.orderId));

        // Pausing and resuming the activity acts as the return from the page; polling then starts,
        // and message 101 on pollHandler is the next query waiting to run.
        controller.pause().resume();
        pause();
        waitFor(() -> dialog.pollHandler.hasMessages(101));
        server.markPaid(dialog.orderId);
        pause();
        waitFor(() -> results.size() == 1);
        assertEquals("1000 支付成功", results.get(0));
        // Exactly two queries are expected: one before markPaid that found the order unpaid, and
        // one that found it paid.
        assertEquals(2, server.received("/order/query").size());
    }

    @Test
    public void closeAnswers3001AndTheNextPayIsAccepted() throws Exception {
        // Closing answers 3001 at once, with no wait needed.
        openDialog().closeButton.performClick();
        assertEquals(List.of("3001 支付弹窗关闭"), results);
        waitFor(() -> dialog() == null);
        // A second pay opens a new dialog, so the close left the SDK ready for the next pay.
        pay(payInfo("Gems", "cp-2", 6));
        waitFor(() -> dialog() != null);
    }

    @Test
    public void failedConfigEndsThePay() throws Exception {
        login();
        // Stopping the server after login makes the pay config request fail, so the pay ends with
        // 1009, the flag cleared and no dialog shown.
        server.stop();
        pay(payInfo("Gems", "cp-1", 6));
        waitFor(() -> results.size() == 1);
        assertEquals("1009 网络异常，请检查网络", results.get(0));
        assertFalse(PayManager.Holder.instance.isPaying.get());
        assertNull(dialog());
    }

    @Test
    public void unityMiddlewareAddsItselfAndReachesPay() {
        // The middleware is expected in this activity's fragment manager under the tag
        // UnityMiddleware, so currentActivity is set before getInstance.
        UnityPlayer.currentActivity = activity;
        UnityMiddleware middleware = UnityMiddleware.getInstance();
        // Lets the fragment transaction commit before the lookup.
        pause();
        assertEquals(middleware, activity.getFragmentManager().findFragmentByTag("UnityMiddleware"));
        pause();
        // The JSON has an empty goodsName, so the pay answers -4 at once, with no login needed.
        middleware.pay("{\"goodsName\":\"\",\"cpOrderId\":\"cp-1\",\"ext\":\"\",\"money\":6,\"server\":1}", listener);
        assertEquals(List.of("-4 商品名称不能为空"), results);
    }
}
