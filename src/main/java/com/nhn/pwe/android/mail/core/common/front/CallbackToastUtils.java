/*
 * Static helpers that show the toast after a mail move, delete or spam action. Each builds a
 * message with WordHighlighter that includes the count where one is passed and colors a highlight
 * phrase. If the reverse service can still undo the task, a reversible toast bound to the activity
 * is shown, carrying a callback that unregisters the task when the toast is destroyed. Otherwise a
 * short plain toast is shown with the application context. The failure helpers always show plain
 * toasts.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.app.Activity;
import android.text.Spanned;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.WordHighlighter;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

public class CallbackToastUtils {

    /**
     * The count goes into the message, and the highlight phrase takes the search highlight color.
     */
    public static void showMoveDoneToast(Activity activity, int taskId, int folderId, int count) {
        Spanned spanned = WordHighlighter.create(R.string.maillist_move_mail_count_toast, count)
                .highlight(R.string.maillist_move_mail_count_toast_colorize, R.color.searchStringHighlightColor)
                .getResult();
        showMoveDoneToastInternal(activity, taskId, spanned);
    }

    public static void showMoveAllDoneToast(Activity activity, int taskId, int folderId) {
        Spanned spanned = WordHighlighter.create(R.string.maillist_move_all_mail_toast)
                .highlight(R.string.maillist_move_all_mail_toast_colorize, R.color.searchStringHighlightColor)
                .getResult();
        showMoveDoneToastInternal(activity, taskId, spanned);
    }

    /**
     * A task the reverse service can still undo gets a reversible toast. Once that toast is
     * destroyed, its callback unregisters the task, so the undo lasts only as long as the toast.
     */
    public static void showMoveDoneToastInternal(Activity activity, int taskId, Spanned spanned) {
        if (MailServiceProvider.getReverseService().canReverse(taskId)) {
            MailToast.showReverseToast(activity, taskId, spanned, UnregisterReversibleCallback.create(taskId));
        } else {
            MailToast.showToast(ContextProvider.getContext(), spanned, Toast.LENGTH_SHORT);
        }
    }

    public static void showDeleteDoneToast(Activity activity, int taskId, int folderId, int count) {
        // Folders that delete permanently get the permanent-deletion text, and all others get the
        // count message. Both use the delete color.
        boolean permanent = FolderUtils.isPermanentDeletionFolder(folderId);
        Spanned spanned = permanent
            ? WordHighlighter.create(R.string.permanent_delete_mail_done, count)
            .highlight(R.string.permanent_delete_mail_done_colorize, R.color.actionDeleteLayoutApply).getResult()
            : WordHighlighter.create(R.string.maillist_delete_mail_count_toast, count)
            .highlight(R.string.maillist_delete_mail_count_toast_colorize, R.color.actionDeleteLayoutApply).getResult();
        showDeleteDoneToastInternal(activity, taskId, folderId, spanned);
    }

    public static void showDeleteAllDoneToast(Activity activity, int taskId, int folderId, int count) {
        Spanned spanned = WordHighlighter.create(R.string.maillist_delete_all_mail_toast)
                .highlight(R.string.maillist_delete_all_mail_toast, R.color.actionDeleteLayoutApply).getResult();
        showDeleteDoneToastInternal(activity, taskId, folderId, spanned);
    }

    public static void showDeleteDoneToastInternal(Activity activity, int taskId, int folderId, Spanned spanned) {
        if (MailServiceProvider.getReverseService().canReverse(taskId)) {
            MailToast.showReverseToast(activity, taskId, spanned, UnregisterReversibleCallback.create(taskId));
        } else {
            MailToast.showToast(ContextProvider.getContext(), spanned, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Makes the same reversible-or-plain choice as the internal helpers, written out inline.
     */
    public static void showReportSpamDoneToast(Activity activity, int taskId, int count) {
        Spanned spanned = WordHighlighter.create(R.string.maillist_spam_report_mail_count_toast, count)
                .highlight(R.string.maillist_spam_report_mail_count_toast_colorize, R.color.actionDeleteLayoutApply)
                .getResult();
        if (MailServiceProvider.getReverseService().canReverse(taskId)) {
            MailToast.showReverseToast(activity, taskId, spanned, UnregisterReversibleCallback.create(taskId));
        } else {
            MailToast.showToast(ContextProvider.getContext(), spanned, Toast.LENGTH_SHORT);
        }
    }

    public static void showCancelSpamDoneToast(Activity activity, int taskId, int count) {
        Spanned spanned = WordHighlighter.create(R.string.maillist_spam_remove_mail_count_toast, count)
                .highlight(R.string.maillist_spam_remove_mail_count_toast_colorize, R.color.searchStringHighlightColor)
                .getResult();
        if (MailServiceProvider.getReverseService().canReverse(taskId)) {
            MailToast.showReverseToast(activity, taskId, spanned, UnregisterReversibleCallback.create(taskId));
        } else {
            MailToast.showToast(ContextProvider.getContext(), spanned, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows a plain failure message with no undo option, using the application context.
     */
    public static void showMoveFailedToast(Activity activity) {
        MailToast.showToast(ContextProvider.getContext(), R.string.mail_list_move_fail_message, Toast.LENGTH_SHORT);
    }

    public static void showMoveContinuallyFailedToast(Activity activity) {
        MailToast.showToast(ContextProvider.getContext(), R.string.continuous_failed_noti, Toast.LENGTH_SHORT);
    }

    /**
     * Ties the lifetime of an undo to its toast: once the toast goes away, the task is
     * unregistered from the reverse service.
     */
    static class UnregisterReversibleCallback implements ApiCompatUtils.ToastLifeCycleListener {
        private int taskId;

        private UnregisterReversibleCallback(int taskId) {
            this.taskId = taskId;
        }

        public static UnregisterReversibleCallback create(int taskId) {
            return new UnregisterReversibleCallback(taskId);
        }

        @Override
        public void onDestroyToast() {
            MailServiceProvider.getReverseService().unregisterReversible(taskId);
        }

        @Override
        public void onCreateToast() {}
    }
}
