/*
 * A way to pay a created order that reports back through a PayCallback; FragmentOrderListener uses
 * one for alipay.
 */
package internal.sdk.core.payment.api.channel;

import internal.sdk.core.payment.bean.PayOrder;

import android.app.Activity;

public interface PayChannel {
    void doPay(Activity activity, PayOrder payOrder, PayCallback callback);
}
