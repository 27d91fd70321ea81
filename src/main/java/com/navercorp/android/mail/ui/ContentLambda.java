package com.navercorp.android.mail.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import com.navercorp.android.mail.ui.lnb.CategoryViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

/**
 * Captures every argument of one LNBPopupKt.invokeLNBPopup call, so the call can be repeated
 * later. invoke supplies only the Composer and the Integer; everything else comes from these
 * fields.
 */
public final class ContentLambda implements Function2 {
    public final DestinationLNB viewModelStore;

    public final CategoryViewModel lnbViewModel;

    public final MainViewModel viewModel;

    public final ToastViewModel listViewModel;

    public final SettingsViewModel settingsViewModel;

    public final WriteViewModel writeViewModel;

    public final NavigationActions stateHolder;

    public final Function0 onBack;

    public final Function0 onNavigate;

    public final int flags;

    public final int changed;

    public ContentLambda(DestinationLNB destinationLNB, CategoryViewModel categoryViewModel, MainViewModel mailViewModel, ToastViewModel toastViewModel, SettingsViewModel settingsViewModel, WriteViewModel writeViewModel, NavigationActions navigationActions, Function0 onBack, Function0 onNavigate, int flags, int changed) {
        this.viewModelStore = destinationLNB;
        this.lnbViewModel = categoryViewModel;
        this.viewModel = mailViewModel;
        this.listViewModel = toastViewModel;
        this.settingsViewModel = settingsViewModel;
        this.writeViewModel = writeViewModel;
        this.stateHolder = navigationActions;
        this.onBack = onBack;
        this.onNavigate = onNavigate;
        this.flags = flags;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // p0 must be a Composer and p1 an Integer, or the casts throw ClassCastException. flags
        // and changed are forwarded unchanged on every invocation.
        LNBPopupKtKt.LNBPopup(this.viewModelStore, this.lnbViewModel, this.viewModel, this.listViewModel, this.settingsViewModel, this.writeViewModel, this.stateHolder, this.onBack, this.onNavigate, () -> Unit.INSTANCE, (Composer) p0, this.flags, this.changed);
        return Unit.INSTANCE;
    }
}
