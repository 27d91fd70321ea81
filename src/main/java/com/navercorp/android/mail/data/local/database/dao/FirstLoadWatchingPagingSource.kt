package com.navercorp.android.mail.data.local.database.dao

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.paging.LimitOffsetPagingSource
import androidx.sqlite.db.SupportSQLiteQuery
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * The DAOs' paging source: a LimitOffsetPagingSource that also reloads for a change of its tables
 * made while its first page loads. Room 2.8.4's own drops the invalidations that arrive before its
 * first load has ended, so a page a remote mediator wrote then (its REFRESH runs beside that
 * load) never reached the list.
 */
abstract class FirstLoadWatchingPagingSource<Value : Any>(
    query: SupportSQLiteQuery,
    db: RoomDatabase,
    private vararg val tables: String,
) : LimitOffsetPagingSource<Value>(query, db, *tables) {
    @Volatile
    private var firstLoadDone = false

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> {
        if (firstLoadDone) return super.load(params)
        val changed = AtomicBoolean(false)
        // The tracker calls the observers it listed before a removal, so a notice can come after
        // removeObserver: once the first load is done, the observer invalidates by itself.
        val observer = object : InvalidationTracker.Observer(tables) {
            override fun onInvalidated(tables: Set<String>) {
                changed.set(true)
                if (firstLoadDone) invalidate()
            }
        }
        // Adding or removing an observer may sync the tracker's triggers on the database, which is
        // kept off the thread that collects the list (often the main one).
        withContext(Dispatchers.IO) { db.invalidationTracker.addObserver(observer) }
        try {
            return super.load(params)
        } finally {
            firstLoadDone = true
            withContext(NonCancellable + Dispatchers.IO) { db.invalidationTracker.removeObserver(observer) }
            if (changed.get()) invalidate()
        }
    }
}
