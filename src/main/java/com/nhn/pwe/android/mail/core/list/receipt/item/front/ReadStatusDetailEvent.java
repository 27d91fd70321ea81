package com.nhn.pwe.android.mail.core.list.receipt.item.front;

/**
 * The events of a mail's read-status detail, posted through UIEventDispatcher.
 */
public interface ReadStatusDetailEvent {

    class LoadRemoteReadStatusDetailEvent {
    }

    /** Cancels the sending to every recipient. */
    class RetrieveMailEvent {
    }

    /** Cancels the sending to one recipient. */
    class RetrieveMailFromRecipientEvent {

        public final String messageId;

        public final String recipientAddress;

        public RetrieveMailFromRecipientEvent(String messageId, String recipientAddress) {
            this.messageId = messageId;
            this.recipientAddress = recipientAddress;
        }
    }

    class OpenMail {
    }
}
