/*
 * Stores a passcode on/off flag and a Base64 SHA-256 hash of the passcode in the SharedPreferences
 * given to the constructor. A check hashes the candidate the same way and compares the two
 * strings. isPasscodeEnabled and checkPasscode first run migrateIfNeed. It copies values from a
 * legacy preferences file into the current keys and then deletes that file, so later calls skip
 * the migration.
 */
package com.nhn.pwe.android.mail.core.passcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;

import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.io.File;
import java.security.MessageDigest;

import org.apache.commons.lang3.StringUtils;

public class PasscodePreferencesHelper {

    private static final String KEY_PASSCODE_ENABLED = "keyPasscodeEnabled";
    private static final String KEY_ENCRYPTED_PASSCODE = "keyEncryptedPasscode";

    private SharedPreferences preferences;

    public PasscodePreferencesHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isPasscodeEnabled() {
        migrateIfNeed();

        return preferences.getBoolean(KEY_PASSCODE_ENABLED, false);
    }

    /**
     * Both sides are Base64 SHA-256 strings, and StringUtils.equals compares them without throwing
     * on null.
     */
    public boolean checkPasscode(String targetPasscode) {
        migrateIfNeed();

        String encryptedPasscode = preferences.getString(KEY_ENCRYPTED_PASSCODE, null);
        String targetEncryptedPasscode = encryptPasscode(targetPasscode);

        return StringUtils.equals(encryptedPasscode, targetEncryptedPasscode);
    }

    public void setPasscodeEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_PASSCODE_ENABLED, enabled).apply();
    }

    /**
     * Returns false only when hashing yields null or empty, and in that case leaves the stored
     * value untouched; otherwise it stores the hash and returns true.
     */
    public boolean changedPasscode(String targetPasscode) {
        String encryptedPasscode = encryptPasscode(targetPasscode);

        if (StringUtils.isEmpty(encryptedPasscode)) {
            return false;
        }

        return changePasscodeWithoutEncryption(encryptedPasscode);
    }

    /**
     * Stores the string as given through apply(), which writes to disk asynchronously; it serves
     * both fresh hashes and migrated legacy values.
     */
    private boolean changePasscodeWithoutEncryption(String encryptedPasscode) {
        preferences.edit().putString(KEY_ENCRYPTED_PASSCODE, encryptedPasscode).apply();

        return true;
    }

    public void deletePasscode() {
        preferences.edit().putString(KEY_ENCRYPTED_PASSCODE, null).apply();
    }

    /**
     * getBytes uses the platform default charset. Any exception, including a NullPointerException
     * for a null passcode, is caught and gives null, which changedPasscode treats as failure.
     */
    private String encryptPasscode(String passcode) {
        try {
            MessageDigest mdSHA256 = MessageDigest.getInstance("SHA-256");
            mdSHA256.update(passcode.getBytes());

            byte[] bytePassword = mdSHA256.digest();

            return Base64.encodeToString(bytePassword, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Runs on each call but acts only while the legacy file exists; deleting it at the end makes
     * every later call return at the exists check.
     */
    public void migrateIfNeed() {
        // With a data directory of /data this resolves to /data/data/<package>/shared_prefs, where
        // Android keeps SharedPreferences XML files.
        File sharedPrefDir = buildFile(Environment.getDataDirectory().getAbsolutePath(), "data",
                ContextProvider.getApplication().getPackageName(), "shared_prefs");
        if (sharedPrefDir == null || !sharedPrefDir.exists()) {
            return;
        }

        File legacyPreferenceFile = new File(sharedPrefDir, "preferences" + ".pwepasscode" + ".xml");
        if (legacyPreferenceFile.exists()) {
            // 기존 설정값을 가져온다.
            NLog.d("Passcode", "Legacy passcode preference is discovered.");

            SharedPreferences legacyPasscodePreferences =
                    ContextProvider.getApplication().getSharedPreferences("preferences.pwepasscode", Context.MODE_PRIVATE);

            boolean legacyPasscodeEnabled = legacyPasscodePreferences.getBoolean("preferences.pwepasscode_used", false);
            String legacyPasscodeValue = legacyPasscodePreferences.getString("preferences.pwepasscode_value", null);

            // Only an enabled legacy passcode with a value is carried over. The value is stored
            // without hashing, so checkPasscode later compares new hashes against it directly.
            if (legacyPasscodeEnabled && StringUtils.isNotEmpty(legacyPasscodeValue)) {
                NLog.d("Passcode", "Legacy passcode is enabled. starting migration process ...");

                // 새로 저장할 값을 변경한다.
                setPasscodeEnabled(true);
                changePasscodeWithoutEncryption(legacyPasscodeValue.trim());

                NLog.d("Passcode", "Legacy passcode migration done.");
            }

            // 기존 설정값 제거한다.
            NLog.d("Passcode", "Legacy passcode preference is removed.");
            // The file is deleted whether or not anything was migrated.
            legacyPreferenceFile.delete();
        }
    }


    /**
     * Joins the parts with File.separator between them and none at the end, so ("/data", "data",
     * "app", "shared_prefs") gives /data/data/app/shared_prefs; returns null when Utils.isEmpty
     * reports the array empty.
     */
    private File buildFile(String... paths) {
        if (Utils.isEmpty(paths)) {
            return null;
        }
        int pathSize = paths.length;
        int count = 0;
        StringBuilder builder = new StringBuilder();
        for (String filePath : paths) {
            builder.append(filePath);
            if (count < pathSize - 1) {
                builder.append(File.separator);
            }
            ++count;
        }
        return new File(builder.toString());
    }

}
