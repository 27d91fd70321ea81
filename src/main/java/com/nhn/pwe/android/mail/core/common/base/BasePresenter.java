/*
 * Gives every fragment presenter a common base that keeps its own CursorManager for cursor
 * bookkeeping and its own Throttle for task scheduling, and forwards the CursorManagable and
 * TaskSchedulable calls to them. BaseFragment creates the presenter in onCreateView and calls
 * attachContainerInterface in onActivityCreated. It also registers both the presenter and its base
 * subscriber with UIEventDispatcher there. In onDestroyView it calls onViewDestroying, which
 * closes every managed cursor, then detaches the container and unregisters both subscribers.
 */
package com.nhn.pwe.android.mail.core.common.base;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.squareup.otto.Subscribe;

/**
 * Fragment 의 Presenter 가 상속하는 기본 클래스. Cursor 관리와 작업 스케줄링을 제공한다.
 */
public abstract class BasePresenter extends BaseFront implements CursorManagable, TaskSchedulable {
    private CursorManager cursorManager = new CursorManager();
    private Throttle throttle = new Throttle();

    /**
     * Shared do-nothing presenter that stores no cursors and schedules nothing. It reports every
     * key as unmanaged and every count comparison as -1, the same value CursorManager gives for an
     * unknown key.
     */
    public static BasePresenter EMPTY = new BasePresenter() {
        @Override
        public void attachContainerInterface(Object container) {}

        @Override
        public void detachContainerInterface() {}

        @Override
        public void scheduleTask(Runnable runnable) {}

        @Override
        public void manageCursor(String key, Cursor cursor) {}

        @Override
        public boolean isCursorManaged(String key) {

            return false;
        }

        @Override
        public int compareCount(String key, Cursor newCursor) {
            return -1;
        }

        @Override
        public void cleanUp() {}

    };

    /**
     * BasePresenter 공통의 Otto Subscriber. power saving 에서 온 것이 아닌 TaskBroughtToFrontEvent 를 받으면
     * onViewBroughtToForeground() 를 호출한다.
     */
    private Object baseSubscriber = new Object() {
        @SuppressWarnings("unused")
        @Subscribe
        public void taskBroughtToForeground(FragmentsEvent.TaskBroughtToFrontEvent taskBroughtToFrontEvent) {
            // Events flagged fromPowerSaving end here, so onViewBroughtToForeground never runs for
            // them.
            if (taskBroughtToFrontEvent.fromPowerSaving) {
                return;
            }
            onViewBroughtToForeground();
        }
    };

    /**
     * BaseFragment registers this object next to the presenter and unregisters it in
     * onDestroyView, so the foreground handler is live only while the view exists.
     */
    public Object getBaseSubscriber() {
        return baseSubscriber;
    }

    public void onViewBroughtToForeground() {}

    public abstract void attachContainerInterface(Object container);

    public abstract void detachContainerInterface();

    @Override
    public void onViewDestroying() {
        // A subclass that overrides this must call super to keep the cursor release that happens
        // on view teardown.
        cleanUp();
    }

    @Override
    public void manageCursor(String key, Cursor cursor) {
        cursorManager.manageCursor(key, cursor);
    }

    @Override
    public boolean isCursorManaged(String key) {
        return cursorManager.isCursorManaged(key);
    }

    @Override
    public int compareCount(String key, Cursor newCursor) {
        return cursorManager.compareCount(key, newCursor);
    }

    @Override
    public void cleanUp() {
        cursorManager.cleanUp();
    }

    @Override
    public void scheduleTask(Runnable runnable) {
        throttle.scheduleTask(runnable);
    }
}
