/*
 * STAND-IN, not the real thing: the device-info part of the device's management service, with
 * facts from this machine and Robolectric's Android. For the tests and the start only, never in the app.
 */
package com.sunmi.tmservice.stub;

import static com.sunmi.tmservice.stub.TmsServiceStandIn.safe;
import static com.sunmi.tmservice.stub.TmsServiceStandIn.sysBattery;

import android.bluetooth.BluetoothManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.sunmi.tmsmaster.aidl.deviceinfo.IDeviceInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.*;

class DeviceInfoStub extends IDeviceInfo.Stub {
    private final TmsServiceStandIn s;

    DeviceInfoStub(TmsServiceStandIn s) { this.s = s; }

    private TelephonyManager tm() { return s.context.getSystemService(TelephonyManager.class); }
    private SubscriptionManager subs() { return s.context.getSystemService(SubscriptionManager.class); }
    private SubscriptionInfo slot(int i) { return subs().getActiveSubscriptionInfoForSimSlotIndex(i); }

    @SuppressWarnings("deprecation")
    @Override public String getSerialNo() { return s.prop("ro.serialno", Build.SERIAL); }
    @Override public String getAndroidKernelVersion() { return System.getProperty("os.version"); }
    @Override public String getAndroidOSVersion() { return Build.VERSION.RELEASE; }
    @Override public String getFirmwareVersion() { return Build.ID; }
    @Override public String getHardwareVersion() { return Build.HARDWARE; }
    @Override public String getICCID() { return getICCIDBySlotIndex(0); }
    @Override public String getIMEI() { return safe(() -> tm().getImei()); }
    @Override public String getIMSI() { return safe(() -> tm().getSubscriberId()); }
    @Override public String getManufacture() { return Build.MANUFACTURER; }
    @Override public String getModel() { return Build.MODEL; }
    @Override public String getBrand() { return Build.BRAND; }
    @Override public String getROMVersion() { return Build.DISPLAY; }
    @Override public String getSDKVersion() { return String.valueOf(Build.VERSION.SDK_INT); }

    /** Share of the maximum heap in use, e.g. "37%". */
    @Override
    public String getMemoryOccupation() {
        Runtime r = Runtime.getRuntime();
        return (r.totalMemory() - r.freeMemory()) * 100 / r.maxMemory() + "%";
    }

    @Override public String getMAC() { return TmsServiceStandIn.mac(TmsServiceStandIn.primaryInterface()); }
    @Override public String getSPHS() { return Build.BOOTLOADER; }
    @Override public String getSV() { return Build.VERSION.SECURITY_PATCH; }
    @Override public String getSystemProperty(String key) { return s.prop(key, ""); }
    @Override public String getIMEIBySlotIndex(int i) { return safe(() -> tm().getImei(i)); }
    @Override public String getIMSIBySlotIndex(int i) { return safe(() -> tm().createForSubscriptionId(slot(i).getSubscriptionId()).getSubscriberId()); }
    @Override public String getICCIDBySlotIndex(int i) { return safe(() -> slot(i).getIccId()); }
    @Override public String getFullICCID(int subId) { return safe(() -> subs().getActiveSubscriptionInfo(subId).getIccId()); }
    @Override public String getBatteryModelName() { return safe(() -> sysBattery("model_name")); }
    @Override public String getBatterySerialNo() { return safe(() -> sysBattery("serial_number")); }
    @Override public String getBatteryPartNumber() { return safe(() -> sysBattery("manufacturer")); }

    /** The battery's manufacture date in sysfs; 0 when the machine does not tell. */
    @Override
    public long getBatteryManufactureDate() {
        try {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(sysBattery("manufacture_year")), Integer.parseInt(sysBattery("manufacture_month")) - 1,
                    Integer.parseInt(sysBattery("manufacture_day")));
            return c.getTimeInMillis();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** No machine tells when its battery was first used. */
    @Override public long getBatteryFirstUseTime() { return 0; }
    /** Design capacity in mAh (sysfs gives µAh). */
    @Override public int getBatteryMaxCapacity() { return TmsServiceStandIn.sysBatteryInt("charge_full_design", 0) / 1000; }

    /** The serial (or CID) of this machine's first block device that has one. */
    @Override
    public String getDevicesFlashID() {
        File[] blocks = new File("/sys/block").listFiles();
        for (File b : blocks == null ? new File[0] : blocks) {
            for (String f : new String[]{"device/cid", "device/serial", "serial"}) {
                String v = TmsServiceStandIn.read(new File(b, f));
                if (v != null && !v.isEmpty()) return v;
            }
        }
        return "";
    }

    @Override public String getSunmiOsVersion() { return Build.VERSION.INCREMENTAL; }

    /** The addresses of the up, non-loopback interfaces, comma-separated. */
    @Override
    public String getIpAddresses() {
        List<String> out = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress a : Collections.list(ni.getInetAddresses())) out.add(a.getHostAddress().replaceFirst("%.*", ""));
            }
        } catch (Exception ignored) {
        }
        return String.join(",", out);
    }

    @Override public String getDeviceBluetoothMacAddress() { return safe(() -> s.context.getSystemService(BluetoothManager.class).getAdapter().getAddress()); }
}
