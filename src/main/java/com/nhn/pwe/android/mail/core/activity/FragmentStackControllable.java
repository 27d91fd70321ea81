/*
 * Contract for stepping back through fragments, by flag or by a given fragment.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.support.v4.app.Fragment;

public interface FragmentStackControllable {
    void backToPreviousFragment(boolean isInCludePopUpAllFragment);
    void backToPreviousAllFragment(Fragment fragment);
}
