/*
 * Receives the pay config fetched by PayTaskRunnable on a pool thread. On the main thread it
 * either ends the pay with the server's code or opens the pay dialog with the pay info and config.
 */
package internal.sdk.core.payment;

import internal.sdk.core.common.tools.ThreadPools;
import internal.sdk.core.payment.bean.PayConfig;

import android.app.Activity;
import android.os.Bundle;

import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;

/** Takes the pay config: shows the pay dialog with it, or ends the pay with the server's answer. */
public class PayTaskListener {
    private final PayManager payManager;
    private final HykbPayInfo payInfo;
    private final Activity activity;

    public PayTaskListener(PayManager payManager, HykbPayInfo payInfo, Activity activity) {
        this.payManager = payManager;
        this.payInfo = payInfo;
        this.activity = activity;
    }

    public void onResult(final int code, final String message, final PayConfig payConfig) {
        // The answer arrives on a pool thread; ending the pay and showing a fragment both happen
        // on the main thread.
        ThreadPools.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (code != 1000) {
                    // Any non-1000 code, including 1009 for a network failure, ends the pay.
                    // onPayFinished clears isPaying before the game's listener hears the code.
                    payManager.onPayFinished(payManager.buildResult(code, message, payInfo));
                    return;
                }
                Bundle arguments = new Bundle();
                // The dialog gets the pay info and config through its arguments under these two
                // keys.
                arguments.putParcelable("key_pay_info", payInfo);
                arguments.putParcelable("key_pay_config", payConfig);
                HykbPayDialogFragment fragment = new HykbPayDialogFragment();
                fragment.setArguments(arguments);
                // The tag is what HykbPayDialogFragment lookups by tag use to find the dialog.
                fragment.show(activity.getFragmentManager(), "HykbPayDialogFragment");
            }
        });
    }
}
