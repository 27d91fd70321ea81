/*
 * Captures settings state, a change callback, a Context, two flags and four Compose state holders
 * as a two-argument function. When invoked with an Integer and a String, it forwards everything to
 * StorageFolderKt.handleFolderAction and returns that result. The state holders are kept by
 * reference, so the handler works on the caller's live state objects rather than on snapshots.
 */
package com.navercorp.android.mail.ui.settings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.navercorp.android.mail.util.UiState;

public final class SettingsTextChangeListener implements Function2 {
    public final UiState prefs;
    public final Function1 onChange;
    public final Context context;
    /**
     * isSelected and isEnabled are plain booleans captured when the listener is built. Later
     * changes in the caller reach a handler only through a newly built listener.
     */
    public final boolean isSelected;
    public final boolean isEnabled;
    public final MutableState textState;
    public final MutableState valueState;
    public final MutableIntState selectedIndex;
    public final MutableState errorState;

    public SettingsTextChangeListener(UiState prefs, Function1 onChange, Context context,
                                      boolean isSelected, boolean isEnabled, MutableState textState,
                                      MutableState valueState, MutableIntState selectedIndex,
                                      MutableState errorState) {
        this.prefs = prefs;
        this.onChange = onChange;
        this.context = context;
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
        this.textState = textState;
        this.valueState = valueState;
        this.selectedIndex = selectedIndex;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be an Integer and p2 a String, or the casts throw ClassCastException. They are
        // passed after all the captured values.
        return StorageFolderKt.handleFolderAction(
                this.prefs,
                this.onChange,
                this.context,
                this.isSelected,
                this.isEnabled,
                this.textState,
                this.valueState,
                this.selectedIndex,
                this.errorState,
                ((Integer) p1),
                ((String) p2)
        );
    }
}
