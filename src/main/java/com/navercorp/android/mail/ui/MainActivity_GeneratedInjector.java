package com.navercorp.android.mail.ui;

import dagger.hilt.InstallIn;

@N2.a_2(topLevelClass = MainActivity.class)
@P2.e
@InstallIn(F2.a_2.class)
public interface MainActivity_GeneratedInjector {
    void injectMainActivity(MainActivity mainActivity);
}
