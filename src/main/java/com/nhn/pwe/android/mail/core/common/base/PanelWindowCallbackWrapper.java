package com.nhn.pwe.android.mail.core.common.base;

import android.support.v7.view.WindowCallbackWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

/**
 * Wraps a window's callback so that the options-menu panel events go to the container that shows
 * its own toolbar, while every other window event still reaches the window's original callback
 * (the activity).
 */
public class PanelWindowCallbackWrapper extends WindowCallbackWrapper {

    /**
     * The panel (options menu) half of Window.Callback.
     */
    public interface PanelCallback {

        View onCreatePanelView(int featureId);

        boolean onCreatePanelMenu(int featureId, Menu menu);

        boolean onPreparePanel(int featureId, View view, Menu menu);

        boolean onMenuOpened(int featureId, Menu menu);

        boolean onMenuItemSelected(int featureId, MenuItem item);

        void onPanelClosed(int featureId, Menu menu);
    }

    private final PanelCallback panelCallback;

    public PanelWindowCallbackWrapper(Window window, PanelCallback panelCallback) {
        super(window.getCallback());
        this.panelCallback = panelCallback;
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return panelCallback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return panelCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return panelCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return panelCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return panelCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        panelCallback.onPanelClosed(featureId, menu);
    }
}
