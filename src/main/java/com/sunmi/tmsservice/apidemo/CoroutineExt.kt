/*
 * Ties a coroutine Job to a lifecycle. Once registered as an observer, the listener cancels the
 * job when the owner reaches cancelEvent, which is ON_DESTROY by default.
 */
package com.sunmi.tmsservice.apidemo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.Job

class CoroutineExt {
    open class LifecycleCoroutineListener(
        private val job: Job, private val cancelEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY)
        : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun pause() {
            handleEvent(Lifecycle.Event.ON_PAUSE)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun stop() {
            handleEvent(Lifecycle.Event.ON_STOP)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destroy() {
            handleEvent(Lifecycle.Event.ON_DESTROY)
        }

        /**
         * Only pause, stop and destroy reach here, so a cancelEvent set to any other event never
         * cancels the job; a job that is already cancelled is left alone.
         */
        private fun handleEvent(e: Lifecycle.Event) {
            if (e == cancelEvent && !job.isCancelled) {
                job.cancel()
            }
        }
    }
}
