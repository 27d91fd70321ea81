/*
 * Listener contract with one hook for completion and one for cancellation.
 */
package com.navercorp.nid.webkit;

public interface Callback {
    void onComplete();
    void onCancel();
}
