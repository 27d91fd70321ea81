/*
 * Receives a WebViewWithScrollRange and calls BodyComposables.scrollToPage with it after six
 * stored values: a PagerState, an int, a TranslateViewModel, a BodyViewModel and two booleans. It
 * returns the Unit that call gives.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.compose.foundation.pager.PagerState;

import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.common.WebViewWithScrollRange;
import com.navercorp.android.mail.ui.translate.TranslateViewModel;

public final class ScrollToPageHandler implements Function1 {
    public final boolean $toastMessage;
    public final BodyViewModel $validateField;
    public final int $validateInput;
    public final boolean $validationMessage;
    public final PagerState $webViewState;
    public final TranslateViewModel $webWeight;

    /**
     * Positions decide the fields: the int goes to $validateInput, the first boolean to
     * $toastMessage and the second to $validationMessage. The two booleans could be swapped
     * without a compile error.
     */
    public ScrollToPageHandler(PagerState pagerState, int i, TranslateViewModel translateViewModel, BodyViewModel bodyViewModel, boolean z, boolean z2) {
        this.$webViewState = pagerState;
        this.$validateInput = i;
        this.$webWeight = translateViewModel;
        this.$validateField = bodyViewModel;
        this.$toastMessage = z;
        this.$validationMessage = z2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit;
        unit = BodyComposables.scrollToPage(this.$webViewState, this.$validateInput, this.$webWeight, this.$validateField, this.$toastMessage, this.$validationMessage, (WebViewWithScrollRange) obj);
        return unit;
    }
}
