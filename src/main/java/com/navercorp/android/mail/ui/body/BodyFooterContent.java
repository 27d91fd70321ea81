/*
 * Stores eighteen values at construction and, on each invoke with a Composer and an int, passes
 * them to BodyComposables.bodyFooter in constructor order, followed by the Composer and the
 * unboxed int. Nothing is computed or cached here, so every call reruns bodyFooter with the same
 * stored values and returns the Unit it yields.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.login.status.ReadMailBodyUiState;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.ui.container.MailBoxType;

public final class BodyFooterContent implements Function2 {
    public final boolean $alpha;
    public final int $backgroundColor;
    public final String $code;
    public final Function2 $expanded;
    public final MailBoxType $modifier;
    public final ReadMailBodyUiState $onChange;
    public final Function0 $onDismiss;
    public final Function0 $onDismissRequest;
    public final boolean $onLongClick;
    public final boolean $showAccountChooser;
    public final Function1 $showMenu;
    public final boolean $showThemeDialog;
    public final Modifier $strings;
    public final Function1 $uiState;
    public final boolean $webViewState;
    public final boolean $webZoomValue;
    public final int $webcontent;
    public final int $defaults;

    /**
     * Fields are matched by position, not by name: $code takes the String, $onChange the
     * ReadMailBodyUiState, $modifier the MailBoxType and $strings the Modifier. Five adjacent
     * booleans and three trailing ints would still compile if swapped, so reorder these parameters
     * only together with the call in invoke.
     */
    public BodyFooterContent(String str, ReadMailBodyUiState readMailBodyUiState, boolean z, MailBoxType mailBoxType, Modifier modifier, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, Function2 function2, Function1 function1, Function0 function0, Function1 function12, Function0 function02, int i, int i2, int i3) {
        this.$code = str;
        this.$onChange = readMailBodyUiState;
        this.$showAccountChooser = z;
        this.$modifier = mailBoxType;
        this.$strings = modifier;
        this.$webViewState = z2;
        this.$alpha = z3;
        this.$webZoomValue = z4;
        this.$showThemeDialog = z5;
        this.$onLongClick = z6;
        this.$expanded = function2;
        this.$showMenu = function1;
        this.$onDismissRequest = function0;
        this.$uiState = function12;
        this.$onDismiss = function02;
        this.$webcontent = i;
        this.$backgroundColor = i2;
        this.$defaults = i3;
    }

    /**
     * A second argument that is not an Integer throws ClassCastException, and a null one throws
     * NullPointerException on unboxing. The three stored ints go just before the Composer.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        unit = BodyComposables.bodyFooter(this.$code, this.$onChange, this.$showAccountChooser, this.$modifier, this.$strings, this.$webViewState, this.$alpha, this.$webZoomValue, this.$showThemeDialog, this.$onLongClick, this.$expanded, this.$showMenu, this.$onDismissRequest, this.$uiState, this.$onDismiss, this.$webcontent, this.$backgroundColor, this.$defaults, (Composer) obj, ((Integer) obj2).intValue());
        return unit;
    }
}
