/*
 * Exposes each part of the list widget as a shared lambda field that forwards to the render method
 * of a matching object.
 */
package com.navercorp.android.mail.widget.widgets.list

import androidx.compose.runtime.Composable
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope

/**
 * paddedContent draws a padded Column that calls columnContent. placeholderContent and
 * spacerContent emit nothing.
 */
internal object MailListWidgetLayoutSingletons {
    @JvmField
    val placeholderContent: @Composable () -> Unit = { MailListWidgetPlaceholderLambda.render() }

    /**
     * rowContent draws a tinted link label followed by an arrow icon in the Row that receives it.
     */
    @JvmField
    val rowContent: @Composable RowScope.() -> Unit = { MailListWidgetRowLambda.render(this) }

    @JvmField
    val spacerContent: @Composable () -> Unit = { MailListWidgetSpacerLambda.render() }

    /**
     * paddedContent calls this field, so changing it changes what appears inside the padded block.
     */
    @JvmField
    val columnContent: @Composable ColumnScope.() -> Unit = { MailListWidgetColumnLambda.render(this) }

    @JvmField
    val paddedContent: @Composable () -> Unit = { MailListWidgetPaddedLambda.render() }
}
