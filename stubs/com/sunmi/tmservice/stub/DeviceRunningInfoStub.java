/*
 * STAND-IN, not the real thing: the running-info part of the device's management service, from
 * this machine (CPU, memory, disk, network, battery if any) and the stand-in's state. For the tests
 * and the start only, never in the app.
 */
package com.sunmi.tmservice.stub;

import static com.sunmi.tmservice.stub.TmsServiceStandIn.read;

import android.app.ActivityManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.RemoteException;
import android.os.SystemClock;

import com.sun.management.OperatingSystemMXBean;
import com.sunmi.tmsmaster.aidl.devicerunninginfo.IDeviceRunningInfo;
import com.sunmi.tmsmaster.aidl.devicerunninginfo.listener.GPSLocationListener;
import com.sunmi.tmsmaster.aidl.devicerunninginfo.listener.NetworkLocationListener;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.*;

class DeviceRunningInfoStub extends IDeviceRunningInfo.Stub {
    private final TmsServiceStandIn s;

    DeviceRunningInfoStub(TmsServiceStandIn s) { this.s = s; }

    /** Bits: 1 awake, 2 charging, 4 enabled, 8 locked. */
    @Override
    public int getDeviceStatus() {
        DeviceManagerStub d = s.device;
        return (d.isActive() ? 1 : 0) | (isCharging() ? 2 : 0) | (d.deviceEnabled ? 4 : 0) | (d.deviceLocked ? 8 : 0);
    }

    @Override
    public Map getDeviceUsingData() {
        Map<String, Object> m = new HashMap<>();
        m.put("printCutNum", s.iot.printCutNum);
        m.put("rebootNum", s.device.rebootNum);
        return m;
    }

    @Override public int getBatteryCapacity() { return getBatteryLevelPercentage(); }

    /** This machine's recent CPU load, e.g. "12.5%". */
    @Override
    public String getCpuUsage() {
        OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        double load = os.getCpuLoad();
        if (load <= 0) load = Math.min(1, os.getSystemLoadAverage() / os.getAvailableProcessors());
        return String.format(Locale.US, "%.1f%%", Math.max(0, load) * 100);
    }

    /** The provider's last known fix, all zeros when it has none, under the keys the app reads. */
    private Map<String, Object> location(String provider) {
        Location l = null;
        try {
            l = s.context.getSystemService(LocationManager.class).getLastKnownLocation(provider);
        } catch (RuntimeException ignored) {
        }
        if (l == null) l = new Location(provider);
        Map<String, Object> m = new HashMap<>();
        m.put("latitude", l.getLatitude());
        m.put("longitude", l.getLongitude());
        m.put("altitude", l.getAltitude());
        m.put("bearing", l.getBearing());
        m.put("speed", l.getSpeed());
        m.put("time", l.getTime());
        return m;
    }

    @Override public Map getGPSLocation() { return location(LocationManager.GPS_PROVIDER); }

    @Override
    public void getGPSLocationWithTimeout(GPSLocationListener listener, long timeout) throws RemoteException {
        listener.onGPSLocationChanged(location(LocationManager.GPS_PROVIDER));
    }

    @Override
    public void getNetworkLocation(NetworkLocationListener listener) throws RemoteException {
        listener.onLocationChanged(location(LocationManager.NETWORK_PROVIDER));
    }

    /** This machine's primary interface, its default route (/proc/net/route) and DNS (/etc/resolv.conf). */
    @Override
    public Map getConnectionInfo() {
        Map<String, Object> m = new HashMap<>();
        NetworkInterface ni = TmsServiceStandIn.primaryInterface();
        if (ni == null) {
            m.put("type", "type_none");
            return m;
        }
        String name = ni.getName();
        boolean wifi = name.startsWith("wl");
        m.put("type", wifi ? "type_wifi" : name.matches("(rmnet|ccmni|wwan|ppp).*") ? "type_mobile" : "type_eth");
        InterfaceAddress ip = TmsServiceStandIn.ipv4(ni);
        m.put("ipaddr", ip.getAddress().getHostAddress());
        m.put("netmask", dotted(ip.getNetworkPrefixLength() == 0 ? 0 : 0xffffffffL << (32 - ip.getNetworkPrefixLength())));
        m.put("mac", TmsServiceStandIn.mac(ni));
        m.put("gateway", "");
        for (String line : String.valueOf(read(new File("/proc/net/route"))).split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length > 2 && f[0].equals(name) && f[1].equals("00000000")) m.put("gateway", dotted(Long.reverseBytes(Long.parseLong(f[2], 16)) >>> 32));
        }
        List<String> dns = new ArrayList<>();
        for (String line : String.valueOf(read(new File("/etc/resolv.conf"))).split("\n")) {
            if (line.startsWith("nameserver")) dns.add(line.substring(10).trim());
        }
        m.put("dns1", dns.size() > 0 ? dns.get(0) : "");
        m.put("dns2", dns.size() > 1 ? dns.get(1) : "");
        m.put("ssid", wifi ? s.network.connectedSsid() : "");
        return m;
    }

    private static String dotted(long a) { return (a >> 24 & 255) + "." + (a >> 16 & 255) + "." + (a >> 8 & 255) + "." + (a & 255); }

    /** Plugged in; a machine without a battery runs on mains. */
    @Override
    public boolean isCharging() {
        Intent b = s.batteryIntent();
        return b != null ? b.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 : !"Discharging".equals(TmsServiceStandIn.sysBattery("status"));
    }

    @Override
    public int getBatteryLevelPercentage() {
        int scale = s.battery(BatteryManager.EXTRA_SCALE, null, 100);
        return s.battery(BatteryManager.EXTRA_LEVEL, "capacity", 100) * 100 / (scale > 0 ? scale : 100);
    }

    @Override public int getBatteryHealth() { return s.battery(BatteryManager.EXTRA_HEALTH, null, BatteryManager.BATTERY_HEALTH_GOOD); }

    /** mAh held now: sysfs charge_now (µAh), else the level's share of the design capacity. */
    @Override
    public int getBatteryCurrentCapacity() {
        int now = TmsServiceStandIn.sysBatteryInt("charge_now", -1);
        return now >= 0 ? now / 1000 : s.info.getBatteryMaxCapacity() * getBatteryLevelPercentage() / 100;
    }

    /** mA flowing now (sysfs gives µA). */
    @Override public int getBatteryCurrentElectricity() { return TmsServiceStandIn.sysBatteryInt("current_now", 0) / 1000; }
    @Override public int getBatteryChargeCycles() { return TmsServiceStandIn.sysBatteryInt("cycle_count", 0); }
    /** The process's memory stands for the device's RAM, the app's file system for its ROM. */
    @Override public long getRamTotalSize() { return Runtime.getRuntime().maxMemory(); }
    @Override public long getRamUsedSize() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
    @Override public long getRomTotalSize() { return s.context.getFilesDir().getTotalSpace(); }
    @Override public long getRomUsedSize() { return getRomTotalSize() - s.context.getFilesDir().getFreeSpace(); }

    @Override
    public String getCpuName() {
        for (String line : String.valueOf(read(new File("/proc/cpuinfo"))).split("\n")) {
            if (line.startsWith("model name") || line.startsWith("Hardware")) return line.split(":", 2)[1].trim();
        }
        return System.getProperty("os.arch");
    }

    /** Milliseconds since the device was last turned on. */
    @Override public long getTurnOnMills() { return SystemClock.elapsedRealtime() - s.device.bootElapsed; }

    /** Degrees Celsius of the first thermal zone, or "unknown". */
    @Override
    public String getCpuTemperature() {
        try {
            return String.format(Locale.US, "%.1f", Integer.parseInt(read(new File("/sys/class/thermal/thermal_zone0/temp"))) / 1000.0);
        } catch (RuntimeException e) {
            return "unknown";
        }
    }

    /** Up time and CPU idle time, from /proc/uptime. */
    @Override
    public String getCpuSleepInfo() {
        String[] f = String.valueOf(read(new File("/proc/uptime"))).split("\\s+");
        return f.length < 2 ? "" : "uptime=" + f[0] + "s, idle=" + f[1] + "s";
    }

    @Override
    public String getDeviceUnits() {
        return "cpu:" + Runtime.getRuntime().availableProcessors() + ",ram:" + getRamTotalSize() + ",rom:" + getRomTotalSize();
    }

    /** The process in the foreground. */
    @Override
    public String getForegroundPackage() {
        for (ActivityManager.RunningAppProcessInfo p : s.context.getSystemService(ActivityManager.class).getRunningAppProcesses()) {
            if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return p.processName;
        }
        return "";
    }
}
