/*
 * Sends queued tracking events to a fixed host and path from a single scheduled background thread.
 * enqueueLog adds a payload to the DeliveryQueue and, if the payload allows sending, signals the
 * waiting DeliveryTask through a lock and condition. A default-network callback sends the same
 * signal when a network becomes available. DeliveryTask waits until the queue has entries and the
 * network is up, then sends a batch of up to 50. It then reschedules itself after one second, or
 * after a growing backoff delay if the send failed. Nothing is sent until start runs; stop
 * interrupts the task, unregisters the callback and writes unsent entries to storage.
 */
package com.navercorp.ntracker.ntrackersdk.system

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.text.TextUtils
import app.network.HttpRequest
import app.network.NetworkClient
import app.network.HttpResponse
import com.navercorp.ntracker.ntrackersdk.NTracker
import com.navercorp.ntracker.ntrackersdk.model.LogEntry
import com.navercorp.ntracker.ntrackersdk.util.ExponentialBackoff
import com.navercorp.ntracker.ntrackersdk.util.NTrackerLog
import com.navercorp.ntracker.ntrackersdk.util.NetworkUtils
import nlog.NlogPayload
import org.json.JSONArray
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class EventSender (
    appContext: Context?,
    urlHost: String?,
    urlPath: String?,
    networkClient: NetworkClient?
) {
    private val appContext: Context?
    private val urlHost: String?
    private val urlPath: String?
    private val networkClient: NetworkClient?

    private val lock = ReentrantLock()
    private val condition = lock.newCondition()

    private val deliveryQueue: DeliveryQueue

    private var executor: ScheduledExecutorService? = null

    private var lastSendTime: Long = 0

    /**
     * onLost only logs; the delivery loop checks connectivity itself before each wait.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            NTrackerLog.debugIfEnabled(TAG, "network onAvailable")
            wakeSender()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            NTrackerLog.debugIfEnabled(TAG, "network onLost")
        }
    } // networkCallback


    init
    {
        // All four arguments are required; a null one throws NullPointerException naming it.
        this.appContext = appContext ?: throw NullPointerException("context")
        if (urlHost == null || urlPath == null) {
            throw NullPointerException("url")
        }
        this.urlHost = urlHost
        this.urlPath = urlPath
        this.networkClient = networkClient ?: throw NullPointerException("networkClient")

        this.deliveryQueue = DeliveryQueue(appContext)

        this.lastSendTime = 0
        this.executor = null
    }


    /**
     * Waits, without a timeout, only while the queue is empty or offline, checked under the lock so
     * a wakeSender signal sent after the caller's check is not lost. Only wakeSender, from a
     * send-enabled enqueue or a network becoming available, can release a waiting task.
     */
    @Throws(InterruptedException::class)
    private fun awaitWake() {
        lock.lockInterruptibly()
        try {
            if (deliveryQueue.isEmpty || !isNetworkAvailable()) {
                condition.await()
            }
        } finally {
            lock.unlock()
        }
    }

    private fun isDeliveryQueueEmpty(): Boolean {
        return this.deliveryQueue.isEmpty
    }

    private fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isNetworkAvailable(appContext)
    }


    private fun registerNetworkCallback() {
        NTrackerLog.debugIfEnabled(TAG, "registerDefaultNetworkCallback")
        // The safe call never sees null here, because the constructor rejects a null context.
        val manager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Use the Default network Callback here with the Network Callback defined above
        manager.registerDefaultNetworkCallback(networkCallback)
    }

    private fun unregisterNetworkCallback() {
        NTrackerLog.debugIfEnabled(TAG, "unregisterNetworkCallback")
        val manager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.unregisterNetworkCallback(networkCallback)
    }

    /**
     * With no executor, a shut-down executor or a rejected schedule, the task is dropped and the
     * delivery loop stops until start runs again.
     */
    private fun scheduleTask(task: Runnable?, delayMillis: Long) {
        if (task == null) {
            return
        }
        val executor = this.executor
        if (executor != null) {
            if (!executor.isShutdown) {
                try {
                    executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS)
                } catch (e: Exception) {
                }
                return
            }
        }
        NTrackerLog.debugIfEnabled(TAG, "scheduleTask : executor is shutdown.")
    }

    /**
     * Sends the given content to the server.
     *
     * @param headers HTTP headers for the request
     * @param content Content string for the request
     */
    @Throws(Exception::class)
    private fun sendRequest(headers: Map<String, String>?, content: String) {
        if (TextUtils.isEmpty(content)) {
            throw IllegalArgumentException("content")
        }
        val request = HttpRequest(this.urlHost, this.urlPath, headers.orEmpty().toMutableMap(), content)
        request.compressBody()

        var networkResponse: HttpResponse? = null
        networkResponse = this.networkClient?.send(request)

        // Any outcome other than a successful response throws, and deliverBatch turns that into a
        // retry of the same entries.
        if (networkResponse != null) {
            if (networkResponse.isSuccess()) {
                NTrackerLog.debugIfEnabled(TAG, "sendRequest process success")
            } else {
                NTrackerLog.error(
                    TAG,
                    "sendRequest process failed : " + networkResponse.errorMessage
                )
                throw RuntimeException(networkResponse.errorMessage)
            }
        } else {
            throw RuntimeException("networkResponse is null.")
        }
    }

    private fun wakeSender() {
        // Signals only when there is something to send over a live network, and signal releases
        // one waiting task. An interrupt while taking the lock is swallowed, and the signal is
        // lost.
        if (!isDeliveryQueueEmpty() && isNetworkAvailable()) {
            try {
                lock.lockInterruptibly()
                try {
                    condition.signal()
                } finally {
                    lock.unlock()
                }
            } catch (ignored: InterruptedException) {
            }
        }
    }

    fun enqueueLog(log: NlogPayload) {
        val bytes = log.toBytes()
        // Entries from payloads with sending disabled stay queued until a later wake or the task's
        // next pass.
        deliveryQueue.enqueue(bytes!!)
        if (log.isSendEnabled) {
            wakeSender()
        }
    }

    fun start() {
        try {
            // A non-null executor means delivery is already running; stop resets it to null.
            if (executor != null) {
                NTrackerLog.debugIfEnabled(TAG, "delivery executor is not terminated")
                return
            }

            registerNetworkCallback()

            this.executor = Executors.newSingleThreadScheduledExecutor()
            // One DeliveryTask instance keeps rescheduling itself, so its backoff counter carries
            // over between runs.
            scheduleTask(DeliveryTask(), 1000L)

        } catch (ignored: Exception) {
        }
        NTrackerLog.debugIfEnabled(TAG, "event delivery started!")
    }

    fun stop() {
        if (this.executor == null) {
            NTrackerLog.infoIfEnabled(TAG, "event delivery is already closed")
            return
        }

        try {
            unregisterNetworkCallback()

            // shutdownNow interrupts a task blocked in awaitWake, which then returns;
            // awaitTermination waits only 10 ms.
            checkNotNull(this.executor).shutdownNow()
            checkNotNull(this.executor).awaitTermination(10L, TimeUnit.MILLISECONDS)
        } catch (ignored: Exception) {
        } finally {
            this.executor = null
        }

        try {
            // Unsent entries are written to storage on a separate thread, after the executor has
            // been cleared.
            Thread { deliveryQueue.flushEntries() }.start()
        } catch (ignored: Exception) {
        }
        NTrackerLog.debugIfEnabled(TAG, "event delivery stopped.")
    }

    inner class DeliveryTask : Runnable, DeliveryQueue.EntryConsumer {
        /**
         * Lives as long as this task, so consecutive failures lengthen the delay until a
         * successful batch resets it.
         */
        private val requestSendingBackoffCounter =
            ExponentialBackoff(5000L, 3.0f, 5 * 60 * 1000L)

        override fun run() {
            // Stops when the executor is missing or shut down; a null executor makes the
            // comparison true.
            if (this@EventSender.executor?.isShutdown != false) {
                return
            }

            // Loops because await can return spuriously, or after a signal whose condition no
            // longer holds.
            while ((deliveryQueue.isEmpty || !isNetworkAvailable())) {
                NTrackerLog.debugIfEnabled(TAG, ">>>>>>>> start wait [" + deliveryQueue.size() + "] <<<<<<<<")
                try {
                    awaitWake()
                } catch (e: InterruptedException) {
                    return
                }
            }

            NTrackerLog.debugIfEnabled(TAG,">>>>>>>> wake up <<<<<<<< ")
            // If the queue was drained after waking, the task checks again in two seconds.
            if (deliveryQueue.isEmpty) {
                NTrackerLog.debugIfEnabled(TAG,">>>>>>>> emtpy <<<<<<<< ")
                scheduleTask(this, 2 * 1000L)
                return
            }

            try {
                // deliverBatch throws InterruptedException when consume fails, and by then the
                // batch is already back at the head of the queue.
                deliveryQueue.deliverBatch(this, 50)
            } catch (e: InterruptedException) {
                scheduleTask(this, requestSendingBackoffCounter.nextBackoff())
                return
            }

            requestSendingBackoffCounter.reset()

            val now = System.currentTimeMillis()

            lastSendTime = now

            // After a successful batch the next pass starts in one second, so a long queue drains
            // in batches of 50.
            scheduleTask(this, 1 * 1000L)
        }



        @Throws(Exception::class)
        override fun consume(entries: List<LogEntry>) {
            val jsonArray: JSONArray = LogEntry.toJsonArray(entries)
            // When every entry was discarded nothing is sent, and returning normally lets
            // deliverBatch delete their rows.
            if (jsonArray.length() == 0) {
                return
            }

            val body = HttpRequest.toContentString(jsonArray)

            NTrackerLog.debugIfEnabled(TAG,"send event request: $body")
            sendRequest(
                NTracker.instance.getHttpHeaders().toMap(),
                body
            )
        }
    }

    companion object
    {
        private val TAG = EventSender::class.java.simpleName
    }
}
