/*
 * Turns result broadcasts into toast messages: each action constant maps to one string resource,
 * which is shown through the attached ToastViewModel. DownloadBroadcastReceiver sends several of
 * these actions after a download finishes, and REASON_VIRUS is the extra reason code it checks
 * for. The view model sits in a mutable field, so toasts appear only after something has assigned
 * it. Broadcasts that arrive earlier, or that come with a null context, are dropped.
 */
package com.navercorp.android.mail.data.network.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.ToastViewModel
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 다운로드/저장/전송 결과 등의 인텐트를 수신해 토스트를 표시하는 리시버
 *
 */
@Singleton
class DownloadToastReceiver @Inject constructor() : BroadcastReceiver() {

    companion object {
        private const val TAG = "ToastBroadcastReceiver"

        /**
         * Action strings are matched exactly against the received intent's action, so senders must
         * use these constants; any unlisted action is ignored.
         */
        const val ACTION_DOWNLOAD_COMPLETE = "action_download_complete"
        const val ACTION_SAVE_SUCCESS = "action_save_success"
        const val ACTION_SEND_SUCCESS = "action_send_success"
        const val ACTION_DOWNLOAD_FAILED = "action_download_failed"
        const val ACTION_DOWNLOAD_FAILED_BY_NETWORK = "action_download_failed_by_network"
        const val ACTION_DOWNLOAD_FAILED_BY_FILE = "action_download_failed_by_file"
        const val ACTION_DOWNLOAD_FAILED_BY_STORAGE = "action_download_failed_by_storage"
        const val ACTION_DOWNLOAD_CANNOT_RESUME = "action_download_cannot_resume"
        const val ACTION_DOWNLOAD_FAILED_BY_ACCESS = "action_download_failed_by_access"
        const val ACTION_DOWNLOAD_FAILED_BY_DEVICE = "action_download_failed_by_device"
        const val ACTION_DOWNLOAD_FAILED_BY_EXPIRED = "action_download_failed_by_expired"
        const val ACTION_DOWNLOAD_DUPLICATED = "action_download_duplicated"
        const val ACTION_DOWNLOAD_FAILED_BY_VIRUS = "action_download_failed_by_virus"
        const val ACTION_DOWNLOAD_FAILED_BY_NO_EXIST = "action_download_failed_by_no_exist"
        const val ACTION_MYBOX_LAUNCH_ERROR = "action_mybox_launch_error"
        const val ACTION_NETWORK_NOTICE = "action_network_notice"

        /**
         * Compared with DownloadManager's COLUMN_REASON in DownloadBroadcastReceiver, next to the
         * platform ERROR_ codes, to select the virus message.
         */
        const val REASON_VIRUS = 415
    }

    /**
     * Assigned from outside. While it is null, the safe call skips every showToast and the
     * broadcast is lost, not queued.
     */
    var toastViewModel: ToastViewModel? = null

    /**
     * A null intent gives a null action, which matches no branch; a null context skips the toast
     * because the string cannot be resolved.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val downloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)
        when (intent?.action) {
            // Sent by DownloadBroadcastReceiver when the queried download status is successful.
            ACTION_DOWNLOAD_COMPLETE -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.download_complete))
                }
            }

            ACTION_DOWNLOAD_FAILED -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.download_failed))
                }
            }

            ACTION_DOWNLOAD_FAILED_BY_NETWORK -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.download_failed_by_network))
                }
            }

            ACTION_DOWNLOAD_FAILED_BY_FILE -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.download_failed_by_file))
                }
            }

            ACTION_DOWNLOAD_FAILED_BY_STORAGE -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.download_failed_by_storage))
                }
            }

            ACTION_DOWNLOAD_CANNOT_RESUME -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.download_cannot_resume))
                }
            }

            ACTION_DOWNLOAD_FAILED_BY_ACCESS -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.download_failed_by_access))
                }
            }

            ACTION_DOWNLOAD_FAILED_BY_DEVICE -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.download_failed_by_device))
                }
            }

            // DownloadBroadcastReceiver never sends this action, nor the NO_EXIST, MYBOX,
            // NETWORK_NOTICE, SAVE or SEND actions handled below.
            ACTION_DOWNLOAD_FAILED_BY_EXPIRED -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.download_failed_by_expired))
                }
            }

            ACTION_DOWNLOAD_DUPLICATED -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.download_duplicated))
                }
            }

            ACTION_DOWNLOAD_FAILED_BY_VIRUS -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.download_failed_by_virus))
                }
            }

            ACTION_DOWNLOAD_FAILED_BY_NO_EXIST -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.download_failed_by_no_exist))
                }
            }

            ACTION_MYBOX_LAUNCH_ERROR -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.mybox_launch_error))
                }
            }

            ACTION_NETWORK_NOTICE -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.network_notice))
                }
            }

            // Save and send results share this receiver even though they are not download
            // outcomes.
            ACTION_SAVE_SUCCESS -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.save_success))
                }
            }

            ACTION_SEND_SUCCESS -> {
                context?.let {
                    toastViewModel?.showToast(it.getString(R.string.send_success))
                }
            }
        }
    }
}
