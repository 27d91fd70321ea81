/*
 * Captures fourteen values and forwards them to WebContentView.renderContent, followed by the
 * Composer and change flags it is invoked with, then returns the result. The values are web view
 * state, a modifier, an enabled flag, a style, four content lambdas, a no-argument click action, a
 * MailWebViewClient, colors and three ints. It carries no FrameLayout layout params, unlike
 * ContentComposable.
 */
package com.navercorp.android.mail.ui.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.ui.settings.util.MailWebViewClient;

// Generated lambda class that forwards its captured values to WebContentView.renderContent
public final class ContentLambda implements Function2 {
    public final WebViewState2 state;
    public final Modifier modifier;
    public final boolean enabled;
    public final NavigationState style;
    public final Function1 leadingContent;
    public final Function1 trailingContent;
    /**
     * The click action is never called here; it is only passed on to renderContent.
     */
    public final Function0 clickAction;
    public final Function1 supportingContent;
    public final MailWebViewClient settings;
    public final CommonState colors;
    public final Function1 placeholderContent;
    /**
     * Width, height and padding are primitive copies taken at construction; later changes by the
     * caller do not affect this instance.
     */
    public final int width;
    public final int height;
    public final int padding;
    
    public ContentLambda(WebViewState2 state, Modifier modifier, boolean enabled, NavigationState style, Function1 leadingContent, Function1 trailingContent, Function0 clickAction, Function1 supportingContent, MailWebViewClient settings, CommonState colors, Function1 placeholderContent, int width, int height, int padding) {
        this.state = state;
        this.modifier = modifier;
        this.enabled = enabled;
        this.style = style;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.clickAction = clickAction;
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
        // The captured values go first in constructor order, then the Composer and Integer casts
        // of the two call arguments. Any other runtime types throw ClassCastException.
        return WebContentView.renderContent(state, modifier, enabled, style, leadingContent, trailingContent, clickAction, supportingContent, settings, colors, placeholderContent, width, height, padding, (Composer) composer, (Integer) changed);
    }
}
