package com.nhn.android.navernotice;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows a notice's page (the intent's data URL) in NaverNoticeWebViewFragment; the intent's
 * "mode", "seq", "closeOption" and "eventtype" extras tell the fragment how.
 */
public class NaverNoticeBrowser extends FragmentActivity {

    private NaverNoticeWebViewFragment mFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mFragment = new NaverNoticeWebViewFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
        } else {
            mFragment = (NaverNoticeWebViewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null && mFragment.onBackKeyPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
