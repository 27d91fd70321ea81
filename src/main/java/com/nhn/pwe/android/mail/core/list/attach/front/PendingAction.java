/*
 * Describes a deferred action, either opening or sharing an attachment, identified by its mail and
 * content serials, and built only through createPendingAction.
 */
package com.nhn.pwe.android.mail.core.list.attach.front;

public class PendingAction {

    private ActionType actionType;
    private int mailSN;
    private int contentSN;

    public enum ActionType {ACTION_OPEN, ACTION_SHARE}

    /**
     * Shared placeholder whose serials of -1 match no real attachment, used when no action is
     * waiting.
     */
    public static PendingAction EMPTY = createPendingAction(ActionType.ACTION_OPEN, -1, -1);

    public ActionType getActionType() {
        return actionType;
    }

    public int getMailSN() {
        return mailSN;
    }

    public int getContentSN() {
        return contentSN;
    }

    public static PendingAction createPendingAction(ActionType actionType, int mailSN, int contentSN) {
        PendingAction pendingAction = new PendingAction();
        pendingAction.actionType = actionType;
        pendingAction.mailSN = mailSN;
        pendingAction.contentSN = contentSN;
        return pendingAction;
    }

    /**
     * Matches on the two serials only, so an open and a share of the same attachment count as
     * equal.
     */
    public boolean isEqualContent(int mailSN, int contentSN) {
        return this.mailSN == mailSN && this.contentSN == contentSN;
    }
}
