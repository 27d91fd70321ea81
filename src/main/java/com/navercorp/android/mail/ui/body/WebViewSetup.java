/*
 * Receives a WebView and passes it, after nine stored values, to BodyComposables.setupWebView: an
 * int, a PagerState, the body and translate view models, a Context, a FontSize, a MailData, a
 * boolean and a Function0. Every value is fixed at construction, so one instance applied to two
 * WebViews hands setupWebView identical settings for both.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.webkit.WebView;

import androidx.compose.foundation.pager.PagerState;

import com.navercorp.android.mail.data.model.MailData;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.translate.TranslateViewModel;

public final class WebViewSetup implements Function1 {
    public final int $pageIndex;
    public final TranslateViewModel $fontHolder;
    public final boolean $isDarkMode;
    public final Function0 $isHighlighted;
    public final Context $isLoading;
    public final MailData $isVisible;
    public final PagerState $searchTerm;
    public final FontSize $showDialog;
    public final BodyViewModel $translationResult;

    /**
     * By position, the int fills $pageIndex, the Context $isLoading, the FontSize $showDialog, the
     * MailData $isVisible and the Function0 $isHighlighted.
     */
    public WebViewSetup(int i, PagerState pagerState, BodyViewModel bodyViewModel, TranslateViewModel translateViewModel, Context context, FontSize fontSize, MailData mailData, boolean z, Function0 function0) {
        this.$pageIndex = i;
        this.$searchTerm = pagerState;
        this.$translationResult = bodyViewModel;
        this.$fontHolder = translateViewModel;
        this.$isLoading = context;
        this.$showDialog = fontSize;
        this.$isVisible = mailData;
        this.$isDarkMode = z;
        this.$isHighlighted = function0;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit;
        unit = BodyComposables.setupWebView(this.$pageIndex, this.$searchTerm, this.$translationResult, this.$fontHolder, this.$isLoading, this.$showDialog, this.$isVisible, this.$isDarkMode, this.$isHighlighted, (WebView) obj);
        return unit;
    }
}
