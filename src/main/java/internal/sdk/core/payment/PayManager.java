package internal.sdk.core.payment;

import internal.sdk.core.payment.bean.PayResult;

import android.app.Activity;

import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;

import java.util.concurrent.atomic.AtomicBoolean;

/** The pay in progress: who asked for it and whether one is running. */
public class PayManager {
    public Activity activity;
    public HykbPayListener payListener;
    public final AtomicBoolean isPaying = new AtomicBoolean(false);

    public PayResult buildResult(int resultCode, String message, HykbPayInfo payInfo) {
        PayResult result = new PayResult();
        result.resultCode = resultCode;
        result.message = message;
        result.payInfo = payInfo;
        return result;
    }

    public void notifyResult(PayResult result) {
        if (payListener != null) {
            payListener.onPayResult(result.resultCode, result.message, result.payInfo);
        }
    }

    /** Ends the running pay, so the next pay is accepted; the listener stays. */
    public void reset() {
        isPaying.set(false);
    }

    public void onPayFinished(PayResult result) {
        reset();
        notifyResult(result);
    }

    public static class Holder {
        public static final PayManager instance = new PayManager();
    }
}
