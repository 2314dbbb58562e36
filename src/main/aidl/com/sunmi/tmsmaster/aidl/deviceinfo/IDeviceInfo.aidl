package com.sunmi.tmsmaster.aidl.deviceinfo;

interface IDeviceInfo {
    String getSerialNo();
    String getAndroidKernelVersion();
    String getAndroidOSVersion();
    String getFirmwareVersion();
    String getHardwareVersion();
    String getICCID();
    String getIMEI();
    String getIMSI();
    String getManufacture();
    String getModel();
    String getBrand();
    String getROMVersion();
    String getSDKVersion();
    String getMemoryOccupation();
    String getMAC();
    String getSPHS();
    String getSV();
    String getSystemProperty(String key);
    String getIMEIBySlotIndex(int slotIndex);
    String getIMSIBySlotIndex(int slotIndex);
    String getICCIDBySlotIndex(int slotIndex);
    String getFullICCID(int subId);
    String getBatteryModelName();
    String getBatterySerialNo();
    String getBatteryPartNumber();
    long getBatteryManufactureDate();
    long getBatteryFirstUseTime();
    int getBatteryMaxCapacity();
    String getDevicesFlashID();
    String getSunmiOsVersion();
    String getIpAddresses();
    String getDeviceBluetoothMacAddress();
}
