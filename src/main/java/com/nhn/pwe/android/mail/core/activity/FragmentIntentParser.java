/*
 * Turns an incoming Intent into the folder to show and the fragment to open in the content area.
 * parseFolder reads a mailbox from the data URI's "mailbox" query parameter or from a string
 * extra, accepts either a folder number or a scheme name, and falls back to the caller's folder
 * when nothing resolves. parseIntent first looks for read, list or write markers in the URI, then
 * falls back to the intent action: SEND-style actions open the write screen and everything else
 * opens the folder's list. Read links yield a uid from the path, query, extras or a scrap link,
 * plus an optional uid list and start position.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.nhn.pwe.android.mail.core.activity.FragmentOrganizer.FragmentWrapper;
import com.nhn.pwe.android.mail.core.common.utils.DeployCheckListSender;
import com.nhn.pwe.android.mail.core.common.utils.MailBoxSchemeType;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;
import com.nhn.pwe.android.mail.core.read.front.MailReadFragment;
import com.nhn.pwe.android.mail.core.write.front.MailWriteFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class FragmentIntentParser {
    private static final String DEPLOY_CHECK_HOST = "dca8c101df0be224317b97f9b43b71e8";

    /**
     * Matches whole action strings ending in .intent.action. followed by VIEW, SEND, SENDTO or
     * SEND_MULTIPLE, for example android.intent.action.SEND; with both anchors, find acts as a
     * full match.
     */
    private static final Pattern INTENT_ACTION_PATTERN = Pattern.compile("^(.*)\\.intent\\.action\\.(VIEW|SEND|SENDTO|SEND_MULTIPLE)$");


    /**
     * The folder pane is built from the folder the intent names, or from fromFolder when it names
     * none.
     */
    public static FragmentWrapper parseFolderFragment(Intent intent, Folder fromFolder) {
        Folder folder = parseFolder(intent, fromFolder);

        return FragmentOrganizer.getFolderListFragment(folder);
    }

    @Nullable
    public static FragmentWrapper parseContentFragment(Intent intent, Folder fromFolder) {
        Folder folder = parseFolder(intent, fromFolder);

        return parseIntent(intent, folder);
    }

    /**
     * Builds a content fragment only to test its type: true for read or write screens, false for
     * lists or null. Parsing runs in full, including the side effects of parseAction.
     */
    public static boolean isReadOrWriteFragment(Intent intent, Folder fromFolder) {
        FragmentWrapper wrapper = parseContentFragment(intent, fromFolder);

        return wrapper != null && (wrapper.getFragment() instanceof MailReadFragment || wrapper.getFragment() instanceof MailWriteFragment);
    }

    public static Folder parseFolder(Intent intent, Folder fromFolder) {
        Uri uri = intent.getData();

        if (uri == null) {
            return fromFolder;
        }

        String mailBox = null;
        try {
            // getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs
            // such as mailto:, so the extra is tried next.
            mailBox = uri.getQueryParameter("mailbox");
        } catch (UnsupportedOperationException uoe) {
            uoe.printStackTrace();
        }

        if (StringUtils.isEmpty(mailBox)) {
            mailBox = intent.getStringExtra("com.nhn.android.mail.intent.extra.mailbox");
        }

        if (StringUtils.isEmpty(mailBox)) {
            return fromFolder;
        }

        // Folder number 0 is used when the name is not a known MailBoxSchemeType; the lookup then
        // decides, and a null folder falls back to fromFolder.
        int folderSN = 0;
        if (!Utils.isNumber(mailBox)) {
            MailBoxSchemeType mailBoxType = MailBoxSchemeType.of(mailBox);
            if (mailBoxType != MailBoxSchemeType.TYPE_NONE) {
                folderSN = mailBoxType.getFolderSN();
            }
        } else {
            folderSN = Integer.valueOf(mailBox).intValue();
        }
        Folder folder = MailServiceProvider.getMailFolderService().getFolder(folderSN);
        if (folder == null) {
            return fromFolder;
        }

        return folder;
    }

    @Nullable
    public static FragmentWrapper parseIntent(Intent intent, Folder folder) {
        FragmentWrapper uriWrapper = parseUri(intent, folder);

        if (uriWrapper != null) {
            return uriWrapper;
        }

        return parseAction(intent, folder);

    }

    private static FragmentWrapper parseUri(Intent intent, Folder folder) {
        Uri uri = intent.getData();

        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        String schemeSpecificPart = uri.getSchemeSpecificPart();
        if (StringUtils.indexOf(schemeSpecificPart, "/read?") >= 0) {
            return processReadUrlScheme(intent);
        }

        if (StringUtils.indexOf(schemeSpecificPart, "/list?") >= 0) {
            // The folder must be non-null here, as in every list branch of parseAction.
            return FragmentOrganizer.createListFragment(folder, folder.getListType(), ListFilter.FILTER_NONE);
        }

        // A mailto: URI opens the write screen even without a /write? marker.
        if (StringUtils.indexOf(schemeSpecificPart, "/write?") >= 0
                || StringUtils.equals(scheme, "mailto")) {

            return FragmentOrganizer.getMailWriteFragment(intent);
        }

        return null;
    }

    @Nullable
    public static FragmentWrapper parseAction(Intent intent, Folder folder) {
        String action = intent.getAction();

        // Without an action, the folder's list is shown in its own list type with no filter.
        if (action == null) {
            return FragmentOrganizer.createListFragment(folder, folder.getListType(), ListFilter.FILTER_NONE);
        }

        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();

            if (uri == null) {
                return FragmentOrganizer.createListFragment(folder, folder.getListType(), ListFilter.FILTER_NONE);
            }

            String schemeSpecificPart = uri.getSchemeSpecificPart();
            if (schemeSpecificPart.contains("/read?")) {
                return processReadUrlScheme(intent);
            }

            // The deploy-check host only triggers the check-list send; the screen still falls
            // through to the folder list.
            if (StringUtils.equals(uri.getHost(), DEPLOY_CHECK_HOST)) {
                DeployCheckListSender.sendCheckList();
            }

            return FragmentOrganizer.createListFragment(folder, folder.getListType(), ListFilter.FILTER_NONE);
        }

        // android.intent.action.VIEW was handled above, so only the SEND family and VIEW actions
        // with another prefix reach this pattern.
        if (INTENT_ACTION_PATTERN.matcher(action).find()) {
            return FragmentOrganizer.getMailWriteFragment(intent);
        }

        return FragmentOrganizer.createListFragment(folder, folder.getListType(), ListFilter.FILTER_NONE);

    }


    /**
     * Returns null when no uid is found or the uid does not parse as an int.
     */
    @Nullable
    private static FragmentWrapper processReadUrlScheme(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }

        String uidString = null;

        String path = uri.getPath();
        String startDelimiter = "/read/";
        // A path such as /read/123 gives 123; if the path form is absent, the "uid" query
        // parameter, the uid extra and finally the scrap link are tried in turn.
        int index = path.indexOf(startDelimiter);

        if (index >= 0) {
            uidString = path.substring(index + startDelimiter.length());
        }
        if (StringUtils.isEmpty(uidString)) {
            try {
                uidString = uri.getQueryParameter("uid");
            } catch (UnsupportedOperationException uoe) {
                uoe.printStackTrace();
            }
            if (StringUtils.isEmpty(uidString)) {
                uidString = intent.getStringExtra("com.nhn.android.mail.intent.extra.uid");
            }
            if (StringUtils.isEmpty(uidString)) {
                uidString = getMessageIdFromScrapLink(intent);
            }
        }

        if (StringUtils.isEmpty(uidString)) {
            return null;
        }

        int suid;
        try {
            suid = Integer.valueOf(uidString).intValue();
        } catch (NumberFormatException nfe) {
            return null;
        }

        // An explicit uidlist takes over: for uidlist=3;7;9 and viewposition=1 the reader opens on
        // that list at position 1, and the single uid only had to parse. With no uidlist, uid 42
        // becomes the list [42] at position 0.
        ArrayList<Integer> uidList = getUidList(uri);
        int viewPosition = getViewPosition(uri);
        if (Utils.isEmpty(uidList)) {
            uidList.add(suid);
            viewPosition = 0;
        }
        return FragmentOrganizer.getMailReadFragment(uidList, viewPosition, false, -1);
    }

    private static String getMessageIdFromScrapLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return StringUtils.EMPTY;
        }

        String scrapLink = StringUtils.EMPTY;
        try {
            scrapLink = uri.getQueryParameter("scrap-link");
        } catch (UnsupportedOperationException uoe) {
            // do nothing
        }
        if (StringUtils.isEmpty(scrapLink)) {
            scrapLink = intent.getStringExtra("com.nhn.android.mail.intent.extra.scrap-link");
        }

        int index = 0;
        if (StringUtils.isNotEmpty(scrapLink)) {
            index = scrapLink.indexOf("/read/");
        }

        // Takes everything after the first /read/ in the link; an empty link, or one without
        // /read/, gives an empty string, which the caller treats as no uid.
        return index > 0 ? scrapLink.substring(index + "/read/".length()) : StringUtils.EMPTY;
    }

    /**
     * Parses "uidlist" as semicolon-separated ints. A bad entry stops parsing but keeps the
     * entries before it, so 3;7;x;9 yields [3, 7]. Always returns a new list, so the caller may
     * add to it.
     */
    private static ArrayList<Integer> getUidList(Uri uri) {
        ArrayList<Integer> uidList = new ArrayList<>();

        String uidListQuery = StringUtils.EMPTY;
        try {
            uidListQuery = uri.getQueryParameter("uidlist");
        } catch (UnsupportedOperationException uoe) {
            // do nothing
        }

        if (StringUtils.isEmpty(uidListQuery)) {
            return uidList;
        }

        String[] uidArray = uidListQuery.split(";");
        if (ArrayUtils.isEmpty(uidArray)) {
            return uidList;
        }

        ArrayList<String> array = new ArrayList<>(Arrays.asList(uidArray));
        try {
            for (String uid : array) {
                uidList.add(Integer.parseInt(uid));
            }
        } catch (NumberFormatException nfe) {
            // do nothing
        }

        return uidList;
    }

    /**
     * A missing or non-numeric "viewposition" gives 0.
     */
    private static int getViewPosition(Uri uri) {
        String viewPosition = StringUtils.EMPTY;
        try {
            viewPosition = uri.getQueryParameter("viewposition");
        } catch (UnsupportedOperationException uoe) {
            // do nothing
        }

        if (StringUtils.isEmpty(viewPosition)) {
            return 0;
        }

        int convertVP = 0;
        try {
            convertVP = Integer.parseInt(viewPosition);
        } catch (NumberFormatException nfe) {
            // do nothing
        }

        return convertVP;
    }
}
