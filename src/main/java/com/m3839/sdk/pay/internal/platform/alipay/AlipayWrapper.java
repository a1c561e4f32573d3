/*
 * Payment channel that runs the Alipay SDK's blocking payV2 call on a new thread. It builds the
 * PayTask from the given activity, or from SdkReleaser's current activity when none is given. It
 * picks the resultStatus, result and memo entries from the returned map, maps the status codes it
 * knows to a message, and passes the result to PayCallback.
 */
package com.m3839.sdk.pay.internal.platform.alipay;

import internal.sdk.core.app.SdkReleaser;
import internal.sdk.core.payment.bean.PayOrder;
import internal.sdk.core.payment.api.channel.PayCallback;
import internal.sdk.core.payment.api.channel.PayChannel;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayWrapper implements PayChannel {
    @Override
    public void doPay(Activity activity, PayOrder payOrder, PayCallback callback) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayTask alipay;
                // 构造PayTask 对象
                if (activity == null){
                    // Falls back to the activity tracked by SdkReleaser when the caller passed
                    // null.
                    alipay = new PayTask(SdkReleaser.Holder.instance.currentActivity);
                }else {
                    alipay = new PayTask(activity);
                }
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payOrder.payParams.orderInfo, true);

                Log.i("msp", result.toString());

                String resultStatus = null;
                String resultInfo = null;
                String memo = null;
                for (String key : result.keySet()) {
                    if (TextUtils.equals(key, "resultStatus")) {
                        resultStatus = result.get(key);
                    } else if (TextUtils.equals(key, "result")) {
                        resultInfo = result.get(key);
                    } else if (TextUtils.equals(key, "memo")) {
                        memo = result.get(key);
                    }
                }
                // 判断resultStatus 为9000则代表支付成功
                boolean success = TextUtils.equals(resultStatus, "9000");
                String message = "";
                // Status codes not listed below keep an empty message.
                switch (resultStatus){
                    case "9000":
                        message = "支付成功";
                        break;
                    case "8000":
                        message = "支付结果确认中";
                        break;
                    case "4000":
                        message = "系统异常";
                        break;
                    case "4001":
                        message = "数据格式不正确";
                        break;
                    case "6001":
                        message = "取消支付操作";
                        break;
                }
                // Runs on the payment thread, not the UI thread.
                callback.onResult(success, resultStatus,message);

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
