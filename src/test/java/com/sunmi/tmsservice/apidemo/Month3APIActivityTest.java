/*
 * Drives Month3APIActivity under Robolectric by finding each button by its label, clicking it,
 * running the main looper and reading the newest entry from the tv_msg log view. setUp seeds one
 * active subscription in slot 1 and a two-modem TelephonyManager before building the activity, so
 * the slot and carrier paths have data to report. Most tests compare the logged text with fixed
 * strings or with values read back from the activity's own manager objects. Branch tests swap a
 * manager for a Proxy that answers one method with a fixed value, which reaches the empty, null
 * and failure paths. Every check depends on the entry layout that last() parses.
 */
package com.sunmi.tmsservice.apidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sunmi.tmsmaster.aidl.networkmanager.APNConfigInfo;
import com.sunmi.tmsmaster.aidl.systemmanager.AppBatteryUsageInfo;
import com.sunmi.tmsmaster.aidl.systemmanager.BatteryUsageInfo;
import com.sunmi.tmsmaster.aidl.systemmanager.ISystemManager;
import com.sunmi.tmsmaster.aidl.telephonemanager.ITelephoneManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Month3APIActivity against the stand-in service: the real layout's buttons, the log in tv_msg. */
@RunWith(RobolectricTestRunner.class)
public class Month3APIActivityTest {
    /**
     * Rebuilt by setUp before each test, so every test starts from a freshly created activity.
     */
    private Month3APIActivity a;

    @Before
    public void setUp() {
        // Subscription id 7 sits in slot 1 with a fixed number and carrier name, and
        // simSlotAnswers expects exactly these back when it picks slot 1.
        shadowOf(a(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder()
                .setId(7).setSimSlotIndex(1).setNumber("13800001111").setCarrierName("TestNet").buildSubscriptionInfo());
        // The same TelephonyManager is also registered as the manager for subscription 7, so a
        // lookup made through that subscription sees the operator string set here.
        TelephonyManager tm = a(TelephonyManager.class);
        shadowOf(tm).setActiveModemCount(2);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setTelephonyManagerForSubscriptionId(7, tm);
        // setup() runs create, start and resume, and the idle afterwards runs whatever those steps
        // posted to the main looper before any test starts clicking.
        a = Robolectric.buildActivity(Month3APIActivity.class).setup().get();
        idle();
    }

    /**
     * Returns the framework service from the Robolectric application, which is the same instance
     * that the shadows in setUp configure and that the activity looks up.
     */
    private static <T> T a(Class<T> service) {
        return org.robolectric.RuntimeEnvironment.getApplication().getSystemService(service);
    }

    /**
     * Runs the tasks due on the paused main looper; without it, work posted by a click would not
     * yet have reached the log.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button of the handler (its label is the handler's name in words); returns the newest entry. */
    private String click(String handler) {
        // Searches from the decor view so a button anywhere in the window is found, and a missing
        // label fails with the handler name as the message.
        Button b = button(a.getWindow().getDecorView(), handler);
        assertNotNull(handler, b);
        b.performClick();
        idle();
        return last();
    }

    /**
     * Depth-first search that returns the first Button in child order whose text, with spaces
     * removed, equals handler ignoring case, or null if none matches. A view that is not a
     * ViewGroup ends the loop at once, because the instanceof check is part of the loop condition.
     */
    private static Button button(View v, String handler) {
        if (v instanceof Button && ((Button) v).getText().toString().replace(" ", "").equalsIgnoreCase(handler)) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), handler);
            if (b != null) return b;
        }
        return null;
    }

    private String log() {
        return ((TextView) a.findViewById(R.id.tv_msg)).getText().toString();
    }

    /**
     * Returns the text between the first newline and the first "\n-----", so the first entry in
     * the log is taken as the newest. For "hdr\nfoo:1\n-----\nold" the result is "foo:1". A body
     * that spans several lines, such as a queryContacts result, comes back whole, and a log
     * without a separator makes substring throw.
     */
    private String last() {
        String t = log();
        return t.substring(t.indexOf('\n') + 1, t.indexOf("\n-----"));
    }

    /**
     * Each part must occur at or after the index where the previous part was found, so the parts
     * must appear in the given order. For example, "b" then "a" fails on "a b". Because at is not
     * moved past a match, two equal parts in a row can both match the same occurrence.
     */
    private static void assertInOrder(String text, String... parts) {
        int at = 0;
        for (String part : parts) {
            at = text.indexOf(part, at);
            assertTrue(part + " in " + text, at >= 0);
        }
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void pick(int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
    }

    /** The manager with one method answering result instead of the stand-in. */
    @SuppressWarnings("unchecked")
    private static <T> T answer(T real, Class<T> type, String method, Object result) {
        // A dynamic proxy over the interface: a call whose method name equals method returns
        // result without touching real, and every other call goes to real with the same arguments.
        // Matching is by name only, so every overload with that name returns result.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, args) -> m.getName().equals(method) ? result : m.invoke(real, args));
    }

    @Test
    public void switchesCallTheirManagers() {
        // ids and calls are parallel arrays. Each switch is clicked twice and must log its manager
        // call with true and then false, which shows that the first click turns it on and the
        // second turns it off.
        int[] ids = {R.id.switch_gps, R.id.switch_bt, R.id.switch_wifi, R.id.switch_navigation};
        String[] calls = {"enableGPS", "enableBluetooth", "enableWIFI", "clickableNavigationBar"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(calls[i] + ":true", last());
            a.findViewById(ids[i]).performClick();
            assertEquals(calls[i] + ":false", last());
        }
    }

    @Test
    public void simSlotAnswers() throws Exception {
        // Position 1 on the slot spinners selects slot 1, the slot of the subscription seeded in
        // setUp. The carrier text is that subscription's carrier name followed by the operator
        // string from setUp in parentheses.
        pick(R.id.sp_slot_index, 1);
        assertEquals("getPhoneNumberBySlotIndex(1):13800001111", click("getPhoneNumber"));
        pick(R.id.sp_carrier_slot_index, 1);
        assertEquals("CarrierInfo(1):TestNet (46000)", click("getCarrierInfo"));
        // The default data slot is written straight to the activity's network manager, so the
        // click only checks that the value is read back and logged.
        a.getNetworkManager().setDefaultDataSlotIndex(1);
        assertEquals("defaultDataSlotIndex:1", click("getDefaultDataSlotIndex"));
    }

    @Test
    public void screenshotShowsInImageView() {
        assertTrue(click("doScreenshot").startsWith("doScreenshot: DataSize = "));
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_show)).getDrawable();
        // The bitmap shown in iv_show must be exactly as wide as the display in pixels.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, d.getBitmap().getWidth());
    }

    @Test
    public void trafficMemoryStorageAndFlashId() throws Exception {
        // The traffic assertions check only the DataBucket prefix, not any counts. The size checks
        // rebuild the expected text from the same manager and FileUtils formatter, so they test
        // the wiring and format rather than fixed values. RAM used size is checked by prefix only.
        pick(R.id.sp_network_type, 1);
        assertTrue(click("queryTrafficUsageSummaryTotal").startsWith("queryTrafficUsageSummary Total:DataBucket{"));
        assertTrue(click("queryTrafficUsageSummary24Hours").startsWith("queryTrafficUsageSummary 24 Hours:DataBucket{"));
        assertEquals("ramTotalSize:" + FileUtils.INSTANCE.formatSize(a.getDeviceRunningInfo().getRamTotalSize()), click("getRamTotalSize"));
        assertTrue(click("getRamUsedSize").startsWith("ramUsedSize:"));
        assertEquals("romTotalSize:" + FileUtils.INSTANCE.formatSize(a.getDeviceRunningInfo().getRomTotalSize()), click("getRomTotalSize"));
        assertEquals("romUsedSize:" + FileUtils.INSTANCE.formatSize(a.getDeviceRunningInfo().getRomUsedSize()), click("getRomUsedSize"));
        assertEquals("getDevicesFlashID:" + a.getDeviceInfo().getDevicesFlashID(), click("getDevicesFlashID"));
    }

    @Test
    public void callLogInsertQueryDelete() {
        // Clearing the active subscription list makes the insert and the queries below run with no
        // subscriptions present.
        shadowOf(a(SubscriptionManager.class)).setActiveSubscriptionInfoList(null);
        assertEquals("operationCallLogs:添加一条通话记录，请通过查询通话记录接口查看是否成功", click("insertCallLogs"));
        String records = click("queryCallRecords");
        // The inserted record's duration line and type line must appear next to each other in the
        // query output.
        assertTrue(records, records.contains("通话时长:30s\n类型:呼出"));
        // The number is cut from just after the three-character label up to the next field's line.
        // It must be 1811234 followed by any four digits, and the test then types it back in to
        // delete that number's records, after which the query reports zero.
        String number = records.substring(records.indexOf("电话:") + 3, records.indexOf("\n通话时间"));
        assertTrue(number.matches("1811234\\d{4}"));
        type(R.id.et_phone_number, number);
        assertEquals("operationCallLogs:删除指定号码所有通话记录", click("deletedOneCallLogs"));
        assertEquals("queryCallRecords:获取到通话记录为0", click("queryCallRecords"));
    }

    @Test
    public void battery() throws Exception {
        // The expected text is rebuilt from a second call to the manager, so the charge time must
        // not change between the click and that call.
        String charge = click("calculateLastFullChargeTime");
        long ms = a.getSystemManager().calculateBatteryLastFullChargeTime();
        assertEquals("origin time:" + ms + " convertTo:" + TimeUtils.INSTANCE.formatShortElapsedTime(a, ms), charge);
        assertEquals("calculateUsagePercent(%):" + a.getSystemManager().calculateBatteryUsagePercent(), click("calculateUsagePercent"));
        String apps = click("getAppUsageInfo");
        // The app's own package must be among the usage entries, carrying the app_name string as
        // its name.
        assertTrue(apps, apps.contains("packageName:" + a.getPackageName() + "\nappName:" + a.getString(R.string.app_name)));
        assertTrue(click("getNoFilterBatteryUsageInfos").contains("appType='SCREEN'"));
    }

    @Test
    public void messagesAddSendQueryAndReceipts() {
        // addMessage reads address, body, timestamp 0, type position 1 and slot position 1. The
        // query below must show that message with slot 1 and the type label for position 1, and
        // the text sent through et_address and et_msg_content with the sent-type label.
        type(R.id.et_sms_address, "10086");
        type(R.id.et_sms_body, "hello");
        type(R.id.et_sms_tmsp, "0");
        pick(R.id.sp_sms_type, 1);
        pick(R.id.sp_sms_slot, 1);
        assertEquals("addMessage:插入短信成功，请通过系统短信查看结果", click("addMessage"));
        type(R.id.et_address, "10010");
        type(R.id.et_msg_content, "hi");
        assertEquals("sendTextMessage:发送短信，请通过查询短信记录接口查看是否发送成功", click("sendTextMessage"));
        String messages = click("queryMessages");
        assertTrue(messages, messages.contains("卡槽:1\n发件人:10086\n发送或接收:"));
        assertTrue(messages, messages.contains("内容:hello\n类型:收件箱"));
        assertTrue(messages, messages.contains("发件人:10010"));
        assertTrue(messages, messages.contains("内容:hi\n类型:已发送"));

        // The callback variant logs its notice, then a send receipt, then a delivery receipt. All
        // three arrive within the idle that click runs, and the delivery receipt ends up as the
        // newest entry.
        click("sendTextMessageWithCallback");
        assertTrue(log(), log().contains("发送短信，请通过PendingIntent查看结果"));
        assertTrue(log(), log().contains("发送回执:发送成功"));
        assertEquals("到达回执:发送成功", last());
    }

    @Test
    public void contactsInsertQueryDeleteAll() {
        type(R.id.et_contact_name, "Ann");
        type(R.id.et_contact_number, "123");
        assertEquals("operationContacts:添加联系人，请通过查询联系人接口查看是否成功", click("insertContacts"));
        // Each contact is listed as two labelled lines followed by a blank line. After
        // deleteAllContacts, the same query falls back to its zero-count text.
        assertEquals("queryContacts:\n姓名:Ann\n电话:123\n\n", click("queryContacts"));
        assertEquals("deleteAllContacts:执行删除所有联系人。请在通讯录查看所有联系人是否删除", click("deleteAllContacts"));
        assertEquals("queryContacts:获取到的联系人为0", click("queryContacts"));
    }

    @Test
    public void keyguardPackagesAndAlertWindow() throws Exception {
        assertEquals("clearKeyguardPwdAndResetZPattern:锁屏密码重置为Z，执行结果=true", click("clearKeyguardPwdAndResetZPattern"));
        // The expected text ends with a space after the package info string, matching the entry
        // format the activity writes.
        assertEquals("systemAllPackageInfo:" + a.getIPackageCTPA().getSystemAllPackageInfo() + " ", click("getSystemAllPackageInfo"));
        type(R.id.et_package, a.getPackageName());
        assertEquals("allowAlertWindowPermission:允许:" + a.getPackageName() + ",获取悬浮窗权限成功", click("allowAlertWindowPermission"));
    }

    @Test
    public void lockDeviceUnlocksThreeSecondsLater() {
        // The unlock is scheduled 3000 ms after the lock. After 2999 ms of looper time the lock
        // entry is still the newest, and one more millisecond brings the unlock entry. idleFor
        // moves the paused looper's clock, so no real time passes.
        assertEquals("enableLockDevice:设备锁定结果 = true (如果锁定成功，延时3S后调用解锁)", click("enableLockDevice"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(last().startsWith("enableLockDevice:设备锁定结果"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("enableLockDevice:设备解锁", last());
    }

    @Test
    public void apnUpdateThroughInsertScreenThenDelete() throws Exception {
        // An APN with the name that is later typed on the insert screen is added first. The update
        // then reports true, and the log shows the new apn value.
        APNConfigInfo old = new APNConfigInfo();
        old.setName("Test APN");
        old.setApn("old.apn");
        a.getNetworkManager().addAPN(old);
        // updateAPN starts ApnInsertActivity for a result. The test builds that activity from the
        // captured intent, fills in name and apn, triggers its apn_insert menu item, and passes
        // the result code and intent back to this activity with receiveResult.
        click("updateAPN");
        ShadowActivity month3 = shadowOf(a);
        Intent started = month3.getNextStartedActivityForResult().intent;
        ActivityController<ApnInsertActivity> c = Robolectric.buildActivity(ApnInsertActivity.class, started).setup();
        ((EditText) c.get().findViewById(R.id.et_name)).setText("Test APN");
        ((EditText) c.get().findViewById(R.id.et_apn)).setText("test.apn");
        shadowOf(c.get()).clickMenuItem(R.id.apn_insert);
        month3.receiveResult(started, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        idle();
        assertEquals("updateAPN result = true", last());
        assertTrue(log(), log().contains("updateAPN apn:APNConfigInfo{name='Test APN', apn='test.apn'"));

        // Deleting by apn and name succeeds once and then reports false, because the entry is
        // gone.
        type(R.id.et_apn, "test.apn");
        type(R.id.et_msg_name, "Test APN");
        assertEquals("deleteAPN:true", click("deleteAPN"));
        assertEquals("deleteAPN:false", click("deleteAPN"));

        // A cancelled result with a null intent must log the cancel text rather than an update
        // result.
        click("updateAPN");
        month3.receiveResult(month3.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("updateAPN:apn add cancel", last());
    }

    @Test
    public void wifiAddUpdateListRemove() {
        type(R.id.et_ssid, "Home");
        type(R.id.et_pwd, "secret12");
        // addNetwork logs the network id after a fixed prefix. That non-negative id is reused to
        // update the SSID and then remove the same network, after which the configured-network
        // query falls back to its no-network text.
        String added = click("addNetwork");
        String id = added.substring("addNetwork ret = ".length());
        assertTrue(added, Integer.parseInt(id) >= 0);
        assertTrue(click("getConfiguredNetworks").contains("SSID:Home"));
        type(R.id.et_net_id, id);
        type(R.id.et_update_ssid, "Office");
        type(R.id.et_update_pwd, "secret34");
        assertEquals("updateNetwork ret = " + id, click("updateNetwork"));
        assertTrue(click("getConfiguredNetworks").contains("SSID:Office"));
        type(R.id.et_delete_net_id, id);
        assertEquals("removeNetwork ret = true", click("deletedNetwork"));
        assertEquals("getConfiguredNetworks:未获取到已保存的网络", click("getConfiguredNetworks"));
    }

    // ---- branches ----

    @Test
    public void emptyFieldsAreRefused() {
        // One field is filled in several forms, yet each listed handler is still missing at least
        // one of its inputs, so every click must end with the parameter-error text. The final
        // query confirms that insertContacts, given a name but no number, added nothing.
        type(R.id.et_contact_name, "Ann");
        type(R.id.et_ssid, "Home");
        type(R.id.et_sms_address, "10086");
        type(R.id.et_apn, "test.apn");
        for (String h : new String[]{"deletedOneCallLogs", "insertContacts", "deleteAPN", "deletedNetwork", "addNetwork",
                "updateNetwork", "sendTextMessage", "sendTextMessageWithCallback", "addMessage", "allowAlertWindowPermission"}) {
            assertTrue(h, click(h).endsWith(":参数错误，请输入正确的参数"));
        }
        assertEquals("queryContacts:获取到的联系人为0", click("queryContacts"));
    }

    @Test
    public void callRecordTypes() throws Exception {
        // Four call records with types 1, 3, 5 and 4 are written directly through the telephone
        // manager, each number being "10" plus its type. The query must list them in insertion
        // order with their type labels, and type 4 (CallLog.Calls.VOICEMAIL_TYPE) falls back to
        // the unknown label carrying the raw value.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (int t : new int[]{1, 3, 5, 4}) {
            ops.add(ContentProviderOperation.newInsert(CallLog.Calls.CONTENT_URI)
                    .withValue(CallLog.Calls.NUMBER, "10" + t).withValue(CallLog.Calls.TYPE, t).build());
        }
        a.getITelephoneManager().operationCallLogs(ops);
        assertInOrder(click("queryCallRecords"), "电话:101", "类型:呼入", "电话:103", "类型:未接", "电话:105", "类型:拒接", "电话:104", "类型:未知(4)");
    }

    @Test
    public void messageTypes() throws Exception {
        type(R.id.et_sms_address, "10086");
        type(R.id.et_sms_body, "hello");
        // One message is added for each type spinner position, 0 to 6, and then a Bundle with type
        // 9 is added directly. The query must show the seven labels in spinner order, following
        // the Telephony.Sms type constants 0 to 6, and then the unknown label carrying 9.
        type(R.id.et_sms_tmsp, "1000");
        for (int t = 0; t < 7; t++) {
            pick(R.id.sp_sms_type, t);
            click("addMessage");
        }
        Bundle odd = new Bundle();
        odd.putString("address", "1");
        odd.putString("body", "b");
        odd.putInt("type", 9);
        a.getITelephoneManager().addMessage(odd);
        assertInOrder(click("queryMessages"), "类型:所有信息", "类型:收件箱", "类型:已发送", "类型:草稿", "类型:发件箱", "类型:发送失败", "类型:发送队列", "类型:未知(9)");
    }

    private static AppBatteryUsageInfo usage(String type, String name, long ms) {
        AppBatteryUsageInfo u = new AppBatteryUsageInfo();
        u.setAppType(type);
        u.setAppName(name);
        u.setUsageTimeMs(ms);
        return u;
    }

    @Test
    public void appNameFixedLabels() {
        List<AppBatteryUsageInfo> list = new ArrayList<>();
        for (String t : new String[]{"PHONE", "SCREEN", "BLUETOOTH", "CELL", "IDLE", "WIFI", "CAMERA", "FLASHLIGHT"}) {
            list.add(usage(t, "x", 0));
        }
        // ((26 * 60 + 3) * 60 + 4) * 1000 ms is 26 h 3 min 4 s, which must print as "1d 2h 3m", so
        // days are split out and seconds dropped. The entry with a null name and a negative time
        // prints an empty name, zero percent and power, and "0m".
        list.add(usage("APP", "Mail", ((26 * 60 + 3) * 60 + 4) * 1000L));
        list.add(usage("APP", null, -5));
        BatteryUsageInfo info = new BatteryUsageInfo();
        info.setAppBatteryUsageInfos(list);
        // Only getBatteryUsageInfos is replaced. Each fixed-type entry must print its own label
        // whatever name it carries, while APP entries print their given name and a null package.
        a.setSystemManager(answer(a.getSystemManager(), ISystemManager.class, "getBatteryUsageInfos", info));
        assertInOrder(click("getAppUsageInfo"), "appName:语音通话", "appName:屏幕", "appName:蓝牙", "appName:移动网络待机",
                "appName:设备待机", "appName:WLAN", "appName:相机", "appName:手电筒", "packageName:null\nappName:Mail\n",
                "usageTime:1d 2h 3m", "appName:\nusagePercent:0.0  totalPowerMah:0.0\nusageTime:0m");
    }

    @Test
    public void emptyListAgainstNullList() {
        // A result with no list and one with an empty list both print the no-data text, while a
        // null result from the manager prints the failure text. An empty unfiltered list and a
        // missing manager share one failure text, and with no manager the charge time prints null
        // and formats as "0 sec".
        ISystemManager sm = a.getSystemManager();
        BatteryUsageInfo info = new BatteryUsageInfo();
        a.setSystemManager(answer(sm, ISystemManager.class, "getBatteryUsageInfos", info));
        assertEquals("getBatteryUsageInfo's:无应用耗电信息", click("getAppUsageInfo"));
        info.setAppBatteryUsageInfos(Collections.emptyList());
        assertEquals("getBatteryUsageInfo's:无应用耗电信息", click("getAppUsageInfo"));
        a.setSystemManager(answer(sm, ISystemManager.class, "getBatteryUsageInfos", null));
        assertEquals("getBatteryUsageInfo's 获取应用耗电信息失败", click("getAppUsageInfo"));
        a.setSystemManager(answer(sm, ISystemManager.class, "getNoFilterBatteryUsageInfos", Collections.emptyList()));
        assertEquals("getNoFilterBatteryUsageInfos: Get No Filter Battery Info's Fail!", click("getNoFilterBatteryUsageInfos"));
        a.setSystemManager(null);
        assertEquals("getNoFilterBatteryUsageInfos: Get No Filter Battery Info's Fail!", click("getNoFilterBatteryUsageInfos"));
        assertEquals("origin time:null convertTo:0 sec", click("calculateLastFullChargeTime"));

        // For the telephone manager, an empty message result prints a zero count, while a null
        // result from queryMessages, queryCallRecords or queryContacts prints a separate failure
        // text for each.
        ITelephoneManager tm = a.getITelephoneManager();
        assertEquals("queryMessages:获取到短信记录为0", click("queryMessages"));
        a.setITelephoneManager(answer(tm, ITelephoneManager.class, "queryMessages", null));
        assertEquals("queryMessages:获取短信记录失败，ROM不支持", click("queryMessages"));
        a.setITelephoneManager(answer(tm, ITelephoneManager.class, "queryCallRecords", null));
        assertEquals("queryCallRecords:获取通话记录失败，ROM不支持", click("queryCallRecords"));
        a.setITelephoneManager(answer(tm, ITelephoneManager.class, "queryContacts", null));
        assertEquals("queryContacts:获取联系人失败，ROM不支持", click("queryContacts"));
    }
}
