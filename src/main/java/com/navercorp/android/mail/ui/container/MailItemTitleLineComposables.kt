/*
 * Exposes two composable lambdas, each rendering one sample layout through its content object's
 * renderContent.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.Composable

object MailItemTitleLineComposables {
    val firstLambda: @Composable () -> Unit = {
        MailItemTitleLineFirstContent.renderContent()
    }

    val secondLambda: @Composable () -> Unit = {
        MailItemTitleLineSecondContent.renderContent()
    }
}
