/*
 * A Parcelable description of a pay, passed into the pay dialog's arguments and handed back in
 * every pay result.
 */
package com.m3839.sdk.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** What the game sells: the goods, its price in yuan and the game's own order id. */
public class HykbPayInfo implements Parcelable {
    public String goodsName;
    public String cpOrderId;
    public String ext;
    public int money;
    public int server;

    public HykbPayInfo() {
    }

    /**
     * The fields are read in the same order writeToParcel writes them: three strings, then money
     * and server. Reordering either side shifts every later field.
     */
    protected HykbPayInfo(Parcel in) {
        goodsName = in.readString();
        cpOrderId = in.readString();
        ext = in.readString();
        money = in.readInt();
        server = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsName);
        dest.writeString(cpOrderId);
        dest.writeString(ext);
        dest.writeInt(money);
        dest.writeInt(server);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Bundle.getParcelable needs this CREATOR to rebuild the info that PayTaskListener stores
     * under key_pay_info.
     */
    public static final Creator<HykbPayInfo> CREATOR = new Creator<HykbPayInfo>() {
        @Override
        public HykbPayInfo createFromParcel(Parcel in) {
            return new HykbPayInfo(in);
        }

        @Override
        public HykbPayInfo[] newArray(int size) {
            return new HykbPayInfo[size];
        }
    };

    @Override
    public String toString() {
        // Null string fields print as null inside the quotes.
        return "HykbPayInfo{goodsName='" + goodsName + "', cpOrderId='" + cpOrderId + "', ext='" + ext
                + "', money=" + money + ", server=" + server + '}';
    }
}
