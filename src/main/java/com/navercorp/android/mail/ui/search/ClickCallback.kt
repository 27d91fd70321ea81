package com.navercorp.android.mail.ui.search

// Click handler that forwards to the wrapped action
public class ClickCallback(private val action: () -> Unit) : () -> Unit {
    fun run() = action()

    /**
     * Calling this as a function and calling run both run the action once.
     */
    override fun invoke() = run()
}
