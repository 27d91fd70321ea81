/*
 * Immutable drawer state with profile fields, an unread count and status flags; categories default
 * to a fresh LnbMenuFactory.createDefaultMenus() call for each construction.
 */
package com.navercorp.android.mail.ui.lnb

data class LNBUiState(
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    val error: String? = null,
    val thumbnailUrl: String? = null,
    val nickName: String? = null,
    val email: String? = null,
    val unReadCount: Int = 0,
    val categories: List<LNBCategoryTask> = LnbMenuFactory.createDefaultMenus()
)
