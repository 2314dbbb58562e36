/*
 * STAND-IN, not the real thing: a plain in-memory imitation of the device's management service
 * (package com.sunmi.tmservice, a host program not rebuilt here). For the tests and the start only.
 */
package com.sunmi.tmservice.stub;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.sunmi.tmsmaster.aidl.IDeviceService;
import com.sunmi.tmsmaster.aidl.certificatemanager.ICertificateManager;
import com.sunmi.tmsmaster.aidl.deviceinfo.IDeviceInfo;
import com.sunmi.tmsmaster.aidl.devicemanager.IDeviceManager;
import com.sunmi.tmsmaster.aidl.devicerunninginfo.IDeviceRunningInfo;
import com.sunmi.tmsmaster.aidl.host.IHostManager;
import com.sunmi.tmsmaster.aidl.iot.IIotInfo;
import com.sunmi.tmsmaster.aidl.kioskmanager.IKioskManager;
import com.sunmi.tmsmaster.aidl.networkmanager.INetworkManager;
import com.sunmi.tmsmaster.aidl.pm.IPackageCTPA;
import com.sunmi.tmsmaster.aidl.pm.IServicePreference;
import com.sunmi.tmsmaster.aidl.softwaremanager.ISoftwareManager;
import com.sunmi.tmsmaster.aidl.systemmanager.ISystemManager;
import com.sunmi.tmsmaster.aidl.systemuimanager.ISystemUIManager;
import com.sunmi.tmsmaster.aidl.telephonemanager.ITelephoneManager;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/** The root binder, the managers it hands out and what they share; {@link #install} wires it in. */
public class TmsServiceStandIn extends IDeviceService.Stub {
    public static final String PACKAGE = "com.sunmi.tmservice";
    public static final String ACTION = "com.sunmi.tms_service";
    public static final String ACTION_LOGCAT = "com.sunmi.tms_service.logcat_service";
    private static TmsServiceStandIn current;

    final Application context;
    /** System properties written through the stand-in (setSystemProperty, time zone, locale). */
    final Map<String, String> properties = new ConcurrentHashMap<>();
    /** Set by setSystemTime: {@link #now()} is this machine's clock plus it. */
    volatile long clockOffset;

    final SoftwareManagerStub software = new SoftwareManagerStub(this);
    final DeviceManagerStub device = new DeviceManagerStub(this);
    final DeviceInfoStub info = new DeviceInfoStub(this);
    final SystemManagerStub system = new SystemManagerStub(this);
    final MiscManagers.SystemUI systemUi = new MiscManagers.SystemUI();
    final DeviceRunningInfoStub running = new DeviceRunningInfoStub(this);
    final NetworkManagerStub network = new NetworkManagerStub(this);
    final TelephoneManagerStub telephone = new TelephoneManagerStub(this);
    final MiscManagers.Kiosk kiosk = new MiscManagers.Kiosk();
    final MiscManagers.Preference preference = new MiscManagers.Preference(this);
    final MiscManagers.Certificates certificates = new MiscManagers.Certificates(this);
    final MiscManagers.Packages packages = new MiscManagers.Packages(this);
    final MiscManagers.Iot iot = new MiscManagers.Iot();
    final MiscManagers.Host host = new MiscManagers.Host();
    final LogcatServiceStub logcat = new LogcatServiceStub(this);

    private TmsServiceStandIn(Application app) { context = app; }

    /**
     * The one wiring call: registers the stand-in's binders under the app's two bind intents
     * (action + package, as the app builds them) so the app's own bindService calls reach them.
     * Call it before the application binds; again for the same application it returns the same stand-in.
     */
    public static synchronized TmsServiceStandIn install(Application app) {
        if (current != null && current.context == app) return current;
        current = new TmsServiceStandIn(app);
        ShadowApplication shadow = Shadows.shadowOf(app);
        shadow.setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(PACKAGE),
                new ComponentName(PACKAGE, PACKAGE + ".TmsService"), current);
        shadow.setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION_LOGCAT).setPackage(PACKAGE),
                new ComponentName(PACKAGE, PACKAGE + ".LogcatService"), current.logcat);
        return current;
    }

    @Override public ISoftwareManager getSoftwareManagerBinder() { return software; }
    @Override public IDeviceManager getDeviceManagerBinder() { return device; }
    @Override public IDeviceInfo getDeviceInfoBinder() { return info; }
    @Override public ISystemManager getSystemManagerBinder() { return system; }
    @Override public ISystemUIManager getSystemUIManagerBinder() { return systemUi; }
    @Override public IKioskManager getKioskManagerBinder() { return kiosk; }
    @Override public IDeviceRunningInfo getDeviceRunningInfoBinder() { return running; }
    @Override public INetworkManager getNetworkManagerBinder() { return network; }
    @Override public IServicePreference getPreference() { return preference; }
    @Override public ICertificateManager getCertificateManagerBinder() { return certificates; }
    @Override public IPackageCTPA getAllPackageInfo() { return packages; }
    @Override public IIotInfo getIotInfoBinder() { return iot; }
    @Override public IHostManager getHostManager() { return host; }
    @Override public ITelephoneManager getTelephoneManager() { return telephone; }

    long now() { return System.currentTimeMillis() + clockOffset; }

    /** A device path; /sdcard links to the external storage directory, as on the device. */
    File file(String path) {
        if (path == null) return new File("");
        return path.matches("/sdcard(/.*)?") ? new File(Environment.getExternalStorageDirectory(), path.substring(7)) : new File(path);
    }

    /** Installed through the stand-in or known to the package manager, and not uninstalled since. */
    boolean knownPackage(String pkg) {
        if (pkg == null || pkg.isEmpty() || software.removed.contains(pkg)) return false;
        if (software.installed.contains(pkg)) return true;
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A system property: the stand-in's, then Android's, then the JVM's. */
    String prop(String key, String def) {
        String v = properties.get(key);
        if (v == null) v = android.os.SystemProperties.get(key, "");
        return v.isEmpty() ? System.getProperty(key, def) : v;
    }

    /** The sticky battery broadcast; null on a machine without a battery. */
    Intent batteryIntent() { return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); }

    /** A battery value: the broadcast, else this machine's sysfs battery, else that of mains power. */
    int battery(String extra, String sysfs, int mains) {
        Intent b = batteryIntent();
        return b != null && b.hasExtra(extra) ? b.getIntExtra(extra, mains) : sysBatteryInt(sysfs, mains);
    }

    /** A file of this machine's battery under /sys/class/power_supply, or null. */
    static String sysBattery(String name) {
        File[] supplies = new File("/sys/class/power_supply").listFiles();
        if (supplies == null || name == null) return null;
        for (File d : supplies) if ("Battery".equals(read(new File(d, "type")))) return read(new File(d, name));
        return null;
    }

    static int sysBatteryInt(String name, int def) {
        try {
            return Integer.parseInt(sysBattery(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A small text file, trimmed, or null. */
    static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath())).trim();
        } catch (Exception e) {
            return null;
        }
    }

    /** A platform call; refused (permission) or absent gives "". */
    static String safe(Callable<String> call) {
        try {
            String v = call.call();
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }

    /** This machine's first up, non-loopback interface with an IPv4 address, or null. */
    static NetworkInterface primaryInterface() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && !ni.isLoopback() && ipv4(ni) != null) return ni;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    static InterfaceAddress ipv4(NetworkInterface ni) {
        for (InterfaceAddress a : ni.getInterfaceAddresses()) if (a.getAddress() instanceof Inet4Address) return a;
        return null;
    }

    static String mac(NetworkInterface ni) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : ni.getHardwareAddress()) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether a row matches a selection of "column=?" or column='literal' terms joined by AND, the
     * form the app sends. No selection matches all rows; another form matches none.
     */
    static boolean matches(ContentValues row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) return true;
        int arg = 0;
        for (String term : selection.trim().split("(?i)\\s+and\\s+")) {
            String[] kv = term.split("=", 2);
            if (kv.length != 2) return false;
            String v = kv[1].trim();
            if (v.equals("?")) {
                if (args == null || arg >= args.length) return false;
                v = args[arg++];
            } else if (v.matches("'.*'")) {
                v = v.substring(1, v.length() - 1);
            }
            if (!v.equals(row.getAsString(kv[0].trim()))) return false;
        }
        return true;
    }

    /** The text an IUnifiedCallback receives. */
    static String result(boolean ok, String failure) { return ok ? "success" : "failed: " + failure; }
}
