/*
 * Wraps a list of AppBatteryUsageInfo entries as a Parcelable so the whole list crosses a Binder
 * call as one value; each entry is flattened by its own writeToParcel and rebuilt by its CREATOR.
 */
package com.sunmi.tmsmaster.aidl.systemmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BatteryUsageInfo implements Parcelable {
    private List<AppBatteryUsageInfo> appBatteryUsageInfos;

    public List<AppBatteryUsageInfo> getAppBatteryUsageInfos() {
        return appBatteryUsageInfos;
    }

    public void setAppBatteryUsageInfos(List<AppBatteryUsageInfo> appBatteryUsageInfos) {
        this.appBatteryUsageInfos = appBatteryUsageInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length of -1 for a null list, and createTypedArrayList turns
        // that back into null, so a null list stays null rather than becoming empty.
        dest.writeTypedList(this.appBatteryUsageInfos);
    }

    public void readFromParcel(Parcel source) {
        this.appBatteryUsageInfos = source.createTypedArrayList(AppBatteryUsageInfo.CREATOR);
    }

    public BatteryUsageInfo() {
    }

    protected BatteryUsageInfo(Parcel in) {
        this.appBatteryUsageInfos = in.createTypedArrayList(AppBatteryUsageInfo.CREATOR);
    }

    public static final Parcelable.Creator<BatteryUsageInfo> CREATOR = new Parcelable.Creator<BatteryUsageInfo>() {
        @Override
        public BatteryUsageInfo createFromParcel(Parcel source) {
            return new BatteryUsageInfo(source);
        }

        @Override
        public BatteryUsageInfo[] newArray(int size) {
            return new BatteryUsageInfo[size];
        }
    };

    @Override
    public String toString() {
        // List.toString prints each entry through its own toString.
        return "BatteryUsageInfo{" +
                "appBatteryUsageInfos=" + appBatteryUsageInfos +
                '}';
    }
}
