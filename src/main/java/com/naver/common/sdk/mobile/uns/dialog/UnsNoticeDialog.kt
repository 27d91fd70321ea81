/*
 * Shows a notice or update dialog that cannot be cancelled and reports each button press through
 * onDialogButtonClick. Later and Confirm save the notice id in the background, dismiss the dialog,
 * reset ActivityTracker and report success via onComplete. Update opens the store when a URL is
 * given, then either keeps the dialog open or, when forced, closes the app's task.
 */
package com.naver.common.sdk.mobile.uns.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.store.GooglePlayStoreUtils
import com.naver.common.multiplatform.uns.di.UnsUseCaseProvider
import com.navercorp.android.mail.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object UnsNoticeDialog {

    /**
     * 공지 또는 업데이트 안내 다이얼로그를 표시한다.
     */
    fun showNotice(
        activity: Activity,
        noticeId: Int,
        noticeTitle: String,
        noticeMessage: String,
        noticeType: String,
        storeUrl: String?,
        forceUpdate: Boolean,
        onDialogButtonClick: (DialogButton) -> Unit = {},
        onComplete: (Result<Unit>) -> Unit = {},
    ) {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        fun dismissAndComplete(dialogInterface: DialogInterface) {
            // 저장 실패는 무시한다
            scope.launch {
                runCatching {
                    // The save runs asynchronously, so the dismissal and onComplete below happen
                    // before it finishes.
                    UnsUseCaseProvider.getSaveSkipNoticeIdUseCase()(noticeId)
                }
            }
            dialogInterface.dismiss()
            ActivityTracker.reset()
            onComplete(Result.success(Unit))
        }

        val builder = AlertDialog.Builder(activity, R.style.NoticeDialogTheme)
            .setTitle(noticeTitle)
            .setMessage(noticeMessage)
            .setCancelable(false)

        if (noticeType == "UPDATE") {
            // The listener is null here and the real one is attached after show, so a click does
            // not auto-dismiss the dialog.
            builder.setNeutralButton(activity.getString(R.string.update), null)

            // With forceUpdate there is no Later button, and since the dialog cannot be cancelled,
            // Update is the only way out.
            if (!forceUpdate) {
                builder.setPositiveButton(activity.getString(R.string.later)) { dialog, _ ->
                    onDialogButtonClick(DialogButton.LATER)
                    dismissAndComplete(dialog)
                }
            }

        } else { // NOTICE 및 기타
            builder.setPositiveButton(activity.getString(R.string.confirm)) { dialog, _ ->
                onDialogButtonClick(DialogButton.CONFIRM)
                dismissAndComplete(dialog)
            }
        }

        val dialog: AlertDialog = builder.create()
        dialog.show()

        // The listener is attached after show, when the button views exist, and ?. skips the step
        // if no button is returned.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            ?.setOnClickListener {
                if (!storeUrl.isNullOrEmpty()) {
                    GooglePlayStoreUtils.openStore(activity, storeUrl)
                }

                if (forceUpdate) {
                    onDialogButtonClick(DialogButton.FORCE_UPDATE)
                    dialog.dismiss()
                    ActivityTracker.reset()
                    // This closes every activity in the task, so onComplete is not called on this
                    // path.
                    activity.finishAffinity()
                } else if (!forceUpdate) {
                    // 일반 업데이트: 스토어 이동 후 팝업 유지 (종료하지 않음)
                    onDialogButtonClick(DialogButton.UPDATE)
                }
            }
    }
}
