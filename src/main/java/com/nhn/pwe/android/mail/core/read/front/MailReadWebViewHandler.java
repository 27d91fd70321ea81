/*
 * Sets up a WebView that shows a mail body, fills an HTML template asset with that body, and
 * decides what happens when the reader taps a link in it. initWebView must run first: it installs
 * MailWebViewClient, the JavaScript bridge and the ReadWebviewListener that both of them report
 * to. renderContent then wraps the body with viewport and padding markup, fills the template
 * placeholders and keeps the wrapped HTML in content. The cloud-link branch of the client later
 * parses that HTML with TagSoup to build an upload attachment. Other public helpers save a
 * long-pressed image to the public Downloads folder on a worker thread and open a calendar
 * schedule in an external app.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.nhn.pwe.android.common.util.PWEPackageUtil;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.attach.DriveAppDelegator;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.AppInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.BigfileNdriveUploadAttachModel;
import com.nhn.pwe.android.mail.core.common.richeditor.ImageGetter;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.android.mail.core.common.utils.IntentUtils;
import com.nhn.pwe.android.mail.core.common.utils.PermissionUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.UriUtils;
import com.nhn.pwe.android.mail.core.common.utils.WordHighlighter;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.PermissionListener;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.SnackbarShop;
import com.nhn.pwe.android.mail.core.provider.AppInfoProvider;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.log.PWELog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.jaxp.SAXParserImpl;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MailReadWebViewHandler {

    private static final String TAG = "MailReadWebViewHandler";

    /**
     * Name under which JavaScriptCallbackInterface is exposed to the page script, so the
     * template's script calls it as a global object of this name.
     */
    private static final String JAVASCRIPT_INTERFACE_NAME = "translationViewUI";

    private static final Pattern TELL_PATTERN = Pattern.compile("(0\\d{1,2})-(\\d{3,4})-(\\d{4})");

    private static final Pattern IMAGE_PATTERN = Pattern.compile("src=['\"]cid:(\\w|@|\\.|\\-)+['\"]");

    /**
     * Set by initWebView and read by both the JavaScript bridge and MailWebViewClient; the bridge
     * checks for null before each call, but the big-file link branch calls it without a check.
     */
    private ReadWebviewListener readWebviewListener;

    /**
     * Matched by isMyNextUrl as plain substrings anywhere in the URL, so a host prefix embedded in
     * a query string also counts.
     */
    public static final String[] MYNEXT_URL_PREFIX = { "//gw.corp-one.example/_gw/" , "//gw.corp-two.example/_gw/" , "//gw.corp-three.example/_gw/"};

    /**
     * Base host set for isCloudDomain; the account's drive server and its "m." form are added on
     * each check.
     */
    public static final String[] CLOUD_DOMAIN = {"ndrive.naver.com", "cloud.naver.com"};

    /**
     * Compared case-insensitively and exactly against the URL path, so a trailing slash or extra
     * segment does not match.
     */
    public static final String[] CLOUDE_USE_PATH  = { "/downloadfile.nhn", "/saveFile.nhn", "/mobile/saveFile.nhn" };

    /**
     * 본문 HTML 소스
     */
    private String content;

    /**
     * Receives the attachment built from the mail HTML when a cloud save link carrying a filekey
     * is tapped.
     */
    private final DriveAppDelegator driveAppDelegator;

    public MailReadWebViewHandler(DriveAppDelegator driveAppDelegator) {
        this.driveAppDelegator = driveAppDelegator;
    }

    /**
     * Prepares the WebView once, before renderContent. The client and bridge are attached before
     * the listener field is set, which is why their callbacks check it for null.
     */
    public void initWebView(WebView webView, ReadWebviewListener readWebviewListener) {
        webView.setVerticalScrollBarEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setFocusable(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebViewClient(new MailWebViewClient());
        // Exposes the callback object to page script; this only works because JavaScript is
        // enabled on the settings just below.
        webView.addJavascriptInterface(new JavaScriptCallbackInterface(), JAVASCRIPT_INTERFACE_NAME);

        WebSettings settings = webView.getSettings();
        // Each render loads a freshly built string, so nothing is served from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setDatabaseEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows http resources inside the page, which loadDataWithBaseURL gives the API base
            // URL as its origin; the mode only exists from Lollipop on.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings.setUserAgentString(ContextProvider.getConfiguration().getDefaultAgent());

        // A scale of 0 leaves the WebView's default scale; 1 asks for the smallest scale, and with
        // overview mode and the wide viewport below the page is zoomed out to fit the screen
        // width.
        if (!AccountServiceProvider.getAccountService().getAccount().isScreenWidthFit()) {
            webView.setInitialScale(0);
        } else {
            webView.setInitialScale(1);
        }
        // From KitKat the overview mode follows the account's fit-to-width option; older versions
        // always use overview mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!AccountServiceProvider.getAccountService().getAccount().isScreenWidthFit()) {
                settings.setLoadWithOverviewMode(false);
            } else {
                settings.setLoadWithOverviewMode(true);
            }
        } else {
            settings.setLoadWithOverviewMode(true);
        }
        settings.setUseWideViewPort(true);
        Account account = AccountServiceProvider.getAccountService().loadLastAccount();
        // Consuming the long click stops the WebView's own long-press handling, so no image or
        // link menu is offered when downloads are restricted for the account.
        if(account != null && account.isDownloadRestricted()){
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
        this.readWebviewListener = readWebviewListener;
    }

    /**
     * Both settings are flipped together so that blocking stops network images and also suppresses
     * automatic image loading; passing false turns both back on.
     */
    public static void blockImageWebView(WebView webView, boolean block) {
        WebSettings settings = webView.getSettings();
        settings.setBlockNetworkImage(block);
        settings.setLoadsImagesAutomatically(!block);
    }

    /**
     * Builds the page and loads it with the mail API base URL as origin, so relative links and
     * resources in the body resolve against that server.
     */
    public void renderContent(WebView webView, MailExtensionData data, int translateOnType) {
        setWebViewTextSize(webView);

        String strBody = data.getBody();
        // The configured base URL is a format pattern whose argument is the mail domain.
        String baseurl = String.format(ContextProvider.getApplication().getConfiguration().getMailApiBaseUrl(),
                ContextProvider.getApplication().getConfiguration().getMailDomain());
        // Read before the body check, although only the non-empty branch uses it.
        String webCode = loadDefaultHtmlString();
        if (strBody != null && strBody.length() > 0) {
            int webViewMargin = webView.getContext().getResources().getDimensionPixelSize(R.dimen.webview_margin);
            String strMeta = "<meta name=\"viewport\" content=\"width=device-width\"/>";
            String strStyle = "<style>\n        body {\n            padding-left: " + webViewMargin + "px;\n            padding-right: " + webViewMargin + "px;\n        }\n       p {line-height: 1.5;margin: 0;}\n</style>\n";
            StringBuilder strToWeb = new StringBuilder();
            int index = strBody.indexOf("</head>");

            // The viewport meta and padding style go right before the body's own closing head tag;
            // index 0 or no head tag at all falls to the wrapping branch. For example, "<p>hi</p>"
            // becomes a full html, head and body document that contains the meta and style.
            if (index > 0) {
                String aFront = strBody.substring(0, index);
                String aBack = strBody.substring(index, strBody.length());
                strBody = strToWeb.append(aFront).append(strMeta).append(strStyle).append(aBack).toString();
            } else {
                strBody = strToWeb.append("<html><head>").append(strMeta).append(strStyle).append("</head><body>")
                        .append(strBody).append("</body></html>").toString();
            }

            if (strBody != null) {
                String subject = data.getBasicData().getSubject();

                // Fills the template placeholders: the wrapped body, the subject and the
                // translation service code and URL. The template's script uses these and answers
                // through the JavaScript bridge.
                webCode = webCode.replace("$$_bodyContent_$$", strBody).replace("$$_subjectContent_$$", subject)
                        .replace("$$_tranlatorServiceCode_$$",
                                ContextProvider.getApplication().getConfiguration().getTranslateServiceCode())
                        .replace("$$_tranlatorServiceBaseUrl_$$",
                                ContextProvider.getApplication().getConfiguration().getTranslateApiBaseUrl());
            }

            webView.loadDataWithBaseURL(baseurl, webCode, "text/html", "utf-8", null);
        } else {
            // An empty or null body still loads an empty page, which clears whatever the WebView
            // showed before.
            webView.loadDataWithBaseURL(baseurl, "", "text/html", "utf-8", null);
        }

        // Keeps the wrapped HTML for link handling; after an empty body this holds the original
        // null or empty value, and the cloud branch then opens the browser instead of parsing.
        content = strBody;
    }

    /**
     * html 파일을 읽어 오는 함수
     */
    private String loadDefaultHtmlString() {
        // Reads the template asset line by line and appends a newline after each line. On an
        // IOException it logs and returns whatever was read so far, possibly an empty string, so
        // renderContent then loads little or nothing.
        StringBuffer result = new StringBuffer();
        BufferedReader bufferedReader;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(ContextProvider.getContext().getAssets()
                    .open("html/readWebview.html"), "UTF-8"));

            String strBuffer;

            while ((strBuffer = bufferedReader.readLine()) != null) {
                result.append(strBuffer).append("\n");
            }
            bufferedReader.close();

        } catch (IOException e) {
            Log.e("JavaScriptInterface", "loadDefaultHtmlString fail!");
        }

        return result.toString();
    }

    private static void setWebViewTextSizeNormal(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
    }

    private static void setWebViewTextSize(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
    }

    /**
     * Substring test against each entry of MYNEXT_URL_PREFIX.
     */
    private boolean isMyNextUrl(String url) {

        for (String prefix : MYNEXT_URL_PREFIX) {
            if (StringUtils.contains(url, prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the bigfile mail hosts anywhere in the URL, over http or https.
     * shouldOverrideUrlLoading uses it only to block such links for download-restricted accounts.
     */
    private boolean isBigFileIgnoreDomainUrl(String url) {
        return StringUtils.contains(url, "http://bigfile.mail") || StringUtils.contains(url, "https://bigfile.mail");
    }

    /**
     * Matches the listed download endpoints by substring, so the scheme and any prefix are
     * ignored.
     */
    private boolean isBigFileUrl(String url) {
        return url.contains("//bigfile.naver.com/bigfileupload/download?")
                || url.contains("//bigfile.mail.naver.com/bigfileupload/download?")
                || url.contains("//nbigfile.mail.naver.com/bigfileupload/download?");
    }

    /**
     * Prefix test, so the scheme and host must open the URL exactly as listed; the scheme is
     * already lowercased by shouldOverrideUrlLoading.
     */
    private boolean isCalendarUrl(String url) {
        return url.startsWith("http://calendar.naver.com/") || url.startsWith("https://calendar.naver.com/")
                || url.startsWith("http://calendar.corp-one.example/")
                || url.startsWith("http://calendar.corp-two.example/")
                || url.startsWith("https://calendar.corp-two.example/")
                || url.startsWith("http://calendar.worksmobile.com/")
                || url.startsWith("https://calendar.worksmobile.com/");
    }

    /**
     * Compares the host case-insensitively against the fixed domains plus the account's drive
     * server and its mobile form. A failure while reading the account is swallowed, and only the
     * fixed domains are used.
     */
    private boolean isCloudDomain(String host) {
        if (StringUtils.isEmpty(host)) {
            return false;
        }

        Set<String> cloudDomain = new HashSet<String>(Arrays.asList(CLOUD_DOMAIN));
        String ndriveServer = "";
        try {
            ndriveServer = AccountServiceProvider.getAccountService().getAccount().getNdriveServer();
        } catch (Exception e) {

        }

        if (StringUtils.isNotEmpty(ndriveServer)) {
            cloudDomain.add(ndriveServer);
            cloudDomain.add("m." + ndriveServer);
        }
        for (String domain : cloudDomain) {
            if (StringUtils.equalsIgnoreCase(domain, host)) {
                return true;
            }
        }
        return false;
    }

    private boolean isCloudUsePath(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }

        for (String usePath : CLOUDE_USE_PATH) {
            if (StringUtils.equalsIgnoreCase(usePath, path)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when both the host and the path match, for example a listed host with
     * "/saveFile.nhn"; a URL without a host fails at isCloudDomain's empty check.
     */
    private boolean isCloudUrl(String url) {
        Uri parse = Uri.parse(url);
        if (parse == null) {
            return false;
        }
        String host = parse.getHost();
        return isCloudDomain(host) && isCloudUsePath(parse.getPath());
    }

    /**
     * Parses the stored body HTML to find the anchor for fileKey and its size, then hands the
     * result to the drive delegator. The finally block runs on every path, including the early
     * return in the generic catch, so the model is built from whatever the handler collected
     * before parsing ended.
     */
    private void uploadToNdrive(final String fileKey) {

        // The handler stops the parse on purpose by throwing a SAXException, so that exception is
        // the normal way this parse ends and is only logged at debug level.
        NdriveUploadInfoExtractContentHandler customHandler = new NdriveUploadInfoExtractContentHandler(fileKey);

        try {
            SAXParserImpl parser = SAXParserImpl.newInstance(null);

            // Uses TagSoup's HTML schema so that loose mail HTML parses as HTML and not as strict
            // XML.
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", new HTMLSchema());
            parser.parse(new InputSource(new StringReader(content)), customHandler);
        } catch (SAXException e) {
            PWELog.debug("Translate", "stop parsing? errorMessage =  {}", e.getMessage());
        } catch (Exception e) {
            PWELog.error("Translate", "ndrive file info parsing error = {}", e.getMessage());
            return;
        } finally {
            BigfileNdriveUploadAttachModel ndriveUploadAttachModel = customHandler.toNdriveAttachmentModel();

            // A null model means the anchor, its title or a non-zero size was not found, and
            // nothing is uploaded.
            if (ndriveUploadAttachModel != null) {
                try {
                    driveAppDelegator.startDriveActivityToUpload(Arrays.<AttachmentModel>asList(ndriveUploadAttachModel));
                } catch (Exception e) {
                    PWELog.error("Translate", "startDriveActivityToUpload error = {}", e.getMessage());
                }
            }
        }

    }

    /**
     * Opens the dialer with the number filled in but does not place the call. NEW_TASK is needed
     * because the context here is not guaranteed to be an Activity.
     */
    private static void dialOpen(String url) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));

        Context context = ContextProvider.getContext();

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MailToast.showToast(context, context.getString(R.string.read_mail_not_support_device), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Restores the '=' padding of a single fid query value so its length becomes a multiple of
     * four. For example, a fid of length 6 (6 % 4 = 2) gets "==", and length 7 gets "=". Lengths
     * with remainder 0 or 1, and URLs with zero or several fid values, are returned unchanged.
     */
    private static String verifyNdriveUrl(String url) {
        List<String> fid = Uri.parse(url).getQueryParameters("fid");
        if (fid.size() != 1) {
            return url;
        }

        String fidValue = fid.get(0);
        int fidMod4 = fidValue.length() % 4;
        if (fidMod4 == 0 || fidMod4 == 1) {
            return url;
        }

        String fid4 = fidValue;
        if (fidMod4 == 2) {
            fid4 = fidValue + "==";
        } else if (fidMod4 == 3) {
            fid4 = fidValue + "=";
        }
        // String.replace swaps every occurrence of the fid text in the URL, not only the query
        // value.
        return url.replace(fidValue, fid4);
    }

    /**
     * Saves the image under a long press. When storage write permission is missing it shows a
     * snackbar whose confirm action asks for it, and it saves only if the user allows; otherwise
     * it saves at once.
     */
    public void saveImageFromWebView(final View containerView, final Activity activity,
                                     final WebView.HitTestResult result) {

        if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SnackbarShop.makeLongSnack(containerView, R.string.request_storage_write_permission)
                    .setAction(R.string.popup_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            PermissionUtils.runWithPermissions(activity, new PermissionListener() {
                                @Override
                                public void onAllow() {
                                    saveWebUriFile(result);
                                }

                                @Override
                                public void onDeny() {
                                    SnackbarShop.makeLongSnack(containerView, R.string.denied_storage_permission)
                                            .show();
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }).show();
        } else {
            saveWebUriFile(result);
        }
    }

    /**
     * Runs on a new thread because getInputStream may download over the network and the copy
     * writes to storage.
     */
    private void saveWebUriFile(final WebView.HitTestResult hitResult) {
        new Thread() {
            @Override
            public void run() {
                final String uriString = hitResult.getExtra();

                final Uri uri = Uri.parse(uriString);

                final String scheme = uri.getScheme();
                // getFileName never returns null, so the null check below only matters for the
                // stream.
                final String fileName = getFileName(scheme, uri);
                InputStream stream = getInputStream(scheme, uriString);

                if (fileName != null && stream != null) {
                    String targetDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getPath();
                    copyToGallery(targetDir, fileName, stream);
                }

                // close inputStream
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Picks a name: a content URI's DISPLAY_NAME, or for http(s) the "filename" query value, else
     * the last path segment. Any other scheme starts with no name.
     */
    private String getFileName(String scheme, Uri uri) {
        String displayName = null;
        if (scheme.equalsIgnoreCase("content")) {
            ContentResolver contentResolver = ContextProvider.getContext().getContentResolver();
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, new String[] { OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE }, null, null, null);
                if (MailDBUtil.moveToFirst(cursor)) {
                    displayName = cursor.getString(0);
                }
            } finally {
                MailDBUtil.closeSilently(cursor);
            }
        } else if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            if (uri.getQueryParameter("filename") != null) {
                displayName = uri.getQueryParameter("filename");
            } else {
                displayName = uri.getLastPathSegment();
            }
        }

        if (displayName != null) {
            // getName drops any directory part, so "../../a.jpg" becomes "a.jpg". Blank, "." and
            // ".." names are then discarded, and nothing can point outside the target folder.
            displayName = FilenameUtils.getName(displayName);
            if (StringUtils.isBlank(displayName) || ".".equals(displayName) || "..".equals(displayName)) {
                displayName = null;
            }
        }

        // Fallback name built from a fixed prefix, the current time in milliseconds and a jpg
        // extension, so two saves rarely share a name.
        if (displayName == null) {
            String defaultFileName = "naver_downloaded_image";
            String fileExtension = "jpg";
            displayName = String.format("%s_%s.%s", defaultFileName, System.currentTimeMillis(), fileExtension);
        }

        return displayName;
    }

    /**
     * Content URIs open through the ContentResolver and http(s) URIs through ImageGetter. Other
     * schemes and any exception give null, and the caller then skips the save.
     */
    private InputStream getInputStream(String scheme, String uriString) {
        final Uri uri = Uri.parse(uriString);

        InputStream stream;
        try {
            if (scheme.equalsIgnoreCase("content")) {
                stream = ContextProvider.getContext().getContentResolver().openInputStream(uri);

            } else if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                stream = ImageGetter.getInputStream(uriString);
            } else {
                return null;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception e) {
            return null;
        }

        return stream;
    }

    /**
     * Writes the stream into the target folder under a free name and registers the file with the
     * media library. It returns the file's URI, or null on an IOException.
     */
    private Uri copyToGallery(final String targetDirectory, final String fileName, final InputStream inputStream) {
        makeDirectory(targetDirectory);

        try {
            // 파일 생성 및 중복 체크
            File copiedImageFile = new File(targetDirectory, fileName);
            String baseName = FilenameUtils.getBaseName(fileName);
            String extension = FilenameUtils.getExtension(fileName);
            int duplicateCntParam = 1;
            // Appends a numbered copy suffix until the name is free. For example, with "a.jpg" and
            // "a - 복사본 (1).jpg" already present, the file is saved as "a - 복사본 (2).jpg".
            while (copiedImageFile.exists()) {
                String duplicateFileName = String.format("%s - 복사본 (%d).%s", baseName, duplicateCntParam++,
                        extension);

                copiedImageFile = new File(targetDirectory, duplicateFileName);
            }

            // 디바이스의 갤러리에 복사
            OutputStream outputStream = new FileOutputStream(copiedImageFile);
            try {
                IOUtils.copy(inputStream, outputStream);

                outputStream.flush();
                inputStream.close();
                outputStream.close();
            } finally {
                // Closes the output again even when the copy throws, so the file handle does not
                // leak; the input stream is closed here only on success.
                IOUtils.closeQuietly(outputStream);
            }

            Uri res = UriUtils.getFileUri(ContextProvider.getContext(), copiedImageFile);
            UIUtils.registerFileToMediaLibrary(ContextProvider.getContext(), copiedImageFile.getAbsolutePath());

            return res;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a schedule in the calendar app. If that app is missing, it shows a dialog that offers
     * its install URL. The data is URL-decoded and searched for a scheduleUid made of word
     * characters and a quoted exceptionDate. Each one found is added as a query parameter; for
     * example, scheduleUid "abc123" gives "uid=abc123" on the app's detail URI.
     */
    public static void openCalendar(final Context context, String data) {
        final AppInfo calendarInfo = AppInfoProvider.getInstance().getCalendarInfo();

        if (!PWEPackageUtil.isInstalled(context, calendarInfo.getPackageName())) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setTitle(context.getString(R.string.banner_alert_title, calendarInfo.getAppName()));
            alertBuilder.setMessage(context.getString(R.string.banner_alert_message, calendarInfo.getAppName()));
            alertBuilder.setPositiveButton(R.string.banner_alert_install, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(calendarInfo.getInstallUrl()));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    dialog.dismiss();
                }
            });
            alertBuilder.setNegativeButton(R.string.banner_alert_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertBuilder.show();
        } else {
            data = URLDecoder.decode(data);
            Matcher matcher = Pattern.compile("scheduleUid\":\"([\\w]+)\"").matcher(data);

            String scheduleUid = null;
            String exceptionDate = null;

            if (matcher.find()) {
                scheduleUid = matcher.group(1);
            }

            matcher = Pattern.compile("\"exceptionDate\":\"([^\"]+)\"").matcher(data);
            if (matcher.find()) {
                exceptionDate = matcher.group(1);
            }

            Uri scheduleUri = Uri.parse(calendarInfo.getScheme() + "appointments/schedule?type=detail");
            Uri.Builder builder = scheduleUri.buildUpon();

            if (scheduleUid != null) {
                builder.appendQueryParameter("uid", scheduleUid);
            }

            if (exceptionDate != null) {
                builder.appendQueryParameter("exceptionDate", exceptionDate);
            }

            scheduleUri = builder.build();
            Intent intent = new Intent(Intent.ACTION_VIEW, scheduleUri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MailToast.showToast(context, context.getString(R.string.read_mail_not_support_device),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Creates the folder and its parents only when nothing exists at the path; an existing file of
     * that name is left alone, and the later write then fails.
     */
    private static void makeDirectory(String path) {
        File file = new File(path);
        if (file == null || !file.isDirectory() && !file.isFile()) {
            file.mkdirs();
        }
    }

    private static void removeFile(String path) {
        File file = new File(path);
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Methods WebView calls from page script under JAVASCRIPT_INTERFACE_NAME. WebView runs them on
     * its own background thread, not the UI thread, and each one forwards to the listener only
     * when the listener is set.
     */
    public class JavaScriptCallbackInterface {
        @JavascriptInterface
        public void onCheckTranslatorReadyResult(boolean readyResult) {
            if (readWebviewListener != null)
                readWebviewListener.onCheckTranslatorReadyResult(readyResult);
        }

        @JavascriptInterface
        public void getSubjectString(String subjectString) {
            if (readWebviewListener != null) {
                readWebviewListener.onGetSubjectString(subjectString);
            }
        }
        @JavascriptInterface
        public void onTranslationComplete() {
            if (readWebviewListener != null)
                readWebviewListener.onTranslationComplete();
        }
    }

    /**
     * Small state machine over SAX events. It takes the first anchor whose href contains fileKey
     * and that has a title, then the text of the next span that opens. For <a href="..key.."
     * title="f.zip"><span>1.2 MB</span></a>, the span text becomes fileSize, and the closing span
     * ends the parse.
     */
    private class NdriveUploadInfoExtractContentHandler extends DefaultHandler {
        String fileName;

        long fileSize;

        String bigfileUrl;

        boolean titleFound = false;

        boolean fileSizeSpanFound = false;

        private final String fileKey;

        private NdriveUploadInfoExtractContentHandler(String fileKey) {
            this.fileKey = fileKey;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            super.startElement(uri, localName, qName, atts);
            if (!titleFound) {
                if (StringUtils.equals(localName, "a")) {
                    String href = atts.getValue("href");
                    if (!StringUtils.contains(href, fileKey)) {
                        return;
                    }
                    String title = atts.getValue("title");
                    if (title == null) {
                        return;
                    }

                    bigfileUrl = href;
                    fileName = title;
                    titleFound = true;
                }
            } else if (!fileSizeSpanFound && titleFound && StringUtils.equals(localName, "span")) {
                fileSizeSpanFound = true;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            if (fileSizeSpanFound) {
                fileSize = FileUtils.unformatFileSize(new String(ch, start, length));
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (titleFound) {
                throw new SAXException("stop parsing");
            }
        }

        /**
         * Returns null unless the URL, the name and a non-zero size were all found.
         */
        public BigfileNdriveUploadAttachModel toNdriveAttachmentModel() {
            if (StringUtils.isEmpty(bigfileUrl) || fileSize == 0 || StringUtils.isEmpty(fileName)) {
                return null;
            }

            return new BigfileNdriveUploadAttachModel(bigfileUrl, fileName, fileSize);
        }
    }

    public class MailWebViewClient extends WebViewClient {

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        /**
         * Tells the listener that a page resource failed, then keeps the default handling.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (readWebviewListener != null)
                readWebviewListener.onReceiveError();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Handles every link itself and always returns true, so the WebView never navigates away
         * from the rendered mail. Download-restricted accounts get a highlighted toast instead of
         * opening a bigfile link.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final Account account = AccountServiceProvider.getAccountService().loadLastAccount();
            if(account != null && account.isDownloadRestricted()) {
                if(MailReadWebViewHandler.this.isBigFileIgnoreDomainUrl(url)) {
                    final Spannable highlightedText = WordHighlighter
                            .create(R.string.restricted_attach_file_view)
                            .highlight(R.string.restrict_attach_highlight, R.color.actionDeleteLayoutApply)
                            .getResult();
                    MailToast.showToast(ContextProvider.getContext(), highlightedText, Toast.LENGTH_SHORT);
                    return true;
                }
            }

            int i = 0;
            String scheme = "";
            String tempUrl = "";

            i = url.indexOf(':');
            if (i > 0) {
                scheme = url.substring(0, i).toLowerCase();
                tempUrl = url.substring(i + 1);

                tempUrl = scheme.concat(":").concat(tempUrl);
            } else {
                tempUrl = url;
            }

            if (tempUrl.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempUrl));

                // Opens the compose screen through the UI event bus, with the mailto address
                // carried in a VIEW intent.
                UIEventDispatcher.getInstance().post(new FragmentsEvent.OpenWriteFragmentFromIntentEvent(null, intent));
            } else if (tempUrl.startsWith("tel:")) {
                dialOpen(tempUrl);
            } else if(tempUrl.startsWith("intent:") && tempUrl.contains("package=com.nhn.android.mail")) {
                return true;
            } else if (isBigFileUrl(tempUrl)) {
                // The listener is called here without a null check, so initWebView must have been
                // given a listener before such a link is tapped.
                readWebviewListener.onBigFileDownloadRequested(verifyNdriveUrl(tempUrl));
            } else if (isCalendarUrl(tempUrl)) {
                IntentUtils.openWebBrowser(tempUrl);
            } else if (isMyNextUrl(tempUrl)) {
                try {
                    if (PWEPackageUtil.isInstalled(ContextProvider.getContext(), "com.nhn.mnext")) {
                        // When the listed companion package is installed, the link is wrapped as
                        // JSON {"link":"..."}, URL-encoded and passed to that app's custom scheme;
                        // otherwise the browser gets the plain URL. If the encoding fails, the
                        // link is silently not opened.
                        IntentUtils.openWebBrowser(String.format("mnext-app://browser.open?%s", URLEncoder.encode(String.format("{\"link\":\"%s\"}", tempUrl), "UTF-8")));
                    } else {
                        IntentUtils.openWebBrowser(tempUrl);
                    }

                } catch (UnsupportedEncodingException e) {

                }
            } else if (isCloudUrl(tempUrl)) {
                // Without stored HTML there is nothing to parse, so the link opens in the browser.
                if (StringUtils.isEmpty(content)) {
                    IntentUtils.openWebBrowser(tempUrl);
                    return true;
                }
                String fileKey = Uri.parse(tempUrl).getQueryParameter("filekey");
                if (StringUtils.isNotEmpty(fileKey)) {
                    // getQueryParameter decodes '+' as a space, so spaces are turned back into '+'
                    // to match the raw href text found in the HTML.
                    final String finalFileKey = StringUtils.replace(fileKey, " ", "+");
                    uploadToNdrive(finalFileKey);
                } else {
                    IntentUtils.openWebBrowser(tempUrl);
                }
            } else if (tempUrl.startsWith("refresh")) {
                // refresh 링크는 열지 않는다
            } else {
                // 일반 링크인 경우 기본 브라우져에서 open
                IntentUtils.openWebBrowser(url);
            }
            return true;
        }
    }

    /**
     * 본문 액션 리스너
     */
    public interface ReadWebviewListener {
        /**
         * Result of the template script's check of whether the translator is ready.
         */
        void onCheckTranslatorReadyResult(boolean readyResult);

        void onGetSubjectString(String subject);

        void onTranslationComplete();

        void onReceiveError();

        /**
         * Receives the big-file URL after verifyNdriveUrl has padded its fid.
         */
        void onBigFileDownloadRequested(String bigFileUrl);
    }

    /**
     * Replaces the HTML that the cloud-link branch parses, for example when the body was not
     * rendered through renderContent.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
