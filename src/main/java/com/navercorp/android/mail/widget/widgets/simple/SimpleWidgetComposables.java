/*
 * Holds one shared composable lambda that draws a loading indicator inside a Glance widget. The
 * static lambda1 wraps the single SimpleWidgetContentLambda instance through
 * composableLambdaInstance, so code reading lambda1 shares one Function2 object. When Compose
 * calls it, invoke unboxes the Composer and change flags and forwards them to renderContent.
 * renderContent then either draws WidgetLoadingIndicator with the loading_icon drawable or skips
 * the group.
 */
package com.navercorp.android.mail.widget.widgets.simple;

import com.navercorp.android.mail.R;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.navercorp.android.mail.widget.component.MailWidgetLoadingIndicatorKtKt;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Composable singletons 를 모음.
 */
public final class SimpleWidgetComposables {
    @NotNull
    public static final SimpleWidgetComposables INSTANCE = new SimpleWidgetComposables();

    /**
     * Public static and not final, so it can be reassigned. It passes false as the tracked flag
     * and uses the same key, 1075361697, that renderContent reports to traceEventStart.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(
            1075361697,
            false,
            SimpleWidgetContentLambda.INSTANCE
    );

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda1() {
        return lambda1;
    }

    static final class SimpleWidgetContentLambda implements Function2 {
        public static final SimpleWidgetContentLambda INSTANCE = new SimpleWidgetContentLambda();

        @Composable
        @ComposableTarget(applier = "androidx.glance.GlanceComposable")
        public final void renderContent(Composer composer, int $changed) {
            // The body is skipped only when the low two bits of $changed equal 2 and the composer
            // also reports skipping. For example, $changed 2 with skipping true reaches
            // skipToGroupEnd, while $changed 0 or 3 always renders.
            if ((($changed & 0x3) != 0x2) || !composer.getSkipping()) {
                if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                    androidx.compose.runtime.ComposerKt.traceEventStart(1075361697, $changed, -1, "com.navercorp.android.mail.widget.widgets.simple.ComposableSingletons$MailSimpleWidgetKt.lambda-1.<anonymous> (MailSimpleWidget.kt:14)");
                }

                MailWidgetLoadingIndicatorKtKt.WidgetLoadingIndicator(null, 0, R.drawable.loading_icon, composer, 0, 0x3);

                if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                    androidx.compose.runtime.ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            // These casts are unchecked: a non-Composer first argument or a non-Number second one
            // throws ClassCastException.
            renderContent((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }
    }
}
