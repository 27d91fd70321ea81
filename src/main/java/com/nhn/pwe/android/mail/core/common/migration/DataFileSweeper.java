/*
 * Deletes leftover app data on a caller-supplied executor: database files in the databases
 * directory, cache entries named body*, and shared-preference XML files ending in
 * MailActivity.xml. Directory paths are fixed from the app's data dir when the object is built.
 * sweep submits the three deletions to run one after another on a worker thread. Each deletion
 * catches its own exception, so a failure in one still lets the next run. deleteFiles removes
 * plain files directly and directories through a recursive walk.
 */
package com.nhn.pwe.android.mail.core.common.migration;

import android.content.Context;

import com.nhn.pwe.log.PWELog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.ExecutorService;

import org.apache.commons.lang3.StringUtils;

/**
 * 이전 데이터 파일들을 삭제해주는 클래스
 */
public class DataFileSweeper {
    private static final String TAG = "DataFileSweeper";

    private final Context context;
    private final String databaseBaseDir;
    private final String preferencesFile;

    public DataFileSweeper(Context context) {
        this.context = context;
        // Both paths end with a slash. The preferencesFile field holds the shared_prefs directory,
        // not a single file.
        this.databaseBaseDir = context.getApplicationInfo().dataDir + "/databases/";
        this.preferencesFile = context.getApplicationInfo().dataDir + "/shared_prefs/";
    }

    /**
     * 데이터베이스 파일, 캐시 파일, 환경설정 파일을 삭제한다.
     * @param executorService 사용할 {@link ExecutorService}
     */
    public void sweep(ExecutorService executorService) {
        PWELog.debug(TAG, "sweep job run!");
        // sweep returns at once. The deletions run later on the executor thread, in the order
        // database, cache, preferences.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                deleteDatabaseFiles();
                deleteCacheFiles();
                deletePreferencesFile();
            }
        });
    }

    private void deleteDatabaseFiles() {
        try {
            File databaseFileDir = new File(databaseBaseDir);
            // If the directory does not exist, listFiles returns null. Iterating it in deleteFiles
            // then throws, and the catch below logs it as a failed sweep.
            File[] databaseFiles = databaseFileDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // Files starting with webview are kept even if they match a suffix below.
                    // Example: webview.db is kept, while mail.db and mail.db-journal are deleted.
                    // The db_att test has no dot, so a name such as maildb_att also matches.
                    if (StringUtils.startsWith(filename, "webview")) {
                        return false;
                    }
                    return filename.endsWith(".db") ||
                            filename.endsWith(".db-journal") ||
                            filename.endsWith("db_att") ||
                            filename.startsWith("preferences_storage");
                }
            });
            deleteFiles(databaseFiles);
        } catch (Exception e) {
            PWELog.error(TAG, "database file sweep failed", e);
        }
    }

    private void deleteCacheFiles() {
        try {
            File cacheDir = context.getCacheDir();
            File[] cacheFiles = cacheDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // StringUtils.startsWith returns false for a null name, so only names
                    // beginning with body are selected.
                    if (StringUtils.startsWith(filename, "body")) {
                        return true;
                    }
                    return false;
                }
            });
            deleteFiles(cacheFiles);
        } catch (Exception e) {
            PWELog.error(TAG, "cache file sweep failed", e);
        }
    }

    private void deletePreferencesFile() {
        try {
            File preferencesFileDir = new File(preferencesFile);
            File[] prefFiles = preferencesFileDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (StringUtils.endsWith(filename, "MailActivity.xml")) {
                        return true;
                    }
                    return false;
                }
            });
            deleteFiles(prefFiles);
        } catch (Exception e) {
            PWELog.error(TAG, "preferences file sweep failed", e);
        }
    }

    private void deleteFiles(File[] files) {
        for (File file : files) {
            // Entries the process cannot write are skipped without a log line.
            if (file.canWrite()) {
                boolean deleted = false;
                if (file.isFile()) {
                    deleted = file.delete();
                } else if (file.isDirectory()) {
                    deleted = deleteDirectory(file);
                }
                // For a directory, deleted reports only whether the top directory itself was
                // removed.
                PWELog.debug(TAG, "delete file path = {}, deleted = {}", file.getAbsolutePath(), deleted);
            }
        }
    }

    /**
     * Walks depth first, deleting files and recursing into subdirectories. The final dir.delete()
     * succeeds only if every child was removed, because File.delete fails on a non-empty
     * directory.
     */
    private static boolean deleteDirectory(File dir) {
        if (!dir.canWrite()) {
            return false;
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectory(file);
            } else {
                boolean deleted = file.delete();
                PWELog.debug(TAG, "delete sub file path = {}, deleted = {}", file.getAbsolutePath(), deleted);
            }
        }
        return dir.delete();
    }
}
