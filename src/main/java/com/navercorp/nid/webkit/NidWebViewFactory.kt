/*
 * Creates web view delegates, using a creator set through inject when there is one and an
 * AndroidWebView otherwise. The creator is held in this singleton, so each create call after
 * inject uses the most recently injected creator.
 */
package com.navercorp.nid.webkit

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.webkit.view.AndroidWebView
import com.navercorp.nid.webkit.view.NidWebViewDelegate

object NidWebViewFactory {
    const val TAG = "NidWebViewFactory"

    private val defaultCreator: NidWebViewCreator = object : NidWebViewCreator {
        override fun create(context: Context): NidWebViewDelegate {
            return AndroidWebView(context)
        }
    }

    private var injectedCreator: NidWebViewCreator? = null

    fun inject(creator: NidWebViewCreator) {
        NidLog.d(TAG, "called inject(creator)")
        injectedCreator = creator
    }

    fun create(context: Context): NidWebViewDelegate {
        // A non-Activity wrapper is unwrapped one level to its base context; an Activity is passed
        // on as it is.
        val baseContext = when {
            context !is Activity && context is ContextWrapper -> context.baseContext
            else -> context
        }

        // The return inside run leaves create, so the default creator is reached only when nothing
        // has been injected.
        injectedCreator?.run {
            NidLog.d(TAG, "create xwhale webview")
            return create(baseContext)
        }

        return defaultCreator.create(baseContext)
    }
}
