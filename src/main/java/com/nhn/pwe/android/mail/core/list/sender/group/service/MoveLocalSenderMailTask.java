/*
 * Runs a local move for a set of senders in a fixed order. It counts the senders' mails and reads
 * their sender rows in the source folder while both still sit there. Then the updater chain
 * prepares, the mails move, the sender rows move, the chain is told the destination, and it
 * updates. Each step before a move reads the source folder, so it has to run before that move.
 */
package com.nhn.pwe.android.mail.core.list.sender.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdaterChain;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStoreModelBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Moves every mail of the given senders from one folder to another in the local store only, with
 * their sender rows, then lets the counters take the change. Returns the number of moved mails.
 */
public class MoveLocalSenderMailTask extends MailTask<Void, Void, Integer> {

    private MailListLocalStore mailListLocalStore;
    private SenderListLocalStore senderListLocalStore;
    private int fromFolderSN;
    private int toFolderSN;
    private Set<String> senders;
    private MailCountUpdaterChain mailCountUpdaterChain;

    public MoveLocalSenderMailTask(MailListLocalStore mailListLocalStore, SenderListLocalStore senderListLocalStore,
            int fromFolderSN, int toFolderSN, Set<String> senders, MailCountUpdatable... updatables) {
        this.mailListLocalStore = mailListLocalStore;
        this.senderListLocalStore = senderListLocalStore;
        this.fromFolderSN = fromFolderSN;
        this.toFolderSN = toFolderSN;
        this.senders = senders;
        mailCountUpdaterChain = MailCountUpdaterChain.create(updatables);
    }

    @Override
    protected Integer doTaskInBackground(Void... params) throws MailException {
        // Counted before moveMails, since after the move the source folder no longer holds these
        // mails and the count would be 0.
        int movedCount = senderListLocalStore.getTotalMailCount(fromFolderSN, senders);

        // Rows are read before the move. A sender with no row in the source folder is skipped, so
        // only rows that exist are handed to moveSenderData.
        List<SenderData> senderDataList = new ArrayList<>();
        for (String sender : senders) {
            SenderData senderData = SenderListLocalStoreModelBinder.of(senderListLocalStore).getSender(fromFolderSN, sender);
            if (senderData != null) {
                senderDataList.add(senderData);
            }
        }

        // prepare must run before moveMails so each updater can note the mails while they are
        // still in the source folder. For example, ConvCountUpdaterForSenders queries Mail by the
        // source folderSN.
        mailCountUpdaterChain.prepare();
        mailListLocalStore.moveMails(fromFolderSN, toFolderSN, senders);
        senderListLocalStore.moveSenderData(senderDataList, toFolderSN);
        // The destination goes to the updaters after the rows have moved, so that update can count
        // that folder as well.
        mailCountUpdaterChain.applyMoveOperation(toFolderSN);
        mailCountUpdaterChain.update();
        return movedCount;
    }
}
