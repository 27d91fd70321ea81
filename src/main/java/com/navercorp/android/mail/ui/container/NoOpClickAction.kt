package com.navercorp.android.mail.ui.container

// Click handler that does nothing.
class NoOpClickAction : () -> Unit {
    /**
     * Usable wherever a () -> Unit click callback is expected.
     */
    override fun invoke() {}
}
