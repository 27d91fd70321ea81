/*
 * Carries the payloads for conversation actions: read status, flag, move, delete and spam report.
 * Each payload holds a set of identifiers plus a target state or a destination. Each class has a
 * constructor that wraps one identifier in a new one-element set and one that stores the given set
 * as it is, so later changes to that set are visible through the event. ConversationGroupAdapter
 * builds FlagConversationListEvent from a single thread id.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.front;

import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.HashSet;
import java.util.Set;

public interface ConversationGroupEvent {
    /**
     * 대화 읽음 여부 변경 관련 event class
     */
    class ChangeConversationReadStatusEvent {
        public Set<String> checkedIdSet;
        public boolean changeToRead;

        public ChangeConversationReadStatusEvent(String id, boolean read) {
            checkedIdSet = new HashSet<String>(1);
            checkedIdSet.add(id);
            changeToRead = read;
        }

        /**
         * Keeps the caller's set by reference rather than copying it.
         */
        public ChangeConversationReadStatusEvent(Set<String> checkedIdSet, boolean read) {
            this.checkedIdSet = checkedIdSet;
            changeToRead = read;
        }
    }

    /**
     * 대화 중요함 여부 변경 관련 event class
     */
    class FlagConversationListEvent {
        public Set<String> checkedIdSet;
        public boolean changeToFlagged;

        public FlagConversationListEvent(String id, boolean flagged) {
            checkedIdSet = new HashSet<String>(1);
            checkedIdSet.add(id);
            changeToFlagged = flagged;
        }

        /**
         * Keeps the caller's set by reference rather than copying it.
         */
        public FlagConversationListEvent(Set<String> idSet, boolean flagged) {
            checkedIdSet = idSet;
            changeToFlagged = flagged;
        }
    }

    /**
     * 대화 이동 관련 event class
     */
    class MoveConversationListEvent {
        public Set<String> checkedMailSet;
        public int destFolder;
        public boolean continually;

        /**
         * The string passed as mailSN becomes the only element of checkedMailSet.
         */
        public MoveConversationListEvent(String mailSN, int destFolder, boolean continually) {
            checkedMailSet = new HashSet<String>(1);
            checkedMailSet.add(mailSN);
            this.destFolder = destFolder;
            this.continually = continually;
        }

        /**
         * Keeps the caller's set by reference, together with the destination folder and the
         * continually flag.
         */
        public MoveConversationListEvent(Set<String> checkedMailSet, int destFolder, boolean continually) {
            this.checkedMailSet = checkedMailSet;
            this.destFolder = destFolder;
            this.continually = continually;
        }
    }

    /**
     * 대화 삭제 관련 event class
     */
    class DeleteConversationListEvent {
        public Set<String> checkedMailSet;

        public DeleteConversationListEvent(String mailSN) {
            checkedMailSet = new HashSet<String>(1);
            checkedMailSet.add(mailSN);
        }

        /**
         * Keeps the caller's set by reference rather than copying it.
         */
        public DeleteConversationListEvent(Set<String> checkedMailSet) {
            this.checkedMailSet = checkedMailSet;
        }
    }

    /**
     * 대화 스팸메일 신고 바꾸기 관련 event class
     */
    class SpamReportConversationEvent {
        /**
         * Unlike the other events, this one is keyed by MailID objects rather than strings.
         */
        public Set<MailID> checkedIDSet;
        public boolean changeToSpammed;

        public SpamReportConversationEvent(MailID id, boolean spammed) {
            checkedIDSet = new HashSet<MailID>(1);
            checkedIDSet.add(id);
            changeToSpammed = spammed;
        }

        public SpamReportConversationEvent(Set<MailID> idSet, boolean spammed) {
            checkedIDSet = idSet;
            changeToSpammed = spammed;
        }
    }
}
