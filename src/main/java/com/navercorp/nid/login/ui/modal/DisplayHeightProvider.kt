/*
 * Reports the screen height in pixels, read from the display metrics of the resources behind the
 * modal's root view.
 */
package com.navercorp.nid.login.ui.modal

import kotlin.jvm.functions.Function0

class DisplayHeightProvider(
    private val fragment: NidLoginModalView,
) : Function0<Int> {
    override fun invoke(): Int {
        return fragment.getBinding().root.context.resources.displayMetrics.heightPixels
    }
}
