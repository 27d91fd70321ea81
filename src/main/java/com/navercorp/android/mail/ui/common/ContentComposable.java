/*
 * Captures fourteen values and forwards them to WebContentView.renderContentWithLayout, followed
 * by the Composer and change flags it is invoked with, then returns that call's result. The values
 * are web view state, FrameLayout layout params, a modifier, an enabled flag, a style, four
 * content lambdas, a MailWebViewClient, colors and three ints. Unlike ContentLambda, it carries
 * layout params and no click action.
 */
package com.navercorp.android.mail.ui.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import android.widget.FrameLayout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.ui.settings.util.MailWebViewClient;

// Generated lambda class that forwards its captured values to WebContentView.renderContentWithLayout
public final class ContentComposable implements Function2 {
    public final WebViewState2 state;
    public final FrameLayout.LayoutParams layoutParams;
    public final Modifier modifier;
    public final boolean enabled;
    public final NavigationState style;
    public final Function1 leadingContent;
    public final Function1 trailingContent;
    public final Function1 supportingContent;
    public final MailWebViewClient settings;
    public final CommonState colors;
    public final Function1 placeholderContent;
    /**
     * The three ints are copied at construction, so later changes to the caller's variables never
     * reach this instance. The state objects, by contrast, are shared by reference.
     */
    public final int width;
    public final int height;
    public final int padding;
    
    public ContentComposable(WebViewState2 state, FrameLayout.LayoutParams layoutParams, Modifier modifier, boolean enabled, NavigationState style, Function1 leadingContent, Function1 trailingContent, Function1 supportingContent, MailWebViewClient settings, CommonState colors, Function1 placeholderContent, int width, int height, int padding) {
        this.state = state;
        this.layoutParams = layoutParams;
        this.modifier = modifier;
        this.enabled = enabled;
        this.style = style;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.supportingContent = supportingContent;
        this.settings = settings;
        this.colors = colors;
        this.placeholderContent = placeholderContent;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }
    
    @Override
    public final Object invoke(final Object composer, final Object changed) {
        // The first argument is cast to Composer and the second to Integer, the Compose
        // changed-flags value, which is passed through unchanged. A wrong runtime type throws
        // ClassCastException before rendering starts.
        return WebContentView.renderContentWithLayout(state, layoutParams, modifier, enabled, style, leadingContent, trailingContent, supportingContent, settings, colors, placeholderContent, width, height, padding, (Composer) composer, (Integer) changed);
    }
}
