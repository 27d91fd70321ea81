/*
 * Opens a SharedPreferences file off the caller's thread. load wraps a PrefsCallable in a
 * FutureTask and hands it to the executor, so the caller gets a Future at once and blocks only
 * when it calls get.
 */
package com.naver.nelo.sdk.android.persistent

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

internal class AsyncPrefsLoader {

    /**
     * There is one worker thread per loader instance, so loads from the same instance run one
     * after another in the order they were submitted.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()

    fun load(context: Context, prefsName: String?): Future<SharedPreferences> {
        val prefsLoader: Callable<SharedPreferences> = PrefsCallable(context, prefsName)
        val result = FutureTask(prefsLoader)
        executor.execute(result)
        return result
    }

    private class PrefsCallable(
        private val mContext: Context,
        private val prefsName: String?
    ) : Callable<SharedPreferences> {
        override fun call(): SharedPreferences {
            return mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        }
    }

}
