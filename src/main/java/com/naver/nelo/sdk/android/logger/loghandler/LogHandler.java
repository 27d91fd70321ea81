/*
 * Defines a sink for log entries, plus get, set and remove operations for string attributes. It
 * also holds a helper that fills in default arguments for handleLog from a bitmask.
 */
package com.naver.nelo.sdk.android.logger.loghandler;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.naver.nelo.sdk.android.LogLevel;

public interface LogHandler {
    void handleLog(@NotNull LogLevel level,
                   @NotNull String body,
                   @Nullable Throwable throwable,
                   @NotNull Map<String, ? extends Object> attributes,
                   @Nullable Long sendTime,
                   boolean processCrash);

    void setAttribute(@NotNull String key, @Nullable String value);

    @Nullable
    String getAttribute(@NotNull String key);

    void removeAttribute(@NotNull String key);


    final class LogHandlerDefaults {
        /**
         * Each mask bit stands for one parameter of handleLog, counted from level: 4 is throwable,
         * 8 is attributes, 16 is sendTime and 32 is processCrash. For example, mask 24 replaces
         * attributes with an empty map and sendTime with null, then forwards the call.
         */
        public static void handleLog$default(LogHandler handler, LogLevel level, String body, Throwable throwable, Map attributes, Long sendTime, boolean processCrash, int defaultMask, Object superCall) {
            // A non-null superCall is rejected before any default is applied.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: handleLog");
            } else {
                if ((defaultMask & 4) != 0) {
                    throwable = null;
                }

                if ((defaultMask & 8) != 0) {
                    attributes = MapsKt.emptyMap();
                }

                if ((defaultMask & 16) != 0) {
                    sendTime = null;
                }

                if ((defaultMask & 32) != 0) {
                    processCrash = false;
                }

                handler.handleLog(level, body, throwable, attributes, sendTime, processCrash);
            }
        }
    }
}
