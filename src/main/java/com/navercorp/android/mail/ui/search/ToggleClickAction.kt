package com.navercorp.android.mail.ui.search

// Click handler that passes the inverted attached state
public class ToggleClickAction(
    private val onClick: (Boolean) -> Unit,
    private val enabledState: DetailedSearchWord
) : () -> Unit {
    /**
     * Sends the opposite of isAttached as read at click time, not when this was built.
     */
    fun invokeClick() = onClick(!enabledState.attachmentFile)

    override fun invoke() = invokeClick()
}
