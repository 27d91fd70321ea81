package com.nhn.pwe.android.mail.core.list.common;

import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.Set;

/**
 * Builds the form values of the arrange calls (/json/arrange/...), which change every mail of some
 * senders in a folder at once.
 */
public class MailArrangeTaskUtil {

    public static final String FOLDER_TYPE_FOLDER = "folder";

    private MailArrangeTaskUtil() {
    }

    /**
     * A virtual folder goes as its mailbox name ("all", "unread" ...), a real folder as "folder".
     */
    public static String getFolderTypeString(int folderSN) {
        if (FolderUtils.isVirtualFolder(folderSN)) {
            return FolderUtils.folderSnToMailBox(folderSN);
        }
        return FOLDER_TYPE_FOLDER;
    }

    /**
     * The addresses joined by commas, with no spaces.
     */
    public static String getCommaSperatatedSenderString(Set<String> senderAddressSet) {
        return StringUtils.join(senderAddressSet, ",");
    }

    /**
     * A real folder names itself; a virtual folder (which spans several) names none, so the server
     * takes the folders of its type.
     */
    public static String getIncludeFolderSNString(int folderSN) {
        if (FolderUtils.isVirtualFolder(folderSN)) {
            return "";
        }
        return String.valueOf(folderSN);
    }
}
