/*
 * Keeps the SDK's persistent state in one SharedPreferences file: click ids, first-open time, the
 * install referrer record with its fetch time, an ADID flag and sampling info. init must run
 * before any other call, because both lateinit fields are assigned only there. Every write goes
 * through the private edit helper, which commits synchronously. saveInstallReferrer also scans the
 * referrer string and hands it to saveClickIdsFromUri, so click ids found in a referrer overwrite
 * stored ones.
 */
package com.navercorp.ntracker.ntrackersdk.util

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Patterns

object NTrackerPrefs {
    private val logTag = NTrackerPrefs::class.java.simpleName

    private const val NTRACKER_SHAREDPREFERENCE_NAME = "NTracker_SharedPreference"
    private const val prefMode = 0

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var appContext: Context

    @Suppress("SpellCheckingInspection")
    private const val KEY_GFA_CLICK_ID = "NTracker_GFA_Click_ID"

    @Suppress("SpellCheckingInspection")
    private const val KEY_SA_CLICK_ID = "NTracker_SA_Click_ID"

    private const val KEY_FIRST_OPEN_TIME = "NTracker_FirstOpenTime"

    private const val KEY_INSTALLREFERRER_FETCH_TIME = "NTracker_InstallReferrer_FetchTime"

    private const val KEY_INSTALLREFERRER_URL = "NTracker_InstallReferrer_URL"
    private const val KEY_INSTALLREFERRER_CLICK_TIME = "NTracker_InstallReferrer_Click_Time"
    private const val KEY_INSTALLREFERRER_INSTALL_TIME = "NTracker_InstallReferrer_Install_Time"

    private const val KEY_ADID_COLLECTED = "NTracker_ADID_Collected"

    private const val KEY_SAMPLING_INFO = "NTracker_SamplingInfo"

    // Applies the edits and writes them synchronously
    private inline fun SharedPreferences.edit(operation: SharedPreferences.Editor.() -> Unit) {
        val editor = edit()
        editor.operation()
        editor.commit()
    }

    /**
     * Keeps the given context so getFirstOpenTime can later open a second preferences file.
     */
    fun init(context: Context) {
        appContext = context
        sharedPreferences = context.getSharedPreferences(
            NTRACKER_SHAREDPREFERENCE_NAME,
            prefMode
        )
    }

    fun isAdidCollected(): Boolean {
        return sharedPreferences.getBoolean(KEY_ADID_COLLECTED, false)
    }

    fun setAdidCollected(value: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_ADID_COLLECTED, value)
        }
    }

    /**
     * Empty stored values count as absent. For example, a stored gfa id "abc" with no sa id yields
     * {"gfa_click_id": "abc"}; if both ids are absent, the result is null, not an empty map.
     */
    fun getClickIds(): Map<String, Any>? {
        val gfaClickId = sharedPreferences.getString(KEY_GFA_CLICK_ID, null)
        val saClickId = sharedPreferences.getString(KEY_SA_CLICK_ID, null)
        if (gfaClickId.isNullOrEmpty() && saClickId.isNullOrEmpty()) {
            return null
        } else {
            return listOfNotNull(
                if (gfaClickId.isNullOrEmpty()) null else Pair("gfa_click_id", gfaClickId),
                if (saClickId.isNullOrEmpty()) null else Pair("sa_click_id", saClickId)
            ).toMap()
        }
    }

    @Suppress("SpellCheckingInspection")
    fun saveClickIdsFromUri(uri: Uri) {
        try {
            val gfaClickId = uri.getQueryParameter(PARAM_KEY_GFA_CLICK_ID)
            if (gfaClickId != null) {
                NTrackerLog.debugIfEnabled(logTag, "update gfa_click_id : $gfaClickId")
                sharedPreferences.edit {
                    putString(KEY_GFA_CLICK_ID, gfaClickId)
                }
            }
            val saClickId = uri.getQueryParameter(PARAM_KEY_SA_CLICK_ID)
            if (saClickId != null) {
                NTrackerLog.debugIfEnabled(logTag, "update sa_click_id : $saClickId")
                sharedPreferences.edit {
                    putString(KEY_SA_CLICK_ID, saClickId)
                }
            }
        } catch (e: Exception) {
            // getQueryParameter throws for opaque URIs; the URI and message are logged, and any id
            // already committed stays saved.
            val msg = uri.toString()
            NTrackerLog.error(logTag, msg)
            e.localizedMessage?.let { NTrackerLog.error(logTag, it) }
        }
    }

    @Suppress("SpellCheckingInspection")
    private const val PARAM_KEY_GFA_CLICK_ID = "gfa_click_id"
    @Suppress("SpellCheckingInspection")
    private const val PARAM_KEY_SA_CLICK_ID = "sa_click_id"

    /**
     * A negative stored value means no first-open time exists yet; the time stored under "time" in
     * the "ace-param-repo" file is adopted only if it is positive.
     */
    fun getFirstOpenTime(): Long {
        val openTime =  sharedPreferences.getLong(KEY_FIRST_OPEN_TIME, -1)
        if (openTime < 0) {
            val aceTime = appContext.getSharedPreferences("ace-param-repo", Context.MODE_PRIVATE)
                .getLong("time", -1)
            if (aceTime > 0) {
                NTrackerLog.debugIfEnabled(logTag, "update init ts to $aceTime (using ace time)")
                sharedPreferences.edit {
                    putLong(KEY_FIRST_OPEN_TIME, aceTime)
                }
                return aceTime
            } else {
                // Neither source has a time, so the current time becomes the first-open time for
                // later calls.
                val currentTime = System.currentTimeMillis()
                NTrackerLog.debugIfEnabled(logTag, "update init ts to $currentTime")
                sharedPreferences.edit {
                    putLong(KEY_FIRST_OPEN_TIME, currentTime)
                }
            }
        }
        return openTime
    }

    fun isInstallReferrerFetched(): Boolean {
        // Defaults to 0; any save of a non-null record writes the current millis, so a positive
        // value means a record exists.
        val fetchTime = sharedPreferences.getLong(KEY_INSTALLREFERRER_FETCH_TIME, 0)
        return fetchTime > 0
    }

    fun getInstallReferrerInfo(): InstallReferrerFetcher.InstallReferrerInfo? {
        val url = sharedPreferences.getString(KEY_INSTALLREFERRER_URL, "") ?: ""
        val clickTime = sharedPreferences.getLong(KEY_INSTALLREFERRER_CLICK_TIME, 0)
        val installTime = sharedPreferences.getLong(KEY_INSTALLREFERRER_INSTALL_TIME, 0)

        // All three fields must be set. For example, ("", 0, 0) fails the URL check and returns
        // null.
        return if (url.isNotEmpty() && clickTime > 0 && installTime > 0) {
            InstallReferrerFetcher.InstallReferrerInfo(url, clickTime, installTime)
        } else {
            null
        }
    }

    fun saveInstallReferrer(referrerInfo: InstallReferrerFetcher.InstallReferrerInfo?) {
        NTrackerLog.debugIfEnabled(logTag, "update install referrer. ($referrerInfo)")
        // A null record commits an empty edit, leaving any earlier record and fetch time in place.
        sharedPreferences.edit {
            if (referrerInfo != null) {
                putLong(KEY_INSTALLREFERRER_FETCH_TIME, System.currentTimeMillis())
                putString(KEY_INSTALLREFERRER_URL, referrerInfo.referrer)
                putLong(KEY_INSTALLREFERRER_CLICK_TIME, referrerInfo.clickTimeStamp)
                putLong(KEY_INSTALLREFERRER_INSTALL_TIME, referrerInfo.installTimestamp)
            }
        }

        if (referrerInfo != null) {
            var referrerUrl = referrerInfo.referrer
            // This is a plain substring test, so the parameter names anywhere in the referrer
            // trigger click-id parsing.
            if (referrerUrl.contains(PARAM_KEY_GFA_CLICK_ID) || referrerUrl.contains(PARAM_KEY_SA_CLICK_ID)) {
                // Escape colons so the referrer parses as a URI with a query
                referrerUrl = referrerUrl.replace(":", "%3A")
                val referrerUri = if (Patterns.WEB_URL.matcher(referrerUrl).matches()) {
                    Uri.parse(referrerUrl)
                } else {
                    // A string without '?' gets one prepended so the whole string becomes the
                    // query. For example, "utm_source=x&gfa_click_id=abc" becomes
                    // "?utm_source=x&gfa_click_id=abc", whose gfa_click_id is "abc".
                    Uri.parse(if (referrerUrl.contains('?')) referrerUrl else "?${referrerUrl}")
                }
                saveClickIdsFromUri(referrerUri)
            }
        }
    }

    fun getSamplingInfo(): String {
        // Returns "" when nothing has been stored.
        return sharedPreferences.getString(KEY_SAMPLING_INFO, "") ?: ""
    }

    fun setSamplingInfo(value: String) {
        sharedPreferences.edit {
            putString(KEY_SAMPLING_INFO, value)
        }
    }
}
