package com.navercorp.nid.login;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.nid.login.ure.ui.interfaces.TrustedEnvironmentCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Entry points to the privacy center page and its trusted-environment check. The check reports
 * through the callback rather than a return value. One overload takes an optional URI; the other
 * requires header colors and a title.
 */
public interface PrivacyAuthController {
    /**
     * 개인정보보호센터 페이지로 진입할 수 있는 인텐트를 가져옵니다.
     *
     * @param context 컨텍스트
     * @return 개인정보보호센터 페이지 URL을 반환하는 인텐트
     */
    @NotNull
    Intent getPrivacyAuthPageIntent(@NotNull Context context);

    /**
     * 개인정보보호센터 페이지로 이동합니다.
     *
     * @param context 컨텍스트
     */
    void openPrivacyPage(@NotNull Context context);


    /**
     * 개인정보보호센터의 신뢰할 수 있는 환경 확인을 진행합니다.
     *
     * @param activity 액티비티
     * @param uri      확인할 페이지의 URI
     * @param callback 환경이 신뢰할만한 환경인가 확인하고 콜백을 호출
     */
    void isTrustedEnvironment(
        @NotNull FragmentActivity activity,
        @Nullable String uri,
        @NotNull TrustedEnvironmentCallback callback
    );

    /**
     * 개인정보보호센터의 신뢰할 수 있는 환경 확인을 진행합니다.
     *
     * @param activity        액티비티
     * @param headerBackColor 헤더 배경 칼라
     * @param backColor       배경 칼라
     * @param tintColor       아이콘 색상
     * @param headerTitle     헤더 타이틀
     * @param callback        환경이 신뢰할만한 환경인가 확인하고 콜백을 호출
     */
    void isTrustedEnvironment(
        @NotNull FragmentActivity activity,
        @NotNull String headerBackColor,
        @NotNull String backColor,
        @NotNull String tintColor,
        @NotNull String headerTitle,
        @NotNull TrustedEnvironmentCallback callback
    );
}
