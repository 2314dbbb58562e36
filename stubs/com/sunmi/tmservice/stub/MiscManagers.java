/*
 * STAND-IN, not the real thing: the small managers of the device's management service (system UI,
 * kiosk, resource pack, certificates, package list, IoT counters, hosts), in memory. For the tests
 * and the start only, never in the app.
 */
package com.sunmi.tmservice.stub;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.sunmi.tmsmaster.aidl.certificatemanager.ICertificateManager;
import com.sunmi.tmsmaster.aidl.host.IHostManager;
import com.sunmi.tmsmaster.aidl.iot.IGetPrintInfoCallback;
import com.sunmi.tmsmaster.aidl.iot.IIotInfo;
import com.sunmi.tmsmaster.aidl.kioskmanager.IKioskManager;
import com.sunmi.tmsmaster.aidl.pm.IPackageCTPA;
import com.sunmi.tmsmaster.aidl.pm.IServicePreference;
import com.sunmi.tmsmaster.aidl.systemuimanager.ISystemUIManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

final class MiscManagers {
    private MiscManagers() {}

    static final class SystemUI extends ISystemUIManager.Stub {
        volatile boolean statusBarEnabled = true, lockScreen = true, powerLockScreen = true, panelEnabled = true, panelShown;
        volatile boolean backEnabled = true, homeEnabled = true, recentsEnabled = true, navBarClickable = true;
        volatile boolean backShown = true, homeShown = true, recentsShown = true, navBarShown = true, statusBarShown = true;
        final Map<String, Boolean> notifications = new ConcurrentHashMap<>();

        @Override public void enableStatusBar(boolean enable) { statusBarEnabled = enable; }
        /** Bits of the buttons left enabled: 1 back, 2 home, 4 recents. */
        @Override public void enableNavigationBar(byte flags) { backEnabled = (flags & 1) != 0; homeEnabled = (flags & 2) != 0; recentsEnabled = (flags & 4) != 0; }
        @Override public void enableNotification(String packageName, boolean enable) { notifications.put(packageName, enable); }
        @Override public void enableLockScreen(boolean enable) { lockScreen = enable; }
        @Override public void enablePoweLockScreen(boolean enable) { powerLockScreen = enable; }
        @Override public void enableNotificationPanel(boolean enable) { panelEnabled = enable; }
        @Override public void enableNavigationBarBackButton(boolean enable) { backEnabled = enable; }
        @Override public boolean isNavigationBarBackButtonEnabled() { return backEnabled; }
        @Override public void enableNavigationBarHomeButton(boolean enable) { homeEnabled = enable; }
        @Override public boolean isNavigationBarHomeButtonEnabled() { return homeEnabled; }
        @Override public void enableNavigationBarRecentsButton(boolean enable) { recentsEnabled = enable; }
        @Override public boolean isNavigationBarRecentsButtonEnabled() { return recentsEnabled; }
        /** The panel opens only while it is enabled. */
        @Override public void showNotificationPanel(boolean show) { panelShown = show && panelEnabled; }
        @Override public void showNavigationBarRecentsButton(boolean show) { recentsShown = show; }
        @Override public void showNavigationBarHomeButton(boolean show) { homeShown = show; }
        @Override public void showNavigationBarBackButton(boolean show) { backShown = show; }
        @Override public void showNavigationBar(boolean show) { navBarShown = show; }
        @Override public void showStatusBar(boolean show) { statusBarShown = show; }
        @Override public void clickableNavigationBar(boolean clickable) { navBarClickable = clickable; }
    }

    static final class Kiosk extends IKioskManager.Stub {
        volatile boolean kioskMode;
        private volatile Map<String, String> account = new HashMap<>();

        @Override public void enableKioskMode(boolean enable) { kioskMode = enable; }
        /** The account as "key" and "password". */
        @Override public Map getKioskAccounts() { return new HashMap<>(account); }

        @Override
        public void setKioskAccounts(String key, String password) {
            Map<String, String> m = new HashMap<>();
            m.put("key", key);
            m.put("password", password);
            account = m;
        }
    }

    /** Resource packs; the codes are the app's ResPackUpdateCode values. */
    static final class Preference extends IServicePreference.Stub {
        static final int SUCCESS = 0, INSTALL_FAIL = 1, VERIFY_FAIL = 2;
        private final TmsServiceStandIn s;
        private volatile String resVer = "";

        Preference(TmsServiceStandIn s) { this.s = s; }

        /** A missing file fails to install, one that is no zip archive fails to verify. */
        @Override
        public int updateResPack(String path) {
            File f = s.file(path);
            if (!f.isFile()) return INSTALL_FAIL;
            try (ZipFile ignored = new ZipFile(f)) {
                resVer = f.getName().replaceFirst("\\.zip$", "");
                return SUCCESS;
            } catch (Exception e) {
                return VERIFY_FAIL;
            }
        }

        /** The name of the pack installed last. */
        @Override public String getResVer() { return resVer; }
    }

    /** Certificates by slot: files named c1* are C1, c2sub* C2 sub, others C2. */
    static final class Certificates extends ICertificateManager.Stub {
        static final int OK = 0, NOT_FOUND = -1, INVALID = -2;
        private static final String[] SLOTS = {"C1Cert", "C2Cert", "C2subCert"};
        private final TmsServiceStandIn s;
        private final Map<String, Map<String, X509Certificate>> slots = new ConcurrentHashMap<>();

        Certificates(TmsServiceStandIn s) { this.s = s; }

        private Map<String, X509Certificate> slot(String slot) { return slots.computeIfAbsent(slot, k -> new ConcurrentHashMap<>()); }

        /** Per slot each certificate's subject, issuer, serial and end of validity; CertState counts them. */
        @Override
        public String getCertificateInfo() {
            JSONObject o = new JSONObject();
            try {
                int n = 0;
                for (String slot : SLOTS) {
                    JSONArray a = new JSONArray();
                    for (X509Certificate c : slot(slot).values()) {
                        a.put(new JSONObject().put("subject", c.getSubjectX500Principal().getName()).put("issuer", c.getIssuerX500Principal().getName())
                                .put("serial", c.getSerialNumber().toString(16)).put("notAfter", c.getNotAfter().getTime()));
                    }
                    o.put(slot, a);
                    n += a.length();
                }
                return o.put("CertState", n).put("Code", OK).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Per slot ("C1CertChain", ...) the chain as "subject <- issuer" entries. */
        @Override
        public String getTrustedFileCertChain() {
            JSONObject o = new JSONObject();
            try {
                for (String slot : SLOTS) {
                    JSONArray a = new JSONArray();
                    for (X509Certificate c : slot(slot).values()) a.put(c.getSubjectX500Principal().getName() + " <- " + c.getIssuerX500Principal().getName());
                    o.put(slot + "Chain", a);
                }
                return o.put("Code", OK).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** 0 when the file holds an X.509 certificate, -1 when it is missing, -2 when it holds none. */
        @Override
        public int updateCertificate(String path) {
            File f = s.file(path);
            if (!f.isFile()) return NOT_FOUND;
            try (InputStream in = new FileInputStream(f)) {
                X509Certificate c = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
                String name = f.getName().toLowerCase();
                slot(name.startsWith("c1") ? SLOTS[0] : name.startsWith("c2sub") ? SLOTS[2] : SLOTS[1]).put(name, c);
                return OK;
            } catch (Exception e) {
                return INVALID;
            }
        }
    }

    /** The package manager's packages and those installed through the stand-in, as a JSON array. */
    static final class Packages extends IPackageCTPA.Stub {
        private final TmsServiceStandIn s;

        Packages(TmsServiceStandIn s) { this.s = s; }

        @Override
        public String getSystemAllPackageInfo() {
            JSONArray a = new JSONArray();
            Set<String> seen = new HashSet<>(s.software.removed);
            try {
                for (PackageInfo p : s.context.getPackageManager().getInstalledPackages(0)) {
                    if (!seen.add(p.packageName)) continue;
                    a.put(new JSONObject().put("packageName", p.packageName).put("versionName", p.versionName).put("versionCode", p.getLongVersionCode())
                            .put("system", p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
                }
                for (String pkg : s.software.installed) if (seen.add(pkg)) a.put(new JSONObject().put("packageName", pkg).put("system", false));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return a.toString();
        }
    }

    /** Peripheral counters; this machine has no printer, camera or card reader, so nothing was counted. */
    static final class Iot extends IIotInfo.Stub {
        volatile int printCutNum, printLengthMm, frontCameraOpens, rearCameraOpens, swipes, dipInserts, nfcReads;

        /** The printed length in millimetres. */
        @Override public void getTotalPrintLength(IGetPrintInfoCallback callback) throws RemoteException { callback.onReturnString(String.valueOf(printLengthMm)); }
        @Override public int getFrontCameraOpenCount() { return frontCameraOpens; }
        @Override public int getRearCameraOpenCount() { return rearCameraOpens; }
        @Override public int getSwipingCardTimes() { return swipes; }
        @Override public int getDipInsertTimes() { return dipInserts; }
        @Override public int getNFCCardReadTimes() { return nfcReads; }
    }

    /** The hosts file: this machine's /etc/hosts plus the entries written through the stand-in. */
    static final class Host extends IHostManager.Stub {
        private final List<String> entries = new CopyOnWriteArrayList<>();
        private volatile String version = "";

        @Override
        public String readHost() {
            StringBuilder sb = new StringBuilder(Objects.toString(TmsServiceStandIn.read(new File("/etc/hosts")), "127.0.0.1 localhost")).append('\n');
            for (String e : entries) sb.append(e).append('\n');
            return sb.toString();
        }

        /** Adds the entry and sets the version of the file. */
        @Override
        public boolean writeHost(String version, String content) {
            if (content == null || content.trim().isEmpty()) return false;
            this.version = Objects.toString(version, "").trim();
            if (!entries.contains(content.trim())) entries.add(content.trim());
            return true;
        }

        /** Removes the entry when the version is the one written. */
        @Override
        public boolean deleteHost(String version, String content) {
            return version != null && version.trim().equals(this.version) && content != null && entries.remove(content.trim());
        }
    }
}
