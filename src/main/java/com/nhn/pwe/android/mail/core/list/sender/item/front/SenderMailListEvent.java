package com.nhn.pwe.android.mail.core.list.sender.item.front;

/**
 * The events of one sender's mail list, acting on all the sender's mails, posted through
 * UIEventDispatcher.
 */
public interface SenderMailListEvent {

    class ChangeSenderReadStatusEvent {

        public final boolean changeToRead;

        public ChangeSenderReadStatusEvent(boolean changeToRead) {
            this.changeToRead = changeToRead;
        }
    }

    class MoveSenderEvent {

        public final int destFolder;

        public MoveSenderEvent(int destFolder) {
            this.destFolder = destFolder;
        }
    }

    class DeleteSenderEvent {
    }
}
