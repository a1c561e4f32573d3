package internal.sdk.core.payment.handler;

import internal.sdk.core.common.tools.ThreadPools;
import internal.sdk.core.payment.api.channel.PayCallback;

import com.m3839.sdk.pay.ui.HykbPayDialogFragment;

/** Ends the pay with a channel's answer: 1000 on success, else the channel's status as the code. */
public class PayResultCallback implements PayCallback {
    private final HykbPayDialogFragment fragment;

    public PayResultCallback(HykbPayDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final boolean success, final String status, final String message) {
        ThreadPools.runOnMain(new Runnable() {
            @Override
            public void run() {
                HykbPayDialogFragment.finishPayResult(fragment, success ? 1000 : Integer.parseInt(status), message);
            }
        });
    }
}
