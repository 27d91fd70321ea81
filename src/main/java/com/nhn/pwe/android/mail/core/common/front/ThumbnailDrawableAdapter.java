package com.nhn.pwe.android.mail.core.common.front;

/**
 * A list adapter that draws thumbnails: the list tells it when scrolling stops (draw the
 * thumbnails now) and when it starts again (hold them back).
 */
public interface ThumbnailDrawableAdapter {

    void listStateIdle();

    void listStateActive();
}
