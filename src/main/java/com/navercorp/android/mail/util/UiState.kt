package com.navercorp.android.mail.util

/**
 * Two stateless singletons. Neither overrides equals, so compare states by identity.
 */
sealed interface UiState {
    object DefaultState : UiState

    object AlternateState : UiState
}
