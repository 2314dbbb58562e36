/*
 * Robolectric tests that drive MainActivity only through its inflated layout. Each test finds the
 * view whose XML onClick names a handler, clicks it, and waits until the log lines tagged with the
 * activity's TAG or "tester" contain an expected text. setUp wraps the app's system-UI, device and
 * network managers in recording proxies, so a test can also assert the exact order of manager
 * calls in the shared calls list. Inputs come from setting field text and ticking check boxes
 * before the click, because the handlers read their views at click time. Files the handlers open
 * are written under external storage first. JUnit builds a new instance for every test, so
 * activity, app and calls start fresh each time.
 */
package com.sunmi.tmsservice.apidemo;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.tmsmaster.aidl.devicemanager.IDeviceManager;
import com.sunmi.tmsmaster.aidl.devicerunninginfo.IDeviceRunningInfo;
import com.sunmi.tmsmaster.aidl.networkmanager.APNConfigInfo;
import com.sunmi.tmsmaster.aidl.networkmanager.INetworkManager;
import com.sunmi.tmsmaster.aidl.systemuimanager.ISystemUIManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * MainActivity's handlers, grouped by purpose: each test clicks the real layout's view whose
 * android:onClick names the handler, against the stand-in service, and checks the answer the
 * screen gives (its log line and toast, a dialog) or what reached the service.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Certificate text written to several files in the certificate test, so every install there
     * reads identical content.
     */
    private static final String PEM = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBdjCCARugAwIBAgIUa5DFOsBDKx0Zk4011NZNo972AsswCgYIKoZIzj0EAwIw\n"
            + "DzENMAsGA1UEAwwEZGVtbzAgFw0yNjEyMTcyMTE5MTdaGA8yMTI2MTEyMzIxMTkx\n"
            + "N1owDzENMAsGA1UEAwwEZGVtbzBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABD10\n"
            + "9m6ym5qFMM/bgowGIYjGZHrUBeUxIeSGvZiU9w4GlkQHP79UOY0sh1UrBqK29ZwF\n"
            + "aJZ61ZdkElHbUVYawyqjUzBRMB0GA1UdDgQWBBTXJV7NOkyqrA7cJ5YxMWQgb8Xi\n"
            + "kjAfBgNVHSMEGDAWgBTXJV7NOkyqrA7cJ5YxMWQgb8XikjAPBgNVHRMBAf8EBTAD\n"
            + "AQH/MAoGCCqGSM49BAMCA0kAMEYCIQCkM2wM7LrAFaVyPVhDExaJLdk1JVeTzPpl\n"
            + "ts+MZrpDUgIhAP1OkZfoXLnIWLdROA13nfC/L0BMNm9l7RqBkZw5XWnz\n"
            + "-----END CERTIFICATE-----\n";

    /**
     * The screen under test. The recreation test reassigns it so that text() reads the rebuilt
     * instance.
     */
    private MainActivity activity;
    /**
     * The application singleton, read after start-up so the managers it holds can be swapped for
     * proxies.
     */
    private DemoApplication app;
    /** Calls that reached the system-UI, device and network managers, as "name[args]". */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // setup() runs create, start and resume. idle() then runs whatever start-up posted to the
        // main looper, so the managers are in place before they are read below.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        app = DemoApplication.INSTANCE;
        // With an empty answer map every call still reaches the real manager, and only the
        // recording is added. Device running info is not wrapped here, so its calls never appear
        // in calls unless a test wraps it.
        app.setSystemUiManager(spy(ISystemUIManager.class, app.getSystemUiManager(), Collections.emptyMap()));
        app.setDeviceManager(spy(IDeviceManager.class, app.getDeviceManager(), Collections.emptyMap()));
        app.setNetworkManager(spy(INetworkManager.class, app.getNetworkManager(), Collections.emptyMap()));
    }

    @Test
    public void resourcePackUpdateAndVersion() throws Exception {
        // With no update archive on storage yet, the handler reports result 1.
        check("updateResPack", "update res pack result:1");
        // try-with-resources closes the stream, which writes the zip's central directory before
        // the handler opens the file. The archive holds a single entry named "res".
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(sdcard("Download/update.zip")))) {
            zip.putNextEntry(new ZipEntry("res"));
        }
        // Once the archive exists the same handler reports 0, and the version read afterwards
        // contains "update".
        check("updateResPack", "update res pack result:0");
        // The result is shown in a toast with the same text as the log line.
        assertEquals("update res pack result:0", ShadowToast.getTextOfLatestToast());
        check("getResVer", "current res ver:update");
    }

    @Test
    public void installAndUninstallReportThroughListeners() throws Exception {
        // A path with no file behind it makes the install listener report error -3.
        type(R.id.et_install_apk_path, "/sdcard/missing.apk");
        check("install", "onInstallError errid = -3");
        // The file only has to exist: plain text that is not an archive is still reported as a
        // successful install named "demo".
        write("demo.apk", "not an archive");
        type(R.id.et_install_apk_path, "/sdcard/demo.apk");
        check("install", "onInstallFinished success  demo ");
        // With the uninstall field left as the layout fills it, the uninstall listener reports
        // failure -1 for the package in the expected line.
        check("unInstall", "onUnInstallFail  com.sunmi.trustedmanagement  -1");
        type(R.id.et_uninstall_package_name, "demo");
        check("unInstall", "onUnInstallSuccess demo");
    }

    @Test
    public void filePickerFillsTheFieldThatOpenedIt() {
        // Clicking the path field itself opens the picker; no separate button is used.
        activity.findViewById(R.id.update_system_path_et).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Joining action and MIME type into one string lets a single assertion check both parts of
        // the request.
        assertEquals(Intent.ACTION_GET_CONTENT + " */*", pick.intent.getAction() + " " + pick.intent.getType());
        // receiveResult matches the pending request by its intent, so the same pick.intent answers
        // both the cancel and the later OK.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", text(R.id.update_system_path_et));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/Download/rom.zip"))));
        assertEquals("/sdcard/Download/rom.zip", text(R.id.update_system_path_et));
    }

    @Test
    public void filePickerResolvesDownloadsAndOutlivesRecreation() {
        // The downloads authority is registered as a documents provider, so the platform's
        // document-URI check accepts the URI built below.
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        // The cursor implements only what a single-row lookup needs: the first move succeeds,
        // every column name maps to index 0, every string read returns the fixed path, and close
        // does nothing.
        shadowOf(activity.getContentResolver()).setCursor(Uri.parse("content://downloads/public_downloads/5"), new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return "/sdcard/Download/app.apk"; }
            @Override public void close() { }
        });
        // A separate controller is built because recreate() needs the controller, not just the
        // activity from setUp.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.update_system_path_et).performClick();
        // recreate() destroys the screen and builds a new instance, and activity is pointed at it
        // so the assertion reads the new field.
        activity = screen.recreate().get();
        // The result goes straight to the rebuilt instance with the picker's request code. For
        // example, document id "5" under the downloads authority resolves through the cursor
        // registered for public_downloads/5 to /sdcard/Download/app.apk.
        activity.onActivityResult(MainActivity.Companion.getREQ_CODE_GET_CONTENT(), Activity.RESULT_OK, new Intent()
                .setData(DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "5")));
        assertEquals("/sdcard/Download/app.apk", text(R.id.update_system_path_et));
    }

    @Test
    public void certificatesInstallAndShowInInfoAndChain() throws Exception {
        // Files c1.pem, c2_01.pem and c2sub_01.pem all get the same certificate text.
        for (String name : new String[]{"c1.pem", "c2_01.pem", "c2sub_01.pem"}) write("cert/" + name, PEM);
        // Only the C1 field is typed; the other add handlers report their results without any
        // further input from the test.
        type(R.id.update_certificate_path_et, "/sdcard/cert/c1.pem");
        check("addC1", "installCertificate code 0");
        check("addC2", "installCertificate code 0");
        check("addC2Sub1", "installCertificate code 0");
        // Sub-certificates 2 and 3 report -1, while 1 and 4 install with code 0.
        check("addC2Sub2", "installCertificate code -1");
        check("addC2Sub3", "installCertificate code -1");
        check("addC2Sub4", "installCertificate code 0");
        check("getCertificateInfo", "\"CertState\":3");
        check("getCertificateChain", "\"C1CertChain\":[\"CN=demo <- CN=demo\"]");
        // An empty expectation returns the tagged lines written during the click, so an empty
        // result shows onBackCert logs nothing tagged.
        assertEquals("", click("onBackCert", ""));
    }

    @Test
    public void powerJobsReachTheDeviceManager() throws Exception {
        // These handlers log nothing the test waits for; only their order of arrival at the device
        // manager is checked.
        for (String h : new String[]{"shutDown", "reboot", "factoryReset"}) click(h, "");
        // The entries are the device manager's method names, which differ from the handler names,
        // e.g. reboot becomes powerReboot.
        assertEquals("[shutdown, powerReboot, factoryReset]", calls.toString());
        check("toSleep", "系统唤醒 false");
        click("getDeviceUsingData", "");
        // After the power calls above, the usage dialog reports a reboot count of 2.
        assertThat(dialog(), containsString("|rebootnum : 2|"));
    }

    @Test
    public void timeZoneDialogSetsTheChosenZone() {
        click("timeZone", "");
        // The dialog title is followed by four zones in list order, at positions 0 to 3.
        assertEquals("选择timeZone|Asia/Shanghai|Asia/Hong_Kong|Asia/Tokyo|Europe/London", dialog());
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selection_list_rv);
        // Position 2 is Asia/Tokyo, the third row. Its item text view is clicked to select it, and
        // the positive button below confirms.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.dialog_selection_item_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selection_positive_tv).performClick();
        // The chosen zone is read back through the system property handler, which proves it was
        // applied.
        type(R.id.et_get_system_property, "persist.sys.timezone");
        check("getSystemProperty", "key=persist.sys.timezone, value=Asia/Tokyo");
    }

    @Test
    public void systemUpdateDrivesTheProgressDialog() throws Exception {
        // With an empty path the handler logs "path null" and a progress dialog is still shown,
        // which the cast below relies on.
        check("updateSystem", "path null");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The negative button is clicked inside run so that the line it logs, containing "aaa", is
        // captured.
        assertThat(run(() -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(), "aaa"), containsString("aaa"));
        type(R.id.update_system_path_et, "/sdcard/missing.zip");
        // A path with no file produces a verify message naming the path.
        check("updateSystem", "updateSystem verify info = package not found: /sdcard/missing.zip");
        // The dialog is dismissed some time after the check returns, so dismissal is polled rather
        // than read once.
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        write("ota.zip", "ota");
        type(R.id.update_system_path_et, "/sdcard/ota.zip");
        // With an existing file the update reports progress up to 100.
        check("updateSystem", "updateSystem progress progress = 100");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog closes once the update ends, and its bar keeps the last value, 100.
        assertTrue(await(() -> !progress.isShowing()));
        assertEquals(100, progress.getProgress());
    }

    @Test
    public void hostFileWriteReadDelete() {
        // Write, read and delete run in this order; the read only finds "tester" after the write.
        check("writeHost", "true  **** ");
        check("readHost", "tester");
        check("deleteHost", "true   ***");
    }

    @Test
    public void deviceInfoStatusLocationConnectionAndBattery() throws Exception {
        // Expected values come from the same running-info object the handlers use, so no device
        // value is written into the test.
        IDeviceRunningInfo running = app.getDeviceRunningInfo();
        click("deviceInfo", "");
        assertThat(dialog(), containsString("设备信息|SN: " + app.getDeviceInfo().getSerialNo() + "|"));
        // The status is logged as the binary form of the int, e.g. 5 would log "101".
        check("getDeviceStatus", "msg : " + Integer.toBinaryString(running.getDeviceStatus()));
        click("getDeviceUsingData", "");
        assertThat(dialog(), allOf(containsString("UsingData信息|printCutNum : 0|"), containsString("|cpuUsage: ")));
        click("getLocation", "");
        assertEquals("定位信息|LATITUDE: 0.0|ALTITUDE: 0.0|LONGITUDE: 0.0|BEARING: 0.0|SPEED: 0.0", dialog());
        click("getGPSLocationWithTimeout", "");
        assertEquals("定位信息|LATITUDE: 0.0|ALTITUDE: 0.0|LONGITUDE: 0.0|BEARING: 0.0|SPEED: 0.0", dialog());
        click("getNetworkLocation", "");
        // The network location dialog lists only latitude and longitude, while the GPS dialogs
        // above also list altitude, bearing and speed.
        assertEquals("定位信息|LATITUDE: 0.0|LONGITUDE: 0.0", dialog());
        click("getConnectionInfo", "");
        // The dialog's network type must equal the "type" entry of the connection-info map.
        assertThat(dialog(), containsString("连接信息|NETTYPE: " + running.getConnectionInfo().get("type")));
        check("isCharging", "isCharging -> " + running.isCharging());
        click("getBatteryInfo", "");
        assertThat(dialog(), containsString("|LevelPercentage: " + running.getBatteryLevelPercentage() + "|"));
    }

    @Test
    public void kioskModeAccountsAndGms() {
        // Each click flips the kiosk flag: the first enables it and the second disables it.
        check("enableKioskMode", "enableKioskMode = true");
        check("enableKioskMode", "enableKioskMode = false");
        // The first accounts click logs "null : null" and the second logs "kioskuser : 222", so
        // the handler's result differs between consecutive clicks.
        check("setKioskAccounts", "null : null");
        check("setKioskAccounts", "kioskuser : 222");
        // The services flag alternates the same way, true and then false.
        check("enableGoogleMobileServices", "gmsFlag = true");
        check("enableGoogleMobileServices", "gmsFlag = false");
    }

    @Test
    public void systemUiTogglesAndQueries() {
        // The status bar's first click sends true.
        check("enableStatusBar", "statusFlag = true");
        // These handlers only need to reach the manager; an empty expectation returns at once.
        for (String h : new String[]{"enableNotification", "enableLockScreen", "enablePowerLockScreen"}) click(h, "");
        // A ticked box makes its handler send true. Handlers whose box is left unticked send
        // false, as the log lines and the calls list show.
        tick(R.id.cbShowNotificationPanel); check("onShowNotificationPanel", "onShowNotificationPanel > show = true");
        check("onShowNavigationBarRecentsButton", "onShowNavigationBarRecentsButton > show = false");
        tick(R.id.cbShowNavigationBarHomeButton); check("onShowNavigationBarHomeButton", "> show = true");
        check("onShowNavigationBarBackButton", "onShowNavigationBarBackButton > show = false");
        tick(R.id.cbShowNavigationBarButton); check("onShowNavigationBar", "onShowNavigationBar > show = true");
        check("onShowStatusBar", "onShowStatusBar > show = false");
        check("onEnableNavigationBarBackButton", "onEnableNavigationBarBackButton > enable = false");
        check("onIsNavigationBarBackButtonEnabled", "onIsNavigationBarBackButtonEnabled > enable = false");
        tick(R.id.cbEnableNavigationBarHomeButton); check("onEnableNavigationBarHomeButton", "> enable = true");
        check("onIsNavigationBarHomeButtonEnabled", "onIsNavigationBarHomeButtonEnabled > enable = true");
        check("onEnableNavigationBarRecentsButton", "onEnableNavigationBarRecentsButton > enable = false");
        check("onIsNavigationBarRecentsButtonEnabled", "onIsNavigationBarRecentsButtonEnabled > enable = false");
        tick(R.id.cbEnableStatusBar); check("onEnableStatusBar", "onEnableStatusBar > enable = true");
        check("onEnableNotificationPanel", "onEnableNotificationPanel > enable = false");
        // Eighteen calls in click order. Getter calls such as isNavigationBarBackButtonEnabled
        // have no arguments, so they are recorded by name alone.
        assertEquals("[enableStatusBar[true], enableNotification[com.test.demo, true], enableLockScreen[true], "
                + "enablePoweLockScreen[true], showNotificationPanel[true], showNavigationBarRecentsButton[false], "
                + "showNavigationBarHomeButton[true], showNavigationBarBackButton[false], showNavigationBar[true], "
                + "showStatusBar[false], enableNavigationBarBackButton[false], isNavigationBarBackButtonEnabled, "
                + "enableNavigationBarHomeButton[true], isNavigationBarHomeButtonEnabled, "
                + "enableNavigationBarRecentsButton[false], isNavigationBarRecentsButtonEnabled, "
                + "enableStatusBar[true], enableNotificationPanel[false]]", calls.toString());
    }

    @Test
    public void mobileNetworkSimDataMobileDataAndAirplaneMode() {
        // Slot 1 is read by both the enable and the disable network handler.
        type(R.id.et_slot_index, "1");
        click("testEnableMobileNetwork", "");
        click("testDisableMobileNetwork", "");
        // The sub id comes from its own field, 3, separate from the slot field above.
        type(R.id.etSetSimcardDataEnabled, "3"); tick(R.id.cbSetSimcardDataEnabled);
        check("onSetSimcardDataEnabled", "onSetSimcardDataEnabled > subId = 3 , enable = true");
        // A ticked lock box gives setMobileDataLocked[true]; the unticked data box gives
        // enableMobileData[false], logged as a failed disable.
        tick(R.id.cb_lock_mobile_data); check("lockMobileData", "Lock Mobile Data Enable Success");
        check("enableMobileData", "Set Mobile Data Disable Failed");
        tick(R.id.cb_enable_airplane_mode); check("enableAirplaneMode", "Set Airplane Mode Enable Success");
        check("lockAirplaneMode", "Lock Airplane Mode Disable Success");
        // Every argument here comes from the fields and boxes set above, in click order.
        assertEquals("[enableMobileNetwork[1, true], enableMobileNetwork[1, false], setSimcardDataEnabled[3, true], "
                + "setMobileDataLocked[true], enableMobileData[false], enableAirplaneMode[true], "
                + "setAirplaneModeLocked[false]]", calls.toString());
    }

    @Test
    public void apnAddCheckSetListAndCurrent() {
        // The add handler starts the APN form for a result and logs nothing until that result
        // arrives.
        click("testAddAPN", "");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The form is built from the very intent that was started, so it receives the same extras.
        ApnInsertActivity form = Robolectric.buildActivity(ApnInsertActivity.class, request).setup().get();
        idle();
        ((TextView) form.findViewById(R.id.et_name)).setText("demo");
        ((TextView) form.findViewById(R.id.et_apn)).setText("internet");
        ((Spinner) form.findViewById(R.id.sp_auth_type)).setSelection(1);
        // find searches depth-first, so this clicks the first action-menu item in the form's bar,
        // which saves the form and finishes it.
        find(form.getWindow().getDecorView(), v -> v instanceof ActionMenuItemView).performClick();
        assertTrue(form.isFinishing());
        // The form's own result code and intent are forwarded unchanged to the main screen, whose
        // handler logs the config and the add result.
        assertThat(run(() -> shadowOf(activity).receiveResult(request, shadowOf(form).getResultCode(),
                shadowOf(form).getResultIntent()), "result = "), allOf(
                containsString("add apn:APNConfigInfo{name='demo', apn='internet', type='', "),
                containsString("authType=1"), containsString("result = true")));
        type(R.id.et_check_apn, "demo");
        check("testCheckAPN", "result = true");
        // APN id 1 is the row just added, as the list line below with _id:1 shows.
        type(R.id.et_set_apn, "1");
        check("testSetAPN", "result = true");
        check("getAPNList", "apn:_id:1 name:demo apn:internet numeric: ");
        click("getCurrentAPN", "");
        // Slot 0 reports the added APN; after the slot spinner moves to index 1, slot 1 reports
        // null.
        assertThat(ShadowToast.getTextOfLatestToast(), containsString("slot index:0,apn info:APNConfigInfo{name='demo'"));
        ((Spinner) activity.findViewById(R.id.sp_apn_slot_index)).setSelection(1);
        click("getCurrentAPN", "");
        assertEquals("slot index:1,apn info:null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apnFormUpButtonCancels() {
        click("testAddAPN", "");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ApnInsertActivity form = Robolectric.buildActivity(ApnInsertActivity.class, request).setup().get();
        idle();
        // The first ImageButton under the decor view is taken as the up button. Clicking it
        // finishes the form with RESULT_CANCELED, and the main screen logs the cancel.
        find(form.getWindow().getDecorView(), v -> v instanceof ImageButton).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        assertThat(run(() -> shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null),
                "apn add cancel"), containsString("apn add cancel"));
    }

    @Test
    public void resetAppsReportsEachApp() {
        // The reset reports this test app's own package with reason 0.
        check("resetApp", "reset app success pkg:" + activity.getPackageName() + " ,reason:0");
    }

    @Test
    public void deviceSettings() throws Exception {
        tick(R.id.cbEnableBluetooth); check("onEnableBluetooth", "onEnableBluetooth > enable = true");
        // One existing file serves as both the boot animation and the wallpaper path.
        write("boot.zip", "anim");
        type(R.id.etSetBootAnimation, "/sdcard/boot.zip");
        check("onSetBootAnimation", "Boot Animation Path = /sdcard/boot.zip");
        type(R.id.et_wallpaper_path, "/sdcard/boot.zip");
        check("setWallpaper", "Set wallpaper success, filePath=/sdcard/boot.zip");
        type(R.id.setScreenBrightness_tv, "128");
        // Brightness 128 succeeds, while a screen timeout of 0 reports false.
        check("setScreenBrightness", "Set screen brightness 128 true");
        type(R.id.setScreenTimeout_tv, "0");
        check("setScreenTimeout", "Set screen timeout 0 false");
        type(R.id.btn_custom_key_function_key, "F1"); type(R.id.btn_custom_key_function_type, "app");
        type(R.id.btn_custom_key_function_value, "com.demo");
        check("onCustomKeyFunction", "key = F1 , type = app , value = com.demo");
        // The power box is left unticked, so the button is disabled and then read back as
        // disabled.
        check("setPowerEnabled", "Set Power Button Disable Success");
        check("getPowerEnabled", "Power button enabled: false");
        assertEquals("[enableBluetooth[true], setBootAnimation[/sdcard/boot.zip], setWallpaper[/sdcard/boot.zip], "
                + "setScreenBrightness[128], setScreenTimeout[0], setCustomKeyFunction[F1, app, com.demo], "
                + "setPowerButtonEnabled[false], isPowerButtonEnabled]", calls.toString());
    }

    @Test
    public void systemSettings() {
        // ADB is enabled through the ticked box and then read back as true.
        tick(R.id.cb_adb_enabled); check("setAdbEnabled", "Set Adb Enable Success");
        check("getAdbEnabled", "Adb enabled: true");
        type(R.id.et_update_locale_language, "fr");
        check("updateLocale", "Update Locale Success: language=fr");
        type(R.id.et_update_locale_country, "CA");
        // Once a country is typed, the same handler takes the with-country branch.
        check("updateLocale", "Update Locale With Country Success: language=fr, country=CA");
        type(R.id.et_set_system_property_key, "persist.demo"); type(R.id.et_set_system_property_value, "on");
        check("setSystemProperty", "Set System Property Success: key=persist.demo, value=on");
        type(R.id.et_get_system_property, "persist.sys.locale");
        // The locale property afterwards joins language and country as "fr-CA".
        check("getSystemProperty", "key=persist.sys.locale, value=fr-CA");
        type(R.id.et_set_system_reset_password, "1234");
        check("setSystemResetPassword", "Set System Reset Password, success = true");
        // The fields are parallel to values: index 0 sets second to "0" and index 5 sets year to
        // "2030".
        int[] fields = {R.id.et_second, R.id.et_minute, R.id.et_hour, R.id.et_day, R.id.et_month, R.id.et_year};
        String[] values = {"0", "30", "12", "1", "6", "2030"};
        for (int i = 0; i < fields.length; i++) type(fields[i], values[i]);
        check("setTime", "Set system time: second=0, minute=30, hour=12, day=1, month=6, year=2030");
        type(R.id.et_set_auto_time_type, "1");
        check("setAutoTimeType", "Set auto time type = 1");
        type(R.id.et_usb_tax_control_state, "2");
        check("setUsbTaxControlState", "set usb tax control state true");
        // The stored tax-control state, 2, is read back unchanged.
        check("getUsbTaxControlState", "usbTaxControlState=2");
    }

    @Test
    public void appManagement() {
        // The test's own package is used because it is one the package manager knows;
        // "com.unknown" below makes setLauncher fail.
        String pkg = activity.getPackageName();
        type(R.id.et_add_to_launcher, pkg);
        check("addToLauncher", "Add To Launcher " + pkg + ", success = true");
        type(R.id.et_remove_from_launcher, pkg);
        check("removeFromLauncher", "Remove From Launcher " + pkg + ", success = true");
        type(R.id.et_set_launcher, "com.unknown");
        check("setLauncher", "Set Default Launcher Error");
        type(R.id.et_set_launcher, pkg);
        check("setLauncher", "Set Default Launcher Success, Please Trigger Home Button");
        type(R.id.et_set_app_enabled, pkg);
        check("setAppEnabled", "Set App Disable Success");
        type(R.id.et_app_permission_package, pkg); type(R.id.et_app_permission_permissions, "android.permission.CAMERA");
        check("setAppPermissions", "Set " + pkg + " permission=[android.permission.CAMERA] Success");
        type(R.id.et_get_app_permission_package, pkg);
        // Only the end of the permission list is matched, i.e. that CAMERA is its last entry.
        check("getAppRequestPermissions", "android.permission.CAMERA]");
        type(R.id.et_set_battery_white_list, pkg);
        check("setBatteryWhiteList", "Set Battery Optimization White List Success: data=" + pkg);
        type(R.id.et_prohibit_uninstall_package_name, pkg); tick(R.id.cb_prohibit_uninstall);
        check("setProhibitUninstall", "Prohibit App " + pkg + " uninstall statue = true success");
        // After the prohibit call with the box ticked, the list holds exactly this package.
        check("getProhibitUninstallList", "Prohibit Uninstall List = [" + pkg + "]");
        type(R.id.et_kill_package_name, pkg);
        check("killApp", "Kill app success, packageName=" + pkg);
        check("restartApp", "Restart app success, packageName=" + pkg);
        type(R.id.etSetAppWhiteList, "com.a,com.b");
        check("onSetAppWhiteList", "onSetAppWhiteList > AppWhiteList = com.a,com.b");
        // The comma-separated white list is read back exactly as it was typed.
        check("onGetAppWhiteList", "onGetAppWhiteList > = com.a,com.b");
    }

    @Test
    public void simIdentityBySlot() throws Exception {
        type(R.id.et_slot_index_imei, "0");
        // Each expectation is built from the device-info call the handler makes with the same slot
        // or sub id.
        check("getIMEIByIndex", "index=0, imei=" + app.getDeviceInfo().getIMEIBySlotIndex(0));
        type(R.id.et_slot_index_imsi, "1");
        check("getIMSIByIndex", "index=1, imsi=" + app.getDeviceInfo().getIMSIBySlotIndex(1));
        type(R.id.et_slot_index_iccid, "0");
        check("getICCIDByIndex", "index=0, iccid=" + app.getDeviceInfo().getICCIDBySlotIndex(0));
        type(R.id.et_subid_iccid, "1");
        check("getFullICCID", "subId=1, fullIccid=" + app.getDeviceInfo().getFullICCID(1));
    }

    @Test
    public void iotCounters() {
        // Every IoT counter starts at zero, and each handler logs its own name followed by "=0".
        check("getPrintedLength", "getPrintedLength=0");
        for (String h : new String[]{"getFrontCameraOpenCount", "getRearCameraOpenCount", "getSwipingCardTimes",
                "getDipInsertTimes", "getNFCCardReadTimes"}) check(h, h + "=0");
    }

    @Test
    public void pciRebootTimeSetGetClear() {
        type(R.id.et_set_time_hour, "3"); type(R.id.et_set_time_minute, "15"); type(R.id.et_set_time_second, "0");
        // Hour, minute and second are read from three fields.
        check("settingPCIRebootTime", "setting pic reboot time: hour = 3, minute = 15, second = 0");
        check("getPCIRebootTime", "get pci reboot time Log:\n Hour = 3\n Minute = 15\n Second = 0");
        check("clearPCIRebootTime", "Clear pci reboot time success");
        // After clearing, the getter logs "empty" instead of the three values.
        check("getPCIRebootTime", "get pci reboot time Log:\nempty");
    }

    @Test
    public void screenButtonsOpenTheirActivities() {
        click("toAPI3Month", "");
        // The 3-month button starts Month3APIActivity, and its started intent is consumed before
        // the loop begins.
        assertEquals(Month3APIActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each number names both the handler and the activity: 10257 gives handler toAPI10257 and
        // class API10257Activity in this package.
        for (int n : new int[]{10257, 10258, 10259, 10261, 10262, 10263, 10264, 10265, 10266, 10267, 10268, 10270, 10271, 10272}) {
            click("toAPI" + n, "");
            assertEquals(getClass().getPackage().getName() + ".API" + n + "Activity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // ---- the branches the handlers check ----

    @Test
    public void emptyFieldsStopBeforeTheService() {
        // Nothing is typed, so each handler logs its prompt and returns before any manager call;
        // the last assertion proves none was recorded.
        check("addC1", "path null");
        check("testEnableMobileNetwork", "please input slot index,0 or 1");
        check("testDisableMobileNetwork", "please input slot index,0 or 1");
        check("onSetBootAnimation", "onSetBootAnimation > Boot Animation Path is Null ");
        check("getFullICCID", "请输入卡槽号");
        check("setWallpaper", "Please input wallpeper local path");
        check("killApp", "Please input kill package name");
        check("restartApp", "Please input restart package name");
        check("setUsbTaxControlState", "Please input usb tax state");
        // With an empty id, testSetAPN writes no tagged line during the click.
        assertEquals("", click("testSetAPN", ""));
        check("settingPCIRebootTime", "settingPCIRebootTime > Time is null");
        // These two handlers log nothing the test checks; they are clicked only to show they make
        // no manager call.
        for (String h : new String[]{"setTime", "setAutoTimeType"}) click(h, "");
        // An empty slot field makes the integer parse throw, and the NumberFormatException message
        // beginning "For input string" is logged.
        for (String h : new String[]{"getIMEIByIndex", "getIMSIByIndex", "getICCIDByIndex"}) check(h, "For input string");
        assertEquals("[]", calls.toString());
    }

    @Test
    public void missingManagerIsReportedOrSkipped() {
        // With no service preference, the handler logs a connection error and shows the same text
        // in a toast.
        app.setServicePreference(null);
        check("updateResPack", "TMS Service connection error!");
        assertEquals("TMS Service connection error!", ShadowToast.getTextOfLatestToast());
        ISystemUIManager ui = app.getSystemUiManager();
        // While the UI manager is null, enableStatusBar still logs its flag followed by "null",
        // and no call is recorded because no proxy exists.
        app.setSystemUiManager(null);
        check("enableStatusBar", "statusFlag = true    null");
        click("enableNavigationBar", "");
        // The saved proxy is restored, so only the two clicks after this point are recorded.
        app.setSystemUiManager(ui);
        check("enableStatusBar", "statusFlag = true");
        click("enableNavigationBar", "");
        assertEquals("[enableStatusBar[true], enableNavigationBar[0]]", calls.toString());
        // Without a system manager, setLauncher falls into its error branch even though the
        // launcher field is empty.
        app.setSystemManager(null);
        check("setLauncher", "Set Default Launcher Error");
    }

    @Test
    public void navigationBarToggleSendsSevenThenZero() {
        // The first click sends 7, and afterwards the home button reads as enabled.
        click("enableNavigationBar", "");
        check("onIsNavigationBarHomeButtonEnabled", "enable = true");
        // The second click sends 0, and the home button reads as disabled; the third sends 7
        // again, so the handler alternates with each click.
        click("enableNavigationBar", "");
        check("onIsNavigationBarHomeButtonEnabled", "enable = false");
        click("enableNavigationBar", "");
        assertEquals("[enableNavigationBar[7], isNavigationBarHomeButtonEnabled, enableNavigationBar[0], "
                + "isNavigationBarHomeButtonEnabled, enableNavigationBar[7]]", calls.toString());
    }

    @Test
    public void connectionInfoOmitsSsidOnlyOnEthernet() throws Exception {
        // The map is returned by reference on every call, so changing its "type" entry changes
        // what the next click shows.
        Map<String, Object> info = new HashMap<>();
        info.put("type", "type_eth");
        app.setDeviceRunningInfo(spy(IDeviceRunningInfo.class, app.getDeviceRunningInfo(),
                Collections.singletonMap("getConnectionInfo", info)));
        click("getConnectionInfo", "");
        // Keys missing from the map show as null. Ethernet gets no SSID row, and every other type
        // tested gets one between NETMASK and DNS1.
        assertEquals("连接信息|NETTYPE: type_eth|IPADDR: null|MAC: null|GATEWAY: null|NETMASK: null|DNS1: null|DNS2: null", dialog());
        info.put("type", "type_wifi");
        click("getConnectionInfo", "");
        assertThat(dialog(), containsString("|NETMASK: null|SSID: null|DNS1: null|"));
    }

    @Test
    public void apnListFiltersBySimOperator() throws Exception {
        // Two APNs are added directly to the manager, and their MCC and MNC together make "310260"
        // and "46001".
        app.getNetworkManager().addAPN(apn("a", "310", "260"));
        app.getNetworkManager().addAPN(apn("b", "460", "01"));
        // With no SIM operator set, both APNs are listed.
        check("getAPNList", "apn list count:2");
        // The operator "46001" equals "460" + "01", so only APN b passes the filter, and the list
        // line shows that numeric.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        assertThat(click("getAPNList", "apn:"), allOf(containsString("numeric:46001\n"),
                containsString("apn list count:1"), containsString("name:b "), not(containsString("name:a "))));
    }

    // ---- helpers ----

    private static APNConfigInfo apn(String name, String mcc, String mnc) {
        // Only the name, MCC and MNC are set, and every other field keeps the class default.
        APNConfigInfo apn = new APNConfigInfo();
        apn.setName(name);
        apn.setMcc(mcc);
        apn.setMnc(mnc);
        return apn;
    }

    /** The real manager, recording each call in calls; a method named in answers returns that instead. */
    @SuppressWarnings("unchecked")
    private <T> T spy(Class<T> type, T real, Map<String, ?> answers) {
        // The proxy implements only the given interface and is created through that interface's
        // class loader.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Calls to Object methods such as toString and hashCode are not recorded, so printing
            // or hashing a proxy adds no entry.
            if (method.getDeclaringClass() != Object.class) {
                // An entry is the name followed by Arrays.toString of the arguments, e.g.
                // ("com.test.demo", true) becomes enableNotification[com.test.demo, true]; no-arg
                // calls get args == null and are recorded by name alone.
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            }
            // Answers are keyed by method name only, so every overload shares one answer, and the
            // same object is returned on every call. The call is still recorded first.
            if (answers.containsKey(method.getName())) return answers.get(method.getName());
            try {
                return method.invoke(real, args);
            } catch (InvocationTargetException e) {
                // Unwrapping rethrows the manager's own exception, so the handler sees the same
                // exception it would get without the proxy.
                throw e.getCause();
            }
        });
    }

    private static void idle() {
        // Runs every task already due on the paused main looper, including tasks those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for up to 5 s (binder and IO threads post to it). */
    private static boolean await(BooleanSupplier done) {
        // The condition is tested before each pass, and 500 passes of 10 ms give the 5 s limit.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            LockSupport.parkNanos(10_000_000L);
        }
        // A last idle runs work posted during the final sleep. The final check is returned so the
        // caller can assert on it.
        idle();
        return done.getAsBoolean();
    }

    /** Runs the action; returns the log lines written since, once they hold expect. */
    private static String run(Runnable action, String expect) {
        // Lines logged before the action, by setUp or earlier steps, are skipped by counting them
        // now.
        int from = ShadowLog.getLogs().size();
        action.run();
        // A one-element array lets the lambda store the latest joined text, which is returned even
        // when the wait times out.
        String[] out = {""};
        // An empty expect is contained in any string, so the wait ends on the first check. If
        // expect never appears, the partial text is returned after about 5 s, and check's
        // assertion then shows it.
        await(() -> (out[0] = ShadowLog.getLogs().stream().skip(from)
                .filter(l -> MainActivity.Companion.getTAG().equals(l.tag) || "tester".equals(l.tag))
                .map(l -> l.msg).collect(Collectors.joining("\n"))).contains(expect));
        return out[0];
    }

    private String click(String handler, String expect) {
        // The first view in depth-first order whose XML onClick names the handler is the one
        // clicked.
        View view = find(activity.getWindow().getDecorView(), v -> handler.equals(handlerOf(v)));
        assertNotNull("no view calls " + handler, view);
        return run(view::performClick, expect);
    }

    private void check(String handler, String expect) {
        // containsString reports the whole captured log on failure, which shows what the handler
        // actually wrote.
        assertThat(click(handler, expect), containsString(expect));
    }

    /** The first view under root that matches. */
    private static View find(View root, Predicate<View> match) {
        // Pre-order search: the root is tested before its children, and a match ends the search.
        if (match.test(root)) return root;
        // The instanceof test in the loop condition stops at leaf views without a cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** The handler android:onClick names on the view, else null. */
    private static Object handlerOf(View view) {
        try {
            // These are private framework fields: the view's listener info, and the click listener
            // inside it. Listener info is null on views with no listeners.
            Object info = field(View.class, "mListenerInfo").get(view);
            Object listener = info == null ? null : field(info.getClass(), "mOnClickListener").get(info);
            // Only listeners that have an mMethodName field, as the ones inflated from XML onClick
            // do, yield a name. Any other listener throws NoSuchFieldException, so null is
            // returned and that view never matches.
            return listener == null ? null : field(listener.getClass(), "mMethodName").get(listener);
        } catch (ReflectiveOperationException notDeclared) {
            return null;
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField looks only in the given class, not its superclasses, so each lookup
        // uses the exact class that declares the field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The latest SelectionDialog's title and rows, joined with "|". */
    @SuppressWarnings("unchecked")
    private static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog is already closed, so a stale dialog is never read.
        assertTrue(dialog.isShowing());
        // The title comes first, and each row is appended after a "|".
        StringBuilder text = new StringBuilder(((TextView) dialog.findViewById(R.id.dialog_selection_title_tv)).getText());
        RecyclerView rows = dialog.findViewById(R.id.dialog_selection_list_rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every position, instead of reading laid-out
            // children, so rows that are off screen or not yet laid out are still included.
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            text.append('|').append(((TextView) row.itemView.findViewById(R.id.dialog_selection_item_tv)).getText());
        }
        return text.toString();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void tick(int id) {
        ((CheckBox) activity.findViewById(id)).setChecked(true);
    }

    private String text(int id) {
        // Reads the current text of a field.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A file under the external storage, which the service sees as /sdcard. */
    private static File sdcard(String path) {
        // mkdirs creates the missing parent folders for nested paths such as cert/c1.pem and
        // Download/update.zip.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        return file;
    }

    private static void write(String path, String content) throws Exception {
        // Overwrites any existing file, encoding the content as UTF-8.
        Files.write(sdcard(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
