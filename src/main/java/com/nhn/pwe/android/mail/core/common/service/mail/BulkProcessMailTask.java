/*
 * Splits a set of items into groups of at most bulkSize and hands each group in turn to the
 * subclass's doBulk, on the task's background thread. A group that fails or throws marks the whole
 * task failed with a result code, but the loop still goes on with the remaining groups.
 */
package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.log.PWELog;

import java.util.HashSet;
import java.util.Set;

public abstract class BulkProcessMailTask<Task, BulkResult extends Result> extends MailTask<Void, Void, Void> {

    public static final int BULK_SIZE = 100;

    private final int bulkSize;
    private final Set<Task> tasks;

    protected BulkProcessMailTask(final Set<Task> tasks) {

        this.tasks = tasks;
        bulkSize = BULK_SIZE;
    }

    protected BulkProcessMailTask(final Set<Task> tasks, int bulkSize) {

        this.tasks = tasks;
        this.bulkSize = bulkSize;
    }

    @Override
    protected Void doTaskInBackground(Void... params) throws MailException {

        int index = 0;
        Set<Task> bulkTasks = new HashSet<Task>(bulkSize);
        // With 250 items and the default size of 100, groups of 100, 100 and 50 are sent; the
        // index test is what flushes the last, short group. An empty set sends nothing at all.
        for (Task task : tasks) {
            bulkTasks.add(task);

            //bulkSize 단위일때, 혹은 맨 마지막 일 경우 번들링한다.
            if (bulkTasks.size() == bulkSize || index == tasks.size() - 1) {
                processBulk(bulkTasks);
            }

            index++;
        }

        return null;
    }

    private void processBulk(Set<Task> bulkTasks) {

        try {
            BulkResult bulkResult = doBulk(bulkTasks);
            if (!bulkResult.isSuccess()) {
                setTaskFailed(MailResultCode.RESULT_FAIL_BULK_PROCESS);
            }
        } catch (MailException e) {
            PWELog.error(getClass().getSimpleName(), "bulk task error task = {}, error = {}", e);
            setTaskFailed(e.getMailResultCode());
        } catch (Exception e) {
            PWELog.error(getClass().getSimpleName(), "bulk task error task = {}, error = {}", e);
            setTaskFailed(MailResultCode.RESULT_FAIL_UNEXPECTED_EXCEPTION);
        } finally {
            // Emptying the shared set lets the next group be collected into the same instance from
            // zero, whether or not doBulk succeeded.
            bulkTasks.clear();
        }
    }

    protected abstract BulkResult doBulk(Set<Task> tasks) throws MailException;
}
