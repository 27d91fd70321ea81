package com.nhn.android.login.proguard;

import android.content.Context;

import com.navercorp.nid.account.NidAccountManager;

import java.util.List;

/**
 * Simple-login accounts of the old login SDK: the ids and token pairs the system's account store
 * keeps, read through the login SDK's NidAccountManager. A token login sends the pair as
 * (deviceId, token): getDeviceId gives the token, getToken the token secret.
 */
public final class SimpleLoginChecker {

    private SimpleLoginChecker() {
    }

    /** The simple-login id an SSO login uses: the first one with a valid token pair, else null. */
    public static String getSsoId() {
        return NidAccountManager.INSTANCE.getSSOAccountId();
    }

    public static boolean hasToken(String id) {
        return NidAccountManager.INSTANCE.isValidToken(id);
    }

    public static String getDeviceId(String id) {
        return NidAccountManager.INSTANCE.getToken(id);
    }

    public static String getToken(String id) {
        return NidAccountManager.INSTANCE.getTokenSecret(id);
    }

    /** Whether the id is one of the simple-login accounts the account store keeps. */
    public static boolean isSharedAccount(Context context, String id) {
        return id != null && NidAccountManager.INSTANCE.getAccountList().contains(id);
    }

    public static boolean canIssueToken(Context context, String id) {
        return NidAccountManager.INSTANCE.isAbleAddingSimpleLoginAccount(context, id);
    }

    public static List<String> getSimpleLoginIds() {
        return NidAccountManager.INSTANCE.getAccountList();
    }

    public static boolean isSimpleLoginAvailable(Context context) {
        return NidAccountManager.INSTANCE.isSimpleLoginVerified(context);
    }

    /** Name of the app that holds the simple-login accounts (shown when reading them is refused). */
    public static String getAppLabel(Context context) {
        return NidAccountManager.INSTANCE.getAuthenticatorAppName(context);
    }
}
