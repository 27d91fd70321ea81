/*
 * Holds the empty-state composables as shared lambda fields: emptyContent fills the root Column,
 * and rootContent renders that whole layout.
 */
package com.navercorp.android.mail.widget.widgets.list

import androidx.compose.runtime.Composable
import androidx.glance.layout.ColumnScope

internal object MailListEmptySingletons {
    @JvmField
    val emptyContent: @Composable ColumnScope.() -> Unit = { MailListEmptyContentLambda.render(this) }

    @JvmField
    val rootContent: @Composable () -> Unit = { MailListEmptyRootLambda.render() }
}
