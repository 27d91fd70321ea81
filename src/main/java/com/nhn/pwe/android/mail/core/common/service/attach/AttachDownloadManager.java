/*
 * Hands attachment downloads to AttachDownloadService and relays the service's results to
 * registered callbacks and to a status-bar notification. Callers go through downloadAttach, which
 * checks the network and asks the user first when Wi-Fi is off. Each attachment then becomes one
 * service intent carrying its URL, the target folder, the attach info, the finish action and this
 * manager's result receiver. The receiver runs on the main thread and handles each result code: it
 * notifies live callbacks held by weak reference, drives the shared notification builder and, on
 * completion, saves the stored path to the local attachment store. The builder is created on a
 * start result and cleared after end, cancel, failure or malware handling, so progress updates
 * rely on a start arriving first.
 */
package com.nhn.pwe.android.mail.core.common.service.attach;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.utils.NetworkUtils;
import com.nhn.pwe.android.mail.core.common.utils.UriUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;
import com.nhn.pwe.log.PWELog;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AttachDownloadManager {

    /**
     * Created when the class loads. getInstance returns this object, and its constructor also
     * registers it with the UI event dispatcher.
     */
    private static AttachDownloadManager instance = new AttachDownloadManager();

    /**
     * This field and the one below are shared across downloads. startNotifyProgress sets them, and
     * the end, cancel, fail and malware handlers reset them to null.
     */
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    /**
     * Sent inside every service intent, so results for all downloads come back through this one
     * receiver.
     */
    private AttachDownloadManager.MailDownloadResultReceiver receiver;

    /**
     * Set true when the service reports a start, and false on end or cancel.
     */
    private boolean isRunning;

    /**
     * Turns the service's result codes into callback calls and notification updates, running on
     * the looper of the Handler it was built with.
     */
    public class MailDownloadResultReceiver extends ResultReceiver {

        public MailDownloadResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected final void onReceiveResult(int resultCode, Bundle resultData) {
            final String url = resultData.getString("download_url_key");
            final String filename = resultData.getString("download_filename_key");
            final AttachInfo attach = resultData.getParcelable("download_attach_key");
            // A result missing its URL, filename or attach info is dropped, and no callback or
            // notification sees it.
            if (StringUtils.isEmpty(url) || StringUtils.isEmpty(filename) || attach == null) {
                return;
            }

            int mailSN = attach.getMailSN();
            // The content serial number serves as the attachment index. bigfileDownload sets it to
            // -1, which is why the branches below test attachIndex >= 0 to tell a regular
            // attachment from a big file.
            int attachIndex = attach.getContentSN();

            // Progress results arrive repeatedly during a download, so only the other codes are
            // logged.
            if (AttachDownloadService.CODE_DOWNLOAD_ING != resultCode) {
                PWELog.debug("DowloadFiles", "attachInfo = {}", url);
            }

            if (AttachDownloadService.CODE_DOWNLOAD_WAIT == resultCode) { // 다운로드 대기

                // Each branch skips references whose callbacks have been garbage-collected, as
                // well as the EMPTY placeholder.
                for (WeakReference<AttachDownloadCallback> callback : callbackList) {
                    if (callback.get() == null)
                        continue;
                    if (!callback.get().isEmptyCallback()) {
                        if (attachIndex >= 0)
                            callback.get().onDownloadWait(mailSN, attachIndex, filename);
                    }
                }
            } else if (AttachDownloadService.CODE_DOWNLOAD_ING == resultCode) { // 다운로드중

                // A percentage: updateProgress draws a bar with maximum 100, so a value of 40
                // shows the bar 40 percent full.
                final int progress = resultData.getInt("download_progress_key");
                for (WeakReference<AttachDownloadCallback> callback : callbackList) {
                    if (callback.get() == null)
                        continue;
                    if (!callback.get().isEmptyCallback()) {
                        if (attachIndex >= 0)
                            callback.get().onDownloadProgress(mailSN, attachIndex, url, filename, progress);
                    }
                }
                updateProgress(filename, progress);
            } else if (AttachDownloadService.CODE_DOWNLOAD_START == resultCode) { // 시작

                // Marks the start and then creates the notification builder that the later
                // progress, end, cancel, fail and malware handlers reuse.
                isRunning = true;
                for (WeakReference<AttachDownloadCallback> callback : callbackList) {
                    if (callback.get() == null)
                        continue;
                    if (!callback.get().isEmptyCallback()) {
                        if (attachIndex >= 0)
                            callback.get().onDownloadStart(mailSN, attachIndex, url, filename);
                    }
                }
                // Only builds a notification titled with the file name. Nothing is posted until
                // the first progress update.
                startNotifyProgress(filename);
            } else if (AttachDownloadService.CODE_DOWNLOAD_END == resultCode) { // 완료

                final String storedPath = resultData.getString("downloaded_storedPath_key");
                final int finishAction = resultData.getInt("download_finish_action_key");
                final boolean continued = resultData.getBoolean("downloaded_continue_key");

                // Only regular attachments have a store row to update. The path is saved before
                // the callbacks run, so isDownloaded already finds it when onDownloadEnd is
                // called.
                if (attachIndex >= 0) {
                    attach.setStoredPath(storedPath);
                    updateAttachment(attach);
                }

                // Posts the finished notification, which opens the file when tapped. The third
                // argument limits the completion toast to regular attachments.
                endProgress(filename, storedPath, attachIndex >= 0);
                isRunning = false;
                for (WeakReference<AttachDownloadCallback> callback : callbackList) {
                    if (callback.get() == null)
                        continue;
                    if (!callback.get().isEmptyCallback()) {
                        if (attachIndex >= 0)
                            callback.get().onDownloadEnd(mailSN, attachIndex, url, storedPath, filename, finishAction, continued);
                        else
                            callback.get().onBigFileDownloaded(mailSN, storedPath);
                    }
                }

            } else if (AttachDownloadService.CODE_DOWNLOAD_CANCLED == resultCode) { // 취소

                // A cancel reported by the service passes true as the last argument. The Wi-Fi
                // dialog's cancel button passes false for the same event.
                for (WeakReference<AttachDownloadCallback> callback : callbackList) {
                    if (callback.get() == null)
                        continue;
                    if (!callback.get().isEmptyCallback()) {
                        if (attachIndex >= 0)
                            callback.get().onDownloadCanceled(mailSN, attachIndex, filename, true);
                    }
                }
                cancelProgress(filename);
                isRunning = false;
            } else if (AttachDownloadService.CODE_DOWNLOAD_FAIL == resultCode) { // 실패
                for (WeakReference<AttachDownloadCallback> callback : callbackList) {
                    if (callback.get() == null)
                        continue;
                    if (!callback.get().isEmptyCallback()) {
                        if (attachIndex >= 0)
                            callback.get().onDownloadFailed(mailSN, attachIndex, filename, true);
                    }
                }
                failProgress(filename);
            } else if (AttachDownloadService.CODE_DOWNLOAD_MALWARE_BLOCK == resultCode) { // 멀웨어 감지
                for (WeakReference<AttachDownloadCallback> callback : callbackList) {
                    if (callback.get() == null)
                        continue;
                    if (!callback.get().isEmptyCallback()) {
                        if (attachIndex >= 0)
                            callback.get().onDownloadMalwareBlocked(mailSN, attachIndex, filename, true);
                    }
                }
                malwareDetectedProgress(filename);
            }
        }
    }

    /**
     * Synchronized, but it only returns the instance created at class load.
     */
    public static synchronized AttachDownloadManager getInstance() {
        return instance;
    }

    /**
     * Holds weak references, so a registered screen can be garbage-collected even if it never
     * calls removeCallback.
     */
    List<WeakReference<AttachDownloadCallback>> callbackList;

    public AttachDownloadManager() {
        isRunning = false;
        // The main-looper handler makes onReceiveResult, and so every callback, run on the UI
        // thread whichever thread the service sends from.
        receiver = new MailDownloadResultReceiver(new Handler(Looper.getMainLooper()));
        callbackList = new ArrayList<WeakReference<AttachDownloadCallback>>();
        // Registration lets the @Subscribe method receiveWaitingList receive
        // DownloadWaitingListResponse events.
        UIEventDispatcher.getInstance().registerSubscriber(this);
    }

    /**
     * Goes by the path recorded in the local store, so a file on disk without a database record
     * counts as not downloaded. As a side effect, it copies the recorded path into attachInfo even
     * when the file no longer exists.
     */
    public boolean isDownloaded(AttachInfo attachInfo) {
        String databaseStoredPath = getDatabaseStoredPath(attachInfo);
        if (TextUtils.isEmpty(databaseStoredPath)) {
            return false;
        }
        attachInfo.setStoredPath(databaseStoredPath);
        File file = new File(databaseStoredPath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public static class DownloadWaitingListRequest {
        public final int mailSN;

        public DownloadWaitingListRequest(int mailSN) {
            this.mailSN = mailSN;
        }
    }

    /**
     * Carries the queued service intents for one mail. receiveWaitingList reads the attach info
     * back out of each intent's extras.
     */
    public static class DownloadWaitingListResponse {
        private final int mailSN;
        List<Intent> intentList;

        public DownloadWaitingListResponse(int mailSN, List<Intent> intentList) {
            this.mailSN = mailSN;
            this.intentList = intentList;
        }
    }

    @Subscribe
    public void receiveWaitingList(DownloadWaitingListResponse response) {
        // Rebuilds the AttachInfo list from the same extra key that sendDownloadService stores it
        // under, then passes the whole list to every live, non-empty callback.
        List<AttachInfo> list = new ArrayList<AttachInfo>();
        AttachInfo attachInfo;
        for (Intent intent : response.intentList) {
            attachInfo = intent.getParcelableExtra("download_attach_key");
            list.add(attachInfo);
        }
        for (WeakReference<AttachDownloadCallback> callback : callbackList) {
            if (callback.get() == null)
                continue;
            if (!callback.get().isEmptyCallback()) {
                callback.get().onWaitingList(response.mailSN, list);
            }
        }
    }

    /**
     * 메일에 포함된 첨부파일을 다운로드한다. 다운로드는 큐에 쌓여서 순차적으로 처리된다.
     */
    public void downloadAttach(Context context, final AttachInfo attach, final int finishAction) {
        // Wraps the single attachment in a one-element list so it goes through the same network
        // checks as a batch.
        List<AttachInfo> list = new ArrayList<AttachInfo>() {{
            add(attach);
        }};
        downloadAttach(context, list, finishAction);
    }

    public void downloadAttach(Context context, final List<AttachInfo> list, final int finishAction) {
        // With no network, the request is refused with a toast and no callback is told. On a
        // non-Wi-Fi connection the user confirms first. On Wi-Fi the downloads are sent at once.
        if (NetworkUtils.isNetworkUnavailable()) {
            MailToast.showToast(context, context.getString(R.string.maillist_check_network), Toast.LENGTH_SHORT);
        } else if (!NetworkUtils.isWifiAvailable()) {
            showWiFiAlertDialog(context, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Save button: the downloads are sent only after the user accepts
                            // possible data charges.
                            startDownload(list, finishAction);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel button: each live callback gets one cancel per attachment in
                            // the list. The last argument, false, marks this as a dialog cancel
                            // rather than a service cancel.
                            if (callbackList != null) {
                                for (WeakReference<AttachDownloadCallback> callback : callbackList) {
                                    for (AttachInfo attachInfo : list) {
                                        if (callback.get() != null) {
                                            callback.get().onDownloadCanceled(attachInfo.getMailSN(), attachInfo.getContentSN(), attachInfo.getFilename(), false);
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        } else {
            startDownload(list, finishAction);
        }
    }

    /**
     * A big file has no attachment index, so contentSN is set to -1. The receiver then skips the
     * store update and the per-attachment callbacks, and reports completion only through
     * onBigFileDownloaded.
     */
    public void bigfileDownload(int mailSN, String url, String filename, final int finishAction) {
        AttachInfo attachInfo = new AttachInfo();
        attachInfo.setMailSN(mailSN);
        attachInfo.setContentSN(-1);
        attachInfo.setFilename(filename);
        sendDownloadService(url, attachInfo, finishAction);
    }

    /**
     * Returns the text after the last dot, but only when that dot is inside the final path segment
     * and is not the last character. For example, "/dl/report.pdf" gives "pdf", while
     * "/dl.d/readme", "/dl/name." and "/dl/.hidden" each give "".
     */
    private String getFileExt(String path) {
        int offset = path.lastIndexOf(".");
        int nameStart = path.lastIndexOf(File.separatorChar) + 1;
        if (offset > nameStart && (++offset) < path.length()) {
            return path.substring(offset);
        }
        return "";
    }

    // 폴더에 파일이 실재하더라도 디비에 정보가 길록되어 있지 않으면 새로 다운로드 해야하기 때문에 추가
    private String getDatabaseStoredPath(AttachInfo attachInfo) {
        // Looks up the stored record by mail serial and content serial, and yields null when no
        // record exists.
        AttachInfo temp = MailLocalStoreProvider.getMailAttachmentLocalStore().getAttachInfo(attachInfo.getMailSN(), attachInfo.getContentSN());
        return temp == null ? null : temp.getStoredPath();
    }

    private void updateAttachment(AttachInfo attachInfo) {

        // Saves this one attachment, including its new stored path, to the local store.
        MailLocalStoreProvider.getMailAttachmentLocalStore().insertOrUpdateAttachments(Arrays.asList(attachInfo));
    }

    private String getUrl(final AttachInfo attachInfo) {
        // The configured base URL is a format string filled in with the mail domain. The path
        // file/download/each is then appended, and the numbers go in as query parameters: mailSN
        // 12 with contentSN 3 ends in "/file/download/each?mailSN=12&attachIndex=3".
        Uri.Builder uriBuilder = Uri.parse(
                String.format(
                        ContextProvider.getApplication().getConfiguration().getAttachmentDownloadBaseUrl(),
                        ContextProvider.getApplication().getConfiguration().getMailDomain())).buildUpon();

        return uriBuilder
                .appendPath("file")
                .appendPath("download")
                .appendPath("each")
                .appendQueryParameter("mailSN", Integer.toString(attachInfo.getMailSN()))
                .appendQueryParameter("attachIndex", Integer.toString(attachInfo.getContentSN()))
                .build().toString();
    }

    /**
     * Sends one service intent per attachment. An empty list sends nothing.
     */
    private synchronized void startDownload(final List<AttachInfo> list, final int finishAction) {
        if (Utils.isEmpty(list))
            return;

        for (AttachInfo attachInfo : list) {
            sendDownloadService(getUrl(attachInfo), attachInfo, finishAction);
        }
    }

    private void sendDownloadService(String url, final AttachInfo attachInfo, final int finishAction) {
        // Each call starts the service with a single request, and the receiver packed into the
        // extras is how its results come back.
        Intent intent = new Intent(ContextProvider.getContext(), AttachDownloadService.class);
        Bundle bundle = new Bundle();
        bundle.putString("download_url_key", url);
        // The target folder is read from global preferences at send time, so a later preference
        // change affects only downloads sent after it.
        bundle.putString("download_path_key", ContextProvider.getGlobalPreferences().getAttachDownloadPath());
        bundle.putParcelable("download_attach_key", attachInfo);
        bundle.putParcelable("download_receiver_key", receiver);
        bundle.putInt("download_finish_action_key", finishAction);
        intent.putExtras(bundle);

        ContextProvider.getContext().startService(intent);
    }

    public void addCallback(AttachDownloadCallback callback) {
        if (callback != null) {
            // Adding the same callback twice creates two entries, so it is called twice for each
            // event.
            callbackList.add(new WeakReference<AttachDownloadCallback>(callback));
        }
    }

    /**
     * Removes every entry that points at this callback, including duplicates from repeated
     * addCallback calls. Null is ignored.
     */
    public void removeCallback(AttachDownloadCallback callback) {
        if (callback == null) {
            return;
        }
        // WeakReference has no value equality, so match on the referent
        Iterator<WeakReference<AttachDownloadCallback>> iterator = callbackList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == callback) {
                iterator.remove();
            }
        }
    }

    /**
     * Replaces the shared manager and builder from any earlier download. Posting is left to
     * updateProgress and the end handlers.
     */
    private void startNotifyProgress(String fileName) {
        Context context = ContextProvider.getContext();
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        Resources res = context.getResources();
        mBuilder.setContentTitle(fileName + " " + res.getString(R.string.read_attachment_download))
                .setContentText(res.getString(R.string.read_attachment_downloading))
                .setSmallIcon(R.drawable.list_btn_more_down_enb);
    }

    private void updateProgress(String fileName, int progress) {
        mBuilder.setProgress(100, progress, false);

        // The notification id comes from the file name, so updates for one file replace each
        // other, and two downloads with the same name share one notification.
        mNotifyManager.notify(getUniqueId(fileName), mBuilder.build());
    }

    /**
     * Returns without posting or clearing the builder when the path is empty or the file no longer
     * exists. Otherwise, tapping the notification sends a broadcast to AttachOpenableReceiver
     * carrying the file's URI and type.
     */
    private void endProgress(String fileName, String path, boolean isQuickDownload) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        Intent intent = getOpenableIntent(path);
        if (intent == null) {
            return;
        }

        final PendingIntent contentIntent = PendingIntent.getBroadcast(ContextProvider.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setAutoCancel(true);

        String downloaded_completed = fileName + " " + ContextProvider.getContext().getResources().getString(R.string.read_attachment_download_completed);
        mBuilder.setContentText(downloaded_completed);
        // A maximum of 0 removes the progress bar, leaving only the completion text.
        mBuilder.setProgress(0, 0, false);
        mNotifyManager.notify(getUniqueId(fileName), mBuilder.build());
        if (isQuickDownload) {
            MailToast.showToast(ContextProvider.getContext(), downloaded_completed, Toast.LENGTH_SHORT);
        }
        // Once cleared, progress can be shown again only after another start result rebuilds the
        // builder.
        mNotifyManager = null;
        mBuilder = null;
    }

    /**
     * The cancel, fail and malware handlers follow the same steps: replace the text, drop the bar,
     * repost under the file's id, show a toast and clear the shared builder.
     */
    private void cancelProgress(String fileName) {
        String download_canceled = fileName + " " + ContextProvider.getContext().getString(R.string.read_attachment_download_canceled);
        mBuilder.setContentText(download_canceled).setProgress(0, 0, false);
        mNotifyManager.notify(getUniqueId(fileName), mBuilder.build());
        MailToast.showToast(ContextProvider.getContext(), download_canceled, Toast.LENGTH_SHORT);
        mNotifyManager = null;
        mBuilder = null;
    }

    private void failProgress(String fileName) {
        // The failure string takes the file name as a format argument, whereas the cancel text is
        // built by appending the name.
        String downloadFail = ContextProvider.getContext().getString(R.string.read_attachment_download_failed, fileName);
        mBuilder.setContentText(downloadFail).setProgress(0, 0, false);
        mNotifyManager.notify(getUniqueId(fileName), mBuilder.build());
        MailToast.showToast(ContextProvider.getContext(), downloadFail, Toast.LENGTH_SHORT);
        mNotifyManager = null;
        mBuilder = null;
    }

    private void malwareDetectedProgress(String fileName) {
        // The malware message leaves out the file name, but the notification id still comes from
        // it.
        String malwareDetectionText = ContextProvider.getContext().getString(R.string.com_simple_malware_detection);
        mBuilder.setContentText(malwareDetectionText).setProgress(0, 0, false);
        mNotifyManager.notify(getUniqueId(fileName), mBuilder.build());
        MailToast.showToast(ContextProvider.getContext(), malwareDetectionText, Toast.LENGTH_SHORT);
        mNotifyManager = null;
        mBuilder = null;
    }

    /**
     * Returns null when the file is missing. An extension that MimeTypeMap does not know leaves
     * mimeType null, so the intent carries only the URI.
     */
    private Intent getOpenableIntent(String path) {
        // Read extension and MIME type
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        Intent intent = new Intent(ContextProvider.getApplication(), AttachOpenableReceiver.class);
        File file = new File(path);
        if (!file.exists())
            return null;

        String extension = getFileExt(file.toString());
        String mimeType = myMime.getMimeTypeFromExtension(extension);

        Uri uri = UriUtils.getFileUri(ContextProvider.getApplication(), file);
        intent.setDataAndType(uri, mimeType);
        return intent;
    }

    /**
     * Closing the dialog with back or an outside touch calls neither listener, so no download is
     * sent and no callback is told.
     */
    private void showWiFiAlertDialog(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.popup_default_title))
                .setMessage(context.getResources().getString(R.string.read_additional_charge_caution_popup))
                .setCancelable(true)
                .setPositiveButton(context.getResources().getString(R.string.read_save_popup), listener)
                .setNegativeButton(context.getResources().getString(R.string.read_cancel_saving_popup), cancelListener);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A null name maps to id 0, and any other name to its String hashCode, so two different names
     * can share an id.
     */
    private int getUniqueId(String attachName) {
        if (attachName == null) {
            return 0;
        }
        return attachName.hashCode();
    }
}
