/*
 * Container variant for dialogs that overrides BaseContainer's toolbar setup and hidden-state
 * handling with no-ops, and closes its dialog through a dismiss callback the fragment installs.
 */
package com.nhn.pwe.android.mail.core.common.base;

/**
 * Container에서 사용되는 onViewCreate, onHiddenStatusChanged를
 * Dialog에 맞게 재정의한 전용 클래스.
 */
public abstract class BaseDialogContainer extends BaseContainer {

	/**
	 * Null until the fragment installs it; dismiss does nothing in the meantime.
	 */
	private BaseDialogFragment.DialogDismissCallback dismissCallback;

	@Override
	public void onViewCreated() {
	}

	@Override
	public void onHiddenStatusChanged(boolean hidden) {
	}

	public void dismiss() {
		if (dismissCallback != null) {
			dismissCallback.dismiss();
		}
	}

	public void setDismissCallback(BaseDialogFragment.DialogDismissCallback dismissCallback) {
		this.dismissCallback = dismissCallback;
	}
}
