/*
 * Receives the outcome of a pay; PayManager.notifyResult calls it with the code, message and pay
 * info.
 */
package com.m3839.sdk.pay.listener;

import com.m3839.sdk.pay.bean.HykbPayInfo;

public interface HykbPayListener {
    void onPayResult(int code, String message, HykbPayInfo payInfo);
}
