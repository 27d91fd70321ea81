/*
 * Moves tracking payloads from any caller to an EventSender on one background thread. enqueue
 * drops each payload into a bounded queue, and start launches a single-thread executor running
 * DispatcherTask, which blocks on that queue and passes each payload to dispatchLog until its
 * thread is interrupted. Nothing leaves the queue until start has been called.
 */
package com.navercorp.ntracker.ntrackersdk.system

import android.content.Context
import com.navercorp.ntracker.ntrackersdk.NTracker
import com.navercorp.ntracker.ntrackersdk.util.NTrackerLog
import nlog.NlogPayload
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class EventDispatcher(private val appContext: Context?, private val eventDelivery: EventSender?) {
    /**
     * Both arguments are checked here, so the later safe call on eventDelivery never actually
     * meets null.
     */
    init {
        if (appContext == null) {
            throw NullPointerException("context")
        }
        if (eventDelivery == null) {
            throw NullPointerException("deliveryQueue")
        }
    }

    /**
     * Holds at most 256 waiting payloads; enqueue is non-blocking, so callers never wait on
     * delivery.
     */
    private val logChannel: BlockingQueue<NlogPayload> = ArrayBlockingQueue(256)
    private var executor: ExecutorService? = null
    private var sessionStarted = false

    fun enqueue(log: NlogPayload) {
        // offer returns false and discards the payload when 256 are already waiting; the result is
        // ignored.
        logChannel.offer(log)
    }

    fun start() {
        try {
            // The executor is never reset to null, so only the first call starts a task and later
            // calls just log.
            if (executor != null) {
                NTrackerLog.debugIfEnabled(TAG, "dispatcher executor is not terminated")
                return
            }

            executor = Executors.newSingleThreadExecutor()
            executor!!.execute(DispatcherTask())
        } catch (e: Exception) {
        }

        NTrackerLog.debugIfEnabled(TAG, "event dispatcher started!")
    }

    inner class DispatcherTask : Runnable {
        override fun run() {
            NTrackerLog.debugIfEnabled(TAG, ">>>>>>>> start dispatcher task <<<<<<<<")

            while (!Thread.interrupted()) {
                try {
                    // take blocks until a payload arrives; an interrupt while waiting lands in the
                    // catch below and ends the loop.
                    val log = logChannel.take()
                    dispatchLog(log)
                } catch (e: InterruptedException) {
                    NTrackerLog.debugIfEnabled(TAG, "dispatcher task thread interrupted")
                    break
                }
            }

            NTrackerLog.debugIfEnabled(TAG, ">>>>>>>> exit dispatcher task <<<<<<<<")
        }
    }

    // Updates the advertising id once before the first log is handed to the sender.
    private fun dispatchLog(log: NlogPayload) {
        // This flag is read and written only from the dispatcher thread, so it needs no locking.
        if (!sessionStarted) {
            NTracker.instance.updateAdid()
            sessionStarted = true
        }

        eventDelivery?.enqueueLog(log)
    }

    companion object {
        private val TAG = EventDispatcher::class.java.simpleName
    }
}
