/*
 * Three immutable events of the read page, each naming a mail by its serial number in a public
 * final field: a mail deleted from the page, and the page's drawer opened or closed.
 */
package com.nhn.pwe.android.mail.core.read.front;

/**
 * The events of the read pages, posted through UIEventDispatcher.
 */
public interface MailReadEvent {

    class ReadPageMailDeletedEvent {

        public final int mailSN;

        public ReadPageMailDeletedEvent(int mailSN) {
            this.mailSN = mailSN;
        }
    }

    class ReadPageDrawerOpened {

        public final int mailSN;

        public ReadPageDrawerOpened(int mailSN) {
            this.mailSN = mailSN;
        }
    }

    class ReadPageDrawerClosed {

        public final int mailSN;

        public ReadPageDrawerClosed(int mailSN) {
            this.mailSN = mailSN;
        }
    }
}
