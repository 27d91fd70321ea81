package com.navercorp.android.mail.data.repository

import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.Status
import com.navercorp.android.mail.data.model.StorageUsage
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@Singleton
class EnvironmentRepository @Inject constructor(
    private val environmentDataSource: EnvironmentDataSource
) {

    private val _lastActionResult
        = MutableStateFlow<Status>(Status.Idle)
    val useNotification: StateFlow<Boolean>
    var useEtiquetteTime: StateFlow<Boolean>
        private set
    val useSearchHistory: StateFlow<Boolean>
    private val _storageUsage
        = MutableStateFlow<StorageUsage?>(null)
    /**
     * Trash counts as enabled until a response says otherwise.
     */
    private val _useTrash
        = MutableStateFlow(true)

    val urlSmartFolderManagement: String

    suspend fun updateTrashUsage() {
        val action
            = MailActionType.Environment_UpdateTrashUsage

        try {
            val response = environmentDataSource.getTrashUsage()
            if (response != null) {
                // Keeps the folderListItems already held, or an empty list if nothing was stored
                // yet; the percentage becomes a fraction, so 37 becomes 0.37.
                _storageUsage.update { storageUsage ->
                    StorageUsage(
                        disk_available
                            = response.disk_available,
                        disk_usage
                            = response.disk_usage,
                        // Percentage converted to a 0..1 fraction
                        disk_use_percent
                            = response.disk_use_percent.toFloat() / 100F,
                        folderListItems = storageUsage?.folderListItems.orEmpty()
                    )
                }
                _useTrash.update {
                    // Only the exact string "true" turns trash on; any other value turns it off.
                    response.use_trash == "true"
                }
            }
            // Pending is set even when the response was null, in which case storage and trash stay
            // unchanged.
            _lastActionResult.update {
                Status.Pending(action)
            }
        } catch (e: MailException) {
            // Application (MailException)
            handleMailException()
        } catch (e: ApiResponseFailedException) {
            // ApiResponseFailedException
            _lastActionResult.update {
                Status.Responded(
                    action,
                    e.mailResponseCopy
                )
            }
        } catch (e: IOException) {
            // COMMUNICATION ERROR (IOException)
            _lastActionResult.update { Status.Stopped(action) }
        } catch (e: Exception) {
            // Also catches coroutine cancellation, which ends up reported as Cancelled.
            _lastActionResult.update { Status.Cancelled(action) }
        }
    }

    companion object {
        private const val TIMEOUT_MILLIS = 10_000L

        const val STATE_ACTIVE = 1
        const val MODE_ALTERNATE = 2

        /**
         * Recomputed on every access, not cached.
         */
        val chars: CharArray
            get() = getFromNameInvalidChar()
    }
}
