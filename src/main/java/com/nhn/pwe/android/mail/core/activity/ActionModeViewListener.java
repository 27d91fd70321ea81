package com.nhn.pwe.android.mail.core.activity;

/**
 * The activity that runs the containers' action mode answers whether one is active.
 */
public interface ActionModeViewListener {

    boolean isActionMode();
}
