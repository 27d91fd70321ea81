package com.nhn.pwe.android.mail.core.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.pwe.android.mail.core.MailApplication;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.DrawerControllable;
import com.nhn.pwe.android.mail.core.activity.ListModeAccessible;
import com.nhn.pwe.android.mail.core.common.front.picker.PickerResultReceivable;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Fragment 기능을 모두 포함한다. 이 BaseFragment 를 상속 받아서 작성하는 화면들은 View Container 와 Presenter 로 구성된다.
 * Container 는 BaseContainer 를, Presenter 는 BasePresenter 를 상속 받아서 전달하면 된다. onCreateView 는 이 클래스에서
 * 처리하므로, 하위 클래스는 Container 를 통해 Fragment 의 Contents View 만 작성하면 된다.
 * Fragment 의 LifeCycle 콜백은 Container 와 Presenter 의 대응되는 콜백으로 전달된다.
 */
public abstract class BaseFragment<C extends BaseContainer, P extends BasePresenter> extends Fragment
    implements PickerResultReceivable {
    /**
     * Key under which the whole container and presenter state Bundle is kept in the saved instance
     * state.
     */
    private static final String STATE_SAVE_KEY_FRAGMENT_BUNDLE = "stateSaveKeyFragmentBundle";
    private static final String STATE_SAVE_KEY_RECOVERED = "stateSaveKeyRecovered";

    // 이 Fragment 에 binding 되는 Container 와 Presenter.
    // Contents View 는 onCreateView() 에서 Container 가 만든다.
    private C bindedContainer;
    private P bindedPresenter;

    private MailApplication mailApplication;

    /**
     * Outlives the view. onDestroyView fills it and onActivityCreated reads it back. After process
     * recreation, onCreate swaps it for the copy from the saved instance state.
     */
    private Bundle fragmentState = new Bundle();

    // Fragment 가 다시 보이거나 resume 될 때 실행할 UI 작업들.
    private List<Runnable> pendingUITasks = new ArrayList<Runnable>();

    /**
     * True only while a view is being rebuilt after an earlier onDestroyView. It is handed to
     * onViewReady and then reset.
     */
    private boolean recovered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NLog.d("LifeCycle", "onCreate : " + getTag(), new Object[]{});
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_SAVE_KEY_FRAGMENT_BUNDLE)) {
            fragmentState = savedInstanceState.getBundle(STATE_SAVE_KEY_FRAGMENT_BUNDLE);
        }

        // Application Class 에 대한 instance 를 받아온다.
        mailApplication = ContextProvider.getApplication();
    }

    @Override
    public void onStart() {
        NLog.d("LifeCycle", "onStart : " + getTag(), new Object[]{});
        super.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NLog.d("LifeCycle", "onCreateView : " + getTag(), new Object[]{});
        // 여기서 Presenter 와 Container 를 생성한다.
        try {
            // onDestroyView writes this flag, so on the first view creation it is absent and
            // recovered stays false.
            if (fragmentState.containsKey(STATE_SAVE_KEY_RECOVERED)) {
                recovered = fragmentState.getBoolean(STATE_SAVE_KEY_RECOVERED);
            }
        } catch (Exception e) {
            // NOOP. STATE_SAVE_KEY_RECOVERED 가 boolean 이 아닐경우.
        }

        // Presenter 를 생성한다.
        bindedPresenter = onCreatePresenter(savedInstanceState);
        bindedPresenter.bindFragment(this);

        // Container 를 생성한다.
        bindedContainer = onCreateContainer(savedInstanceState);
        bindedContainer.bindFragment(this);

        if (bindedContainer == null || bindedPresenter == null) {
            throw new IllegalArgumentException("Container and presenter must be set.");
        }

        // Container 에서 Fragment 의 Contents 영역 View 를 생성하여 기본 페이지 레이아웃에 담는다.
        ViewGroup rootView;
        // The drawer layout is used only when the container supplies a ContentDrawerInterface.
        if (bindedContainer.getContentDrawerInterface() == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.base_fragment_layout, null);
        } else {
            rootView = (ViewGroup) inflater.inflate(R.layout.base_fragment_with_drawer_layout, null);
        }
        bindedContainer.onCreateView(inflater, rootView);

        // Without this call the options-menu callbacks below are never delivered to the container.
        setHasOptionsMenu(true);

        return rootView;
    }

    public void invalidateOptionsMenu() {
        bindedContainer.invalidateOptionsMenu();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        NLog.d("LifeCycle", "onActivityCreated : " + getTag(), new Object[]{});
        super.onActivityCreated(savedInstanceState);

        // Presenter 와 Container 에 대한 binding
        bindedPresenter.attachContainerInterface(bindedContainer);

        // Both the presenter and its base subscriber are registered here and unregistered in
        // onDestroyView, so the two calls must stay paired.
        UIEventDispatcher.getInstance().registerSubscriber(bindedPresenter.getBaseSubscriber());
        UIEventDispatcher.getInstance().registerSubscriber(bindedPresenter);
        if (getActivity() instanceof DrawerControllable) {
            bindedContainer.setFolderDrawerControllable((DrawerControllable) getActivity());
        }

        if (getActivity() instanceof ListModeAccessible) {
            bindedContainer.setListModeAccessible((ListModeAccessible) getActivity());
        }

        // viewCreated - recoverState - viewReady 순서로 콜백 함수를 실행한다.
        bindedContainer.onViewCreated();
        bindedPresenter.onViewCreated();

        // Container 와 Presenter 가 저장해 둔 데이터를 복구한다.
        bindedContainer.onRecoverState(fragmentState);
        // Container and presenter read the same Bundle, so their keys must not collide.
        bindedPresenter.onRecoverState(fragmentState);

        // View 가 완전히 구성된 후의 처리.
        bindedContainer.onViewReady(recovered);
        bindedPresenter.onViewReady(recovered);
        bindedContainer.onResetActionBar();
        bindedContainer.invalidateOptionsMenu();

        // The flag is passed only to this round of onViewReady. The next view creation reads it
        // again from fragmentState.
        recovered = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu callbacks can arrive before onCreateView has created the container.
        if (bindedContainer == null) {
            return;
        }
        bindedContainer.onCreateOptionMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (bindedContainer == null) {
            return;
        }
        bindedContainer.onPrepareOptionMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return bindedContainer.onOptionItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 보이게 되면 대기 중인 UI 작업을 실행한 뒤 Container 와 Presenter 에 hidden status 를 전달한다.
        NLog.d("LifeCycle", "onHiddenChanged : hidden : " + hidden + " " + getTag(), new Object[]{});

        // Queued tasks, such as picker results, run as soon as the fragment becomes visible again.
        if (!hidden) {
            executePendingUITask();
        }

        // Hidden changes can arrive while the fragment is detached. The presenter is still told,
        // but the container is not.
        if (bindedContainer != null && isAdded()) {
            bindedContainer.onHiddenStatusChanged(hidden);
        } else {
            NLog.e("LifeCycle", "onHiddenChanged : connection to container is broken!!", new Object[]{});
        }

        if (bindedPresenter != null) {
            bindedPresenter.onHiddenStatusChanged(hidden);
        } else {
            NLog.e("LifeCycle", "onHiddenChanged : connection to presenter is broken!!", new Object[]{});
        }
    }

    @Override
    public void onResume() {
        NLog.d("LifeCycle", "onResume : " + getTag(), new Object[]{});
        super.onResume();

        bindedContainer.onViewResume();
        bindedPresenter.onViewResume();

        // Queued tasks run only after the container and presenter have resumed, so they see a live
        // view.
        executePendingUITask();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // View 가 살아 있으면 Container 와 Presenter 의 state 를 먼저 fragmentState 에 담는다.
        if (getView() != null && bindedContainer != null && bindedPresenter != null) {
            fragmentState.putBoolean(STATE_SAVE_KEY_RECOVERED, true);
            bindedContainer.onSaveState(fragmentState);
            bindedPresenter.onSaveState(fragmentState);
        }
        // Container 와 Presenter 의 state 가 담긴 fragmentState 를 보존한다.
        outState.putBundle(STATE_SAVE_KEY_FRAGMENT_BUNDLE, fragmentState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        NLog.d("LifeCycle", "onPause : " + getTag(), new Object[]{});

        bindedContainer.onViewPause();
        bindedPresenter.onViewPause();

        super.onPause();
    }

    @Override
    public void onStop() {
        NLog.d("LifeCycle", "onStop : " + getTag(), new Object[]{});

        bindedContainer.onViewStop();
        bindedPresenter.onViewStop();

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        NLog.d("LifeCycle", "onDestroyView : " + getTag(), new Object[]{});

        // 다시 View 를 만들 때 복구할 정보를 저장한다.
        fragmentState.putBoolean(STATE_SAVE_KEY_RECOVERED, true);
        bindedContainer.onSaveState(fragmentState);
        bindedPresenter.onSaveState(fragmentState);

        // Fragment 의 View 가 소멸될 때 리소스들을 해제하고 binding 을 끊는다.
        bindedPresenter.onViewDestroying();
        bindedContainer.onViewDestroying();
        bindedContainer.setFolderDrawerControllable(null);
        bindedContainer.setListModeAccessible(null);
        bindedPresenter.detachContainerInterface();
        UIEventDispatcher.getInstance().unregisterSubscriber(bindedPresenter);
        UIEventDispatcher.getInstance().unregisterSubscriber(bindedPresenter.getBaseSubscriber());

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        NLog.d("LifeCycle", "onDestroy : " + getTag(), new Object[]{});

        super.onDestroy();
    }

    public void addPendingUITask(Runnable runnable) {
        pendingUITasks.add(runnable);
    }

    /**
     * A queued task must not call addPendingUITask, because the list is being iterated
     * (ConcurrentModificationException). If a task throws, the list is not cleared and the
     * remaining tasks stay queued.
     */
    private void executePendingUITask() {
        for (Runnable runnable : pendingUITasks) {
            runnable.run();
        }
        pendingUITasks.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCommonPickerResult(final int requestCode, final int resultCode, final Intent resultData) {
        // The result is held back until the fragment resumes or is shown, so the container and
        // presenter never get it while the view is paused or hidden.
        addPendingUITask(new Runnable() {
            @Override
            public void run() {
                BaseFragment.this.bindedContainer.onCommonPickerResult(requestCode, resultCode, resultData);
                BaseFragment.this.bindedPresenter.onCommonPickerResult(requestCode, resultCode, resultData);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        bindedContainer.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns container instance associated with fragment.
     * 
     * @return the container view of this fragment
     */
    public C getContainer() {
        return bindedContainer;
    }

    /**
     * Returns presenter instance associated with fragment.
     * 
     * @return the presenter of this fragment
     */
    public P getPresenter() {
        return bindedPresenter;
    }


    /**
     * onCreateView 에서 이 Fragment 의 Container 를 생성할 때 호출된다.
     * 
     * @param savedInstanceState
     * @return
     */
    protected abstract C onCreateContainer(Bundle savedInstanceState);

    /**
     * onCreateView 에서 이 Fragment 의 Presenter 를 생성할 때 호출된다.
     * 
     * @param savedInstanceState
     */
    protected abstract P onCreatePresenter(Bundle savedInstanceState);

    public boolean onBackPressed() {
        return bindedContainer.onBackPressed();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }
}
