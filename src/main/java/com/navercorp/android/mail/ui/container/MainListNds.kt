/*
 * Supplies a composition with a MainNavigator that wraps an NdsFolder built from the given folder
 * number and container type.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.nds.NdsFolder

@Composable
fun rememberMainListNds(
    sn: Int = -1,
    type: MailContainerType = MailContainerType.FullMailBox,
): MainNavigator {
    // Keyed on sn and type, so the same navigator survives recomposition until either value
    // changes.
    return remember(
        sn,
        type,
    ) {
        MainNavigator(
            NdsFolder(
                folderSN = sn,
                containerType = type,
            ),
        )
    }
}
