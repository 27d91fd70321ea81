/*
 * Maps each sync mode to the state of the refresh indicators and the animated list footer.
 * bindSyncMode is the only entry point. The callbacks' isAdapterEmpty answer decides whether the
 * full refreshing state is shown in addition to the pull indicator, so an empty list gets the
 * larger indicator and a populated list keeps its rows visible.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ListView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;

/**
 * APP의 동기화 상태를 확인 후 UI에 화면 상태를 리젼
 */
public class SyncModeViewBinder {

    private RefreshableContainer refreshableContainer;
    private ListViewLayerController listViewLayerController;
    private View animationfooterView;

    private ListView listView;
    private SyncModeViewBinderCallbacks callbacks;

    public interface SyncModeViewBinderCallbacks {
        boolean isAdapterEmpty();
    }

    public SyncModeViewBinder(RefreshableContainer refreshableContainer, ListViewLayerController listViewLayerController,
            ListView listView, View animationfooterView, SyncModeViewBinderCallbacks callbacks) {
        this.refreshableContainer = refreshableContainer;
        this.listViewLayerController = listViewLayerController;
        this.listView = listView;
        this.animationfooterView = animationfooterView;
        this.callbacks = callbacks;
    }

    public void bindSyncMode(MailSyncStateManager.SyncMode syncMode) {
        switch (syncMode) {

        // 동기화 중
        case MODE_SYNCHRONIZING:
            // The pull indicator starts on every sync. The full refreshing state is added only
            // when the adapter has nothing to show.
            refreshableContainer.startPullRefreshing();
            if (callbacks.isAdapterEmpty()) {
                refreshableContainer.startRefreshing();
            }
            break;

        // DB 로드 시
        case MODE_LOCAL_LOADING:
            // Local loading changes the view only for an empty list. It switches to the content
            // layer first, so the refreshing indicator is shown over the list instead of another
            // layer.
            if (callbacks.isAdapterEmpty()) {
                listViewLayerController.showContentLayer();
                refreshableContainer.startRefreshing();
            }
            break;
        // 로딩 완료
        case MODE_LOCAL_LOADING_DONE:
            refreshableContainer.stopRefreshing();
            break;
        // 로딩 or 동기화 완료
        case MODE_NONE:
            refreshableContainer.stopRefreshing();
            // Any footer count above zero is taken to mean the animated footer is attached. Its
            // progress animation is stopped before removal. The cast requires the progressView
            // background to be an AnimationDrawable, otherwise a ClassCastException is thrown.
            if (listView.getFooterViewsCount() > 0) {
                ((AnimationDrawable) listView.findViewById(R.id.progressView).getBackground()).stop();
                listView.removeFooterView(animationfooterView);
            }
            break;
        default:
            break;
        }
    }
}
