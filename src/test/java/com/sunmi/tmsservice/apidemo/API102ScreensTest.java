/*
 * Drives the API102xx screens under Robolectric: it types into fields, ticks boxes and clicks
 * buttons found by their label, then checks the toast each handler shows. The screens and the
 * tests share the managers held by DemoApplication.INSTANCE. So a value stored by one button is
 * what a later button reads back, and several expected strings are built from the managers' own
 * answers. The last two tests wrap the managers in recorders or drop one. They check that bad
 * input, or a missing service, ends in an error toast and not in a call.
 */
package com.sunmi.tmsservice.apidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sunmi.tmsmaster.aidl.deviceinfo.IDeviceInfo;
import com.sunmi.tmsmaster.aidl.devicemanager.IDeviceManager;
import com.sunmi.tmsmaster.aidl.devicerunninginfo.IDeviceRunningInfo;
import com.sunmi.tmsmaster.aidl.networkmanager.INetworkManager;
import com.sunmi.tmsmaster.aidl.softwaremanager.ISoftwareManager;
import com.sunmi.tmsmaster.aidl.systemmanager.ISystemManager;
import com.sunmi.tmsservice.apidemo.logcat.LogcatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The API102xx screens: each button of the real layouts, answered by the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class API102ScreensTest {
    /**
     * The package typed into package fields. Toasts echo it back, and so do the lists that store
     * it.
     */
    private static final String PKG = "com.sunmi.tmsservice.apidemo";
    /**
     * The application singleton whose manager getters and setters serve both the screens and these
     * tests. Its setters let the last tests swap in a recording wrapper or null.
     */
    private final DemoApplication app = DemoApplication.INSTANCE;
    /**
     * The activity opened most recently. put, tick and click all act on it, so open must run
     * before them.
     */
    private Activity a;

    private void open(Class<? extends Activity> c) {
        // setup() moves the activity through create, start, resume and visible. The idle that
        // follows runs any main-thread work queued during that start.
        a = Robolectric.buildActivity(c).setup().get();
        idle();
    }

    private static void idle() {
        // With Robolectric's paused looper, posted main-thread work waits until the looper is
        // idled. Each helper idles after acting, so the toast it reads afterwards is current.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void put(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private void tick(int id) {
        ((CheckBox) a.findViewById(id)).setChecked(true);
    }

    /** Clicks the button labelled after the handler (as the layouts label them); the latest toast. */
    private String click(String handler) {
        // Builds the label from the handler name. The first letter is upper-cased, and a space
        // goes between each lower-case letter and a following capital. So enableNFC gives Enable
        // NFC, and getIPAddresses gives Get IPAddresses, because a run of capitals stays joined.
        String label = (Character.toUpperCase(handler.charAt(0)) + handler.substring(1))
                .replaceAll("([a-z])([A-Z])", "$1 $2");
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches every view whose text contains the label, ignoring case, so
        // longer labels that contain it are found too. The loop below keeps only exact matches.
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // CheckBox and other CompoundButton subclasses are also Buttons and can carry the same
            // words, so they are skipped.
            if (v instanceof Button && !(v instanceof CompoundButton) && label.contentEquals(((Button) v).getText())) {
                // performClick returns false when no click listener is attached. That fails the
                // test here instead of letting it read an older toast.
                assertTrue(v.performClick());
                idle();
                return ShadowToast.getTextOfLatestToast();
            }
        }
        // Reached only when no plain button carries exactly this label.
        throw new AssertionError("no button " + label);
    }

    @Test
    public void uninstallLockAppRestrictAndBootAnimation() {
        open(API10257Activity.class);
        put(R.id.et_set_uninstall_app_lock_password, "1234");
        // Passwords come back masked as *** in every toast on this screen.
        assertEquals("Set uninstall app lock password = ***, success = true", click("initPasswordForUninstallAppLock"));
        put(R.id.et_uninstall_app_lock_current_password, "1234");
        put(R.id.et_uninstall_app_lock_new_password, "5678");
        assertEquals("Update uninstall app lock password, currentPassword = ***, newPassword = ***, success = true",
                click("modifyPasswordForUninstallAppLock"));
        tick(R.id.cb_mobile_restrict);
        put(R.id.et_mobile_package_name, PKG);
        // The doubled space after restrict is part of the screen's own message.
        assertEquals("Set app restrict mobile, restrict  = true, pkgName = " + PKG + ", success = true", click("setAppRestrictMobile"));
        // The Get button reads back, in list form, the package the Set button just stored.
        assertEquals("Get app restrict mobile, data  = [" + PKG + "]", click("getAppRestrictMobile"));
        tick(R.id.cb_wlan_restrict);
        put(R.id.et_wlan_package_name, "a.b");
        assertEquals("Set app restrict wlan, restrict  = true, pkgName = a.b, success = true", click("setAppRestrictWlan"));
        assertEquals("Get app restrict wlan, data  = [a.b]", click("getAppRestrictWlan"));
        put(R.id.et_set_boot_animation, "/sdcard/boot.zip");
        assertEquals("Set boot animation, filePath = /sdcard/boot.zip, success = true", click("setBootAnimation"));
    }

    @Test
    public void switchDeviceEnabledTurnsItBackOnThreeSecondsLater() throws Exception {
        open(API10257Activity.class);
        // The latest toast is the status read after switching. The switch result was shown
        // earlier, so it is checked with showedToast, which searches every toast shown so far.
        assertEquals("isDeviceEnabled = false", click("switchDeviceEnabled"));
        assertTrue(ShadowToast.showedToast("Switch device enable = false, success = true"));
        open(API10264Activity.class);
        // A second screen, using the same device manager, still sees the device as off.
        assertEquals("isDeviceEnabled: enabled=false", click("isDeviceEnabled"));
        long start = System.currentTimeMillis();
        // The device comes back on after real time passes, not after queued looper work. So each
        // round sleeps 100 ms and idles the looper until the toast shows, giving up after 8 s.
        while (!ShadowToast.showedToast("isDeviceEnabled = true") && System.currentTimeMillis() - start < 8000) {
            Thread.sleep(100);
            idle();
        }
        // An elapsed time over 2 s shows that re-enabling was delayed, not immediate. The 8 s cap
        // above keeps a missing toast from hanging the test.
        assertTrue(System.currentTimeMillis() - start > 2000);
        // Both the manager and the screen must now report the device as enabled.
        assertTrue(app.getDeviceManager().isDeviceEnabled());
        assertEquals("isDeviceEnabled: enabled=true", click("isDeviceEnabled"));
    }

    @Test
    public void streamVolumeDialog() {
        open(API10258Activity.class);
        put(R.id.et_type_volume_dialog, "3");
        assertEquals("Show stream volume dialog type = 3, success = true", click("showStreamVolumeDialog"));
    }

    @Test
    public void deviceInfoBrightnessCpuAndClearData() throws Exception {
        open(API10259Activity.class);
        IDeviceInfo info = app.getDeviceInfo();
        IDeviceManager dm = app.getDeviceManager();
        IDeviceRunningInfo run = app.getDeviceRunningInfo();
        // Each expected string is built from the manager's own answer, so the test passes whatever
        // values the device reports.
        assertEquals("getSunmiOSVersion: " + info.getSunmiOsVersion(), click("getSunmiOSVersion"));
        assertEquals("getIPAddresses: " + info.getIpAddresses(), click("getIPAddresses"));
        tick(R.id.cb_enable_nfc);
        assertEquals("enableNFC: enable=true, success=true", click("enableNFC"));
        put(R.id.et_brightness_mode, "1");
        assertEquals("setBrightnessMode: mode=1, success=true", click("setBrightnessMode"));
        assertEquals("getMinimumBrightness: " + dm.getMinimumScreenBrightnessSetting(), click("getMinimumBrightness"));
        assertEquals("getMaximumBrightness: " + dm.getMaximumScreenBrightnessSetting(), click("getMaximumBrightness"));
        put(R.id.et_sub_screen_brightness, "100");
        assertEquals("setSubScreenBrightness: brightness=100, success=true", click("setSubScreenBrightness"));
        assertEquals("getCpuName: " + run.getCpuName(), click("getCpuName"));
        // Only the form is checked, a whole number of milliseconds, because this value can differ
        // between any two calls.
        assertTrue(click("getTurnOnMills").matches("getTurnOnMills: \\d+"));
        assertEquals("getCpuTemperature: " + run.getCpuTemperature(), click("getCpuTemperature"));
        assertEquals("getCpuSleepInfo: " + run.getCpuSleepInfo(), click("getCpuSleepInfo"));
        assertEquals("getDeviceUnits: " + run.getDeviceUnits(), click("getDeviceUnits"));
        put(R.id.et_clear_data_package_name, PKG);
        assertEquals("clearApplicationUserData: packageName=" + PKG + ", success=true", click("clearApplicationUserData"));
        // Its toast is ignored. Robolectric's record of started activities must show an intent
        // naming LogcatActivity.
        click("goLogcat");
        assertEquals(LogcatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hideNavigationBarWhiteList() {
        open(API10261Activity.class);
        tick(R.id.cb_enable_hide);
        assertEquals("enableHideNavigationBarPackageWhiteList: enable=true, success=true", click("enableHideNavigationBarPackageWhiteList"));
        assertEquals("getHideNavigationBarPackageWhiteListStatus: status=true", click("getHideNavigationBarPackageWhiteListStatus"));
        put(R.id.et_package_name, PKG);
        assertEquals("addPkgToHideNavigationBarPkgWhiteList: pkgName=" + PKG + ", success=true", click("addPkgToHideNavigationBarPkgWhiteList"));
        // The added package is read back. After the clear, the same getter prints an empty list as
        // [].
        assertEquals("getHideNavigationBarPackageWhiteList: data=[" + PKG + "]", click("getHideNavigationBarPackageWhiteList"));
        assertEquals("clearHideNavigationBarPackageWhiteList: success=true", click("clearHideNavigationBarPackageWhiteList"));
        assertEquals("getHideNavigationBarPackageWhiteList: data=[]", click("getHideNavigationBarPackageWhiteList"));
    }

    @Test
    public void smartChargeDenialAndWhiteLists() {
        open(API10262Activity.class);
        put(R.id.et_min_factory_capacity, "20");
        put(R.id.et_max_factory_capacity, "80");
        assertEquals("setSmartChargeLimit: minF=20, maxF=80, success=true", click("setSmartChargeLimit"));
        tick(R.id.cb_open);
        assertEquals("openSmartCharge: open=true, success=true", click("openSmartCharge"));
        put(R.id.et_deny_ip, "10.0.0.1");
        assertEquals("deny: ip=10.0.0.1, success=true", click("deny"));
        assertEquals("getDenialList: data=[10.0.0.1]", click("getDenialList"));
        put(R.id.et_clear_denial_ip, "10.0.0.1");
        assertEquals("clearDenial: ip=10.0.0.1, success=true", click("clearDenial"));
        // Clicks deny again with the address still in its field. This gives clearDenialAll an
        // entry to remove.
        click("deny");
        // The empty text after the colon is part of this handler's message.
        assertEquals("clearDenialAll: , success=true", click("clearDenialAll"));
        assertEquals("getDenialList: data=[]", click("getDenialList"));
        tick(R.id.cb_switch_portable_hotspot);
        assertEquals("switchPortableHotspot: enable=true, success=true", click("switchPortableHotspot"));
        assertEquals("clearDnsCache: success=true", click("clearDnsCache"));
        put(R.id.et_add_whitelist_ip, "example.com");
        assertEquals("addToWhiteList: ip=example.com, success=true", click("addToWhiteList"));
        assertEquals("getWhiteList: whiteList=[example.com]", click("getWhiteList"));
        // Both whitelist getters show the single entry added just above.
        assertEquals("getWebsiteWhiteList: data=[example.com]", click("getWebsiteWhiteList"));
        put(R.id.et_remove_whitelist_ip, "example.com");
        assertEquals("removeFromWhiteList: ip=example.com, success=true", click("removeFromWhiteList"));
    }

    @Test
    public void slotsTrafficUsageAndSystem() throws Exception {
        open(API10262Activity.class);
        // Whether slot 0 is active is read first. Both answers below must match it, and the
        // default-data change reports success exactly when the slot is active.
        boolean active = app.getNetworkManager().isActiveSlotIndex(0);
        put(R.id.et_active_sub_id, "0");
        assertEquals("isActiveSubscriptionId: SubscriptionId=0, active=" + active, click("isActiveSubscriptionId"));
        put(R.id.et_set_data_sub_id, "0");
        assertEquals("setDefaultDataSubId: SubscriptionId=0, success=" + active, click("setDefaultDataSubId"));
        // The current time marks the end of both query ranges, so everything recorded so far falls
        // between 0 and end.
        String end = String.valueOf(System.currentTimeMillis());
        put(R.id.et_network_type, "1");
        put(R.id.et_start_time, "0");
        put(R.id.et_end_time, end);
        // Only the start of the toast is checked: the echoed arguments, and this app's package as
        // the first bucket. The traffic figures after it vary.
        assertTrue(click("getTrafficOfEachApp").startsWith("getTrafficOfEachApp: networkType=1, startTime=0, endTime="
                + end + ", trafficOfEachApp=AppDataBucket{packageName='" + PKG + "'"));
        put(R.id.et_bucket_type, "0");
        put(R.id.et_begin_time, "0");
        put(R.id.et_end_time2, end);
        assertTrue(click("queryAppUsageState").startsWith("queryAppUsageState: bucketType=0, beginTime=0, endTime="
                + end + ", appUsageStateList="));
        ISystemManager sm = app.getSystemManager();
        assertEquals("isDebug: isDebug=" + sm.isDebug(), click("isDebug"));
        // The toast ends with a file path. Cutting off the fixed prefix leaves the path, which
        // must name an existing file, and the full toast serves as the failure message.
        String path = click("getLogcatPath");
        assertTrue(path, new File(path.substring("getLogcatPath: result=".length())).isFile());
        put(R.id.et_package_name, "com.android.settings");
        put(R.id.et_password, "0000");
        // The password is masked, and this handler shows no success flag.
        assertEquals("setSettingsNeedPassword: packageName=com.android.settings, password=***", click("setSettingsNeedPassword"));
        assertEquals("getSystemPackageList: data=" + sm.getSystemPackageList(), click("getSystemPackageList"));
    }

    @Test
    public void appLockOwnerLocationPrinterAndStaticIp() {
        open(API10263Activity.class);
        tick(R.id.cb_enable);
        assertEquals("enableCommonAppLock: success=true", click("enableCommonAppLock"));
        open(API10265Activity.class);
        put(R.id.et_package_name, PKG);
        put(R.id.et_class_name, PKG + ".Admin");
        assertEquals("setDeviceOwner: packageName=" + PKG + ", className=" + PKG + ".Admin, success=true", click("setDeviceOwner"));
        tick(R.id.cb_enable_location);
        assertEquals("setLocationEnabled: enabled=true", click("setLocationEnabled"));
        // No box is ticked before this click, so the screen sends and reports enabled=false.
        assertEquals("enableDefaultPrinterService: enabled=false, success=true", click("enableDefaultPrinterService"));
        open(API10266Activity.class);
        put(R.id.et_ip_addr, "192.168.1.9");
        put(R.id.et_gateway, "192.168.1.1");
        put(R.id.et_network_prefix_length, "24");
        put(R.id.et_dns1, "8.8.8.8");
        tick(R.id.cb_reconnect);
        // The second DNS field is never filled, so it appears empty in the echo.
        assertEquals("setWifiStaticIp: ipAddr=192.168.1.9, gateway=192.168.1.1, networkPrefixLength=24, dns1=8.8.8.8, dns2=, reconnect=true",
                click("setWifiStaticIp"));
    }

    @Test
    public void autoStartApp() {
        open(API10267Activity.class);
        put(R.id.et_package_name, PKG);
        assertEquals("setAutoStartApp: packageName=" + PKG + ", success=true", click("setAutoStartApp"));
        tick(R.id.cb_enable);
        assertEquals("enableAutoStartApp: enable=true, success=true", click("enableAutoStartApp"));
        assertEquals("isAutoStartAppEnabled: enabled=true", click("isAutoStartAppEnabled"));
        assertEquals("getAutoStartApp: packageName=" + PKG, click("getAutoStartApp"));
        assertEquals("clearAutoStartApp: success=true", click("clearAutoStartApp"));
        // Once cleared, the auto-start package reads back as null.
        assertEquals("getAutoStartApp: packageName=null", click("getAutoStartApp"));
    }

    @Test
    public void bluetoothMacAndCallbackAnswers() throws Exception {
        open(API10268Activity.class);
        assertEquals("getDeviceBluetoothMacAddress: macAddress=" + app.getDeviceInfo().getDeviceBluetoothMacAddress(),
                click("getDeviceBluetoothMacAddress"));
        open(API10270Activity.class);
        put(R.id.et_package_name, PKG);
        // This screen reports result=success, while the handler of the same name on API10259
        // reports success=true.
        assertEquals("clearApplicationUserData: packageName=" + PKG + ", result=success", click("clearApplicationUserData"));
        assertEquals("deleteApplicationCacheFiles: packageName=" + PKG + ", result=success", click("deleteApplicationCacheFiles"));
        open(API10271Activity.class);
        put(R.id.et_ssid, "Shop");
        put(R.id.et_password, "secret12");
        put(R.id.et_security_type, "2");
        // Only the echoed arguments before result= are checked.
        assertTrue(click("addWifiSsid").startsWith("addWifiSsid: ssid=Shop, securityType=2, result="));
    }

    @Test
    public void cameraForegroundPermissionsAndAdb() throws Exception {
        open(API10271Activity.class);
        tick(R.id.cb_disable);
        assertEquals("forbiddenCamera: disable=true, success=true", click("forbiddenCamera"));
        assertEquals("getForegroundPackage: packageName=" + PKG, click("getForegroundPackage"));
        put(R.id.et_package_name, PKG);
        put(R.id.et_permissions, "android.permission.CAMERA");
        assertEquals("revokeAppPermission: packageName=" + PKG + ", permissions=android.permission.CAMERA", click("revokeAppPermission"));
        put(R.id.et_type, "1");
        assertEquals("setForbiddenUninstallPackageStatus: type=1, success=true", click("setForbiddenUninstallPackageStatus"));
        put(R.id.et_notification_package, PKG);
        tick(R.id.cb_enable);
        assertEquals("setNotificationsEnabledForPackage: packageName=" + PKG + ", enabled=true, success=true",
                click("setNotificationsEnabledForPackage"));
        open(API10272Activity.class);
        tick(R.id.cb_enable);
        assertEquals("enableAdbWithResult: enable=true, success=true", click("enableAdbWithResult"));
        // The system manager itself must report ADB as on, not just the toast.
        assertTrue(app.getSystemManager().isAdbEnabled());
    }

    // ---- errors the handlers catch ----

    private final List<String> calls = new ArrayList<>();

    /** The manager, recording each call made through it. */
    private <T> T spy(T real, Class<T> type) {
        // A dynamic proxy can implement interfaces only, so T must be an interface such as
        // IDeviceManager. Each call is added to calls by method name, then forwarded by reflection
        // to the real manager, whose result is returned.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            calls.add(m.getName());
            return m.invoke(real, args);
        }));
    }

    /**
     * fields alternates a view id (an Integer) with the text to type into it, so it needs an even
     * length. An odd count fails on fields[i + 1].
     */
    private void bad(Class<? extends Activity> c, String handler, String message, Object... fields) {
        open(c);
        for (int i = 0; i < fields.length; i += 2) put((Integer) fields[i], (String) fields[i + 1]);
        assertEquals(message, click(handler));
        // calls is never cleared and must still be empty after each case. So the first handler, or
        // screen start-up, that reaches a manager fails here, with that handler's name as the
        // message.
        assertEquals(handler, new ArrayList<String>(), calls);
    }

    @Test
    public void emptyOrNonNumericFieldsMakeNoCall() {
        // Runs pending main-thread work before the wrappers go in, so none of it lands in calls.
        idle();
        // Each manager is replaced by a recorder wrapped around itself, so calls still reach the
        // real manager.
        app.setDeviceManager(spy(app.getDeviceManager(), IDeviceManager.class));
        app.setNetworkManager(spy(app.getNetworkManager(), INetworkManager.class));
        app.setSystemManager(spy(app.getSystemManager(), ISystemManager.class));
        app.setSoftwareManager(spy(app.getSoftwareManager(), ISoftwareManager.class));
        // Each case either leaves a needed field empty or types text that is not a number, such as
        // auto for the brightness mode or /24 for the prefix length. The handler must show its
        // error toast and call no manager.
        bad(API10258Activity.class, "showStreamVolumeDialog", "Show stream volume dialog failed!");
        bad(API10259Activity.class, "setBrightnessMode", "setBrightnessMode error!", R.id.et_brightness_mode, "auto");
        bad(API10259Activity.class, "setSubScreenBrightness", "setSubScreenBrightness error!");
        bad(API10262Activity.class, "setSmartChargeLimit", "setSmartChargeLimit error!", R.id.et_min_factory_capacity, "20");
        bad(API10262Activity.class, "isActiveSubscriptionId", "isActiveSubscriptionId error!", R.id.et_active_sub_id, "SIM1");
        bad(API10262Activity.class, "setDefaultDataSubId", "setDefaultDataSubId error!");
        bad(API10262Activity.class, "getTrafficOfEachApp", "getTrafficOfEachApp error!",
                R.id.et_network_type, "1", R.id.et_start_time, "0", R.id.et_end_time, "now");
        bad(API10262Activity.class, "queryAppUsageState", "queryAppUsageState error!", R.id.et_begin_time, "0", R.id.et_end_time2, "1");
        bad(API10266Activity.class, "setWifiStaticIp", "setWifiStaticIp error!", R.id.et_ip_addr, "10.0.0.2", R.id.et_network_prefix_length, "/24");
        bad(API10271Activity.class, "addWifiSsid", "addWifiSsid error!", R.id.et_ssid, "Shop", R.id.et_security_type, "WPA");
        bad(API10271Activity.class, "setForbiddenUninstallPackageStatus", "setForbiddenUninstallPackageStatus error!");
    }

    @Test
    public void withoutServiceEachHandlerNamesItsOwnError() {
        open(API10261Activity.class);
        // The manager is dropped after the screen is open, so every handler below finds none when
        // it is clicked.
        app.setSoftwareManager(null);
        for (String h : new String[]{"enableHideNavigationBarPackageWhiteList", "getHideNavigationBarPackageWhiteListStatus",
                "addPkgToHideNavigationBarPkgWhiteList", "getHideNavigationBarPackageWhiteList", "clearHideNavigationBarPackageWhiteList"}) {
            // Each error toast is the handler's own name followed by " error!".
            assertEquals(h + " error!", click(h));
        }
    }
}
