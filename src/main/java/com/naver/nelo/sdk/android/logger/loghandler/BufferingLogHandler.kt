/*
 * Builds log events from a handler-level attribute set and passes them to the shared
 * TrackEventBuffer or straight to FlushManager. Attributes live in three collections:
 * attributesPre, attributesToAdd and the removed-key set attributesToRemove. Every path that
 * builds an event first copies these under the handler's monitor, so attribute changes made later
 * do not alter an event already queued. handleLog filters by level, truncates long messages,
 * stamps a SessionID and queues a LogEventTask; the other build methods create records directly,
 * and flushCrashLog also blocks until FlushManager finishes its crash flush.
 */
package com.naver.nelo.sdk.android.logger.loghandler

import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.SendMode
import com.naver.nelo.sdk.android.buffer.LogEventTask
import com.naver.nelo.sdk.android.buffer.TrackEventBuffer
import com.naver.nelo.sdk.android.flush.FlushManager
import com.naver.nelo.sdk.android.log.BasicInfoManager
import com.naver.nelo.sdk.android.log.LogEventFactory
import com.naver.nelo.sdk.android.log.LogRecord
import com.naver.nelo.sdk.android.log.LogType
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil
import com.naver.nelo.sdk.android.utils.MapValues
import java.util.concurrent.ConcurrentHashMap

/**
 * attributesToRemove has no default and is changed in place, so the caller's set and this handler
 * share its contents.
 */
class BufferingLogHandler(
    val reportServer: String,
    private var logLevel: LogLevel = LogLevel.DEBUG,
    private val attributesPre: ConcurrentHashMap<String, Any> = ConcurrentHashMap(),
    private val attributesToAdd: ConcurrentHashMap<String, Any> = ConcurrentHashMap(),
    private val attributesToRemove: MutableSet<String>,
    val sessionMode: SendMode = SendMode.NONE,
    private val fallbackHandler: LogHandler? = null
) : LogHandler {
    /**
     * Always takes the persistent path of addAttribute.
     */
    override fun setAttribute(key: String, value: String?) {
        addAttribute(key, value, true)
    }

    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        time: Long?,
        urgent: Boolean
    ) {
        var message = message
        try {
            // The fallback runs before the lock and the level check, always with urgent false, so
            // it also receives logs this handler drops and messages before truncation.
            fallbackHandler?.handleLog(level, message, throwable, localAttributes, time, false)

            synchronized(this) {
                // The return inside synchronized leaves handleLog entirely, so a dropped log never
                // reaches the buffer.
                if (level.priority < logLevel.priority) {
                    LogFacade.warn(CommonUtil.innerLogger, "The log's level is lower than the logger setting, ignored")
                    return
                }

                // Length is counted in UTF-16 chars, so a 600000-char message keeps its first
                // 512000 chars.
                if (message.length > 512000) {
                    LogFacade.warn(
                        CommonUtil.innerLogger,
                        "The msg is too long, maximum supported length 512000, msg Length: " + message.length
                    )
                    message = message.substring(0, 512000)
                }

                // The merge starts from attributesToAdd and overlays attributesPre, so
                // attributesPre wins on a shared key: toAdd {k=a} plus pre {k=b} gives k=b.
                val allAttributes: MutableMap<String, Any> =
                    attributesToAdd.toMap().toMutableMap()
                allAttributes.putAll(attributesPre)
                val allRemovedAttributes: MutableSet<String> = attributesToRemove.toMutableSet()

                // Written after the merge, so it replaces any attribute named SessionID, and it
                // falls back to "-" when BasicInfoManager has none.
                allAttributes["SessionID"] = BasicInfoManager.getAttribute("SessionID") ?: "-"

                TrackEventBuffer.addTrackEventTask(LogEventTask(
                    reportServer,
                    allAttributes,
                    allRemovedAttributes,
                    time,
                    localAttributes,
                    level,
                    message,
                    throwable,
                    urgent
                ))
            }
        } catch (t: Throwable) {
            // Any failure, including one from the fallback handler, is only logged internally and
            // never reaches the caller.
            LogFacade.warn(CommonUtil.innerLogger, "handleLog, handleLog error", t)
        }
    }

    /**
     * With persist true the value goes into attributesToAdd, and also into attributesPre if the
     * key is already there. With persist false it goes only into attributesPre. A null value is
     * stored as MapValues.NULL_MAP_VALUE because ConcurrentHashMap rejects null values.
     */
    fun addAttribute(key: String, value: String?, persist: Boolean) {
        try {
            synchronized(this) {
                val realValue = value ?: MapValues.NULL_MAP_VALUE

                if(persist) {
                    // update existed global attribute
                    if(attributesPre.containsKey(key)) {
                        // attributesPre wins in every merge, so an old entry here would otherwise
                        // hide the new persistent value.
                        attributesPre[key] = realValue
                    }

                    attributesToAdd[key] = realValue
                } else {
                    attributesPre[key] = realValue
                }

                // Re-adding a key cancels an earlier removeAttribute, so the key is no longer sent
                // in the removed-key snapshot.
                attributesToRemove.remove(key)
            }
        } catch (t: Exception) {
            LogFacade.warn(CommonUtil.innerLogger, "addAttribute error", t)
        }
    }

    /**
     * Checks only the persistent map, so keys set with persist false report false.
     */
    fun hasAddedAttribute(key: String): Boolean {
        return attributesToAdd.containsKey(key)
    }

    /**
     * Uses the same attribute merge as handleLog, but runs no level filter, truncation, fallback
     * or SessionID stamp, and creates the NORMAL record synchronously.
     */
    fun buildLogRecord(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        time: Long?
    ): LogRecord {
        return synchronized(this) {
            val allAttributes: MutableMap<String, Any> =
                attributesToAdd.toMap().toMutableMap()
            allAttributes.putAll(attributesPre)
            val allRemovedAttributes: MutableSet<String> = attributesToRemove.toMutableSet()

            LogEventFactory.createEvent(
                reportServer,
                LogType.NORMAL,
                allAttributes,
                allRemovedAttributes,
                time,
                localAttributes,
                level,
                message,
                throwable
            )
        }
    }

    /**
     * Time is passed as null and the level is always FATAL with LogType.CRASH.
     */
    fun buildCrashLogRecord(message: String, throwable: Throwable?, localAttributes: Map<String, Any> = emptyMap()): LogRecord {
        return synchronized(this) {
            val allAttributes: MutableMap<String, Any> =
                attributesToAdd.toMap().toMutableMap()
            allAttributes.putAll(attributesPre)
            val allRemovedAttributes: MutableSet<String> = attributesToRemove.toMutableSet()

            LogEventFactory.createEvent(
                reportServer,
                LogType.CRASH,
                allAttributes,
                allRemovedAttributes,
                null,
                localAttributes,
                LogLevel.FATAL,
                message,
                throwable
            )
        }
    }

    /**
     * Counts only attributesToAdd, not the entries in attributesPre.
     */
    fun getAddedAttributeCount(): Int {
        return attributesToAdd.size
    }

    /**
     * Goes straight to FlushManager without passing through TrackEventBuffer or the level filter.
     */
    fun buildAndFlushLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        time: Long?
    ) {
        val record = buildLogRecord(level, message, throwable, localAttributes, time)

        FlushManager.enqueue(record)
    }

    /**
     * The snapshot and the SessionID are taken now, under the lock. The record is created and
     * enqueued later, when the buffer runs the lambda, so attribute changes made in between are
     * not seen. No throwable is attached and no level check is applied.
     */
    fun handleSessionLog(
        level: LogLevel,
        message: String,
        localAttributes: Map<String, Any>,
        time: Long?
    ) {
       try {
           synchronized(this) {
               val allAttributes: MutableMap<String, Any> =
                   attributesToAdd.toMap().toMutableMap()
               allAttributes.putAll(attributesPre)
               val allRemovedAttributes: MutableSet<String> = attributesToRemove.toMutableSet()
               allAttributes["SessionID"] = BasicInfoManager.getAttribute("SessionID") ?: "-"
               TrackEventBuffer.addTrackEventTask {
                   try {
                       val record = LogEventFactory.createEvent(
                           reportServer,
                           LogType.NORMAL,
                           allAttributes,
                           allRemovedAttributes,
                           time,
                           localAttributes,
                           level,
                           message,
                           null
                       )

                       FlushManager.enqueue(record)
                   } catch (t: Throwable) {
                       LogFacade.warn(CommonUtil.innerLogger, "addTrackEventTask, handleSessionLog error", t)
                   }
               }
           }
       } catch (t: Throwable) {
           LogFacade.warn(CommonUtil.innerLogger, "handleSessionLog, handleSessionLog error", t)
       }
    }

    /**
     * The lock is held through flushCrashAndWait, so the other synchronized methods of this
     * handler block until the wait ends. buildCrashLogRecord re-enters the same monitor, which JVM
     * monitors allow.
     */
    fun flushCrashLog(message: String, throwable: Throwable?, localAttributes: Map<String, Any> = emptyMap()) {
        synchronized(this) {
            val record = buildCrashLogRecord(message, throwable, localAttributes)

            FlushManager.enqueue(record)

            FlushManager.flushCrashAndWait()
        }
    }

    /**
     * Passing null keeps the current level. The write is not synchronized, so a concurrent
     * handleLog may still read the old level.
     */
    fun setLogLevel(logLevel: LogLevel?) {
        try {
            if (logLevel != null) {
                this.logLevel = logLevel
            }
        } catch (t: Exception) {
            LogFacade.warn(CommonUtil.innerLogger, "setLogLevel, error", t)
        }
    }

    /**
     * To remove the attribute int the attribute list
     *
     * @param key attribute name
     */
    override fun removeAttribute(key: String) {
        // The key leaves both maps and is recorded as removed, so every later event carries it in
        // its removed-key snapshot until addAttribute adds it again.
        try {
            synchronized(this) {
                attributesToAdd.remove(key)
                attributesPre.remove(key)
                attributesToRemove.add(key)
            }
        } catch (t: Exception) {
            LogFacade.warn(CommonUtil.innerLogger, "removeAttribute error", t)
        }
    }

    /**
     * To get the attribute int the attribute list
     *
     * @param key attribute name
     * @return the attribute value
     */
    override fun getAttribute(key: String): String? {
        try {
            synchronized(this) {
                // "logLevel" is a reserved key that returns the level setting. A removed key
                // returns null without consulting BasicInfoManager. attributesPre is checked
                // before attributesToAdd, which matches the merge precedence.
                if ("logLevel" == key) {
                    return logLevel.toString()
                } else if (attributesToRemove.contains(key)) {
                    return null
                } else if (attributesPre.containsKey(key)) {
                    return attributesPre[key].toString()
                } else if (attributesToAdd.containsKey(key)) {
                    return attributesToAdd[key].toString()
                }
            }
            // Keys unknown to this handler fall through to the global BasicInfoManager, outside
            // the lock.
            return BasicInfoManager.getAttribute(key)
        } catch (t: Exception) {
            LogFacade.warn(CommonUtil.innerLogger, "removeAttribute error", t)
            return null
        }
    }
}
