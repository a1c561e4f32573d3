/*
 * Handles one order-query answer on the main thread. A paid order ends the pay with 1000 through
 * finishPayResult; an unpaid one schedules another poll on the dialog.
 */
package internal.sdk.core.payment.handler;

import internal.sdk.core.common.tools.ThreadPools;
import internal.sdk.core.payment.api.channel.PayCallback;

import com.m3839.sdk.pay.ui.HykbPayDialogFragment;

/** Takes an order query: a paid order ends the pay with 1000, an unpaid one asks again in a second. */
public class FragmentPayCallback implements PayCallback {
    private final HykbPayDialogFragment fragment;

    public FragmentPayCallback(HykbPayDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final boolean paid, String status, String message) {
        ThreadPools.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Answers that arrive after the dialog is destroyed are dropped, which also stops
                // further polling from here.
                if (fragment.destroyed) {
                    return;
                }
                if (paid) {
                    HykbPayDialogFragment.finishPayResult(fragment, 1000, "支付成功");
                } else {
                    // There is no retry limit in this callback: each unpaid answer, including a
                    // 1009 failure, queues message 101 again one second later.
                    fragment.pollHandler.sendEmptyMessageDelayed(101, 1000);
                }
            }
        });
    }
}
