package com.sunmi.tmsmaster.aidl.devicerunninginfo;

import com.sunmi.tmsmaster.aidl.devicerunninginfo.listener.GPSLocationListener;
import com.sunmi.tmsmaster.aidl.devicerunninginfo.listener.NetworkLocationListener;

interface IDeviceRunningInfo {
    int getDeviceStatus();
    Map getDeviceUsingData();
    int getBatteryCapacity();
    String getCpuUsage();
    Map getGPSLocation();
    Map getConnectionInfo();
    boolean isCharging();
    void getGPSLocationWithTimeout(GPSLocationListener listener, long timeout);
    void getNetworkLocation(NetworkLocationListener listener);
    int getBatteryLevelPercentage();
    int getBatteryHealth();
    int getBatteryCurrentCapacity();
    int getBatteryCurrentElectricity();
    int getBatteryChargeCycles();
    long getRamTotalSize();
    long getRamUsedSize();
    long getRomTotalSize();
    long getRomUsedSize();
    String getCpuName();
    long getTurnOnMills();
    String getCpuTemperature();
    String getCpuSleepInfo();
    String getDeviceUnits();
    String getForegroundPackage();
}
