package com.naver.nelo.sdk.android;

/**
 * Three states, so a permission still being checked is kept apart from a refusal.
 */
public enum PermissionState {
    // 권한 확인중 또는 권한 확인이 필요한 상태
    PENDING,

    // 권한이 있는 상태
    GRANTED,

    // 권한이 없는 상태
    NOT_GRANTED
}
