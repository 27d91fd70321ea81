package app.login.otn;

import android.content.Context;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.api.NaverNidConnection;
import com.navercorp.nid.login.api.model.ResponseData;
import com.navercorp.nid.preference.LoginPreferenceManager;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

/**
 * Serves the stored OTN while it is valid, otherwise fetches and stores a new one.
 */
public class OneTimeLoginNumberManager {
    public boolean isAvailable(Context context) {
        // Always true; the context is not consulted.
        return true;
    }

    /**
     * 1회용 로그인 번호를 생성한다.
     *
     * 저장 되어있던 OTN 번호가 유효 하지 않다면, 새로운 OTN 번호를 요청 한다. </br>
     * OTN 번호 생성에 성공 했다면, OTN 번호의 id 정보가 제공된 locale, id 중 하나와 일치하는지 검증 한다. </br>
     *
     * @param context 애플리케이션 컨텍스트
     * @param id OTN 번호와 함께 전달할 id 정보
     * @return OTN 번호 생성 정보
     */
    public OneTimeLoginNumber fetchOtn(Context context, String svctype, String locale, String id) {
        LoginPreferenceManager loginPreferenceManager = new LoginPreferenceManager(context);
        OneTimeLoginNumber otn = NidLoginPreferenceManager.INSTANCE.getOtn();

        // A stored OTN is reused only while isValid() holds.
        boolean valid = otn != null && otn.isValid();

        // OTN 번호가 없거나, 만료 상태에 따라 OTN 번호를 새로 생성한다.
        if (otn == null || !valid) {
            String otnStr = null;
            ResponseData response = new ResponseData();
            try {
                NaverNidConnection nidConnection = new NaverNidConnection();
                response = nidConnection.requestOtnNumber(context, 8, true, null);
                otnStr = response.mContent;
            } catch (Exception exception) {
                NidLog.w("OneTimeLoginNumberManager", exception);
                // Empty text yields a default FAIL instance, which is still saved.
                otnStr = "";
            }

            otn = new OneTimeLoginNumber(otnStr);
            // Saved even when the request failed; being invalid, it makes the next call fetch
            // again.
            NidLoginPreferenceManager.INSTANCE.saveOtn(otn);
        }

        // OTN 번호 생성에 성공했다면, OTN 정보의 id 가 인자로 전달된 locale, id 중 하나와 일치하는지 비교한다.
        if (OtnStatus.SUCCESS == otn.getStatus()) {
            // The match is case-insensitive against either locale or id; a mismatch blanks the
            // number and marks WRONG_AUTH.
            if (!otn.getId().equalsIgnoreCase(locale) && !otn.getId().equalsIgnoreCase(id)) {
                otn.resetNumber();
                otn.setStatus(OtnStatus.WRONG_AUTH);
            }
        }
        return otn;
    }

    public void clearOtn(Context context) {
        LoginPreferenceManager loginPreferenceManager = new LoginPreferenceManager(context);
        NidLoginPreferenceManager.INSTANCE.removeOtn();
    }

    public enum OtnStatus {
        SUCCESS("SUCCESS"),
        FAIL("FAIL"),
        WRONG_AUTH("WRONG_AUTH"),
        ERROR("ERROR"),
        TIMESTAMP_EXPIRE("TIMESTAMP_EXPIRE"),
        NEEDLOGIN("NEEDLOGIN"),
        NO_HEADER("NO_HEADER"),
        DISABLE("DISABLE"),
        CAN_ISSUE("CAN_ISSUE"),
        WRONG_RESERVED("WRONG_RESERVED");

        private final String label;

        OtnStatus(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Case-insensitive; a null or unknown label throws IllegalArgumentException instead of
         * returning a fallback.
         */
        public static OtnStatus parse(String label) {
            if (label != null) {
                for (OtnStatus e : values()) {
                    if (label.equalsIgnoreCase(e.label)) {
                        return e;
                    }
                }
            }
            throw new IllegalArgumentException("No constant with text " + label + " found");
        }
    }
}
