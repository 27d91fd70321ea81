/*
 * Persists Account objects as Gson JSON in the app's private SharedPreferences, one entry per
 * user, keyed by a name-based UUID of the user ID plus the ".prefence_account" suffix. It also
 * stores the UUID of the last saved account under a separate key. The constructor restores that
 * last account into an in-memory field. saveAccount writes the entry, records its UUID and
 * replaces the cached field, and loadAccount and loadLastAccount also overwrite the cache.
 * deleteLastUuid drops only the last-UUID pointer, so stored entries survive a logout and
 * newAccount can reuse them at the next login.
 */
package com.nhn.pwe.android.mail.core.common.service.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nhn.pwe.android.mail.core.common.model.Account;

import java.util.UUID;

public class AccountService {

    /**
     * The value stored under this key is the UUID of the most recently saved account, not a user
     * ID.
     */
    private static final String PREFERENCE_OLD_ACCOUNT = "preference_account_id";

    private static final String PREFERENCE_ACCOUNT = ".prefence_account";

    private static final String TAG = "AccountService";

    private final Context context;

    /**
     * Cached current account, replaced by saveAccount, loadAccount and loadLastAccount; it is null
     * when nothing was stored or the stored JSON failed to parse.
     */
    private Account account;

    private Gson gson = new Gson();

    public AccountService(Context context) {
        this.context = context;
        account = loadLastAccount();
    }

    /**
     * Returns the stored account for this user when its JSON parses, so settings from earlier
     * sessions carry over. An absent or unreadable entry yields a fresh Account holding only the
     * UUID and user ID. Neither the cache nor the last-UUID pointer is touched.
     */
    public Account newAccount(String userId) {
        String accountUUID = getAccountUUID(userId);

        Account account = null;
        if (getSharedPreference().contains(accountUUID + PREFERENCE_ACCOUNT)) {
            try {
                String accountJson = getSharedPreference().getString(accountUUID + PREFERENCE_ACCOUNT, null);
                account = gson.fromJson(accountJson, Account.class);
            } catch (Exception e) {
                account = null;
            }
        }

        return (account == null) ? new Account(accountUUID, userId) : account;

    }

    public Account getAccount() {
        return account;
    }

    /**
     * A null account is ignored entirely. Otherwise the entry is committed first, then the UUID is
     * recorded as the last account, and only then is the cache replaced.
     */
    public synchronized void saveAccount(Account account) {
        if (account != null) {
            Editor editor = getSharedPreference().edit();
            editor.putString(account.getUuid() + PREFERENCE_ACCOUNT, gson.toJson(account));
            editor.commit();

            saveLastUuid(account.getUuid());

            this.account = account;
        }
    }

    public synchronized void saveAccount() {
        saveAccount(account);
    }

    public synchronized Account loadAccount(String userId) throws JsonSyntaxException {
        String accountUUID = getAccountUUID(userId);
        return loadAccountOfUuid(accountUUID);
    }

    /**
     * Unlike getAccountNotLoad, this replaces the cached account with the parsed result, which is
     * null when no entry exists.
     */
    private synchronized Account loadAccountOfUuid(String uuid) throws JsonSyntaxException {
        String accountJson = getSharedPreference().getString(uuid + PREFERENCE_ACCOUNT, null);
        account = gson.fromJson(accountJson, Account.class);
        return account;
    }

    public synchronized Account getAccountNotLoad(String userId) {
        String accountUUID = getAccountUUID(userId);

        String accountJson = getSharedPreference().getString(accountUUID + PREFERENCE_ACCOUNT, null);
        Account account = gson.fromJson(accountJson, Account.class);

        return account;
    }

    /**
     * nameUUIDFromBytes builds a deterministic name-based UUID, so the same user ID always maps to
     * the same UUID and preference key; getBytes uses the platform default charset.
     */
    public static String getAccountUUID(String userId) {
        return UUID.nameUUIDFromBytes(userId.getBytes()).toString();
    }

    private String getAccountPreferenceKey(String userId) {
        return getAccountUUID(userId) + PREFERENCE_ACCOUNT;
    }

    /**
     * The key is recomputed from the account's user ID rather than read from its stored UUID. The
     * cached field and the last-UUID pointer are left in place.
     */
    public synchronized void removeAccount(Account account) {
        Editor editor = getSharedPreference().edit();
        editor.remove(getAccountPreferenceKey(account.getUserId()));
        editor.commit();
    }

    private synchronized SharedPreferences getSharedPreference() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }


    /**
     * Returns the cached account when present. Otherwise it follows the last-UUID pointer and
     * parses that entry, and returns null when no pointer exists or the JSON is malformed.
     */
    public Account loadLastAccount() {
        if (account != null) {
            return account;
        }

        //recently not done logout.
        String accountUUID = loadLastUuid();
        if (accountUUID != null) {
            try {
                account = loadAccountOfUuid(accountUUID);
            } catch (JsonSyntaxException e) {
                return null;
            }
        } else {
            return null;
        }
        return account;
    }

    private String loadLastUuid() {
        return getSharedPreference().getString(PREFERENCE_OLD_ACCOUNT, null);
    }

    private void saveLastUuid(String uuid) {
        if (uuid != null) {
            Editor editor = getSharedPreference().edit();
            editor.putString(PREFERENCE_OLD_ACCOUNT, uuid);
            editor.commit();
        }
    }

    public void deleteLastUuid() {
        Editor editor = getSharedPreference().edit();
        editor.remove(PREFERENCE_OLD_ACCOUNT);
        editor.commit();
    }
}
