package com.nhn.pwe.android.mail.core.list.conversation.group.service.countupdater;

/**
 * A conversation group's mail counts: the group's representative mail, its thread and the thread's
 * total and unread counts.
 */
public class ConversationGroupCountData {

    public final int mailSN;
    public final String threadId;
    public final int totalCount;
    public final int unreadCount;

    public ConversationGroupCountData(int mailSN, String threadId, int totalCount, int unreadCount) {
        this.mailSN = mailSN;
        this.threadId = threadId;
        this.totalCount = totalCount;
        this.unreadCount = unreadCount;
    }
}
