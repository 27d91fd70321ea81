/*
 * Background task that makes sure the shared login preference manager exists, reads the
 * key-sending-now value from the preference singleton and, only in developer builds, logs that
 * value; it returns no result.
 */
package com.navercorp.nid.login;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

public final class LoginConfiguratorTask extends AsyncTask<Void, Void, Void> {
    @Override
    public final Void doInBackground(Void... voidArr) {
        LoginGlobalStatus.getLoginPreferenceManager();
        String name = NidLoginPreferenceManager.INSTANCE.getKeySendingNow();

        if (!TextUtils.isEmpty(null)) {
            throw null;
        }
        if (LoginDefine.DEVELOPER_VERSION) {
            NidLog.e("LoginConfigurator", "key - Done : " + name);
            NidLog.e("LoginConfigurator", "key - comp : null");
        }
        return null;
    }
}
