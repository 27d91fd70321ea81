/*
 * Folds the animator's end and cancel callbacks into one onAnimationDone call that tells
 * subclasses whether the run was canceled; the flag is set on cancel, read at end, then reset for
 * the next run.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.animation.Animator;

public abstract class AnimationDoneListener implements Animator.AnimatorListener {

    private boolean bCanceled = false;

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onAnimationDone(animation, bCanceled);
        bCanceled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        bCanceled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    protected abstract void onAnimationDone(Animator animation, boolean canceled);
}
