/*
 * STAND-IN, not the real thing: the system manager of the device's management service,
 * in memory. For the tests and the start only, never in the app.
 */
package com.sunmi.tmservice.stub;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.sun.management.OperatingSystemMXBean;
import com.sunmi.tmsmaster.aidl.networkmanager.IUnifiedCallback;
import com.sunmi.tmsmaster.aidl.systemmanager.AppBatteryUsageInfo;
import com.sunmi.tmsmaster.aidl.systemmanager.AppUsageState;
import com.sunmi.tmsmaster.aidl.systemmanager.BatteryUsageInfo;
import com.sunmi.tmsmaster.aidl.systemmanager.ISystemManager;
import com.sunmi.tmsmaster.aidl.systemmanager.listener.OnSystemUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps system settings such as reboot time, locale, ADB, launcher and passwords in volatile
 * fields and the shared properties map. Battery answers are derived from this machine and the
 * shared running-info stub.
 */
class SystemManagerStub extends ISystemManager.Stub {
    private final TmsServiceStandIn s;
    volatile int[] pciRebootTime = new int[0];
    volatile boolean gms = true, adb, commonAppLock;
    volatile String resetPassword, defaultLauncher, keyguard;
    volatile int usbTaxControlState;
    final Map<String, String> settingsPasswords = new ConcurrentHashMap<>();

    SystemManagerStub(TmsServiceStandIn s) { this.s = s; }

    /** Progress 0..100 in steps of 10 for a readable package file; a verify failure for a missing one. */
    @Override
    public void updateSystem(String path, OnSystemUpdateListener listener) throws RemoteException {
        File f = s.file(path);
        if (!f.isFile() || !f.canRead()) {
            listener.verifyPackageFail("package not found: " + path);
            return;
        }
        // No package is verified or installed. The listener gets just the eleven progress calls 0,
        // 10, ..., 100.
        for (int p = 0; p <= 100; p += 10) listener.progress(p);
    }

    @Override public void enableGoogleMobileServices(boolean enable) { gms = enable; }

    /** Kept when it is a time of day. */
    @Override
    public void settingPCIRebootTime(int hour, int minute, int second) {
        if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60 && second >= 0 && second < 60) pciRebootTime = new int[]{hour, minute, second};
    }

    @Override public int[] getPCIRebootTime() { return pciRebootTime.clone(); }
    @Override public void clearPCIRebootTime() { pciRebootTime = new int[0]; }
    @Override public boolean setSystemResetPassword(String password) { if (password == null) return false; resetPassword = password; return true; }
    @Override public boolean setDefaultLauncher(String pkg) { if (!s.knownPackage(pkg)) return false; defaultLauncher = pkg; return true; }
    @Override public boolean updateLocale(String language) { return updateLocaleWithCountry(language, ""); }

    /** Kept as persist.sys.locale, e.g. "en-US". */
    @Override
    public boolean updateLocaleWithCountry(String language, String country) {
        if (language == null || !language.matches("[a-zA-Z]{2,8}") || country == null || !country.matches("|[a-zA-Z]{2}|[0-9]{3}")) return false;
        s.properties.put("persist.sys.locale", language.toLowerCase() + (country.isEmpty() ? "" : "-" + country.toUpperCase()));
        return true;
    }

    @Override public boolean setAdbEnabled(boolean enabled) { adb = enabled; return true; }
    @Override public boolean isAdbEnabled() { return adb; }
    @Override public boolean setUsbTaxControlState(int state) { if (state < 0) return false; usbTaxControlState = state; return true; }
    @Override public int getUsbTaxControlState() { return usbTaxControlState; }

    /** Android's volume panel, for a valid stream type. */
    @Override
    public boolean showStreamVolumeDialog(int type) {
        if (type < AudioManager.STREAM_VOICE_CALL || type > AudioManager.STREAM_ACCESSIBILITY) return false;
        s.context.getSystemService(AudioManager.class).adjustStreamVolume(type, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    @Override public boolean isDebug() { return !"user".equals(Build.TYPE); }
    /** The file the logcat service wrote last, else a dump made now. */
    @Override public void getLogcatPath(IUnifiedCallback callback) throws RemoteException { callback.onCall(s.logcat.lastFileOrDump()); }
    @Override public void setSettingsNeedPassword(String pkg, String password) { settingsPasswords.put(pkg, password); }

    /** Android's usage statistics for the interval. */
    @Override
    public List<AppUsageState> queryAppUsageState(int intervalType, long beginTime, long endTime) {
        List<AppUsageState> out = new ArrayList<>();
        for (UsageStats u : s.context.getSystemService(UsageStatsManager.class).queryUsageStats(intervalType, beginTime, endTime)) {
            AppUsageState a = new AppUsageState();
            a.setPackageName(u.getPackageName());
            a.setBeginTimeStamp(u.getFirstTimeStamp());
            a.setEndTimeStamp(u.getLastTimeStamp());
            a.setLastTimeUsed(u.getLastTimeUsed());
            a.setTotalTimeInForeground(u.getTotalTimeInForeground());
            a.setLaunchCount(u.getAppLaunchCount());
            out.add(a);
        }
        return out;
    }

    @Override
    public List<String> getSystemPackageList() {
        List<String> out = new ArrayList<>();
        for (PackageInfo p : s.context.getPackageManager().getInstalledPackages(0)) {
            if (p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) out.add(p.packageName);
        }
        return out;
    }

    @Override public boolean enableCommonAppLock(boolean enable) { commonAppLock = enable; return true; }
    @Override public boolean enableAdbWithResult(boolean enable) { return setAdbEnabled(enable); }

    /** A grey PNG the size of the display. */
    @Override
    public ParcelFileDescriptor doScreenshot() {
        DisplayMetrics dm = new DisplayMetrics();
        s.context.getSystemService(WindowManager.class).getDefaultDisplay().getRealMetrics(dm);
        Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        // A solid dark grey fill the size of the display, not the screen's content.
        bmp.eraseColor(Color.DKGRAY);
        File f = new File(s.context.getCacheDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            return null;
        }
    }

    /** How long ago the battery was full: now when it is, else at least since turned on. */
    @Override
    public long calculateBatteryLastFullChargeTime() { return s.running.getBatteryLevelPercentage() >= 100 ? 0 : s.running.getTurnOnMills(); }

    @Override public double calculateBatteryUsagePercent() { return 100 - s.running.getBatteryLevelPercentage(); }

    /** This process, the one app of the machine, with its CPU time as usage time. */
    @Override
    public BatteryUsageInfo getBatteryUsageInfos() {
        // Usage comes from this JVM's process CPU time, not battery counters. For example, 2,000
        // ms of CPU over 10,000 ms of uptime on 4 processors gives 5 percent.
        long cpuMs = ((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getProcessCpuTime() / 1_000_000;
        long upMs = Math.max(1, ManagementFactory.getRuntimeMXBean().getUptime());
        AppBatteryUsageInfo app = usage("APP", s.context.getPackageName(),
                s.context.getApplicationInfo().loadLabel(s.context.getPackageManager()).toString(),
                cpuMs * 100.0 / (upMs * Runtime.getRuntime().availableProcessors()), cpuMs);
        app.setUid(Process.myUid());
        BatteryUsageInfo info = new BatteryUsageInfo();
        info.setAppBatteryUsageInfos(new ArrayList<>(Collections.singletonList(app)));
        return info;
    }

    /** The apps plus the screen, on since the device was turned on. */
    @Override
    public List<AppBatteryUsageInfo> getNoFilterBatteryUsageInfos() {
        List<AppBatteryUsageInfo> list = getBatteryUsageInfos().getAppBatteryUsageInfos();
        list.add(usage("SCREEN", null, null, 0, s.running.getTurnOnMills()));
        return list;
    }

    private static AppBatteryUsageInfo usage(String type, String pkg, String name, double percent, long ms) {
        AppBatteryUsageInfo u = new AppBatteryUsageInfo();
        u.setAppType(type);
        u.setPackageName(pkg);
        u.setAppName(name);
        u.setUsagePercent(percent);
        u.setUsageTimeMs(ms);
        return u;
    }

    /**
     * Just stores "Z" in a field; no keyguard password is cleared.
     */
    @Override public boolean clearKeyguardPwdAndResetZPattern() { keyguard = "Z"; return true; }
}
