package com.nhn.pwe.android.mail.core.activity;

/**
 * The activity that runs the containers' action mode answers whether one is active and ends it.
 */
public interface ActionModeViewListener {

    boolean isActionMode();

    void finishActionMode();
}
