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
import kotlinx.coroutines.flow.update
import org.apache.commons.text.StringEscapeUtils

@Singleton
class EnvironmentRepository @Inject constructor(
    private val environmentDataSource: EnvironmentDataSource
) {
    private val _lastActionResult: MutableStateFlow<Status> = MutableStateFlow(Status.Initial)
    private val _useTrash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val _storageUsage: MutableStateFlow<StorageUsage> = MutableStateFlow(StorageUsage.default())
    val urlPrivacyPolicy: String = "https://policy.example/privacy"

    suspend fun updateStorageUsage() {
        val action = MailActionType.Environment_UpdateStorageUsage
        try {
            val trashUsage = environmentDataSource.getTrashUsage()
            // A null trash usage skips the folder request and leaves every stored value unchanged.
            if (trashUsage != null) {
                val storageAndFolderUsage = environmentDataSource.getStorageAndFolderUsage()
                if (storageAndFolderUsage != null) {
                    // Folder names arrive HTML-escaped from the server
                    storageAndFolderUsage.folderList.forEach {
                        // Rewritten in place before the list is published, so observers of the
                        // storage usage never see escaped names.
                        it.folderName = StringEscapeUtils.unescapeHtml4(it.folderNameText)
                    }
                    _storageUsage.update {
                        // The server percent becomes a 0–1 fraction, e.g. 45 becomes 0.45.
                        StorageUsage(
                            trashUsage.diskAvailableFormatted,
                            trashUsage.diskUsageFormatted,
                            trashUsage.diskUsePercent.toFloat() / 100,
                            storageAndFolderUsage.folderList
                        )
                    }
                }
                // Set whenever trash usage loaded, even if folder usage was null; only the exact
                // string "true" enables it.
                _useTrash.update { trashUsage.useTrash == "true" }
            }
            // Pending is also recorded when trash usage came back null and nothing was stored.
            _lastActionResult.update { Status.Pending(action) }
        } catch (me: MailException) {
            handleMailException()
        } catch (ae: ApiResponseFailedException) {
            _lastActionResult.update { Status.Responded(action, ae.mailResponseCopy) }
        } catch (ie: IOException) {
            _lastActionResult.update { Status.Stopped(action) }
        } catch (e: Exception) {
            _lastActionResult.update { Status.Cancelled(action) }
        }
    }

    companion object {
        const val STATE_ACTIVE = 1
        const val MODE_ALTERNATE = 2
        private const val TIMEOUT_MILLIS = 10000L

        val chars: CharArray = CharArray(0)
    }
}
