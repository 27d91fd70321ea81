package com.nhn.android.baseapi;

import android.content.Intent;

/**
 * A part of a screen whose life cycle (resume, pause, back key, destroy, results) a
 * {@link StateController} drives, with the {@link ControlState} it is in.
 */
public interface StateControllable {
	void finish();

	boolean init();

	void onResume();

	void onPause();

	boolean onBackKeyPressed();

	void onDestroy();

	ControlState getState();

	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
