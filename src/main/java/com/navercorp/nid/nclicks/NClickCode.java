package com.navercorp.nid.nclicks;

import kotlin.jvm.Transient;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

/**
 * Click codes take the form prefix.action, and the prefix follows the section a constant sits in.
 * The same action therefore repeats under several prefixes, e.g. "ssi.acclist" and "sso.acclist",
 * and each is a separate code.
 */
@Keep
public final class NClickCode {
    /**
     * The only instance, since the constructor is private. It is built before the static block
     * runs, which is harmless because the constructor reads no fields.
     */
    @NotNull
    public static final NClickCode INSTANCE = new NClickCode();

    //----------------------------------------
    // WEB SSO
    //----------------------------------------

    /**
     * 계정 리스트 보기 버튼
     */
    @Transient
    @NotNull
    public static final String SSI_ACCOUNT_LIST;
    /**
     * 계정 삭제 버튼
     */
    @Transient
    @NotNull
    public static final String SSI_ACCOUNT_DELETE;
    /**
     * 내 계정 추가 버튼
     */
    @Transient
    @NotNull
    public static final String SSI_NEW_ACCOUNT;
    /**
     * 간편로그인 계정 삭제 버튼
     */
    @Transient
    @NotNull
    public static final String SSI_SIMPLE_ACCOUNT_DELETE_ACCEPT;
    /**
     * 간편로그인 계정삭제 화면에서 취소 버튼
     */
    @Transient
    @NotNull
    public static final String SSI_SIMPLE_ACCOUNT_DELETE_CANCEL;
    /**
     * 도움말 링크
     */
    @Transient
    @NotNull
    public static final String SSI_HELP;

    //----------------------------------------
    // SSO
    //----------------------------------------

    /**
     * 간편로그인(multi-login) 액티비티 뷰 카운터
     */
    @Transient
    @NotNull
    public static final String SSO_SIMPLE_LOGIN_ACTIVITY_VIEW_COUNTER;
    /**
     * 설정 화면에서 로그아웃 버튼
     */
    @Transient
    @NotNull
    public static final String SSO_SIGN_OUT;
    /**
     * 내 일회용 일련번호 버튼
     */
    @Transient
    @NotNull
    public static final String SSO_ONE_TIME_NUMBER;
    /**
     * 계정 리스트 보기 버튼
     */
    @Transient
    @NotNull
    public static final String SSO_ACCOUNT_LIST;
    /**
     * 계정 삭제 버튼
     */
    @Transient
    @NotNull
    public static final String SSO_ACCOUNT_DELETE;
    /**
     * 내 계정 추가 버튼
     */
    @Transient
    @NotNull
    public static final String SSO_NEW_ACCOUNT;
    /**
     * 간편로그인 계정 삭제 버튼
     */
    @Transient
    @NotNull
    public static final String SSO_SIMPLE_ACCOUNT_DELETE_ACCEPT;
    /**
     * 간편로그인 계정삭제 화면에서 취소 버튼
     */
    @Transient
    @NotNull
    public static final String SSO_SIMPLE_ACCOUNT_DELETE_CANCEL;
    /**
     * 더보기(내메뉴) 버튼
     */
    @Transient
    @NotNull
    public static final String SSO_MORE;
    /**
     * 회원가입 버튼
     */
    @Transient
    @NotNull
    public static final String SSO_JOIN;
    /**
     * 회사 버튼
     */
    @Transient
    @NotNull
    public static final String SSO_NAVERCORP;
    /**
     * 도움말 버튼
     */
    @Transient
    @NotNull
    public static final String SSO_HELP;
    /**
     * 뒤로가기 버튼
     */
    @Transient
    @NotNull
    public static final String SSO_GO_BACK;

    //----------------------------------------
    // Login
    //----------------------------------------

    /**
     * 로그인 페이지 뷰 카운터
     */
    @Transient
    @NotNull
    public static final String LOG_LOGIN_ACTIVITY_VIEW_COUNTER;
    /**
     * 키보드 열림 시작
     */
    @Transient
    @NotNull
    public static final String LOG_KEYBOARD_OPEN;
    /**
     * 키보드 열림 종료
     */
    @Transient
    @NotNull
    public static final String LOG_KEYBOARD_CLOSE;
    /**
     * 한글 키보드 보임
     */
    @Transient
    @NotNull
    public static final String LOG_KEYBOARD_SHOW_KOREAN;
    /**
     * 특수기호 키보드 보임
     */
    @Transient
    @NotNull
    public static final String LOG_KEYBOARD_SHOW_SYMBOL;
    /**
     * 로그인 버튼 (login page)
     */
    @Transient
    @NotNull
    public static final String LOG_LOGIN_BUTTON;
    /**
     * 아이디 찾기 버튼 (login page)
     */
    @Transient
    @NotNull
    public static final String LOG_SEARCH_ID;
    /**
     * 비밀번호 찾기 버튼 (login page)
     */
    @Transient
    @NotNull
    public static final String LOG_SEARCH_PASSWORD;
    /**
     * 회원가입 버튼 (login page)
     */
    @Transient
    @NotNull
    public static final String LOG_SIGN_UP;
    /**
     * 뒤로가기 버튼 (login page)
     */
    @Transient
    @NotNull
    public static final String LOG_BACK_PRESS;
    /**
     * 아이디 편집창
     */
    @Transient
    @NotNull
    public static final String LOG_INPUT_ID;
    /**
     * 비밀번호 편집창
     */
    @Transient
    @NotNull
    public static final String LOG_INPUT_PW;
    /**
     * 로그인 페이지 로그인 버튼
     */
    @Transient
    @NotNull
    public static final String LEN_LOGIN_BUTTON;
    /**
     * 로그인 페이지 아이디찾기 버튼
     */
    @Transient
    @NotNull
    public static final String LEN_SEARCH_ID;
    /**
     * 로그인 페이지 비밀번호찾기 버튼
     */
    @Transient
    @NotNull
    public static final String LEN_SEARCH_PASSWORD;
    /**
     * 로그인 페이지 회원가입 버튼
     */
    @Transient
    @NotNull
    public static final String LEN_SIGN_UP;

    /**
     * 페이스북 로그인 버튼
     */
    @Transient
    @NotNull
    public static final String LEN_FACEBOOK;
    /**
     * 라인 로그인 버튼
     */
    @Transient
    @NotNull
    public static final String LEN_LINE;

    //----------------------------------------
    // SSO Modal
    //----------------------------------------

    @Transient
    @NotNull
    public static final String SSO_MODAL_VIEW_COUNTER;
    @Transient
    @NotNull
    public static final String SSO_MODAL_ACCOUNT_LIST;
    @Transient
    @NotNull
    public static final String SSO_MODAL_ACCOUNT_DELETE;
    @Transient
    @NotNull
    public static final String SSO_MODAL_MORE;
    @Transient
    @NotNull
    public static final String SSO_MODAL_SIGN_OUT;
    @Transient
    @NotNull
    public static final String SSO_MODAL_OTN;
    @Transient
    @NotNull
    public static final String SSO_MODAL_NEW_ACCOUNT;

    //----------------------------------------
    // MODAL WEB SSO
    //----------------------------------------
    /**
     * 메뉴 열기
     */
    @NotNull
    public static final String LOGIN_MODAL_MENU_OPEN = "modallog.menuopen";

    //----------------------------------------
    // Modal SSO
    //----------------------------------------

    /**
     * 일회용 번호 새로고침
     */
    @NotNull
    public static final String OTN_MODAL_REFRESH = "modalsso.otnrefresh";

    //----------------------------------------
    // MODAL LOGIN
    //----------------------------------------
    /**
     * 로그인 모달 화면 뷰 카운터
     */
    @NotNull
    public static final String LOGIN_MODAL_VIEW_COUNTER = "modallog.viewCntIdpw";
    /**
     * 모달로그인 버튼
     */
    @NotNull
    public static final String LOGIN_MODAL_LOGIN_BUTTON = "modallog.login";
    /**
     * 모달로그인 회원가입 버튼
     */
    @NotNull
    public static final String LOGIN_MODAL_SIGN_UP = "modallog.signup";
    /**
     * 모달로그인 아이디 찾기
     */
    @NotNull
    public static final String LOGIN_MODAL_SEARCH_ID = "modallog.searchid";
    /**
     * 모달로그인 비밀번호 찾기
     */
    @NotNull
    public static final String LOGIN_MODAL_SEARCH_PW = "modallog.searchpass";
    /**
     * 모달로그인 아이디 편집창
     */
    @NotNull
    public static final String LOGIN_MODAL_INPUT_ID = "modallog.inputID";
    /**
     * 모달로그인 비밀번호 편집창
     */
    @NotNull
    public static final String LOGIN_MODAL_INPUT_PW = "modallog.inputPW";
    /**
     * 패스워드리스 아이디 찾기
     */
    @NotNull
    public static final String LOGIN_MODAL_FIND_ID = "modallog.passwordless";

    //----------------------------------------
    // MODAL SSO
    //----------------------------------------
    /**
     * 모달로그인 ID1 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_ID1 = "modalsso.ID1";
    /**
     * 모달로그인 ID2 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_ID2 = "modalsso.ID2";
    /**
     * 모달로그인 ID3 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_ID3 = "modalsso.ID3";
    /**
     * 모달로그인 메뉴 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_MENU = "modalsso.kebabmenu";
    /**
     * 모달로그인 계정 삭제 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_MENU_DELETE_TOKEN = "modalsso.acclistdel";
    /**
     * 모달로그인 일회용 일련번호 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_MENU_OTN = "modalsso.otncheck";
    /**
     * 모달로그인 로그아웃 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_MENU_SIGN_OUT = "modalsso.signout";
    /**
     * 간편로그인(multi-login) 모달 화면 뷰 카운터
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_VIEW_COUNTER = "modalsso.viewCntSso";
    /**
     * 내 계정 추가 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_ADD_ID = "modalsso.newaccount";
    /**
     * 간편로그인 로그아웃 알럿 확인 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_LOGOUT_POPUP_POSITIVE = "modalsso.logoutpopconfirm";
    /**
     * 간편로그인 로그아웃 알럿 취소 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_LOGOUT_POPUP_NEGATIVE = "modalsso.logoutpopcnl";
    /**
     * 모달로그인 로그아웃 + 토큰삭제 알럿 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_LOGOUT_POPUP_DELETE_TOKEN = "modalsso.popacclistdel";
    /**
     * 모달로그인 로그아웃 알럿 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_LOGOUT_POPUP_ONLY_LOGOUT = "modalsso.popsignout";
    /**
     * 간편로그인 계정 삭제 알럿 확인 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_DELETE_TOKEN_POPUP_POSITIVE = "modalsso.popaccdel";
    /**
     * 간편로그인 계정 삭제 알럿 취소 버튼
     */
    @NotNull
    public static final String SIMPLE_LOGIN_MODAL_DELETE_TOKEN_POPUP_NEGATIVE = "modalsso.popcnl";

    static {
        // Each field declared without a value is a blank final and must be assigned exactly once
        // here, or the class does not compile. These are not compile-time constants, so callers
        // read them at run time. The fields given values at declaration are inlined into callers,
        // and changing one of those needs callers rebuilt.
        SSI_ACCOUNT_LIST = "ssi.acclist";
        SSI_ACCOUNT_DELETE = "ssi.acclistdel";
        SSI_NEW_ACCOUNT = "ssi.newaccount";
        SSI_SIMPLE_ACCOUNT_DELETE_ACCEPT = "ssi.accdel";
        SSI_SIMPLE_ACCOUNT_DELETE_CANCEL = "ssi.canceldel";
        SSI_HELP = "ssi.help";
        // Three separate view counters share this suffix: "sso.viewCntSso", "modalsso.viewCntSso"
        // and "sso.modalviewCntSso".
        SSO_SIMPLE_LOGIN_ACTIVITY_VIEW_COUNTER = "sso.viewCntSso";
        SSO_SIGN_OUT = "sso.signout";
        SSO_ONE_TIME_NUMBER = "sso.otncheck";
        SSO_ACCOUNT_LIST = "sso.acclist";
        // "acclistdel" (delete from the account list) and "accdel" (confirm a simple-login delete)
        // are different actions; keep the two apart.
        SSO_ACCOUNT_DELETE = "sso.acclistdel";
        SSO_NEW_ACCOUNT = "sso.newaccount";
        SSO_SIMPLE_ACCOUNT_DELETE_ACCEPT = "sso.accdel";
        SSO_SIMPLE_ACCOUNT_DELETE_CANCEL = "sso.canceldel";
        SSO_MORE = "sso.more";
        SSO_JOIN = "sso.join";
        SSO_NAVERCORP = "sso.navercorp";
        SSO_HELP = "sso.help";
        SSO_GO_BACK = "sso.goback";
        // The same suffix appears under "log." here and "modallog." for the modal login screen,
        // giving two distinct view counters.
        LOG_LOGIN_ACTIVITY_VIEW_COUNTER = "log.viewCntIdpw";
        LOG_KEYBOARD_OPEN = "log.kbdopen";
        LOG_KEYBOARD_CLOSE = "log.kbdclose";
        // Field names and code strings differ here: the Korean keyboard is "character" and the
        // symbol keyboard "symbols".
        LOG_KEYBOARD_SHOW_KOREAN = "log.character";
        LOG_KEYBOARD_SHOW_SYMBOL = "log.symbols";
        LOG_LOGIN_BUTTON = "log.login";
        LOG_SEARCH_ID = "log.searchid";
        LOG_SEARCH_PASSWORD = "log.searchpass";
        LOG_SIGN_UP = "log.signup";
        LOG_BACK_PRESS = "log.goback";
        LOG_INPUT_ID = "log.inputID";
        LOG_INPUT_PW = "log.inputPW";
        // Login page codes use both "log." and "len." prefixes, so LOG_LOGIN_BUTTON and
        // LEN_LOGIN_BUTTON share the action "login" yet are different codes.
        LEN_LOGIN_BUTTON = "len.login";
        LEN_SEARCH_ID = "len.searchid";
        LEN_SEARCH_PASSWORD = "len.searchpass";
        LEN_SIGN_UP = "len.signup";
        LEN_FACEBOOK = "len.fblogin";
        LEN_LINE = "len.linelogin";
        // These SSO modal codes keep the "sso." prefix with "modal" folded into the action, unlike
        // the "modalsso." codes above. For example, "sso.modalacclistdel" and
        // "modalsso.acclistdel" belong to different groups.
        SSO_MODAL_VIEW_COUNTER = "sso.modalviewCntSso";
        SSO_MODAL_ACCOUNT_LIST = "sso.modalacclist";
        SSO_MODAL_ACCOUNT_DELETE = "sso.modalacclistdel";
        SSO_MODAL_MORE = "sso.modalmore";
        SSO_MODAL_SIGN_OUT = "sso.modalsignout";
        SSO_MODAL_OTN = "sso.modalotncheck";
        SSO_MODAL_NEW_ACCOUNT = "sso.modalnewaccount";
    }

    /**
     * Private, so no instance other than INSTANCE can exist.
     */
    private NClickCode() {}
}
