package animation;

import android.animation.Animator;

/**
 * An animator listener that reports only the end of an animation, with whether it was cancelled
 * before it ended.
 */
public abstract class AnimationEndListener implements Animator.AnimatorListener {

    private boolean canceled;

    @Override
    public void onAnimationStart(Animator animation) {
        canceled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onAnimationFinished(animation, canceled);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Called once when the animation ends, after a cancel too.
     */
    public abstract void onAnimationFinished(Animator animation, boolean canceled);
}
