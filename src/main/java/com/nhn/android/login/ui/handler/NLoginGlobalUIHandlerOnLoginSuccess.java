package com.nhn.android.login.ui.handler;

/**
 * Handler the host app sets with NLoginManager.setGlobalLoginUIHandler; called after a login
 * succeeds. LoginEnvironment.loginSuccessHandler holds it.
 */
public interface NLoginGlobalUIHandlerOnLoginSuccess {
}
