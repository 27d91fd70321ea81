package com.nhn.pwe.android.mail.core.activity;

/**
 * An activity whose EventThrottle decides for its containers whether a click is handled now or
 * dropped as a repeat.
 */
public interface EventThrottleAccessible {

    boolean shouldIDealWithThisEvent();
}
