package com.navercorp.android.mail.ui.lnb;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;

// Composable lambda that forwards its captured arguments to DrawerMenuKt.DrawerMenu.
public final class LnbScreenContent implements Function2 {
    /**
     * Every field is captured once at construction and never reassigned. Different arguments need
     * a new instance.
     */
    public final Context context;
    public final CategoryViewModel viewModel;
    public final ToastViewModel callbacks;
    public final SettingsViewModel settingsViewModel;

    public final LNBUiState uiState;
    public final Modifier modifier;

    public final int selectedIndex;
    public final String title;
    public final LazyListState listState;

    public final Function0 onItemClick;
    public final Function0 onItemLongClick;
    public final Function0 onRefresh;
    public final Function1 onSearch;
    public final Function3 onDismiss;

    public final Function0 onSettingsClick;
    public final Function0 onDrawerToggle;
    public final Function1 onFolderSelect;
    public final Function1 onFolderLongPress;
    public final Function0 onCompose;

    /**
     * These three ints are passed after the composer, as DrawerMenu's flag parameters.
     */
    public final int paddingStart;
    public final int paddingEnd;
    public final int paddingTop;

    /**
     * The parameter order must match DrawerMenu's parameter order, because invoke passes the
     * fields positionally. Swapping two arguments of the same type, such as onItemClick and
     * onItemLongClick, would still compile but would wire the wrong callback.
     */
    public LnbScreenContent(Context context, CategoryViewModel viewModel, ToastViewModel callbacks,
            SettingsViewModel settingsViewModel, LNBUiState uiState, Modifier modifier, int selectedIndex,
            String title, LazyListState listState, Function0 onItemClick, Function0 onItemLongClick, Function0 onRefresh,
            Function1 onSearch, Function3 onDismiss, Function0 onSettingsClick, Function0 onDrawerToggle, Function1 onFolderSelect,
            Function1 onFolderLongPress, Function0 onCompose, int paddingStart, int paddingEnd, int paddingTop) {
        this.context = context;
        this.viewModel = viewModel;
        this.callbacks = callbacks;
        this.settingsViewModel = settingsViewModel;
        this.uiState = uiState;
        this.modifier = modifier;
        this.selectedIndex = selectedIndex;
        this.title = title;
        this.listState = listState;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onRefresh = onRefresh;
        this.onSearch = onSearch;
        this.onDismiss = onDismiss;
        this.onSettingsClick = onSettingsClick;
        this.onDrawerToggle = onDrawerToggle;
        this.onFolderSelect = onFolderSelect;
        this.onFolderLongPress = onFolderLongPress;
        this.onCompose = onCompose;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.paddingTop = paddingTop;
    }

    /**
     * composer is cast to Composer and changed to Integer. Any other runtime type throws
     * ClassCastException. The result is Unit.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        DrawerMenuKt.DrawerMenu(
            context,
            viewModel,
            callbacks,
            settingsViewModel,
            uiState,
            modifier,
            selectedIndex,
            title,
            listState,
            onItemClick,
            onItemLongClick,
            onRefresh,
            onSearch,
            onDismiss,
            onSettingsClick,
            onDrawerToggle,
            onFolderSelect,
            onFolderLongPress,
            onCompose,
            (Composer) composer,
            paddingStart,
            paddingEnd,
            paddingTop
        );
        return Unit.INSTANCE;
    }
}
