package com.navercorp.nid.login.ui.modal;

import auth.user.LoginMethodType;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public interface NidModalViewCallback {

    /**
     * 간편 로그인 토큰 만료 시 콜백
     */
    void onExpiredToken(@Nullable String id, @Nullable String effectiveId, boolean type);

    /**
     * Receives the login method in use; the argument is declared never null.
     */
    void onTransaction(@NotNull LoginMethodType type);

    /**
     * 로그인 완료 시 콜백
     */
    void onSuccess();

    /**
     * 패스키 브릿지 열기 콜백
     */
    void openPasskeyBridge(boolean bridged);

    /**
     * 로그인 취소 시 콜백
     */
    void onCancel();
}
