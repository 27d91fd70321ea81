/*
 * Connects a MailDrawerLayout found inside a given view to a ContentDrawerInterface. The
 * constructor looks up the layout and its drawer container by id and registers itself as the
 * drawer listener. onViewReady then sets the scrim color and the end-edge shadow and hands both
 * views to onDrawerCreated. Open and close events are passed on to the interface with the layout,
 * while slide and state changes are ignored. openDrawer, closeDrawer and isDrawerOpened all act on
 * the container view.
 */
package com.nhn.pwe.android.mail.core.common.base;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.front.MailDrawerLayout;

public class DrawerController implements DrawerLayout.DrawerListener {

    public interface ContentDrawerInterface {
        void onDrawerCreated(MailDrawerLayout drawerLayout, ViewGroup drawerViewContainer);

        void onDrawerClosed(MailDrawerLayout drawerLayout);

        void onDrawerOpened(MailDrawerLayout drawerLayout);
    }

    private ContentDrawerInterface controllerInterface;

    private MailDrawerLayout drawerLayout;
    private ViewGroup drawerViewContainer;

    public DrawerController(ContentDrawerInterface controllerInterface, View view, int drawerLayoutId,
        int drawerViewContainerId) {
        this.controllerInterface = controllerInterface;
        // Both ids must resolve inside view, to a MailDrawerLayout and a ViewGroup. A missing
        // layout makes setDrawerListener throw, and a view of another type fails the cast.
        drawerLayout = (MailDrawerLayout) view.findViewById(drawerLayoutId);
        drawerViewContainer = (ViewGroup) view.findViewById(drawerViewContainerId);
        drawerLayout.setDrawerListener(this);
    }

    public void onViewReady() {
        drawerLayout.setScrimColor(drawerLayout.getResources().getColor(R.color.gray_66_a40));
        // The interface receives the layout after its scrim color is set, but before the end
        // shadow is applied.
        controllerInterface.onDrawerCreated(drawerLayout, drawerViewContainer);
        drawerLayout.setDrawerShadow(
                drawerLayout.getResources().getDrawable(R.drawable.divider_horizontal_gray_shape),
                GravityCompat.END);
    }

    public void openDrawer() {
        // The container view is passed instead of a gravity, so the layout moves whichever drawer
        // that view is.
        drawerLayout.openDrawer(drawerViewContainer);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerViewContainer);
    }

    public boolean isDrawerOpened() {
        return drawerLayout.isDrawerOpen(drawerViewContainer);
    }

    @Override
    public void onDrawerSlide(View view, float v) {}

    @Override
    public void onDrawerOpened(View view) {
        controllerInterface.onDrawerOpened(drawerLayout);
    }

    @Override
    public void onDrawerClosed(View view) {
        controllerInterface.onDrawerClosed(drawerLayout);
    }

    @Override
    public void onDrawerStateChanged(int i) {}
}
