package internal.sdk.core.payment.bean;

/** An order the server created; payParams.orderInfo is what the channel pays with. */
public class PayOrder {
    public String orderId;
    public String orderNo;
    public String channel;
    public PayParams payParams = new PayParams();

    public static class PayParams {
        /** An order string for alipay, a page address for wechatH5 and qq. */
        public String orderInfo;
    }
}
