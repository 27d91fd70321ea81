/*
 * Sealed type with two cases: an empty variant and a titled one.
 */
package com.navercorp.android.mail.ui.settings.util

sealed class AdditionalComposableGnb {
    class AdditionalComposableGnbEmpty : AdditionalComposableGnb()

    data class AdditionalComposableGNB(val title: String) : AdditionalComposableGnb()
}
