/*
 * Gives a fragment control over a DrawerLayout passed in through setup: opening, closing and
 * checking the drawer that holds the given container view. setup must run before the view is
 * created for onViewCreated to set the scrim colour and lock the drawer, and before showMenu,
 * showContent or isMenuShowing, which use the layout without a null check. showMenu also notifies
 * an optional DrawerListener. The sliding flag is only stored and returned here.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;

public abstract class BaseDrawerFragment<C extends BaseContainer, P extends BasePresenter>
        extends BaseFragment {

    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    private ActionBarDrawerToggle mActionBarDrawerToggle;

    private boolean mUserLearnedDrawer;
    private boolean mFromSavedInstanceState;

    private boolean menuShowing;

    private boolean slidingEnabled;

    public void setup(View fragmentContainerView, DrawerLayout drawerLayout) {
        mFragmentContainerView = fragmentContainerView;
        mDrawerLayout = drawerLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mDrawerLayout != null) {
            mDrawerLayout.setScrimColor(mDrawerLayout.getResources().getColor(R.color.gray_33_a40));
            // LOCK_MODE_LOCKED_CLOSED stops a swipe from opening the drawer, while the openDrawer
            // call in showMenu still opens it from code.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void showMenu() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
        // The listener is optional; with none set, the drawer still opens and no one is notified.
        if (drawerListener != null) {
            drawerListener.onOpen();
        }
    }

    public void showContent() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public boolean isMenuShowing() {
        return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }


    private DrawerListener drawerListener;

    public void setDrawerListener(DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    public interface DrawerListener {
        void onOpen();
    }
}
