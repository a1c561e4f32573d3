package internal.sdk.core.payment.api.channel;

/** How a PayChannel answers: status is the channel's own result code. */
public interface PayCallback {
    void onResult(boolean success, String status, String message);
}
