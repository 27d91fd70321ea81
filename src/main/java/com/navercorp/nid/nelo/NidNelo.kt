/*
 * Forwards log reports to a NeloRepository on a background coroutine scope, and most calls first
 * echo the report to local logging. Each public call returns at once, since the send runs on
 * Dispatchers.Default. Any throwable raised there is caught by the shared handler and only logged
 * locally, so a failed report never reaches the caller. The deprecated log overloads route to
 * info, and the two-argument error overloads funnel into the NeloException form.
 */
package com.navercorp.nid.nelo

import nelo.NeloRepository
import androidx.annotation.Keep
import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.log.NidLog
import java.util.HashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Keep
object NidNelo {
    const val TAG = "NidNelo"

    @JvmField
    val repository: NeloRepository = NidCoreFeatureModule.provideNeloRepository()

    private val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable -> NidLog.e(TAG, throwable.toString()) }
    /**
     * Nothing here cancels this scope, so launched sends are not tied to the caller's lifecycle.
     */
    private val scope = CoroutineScope(Dispatchers.Default + coroutineExceptionHandler)

    fun error(tag: String, message: String, exception: Exception) {
        NidLog.e(TAG, message)
        scope.launch {
            repository.sendError(tag, message, exception)
        }
    }

    fun info(tag: String, message: String) {
        NidLog.i(tag, message)
        scope.launch {
            repository.sendInfo(tag, message)
        }
    }

    /**
     * A warning: logged locally at warning level; the report goes out at info level, the lowest
     * level the repository sends besides debug.
     */
    fun warn(tag: String, message: String) {
        NidLog.w(tag, message)
        scope.launch {
            repository.sendInfo(tag, message)
        }
    }

    @Deprecated(
        message = "Use info(tag: String, message: String) instead",
        replaceWith = ReplaceWith(
            expression = "info(tag = tag, message = message,)",
            imports = ["com.navercorp.nid.nelo.NidNelo.info"]
        )
    )
    fun log(message: String) {
        info("", message)
    }

    @Deprecated(
        message = "Use info(tag: String, message: String) instead",
        replaceWith = ReplaceWith(
            expression = "info(tag = tag, message = message,)",
            imports = ["com.navercorp.nid.nelo.NidNelo.info"]
        )
    )
    fun log(tag: String, message: String) {
        info(tag, message)
    }

    fun error(tag: String, message: String, throwable: Throwable) {
        NidLog.e(TAG, message)
        scope.launch {
            repository.sendError(tag, message, throwable)
        }
    }

    /**
     * Unlike the other info overload, this one skips local logging and sends the field map
     * unchanged.
     */
    fun info(message: String, field: HashMap<String, Any>) {
        scope.launch {
            repository.sendInfoFields(message, field)
        }
    }

    @Deprecated(
        message = "Use info(message: String, field: HashMap<String, Any>) instead",
        replaceWith = ReplaceWith(
            expression = "info(message = message, field = field,)",
            imports = ["com.navercorp.nid.nelo.NidNelo.info"]
        )
    )
    fun log(message: String, field: HashMap<String, Any>) {
        info(message, field)
    }

    /**
     * Copies the throwable's message, cause and stack into a plain Exception so it can take the
     * NeloException path; the original throwable's type is not kept in the report.
     */
    fun error(message: String, throwable: Throwable) {
        error(
            message,
            Exception(throwable.message, throwable.cause).apply {
                stackTrace = throwable.stackTrace
            })
    }

    fun error(message: String, exception: Exception) {
        // Wrapping here captures the stack trace on the calling thread, before the launch.
        error(message, NeloException(exception))
    }

    fun error(message: String, exception: NeloException) {
        scope.launch {
            repository.sendError(message, exception)
        }
    }

    fun debug(tag: String, message: String) {
        NidLog.d(tag, message)
        scope.launch {
            repository.sendDebug(tag, message)
        }
    }
}
