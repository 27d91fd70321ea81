package com.nhn.pwe.android.mail.core.common.utils;

/**
 * The mailbox names an app link's "mailbox" parameter may carry, each with the folder it opens;
 * the same words FolderUtils uses for the server's mailbox strings.
 */
public enum MailBoxSchemeType {

    TYPE_TOTAL("all", FolderUtils.FOLDER_TOTAL),
    TYPE_UNREAD("unread", FolderUtils.FOLDER_UNREAD),
    TYPE_FLAGGED("mark", FolderUtils.FOLDER_FLAGGED),
    TYPE_INBOX("idomain", FolderUtils.FOLDER_INBOX),
    TYPE_TOME("tome", FolderUtils.FOLDER_SENT_TO_ME),
    TYPE_ATTACHMENT("attach", FolderUtils.FOLDER_ATTCHMENT),
    TYPE_NONE("", FolderUtils.FOLDER_UNDEFINED);

    private final String name;

    private final int folderSN;

    MailBoxSchemeType(String name, int folderSN) {
        this.name = name;
        this.folderSN = folderSN;
    }

    public int getFolderSN() {
        return folderSN;
    }

    /**
     * Matched ignoring case; an unknown or null name gives TYPE_NONE.
     */
    public static MailBoxSchemeType of(String name) {
        if (name != null) {
            for (MailBoxSchemeType type : values()) {
                if (type != TYPE_NONE && type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return TYPE_NONE;
    }
}
