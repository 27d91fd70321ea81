package com.nhn.pwe.android.mail.core.common.service.undo;

/**
 * An undoable mail task's reverse: run by ReversibleExecutor on a worker thread, its result posted
 * back on the UI thread.
 */
public interface Reversible {

    /** Reverts the task's work; true when it was reverted. */
    boolean reverseInBackground();

    /** Called on the UI thread with whether the reverse succeeded. */
    void postReverseResult(boolean reverseResult);

    /** A short description for the log. */
    String describeReversible();
}
