/*
 * A singleton composable body that renders ListOptionBottomSheetContents with
 * SortOrder.Conversation as its first argument and a fixed Korean title. The other two object
 * arguments are left null. invoke casts its arguments and runs Content.
 */
package com.navercorp.android.mail.ui.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import mail.task.SortOrder;

final class ThemeTypeTitleLambda implements Function2 {
    public static final ThemeTypeTitleLambda INSTANCE = new ThemeTypeTitleLambda();

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        Content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Content(Composer composer, int changed) {
        // When the low two bits of changed equal 2 and the composer may skip, the previous output
        // stays and nothing is emitted.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1181928019, changed, -1, "com.navercorp.android.mail.ui.common.ComposableSingletons$CustomBottomDialogKt.lambda-3.<anonymous> (CustomBottomDialog.kt:888)");
        }
        // The title is a literal rather than a resource. The nulls and the flag values 390 and 10
        // are passed as they stand.
        CustomBottomDialogKt.ListOptionBottomSheetContents(SortOrder.Conversation, null, "뷰타입 설정", null, composer, 390, 10);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
