/*
 * Inserts each picked image URI into the editor one at a time, in list order, through the view
 * model; an empty list does nothing.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import android.content.Context
import android.net.Uri
import com.navercorp.android.mail.ui.ToastViewModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun addImageToEditorContinuation(
    scope: CoroutineScope,
    uris: List<Uri>,
    viewModel: WriteViewModel,
    toastViewModel: ToastViewModel,
    context: Context
) {
    for (uri in uris) {
        viewModel.addImageToEditorInternal(uri, toastViewModel, context)
    }
}
