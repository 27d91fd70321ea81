/*
 * Hosts a container and presenter pair inside a DialogFragment and drives both through the
 * fragment lifecycle. onCreateView creates and binds the presenter and container and places the
 * container's view in a bare FrameLayout. onActivityCreated connects the presenter to the
 * container and registers it for UI events, then calls the created, recover and ready callbacks in
 * that order. Both write their state into a single Bundle when saving and when the view is
 * destroyed, and onCreate restores that Bundle. Picker results are queued and delivered on resume
 * or when the fragment is shown again.
 */
package com.nhn.pwe.android.mail.core.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nhn.pwe.android.mail.core.common.front.picker.PickerResultReceivable;
import com.nhn.pwe.android.mail.core.common.utils.NLog;

import java.util.ArrayList;
import java.util.List;

/**
 * DialogFragment를 사용하는 경우 상속받아 공통적인 기능을 사용한다.
 *
 * @param <C> 사용하고자 하는 Container
 * @param <P> 사용하고자 하는 Presenter
 */
public abstract class BaseDialogFragment<C extends BaseDialogContainer,
	P extends BasePresenter> extends DialogFragment implements PickerResultReceivable {
	/**
	 * Outlives view recreation: onDestroyView writes into it and the next onCreateView and
	 * onActivityCreated read it, so state survives a view rebuild even without a saved instance
	 * state.
	 */
	private Bundle fragmentState = new Bundle();
	private static final String STATE_SAVE_KEY_FRAGMENT_BUNDLE = "stateSaveKeyFragmentBundle";
	private static final String STATE_SAVE_KEY_RECOVERED = "stateSaveKeyRecovered";
	private C bindedContainer;
	private P bindedPresenter;
	/**
	 * True when the bundle carries the flag from an earlier save; reset after onViewReady so it is
	 * passed only once.
	 */
	private boolean recovered = false;
	/**
	 * Runnables that are run in insertion order and then cleared on resume or when the fragment is
	 * shown again.
	 */
	private List<Runnable> pendingUITasks = new ArrayList<>();

	protected abstract C onCreateContainer(Bundle savedInstanceState);

	protected abstract P onCreatePresenter(Bundle savedInstanceState);

	@Override public void onCreate(Bundle savedInstanceState) {
		NLog.d("LifeCycle", "onCreate : " + getTag());
		super.onCreate(savedInstanceState);
		// Replaces the default empty bundle with the saved one.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_SAVE_KEY_FRAGMENT_BUNDLE)) {
			fragmentState = savedInstanceState.getBundle(STATE_SAVE_KEY_FRAGMENT_BUNDLE);
		}
	}

	@Override public void onStart() {
		NLog.d("LifeCycle", "onStart : " + getTag());
		super.onStart();
	}

	@Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NLog.d("LifeCycle", "onCreateView : " + getTag());
		if (fragmentState.containsKey(STATE_SAVE_KEY_RECOVERED)) {
			recovered = fragmentState.getBoolean(STATE_SAVE_KEY_RECOVERED);
		}
		bindedPresenter = onCreatePresenter(savedInstanceState);
		bindedPresenter.bindFragment(this);
		bindedContainer = onCreateContainer(savedInstanceState);
		bindedContainer.bindFragment(this);

		if (bindedContainer == null || bindedPresenter == null) {
			throw new IllegalArgumentException("Container and presenter must be set.");
		}

		// The bare FrameLayout has no contentViewContainer child, so the container's view is added
		// to it directly.
		FrameLayout emptyLayout = new FrameLayout(getActivity());
		bindedContainer.onCreateView(inflater, emptyLayout);
		setHasOptionsMenu(true);
		return emptyLayout;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		NLog.d("LifeCycle", "onActivityCreated : " + getTag());
		super.onActivityCreated(savedInstanceState);

		// The presenter gets its container interface and event subscription before any view
		// callback runs.
		bindedPresenter.attachContainerInterface(bindedContainer);
		UIEventDispatcher.getInstance().registerSubscriber(bindedPresenter);

		bindedContainer.onViewCreated();
		bindedPresenter.onViewCreated();

		// State is recovered before onViewReady, so the ready callbacks see the restored values.
		bindedContainer.onRecoverState(fragmentState);
		bindedPresenter.onRecoverState(fragmentState);

		bindedContainer.onViewReady(recovered);
		bindedPresenter.onViewReady(recovered);

		recovered = false;

		// The dismiss callback is installed last, after the ready callbacks.
		setDissmissListener();
	}

	/**
	 * Fragment의 숨김 상태가 바뀌면 Container와 Presenter에 전달한다. 다시 보여지는 경우 대기 중인 UI 작업을 실행한다.
	 */
	@Override public void onHiddenChanged(boolean hidden) {
		NLog.d("LifeCycle", "onHiddenChanged : hidden : " + hidden + " " + getTag());
		if (!hidden) {
			// Pending tasks run before the container and presenter learn the new visibility.
			executePendingUITask();
		}
		if (bindedContainer != null) {
			bindedContainer.onHiddenStatusChanged(hidden);
		} else {
			NLog.e("LifeCycle", "onHiddenChanged : connection to container is broken!!");
		}
		if (bindedPresenter != null) {
			bindedPresenter.onHiddenStatusChanged(hidden);
		} else {
			NLog.e("LifeCycle", "onHiddenChanged : connection to presenter is broken!!");
		}
	}

	@Override public void onResume() {
		NLog.d("LifeCycle", "onResume : " + getTag());
		super.onResume();
		executePendingUITask();
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		// While the view is alive, container and presenter state is written first.
		if (getView() != null && bindedContainer != null && bindedPresenter != null) {
			// This flag makes the next onCreateView set recovered to true.
			fragmentState.putBoolean(STATE_SAVE_KEY_RECOVERED, true);
			bindedContainer.onSaveState(fragmentState);
			bindedPresenter.onSaveState(fragmentState);
		}
		// The bundle is always stored, even when the view is gone and no new state was written.
		outState.putBundle(STATE_SAVE_KEY_FRAGMENT_BUNDLE, fragmentState);
		super.onSaveInstanceState(outState);
	}

	@Override public void onPause() {
		NLog.d("LifeCycle", "onPause : " + getTag());
		super.onPause();
	}

	@Override public void onStop() {
		NLog.d("LifeCycle", "onStop : " + getTag());
		super.onStop();
	}

	@Override public void onDestroyView() {
		NLog.d("LifeCycle", "onDestroyView : " + getTag());
		// State is saved here too because the view can be destroyed and recreated without
		// onSaveInstanceState. The presenter is torn down before the container, then detached and
		// unsubscribed.
		fragmentState.putBoolean(STATE_SAVE_KEY_RECOVERED, true);

		bindedContainer.onSaveState(fragmentState);
		bindedPresenter.onSaveState(fragmentState);

		bindedPresenter.onViewDestroying();
		bindedContainer.onViewDestroying();
		bindedPresenter.detachContainerInterface();

		UIEventDispatcher.getInstance().unregisterSubscriber(bindedPresenter);

		super.onDestroyView();
	}

	@Override public void onDestroy() {
		NLog.d("LifeCycle", "onDestroy : " + getTag());
		super.onDestroy();
	}

	private void addPendingUITask(Runnable runnable) {
		pendingUITasks.add(runnable);
	}

	private void executePendingUITask() {
		for (Runnable runnable : pendingUITasks) {
			runnable.run();
		}
		// Clearing after the loop makes each task run once.
		pendingUITasks.clear();
	}

	/**
	 * 공통 PICKER_RESULT를 수신하여 화면이 보여질 때 Container에 전달하도록 대기시킨다.
	 *
	 * @param requestCode flag
	 * @param resultCode  result flag
	 * @param resultData  data for use. (e.g list of address, etc..)
	 */
	@Override public void onCommonPickerResult(final int requestCode, final int resultCode, final Intent resultData) {
		// Delivery is deferred until the next onResume or un-hide instead of reaching the
		// container immediately.
		addPendingUITask(new Runnable() {
			@Override public void run() {
				bindedContainer.onCommonPickerResult(requestCode, resultCode, resultData);
			}
		});
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are forwarded at once, not queued.
		bindedContainer.onActivityResult(requestCode, resultCode, data);
	}

	public C getContainer() {
		return bindedContainer;
	}

	public P getPresenter() {
		return bindedPresenter;
	}

	public boolean onBackPressed() {
		return bindedContainer.onBackPressed();
	}

	private void setDissmissListener() {
		// The callback calls the DialogFragment's own dismiss.
		bindedContainer.setDismissCallback(new DialogDismissCallback() {
			@Override public void dismiss() {
				BaseDialogFragment.this.dismiss();
			}
		});
	}

	/**
	 * 상태 저장 이후에도 추가될 수 있도록 commitAllowingStateLoss로 Dialog를 추가한다.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		// The add is committed even after state has been saved; in that case it may be lost if the
		// activity is restored.
		ft.commitAllowingStateLoss();
	}

	public interface DialogDismissCallback {
		void dismiss();
	}
}
