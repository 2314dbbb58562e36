/*
 * Holds one app's network traffic: a package name, a uid and one DataBucket of received and sent
 * byte and packet counts. It is carried between processes as a Parcelable. addDataBucket folds
 * later buckets into the held one by summing each counter, so several samples for an app become
 * one total.
 */
package com.sunmi.tmsmaster.aidl.networkmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class AppDataBucket implements Parcelable {
    private String packageName;
    private int uid;
    private DataBucket dataBucket;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public DataBucket getDataBucket() {
        return dataBucket;
    }

    public void setDataBucket(DataBucket dataBucket) {
        this.dataBucket = dataBucket;
    }

    /**
     * If nothing is held yet, the argument's reference itself is stored, so later merges change
     * that object. Otherwise a null argument is ignored. Example: held rx 100 bytes plus argument
     * rx 50 gives rx 150.
     */
    public void addDataBucket(DataBucket bucket) {
        if (this.dataBucket == null) {
            this.dataBucket = bucket;
        } else {
            if (bucket != null) {
                this.dataBucket.setRxBytes(this.dataBucket.getRxBytes() + bucket.getRxBytes());
                this.dataBucket.setRxPackets(this.dataBucket.getRxPackets() + bucket.getRxPackets());
                this.dataBucket.setTxBytes(this.dataBucket.getTxBytes() + bucket.getTxBytes());
                this.dataBucket.setTxPackets(this.dataBucket.getTxPackets() + bucket.getTxPackets());
            }
        }
    }

    @Override
    public String toString() {
        return "AppDataBucket{" +
                "packageName='" + packageName + '\'' +
                ", uid=" + uid +
                ", dataBucket=" + dataBucket +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match readFromParcel and the Parcel constructor. The nested DataBucket
     * is read back with its own class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeInt(this.uid);
        dest.writeParcelable(this.dataBucket, flags);
    }

    public void readFromParcel(Parcel source) {
        this.packageName = source.readString();
        this.uid = source.readInt();
        this.dataBucket = source.readParcelable(DataBucket.class.getClassLoader());
    }

    public AppDataBucket() {
    }

    protected AppDataBucket(Parcel in) {
        this.packageName = in.readString();
        this.uid = in.readInt();
        this.dataBucket = in.readParcelable(DataBucket.class.getClassLoader());
    }

    /**
     * Android calls this to rebuild instances, and arrays of them, when unparcelling.
     */
    public static final Parcelable.Creator<AppDataBucket> CREATOR = new Parcelable.Creator<AppDataBucket>() {
        @Override
        public AppDataBucket createFromParcel(Parcel source) {
            return new AppDataBucket(source);
        }

        @Override
        public AppDataBucket[] newArray(int size) {
            return new AppDataBucket[size];
        }
    };
}
