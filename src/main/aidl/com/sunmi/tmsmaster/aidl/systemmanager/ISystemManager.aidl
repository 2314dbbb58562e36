package com.sunmi.tmsmaster.aidl.systemmanager;

import android.os.ParcelFileDescriptor;
import com.sunmi.tmsmaster.aidl.networkmanager.IUnifiedCallback;
import com.sunmi.tmsmaster.aidl.systemmanager.AppBatteryUsageInfo;
import com.sunmi.tmsmaster.aidl.systemmanager.AppUsageState;
import com.sunmi.tmsmaster.aidl.systemmanager.BatteryUsageInfo;
import com.sunmi.tmsmaster.aidl.systemmanager.listener.OnSystemUpdateListener;

interface ISystemManager {
    void updateSystem(String path, OnSystemUpdateListener listener);
    void enableGoogleMobileServices(boolean enable);
    void settingPCIRebootTime(int hour, int minute, int second);
    int[] getPCIRebootTime();
    void clearPCIRebootTime();
    boolean setSystemResetPassword(String password);
    boolean setDefaultLauncher(String packageName);
    boolean updateLocale(String language);
    boolean updateLocaleWithCountry(String language, String country);
    boolean setAdbEnabled(boolean enabled);
    boolean isAdbEnabled();
    boolean setUsbTaxControlState(int state);
    int getUsbTaxControlState();
    boolean showStreamVolumeDialog(int streamType);
    boolean isDebug();
    void getLogcatPath(IUnifiedCallback callback);
    void setSettingsNeedPassword(String packageName, String password);
    List<AppUsageState> queryAppUsageState(int intervalType, long beginTime, long endTime);
    List<String> getSystemPackageList();
    boolean enableCommonAppLock(boolean enable);
    boolean enableAdbWithResult(boolean enable);
    ParcelFileDescriptor doScreenshot();
    long calculateBatteryLastFullChargeTime();
    double calculateBatteryUsagePercent();
    BatteryUsageInfo getBatteryUsageInfos();
    List<AppBatteryUsageInfo> getNoFilterBatteryUsageInfos();
    boolean clearKeyguardPwdAndResetZPattern();
}
