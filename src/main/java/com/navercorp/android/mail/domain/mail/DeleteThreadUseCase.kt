/*
 * Removes threads through the repository on the IO dispatcher and reports the result in a toast.
 * It follows the same pattern as DeleteMailUseCase but branches only on moveToTrash. The trash
 * branch wires the undo button to onRetryDelete, which shares a one-shot flag with that toast.
 * onRetryDelete calls the caller's onUndone once the repository step has finished.
 */
package com.navercorp.android.mail.domain.mail

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.data.repository.MailRepository
import com.navercorp.android.mail.ui.ToastViewModel
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * With moveToTrash, threads go to trash and the toast offers undo, which calls onUndone once the
 * threads are back. Otherwise they are deleted permanently, with no undo action.
 */
class DeleteThreadUseCase @Inject constructor(
    val mailRepository: MailRepository,
) {

    /**
     * onUndone is called only from the undo button. It is not called on the permanent path, on
     * failure, or when the result is neither IndexedState nor ResponseState.
     */
    suspend operator fun invoke(
        context: Context,
        toastViewModel: ToastViewModel,
        moveToTrash: Boolean,
        mails: List<MailID>,
        onUndone: () -> Unit,
    ) {
        withContext(Dispatchers.IO) {
            if (moveToTrash) {
                // A fresh holder starts false for each invoke and is captured by the undo lambda,
                // so only the first tap on this toast does any work.
                val canceling = Ref.BooleanRef()
                // On IndexedState the offset becomes the count in the moved-to-trash message, so
                // an offset of 2 shows that string formatted with 2.
                when (val result = mailRepository.deleteThread(mails)) {
                    is ActionState2.IndexedState -> {
                        toastViewModel.showToast(
                            message = context.getString(R.string.moved_to_trash_count, result.offset),
                            confirmBtnMessage = context.getString(R.string.undo),
                            onConfirm = {
                                onRetryDelete(
                                    canceling = canceling,
                                    toastViewModel = toastViewModel,
                                    mails = mails,
                                    onUndone = onUndone,
                                )
                            }
                        )
                    }

                    is ActionState2.ResponseState -> {
                        toastViewModel.showToast(
                            message = context.getString(R.string.delete_failed)
                        )
                    }

                    else -> {}
                }
            } else {
                // This branch offers no undo, and any result other than the two handled states
                // shows no toast.
                when (val result = mailRepository.deleteThreadPermanently(mails)) {
                    is ActionState2.IndexedState -> {
                        toastViewModel.showToast(
                            message = context.getString(R.string.deleted_mail_count, result.offset)
                        )
                    }

                    is ActionState2.ResponseState -> {
                        toastViewModel.showToast(
                            message = context.getString(R.string.delete_failed)
                        )
                    }

                    else -> {
                    }
                }
            }
        }
    }

    private fun onRetryDelete(
        canceling: Ref.BooleanRef,
        toastViewModel: ToastViewModel,
        mails: List<MailID>,
        onUndone: () -> Unit,
    ) {
        // The toast action runs at most once
        if (canceling.element.not()) {
            canceling.element = true
            val viewModelScope = toastViewModel.viewModelScope
            // The button fires after invoke has returned, so the work is launched in the toast
            // view model's scope. The two calls run in order, so onUndone runs only after
            // deleteMailEntities returns, and neither runs if the scope is cancelled first.
            viewModelScope.launch {
                mailRepository.deleteMailEntities(mails)
                // This runs inside the coroutine, so the caller's callback executes on
                // viewModelScope's main dispatcher rather than on IO.
                onUndone()
            }
        }
    }
}
