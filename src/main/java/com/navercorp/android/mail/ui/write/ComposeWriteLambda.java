/*
 * Defers a call to WriteScreenKt.WriteScreen. The constructor stores the screen's modifier, four
 * view models, two callbacks and an editable flag. invoke replays them with the supplied Composer
 * and returns Unit. The write, translate, settings and toast view models meet only by being passed
 * into this one call.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;
import com.navercorp.android.mail.ui.translate.TranslateViewModel;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

/**
 * Captures the arguments of WriteScreenKt.WriteScreen. It replays the call with the Composer
 * passed to invoke and changedA (WriteScreen has no defaulted parameter, so changedB is not passed).
 */
public final class ComposeWriteLambda implements Function2 {
    public final Modifier modifier;
    public final WriteViewModel writeViewModel;
    public final TranslateViewModel translateViewModel;
    public final SettingsViewModel settingsViewModel;
    public final ToastViewModel toastViewModel;
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    /**
     * isEditable is passed through as it is; this class never reads it.
     */
    public final boolean isEditable;
    public final int changedA;
    public final int changedB;

    public ComposeWriteLambda(Modifier modifier, WriteViewModel writeViewModel, TranslateViewModel translateViewModel, SettingsViewModel settingsViewModel, ToastViewModel toastViewModel, Function0 onFirstAction, Function0 onSecondAction, boolean isEditable, int changedA, int changedB) {
        this.modifier = modifier;
        this.writeViewModel = writeViewModel;
        this.translateViewModel = translateViewModel;
        this.settingsViewModel = settingsViewModel;
        this.toastViewModel = toastViewModel;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.isEditable = isEditable;
        this.changedA = changedA;
        this.changedB = changedB;
    }

    @Override
    public Object invoke( Object composer, Object changed) {
        // onFirstAction and onSecondAction share a type, so swapping them still compiles.
        WriteScreenKt.WriteScreen(this.modifier, this.writeViewModel, this.translateViewModel, this.settingsViewModel, this.toastViewModel, this.onFirstAction, this.onSecondAction, this.isEditable, (Composer) composer, this.changedA);
        // The return value is fixed at Unit.INSTANCE, so callers get nothing back from
        // WriteScreen.
        return Unit.INSTANCE;
    }
}
