/*
 * Stores the arguments of SearchMainKtKt.SearchMainContainer so it can be called again from a
 * two-argument callback that supplies only the Composer. The captured values are the modifier, the
 * search, category, main, body and toast view models, the search-history list, preview settings,
 * the edit and history flags, the initial top text, the width size class, three Function2 mail
 * callbacks, the search and back callbacks, and three ints.
 */
package com.navercorp.android.mail.ui.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.ui.MainViewModel;
import com.navercorp.android.mail.ui.SearchViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.lnb.CategoryViewModel;
import com.navercorp.android.mail.util.WidthSizeClass;

import input.validation.PreviewSettingInfo;

import java.util.List;

/**
 * Holds twenty captured values and passes them to SearchMainKtKt.SearchMainContainer on each invoke, in
 * constructor order.
 */
public final class SearchScreenLambda implements Function2 {
    public final BodyViewModel $bodyViewModel;
    public final WidthSizeClass $screenInfo;
    /**
     * invoke does not forward its own second argument, so $changed, $changed1 and $defaults are
     * the only ints SearchMainContainer receives.
     */
    public final int $defaults;
    /**
     * isEditVisible and isHistoryOn are adjacent booleans in the constructor, so swapping them at
     * the call site compiles and flips both.
     */
    public final boolean $isEditVisible;
    public final boolean $isHistoryOn;
    public final Modifier $modifier;
    public final Function1 $onSearch;
    /**
     * The constructor takes orgOnClickReadMail before orgOnClickUnreadMail. Both are Function2, as
     * is orgOnMoveToFoldersSetData, so a misordered call compiles but routes each handler into
     * another's slot.
     */
    public final Function2 $orgOnClickUnreadMail;
    public final Function2 $orgOnClickReadMail;
    public final Function0 $onClickBack;
    public final Function2 $orgOnMoveToFoldersSetData;
    public final int $changed;
    public final int $changed1;
    /**
     * Captured once; a new initial text for the top field needs a new instance.
     */
    public final String $topperTextFieldInit;
    public final MainViewModel $mainViewModel;
    public final ToastViewModel $toastViewModel;
    public final SearchViewModel $searchViewModel;
    public final PreviewSettingInfo $settingsUiState;
    /**
     * The same List reference is passed on every invoke, so SearchMainContainer sees the list's
     * contents at call time, not a copy made at construction.
     */
    public final List $searchHistoryUiState;
    public final CategoryViewModel $categoryViewModel;

    public SearchScreenLambda(Modifier modifier,
            SearchViewModel searchViewModel,
            CategoryViewModel categoryViewModel,
            MainViewModel mainViewModel,
            BodyViewModel bodyViewModel,
            ToastViewModel toastViewModel,
            List searchHistoryUiState,
            PreviewSettingInfo settingsUiState,
            boolean isEditVisible,
            boolean isHistoryOn,
            String topperTextFieldInit,
            WidthSizeClass screenInfo,
            Function2 orgOnClickReadMail,
            Function2 orgOnClickUnreadMail,
            Function2 orgOnMoveToFoldersSetData,
            Function1 onSearch,
            Function0 onClickBack,
            int changed,
            int changed1,
            int defaults) {
        // The assignments follow the parameter order, which is also the argument order in invoke,
        // so a new parameter must be added at the same position in all three places.
        this.$modifier = modifier;
        this.$searchViewModel = searchViewModel;
        this.$categoryViewModel = categoryViewModel;
        this.$mainViewModel = mainViewModel;
        this.$bodyViewModel = bodyViewModel;
        this.$toastViewModel = toastViewModel;
        this.$searchHistoryUiState = searchHistoryUiState;
        this.$settingsUiState = settingsUiState;
        this.$isEditVisible = isEditVisible;
        this.$isHistoryOn = isHistoryOn;
        this.$topperTextFieldInit = topperTextFieldInit;
        this.$screenInfo = screenInfo;
        this.$orgOnClickReadMail = orgOnClickReadMail;
        this.$orgOnClickUnreadMail = orgOnClickUnreadMail;
        this.$orgOnMoveToFoldersSetData = orgOnMoveToFoldersSetData;
        this.$onSearch = onSearch;
        this.$onClickBack = onClickBack;
        this.$changed = changed;
        this.$changed1 = changed1;
        this.$defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Keep this order aligned with SearchMainContainer's signature. changed, changed1 and defaults are all
        // int, so swapping them compiles but passes the wrong values. The Composer and Integer
        // casts throw on other types.
        SearchMainKtKt.SearchMainContainer(this.$modifier, this.$searchViewModel, this.$categoryViewModel, this.$mainViewModel, this.$bodyViewModel, this.$toastViewModel, this.$searchHistoryUiState, this.$settingsUiState, this.$isEditVisible, this.$isHistoryOn, this.$topperTextFieldInit, this.$screenInfo, this.$orgOnClickReadMail, this.$orgOnClickUnreadMail, this.$orgOnMoveToFoldersSetData, this.$onSearch, this.$onClickBack, (Composer) composer, this.$changed, this.$changed1, this.$defaults);
        return Unit.INSTANCE;
    }
}
