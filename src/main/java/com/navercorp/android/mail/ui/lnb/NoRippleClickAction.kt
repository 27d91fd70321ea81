/*
 * Turns an index callback into a no-argument function that passes the stored index when invoked.
 */
package com.navercorp.android.mail.ui.lnb

internal class NoRippleClickAction(
    private val onClick: (index: Int) -> Unit,
    private val index: Int
) : () -> Unit {
    fun click() {
        onClick.invoke(index)
    }

    override fun invoke() {
        click()
    }
}
