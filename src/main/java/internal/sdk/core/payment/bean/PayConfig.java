/*
 * A Parcelable list of channel codes that travels in the pay dialog's arguments under
 * key_pay_config.
 */
package internal.sdk.core.payment.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The channel codes the game accepts, in the order the dialog lists them. */
public class PayConfig implements Parcelable {
    public ArrayList<String> channels = new ArrayList<>();

    public PayConfig() {
    }

    protected PayConfig(Parcel in) {
        // createStringArrayList reads back the list writeStringList writes, keeping its order.
        channels = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(channels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Bundle.getParcelable needs this CREATOR to rebuild the config.
     */
    public static final Creator<PayConfig> CREATOR = new Creator<PayConfig>() {
        @Override
        public PayConfig createFromParcel(Parcel in) {
            return new PayConfig(in);
        }

        @Override
        public PayConfig[] newArray(int size) {
            return new PayConfig[size];
        }
    };
}
