/*
 * Holds undo actions keyed by a serial number, with every public method synchronized on the
 * service. Registering first evicts entries down to MAX_REVERSIBLE_COUNT, which is 1, so only the
 * latest registration stays reversible. reverse removes the entry before handing it to
 * ReversibleExecutor, so a registered action runs at most once.
 */
package com.nhn.pwe.android.mail.core.common.service.undo;

import android.util.SparseArray;

import com.nhn.pwe.android.mail.core.common.utils.NLog;

/**
 * 
 * Reverse service 
 *
 */
public class ReverseService {

    public ReverseService() {
        reversibles = new SparseArray<Reversible>();
    }

    /**
     * ensureCapacity runs before the key check, so with a cap of 1 the map is already empty when
     * the new entry is added.
     */
    public synchronized void registerReversible(int sn, Reversible r) {

        boolean replaced = false;

        ensureCapacity();

        if (hasReversible(sn)) {
            reversibles.remove(sn);
            replaced = true;

        }
        reversibles.append(sn, r);

        NLog.d("Reverse", "reversible registered : " + sn + "(" + r.describeReversible() + ")" + (replaced ? " (replaced)" : ""));

    }

    public synchronized void unregisterReversible(int sn) {
        if (hasReversible(sn)) {
            reversibles.remove(sn);
        }
    }

    private void ensureCapacity() {
        if (reversibles.size() >= MAX_REVERSIBLE_COUNT) {
            while (reversibles.size() >= MAX_REVERSIBLE_COUNT) {
                // SparseArray keeps its keys sorted, so index 0 is the smallest serial, not the
                // oldest registration.
                reversibles.removeAt(0);
            }
        }
    }

    public synchronized boolean canReverse(int sn) {
        return hasReversible(sn);
    }

    /**
     * Returns false when nothing is registered for the serial. Removing the entry before executing
     * it means a second call for the same serial returns false.
     */
    public synchronized boolean reverse(int sn) {
        Reversible r = reversibles.get(sn);
        if (r == null) {
            return false;
        }
        reversibles.remove(sn);
        NLog.d("Reverse", "reverse " + sn);

        ReversibleExecutor.execute(r);
        return true;
    }

    private synchronized boolean hasReversible(int sn) {
        return reversibles.indexOfKey(sn) >= 0;
    }

    private static final int MAX_REVERSIBLE_COUNT = 1;

    private SparseArray<Reversible> reversibles;
}
