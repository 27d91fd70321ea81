package com.nhn.pwe.android.mail.core.list.conversation.item.front;

/**
 * The events of a conversation's mail list, acting on the whole thread, posted through
 * UIEventDispatcher.
 */
public interface ConversationItemEvent {

    class ChangeThreadReadStatusEvent {

        public final boolean changeToRead;

        public ChangeThreadReadStatusEvent(boolean changeToRead) {
            this.changeToRead = changeToRead;
        }
    }

    class MoveThreadEvent {

        public final int destFolder;

        public MoveThreadEvent(int destFolder) {
            this.destFolder = destFolder;
        }
    }

    class DeleteThreadEvent {
    }
}
