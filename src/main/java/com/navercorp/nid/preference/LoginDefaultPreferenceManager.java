/*
 * Stores and reads the login module's values in Android SharedPreferences, where each PREF_KEY
 * constant names a file, a key string and a value type. Constants made from a key and type alone
 * use the shared static handle opened by the LoginDefaultPreferenceManager constructor. Constants
 * that carry a file name open that file on each call, and the %s constants build the name from a
 * string the caller passes in. get, set, del and clear pick the file, then hand off to getSub,
 * setSub or delSub, which switch on the type name to choose the SharedPreferences call and the
 * string form of object values. The constructor must run first with a non-null Context, because
 * every file lookup goes through the static mContext and mPref.
 */
package com.navercorp.nid.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.login.otn.OneTimeLoginNumber;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.LoginDefine;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.model.LoginErrorType;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.model.LoginResultInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Holds the static Context and the shared SharedPreferences handle that PREF_KEY reads, so the
 * first successful constructor call sets them up for all later callers.
 */
@Deprecated
@Keep
public class LoginDefaultPreferenceManager {
    private static final String TAG = "LoginDefaultPreferenceManager";

    /**
     * Set by the first constructor call that finds mPref unset; PREF_KEY uses it to open every
     * file other than the shared one, so del(), set() and clear() throw while it is null.
     */
    protected static Context mContext = null;
	
    /**
     *
     * enum naming policy
     * VER_%d   %d: preferenceVersion
     *
     */
    @Keep
    public enum PREF_KEY {

    	/**
    	 * Read by the constructor as an int; when absent, getSub returns 0.
    	 */
    	PREF_DATA_VERSION("PREF_DATA_VERSION", int.class),
    	LAST_TRY_LOGIN_ID("TRY_LOGIN_ID", String.class),
    	LAST_TRY_LOGIN_ENCPW("TRY_LOGIN_ENCPW", String.class),
    	/**
    	 * Stored as the string from getValue() and read back through LoginType.fromString.
    	 */
    	LAST_TRY_LOGIN_TYPE("TRY_LOGIN_TYPE", LoginType.class),

    	/**
    	 * Stored as LoginErrorType.getValue() and read back through LoginErrorType.fromValue.
    	 */
    	LAST_LOGIN_FAILED("TRY_LOGIN_FAIL", LoginErrorType.class),
    	LAST_TRY_SIMPLE_ID("UI_LAST_TRY_SIMPLE_ID", String.class),
    	LAST_SUCCESS_SIMPLE_ID("UI_LAST_SUCCESS_SIMPLE_ID", String.class),
    	LAST_LOGIN_SUCCESS_ID("LAST_LOGIN_SUCCESS_ID", String.class),
    	
    	LAST_LOGIN_SUCCESS_TIMESTAMP("LAST_LOGIN_SUCCESS_TIMESTAMP", long.class),
    	LAST_LOGOUT_TIMESTAMP("LAST_LOGOUT_TIMESTAMP", long.class),
    	TIME_GAP("TIME_GAP", long.class),
    	/**
    	 * VER_510_LAST_REQ_REFRESH_TIME names the same file and key but reads it as a String.
    	 * SharedPreferences throws ClassCastException on a type mismatch, and getSub catches it
    	 * and returns null.
    	 */
    	LAST_REQ_REFRESH_TIME("LAST_REQ_REFRESH_TIME", long.class),
    	LAST_REQ_CHECK_CONFIDENT_ID("LAST_REQ_CHECK_CONFIDENT_ID", long.class),
    	/**
    	 * The constant name differs from the stored key. The WITHOUT_GSON_ prefix on the key is
    	 * what makes setSub and getSub use toStringForSerialization and the string constructor
    	 * instead of the reflective Gson path.
    	 */
    	ACCOUNT_INFO("WITHOUT_GSON_ACCOUNT_INFO", LoginResult.AccountInfo.class),
    	LOGIN_RESULT_INFO("WITHOUT_GSON_LOGIN_RESULT_INFO", LoginResultInfo.class),
    	
    	RSAKEY_NAME("RSAKEY_NAME", String.class),
    	RSAKEY_E_VALUE("RSAKEY_E_VALUE", String.class),
    	RSAKEY_N_VALUE("RSAKEY_N_VALUE", String.class),
    	RSAKEY_ISSUETIME("RSAKEY_ISSUETIME", long.class),

		/**
		 * Written with serialize() and read with the string constructor; a missing or empty string
		 * reads back as new OneTimeLoginNumber().
		 */
		OTN("OTN", OneTimeLoginNumber.class),
		OTP_IMEI_REGISTED("OTP_IMEI_REGISTED", String.class),
		UI_STAY_OTN_IN_CHECKED("UI_STAY_OTN_IN_CHECKED", boolean.class),

		NEED_SSO_LOGIN("NEED_SSO_LOGIN", boolean.class),
		KEY_SENDING_NOW("KEY_SENDING_NOW", String.class),
		KEY_SENDING_DONE("KEY_SENDING_DONE", String.class),
		FIDO_REG_CNT("FIDO_REG_CNT", int.class),

		NAVER_APP_FCM_DEVICE_TOKEN("NAVER_APP_FCM_DEVICE_TOKEN", String.class),

		// preference version: 516
		VER_516_UI_LAST_ID_EDITVIEW_TEXT( 516, LOGIN_PREF_NAME_PER_APP, "UI_LAST_ID_EDITVIEW_TEXT", String.class), 
		
		// preference version: 510
		VER_510_LAST_REQ_REFRESH_TIME( 510, LOGIN_PREF_NAME_PER_APP, "LAST_REQ_REFRESH_TIME", String.class),

		// preference version: 503
		VER_503_UI_AUTO_LOGIN_CHECKED( 503, LOGIN_PREF_NAME_PER_APP, "UI_AUTO_LOGIN_CHECKED", boolean.class),
		/**
		 * These entries name LOGIN_PREF_NAME_PER_APP, the same file mPref opens, but their
		 * mVersion is 0. Each call therefore reopens that file by name, and clear() on any of them
		 * empties the whole shared file.
		 */
		VER_503_UI_SIMPLE_LOGIN_CHECKED( 503, LOGIN_PREF_NAME_PER_APP, "UI_SIMPLE_LOGIN_CHECKED", boolean.class),

		// preference version: 500
    	VER_500_AUTO( 500, LOGIN_PREF_NAME_PER_APP, "AUTO", String.class), 
    	/**
    	 * Its key has no WITHOUT_GSON_ prefix, so it goes through getJsonStringByGson and
    	 * getDataFromJsonByGson; VER_500_LOGIN_RESULT_INFO works the same way.
    	 */
    	VER_500_ACCOUNT_INFO( 500, LOGIN_PREF_NAME_PER_APP, "ACCOUNT_INFO", LoginResult.AccountInfo.class),
    	VER_500_LOGIN_RESULT_INFO( 500, LOGIN_PREF_NAME_PER_APP, "LOGIN_RESULT_INFO", LoginResultInfo.class),

        /**
         *
         * preference version: 0
         *
         */
        VER_0_COOKIE(0, "null", "keyLoginCookie", String.class),

        /**
         * Several entries share one file name, so clear() on any of them also drops the others'
         * values in that file.
         */
        VER_0_TRY_LOGIN_ID( 0, Build.DEVICE, "kKeyLastLoginedIdentify", String.class), 
        VER_0_TRY_LOGIN_ID_OLD( 0, Build.DEVICE, "kKeyLoginIdentify", String.class), 
        VER_0_TRY_LOGIN_PW_OLD( 0, Build.DEVICE, "kKeyLoginPassword", String.class), 
        VER_0_TRY_LOGIN_ID_AUTO( 0, Build.DEVICE, "kKeyLoginID", String.class), 
        VER_0_TRY_LOGIN_PW( 0, Build.DEVICE, "kKeyLoginPW", String.class), 
        VER_0_LAST_LOGIN_SUCCESS( 0, Build.DEVICE, "kKeyLoginSuccess", boolean.class), 
        VER_0_AUTO_LOGIN_CHECKED( 0, Build.DEVICE, "kKeyAutoLogin", boolean.class), 
        VER_0_SIMPLE_LOGIN_CHECKED( 0, "keyLastLogin_" + LoginDefine.SVC, "keySimpleCheck", boolean.class), 
        VER_0_LAST_LOGIN_TYPE( 0, "keyLastLogin_" + LoginDefine.SVC, "keyLoginType", String.class), 

        VER_0_OTN_EXPIRED_TIME( 0, "LoingPreferenceData_OTLN", "kKeyOtlnExpiredTimestamp", long.class), 
        VER_0_OTN_ID( 0, "LoingPreferenceData_OTLN", "kKeyOtlnId", String.class), 
        VER_0_OTN_NUMBER( 0, "LoingPreferenceData_OTLN", "kKeyOtlnNumber", String.class), 
		VER_0_OTN_NOMORE_HELPPAGE( 0, "LoingPreferenceData_OneTimeLoginNum", "kKeyOneTimeLogin_HelpPageShow", boolean.class), 

        VER_0_RSAKEY_NAME( 0, "LoingPreferenceData_RSAKey", "RSAKEY_NAME", String.class), 
        VER_0_RSAKEY_E_VALUE( 0, "LoingPreferenceData_RSAKey", "RSAKEY_E_VALUE", String.class), 
        VER_0_RSAKEY_N_VALUE( 0, "LoingPreferenceData_RSAKey", "RSAKEY_N_VALUE", String.class), 
        VER_0_RSAKEY_ISSUETIME( 0, "LoingPreferenceData_RSAKey", "RSAKEY_ISSUETIME", long.class), 
		
		// prefName is a format string filled in per call
    	VER_0_TRY_LOGIN_TYPE( 0, "key_" + Build.DEVICE + "_%s", "kKeyLoginType", String.class), 
    	/**
    	 * Only get(String), set(String, Object) and del(String) fill the %s. get(), set(Object),
    	 * del() and clear() open a file whose name still contains the literal %s.
    	 */
    	VER_0_MENUAL_ID( 0, "key_manual_" + Build.DEVICE + "_%s", "kManualLoginID", String.class), 
    	VER_0_MENUAL_PW( 0, "key_manual_" + Build.DEVICE + "_%s", "kManualLoginPW", String.class), 
    	VER_0_AUTO( 0, "OtpAuto_%s", "OtpAutoValue", String.class)
    	;

		/**
		 * Compared with PREFERENCE_DATA_VERSION to choose between the shared mPref and a file
		 * opened by mPrefName.
		 */
		private int mVersion;
		private String mPrefName = null;
		private String mKey = null;
		/**
		 * Canonical name of the value class, such as "int" or "java.lang.String"; setSub and
		 * getSub match it against each candidate class's canonical name.
		 */
		private String mType = null;

		/**
		 * These entries have no file name of their own. get, set and del use mPref, and clear()
		 * returns at once; the String-taking variants pass this null name to String.format.
		 */
		PREF_KEY(String key, Class<?> type) {
			mVersion = PREFERENCE_DATA_VERSION;
			mPrefName = null;
			mKey = key;
			mType = type.getCanonicalName();
		}

		/**
		 * mVersion is not assigned here and keeps the int default 0, so every entry built this way
		 * opens mPrefName by name; the version argument is not read.
		 */
		PREF_KEY(int version, String prefName, String key, Class<?> type) {
			mPrefName = prefName.replace('/', '-'); // 파일명에 /문자 포함하면 처리 오류됨
			mKey = key;
			mType = type.getCanonicalName();
		}
		
    	/**
    	 * Removes the key only when getSub finds a value. An absent boolean (null) or an absent or
    	 * empty String returns false without touching the file. int and long read 0 when absent,
    	 * so delSub still runs for them and its commit result is returned.
    	 */
    	public boolean del() {
    		SharedPreferences tmpPref = null;
    		
    		// mPref is null until the constructor has run. getSub then throws inside its own try
    		// and returns null, so del() returns false.
    		if(mVersion == PREFERENCE_DATA_VERSION) {
    			tmpPref = mPref;
    		}else {
    			tmpPref = mContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
    		}
    		
    		Object outData = getSub(tmpPref);
    		if(outData == null) {
    			return false;
    		}
    		
    		// A stored empty string counts as absent and is left in place.
    		if(outData instanceof String && ((String)outData).length() == 0) {
    			return false;
    		}
    		
    		return delSub(tmpPref);
    	}

    	/**
    	 * Returns getSub's value, or null if opening the file throws. Missing keys give 0 for int
    	 * and long, "" for String, and null for boolean.
    	 */
    	public Object get() {
    		Object outData = null;
    		SharedPreferences tmpPref;
    		
			// Unlike set() and del(), this try also catches a null mContext.
			try {
				if(mVersion == PREFERENCE_DATA_VERSION) {
					tmpPref = mPref;
				}else {
					tmpPref = mContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
				}
				
				outData = getSub(tmpPref);
			} catch (Exception e) {
				NidLog.e(TAG, "get() fail, e:" + e.getMessage());
			}
			
			return outData;
		}
    	
    	/**
    	 * Calls setSub up to three times, sleeping 50 ms before each retry, so a caller can block
    	 * about 100 ms when every attempt fails. Example: the first commit fails, loopCnt becomes
    	 * 1, the failure is logged, the thread sleeps 50 ms, the second commit succeeds, and true
    	 * is returned. A null value for an int, long or boolean entry fails unboxing on every
    	 * attempt and ends as false.
    	 */
    	public boolean set(Object value) {
    		int loopCnt =0;
    		boolean ret = false;
    		SharedPreferences tmpPref;

    		if(mVersion == PREFERENCE_DATA_VERSION) {
    			tmpPref = mPref;
    		}else {
    			tmpPref = mContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
    		}

    		while (!ret && loopCnt < 3) {
    			if (loopCnt > 0) {
    				NidLog.e(TAG, "preference set() fail (cnt:" + loopCnt + ") (mPrefName:[" + mPrefName + "])");
    				try {
    					Thread.sleep(50);
    				} catch (Exception e) {
						// An interrupt only cuts the sleep short; the loop goes on to the next
						// attempt.
						NidLog.w(TAG, e);
    				}
    			}
    			ret = setSub(tmpPref, value);
    	    	loopCnt++;
    		} 
    		return ret;
    	}
    	
    	// mPrefName is used as a format filled with the given value
    	public boolean del(String userNickname) {
    		// String.format fills the template, so "OtpAuto_%s" with "abc" opens "OtpAuto_abc". A
    		// template without %s is used unchanged, because extra arguments are ignored. The
    		// checks that follow match del().
    		SharedPreferences pref = mContext.getSharedPreferences(String.format(this.mPrefName , userNickname), Context.MODE_PRIVATE);

    		Object outData = getSub(pref);
    		if(outData == null) {
    			return false;
    		}
    		
    		if(outData instanceof String && ((String)outData).length() == 0) {
    			return false;
    		}

    		return delSub(pref);
    	}
    	
    	// mPrefName is used as a format filled with the given value
    	public Object get(String userNickname) {
    		Object outData = null;
			// Nothing here catches a failure to open the file, so a null mContext or a null
			// template throws to the caller; failures inside getSub still come back as null.
			SharedPreferences pref = mContext.getSharedPreferences(String.format(this.mPrefName, userNickname), Context.MODE_PRIVATE);

			outData = getSub(pref);

			return outData;
		}
    	
    	// mPrefName is used as a format filled with the given value
    	public boolean set(String userNickname, Object value) {
    		int loopCnt =0;
    		boolean ret = false;
    		// The file is opened once, before the loop, and reused by every attempt of the same
    		// retry scheme as set(Object).
    		SharedPreferences pref = mContext.getSharedPreferences(String.format(this.mPrefName, userNickname), Context.MODE_PRIVATE);

    		while (!ret && loopCnt < 3) {
    			if (loopCnt > 0) {
    				NidLog.e(TAG, "preference set(" + userNickname + ") fail (cnt:" + loopCnt + ") (mPrefName:[" + mPrefName + "])");

    				try {
    					Thread.sleep(50);
    				} catch (Exception e) {
						NidLog.w(TAG, e);
    				}
    			}

    			ret = setSub(pref, value);

    	    	loopCnt++;
    		}

    		return ret;
    	}

		/**
		 * Puts the value under mKey with the put call that matches mType and returns the
		 * synchronous commit() result. A wrong value class, a null to unbox, or any Exception or
		 * Error is logged and gives false, which set() retries.
		 */
		private boolean setSub(SharedPreferences pref, Object value) {
			
	    	if(pref == null) { return false; }
	    	Editor editor = pref.edit();

	    	if(editor == null) { return false; }

            try {
                // The casts are not checked against mType beforehand, so passing a Long to an int
                // entry throws ClassCastException into the catch below.
                if(mType.equals(int.class.getCanonicalName())) {
                    editor.putInt(mKey, (Integer) value);
                }else if(mType.equals(long.class.getCanonicalName())) {
                    editor.putLong(mKey, (Long) value);
                }else if(mType.equals(String.class.getCanonicalName())) {
                    editor.putString(mKey, (String) value);
                }else if(mType.equals(boolean.class.getCanonicalName())) {
                    editor.putBoolean(mKey, (Boolean) value);
                }else if(mType.equals(LoginType.class.getCanonicalName())) {
                    // The string from getValue() is stored; getSub converts it back with
                    // LoginType.fromString.
                    editor.putString(mKey, ((LoginType)value).getValue());
                }else if(mType.equals(LoginErrorType.class.getCanonicalName())) {
                    editor.putString(mKey, ((LoginErrorType)value).getValue());
                }else if(mType.equals(LoginResult.AccountInfo.class.getCanonicalName())) {
                    String strAccountInfo = "";
                    // A WITHOUT_GSON_ key holds toStringForSerialization() text. A null value
                    // stores "", which getSub reads back as the default from a new LoginResult.
                    if( mKey.startsWith("WITHOUT_GSON_") ){
                        if(null != value){
                            strAccountInfo = ((LoginResult.AccountInfo)value).toStringForSerialization();
                        }
                        if(LoginDefine.DEVELOPER_VERSION) {NidLog.i(TAG, "set() no gson : accountInfo : " + strAccountInfo);}
                        editor.putString(mKey, strAccountInfo);
                    } else {
                        NidLog.e(TAG, "set() with gson : accountInfo : " + (LoginResult.AccountInfo)value);
                        // If the reflective Gson call fails, getJsonStringByGson returns "" and
                        // that empty string is still written and committed.
                        strAccountInfo = getJsonStringByGson((LoginResult.AccountInfo) value);
                        editor.putString(mKey, strAccountInfo);
                    }
                }else if(mType.equals(LoginResultInfo.class.getCanonicalName())) {
                    String strLoginResult = "";
                    if( mKey.startsWith("WITHOUT_GSON_") ){
                        if(null != value){
                            strLoginResult = ((LoginResultInfo)value).toStringForSerialization();
                        }
                        if(LoginDefine.DEVELOPER_VERSION) {NidLog.i(TAG, "set() no gson : loginResult : " + strLoginResult);}
                        editor.putString(mKey, strLoginResult);
                    } else {
                        NidLog.e(TAG, "set() with gson : LoginResultInfo : " + (LoginResultInfo)value);
                        strLoginResult = getJsonStringByGson((LoginResultInfo) value);
                        editor.putString(mKey, strLoginResult);
                    }
                }else if(mType.equals(OneTimeLoginNumber.class.getCanonicalName())) {
                    String otnStr = "";
                    // A null value stores "", which getSub reads back as a new
                    // OneTimeLoginNumber().
                    if(null != value){
                        otnStr = ((OneTimeLoginNumber)value).serialize();
                    }
                    if(LoginDefine.DEVELOPER_VERSION) {NidLog.i(TAG, "no gson : otn : " + otnStr);}
                    editor.putString(mKey, otnStr);
                }
                // commit() writes synchronously and returns whether the write succeeded; this
                // boolean drives the retry loop in set().
                return editor.commit();
            } catch(Exception e) {
                NidLog.e(TAG, "Prefernce Set() fail,exception :" + e.getMessage() + ", key:" + mKey + ", mType:" + mType);
            } catch(Error e) {
                NidLog.e(TAG, "Prefernce Set() fail,error:" + e.getMessage() + ", key:" + mKey + ", mType:" + mType);
            }
			return false;
		}

		/**
		 * Removes mKey and returns the commit() result; a null handle or a thrown Exception gives
		 * false.
		 */
		private boolean delSub(SharedPreferences pref) {

	    	if(pref == null) { return false; }
	    	Editor editor = pref.edit();

	    	if(editor == null) { return false; }

	    	try {
	    		editor.remove(mKey);
	    		return editor.commit();
	    	} catch(Exception e) {
	    		NidLog.e(TAG, "Prefernce del() fail, key:" + mKey + ", mType:" + mType + "e:" + e.getMessage());
	    		return false;
	    	}
		}

		/**
		 * Reads mKey from the given handle as mType. A null handle, or a read that throws (for
		 * example a ClassCastException when the stored value has another type), leaves the result
		 * null.
		 */
		private Object getSub(SharedPreferences pref) {
			Object outData = null;
			try {
				if(mType.equals(int.class.getCanonicalName())) {
					// Missing int and long keys read as 0, so callers cannot tell a stored 0 from
					// an absent key.
					outData = pref.getInt(mKey, 0);
				} else if(mType.equals(long.class.getCanonicalName())) {
					outData = pref.getLong(mKey, 0);
				} else if(mType.equals(String.class.getCanonicalName())) {
					outData = pref.getString(mKey, "");
				} else if(mType.equals(boolean.class.getCanonicalName())) {
					// Example of the two reads: a stored false gives false and false, a stored
					// true gives true and true, and an absent key gives true and false, the only
					// case mapped to null.
					boolean temp1 = pref.getBoolean(mKey, true);
					boolean temp2 = pref.getBoolean(mKey, false);
					
					// both defaults came back, so the key is not stored
					if( true == temp1 && false == temp2){
						outData = null;
					}else{
						outData = pref.getBoolean(mKey, true);
					}
				}else if(mType.equals(LoginType.class.getCanonicalName())) {
					// Returns directly; a missing key passes null to LoginType.fromString.
					return LoginType.fromString((pref.getString(mKey, null)));
					
				}else if(mType.equals(LoginErrorType.class.getCanonicalName())) {
					return LoginErrorType.fromValue(pref.getString(mKey, null));
					
				}else if(mType.equals(LoginResult.AccountInfo.class.getCanonicalName())) {
					
					String strAccountInfo = pref.getString(mKey, null);
					// Missing or empty text yields the mAccountInfo field of a fresh LoginResult.
					if( TextUtils.isEmpty(strAccountInfo) ) {
						NidLog.i(TAG, "getSub() : AccountInfo empty : " + strAccountInfo);
						return new LoginResult().mAccountInfo;
					}else if( mKey.startsWith("WITHOUT_GSON_") ) {
						if(LoginDefine.DEVELOPER_VERSION) {NidLog.i(TAG, "getSub() : AccountInfo : " + strAccountInfo);}
						// AccountInfo is an inner class of LoginResult, so an enclosing
						// LoginResult instance is needed to build it from the serialized text.
						return (new LoginResult()).new AccountInfo(strAccountInfo);
					}else {
						if(LoginDefine.DEVELOPER_VERSION) {NidLog.i(TAG, "getSub() with gson : AccountInfo Str : " + strAccountInfo);}
						// This path ends at the final return, so a Gson failure gives null here
						// instead of a default object.
						outData = getDataFromJsonByGson(strAccountInfo, LoginResult.AccountInfo.class);
						if(LoginDefine.DEVELOPER_VERSION) {NidLog.i(TAG, "getSub() with gson : AccountInfo : " + ((LoginResult.AccountInfo)outData));}
					}
					
				}else if(mType.equals(LoginResultInfo.class.getCanonicalName())) {
					
					String strLoginResult = pref.getString(mKey, null);
					if( TextUtils.isEmpty(strLoginResult) ) {
						NidLog.i(TAG, "getSub() : LoginResultInfo empty : " + strLoginResult);
						return new LoginResult().mLoginResultInfo;
					}else if( mKey.startsWith("WITHOUT_GSON_") ){
						if(LoginDefine.DEVELOPER_VERSION) {NidLog.i(TAG, "getSub()  : LoginResultInfo : " + strLoginResult);}
						return new LoginResultInfo(strLoginResult);
					} else {
						if (LoginDefine.DEVELOPER_VERSION) {NidLog.i(TAG, "getSub() with gson : LoginResultInfo Str : " + strLoginResult);}
						outData = getDataFromJsonByGson(strLoginResult, LoginResultInfo.class);
						if (LoginDefine.DEVELOPER_VERSION) {NidLog.i(TAG, "getSub() with gson : LoginResultInfo : " + ((LoginResultInfo)outData) );}
					}
					
				}else if(mType.equals(OneTimeLoginNumber.class.getCanonicalName())) {
                    String jsonStr = pref.getString(mKey, null);
                    if(TextUtils.isEmpty(jsonStr)){
                        // A missing or empty string gives a fresh OneTimeLoginNumber rather than
                        // null.
                        return new OneTimeLoginNumber();
                    }
                    if(LoginDefine.DEVELOPER_VERSION) {NidLog.i(TAG, "getSub() : OneTimeLoginNumber : " + jsonStr);}
                    return new OneTimeLoginNumber(jsonStr);
                }
			} catch(Exception e) {
                // Errors are caught as well, so a failed read never leaves getSub. The method
                // returns outData, which is still null when the read itself threw.
                NidLog.e(TAG, "get(), key:" + mKey + ", pref:" + (pref == null ? "null" : "ok"));
				NidLog.w(TAG, e);
			} catch(Error e) {
				NidLog.e(TAG, "get(), error msg : " + e.getMessage() + ", key:" + mKey + ", pref:" + (pref == null ? "null" : "ok"));
			}
			return outData;
		}
		
		/**
		 * Serializes value to JSON through the class named in the string, loaded by reflection.
		 * Any failure, including that class being absent, returns "".
		 */
		private String getJsonStringByGson(Object value) {
	        try {
	        	final Class<?> gsonClass = Class.forName("com.google.ngson.Gson");
		         Constructor<?>[] gsonConstructor = gsonClass.getDeclaredConstructors();		        
		         int inx = 0;
		         Constructor<?> constructor = null;
		         // Picks the first declared constructor with no parameters. If none exists, the
		         // loop ends on the last constructor and the argument-less newInstance() below
		         // throws, which the catch turns into "".
		         while (inx < gsonConstructor.length) {
		             constructor = gsonConstructor[inx];
		             if (constructor.getGenericParameterTypes().length == 0)
		                 break;
		             inx++;
		         }
		        
		         Object gson = constructor.newInstance();
		         // getMethod throws NoSuchMethodException when toJson(Object) is missing, and that
		         // also ends in "".
		         Method gsonToJson = gsonClass.getMethod("toJson", Object.class);
		         if(gsonToJson != null){
		        	 return (String)gsonToJson.invoke(gson, value); 
		         }else{
		        	 return "";
		         }
	        } catch (Exception e) {
				if (LoginDefine.DEVELOPER_VERSION) {e.printStackTrace();}
			}
			return "";
		}
		
		/**
		 * Builds the Gson instance the same way as getJsonStringByGson and calls fromJson(String,
		 * Class); any failure returns null, which getSub passes on to its caller.
		 */
		private Object getDataFromJsonByGson(String json, Class<?> clz) {
			try {
		         final Class<?> gsonClass = Class.forName("com.google.ngson.Gson");
		         Constructor<?>[] gsonConstructor = gsonClass.getDeclaredConstructors();
		         
		         int inx = 0;
		         Constructor<?> constructor = null;
		         while (inx < gsonConstructor.length) {
		             constructor = gsonConstructor[inx];
		             if (constructor.getGenericParameterTypes().length == 0)
		                 break;
		             inx++;
		         }
		 
		 
		         // When the constructor search finds no no-argument constructor, this call throws
		         // and ends in the catch.
		         Object gson = constructor.newInstance();
		         Method gsonFromJson = gsonClass.getMethod("fromJson", String.class, Class.class);
		         if(gsonFromJson != null){
		        	 return gsonFromJson.invoke(gson, json, clz); 
		         }else{
		        	 return null;
		         }
		        
			 } catch (Exception e) {
					if (LoginDefine.DEVELOPER_VERSION) {e.printStackTrace();}
			 }
			 return null;
		}

    	/**
    	 * Empties the whole file the entry names, not only mKey, and only when this entry's own
    	 * value is present and non-empty. For example, VER_0_OTN_ID.clear() with a stored id also
    	 * drops the expiry time and number kept in the same file.
    	 */
    	public void clear(){
    		
    		if(LoginDefine.DEVELOPER_VERSION) {
				NidLog.e(TAG, "Prefernce clear(), key:" + mKey + ", mType:" + mType);
			}
    		
    		// Entries built with the two-argument constructor stop here, so the shared mPref file
    		// is never cleared by them.
    		if(mVersion == PREFERENCE_DATA_VERSION){
    			return;
    		}
    		
    		SharedPreferences tmpPref = null;
    		
    		tmpPref = mContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);

    		// int and long entries read 0 when absent, so they pass these checks and clear the
    		// file even when their own key is missing.
    		Object outData = getSub(tmpPref);
    		if(outData == null) {
    			return;
    		}
    		if(outData instanceof String && TextUtils.isEmpty((String)outData)) {
    			return;
    		}
    		
    		Editor editor = null;
    		editor = tmpPref.edit();
    		editor.clear();
    		// The commit() result is not returned, so a failed clear gives no signal.
    		editor.commit();
    	}

		/**
		 * Returns the stored key string, not the file name or the constant's name.
		 */
		public String getValue(){
			return mKey;
		}
    }

	/**
	 * Opened once, by the first constructor call with a non-null Context, and shared by every
	 * two-argument PREF_KEY entry.
	 */
	protected static SharedPreferences mPref = null;
	protected static final String LOGIN_PREF_NAME_PER_APP = "NaverLoginPreferenceData";
	/**
	 * Two-argument entries take this as mVersion, which is how PREF_KEY tells them apart; the
	 * constructor only logs the stored PREF_DATA_VERSION against it.
	 */
	protected static final int PREFERENCE_DATA_VERSION = 530;

	/**
	 * Sets up the static state once. Later calls return at the first check, even when they pass a
	 * different Context.
	 */
	public LoginDefaultPreferenceManager(Context context) {
		
		if( mPref != null ) {
			return;
		}

		// A null Context is stored and logged but leaves mPref unset, so the next constructor call
		// tries again.
		mContext = context;

		if(mContext == null) {
			NidLog.e(TAG, "mContext is null!");
			return;
		}

		if(mPref == null)
		{
			// This is the same file that the VER_5xx entries name, so they share one file with the
			// two-argument entries.
			mPref = mContext.getSharedPreferences(LOGIN_PREF_NAME_PER_APP, Context.MODE_PRIVATE);
		}

		// read the stored preference data version
		int verCode = (Integer) PREF_KEY.PREF_DATA_VERSION.get();

		// The stored version is only logged, and only in developer builds; nothing here rewrites
		// or migrates older entries.
		if (LoginDefine.DEVELOPER_VERSION) {
			NidLog.i(TAG, "PreferenceDataVersion:" + verCode + "->" + PREFERENCE_DATA_VERSION);
		}
	}
}
