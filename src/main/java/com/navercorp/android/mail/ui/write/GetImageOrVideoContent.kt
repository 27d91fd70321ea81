package com.navercorp.android.mail.ui.write

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts

class GetImageOrVideoContent : ActivityResultContracts.GetContent() {
    override fun createIntent(context: Context, input: String): Intent {
        return super.createIntent(
            context, input
        ).apply {
            // Lets the picker offer both images and videos, not only the single input type.
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        }
    }
}
