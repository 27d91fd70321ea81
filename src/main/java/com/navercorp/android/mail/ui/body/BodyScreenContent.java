/*
 * Stores sixteen values and, when invoked with a Composer and an int, hands them to
 * BodyComposables.bodyScreen in constructor order, then the Composer and the unboxed int. Among
 * them are the main, body, category, translate, toast and settings view models, a CommonState, and
 * four function values of arities four, zero, two and three. The object holds them unchanged, so
 * each invoke gives bodyScreen the same inputs.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.ui.MainViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.common.CommonState;
import com.navercorp.android.mail.ui.lnb.CategoryViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;
import com.navercorp.android.mail.ui.translate.TranslateViewModel;

public final class BodyScreenContent implements Function2 {
    public final CategoryViewModel $appState;
    public final int $containerIndex;
    public final ToastViewModel $content;
    public final TranslateViewModel $fontHolder;
    public final Function4 $htmlFilePayload;
    public final Modifier $modifier;
    public final Function2 $onTabSelected;
    public final CommonState $pagerState;
    public final MainViewModel $screenState;
    public final SettingsViewModel $state;
    public final BodyViewModel $translationResult;
    public final int $valid;
    public final int $validateAttachment;
    public final int $validateInput;
    public final Function3 $viewModel;
    public final Function0 $webViewState;

    /**
     * Position decides the field: the int after the Modifier goes to $containerIndex, the
     * MainViewModel to $screenState, the BodyViewModel to $translationResult, the
     * CategoryViewModel to $appState and the CommonState to $pagerState. The last three ints fill
     * $valid, $validateInput and $validateAttachment in that order.
     */
    public BodyScreenContent(Modifier modifier, int i, MainViewModel mainViewModel, BodyViewModel bodyViewModel, CategoryViewModel categoryViewModel, TranslateViewModel translateViewModel, ToastViewModel toastViewModel, SettingsViewModel settingsViewModel, CommonState commonState, Function4 function4, Function0 function0, Function2 function2, Function3 function3, int i2, int i3, int i4) {
        this.$modifier = modifier;
        this.$containerIndex = i;
        this.$screenState = mainViewModel;
        this.$translationResult = bodyViewModel;
        this.$appState = categoryViewModel;
        this.$fontHolder = translateViewModel;
        this.$content = toastViewModel;
        this.$state = settingsViewModel;
        this.$pagerState = commonState;
        this.$htmlFilePayload = function4;
        this.$webViewState = function0;
        this.$onTabSelected = function2;
        this.$viewModel = function3;
        this.$valid = i2;
        this.$validateInput = i3;
        this.$validateAttachment = i4;
    }

    /**
     * The second argument is unboxed from an Integer, so null or another type fails with an
     * exception before bodyScreen is called.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        unit = BodyComposables.bodyScreen(this.$modifier, this.$containerIndex, this.$screenState, this.$translationResult, this.$appState, this.$fontHolder, this.$content, this.$state, this.$pagerState, this.$htmlFilePayload, this.$webViewState, this.$onTabSelected, this.$viewModel, this.$valid, this.$validateInput, this.$validateAttachment, (Composer) obj, ((Integer) obj2).intValue());
        return unit;
    }
}
