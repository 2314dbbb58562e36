/*
 * STAND-IN, not the real thing: the device manager of the device's management service,
 * in memory. For the tests and the start only, never in the app.
 */
package com.sunmi.tmservice.stub;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;

import com.sunmi.tmsmaster.aidl.devicemanager.IDeviceManager;
import com.sunmi.tmsmaster.aidl.devicemanager.listener.OnResetAppsListener;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

class DeviceManagerStub extends IDeviceManager.Stub {
    private final TmsServiceStandIn s;
    volatile int rebootNum, autoTimeType, brightness = -1, brightnessMode, subScreenBrightness = -1, screenTimeout = -1;
    volatile int smartChargeMin = -1, smartChargeMax = -1;
    volatile long bootElapsed, wakeAt = Long.MAX_VALUE;
    volatile boolean awake = true, bluetooth, gps, wifi = true, nfc, locationEnabled, airplaneMode, airplaneLocked;
    volatile boolean powerButtonEnabled = true, deviceEnabled = true, deviceLocked, smartCharge, printerService = true, cameraForbidden;
    volatile String bootAnimation, wallpaper, deviceOwner;
    final Map<String, String> customKeys = new ConcurrentHashMap<>();

    DeviceManagerStub(TmsServiceStandIn s) { this.s = s; }

    @Override public void shutdown() { awake = false; wakeAt = Long.MAX_VALUE; }
    @Override public void powerReboot() { rebootNum++; bootElapsed = SystemClock.elapsedRealtime(); awake = true; }
    /** Drops what was installed through the stand-in, then reboots. */
    @Override public void factoryReset() { s.software.installed.clear(); powerReboot(); }

    /** Kept as persist.sys.timezone; an unknown zone id is ignored. */
    @Override
    public void setTimeZone(String zone) {
        if (zone != null && TimeZone.getTimeZone(zone).getID().equals(zone)) s.properties.put("persist.sys.timezone", zone);
    }

    /** Sleeps now; a positive time wakes the device that many milliseconds later. */
    @Override
    public void toSleep(long time) {
        awake = false;
        wakeAt = time > 0 ? SystemClock.elapsedRealtime() + time : Long.MAX_VALUE;
    }

    @Override public void toWakeUp() { awake = true; }
    @Override public boolean isActive() { return awake || SystemClock.elapsedRealtime() >= wakeAt; }

    /** Resets each non-system app: those installed through the stand-in and the package manager's. */
    @Override
    public void resetApps(OnResetAppsListener listener) throws RemoteException {
        Set<String> apps = new LinkedHashSet<>(s.software.installed);
        for (PackageInfo p : s.context.getPackageManager().getInstalledPackages(0)) {
            boolean system = p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!system && !s.software.removed.contains(p.packageName)) apps.add(p.packageName);
        }
        if (apps.isEmpty()) listener.resetNoApps();
        int i = 0;
        for (String pkg : apps) {
            listener.resetAppSuccess(pkg, 0);
            listener.progress(++i * 100 / apps.size());
        }
    }

    @Override public void enableBluetooth(boolean enable) { bluetooth = enable; }
    @Override public void enableGPS(boolean enable) { gps = enable; locationEnabled = enable; }
    @Override public void enableWIFI(boolean enable) { wifi = enable; }
    @Override public void setBootAnimation(String path) { if (s.file(path).isFile()) bootAnimation = path; }

    /** Month 1..12. Moves the stand-in's clock; an impossible date is ignored. */
    @Override
    public void setSystemTime(int second, int minute, int hour, int day, int month, int year) {
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        try {
            s.clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override public void setAutoTimeType(int type) { autoTimeType = type; }
    @Override public void setCustomKeyFunction(String key, String type, String value) { customKeys.put(key, type + ":" + value); }

    @Override
    public boolean setSystemProperty(String key, String value) {
        if (key == null || key.isEmpty() || value == null) return false;
        s.properties.put(key, value);
        return true;
    }

    @Override public boolean setPowerButtonEnabled(boolean enabled) { powerButtonEnabled = enabled; return true; }
    @Override public boolean isPowerButtonEnabled() { return powerButtonEnabled; }
    @Override public void setWallpaper(String path) { if (s.file(path).isFile()) wallpaper = path; }
    /** Refused while airplane mode is locked. */
    @Override public boolean enableAirplaneMode(boolean enabled) { if (airplaneLocked) return false; airplaneMode = enabled; return true; }
    @Override public boolean setAirplaneModeLocked(boolean locked) { airplaneLocked = locked; return true; }

    @Override
    public boolean setScreenBrightness(int value) {
        if (value < getMinimumScreenBrightnessSetting() || value > getMaximumScreenBrightnessSetting()) return false;
        brightness = value;
        return true;
    }

    @Override public boolean setScreenTimeout(int timeout) { if (timeout <= 0) return false; screenTimeout = timeout; return true; }
    @Override public boolean enableLockDevice(boolean lock) { deviceLocked = lock; return true; }
    @Override public boolean switchDeviceEnable(boolean enabled) { deviceEnabled = enabled; return true; }
    @Override public boolean isDeviceEnabled() { return deviceEnabled; }
    @Override public boolean enableNFC(boolean enable) { nfc = enable; return true; }
    @Override public void setBrightnessMode(int mode) { brightnessMode = mode; }
    /** Android's power manager range. */
    @Override public int getMinimumScreenBrightnessSetting() { return s.context.getSystemService(PowerManager.class).getMinimumScreenBrightnessSetting(); }
    @Override public int getMaximumScreenBrightnessSetting() { return s.context.getSystemService(PowerManager.class).getMaximumScreenBrightnessSetting(); }
    @Override public void setSubScreenBrightness(int value) { subScreenBrightness = value; }

    /** Capacities in percent, 0 <= min < max <= 100. */
    @Override
    public boolean setSmartChargeLimit(int min, int max) {
        if (min < 0 || min >= max || max > 100) return false;
        smartChargeMin = min;
        smartChargeMax = max;
        return true;
    }

    @Override public boolean openSmartCharge(boolean open) { smartCharge = open; return true; }

    @Override
    public boolean setDeviceOwner(String pkg, String cls) {
        if (!s.knownPackage(pkg) || cls == null || cls.isEmpty()) return false;
        deviceOwner = pkg + "/" + cls;
        return true;
    }

    @Override public void setLocationEnabled(boolean enabled) { locationEnabled = enabled; }
    @Override public boolean enableDefaultPrinterService(boolean enable) { printerService = enable; return true; }
    @Override public boolean forbiddenCamera(boolean disable) { cameraForbidden = disable; return true; }
}
