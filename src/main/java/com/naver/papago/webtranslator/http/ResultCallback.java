package com.naver.papago.webtranslator.http;

import org.jetbrains.annotations.NotNull;

/**
 * onError always receives a non-null Throwable; value carries no nullness annotation.
 */
public interface ResultCallback<R> {

    void onSuccess(R value);

    void onError(@NotNull Throwable e);
}
