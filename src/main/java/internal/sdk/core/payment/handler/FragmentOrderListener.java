/*
 * Receives the created order from CreateOrderTask on a pool thread and, on the main thread, either
 * ends the pay with the server's code or starts paying. An alipay order is paid by AlipayWrapper,
 * whose answer goes to PayResultCallback. Any other channel opens orderInfo as a page and flags
 * the dialog for a pending return.
 */
package internal.sdk.core.payment.handler;

import internal.sdk.core.common.tools.ThreadPools;
import internal.sdk.core.payment.PayManager;
import internal.sdk.core.payment.bean.PayOrder;

import android.content.Intent;
import android.net.Uri;

import com.m3839.sdk.pay.internal.platform.alipay.AlipayWrapper;
import com.m3839.sdk.pay.ui.HykbPayDialogFragment;

/** Pays the created order: alipay through AlipayWrapper, wechatH5 and qq on its page, polled on return. */
public class FragmentOrderListener {
    private final HykbPayDialogFragment fragment;

    public FragmentOrderListener(HykbPayDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onResult(final int code, final String message, final PayOrder order) {
        ThreadPools.runOnMain(new Runnable() {
            @Override
            public void run() {
                // On a failed order the pay is ended before the dialog closes.
                // dismissAllowingStateLoss does not throw if the activity has already saved its
                // state.
                if (code != 1000) {
                    PayManager payManager = PayManager.Holder.instance;
                    payManager.onPayFinished(payManager.buildResult(code, message, fragment.payInfo));
                    fragment.dismissAllowingStateLoss();
                    return;
                }
                // The ids are stored on the dialog so that later queries and results can refer to
                // this order.
                fragment.orderId = order.orderId;
                fragment.orderNo = order.orderNo;
                if ("alipay".equals(order.channel)) {
                    fragment.payChannel = new AlipayWrapper();
                    fragment.payChannel.doPay(fragment.getActivity(), order, new PayResultCallback(fragment));
                } else {
                    // Any channel other than alipay is treated as a page address, so orderInfo
                    // must parse as a URI that some activity can view.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(order.payParams.orderInfo)));
                    HykbPayDialogFragment.setPendingReturn(fragment, true);
                }
            }
        });
    }
}
