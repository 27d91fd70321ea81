/*
 * Decides what happens after a web renderer crash and collects native crash dump files for
 * reporting. The page type set by setRendererCrashAction is read and reset by
 * startRendererCrashAction, which reloads the page or returns to the home activity.
 * clearRendererCrashAction stores STOP, which makes the next start a no-op. Separately,
 * sendDumpFile runs a background thread that either deletes every dump or picks the newest one.
 * That dump is zipped and Base64-encoded into a temporary file, read back as text, and handed to a
 * listener after the dumps and temporary file are removed.
 */
package com.nhn.android.inappwebview.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.nhn.webkit.WebView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class RendererCrashManager {

    /**
     * Single shared instance, created lazily by getInstance under the class lock.
     */
    private static RendererCrashManager mInstance = null;

    public static RendererCrashManager getInstance() {
        synchronized (RendererCrashManager.class) {
            if (null == mInstance) {
                mInstance = new RendererCrashManager();
            }
        }

        return mInstance;
    }

    public enum PAGE_TYPE {
        MAIN,
        NOT_MAIN,
        STOP
    }

    /**
     * Pending crash action; null means nothing is pending.
     */
    private PAGE_TYPE mPageType = null;

    /**
     * Only a null or MAIN value can be overwritten, so NOT_MAIN and STOP stick until
     * startRendererCrashAction resets the field. For example, set(MAIN) then set(NOT_MAIN) gives
     * NOT_MAIN, while set(NOT_MAIN) then set(MAIN) stays NOT_MAIN.
     */
    public synchronized void setRendererCrashAction(PAGE_TYPE type) {
        if (mPageType == null) {
            mPageType = type;
        } else if (mPageType == PAGE_TYPE.MAIN) {
            mPageType = type;
        }
    }

    /**
     * MAIN reloads the web view's current URL. NOT_MAIN finishes the activity and starts the named
     * main activity with CLEAR_TOP and a go2home extra. STOP does nothing. Every path ends with
     * the field reset to null, so each recorded action runs at most once.
     */
    public synchronized void startRendererCrashAction(Activity activity, WebView webview) {
        if (mPageType != null) {
            if (mPageType == PAGE_TYPE.MAIN) {
                webview.loadUrl(webview.getUrl());
            } else if (mPageType == PAGE_TYPE.NOT_MAIN){
                Intent intent = new Intent();
                intent.setClassName(activity, "com.nhn.android.search.proto.MainActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("go2home", true);
                activity.finish();
                activity.startActivity(intent);
            } else {
                mPageType = null;
            }
        }
        mPageType = null;
    }

    public synchronized void clearRendererCrashAction() {
        mPageType = PAGE_TYPE.STOP;
    }

    //
    // static methods for report
    //

    public static Thread mReportThread = null;

    /**
     * A second call while mReportThread is set returns at once, so only one search runs at a time.
     */
    public static synchronized void sendDumpFile(final Context context, final OnSendDumpListener l) {
        if (mReportThread != null) {
            return;
        }

        mReportThread = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean onlyDelete = false;
                // Only a remainder of 0 to 9 out of 0 to 99 leads to a real report. For example, a
                // time ending in 05 reports, while one ending in 47 only deletes the dumps.
                if (System.currentTimeMillis() % 100 >= 10) {
                    onlyDelete = true;
                }

                EncodedDump dump = searchDumpFile(context, onlyDelete);
                if (l != null) {
                    l.onCrashDump(dump, onlyDelete);
                }
                mReportThread = null;
            }

        });
        mReportThread.start();
    }

    /**
     * Reads the whole file in 1024-byte chunks into a string using the default charset. Any
     * exception is printed and null is returned.
     */
    public static String getDumpFile(Context context, String tmp) {
        try {
            InputStream instream = new FileInputStream(tmp);

            byte[] buffer = new byte[1024];
            StringBuilder sb = new StringBuilder();

            int len = -1;

            while ((len = instream.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, len));
            }

            instream.close();

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Counts only regular files that were actually deleted; a null or empty array gives 0.
     */
    public static int deleteAll(File[] dumps) {
        if (dumps == null || dumps.length == 0) {
            return 0;
        }

        int deleteCount = 0;

        for (File dump : dumps) {
            if (dump.isFile()) {
                boolean deleted = dump.delete();
                if (deleted)
                    deleteCount++;
            }
        }
        return deleteCount;
    }

    /**
     * Falls back to a fixed path when getFilesDir returns null.
     */
    public static File[] getDumpFileList(Context context) {

        File dumpFolder = context.getFilesDir();
        if (null == dumpFolder) {
            dumpFolder = new File("/data/data/com.nhn.android.search/files/");
        }
        return dumpFolder.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                // Accepts a name only if the text after its last dot starts with "dmp" and the
                // file is not empty. For example, "a.dmp" and "a.dmp2" pass, while "a.txt" and
                // "dmp" (no dot) fail.
                int pos = filename.lastIndexOf('.');
                if (-1 == pos)
                    return false;
                String ext = filename.substring(pos + 1);
                return ext.startsWith("dmp") && (new File(dir, filename).length() > 0);
            }
        });
    }

    public static EncodedDump searchDumpFile(final Context context, boolean onlyDelete) {
        File filesDir = context.getFilesDir();
        if (null == filesDir) {
            filesDir = new File("/data/data/com.nhn.android.search/files/");
        }

        File[] dumpFiles = getDumpFileList(context);
        // In delete-only mode every dump is removed and no report is produced.
        if (onlyDelete) {
            deleteAll(dumpFiles);
            return null;
        }

        File dumpFile = null;
        // Keeps the file with the latest modification time; on a tie, the earlier array entry
        // wins.
        if (dumpFiles.length > 1) {
            dumpFile = dumpFiles[0];
            for (File f : dumpFiles) {
                if (f.lastModified() > dumpFile.lastModified()) {
                    dumpFile = f;
                }
            }
        } else if (dumpFiles.length == 1) {
            dumpFile = dumpFiles[0];
        } else {
            dumpFile = null;
        }

        if (dumpFile != null) {
            String crashKey = dumpFile.getName();
            // Strips the final extension to form the crash key, e.g. "1234.dmp" becomes "1234".
            crashKey = crashKey.replaceFirst("[.][^.]+$", "");

            // The current millisecond count makes the temporary name unique per run.
            String tmp = filesDir.getAbsolutePath() + System.currentTimeMillis() + ".TMP";
            boolean ok = createZippedBase64File(dumpFile.getAbsolutePath(), tmp);
            if (ok == false) {
                return null;
            }
            String dump = getDumpFile(context, tmp);
            // Every matching dump is deleted, not only the one that was encoded.
            deleteAll(dumpFiles);
            new File(tmp).delete();
            return new EncodedDump(dump, crashKey);
        }

        return null;
    }

    /**
     * Data flows from the source file through buffering and a zip stream holding one fixed-name
     * entry, then through Base64 into dest. Closing the outermost stream finishes the zip and
     * flushes the Base64 tail. It returns false on any exception; the input stream is closed in
     * finally either way.
     */
    public static boolean createZippedBase64File(String src, String dest) {
        FileInputStream istream = null;

        InputStream bis;
        OutputStream bos;

        try {
            istream = new FileInputStream(src);
            FileOutputStream fos = new FileOutputStream(dest);
            Base64OutputStream b64ostream = new Base64OutputStream(fos, Base64.DEFAULT);

            ZipOutputStream zos = new ZipOutputStream(b64ostream);
            ZipEntry zentry = new ZipEntry("higgs_webview_crash.dmp");
            zos.putNextEntry(zentry);

            bos = new BufferedOutputStream(zos);
            bis = istream;

            int size = 2048;
            byte data[] = new byte[size];
            while (true) {
                int readSize = bis.read(data, 0, size);
                if (readSize <= 0)
                    break;
                bos.write(data, 0, readSize);
            }
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != istream) {
                try {
                    istream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Receives the encoded dump, or null, together with whether this run only deleted files.
     */
    public static interface OnSendDumpListener {

        public void onCrashDump(EncodedDump dump, boolean onlyDelete);

    }

    /**
     * log holds the zipped, Base64-encoded dump text; filename holds the crash key (the dump name
     * without its extension).
     */
    public static class EncodedDump {
        public String log;
        public String filename;

        public EncodedDump(String log, String filename) {
            this.log = log;
            this.filename = filename;
        }
    }
}
