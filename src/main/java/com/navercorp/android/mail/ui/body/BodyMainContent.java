/*
 * Keeps thirty-four values fixed at construction and, when invoked with a Composer and an int,
 * forwards them to BodyComposables.bodyMain in exactly the constructor's order, with the Composer
 * and the unboxed int appended. The stored values include the body, translate and toast view
 * models, a FontSize, a colour scheme, a PagerState and fourteen function values. The object only
 * holds and passes them, so bodyMain decides what they mean, and each invoke gives it the same
 * set.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import app.login.status.ReadMailBodyUiState;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.common.CommonState;
import com.navercorp.android.mail.ui.theme.MailColorScheme;
import com.navercorp.android.mail.ui.translate.TranslateViewModel;

/**
 * Every field is final and set once, so bodyMain can only see a changed argument through a new
 * instance.
 */
public final class BodyMainContent implements Function2 {
    public final ToastViewModel $appState;
    public final BodyViewModel $dialog;
    /**
     * $errorText holds the MailColorScheme and $headerTextAlign holds the FontSize; they reach
     * bodyMain as its tenth and ninth arguments.
     */
    public final MailColorScheme $errorText;
    public final FontSize $headerTextAlign;
    public final boolean $isFabVisible;
    public final boolean $isHeaderVisible;
    public final boolean $isLoading;
    public final boolean $keyboardManager;
    public final Modifier $modifier;
    public final BodyLogger $onEvent;
    public final Function2 $onFabClick;
    public final Function0 $onFocusChange;
    public final Function1 $onRequestFocus;
    public final PagerState $pagerState;
    public final Function2 $searchTerm;
    /**
     * $selectedTabIndex is the first constructor int and the only one placed among the objects,
     * fifteenth, right before the PagerState. The other four ints go last, before the Composer.
     */
    public final int $selectedTabIndex;
    public final TranslateViewModel $state;
    public final boolean $strings;
    public final ReadMailBodyUiState $topicsWithUnread;
    public final Function1 $translationResult;
    public final int $validateInput;
    public final Function0 $webViewState;
    public final CommonState $commonState;
    public final Function1 $onSelect;
    /**
     * $htmlFilePayload is the only Function4; the other function fields are Function0, Function1
     * or Function2.
     */
    public final Function4 $htmlFilePayload;
    public final Function0 $isError;
    public final Function1 $isSuccess;
    public final Function1 $getString;
    public final Function0 $showConfirm;
    public final Function0 $fontHolder;
    public final Function0 $onDismiss;
    public final int $appTheme;
    public final int $noTranslation;
    public final int $toast;

    /**
     * Parameters and fields pair by position: $topicsWithUnread gets the ReadMailBodyUiState,
     * $dialog the BodyViewModel, $state the TranslateViewModel and $appState the ToastViewModel.
     * Six Function0, five Function1, two Function2, five booleans and five ints sit close
     * together, so a swapped argument still compiles. Change this list and the call in invoke
     * together.
     */
    public BodyMainContent(Modifier modifier, ReadMailBodyUiState readMailBodyUiState, BodyViewModel bodyViewModel, TranslateViewModel translateViewModel, ToastViewModel toastViewModel, boolean z, boolean z2, boolean z3, FontSize fontSize, MailColorScheme mailColorScheme, CommonState commonState, boolean z4, boolean z5, BodyLogger bodyLogger, int i, PagerState pagerState, Function1 function1, Function2 function2, Function1 function12, Function4 function4, Function0 function0, Function2 function22, Function1 function13, Function0 function02, Function0 function03, Function1 function14, Function1 function15, Function0 function04, Function0 function05, Function0 function06, int i2, int i3, int i4, int i5) {
        this.$modifier = modifier;
        this.$topicsWithUnread = readMailBodyUiState;
        this.$dialog = bodyViewModel;
        this.$state = translateViewModel;
        this.$appState = toastViewModel;
        this.$keyboardManager = z;
        this.$isLoading = z2;
        this.$strings = z3;
        this.$headerTextAlign = fontSize;
        this.$errorText = mailColorScheme;
        this.$commonState = commonState;
        this.$isHeaderVisible = z4;
        this.$isFabVisible = z5;
        this.$onEvent = bodyLogger;
        this.$selectedTabIndex = i;
        this.$pagerState = pagerState;
        this.$onSelect = function1;
        this.$onFabClick = function2;
        this.$onRequestFocus = function12;
        this.$htmlFilePayload = function4;
        this.$onFocusChange = function0;
        this.$searchTerm = function22;
        this.$translationResult = function13;
        this.$webViewState = function02;
        this.$isError = function03;
        this.$isSuccess = function14;
        this.$getString = function15;
        this.$showConfirm = function04;
        this.$fontHolder = function05;
        this.$onDismiss = function06;
        this.$validateInput = i2;
        this.$appTheme = i3;
        this.$noTranslation = i4;
        this.$toast = i5;
    }

    /**
     * Casts the first argument to Composer and unboxes the second as an Integer, so a wrong type
     * throws ClassCastException and a null flag throws NullPointerException before bodyMain runs.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        unit = BodyComposables.bodyMain(this.$modifier, this.$topicsWithUnread, this.$dialog, this.$state, this.$appState, this.$keyboardManager, this.$isLoading, this.$strings, this.$headerTextAlign, this.$errorText, this.$commonState, this.$isHeaderVisible, this.$isFabVisible, this.$onEvent, this.$selectedTabIndex, this.$pagerState, this.$onSelect, this.$onFabClick, this.$onRequestFocus, this.$htmlFilePayload, this.$onFocusChange, this.$searchTerm, this.$translationResult, this.$webViewState, this.$isError, this.$isSuccess, this.$getString, this.$showConfirm, this.$fontHolder, this.$onDismiss, this.$validateInput, this.$appTheme, this.$noTranslation, this.$toast, (Composer) obj, ((Integer) obj2).intValue());
        return unit;
    }
}
