package com.sunmi.tmsmaster.aidl.softwaremanager;

import com.sunmi.tmsmaster.aidl.networkmanager.IUnifiedCallback;
import com.sunmi.tmsmaster.aidl.softwaremanager.OnInstallAppListener;
import com.sunmi.tmsmaster.aidl.softwaremanager.OnUninstallAppListener;

interface ISoftwareManager {
    void installApp(String path, OnInstallAppListener listener);
    void uninstallApp(String packageName, OnUninstallAppListener listener);
    void setAppWhiteList(String whiteList);
    String getAppWhiteList();
    boolean addLauncherShortcut(String packageName);
    boolean removeLauncherShortcut(String packageName);
    boolean setAppEnabled(String packageName, boolean enabled);
    boolean setBatteryOptimizationWhitelist(String data);
    boolean grantAppPermissions(String packageName, String permissions);
    List<String> getRequestPermissions(String packageName);
    void prohibitUninstall(String packageName, boolean prohibit);
    List<String> getProhibitUninstallList();
    void killApp(String packageName);
    void restartApp(String packageName);
    boolean allowAlertWindowPermission(String packageName);
    boolean initPasswordForUninstallAppLock(String password);
    boolean modifyPasswordForUninstallAppLock(String currentPassword, String newPassword);
    boolean clearApplicationUserData(String packageName);
    boolean enableHideNavigationBarPackageWhiteList(boolean enable);
    boolean getHideNavigationBarPackageWhiteListStatus();
    boolean addPkgToHideNavigationBarPkgWhiteList(String packageName);
    List<String> getHideNavigationBarPackageWhiteList();
    boolean clearHideNavigationBarPackageWhiteList();
    boolean setAutoStartApp(String packageName);
    boolean enableAutoStartApp(boolean enable);
    boolean isAutoStartAppEnabled();
    String getAutoStartApp();
    boolean clearAutoStartApp();
    void clearApplicationUserDataWithResult(String packageName, IUnifiedCallback callback);
    void deleteApplicationCacheFiles(String packageName, IUnifiedCallback callback);
    void revokeAppPermission(String packageName, String permissions);
    boolean setForbiddenUninstallPackageStatus(int type);
    boolean setNotificationsEnabledForPackage(String packageName, boolean enabled);
}
