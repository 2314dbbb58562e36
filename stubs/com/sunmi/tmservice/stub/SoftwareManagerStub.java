/*
 * STAND-IN, not the real thing: the software manager of the device's management service,
 * in memory. For the tests and the start only, never in the app.
 */
package com.sunmi.tmservice.stub;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.sunmi.tmsmaster.aidl.networkmanager.IUnifiedCallback;
import com.sunmi.tmsmaster.aidl.softwaremanager.ISoftwareManager;
import com.sunmi.tmsmaster.aidl.softwaremanager.OnInstallAppListener;
import com.sunmi.tmsmaster.aidl.softwaremanager.OnUninstallAppListener;

import java.io.File;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class SoftwareManagerStub extends ISoftwareManager.Stub {
    /** Android's install and delete result codes. */
    static final int INSTALL_FAILED_INVALID_URI = -3, DELETE_FAILED_INTERNAL_ERROR = -1, DELETE_FAILED_OWNER_BLOCKED = -4;
    private final TmsServiceStandIn s;
    final Set<String> installed = ConcurrentHashMap.newKeySet(), removed = ConcurrentHashMap.newKeySet();
    private final Set<String> shortcuts = ConcurrentHashMap.newKeySet();
    private final List<String> prohibitUninstall = new CopyOnWriteArrayList<>(), hideNavBarWhiteList = new CopyOnWriteArrayList<>();
    private final Map<String, Set<String>> granted = new ConcurrentHashMap<>();
    final Map<String, Boolean> appEnabled = new ConcurrentHashMap<>(), notifications = new ConcurrentHashMap<>();
    volatile String appWhiteList = "", batteryWhiteList = "", uninstallLockPassword, autoStartApp;
    volatile boolean hideNavBarWhiteListEnabled, autoStartEnabled;
    volatile int forbiddenUninstallStatus;

    SoftwareManagerStub(TmsServiceStandIn s) { this.s = s; }

    /** An existing file installs (package name from the archive, else the file name); a missing one fails. */
    @Override
    public void installApp(String path, OnInstallAppListener listener) throws RemoteException {
        File f = s.file(path);
        if (!f.isFile()) {
            listener.onInstallError(INSTALL_FAILED_INVALID_URI);
            return;
        }
        PackageInfo pi = null;
        try {
            pi = s.context.getPackageManager().getPackageArchiveInfo(f.getPath(), 0);
        } catch (RuntimeException ignored) {
        }
        String pkg = pi != null ? pi.packageName : f.getName().replaceFirst("\\.apk$", "");
        // No package is installed. The name is only added to the in-memory set, so the package
        // manager still does not list it.
        installed.add(pkg);
        removed.remove(pkg);
        listener.onInstallSuccess(pkg);
        listener.onInstallFinished();
    }

    /** Fails for an unknown package or one prohibited from uninstalling. */
    @Override
    public void uninstallApp(String pkg, OnUninstallAppListener listener) throws RemoteException {
        if (prohibitUninstall.contains(pkg)) {
            listener.onUnInstallFail(pkg, DELETE_FAILED_OWNER_BLOCKED);
        } else if (!s.knownPackage(pkg)) {
            listener.onUnInstallFail(pkg, DELETE_FAILED_INTERNAL_ERROR);
        } else {
            // Nothing is removed from the package manager. The removed set makes knownPackage
            // report the package as gone even though getPackageInfo still finds it.
            installed.remove(pkg);
            removed.add(pkg);
            listener.onUnInstallSuccess(pkg);
        }
        listener.onUnInstallFinished();
    }

    @Override public void setAppWhiteList(String whiteList) { appWhiteList = whiteList; }
    @Override public String getAppWhiteList() { return appWhiteList; }
    @Override public boolean addLauncherShortcut(String pkg) { return s.knownPackage(pkg) && shortcuts.add(pkg); }
    @Override public boolean removeLauncherShortcut(String pkg) { return shortcuts.remove(pkg); }
    @Override public boolean setAppEnabled(String pkg, boolean enabled) { if (!s.knownPackage(pkg)) return false; appEnabled.put(pkg, enabled); return true; }
    @Override public boolean setBatteryOptimizationWhitelist(String data) { if (data == null) return false; batteryWhiteList = data; return true; }

    /** Permissions are given comma-separated. */
    @Override
    public boolean grantAppPermissions(String pkg, String permissions) {
        List<String> p = split(permissions);
        if (!s.knownPackage(pkg) || p.isEmpty()) return false;
        granted.computeIfAbsent(pkg, k -> ConcurrentHashMap.newKeySet()).addAll(p);
        return true;
    }

    @Override
    public void revokeAppPermission(String pkg, String permissions) {
        Set<String> g = granted.get(pkg);
        if (g != null) g.removeAll(split(permissions));
    }

    /** What the package's manifest requests, plus what was granted through the stand-in. */
    @Override
    public List<String> getRequestPermissions(String pkg) {
        Set<String> all = new LinkedHashSet<>();
        try {
            String[] requested = s.context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) all.addAll(Arrays.asList(requested));
        } catch (Exception ignored) {
        }
        all.addAll(granted.getOrDefault(pkg, Collections.emptySet()));
        return new ArrayList<>(all);
    }

    @Override
    public void prohibitUninstall(String pkg, boolean prohibit) {
        if (!prohibit) prohibitUninstall.remove(pkg);
        else if (!prohibitUninstall.contains(pkg)) prohibitUninstall.add(pkg);
    }

    @Override public List<String> getProhibitUninstallList() { return new ArrayList<>(prohibitUninstall); }
    /**
     * Only logs; no process is stopped or restarted.
     */
    @Override public void killApp(String pkg) { android.util.Log.i("TmsStandIn", "killApp " + pkg); }
    @Override public void restartApp(String pkg) { android.util.Log.i("TmsStandIn", "restartApp " + pkg); }
    @Override public boolean allowAlertWindowPermission(String pkg) { return grantAppPermissions(pkg, Manifest.permission.SYSTEM_ALERT_WINDOW); }

    /** Sets the uninstall lock password once; changes then go through modify. */
    @Override
    public boolean initPasswordForUninstallAppLock(String password) {
        if (uninstallLockPassword != null || password == null || password.isEmpty()) return false;
        uninstallLockPassword = password;
        return true;
    }

    @Override
    public boolean modifyPasswordForUninstallAppLock(String current, String password) {
        if (uninstallLockPassword == null || !uninstallLockPassword.equals(current) || password == null || password.isEmpty()) return false;
        uninstallLockPassword = password;
        return true;
    }

    /** Clearing data also drops the permissions granted at run time. */
    @Override public boolean clearApplicationUserData(String pkg) { if (!s.knownPackage(pkg)) return false; granted.remove(pkg); return true; }

    @Override
    public void clearApplicationUserDataWithResult(String pkg, IUnifiedCallback callback) throws RemoteException {
        callback.onCall(TmsServiceStandIn.result(clearApplicationUserData(pkg), "unknown package " + pkg));
    }

    @Override
    public void deleteApplicationCacheFiles(String pkg, IUnifiedCallback callback) throws RemoteException {
        callback.onCall(TmsServiceStandIn.result(s.knownPackage(pkg), "unknown package " + pkg));
    }

    @Override public boolean enableHideNavigationBarPackageWhiteList(boolean enable) { hideNavBarWhiteListEnabled = enable; return true; }
    @Override public boolean getHideNavigationBarPackageWhiteListStatus() { return hideNavBarWhiteListEnabled; }

    @Override
    public boolean addPkgToHideNavigationBarPkgWhiteList(String pkg) {
        if (pkg == null || pkg.isEmpty()) return false;
        if (!hideNavBarWhiteList.contains(pkg)) hideNavBarWhiteList.add(pkg);
        return true;
    }

    @Override public List<String> getHideNavigationBarPackageWhiteList() { return new ArrayList<>(hideNavBarWhiteList); }

    @Override public boolean clearHideNavigationBarPackageWhiteList() { hideNavBarWhiteList.clear(); return true; }

    @Override public boolean setAutoStartApp(String pkg) { if (!s.knownPackage(pkg)) return false; autoStartApp = pkg; return true; }
    @Override public boolean enableAutoStartApp(boolean enable) { autoStartEnabled = enable; return true; }
    @Override public boolean isAutoStartAppEnabled() { return autoStartEnabled; }
    @Override public String getAutoStartApp() { return autoStartApp; }
    @Override public boolean clearAutoStartApp() { autoStartApp = null; return true; }
    /** 0 allows uninstalling, 1 forbids it. */
    @Override public boolean setForbiddenUninstallPackageStatus(int type) { if (type != 0 && type != 1) return false; forbiddenUninstallStatus = type; return true; }
    @Override public boolean setNotificationsEnabledForPackage(String pkg, boolean enabled) { if (!s.knownPackage(pkg)) return false; notifications.put(pkg, enabled); return true; }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) for (String p : list.split("[,;\\s]+")) if (!p.isEmpty()) out.add(p);
        return out;
    }
}
