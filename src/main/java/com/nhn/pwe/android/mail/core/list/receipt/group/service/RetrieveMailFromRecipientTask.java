/*
 * Cancels delivery of one mail to a single recipient by passing the mail serial number, message ID
 * and recipient address to the remote store, and returns the server's Result unchanged; unlike
 * RetrieveMailTask it does not reload the recipient list afterwards.
 */
package com.nhn.pwe.android.mail.core.list.receipt.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.list.receipt.item.store.ReadStatusRemoteStore;

/**
 * 지정한 수신자 한 명에게서 메일 발송을 취소한다.
 *
 * @see RetrieveMailTask
 */
public class RetrieveMailFromRecipientTask extends MailTask<Void, Void, Result> {

  private int mailSN;
  private String messageId;
  private String recipientAddress;

  private ReadStatusRemoteStore readStatusRemoteStore;

  public RetrieveMailFromRecipientTask(int mailSN, String messageId, String recipientAddress, ReadStatusRemoteStore readStatusRemoteStore) {
    this.mailSN = mailSN;
    this.messageId = messageId;
    this.recipientAddress = recipientAddress;
    this.readStatusRemoteStore = readStatusRemoteStore;
  }

  @Override
  protected Result doTaskInBackground(Void... params) throws MailException {
    // Any MailException from the store propagates out of the background step.
    return readStatusRemoteStore.retrieveMailFromReceiver(mailSN, messageId, recipientAddress);
  }
}
