/*
 * Keeps pending events in an in-memory deque, oldest first, mirrored in a LogStore table so they
 * outlive the process. enqueue loads stored rows on its first call, caps the deque, appends the
 * entry and persists every entry without a row id. deliverBatch hands the oldest entries to a
 * consumer, deletes their rows on success, and puts them back at the head, marked batched, on
 * failure. enqueue, deliverBatch and flushEntries share the queue's monitor, so enqueue waits
 * while a batch is being consumed.
 */
package com.navercorp.ntracker.ntrackersdk.system

import android.content.Context
import com.navercorp.ntracker.ntrackersdk.model.LogEntry
import com.navercorp.ntracker.ntrackersdk.util.LogStore
import com.navercorp.ntracker.ntrackersdk.util.NTrackerLog
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Deque

class DeliveryQueue(context: Context) {
    @Volatile
    private var loaded = false
    private val entryDeque: Deque<LogEntry> = ArrayDeque()
    private val entryDB: LogStore = LogStore(context, TABLE_NAME)

    interface EntryConsumer
    {
        @Throws(Exception::class)
        fun consume(entries: List<LogEntry>)
    }

    init {
        entryDB.setMaxEntries(MAX_QUEUE_SIZE)
        entryDB.setKeepCount(BATCH_SIZE)
    }

    @Synchronized
    private fun loadFromDatabase() {
        // Runs once; loaded is set before reading, so a failed read is not retried, and stored
        // rows reach the deque only after the first enqueue.
        if (loaded) {
            return
        }
        loaded = true

        // 이전에 전송하지 못한 항목이 8K(MAX_QUEUE_SIZE * 4)보다 많을 경우 그냥 지운다
        if (entryDB.count() > MAX_QUEUE_SIZE * 4) {
            entryDB.clearEntries()
        } else {
            entryDB.truncate()
        }
        try {
            entryDeque.addAll(entryDB.getEntries())
            NTrackerLog.debugIfEnabled(TAG, "load : ${entryDeque.size}")
        } catch (ignored: Exception) {
        }
    }

    /**
     * Read without the lock, so callers on other threads may see a slightly stale value.
     */
    val isEmpty: Boolean get() = (entryDeque.size == 0)

    @Synchronized
    fun enqueue(bytes: ByteArray) {
        var entry: LogEntry?

        if (!loaded) {
            loadFromDatabase()
        }

        try {
            // With 2048 entries, removeSize is 2048 - 1948 = 100; the 100 oldest are popped from
            // the head and their stored rows deleted, leaving 1949 once the new entry is added.
            if (entryDeque.size >= MAX_QUEUE_SIZE) {
                // trim the oldest entries down to MAX_QUEUE_SIZE - BATCH_SIZE
                val removeSize = entryDeque.size - (MAX_QUEUE_SIZE - BATCH_SIZE)
                val rowIdsToDelete: MutableList<Long> = ArrayList(removeSize)
                for (i in 0 until removeSize) {
                    entry = entryDeque.pop()
                    if (entry.hasRowId()) {
                        rowIdsToDelete.add(entry.rowId)
                    }
                }
                if (rowIdsToDelete.size > 0) {
                    entryDB.deleteEntries(rowIdsToDelete)
                }
            }
            entry = LogEntry.fromBytes(bytes)
            if (entry == null) {
                NTrackerLog.debugIfEnabled(TAG, "failed to create entry.")
                return
            }
            entryDeque.offer(entry)
        } catch (e: Exception) {
            return
        }
        // Persists the new entry right away, along with any earlier entry whose insert failed.
        flushEntries()
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun deliverBatch(consumer: EntryConsumer, maxDeliverySize: Int) {
        var entry: LogEntry?
        val batchSize = maxDeliverySize.coerceAtMost(entryDeque.size)
        val entries: MutableList<LogEntry> = ArrayList(batchSize)
        val failedEntries: MutableList<LogEntry> = ArrayList(batchSize)
        // pop takes from the head, so the batch is the oldest entries in queue order.
        for (i in 0 until batchSize) {
            try {
                entry = entryDeque.pop()
                entries.add(entry)
            } catch (e: Exception) {
                return
            }
        }
        try {
            try {
                consumer.consume(entries)
                val rowIdsToDelete: MutableList<Long> = ArrayList(entries.size)
                // Rows are deleted for every consumed entry, including ones the consumer marked
                // discarded; entries that were never stored simply leave memory.
                for (e in entries) {
                    if (e.hasRowId()) {
                        rowIdsToDelete.add(e.rowId)
                    }
                }
                if (!rowIdsToDelete.isEmpty()) {
                    entryDB.deleteEntries(rowIdsToDelete)
                }
            } catch (e: Exception) {
                for (entry in entries) {
                    entry.batched = true
                }
                failedEntries.addAll(entries)
                throw InterruptedException(e.message)
            }
        } finally {
            // Walking backward with offerFirst puts the failed batch back at the head in its
            // original order, ahead of newer entries, and drops discarded ones. After a success
            // the list is empty and nothing is requeued.
            val n: Int = failedEntries.size
            var i = n - 1
            while (i >= 0) {
                if (!failedEntries[i].discarded) {
                    entryDeque.offerFirst(failedEntries[i])
                }
                i--
            }
        }
    }

    @Synchronized
    fun flushEntries() {
        if (entryDeque.isEmpty()) {
            return
        }
        try {
            // An insert failure stops the loop; the remaining entries keep row id -1 and are
            // retried on the next flush.
            for (e in entryDeque) {
                if (!e.hasRowId()) {
                    e.rowId = entryDB.insert(e)
                }
            }
        } catch (e: Exception) {
            NTrackerLog.errorWithThrowable(TAG, "failed to flush entries", e)
        }
    }

    fun size(): Int {
        return entryDeque.size
    }

    companion object
    {
        private val TAG = DeliveryQueue::class.java.simpleName

        const val TABLE_NAME = "NTRACKER_EVENTS"

        const val MAX_QUEUE_SIZE = 2048
        const val BATCH_SIZE = 100

    }
}
