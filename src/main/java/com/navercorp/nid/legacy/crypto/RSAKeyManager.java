/*
 * Reads, validates, clears and stores an RSA key kept in the login preferences, with issue times
 * in epoch seconds. getRSAKey returns the stored key only if the current time falls in its
 * validity window and its name, e and n values pass minimum lengths. Otherwise it clears the
 * stored key and returns a LoginSession built from the context and empty strings. dumpRSAKey goes
 * through getRSAKey, so it may clear an invalid stored key as a side effect.
 */
package com.navercorp.nid.legacy.crypto;

import android.content.Context;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.LoginDefine;
import com.navercorp.nid.preference.LoginPreferenceManager;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

import rsa.LoginSession;

public class RSAKeyManager {

    private Context context = null;

    /**
     * If context is null the field stays null, and that null is later passed to the fallback
     * LoginSession.
     */
    public RSAKeyManager(Context context) {
        if (context != null) {
            new LoginPreferenceManager(context);
            this.context = context;
        }
    }

    public LoginSession getRSAKey() {
        LoginSession key;
        long issueTime = NidLoginPreferenceManager.INSTANCE.getRsaKeyIssueTime();
        key = NidLoginPreferenceManager.INSTANCE.getRSAKey();

        // Seven days in seconds (7 × 24 × 3600).
        long maxValidSecond = 604800;

        // Example: issueTime 1000000 gives expireTime 1604800, so the key is accepted only when
        // 996400 < currentTime < 1604800.
        long expireTime = issueTime + maxValidSecond;
        // Converted to seconds to match the stored issue time.
        long currentTime = System.currentTimeMillis() / 1000;

        boolean isValidRSAKey = false;

        if (LoginDefine.DEVELOPER_VERSION) {
            NidLog.d("RSAKeyManager", "valid key?? issueTime:" + issueTime
                    + ", currentTime:" + currentTime
                    + ", keyname:" + key.getKeyName()
                    + ", n:" + key.getNValue()
                    + ", e:" + key.getEValue());
        }

        // The stored key is valid from one hour before its issue time until seven days after it
        if (issueTime - 1 * 60 * 60 < currentTime
                && currentTime < expireTime
                && key.getKeyName().length() > 1
                && key.getEValue().length() > 4
                && key.getNValue().length() > 10) {
            isValidRSAKey = true;
        }

        if (isValidRSAKey) {
            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.e("RSAKeyManager", "RSAKey used (in storage, "
                        + "key-name:" + key.getKeyName()
                        + ",e:" + key.getEValue()
                        + ",n:" + key.getNValue()
                        + ",issueTime:" + issueTime + ")");
            }

            return key;
        } else {
            // After clearing, the issue time is 0 and expireTime is 604800, which any current
            // epoch time exceeds, so later calls keep failing the check until a new key is stored.
            deleteRSAKey();

            LoginSession staticKey = new LoginSession(context, "", "", "", "");
            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.e("RSAKeyManager", "RSAKey used (static, "
                        + "key-name:" + staticKey.getKeyName()
                        + ",e:" + staticKey.getEValue()
                        + ",n:" + staticKey.getNValue()
                        + ",issueTime:fixed-permanant)");
            }

            return staticKey;
        }
    }

    public void deleteRSAKey() {
        if (LoginDefine.DEVELOPER_VERSION) {
            NidLog.e("RSAKeyManager", "delete RSAKey");
        }
        NidLoginPreferenceManager.INSTANCE.setRSAKey("","","",0L);
    }

    @Deprecated
    public void setRSAKey(String keyName, String e, String n) {
        // Stored in seconds, the same unit getRSAKey compares against.
        long issueTime = System.currentTimeMillis() / 1000;
        NidLoginPreferenceManager.INSTANCE.setRSAKey(keyName, e, n, issueTime);
    }


    public void dumpRSAKey() {
        // Unlike the other logging here, this runs regardless of DEVELOPER_VERSION.
        LoginSession key = getRSAKey();

        NidLog.d("RSAKeyManager", "--RSAKey--");
        NidLog.d("RSAKeyManager", "KeyName : " + key.getKeyName());
        NidLog.d("RSAKeyManager", "e : " + key.getEValue());
        NidLog.d("RSAKeyManager", "n : " + key.getNValue());
        NidLog.d("RSAKeyManager", "sessionKey : " + key.getSessionKey());

    }
}
