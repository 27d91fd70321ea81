/*
 * A singleton composable body that renders BottomMenuDialogContents with the title resource of
 * ClearOption.Clear and a fixed Korean message. The title is resolved through the composer on each
 * composition. invoke casts the untyped arguments and delegates to Content.
 */
package com.navercorp.android.mail.ui.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.navercorp.android.mail.ui.settings.ClearOption;

final class ClearTestDialogLambda implements Function2 {
    public static final ClearTestDialogLambda INSTANCE = new ClearTestDialogLambda();

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        Content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Content(Composer composer, int changed) {
        // Returns without emitting anything when changed marks the inputs as unchanged (low two
        // bits equal 2) and the composer allows skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-825535274, changed, -1, "com.navercorp.android.mail.ui.common.ComposableSingletons$CustomBottomDialogKt.lambda-2.<anonymous> (CustomBottomDialog.kt:859)");
        }
        // The message is a literal, not a resource, so it stays the same in every locale. The
        // zeros, the null and the flag values 48 and 60 are passed as they stand.
        CustomBottomDialogKt.BottomMenuDialogContents(StringResources_androidKt.stringResource(ClearOption.Clear.getTitleRes(), composer, 6), "메일함길이최대치표시에대한테스트입니다. 이건 실제 프로덕에 포함 되지는 않아요 ", 0, 0, 0, null, composer, 48, 60);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
