/*
 * Captures a Context, a View, a callback, a tag, a coroutine scope, an Animatable, two long
 * offsets and a dragging state as a one-argument function. Each MotionEvent it receives is
 * forwarded to PickerState.handleTouch together with those values, and that call's result is
 * returned unchanged.
 */
package com.navercorp.android.mail.ui.settings;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

public final class SettingsTouchListener implements Function1 {
    public final Context context;
    public final View view;
    public final Function1 onTouch;
    public final String tag;
    public final CoroutineScope scope;
    public final Animatable animatable;
    /**
     * minOffset and maxOffset are stored as primitive longs and reach handleTouch in this order.
     * Swapping them in the constructor compiles without any error.
     */
    public final long minOffset;
    public final long maxOffset;
    public final MutableState draggingState;

    public SettingsTouchListener(Context context, View view, Function1 onTouch, String tag,
                                 CoroutineScope scope, Animatable animatable, long minOffset,
                                 long maxOffset, MutableState draggingState) {
        this.context = context;
        this.view = view;
        this.onTouch = onTouch;
        this.tag = tag;
        this.scope = scope;
        this.animatable = animatable;
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        this.draggingState = draggingState;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 must be a MotionEvent, or the cast throws ClassCastException. The same scope,
        // animatable and dragging state are reused for every event.
        return PickerState.handleTouch(
                this.context,
                this.view,
                this.onTouch,
                this.tag,
                this.scope,
                this.animatable,
                this.minOffset,
                this.maxOffset,
                this.draggingState,
                (MotionEvent)p1
        );
    }
}
