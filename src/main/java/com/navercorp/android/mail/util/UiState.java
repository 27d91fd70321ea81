package com.navercorp.android.mail.util;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Two stateless singletons. Neither overrides equals, so compare states by identity against
 * INSTANCE.
 */
public interface UiState {
    @StabilityInferred(parameters = 1)
    final class DefaultState implements UiState {
        public static final int stability = 0;
        @NotNull
        public static final DefaultState INSTANCE = new DefaultState();

        private DefaultState() {
        }
    }

    @StabilityInferred(parameters = 1)
    final class AlternateState implements UiState {
        public static final int stability = 0;
        @NotNull
        public static final AlternateState INSTANCE = new AlternateState();

        private AlternateState() {
        }
    }

}
