/*
 * A stateless composable body, shared through INSTANCE, that resolves four string resources and
 * renders CustomBottomDialogKt.CustomPopupDialogContent with a title, a list of three DialogButton
 * entries and the dialog icon. invoke adapts the untyped Function2 call by casting its arguments
 * to Composer and Number and then runs Content, which holds the real work.
 * CustomBottomDialogLambdas wraps INSTANCE once in a composable lambda.
 */
package com.navercorp.android.mail.ui.common;

import com.navercorp.android.mail.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.navercorp.android.mail.ResourceIds;

import kotlin.collections.CollectionsKt;

final class ChoiceDialogLambda implements Function2 {
    public static final ChoiceDialogLambda INSTANCE = new ChoiceDialogLambda();

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        Content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Content(Composer composer, int changed) {
        // When the low two bits of changed equal 2 and the composer reports that it may skip, the
        // body is skipped through skipToGroupEnd and the output from the last composition is kept.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // The key 1119690393 is the same one CustomBottomDialogLambdas passes when it wraps
            // this instance, so trace events match that lambda.
            ComposerKt.traceEventStart(1119690393, changed, -1, "com.navercorp.android.mail.ui.common.ComposableSingletons$CustomBottomDialogKt.lambda-1.<anonymous> (CustomBottomDialog.kt:839)");
        }
        String stringResource = StringResources_androidKt.stringResource(R.string.popup_dialog_title, composer, 0);
        String stringResource2 = StringResources_androidKt.stringResource(R.string.popup_dialog_disabled_option, composer, 0);
        // This button is built with false and -1, while the other two get true and the indexes 0
        // and 1; listOf keeps this one first in the list.
        DialogButton dialogButton = new DialogButton(stringResource2, false, -1);
        String stringResource3 = StringResources_androidKt.stringResource(R.string.popup_dialog_first_option, composer, 0);
        CustomBottomDialogKt.CustomPopupDialogContent(stringResource, CollectionsKt.listOf(new DialogButton[]{dialogButton, new DialogButton(stringResource3, true, 0), new DialogButton(StringResources_androidKt.stringResource(R.string.popup_dialog_second_option, composer, 0), true, 1)}), R.drawable.dialog_icon, null, composer, 0, 8);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
