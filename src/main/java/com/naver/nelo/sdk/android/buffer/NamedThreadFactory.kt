/*
 * Creates threads that all carry the one given name and that report any uncaught exception to the
 * SDK's internal logger at error level.
 */
package com.naver.nelo.sdk.android.buffer

import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil
import java.util.concurrent.ThreadFactory

class NamedThreadFactory(private val name: String) : ThreadFactory {

    private class UncaughtExceptionLogger : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            LogFacade.error(
                CommonUtil.innerLogger,
                "ThreadPoolException: thread = $thread",
                throwable
            )
        }
    }

    override fun newThread(r: Runnable): Thread {
        val thread = Thread(r, name)
        thread.uncaughtExceptionHandler = UncaughtExceptionLogger()
        return thread
    }
}
