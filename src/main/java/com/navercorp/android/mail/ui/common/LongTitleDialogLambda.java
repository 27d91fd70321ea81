/*
 * A singleton composable body that creates a sheet state set to start expanded and then shows
 * BottomMenuDialog with a long literal title, a long literal message and the dialog icon. invoke
 * casts its untyped arguments and calls Content, which skips itself when its inputs are unchanged
 * and the composer allows skipping.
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

final class LongTitleDialogLambda implements Function2 {
    public static final LongTitleDialogLambda INSTANCE = new LongTitleDialogLambda();

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        Content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Content(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1287063079, changed, -1, "com.navercorp.android.mail.ui.common.ComposableSingletons$CustomBottomDialogKt.lambda-5.<anonymous> (CustomBottomDialog.kt:955)");
        }
        // The remembered state is neither stored nor passed on. The dialog call below receives
        // only literals, the icon, zeros and nulls.
        RememberSheetStateKt.rememberSheetState(true, SheetValue.Expanded, composer, 0, 0);
        // Both strings are literals rather than resources, so they ignore the device locale. The
        // flag values 54 and 248 are passed unchanged.
        CustomBottomDialogKt.BottomMenuDialog("타이틀 길게 합시다 아자자자자자자자자자자자카카카카카타타타", "이 이미지를 갤러리에 저장 하시겠습니까? 길게게게게게게게게게겍게게게게게겜넴내암네ㅐ아", R.drawable.dialog_icon, 0, 0, null, null, null, composer, 54, 248);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
