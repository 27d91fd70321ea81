package com.navercorp.android.mail.widget.widgets.list

import androidx.compose.runtime.Composable
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope

/**
 * lambda5 draws a padded Column that calls lambda4. lambda1 and lambda3 emit nothing.
 */
internal object MailListWidgetLayoutSingletons {
    @JvmField
    val lambda1: @Composable () -> Unit = { MailListWidgetPlaceholderLambda.render() }

    @JvmField
    val lambda2: @Composable RowScope.() -> Unit = { MailListWidgetRowLambda.render(this) }

    @JvmField
    val lambda3: @Composable () -> Unit = { MailListWidgetSpacerLambda.render() }

    @JvmField
    val lambda4: @Composable ColumnScope.() -> Unit = { MailListWidgetColumnLambda.render(this) }

    @JvmField
    val lambda5: @Composable () -> Unit = { MailListWidgetPaddedLambda.render() }
}
