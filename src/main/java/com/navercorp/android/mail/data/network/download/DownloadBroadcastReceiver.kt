/*
 * Reacts to two DownloadManager broadcasts: a tap on a download notification opens the finished
 * file in a viewer app, and a finished download is turned into user feedback. Both paths look the
 * download up by id through DownloadManager.query and read the status column from the first cursor
 * row. A successful download only broadcasts ACTION_DOWNLOAD_COMPLETE for DownloadToastReceiver. A
 * failed one maps the reason column to a string resource, posts a failure notification through the
 * injected NotificationRepository and broadcasts the matching DownloadToastReceiver action. Any
 * exception thrown while querying or reading the cursor is printed and reported through
 * MailLogger, not propagated.
 */
package com.navercorp.android.mail.data.network.download

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.push.NotificationRepository
import com.navercorp.android.mail.util.MailLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * DownloadManager 와 연관된 인텐트를 수신하는 리시버
 *
 */
@AndroidEntryPoint
class DownloadBroadcastReceiver : HiltDownloadBroadcastReceiver() {
    /**
     * Filled by Hilt injection and read only in the failure branches of the
     * ACTION_DOWNLOAD_COMPLETE path.
     */
    @Inject
    lateinit var notificationRepository: NotificationRepository

    companion object {
        /**
         * Log tag passed to MailLogger when a query fails.
         */
        private const val TAG = "DownloadBroadcastReceiver"
    }

    /**
     * Dispatches on the intent action; any action other than the two DownloadManager ones falls
     * through without effect.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        // The parent's onReceive runs before anything else, so it still runs for a null intent or
        // a missing action.
        super.onReceive(context, intent)
        if (intent == null) return

        // An intent without an action is ignored.
        val action = intent.action ?: return
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        if (action == DownloadManager.ACTION_NOTIFICATION_CLICKED) {
            // The extra may list several downloads, but only the last id is used; a missing or
            // empty array ends handling.
            val clickedDownloadId = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS)
                ?.takeIf { it.isNotEmpty() }?.lastOrNull() ?: return

            val query = DownloadManager.Query()
            query.setFilterById(clickedDownloadId)

            try {
                downloadManager.query(query)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // If the status column is absent, 0 is used, which matches no
                        // DownloadManager status, so nothing is opened.
                        val status = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS).takeIf { it >= 0 }
                            ?.let { cursor.getInt(it) } ?: 0
                        // Only finished downloads are opened; a tap on a pending, running, paused
                        // or failed download does nothing.
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            val fileUri = downloadManager.getUriForDownloadedFile(clickedDownloadId)
                            // This return leaves onReceive itself; because use is inline, the
                            // cursor is still closed.
                            if (fileUri == null) return
                            // The MIME type may be null, in which case the intent carries the URI
                            // without a type.
                            val mimeType = downloadManager.getMimeTypeForDownloadedFile(clickedDownloadId)

                            val launchIntent = Intent(Intent.ACTION_VIEW).apply {
                                setDataAndType(fileUri, mimeType)
                                // The read grant lets the chosen viewer open the content URI;
                                // NEW_TASK is needed because a receiver's context is not an
                                // Activity.
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            try {
                                context.startActivity(launchIntent)
                            } catch (e: ActivityNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Query and cursor errors are caught here so they do not escape onReceive; they
                // are printed and also reported.
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "DownloadManager.query failed", e)
            }
        } else if (action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            // A missing extra yields id 0, which is queried like any other id; if no row matches,
            // moveToFirst fails and nothing is shown.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)

            try {
                downloadManager.query(query)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val status = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS).takeIf { it >= 0 }
                            ?.let { cursor.getInt(it) } ?: 0
                        // The reason stays null when its column is absent, which lands in the else
                        // branch as a generic failure.
                        val reason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON).takeIf { it >= 0 }
                            ?.let { cursor.getInt(it) }
                        // Title used in the failure notification; a null title is passed on as an
                        // empty string.
                        val fileName = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE).takeIf { it >= 0 }
                            ?.let { cursor.getString(it) }

                        // A success produces only a toast broadcast and no notification.
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            context.sendBroadcast(Intent(DownloadToastReceiver.ACTION_DOWNLOAD_COMPLETE))
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            // Each failure reason posts a notification and sends a toast action
                            // built from the same string resource. For example,
                            // ERROR_INSUFFICIENT_SPACE gives download_failed_by_storage in both.
                            // Statuses other than successful and failed do nothing.
                            when (reason) {
                                DownloadManager.ERROR_DEVICE_NOT_FOUND -> {
                                    notificationRepository.showDownloadFailure(fileName ?: "", context.getString(R.string.download_failed_by_device))
                                    context.sendBroadcast(Intent(DownloadToastReceiver.ACTION_DOWNLOAD_FAILED_BY_DEVICE))
                                }

                                // Both HTTP data errors and too many redirects are reported as
                                // network failures.
                                DownloadManager.ERROR_HTTP_DATA_ERROR,
                                DownloadManager.ERROR_TOO_MANY_REDIRECTS -> {
                                    notificationRepository.showDownloadFailure(fileName ?: "", context.getString(R.string.download_failed_by_network))
                                    context.sendBroadcast(Intent(DownloadToastReceiver.ACTION_DOWNLOAD_FAILED_BY_NETWORK))
                                }

                                DownloadManager.ERROR_FILE_ERROR -> {
                                    notificationRepository.showDownloadFailure(fileName ?: "", context.getString(R.string.download_failed_by_file))
                                    context.sendBroadcast(Intent(DownloadToastReceiver.ACTION_DOWNLOAD_FAILED_BY_FILE))
                                }

                                DownloadManager.ERROR_INSUFFICIENT_SPACE -> {
                                    notificationRepository.showDownloadFailure(fileName ?: "", context.getString(R.string.download_failed_by_storage))
                                    context.sendBroadcast(Intent(DownloadToastReceiver.ACTION_DOWNLOAD_FAILED_BY_STORAGE))
                                }

                                DownloadManager.ERROR_CANNOT_RESUME -> {
                                    notificationRepository.showDownloadFailure(fileName ?: "", context.getString(R.string.download_cannot_resume))
                                    context.sendBroadcast(Intent(DownloadToastReceiver.ACTION_DOWNLOAD_CANNOT_RESUME))
                                }

                                DownloadManager.ERROR_FILE_ALREADY_EXISTS -> {
                                    notificationRepository.showDownloadFailure(fileName ?: "", context.getString(R.string.download_duplicated))
                                    context.sendBroadcast(Intent(DownloadToastReceiver.ACTION_DOWNLOAD_DUPLICATED))
                                }

                                DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> {
                                    notificationRepository.showDownloadFailure(fileName ?: "", context.getString(R.string.download_failed_by_access))
                                    context.sendBroadcast(Intent(DownloadToastReceiver.ACTION_DOWNLOAD_FAILED_BY_ACCESS))
                                }

                                // ERROR_UNKNOWN and any unlisted reason produce the same generic
                                // message.
                                DownloadManager.ERROR_UNKNOWN -> {
                                    notificationRepository.showDownloadFailure(fileName ?: "", context.getString(R.string.download_failed))
                                    context.sendBroadcast(Intent(DownloadToastReceiver.ACTION_DOWNLOAD_FAILED))
                                }

                                // REASON_VIRUS is an app-defined code, checked against the reason
                                // column alongside the platform ERROR_ constants.
                                DownloadToastReceiver.REASON_VIRUS -> {
                                    notificationRepository.showDownloadFailure(fileName ?: "", context.getString(R.string.download_failed_by_virus))
                                    context.sendBroadcast(Intent(DownloadToastReceiver.ACTION_DOWNLOAD_FAILED_BY_VIRUS))
                                }

                                else -> {
                                    notificationRepository.showDownloadFailure(fileName ?: "", context.getString(R.string.download_failed))
                                    context.sendBroadcast(Intent(DownloadToastReceiver.ACTION_DOWNLOAD_FAILED))
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Same handling as the notification-click path: the error is printed and reported,
                // not rethrown.
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "DownloadManager.query failed", e)
            }
        }
    }
}
