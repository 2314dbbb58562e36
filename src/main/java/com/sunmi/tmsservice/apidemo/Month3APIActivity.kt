/*
 * Demonstrates a device-management service reached over AIDL. onCreate binds the service and
 * registers an SMS status receiver, and the connection callback fills the nullable manager fields
 * from the returned IDeviceService. Each public method that takes a View is a click handler: it
 * reads its inputs from the layout, calls one manager, and reports the outcome through println,
 * which prepends a timestamped entry to the log TextView and shows a toast. The managers stay null
 * until the connection arrives and are nulled again on disconnect; handlers using ?. then log
 * null, while handlers using !! throw. The APN update goes through a second activity and returns
 * here via an activity-result launcher.
 */
package com.sunmi.tmsservice.apidemo

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentProviderOperation
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.Telephony.TextBasedSmsColumns
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import com.sunmi.tmsmaster.aidl.IDeviceService
import com.sunmi.tmsmaster.aidl.certificatemanager.ICertificateManager
import com.sunmi.tmsmaster.aidl.deviceinfo.IDeviceInfo
import com.sunmi.tmsmaster.aidl.devicemanager.IDeviceManager
import com.sunmi.tmsmaster.aidl.devicerunninginfo.IDeviceRunningInfo
import com.sunmi.tmsmaster.aidl.kioskmanager.IKioskManager
import com.sunmi.tmsmaster.aidl.networkmanager.APNConfigInfo
import com.sunmi.tmsmaster.aidl.networkmanager.INetworkManager
import com.sunmi.tmsmaster.aidl.pm.IPackageCTPA
import com.sunmi.tmsmaster.aidl.pm.IServicePreference
import com.sunmi.tmsmaster.aidl.softwaremanager.ISoftwareManager
import com.sunmi.tmsmaster.aidl.systemmanager.ISystemManager
import com.sunmi.tmsmaster.aidl.systemuimanager.ISystemUIManager
import com.sunmi.tmsmaster.aidl.telephonemanager.ITelephoneManager
import java.io.FileInputStream
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * All manager fields are written only by serviceConnection and read by the click handlers; both
 * run on the main thread, because ServiceConnection callbacks from bindService and view clicks are
 * delivered there.
 */
class Month3APIActivity : AppCompatActivity() {

    /**
     * Root binder interface. The twelve manager fields below are fetched from it in
     * onServiceConnected and cleared together in onServiceDisconnected.
     */
    var deviceService: IDeviceService? = null
    var deviceManager: IDeviceManager? = null
    var deviceInfo: IDeviceInfo? = null
    var iTelephoneManager: ITelephoneManager? = null
    var systemManager: ISystemManager? = null
    var deviceRunningInfo: IDeviceRunningInfo? = null
    var systemUiManager: ISystemUIManager? = null
    var kioskManager: IKioskManager? = null
    var networkManager: INetworkManager? = null
    var servicePreference: IServicePreference? = null
    var certificateManager: ICertificateManager? = null
    var softwareManager: ISoftwareManager? = null
    var iPackageCTPA: IPackageCTPA? = null

    /**
     * Lazy, so findViewById runs on the first println call, which comes after setContentView has
     * inflated the layout.
     */
    private val tvMsg: TextView by lazy { findViewById(R.id.tv_msg) }

    /**
     * Shared formatter for the timestamp heading each log entry and for the SMS dates in
     * queryMessages; the pattern gives a 24-hour clock with seconds.
     */
    private val dataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault(Locale.Category.FORMAT))


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_month3_apiactivity)
        // Binding is asynchronous, so the managers are still null while initView and the rest of
        // onCreate run; they become usable only once onServiceConnected fires.
        bindS()
        initView()

        // The actions must match the Intents that sendTextMessageWithCallback wraps in
        // PendingIntents, or the send and delivery results never reach smsStateReceiver.
        val filter = IntentFilter()
        filter.addAction(SEND_ACTION)
        filter.addAction(DELIVERY_ACTION)
        registerReceiver(smsStateReceiver, filter)
    }

    private fun initView() {
        // Each switch forwards its new checked state unchanged. If the manager is still null, the
        // remote call is skipped, but the log line is written either way.
        findViewById<Switch>(R.id.switch_gps).setOnCheckedChangeListener { _, isChecked ->
            deviceManager?.enableGPS(isChecked)
            println("enableGPS:$isChecked")
        }
        findViewById<Switch>(R.id.switch_bt).setOnCheckedChangeListener { _, isChecked ->
            deviceManager?.enableBluetooth(isChecked)
            println("enableBluetooth:$isChecked")
        }
        findViewById<Switch>(R.id.switch_wifi).setOnCheckedChangeListener { _, isChecked ->
            deviceManager?.enableWIFI(isChecked)
            println("enableWIFI:$isChecked")
        }
        findViewById<Switch>(R.id.switch_navigation).setOnCheckedChangeListener { _, isChecked ->
            systemUiManager?.clickableNavigationBar(isChecked)
            println("clickableNavigationBar:$isChecked")
        }
    }

    private fun bindS() {
        // Both an action and a package are set because, since Android 5, bindService rejects
        // implicit intents that name only an action.
        val intent = Intent(MainActivity.ACTION_TMS_SERVICE)
        intent.setPackage(MainActivity.PACKAGE_NAME_TMS_SERVICE)
        // BIND_AUTO_CREATE starts the service if it is not running; the boolean result of
        // bindService is not checked here.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registerReceiver call in onCreate. unregisterReceiver throws
        // IllegalArgumentException if the receiver was never registered, so the two calls must
        // stay paired.
        unregisterReceiver(smsStateReceiver)
        unbindService(serviceConnection)
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            println("onServiceConnected")
            // A null binder leaves every manager field unchanged, so they stay null.
            service?.let {
                // asInterface wraps the binder in a proxy. Each property read below is then a
                // separate call to the service, and each can return null on its own.
                deviceService = IDeviceService.Stub.asInterface(it)
                deviceService?.let { ds ->
                    softwareManager = ds.softwareManagerBinder
                    deviceManager = ds.deviceManagerBinder
                    deviceInfo = ds.deviceInfoBinder
                    systemManager = ds.systemManagerBinder
                    systemUiManager = ds.systemUIManagerBinder
                    kioskManager = ds.kioskManagerBinder
                    deviceRunningInfo = ds.deviceRunningInfoBinder
                    networkManager = ds.networkManagerBinder
                    servicePreference = ds.preference
                    certificateManager = ds.certificateManagerBinder
                    iPackageCTPA = ds.allPackageInfo
                    iTelephoneManager = ds.telephoneManager
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            println("onServiceDisconnected")
            // Every field is cleared so that no handler calls into a dead binder; handlers using
            // ?. log null until onServiceConnected repopulates the fields after bindS requests a
            // new connection.
            deviceService = null
            softwareManager = null
            deviceManager = null
            deviceInfo = null
            systemManager = null
            systemUiManager = null
            kioskManager = null
            deviceRunningInfo = null
            networkManager = null
            servicePreference = null
            certificateManager = null
            iPackageCTPA = null
            iTelephoneManager = null
            bindS()
        }
    }


    fun getPhoneNumber(view: View) {
        val spinner = findViewById<AppCompatSpinner>(R.id.sp_slot_index)
        // The spinner position is passed as the slot index, so the first item means slot 0.
        val msg = iTelephoneManager?.getPhoneNumberBySlotIndex(spinner.selectedItemPosition)
        println("getPhoneNumberBySlotIndex(${spinner.selectedItemPosition}):$msg")
    }


    //  其他接口
    fun doScreenshot(view: View) {
        val iv = findViewById<ImageView>(R.id.iv_show)
        // The service returns a ParcelFileDescriptor holding the image bytes, or null on failure;
        // a null systemManager also yields null.
        val pfdScreenshort = systemManager?.doScreenshot()
        pfdScreenshort?.let {
            // The whole stream is read into memory, then the stream and the descriptor are both
            // closed before decoding, so no file handle stays open. If the bytes cannot be
            // decoded, decodeByteArray returns null and the ImageView is cleared.
            val inputStream = FileInputStream(it.fileDescriptor)
            val data = inputStream.readBytes()
            inputStream.close()
            it.close()
            iv.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.size))
            println("doScreenshot: DataSize = ${data.size}")
            // Because let is inline, this return exits doScreenshot. The failure line below
            // therefore runs only when no descriptor came back.
            return
        }
        println("doScreenshot:  Fail")
    }

    // 获取默认网络卡槽
    fun getDefaultDataSlotIndex(view: View) {
        val dataSlotIndex = networkManager?.defaultDataSlotIndex
        println("defaultDataSlotIndex:$dataSlotIndex")
    }

    // 累计流量
    fun queryTrafficUsageSummaryTotal(view: View) {
        // This value is the current time in milliseconds and serves as the end bound. With a start
        // of 0L, the query covers everything from the epoch up to now.
        val startTime = System.currentTimeMillis()
        val sNetWorkType = findViewById<AppCompatSpinner>(R.id.sp_network_type)
        // The network-type spinner position is passed directly as the type argument, so the
        // spinner order must follow the values the service expects.
        val bucket = networkManager?.queryTrafficUsageSummary(sNetWorkType.selectedItemPosition, 0L, startTime)
        bucket?.let {
            println("queryTrafficUsageSummary Total:$bucket")
            return
        }
        println("queryTrafficUsageSummary Fail: null")
    }

    // 24小时流量
    fun queryTrafficUsageSummary24Hours(view: View) {
        val endTime = System.currentTimeMillis()
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. It is computed in Int, which holds it well below
        // 2,147,483,647, and then subtracted from the Long now, giving a window of exactly the
        // last 24 hours.
        val startTime = endTime - 24 * 60 * 60 * 1000
        val sNetWorkType = findViewById<AppCompatSpinner>(R.id.sp_network_type)
        val bucket = networkManager?.queryTrafficUsageSummary(sNetWorkType.selectedItemPosition, startTime, endTime)
        bucket?.let {
            println("queryTrafficUsageSummary 24 Hours:$bucket")
            return
        }
        println("queryTrafficUsageSummary Fail: null")
    }

    // 内存总大小
    fun getRamTotalSize(view: View) {
        // The !! requires a connected service: with deviceRunningInfo null, the chain yields null
        // and throws NullPointerException. The same holds for the three RAM and ROM handlers
        // below.
        val ramTotalSize = deviceRunningInfo?.ramTotalSize!!
        println("ramTotalSize:${FileUtils.formatSize(ramTotalSize)}")
    }

    // 已使用内存大小
    fun getRamUsedSize(view: View) {
        val ramUsedSize = deviceRunningInfo?.ramUsedSize!!
        println("ramUsedSize:${FileUtils.formatSize(ramUsedSize)}")
    }

    // ROM总大小
    fun getRomTotalSize(view: View) {
        val romTotalSize = deviceRunningInfo?.romTotalSize!!
        println("romTotalSize:${FileUtils.formatSize(romTotalSize)}")
    }

    // 已使用ROM大小
    fun getRomUsedSize(view: View) {
        val romUsedSize = deviceRunningInfo?.romUsedSize!!
        println("romUsedSize:${FileUtils.formatSize(romUsedSize)}")
    }


    /**
     * Shadows Kotlin's top-level println inside this class, so every log call in the activity
     * lands here. The new entry (timestamp, message, separator) is placed before the existing
     * text, keeping the newest entry on top.
     */
    fun println(msg: String) {
        //update ui
        tvMsg.text = StringBuilder().apply {
            append("执行时间:${dataFormat.format(Date())}")
            append("\n")
            append(msg)
            append("\n")
            append("----------------------------------------------")
            append("\n")
            append(tvMsg.text)
        }.toString()
        // The TextView is written on the calling thread; only the toast is posted through
        // runOnUiThread.
        runOnUiThread {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun getCarrierInfo(view: View) {
        val spinner = findViewById<AppCompatSpinner>(R.id.sp_carrier_slot_index)
        // The spinner position is used as the slot index, as in getPhoneNumber.
        val msg = iTelephoneManager?.getCarrierInfo(spinner.selectedItemPosition)
        println("CarrierInfo(${spinner.selectedItemPosition}):$msg")
    }

    fun getDevicesFlashID(view: View) {
        val devicesFlashID = deviceInfo?.devicesFlashID
        println("getDevicesFlashID:$devicesFlashID")
    }

    fun queryCallRecords(view: View) {
        // Local formatter with the same pattern as dataFormat, used only for the call dates below.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault(Locale.Category.FORMAT))
        val list: List<Bundle?>? = iTelephoneManager?.queryCallRecords()
        // A null list and an empty list are reported differently: null means the call was
        // unsupported or the service was not bound, and empty means there are no records.
        list?.let {
            if (it.isNullOrEmpty()) {
                println("queryCallRecords:获取到通话记录为0")
                return
            }
            val sb = StringBuilder()
            for (bundle in it) {
                // Each Bundle is read by fixed keys: sub_id, number, date (epoch ms), duration
                // (seconds) and type. A duration of 30 prints as "30s".
                sb.append("卡槽:").append(bundle?.getInt("sub_id"))
                sb.append("\n电话:").append(bundle?.getString("number"))
                sb.append("\n通话时间:").append(dateFormat.format(Date(bundle!!.getLong("date"))))
                sb.append("\n通话时长:").append(bundle.getInt("duration")).append("s")
                sb.append("\n类型:").append(parseCallRecordsType(bundle.getInt("type")))
                sb.append("\n\n")
            }
            println("queryCallRecords:\n$sb")
            return
        }
        println("queryCallRecords:获取通话记录失败，ROM不支持")
    }

    private fun parseCallRecordsType(type: Int): String {
        // Maps CallLog.Calls type constants to labels. Any other value keeps its number visible,
        // so 99 becomes the unknown label followed by (99).
        return when (type) {
            CallLog.Calls.INCOMING_TYPE -> "呼入"
            CallLog.Calls.OUTGOING_TYPE -> "呼出"
            CallLog.Calls.MISSED_TYPE -> "未接"
            CallLog.Calls.REJECTED_TYPE -> "拒接"
            else -> "未知($type)"
        }
    }

    private fun parseMsmType(type: Int): String {
        // Maps Telephony message-type constants (0 all, 1 inbox, 2 sent, 3 draft, 4 outbox, 5
        // failed, 6 queued) to labels. addMessage stores a spinner position as the type, so that
        // spinner must follow this order.
        return when (type) {
            TextBasedSmsColumns.MESSAGE_TYPE_ALL -> "所有信息"
            TextBasedSmsColumns.MESSAGE_TYPE_INBOX -> "收件箱"
            TextBasedSmsColumns.MESSAGE_TYPE_SENT -> "已发送"
            TextBasedSmsColumns.MESSAGE_TYPE_DRAFT -> "草稿"
            TextBasedSmsColumns.MESSAGE_TYPE_OUTBOX -> "发件箱"
            TextBasedSmsColumns.MESSAGE_TYPE_FAILED -> "发送失败"
            TextBasedSmsColumns.MESSAGE_TYPE_QUEUED -> "发送队列"
            else -> "未知($type)"
        }
    }

    fun calculateLastFullChargeTime(view: View) {
        val lastFullChargeTime = systemManager?.calculateBatteryLastFullChargeTime()
        // When systemManager is null, -1 is passed to the formatter in place of a time, while the
        // raw value prints as null.
        println("origin time:${lastFullChargeTime} convertTo:${TimeUtils.formatShortElapsedTime(this, lastFullChargeTime ?: -1)}")
    }

    fun calculateUsagePercent(view: View) {
        val calculateUsagePercent = systemManager?.calculateBatteryUsagePercent()
        println("calculateUsagePercent(%):$calculateUsagePercent")
    }

    fun getAppUsageInfo(view: View) {
        val batteryUsageInfosBundle = systemManager?.getBatteryUsageInfos()
        batteryUsageInfosBundle?.let {
            // A null bundle skips to the failure line at the end. A bundle whose list is null or
            // empty gets its own message.
            if (it.appBatteryUsageInfos.isNullOrEmpty()) {
                println("getBatteryUsageInfo's:无应用耗电信息")
                return
            }
            val sb = StringBuilder()
            for (info in it.appBatteryUsageInfos) {
                val uid = info.uid
                // appType is turned into a string so that getAppName can match names such as
                // SCREEN or WIFI. Any type not listed there falls back to the entry's appName.
                val appType = info.appType.toString()
                val packageName = info.packageName.toString()
                sb.append("uid:").append(uid).appendLine("  appType:$appType")
                sb.appendLine("packageName:$packageName")
                val appName = info.appName
                sb.append("appName:").appendLine(getAppName(appType, appName))
                sb.append("usagePercent:").append(info.usagePercent).append("  ")
                sb.append("totalPowerMah:").append(info.totalPowerMah).appendLine()
                // The trailing second appendLine leaves a blank line between entries.
                sb.append("usageTime:").append(TimeUtils.formatShortDDHHMMTime(this, info.usageTimeMs)).appendLine()
                    .appendLine()
            }
            println("getBatteryUsageInfo's:$sb")
            return
        }
        println("getBatteryUsageInfo's 获取应用耗电信息失败")
    }

    private fun getAppName(appType: String, appName: String?): String {
        // Fixed labels cover the listed non-app consumers. For anything else, the reported appName
        // is used, or an empty string when it is null.
        return when (appType) {
            "PHONE" -> "语音通话"
            "SCREEN" -> "屏幕"
            "BLUETOOTH" -> "蓝牙"
            "CELL" -> "移动网络待机"
            "IDLE" -> "设备待机"
            "WIFI" -> "WLAN"
            "CAMERA" -> "相机"
            "FLASHLIGHT" -> "手电筒"
            else -> appName ?: ""
        }
    }

    fun queryMessages(view: View) {
        val list: List<Bundle?>? = iTelephoneManager?.queryMessages()
        // Same null-versus-empty distinction as queryCallRecords; here a bundle carries sub_id,
        // address, date, body and type.
        list?.let {
            if (it.isNullOrEmpty()) {
                println("queryMessages:获取到短信记录为0")
                return
            }
            val sb = StringBuilder()
            for (bundle in it) {
                sb.append("卡槽:").append(bundle?.getInt("sub_id"))
                sb.append("\n发件人:").append(bundle?.getString("address"))
                // Reuses the shared dataFormat instead of a local formatter; date is read as epoch
                // milliseconds.
                sb.append("\n发送或接收:").append(dataFormat.format(Date(bundle!!.getLong("date"))))
                sb.append("\n内容").append(":").append(bundle.getString("body"))
                sb.append("\n类型:").append(parseMsmType(bundle.getInt("type")))
                sb.append("\n\n")
            }
            println("queryMessages:\n$sb")
            return
        }
        println("queryMessages:获取短信记录失败，ROM不支持")
    }

    fun queryContacts(view: View) {
        val list: List<Bundle?>? = iTelephoneManager?.queryContacts()
        // Contact bundles carry only name and number; a missing key appends null to the text.
        list?.let {
            if (it.isNullOrEmpty()) {
                println("queryContacts:获取到的联系人为0")
                return
            }
            val sb = StringBuilder()
            for (bundle in it) {
                sb.append("姓名:").append(bundle?.getString("name"))
                sb.append("\n电话").append(":").append(bundle?.getString("number"))
                sb.append("\n\n")
            }
            println("queryContacts:\n$sb")
            return
        }
        println("queryContacts:获取联系人失败，ROM不支持")
    }

    fun deleteAllContacts(view: View) {
        // !! throws NullPointerException when iTelephoneManager is null, so only a bound service
        // reaches the true/false branch. The boolean-returning handlers below follow the same
        // pattern.
        val deleteAllContacts = iTelephoneManager?.deleteAllContacts()
        if (deleteAllContacts!!) {
            println("deleteAllContacts:执行删除所有联系人。请在通讯录查看所有联系人是否删除")
        } else {
            println("deleteAllContacts:执行删除所有联系人失败。ROM不支持")
        }
    }

    fun sendTextMessage(view: View) {
        val address = findViewById<EditText>(R.id.et_address)
        val msgContent = findViewById<EditText>(R.id.et_msg_content)
        // Both fields must be non-empty before any remote call is made.
        if (TextUtils.isEmpty(address.text.toString()) || TextUtils.isEmpty(msgContent.text.toString())) {
            println("sendTextMessage:参数错误，请输入正确的参数")
            return
        }
        val sendTextMessage = iTelephoneManager?.sendTextMessage(address.text.toString(), msgContent.text.toString())
        // A true result only means the service accepted the request, which is why the message
        // points to queryMessages for checking the actual outcome.
        if (sendTextMessage!!) {
            println("sendTextMessage:发送短信，请通过查询短信记录接口查看是否发送成功")
            return
        }
        println("sendTextMessage:发送短信失败，ROM不支持")
    }

    fun insertCallLogs(view: View) {
        val operations = ArrayList<ContentProviderOperation>()
        var insertNumber = System.currentTimeMillis().toString()
        // The number is a fixed prefix plus the last four digits of the current millis. For
        // example, millis ending in 12345 give the suffix 2345, so repeated taps usually insert
        // different numbers.
        insertNumber = "1811234" + insertNumber.substring(insertNumber.length - 4)
        val subscriptionManager = (getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager)
        val list = subscriptionManager.activeSubscriptionInfoList
        var iccId: String? = null
        val callLogInsert: ContentProviderOperation.Builder =
            ContentProviderOperation.newInsert(CallLog.Calls.CONTENT_URI)
        if (list != null && list.size > 0) {
            iccId = list[0].iccId
        }
        // A single outgoing call lasting 30 seconds, stamped with the current time and written
        // with sub_id 0 regardless of which SIM is active.
        operations.add(
            callLogInsert
                .withValue(CallLog.Calls.NUMBER, insertNumber)
                .withValue(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE)
                .withValue(CallLog.Calls.DATE, System.currentTimeMillis())
                .withValue(CallLog.Calls.DURATION, 30)
                .withValue("sub_id", 0)
                .build()
        )

        val operationCallLogs = iTelephoneManager?.operationCallLogs(operations)
        if (operationCallLogs!!) {
            println("operationCallLogs:添加一条通话记录，请通过查询通话记录接口查看是否成功")
        } else {
            println("operationCallLogs:添加一条通话记录失败，ROM不支持")
        }
    }

    fun deletedOneCallLogs(view: View) {
        val etPhoneNumber = findViewById<EditText>(R.id.et_phone_number)
        if (TextUtils.isEmpty(etPhoneNumber.text.toString())) {
            println("deletedOneCallLogs:参数错误，请输入正确的参数")
            return
        }
        val operations = ArrayList<ContentProviderOperation>()
        // The selection binds the number as a ? argument, so every call-log row whose NUMBER
        // equals the input exactly is deleted, and the input is never spliced into the SQL.
        operations.add(
            ContentProviderOperation.newDelete(CallLog.Calls.CONTENT_URI)
                .withSelection(CallLog.Calls.NUMBER + "=?", arrayOf(etPhoneNumber.text.toString()))
                .build()
        )
        val operationCallLogs = iTelephoneManager?.operationCallLogs(operations)
        if (operationCallLogs!!) {
            println("operationCallLogs:删除指定号码所有通话记录")
        } else {
            println("operationCallLogs:删除指定号码所有通话记录失败，ROM不支持")
        }
    }

    fun insertContacts(view: View) {
        val etContactName = findViewById<EditText>(R.id.et_contact_name)
        val etContactNumber = findViewById<EditText>(R.id.et_contact_number)
        if (TextUtils.isEmpty(etContactName.text.toString()) || TextUtils.isEmpty(etContactNumber.text.toString())) {
            println("insertContacts:参数错误，请输入正确的参数")
            return
        }
        val operations = ArrayList<ContentProviderOperation>()
        // Operation 0 creates a raw contact with a null account type and name. The two data rows
        // below take its new id via withValueBackReference(..., 0), so this insert must stay first
        // in the list.
        operations.add(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .withYieldAllowed(true).build()
        )
        // Operation 1 stores the display name under the StructuredName MIME type and is linked to
        // the raw contact from operation 0.
        operations.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                )
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                    etContactName.text.toString()
                ) //添加联系人姓名
                .withYieldAllowed(true).build()
        )
        // Operation 2 stores the number as a mobile phone entry with an empty label, linked the
        // same way.
        operations.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                )
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    etContactNumber.text.toString()
                ) //添加联系人电话号码
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                )
                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "")
                .withYieldAllowed(true)
                .build()
        )
        val insertContacts = iTelephoneManager?.operationContacts(operations)
        if (insertContacts!!) {
            println("operationContacts:添加联系人，请通过查询联系人接口查看是否成功")
        } else {
            println("operationContacts:添加联系人失败，ROM不支持")
        }
    }


    fun clearKeyguardPwdAndResetZPattern(view: View) {
        // NoSuchMethodError and InvocationTargetException are both reported as the ROM lacking
        // this function. Other throwables, such as RemoteException, are not caught here.
        try {
            val clearKeyguardPwdAndResetZPattern = systemManager?.clearKeyguardPwdAndResetZPattern()
            println("clearKeyguardPwdAndResetZPattern:锁屏密码重置为Z，执行结果=$clearKeyguardPwdAndResetZPattern")
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
            println("clearKeyguardPwdAndResetZPattern:当前ROM不支持该函数")
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            println("clearKeyguardPwdAndResetZPattern:当前ROM不支持该函数")
        }
    }

    fun enableLockDevice(view: View) {
        try {
            // The lock result must be non-null; !! throws otherwise. That NullPointerException is
            // not caught by the NoSuchMethodError handler.
            val enableLockDevice = deviceManager?.enableLockDevice(true)!!
            println("enableLockDevice:设备锁定结果 = $enableLockDevice (如果锁定成功，延时3S后调用解锁)")
            if (enableLockDevice) {
                // Handler() binds to the looper of the calling thread, the main thread here, so
                // the unlock runs on the main thread 3000 ms later, and only if locking returned
                // true.
                Handler().postDelayed({
                    deviceManager?.enableLockDevice(false)
                    println("enableLockDevice:设备解锁")
                }, 3000)
            }
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
            println("enableLockDevice:当前ROM不支持该函数")
        }
    }

    fun getSystemAllPackageInfo(view: View) {
        try {
            val systemAllPackageInfo = iPackageCTPA?.systemAllPackageInfo
            println("systemAllPackageInfo:${systemAllPackageInfo} ")
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
            println("getSystemAllPackageInfo:当前ROM不支持该函数")
        }
    }

    fun updateAPN(view: View) {
        // The APN is entered in ApnInsertActivity; the result comes back to appInsertLaunch, which
        // makes the actual updateAPN call.
        appInsertLaunch.launch(Intent(this, ApnInsertActivity::class.java))
    }

    fun deleteAPN(view: View) {
        val etMsgApn = findViewById<EditText>(R.id.et_apn)
        val etMsgName = findViewById<EditText>(R.id.et_msg_name)
        // Both the APN and its name are required, and both are passed to deleteAPN as entered.
        if (TextUtils.isEmpty(etMsgApn.text.toString()) || TextUtils.isEmpty(etMsgName.text.toString())) {
            println("deleteAPN:参数错误，请输入正确的参数")
            return
        }
        val deleteAPN = networkManager?.deleteAPN(etMsgApn.text.toString(), etMsgName.text.toString())
        println("deleteAPN:$deleteAPN")
    }

    fun deletedNetwork(view: View) {
        val etDeleteNetId = findViewById<EditText>(R.id.et_delete_net_id)
        // The field must hold a decimal integer; toInt below throws NumberFormatException for
        // anything else, such as "abc".
        if (TextUtils.isEmpty(etDeleteNetId.text.toString())) {
            println("removeNetwork:参数错误，请输入正确的参数")
            return
        }
        val removed = networkManager?.removeNetwork(etDeleteNetId.text.toString().toInt())
        println("removeNetwork ret = $removed")
    }

    fun addNetwork(view: View) {
        val etSsid = findViewById<EditText>(R.id.et_ssid)
        val etPwd = findViewById<EditText>(R.id.et_pwd)
        if (TextUtils.isEmpty(etSsid.text.toString())
            || TextUtils.isEmpty(etPwd.text.toString())
        ) {
            println("addNetwork:参数错误，请输入正确的参数")
            return
        }
        // The Bundle keys SSID and preSharedKey are the contract with addNetwork; both must be
        // non-empty before this point.
        val bundle = Bundle()
        bundle.putString("SSID", etSsid.text.toString())
        bundle.putString("preSharedKey", etPwd.text.toString())
        val addNetwork = networkManager?.addNetwork(bundle)
        println("addNetwork ret = $addNetwork")
    }

    fun updateNetwork(view: View) {
        val etUpdateSsid = findViewById<EditText>(R.id.et_update_ssid)
        val etUpdatePwd = findViewById<EditText>(R.id.et_update_pwd)
        val etNetId = findViewById<EditText>(R.id.et_net_id)
        // Only the network id is required. Empty SSID or password strings are still put into the
        // Bundle and sent unchanged.
        if (TextUtils.isEmpty(etNetId.text.toString())) {
            println("updateNetwork:参数错误，请输入正确的参数")
            return
        }
        val bundle = Bundle()
        bundle.putString("SSID", etUpdateSsid.text.toString())
        bundle.putString("preSharedKey", etUpdatePwd.text.toString())
        // networkId selects which saved network to change; it must parse as an Int, or toInt
        // throws NumberFormatException.
        bundle.putInt("networkId", etNetId.text.toString().toInt())
        val networkId = networkManager?.updateNetwork(bundle)
        println("updateNetwork ret = $networkId")
    }

    fun getConfiguredNetworks(view: View) {
        val networkList = networkManager?.getConfiguredNetworks()
        // isNullOrEmpty smart-casts networkList, so the loop below can iterate it without ?.
        // checks.
        if (networkList.isNullOrEmpty()) {
            println("getConfiguredNetworks:未获取到已保存的网络")
            return
        }
        val sb = StringBuilder()
        for (bundle in networkList) {
            for (key in bundle.keySet()) {
                sb.append("\n")
                // Every key of every Bundle is printed generically. A null value prints as "null"
                // because Kotlin's toString extension on Any? handles null.
                sb.append(key).append(":").append(bundle[key].toString()).append("  ")
            }
            sb.append("\n")
        }
        println("getConfiguredNetworks:\n$sb")
    }

    fun getNoFilterBatteryUsageInfos(view: View) {
        val noFilterBatteryUsageInfos = systemManager?.noFilterBatteryUsageInfos
        // Unlike getAppUsageInfo, a null result and an empty list share one failure message here.
        if (noFilterBatteryUsageInfos.isNullOrEmpty()) {
            println("getNoFilterBatteryUsageInfos: Get No Filter Battery Info's Fail!")
            return
        }
        val sb = StringBuilder()
        for (bi in noFilterBatteryUsageInfos) {
            sb.append("\n").append(bi.toString())
        }
        println("getNoFilterBatteryUsageInfos: $sb")
    }


    // 短信发送回执与到达回执的广播接收器
    val SEND_ACTION = "current.send.sms"
    val DELIVERY_ACTION = "current.delivery.sms"
    private val smsStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // resultCode is the code that SmsManager sets when it fires the PendingIntent;
            // Activity.RESULT_OK (-1) means success.
            if (intent?.action == SEND_ACTION) {
                when (resultCode) {
                    Activity.RESULT_OK -> println("发送回执:发送成功")
                    SmsManager.RESULT_ERROR_GENERIC_FAILURE -> println("发送回执:短信发送失败")
                    SmsManager.RESULT_ERROR_NO_SERVICE -> println("发送回执:服务当前不可用")
                    SmsManager.RESULT_ERROR_NULL_PDU -> println("发送回执:没有提供pdu")
                    SmsManager.RESULT_ERROR_RADIO_OFF -> println("发送回执:无线广播被明确地关闭")
                    else -> println("发送回执:其他错误")
                }
            } else if (intent?.action == DELIVERY_ACTION) {
                // Delivery reports are matched against the same SmsManager error codes as send
                // results; unmatched codes fall to the generic other-error branch.
                when (resultCode) {
                    Activity.RESULT_OK -> println("到达回执:发送成功")
                    SmsManager.RESULT_ERROR_GENERIC_FAILURE -> println("到达回执:短信发送失败")
                    SmsManager.RESULT_ERROR_NO_SERVICE -> println("到达回执:服务当前不可用")
                    SmsManager.RESULT_ERROR_NULL_PDU -> println("到达回执:没有提供pdu")
                    SmsManager.RESULT_ERROR_RADIO_OFF -> println("到达回执:无线广播被明确地关闭")
                    else -> println("到达回执:其他错误")
                }
            }
        }
    }

    /**
     * Property initialisation registers the launcher during construction, which satisfies the rule
     * that registerForActivityResult must be called before the activity reaches STARTED.
     */
    var appInsertLaunch: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it != null) {
                val data: Intent? = it.data
                // Success requires both RESULT_OK and a returned Intent. Any other outcome,
                // including the back button, is logged as cancelled.
                if (it.resultCode == Activity.RESULT_OK && data != null) {
                    val parcelableExtra = data.getParcelableExtra<APNConfigInfo>(ApnInsertActivity.KEY_APN_INFO)
                    println("updateAPN apn:$parcelableExtra")
                    // Starts false, so the logged result stays false when networkManager is null
                    // or the remote call throws RemoteException.
                    var updateAPN = false
                    try {
                        networkManager?.let { manager ->
                            updateAPN = manager.updateAPN(parcelableExtra)
                        }
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    println("updateAPN result = $updateAPN")
                } else {
                    println("updateAPN:apn add cancel")
                }
            }
        }

    fun sendTextMessageWithCallback(view: View) {
        val address = findViewById<EditText>(R.id.et_address)
        val msgContent = findViewById<EditText>(R.id.et_msg_content)
        if (TextUtils.isEmpty(address.text.toString()) || TextUtils.isEmpty(msgContent.text.toString())) {
            println("sendTextMessage:参数错误，请输入正确的参数")
            return
        }
        val smsSent = Intent(SEND_ACTION)
        // The sent and delivery PendingIntents share request code 0 but differ in action. Intent
        // matching compares actions, so they stay two distinct PendingIntents, each routed to its
        // own branch of smsStateReceiver.
        val sentPI = PendingIntent.getBroadcast(baseContext, 0, smsSent, 0)
        val smsDelivery = Intent(DELIVERY_ACTION)
        val deliveryPI = PendingIntent.getBroadcast(baseContext, 0, smsDelivery, 0)
        val sendTextMessageWithCallBack = iTelephoneManager?.sendTextMessageWithCallBack(
            address.text.toString(),
            msgContent.text.toString(),
            sentPI,
            deliveryPI
        )
        // A true return only means the send was accepted; the real outcome arrives later as
        // SEND_ACTION and DELIVERY_ACTION broadcasts.
        if (sendTextMessageWithCallBack!!) {
            println("sendTextMessageWithCallBack:发送短信，请通过PendingIntent查看结果")
            return
        }
        println("sendTextMessageWithCallBack:发送短信失败，ROM不支持")
    }

    fun addMessage(view: View) {
        val etSmsAddress = findViewById<EditText>(R.id.et_sms_address)
        val etSmsBody = findViewById<EditText>(R.id.et_sms_body)
        val etSmsTmsp = findViewById<EditText>(R.id.et_sms_tmsp)
        val spSmsType = findViewById<Spinner>(R.id.sp_sms_type)
        val spSmsSlot = findViewById<Spinner>(R.id.sp_sms_slot)
        if (TextUtils.isEmpty(etSmsAddress.text.toString())
            || TextUtils.isEmpty(etSmsBody.text.toString())
            || TextUtils.isEmpty(etSmsTmsp.text.toString())
        ) {
            println("addMessage:参数错误，请输入正确的参数")
            return
        }
        val bundle = Bundle()
        bundle.putString("address", etSmsAddress.text.toString())
        // The timestamp field must parse as a Long (epoch milliseconds when read back by
        // queryMessages); toLong throws NumberFormatException otherwise.
        bundle.putLong("date", etSmsTmsp.text.toString().toLong())
        bundle.putString("body", etSmsBody.text.toString())
        // Spinner positions are stored as the raw type and sub_id, so position 1 on the type
        // spinner maps to inbox in parseMsmType.
        bundle.putInt("type", spSmsType.selectedItemPosition)
        bundle.putInt("sub_id", spSmsSlot.selectedItemPosition)
        val addMessage = iTelephoneManager?.addMessage(bundle)
        if (addMessage!!) {
            println("addMessage:插入短信成功，请通过系统短信查看结果")
        } else {
            println("addMessage:插入短信失败，ROM不支持")
        }
    }

    fun allowAlertWindowPermission(view: View) {
        val etPackage = findViewById<EditText>(R.id.et_package)
        // The package name is required and is passed to the service exactly as typed.
        if (TextUtils.isEmpty(etPackage.text.toString())) {
            println("allowAlertWindowPermission:参数错误，请输入正确的参数")
            return
        }
        val allowAlertWindowPermission =
            softwareManager?.allowAlertWindowPermission(etPackage.text.toString())
        // !! requires softwareManager to be bound; false is reported as the ROM lacking support.
        if (allowAlertWindowPermission!!) {
            println("allowAlertWindowPermission:允许:${etPackage.text},获取悬浮窗权限成功")
        } else {
            println("allowAlertWindowPermission:获取悬浮窗权限失败，ROM不支持")
        }
    }
}
