/*
 * Tracks which senders, in which folders, need their Sender rows counted again after single mails
 * change. prepare reads each mail's current row and fills folderSenderMap, so it has to run before
 * the change moves or deletes those rows. applyMoveOperation adds the destination folder for every
 * noted sender, and update then recounts each folder–sender pair through
 * SenderCountUpdaterForGroups.recount. remapSourceData calls prepare again, so the map is rebuilt
 * from the rows as they stand at that moment.
 */
package com.nhn.pwe.android.mail.core.list.sender.group.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the Sender rows in step with a change made to single mails (read, move, delete): prepare
 * notes the folder and sender of each mail, update counts those senders again in their folders
 * and, after a move, in the destination folder too.
 */
public class SenderCountUpdaterForItems implements MailCountUpdatable {

    /**
     * Only each id's mailSN is used, to look up the mail's row.
     */
    private final Set<MailID> mailIdSet;
    private final SenderListLocalStore senderListLocalStore;
    private final MailListLocalStore mailListLocalStore;

    /**
     * folderSN to the sender addresses of the changed mails in it.
     */
    private final Map<Integer, Set<String>> folderSenderMap = new HashMap<>();

    public SenderCountUpdaterForItems(Set<MailID> mailIdSet, SenderListLocalStore senderListLocalStore,
            MailListLocalStore mailListLocalStore) {
        this.mailIdSet = mailIdSet;
        this.senderListLocalStore = senderListLocalStore;
        this.mailListLocalStore = mailListLocalStore;
    }

    @Override
    public void prepare() {
        // Cleared first so a second prepare, including one made through remapSourceData, keeps no
        // senders from an earlier run.
        folderSenderMap.clear();
        for (MailID mailID : mailIdSet) {
            Cursor cursor = null;
            try {
                cursor = mailListLocalStore.queryMailBasicData(mailID.getMailSN());
                // A mail whose row cannot be found is skipped, and only the first row is read.
                if (MailDBUtil.moveToFirst(cursor)) {
                    MailBasicData mailBasicData = MailBasicData.ofCursor(cursor);
                    // A mail with no from address adds nothing, and addSender also drops a null
                    // address string.
                    if (mailBasicData.getFromAddress() != null) {
                        addSender(mailBasicData.getFolderSN(), mailBasicData.getFromAddress().getAddress());
                    }
                }
            } finally {
                MailDBUtil.closeSilently(cursor);
            }
        }
    }

    private void addSender(int folderSN, String senderAddress) {
        if (senderAddress == null) {
            return;
        }
        // A folder's set is created with its first sender, and a repeated address collapses into
        // the set. For example, three mails from a@x in folder 5 and one from b@y in folder 7 give
        // {5:[a@x], 7:[b@y]}.
        Set<String> senders = folderSenderMap.get(folderSN);
        if (senders == null) {
            senders = new HashSet<>();
            folderSenderMap.put(folderSN, senders);
        }
        senders.add(senderAddress);
    }

    @Override
    public boolean applyChangeReadStatusOperation(boolean isRead) {
        return true;
    }

    @Override
    public boolean applyChangeFlagStatusOperation(boolean isFlagged) {
        return true;
    }

    /**
     * The senders of the moved mails are counted in the destination folder as well.
     */
    @Override
    public boolean applyMoveOperation(int toFolderSN) {
        // The senders are gathered into a separate set first, because addSender may put a new key
        // into folderSenderMap. Doing that while iterating its values would throw
        // ConcurrentModificationException.
        Set<String> movedSenders = new HashSet<>();
        for (Set<String> senders : folderSenderMap.values()) {
            movedSenders.addAll(senders);
        }
        for (String sender : movedSenders) {
            // For example, {5:[a@x], 7:[b@y]} moved to folder 9 becomes {5:[a@x], 7:[b@y], 9:[a@x,
            // b@y]}. The source folders stay in the map, so both sides are recounted.
            addSender(toFolderSN, sender);
        }
        return true;
    }

    @Override
    public boolean applyDeleteOperation() {
        return true;
    }

    @Override
    public void update() {
        Set<SenderData> senderDataSet = new HashSet<>();
        for (Map.Entry<Integer, Set<String>> entry : folderSenderMap.entrySet()) {
            for (String sender : entry.getValue()) {
                // recount returns null when the folder has no row for that sender, for instance a
                // destination folder that never listed it, and such pairs are not written.
                SenderData senderData = SenderCountUpdaterForGroups.recount(senderListLocalStore, entry.getKey(), sender);
                if (senderData != null) {
                    senderDataSet.add(senderData);
                }
            }
        }
        // Every recounted row is written in one call after all pairs are counted.
        senderListLocalStore.updateOrDeleteSenderCountData(senderDataSet);
    }

    @Override
    public void remapSourceData() {
        // Rebuilding the map drops any destination entries that applyMoveOperation added earlier.
        prepare();
    }
}
