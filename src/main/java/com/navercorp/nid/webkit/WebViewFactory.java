/*
 * One-method factory that returns a non-null WebViewFacade for a supplied Context.
 */
package com.navercorp.nid.webkit;

import android.content.Context;

import app.webview.WebViewFacade;

import org.jetbrains.annotations.NotNull;

public interface WebViewFactory {
    @NotNull
    WebViewFacade create(@NotNull Context context);
}
