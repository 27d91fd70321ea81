/*
 * Event payload classes for the mail list: a refresh request that can also refresh the options
 * menu, empty load-more and sync signals, a refresh limited to certain folder SNs, and resend or
 * cancel-send requests that carry a mail SN.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import java.util.HashSet;
import java.util.Set;

public interface MailListEvent {

    class RefreshMailListEvent {

        public boolean refreshOptionMenu;

        public RefreshMailListEvent(boolean refreshOptionMenu) {
            this.refreshOptionMenu = refreshOptionMenu;
        }
    }

    class LoadMoreMailListEvent {

    }

    class SyncMailListEvent {

    }

    class RefreshIfMatchedEvent {

        public Set<Integer> folderSNSet;
        public boolean needResync;

        public RefreshIfMatchedEvent(int folderSN, boolean needResync) {
            this.folderSNSet = new HashSet<Integer>();
            this.folderSNSet.add(folderSN);
            this.needResync = needResync;
        }

        /**
         * The set is stored as passed, not copied, so later changes by the caller change which
         * folders match; a null set makes isMatched throw.
         */
        public RefreshIfMatchedEvent(Set<Integer> folderSNSet, boolean needResync) {
            this.folderSNSet = folderSNSet;
            this.needResync = needResync;
        }

        public boolean isMatched(int folderSN) {
            return this.folderSNSet.contains(folderSN);
        }
    }

    class ResendingMailEvent {
        public int mailSN;

        public ResendingMailEvent(int mailSN) {
            this.mailSN = mailSN;
        }
    }

    class CancelSendingMailEvent {
        public int mailSN;

        public CancelSendingMailEvent(int mailSN) {
            this.mailSN = mailSN;
        }
    }
}
