/*
 * Holds one private constant, a notice count limit of 500.
 */
package com.naver.common.multiplatform.uns.usecase;

public final class UseCaseConstants {
    private static final int MAX_NOTICE_COUNT = 500;
}
