/*
 * Moves the given mails to a destination folder in the local store, marking them pending when
 * asked, and keeps folder mail counts in step through the supplied count updaters. It also
 * supplies a ReverseMoveMailTask built from the same inputs as its Reversible.
 */
package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdaterChain;
import com.nhn.pwe.android.mail.core.common.service.undo.Reversible;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

import java.util.Set;

/**
 * 메일 이동 Task.
 */
public class MoveMailTask extends MailTask<Void, Void, Boolean> {

    private MailListLocalStore mailListLocalStore;

    private Set<MailID> checkedMailSet;
    private int destFolder;
    private boolean markAsPending;
    /**
     * Used only when building the reversible step; the move itself does not read it.
     */
    private boolean fromConversation;
    private MailCountUpdaterChain mailCountUpdaterChain;

    public MoveMailTask(Set<MailID> checkedMailSet,
                        int destFolder,
                        boolean markAsPending,
                        boolean fromConversation,
                        MailListLocalStore mailListLocalStore,
                        MailCountUpdatable... countUpdatables) {

        this.mailListLocalStore = mailListLocalStore;
        this.checkedMailSet = checkedMailSet;
        this.destFolder = destFolder;
        this.markAsPending = markAsPending;
        this.fromConversation = fromConversation;

        this.mailCountUpdaterChain = MailCountUpdaterChain.create(countUpdatables);
    }

    @Override
    protected Boolean doTaskInBackground(Void... params) throws MailException {

        //1. 이동 전 Count 준비
        mailCountUpdaterChain.prepare();

        //2. Move update
        mailListLocalStore.moveMails(checkedMailSet, destFolder, markAsPending);

        //3. Count update
        mailCountUpdaterChain.applyMoveOperation(destFolder);
        // The chain is told the destination, but FolderCountUpdater only logs it; it finds the
        // changes by recounting the folders it snapshotted.
        mailCountUpdaterChain.update();

        return true;
    }

    @Override
    protected Reversible onCreateReversible() {
        // Built from the constructor arguments, so it reflects the request as given rather than
        // the store state after the move.
        return new ReverseMoveMailTask(checkedMailSet, destFolder, markAsPending, fromConversation);
    }
}
