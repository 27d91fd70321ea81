package com.nhn.android.login.ui.handler;

/**
 * Handler the host app sets with NLoginManager.setGlobalLoginUIHandler; called when a login
 * activity starts. LoginEnvironment.activityStartedHandler holds it.
 */
public interface NLoginGlobalUIHandlerOnActivityStarted {
}
