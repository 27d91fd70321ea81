package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import com.navercorp.android.mail.ui.common.CommonState;
import com.navercorp.android.mail.ui.settings.util.MailWebViewClient;
import com.navercorp.android.mail.ui.theme.MailColorScheme;

/**
 * Function2 that forwards its captured values to ReadBodyContentsKt.readBodyContents: thirteen
 * arguments, the Composer it receives, then the three flag ints.
 */
public final class SettingsRowContent implements Function2 {
    public final MailColorScheme $alpha;
    public final Function1 $checked;
    public final Function1 $enabled;
    public final Function0 $onLongClick;
    public final Function0 $onToggle;
    public final boolean $picked;
    public final int $title;
    public final int $visible;
    public final boolean $webViewState;
    public final CommonState $webWeight;
    public final MailWebViewClient $webcontent;
    public final Function1 $zoomValue;
    public final String $zoomVisible;
    public final String $value;
    public final Function1 $webstatic;
    public final int $labelResId;

    /**
     * Two Strings, two booleans, four Function1, two Function0 and three ints could each be
     * swapped without a type error, so keep constructor order equal to the call order in invoke.
     * The first String goes to $value and the second to $zoomVisible.
     */
    public SettingsRowContent(MailColorScheme mailColorScheme, String str, String str2, boolean z, CommonState commonState, MailWebViewClient mailWebViewClient, boolean z2, Function1 function1, Function0 function0, Function1 function12, Function1 function13, Function1 function14, Function0 function02, int i, int i2, int i3) {
        this.$alpha = mailColorScheme;
        this.$value = str;
        this.$zoomVisible = str2;
        this.$webViewState = z;
        this.$webWeight = commonState;
        this.$webcontent = mailWebViewClient;
        this.$picked = z2;
        this.$checked = function1;
        this.$onLongClick = function0;
        this.$enabled = function12;
        this.$zoomValue = function13;
        this.$webstatic = function14;
        this.$onToggle = function02;
        this.$visible = i;
        this.$title = i2;
        this.$labelResId = i3;
    }

    /**
     * Null as the second argument throws NullPointerException on unboxing.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        ReadBodyContentsKt.readBodyContents(this.$alpha, this.$value, this.$zoomVisible, this.$webViewState, this.$webWeight, this.$webcontent, this.$picked, this.$checked, this.$onLongClick, this.$enabled, this.$zoomValue, this.$webstatic, this.$onToggle, (Composer) obj, this.$visible, this.$title, this.$labelResId);
        unit = Unit.INSTANCE;
        return unit;
    }
}
