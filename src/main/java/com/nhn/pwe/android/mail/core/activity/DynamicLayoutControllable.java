/*
 * Defines animated expand and collapse calls, each taking an AnimationDoneListener, plus chainable
 * translate calls that return a DynamicLayoutControllable. EMPTY implements all of it as no-ops:
 * its translate calls return EMPTY itself, so a chain stays on the stub, and its isEmpty returns
 * true, letting callers tell the stub from a real layout.
 */
package com.nhn.pwe.android.mail.core.activity;

public interface DynamicLayoutControllable {

    void expand(float x, int delay, long duration, AnimationDoneListener listener);

    void collapse(float dy, long duration, AnimationDoneListener listener);

    DynamicLayoutControllable translateX(float deltaX);

    DynamicLayoutControllable translateY(float deltaY);

    void setVisibility(boolean isVisible);

    boolean isEmpty();

    DynamicLayoutControllable EMPTY = new DynamicLayoutControllable() {

        @Override
        public void expand(float x, int delay, long duration, AnimationDoneListener listener) {
        }

        @Override
        public void collapse(float dy, long duration, AnimationDoneListener listener) {
        }

        @Override
        public DynamicLayoutControllable translateX(float deltaX) {
            // noop
            return EMPTY;
        }

        @Override
        public DynamicLayoutControllable translateY(float deltaY) {
            // noop
            return EMPTY;
        }

        @Override
        public void setVisibility(boolean isVisible) {
        }

        @Override
        public boolean isEmpty() {
            return true;
        }
    };
}
