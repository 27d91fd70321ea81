/*
 * Shows the fixed layout R.layout.auth_progress_fragment_layout with a bare action bar: no home
 * button, no write button and an empty title. The fragment only supplies a container and a
 * presenter to BaseFragment; the presenter ignores attach and detach, so what appears on screen
 * comes from the inflated layout and the action bar reset.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;

public class AuthProgressFragment extends BaseFragment<AuthProgressFragment.AuthProgressContainer, AuthProgressFragment.AuthProgressPresenter> {

    public static final String TAG = "TagAuthProgressFragment";

    public static AuthProgressFragment createFragment() {
        return new AuthProgressFragment();
    }

    @Override
    protected AuthProgressContainer onCreateContainer(Bundle savedInstanceState) {
        return new AuthProgressContainer();
    }

    @Override
    protected AuthProgressPresenter onCreatePresenter(Bundle savedInstanceState) {
        return new AuthProgressPresenter();
    }

    static class AuthProgressPresenter extends BasePresenter {
        @Override
        public void detachContainerInterface() {
            // noop
        }

        @Override
        public void attachContainerInterface(Object container) {
            // noop
        }
    }

    static class AuthProgressContainer extends BaseContainer {
        @Override
        protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
            // With a null parent, the inflater does not apply the layout XML root's layout
            // parameters against a parent at inflation time.
            return inflater.inflate(R.layout.auth_progress_fragment_layout, null);
        }

        @Override
        public void onResetActionBar() {
            // The base reset runs first, so the three changes below override whatever it sets.
            super.onResetActionBar();
            getActionBar().hideHomeButton();
            getActionBar().setTitle("");
            getActionBar().hideWriteButton();
        }
    }
}
