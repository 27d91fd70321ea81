/*
 * Builds a web view delegate; NidWebViewFactory.inject can install one.
 */
package com.navercorp.nid.webkit

import android.content.Context

import com.navercorp.nid.webkit.view.NidWebViewDelegate

interface NidWebViewCreator {
    fun create(context: Context): NidWebViewDelegate
}
