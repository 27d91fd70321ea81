/*
 * Animates a fixed group of views in one direction: expand fans them out from a start point while
 * fading them in, and collapse pulls them all back to it while fading them out. The static factory
 * returns EMPTY when no views are passed, so a constructed controller always holds at least one
 * view. Direction sets both the axis (vertical for TO_TOP and TO_BOTTOM, horizontal otherwise) and
 * the sign of each offset. In expand and collapse only the last view carries the completion
 * listener, so the caller's callback runs once per call.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;

public class DynamicLayoutController implements DynamicLayoutControllable {
    public enum Direction {
        TO_LEFT, TO_TOP, TO_RIGHT, TO_BOTTOM
    }

    /**
     * Fixed at construction; it chooses the translation axis and whether offsets grow negative or
     * positive.
     */
    private Direction direction;
    private View[] views;
    /**
     * Cached length of views; both animation loops use it to find the last view.
     */
    private int viewCount;

    /**
     * Returns EMPTY when Utils.isEmpty reports the varargs array empty; otherwise it builds a
     * controller over that array.
     */
    public static DynamicLayoutControllable of(Direction direction, View firstView, View... othersArray) {
        if(Utils.isEmpty(othersArray)) {
            return EMPTY;
        }

        return new DynamicLayoutController(direction, othersArray);
    }

    private DynamicLayoutController(Direction direction, View... views) {
        this.direction = direction;
        this.views = views;
        this.viewCount = views.length;
    }

    /**
     * Sets the translation at once, without animation, on every view, and returns this so calls
     * can be chained.
     */
    @Override
    public DynamicLayoutControllable translateX(float translateXValue) {
        for (View view : views) {
            view.setTranslationX(translateXValue);
        }
        return this;
    }

    @Override
    public DynamicLayoutControllable translateY(float translateYValue) {
        for (View view : views) {
            view.setTranslationY(translateYValue);
        }
        return this;
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden views keep their layout size; expand reads those
     * widths and heights to space the views.
     */
    @Override
    public void setVisibility(boolean visibility) {
        for (View view : views) {
            view.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void expand(float startPoint, int variation, long duration, final AnimationDoneListener animationDoneListener) {

        // Example for TO_RIGHT with startPoint 10, variation 5 and two views 100 px wide: the
        // first view moves to 15, then pos grows by 100 + 5 to 120 for the second. For TO_LEFT the
        // same inputs give 5 and then -100.
        float pos = getVariation(startPoint, variation);

        for (int i = 0; i < viewCount; i++) {
            final View view = views[i];

            // Starting at alpha 0 makes every view fade in as it slides out.
            view.setAlpha(0f);

            // Views before the last animate without a listener; all of them start together with
            // the same duration.
            if (i < viewCount - 1) {
                getTranslateAnimator(view, pos)
                        .alpha(1f).setDuration(duration)
                        .setInterpolator(new OvershootInterpolator());
            } else {
                getTranslateAnimator(view, pos)
                        .alpha(1f).setDuration(duration)
                        .setInterpolator(new OvershootInterpolator())
                        .setListener(new AnimationDoneListener() {
                            @Override
                            protected void onAnimationDone(Animator animator, boolean isCancel) {
                                // Clears the listener from the view's animator so that a later
                                // animation on the same view does not call this callback again.
                                view.animate().setListener(null);
                                if (animationDoneListener != null) {
                                    animationDoneListener.onAnimationDone(animator, isCancel);
                                }
                            }
                        });
            }

            // Advances by this view's size plus the gap, so the next view sits just past it in the
            // chosen direction; a view not yet laid out has size 0 and adds only the gap.
            pos += getVariation(view, variation);
        }

    }

    @Override
    public void collapse(float startPoint, long duration, final AnimationDoneListener animationDoneListener) {
        for (int i = 0; i < viewCount; i++) {
            final View view = views[i];
            // Collapse sends every view to the same startPoint, stacking them, and fades each one
            // from full opacity to 0.
            view.setAlpha(1f);
            if (i < viewCount - 1) {
                getTranslateAnimator(view, startPoint)
                        .alpha(0f)
                        .setDuration(duration)
                        .setInterpolator(new AccelerateInterpolator());
            } else {
                // Only the last view reports completion, and its listener is cleared afterwards,
                // just as in expand.
                getTranslateAnimator(view, startPoint)
                        .alpha(0f)
                        .setDuration(duration)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new AnimationDoneListener() {
                            @Override
                            protected void onAnimationDone(Animator animator, boolean isCancel) {
                                view.animate().setListener(null);
                                if (animationDoneListener != null) {
                                    animationDoneListener.onAnimationDone(animator, isCancel);
                                }
                            }
                        });
            }
        }
    }

    /**
     * TO_TOP and TO_BOTTOM animate translationY; TO_LEFT and TO_RIGHT fall to the default and
     * animate translationX.
     */
    private ViewPropertyAnimator getTranslateAnimator(View view, float value) {
        switch (direction) {

            case TO_TOP:
            case TO_BOTTOM:
                return ApiCompatUtils.getCompatAnimator(view).translationY(value);

            default:
                return ApiCompatUtils.getCompatAnimator(view).translationX(value);
        }
    }

    /**
     * First target position: startPoint is truncated to int, then variation is subtracted for
     * TO_TOP and TO_LEFT and added otherwise. For startPoint 10.7, variation 5 and TO_TOP, the
     * result is 5.
     */
    private int getVariation(float startPoint, int variation) {

        switch (direction) {
            case TO_TOP:
            case TO_LEFT:
                return (int) startPoint - variation;

            case TO_RIGHT:
            case TO_BOTTOM:
            default:
                return (int) startPoint + variation;
        }
    }

    /**
     * Step between consecutive views: the view's height (vertical) or width (horizontal) plus the
     * gap, negated for TO_TOP and TO_LEFT.
     */
    private int getVariation(View v, int variation) {

        switch (direction) {
            case TO_TOP:
                return -v.getHeight() - variation;
            case TO_BOTTOM:
                return v.getHeight() + variation;
            case TO_LEFT:
                return -v.getWidth() - variation;
            case TO_RIGHT:
            default:
                return v.getWidth() + variation;
        }
    }

    /**
     * Always false, because a controller is only built when of received views.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
