/*
 * Composable-body function object that renders LNBPopup with the view models, navigation actions
 * and callbacks captured at construction, when invoked with a Composer. Every call passes the same
 * captured values, plus a no-op callback as the tenth argument.
 */
package com.navercorp.android.mail.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import com.navercorp.android.mail.ui.lnb.CategoryViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

public final class ContentLambda implements Function2 {
    /**
     * All fields are public and final, set once by the constructor and read only by invoke().
     */
    public final DestinationLNB destinationLNB;

    public final CategoryViewModel lnbViewModel;

    public final MainViewModel mainViewModel;

    public final ToastViewModel toastViewModel;

    public final SettingsViewModel settingsViewModel;

    public final WriteViewModel writeViewModel;

    public final NavigationActions navigationActions;

    public final Function0 onDismiss;

    public final Function0 onBack;

    /**
     * flags and changed are forwarded unchanged as LNBPopup's last two int arguments on every
     * invocation.
     */
    public final int flags;

    public final int changed;

    public ContentLambda(DestinationLNB destinationLNB, CategoryViewModel lnbViewModel, MainViewModel mainViewModel, ToastViewModel toastViewModel, SettingsViewModel settingsViewModel, WriteViewModel writeViewModel, NavigationActions navigationActions, Function0 onDismiss, Function0 onBack, int flags, int changed) {
        this.destinationLNB = destinationLNB;
        this.lnbViewModel = lnbViewModel;
        this.mainViewModel = mainViewModel;
        this.toastViewModel = toastViewModel;
        this.settingsViewModel = settingsViewModel;
        this.writeViewModel = writeViewModel;
        this.navigationActions = navigationActions;
        this.onDismiss = onDismiss;
        this.onBack = onBack;
        this.flags = flags;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // p0 must be a Composer, or the cast throws ClassCastException. p1 is never read, and the
        // call always yields Unit.
        LNBPopupKtKt.LNBPopup(this.destinationLNB, this.lnbViewModel, this.mainViewModel, this.toastViewModel, this.settingsViewModel, this.writeViewModel, this.navigationActions, this.onDismiss, this.onBack, () -> Unit.INSTANCE, (Composer) p0, this.flags, this.changed);
        return Unit.INSTANCE;
    }
}
