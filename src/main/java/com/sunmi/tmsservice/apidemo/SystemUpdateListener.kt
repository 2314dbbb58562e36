/*
 * Receives system update callbacks over AIDL and logs each one to MainActivity. It drives the
 * progress dialog and closes it once progress reaches 100 or when verification or the update
 * fails.
 */
package com.sunmi.tmsservice.apidemo

import android.app.ProgressDialog

import com.sunmi.tmsmaster.aidl.systemmanager.listener.OnSystemUpdateListener

/**
 * @Des: 升级回调
 */
class SystemUpdateListener(
    private val activity: MainActivity,
    private val progressDialog: ProgressDialog
) : OnSystemUpdateListener.Stub() {
    override fun progress(progress: Int) {
        activity.log("updateSystem progress progress = $progress")
        // Binder callbacks can arrive off the UI thread, so dialog changes are posted with
        // runOnUiThread.
        activity.runOnUiThread {
            progressDialog.setProgress(progress)
            if (progress >= 100) {
                progressDialog.dismiss()
            }
        }
    }

    override fun verifyPackageFail(info: String) {
        activity.runOnUiThread { progressDialog.dismiss() }
        activity.log("updateSystem verify info = $info")
    }

    override fun updateSystemFail(info: String) {
        activity.runOnUiThread { progressDialog.dismiss() }
        activity.log("updateSystem update info = $info")
    }

}
