/*
 * Declares the methods grouped under the NaverSign interface name, each tagged by
 * NidAbsJSInterface with a name equal to its method name. Most take one nullable String of
 * parameters, while auth, reg and cancel take none, and every method returns void. DefaultImpls
 * mirrors each method as a static no-op that receives the listener as its first argument, so an
 * implementation can forward to it any call it does not handle. @Keep stops code shrinking from
 * removing or renaming the interface.
 */
package com.navercorp.nid.webkit.js;

import androidx.annotation.Keep;

import com.navercorp.nid.webkit.annotation.NidAbsJSInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public interface OnNidNaverSignJSListener extends OnNidJavaScriptInterface {

    /**
     * Mirrored by NaverSignJsConstants.INTERFACE_NAME; the two must stay equal.
     */
    @NotNull
    String INTERFACE_NAME = "NaverSign";
    /**
     * Singleton holder for the same name, reachable through this field or through the nested
     * class's static constant.
     */
    @NotNull
    NaverSignJsConstants Companion = NaverSignJsConstants.INSTANCE;

    /**
     * Implementations must accept a null params string, and so must every other String-taking
     * method below.
     */
    @NidAbsJSInterface(name = "initAuth")
    void initAuth(@Nullable String params);

    @NidAbsJSInterface(name = "auth")
    void auth();

    @NidAbsJSInterface(name = "initReg")
    void initReg(@Nullable String params);

    @NidAbsJSInterface(name = "reg")
    void reg();

    @NidAbsJSInterface(name = "regAndAuth")
    void regAndAuth(@Nullable String params);

    @NidAbsJSInterface(name = "renewalAndAuth")
    void renewalAndAuth(@Nullable String params);

    @NidAbsJSInterface(name = "invoke")
    void invoke(@Nullable String params);

    @NidAbsJSInterface(name = "cancel")
    void cancel();

    @NidAbsJSInterface(name = "singleSignAuth")
    void singleSignAuth(@Nullable String params);

    @NidAbsJSInterface(name = "certificateVerify")
    void certificateVerify(@Nullable String params);

    @NidAbsJSInterface(name = "isGrantedPhoneNo")
    void isGrantedPhoneNo(@Nullable String params);

    @NidAbsJSInterface(name = "getPhoneNumber")
    void getPhoneNumber(@Nullable String params);

    @NidAbsJSInterface(name = "isExistCertificates")
    void isExistCertificates(@Nullable String params);

    /**
     * The private constructor leaves INSTANCE as the only object of this class.
     */
    public static final class NaverSignJsConstants {
        @NotNull
        public static final String INTERFACE_NAME = "NaverSign";
        static final NaverSignJsConstants INSTANCE = new NaverSignJsConstants();

        private NaverSignJsConstants() {
        }
    }

    /**
     * Every method here has an empty body, so forwarding to it discards the call together with any
     * params, null included. Its annotation names match those on the interface methods.
     */
    final class DefaultImpls {
        @NidAbsJSInterface(
                name = "initAuth"
        )
        public static void initAuth(@NotNull OnNidNaverSignJSListener listener, @Nullable String s) {
        }

        @NidAbsJSInterface(
                name = "auth"
        )
        public static void auth(@NotNull OnNidNaverSignJSListener listener) {
        }

        @NidAbsJSInterface(
                name = "initReg"
        )
        public static void initReg(@NotNull OnNidNaverSignJSListener listener, @Nullable String s) {
        }

        @NidAbsJSInterface(
                name = "reg"
        )
        public static void reg(@NotNull OnNidNaverSignJSListener listener) {
        }

        @NidAbsJSInterface(
                name = "regAndAuth"
        )
        public static void regAndAuth(@NotNull OnNidNaverSignJSListener listener, @Nullable String s) {
        }

        @NidAbsJSInterface(
                name = "renewalAndAuth"
        )
        public static void renewalAndAuth(@NotNull OnNidNaverSignJSListener listener, @Nullable String s) {
        }

        @NidAbsJSInterface(
                name = "invoke"
        )
        public static void invoke(@NotNull OnNidNaverSignJSListener listener, @Nullable String s) {
        }

        @NidAbsJSInterface(
                name = "cancel"
        )
        public static void cancel(@NotNull OnNidNaverSignJSListener listener) {
        }

        @NidAbsJSInterface(
                name = "singleSignAuth"
        )
        public static void singleSignAuth(@NotNull OnNidNaverSignJSListener listener, @Nullable String s) {
        }

        @NidAbsJSInterface(
                name = "certificateVerify"
        )
        public static void certificateVerify(@NotNull OnNidNaverSignJSListener listener, @Nullable String s) {
        }

        @NidAbsJSInterface(
                name = "isGrantedPhoneNo"
        )
        public static void isGrantedPhoneNo(@NotNull OnNidNaverSignJSListener listener, @Nullable String s) {
        }

        @NidAbsJSInterface(
                name = "getPhoneNumber"
        )
        public static void getPhoneNumber(@NotNull OnNidNaverSignJSListener listener, @Nullable String s) {
        }

        @NidAbsJSInterface(
                name = "isExistCertificates"
        )
        public static void isExistCertificates(@NotNull OnNidNaverSignJSListener listener, @Nullable String s) {
        }
    }

}
