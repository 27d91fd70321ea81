package com.naver.nelo.sdk.android.logger

import android.content.Context
import app.crashreport.SdkConfig
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.SendMode
import com.naver.nelo.sdk.android.buffer.TrackEventBuffer
import com.naver.nelo.sdk.android.logger.loghandler.BufferingLogHandler
import com.naver.nelo.sdk.android.logger.loghandler.LogHandler
import com.naver.nelo.sdk.android.logger.loghandler.LogcatLogHandler
import com.naver.nelo.sdk.android.logger.loghandler.NoOpLogHandler
import com.naver.nelo.sdk.android.utils.AppInfoUtils
import com.naver.nelo.sdk.android.utils.StringUtils2
import com.naver.nelo.sdk.android.utils.MapValues
import com.naver.nelo.sdk.android.utils.CommonUtil.innerLogger as internalLogger
import com.naver.nelo.sdk.android.utils.CommonUtil.truncateName
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Self-typed builder, so chained setters return the subclass type. The unchecked casts hold only
 * if each subclass passes itself as T.
 */
open class LoggerBuilder<T : LoggerBuilder<T>> internal constructor(
    private val reportServer: String?,
    private val txtToken: String?,
    private val projectVersion: String?
) {
    /* 공통 필드들 */
    private var context: Context? = null
    /**
     * Stays a no-op logger until build succeeds.
     */
    private var logger: LogFacade = LogFacade(NoOpLogHandler())
    private var logcatEnabled: Boolean = false
    private var logLevel: LogLevel = LogLevel.VERBOSE
    private var sessionMode: SendMode = SendMode.NONE
    /**
     * Predefined attributes live here and custom attributes live in customAttributes. Custom keys
     * may not collide with predefined ones.
     */
    private val attributes = ConcurrentHashMap<String, Any>()
    private val customAttributes = ConcurrentHashMap<String, Any>()

    /**
     * pre-defined or custom attr to remove, not for Nelo's reserve
     */
    private val attributesToRemove = Collections.synchronizedSet(HashSet<String>())

    private var tag: String? = null

    /**
     * @hide
     *
     * @param key
     * @param value
     * @param isCustom
     */
    private fun addAttribute(key: String?, value: String?, isCustom: Boolean = true): T {
        // Checks run in this order: null key, length, key format, custom count, override
        // protection, predefined collision, then value length. Each rejection returns the builder
        // unchanged. Exceptions are logged, never thrown.
        try {
            internalLogger.debug("BaseBuilder.addAttribute, {$key, $value}, needCheckReserved = $isCustom")
            if (null == key) {
                internalLogger.warn("addAttribute, The key is null, ignored")
                @Suppress("UNCHECKED_CAST")
                return this as T
            }
            if (key.length > 64) {
                internalLogger.warn(
                    "The key [${truncateName(key)}] name is too long, maximum supported length 64",
                )
                @Suppress("UNCHECKED_CAST")
                return this as T
            }
            if (!StringUtils2.isValidIdentifier(key)) {
                internalLogger.warn(
                    "The key [$key] is invalid!",
                )
                @Suppress("UNCHECKED_CAST")
                return this as T
            }

            // no more than 40 custom attrs
            if (isCustom && customAttributes.size >= 40 &&
                !customAttributes.containsKey(key)
            ) {
                internalLogger.warn(
                    "can't contain more than 40 custom attrs, $key ignored"
                )
                @Suppress("UNCHECKED_CAST")
                return this as T
            }

            if (isCustom && StringUtils2.isProtectedForOverride(key)) {
                internalLogger.warn("The key [$key] can not be override!")
                @Suppress("UNCHECKED_CAST")
                return this as T
            }

            if (isCustom && attributes.containsKey(key)) {
                internalLogger.warn("The key [$key] has been added as a pre-defined attribute!")
                @Suppress("UNCHECKED_CAST")
                return this as T
            }

            // Values over 30720 characters (30 * 1024) are cut. For example, a 40000-character
            // value is stored as its first 30720 characters.
            if (value != null && value.length > 30720) {
                val shortenValue = value.substring(0, 30720)
                safelyAddAttribute(key, shortenValue, isCustom)
                internalLogger.warn(
                    "[addAttribute] The attr value is too long, maximum supported length 30720 attr: $key, value length: ${value.length}"
                )
            } else {
                safelyAddAttribute(key, value, isCustom)
            }
        } catch (e: Exception) {
            internalLogger.error("addAttribute error", e)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    private fun createHandler(): LogHandler =
        LogcatLogHandler(tag)

    /**
     * reportServer has already passed the emptiness check in build before this runs.
     */
    private fun createLogger(enableLogcat: Boolean): BufferingLogHandler =
        if (enableLogcat) {
            BufferingLogHandler(
                reportServer.toString(),
                logLevel,
                attributes,
                customAttributes,
                attributesToRemove,
                sessionMode,
                createHandler(),
            )
        } else {
            BufferingLogHandler(
                reportServer.toString(),
                logLevel,
                attributes,
                customAttributes,
                attributesToRemove,
                sessionMode,
            )
        }

    /**
     * @hide
     *
     * @param key
     * @param value
     * @param isCustom
     */

    private fun safelyAddAttribute(key: String, value: Any?, isCustom: Boolean = true) {
            // Null is stored as the text "null", since ConcurrentHashMap rejects null values.
            val safeValue = value ?: MapValues.NULL_MAP_VALUE
            if (isCustom) {
                customAttributes[key] = safeValue
            } else {
                attributes[key] = safeValue
            }
            // just be safe, remove from "to-remove" queue
            attributesToRemove.remove(key)
        }

    /**
     * Add custom attributes.
     *
     * the attribute name and value MUST meet the following requirements:
     *
     *  * Size limits as follows:
     *
     * | name | value |
     * |---------|-------------|
     * | The name max length 64 | The value max length 30k (30*1024)|
     *
     * If the name requirements are not met then the attribute will be ignored --  nothing will happen.
     *
     * Max number of custom attributes: 40
     *
     * -> **addCustomAttribute(key, null, ...)** add a attribute with 'value' = 'null'
     *
     * @param key   The attribute name max length is 64.
     * @param value The value max length is 30*1024=30k, otherwise the value will be truncated.
     */
    fun addCustomAttribute(key: String?, value: String?): T = addAttribute(key, value, true)

    /**
     * Every failure path returns a no-op LogFacade instead of throwing, including any Throwable
     * raised during setup.
     */
    open fun build(): LogFacade {
        return try {
            internalLogger.debug("BaseBuilder.build")
            run {
                if (StringUtils2.isNullOrEmpty(projectVersion?.trim())) {
                    internalLogger.warn(
                        "BaseBuilder, Logger build failed, projectVersion is invalid! projectVersion: $projectVersion"
                    )
                    // run is inline, so this return leaves build itself.
                    return LogFacade(NoOpLogHandler()) // It will be a no-op logger
                }
                if (StringUtils2.isNullOrEmpty(reportServer?.trim())) {
                    internalLogger.warn(
                        "BaseBuilder, Logger build failed, reportServer is invalid! reportServer: $reportServer"
                    )
                    return LogFacade(NoOpLogHandler()) // It will be a no-op logger
                }

                if (StringUtils2.isNullOrEmpty(txtToken?.trim())) {
                    internalLogger.warn(
                        "BaseBuilder, Logger build failed, txtToken is invalid! txtToken: $txtToken"
                    )
                    return LogFacade(NoOpLogHandler()) // It will be a no-op logger
                }
            }

            // SDK init happens once. A context is required only when the SDK is not yet
            // initialized.
            if (!AppLogger.isAlreadyInit.get()) {
                internalLogger.debug("BaseBuilder, not init yet")
                if (getContext() == null) {
                    internalLogger.warn(
                        "BaseBuilder, Logger build failed, please call enableMultiProcess(context) if in a ContentProvider or not in main process"
                    )
                    return LogFacade(NoOpLogHandler()) // It will be a no-op logger
                }
                internalLogger.debug("BaseBuilder, start init...")
                AppLogger.internalInit(getContext()!!.applicationContext!!)
            }

            // Reached only after the validation above. These keys are written directly, bypassing
            // addAttribute's checks.
            attributes["txtToken"] = txtToken!!
            attributes["projectVersion"] = projectVersion!!

            // Must be assigned before logInitEvent, which inspects this logger.
            logger = LogFacade(createLogger(logcatEnabled))
            logInitEvent()
            logger
        } catch (e: Throwable) {
            internalLogger.warn("build logger error", e)
            LogFacade(NoOpLogHandler()) // It will be a no-op logger
        }
    }

    /**
     * 디버깅을 위해 Logcat에 로그를 출력합니다. (기본값: `false`)
     *
     * @return 현재 빌더 인스턴스
     */
    fun enableLogcat(): T {
        try {
            logcatEnabled = true
        } catch (e: Exception) {
            internalLogger.warn("enableLogcat error", e)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    /**
     * 다중 프로세스 환경에서 컨텍스트를 설정하고 다중 프로세스 지원을 활성화합니다.
     *
     * 이 메서드는 애플리케이션 또는 ContentProvider의 컨텍스트를 설정하여
     * 메인 프로세스가 아닌 컨텍스트에서 로깅이 정상적으로 동작하도록 합니다.
     *
     * ```java
     * builder.enableMultiProcess(context);
     * // 결과 -> 다중 프로세스 환경에서 로거가 지원됩니다.
     * ```
     */
    fun enableMultiProcess(context: Context?): T {
        try {
            this.setContext(context)
            internalLogger.debug("BaseBuilder.enableMultiProcess")
        } catch (e: Exception) {
            internalLogger.warn("enableMultiProcess error", e)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    protected open fun getContext(): Context? =
        context

    protected fun getLogger(): LogFacade =
        logger

    protected fun getProjectVersion(): String? =
        projectVersion

    protected fun getTxtToken(): String? =
        txtToken

    /**
     * log Nelo SDK init Events
     */
    protected fun logInitEvent() {
            // Session events are sent only through a buffering handler. A no-op logger skips them.
            val logHandler = logger.getForInspection()
            if (logHandler !is BufferingLogHandler) {
                internalLogger.warn("BaseBuilder, NoOpLogHandler logInitEvent canceled")
                return
            }

            // Session logging is limited to the main process.
            if (!AppInfoUtils.isMainProcess(AppLogger.context)) {
                internalLogger.error("BaseBuilder, not support session log for multi-process")
                return
            }

            if (sessionMode == SendMode.NONE) {
                internalLogger.debug("BaseBuilder, sessionMode == SessionMode.NONE")
                return
            }

            // Captured now, so the session start reflects build time rather than when the queued
            // task runs.
            val startTime = System.currentTimeMillis()

            TrackEventBuffer.addTrackEventTask(object : Runnable {
                override fun run() {
                    try {
                        getLogger().startSession(true, startTime)
                    } catch (throwable: Throwable) {
                        internalLogger.error("logInitEvent, in addTrackEventTask error", throwable)
                    }
                }
            })

            // Held weakly, so registration does not keep the logger alive.
            SdkConfig.sessionProjectList.add(WeakReference(logger))
        }

    /**
     * Remove an attribute.
     *
     * * It will check the 'key', whether it is a protected key for removal.
     * * And just remove every where (predefined, custom), even if it does not exist.
     *
     * @param key the attr's key
     */
    fun removeAttribute(key: String?): T {
        try {
            internalLogger.debug("BaseBuilder.removeAttribute, key = $key")
            if (null == key) {
                internalLogger.warn("removeAttribute, key is null, ignored")
                @Suppress("UNCHECKED_CAST")
                return this as T
            }
            // Protected keys are never removed or queued for removal.
            if (StringUtils2.isProtectedForRemoval(key)) {
                internalLogger.warn("The key [$key] can not be removed!")
                @Suppress("UNCHECKED_CAST")
                return this as T
            }
            customAttributes.remove(key)
            attributes.remove(key)
            // for (event types)addAttr -> removeAttr -> addAttr pattern
            attributesToRemove.add(key)
        } catch (e: Exception) {
            internalLogger.error("removeAttribute error", e)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    protected open fun setContext(context: Context?) =
        run { this.context = context }

    /**
     * Set the minimum log level
     *
     * @param logLevel default: LogLevel.VERBOSE
     */
    fun setLogLevel(logLevel: LogLevel?): T {
        try {
            // Null keeps the previous level.
            logLevel?.let {
                this.logLevel = logLevel
                internalLogger.debug("BaseBuilder.setLogLevel logLevel = $logLevel")
            }
        } catch (e: Exception) {
            internalLogger.warn("setLogLevel error", e)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    protected fun setLogger(logger: LogFacade) =
        run { this.logger = logger }

    /**
     * @see com.naver.nelo.sdk.android.SendMode
     * @param sessionMode
     */
    fun setSessionMode(sessionMode: SendMode?): T {
        try {
            internalLogger.debug("Builder.setSessionMode $sessionMode")
            // Null keeps the previous mode.
            if (sessionMode != null) {
                this.sessionMode = sessionMode
            }
        } catch (e: Exception) {
            internalLogger.warn("setSessionMode error", e)
        }

        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    /**
     * Set a tag to log
     *
     * @param tag This value is used to display [tag] in Nelo, and does not affect [body].
     * @return
     */
    fun setTag(tag: String?): T {
        try {
            internalLogger.debug("BaseBuilder.setTag tag = $tag")
            // Kept for the logcat handler, and also stored as the predefined Tag attribute. A null
            // tag is stored as "null".
            this.tag = tag
            addAttribute("Tag", tag, false)
        } catch (e: Throwable) {
            internalLogger.warn("setTag error", e)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    /**
     * @see .addCustomAttribute
     * @param userId
     */
    fun setUserId(userId: String?): T {
        try {
            internalLogger.debug("BaseBuilder.setUserId userId = $userId")
            // Predefined attribute, so the custom-count and collision checks do not apply. A null
            // userId is stored as "null".
            addAttribute("UserId", userId, false)
        } catch (e: Throwable) {
            internalLogger.warn("setUserId error", e)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    /**
     * set application version code
     *
     * @param versionCode
     */
    fun setVersionCode(versionCode: Int): T {
        try {
            internalLogger.debug("BaseBuilder.setVersionCode versionCode = $versionCode")
            // Bypasses addAttribute's key and length checks, and the value is stored as an Int.
            safelyAddAttribute("VersionCode", versionCode, false)
        } catch (e: Throwable) {
            internalLogger.warn("setVersionCode error", e)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }
}
