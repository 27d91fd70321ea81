/*
 * Builds a MailExtensionData draft for the mail composer from an incoming Intent. Recipients,
 * subject and bodies come from intent extras or from a mailto-style data URI, attachments from
 * stream extras or clip data, and drive files from two custom extras. makeMailExtentionData is the
 * entry point: it calls parseContactsParam and parseTextParam for text fields and
 * processStreamData for attachments, and it posts an account-mismatch UI event when the URI names
 * another userId. Each attachment URI goes to processFileUri, which copies vCards into the cache
 * directory and hands other content to AttachmentUtils, skipping Google files over 10 MB.
 * isIncludeOverSizeGoogleFile lets callers check that size limit up front.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.attach.DriveAppDelegator;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;
import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentUtils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class WriteIntentSchemeParser {

    /**
     * Extra key for a Parcelable Address; when present, that single address replaces the whole
     * to-list built from EXTRA_EMAIL or the URI.
     */
    public static final String EXTRA_MAIL_ADDRESS = "com.nhn.android.mail.intent.extra.address";

    /**
     * The drive extras work as a pair: files-info is read only when user-idc is non-empty, and
     * both strings go to convertNdriveAttachmentModels.
     */
    public static final String EXTRA_NDRIVE_USER_IDC = "com.nhn.android.mail.intent.extra.ndrive.user-idc";
    public static final String EXTRA_NDRIVE_FILES_INFO = "com.nhn.android.mail.intent.extra.ndrive.files-info";

    /**
     * Used for content resolver queries, the cache directory and Google file size lookups;
     * parseAttachmentUri passes ContextProvider.getContext() to toFile instead.
     */
    private final Context context;
    private final AccountService accountService;
    private final DriveAppDelegator driveAppDelegator;

    public WriteIntentSchemeParser(DriveAppDelegator driveAppDelegator, AccountService accountService, Context context) {
        this.driveAppDelegator = driveAppDelegator;
        this.accountService = accountService;
        this.context = context;
    }

    /**
     * data scheme 파라미터 처리:
     * mailto:{수신자}
     * mailto://?to={수신자}&cc={참조자}&subject={제목}&body={본문}&userId={이메일아이디}
     *
     * 또는 intent extra parameter
     * android.intent.extra.EMAIL: 수신자스트링 배열
     * android.intent.extra.SUBJECT: 제목문자열
     * android.intent.extra.TEXT: 본문문자열
     * android.intent.extra.STREAM: 첨부파일 Uri배열
     * * Multiple Entries* android.intent.extra.CC: 참조자스트링 배열
     * * Multiple Entries* android.intent.extra.BCC: 숨은참조자스트링 배열
     * com.nhn.android.mail.intent.extra.address: Address (메일 애플리케이션 내부에서 사용, 받는사람에 Address가 지정됨)
     * com.nhn.android.mail.intent.extra.original-body: 본문문자열
     * <p/>
     * Uri data, type = "text/plain|text/html|...."
     *
     * @param intent intent
     * @return 생성한 MailExtensionData
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public MailExtensionData makeMailExtentionData(Intent intent) {
        // May be null; in that case every later parse step reads intent extras only.
        Uri uri = intent.getData();

        MailExtensionData mailExtensionData = new MailExtensionData();
        mailExtensionData.setBasicData(new MailBasicData());
        mailExtensionData.setMimeType(intent.getType());

        // mailto:~~ 형태의 스킴 처리
        if (uri != null && "mailto".equalsIgnoreCase(uri.getScheme())) {
            String uriString = uri.toString().replace('?', '&').replace("mailto:", "mailto://?to=");
            uri = Uri.parse(uriString);
        }

        if (uri != null) {
            String userId = uri.getQueryParameter("userId");

            // userId가 요청에 있으면 기본계정과 비교해서 다른 계정이면 팝업 띄움
            if (StringUtils.isNotEmpty(userId)) {
                Account account = accountService.getAccount();

                // A null account skips the check, and the comparison is case-sensitive. Only an
                // event is posted; parsing continues either way.
                if (account != null && !StringUtils.equals(userId, account.getUserId())) {
                    // 실제로 다른 계정인지 확인하고 팝업 띄움
                    UIEventDispatcher.getInstance().post(new FragmentsEvent.AccountMismatchedEvent());
                }
            }
        }

        // The to-list is set first so that a later EXTRA_MAIL_ADDRESS value can overwrite it.
        List<Address> toList = parseContactsParam(intent, uri, Intent.EXTRA_EMAIL, "to");
        mailExtensionData.getBasicData().setToList(toList);

        // CC
        mailExtensionData.setCcList(parseContactsParam(intent, uri, Intent.EXTRA_CC, "cc"));

        // BCC
        mailExtensionData.setBccList(parseContactsParam(intent, uri, Intent.EXTRA_BCC, "bcc"));

        // SUBJECT
        String subject = parseTextParam(intent, uri, Intent.EXTRA_SUBJECT, "subject");
        mailExtensionData.getBasicData().setSubject(subject);

        // BODY
        mailExtensionData.setBody(parseTextParam(intent, uri, Intent.EXTRA_TEXT, "body"));

        // TO, CC, BCC, SUBJECT, TEXT 외에 MailApp에서 호출된 경우, 추가 파라미터가 있는 경우
        // Address : 메일앱 내부에서 사용하는 주소록 정보를 사용할 경우
        Address address = null;
        // A parcel read failure is logged and treated as if no address was sent.
        try {
            address = intent.getParcelableExtra(EXTRA_MAIL_ADDRESS);
        } catch (Exception ex) {
            NLog.e("EXTRA_MAIL_ADDRESS parcel error");
        }

        if (address != null) {
            // Replaces the list rather than appending to it. Arrays.asList returns a fixed-size
            // list.
            mailExtensionData.getBasicData().setToList(Arrays.asList(address));
        }

        // Original Body
        String originalBody = parseTextParam(intent, uri, "com.nhn.android.mail.intent.extra.original-body", "original-body");
        mailExtensionData.setOriginalBody(originalBody);

        // Stream, 첨부파일 처리(Vcard 파일과 일반 파일 처리)
        processStreamData(intent, mailExtensionData);

        // N드라이브에서 건너온 데이터 처리
        String idc = parseTextParam(intent, null, EXTRA_NDRIVE_USER_IDC, null);

        // Drive extras are read with a null uri, so no query-parameter fallback applies to them.
        List<NdriveAttachmentModel> ndriveAttachmentModelList = null;

        if (StringUtils.isNotEmpty(idc)) {
            String filesInfo = parseTextParam(intent, null, EXTRA_NDRIVE_FILES_INFO, null);
            ndriveAttachmentModelList = driveAppDelegator.convertNdriveAttachmentModels(filesInfo, idc);
        }

        if (ndriveAttachmentModelList != null) {
            // Added after the stream attachments, so drive files come after the local ones in the
            // list.
            mailExtensionData.getAttachmentModelList().addAll(ndriveAttachmentModelList);
        }

        return mailExtensionData;
    }

    /**
     * 구글 파일 첨부 중 10MB 초과 파일이 포함되어 있는지 확인
     */
    public boolean isIncludeOverSizeGoogleFile(Intent intent) {
        // Reads the same sources as processStreamData except the single-Uri EXTRA_STREAM form, and
        // converts nothing.
        List<Uri> uriList = getUriList(intent);

        for (Uri uri : uriList) {
            // 10485760 is 10 × 1024 × 1024 bytes, the same limit parseAttachmentUri applies, so a
            // true result means at least one non-vCard Google file would be left out of the
            // attachments.
            if (AttachmentUtils.isGoogleFiles(uri) && AttachmentUtils.getGoogleFileSize(context, uri) > 10485760L) {
                return true;
            }
        }

        return false;
    }

    /**
     * stream extra와 clip data에 담긴 Uri 목록 수집
     */
    private List<Uri> getUriList(Intent intent) {
        List<Uri> uriList = new ArrayList<>();
        // stream extra
        ArrayList<Parcelable> streamList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

        if (streamList != null) {
            for (Parcelable stream : streamList) {
                // Null entries pass this filter and are added to the list as null.
                if (stream == null || stream instanceof Uri) {
                    uriList.add((Uri) stream);
                }
            }
        }

        // Intent.getClipData requires API 16, so older devices use only the stream extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData clipData = intent.getClipData();

            if (clipData != null) {
                for (int index = 0; index < clipData.getItemCount(); index++) {
                    ClipData.Item item = clipData.getItemAt(index);
                    Uri uri = item.getUri();

                    if (uri != null) {
                        uriList.add(uri);
                    }
                }
            }
        }

        return uriList;
    }


    /**
     * Tries three sources in order and stops at the first one that yields at least one attachment:
     * the stream Uri list, then clip data, then a single stream Uri. For example, if one of two
     * listed Uris converts, clip data is never read.
     */
    private void processStreamData(Intent intent, MailExtensionData mailExtensionData) {
        // stream extra
        ArrayList<Parcelable> streamList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

        if (streamList != null) {
            for (Parcelable stream : streamList) {
                if (stream instanceof Uri) {
                    processFileUri((Uri) stream, mailExtensionData);
                }
            }
        }

        // 성공적으로 파일을 처리한 경우 종료
        if (!mailExtensionData.getAttachmentModelList().isEmpty()) {
            // A non-empty list here can only come from the stream list, because drive models are
            // added after this method returns.
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // clip data
            ClipData clipData = intent.getClipData();

            if (clipData != null) {
                for (int index = 0; index < clipData.getItemCount(); index++) {
                    ClipData.Item item = clipData.getItemAt(index);
                    Uri uri = item.getUri();

                    if (uri != null) {
                        processFileUri(uri, mailExtensionData);
                    }
                }
            }

            // 성공적으로 파일을 처리한 경우 종료
            if (!mailExtensionData.getAttachmentModelList().isEmpty()) {
                return;
            }
        }

        // 아래 코드는 intent extra stream parameter가 곧바로 단일 uri 형태로 지정되어 있는 경우
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        // Reached only when neither earlier source produced a file.
        if (stream != null) {
            processFileUri(stream, mailExtensionData);
        }
    }

    /**
     * Adds nothing when conversion returns null, so unreadable or oversize URIs are dropped
     * without an error.
     */
    private void processFileUri(Uri uri, MailExtensionData mailExtensionData) {
        File file;

        String mimeType = context.getContentResolver().getType(uri);

        // Only the exact type "text/x-vcard" is copied as a vCard. A null type or any other vCard
        // type goes through parseAttachmentUri.
        if (StringUtils.equals(mimeType, "text/x-vcard")) {
            file = parseVCFFileUri(uri);
        } else {
            file = parseAttachmentUri(uri);
        }

        if (file != null) {
            // vCard copies are attached as TYPE_NORMAL, just like other files.
            AttachInfo attachInfo = new AttachInfo(file, AttachmentType.TYPE_NORMAL);
            mailExtensionData.getAttachmentModelList().add(attachInfo);
        }
    }

    /**
     * vcard 내용을 캐시 디렉터리의 파일로 복사
     */
    private File parseVCFFileUri(Uri uri) {
        // The display name becomes the cache file name. A null name is concatenated as the literal
        // text "null".
        String fileName = getVCFFileName(uri);

        AssetFileDescriptor assetFileDescriptor = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File file = null;

        try {
            assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");

            if (assetFileDescriptor == null) {
                return null;
            }

            inputStream = assetFileDescriptor.createInputStream();
            byte[] readBytes = IOUtils.toByteArray(inputStream);
            String content = new String(readBytes);

            File cacheDir = context.getCacheDir();
            file = new File(cacheDir.getAbsolutePath() + "/" + fileName);

            // Canonical paths resolve "..", so a display name such as "../x.vcf" that would land
            // outside the cache directory yields null and no write happens.
            if (!isInsideDirectory(cacheDir, file)) {
                return null;
            }

            outputStream = new FileOutputStream(file);
            outputStream.write(content.toString().getBytes());
        } catch (Exception ex) {
            // The file is deleted only if the output stream was opened, because before that
            // nothing was created. The result is reset to null so no attachment is added.
            NLog.e("vcf process error");

            if (outputStream != null) {
                file.delete();
            }
            file = null;
        } finally {
            // Runs on both the success path and the early-return paths, closing whichever
            // resources were opened.
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);

            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
        }

        return file;
    }

    /**
     * Appending the separator stops prefix matches on sibling directories, e.g. "/cache2/x" does
     * not count as inside "/cache". The directory path itself also fails the check.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath + File.separator);
    }

    private String getVCFFileName(Uri uri) {
        // Projects only DISPLAY_NAME, so column 0 is that name.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);

        try {
            // Returns null when the cursor has no first row.
            if (!MailDBUtil.moveToFirst(cursor)) {
                return null;
            }

            return cursor.getString(0);
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    /**
     * Uri를 첨부용 File로 변환 (10MB 초과 구글 파일은 제외)
     */
    private File parseAttachmentUri(Uri uri) {
        // Google files over 10 MB are rejected before any copy is attempted.
        if (AttachmentUtils.isGoogleFiles(uri) && AttachmentUtils.getGoogleFileSize(context, uri) > 10485760L) {
            return null;
        }

        return AttachmentUtils.toFile(ContextProvider.getContext(), uri, false);
    }

    /**
     * Query parameters take precedence over extras. Extras are parsed first and then replaced if
     * the URI has values for queryName. The result is an immutable empty list when neither source
     * has values.
     */
    private List<Address> parseContactsParam(Intent intent, Uri uri, String paramName, String queryName) {
        List<Address> toList = Collections.emptyList();

        String[] paramToAddresseArray = null;
        try {
            // Read failures are logged and treated as if the extra were absent.
            paramToAddresseArray = intent.getStringArrayExtra(paramName);
        } catch (Exception ex) {
            NLog.e("parseContactsParam error paramName = " + paramName);
        }

        if (Utils.isNotEmpty(paramToAddresseArray)) {
            toList = getAddresses(Arrays.asList(paramToAddresseArray));
        }

        if (uri != null) {
            List<String> queryParameters = uri.getQueryParameters(queryName);

            if(queryParameters != null && Utils.isNotEmpty(queryParameters)) {
                toList = getAddresses(queryParameters);
            }
        }

        return toList;
    }

    private List<Address> getAddresses(List<String> addressStringList) {
        StringBuilder sb = new StringBuilder();
        for (String item : addressStringList) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(item);
        }

        String addressString = sb.toString();
        if (StringUtils.isNotEmpty(addressString)) {
            return MailUtils.parseUnencoded(addressString);
        }

        return Collections.emptyList();
    }

    /**
     * Extras take precedence, and the URI is used only when the extra is empty. The result can be
     * null when the extra is absent and uri is null. Callers pass a null queryName only together
     * with a null uri.
     */
    private String parseTextParam(Intent intent, Uri uri, String paramName, String queryName) {
        String text = "";
        try {
            // Reads the extra as a CharSequence first so that styled text is accepted.
            // getStringExtra is used only when that returns null.
            CharSequence cs = intent.getCharSequenceExtra(paramName);
            if (cs != null) {
                text = cs.toString();
            } else {
                text = intent.getStringExtra(paramName);
            }
        } catch (Exception ex) {
            NLog.e("parseTextParam error paramName = " + paramName);
        }

        if (StringUtils.isEmpty(text) && uri != null) {
            StringBuilder sb = new StringBuilder();
            // Repeated parameters are joined by newlines, e.g. "body=a&body=b" gives "a\nb". No
            // matching parameter gives an empty string.
            for (String value : uri.getQueryParameters(queryName)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(value);
            }
            text = sb.toString();
        }

        return text;
    }
}
