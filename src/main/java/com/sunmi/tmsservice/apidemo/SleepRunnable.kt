package com.sunmi.tmsservice.apidemo

import kotlin.jvm.internal.Ref

class SleepRunnable(
    private val delay: Ref.LongRef,
    private val activity: MainActivity
) : Runnable {
    /**
     * Delays of 1000 ms or less leave the device asleep; longer ones block this thread, then wake
     * it.
     */
    override fun run() {
        try {
            DemoApplication.INSTANCE.deviceManager?.toSleep(0)

            // 等待设备休眠验证唤醒
            if (delay.element > 1000) {
                Thread.sleep(delay.element)
                DemoApplication.INSTANCE.deviceManager?.toWakeUp()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity.log(e.message)
        }

    }
}
