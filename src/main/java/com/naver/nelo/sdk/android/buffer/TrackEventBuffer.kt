/*
 * Buffers log tasks in a queue capped at 1000 entries, which one pool thread serves. Producers
 * call addTrackEventTask, and tasks leave through takeTrackEventTask or pollTrackEventTask.
 * usedMemory sums estimateSize of queued LogEventTask instances, and new tasks are refused once it
 * reaches maxMemory.
 */
package com.naver.nelo.sdk.android.buffer

import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object TrackEventBuffer{
    private fun createThreadPool(): ThreadPoolExecutor {
        // One thread and an unbounded executor queue, so submitted work runs one piece at a time.
        val threadPool = ThreadPoolExecutor(
            1, 1, 0L,
            TimeUnit.MILLISECONDS, LinkedBlockingQueue(),
            NamedThreadFactory("Nelo.BufferQueueThread")
        )
        return threadPool
    }

    /**
     * Has no body; calling it only forces object initialization, which creates the pool and
     * submits the consumer.
     */
    fun init() {
    }

    private const val MAX_QUEUE_SIZE = 1000
    // Approximate size of the log tasks currently queued
    var usedMemory: Long = 0
    /**
     * 10 * 1024 * 1024 = 10485760, compared against character counts rather than bytes.
     */
    var maxMemory: Long = 10 * 1024 * 1024
    private val trackEventTasks = LinkedBlockingQueue<Runnable>(MAX_QUEUE_SIZE)

    var threadPool: ExecutorService = createThreadPool()

    /**
     * Runs after trackEventTasks and threadPool are set, because Kotlin initializes object members
     * in declaration order.
     */
    init {
        threadPool.execute(EventBufferConsumer)
    }

    fun addTrackEventTask(trackEventTask: Runnable) {
        try {
            // A task is accepted while usedMemory is below maxMemory, even if its own size then
            // pushes the total past it.
            if (usedMemory >= maxMemory) {
                LogFacade.warn(
                    CommonUtil.innerLogger,
                    "mTrackEventTasks meets total max mem $usedMemory >= $maxMemory"
                )
                return
            }
            synchronized(this) {
                // offer does not block; at 1000 queued tasks it returns false and the task is
                // dropped.
                val success = trackEventTasks.offer(trackEventTask)
                if (!success) {
                    LogFacade.warn(
                        CommonUtil.innerLogger,
                        java.lang.String.format("addTrackEventTask: The queue is full, size is %s, add failed", trackEventTasks.size)
                    )
                } else {
                    if (trackEventTask is LogEventTask) {
                        usedMemory += trackEventTask.estimateSize()
                    }
                }
            }
        } catch (e: Throwable) {
            LogFacade.warn(CommonUtil.innerLogger, "addTrackEventTask error", e)
        }
    }

    val isQueueEmpty: Boolean
        get() = trackEventTasks.isEmpty()


    fun pollTrackEventTask(): Runnable? {
        try {
            val task = trackEventTasks.poll()
            synchronized(this) {
                // An empty queue resets the counter to zero, which also covers a null poll;
                // otherwise only a LogEventTask's estimate is subtracted.
                if (trackEventTasks.isEmpty()) {
                    usedMemory = 0
                } else {
                    if (task is LogEventTask) {
                        usedMemory -= task.estimateSize()
                    }
                }
            }
            return task
        } catch (e: Throwable) {
            LogFacade.warn(CommonUtil.innerLogger, "pollTrackEventTask error", e)
            return null
        }
    }
    fun takeTrackEventTask(): Runnable? {
        try {
            // Blocks until a task arrives; an interruption is logged below and returns null.
            val task = trackEventTasks.take()
            synchronized(this) {
                if (trackEventTasks.isEmpty()) {
                    usedMemory = 0
                } else {
                    if (task is LogEventTask) {
                        usedMemory -= task.estimateSize()
                    }
                }
            }
            return task
        } catch (e: Throwable) {
            LogFacade.warn(CommonUtil.innerLogger, "takeTrackEventTask error", e)
            return null
        }
    }
}
