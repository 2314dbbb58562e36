/*
 * Holds four long counters, rxBytes, rxPackets, txBytes and txPackets, as a Parcelable for a
 * Binder call. writeToParcel writes them in that order. Both the Parcel constructor used by
 * CREATOR and readFromParcel read them back in the same order.
 */
package com.sunmi.tmsmaster.aidl.networkmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class DataBucket implements Parcelable {
    /**
     * The counters start at 0 and have no null state, so an unset bucket reads back as zeros.
     */
    private long rxBytes;
    private long rxPackets;
    private long txBytes;
    private long txPackets;

    public long getRxBytes() {
        return rxBytes;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public long getRxPackets() {
        return rxPackets;
    }

    public void setRxPackets(long rxPackets) {
        this.rxPackets = rxPackets;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    public long getTxPackets() {
        return txPackets;
    }

    public void setTxPackets(long txPackets) {
        this.txPackets = txPackets;
    }

    @Override
    public String toString() {
        return "DataBucket{" +
                "rxBytes=" + rxBytes +
                ", rxPackets=" + rxPackets +
                ", txBytes=" + txBytes +
                ", txPackets=" + txPackets +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A fixed order of four longs, 32 bytes in all; readFromParcel and the Parcel constructor
        // must match it field for field.
        dest.writeLong(this.rxBytes);
        dest.writeLong(this.rxPackets);
        dest.writeLong(this.txBytes);
        dest.writeLong(this.txPackets);
    }

    /**
     * Refills this object in place, the form AIDL-generated code expects for out and inout
     * parameters.
     */
    public void readFromParcel(Parcel source) {
        this.rxBytes = source.readLong();
        this.rxPackets = source.readLong();
        this.txBytes = source.readLong();
        this.txPackets = source.readLong();
    }

    public DataBucket() {
    }

    protected DataBucket(Parcel in) {
        this.rxBytes = in.readLong();
        this.rxPackets = in.readLong();
        this.txBytes = in.readLong();
        this.txPackets = in.readLong();
    }

    public static final Parcelable.Creator<DataBucket> CREATOR = new Parcelable.Creator<DataBucket>() {
        @Override
        public DataBucket createFromParcel(Parcel source) {
            return new DataBucket(source);
        }

        @Override
        public DataBucket[] newArray(int size) {
            return new DataBucket[size];
        }
    };
}
