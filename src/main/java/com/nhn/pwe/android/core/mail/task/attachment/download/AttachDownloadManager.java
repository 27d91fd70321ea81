/*
 * Starts attachment downloads in a background service and receives the service's reports, turning
 * each one into listener calls and a status notification. downloadAttachments checks the network
 * first and, off Wi-Fi, asks the user before calling startDownloadService, while
 * startBigFileDownload skips that check and uses the URL it is given. startDownloadService puts
 * this object into the request so the service can report back through onReceiveResult, which
 * dispatches on the result code to one handler per stage. Listeners register through addCallback
 * and are held weakly in a shared list, and each handler skips entries that were collected or
 * report themselves canceled.
 */
package com.nhn.pwe.android.core.mail.task.attachment.download;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.log.Logger;
import com.nhn.pwe.android.core.mail.common.util.ContentTypeNormalizer;
import com.nhn.pwe.android.core.mail.common.util.MimeTypeResolver;
import com.nhn.pwe.android.core.mail.common.util.NetworkUtils;
import com.nhn.pwe.android.core.mail.data.store.DownloadState;
import com.nhn.pwe.android.core.mail.data.store.MailStore;
import com.nhn.pwe.android.core.mail.data.store.StoreFactory;
import com.nhn.pwe.android.core.mail.data.session.MailSessionHolder;
import com.nhn.pwe.android.core.mail.notification.channel.ChannelType;
import com.nhn.pwe.android.core.mail.model.attachment.AttachInfo;
import com.nhn.pwe.android.core.mail.model.attachment.AttachmentModel;
import com.nhn.pwe.android.core.mail.ui.main.toast.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class AttachDownloadManager extends ResultReceiver {
    private static final String TAG = AttachDownloadManager.class.getSimpleName();

    /**
     * Built at class load with a main-looper Handler, so ResultReceiver delivers results to this
     * instance on the main thread; getInstance only returns it.
     */
    private static AttachDownloadManager instance = new AttachDownloadManager(new Handler(Looper.getMainLooper()));
    /**
     * Copy-on-write lets handlers iterate while callbacks are added or removed, each loop seeing a
     * snapshot. Weak references do not keep a listener alive; cleared entries stay in the list and
     * are skipped by the get() checks.
     */
    private List<WeakReference<DownloadCallback>> callbackList = new CopyOnWriteArrayList<>();

    public AttachDownloadManager(Handler handler) {
        super(handler);
    }

    public static synchronized AttachDownloadManager getInstance() {
        return instance;
    }

    /**
     * Runs when the user accepts the mobile-data prompt and starts one service request per
     * attachment, each with its own URL from buildDownloadUrl.
     */
    private void downloadAllConfirmed(List attachList, int finishAction, DialogInterface dialogInterface, int id) {
        for (Iterator iterator = attachList.iterator(); iterator.hasNext(); ) {
            final AttachInfo attachInfo = (AttachInfo) iterator.next();
            Logger.info(TAG, "Download confirmed (" + "\uB370\uC774\uD130 \uB124\uD2B8\uC6CC\uD06C" + ") : MailSN " + attachInfo.getMailSN() + ", ContentSN " + attachInfo.getContentSN());
            startDownloadService(buildDownloadUrl(attachInfo), attachInfo, finishAction);
        }
    }

    /**
     * Runs on the prompt's negative button: every live, uncanceled callback gets
     * onDownloadFinished with false for each attachment, callbacks in the outer loop and
     * attachments in the inner one. Dismissing the prompt with back or an outside touch runs
     * neither button handler.
     */
    private void notifyCallbacksCanceled(List attachList, DialogInterface dialogInterface, int id) {
        for (Iterator iterator1 = callbackList.iterator(); iterator1.hasNext();) {
            WeakReference<DownloadCallback> weakReference = (WeakReference<DownloadCallback>) iterator1.next();
            for (Iterator iterator = attachList.iterator(); iterator.hasNext(); ) {
                final AttachmentModel attachModel = (AttachInfo) iterator.next();
                if (weakReference.get() != null && !weakReference.get().isCanceled()) {
                    weakReference.get().onDownloadFinished(attachModel.getMailSN(), attachModel.getContentSN(), attachModel.getFileName(), false);
                }
            }
        }
    }

    /**
     * Regular attachments notify callbacks that the download began; every download, large files
     * included, gets a notification at progress 0 under the id the service sent.
     */
    private void onDownloadStarted(int id, String url, String filename, AttachInfo attachInfo) {
        int mailSN = attachInfo.getMailSN();
        int contentSN = attachInfo.getContentSN();
        for (WeakReference<DownloadCallback> weakReference : callbackList) {
            if (weakReference.get() != null && !weakReference.get().isCanceled()) { // 콜백이 사라진 경우의 처리
                if (contentSN >= 0) { // contentSN < 0 : 대용량 첨부 다운로드인 경우
                    weakReference.get().onDownloadStarted(mailSN, contentSN, url);
                }
            }
        }
        showProgressNotification(id, filename, 0);
    }

    private void onDownloadProgress(int id, String url, String filename, AttachInfo attachInfo, int progress) {
        int mailSN = attachInfo.getMailSN();
        int contentSN = attachInfo.getContentSN();

        for (WeakReference<DownloadCallback> weakReference : callbackList) {
            if (weakReference.get() != null && !weakReference.get().isCanceled()) { // 콜백이 사라진 경우의 처리
                if (contentSN >= 0) { // contentSN < 0 : 대용량 첨부 다운로드인 경우
                    weakReference.get().onDownloadProgress(mailSN, contentSN, url, filename, progress);
                }
            }
        }
        // Reusing the same id replaces the earlier notification for this download instead of
        // adding another.
        showProgressNotification(id, filename, progress);
    }

    private void onDownloadCompleted(int id, String url, String filename, AttachInfo attachInfo, String storedPath, int finishAction) {
        int mailSN = attachInfo.getMailSN();
        int contentSN = attachInfo.getContentSN();
        boolean show_toast = false;

        // Save the stored path to the mail store
        if (contentSN >= 0) {
            attachInfo.setStoredPath(storedPath);
            // Uses the store of whichever account is current when the result arrives.
            MailStore mailStore = StoreFactory.getStore(MailSessionHolder.getInstance().getCurrentAccountSN());
            if (mailStore != null) {
                synchronized (mailStore) {
                    mailStore.updateAttachInfos(Arrays.asList(attachInfo));
                }
            }
        }

        for (WeakReference<DownloadCallback> weakReference : callbackList) {
            if (weakReference.get() != null && !weakReference.get().isCanceled()) { // 콜백이 사라진 경우의 처리
                if (contentSN >= 0) { // contentSN < 0 : 대용량 첨부 다운로드인 경우
                    weakReference.get().onDownloadCompleted(mailSN, contentSN, url, storedPath, finishAction);
                } else {
                    // Large-file completions go to onBigFileCompleted with only the mail serial
                    // number and the stored path.
                    weakReference.get().onBigFileCompleted(mailSN, storedPath);
                }
            }
        }
        // show_toast starts false and becomes true when contentSN is 0 or more, so only regular
        // attachments get the completion toast.
        show_toast = contentSN >= 0 ? true : show_toast;
        // When the stored path is empty or the file is missing, showCompletedNotification returns
        // early and the last progress notification stays in place.
        showCompletedNotification(id, filename, storedPath, show_toast);
    }

    /**
     * Failure, cancel and malware handlers share one pattern: regular-attachment callbacks first,
     * then a notification and a toast for every download, large files included.
     */
    private void onDownloadFailed(int id, String filename, AttachInfo attachInfo) {
        int mailSN = attachInfo.getMailSN();
        int contentSN = attachInfo.getContentSN();
        for (WeakReference<DownloadCallback> weakReference : callbackList) {
            if (weakReference.get() != null && !weakReference.get().isCanceled()) { // 콜백이 사라진 경우의 처리
                if (contentSN >= 0) { // contentSN < 0 : 대용량 첨부 다운로드인 경우
                    weakReference.get().onDownloadFailed(mailSN, contentSN, filename, true);
                }
            }
        }
        showFailedNotification(id, filename);
    }

    private void onDownloadFinished(int id, String filename, AttachInfo attachInfo) {
        int mailSN = attachInfo.getMailSN();
        int contentSN = attachInfo.getContentSN();
        for (WeakReference<DownloadCallback> weakReference : callbackList) {
            if (weakReference.get() != null && !weakReference.get().isCanceled()) { // 콜백이 사라진 경우의 처리
                if (contentSN >= 0) { // contentSN < 0 : 대용량 첨부 다운로드인 경우
                    // The service's cancel report passes true here, while notifyCallbacksCanceled
                    // passes false when the prompt is declined.
                    weakReference.get().onDownloadFinished(mailSN, contentSN, attachInfo.getFileName(), true);
                }
            }
        }
        showCanceledNotification(id, filename);
    }

    private void onMalwareDetected(int id, String filename, AttachInfo attachInfo) {
        int mailSN = attachInfo.getMailSN();
        int contentSN = attachInfo.getContentSN();
        for (WeakReference<DownloadCallback> weakReference : callbackList) {
            if (weakReference.get() != null && !weakReference.get().isCanceled()) { // 콜백이 사라진 경우의 처리
                if (contentSN >= 0) { // contentSN < 0 : 대용량 첨부 다운로드인 경우
                    weakReference.get().onMalwareDetected(mailSN, contentSN, filename, true);
                }
            }
        }
        showMalwareNotification(id, filename);
    }

    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData) {
        // Each result must carry the URL, file name and AttachInfo; one lacking any of them is
        // dropped before any callback or notification, whatever its code.
        int id = resultData.getInt("download_notification_key");
        final String url = resultData.getString("download_url_key");
        final String filename = resultData.getString("download_filename_key");
        AttachInfo attachInfo = (AttachInfo) resultData.getParcelable("download_attach_key");
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(filename) || attachInfo == null) {
            return;
        }

        // Each code goes to one stage handler, and only progress and completion read extra values
        // from the bundle; any other code is ignored.
        switch (resultCode) {
            case 1001:
                onDownloadStarted(id, url, filename, attachInfo);
                break;

            case 1002:
                int progress = resultData.getInt("download_progress_key");
                onDownloadProgress(id, url, filename, attachInfo, progress);
                break;

            case 1003:
                final String storedPath = resultData.getString("downloaded_storedPath_key");
                int finishAction = resultData.getInt("download_finish_action_key");
                onDownloadCompleted(id, url, filename, attachInfo, storedPath, finishAction);
                break;

            case 1004:
                onDownloadFinished(id, filename, attachInfo);
                break;

            case 1006:
                onDownloadFailed(id, filename, attachInfo);
                break;

            case 1007:
                onMalwareDetected(id, filename, attachInfo);
                break;
        }
    }

    /**
     * A contentSN of -1 routes this download's completion to onBigFileCompleted and keeps the
     * per-attachment callbacks silent; the URL is used as given, with no network check or prompt.
     */
    public void startBigFileDownload(int mailSN, String url, String filename, int finishAction) {
        AttachInfo attachInfo = new AttachInfo();
        attachInfo.setMailSN(mailSN);
        attachInfo.setContentSN(-1);
        attachInfo.setFileName(filename);

        Logger.info(TAG, "Big file download started : MailSN " + mailSN + ", fileName [" + filename + "]");
        startDownloadService(url, attachInfo, finishAction);
    }

    public void downloadAttachment(Context context, AttachInfo att, int finishAction) {
        // Goes through the same network check and prompt as a list of one.
        downloadAttachments(context, Arrays.asList(att), finishAction);
    }

    public void downloadAttachments(Context context, List<AttachInfo> attachList, int finishAction) {
        // A null or empty list returns before any network check, so no toast or prompt appears.
        if (CollectionUtils.isEmpty(attachList)) {
            return;
        }

        // Without a network nothing starts and only a toast shows; on a non-Wi-Fi connection the
        // prompt decides, and on Wi-Fi every attachment starts at once.
        if (NetworkUtils.isNetworkUnavailable()) {
            ToastUtils.showToast(context, context.getString(R.string.maillist_check_network), Toast.LENGTH_SHORT);
        } else if (!NetworkUtils.isWifiConnected()) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.popup_default_title))
                    .setMessage(context.getResources().getString(R.string.read_additional_charge_caution_popup))
                    .setCancelable(true)
                    .setPositiveButton(context.getResources().getString(R.string.read_save_popup),
                            (dialogInterface, id) -> downloadAllConfirmed(attachList, finishAction, dialogInterface, id))
                    .setNegativeButton(context.getResources().getString(R.string.read_cancel_saving_popup),
                            (dialogInterface, id) -> notifyCallbacksCanceled(attachList, dialogInterface, id))
                    .create();
            // Accepting runs downloadAllConfirmed and declining runs notifyCallbacksCanceled.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            for (Iterator iterator = attachList.iterator(); iterator.hasNext(); ) {
                final AttachInfo attachInfo = (AttachInfo) iterator.next();
                Logger.info(TAG, "Download confirmed (" + "Wi-fi" + ") : MailSN " + attachInfo.getMailSN() + ", ContentSN " + attachInfo.getContentSN());
                startDownloadService(buildDownloadUrl(attachInfo), attachInfo, finishAction);
            }
        }
    }

    /**
     * Reads the recorded path under the store lock and, when one exists, copies it onto attachInfo
     * before checking the file, so the path is set even when the result is false because the file
     * is gone. With no current store or no recorded path the result is false.
     */
    public boolean isAttachDownloaded(AttachInfo attachInfo) {
        String path = null;
        final MailStore mailStore = StoreFactory.getStore(MailSessionHolder.getInstance().getCurrentAccountSN());
        if (mailStore != null) {
            DownloadState downloadState;
            synchronized (mailStore) {
                downloadState = mailStore.findDownloadState(attachInfo.getMailSN(), attachInfo.getContentSN());
            }
            if (downloadState.getRecord() != null) {
                path = downloadState.getRecord().getStoredPath();
            }

            if (!TextUtils.isEmpty(path)) {
                attachInfo.setStoredPath(path);
                return new File(path).exists();
            }
        }

        return false;
    }

    /**
     * Null is ignored; adding the same callback twice stores two entries, and it then receives
     * each event twice.
     */
    public void addCallback(DownloadCallback callback) {
        if (callback != null) {
            callbackList.add(new WeakReference<DownloadCallback>(callback));
        }
    }

    /**
     * Matches by identity and removes every entry holding this callback; the copy-on-write list
     * allows removal inside the loop.
     */
    public void removeCallback(DownloadCallback callback) {
        for (WeakReference<DownloadCallback> weakReference : callbackList) {
            if (weakReference.get() == callback) {
                callbackList.remove(weakReference);
            }
        }
    }

    /**
     * Puts this receiver into the request so the service's results come back to onReceiveResult;
     * finishAction goes along and is read back from the completion result.
     */
    private void startDownloadService(final String url, final AttachInfo attachInfo, int finishAction) {
        Bundle resultData = new Bundle();
        resultData.putString("download_url_key", url);
        resultData.putString("download_path_key", MailApplication.getFileStore().getDownloadPath());
        resultData.putParcelable("download_attach_key", attachInfo);
        resultData.putParcelable("download_receiver_key", this);
        resultData.putInt("download_finish_action_key", finishAction);

        Context context = MailApplication.getContext();
        Intent intent = new Intent(context, AttachDownloadService.class);
        intent.putExtras(resultData);
        AttachDownloadService.enqueue(context, intent);
    }

    /**
     * Fills the settings' download URL format with the user's email, then appends the path
     * segments file, download and each plus the query. Example: mailSN 12 and contentSN 3 give
     * .../file/download/each?mailSN=12&attachIndex=3.
     */
    private String buildDownloadUrl(final AttachInfo attachInfo) {
        String address = MailApplication.getSettings().getUserEmail();
        Uri.Builder builder = Uri.parse(String.format(MailApplication.getSettings().getDownloadUrlFormat(), address)).buildUpon();
        builder.appendPath("file")
                .appendPath("download")
                .appendPath("each")
                .appendQueryParameter("mailSN", Integer.toString(attachInfo.getMailSN()))
                .appendQueryParameter("attachIndex", Integer.toString(attachInfo.getContentSN()));

        return builder.build().toString();
    }

    private Intent createOpenFileIntent(String filepath) {
        File file = new File(filepath);
        // A missing file gives null, and the completion notification is then skipped.
        if (!file.exists()) {
            return null;
        }

        String ext = "";
        int dot = filepath.lastIndexOf(".");
        int nameStart = filepath.lastIndexOf(File.separatorChar) + 1;
        // dot > nameStart skips names that start with the dot and dots in folder names, and the
        // ++dot check skips a trailing dot. Example: "/d/b.PDF" gives "PDF", and "/d/b." gives "".
        if (dot > nameStart && ++dot < filepath.length()) {
            ext = filepath.substring(dot);
        }

        // The extension goes to MimeTypeMap as found; only the fallback lookup lower-cases it.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // MimeTypeMap에 없는 mimetype은 직접 만들어 활용한다.
        if (StringUtils.isEmpty(mimeType)) {
            mimeType = MimeTypeResolver.getMimeType(ext.toLowerCase());
        }

        // The open action is a broadcast to AttachOpenableReceiver carrying the URI from
        // ContentTypeNormalizer.getUriForFile and the resolved type.
        Intent intent = new Intent(MailApplication.getAppContext(), AttachOpenableReceiver.class);
        intent.setDataAndType(ContentTypeNormalizer.getUriForFile(MailApplication.getAppContext(), file), mimeType);
        return intent;
    }

    private void showProgressNotification(int id, String filename, int progress) {
        Context context = MailApplication.getContext();
        // The bar is drawn against a maximum of 100, so progress is read as a value from 0 to 100.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelType.COMMON_CHANNEL.getId())
                .setContentTitle(filename)
                .setContentText(context.getResources().getString(R.string.read_attachment_downloading))
                .setSmallIcon(R.drawable.list_btn_more_down_enb)
                .setProgress(100, progress, false);

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.notify(id, builder.build());
    }

    private void showCompletedNotification(int id, String filename, String filepath, boolean toast) {
        if (StringUtils.isEmpty(filepath)) {
            return;
        }

        Intent intent = createOpenFileIntent(filepath);
        if (intent == null) {
            return;
        }

        Context context = MailApplication.getContext();
        // Progress 0 of 0 removes the bar. Request code 0 is shared, but the intent's data URI
        // differs per file, so each file gets its own PendingIntent and FLAG_UPDATE_CURRENT only
        // refreshes the one for the same file.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelType.COMMON_CHANNEL.getId())
                .setContentTitle(filename)
                .setContentText(context.getResources().getString(R.string.read_attachment_download_completed))
                .setSmallIcon(R.drawable.list_btn_more_down_enb)
                .setProgress(0, 0, false)
                .setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.notify(id, builder.build());

        if (toast) {
            ToastUtils.showToast(context, filename + "\n" + context.getResources().getString(R.string.read_attachment_download_completed), Toast.LENGTH_SHORT);
        }
    }

    private void showFailedNotification(int id, String filename) {
        Context context = MailApplication.getContext();
        String msg = context.getString(R.string.read_attachment_download_failed, filename);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelType.COMMON_CHANNEL.getId())
                .setContentTitle(filename)
                .setContentText(msg)
                .setSmallIcon(R.drawable.list_btn_more_down_enb)
                .setProgress(0, 0, false);

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.notify(id, builder.build());

        ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
    }

    private void showCanceledNotification(int id, String filename) {
        Context context = MailApplication.getContext();
        // The cancel message places the file name before the string resource, while the failure
        // message passes the name as a format argument.
        String msg = filename + " " + context.getString(R.string.read_attachment_download_canceled);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelType.COMMON_CHANNEL.getId())
                .setContentTitle(filename)
                .setContentText(msg)
                .setSmallIcon(R.drawable.list_btn_more_down_enb)
                .setProgress(0, 0, false);

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.notify(id, builder.build());

        ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
    }

    private void showMalwareNotification(int id, String filename) {
        Context context = MailApplication.getContext();
        // The malware text carries no file name; the name appears only as the notification title.
        String msg = context.getString(R.string.com_simple_malware_detection);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelType.COMMON_CHANNEL.getId())
                .setContentTitle(filename)
                .setContentText(msg)
                .setSmallIcon(R.drawable.list_btn_more_down_enb)
                .setProgress(0, 0, false);

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.notify(id, builder.build());

        ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Values for finishAction, which rides along with the service request and is handed to
     * onDownloadCompleted callbacks without being changed by this class.
     */
    public static final int FINISH_ACTION_NONE = 0;
    public static final int FINISH_ACTION_OPEN = 1;
    public static final int FINISH_ACTION_SHARE = 2;
}
