/*
 * Hilt entry point on the activity component. BaseActivity.inject() calls its injectMainActivity
 * to fill MainActivity's injected fields.
 */
package com.navercorp.android.mail.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MainActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MainActivity_GeneratedInjector {
    void injectMainActivity(MainActivity mainActivity);
}
