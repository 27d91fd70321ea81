/*
 * Forwards three read-page events received through Otto to the attached
 * MailReadContainerInterface: removing a deleted mail's page, and the drawer opening and closing.
 * Each event is keyed by a mail serial number.
 */
package com.nhn.pwe.android.mail.core.read.front;

import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.service.mail.MailService;
import com.squareup.otto.Subscribe;

public class MailReadPresenter extends BasePresenter{

    private MailService mailService;

    private MailReadContainerInterface containerInterface;

    public MailReadPresenter(MailService mailService) {
        this.mailService = mailService;
    }
    @Override
    public void attachContainerInterface(Object containerInterface) {
        // The cast throws ClassCastException if the object is not a MailReadContainerInterface.
        this.containerInterface = (MailReadContainerInterface) containerInterface;
    }

    @Override
    public void detachContainerInterface() {
        // Swapping in EMPTY rather than null keeps containerInterface non-null, so the subscribers
        // below never dereference null after detach.
        this.containerInterface = MailReadContainerInterface.EMPTY;
    }

    @Subscribe
    public void deletedMailEvent(MailReadEvent.ReadPageMailDeletedEvent event){
        containerInterface.deletePageOfMail(event.mailSN);

    }
    @Subscribe
    public void pageDrawerOpen(MailReadEvent.ReadPageDrawerOpened event){
        containerInterface.onDrawerOpened(event.mailSN);
    }

    @Subscribe
    public void pageDrawerClose(MailReadEvent.ReadPageDrawerClosed event){
        containerInterface.onDrawerClosed(event.mailSN);
    }
}
