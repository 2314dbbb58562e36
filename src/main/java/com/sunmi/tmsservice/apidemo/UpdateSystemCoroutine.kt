package com.sunmi.tmsservice.apidemo

import android.app.ProgressDialog
import android.os.RemoteException
import kotlinx.coroutines.CoroutineScope

internal fun updateSystemCoroutine(
    systemPath: String?,
    activity: MainActivity,
    progressDialog: ProgressDialog
) {
    // Only RemoteException is caught, and it closes the dialog; with a null systemManager nothing
    // runs and no callback closes the dialog.
    try {
        DemoApplication.INSTANCE.systemManager?.updateSystem(
            systemPath,
            SystemUpdateListener(activity, progressDialog)
        )
    } catch (e: RemoteException) {
        e.printStackTrace()
        activity.runOnUiThread { progressDialog.dismiss() }
        activity.log("updateSystem error = ${e.message}")
    }
}

/** The progress dialog's negative button. */
internal fun updateSystemListener(activity: MainActivity) = UpdateSystemAction(activity).invoke()

/** The block that MainActivity.updateSystem launches on the IO dispatcher. */
internal fun updateSystemTask(
    path: String,
    activity: MainActivity,
    progressDialog: ProgressDialog
): suspend CoroutineScope.() -> Unit {
    return { updateSystemCoroutine(path, activity, progressDialog) }
}
