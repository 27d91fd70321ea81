package com.nhn.pwe.android.mail.core.common.utils;

import android.database.Cursor;
import android.net.Uri;

import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.service.send.SendingInfo;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Mail helpers shared by the list, sync, write and address code: the time column a folder's list
 * is ordered and paged by, temporary SNs for mails not yet on the server, SN and address
 * extraction, and address parsing.
 */
public class MailUtils {

    private static int lastTempMailSN = 0;

    /**
     * Folders that show the sent time (FolderUtils.isSentTimeUseFolder) page by "sentTime"; all
     * others by "receivedTime".
     */
    public static String getSyncInfoBaseTimeColumn(int folderSN) {
        return FolderUtils.isSentTimeUseFolder(folderSN) ? MailDBScheme.Mail.COLUMN_SENT_TIME
                : MailDBScheme.Mail.COLUMN_RECEIVED_TIME;
    }

    public static long getSyncInfoBaseTime(int folderSN, MailHeaderRawData mail) {
        return FolderUtils.isSentTimeUseFolder(folderSN) ? mail.getSentTime() : mail.getReceivedTime();
    }

    /** The newest mail of the list by the folder's base time, or null for an empty list. */
    public static MailHeaderRawData getTopMail(int folderSN, List<MailHeaderRawData> mails) {
        MailHeaderRawData top = null;
        if (mails != null) {
            for (MailHeaderRawData mail : mails) {
                if (top == null || getSyncInfoBaseTime(folderSN, mail) > getSyncInfoBaseTime(folderSN, top)) {
                    top = mail;
                }
            }
        }
        return top;
    }

    /** The oldest mail of the list by the folder's base time, or null for an empty list. */
    public static MailHeaderRawData getBottomMail(int folderSN, List<MailHeaderRawData> mails) {
        MailHeaderRawData bottom = null;
        if (mails != null) {
            for (MailHeaderRawData mail : mails) {
                if (bottom == null || getSyncInfoBaseTime(folderSN, mail) < getSyncInfoBaseTime(folderSN, bottom)) {
                    bottom = mail;
                }
            }
        }
        return bottom;
    }

    /**
     * A negative SN, lower than any handed out before in this process: local mails (drafts being
     * written, mails waiting to be sent) carry one until the server gives them theirs.
     */
    public static synchronized int obtainTempMailSN() {
        int sn = -(int) ((System.currentTimeMillis() / 1000) % Integer.MAX_VALUE);
        if (lastTempMailSN != 0 && sn >= lastTempMailSN) {
            sn = lastTempMailSN - 1;
        }
        lastTempMailSN = sn;
        return sn;
    }

    public static String[] extractMailSNArrayFromSendingInfo(List<SendingInfo> sendingInfos) {
        if (sendingInfos == null) {
            return new String[0];
        }
        String[] sns = new String[sendingInfos.size()];
        for (int i = 0; i < sns.length; i++) {
            sns[i] = Integer.toString(sendingInfos.get(i).getMailSN());
        }
        return sns;
    }

    public static String[] extractMailSNArrayFromMailHeader(List<? extends MailHeaderRawData> mails) {
        if (mails == null) {
            return new String[0];
        }
        String[] sns = new String[mails.size()];
        for (int i = 0; i < sns.length; i++) {
            sns[i] = Integer.toString(mails.get(i).getMailSN());
        }
        return sns;
    }

    /** The distinct non-empty "fromAddress" values of the cursor's rows, read from its first row. */
    public static String[] extractFromAddressArray(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return new String[0];
        }
        int index = cursor.getColumnIndex(MailDBScheme.Mail.COLUMN_FROM_ADDRESS);
        if (index < 0) {
            return new String[0];
        }
        Set<String> addresses = new LinkedHashSet<String>();
        do {
            String address = cursor.getString(index);
            if (StringUtils.isNotEmpty(address)) {
                addresses.add(address);
            }
        } while (cursor.moveToNext());
        return addresses.toArray(new String[0]);
    }

    /** The senders' from addresses, in list order, without repeats or empty ones. */
    public static Set<String> extractFromAddressSet(List<SenderData> senders) {
        Set<String> addresses = new LinkedHashSet<String>();
        if (senders != null) {
            for (SenderData sender : senders) {
                if (StringUtils.isNotEmpty(sender.getFromEmail())) {
                    addresses.add(sender.getFromEmail());
                }
            }
        }
        return addresses;
    }

    /** The URL with each query value percent-encoded (names and values as the URL holds them). */
    public static String encodeQuery(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build().toString();
    }

    /**
     * Addresses typed or pasted as text, separated by ',' or ';': "Name <a@b.c>", "\"Name\" a@b.c"
     * or a bare address. Parts holding no address are skipped.
     */
    public static List<Address> parseUnencoded(String addressList) {
        List<Address> addresses = new ArrayList<Address>();
        if (StringUtils.isBlank(addressList)) {
            return addresses;
        }
        for (String part : addressList.split("[,;]")) {
            String token = part.trim();
            if (token.isEmpty()) {
                continue;
            }
            String name = "";
            String address = token;
            int open = token.lastIndexOf('<');
            int close = token.lastIndexOf('>');
            if (open >= 0 && close > open) {
                address = token.substring(open + 1, close).trim();
                name = token.substring(0, open).trim();
            } else {
                int space = token.lastIndexOf(' ');
                if (space > 0 && token.indexOf('@', space) > space) {
                    address = token.substring(space + 1).trim();
                    name = token.substring(0, space).trim();
                }
            }
            name = StringUtils.strip(name, "\"' ");
            if (address.isEmpty()) {
                continue;
            }
            addresses.add(new Address(name, address));
        }
        return addresses;
    }
}
