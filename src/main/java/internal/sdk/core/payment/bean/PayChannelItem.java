package internal.sdk.core.payment.bean;

/** A row of the pay dialog: icon drawable name, shown name and channel code. */
public class PayChannelItem {
    public final String icon;
    public final String name;
    public final String code;
    public boolean selected;

    public PayChannelItem(String icon, String name, String code) {
        this.icon = icon;
        this.name = name;
        this.code = code;
    }
}
