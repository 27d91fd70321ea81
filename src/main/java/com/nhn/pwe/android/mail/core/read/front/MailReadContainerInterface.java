/*
 * Callback contract through which a read page reports a deleted mail and drawer opening or
 * closing; EMPTY ignores all three calls, so callers can hold it instead of null.
 */
package com.nhn.pwe.android.mail.core.read.front;

public interface MailReadContainerInterface {

    public static final MailReadContainerInterface EMPTY = new MailReadContainerInterface() {
        @Override
        public void deletePageOfMail(int mailSN) {

        }

        @Override
        public void onDrawerOpened(int drawerMailSN) {

        }

        @Override
        public void onDrawerClosed(int drawerMailSN) {

        }
    };

    public abstract void deletePageOfMail(int mailSN);

    public abstract void onDrawerOpened(int drawerMailSN);

    public abstract void onDrawerClosed(int drawerMailSN);

}
