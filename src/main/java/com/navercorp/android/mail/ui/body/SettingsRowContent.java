package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import com.navercorp.android.mail.ui.common.CommonState;
import com.navercorp.android.mail.ui.settings.util.MailWebViewClient;
import com.navercorp.android.mail.ui.theme.MailColorScheme;

/**
 * Function2 that forwards its captured values to ReadBodyContentsKt.readBodyContents: thirteen
 * arguments, the Composer it receives, then the three flag ints.
 */
public final class SettingsRowContent implements Function2 {
    public final MailColorScheme $colorScheme;
    public final Function1 $onCreateWebView;
    public final Function1 $onHitTestResult;
    public final Function0 $onPageFinished;
    public final Function0 $onRetry;
    public final boolean $useOverviewMode;
    public final int $changed1;
    public final int $changed;
    public final boolean $showFullHeight;
    public final CommonState $commonState;
    public final MailWebViewClient $client;
    public final Function1 $onFirstBooleanChanged;
    public final String $baseUrl;
    public final String $data;
    public final Function1 $onSecondBooleanChanged;
    public final int $defaults;

    /**
     * Two Strings, two booleans, four Function1, two Function0 and three ints could each be
     * swapped without a type error, so keep constructor order equal to the call order in invoke.
     * The first String goes to $data and the second to $baseUrl.
     */
    public SettingsRowContent(MailColorScheme colorScheme, String data, String baseUrl, boolean showFullHeight, CommonState commonState, MailWebViewClient client, boolean useOverviewMode, Function1 onCreateWebView, Function0 onPageFinished, Function1 onHitTestResult, Function1 onFirstBooleanChanged, Function1 onSecondBooleanChanged, Function0 onRetry, int changed, int changed1, int defaults) {
        this.$colorScheme = colorScheme;
        this.$data = data;
        this.$baseUrl = baseUrl;
        this.$showFullHeight = showFullHeight;
        this.$commonState = commonState;
        this.$client = client;
        this.$useOverviewMode = useOverviewMode;
        this.$onCreateWebView = onCreateWebView;
        this.$onPageFinished = onPageFinished;
        this.$onHitTestResult = onHitTestResult;
        this.$onFirstBooleanChanged = onFirstBooleanChanged;
        this.$onSecondBooleanChanged = onSecondBooleanChanged;
        this.$onRetry = onRetry;
        this.$changed = changed;
        this.$changed1 = changed1;
        this.$defaults = defaults;
    }

    /**
     * Null as the second argument throws NullPointerException on unboxing.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ReadBodyContentsKt.readBodyContents(this.$colorScheme, this.$data, this.$baseUrl, this.$showFullHeight, this.$commonState, this.$client, this.$useOverviewMode, this.$onCreateWebView, this.$onPageFinished, this.$onHitTestResult, this.$onFirstBooleanChanged, this.$onSecondBooleanChanged, this.$onRetry, (Composer) composer, this.$changed, this.$changed1, this.$defaults);
        return Unit.INSTANCE;
    }
}
