/*
 * A singleton composable body that remembers an expanded sheet state and then shows
 * BottomMenuDialog with a short fixed Korean title and message and the dialog icon. invoke casts
 * the Composer and the changed flags from their untyped form and runs Content.
 */
package com.navercorp.android.mail.ui.common;

import com.navercorp.android.mail.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.material3.SheetValue;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.navercorp.android.mail.ResourceIds;

final class SaveImageDialogLambda implements Function2 {
    public static final SaveImageDialogLambda INSTANCE = new SaveImageDialogLambda();

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        Content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Content(Composer composer, int changed) {
        // The body is skipped entirely when the low two bits of changed equal 2 and the composer
        // is able to skip.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1901833128, changed, -1, "com.navercorp.android.mail.ui.common.ComposableSingletons$CustomBottomDialogKt.lambda-4.<anonymous> (CustomBottomDialog.kt:935)");
        }
        // The returned sheet state is discarded. It is remembered under this composition but never
        // reaches the dialog call.
        RememberSheetStateKt.rememberSheetState(true, SheetValue.Expanded, composer, 0, 0);
        // This has the same call shape as LongTitleDialogLambda, differing only in the title and
        // message literals.
        CustomBottomDialogKt.BottomMenuDialog("이미지 저장", "이 이미지를 갤러리에 저장 하시겠습니까?", R.drawable.dialog_icon, 0, 0, null, null, null, composer, 54, 248);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
