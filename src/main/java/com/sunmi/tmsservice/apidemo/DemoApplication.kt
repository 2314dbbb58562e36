/*
 * Binds to the TMS service when the process starts and keeps the service and its sub-interfaces in
 * nullable fields that the rest of the app reads through INSTANCE. The fields are filled on
 * connection and cleared on disconnection, after which binding starts again. Any of them may
 * therefore be null at any moment, and callers must check before use.
 */
package com.sunmi.tmsservice.apidemo

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.sunmi.tmsmaster.aidl.IDeviceService
import com.sunmi.tmsmaster.aidl.certificatemanager.ICertificateManager
import com.sunmi.tmsmaster.aidl.deviceinfo.IDeviceInfo
import com.sunmi.tmsmaster.aidl.devicemanager.IDeviceManager
import com.sunmi.tmsmaster.aidl.devicerunninginfo.IDeviceRunningInfo
import com.sunmi.tmsmaster.aidl.host.IHostManager
import com.sunmi.tmsmaster.aidl.iot.IIotInfo
import com.sunmi.tmsmaster.aidl.kioskmanager.IKioskManager
import com.sunmi.tmsmaster.aidl.networkmanager.INetworkManager
import com.sunmi.tmsmaster.aidl.pm.IPackageCTPA
import com.sunmi.tmsmaster.aidl.pm.IServicePreference
import com.sunmi.tmsmaster.aidl.softwaremanager.ISoftwareManager
import com.sunmi.tmsmaster.aidl.systemmanager.ISystemManager
import com.sunmi.tmsmaster.aidl.systemuimanager.ISystemUIManager

class DemoApplication : Application() {

    companion object {
        /**
         * Set in onCreate; reading it before Application.onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: DemoApplication
    }

    var deviceService: IDeviceService? = null
    var softwareManager: ISoftwareManager? = null
    var deviceManager: IDeviceManager? = null
    var deviceInfo: IDeviceInfo? = null
    var systemManager: ISystemManager? = null
    var systemUiManager: ISystemUIManager? = null
    var kioskManager: IKioskManager? = null
    var deviceRunningInfo: IDeviceRunningInfo? = null
    var networkManager: INetworkManager? = null
    var servicePreference : IServicePreference? = null
    var certificateManager: ICertificateManager? = null
    var iPackageCTPA: IPackageCTPA? = null
    var iotInfo: IIotInfo? = null
    var host: IHostManager? = null

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this

        bindS()
    }

    private fun bindS() {
        // setPackage makes the intent explicit, which bindService requires since Android 5.0;
        // BIND_AUTO_CREATE starts the service if it is not already running.
        val intent = Intent(MainActivity.ACTION_TMS_SERVICE)
            .setPackage(MainActivity.PACKAGE_NAME_TMS_SERVICE)
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    /**
     * The platform delivers these callbacks on the main thread, so the cached fields are written
     * there.
     */
    var serviceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(
            name: ComponentName?,
            service: IBinder?
        ) {
            log("onServiceConnected")
            // A null binder skips the whole block and leaves the fields as they were; otherwise
            // each sub-interface is fetched once from the root IDeviceService and cached.
            service?.let { IDeviceService.Stub.asInterface(it) }?.apply {
                deviceService = this
                softwareManager = softwareManagerBinder
                deviceManager = deviceManagerBinder
                deviceInfo = deviceInfoBinder
                systemManager = systemManagerBinder
                systemUiManager = systemUIManagerBinder
                kioskManager = kioskManagerBinder
                deviceRunningInfo = deviceRunningInfoBinder
                networkManager = networkManagerBinder
                servicePreference = preference
                certificateManager = certificateManagerBinder
                iPackageCTPA = getAllPackageInfo()
                iotInfo = iotInfoBinder
                host = hostManager
            }
        }

        // Clears all fourteen cached references so callers stop using binders of the lost
        // connection, then asks to bind again.
        override fun onServiceDisconnected(name: ComponentName?) {
            log("onServiceDisconnected")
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
            iotInfo = null
            host = null
            bindS()
        }
    }

    /**
     * Writes msg to Logcat at error level and shows it as a short toast. The toast is posted to
     * the main looper, so log can be called from binder or background threads. A null msg logs and
     * shows the text "msg:" instead.
     */
    fun log(msg: String?) {
        msg?: log("msg:")
        msg?.apply {
            Log.e(MainActivity.TAG, "msg : $this")
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(this@DemoApplication, this, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

