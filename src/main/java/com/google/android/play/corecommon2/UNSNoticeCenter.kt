package com.google.android.play.corecommon2

import android.app.Activity
import android.content.Context
import com.naver.common.multiplatform.uns.di.UnsUseCaseProvider
import com.naver.common.sdk.mobile.uns.dialog.ActivityTracker
import com.naver.common.sdk.mobile.uns.dialog.DialogButton
import com.naver.common.sdk.mobile.uns.dialog.UnsNoticeDialog
import com.naver.common.sdk.mobile.uns.inappbrowser.InAppBrowserActivity
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.notice.NoticeNotInitializedException

/**
 * Java 고객사가 직접 사용할 수 있는 공개 퍼사드.
 */
public object UNSNoticeCenter {
    private fun isSdkInitialized(): Boolean {
        return UnsSdkInitializer.isInitialized()
    }

    /**
     * UNS 공지사항을 확인하고, 필요하다면 공지사항을 표시합니다.
     *
     * 호출한 액티비티에 공지사항 확인 완료와 사용자 버튼 입력을 안전하게 전달합니다.
     *
     * @param activity 현재 Activity
     *
     * @param onComplete 작업 완료 시 호출되는 콜백 함수입니다.
     *
     * - `onComplete`의 `Result`가 성공( `Result.success(Unit)`)이면 아무 작업도 필요하지 않음을 의미합니다.
     *
     * - 실패( `Result.failure(exception)`)이면 예외 처리가 필요함을 의미합니다.
     *
     * @param onDialogButtonClick 다이얼로그 상호작용 결과를 호출하는 액티비티에 전달하는 콜백 함수입니다.
     */
    @JvmOverloads
    @JvmStatic
    public fun showLatestNoticeIfExists(
        activity: Activity,
        onComplete: (Result<Unit>) -> Unit = {},
        onDialogButtonClick: (DialogButton) -> Unit = { _ -> },
    ) {
        // Before initialization this fails synchronously on the caller's thread, without starting
        // any coroutine.
        if (!isSdkInitialized()) {
            onComplete(Result.failure(NoticeNotInitializedException()))
            return
        }
        // When ActivityTracker already reports this activity as current, the call returns without
        // fetching and onComplete is not called.
        if (ActivityTracker.isCurrentActivity(activity)) return
        // The fetch runs on Dispatchers.Default, so this function returns before onComplete is
        // called.
        CoroutineScope(Dispatchers.Default).launch {
            val result = runCatching {
                UnsUseCaseProvider.getLatestNoticeUseCase()()
            }.mapCatching { notice ->
                if (notice == null) {
                    ActivityTracker.reset()
                    onComplete(Result.success(Unit))
                    // Leaving the coroutine here skips the failure handling below.
                    return@launch
                }
                // Marked before the dialog shows, so repeat calls from this activity are ignored
                // while it is open.
                ActivityTracker.setCurrentActivity(activity)
                // The dialog is a UI operation and must run on the main thread.
                withContext(Dispatchers.Main) {
                    UnsNoticeDialog.showNotice(
                        activity = activity,
                        noticeId = notice.id,
                        noticeTitle = notice.title,
                        noticeMessage = notice.message.orEmpty(),
                        noticeType = notice.type.name,
                        storeUrl = notice.appUpdateLink,
                        forceUpdate = notice.isForceUpdate,
                        onDialogButtonClick = onDialogButtonClick,
                        onComplete = { closeResult ->
                            ActivityTracker.reset()
                            onComplete(closeResult)
                        },
                    )
                }
            }

            // Exception이 아닌 Throwable은 Exception으로 감싸서 전달
            result.exceptionOrNull()?.let { throwable ->
                val exception = throwable as? Exception
                    ?: Exception("Unexpected error: ${throwable.message}", throwable)
                // Cleared on any failure, including one after setCurrentActivity, so later calls
                // from this activity are not blocked.
                ActivityTracker.reset()
                onComplete(Result.failure(exception))
            }
        }
    }

    /**
     * 인앱 브라우저를 띄웁니다.
     *
     * @param context 현재 컨텍스트
     *
     * @param onComplete 작업 완료 시 호출되는 콜백 함수입니다.
     *
     * - `onComplete`의 `Result`가 성공( `Result.success(Unit)`)이면 아무 작업도 필요하지 않음을 의미합니다.
     *
     * - 실패( `Result.failure(exception)`)이면 예외 처리가 필요함을 의미합니다.
     */
    @JvmOverloads
    @JvmStatic
    public fun openInAppBrowser(
        context: Context,
        onComplete: (Result<Unit>) -> Unit = {}
    ) {
        if (!isSdkInitialized()) {
            onComplete(Result.failure(NoticeNotInitializedException()))
            return
        }
        // Runs synchronously on the caller's thread; success only means the launch call did not
        // throw.
        runCatching {
            val url = UnsUseCaseProvider.getNoticeListWebUrlUseCase().getUrl()
            InAppBrowserActivity.open(context, url)
        }.onSuccess { onComplete(Result.success(Unit)) }
            .exceptionOrNull()?.let { throwable ->
                // Exception이 아닌 Throwable은 Exception으로 감싸서 전달
                val exception = throwable as? Exception
                    ?: Exception("Unexpected error: ${throwable.message}", throwable)
                onComplete(Result.failure(exception))
            }
    }
}
