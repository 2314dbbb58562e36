/*
 * Carries one application's usage statistics for a time window: begin and end timestamps, last
 * use, foreground time, launch count and last event code. It moves between processes as a
 * Parcelable. Setters fill it, and writeToParcel, readFromParcel and the Parcel constructor all
 * handle the seven fields in one fixed order: the package name, four longs, then two ints. A field
 * that is added or moved must change in all three together, or every later value is read from the
 * wrong position.
 */
package com.sunmi.tmsmaster.aidl.systemmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUsageState implements Parcelable {
    // 包名
    private String packageName;
    // 时间段开始的时间戳
    private long beginTimeStamp;
    // 时间段结束的时间戳
    private long endTimeStamp;
    // 最后一次使用应用程序时的时间戳
    private long lastTimeUsed;
    // 该应用在UsageStats 时间范围内的总时间
    private long totalTimeInForeground;
    // 该应用在UsageStats 时间范围内的启动次数
    private int launchCount;
    // 上一次的Event
    private int lastEvent;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getBeginTimeStamp() {
        return beginTimeStamp;
    }

    public void setBeginTimeStamp(long beginTimeStamp) {
        this.beginTimeStamp = beginTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public long getLastTimeUsed() {
        return lastTimeUsed;
    }

    public void setLastTimeUsed(long lastTimeUsed) {
        this.lastTimeUsed = lastTimeUsed;
    }

    public long getTotalTimeInForeground() {
        return totalTimeInForeground;
    }

    public void setTotalTimeInForeground(long totalTimeInForeground) {
        this.totalTimeInForeground = totalTimeInForeground;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public int getLastEvent() {
        return lastEvent;
    }

    public void setLastEvent(int lastEvent) {
        this.lastEvent = lastEvent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the exact order both readers expect. Longs and ints differ in width, so
     * any mismatch shifts every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeLong(this.beginTimeStamp);
        dest.writeLong(this.endTimeStamp);
        dest.writeLong(this.lastTimeUsed);
        dest.writeLong(this.totalTimeInForeground);
        dest.writeInt(this.launchCount);
        dest.writeInt(this.lastEvent);
    }

    /**
     * Overwrites every field of an existing instance from source, reading in the order that
     * writeToParcel used.
     */
    public void readFromParcel(Parcel source) {
        this.packageName = source.readString();
        this.beginTimeStamp = source.readLong();
        this.endTimeStamp = source.readLong();
        this.lastTimeUsed = source.readLong();
        this.totalTimeInForeground = source.readLong();
        this.launchCount = source.readInt();
        this.lastEvent = source.readInt();
    }

    public AppUsageState() {
    }

    /**
     * CREATOR uses this constructor to build a new instance from a parcel. It reads the same
     * sequence as readFromParcel.
     */
    protected AppUsageState(Parcel in) {
        this.packageName = in.readString();
        this.beginTimeStamp = in.readLong();
        this.endTimeStamp = in.readLong();
        this.lastTimeUsed = in.readLong();
        this.totalTimeInForeground = in.readLong();
        this.launchCount = in.readInt();
        this.lastEvent = in.readInt();
    }

    /**
     * Android uses this to recreate instances, and arrays of them, when reading parcels sent
     * across processes.
     */
    public static final Creator<AppUsageState> CREATOR = new Creator<AppUsageState>() {
        @Override
        public AppUsageState createFromParcel(Parcel source) {
            return new AppUsageState(source);
        }

        @Override
        public AppUsageState[] newArray(int size) {
            return new AppUsageState[size];
        }
    };

    /**
     * Lists all seven fields for logging. The timestamps and durations are printed as raw long
     * values, without formatting.
     */
    @Override
    public String toString() {
        return "AppUsageState{" +
                "packageName='" + packageName + '\'' +
                ", beginTimeStamp=" + beginTimeStamp +
                ", endTimeStamp=" + endTimeStamp +
                ", lastTimeUsed=" + lastTimeUsed +
                ", totalTimeInForeground=" + totalTimeInForeground +
                ", launchCount=" + launchCount +
                ", lastEvent=" + lastEvent +
                '}';
    }
}
