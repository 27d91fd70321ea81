/*
 * Stands in for a handler that could not be built properly. Each call logs an error through
 * LogFacade's internal logger and does nothing else, so misuse shows up in the SDK's own log and
 * not as a crash. getAttribute always returns null, so callers see every attribute as absent.
 */
package com.naver.nelo.sdk.android.logger.loghandler

import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil

class NoOpLogHandler : LogHandler {
    override fun setAttribute(key: String, value: String?) {
        LogFacade.error(CommonUtil.innerLogger, "NoOpLogHandler addAttribute, It's a no op log handler! There may be something wrong when building the logger")
    }

    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        time: Long?,
        urgent: Boolean
    ) {
        LogFacade.error(CommonUtil.innerLogger, "NoOpLogHandler handleLog, It's a no op log handler! There may be something wrong when building the logger")
    }

    override fun getAttribute(key: String): String? {
        LogFacade.error(CommonUtil.innerLogger, "NoOpLogHandler getAttribute, It's a no op log handler! There may be something wrong when building the logger")
        return null
    }

    override fun removeAttribute(key: String) {
        LogFacade.error(CommonUtil.innerLogger, "NoOpLogHandler removeAttribute, It's a no op log handler! There may be something wrong when building the logger")
    }
}
