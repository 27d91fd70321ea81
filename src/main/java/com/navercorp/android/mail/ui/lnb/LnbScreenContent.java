/*
 * Bundles everything the drawer menu needs and replays it into DrawerMenu each time the instance
 * is invoked with a composer. That means the context, three view models, the UI state, the
 * selection, the list state, ten callbacks and three int flags. The instance is built once with
 * fixed values. The only input taken at call time is the composer, so a change to any other value
 * needs a new instance.
 */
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
     * The context and the three view models are forwarded exactly as given; this class neither
     * creates them nor reads from them.
     */
    public final Context context;
    public final CategoryViewModel lnbViewModel;
    public final ToastViewModel toastViewModel;
    public final SettingsViewModel settingsViewModel;

    public final LNBUiState uiState;
    public final Modifier modifier;

    /**
     * The index and the email are fixed at construction, so a newly selected menu or account
     * reaches DrawerMenu only through a new instance. The LazyListState is held by reference,
     * though, so its own scroll position can still change.
     */
    public final int selectedMenuIndex;
    public final String selectedAccountEmail;
    public final LazyListState state;

    /**
     * Arity follows the Kotlin function type: a Function0 takes no argument, a Function1 takes one
     * and a Function3 takes three. What those arguments mean is decided inside DrawerMenu.
     */
    public final Function0 onViewAppProfileClick;
    public final Function0 onViewAccountPeopleClick;
    public final Function0 onFromSearch;
    public final Function1 onMenuClick;
    public final Function3 onGoVipPeopleClick;

    public final Function0 onProfileBoxClick;
    public final Function0 onFavoriteMenuClick;
    public final Function1 onOpenSettings;
    public final Function1 onChangeInbox;
    public final Function0 onLogout;

    /**
     * These three ints are passed after the composer, as DrawerMenu's flag parameters.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int defaultFlags;

    /**
     * The parameter order must match DrawerMenu's parameter order, because invoke passes the
     * fields positionally. Swapping two arguments of the same type, such as onViewAppProfileClick and
     * onViewAccountPeopleClick, would still compile but would wire the wrong callback.
     */
    public LnbScreenContent(Context context, CategoryViewModel lnbViewModel, ToastViewModel toastViewModel,
            SettingsViewModel settingsViewModel, LNBUiState uiState, Modifier modifier, int selectedMenuIndex,
            String selectedAccountEmail, LazyListState state, Function0 onViewAppProfileClick, Function0 onViewAccountPeopleClick, Function0 onFromSearch,
            Function1 onMenuClick, Function3 onGoVipPeopleClick, Function0 onProfileBoxClick, Function0 onFavoriteMenuClick, Function1 onOpenSettings,
            Function1 onChangeInbox, Function0 onLogout, int changedFlags, int changedFlags1, int defaultFlags) {
        this.context = context;
        this.lnbViewModel = lnbViewModel;
        this.toastViewModel = toastViewModel;
        this.settingsViewModel = settingsViewModel;
        this.uiState = uiState;
        this.modifier = modifier;
        this.selectedMenuIndex = selectedMenuIndex;
        this.selectedAccountEmail = selectedAccountEmail;
        this.state = state;
        this.onViewAppProfileClick = onViewAppProfileClick;
        this.onViewAccountPeopleClick = onViewAccountPeopleClick;
        this.onFromSearch = onFromSearch;
        this.onMenuClick = onMenuClick;
        this.onGoVipPeopleClick = onGoVipPeopleClick;
        this.onProfileBoxClick = onProfileBoxClick;
        this.onFavoriteMenuClick = onFavoriteMenuClick;
        this.onOpenSettings = onOpenSettings;
        this.onChangeInbox = onChangeInbox;
        this.onLogout = onLogout;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    /**
     * composer is cast to Composer and changed to Integer. Any other runtime type throws
     * ClassCastException. The result is Unit.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only composer comes from the call. The three flags come from the fields, so every
        // invocation of one instance passes DrawerMenu the same flag values.
        DrawerMenuKt.DrawerMenu(
            context,
            lnbViewModel,
            toastViewModel,
            settingsViewModel,
            uiState,
            modifier,
            selectedMenuIndex,
            selectedAccountEmail,
            state,
            onViewAppProfileClick,
            onViewAccountPeopleClick,
            onFromSearch,
            onMenuClick,
            onGoVipPeopleClick,
            onProfileBoxClick,
            onFavoriteMenuClick,
            onOpenSettings,
            onChangeInbox,
            onLogout,
            (Composer) composer,
            changedFlags,
            changedFlags1,
            defaultFlags
        );
        return Unit.INSTANCE;
    }
}
