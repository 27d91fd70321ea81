/*
 * Deletes leftover data files from the app's private storage: database files, cache files whose
 * names start with "body", and preference XML files ending in "MailActivity.xml". sweepAll runs
 * the database, cache and preference sweeps in that order. Each sweep lists one directory with a
 * filename filter and removes each match through deleteRecursively. A directory that cannot be
 * listed yields null and is skipped.
 */
package com.navercorp.android.mail.data.local.preference.migration

import android.content.Context
import java.io.File

/**
 * Known data files:
 *   - STORAGE: /data/data/<package>/databases
 *   - CACHE: /data/data/<package>/cache/<files>
 *   - SHARED_PREFS: /data/data/<package>/shared_prefs
 */
class DataFileSweeper(private val context: Context) {

    fun sweepAll() {
        sweepDatabaseFiles()
        sweepCacheFiles()
        sweepPreferenceFiles()
    }

    private fun sweepCacheFiles() {
        // listFiles returns null when the cache directory is missing or unreadable, and the safe
        // call then deletes nothing.
        context.cacheDir.listFiles { _, filename ->
            isCacheBodyFile(filename)
        }?.forEach { file ->
            deleteRecursively(file)
        }
    }

    private fun isCacheBodyFile(filename: String): Boolean {
        return filename.startsWith("body")
    }

    private fun sweepDatabaseFiles() {
        File(databaseBaseDir).listFiles { _, filename ->
            isDatabaseFile(filename)
        }?.forEach { file ->
            deleteRecursively(file)
        }
    }

    private fun isDatabaseFile(filename: String): Boolean {
        // The webview prefix is checked first, so "webview.db" is kept while "mail.db" and
        // "mail.db-journal" are removed. "db_att" is matched as a suffix without a dot.
        return !filename.startsWith("webview") && (
            filename.endsWith(".db") ||
                filename.endsWith(".db-journal") ||
                filename.endsWith("db_att") ||
                filename.startsWith("preferences_storage")
            )
    }

    private fun deleteRecursively(file: File) {
        // An unwritable entry is skipped together with everything under it. A directory's children
        // go first because File.delete does not remove a non-empty directory.
        if (file.canWrite()) {
            if (file.isDirectory) {
                file.listFiles()?.forEach { child ->
                    deleteRecursively(child)
                }
            }
            file.delete()
        }
    }

    /**
     * Built from the app's own data directory, e.g. /data/data/<package>/databases.
     */
    private val databaseBaseDir: String = context.applicationInfo.dataDir +
        File.separator + "databases"

    /**
     * Resolved once at construction from the app's data directory, like databaseBaseDir.
     */
    private val preferencesFile: String =
        context.applicationInfo.dataDir + File.separator + "shared_prefs"

    private fun sweepPreferenceFiles() {
        File(preferencesFile).listFiles { _, filename ->
            isAccountPreferenceFile(filename)
        }?.forEach { file ->
            deleteRecursively(file)
        }
    }

    private fun isAccountPreferenceFile(filename: String): Boolean
        = filename.endsWith("MailActivity.xml")
}
