/*
 * Sends the device to sleep and, only when the delay exceeds 1000 ms, blocks this thread for that
 * delay and then wakes it; exceptions are logged to the activity.
 */
package com.sunmi.tmsservice.apidemo

class SleepRunnable(
    private val delay: Long,
    private val activity: MainActivity
) : Runnable {
    override fun run() {
        try {
            DemoApplication.INSTANCE.deviceManager?.toSleep(0)

            // 等待设备休眠验证唤醒
            if (delay > 1000) {
                Thread.sleep(delay)
                DemoApplication.INSTANCE.deviceManager?.toWakeUp()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity.log(e.message)
        }

    }
}
