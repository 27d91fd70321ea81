/*
 * Adapts EditorToolbarKt.updateMenuItemSelection to a one-argument Kotlin function. It stores a
 * menu item index, the write view model, two callbacks and two state holders. invoke forwards them
 * with the received Boolean last.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableState;

import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

public final class ScreenStateLambda implements Function1 {
    public final int itemIndex;
    public final WriteViewModel writeViewModel;
    /**
     * onFirst and onSecond are both Function0, and visibleState and selectedState are both
     * MutableState, so swapping either pair compiles.
     */
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final MutableState visibleState;
    public final MutableState selectedState;

    public ScreenStateLambda(int itemIndex, WriteViewModel writeViewModel, Function0 onFirst, Function0 onSecond, MutableState visibleState, MutableState selectedState) {
        this.itemIndex = itemIndex;
        this.writeViewModel = writeViewModel;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.visibleState = visibleState;
        this.selectedState = selectedState;
    }

    @Override
    public Object invoke( Object obj) {
        return EditorToolbarKt.updateMenuItemSelection(this.itemIndex, this.writeViewModel, this.onFirst, this.onSecond, this.visibleState, this.selectedState, ((Boolean) obj).booleanValue());
    }
}
