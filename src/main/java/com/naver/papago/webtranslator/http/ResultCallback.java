package com.naver.papago.webtranslator.http;

import org.jetbrains.annotations.NotNull;

/**
 * onError always receives a non-null Throwable; r carries no nullness annotation.
 */
public interface ResultCallback<R> {

    void onSuccess(R r);

    void onError(@NotNull Throwable e);
}
