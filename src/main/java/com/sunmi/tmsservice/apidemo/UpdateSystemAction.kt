/*
 * Function object whose invoke only writes a fixed line to the activity log.
 */
package com.sunmi.tmsservice.apidemo

class UpdateSystemAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.log("aaa")
    }
}
