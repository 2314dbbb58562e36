/*
 * Carries the fields of one app's battery entry as a Parcelable: a uid, three nullable strings
 * naming the app, two doubles and a long. The value goes out through writeToParcel, which lays the
 * fields out by type in a fixed order. It comes back through CREATOR's Parcel constructor or
 * through readFromParcel, and both read that same order. BatteryUsageInfo carries a list of these
 * and rebuilds each entry with this class's CREATOR.
 */
package com.sunmi.tmsmaster.aidl.systemmanager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class AppBatteryUsageInfo implements Parcelable {
    private int uid;
    private String appType;
    private String packageName;
    private String appName;
    /**
     * usagePercent and totalPowerMah are doubles and usageTimeMs is a long; all of them are 0 when
     * never set.
     */
    private double usagePercent;
    private double totalPowerMah;
    private long usageTimeMs;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Null when never set or when the sender wrote null, since Parcel.readString returns null for
     * a null string.
     */
    @Nullable
    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    @Nullable
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Nullable
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public double getUsagePercent() {
        return usagePercent;
    }

    public void setUsagePercent(double usagePercent) {
        this.usagePercent = usagePercent;
    }

    public double getTotalPowerMah() {
        return totalPowerMah;
    }

    public void setTotalPowerMah(double totalPowerMah) {
        this.totalPowerMah = totalPowerMah;
    }

    public long getUsageTimeMs() {
        return usageTimeMs;
    }

    public void setUsageTimeMs(long usageTimeMs) {
        this.usageTimeMs = usageTimeMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, three strings, two doubles, long. Reading any field with a different
        // type or at a different position misaligns every field after it, because the Parcel
        // stores only raw values.
        dest.writeInt(this.uid);
        dest.writeString(this.appType);
        dest.writeString(this.packageName);
        dest.writeString(this.appName);
        dest.writeDouble(this.usagePercent);
        dest.writeDouble(this.totalPowerMah);
        dest.writeLong(this.usageTimeMs);
    }

    /**
     * Refills this object in place in writeToParcel's order, the form AIDL-generated code expects
     * for out and inout parameters.
     */
    public void readFromParcel(Parcel source) {
        this.uid = source.readInt();
        this.appType = source.readString();
        this.packageName = source.readString();
        this.appName = source.readString();
        this.usagePercent = source.readDouble();
        this.totalPowerMah = source.readDouble();
        this.usageTimeMs = source.readLong();
    }

    public AppBatteryUsageInfo() {
    }

    protected AppBatteryUsageInfo(Parcel in) {
        this.uid = in.readInt();
        this.appType = in.readString();
        this.packageName = in.readString();
        this.appName = in.readString();
        this.usagePercent = in.readDouble();
        this.totalPowerMah = in.readDouble();
        this.usageTimeMs = in.readLong();
    }

    /**
     * BatteryUsageInfo also passes this to createTypedArrayList to rebuild each list element.
     */
    public static final Parcelable.Creator<AppBatteryUsageInfo> CREATOR = new Parcelable.Creator<AppBatteryUsageInfo>() {
        @Override
        public AppBatteryUsageInfo createFromParcel(Parcel source) {
            return new AppBatteryUsageInfo(source);
        }

        @Override
        public AppBatteryUsageInfo[] newArray(int size) {
            return new AppBatteryUsageInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AppBatteryUsageInfo{" +
                "uid=" + uid +
                ", appType='" + appType + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", usagePercent=" + usagePercent +
                ", totalPowerMah=" + totalPowerMah +
                ", usageTimeMs=" + usageTimeMs +
                '}';
    }
}
