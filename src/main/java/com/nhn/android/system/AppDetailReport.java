/*
 * Builds a plain-text diagnostic report of device, network, storage, traffic and app state, and
 * runs a support mode whose life is tied to a key file on external storage. checkLogKeyFile finds
 * the key file, creates the log folders and, through loadConfig, reads the recipient email and
 * server and turns on the static report flag. reportLog writes the report into the log folder,
 * copies app files there, zips the folder and hands the report and zip to the Gmail compose
 * screen. finish turns the flag off, deletes the key files and removes the whole folder tree. All
 * shared state sits in static fields.
 */
package com.nhn.android.system;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

@SuppressLint("NewApi")
public class AppDetailReport {
    /**
     * Created on the first getInstance call; reportLog builds its own instance rather than using
     * this one.
     */
    public static AppDetailReport mInstance;
    public static String mEmail = "";
    public static String mServer = "";
    /**
     * Extra values filled in by other code; createReport reads only the "WebUA" key.
     */
    public static Map<String, String> mAppInfo = new HashMap<String, String>();
    /**
     * Root of the support-mode folder tree, removed whole by finish; the zip is written here,
     * beside LOG_PATH rather than inside it, so zipping LOG_PATH does not take in the archive
     * itself.
     */
    public static File DEFAULT_PATH = new File(
            Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/napp_cs/");
    /**
     * Collection folder that reportLog fills with report.txt and copied files and then zips;
     * checkLogKeyFile creates it only when DEFAULT_PATH did not yet exist.
     */
    public static File LOG_PATH = new File(Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/napp_cs/log/");

    /**
     * Set true by loadConfig as soon as a key file is found, even if reading it then fails, and
     * set false by finish.
     */
    public static boolean mIsReportMode = false;

    public static AppDetailReport getInstance() {
        if (mInstance == null)
            mInstance = new AppDetailReport();
        return mInstance;
    }

    /**
     * Answers true when starting a process named "su" succeeds, that is, an executable of that
     * name was found; the process is destroyed at once, and any exception gives false.
     */
    boolean isKernelRooting() {
        try {
            Process process = Runtime.getRuntime().exec("su");
            process.destroy();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes one "name : value" line ending in CRLF; a null value leaves the text after the colon
     * empty instead of printing "null".
     */
    private void addLine(StringBuilder sb, String name, Object value) {
        sb.append(name);
        sb.append(" : ");
        if (value != null) {
            sb.append(value);
        }
        sb.append("\r\n");
    }

    /**
     * Reduces a cookie string to its names so no values reach the report: "a=1; b=2;  ;c" splits
     * into "a=1", " b=2", "  ", "c", keeps "a" and "b", skips the blank entry and keeps "c" whole
     * because it has no '=', giving "a; b; c".
     */
    private static String cookieNames(String cookies) {
        StringBuilder names = new StringBuilder();
        for (String cookie : cookies.split(";")) {
            String name = cookie.trim();
            int eq = name.indexOf('=');
            if (eq >= 0) {
                name = name.substring(0, eq).trim();
            }
            if (name.length() == 0) {
                continue;
            }
            if (names.length() > 0) {
                names.append("; ");
            }
            names.append(name);
        }
        return names.toString();
    }

    /**
     * Boolean overload, printed as true or false; Java picks it over the Object version for
     * primitive boolean arguments such as isRoaming.
     */
    private void addLine(StringBuilder sb, String name, boolean value) {
        sb.append(name);
        sb.append(" : ");
        sb.append(value);
        sb.append("\r\n");
    }

    @SuppressLint("NewApi")
    public String createReport(Context context) {
        StringBuilder sb = new StringBuilder();

        NetworkInfo.CarrierInfo carriInfo = NetworkInfo.getCarrierInfo(context);

        addLine(sb, "Carrier", carriInfo.carrierName);
        addLine(sb, "Roaming", carriInfo.isRoaming);
        addLine(sb, "AirPlanMode", NetworkInfo.isAirplainMode(context));
        addLine(sb, "Rooting ", isKernelRooting() ? "YES" : "NO");
        addLine(sb, "OS", String.format("%s; %s; %s - %s", Build.MODEL,
                Build.VERSION.CODENAME, Build.VERSION.RELEASE,
                Build.MANUFACTURER));

        addLine(sb, "LCS DeviceID", DeviceID.getUniqueDeviceId(context));
        String launcherName = LauncherInfo
                .getCurrenrHomeScreenLauncher(context);
        addLine(sb, "Launcher", launcherName);
        addLine(sb, "Locale", Locale.getDefault());

        // Settings.Global holds these keys from API 17 on, and older releases read the same names
        // from Settings.System. getInt without a default throws when a key is missing, so both
        // lines are then dropped together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                int autoZoneTime = Settings.Global.getInt(
                        context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);
                int autoTime = Settings.Global.getInt(
                        context.getContentResolver(), Settings.Global.AUTO_TIME);

                addLine(sb, "AutoTimeZone", (autoZoneTime == 1) ? "YES" : "NO");
                addLine(sb, "AutoTime", (autoTime == 1) ? "YES" : "NO");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                int autoZoneTime = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.AUTO_TIME_ZONE);

                int autoTime = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.AUTO_TIME);

                addLine(sb, "AutoTimeZone", autoZoneTime == 1 ? "YES" : "NO");
                addLine(sb, "AutoTime", autoTime == 1 ? "YES" : "NO");
            }
            catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }

        // getConnectedNetwork checks mobile before Wi-Fi, so with both connected the link is
        // "MOBILE" and no Wi-Fi details are written.
        try {
            String linkType = NetworkInfo.getConnectedNetwork(context);

            addLine(sb, "LinkType", linkType);

            if (linkType.equals("WIFI")) {
                String ssid = NetworkInfo.getWifiAPName(context);
                addLine(sb, "WIFI AP", ssid);

                DhcpInfo dhcpInfo = NetworkInfo.getDhcpInfo(context);
                // The address fields are ints turned into dotted form by formatIpAddress; the
                // lease duration is written as a raw number.
                if (dhcpInfo != null) {
                    addLine(sb, "IP Address",
                            Formatter.formatIpAddress(dhcpInfo.ipAddress));
                    addLine(sb, "Gateway",
                            Formatter.formatIpAddress(dhcpInfo.gateway));
                    addLine(sb, "Netmask",
                            Formatter.formatIpAddress(dhcpInfo.netmask));
                    addLine(sb, "DNS1", Formatter.formatIpAddress(dhcpInfo.dns1));
                    addLine(sb, "Lease Time", dhcpInfo.leaseDuration);
                }
            } else if (linkType.equals("MOBILE")) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        addLine(sb,
                "Display",
                String.format("%d x %d [density= %f,densityDpi= %d]",
                        dm.widthPixels, dm.heightPixels, dm.density,
                        dm.densityDpi));

        // Raw numbers from StorageInfo with no unit formatting, unlike the SD card line below.
        addLine(sb, "Memory(Free/Busy)/Tot", String.format("(%d/%d)/%d",
                StorageInfo.getFreeMemory(), StorageInfo.getBusyMemory(),
                StorageInfo.getTotalMemory()));

        addLine(sb, "Internal Storage",
                StorageInfo.getFree(context, Environment.getRootDirectory())
                        + "/"
                        + StorageInfo.getTotal(context,
                        Environment.getRootDirectory()));
        addLine(sb, "Data Storage",
                StorageInfo.getFree(context, Environment.getDataDirectory())
                        + "/"
                        + StorageInfo.getTotal(context,
                        Environment.getDataDirectory()));

        // The SD card line is written only when hasStorage(false) is true.
        if (StorageInfo.hasStorage(false)) {
            addLine(sb, "SDCard",
                    Formatter.formatFileSize(context,
                            StorageInfo.getSDCardFree())
                            + "/"
                            + Formatter.formatFileSize(context,
                            StorageInfo.getSDCardTot()));
        }

        String webUa = mAppInfo.get("WebUA");
        if (webUa != null) {
            addLine(sb, "Webview UA", webUa);
        }

        // Reads two start times stored by other code in this preferences file; a missing key gives
        // 0, which prints as the epoch in the device's time zone.
        SharedPreferences prefs = context.getSharedPreferences((String) null,
                Context.MODE_PRIVATE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");

        try {
            long startTime = prefs.getLong("prefProcessStartTime", 0);
            addLine(sb, "App Process STime", sdf.format(new Date(startTime)));
            long activeTime = prefs.getLong("keyActiveAppStartTime",
                    0);
            addLine(sb, "Main STime", sdf.format(new Date(activeTime)));
        } catch (Exception e) {
        }

        // Each traffic line is mobile bytes over bytes on all interfaces; where a counter is
        // unavailable TrafficStats returns UNSUPPORTED, printed as -1.
        addLine(sb, "Mobile Rx",
                String.format("%d/%d", TrafficStats.getMobileRxBytes(),
                        TrafficStats.getTotalRxBytes()));

        addLine(sb, "Mobile Tx",
                String.format("%d/%d", TrafficStats.getMobileTxBytes(),
                        TrafficStats.getTotalTxBytes()));

        // Only the cookie names for this host are written, through cookieNames, and the line is
        // left out when there are no cookies.
        CookieManager cookieManager = CookieManager.getInstance();
        String naverCookies = cookieManager.getCookie("naver.com");
        if (naverCookies != null) {
            addLine(sb, "Naver Cookie", cookieNames(naverCookies));
        }

        // True only when the current policy is the LAX constant object itself, since the objects
        // are compared by reference.
        addLine(sb, "StrictMode VmPolicy", StrictMode.getVmPolicy() == StrictMode.VmPolicy.LAX);
        addLine(sb, "StrcitMode ThreadPolicy", StrictMode.getThreadPolicy() == StrictMode.ThreadPolicy.LAX);

        return sb.toString();
    }

    /**
     * The two copies run independently: a failure in the first is logged and the second still
     * runs.
     */
    static public void copyFiles(Context context) {
        try {
            FileUtils.copyDir(new File(
                            "/data/data/com.nhn.android.search/databases"),
                    LOG_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.copyDir(context.getExternalFilesDir(null), LOG_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 과거 Log 들을 zip로 묶고 진단메세지와 함께 Gmail로 전송한다. **/
    static public void reportLog(Context context) {
        // A fresh instance works as well as getInstance, because createReport reads no instance
        // fields.
        AppDetailReport appReport = new AppDetailReport();
        String reportMsg = appReport.createReport(context);

        File reportCompressedFile = new File(DEFAULT_PATH, "naverapp.cslog");
        String attachName = null;

        // report.txt is written before the copy and zip so that it lands inside the archive; if
        // the write fails, for example because LOG_PATH is missing, the error is ignored and the
        // zip is made without it.
        try {
            FileOutputStream fos = new FileOutputStream(new File(LOG_PATH,"report.txt"));
            try {
                fos.write(reportMsg.getBytes("UTF-8"));
            } finally {
                fos.close();
            }
        } catch (Exception e) {
        }

        // Builds the app's external files path by hand from the storage root and the package name.
        String sourcePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/Android/data/"
                + context.getPackageName()
                + "/files/";
        try {
            FileUtils.copyDir(new File(sourcePath), LOG_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // attachName stays null if zipping fails, and sendEMail then sends the text without an
        // attachment.
        try {
            FileUtils.zipDirectory(LOG_PATH, reportCompressedFile);
            attachName = reportCompressedFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AccountManager am = AccountManager.get(context);

            // Mail is offered only when at least one account of type com.google exists; otherwise
            // the report stays on disk and the user is not told.
            Account[] accounts = am.getAccountsByType("com.google");
            if (accounts.length > 0) {
                // log zip 파일을 Gmail로 첨부하여 전송한다.
                sendEMail(context, mEmail, reportMsg, attachName);
            }
        } catch (Exception e) {
        }
    }

    /** Gmail로 전송한다. **/
    public static boolean sendEMail(Context context, String email,
                                    String message, String attachName) {
        // Targets the Gmail compose activity by class name; if it cannot be started, startActivity
        // throws and the method returns false rather than falling back to another mail app.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.setClassName("com.google.android.gm",
                    "com.google.android.gm.ComposeActivityGmail");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, "NaverApp CS");
            intent.putExtra(Intent.EXTRA_TEXT, message);

            if (attachName != null) {
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("file://" + attachName));
            }

            // NEW_TASK is needed because the context passed in need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** cs모드로 진입한다. **/
    static public boolean checkLogKeyFile() {
        boolean activated = false;
        String homeDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // Folders are searched in this order; the first one holding naverapp.cskey is used and the
        // loop stops, so key files in later folders are not read.
        String[] locations = {homeDir + "/", homeDir + "/Download/",
                homeDir + "/Naver/"};

        for (String str : locations) {
            File f = new File(str, "naverapp.cskey");

            // 키 파일의 존재 여부에 따라 log 폴더를 생성한다.
            if (f.exists()) {
                // Folders are created only when DEFAULT_PATH is absent; mkdir makes one level at a
                // time, so DEFAULT_PATH must be made before LOG_PATH.
                if (!DEFAULT_PATH.exists()) {
                    DEFAULT_PATH.mkdir();
                    LOG_PATH.mkdir();
                    //외부 저장공간 폴더에 폴더를 자동생성한다.
                    File customDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.nhn.android.search/files/");
                    if(!customDirectory.exists()){
                        customDirectory.mkdir();
                    }
                }

                // Always true once a key file is found, because loadConfig sets the flag before it
                // reads anything.
                activated = loadConfig(f);
                break;
            }
        }

        return activated;
    }

    /**
     * Reads the key file line by line: when the first space-separated token is "server" or "email"
     * in any case, the next token is stored, so "email x" sets mEmail to "x". Lines starting with
     * other words are ignored. An empty line or a keyword with no value throws, which stops
     * reading but keeps the values already read and still returns true.
     */
    static boolean loadConfig(File file) {
        try {
            mIsReportMode = true;
            DataInputStream is = new DataInputStream(new FileInputStream(file));
            try {
                String strLine = is.readLine();

                while (strLine != null) {
                    StringTokenizer stk = new StringTokenizer(strLine);

                    String tkn = stk.nextToken(" ");
                    if (tkn.equalsIgnoreCase("server")) {
                        mServer = stk.nextToken().trim();
                    } else if (tkn.equalsIgnoreCase("email")) {
                        mEmail = stk.nextToken().trim();
                    }
                    strLine = is.readLine();
                }
            } finally {
                is.close();
            }
        } catch (Exception e) {

        }

        return mIsReportMode;
    }

    static public boolean captureScreenToFile(View view) {
        return FileUtils.captureToFile(view, 100);
    }

    /**
     * Removes the key file from every folder checkLogKeyFile searches, not only the one it used,
     * so the next check does not enter support mode again.
     */
    static public void deleteKeyFile() {
        String rootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String[] filePath = {rootPath + "/", rootPath + "/Download/",
                rootPath + "/Naver/"};

        for (String path : filePath) {
            File file = new File(path, "naverapp.cskey");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Turns the flag off first, then deletes the key files, then deletes the whole DEFAULT_PATH
     * tree including logs and zip; a failed delete is only logged.
     */
    public static void finish(Context context) {
        Toast.makeText(context, "C/S Mode finished ...", Toast.LENGTH_LONG)
                .show();

        mIsReportMode = false;
        //키 파일을 삭제한다.
        deleteKeyFile();

        //로그 캡쳐 폴더 삭제 작업을 한다.
        try {
            FileUtils.delete(DEFAULT_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean post(Context context, String email, String message) {
        return false;
    }
}
