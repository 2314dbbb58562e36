package com.sunmi.tmsservice.apidemo

import android.app.ProgressDialog
import android.os.RemoteException

import kotlin.jvm.internal.Ref

internal fun updateSystemCoroutine(
    systemPath: Ref.ObjectRef<String?>,
    activity: MainActivity,
    progressDialog: Ref.ObjectRef<ProgressDialog>
) {
    // Only RemoteException is caught; with a null systemManager nothing runs and no callback
    // closes the dialog.
    try {
        DemoApplication.INSTANCE.systemManager?.updateSystem(
            systemPath.element,
            SystemUpdateListener(activity, progressDialog)
        )
    } catch (e: RemoteException) {
        e.printStackTrace()
    }
}
