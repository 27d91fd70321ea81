/*
 * Deletes or moves a list of mails on the IO dispatcher and reports the outcome in a toast. invoke
 * picks one of two repository calls from the folder type and the trash flag. An IndexedState
 * result becomes a count message and a ResponseState result becomes a failure message. Only the
 * trash path adds an undo button, whose handler calls onRetryDelete with a flag owned by that one
 * toast.
 */
package com.navercorp.android.mail.domain.mail

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.data.repository.MailRepository
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.common.AnalyticsLogger
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteMailUseCase @Inject constructor(
    val mailRepository: MailRepository,
) {

    suspend operator fun invoke(
        context: Context,
        toastViewModel: ToastViewModel,
        moveToTrash: Boolean,
        folderType: Int,
        mails: List<MailID>,
    ) {
        // Both repository calls and the toast requests run in this IO block, so invoke suspends
        // until the chosen branch has finished.
        withContext(Dispatchers.IO) {
            // Folder types 4 and 5, or no trash move requested: no undo action is offered
            if (folderType == 4 ||
                folderType == 5 ||
                moveToTrash.not()
            ) {
                // The current folder type is passed along with the mails. On IndexedState the
                // offset fills the count, so an offset of 3 shows the deleted-count string
                // formatted with 3. Any other ActionState2 shows no toast.
                when (val result = mailRepository.moveMails(folderType, mails)) {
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

                    else -> {}
                }
            } else {
                // A new holder is made on each invoke and starts false. The undo lambda captures
                // it, so repeated taps on this toast share one flag while a later delete gets its
                // own.
                val canceling = Ref.BooleanRef()
                when (val result = mailRepository.moveMailsToTrash(mails)) {
                    is ActionState2.IndexedState -> {
                        toastViewModel.showToast(
                            message = context.getString(R.string.moved_to_trash_count, result.offset),
                            confirmBtnMessage = context.getString(R.string.undo),
                            onConfirm = {
                                onRetryDelete(
                                    canceling = canceling,
                                    toastViewModel = toastViewModel,
                                    mails = mails,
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
            }
        }
    }


    private fun onRetryDelete(
        canceling: Ref.BooleanRef,
        toastViewModel: ToastViewModel,
        mails: List<MailID>,
    ) {
        // This is logged before the guard, so every tap is logged, even after the undo has already
        // run.
        AnalyticsLogger.INSTANCE.logViewEvent()
        // The toast action runs at most once
        if (canceling.element.not()) {
            canceling.element = true
            // The lambda runs after invoke has returned, so the work is launched in the toast view
            // model's scope rather than in the IO block. It is cancelled if that view model is
            // cleared first.
            val viewModelScope = toastViewModel.viewModelScope
            viewModelScope.launch {
                // Hands updateMailStates the same mails list that was moved to trash.
                mailRepository.updateMailStates(mails)
            }
        }
    }

}
