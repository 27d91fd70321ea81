/*
 * Defines the drawer operations a screen can request, plus EMPTY, a do-nothing implementation
 * whose isDrawerOpened returns false, usable in place of null where no drawer exists.
 */
package com.nhn.pwe.android.mail.core.activity;

public interface DrawerControllable {

    void openDrawer();

    void closeDrawer();

    void blockDrawerOpening();

    void unblockDrawerOpening();

    boolean isDrawerOpened();

    DrawerControllable EMPTY = new DrawerControllable() {

        @Override
        public void openDrawer() {
        }

        @Override
        public void closeDrawer() {
        }

        @Override
        public void blockDrawerOpening() {
        }

        @Override
        public void unblockDrawerOpening() {
        }

        @Override
        public boolean isDrawerOpened() {
            return false;
        }
    };
}
