/*
 * Listens to an AbsListView's scroll state and turns state changes into higher-level callbacks.
 * When the attachment filter is current, Picasso requests tagged "ATTACH_LIST_IMAGE" are paused
 * during a fling and resumed otherwise. By comparing each new state with the stored previous one,
 * it reports the start and end of scrolling and, when scrolling stops, whether the list rests at
 * its top or bottom.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailServiceProvider;
import com.squareup.picasso.Picasso;

public class ScrollStateTracker implements OnScrollListener {
    /**
     * The previous state is kept so that only transitions between idle and moving fire callbacks;
     * touch-scroll to fling fires nothing.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private ListFilter listFilter;
    private OnScrollStateTrackerListener listener = OnScrollStateTrackerListener.EMPTY;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newState) {
        // A null filter, as before setCurrentListFilter is called, never pauses thumbnails.
        if (listFilter != null) {
            if (listFilter == ListFilter.FILTER_ATTACHMENT) {
                Picasso picasso = ThumbnailServiceProvider.getThumbnailPicasso();
                if (newState == OnScrollListener.SCROLL_STATE_IDLE
                        || newState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // Thumbnails load while idle or touch-scrolling and pause while flinging.
                    picasso.resumeTag("ATTACH_LIST_IMAGE");
                } else {
                    picasso.pauseTag("ATTACH_LIST_IMAGE");
                }
            }
        }

        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (newState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || newState == OnScrollListener.SCROLL_STATE_FLING) {

                listener.onScrolling();

            }

        } else {

            // Fires once when a touch scroll or fling settles back to idle.
            if (newState == OnScrollListener.SCROLL_STATE_IDLE) {
                listener.onScrollIdle();
            }

        }

        if (newState == OnScrollListener.SCROLL_STATE_IDLE && scrollState != OnScrollListener.SCROLL_STATE_IDLE) {

            // The top check wins, so a list short enough to show both its first and last rows
            // reports only onReachedTop.
            if (view.getFirstVisiblePosition() == 0) {

                listener.onReachedTop();

            } else if (view.getLastVisiblePosition() + 1 == view.getCount()) {

                // Example: 20 rows with row 19 last visible gives 19 + 1 == 20, so the bottom is
                // reported.
                listener.onReachedBottom();

            }
        }
        scrollState = newState;
    }

    public void setOnScrollStateTrackerListener(OnScrollStateTrackerListener listener) {
        this.listener = listener;
    }

    public void setCurrentListFilter(ListFilter listFilter) {
        this.listFilter = listFilter;
    }

    /**
     * A class rather than an interface, so listeners override only the callbacks they need and the
     * rest stay empty.
     */
    public static class OnScrollStateTrackerListener {
        public static final OnScrollStateTrackerListener EMPTY = new OnScrollStateTrackerListener();

        public void onScrolling() {
        }

        public void onScrollIdle() {
        }

        public void onReachedTop() {
        }

        public void onReachedBottom() {
        }
    }
}
