/*
 * Relays the TMS software manager's app-install callbacks to MainActivity.log, writing one line
 * per event with the package name or error id it receives.
 */
package com.sunmi.tmsservice.apidemo

import com.sunmi.tmsmaster.aidl.softwaremanager.OnInstallAppListener

/**
 * @Des: 安装app回调
 */
class InstallAppListener(private val activity: MainActivity) : OnInstallAppListener.Stub() {
    override fun onInstallFinished() {
        activity.log("onInstallFinished success")
    }

    /**
     * A null package name is logged as the text null.
     */
    override fun onInstallSuccess(packagename: String?) {
        activity.log("onInstallFinished success  $packagename ")
    }

    override fun onInstallFail(packagename: String?, errorId: Int) {
        activity.log("onInstallFail   $packagename  $errorId")
    }

    override fun onInstallError(errorId: Int) {
        activity.log("onInstallError errid = $errorId")
    }

}
