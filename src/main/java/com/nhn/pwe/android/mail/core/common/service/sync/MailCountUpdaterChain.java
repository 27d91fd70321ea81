/*
 * A composite MailCountUpdatable that calls each member in the order the members were passed to
 * create. The members' own return values are ignored. Read and flag changes report true, and move
 * and delete report false, whatever the members return.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

// Forwards every count update operation to all contained updaters.
public class MailCountUpdaterChain implements MailCountUpdatable {
    private List<MailCountUpdatable> mailCountUpdatableList = new ArrayList<>();

    private MailCountUpdaterChain() {
    }

    /**
     * A null or empty varargs array yields a chain with no members, whose calls then do nothing.
     * Elements of a non-empty array are added as they are, duplicates included, so a repeated
     * updater is called once per occurrence.
     */
    public static MailCountUpdaterChain create(MailCountUpdatable... mailCountUpdatables) {
        MailCountUpdaterChain mailCountUpdaterChain = new MailCountUpdaterChain();

        if (!ArrayUtils.isEmpty(mailCountUpdatables)) {
            for (MailCountUpdatable mailCountUpdatable : mailCountUpdatables) {
                mailCountUpdaterChain.mailCountUpdatableList.add(mailCountUpdatable);
            }
        }

        return mailCountUpdaterChain;
    }

    @Override
    public void prepare() {
        for (MailCountUpdatable updatable : mailCountUpdatableList) {
            updatable.prepare();
        }
    }

    @Override
    public boolean applyChangeReadStatusOperation(boolean isRead) {
        for (MailCountUpdatable updatable : mailCountUpdatableList) {
            updatable.applyChangeReadStatusOperation(isRead);
        }

        return true;
    }

    @Override
    public boolean applyChangeFlagStatusOperation(boolean isFlagged) {
        for (MailCountUpdatable updatable : mailCountUpdatableList) {
            updatable.applyChangeFlagStatusOperation(isFlagged);
        }

        return true;
    }

    @Override
    public boolean applyMoveOperation(int toFolderSN) {
        for (MailCountUpdatable updatable : mailCountUpdatableList) {
            updatable.applyMoveOperation(toFolderSN);
        }
        // Returns false after forwarding, unlike the read and flag operations, which return true.
        return false;
    }

    @Override
    public boolean applyDeleteOperation() {
        for (MailCountUpdatable updatable : mailCountUpdatableList) {
            updatable.applyDeleteOperation();
        }

        return false;
    }

    @Override
    public void update() {
        for (MailCountUpdatable updatable : mailCountUpdatableList) {
            updatable.update();
        }
    }

    @Override
    public void remapSourceData() {
        for (MailCountUpdatable updatable : mailCountUpdatableList) {
            updatable.remapSourceData();
        }
    }
}
