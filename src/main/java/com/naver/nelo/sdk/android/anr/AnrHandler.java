/*
 * Exposes a thread and a method that accepts tasks to post.
 */
package com.naver.nelo.sdk.android.anr;

import org.jetbrains.annotations.NotNull;

public interface AnrHandler {

    @NotNull
    Thread getThread();

    void post(@NotNull Runnable task);

}
