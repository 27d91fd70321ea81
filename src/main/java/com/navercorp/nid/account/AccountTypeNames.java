package com.navercorp.nid.account;

/**
 * The account type (and auth-token type) under which the login accounts are kept in the system's
 * AccountManager; the host app may choose its own (NLoginConfigurator.setAccountTypeName).
 */
public final class AccountTypeNames {

    public static String accountType = "com.navercorp.nid.account";

    public static String authTokenType = "com.navercorp.nid.account";

    private AccountTypeNames() {
    }
}
