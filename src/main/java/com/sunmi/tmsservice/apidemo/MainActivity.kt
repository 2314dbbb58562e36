/*
 * Serves as a one-screen test panel for a device-management service reached over AIDL. Nearly
 * every public method takes the clicked View, reads its input from the layout's fields, check
 * boxes or spinner, calls one of the nullable remote managers held on DemoApplication.INSTANCE,
 * and reports the outcome through log, which writes to logcat and shows a Toast from any thread. A
 * null manager makes the safe-call chain skip the remote call, and the handler then reports null,
 * false or its default value. Multi-field results are joined into a pipe-separated string and
 * split back into dialog rows, while asynchronous results arrive on listener stubs and reach the
 * UI thread through log or view.post. Shared state is limited to the toggle flags, chooseFileEtId,
 * and the lifecycle-bound coroutine jobs started by the private launch overload.
 */
package com.sunmi.tmsservice.apidemo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.app.ActivityCompat

import com.sunmi.tmsmaster.aidl.devicemanager.listener.OnResetAppsListener
import com.sunmi.tmsmaster.aidl.devicerunninginfo.listener.GPSLocationListener
import com.sunmi.tmsmaster.aidl.devicerunninginfo.listener.NetworkLocationListener
import com.sunmi.tmsmaster.aidl.iot.IGetPrintInfoCallback
import com.sunmi.tmsmaster.aidl.networkmanager.APNConfigInfo
import com.sunmi.tmsmaster.aidl.softwaremanager.OnUninstallAppListener
import com.sunmi.widget.dialog.SelectionDialog

import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.ArrayList

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import com.sunmi.tmsservice.apidemo.R

/**
 * The activity is its own CoroutineScope by delegating to MainScope(), so coroutines it starts
 * default to the main dispatcher unless a context is given. Inside the class, a call such as
 * launch(Dispatchers.IO) { } resolves to the private two-parameter member launch rather than the
 * kotlinx extension, because a member wins over an extension when both fit.
 */
class MainActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    /**
     * Each lazy view lookup runs findViewById on first access only, so these properties must not
     * be touched before setContentView in onCreate has inflated the layout; after that the same
     * view instance is returned on every access.
     */
    private val resPackPathET: AppCompatEditText by lazy {
        findViewById(R.id.et_res_pack_path)
    }

    /**
     * Holds the certificate path that addC1 reads; the other certificate handlers ignore this
     * field and send fixed paths instead.
     */
    private val update_certificate_path_Et: AppCompatEditText by lazy {
        findViewById(R.id.update_certificate_path_et)
    }

    /**
     * Holds the package path that updateSystem reads after it has already shown its progress
     * dialog.
     */
    private val update_system_path_Et: AppCompatEditText by lazy {
        findViewById(R.id.update_system_path_et)
    }

    /**
     * Resolved lazily like the edit texts above; no handler in this class writes to it, since
     * location results are shown in dialogs instead.
     */
    private val locationTV: TextView by lazy {
        findViewById(R.id.tv_location)
    }

    /**
     * Toggle flags for the enable handlers below. Each starts true, so the first press sends true
     * and the next press sends false. In the handlers that wrap the call in let, the flag flips
     * only after the remote call returns, so a null manager or a thrown RemoteException leaves it
     * unchanged and the same value is sent again on the next press.
     */
    private var kioskFlag = true
    private var statusFlag = true
    private var notifyFlag = true
    private var enableLockScreenFlag = true
    private var enablePowerLockScreenFlag = true
    private var navigationFlag = true
    private var gmsFlag = true

    /**
     * Holds the id of the view that opened the file picker, or -1 before any pick. It is kept in
     * the saved state, so a result that arrives after the activity is recreated still finds it.
     * onActivityResult looks this id up as an AppCompatEditText, so chooseFile must be wired to
     * the edit text itself, which then receives the chosen path.
     */
    private var chooseFileEtId = -1

    /**
     * Read by install inside its IO coroutine, so the text is fetched off the main thread at the
     * moment the coroutine runs.
     */
    private val installApkPathEt: AppCompatEditText by lazy {
        findViewById(R.id.et_install_apk_path)
    }

    /**
     * An empty field here makes unInstall fall back to a fixed package name instead of sending an
     * empty string.
     */
    private val uninstallPackageEt: AppCompatEditText by lazy {
        findViewById(R.id.et_uninstall_package_name)
    }

    /**
     * Key strings for certificate entries and certificate chains; each name holds a string equal
     * to its own spelled-out label.
     */
    private val C1_CERT = "C1Cert"
    private val C2_CERT = "C2Cert"
    private val C2SUB_CERT = "C2subCert"

    private val C1_CERT_CHAIN = "C1CertChain"
    private val C2_CERT_CHAIN = "C2CertChain"
    private val C2SUB_CERT_CHAIN = "C2subCertChain"
    /**
     * Key strings for an error code entry and a certificate state entry, kept beside the
     * certificate keys above.
     */
    private val ERROR = "Code"
    private val CERT_STATE = "CertState"

    /**
     * Read by both mobile-network handlers; the text must parse as an Int slot number once it is
     * non-empty.
     */
    private val slotIndexEt: AppCompatEditText by lazy {
        findViewById(R.id.et_slot_index)
    }

    /**
     * Inflates the layout first, which every lazy view property depends on, then restores the
     * file-picker target id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // On a first launch the bundle is null and the elvis operator yields -1; on recreation the
        // stored id comes back, with -1 if the key was never written.
        chooseFileEtId = savedInstanceState?.getInt("chooseFileEtId", -1) ?: -1
    }

    /**
     * Writes the picker target under the same key string onCreate reads; a mismatch between the
     * two keys would silently reset the value to -1.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("chooseFileEtId", chooseFileEtId)
    }

    /**
     * Records which view asked for a file, then opens the system content picker for any MIME type.
     * CATEGORY_OPENABLE limits the choices to content that can be opened as a stream. The answer
     * returns to onActivityResult under REQ_CODE_GET_CONTENT, where the recorded id picks the
     * field that receives the path.
     */
    fun chooseFile(view: View) {
        chooseFileEtId = view.id
        Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*";   //设置类型
            addCategory(Intent.CATEGORY_OPENABLE);
        }.also {
            // Uses the older startActivityForResult route, so the result is delivered to
            // onActivityResult below rather than to a registered launcher like appInsertLaunch.
            startActivityForResult(it, REQ_CODE_GET_CONTENT)
        }
    }

    /**
     * Sends a resource-pack path to servicePreference and reports the value it returns. The path
     * falls back to a default location when the field is empty, a missing service connection stops
     * the handler with a Toast before any remote call, and any exception from the remote call is
     * only printed.
     */
    fun updateResPack(view: View) {
        var path = resPackPathET.text.toString()
        if (path.isEmpty())
            // Example: leaving the field blank sends "/sdcard/Download/update.zip" to the service.
            path = "/sdcard/Download/update.zip"
        if (path.isEmpty()) {
            log("res pack null")
            Toast.makeText(this@MainActivity, "res pack null", Toast.LENGTH_SHORT).show()
            return
        }
        // Checked before the try block so the user gets an explicit connection message instead of
        // the let block silently doing nothing.
        if(DemoApplication.INSTANCE.servicePreference == null) {
            log("TMS Service connection error!")
            Toast.makeText(this@MainActivity, "TMS Service connection error!", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            DemoApplication.INSTANCE.servicePreference?.let {
                // Runs inside let on the non-null service, so result is whatever updateResPack
                // returns and is shown both in the log and in a second Toast.
                val result = it.updateResPack(path)
                log("update res pack result:$result")
                Toast.makeText(this@MainActivity, "update res pack result:$result", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The annotation declares that a RemoteException from reading resVer leaves this handler
     * uncaught; with a null servicePreference nothing is logged at all.
     */
    @Throws(RemoteException::class)
    fun getResVer(view: View) {
        DemoApplication.INSTANCE.servicePreference?.let {
            log("current res ver:" + it.resVer)
        }
    }

    /**
     * Only forwards to super; jobs started through the private launch are tied to the lifecycle by
     * the observer added when each one starts.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Handles only the picker request code with RESULT_OK and non-null data; any other result
     * passes through super alone. The URI in data is turned into a path by FileUtils, choosing the
     * KitKat (API 19) handler on newer releases and the older handler below that. The path is then
     * written into the edit text whose id chooseFile recorded, and a null path leaves that field
     * empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_GET_CONTENT && resultCode == Activity.RESULT_OK && data != null) {
            // The branch is chosen at run time from SDK_INT, so both FileUtils routes remain
            // reachable on devices on either side of API 19.
            val fileName: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                FileUtils.handleImageOnKitKat(this, data)
            } else {
                FileUtils.handleImageBeforeKitKat(this, data)
            }
            log("choose file:$fileName")
            // Relies on chooseFileEtId naming an AppCompatEditText in this layout; the value
            // survives recreation through the saved state.
            findViewById<AppCompatEditText>(chooseFileEtId).setText(fileName)
        }
    }


    /**
     * Registered in a property initializer so registration happens while the activity is being
     * constructed, before it reaches STARTED, which registerForActivityResult requires. The
     * callback reads the APNConfigInfo parcelable that ApnInsertActivity returns under
     * KEY_APN_INFO and passes it to addAPN. A cancelled result or missing data only logs the
     * cancel message.
     */
    var appInsertLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it != null) {
            val data = it.data
            if (it.resultCode == Activity.RESULT_OK && data != null) {
                // The extra can be absent, so apnInfo is nullable and is passed on as it is; the
                // log shows "null" in that case.
                val apnInfo: APNConfigInfo? = data.getParcelableExtra(ApnInsertActivity.KEY_APN_INFO)
                log("add apn:$apnInfo")
                val result = try {
                    // The elvis operator turns a null networkManager into false, and the catch
                    // turns a RemoteException into false, so result is always a plain Boolean.
                    DemoApplication.INSTANCE.networkManager?.addAPN(apnInfo) ?: false
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    false
                }
                log("result = $result")
            } else {
                log("apn add cancel")
            }
        }
    }

    /**
     * Starts a coroutine in this activity's scope and registers a LifecycleCoroutineListener
     * wrapping the job as a lifecycle observer before returning it. Callers pass the dispatcher as
     * context, for example Dispatchers.IO in install and updateSystem. It is called from click
     * handlers, which run on the main thread where lifecycle observers are added.
     */
    private fun launch (
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Three arguments do not fit the two-parameter member, so this call resolves to the
        // kotlinx CoroutineScope.launch extension; the given context is combined with the
        // MainScope context, so Dispatchers.IO replaces the main dispatcher for the block.
        val job = launch(context, CoroutineStart.DEFAULT, block)
        // The job is created before the observer is attached, so the observer wraps the very job
        // returned to the caller.
        lifecycle.addObserver(CoroutineExt.LifecycleCoroutineListener(job))
        return job
    }

    /**
     * Installs the APK whose path is typed in the field; the read of the field, the log and the
     * remote call all happen inside an IO coroutine started through the private launch.
     */
    fun install(view: View) {
        launch(Dispatchers.IO) {
            val path = installApkPathEt.text.toString()
            log("install apk path:$path")
            try {
                // InstallAppListener is given this activity so its callbacks can report back; only
                // a RemoteException from installApp is caught here.
                DemoApplication.INSTANCE.softwareManager
                    ?.installApp(path, InstallAppListener(this@MainActivity))
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads certificateInfo and parses it with JSONObject purely as a check: text that does not
     * form a JSON object throws JSONException, which the broad catch handles, so nothing is logged
     * for it. Only after a successful parse is certificateInfo read again and logged.
     */
    fun getCertificateInfo(view: View) {
        try {
            val information = DemoApplication.INSTANCE.certificateManager?.certificateInfo
            JSONObject(information)
            // A second remote read; its value is logged as is and is not the string that was
            // parsed above.
            log("${DemoApplication.INSTANCE.certificateManager?.certificateInfo}")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("tester", "getCertificateInfo error")
        }
    }

    /**
     * Logs the trusted file certificate chain as returned; with a null certificateManager the log
     * shows "null".
     */
    fun getCertificateChain(view: View) {
        try {
            log("${DemoApplication.INSTANCE.certificateManager?.trustedFileCertChain}")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("tester", "getCertificateInfo error")
        }
    }



    /**
     * Uninstalls the package typed in the field, or a fixed default package when the field is
     * blank. The listener is an AIDL stub, so its callbacks can run on a binder thread; log
     * handles that by posting its Toast through runOnUiThread. Only a RemoteException from
     * uninstallApp is caught.
     */
    fun unInstall(view: View) {
        try {
            // TextUtils.isEmpty treats the empty string as blank; a string of spaces is not empty
            // and is sent as the package name.
            val pkg = if (TextUtils.isEmpty(uninstallPackageEt.editableText.toString()))
                "com.sunmi.trustedmanagement"
            else
                uninstallPackageEt.editableText.toString();
            log("uninstall package:$pkg")
            DemoApplication.INSTANCE.softwareManager?.uninstallApp(pkg,
                object : OnUninstallAppListener.Stub() {
                    override fun onUnInstallFinished() {
                        log("onUnInstallFinished")
                    }

                    // Logs the package captured from the field rather than the packagename
                    // argument the service passes in.
                    override fun onUnInstallSuccess(packagename: String?) {
                        log("onUnInstallSuccess $pkg")
                    }

                    // returnCode comes straight from the service and is only logged; the same
                    // captured pkg is shown as in the success case.
                    override fun onUnInstallFail(packagename: String?, returnCode: Int) {
                        log("onUnInstallFail  $pkg  $returnCode")
                    }
                    override fun onUnInstallError(errorId: Int) {
                        log("onUnInstallError : errorId = $errorId")
                    }
                })
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }


    /**
     * Sends the path typed in the certificate field to updateCertificate and logs the returned
     * code. An empty field stops with a log and a Toast before the remote call; a RemoteException
     * propagates, as the annotation declares.
     */
    @Throws(RemoteException::class)
    fun addC1(view: View) {
        val path = update_certificate_path_Et.text.toString()
        if (path.isEmpty()) {
            log("path null")
            Toast.makeText(this@MainActivity, "path null", Toast.LENGTH_SHORT).show()
            return
        }
        log("installCertificate code ${DemoApplication.INSTANCE.certificateManager?.updateCertificate(path)}")
    }

    /**
     * This handler and the addC2Sub handlers below each send one fixed PEM path under /sdcard/cert
     * to the same updateCertificate call and log the code; none of them reads a field.
     */
    @Throws(RemoteException::class)
    fun addC2(view: View) {
        log("installCertificate code ${DemoApplication.INSTANCE.certificateManager?.updateCertificate("/sdcard/cert/c2_01.pem")}")
    }

    @Throws(RemoteException::class)
    fun addC2Sub1(view: View) {
        log("installCertificate code ${DemoApplication.INSTANCE.certificateManager?.updateCertificate("/sdcard/cert/c2sub_01.pem")}")
    }

    @Throws(RemoteException::class)
    fun addC2Sub2(view: View) {
        log("installCertificate code ${DemoApplication.INSTANCE.certificateManager?.updateCertificate("/sdcard/cert/c2sub_02.pem")}")
    }

    @Throws(RemoteException::class)
    fun addC2Sub3(view: View) {
        log("installCertificate code ${DemoApplication.INSTANCE.certificateManager?.updateCertificate("/sdcard/cert/c2sub_03.pem")}")
    }

    @Throws(RemoteException::class)
    fun addC2Sub4(view: View) {
        log("installCertificate code ${DemoApplication.INSTANCE.certificateManager?.updateCertificate("/sdcard/cert/c2sub_01.pem")}")
    }

    /**
     * Asks the device manager to shut down; with a null manager nothing happens, and a
     * RemoteException is only printed.
     */
    fun shutDown(view: View) {
        try {
            DemoApplication.INSTANCE.deviceManager?.shutdown()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern as shutDown, calling powerReboot instead.
     */
    fun reboot(view: View) {
        try {
            DemoApplication.INSTANCE.deviceManager?.powerReboot()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Offers four time-zone IDs in a single-choice dialog with the first one preselected. Cancel
     * only dismisses; OK dismisses and then sends the ID at the first selected index to
     * setTimeZone, printing any RemoteException.
     */
    fun timeZone(view: View) {
        val timeZones = "Asia/Shanghai|Asia/Hong_Kong|Asia/Tokyo|Europe/London"
        // Splitting on "|" gives the list [Asia/Shanghai, Asia/Hong_Kong, Asia/Tokyo,
        // Europe/London], so index 0 to 3 maps onto these IDs in that order.
        val timeZoneList = ArrayList<String>(timeZones.split("|"))
        SelectionDialog.Builder()
            .setTitle("选择timeZone")
            .setMode(SelectionDialog.TYPE_SINGLE)
            .setSingleIndex(0)
            .setContentList(timeZoneList)
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton("确定") { dialog, selectedList ->
                dialog.dismiss()
                try {
                    // selectedList holds indices into timeZoneList; picking the third row gives
                    // selectedList[0] = 2 and sends "Asia/Tokyo".
                    DemoApplication.INSTANCE.deviceManager
                        ?.setTimeZone(timeZoneList[selectedList[0]])
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            .build(this@MainActivity)
            .show()
    }

    /**
     * The progress dialog is determinate, runs from 0 to 100, and can be cancelled by back or by
     * an outside touch. It is shown before the path check, and an empty path closes it again. Its
     * negative button runs updateSystemListener. The path and the dialog are handed to
     * updateSystemTask, whose block runs on the IO dispatcher.
     */
    fun updateSystem(view: View) {
        // Used both to build the dialog and for the empty-path Toast, so both refer to this
        // activity.
        val context: Context = this@MainActivity
        val progressDialog = ProgressDialog(context)
        progressDialog.setMessage("正在加载")
        progressDialog.setTitle("进度条")
        progressDialog.setIcon(R.mipmap.ic_launcher)
        progressDialog.setCancelable(true)
        progressDialog.setCanceledOnTouchOutside(true)
        progressDialog.setProgress(0)
        // max is set to 100 after the progress is reset to 0, so progress values are read as a
        // share of 100.
        progressDialog.max = 100
        progressDialog.isIndeterminate = false
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        // Inside this lambda this refers to MainActivity, so updateSystemListener receives the
        // activity, not the dialog; the framework dismisses the dialog after the button click.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", DialogInterface.OnClickListener() { di: DialogInterface, i: Int ->
            updateSystemListener(this)
        })
        // Shown before the path is read, which is why the empty-path branch below has to dismiss
        // it again.
        progressDialog.show()
        val path = update_system_path_Et.text.toString()
        if (path.isEmpty()) {
            log("path null")
            Toast.makeText(context, "path null", Toast.LENGTH_SHORT).show()
            progressDialog.dismiss()
            return
        }
        // updateSystemTask(path, this, progressDialog) is evaluated here on the main thread and
        // returns the suspend block; only that returned block runs on Dispatchers.IO through the
        // private launch.
        launch(context = Dispatchers.IO, block = updateSystemTask(path, this, progressDialog))
    }

    /**
     * Logs the readHost result with a trailing marker under the tag "tester"; a null host gives
     * "null ---- ". A RemoteException propagates as declared.
     */
    @Throws(RemoteException::class)
    fun readHost(view: View) {
        Log.e("tester", DemoApplication.INSTANCE.host?.readHost() + " ---- ")
    }


    /**
     * Sends the fixed arguments "1.0" and "tester" and logs the returned value as text.
     */
    @Throws(RemoteException::class)
    fun writeHost(view: View) {
        Log.e("tester", DemoApplication.INSTANCE.host?.writeHost("1.0", "tester").toString() + "  **** ")
    }

    /**
     * Sends its two string arguments exactly as written and logs the returned value as text.
     */
    @Throws(RemoteException::class)
    fun deleteHost(view: View) {
        Log.e("tester", DemoApplication.INSTANCE.host?.deleteHost("1.0         ", "tester").toString() + "   ***")
    }

    /**
     * Collects seventeen device properties, each read by its own remote call, into one
     * pipe-separated string and lists them in a dialog. A RemoteException stops at the failing
     * property, and whatever was built before it is still shown. With a null deviceInfo every
     * value reads "null".
     */
    fun deviceInfo(view: View) {
        var msg = ""
        try {
            // The first entry has no leading pipe, while each later one starts with "|", so the
            // split below yields exactly one row per entry.
            msg = "${msg}SN: ${DemoApplication.INSTANCE.deviceInfo?.serialNo}"
            msg = "${msg}|AndroidKernelVersion: ${DemoApplication.INSTANCE.deviceInfo?.androidKernelVersion}"
            msg = "${msg}|AndroidOSVersion: ${DemoApplication.INSTANCE.deviceInfo?.androidOSVersion}"
            msg = "${msg}|FirmwareVersion: ${DemoApplication.INSTANCE.deviceInfo?.firmwareVersion}"
            msg = "${msg}|HardwareVersion: ${DemoApplication.INSTANCE.deviceInfo?.hardwareVersion}"
            msg = "${msg}|ICCID: ${DemoApplication.INSTANCE.deviceInfo?.iccid}"
            msg = "${msg}|IMEI: ${DemoApplication.INSTANCE.deviceInfo?.imei}"
            msg = "${msg}|IMSI: ${DemoApplication.INSTANCE.deviceInfo?.imsi}"
            msg = "${msg}|Manufacture: ${DemoApplication.INSTANCE.deviceInfo?.manufacture}"
            msg = "${msg}|Model: ${DemoApplication.INSTANCE.deviceInfo?.model}"
            msg = "${msg}|Brand: ${DemoApplication.INSTANCE.deviceInfo?.brand}"
            msg = "${msg}|ROMVersion: ${DemoApplication.INSTANCE.deviceInfo?.romVersion}"
            msg = "${msg}|SDKVersion: ${DemoApplication.INSTANCE.deviceInfo?.sdkVersion}"
            msg = "${msg}|MemoryOccupation: ${DemoApplication.INSTANCE.deviceInfo?.memoryOccupation}"
            msg = "${msg}|MAC: ${DemoApplication.INSTANCE.deviceInfo?.mac}"
            msg = "${msg}|SPHS: ${DemoApplication.INSTANCE.deviceInfo?.sphs}"
            msg = "${msg}|SV: ${DemoApplication.INSTANCE.deviceInfo?.sv}"
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        // Example: "SN: A|IMEI: B" splits into the rows "SN: A" and "IMEI: B". If the very first
        // read throws, msg stays empty and the dialog shows a single blank row. A value that
        // itself contains "|" would be broken into extra rows.
        val infoList = ArrayList<String>(msg.trim().split("|"))


        SelectionDialog.Builder()
            .setTitle("设备信息")
            .setMode(SelectionDialog.TYPE_SINGLE)
            .setSingleIndex(0)
            .setContentList(infoList)
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .build(this@MainActivity)
            .show()
    }

    /**
     * Prints the status bits as binary text, so 5 logs as "101"; leading zeros are dropped, and a
     * null manager logs "0".
     */
    fun getDeviceStatus(view: View) {
        try {
            log(Integer.toBinaryString(DemoApplication.INSTANCE.deviceRunningInfo?.deviceStatus ?: 0))
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Shows print-cut and reboot counts from the usage map, then battery capacity and CPU usage,
     * in a dialog. The map is read under the keys printCutNum and rebootNum.
     */
    fun getDeviceUsingData(view: View) {
        var msg = ""
        try {
            val deviceUsingDataMap = DemoApplication.INSTANCE.deviceRunningInfo?.deviceUsingData

            // When the map is null the first two entries are skipped and msg begins with
            // "|batteryCapacity…"; trim removes only whitespace, so the split then starts with an
            // empty first row.
            if (deviceUsingDataMap != null) {
                msg = "printCutNum : " + deviceUsingDataMap["printCutNum"]
                msg = "${msg}|rebootnum : " + deviceUsingDataMap["rebootNum"]
            }
            // Read whether or not the map was present; each of these two lines is a separate
            // remote call.
            msg = "${msg}|batteryCapacity: ${DemoApplication.INSTANCE.deviceRunningInfo?.batteryCapacity}"
            msg = "${msg}|cpuUsage: ${DemoApplication.INSTANCE.deviceRunningInfo?.cpuUsage}"

        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        val infoList = ArrayList<String>(msg.trim().split("|"))
        SelectionDialog.Builder()
            .setTitle("UsingData信息")
            .setMode(SelectionDialog.TYPE_SINGLE)
            .setSingleIndex(0)
            .setContentList(infoList)
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .build(this@MainActivity)
            .show()
    }

    /**
     * Reads a one-shot GPS location map and shows latitude, altitude, longitude, bearing and speed
     * in a dialog. A null map logs a message and returns, so no dialog appears; a key missing from
     * the map shows as "null".
     */
    fun getLocation(view: View) {
        try {
            val locationMap = DemoApplication.INSTANCE.deviceRunningInfo?.getGPSLocation()
            if(locationMap == null) {
                log("No location information")
                return
            }
            var msg = "LATITUDE: ${locationMap["latitude"]}"
            msg = "${msg}|ALTITUDE: ${locationMap["altitude"]}"
            msg = "${msg}|LONGITUDE: ${locationMap["longitude"]}"
            msg = "${msg}|BEARING: ${locationMap["bearing"]}"
            msg = "${msg}|SPEED: ${locationMap["speed"]}"

            // No trim here: the string is built from fixed labels, so it has no surrounding
            // whitespace to remove.
            val infoList = ArrayList<String>(msg.split("|"))
            SelectionDialog.Builder()
                    .setTitle("定位信息")
                    .setMode(SelectionDialog.TYPE_SINGLE)
                    .setSingleIndex(0)
                    .setContentList(infoList)
                    .setNegativeButton("取消") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .build(this@MainActivity)
                    .show()

        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the current connection details in a dialog. A null result from the running-info
     * manager returns from the whole method, so no dialog appears. When type equals "type_eth" the
     * rows omit SSID; any other type adds an SSID row between NETMASK and DNS1.
     */
    fun getConnectionInfo(view: View) {
        var msg = ""
        try {
            val connectionInfo = DemoApplication.INSTANCE.deviceRunningInfo?.getConnectionInfo() ?: return
            // The literal is compared on the left, so a null type falls into the else branch
            // instead of failing the comparison.
            if ("type_eth" == (connectionInfo["type"] as String?)) {
                msg = "NETTYPE: ${connectionInfo["type"]}"
                msg = "${msg}|IPADDR: ${connectionInfo["ipaddr"]}"
                msg = "${msg}|MAC: ${connectionInfo["mac"]}"
                msg = "${msg}|GATEWAY: ${connectionInfo["gateway"]}"
                msg = "${msg}|NETMASK: ${connectionInfo["netmask"]}"
                msg = "${msg}|DNS1: ${connectionInfo["dns1"]}"
                msg = "${msg}|DNS2: ${connectionInfo["dns2"]}"
            } else {
                msg = "NETTYPE: ${connectionInfo["type"]}"
                msg = "${msg}|IPADDR: ${connectionInfo["ipaddr"]}"
                msg = "${msg}|MAC: ${connectionInfo["mac"]}"
                msg = "${msg}|GATEWAY: ${connectionInfo["gateway"]}"
                msg = "${msg}|NETMASK: ${connectionInfo["netmask"]}"
                msg = "${msg}|SSID: ${connectionInfo["ssid"]}"
                msg = "${msg}|DNS1: ${connectionInfo["dns1"]}"
                msg = "${msg}|DNS2: ${connectionInfo["dns2"]}"
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        // If getConnectionInfo throws a RemoteException, msg is still empty here and the dialog
        // shows one blank row.
        val infoList = ArrayList<String>(msg.trim().split("|"))
        SelectionDialog.Builder()
                .setTitle("连接信息")
                .setMode(SelectionDialog.TYPE_SINGLE)
                .setSingleIndex(0)
                .setContentList(infoList)
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .build(this@MainActivity)
                .show()
    }

    /**
     * Sends the current kioskFlag, which is logged before the call, and flips it once the call
     * returns; see the flag fields for when it stays unchanged.
     */
    fun enableKioskMode(view: View) {
        try {
            log("enableKioskMode = $kioskFlag  ")
            DemoApplication.INSTANCE.kioskManager?.let {
                it.enableKioskMode(kioskFlag)
                kioskFlag = !kioskFlag
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Logs the flag together with the manager reference, which shows "null" when no system UI
     * manager is connected.
     */
    fun enableStatusBar(view: View) {
        try {
            log("statusFlag = $statusFlag    ${DemoApplication.INSTANCE.systemUiManager}")
            DemoApplication.INSTANCE.systemUiManager?.let {
                it.enableStatusBar(statusFlag)
                statusFlag = !statusFlag
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Chooses between two byte arguments from navigationFlag. Unlike the let-based toggles, the
     * flag flips even when systemUiManager is null, because the safe call skips only the call and
     * the assignment still runs; a RemoteException skips the flip.
     */
    fun enableNavigationBar(view: View) {
        try {
            if (navigationFlag) {
                DemoApplication.INSTANCE.systemUiManager?.enableNavigationBar(7.toByte())
            } else {
                DemoApplication.INSTANCE.systemUiManager?.enableNavigationBar(0.toByte())
            }
            navigationFlag = !navigationFlag
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Toggles notifications for the fixed package "com.test.demo" with the same flip-after-success
     * pattern as enableKioskMode.
     */
    fun enableNotification(view: View) {
        try {
            DemoApplication.INSTANCE.systemUiManager?.let {
                it.enableNotification("com.test.demo", notifyFlag)
                notifyFlag = !notifyFlag
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Sends enableLockScreenFlag and flips it after the call, following the same pattern.
     */
    fun enableLockScreen(view: View) {
        try {
            DemoApplication.INSTANCE.systemUiManager?.let {
                it.enableLockScreen(enableLockScreenFlag)
                enableLockScreenFlag = !enableLockScreenFlag
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Sends enablePowerLockScreenFlag to enablePoweLockScreen, spelled as the manager names it,
     * and flips it after the call.
     */
    fun enablePowerLockScreen(view: View) {
        try {
            DemoApplication.INSTANCE.systemUiManager?.let {
                it.enablePoweLockScreen(enablePowerLockScreenFlag)
                enablePowerLockScreenFlag = !enablePowerLockScreenFlag
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * The flag is logged before the call, so the log shows the value being sent, not the one after
     * the flip.
     */
    fun enableGoogleMobileServices(view: View) {
        log("gmsFlag = $gmsFlag")
        try {
            DemoApplication.INSTANCE.systemManager?.let {
                it.enableGoogleMobileServices(gmsFlag)
                gmsFlag = !gmsFlag
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Reads the current kiosk account map, logs its "key" and "password" entries, then replaces
     * the account with fixed values. The read happens before the write, so the log shows the
     * previous account.
     */
    fun setKioskAccounts(view: View) {
        try {
            DemoApplication.INSTANCE.kioskManager?.let {
                val kioskAccountsMap = it.kioskAccounts
                log(kioskAccountsMap["key"].toString() + " : " + kioskAccountsMap["password"])
                it.setKioskAccounts("kioskuser", "222")
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Enables mobile data on the slot typed in the field; an empty field logs a prompt and returns
     * before any parsing.
     */
    fun testEnableMobileNetwork(view: View) {
        try {
            val slotIndex = slotIndexEt.editableText.toString()
            if (slotIndex.isEmpty()) {
                log("please input slot index,0 or 1")
                return
            }
            DemoApplication.INSTANCE.networkManager?.enableMobileNetwork(slotIndex.toInt(), true)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }
    /**
     * Mirror of testEnableMobileNetwork that passes false for the same slot.
     */
    fun testDisableMobileNetwork(view: View) {
        try {
            val slotIndex = slotIndexEt.editableText.toString()
            if (slotIndex.isEmpty()) {
                log("please input slot index,0 or 1")
                return
            }
            DemoApplication.INSTANCE.networkManager?.enableMobileNetwork(slotIndex.toInt(), false)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * 测试是否存在某一apn，加了try-catch
     */
    fun testCheckAPN(view: View) {

        // Looked up on each press rather than through a lazy property; the text is passed to
        // checkAPN without trimming.
        val name = findViewById<AppCompatEditText>(R.id.et_check_apn)
            .editableText.toString()
        log("check apn：$name")

        // Both a null manager and a RemoteException become false, so "result = false" does not
        // tell them apart from a negative answer.
        val result = try {
            DemoApplication.INSTANCE.networkManager?.checkAPN(name) ?: false
        } catch (e: RemoteException) {
            e.printStackTrace()
            false
        }
        log("result = $result")
    }

    /**
     * 测试设置某一apn，加了try-catch
     */
    fun testSetAPN(view: View) {
        // The field text is parsed as an Int APN id, so "3" sends setAPN(3); an empty field skips
        // the call and logs nothing.
        val name = findViewById<AppCompatEditText>(R.id.et_set_apn)
            .editableText.toString()

        if (name.isNotEmpty()) {
            log("set apn：$name")
            var result = false
            // The catch takes any Exception, so a non-numeric entry's NumberFormatException also
            // ends with result = false being logged.
            try {
                result = DemoApplication.INSTANCE.networkManager?.setAPN(name.toInt()) ?: false
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            log("result = $result")
        }
    }

    /**
     * Opens ApnInsertActivity through the launcher registered above; the chosen APN is added in
     * that launcher's callback, not here.
     */
    fun testAddAPN(view: View) {
        appInsertLaunch.launch(Intent(this, ApnInsertActivity::class.java))
    }

    /**
     * Requests a factory reset; with a null manager nothing happens, and a RemoteException is only
     * printed.
     */
    fun factoryReset(view: View) {
        try {
            DemoApplication.INSTANCE.deviceManager?.factoryReset()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Reads a delay from the field, 0 when empty, and asks the device to sleep for it. The remote
     * toSleep call and the isActive query run on a plain background thread, so the UI thread does
     * not wait on them. The line after toSleep only runs once that call returns, and then reports
     * isActive.
     */
    fun toSleep(view: View) {
        val et = findViewById<EditText>(R.id.et_delay_wake_up)
        try {
            var time = 0L
            if (et.length() > 0) {
                // Parsed on the main thread before the background thread starts; "15" becomes 15L
                // and is captured by the thread's lambda.
                time = et.text.toString().toLong()
            }
            Thread {
                try {
                    log("15秒进入休眠才会唤醒")
                    DemoApplication.INSTANCE.deviceManager?.toSleep(time)
                    log("休眠中")
                    log("系统唤醒 ${DemoApplication.INSTANCE.deviceManager?.isActive}")
                } catch (e: Exception) {
                    log(e.message)
                    e.printStackTrace()
                }
            }.start()
        } catch (e: RemoteException) {
            e.printStackTrace()
            log(e.message)
        }

    }

    /**
     * Asks the device to reset apps and logs each listener event: progress, per-package success or
     * failure with a reason code, missing permission, or no apps to reset. The listener is an AIDL
     * stub, so its callbacks come from the service.
     */
    fun resetApp(view: View) {
        try {
            DemoApplication.INSTANCE.deviceManager?.resetApps(object : OnResetAppsListener.Stub() {
                override fun progress(i: Int) {
                    log("reset app progress $i")
                }

                override fun resetAppSuccess(packName: String?, i: Int) {
                    log("reset app success pkg:$packName ,reason:$i")
                }

                override fun resetAppFail(packName: String?, i: Int) {
                    log("reset app fail pkg:$packName ,reason:$i")
                }

                override fun resetAppNoPermission() {
                    log("reset App NoPermission")
                }

                override fun resetNoApps() {
                    log("reset not App ")
                }
            })
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }


    /**
     * Returns the SIM operator code for the current SIM. On API 22 and above with READ_PHONE_STATE
     * granted, it looks up the subscription in slot 0 and calls the hidden getSimOperator(int) by
     * reflection with that subscription id; no active subscription or any reflection failure
     * yields "". Otherwise it falls back to TelephonyManager.simOperator for the default SIM. The
     * value is logged and returned.
     */
    @SuppressLint("NewApi")
    private fun getCurrentNumeric(context: Context): String {
        val mTelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var result = ""
        // The annotation on the method suppresses the lint API check because the SDK test and the
        // permission test are combined in one condition.
        result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val sSubscriptionManager = context
                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            // Returns null when slot 0 has no active subscription, which sends the flow to the ""
            // branch below.
            val availableSubInfoList = sSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0)
            // The INVALID_SUBSCRIPTION_ID fallback only applies when availableSubInfoList is null,
            // and that case never reaches the reflective call.
            val subId =
                availableSubInfoList?.subscriptionId
                    ?: SubscriptionManager.INVALID_SUBSCRIPTION_ID
            if (availableSubInfoList != null) {
                try {
                    // 通过反射调用按subId查询运营商的隐藏方法
                    val method: Method =
                        TelephonyManager::class.java.getDeclaredMethod("getSimOperator", Int::class.javaPrimitiveType)
                    // The result is cast to String; a null return fails the cast, and that
                    // exception is caught like a missing method, giving "".
                    method.invoke(mTelephonyManager, subId) as String
                } catch (e: Exception) {
                    ""
                }
            } else ""
        } else {
            // The public getter for the default SIM, which returns the MCC and MNC concatenated.
            mTelephonyManager.simOperator
        }
        log("numeric:$result")
        return result
    }


    /**
     * 获取当前运营商的apn列表（最多10条）
     */
    @Throws(JSONException::class)
    fun getAPNList(view: View) {
        // Queries the service for APN rows belonging to the current operator and logs each one.
        // The projection names the columns to return, the operator code becomes the selection when
        // known, and the sort string caps the result at 10 rows. The service answers with a JSON
        // array string.
        try {
            val numeric: String = getCurrentNumeric(this)
            val projection = arrayOf<String>(
                "_id",
                "name",
                "apn",
                "numeric",
                "server",
                "password",
                "authtype",
                "type",
                "protocol",
                "proxy"
            )
            // Declared without initial values so each branch below must assign both, keeping
            // selection and its arguments in step.
            val selection: String?
            val selectionArgs: Array<String>?
            if (numeric.isNotEmpty()) {
                // Example: an operator code of "12345" queries numeric=? with ["12345"]; an empty
                // code sends null for both, so no filter is applied.
                selection = "numeric=?"
                selectionArgs = arrayOf(numeric)
            } else {
                selection = null
                selectionArgs = null
            }
            // "name ASC LIMIT 10" carries the row limit inside the sort-order string, ordering by
            // name and returning at most ten rows.
            val apnList = DemoApplication.INSTANCE.networkManager
                ?.getAPNList(projection, selection, selectionArgs, "name ASC LIMIT 10")
            if (apnList == null) {
                log("empty apn list")
                return
            }
            // A string that is not a JSON array throws JSONException, which the method declares
            // and the RemoteException catch below does not take.
            val list = JSONArray(apnList)
            log("apn list count:" + list.length())
            for (i in 0 until list.length()) {
                // optJSONObject returns null for an entry that is not an object; that entry then
                // logs just "apn:".
                val apnJson: JSONObject? = list.optJSONObject(i)
                var info = "apn:"
                // Builds "apn:key:value key:value …" with a space after each pair, in the object's
                // key order.
                apnJson?.keys()?.forEach { key ->
                    info += "$key:${apnJson?.opt(key)} "
                }
                log(info)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * 查询当前卡的apn信息
     */
    fun getCurrentAPN(view: View) {
        // Reads the selected spinner item as text and parses it as the slot index, then shows the
        // returned APN info in a long Toast instead of going through log.
        try {
            val slotIndex =
                findViewById<AppCompatSpinner>(R.id.sp_apn_slot_index).selectedItem.toString()
                    .toInt()
            val currentApnInfo = DemoApplication.INSTANCE.networkManager?.getCurrentAPN(slotIndex)
            Toast.makeText(this, "slot index:$slotIndex,apn info:$currentApnInfo", Toast.LENGTH_LONG)
                .show()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }


    /**
     * Logs at error level under TAG and shows the message in a short Toast. A null message is
     * replaced by a recursive call with "msg:", so something always appears. runOnUiThread lets
     * callers on binder or worker threads use this; on the UI thread the Toast is shown at once.
     */
    fun log(msg: String?) {
        if (msg == null) log("msg:")
        if (msg != null) {
            Log.e(TAG, "msg : $msg")
            runOnUiThread {
                Toast.makeText(this@MainActivity, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Disables status-bar features through reflection: it looks up android.app.StatusBarManager,
     * gets its disable(int) method and invokes it on the "statusbar" system service with the
     * expand and mask flags. Any failure, such as a missing class or a denied call, is only
     * printed.
     */
    private fun disableStatusBar() {
        // Suppresses the lint check that flags "statusbar" because it is not one of Context's
        // documented service names.
        @SuppressLint("WrongConstant")
        val statusService = getSystemService(STATUS_BAR_SERVICE)
        try {
            val statusBarManager = Class.forName("android.app.StatusBarManager")
            val expand = statusBarManager.getMethod("disable", Int::class.javaPrimitiveType)
            expand.isAccessible = true
            // Worked value: the mask ORs nine flags to 0x03FE0000, and adding
            // STATUS_BAR_DISABLE_EXPAND (0x00010000) gives 0x03FF0000.
            // STATUS_BAR_DISABLE_EXPAND_LOW is not part of either.
            val flags = (STATUS_BAR_DISABLE_EXPAND
                    or STATUS_BAR_DISABLE_MASK)
            expand.invoke(statusService, flags)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Uses the same reflective disable(int) call with DISABLE_NONE, which is 0 and clears every
     * disable flag set before. Taking no View, this private overload does not clash with the
     * public enableStatusBar(View) handler.
     */
    private fun enableStatusBar() {
        @SuppressLint("WrongConstant")
        val statusService = getSystemService(STATUS_BAR_SERVICE)
        try {
            val statusBarManager = Class.forName("android.app.StatusBarManager")
            val expand = statusBarManager.getMethod("disable", Int::class.javaPrimitiveType)
            expand.isAccessible = true
            expand.invoke(statusService, DISABLE_NONE)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Logs whether systemUiManager is null, then passes the check box state to
     * showNotificationPanel. The closing log runs even when the call was skipped or threw, so it
     * shows the requested state, not a confirmed one.
     */
    fun onShowNotificationPanel(view: View) {
        log("$TAG ${DemoApplication.INSTANCE.systemUiManager == null}")
        val showCB = findViewById<CheckBox>(R.id.cbShowNotificationPanel)
        try {
            DemoApplication.INSTANCE.systemUiManager?.showNotificationPanel(showCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onShowNotificationPanel > show = ${showCB.isChecked}")
    }

    /**
     * Same pattern as onShowNotificationPanel for the recents button, driven by its own check box.
     */
    fun onShowNavigationBarRecentsButton(view: View) {
        log("$TAG ${DemoApplication.INSTANCE.systemUiManager == null}")
        val showCB = findViewById<CheckBox>(R.id.cbShowNavigationBarRecentsButton)
        try {
            DemoApplication.INSTANCE.systemUiManager?.showNavigationBarRecentsButton(showCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onShowNavigationBarRecentsButton > show = ${showCB.isChecked}")
    }

    /**
     * Same pattern for the home button.
     */
    fun onShowNavigationBarHomeButton(view: View) {
        log("$TAG ${DemoApplication.INSTANCE.systemUiManager == null}")
        val showCB = findViewById<CheckBox>(R.id.cbShowNavigationBarHomeButton)
        try {
            DemoApplication.INSTANCE.systemUiManager?.showNavigationBarHomeButton(showCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onShowNavigationBarHomeButton > show = ${showCB.isChecked}")
    }


    /**
     * Same pattern for the back button, without the leading null-manager log.
     */
    fun onShowNavigationBarBackButton(view: View) {
        val showCB = findViewById<CheckBox>(R.id.cbShowNavigationBarBackButton)
        try {
            DemoApplication.INSTANCE.systemUiManager?.showNavigationBarBackButton(showCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onShowNavigationBarBackButton > show = ${showCB.isChecked}")
    }

    /**
     * Passes the navigation bar check box state to showNavigationBar; the closing log reports that
     * state whether or not the call ran.
     */
    fun onShowNavigationBar(view: View) {
        val showCB = findViewById<CheckBox>(R.id.cbShowNavigationBarButton)
        try {
            DemoApplication.INSTANCE.systemUiManager?.showNavigationBar(showCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onShowNavigationBar > show = ${showCB.isChecked}")
    }

    /**
     * Passes the status bar check box state to showStatusBar, logging the requested state
     * afterwards.
     */
    fun onShowStatusBar(view: View) {
        val showCB = findViewById<CheckBox>(R.id.cbShowStatusBarButton)
        try {
            DemoApplication.INSTANCE.systemUiManager?.showStatusBar(showCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onShowStatusBar > show = ${showCB.isChecked}")
    }

    /**
     * Sends the check box state to enableNavigationBarBackButton; any exception, not only
     * RemoteException, is caught and printed.
     */
    fun onEnableNavigationBarBackButton(view: View) {
        val enableCB = findViewById<CheckBox>(R.id.cbEnableNavigationBarBackButton)
        try {
            DemoApplication.INSTANCE.systemUiManager?.enableNavigationBarBackButton(enableCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onEnableNavigationBarBackButton > enable = ${enableCB.isChecked}")
    }

    /**
     * enable starts false and is replaced only when the manager is present and the read succeeds,
     * so a logged false can also mean no query happened.
     */
    fun onIsNavigationBarBackButtonEnabled(view: View) {
        var enable = false
        try {
            DemoApplication.INSTANCE.systemUiManager?.let {
                enable = it.isNavigationBarBackButtonEnabled
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onIsNavigationBarBackButtonEnabled > enable = $enable")
    }

    /**
     * Same pattern as onEnableNavigationBarBackButton for the home button.
     */
    fun onEnableNavigationBarHomeButton(view: View) {
        val enableCB = findViewById<CheckBox>(R.id.cbEnableNavigationBarHomeButton)
        try {
            DemoApplication.INSTANCE.systemUiManager?.enableNavigationBarHomeButton(enableCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onEnableNavigationBarHomeButton > enable = ${enableCB.isChecked}")
    }

    /**
     * Like the back-button query: a missing manager or a thrown exception also logs false.
     */
    fun onIsNavigationBarHomeButtonEnabled(view: View) {
        var enable = false
        try {
            DemoApplication.INSTANCE.systemUiManager?.let {
                enable = it.isNavigationBarHomeButtonEnabled
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onIsNavigationBarHomeButtonEnabled > enable = $enable")
    }

    /**
     * Same pattern for the recents button.
     */
    fun onEnableNavigationBarRecentsButton(view: View) {
        val enableCB = findViewById<CheckBox>(R.id.cbEnableNavigationBarRecentsButton)
        try {
            DemoApplication.INSTANCE.systemUiManager?.enableNavigationBarRecentsButton(enableCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onEnableNavigationBarRecentsButton > enable = ${enableCB.isChecked}")
    }

    /**
     * Same default-false query for the recents button.
     */
    fun onIsNavigationBarRecentsButtonEnabled(view: View) {
        var enable = false
        try {
            DemoApplication.INSTANCE.systemUiManager?.let {
                enable = it.isNavigationBarRecentsButtonEnabled
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onIsNavigationBarRecentsButtonEnabled > enable = $enable")
    }

    /**
     * Calls the manager's enableStatusBar directly with the check box state; this is separate from
     * the flag-based toggle handler and the private reflective helpers.
     */
    fun onEnableStatusBar(view: View) {
        val enableCB = findViewById<CheckBox>(R.id.cbEnableStatusBar)
        try {
            DemoApplication.INSTANCE.systemUiManager?.enableStatusBar(enableCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onEnableStatusBar > enable = ${enableCB.isChecked}")
    }

    /**
     * Sends the check box state to enableNotificationPanel and logs the requested state.
     */
    fun onEnableNotificationPanel(view: View) {
        val enableCB = findViewById<CheckBox>(R.id.cbEnableNotificationPanel)
        try {
            DemoApplication.INSTANCE.systemUiManager?.enableNotificationPanel(enableCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onEnableNotificationPanel > enable = ${enableCB.isChecked}")
    }

    /**
     * Bluetooth goes through deviceManager rather than the system UI manager; the closing log
     * reflects the check box, not a result.
     */
    fun onEnableBluetooth(view: View) {
        val enableCB = findViewById<CheckBox>(R.id.cbEnableBluetooth)
        try {
            DemoApplication.INSTANCE.deviceManager?.enableBluetooth(enableCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onEnableBluetooth > enable = ${enableCB.isChecked}")
    }

    /**
     * The text is sent as typed; its format is whatever the service expects.
     */
    fun onSetAppWhiteList(view: View) {
        val whiteListET = findViewById<EditText>(R.id.etSetAppWhiteList)
        try {
            DemoApplication.INSTANCE.softwareManager?.setAppWhiteList(whiteListET.text.toString())
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onSetAppWhiteList > AppWhiteList = ${whiteListET.text}")
    }

    /**
     * A null manager or a null returned list both leave whiteListStr empty, so the log then ends
     * with "= ".
     */
    fun onGetAppWhiteList(view: View) {
        var whiteListStr = ""
        try {
            DemoApplication.INSTANCE.softwareManager?.let {
                whiteListStr = it.appWhiteList ?: ""
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onGetAppWhiteList > = $whiteListStr")
    }

    /**
     * Parses the field as a subscription id and sends it with the check box state. If parsing
     * fails, the broad catch skips the remote call and subId stays -1 in the log.
     */
    fun onSetSimcardDataEnabled(view: View) {
        val enableCB = findViewById<CheckBox>(R.id.cbSetSimcardDataEnabled)
        val subIdET = findViewById<EditText>(R.id.etSetSimcardDataEnabled)
        var subId = -1
        try {
            subId = subIdET.text.toString().toInt()
            DemoApplication.INSTANCE.networkManager?.setSimcardDataEnabled(subId, enableCB.isChecked)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onSetSimcardDataEnabled > subId = $subId , enable = ${enableCB.isChecked}")
    }

    /**
     * An empty path field logs a message and returns before any remote call; otherwise the path is
     * sent as typed.
     */
    fun onSetBootAnimation(view: View) {
        val bootAnimationPath = findViewById<EditText>(R.id.etSetBootAnimation)
        if (TextUtils.isEmpty(bootAnimationPath.text.toString())) {
            log("onSetBootAnimation > Boot Animation Path is Null ")
            return
        }
        try {
            DemoApplication.INSTANCE.deviceManager?.setBootAnimation(bootAnimationPath.text.toString())
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        log("onSetBootAnimation > Boot Animation Path = ${bootAnimationPath.text}")
    }

    /**
     * Logs the charging state as text; a null manager logs "null".
     */
    fun isCharging(view: View) {
        try {
            log("isCharging -> ${DemoApplication.INSTANCE.deviceRunningInfo?.isCharging}")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Reads hour, minute and second fields and sends them as Ints to settingPCIRebootTime. An
     * empty field logs a message, and its parse then throws NumberFormatException, which the broad
     * catch takes, so the remote call is not made.
     */
    fun settingPCIRebootTime(view: View) {
        val setTimeHour = findViewById<EditText>(R.id.et_set_time_hour)
        val setTimeMinute = findViewById<EditText>(R.id.et_set_time_minute)
        val setTimeSecond = findViewById<EditText>(R.id.et_set_time_second)

        val time_hour = setTimeHour.text
        val time_minute = setTimeMinute.text
        val time_second = setTimeSecond.text

        if (TextUtils.isEmpty(time_hour) || TextUtils.isEmpty(time_minute) || TextUtils.isEmpty(
                time_second
            )
        ) {
            log("settingPCIRebootTime > Time is null")
        }
        try {
            log("setting pic reboot time: hour = $time_hour, minute = $time_minute, second = $time_second")
            DemoApplication.INSTANCE.systemManager?.settingPCIRebootTime(
                time_hour.toString().toInt(),
                time_minute.toString().toInt(),
                time_second.toString().toInt())
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Expects a three-element array. Example: [3, 0, 0] logs "Hour = 3", "Minute = 0", "Second =
     * 0" on separate lines; a null array or any other size logs "Log:\nempty".
     */
    fun getPCIRebootTime(view: View) {
        try {
            val getRebootTime = DemoApplication.INSTANCE.systemManager?.getPCIRebootTime()
            var msg: String? = getRebootTime?.let {
                if (it.size == 3) {
                    "Log:\n Hour = ${it[0]}\n Minute = ${it[1]}\n Second = ${it[2]}"
                } else {
                    null
                }
            }
            log("get pci reboot time ${msg ?: "Log:\nempty"}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
        }
    }

    /**
     * The success message is logged only when the call returns; any exception logs the error
     * message instead.
     */
    fun clearPCIRebootTime(view: View) {
        try {
            DemoApplication.INSTANCE.systemManager?.clearPCIRebootTime()
            log("Clear pci reboot time success")
        } catch (e: Exception) {
            e.printStackTrace()
            log("Clear pci reboot time error")
        }
    }

    /**
     * Asks for a GPS location with a 6000 ms timeout passed to the service. The result arrives on
     * a listener stub, possibly off the UI thread, so the dialog is built inside view.post on the
     * clicked view. A null map only logs a message.
     */
    fun getGPSLocationWithTimeout(view: View) {
        try {
            DemoApplication.INSTANCE.deviceRunningInfo?.getGPSLocationWithTimeout(
                object : GPSLocationListener.Stub() {
                    override fun onGPSLocationChanged(locationMap: MutableMap<Any?, Any?>?) {
                        if(locationMap == null) {
                            this@MainActivity.log("no gps location info")
                            return
                        }
                        var msg = ""
                        msg = "${msg}LATITUDE: ${locationMap["latitude"]}"
                        msg = "${msg}|ALTITUDE: ${locationMap["altitude"]}"
                        msg = "${msg}|LONGITUDE: ${locationMap["longitude"]}"
                        msg = "${msg}|BEARING: ${locationMap["bearing"]}"
                        msg = "${msg}|SPEED: ${locationMap["speed"]}"

                        val infoList = ArrayList<String>(msg.split("|"))
                        // The dialog must be created on the UI thread; posting through the clicked
                        // view ties the work to that view's message queue.
                        view.post {
                            SelectionDialog.Builder()
                                .setTitle("定位信息")
                                .setMode(SelectionDialog.TYPE_SINGLE)
                                .setSingleIndex(0)
                                .setContentList(infoList)
                                .setNegativeButton("取消") { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .build(this@MainActivity)
                                .show()
                        }
                    }
                }, 6000L
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    /**
     * The service takes the second first and the year last. All six fields must parse as Int;
     * otherwise nothing is sent.
     */
    fun setTime(view: View) {
        val secondET = findViewById<EditText>(R.id.et_second)
        val minuteET = findViewById<EditText>(R.id.et_minute)
        val hourET = findViewById<EditText>(R.id.et_hour)
        val dayET = findViewById<EditText>(R.id.et_day)
        val monthET = findViewById<EditText>(R.id.et_month)
        val yearET = findViewById<EditText>(R.id.et_year)

        try {
            val second = secondET.text.toString().toInt()
            val minute = minuteET.text.toString().toInt()
            val hour = hourET.text.toString().toInt()
            val day = dayET.text.toString().toInt()
            val month = monthET.text.toString().toInt()
            val year = yearET.text.toString().toInt()

            // The six parsed fields are passed in the order second, minute, hour, day, month,
            // year, and the log repeats them in that order.
            DemoApplication.INSTANCE.deviceManager?.setSystemTime(second, minute, hour, day, month, year)
            log("Set system time: second=$second, minute=$minute, hour=$hour, day=$day, month=$month, year=$year")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Parses the field as an Int type code and sends it; any exception, including a parse failure,
     * is caught and printed.
     */
    fun setAutoTimeType(view: View) {
        val timeTypeET = findViewById<EditText>(R.id.et_set_auto_time_type)
        try {
            val timeType = timeTypeET.text.toString().toInt()
            DemoApplication.INSTANCE.deviceManager?.setAutoTimeType(timeType)
            log("Set auto time type = $timeType")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Sends the text as the password and logs the returned value; a null manager makes success
     * null, which logs as "null".
     */
    fun setSystemResetPassword(view: View) {
        val systemResetPasswordET = findViewById<EditText>(R.id.et_set_system_reset_password)
        try {
            val systemResetPassword = systemResetPasswordET.text.toString()
            val success = DemoApplication.INSTANCE.systemManager?.setSystemResetPassword(systemResetPassword)
            log("Set System Reset Password, success = " + success)
        } catch (exception: RemoteException) {
            exception.printStackTrace()
        }
    }

    /**
     * Adds a launcher shortcut for the typed package and logs the returned value, "null" when the
     * manager is missing.
     */
    fun addToLauncher(view: View) {
        val pkgET = findViewById<EditText>(R.id.et_add_to_launcher)
        try {
            val pkg = pkgET.text.toString()
            val success = DemoApplication.INSTANCE.softwareManager?.addLauncherShortcut(pkg)
            log("Add To Launcher " + pkg + ", success = " + success)
        } catch (exception: RemoteException) {
            exception.printStackTrace()
        }
    }

    /**
     * Counterpart of addToLauncher, calling removeLauncherShortcut.
     */
    fun removeFromLauncher(view: View) {
        val pkgET = findViewById<EditText>(R.id.et_remove_from_launcher)
        try {
            val pkg = pkgET.text.toString()
            val success = DemoApplication.INSTANCE.softwareManager?.removeLauncherShortcut(pkg)
            log("Remove From Launcher " + pkg + ", success = " + success)
        } catch (exception: RemoteException) {
            exception.printStackTrace()
        }
    }

    /**
     * Sends three raw strings, key, type and value, to setCustomKeyFunction with no parsing, then
     * logs them.
     */
    fun onCustomKeyFunction(view: View) {
        val keyET = findViewById<EditText>(R.id.btn_custom_key_function_key)
        val typeET = findViewById<EditText>(R.id.btn_custom_key_function_type)
        val valueET = findViewById<EditText>(R.id.btn_custom_key_function_value)
        try {
            val key = keyET.text.toString();
            val type = typeET.text.toString();
            val value = valueET.text.toString();
            DemoApplication.INSTANCE.deviceManager?.setCustomKeyFunction(key, type, value)
            log("Set CustomKey Function : key = ${key} , type = ${type} , value = ${value} ")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
        }
    }

    /**
     * Only a result equal to true counts as success; false and a null manager both log the error
     * message.
     */
    fun setLauncher(view: View) {
        val pkgET = findViewById<EditText>(R.id.et_set_launcher)
        try {
            val pkg = pkgET.text.toString()
            if (DemoApplication.INSTANCE.systemManager?.setDefaultLauncher(pkg) == true) {
                log("Set Default Launcher Success, Please Trigger Home Button")
            } else {
                log("Set Default Launcher Error")
            }
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Sends the package and check box state; a null manager becomes false and logs "Failed".
     */
    fun setAppEnabled(view: View) {
        val pkgET = findViewById<EditText>(R.id.et_set_app_enabled)
        val enableCB = findViewById<CheckBox>(R.id.cb_app_enabled)
        try {
            val pkg = pkgET.text.toString()
            val enabled = enableCB.isChecked
            val success = DemoApplication.INSTANCE.softwareManager?.setAppEnabled(pkg, enabled) ?: false
            log("Set App ${ if (enabled) "Enable" else "Disable" } ${if (success) "Success" else "Failed"}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * toString on a null result gives "null" in the log; a RemoteException logs a fixed error
     * text.
     */
    fun getSystemProperty(view: View) {
        val keyET = findViewById<EditText>(R.id.et_get_system_property)
        try {
            val key = keyET.text.toString()
            log("Get System Property: key=${key}, value=" + DemoApplication.INSTANCE.deviceInfo?.getSystemProperty(key).toString())
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log("Get System Property Error")
        }
    }

    /**
     * Sends the key and value as typed; a null manager is reported as "Failed".
     */
    fun setSystemProperty(view: View) {
        val keyET = findViewById<EditText>(R.id.et_set_system_property_key)
        val valueET = findViewById<EditText>(R.id.et_set_system_property_value)
        try {
            val key = keyET.text.toString()
            val value = valueET.text.toString()
            val success = DemoApplication.INSTANCE.deviceManager?.setSystemProperty(key, value) ?: false
            log("Set System Property ${if (success) "Success" else "Failed"}: key=${key}, value=${value}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Same enable pattern for the power button; the check box state is both sent and shown in the
     * log.
     */
    fun setPowerEnabled(view: View) {
        val powerCB = findViewById<CheckBox>(R.id.cb_power_enabled)
        try {
            val enabled = powerCB.isChecked
            val success = DemoApplication.INSTANCE.deviceManager?.setPowerButtonEnabled(enabled) ?: false
            log("Set Power Button ${ if (enabled) "Enable" else "Disable" } ${if (success) "Success" else "Failed"}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * An empty country field sends only the language to updateLocale; otherwise language and
     * country go to updateLocaleWithCountry. Example: "en" with country "US" takes the second
     * call.
     */
    fun updateLocale(view: View) {
        val languageET = findViewById<EditText>(R.id.et_update_locale_language)
        val countryET = findViewById<EditText>(R.id.et_update_locale_country)
        try {
            val language = languageET.text.toString()
            val country = countryET.text
            // The length check decides the branch; a field of only spaces has length greater than
            // 0 and is sent as the country.
            if (country == null || countryET.length() == 0) {
                val success = DemoApplication.INSTANCE.systemManager?.updateLocale(language) ?: false
                log("Update Locale ${if (success) "Success" else "Failed"}: language=${language}")
            } else {
                val realCountry = countryET.text.toString()
                val success = DemoApplication.INSTANCE.systemManager?.updateLocaleWithCountry(language, realCountry) ?: false
                log("Update Locale With Country ${if (success) "Success" else "Failed"}: language=${language}, country=${realCountry}")
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * The whitelist text is sent as typed, and a null manager is reported as "Failed".
     */
    fun setBatteryWhiteList(view: View) {
        val dataET = findViewById<EditText>(R.id.et_set_battery_white_list)
        try {
            val data = dataET.text.toString()
            val success = DemoApplication.INSTANCE.softwareManager?.setBatteryOptimizationWhitelist(data) ?: false
            log("Set Battery Optimization White List ${if (success) "Success" else "Failed"}: data=${data}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Sends the check box state to setAdbEnabled; getAdbEnabled below reads the same setting back.
     */
    fun setAdbEnabled(view: View) {
        val adbCB = findViewById<CheckBox>(R.id.cb_adb_enabled)
        try {
            val enabled = adbCB.isChecked
            val success = DemoApplication.INSTANCE.systemManager?.setAdbEnabled(enabled) ?: false
            log("Set Adb ${ if (enabled) "Enable" else "Disable" } ${if (success) "Success" else "Failed"}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Sends the package and the permissions text as typed; the log shows the permissions inside
     * brackets.
     */
    fun setAppPermissions(view: View) {
        val pkgET = findViewById<EditText>(R.id.et_app_permission_package)
        val permissionsET = findViewById<EditText>(R.id.et_app_permission_permissions)
        try {
            val pkg = pkgET.text.toString()
            val permissions = permissionsET.text.toString()
            val success = DemoApplication.INSTANCE.softwareManager?.grantAppPermissions(pkg, permissions) ?: false
            log("Set $pkg permission=[${permissions}] ${if (success) "Success" else "Failed"}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * toString on the returned value yields "null" when the manager is missing.
     */
    fun getAppRequestPermissions(view: View) {
        val pkgET = findViewById<EditText>(R.id.et_get_app_permission_package)
        try {
            val pkg = pkgET.text.toString()
            log("Package $pkg request permissions: " + DemoApplication.INSTANCE.softwareManager?.getRequestPermissions(pkg).toString())
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Logs isAdbEnabled, concatenated as text so that null appears as "null".
     */
    fun getAdbEnabled(view: View) {
        try {
            log("Adb enabled: " + DemoApplication.INSTANCE.systemManager?.isAdbEnabled)
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Logs isPowerButtonEnabled, read back after setPowerEnabled.
     */
    fun getPowerEnabled(view: View) {
        try {
            log("Power button enabled: " + DemoApplication.INSTANCE.deviceManager?.isPowerButtonEnabled)
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Parses the slot index and logs the IMEI for it; the broad catch also takes a parse failure
     * and logs its message.
     */
    fun getIMEIByIndex(view: View) {
        val slotIndexET = findViewById<EditText>(R.id.et_slot_index_imei)
        try {
            val index = slotIndexET.editableText.toString().toInt()
            log("index=${index}, imei=" + DemoApplication.INSTANCE.deviceInfo?.getIMEIBySlotIndex(index).toString())
        } catch (exception: Exception) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Same as getIMEIByIndex, reading the IMSI for the slot.
     */
    fun getIMSIByIndex(view: View) {
        val slotIndexET = findViewById<EditText>(R.id.et_slot_index_imsi)
        try {
            val index = slotIndexET.editableText.toString().toInt()
            log("index=${index}, imsi=" + DemoApplication.INSTANCE.deviceInfo?.getIMSIBySlotIndex(index).toString())
        } catch (exception: Exception) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Same as getIMEIByIndex, reading the ICCID for the slot.
     */
    fun getICCIDByIndex(view: View) {
        val slotIndexET = findViewById<EditText>(R.id.et_slot_index_iccid)
        try {
            val index = slotIndexET.editableText.toString().toInt()
            log("index=${index}, iccid=" + DemoApplication.INSTANCE.deviceInfo?.getICCIDBySlotIndex(index).toString())
        } catch (exception: Exception) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * An empty field logs a prompt and returns; otherwise the parsed value is passed to
     * getFullICCID as the subscription id.
     */
    fun getFullICCID(view: View) {
        val slotIndexET = findViewById<EditText>(R.id.et_subid_iccid)
        if (TextUtils.isEmpty(slotIndexET.text.toString())) {
            log("请输入卡槽号")
            return
        }
        try {
            val subId = slotIndexET.editableText.toString().toInt()
            log("subId=${subId}, fullIccid=" + DemoApplication.INSTANCE.deviceInfo?.getFullICCID(subId).toString())
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Requests a network-based location; the listener receives a map and shows only latitude and
     * longitude in a dialog posted through the clicked view. A null map logs a message instead.
     */
    fun getNetworkLocation(view: View) {
        try {
            DemoApplication.INSTANCE.deviceRunningInfo?.getNetworkLocation(
                object : NetworkLocationListener.Stub() {
                    override fun onLocationChanged(locationMap: MutableMap<Any?, Any?>?) {
                        if(locationMap == null) {
                            this@MainActivity.log("no network location info")
                            return
                        }
                        var msg = ""
                        msg = "${msg}LATITUDE: ${locationMap["latitude"]}"
                        msg = "${msg}|LONGITUDE: ${locationMap["longitude"]}"

                        val infoList = ArrayList<String>(msg.split("|"))
                        view.post {
                            SelectionDialog.Builder()
                                .setTitle("定位信息")
                                .setMode(SelectionDialog.TYPE_SINGLE)
                                .setSingleIndex(0)
                                .setContentList(infoList)
                                .setNegativeButton("取消") { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .build(this@MainActivity)
                                .show()
                        }
                    }
                }
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Opens Month3APIActivity; nothing is returned to this activity.
     */
    fun toAPI3Month(view: View) {
        startActivity(Intent(this, Month3APIActivity::class.java))
    }

    /**
     * The total print length arrives asynchronously: onReturnString logs the value and onError
     * logs the code and message, both through log, which moves the Toast to the UI thread.
     */
    fun getPrintedLength(view: View) {
        try {
            DemoApplication.INSTANCE.iotInfo?.getTotalPrintLength(
                object : IGetPrintInfoCallback.Stub() {
                    override fun onReturnString(value: String?) {
                        this@MainActivity.log("getPrintedLength=${value}")
                    }

                    override fun onError(errorCode: Int, msg: String?) {
                        this@MainActivity.log("getPrintedLength Error! errorCode=${errorCode}, msg=${msg}")
                    }
                }
            )
        } catch (exception: RemoteException) {
            exception.printStackTrace()
        }
    }

    /**
     * Logs the front camera open count as text, "null" when iotInfo is missing.
     */
    fun getFrontCameraOpenCount(view: View) {
        try {
            log("getFrontCameraOpenCount=" + DemoApplication.INSTANCE.iotInfo?.getFrontCameraOpenCount().toString())
        } catch (exception: RemoteException) {
            exception.printStackTrace()
        }
    }

    /**
     * Logs the rear camera open count, following the same pattern.
     */
    fun getRearCameraOpenCount(view: View) {
        try {
            log("getRearCameraOpenCount=" + DemoApplication.INSTANCE.iotInfo?.getRearCameraOpenCount().toString())
        } catch (exception: RemoteException) {
            exception.printStackTrace()
        }
    }

    /**
     * Logs the card swipe count, following the same pattern.
     */
    fun getSwipingCardTimes(view: View) {
        try {
            log("getSwipingCardTimes=" + DemoApplication.INSTANCE.iotInfo?.getSwipingCardTimes().toString())
        } catch (exception: RemoteException) {
            exception.printStackTrace()
        }
    }

    /**
     * Logs the dip insert count, following the same pattern.
     */
    fun getDipInsertTimes(view: View) {
        try {
            log("getDipInsertTimes=" + DemoApplication.INSTANCE.iotInfo?.getDipInsertTimes().toString())
        } catch (exception: RemoteException) {
            exception.printStackTrace()
        }
    }

    /**
     * Logs the NFC card read count, following the same pattern.
     */
    fun getNFCCardReadTimes(view: View) {
        try {
            log("getNFCCardReadTimes=" + DemoApplication.INSTANCE.iotInfo?.getNFCCardReadTimes().toString())
        } catch (exception: RemoteException) {
            exception.printStackTrace()
        }
    }

    /**
     * An empty path field logs a prompt and returns. No return value is read from setWallpaper, so
     * the success message is logged whenever no RemoteException is thrown.
     */
    fun setWallpaper(view: View) {
        val pathET = findViewById<EditText>(R.id.et_wallpaper_path)
        if (TextUtils.isEmpty(pathET.text.toString())) {
            log("Please input wallpeper local path")
            return
        }
        try {
            val path = pathET.editableText.toString()
            DemoApplication.INSTANCE.deviceManager?.setWallpaper(path)
            log("Set wallpaper success, filePath=${path}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Sends the package and the check box state; as with setWallpaper, no return value is read
     * before logging success.
     */
    fun setProhibitUninstall(view: View) {
        val pkgET = findViewById<EditText>(R.id.et_prohibit_uninstall_package_name)
        val prohibitCB = findViewById<CheckBox>(R.id.cb_prohibit_uninstall)
        try {
            val pkg = pkgET.text.toString()
            val prohibit = prohibitCB.isChecked
            DemoApplication.INSTANCE.softwareManager?.prohibitUninstall(pkg, prohibit)
            log("Prohibit App ${pkg} uninstall statue = ${prohibit} success")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Logs the prohibited-uninstall list as text, "null" when the manager is missing.
     */
    fun getProhibitUninstallList(view: View) {
        try {
            val result = DemoApplication.INSTANCE.softwareManager?.prohibitUninstallList
            log("Prohibit Uninstall List = ${result}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * An empty package field logs a prompt and returns; otherwise the package goes to killApp and
     * success is logged once the call returns.
     */
    fun killApp(view: View) {
        val pkgNameET = findViewById<EditText>(R.id.et_kill_package_name)
        try {
            if (TextUtils.isEmpty(pkgNameET.text.toString())) {
                log("Please input kill package name")
                return
            }
            val pkgName = pkgNameET.editableText.toString()
            DemoApplication.INSTANCE.softwareManager?.killApp(pkgName)
            log("Kill app success, packageName=${pkgName}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Reads the same package field as killApp, so both handlers act on whatever package is typed
     * there.
     */
    fun restartApp(view: View) {
        val pkgNameET = findViewById<EditText>(R.id.et_kill_package_name)
        try {
            if (TextUtils.isEmpty(pkgNameET.text.toString())) {
                log("Please input restart package name")
                return
            }
            val pkgName = pkgNameET.editableText.toString()
            DemoApplication.INSTANCE.softwareManager?.restartApp(pkgName)
            log("Restart app success, packageName=${pkgName}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Sends the check box state to enableAirplaneMode; a null manager becomes false and logs
     * "Failed".
     */
    fun enableAirplaneMode(view: View) {
        val airplaneCB = findViewById<CheckBox>(R.id.cb_enable_airplane_mode)
        try {
            val enabled = airplaneCB.isChecked
            val success = DemoApplication.INSTANCE.deviceManager?.enableAirplaneMode(enabled) ?: false
            log("Set Airplane Mode ${ if (enabled) "Enable" else "Disable" } ${ if (success) "Success" else "Failed"}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * The check box state is sent to setAirplaneModeLocked and shown as "Enable" or "Disable" in
     * the log.
     */
    fun lockAirplaneMode(view: View) {
        val unlockCB = findViewById<CheckBox>(R.id.cb_lock_airplane_mode)
        try {
            val unlock = unlockCB.isChecked
            val success = DemoApplication.INSTANCE.deviceManager?.setAirplaneModeLocked(unlock) ?: false
            log("Lock Airplane Mode ${ if (unlock) "Enable" else "Disable" } ${ if (success) "Success" else "Failed"}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Mobile data goes through networkManager; a null manager is reported as "Failed".
     */
    fun enableMobileData(view: View) {
        val enableCB = findViewById<CheckBox>(R.id.cb_enable_mobile_data)
        try {
            val enabled = enableCB.isChecked
            val success = DemoApplication.INSTANCE.networkManager?.enableMobileData(enabled) ?: false
            log("Set Mobile Data ${ if (enabled) "Enable" else "Disable" } ${ if (success) "Success" else "Failed"}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Sends the check box state to setMobileDataLocked, with the same logging as lockAirplaneMode.
     */
    fun lockMobileData(view: View) {
        val unlockCB = findViewById<CheckBox>(R.id.cb_lock_mobile_data)
        try {
            val unlock = unlockCB.isChecked
            val success = DemoApplication.INSTANCE.networkManager?.setMobileDataLocked(unlock) ?: false
            log("Lock Mobile Data ${ if (unlock) "Enable" else "Disable" } ${ if (success) "Success" else "Failed"}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Parses the brightness as an Int and logs it with the returned value; a parse failure is
     * caught by the broad catch and its message is logged.
     */
    fun setScreenBrightness(view: View) {
        val brightnessET = findViewById<EditText>(R.id.setScreenBrightness_tv)
        try {
            val brightness = brightnessET.editableText.toString().toInt()
            val success = DemoApplication.INSTANCE.deviceManager?.setScreenBrightness(brightness)
            log("Set screen brightness $brightness $success")
        } catch (exception: Exception) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Collects battery facts from deviceInfo and live battery readings from deviceRunningInfo,
     * formats the two date values as yyyy-MM-dd, and lists everything in a dialog. Each getter is
     * its own remote call, and a RemoteException from any of them skips the dialog and logs its
     * message.
     */
    fun getBatteryInfo(view: View) {
        try {
            val format = SimpleDateFormat("yyyy-MM-dd")
            val modelName = DemoApplication.INSTANCE.deviceInfo?.batteryModelName
            val serialNo = DemoApplication.INSTANCE.deviceInfo?.batterySerialNo
            val partNo = DemoApplication.INSTANCE.deviceInfo?.batteryPartNumber
            val dateOfManufactur = DemoApplication.INSTANCE.deviceInfo?.batteryManufactureDate
            val firstUseTime = DemoApplication.INSTANCE.deviceInfo?.batteryFirstUseTime
            val maxCapacity = DemoApplication.INSTANCE.deviceInfo?.batteryMaxCapacity
            val levelPercentage = DemoApplication.INSTANCE.deviceRunningInfo?.batteryLevelPercentage
            val health = DemoApplication.INSTANCE.deviceRunningInfo?.batteryHealth
            val currentCapacity = DemoApplication.INSTANCE.deviceRunningInfo?.batteryCurrentCapacity
            val currentElectricity = DemoApplication.INSTANCE.deviceRunningInfo?.batteryCurrentElectricity
            val chargeCycles = DemoApplication.INSTANCE.deviceRunningInfo?.batteryChargeCycles

            var manufactureDate = ""
            // DateFormat.format accepts a Date or a Number of milliseconds. If the manufacture
            // value fails, both formatted strings stay empty; if only the first-use value fails,
            // manufactureDate keeps its formatted text and firstUseDate becomes "".
            val firstUseDate = try {
                manufactureDate = format.format(dateOfManufactur)
                format.format(firstUseTime)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            var msg = "Model: ${modelName}"
            msg = "${msg}|SerialNo: ${serialNo}"
            msg = "${msg}|PartNumber: ${partNo}"
            // Raw and formatted values are both listed, so the dialog shows what the service
            // returned next to the yyyy-MM-dd form.
            msg = "${msg}|ManufactureDate: ${dateOfManufactur}"
            msg = "${msg}|ManufactureDate(format): ${manufactureDate}"
            msg = "${msg}|FirstUseTime: ${firstUseTime}"
            msg = "${msg}|FirstUseTime(format): ${firstUseDate}"
            msg = "${msg}|MaxCapacity: ${maxCapacity}"
            msg = "${msg}|LevelPercentage: ${levelPercentage}"
            msg = "${msg}|Health: ${health}"
            msg = "${msg}|CurrentCapacity: ${currentCapacity}"
            msg = "${msg}|CurrentElectricity: ${currentElectricity}"
            msg = "${msg}|ChargeCycles: ${chargeCycles}"

            val infoList = ArrayList<String>(msg.split("|"))
            SelectionDialog.Builder()
                .setTitle("Battery Info")
                .setMode(SelectionDialog.TYPE_SINGLE)
                .setSingleIndex(0)
                .setContentList(infoList)
                .setNegativeButton("Cancel") { dialog, _ ->
                    dialog.dismiss()
                }
                .build(this@MainActivity)
                .show()
        } catch (e: RemoteException) {
            e.printStackTrace()
            log(e.message)
        }
    }

    /**
     * Parses the timeout as an Int and logs it with the returned value; the unit is whatever
     * setScreenTimeout expects.
     */
    fun setScreenTimeout(view: View) {
        val timeoutET = findViewById<EditText>(R.id.setScreenTimeout_tv)
        try {
            val timeout = timeoutET.editableText.toString().toInt()
            val success = DemoApplication.INSTANCE.deviceManager?.setScreenTimeout(timeout)
            log("Set screen timeout $timeout $success")
        } catch (exception: Exception) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * An empty field logs a prompt and returns; otherwise the text is parsed as an Int state and
     * the returned value is logged.
     */
    fun setUsbTaxControlState(view: View) {
        val stateET = findViewById<EditText>(R.id.et_usb_tax_control_state)
        if (TextUtils.isEmpty(stateET.text.toString())) {
            log("Please input usb tax state")
            return
        }
        try {
            val state = stateET.text.toString()
            val success = DemoApplication.INSTANCE.systemManager?.setUsbTaxControlState(state.toInt())
            log("set usb tax control state ${success}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * Logs usbTaxControlState as text, "null" when systemManager is missing.
     */
    fun getUsbTaxControlState(view: View) {
        try {
            val state = DemoApplication.INSTANCE.systemManager?.usbTaxControlState
            log("usbTaxControlState=${state}")
        } catch (exception: RemoteException) {
            exception.printStackTrace()
            log(exception.message)
        }
    }

    /**
     * This and the following handlers each start one dedicated test activity with an explicit
     * Intent and expect no result back.
     */
    fun toAPI10257(view: View) {
        startActivity(Intent(this, API10257Activity::class.java))
    }

    fun toAPI10258(view: View) {
        startActivity(Intent(this, API10258Activity::class.java))
    }

    fun toAPI10259(view: View) {
        startActivity(Intent(this, API10259Activity::class.java))
    }

    fun toAPI10261(view: View) {
        startActivity(Intent(this, API10261Activity::class.java))
    }

    fun toAPI10262(view: View) {
        startActivity(Intent(this, API10262Activity::class.java))
    }

    fun toAPI10263(view: View) {
        startActivity(Intent(this, API10263Activity::class.java))
    }

    fun toAPI10264(view: View) {
        startActivity(Intent(this, API10264Activity::class.java))
    }

    fun toAPI10265(view: View) {
        startActivity(Intent(this, API10265Activity::class.java))
    }

    fun toAPI10266(view: View) {
        startActivity(Intent(this, API10266Activity::class.java))
    }

    fun toAPI10267(view: View) {
        startActivity(Intent(this, API10267Activity::class.java))
    }

    fun toAPI10268(view: View) {
        startActivity(Intent(this, API10268Activity::class.java))
    }

    fun toAPI10270(view: View) {
        startActivity(Intent(this, API10270Activity::class.java))
    }

    fun toAPI10271(view: View) {
        startActivity(Intent(this, API10271Activity::class.java))
    }

    fun toAPI10272(view: View) {
        startActivity(Intent(this, API10272Activity::class.java))
    }

    /**
     * Empty handler: the press has no effect.
     */
    fun onBackCert(view: View) {
    }

    companion object {
        /**
         * Falls back to the literal "MainActivity" when simpleName is null.
         */
        val TAG: String = MainActivity::class.simpleName ?: "MainActivity"
        val ACTION_TMS_SERVICE = "com.sunmi.tms_service"
        val PACKAGE_NAME_TMS_SERVICE = "com.sunmi.tmservice"
        /**
         * Matched in onActivityResult to recognise the file picker's answer started by chooseFile.
         */
        val REQ_CODE_GET_CONTENT = 1
        val REQ_CODE_INSERT_APN = 2
        /**
         * Service name passed to getSystemService by both reflective status bar helpers.
         */
        val STATUS_BAR_SERVICE = "statusbar"
        /** 不禁用任何项  */
        const val DISABLE_NONE = 0x00000000
        /** 禁用 下拉通知栏  */
        const val STATUS_BAR_DISABLE_EXPAND = 0x00010000
        /** 禁用下拉通知栏和快速设置 */
        const val STATUS_BAR_DISABLE_EXPAND_LOW = 0x00000001
        /** 禁用通知栏通知图标  */
        const val STATUS_BAR_DISABLE_NOTIFICATION_ICONS = 0x00020000
        /** 禁用通知提示  */
        const val STATUS_BAR_DISABLE_NOTIFICATION_ALERTS = 0x00040000
        /** 禁用通知滚动  */
        const val STATUS_BAR_DISABLE_NOTIFICATION_TICKER = 0x00080000
        /** 禁用系统信息:电池/wifi/GPS/蓝牙/铃声/同步等图标  */
        const val STATUS_BAR_DISABLE_SYSTEM_INFO = 0x00100000
        /** 禁用返回键  */
        const val STATUS_BAR_DISABLE_BACK = 0x00400000
        /** 禁用home键  */
        const val STATUS_BAR_DISABLE_HOME = 0x00200000
        /** 禁用最近任务键  */
        const val STATUS_BAR_DISABLE_RECENT = 0x01000000
        /** 禁用Search界面事件  */
        const val STATUS_BAR_DISABLE_SEARCH = 0x02000000
        /** 禁用系统时钟 */
        const val STATUS_BAR_DISABLE_CLOCK = 0x00800000
        /** 禁用 通知、系统信息、时钟、Search及导航键相关项（不含下拉通知栏） */
        const val STATUS_BAR_DISABLE_MASK = (STATUS_BAR_DISABLE_NOTIFICATION_ICONS
                or STATUS_BAR_DISABLE_NOTIFICATION_ALERTS
                or STATUS_BAR_DISABLE_NOTIFICATION_TICKER
                or STATUS_BAR_DISABLE_SYSTEM_INFO
                or STATUS_BAR_DISABLE_BACK
                or STATUS_BAR_DISABLE_HOME
                or STATUS_BAR_DISABLE_SEARCH
                or STATUS_BAR_DISABLE_CLOCK
                or STATUS_BAR_DISABLE_RECENT)
    }
}
