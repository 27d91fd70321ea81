/*
 * Captures header, footer and empty-state content lambdas, FrameLayout layout params, web view
 * state, a theme state and a MailWebViewClient. When invoked with one argument, it passes them to
 * WebContentView.createWebContentView together with that argument cast to an Android Context, and
 * returns the result.
 */
package com.navercorp.android.mail.ui.common;

import android.content.Context;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function1;

import com.navercorp.android.mail.ui.settings.util.MailWebViewClient;

// Generated lambda class that forwards its captured values to WebContentView.createWebContentView
public final class ContentViewFactory implements Function1 {
    public final Function1 headerContent;
    public final Function1 footerContent;
    public final FrameLayout.LayoutParams layoutParams;
    public final WebViewState2 listState;
    public final CommonState theme;
    public final MailWebViewClient settings;
    public final Function1 emptyContent;
    
    public ContentViewFactory(Function1 headerContent, Function1 footerContent, FrameLayout.LayoutParams layoutParams, WebViewState2 listState, CommonState theme, MailWebViewClient settings, Function1 emptyContent) {
        this.headerContent = headerContent;
        this.footerContent = footerContent;
        this.layoutParams = layoutParams;
        this.listState = listState;
        this.theme = theme;
        this.settings = settings;
        this.emptyContent = emptyContent;
    }
    
    @Override
    public final Object invoke(final Object context) {
        // The Context goes last, after the seven captured values in constructor order. A
        // non-Context argument throws ClassCastException before createWebContentView runs.
        return WebContentView.createWebContentView(headerContent, footerContent, layoutParams, listState, theme, settings, emptyContent, (Context) context);
    }
}
