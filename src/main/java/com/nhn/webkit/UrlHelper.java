/*
 * Classifies URL strings for a WebView layer. Regex and prefix checks decide whether a string is a
 * web address, a market page, a phone or message link, a naverapp scheme, a login or logout page,
 * or a service that needs login. Most checks use Pattern.matches, so the whole string must match.
 * The web-address patterns are built by joining pieces in the nested WebURLPattern class.
 * findParameterValue is the shared query reader that the login-target getters and the
 * login-required check rely on, and all members are static with no shared state.
 */
package com.nhn.webkit;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * URL 관련 유틸리티 클래스
 */
public class UrlHelper {
    public static final String MESSAGE_URL_PATTERN = "(sms|mms):.*";
    public static final String TEL_URL_PATTERN = "tel:.*";
    public static final String MARKET_HTTP_DEATILS_STARTS_WITH = "http://market.android.com/details?";
    public static final String MARKET_HTTP_SEARCH_STARTS_WITH = "http://market.android.com/search?";
    /**
     * Matched against the whole URL; the host needs at least one character before the escaped dot
     * that precedes naver.com.
     */
    public static final String NAVER_URL_PATTERN = "https?://[^/]*\\.naver.com(/.*)?";
    /**
     * The login and logout patterns allow an optional subdomain before nid.naver.com and an
     * optional query, but no other path.
     */
    public static final String NAVER_LOGIN_URL_PATTERN = "https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?";
    public static final String NAVER_LOGOUT_URL_PATTERN = "https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?";

    public static final String NAVER_MOBILE_ME_MAIL_URL = "http://m.me.naver.com/mobile/main.nhn?vMode=p";
    public static final String NAVER_MOBILE_ME_ALERT_URL = "http://m.me.naver.com/mobile/main.nhn?vMode=n";
    public static final String NAVER_MOBILE_ME_WRITE_URL = "http://m.me.naver.com/mobile/communicator.nhn?p__g=i__n";
    public static final String NAVER_MOBILE_ME_SUBSCRIBE_URL = "http://m.me.naver.com/mobile/main.nhn?vMode=f";

    public static final String NAVER_LOGIN_REQUIRED_SERVICE_PARAM = "logintype";
    public static final String NAVER_LOGIN_REQUIRED_SERVICE_VALUE = "applogin";

    /**
     * Full-URL fallback, used only when URL parsing fails in isLoginRequiredNaverService; an entry
     * counts only if it equals the input string exactly.
     */
    public static final String[] LOGIN_REQUIRED_NAVER_SERVICE_LIST = {
            "http://m.mail.naver.com/",
            "http://m.calendar.naver.com/main.nhn",
            "http://m.commcast.naver.com/",
            "http://m.commcast.naver.com/",
            "http://m.kin.naver.com/mobile/mykin/messageList.nhn",
            "http://m.ndrive.naver.com/",
            "http://m.nphoto.naver.com/",
            "http://m.contact.naver.com/",
            "http://m.note.naver.com/",//내게 쓴 쪽지 목록
    };

    // 로그인이 필요한 네이버 주소(host/path)
    public static final String[] LOGIN_REQUIRED_NAVER_SERVICE_HOSTPATH_LIST = {
            "m.mail.naver.com",
            "m.mail.naver.com/write/index.nhn",    // 메일쓰기
            "m.calendar.naver.com/main.nhn",
            "m.calendar.naver.com",
            "m.kin.naver.com/mobile/mykin/messageList.nhn",
            "m.kin.naver.com/mobile/qna/question.nhn",
            "m.ndrive.naver.com",
            "m.nphoto.naver.com",
            "m.contact.naver.com",
            "moneybook.naver.com/m",    // 가계부 : url에 'm' path 포함
            "m.myshelf.naver.com",
            "m.memo.naver.com",
            "m.memo.naver.com/plugin/view.nhn",
            "m.memo.naver.com/mobile/memo.nhn",
            "m.note.naver.com",//내게 쓴 쪽지 목록
            "m.me.naver.com/mobile/main.nhn",
            "nid.naver.com/mobile/user/help/myInfo.nhn",    //내정보
            "m.bookmark.naver.com/mobile/index.nhn",    //즐겨찾기
            "m.me.naver.com/mobile/main.nhn?vTabCode=V0001"//네이버앱 me전용 알림함

    };

    /**
     * @param url 검색문자열
     * @return URL을 Pattern Match하여 URL인지 확인하며 inline, data, about, content, javascript
     * 스킴도 web 으로 판단한다.
     */
    public static boolean isWeb(String url) {
        // Pattern.matches anchors the whole string, so trailing text outside the allowed path or
        // query fails. The first pattern accepts an http or https address, a www-prefixed host, or
        // dotted labels ending in a listed top-level domain, such as "m.naver.com/a" via the third
        // branch. The second pattern accepts inline:, data:, about:, content: and javascript:
        // strings with any content.
        return Pattern
                .matches(WebURLPattern.PATTERN_STRING, url)
                || Pattern
                .matches(WebURLPattern.COLON_PATTERN_STRING, url);
    }

    /**
     * @param url 검색문자열
     * @return url 스트링을 parsing해서 strict 하게 파악
     */
    public static boolean isWebStrict(String url) {
        // Only the host is checked, never the path or query. If the string parses with a host,
        // that host alone must match HOST_WITH_HANGUL_OR_IP, which needs at least one dot and
        // allows Hangul syllables.
        Uri uri = Uri.parse(url);
        String host = null;
        if (uri != null) {
            host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                return Pattern.matches(WebURLPattern.HOST_WITH_HANGUL_OR_IP, host);
            }
        }
        uri = Uri.parse("http://" + url);
        if (uri != null) {
            host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
        }
        return Pattern.matches(WebURLPattern.HOST_WITH_HANGUL_OR_IP, host);
    }

    /**
     * @param url 검색문자열
     * @return 마켓 웹 URL인지 확인
     */
    public static boolean isMarketWeb(String url) {
        // Prefix test only, case-sensitive and limited to http, so an https market address returns
        // false.
        return (url.startsWith(MARKET_HTTP_DEATILS_STARTS_WITH) || url
                .startsWith(MARKET_HTTP_SEARCH_STARTS_WITH)) ? true
                : false;
    }

    /**
     * @param url 검색문자열
     * @return Phone relate URL인지 확인
     */
    public static boolean isPhoneRelatedUrl(String url) {
        // Matches sms:, mms: or tel: at the very start of the string, in lower case only.
        return (Pattern.matches(MESSAGE_URL_PATTERN, url) || Pattern
                .matches(TEL_URL_PATTERN, url)) ? true : false;
    }

    /**
     * @param url 검색문자열
     * @return Phone message URL인지 확인
     */
    public static boolean isPhoneMessage(String url) {
        return Pattern.matches(MESSAGE_URL_PATTERN, url);
    }

    /**
     * @param url 검색문자열
     * @return 네이버 로그인 페이지인지 확인
     */
    public static boolean isNaverLogin(String url) {
        return Pattern.matches(NAVER_LOGIN_URL_PATTERN, url);
    }

    /**
     * @param url 네이버 로그인 Url
     * @return 로그인이 성공후의 페이지 주소
     */
    public static String getNaverLoginTargetPage(String url) {
        // Reads the url query parameter. findParameterValue requires the name to follow '?' or
        // '&', so a returl parameter is not mistaken for it.
        return findParameterValue(url, "url");
    }

    /**
     * @param url 네이버 로그인 Url
     * @return 로그인이 성공후의 페이지 주소
     */
    public static String getNaverLoginTargetPage2(String url) {
        // Same lookup with the returl name; returns null when the parameter or the whole query is
        // absent.
        return findParameterValue(url, "returl");
    }

    /**
     * @param url 검색문자열
     * @return 네이버 로그아웃 페이지인지 확인
     */
    public static boolean isNaverLogout(String url) {
        return Pattern.matches(NAVER_LOGOUT_URL_PATTERN, url);
    }

    /**
     * @param url 검색문자열
     * @return 네이버 코드 URL인지 여부 확인
     */
    public static boolean isNaverCodeUrl(String url) {
        return (url.startsWith("naverapp://"));
    }

    /**
     * @param url 검색문자열
     * @return 네이버 코드 지도 URL인지 여부 확인
     */
    public static boolean isNaverCodeMap(String url) {
        return (url.startsWith("naverapp://viewMap?"));
    }

    /**
     * @param url 검색문자열
     * @return 네이버 코드 연락처 추가 URL인지 여부 확인
     */
    public static boolean isNaverCodeAddContact(String url) {
        return (url.startsWith("naverapp://addContact"));
    }

    /**
     * @param url 검색문자열
     * @return 로그인이 필요한 네이버 서비스인지 확인
     */
    public static boolean isLoginRequiredNaverService(String url) {
        if (Pattern.matches(NAVER_URL_PATTERN, url)) {
            // An explicit logintype=applogin parameter marks the URL as login-required regardless
            // of host or path.
            String param = findParameterValue(url, NAVER_LOGIN_REQUIRED_SERVICE_PARAM);
            boolean bContain = param != null && param.equals(NAVER_LOGIN_REQUIRED_SERVICE_VALUE);

            if (bContain == false) {
                try {
                    URL urlObj = new URL(url);
                    String servicePath = urlObj.getHost();
                    String path = urlObj.getPath();
                    // 경로가 "/" 뿐이면 host만 비교한다.
                    if (!TextUtils.isEmpty(path) && path.length() > 1) {
                        servicePath = servicePath + path;
                    }
                    for (String service : LOGIN_REQUIRED_NAVER_SERVICE_HOSTPATH_LIST) {
                        if (service.equals(servicePath)) {
                            bContain = true;
                            break;
                        }
                    }
                } catch (MalformedURLException e) {
                    // When the string cannot be parsed as a URL, the entire string is compared
                    // with the full-URL list instead.
                    for (String service : LOGIN_REQUIRED_NAVER_SERVICE_LIST) {
                        if (service.equals(url)) {
                            bContain = true;
                            break;
                        }
                    }
                }
            }

            return bContain;
        }

        return false;
    }

    /**
     * @param str 검색문자열
     * @return 한글 포함여부 판단
     */
    public static boolean isKorean(String str) {
        // Returns true on the first character in the Hangul syllables, compatibility jamo or jamo
        // blocks; an empty string returns false.
        for (int i = 0; i < str.length(); i++) {
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock
                    .of(str.charAt(i));
            if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock)
                    || Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
                    .equals(unicodeBlock)
                    || Character.UnicodeBlock.HANGUL_JAMO
                    .equals(unicodeBlock)) {
                return true;
            }
        }
        return false;
    }

    /**
     * URL 판별에 쓰는 정규식 패턴
     */
    class WebURLPattern {
        /**
         * Host check used by isWebStrict: a run of Hangul syllables, digits, letters and
         * separators, then a dot, then a final label containing no dot.
         */
        private static final String HOST_WITH_HANGUL_OR_IP = "([\uAC00-\uD7A30-9a-zA-Z-_.]*)\\."// Hostname
                + // allow
                // Korean
                "([\uAC00-\uD7A30-9a-zA-Z-]+)";// Top-level
        // domain allow
        // Korean

        public static final String STRICT_URL_PATTERN = "((https?|ftp)\\:\\/\\/)?" + // SCHEME
                "([0-9a-zA-Z+!*(),;?&=\\$_.-]+(\\:[0-9a-zA-Z+!*(),;?&=\\$_.-]+)?@)?" + // Authority
                "([\uAC00-\uD7A30-9a-zA-Z-_.]*)\\." + // Hostname allow Korean
                "([\uAC00-\uD7A30-9a-zA-Z-]+)" + // Top-level domain allow Korean
                "(\\:[0-9]{2,5})?" + // Port
                "(\\/([0-9a-zA-Z+\\$_-]\\.?)+)*\\/?" + // Path
                "(\\?[0-9a-zA-Z+&\\$_.-][0-9a-zA-Z;:@&%=+\\/\\$_.-]*)?" + // GET Query
                "(#[0-9a-zA-Z_.-][0-9a-zA-Z+\\$_.-]*)?"; // Anchor

        private static final String SCHEME = "((https?|ftp)\\:\\/\\/)?";
        private static final String PROTOCOL = "(https?):\\/\\/";
        private static final String URL_AUTHORITY = "([0-9a-zA-Z+!*(),;?&=\\$_.-]+(\\:[0-9a-zA-Z+!*(),;?&=\\$_.-]+)?@)?";
        private static final String AUTHORITY = "([0-9a-zA-Z-]+(:[0-9a-zA-Z-]*)?@)?";
        private static final String HOST = "[0-9a-zA-Z-]+(\\.[0-9a-zA-Z-]+)*:?[0-9]*";
        private static final String KNOWN_DOMAIN = "(biz|com|info|name|net|org|pro|aero|asia|cat|coop|edu|gov|int|jobs|mil|mobi|museum|tel|travel|ero|gov|post|geo|cym|arpa|ac|ad|ae|af|ag|ai|al|am|an|ao|aq|ar|as|at|au|aw|ax|az|ba|bb|bd|be|bf|bg|bh|bi|bj|bm|bn|bo|br|bs|bt|bw|by|bz|ca|cc|cd|cf|cg|ch|ci|ck|cl|cm|cn|co|cr|cu|cv|cx|cy|cz|de|dj|dk|dm|do|dz|ec|ee|eg|er|es|et|eu|fi|fj|fk|fm|fo|fr|ga|gd|ge|gf|gg|gh|gi|gl|gm|gn|gp|gq|gr|gs|gt|gu|gw|gy|hk|hm|hn|hr|ht|hu|id|ie|il|im|in|io|iq|ir|is|it|je|jm|jo|jp|ke|kg|kh|ki|km|kn|kr|kw|ky|kz|la|lb|lc|li|lk|lr|ls|lt|lu|lv|ly|ma|mc|me|md|mg|mh|mk|ml|mm|mn|mo|mp|mq|mr|ms|mt|mu|mv|mw|mx|my|mz|na|nc|ne|nf|ng|ni|nl|no|np|nr|nu|nz|om|pa|pe|pf|pg|ph|pk|pl|pn|pr|ps|pt|pw|py|qa|re|ro|rs|ru|rw|sa|sb|sc|sd|se|sg|sh|sk|sl|sm|sn|sr|st|sv|sy|sz|tc|td|tf|tg|th|tj|tk|tl|tm|tn|to|tr|tt|tv|tw|tz|ua|ug|uk|us|uy|uz|va|vc|ve|vg|vi|vn|wf|ws|ye|za|zm|zw)";
        private static final String PORT = "(\\:[0-9]{2,5})?";
        private static final String PATH = "(\\/([0-9a-zA-Z+\\$_-]\\.?)+)*\\/?";
        private static final String GET_QUERY = "(\\?[0-9a-zA-Z+&\\$_.-][0-9a-zA-Z;:@&%=+\\/\\$_.-]*)?";
        private static final String ANCHOR = "(#[0-9a-zA-Z_.-][0-9a-zA-Z+\\$_.-]*)?";
        /**
         * Any text starting with '/' or '?' up to whitespace is accepted, so the three
         * alternatives below are loose about paths and queries.
         */
        private static final String PATH_QUERY = "((/|\\?)[^ \n\r]*)*";

        /**
         * Requires an explicit http or https scheme, then optional user info and a dotted host
         * whose optional port digits are part of HOST.
         */
        private static final String PATTERN1 = '(' + PROTOCOL + AUTHORITY + HOST + PATH_QUERY + ')';
        private static final String PATTERN2 = "(((www|WWW)\\.)" + HOST + PATH_QUERY + ')';
        /**
         * Scheme-less dotted name whose last label is in KNOWN_DOMAIN, so "news.kr/a" matches but
         * "example.zzz" does not.
         */
        private static final String PATTERN3 = "(([0-9a-zA-Z-_]+\\.)+" + KNOWN_DOMAIN + PATH_QUERY + ')';

        /**
         * Joined into one alternation for isWeb; a match on any branch counts.
         */
        static final String PATTERN_STRING = PATTERN1 + "|" + PATTERN2 + "|" + PATTERN3;

        static final String COLON_PATTERN_STRING = "(inline|data|about|content|javascript):.*";
    }

    /**
     * 파라미터에서 값을 구한다.
     *
     * @param url    파라미터값을 구할 URL
     * @param param  찾을 파라미터 이름
     * @return 디코딩된 파라미터 값, 없으면 null
     */
    public static String findParameterValue(String url, String param) {
        // Only text after the first '?' is searched, so a URL with no query returns null.
        int index = url.indexOf('?');

        if (index >= 0) {
            String key = param + "=";
            index = url.indexOf(key, index + 1);
            // Skips hits whose preceding character is not '?' or '&'. With "?returl=a&url=b" and
            // param "url", the hit inside returl is skipped and the one after '&' is used.
            while (index >= 0 && url.charAt(index - 1) != '?' && url.charAt(index - 1) != '&') {
                index = url.indexOf(key, index + 1);
            }
            // The value runs to the next '&' or to the end of the string, so a '#' fragment after
            // the last parameter stays in the value.
            int endIndex = url.indexOf('&', index);

            if (index >= 0) {
                String value = endIndex >= 0 ? url.substring(index + param.length() + 1, endIndex)
                        : url.substring(index + param.length() + 1);
                try {
                    // URLDecoder turns '+' into a space and decodes percent escapes, so "a%20b"
                    // gives "a b". A malformed escape throws IllegalArgumentException, and the raw
                    // text is returned instead.
                    return URLDecoder.decode(value);
                } catch (IllegalArgumentException e) {
                    return value;
                }
            }
        }

        return null;
    }
}
