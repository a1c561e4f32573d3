/*
 * Carries a finished pay's code, message and info to PayManager.notifyResult.
 */
package internal.sdk.core.payment.bean;

import com.m3839.sdk.pay.bean.HykbPayInfo;

public class PayResult {
    public HykbPayInfo payInfo;
    public int resultCode;
    public String message;
    /**
     * buildResult leaves orderNo and orderId unset.
     */
    public String orderNo;
    public String orderId;
}
