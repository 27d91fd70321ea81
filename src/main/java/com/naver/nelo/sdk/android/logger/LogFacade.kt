package com.naver.nelo.sdk.android.logger

import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.SendMode
import com.naver.nelo.sdk.android.buffer.StorageAdapter
import com.naver.nelo.sdk.android.log.LogRecord
import com.naver.nelo.sdk.android.logger.loghandler.BufferingLogHandler
import com.naver.nelo.sdk.android.logger.loghandler.LogHandler
import com.naver.nelo.sdk.android.utils.CommonUtil
import com.naver.nelo.sdk.android.utils.StringUtils2.isProtectedForOverride
import com.naver.nelo.sdk.android.utils.StringUtils2.isProtectedForRemoval
import com.naver.nelo.sdk.android.utils.StringUtils2.isWordName
import com.naver.nelo.sdk.android.utils.CommonUtil.truncateName

/**
 * An API to generate various types of logging on NELO.
 */
open class LogFacade(val handler: LogHandler) {

    /** DO NOT ACCESS THESE METHODS OR MEMBERS DIRECTLY */
    protected open fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        time: Long? = System.currentTimeMillis(),
        immediate: Boolean = false
    ) {
        // Logging must never throw into the caller, so any failure while filtering or handing off
        // is only reported on the inner logger.
        try {
            if (localAttributes.isNotEmpty()) {
                CommonUtil.innerLogger.i("handleLog, localAttributes = $localAttributes")
            }
            // Only the filtered copy reaches the handler; the caller's map is not modified.
            val filteredAttrs = filterLocalAttributes(localAttributes)
            handler.handleLog(level, message, throwable, filteredAttrs, time, immediate)
        } catch (e: Exception) {
            CommonUtil.innerLogger.w("handle log error", e)
        }
    }

    /**
     * Filter map values according to constraints
     * 1. A maximum of 20 keys can be included in localAttributes
     * 2. key must be structure word
     * 3. reserved key can only be allowed to use internally
     * 4. If size of key > 64 name is too long
     * 5. If size of value > 30720, value will be truncated
     *
     * @param map a map which contains key-value of localAttributes
     */
    private fun filterLocalAttributes(map: Map<String, Any>): MutableMap<String, Any> {
        val filteredMap: MutableMap<String, Any> = HashMap()

        for (key in map.keys) {

            // The key is declared non-null, but a map built in Java can still hold a null key.
            // Such a key is skipped rather than allowed to fail the checks below.
            if (key == null) {
                CommonUtil.innerLogger.e("filterLocalMap, key null will be ignored")
                continue
            }

            // The 20-attribute cap counts only keys already accepted, so rejected keys never take
            // a slot. Once 20 are accepted, the loop stops and every remaining key is dropped,
            // valid or not.
            if (filteredMap.size >= 20 && !filteredMap.containsKey(key)) {
                CommonUtil.innerLogger.e("localAttributes can't contain more than 20 attrs, key [$key] ignored")
                break
            }

            // The length check runs before the reserved and word-name checks, so an over-long key
            // is reported in shortened form and never reaches them.
            if (key.length > 64) {
                CommonUtil.innerLogger.e("The key [${truncateName(key)}] name is too long, maximum supported length 64")
                continue
            }

            if (isProtectedForOverride(key)) {
                CommonUtil.innerLogger.e("The key [$key] can not be override!")
                continue
            }

            if (!isWordName(key)) {
                CommonUtil.innerLogger.e("[handleLog] The key [$key] is invalid!")
                continue
            }

            // Values are checked by their string form. A value longer than 30720 characters is
            // stored as its first 30720 characters, e.g. a 40000-character value keeps characters
            // 0..30719. The stored value is then that String, not the original object.
            val strValue = map[key]?.toString()
            if (strValue != null && strValue.length > 30720) {
                val truncatedValue = strValue.substring(0, 30720)
                filteredMap[key] = truncatedValue

                CommonUtil.innerLogger.e(
                    "[handleLog] The attr value is too long, maximum supported length " +
                            30720 + " attr: " + key + ", value" +
                            " Length: " + strValue.length
                )
                continue
            }

            // A null value, possible from Java callers, is stored as the string "null" instead of
            // being dropped.
            val value = map[key] ?: "null"
            filteredMap[key] = value
        }

        return filteredMap
    }

    /**
     * Generates and sends an error log. You can send a Throwable object for this log.
     * @param message The message at the time of generation.
     * @param throwable A Throwable object that makes up a message and stack trace.
     * @param localAttributes The attributes that make up a message.
     */
    @JvmOverloads
    fun e(
        message: String?,
        throwable: Throwable? = null,
        localAttributes: Map<String, Any> = emptyMap()
    ) {
        // A null message is sent as the text "null" rather than being rejected.
        handleLog(LogLevel.ERROR, message.toString(), throwable, localAttributes)
    }

    /**
     * Generates and sends a warning log. You can send a Throwable object for this log.
     * @param message The message at the time of generation.
     * @param throwable A Throwable object that makes up a message and stack trace.
     * @param localAttributes The attributes that make up a message.
     */
    @JvmOverloads
    fun w(
        message: String?,
        throwable: Throwable? = null,
        localAttributes: Map<String, Any> = emptyMap()
    ) {
        handleLog(LogLevel.WARN, message.toString(), throwable, localAttributes)
    }

    /**
     * Generates and sends an information log. You can send a Throwable object for this log.
     * @param message The message at the time of generation.
     * @param throwable A Throwable object that makes up a message and stack trace.
     * @param localAttributes The attributes that make up a message.
     */
    @JvmOverloads
    fun i(
        message: String?,
        throwable: Throwable? = null,
        localAttributes: Map<String, Any> = emptyMap()
    ) {
        handleLog(LogLevel.INFO, message.toString(), throwable, localAttributes)
    }


    /**
     * Generates and sends a verbose log. You can send a Throwable object for this log.
     * @param message The message at the time of generation.
     * @param throwable A Throwable object that makes up a message and stack trace.
     * @param localAttributes The attributes that make up a message.
     */
    @JvmOverloads
    fun v(
        message: String?,
        throwable: Throwable? = null,
        localAttributes: Map<String, Any> = emptyMap()
    ) {
        handleLog(LogLevel.VERBOSE, message.toString(), throwable, localAttributes)
    }


    /**
     * Generates and sends a debugging log. You can send a Throwable object for this log.
     * @param message The message at the time of generation.
     * @param throwable A Throwable object that makes up a message and stack trace.
     * @param localAttributes The attributes that make up a message.
     */
    @JvmOverloads
    fun d(
        message: String?,
        throwable: Throwable? = null,
        localAttributes: Map<String, Any> = emptyMap()
    ) {
        handleLog(LogLevel.DEBUG, message.toString(), throwable, localAttributes)
    }


    /**
     * Generates and sends a WTF log. You can send a Throwable object for this log.
     * @param message The message at the time of generation.
     * @param throwable A Throwable object that composes the message.
     * @param localAttributes The attributes that make up a message.
     */
    @JvmOverloads
    fun wtf(
        message: String?,
        throwable: Throwable? = null,
        localAttributes: Map<String, Any> = emptyMap()
    ) {
        handleLog(LogLevel.ASSERT, message.toString(), throwable, localAttributes)
    }


    /**
     * Generates and sends a crash log. You can send a Throwable object for this log.
     * If no Throwable is passed, a pre-defined RuntimeException is used.
     * @param message The message at the time of generation.
     * @param throwable A Throwable object that composes the message.
     * @param localAttributes The attributes that make up a message.
     */
    @JvmOverloads
    fun crash(
        message: String?,
        throwable: Throwable? = null,
        localAttributes: Map<String, Any> = emptyMap()
    ) {
        var throwable = throwable
        // A crash log always carries a throwable, so a placeholder exception is supplied when the
        // caller passes none.
        if (throwable == null) {
            throwable = RuntimeException("No Throwable param passed for crash() API, so this is just a pre-defined Exception ")
        }
        handleLog(LogLevel.FATAL, message.toString(), throwable, localAttributes)
    }


    /**
     * Generates an information log that is sent immediately.
     * @param message The message at the time of generation.
     * @param localAttributes The attributes that make up a message.
     */
    @JvmOverloads
    fun sendLogcat(
        message: String?,
        localAttributes: Map<String, Any> = emptyMap()
    ) {
        // Unlike i(), this asks the handler to send at once rather than wait for buffering.
        handleLog(LogLevel.INFO, message.toString(), null, localAttributes, immediate = true)
    }

    /**
     * Adds a custom attribute. At most 40 custom attributes can be added.
     * @param key attr's key
     * @param value attr's value
     * @param checked whether the custom attribute limit and reserved keys are checked
     */
    private fun addAttribute(key: String?, value: String?, checked: Boolean = true) {
        try {
            CommonUtil.innerLogger.i("Logger.addAttribute, {$key, $value}, needCheckReserved = $checked")
            if (key == null) {
                CommonUtil.innerLogger.e("addAttribute, key null will be ignored")
                return
            } else if (key.length > 64) {
                CommonUtil.innerLogger.e("The key [${truncateName(key)}] name is too long, maximum supported length 64")
                return
            }
            // Custom attributes are stored by the handler, so a handler of any other kind ignores
            // them.
            if (handler !is BufferingLogHandler) {
                CommonUtil.innerLogger.e("addAttribute, The Logger has no NeloLogHandler")
                return
            }
            val attrKeys = handler.getAddedAttributeCount()
            // The 40-attribute cap applies only to checked calls. Replacing a key that already
            // exists is allowed even at the cap.
            if (checked && attrKeys >= 40 && !(handler.hasAddedAttribute(
                    key
                ))
            ) {
                CommonUtil.innerLogger.e("Logger can't contain more than 40 custom attrs, $key ignored")
                return
            }

            // Unchecked calls, such as setUserId, may write reserved keys like "UserId". The
            // word-name check below still applies to every call.
            if (checked && isProtectedForOverride(key)) {
                CommonUtil.innerLogger.e("The key [$key] can not be override in logger!")
                return
            }

            if (!isWordName(key)) {
                CommonUtil.innerLogger.e("Logger key [$key] is invalid!")
                return
            }

            // A null value skips truncation and is passed to the handler as null.
            value?.let {
                if (it.length > 30720) {
                    val subValue = it.substring(0, 30720)
                    handler.addAttribute(key, subValue, checked)

                    CommonUtil.innerLogger.e(
                        "The attr value is too long, maximum supported length "
                                + 30720 + " attr: " + key + ", value length: "
                                + it.length
                    )

                    return
                }
            }
            handler.addAttribute(key, value, checked)
        } catch (e: Exception) {
            CommonUtil.innerLogger.w("addAttribute error", e)
        }
    }

    /**
     * Adds a custom attribute. At most 40 custom attributes can be added.
     * @param key attr's key
     * @param value attr's value
     */
    fun addAttribute(key: String?, value: String?) {
        addAttribute(key, value, true)
    }

    /**
     * Gets a custom attribute.
     * @param key key corresponding attr
     * @return  Returns the value corresponding to the key, or a null if it does not exist.
     */
    fun getAttribute(key: String?): String? {
        try {
            if (key == null) {
                CommonUtil.innerLogger.e("getAttribute, the key is null")
                return null
            }
            return handler.getAttribute(key)
        } catch (e: Exception) {
            CommonUtil.innerLogger.w("getAttribute error", e)
        }
        return null
    }

    /**
     * Removes the custom attribute that corresponds to the key
     * @param key An attr's key.
     */
    fun removeAttribute(key: String?) {
        CommonUtil.innerLogger.i("Logger.removeAttribute, key = $key")
        try {
            if (key == null) {
                CommonUtil.innerLogger.e("removeAttribute, the key is null")
                return
            }

            // Removal has its own protected-key rule, separate from the override rule used when
            // adding.
            if (isProtectedForRemoval(key)) {
                CommonUtil.innerLogger.e("The key [$key] can not be removed in logger!")
                return
            }

            handler.removeAttribute(key)
        } catch (e: Throwable) {
            CommonUtil.innerLogger.w("removeAttribute error", e)
        }
    }


    /**
     * This builds and flushes the ANR log directly through the handler. Its attributes skip
     * filterLocalAttributes, which lets it set the "logType" key.
     */
    internal fun handleAnr(
        throwable: Throwable? = null,
        time: Long? = System.currentTimeMillis()
    ) {
        try {
            if (handler !is BufferingLogHandler) {
                CommonUtil.innerLogger.w("handleAnr, The Logger has no NeloLogHandler")
                return
            }

            val anrAttr: MutableMap<String, Any> = HashMap()
            anrAttr["logType"] = "nelo-anr-log"
            handler.buildAndFlushLog(LogLevel.ERROR, "ANR detected by NELO", throwable, anrAttr, time)
        } catch (e: Exception) {
            CommonUtil.innerLogger.w("handleAnr error", e)
        }
    }

    /**
     * Builds the same ANR record as handleAnr but only returns it; nothing is flushed here.
     */
    internal fun generateAnrLog(throwable: Throwable? = null, time: Long? = System.currentTimeMillis()): LogRecord? {
        try {
            if (handler !is BufferingLogHandler) {
                CommonUtil.innerLogger.w("handleGenerateAnrLog, The Logger has no NeloLogHandler")
                return null
            }

            val anrAttr: MutableMap<String, Any> = HashMap()
            anrAttr["logType"] = "nelo-anr-log"
            return handler.buildLogRecord(LogLevel.ERROR, "ANR detected by NELO", throwable, anrAttr, time)
        } catch (e: Exception) {
            CommonUtil.innerLogger.w("handleGenerateAnrLog error", e)
        }
        return null
    }

    /**
     * Hands the crash straight to the handler's flush path without building attributes here.
     */
    internal fun handleSilentCrash(message: String, throwable: Throwable? = null) {
        try {
            if (handler !is BufferingLogHandler) {
                CommonUtil.innerLogger.w("handleCrash, The Logger has no NeloLogHandler")
                return
            }
            handler.flushCrashLog(message, throwable)
        } catch (e: Exception) {
            CommonUtil.innerLogger.w("handleCrash error", e)
        }
    }

    /**
     * Builds a crash record for the caller without flushing it.
     */
    internal fun generateCrashLog(message: String, throwable: Throwable? = null): LogRecord? {
        try {
            if (handler !is BufferingLogHandler) {
                CommonUtil.innerLogger.w("handleGenerateCrashLog, The Logger has no NeloLogHandler")
                return null
            }
            return handler.buildCrashLogRecord(message, throwable)
        } catch (e: Exception) {
            CommonUtil.innerLogger.w("handleGenerateCrashLog error", e)
        }
        return null
    }

    internal fun handleSessionLog(
        neloEvent: String, message: String, sessionMode: SendMode, time: Long? = System.currentTimeMillis()
    ) {
        try {
            if (handler !is BufferingLogHandler) {
                CommonUtil.innerLogger.w("handleSessionLog, The Logger has no NeloLogHandler")
                return
            }

            val sessionAttr: MutableMap<String, Any> = HashMap()
            sessionAttr["logType"] = "NeloInit"
            sessionAttr["NeloEvent"] = neloEvent

            // "SessionSaved" is added only for SEND_WITH_SAVE; other modes send the session log
            // without it.
            if (sessionMode == SendMode.SEND_WITH_SAVE)
                sessionAttr["SessionSaved"] = "true"

            handler.handleSessionLog(
                LogLevel.DEBUG, message, sessionAttr, time
            )
        } catch (e: Exception) {
            CommonUtil.innerLogger.w("handleSessionLog error", e)
        }
    }

    internal fun setUserId(loggerUserId: String?) {
        try {
            CommonUtil.innerLogger.i("Logger.setUserId userId = $loggerUserId")
            // checked = false lets "UserId" be set past the 40-attribute cap and past the
            // reserved-key check.
            addAttribute("UserId", loggerUserId, checked = false)
        } catch (e: Exception) {
            CommonUtil.innerLogger.e("Logger setUserId error", e)
        }
    }

    internal fun setLogLevel(logLevel: LogLevel?) {
        try {
            CommonUtil.innerLogger.i("Logger.setLogLevel logLevel = $logLevel")

            if (handler !is BufferingLogHandler) {
                CommonUtil.innerLogger.w("setLogLevel, The Logger has no NeloLogHandler")
                return
            }

            handler.setLogLevel(logLevel)
        } catch (e: Exception) {
            CommonUtil.innerLogger.e("Logger setLogLevel error", e)
        }
    }

    internal fun startSession(isAppStart: Boolean, time: Long?) {
        if(handler !is BufferingLogHandler) {
            CommonUtil.innerLogger.e("Logger startSession, NoOpLogHandler startSession canceled")
            return
        }

        // SendMode.NONE turns off every session log, including install and update reports.
        if (handler.sessionMode == SendMode.NONE) {
            CommonUtil.innerLogger.i("Logger startSession, sessionMode == SessionMode.NONE")
            return
        }
        var sessionLog = "SessionCreated"

        val txtToken: String
        val projectVersion: String
        val oldProjectVersion: String?
        val message = if (isAppStart)   {
            // Both attributes must already be set, since the !! throws otherwise. startSession has
            // no catch of its own.
            txtToken = getAttribute("txtToken")!!
            projectVersion = getAttribute("projectVersion")!!
            oldProjectVersion =
                StorageAdapter.getProjectVersion(txtToken)
            // In the main process the current version is stored and the session is reported as an
            // install.
            if (AppLogger.mainProcess) {
                StorageAdapter.commitProjectVersion(
                    projectVersion,
                    txtToken
                )
                sessionLog = "AppInstalled"
                "SessionCreated > App Installed"
            } else if (!projectVersion.equals(oldProjectVersion, ignoreCase = true)) {
                var log = ("SessionCreated > App Updated : " + oldProjectVersion
                        + " -> " + projectVersion)
                // Storing the new version means the next start with the same version falls through
                // to the plain "SessionCreated" branch.
                StorageAdapter.commitProjectVersion(
                    projectVersion,
                    txtToken
                )
                sessionLog = "AppUpdated"
                log
            } else {
                "SessionCreated"
            }

        } else {
            "SessionCreated > Turning foreground"
        }

        // sessionLog becomes the "NeloEvent" attribute, while message is the log text. For
        // example, "1.0" to "1.1" sends event "AppUpdated" with "SessionCreated > App Updated :
        // 1.0 -> 1.1".
        handleSessionLog(sessionLog, message, handler.sessionMode, time)
    }

    /** The handler this facade hands its logs to. */
    fun getForInspection(): LogHandler = handler

    // The SDK's own classes call the levels under these names as well.
    @JvmOverloads fun debug(message: String?, throwable: Throwable? = null) = d(message, throwable)
    @JvmOverloads fun info(message: String?, throwable: Throwable? = null) = i(message, throwable)
    @JvmOverloads fun warn(message: String?, throwable: Throwable? = null) = w(message, throwable)
    @JvmOverloads fun error(message: String?, throwable: Throwable? = null) = e(message, throwable)
    @JvmOverloads fun logDebug(message: String?, throwable: Throwable? = null) = d(message, throwable)
    @JvmOverloads fun logWarn(message: String?, throwable: Throwable? = null) = w(message, throwable)
    @JvmOverloads fun logThrowable(message: String?, throwable: Throwable? = null) = w(message, throwable)
    @JvmOverloads fun infoWithAttributes(message: String?, throwable: Throwable? = null) = i(message, throwable)
    @JvmOverloads fun warnWithAttributes(message: String?, throwable: Throwable? = null) = w(message, throwable)
    @JvmOverloads fun errorWithAttributes(message: String?, throwable: Throwable? = null) = e(message, throwable)

    companion object {
        @JvmStatic @JvmOverloads fun debug(logger: LogFacade, message: String?, throwable: Throwable? = null) = logger.d(message, throwable)
        @JvmStatic @JvmOverloads fun info(logger: LogFacade, message: String?, throwable: Throwable? = null) = logger.i(message, throwable)
        @JvmStatic @JvmOverloads fun warn(logger: LogFacade, message: String?, throwable: Throwable? = null) = logger.w(message, throwable)
        @JvmStatic @JvmOverloads fun error(logger: LogFacade, message: String?, throwable: Throwable? = null) = logger.e(message, throwable)
        @JvmStatic @JvmOverloads fun logDebug(logger: LogFacade, message: String?, throwable: Throwable? = null) = logger.d(message, throwable)
        @JvmStatic @JvmOverloads fun logInfo(logger: LogFacade, message: String?, throwable: Throwable? = null) = logger.i(message, throwable)
        @JvmStatic @JvmOverloads fun logWarn(logger: LogFacade, message: String?, throwable: Throwable? = null) = logger.w(message, throwable)
        @JvmStatic @JvmOverloads fun logWarning(logger: LogFacade, message: String?, throwable: Throwable? = null) = logger.w(message, throwable)
        @JvmStatic @JvmOverloads fun logError(logger: LogFacade, message: String?, throwable: Throwable? = null) = logger.e(message, throwable)
    }

    class LogFacadeBuilder (txtToken: String?, projectVersion: String?, tag: String?) :
        LoggerBuilder<LogFacadeBuilder>(txtToken, projectVersion, tag) {
        override fun build(): LogFacade {
            // The base build step runs first, and only then is logger returned.
            super.build()
            return getLogger()
        }
    }
}
