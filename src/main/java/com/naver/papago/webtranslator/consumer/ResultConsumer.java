/*
 * Callback that receives a result through accept, which may throw DataException, or receives an
 * error.
 */
package com.naver.papago.webtranslator.consumer;

import exception.DataException;

import org.jetbrains.annotations.NotNull;

public interface ResultConsumer<T> {
    void accept(T value) throws DataException;
    void onError(@NotNull Throwable t);
}
