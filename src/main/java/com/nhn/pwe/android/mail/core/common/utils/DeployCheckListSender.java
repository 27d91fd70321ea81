package com.nhn.pwe.android.mail.core.common.utils;

import android.content.Context;

import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

/**
 * Answers the release check link: writes the installed build's check list (version, app type,
 * signed-in state, push registration) to the app log, where the release check reads it.
 */
public class DeployCheckListSender {

    private static final String TAG = "DeployCheckList";

    private DeployCheckListSender() {
    }

    public static void sendCheckList() {
        Context context = ContextProvider.getContext();
        Account account = AccountServiceProvider.getAccountService().getAccount();
        NLog.i(TAG, "version=%1$s(%2$d), appType=%3$s, signedIn=%4$b, pushRegistered=%5$b",
                PackageUtils.getCurrentVersionName(context),
                PackageUtils.getCurrentVersionCode(context),
                ContextProvider.getConfiguration().getAppType(),
                account != null,
                account != null && account.getNPushId() != null);
    }
}
