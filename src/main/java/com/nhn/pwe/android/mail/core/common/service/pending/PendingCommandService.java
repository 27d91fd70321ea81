/*
 * Replays mail changes that were recorded locally while pending (delete, move, read, flag, spam
 * report and spam cancel) against the remote mail store, then clears the pending marks for the
 * changes the server accepted. executePendingCommandSynchronous loads and reserves the pending
 * mails, PendingBulkTasks groups their IDs by kind of change, and the processor classes send each
 * group in batches of at most BULK_SIZE. Reservations in reservedMailSNSet keep concurrent runs
 * from sending the same mail twice and are released in a finally block. The first MailException
 * stops all remaining groups, and its result code is returned.
 */
package com.nhn.pwe.android.mail.core.common.service.pending;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.exception.ServerNotExistMailException;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.model.PendingStatusUtil;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.SpamReportViewType;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.log.PWELog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PendingCommandService {
    private static final String TAG = PendingCommandService.class.getSimpleName();
    /**
     * Largest number of mail IDs sent in one remote request; larger groups are split into batches
     * of this size.
     */
    private static final int BULK_SIZE = 100;
    private PendingLocalStore pendingLocalStore;
    private MailListRemoteStore mailListRemoteStore;
    private MailListLocalStore mailListLocalStore;

    /**
     * Serial numbers of mails currently claimed by a running executePendingCommandSynchronous
     * call; it is read and changed only inside the two synchronized methods, which keeps it
     * consistent between threads.
     */
    private Set<Integer> reservedMailSNSet;

    public PendingCommandService(PendingLocalStore pendingLocalStore, MailListLocalStore mailListLocalStore, MailListRemoteStore mailListRemoteStore) {
        this.pendingLocalStore = pendingLocalStore;
        this.mailListLocalStore = mailListLocalStore;
        this.mailListRemoteStore = mailListRemoteStore;
        this.reservedMailSNSet = new HashSet<Integer>();
    }

    /**
     * Returns only the pending mails no other run has claimed and claims them in the same
     * synchronized step, so two overlapping runs never get the same mail. If Utils.isEmpty reports
     * the list empty, it is returned as is and nothing is reserved.
     */
    private synchronized List<MailBasicData> loadAndAcquirePendingMails() {
        List<MailBasicData> allPendingMails = PendingLocalStoreModelBinder.of(pendingLocalStore).getPendingMails();
        if (Utils.isEmpty(allPendingMails)) {
            return allPendingMails;
        }

        // Removing through the iterator changes the loaded list in place, so the returned list
        // holds exactly the mails this caller now owns.
        for (Iterator<MailBasicData> iterator = allPendingMails.iterator(); iterator.hasNext(); ) {
            MailBasicData m = iterator.next();
            if (reservedMailSNSet.contains(m.getMailSN())) {
                iterator.remove();
            }
        }

        // Reserving happens only after filtering, so a mail already held by another run is neither
        // sent twice nor released by this run.
        for (MailBasicData m : allPendingMails) {
            reservedMailSNSet.add(m.getMailSN());
        }

        return allPendingMails;
    }

    /**
     * Gives back the claims taken by loadAndAcquirePendingMails so a later run can load these
     * mails again if they are still pending.
     */
    private synchronized void releasePendingMails(List<MailBasicData> mails) {
        if (Utils.isEmpty(mails)) {
            return;
        }

        for (MailBasicData m : mails) {
            if (reservedMailSNSet.contains(m.getMailSN())) {
                reservedMailSNSet.remove(m.getMailSN());
            }
        }
    }

    /**
     * Writes the given status for the mail IDs to the local pending store; every caller in this
     * class passes cancel as false.
     */
    private void updatePendingSuccessStatus(Set<MailID> successMailIds, int pendingStatus, boolean cancel) {
        PendingLocalStoreModelBinder.of(pendingLocalStore).updatePendingStatus(successMailIds, pendingStatus, cancel);
    }

    /**
     * Sends all pending changes and blocks until done. Returns RESULT_SUCCESS unless a
     * MailException was thrown, in which case that exception's code is returned.
     */
    public MailResultCode executePendingCommandSynchronous() {
        List<MailBasicData> pendingMails;
        MailResultCode result = MailResultCode.RESULT_SUCCESS;

        pendingMails = loadAndAcquirePendingMails();

        PendingBulkTasks pendingBulkTasks = new PendingBulkTasks(pendingMails);
        // Read once before any sending, so every spam batch in this run uses the same account
        // setting.
        int spamMoveType = AccountServiceProvider.getAccountService().getAccount().getSpamMoveType();

        try {

            // Groups go out in a fixed order: deletes, moves, read on, read off, flag on, flag
            // off, spam, spam cancel. Because one exception skips every later group, the earlier
            // kinds get sent first.
            if (!pendingBulkTasks.deleteTasks.isEmpty()) {
                new DeleteCompositePendingBulkTaskProcessor().process(pendingBulkTasks.deleteTasks);
            }

            if (!pendingBulkTasks.moveTasks.isEmpty()) {
                new MoveCompositePendingBulkTaskProcessor().process(pendingBulkTasks.moveTasks);
            }

            if (!pendingBulkTasks.readOnTasks.isEmpty()) {
                new ReadPendingBulkTaskProcessor().process(pendingBulkTasks.readOnTasks, true);
            }

            if (!pendingBulkTasks.readOffTasks.isEmpty()) {
                new ReadPendingBulkTaskProcessor().process(pendingBulkTasks.readOffTasks, false);
            }

            if (!pendingBulkTasks.flagOnTasks.isEmpty()) {
                new FlaggedPendingBulkTaskProcessor().process(pendingBulkTasks.flagOnTasks, true);
            }

            if (!pendingBulkTasks.flagOffTasks.isEmpty()) {
                new FlaggedPendingBulkTaskProcessor().process(pendingBulkTasks.flagOffTasks, false);
            }

            if (!pendingBulkTasks.spamTasks.isEmpty()) {
                new SpamPendingBulkTaskProcessor().process(pendingBulkTasks.spamTasks, spamMoveType);
            }

            if (!pendingBulkTasks.spamCancelTasks.isEmpty()) {
                new SpamCancelBulkTaskProcessor().process(pendingBulkTasks.spamCancelTasks, null);
            }
        } catch (MailException e) {
            result = e.getMailResultCode();
        } finally {
            // In finally so that reservations are dropped even on a failure or a runtime
            // exception; otherwise those mails would be skipped by every later run.
            releasePendingMails(pendingMails);
        }

        return result;
    }

    /**
     * Returns true when the server accepted the change, or when it threw
     * ServerNotExistMailException: a missing mail cannot be updated, so the change is treated as
     * done and its pending mark is cleared. Any other MailException propagates to the caller. The
     * five send methods below follow the same pattern.
     */
    private boolean sendPendingReadStatus(Set<MailID> mailIdSet, boolean read) throws MailException {
        boolean alreadyProcessed = false;
        Result result = Result.FAIL_RESULT;
        try {
            result = mailListRemoteStore.updateMailListToRead(mailIdSet, read);
        } catch (ServerNotExistMailException e) {
            PWELog.debug(TAG, "executeChangeReadStatus : Mail not exist Error is occured on read. give it up.");
            alreadyProcessed = true;
        }

        return result.isSuccess() || alreadyProcessed;
    }

    /**
     * Sets or clears the flag on the server, with the same missing-mail rule as
     * sendPendingReadStatus.
     */
    private boolean sendPendingFlaggedStatus(Set<MailID> mailIdSet, boolean flagged) throws MailException {
        boolean alreadyProcessed = false;
        Result result = Result.FAIL_RESULT;
        try {
            result = mailListRemoteStore.updateMailListToFlagged(mailIdSet, flagged);
        } catch (ServerNotExistMailException e) {
            PWELog.debug(TAG, "executeChangeReadStatus : Mail not exist Error is occured on flagged. give it up.");
            alreadyProcessed = true;
        }

        return result.isSuccess() || alreadyProcessed;
    }

    /**
     * The targetFolderSN argument is the folder the mails were deleted from, taken from one mail
     * of the batch.
     */
    private boolean sendPendingDeleteMail(Set<MailID> mailIdSet, int targetFolderSN) throws MailException {
        boolean alreadyProcessed = false;
        Result result = Result.FAIL_RESULT;
        try {
            result = mailListRemoteStore.deleteMailList(mailIdSet, targetFolderSN);
        } catch (ServerNotExistMailException e) {
            PWELog.debug(TAG, "executeChangeReadStatus : Mail not exist Error is occured on delete. give it up.");
            alreadyProcessed = true;
        }

        return result.isSuccess() || alreadyProcessed;
    }

    /**
     * targetFolderSN is the key under which PendingBulkTasks grouped the moved mails.
     */
    private boolean sendPendingMovedSatus(Set<MailID> mailIdSet, int targetFolderSN) throws MailException {
        boolean alreadyProcessed = false;
        Result result = Result.FAIL_RESULT;
        try {
            result = mailListRemoteStore.updateMailListMove(mailIdSet, targetFolderSN, false, "");
        } catch (ServerNotExistMailException e) {
            PWELog.debug(TAG, "executeChangeReadStatus : Mail not exist Error is occured on move. give it up.");
            alreadyProcessed = true;
        }

        return result.isSuccess() || alreadyProcessed;
    }

    /**
     * spamMoveType is the account setting read at the start of executePendingCommandSynchronous.
     */
    private boolean sendPendingSpammedStatus(Set<MailID> mailIdSet, int spamMoveType) throws MailException {
        boolean alreadyProcessed = false;
        Result result = Result.FAIL_RESULT;
        try {
            result = mailListRemoteStore.reportSpam(mailIdSet, null, SpamReportViewType.TYPE_LIST, spamMoveType, true);
        } catch (ServerNotExistMailException e) {
            PWELog.debug(TAG, "executeChangeReadStatus : Mail not exist Error is occured on spam report. give it up.");
            alreadyProcessed = true;
        }

        return result.isSuccess() || alreadyProcessed;
    }

    /**
     * Cancels the spam report on the server; missing mails count as done.
     */
    private boolean sendPendingSpamCanceledStatus(Set<MailID> mailIdSet) throws MailException {
        boolean alreadyProcessed = false;
        Result result = Result.FAIL_RESULT;
        try {
            result = mailListRemoteStore.cancelSpam(mailIdSet, null, SpamReportViewType.TYPE_LIST);
        } catch (ServerNotExistMailException e) {
            PWELog.debug(TAG, "executeChangeReadStatus : Mail not exist Error is occured on spam cancel. give it up.");
            alreadyProcessed = true;
        }

        return result.isSuccess() || alreadyProcessed;
    }

    /**
     * Sorts the reserved mails into one bucket per kind of remote request. Apart from a delete, a
     * mail can land in several buckets at once, for example both a move group and flagOnTasks.
     */
    private class PendingBulkTasks {
        public static final String TRASH_DELETE_TYPE = "trash";
        public static final String SPAM_DELETE_TYPE = "spam";
        public static final String ETC_DELETE_TYPE = "etc";
        public static final String SEARCH_DELETE_TYPE = "search";

        public Set<MailID> readOnTasks;
        public Set<MailID> readOffTasks;

        /**
         * Keyed by one of the four delete type strings above; only types that actually occur have
         * an entry.
         */
        public Map<String, Set<MailID>> deleteTasks;

        /**
         * Keyed by the folderSN stored in each moved mail's MailID, which the move processor sends
         * as the target folder.
         */
        public Map<Integer, Set<MailID>> moveTasks;

        public Set<MailID> flagOnTasks;
        public Set<MailID> flagOffTasks;

        public Set<MailID> spamTasks;
        public Set<MailID> spamCancelTasks;

        public PendingBulkTasks(List<MailBasicData> clientMails) {
            readOnTasks = new HashSet<MailID>();
            readOffTasks = new HashSet<MailID>();
            deleteTasks = new HashMap<String, Set<MailID>>();
            moveTasks = new HashMap<Integer, Set<MailID>>();
            flagOnTasks = new HashSet<MailID>();
            flagOffTasks = new HashSet<MailID>();
            spamTasks = new HashSet<MailID>();
            spamCancelTasks = new HashSet<MailID>();

            classify(clientMails);
        }

        public void classify(List<MailBasicData> clientMails) {
            for (MailBasicData mail : clientMails) {
                addTask(mail);
            }
        }

        /**
         * A deleted mail goes only to a delete group, and the early return drops all its other
         * pending changes, since sending them would be pointless. For every other status bit, the
         * mail is added to the matching set.
         */
        private void addTask(MailBasicData mail) {
            int status = mail.getPendingStatus();
            MailID mailId = mail.getMailId();

            if (PendingStatusUtil.isDeleted(status)) {

                int folderSN = mailId.getFolderSN();

                if (FolderUtils.isSpamFolder(folderSN)) {
                    putTaskByDeleteFolderTyep(mailId);
                } else {
                    putTaskByDeleteFolderTyep(mailId);
                }
                return;
            }

            if (PendingStatusUtil.isMoved(status)) {
                putTaskByFolderSN(mailId);
            }

            // The pending bit only says that the flag changed; the mail's current local flag state
            // picks the direction, so a flagged mail goes to flagOnTasks and an unflagged one to
            // flagOffTasks.
            if (PendingStatusUtil.isFlagged(status)) {
                if (MailStatusUtil.isFlagged(mail)) {
                    flagOnTasks.add(mailId);
                } else {
                    flagOffTasks.add(mailId);
                }
            }

            // Same rule for read: the current local read state picks readOnTasks or readOffTasks.
            if (PendingStatusUtil.isRead(status)) {
                if (MailStatusUtil.isRead(mail)) {
                    readOnTasks.add(mailId);
                } else {
                    readOffTasks.add(mailId);
                }
            }

            if (PendingStatusUtil.isSpamed(status)) {
                spamTasks.add(mailId);
            }

            if (PendingStatusUtil.isSpamCanceled(status)) {
                spamCancelTasks.add(mailId);
            }
        }

        /**
         * The checks run in order, so spam wins first, then trash or draft, then search results,
         * and any other folder falls to "etc". For example, a mail in the draft folder is filed
         * under "trash".
         */
        private void putTaskByDeleteFolderTyep(MailID mailId) {
            Set<MailID> mailIds;
            int folderSN = mailId.getFolderSN();

            String deleteFolderSNType;
            if (FolderUtils.isSpamFolder(folderSN)) {
                deleteFolderSNType = SPAM_DELETE_TYPE;
            } else if (FolderUtils.isTrashFolder(folderSN) || FolderUtils.isDraftFolder(folderSN)) {
                deleteFolderSNType = TRASH_DELETE_TYPE;
            } else if (FolderUtils.isSearchResultFolder(folderSN)) {
                deleteFolderSNType = SEARCH_DELETE_TYPE;
            } else {
                deleteFolderSNType = ETC_DELETE_TYPE;
            }

            // Creates the group set on first use and then reuses it, so all mails of one delete
            // type share a single set.
            if (deleteTasks.containsKey(deleteFolderSNType)) {
                mailIds = deleteTasks.get(deleteFolderSNType);
            } else {
                mailIds = new HashSet<MailID>();
                deleteTasks.put(deleteFolderSNType, mailIds);
            }
            mailIds.add(mailId);
        }

        /**
         * Same get-or-create grouping as for deletes, keyed by folder serial number instead of a
         * type string.
         */
        private void putTaskByFolderSN(MailID mailId) {
            Set<MailID> mailIds;
            int folderSN = mailId.getFolderSN();
            if (moveTasks.containsKey(folderSN)) {
                mailIds = moveTasks.get(folderSN);
            } else {
                mailIds = new HashSet<MailID>();
                moveTasks.put(folderSN, mailIds);
            }

            mailIds.add(mailId);
        }
    }

    /**
     * Runs one inner processor, built once in the constructor through createProcessor, over every
     * group of a map and passes each key as the extra argument. A MailException from one group
     * ends the loop, so later groups are not sent.
     */
    private abstract class DefaultCompositePendingBulkTaskProcessor<Extra> implements CompositePendingBulkTaskProcessor<Extra> {
        private PendingBulkTaskProcessor<Extra> pendingBulkTaskProcessor;

        public DefaultCompositePendingBulkTaskProcessor() {
            pendingBulkTaskProcessor = createProcessor();
        }

        @Override
        public void process(Map<Extra, Set<MailID>> tasks) throws MailException {
            for (Map.Entry<Extra, Set<MailID>> entry : tasks.entrySet()) {
                pendingBulkTaskProcessor.process(entry.getValue(), entry.getKey());
            }
        }

        protected abstract PendingBulkTaskProcessor<Extra> createProcessor();
    }

    /**
     * Splits a set of mail IDs into batches for doBulk and records pendingStatus as done for each
     * batch that succeeds.
     */
    private abstract class DefaultPendingBulkTaskProcessor<Extra> implements PendingBulkTaskProcessor<Extra> {
        private final int pendingStatus;

        protected DefaultPendingBulkTaskProcessor(int pendingStatus) {
            this.pendingStatus = pendingStatus;
        }

        @Override
        public void process(Set<MailID> tasks, Extra extra) throws MailException {
            // Up to BULK_SIZE IDs, including an empty set, go out in a single call without
            // copying.
            if (tasks.size() <= BULK_SIZE) {
                doBulkInternal(tasks, extra);
                return;
            }

            // One buffer is refilled for every batch, so doBulkInternal must be finished with it
            // before clear empties it.
            Set<MailID> tempMailIds = new HashSet<MailID>(BULK_SIZE);
            int i = 0;
            for (MailID mailId : tasks) {
                tempMailIds.add(mailId);
                // Flushes on a full buffer or on the last element; with 250 IDs this sends 100,
                // then 100, then 50 when i reaches 249.
                if (tempMailIds.size() == BULK_SIZE || i == tasks.size() - 1) {
                    doBulkInternal(tempMailIds, extra);
                    tempMailIds.clear();
                }
                i++;
            }

        }

        /**
         * A batch that doBulk reports as failed keeps its pending status in the local store. Only
         * successful batches are updated.
         */
        private void doBulkInternal(Set<MailID> tasks, Extra extra) throws MailException {
            if (doBulk(tasks, extra)) {
                updatePendingSuccessStatus(tasks, pendingStatus, false);
            }
        }

        /**
         * Sends one batch and returns whether the server change counts as done.
         */
        abstract boolean doBulk(Set<MailID> tasks, Extra extra) throws MailException;
    }

    private class DeleteCompositePendingBulkTaskProcessor extends DefaultCompositePendingBulkTaskProcessor<String> {
        private DeleteCompositePendingBulkTaskProcessor() {
            super();
        }

        @Override
        protected PendingBulkTaskProcessor createProcessor() {
            return new DeletePendingBulkTaskProcessor();
        }
    }

    private class DeletePendingBulkTaskProcessor extends DefaultPendingBulkTaskProcessor<String> {
        private DeletePendingBulkTaskProcessor() {
            super(PendingStatusUtil.PENDING_DELETED_STATUS);
        }

        // The group key is a delete type string. Every mail of a group is in a folder of that type,
        // so the folderSN of any one of them gives the server the same type.
        @Override
        boolean doBulk(Set<MailID> tasks, String deleteType) throws MailException {
            return sendPendingDeleteMail(tasks, tasks.iterator().next().getFolderSN());
        }
    }

    /**
     * Groups moved mails by target folder, with one delegate run per folder.
     */
    private class MoveCompositePendingBulkTaskProcessor extends DefaultCompositePendingBulkTaskProcessor<Integer> {
        private MoveCompositePendingBulkTaskProcessor() {
            super();
        }

        @Override
        protected PendingBulkTaskProcessor createProcessor() {
            return new MovePendingBulkTaskProcessor();
        }
    }

    /**
     * Clears PENDING_MOVE_STATUS once a batch is moved to the folder given as the group key.
     */
    private class MovePendingBulkTaskProcessor extends DefaultPendingBulkTaskProcessor<Integer> {
        private MovePendingBulkTaskProcessor() {
            super(PendingStatusUtil.PENDING_MOVE_STATUS);
        }

        @Override
        boolean doBulk(Set<MailID> tasks, Integer targetFolderSN) throws MailException {
            return sendPendingMovedSatus(tasks, targetFolderSN);
        }
    }

    /**
     * The Boolean extra is the read state to set: true for readOnTasks and false for readOffTasks.
     */
    private class ReadPendingBulkTaskProcessor extends DefaultPendingBulkTaskProcessor<Boolean> {
        private ReadPendingBulkTaskProcessor() {
            super(PendingStatusUtil.PENDING_READ_STATUS);
        }

        @Override
        boolean doBulk(Set tasks, Boolean read) throws MailException {
            return sendPendingReadStatus(tasks, read);
        }
    }

    /**
     * The Boolean extra is the flag state to set on the server.
     */
    private class FlaggedPendingBulkTaskProcessor extends DefaultPendingBulkTaskProcessor<Boolean> {
        private FlaggedPendingBulkTaskProcessor() {
            super(PendingStatusUtil.PENDING_FALGGED_STATUS);
        }

        @Override
        boolean doBulk(Set<MailID> tasks, Boolean flagged) throws MailException {
            return sendPendingFlaggedStatus(tasks, flagged);
        }
    }

    /**
     * The extra is the account's spamMoveType, passed through to the spam report.
     */
    private class SpamPendingBulkTaskProcessor extends DefaultPendingBulkTaskProcessor<Integer> {

        private SpamPendingBulkTaskProcessor() {
            super(PendingStatusUtil.PENDING_SPAM_STATUS);
        }

        @Override
        boolean doBulk(Set<MailID> tasks, Integer spamMoveType) throws MailException {
            return sendPendingSpammedStatus(tasks, spamMoveType);
        }
    }

    /**
     * Needs no extra, so the caller passes null for it.
     */
    private class SpamCancelBulkTaskProcessor extends DefaultPendingBulkTaskProcessor<Void> {
        protected SpamCancelBulkTaskProcessor() {
            super(PendingStatusUtil.PENDING_SPAM_CANCEL_STATUS);
        }

        @Override
        boolean doBulk(Set<MailID> tasks, Void extra) throws MailException {
            return sendPendingSpamCanceledStatus(tasks);
        }
    }

    /**
     * Handles a map of groups, where each key carries the per-group argument.
     */
    interface CompositePendingBulkTaskProcessor<Extra> {
        void process(Map<Extra, Set<MailID>> tasks) throws MailException;
    }

    /**
     * Handles one group of mail IDs together with its per-group argument.
     */
    interface PendingBulkTaskProcessor<Extra> {
        void process(Set<MailID> tasks, Extra extra) throws MailException;
    }
}
