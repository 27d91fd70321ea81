/*
 * Holds the string constants that name where a login request came from. The constructor is
 * private, so the values are only read through the companion object.
 */
package com.navercorp.nid.login

import androidx.annotation.Keep

@Keep
class NidLoginReferrer private constructor() {
    companion object {
        /**
         * TAG is a log label and not one of the referrer values.
         */
        const val TAG: String = "NidLoginReferrer"

        const val NORMAL: String = "normal"
        const val SIMPLE_LOGIN: String = "simple_login"
        const val MODAL_NORMAL: String = "modal_normal"
        const val MODAL_SIMPLE_LOGIN: String = "modal_simple_login"
        const val MODAL_IDP_GOOGLE: String = "model_idp_google"
        const val MODAL_IDP_FACEBOOK: String = "model_idp_facebook"
        const val MODAL_IDP_LINE: String = "model_idp_line"

        const val SLIDE_MENU: String = "slide_menu"
        const val BROWSER_MENU_PANEL: String = "browser_menu_panel"
        const val NAVER_APP_SETTINGS: String = "naver_app_settings"
        const val SHORT_FORM: String = "short_form"
        const val SHOPPING_LIVE: String = "shopping_live"
        const val SEARCH_WINDOW: String = "search_window"
        const val NOW: String = "now"
        const val LOGIN_INFO: String = "login_info"
        const val MY_PROFILE_INFO: String = "my_profile_info"
        const val CLOVA: String = "clova"
        const val FRIEND_SHARE: String = "friend_share"
        const val GREEN_DROP: String = "green_drop"
        const val MEMO: String = "memo"
        const val LOGIN_INDUCE_NUDGE: String = "login_induce_nudge"
        /**
         * Unlike NORMAL or SIMPLE_LOGIN, this constant's name and value differ: the value is just
         * my.
         */
        const val MY_TAB: String = "my"
        const val PROGRAM_HOME: String = "program_home"
        const val CARD_SCAN: String = "card_scan"
        const val SEARCH_HOME_NATIVE_CONTENT: String = "search_home_native_content"
        const val VIDEO_VIEWER: String = "video_viewer"
        const val FIND_ID: String = "find_id"
        const val OPEN_MAIN: String = "open_main"
        const val IDP_GOOGLE: String = "idp_google"
        const val IDP_FACEBOOK: String = "idp_facebook"
        const val IDP_LINE: String = "idp_line"

        // referrer 지정이 되어 있지 않은 경우 들어오는 값
        const val UNDEFINED: String = "undefined"

        const val ADD_ACCOUNT: String = "add_account"

        // 온보딩 튜토리얼 화면에서 로그인 요청
        const val TUTORIAL: String = "tutorial"

        // 원타임 번호 / 원타임 비밀번호
        const val ONE_TIME_NUMBER: String = "one_time_number"
        const val ONE_TIME_PASSWORD: String = "one_time_password"

        const val NEED_LOGIN_PANEL: String = "need_login_panel"

        // 보관함 -> keep
        const val KEEP: String = "keep"

        // 싱글 사인온
        const val SSO: String = "single_sign_on"

        /**
         * The value is nadot, written without the underscore that the constant name has.
         */
        const val NA_DOT: String = "nadot"
    }
}
