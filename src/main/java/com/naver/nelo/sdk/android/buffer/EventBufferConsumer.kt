/*
 * Moves event tasks from TrackEventBuffer onto a single worker thread whose queue is bounded both
 * by count and by estimated memory. The run loop must be started on its own thread. It takes a
 * task from the buffer and hands it to the pool, repeating until stop sets the flag. It then
 * drains whatever is left without waiting and shuts the pool down. When the pool's queue refuses a
 * task, the executor passes it to LoggingDiscardPolicy, which drops it and logs a warning.
 */
package com.naver.nelo.sdk.android.buffer

import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object EventBufferConsumer : Runnable {
    private const val CORE_POOL_SIZE = 1
    /**
     * Count bound of MaxMemQueue; run compares the live queue size against it to log when the
     * queue is full.
     */
    private const val QUEUE_CAPACITY = 2000
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes of summed LogEventTask estimates, at or above which
     * MaxMemQueue refuses new tasks.
     */
    private const val MAX_MEMORY_BYTES = 10 * 1024 * 1024L

    private val eventBuffer = TrackEventBuffer
    private var stopped = false
    private var pool: ThreadPoolExecutor? = null

    /**
     * Core and maximum size are both 1, so once the single worker exists, a task the queue refuses
     * cannot start another thread and goes to the rejection policy. If construction throws, pool
     * stays null, and the pool!! calls in run throw into run's own catch, which logs them.
     */
    init {
        try {
            pool = ThreadPoolExecutor(
                CORE_POOL_SIZE,
                CORE_POOL_SIZE,
                0L,
                TimeUnit.MILLISECONDS,
                MaxMemQueue(),
                NamedThreadFactory("Nelo.BufferConsumerThread"),
                LoggingDiscardPolicy()
            )
        } catch (t: Throwable) {
            LogFacade.logWarn(CommonUtil.innerLogger, "init EventBufferConsumer error", t)
        }
    }

    fun isStopped(): Boolean {
        return stopped;
    }

    fun stop() {
        stopped = true
        // The no-op task gives run something to take when the buffer holds nothing, so the loop
        // comes back round to its stopped check.
        if (eventBuffer.isQueueEmpty) {
            eventBuffer.addTrackEventTask(Runnable { })
        }
    }

    override fun run() {
        try {
            while (!stopped) {
                val logEventTask = eventBuffer.takeTrackEventTask()
                pool!!.execute(logEventTask)
                // Equality logs only when the queue sits exactly at its 2000-item count limit;
                // refusals caused by the memory bound are logged by MaxMemQueue instead.
                if (pool!!.queue.size == QUEUE_CAPACITY) {
                    LogFacade.logInfo(
                        CommonUtil.innerLogger,
                        "run: mPool.getQueue().size() is full"
                    )
                }
            }
            // After stop, leftover buffered tasks are pulled with poll until it returns null and
            // submitted before shutdown, which still runs tasks already queued in the pool.
            var task: Runnable?
            do {
                task = eventBuffer.pollTrackEventTask()
                if (task != null) {
                    pool!!.execute(task)
                }
            } while (task != null)
            pool!!.shutdown()
        } catch (t: Throwable) {
            LogFacade.logWarn(CommonUtil.innerLogger, "run EventBufferConsumer error", t)
        }
    }

    /**
     * memoryUsage is the running sum of estimateSize over queued LogEventTask items; any other
     * Runnable counts toward the 2000-item limit but adds nothing to memory.
     */
    class MaxMemQueue<E> : LinkedBlockingQueue<E>(QUEUE_CAPACITY) {
        @Volatile
        var memoryUsage: Long = 0

        override val size: Int
            get() = super.size

        override fun offer(o: E): Boolean {
            return synchronized(this) {
                // The check uses the total before this item, so one large task can push it past
                // the limit; e.g. at 9 MiB a 2 MiB task is accepted, giving 11 MiB, and the next
                // offer is refused.
                if (memoryUsage >= MAX_MEMORY_BYTES) {
                    LogFacade.logWarn(
                        CommonUtil.innerLogger,
                        "MaxMemQueue meets total max mem " + memoryUsage + " >= " + MAX_MEMORY_BYTES
                    )
                    return false
                }
                // Usage grows only when the superclass actually accepted the item, since a queue
                // holding 2000 items makes super.offer return false.
                val offer = super.offer(o)
                try {
                    if (offer && o is LogEventTask) {
                        memoryUsage += o.estimateSize()
                    }
                } catch (t: Throwable) {
                    LogFacade.logWarn(CommonUtil.innerLogger, "MaxMemQueue offer error", t)
                }
                return offer
            }
        }

        @Throws(InterruptedException::class)
        override fun poll(timeout: Long, unit: TimeUnit?): E? {
            val poll = super.poll(timeout, unit)
            try {
                synchronized(this) {
                    // Resetting to zero whenever the queue empties discards any difference between
                    // the amounts added and subtracted, so the count cannot stay above zero with
                    // nothing queued.
                    if (isEmpty()) {
                        memoryUsage = 0
                    } else if (poll is LogEventTask) {
                        memoryUsage -= poll.estimateSize()
                    }
                }
            } catch (t: Throwable) {
                LogFacade.logWarn(CommonUtil.innerLogger, "MaxMemQueue poll error", t)
            }
            return poll
        }

        override fun remove(element: E): Boolean {
            val remove = super.remove(element)
            try {
                synchronized(this) {
                    if (remove && isEmpty()) {
                        memoryUsage = 0
                    } else if (remove && element is LogEventTask) {
                        memoryUsage -= element.estimateSize()
                    }
                }
            } catch (t: Throwable) {
                LogFacade.logWarn(CommonUtil.innerLogger, "MaxMemQueue remove error", t)
            }
            return remove
        }

        @Throws(InterruptedException::class)
        override fun take(): E {
            val take = super.take()
            try {
                synchronized(this) {
                    if (isEmpty()) {
                        memoryUsage = 0
                    } else if (take is LogEventTask) {
                        memoryUsage -= take.estimateSize()
                    }
                }
            } catch (t: Throwable) {
                LogFacade.logWarn(CommonUtil.innerLogger, "MaxMemQueue take error", t)
            }
            return take
        }
    }

    /**
     * The parent policy drops the task silently; this override only adds the warning.
     */
    class LoggingDiscardPolicy : ThreadPoolExecutor.DiscardPolicy() {
        override fun rejectedExecution(r: Runnable, e: ThreadPoolExecutor) {
            super.rejectedExecution(r, e)
            LogFacade.logWarn(
                CommonUtil.innerLogger,
                "rejectedExecution: Task " + r.toString() + " rejected from " + e.toString()
            )
        }
    }
}
