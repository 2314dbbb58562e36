package com.sunmi.tmsmaster.aidl.devicemanager;

import com.sunmi.tmsmaster.aidl.devicemanager.listener.OnResetAppsListener;

interface IDeviceManager {
    void shutdown();
    void powerReboot();
    void factoryReset();
    void setTimeZone(String timeZone);
    void toSleep(long time);
    void toWakeUp();
    boolean isActive();
    void resetApps(OnResetAppsListener listener);
    void enableBluetooth(boolean enable);
    void enableGPS(boolean enable);
    void enableWIFI(boolean enable);
    void setBootAnimation(String path);
    void setSystemTime(int second, int minute, int hour, int day, int month, int year);
    void setAutoTimeType(int type);
    void setCustomKeyFunction(String key, String type, String value);
    boolean setSystemProperty(String key, String value);
    boolean setPowerButtonEnabled(boolean enabled);
    boolean isPowerButtonEnabled();
    void setWallpaper(String path);
    boolean enableAirplaneMode(boolean enabled);
    boolean setAirplaneModeLocked(boolean locked);
    boolean setScreenBrightness(int brightness);
    boolean setScreenTimeout(int timeout);
    boolean enableLockDevice(boolean lock);
    boolean switchDeviceEnable(boolean enabled);
    boolean isDeviceEnabled();
    boolean enableNFC(boolean enable);
    void setBrightnessMode(int mode);
    int getMinimumScreenBrightnessSetting();
    int getMaximumScreenBrightnessSetting();
    void setSubScreenBrightness(int brightness);
    boolean setSmartChargeLimit(int minFactoryCapacity, int maxFactoryCapacity);
    boolean openSmartCharge(boolean open);
    boolean setDeviceOwner(String packageName, String className);
    void setLocationEnabled(boolean enabled);
    boolean enableDefaultPrinterService(boolean enable);
    boolean forbiddenCamera(boolean disable);
}
