/*
 * Implements pull-to-refresh on a relative layout. While idle, it intercepts a mostly vertical
 * downward drag if the listener allows pulling. It then draws a top bar centred horizontally that
 * widens with the drag. On release, it starts a pull refresh if the bar reached full width, and
 * otherwise animates the bar back to zero. The shared `mode` field is the state machine:
 * `updateMode` sends each transition to an enter, exit or animate helper, and each helper checks
 * the current mode before acting. The public start and finish methods drive the same transitions
 * from outside and do nothing while pulling is disabled.
 */
package com.nhn.pwe.android.core.mail.ui.main.widgets.layout;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.android.mail.R;

import animation.AnimationEndListener;

public class RefreshableRelativeLayout extends RelativeLayout {

	/**
	 * Raw pixels of downward finger travel, in event coordinates, needed before a drag becomes a
	 * pull.
	 */
	private static final int TRIGGER_DISTANCE = 30;
	/**
	 * Largest sideways drift in pixels still accepted as a vertical pull.
	 */
	private static final int HORIZONTAL_SLOP = 50;
	private static final float DRAG_RATIO = 0.55f;

	private boolean pullingEnabled = true;

	private Paint barPaint;
	private ImageView pullingImage, refreshingImage;

	private int maxPullDistance = 0;

	private int refreshAnimDuration;
	private int centerX = 0;
	/**
	 * Current width in pixels of the drawn bar; 0 draws nothing.
	 */
	private int pullOffset = 0;
	private int downX = 0;
	private int downY = 0;
	private int pullBarHeight;

	public enum Mode {
		MODE_NONE,
		MODE_PULLING,
		MODE_PULL_REFRESHING,
		MODE_CANCEL_PULL_REFRESHING,
		MODE_REFRESHING,
	}

	private Mode mode = Mode.MODE_NONE;

	public interface RefreshableContainerListener {
		/**
		 * Default listener that refuses pulling, so no drag is intercepted until a real listener
		 * is set.
		 */
		RefreshableContainerListener EMPTY_LISTENER = new RefreshableContainerListener() {
			@Override
			public boolean canPull() {
				return false;
			}

			@Override
			public void onPullRefresh() {

			}
		};

		boolean canPull();

		/**
		 * Called only when pull refreshing starts from a user drag, not from
		 * `startPullRefreshing`.
		 */
		void onPullRefresh();
	}

	private RefreshableContainerListener containerListener = RefreshableContainerListener.EMPTY_LISTENER;

	public RefreshableRelativeLayout(Context context) {
		super(context);
		init(context);
	}

	public RefreshableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Duration used for the bar collapse in `exitPullRefreshing`.
		refreshAnimDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

		// ViewGroups skip their own drawing by default; without this, `draw` would never paint the
		// bar.
		setWillNotDraw(false);

		pullBarHeight = context.getResources().getDimensionPixelSize(R.dimen.pullingBarHeight);
		int refitW = context.getResources().getDimensionPixelSize(R.dimen.refreshingProgressWidth);
		int refitH = context.getResources().getDimensionPixelSize(R.dimen.refreshingProgressHeight);

		int barColor = context.getResources().getColor(R.color.pullingBarColor);

		barPaint = new Paint();
		barPaint.setColor(barColor);

		// Pulling
		pullingImage = new ImageView(context);
		pullingImage.setBackgroundResource(R.drawable.pull_refreshing_progress_animation);

		// Full-width strip at the top, as tall as the bar, that shows the progress animation
		// during pull refreshing.
		this.addView(pullingImage, ViewGroup.LayoutParams.MATCH_PARENT, pullBarHeight);

		pullingImage.setVisibility(GONE);

		// Refreshing
		refreshingImage = new ImageView(context);
		refreshingImage.setBackgroundResource(R.drawable.refreshing_animation);
		// Spinner for plain refreshing, centred both ways in the layout.
		LayoutParams params = new LayoutParams(refitW, refitH);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(refreshingImage, params);

		refreshingImage.setVisibility(GONE);
	}

	/**
	 * True in every non-idle mode, including while the cancel animation runs.
	 */
	public boolean isBusy() {
		return mode != Mode.MODE_NONE;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			super.onLayout(changed, l, t, r, b);
		} catch (Exception e) {
		}

		// l and r are edges in parent coordinates, so their difference is the layout's own width,
		// which full pull equals.
		maxPullDistance = r - l;
		centerX = (r - l) / 2;

		// Re-raising both indicators after each layout keeps them above content children added
		// after `init`.
		bringChildToFront(pullingImage);
		bringChildToFront(refreshingImage);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pullingEnabled) {
			return false;
		}

		// Once pulling, keep intercepting so every later event of the gesture reaches
		// `onTouchEvent`.
		if (mode == Mode.MODE_PULLING) {
			return true;
		}

		// During refreshing or animations, children get touches untouched.
		if (mode != Mode.MODE_NONE) {
			return false;
		}

		// Switches to pulling only when the listener allows it and the drag is mostly vertical beyond the trigger distance.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				resetDownY();
				downX = (int)event.getX();
				downY = (int)event.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				if(containerListener.canPull()) {
					// Example: down at (100,200) and move to (120,235) gives dx 20 < 50 and dy 35
					// ≥ 30, so pulling starts; an upward drag gives a negative dy and never
					// triggers.
					if( Math.abs(event.getX() - downX) < HORIZONTAL_SLOP && (event.getY()-downY) >= TRIGGER_DISTANCE) {
						updateMode(Mode.MODE_PULLING);
						return true;
					}
				}
				break;
		}

		return super.onInterceptTouchEvent(event);
	}

	private void enterPulling() {
		mode = Mode.MODE_PULLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even when `super` does not consume, so this layout keeps receiving the rest
		// of the gesture.
		if (mode != Mode.MODE_PULLING) {
			super.onTouchEvent(event);
			return true;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pulling starts on a MOVE, so the origin is usually the `downY` recorded during
				// interception.
				downY = (int)event.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				pullOffset = clampPullOffset((int)event.getY());
				invalidate(0, 0, getWidth(), pullBarHeight);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A refresh needs the release to clamp to exactly the full width. Example: with
				// width 1080, the finger must end at least 594 px (1080 × 0.55) below `downY`;
				// anything less cancels.
				if(clampPullOffset((int)event.getY()) == maxPullDistance) {
					updateMode(Mode.MODE_PULL_REFRESHING);
				} else {
					updateMode(Mode.MODE_CANCEL_PULL_REFRESHING);
				}

				break;
		}

		return true;
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Ignores children's requests while pulling, so a child cannot take the gesture back
		// mid-pull.
		if(mode == Mode.MODE_PULLING) {
			return;
		}

		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	private int clampPullOffset(int y) {
		// Dividing by 0.55 makes the bar grow faster than the finger. Example: `downY` 200 and y
		// 310 give 110 / 0.55 = 200 px; the cast truncates.
		int newOffset = (int)((y - downY)/DRAG_RATIO);
		if(newOffset < 0) {
			return 0;
		}
		if(newOffset > maxPullDistance) {
			return maxPullDistance;
		}
		return newOffset;
	}

	private void updateMode(Mode newMode) {
		// Repeated requests for the same mode are ignored, so calling `finishRefreshing` while
		// idle does nothing.
		if(mode == newMode) {
			return;
		}

		switch (newMode) {
			case MODE_NONE:
				// Both exits check the mode, so only the one matching the current mode acts.
				exitPullRefreshing();
				exitRefreshing();

				break;

			case MODE_PULLING:
				enterPulling();
				break;

			case MODE_PULL_REFRESHING:
				enterPullRefreshing();
				break;

			case MODE_CANCEL_PULL_REFRESHING:
				animateCancelPull();
				break;

			case MODE_REFRESHING:
				enterRefreshing();

				break;
		}
	}

	private void resetDownY() {
		downY = 0;
	}

	/**
	 * Total length in milliseconds of one pass through the drawable's frames; 0 when it has none.
	 */
	private int getAnimationDuration(AnimationDrawable drawable) {
		int sum = 0;

		for(int i=0; i<drawable.getNumberOfFrames(); i++) {
			sum += drawable.getDuration(i);
		}

		return sum;
	}

	private void onOffsetAnimated(ValueAnimator animator) {
		pullOffset = (Integer)animator.getAnimatedValue();
		invalidate(0, 0, getWidth(), pullBarHeight);
	}

	/**
	 * Only a drag in progress can be cancelled; from any other mode this returns without
	 * animating.
	 */
	private void animateCancelPull() {
		if(mode != Mode.MODE_PULLING) {
			return;
		}

		mode = Mode.MODE_CANCEL_PULL_REFRESHING;

		// Shrinks the bar from its current width to 0, using `ValueAnimator`'s default duration
		// since none is set.
		ValueAnimator pullAnim = ValueAnimator.ofInt(pullOffset, 0);
		pullAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				onOffsetAnimated(animation);
			}
		});
		pullAnim.addListener(new AnimationEndListener() {
			@Override
			public void onAnimationFinished(Animator animation, boolean canceled) {
				// Returns to idle only if nothing else changed the mode during the animation; for
				// example, `startRefreshing` leaves REFRESHING in place.
				if (mode == Mode.MODE_CANCEL_PULL_REFRESHING) {
					mode = Mode.MODE_NONE;
				}
			}
		});

		pullAnim.start();
	}

	private void enterRefreshing() {
		if(mode == Mode.MODE_REFRESHING) {
			return;
		}

		if (mode == Mode.MODE_PULLING) {
			// Collapses the bar; `mode` is then overwritten below, so the end listener leaves
			// refreshing intact.
			animateCancelPull();
		} else if(mode == Mode.MODE_PULL_REFRESHING) {
			exitPullRefreshing();
		}

		mode = Mode.MODE_REFRESHING;

		refreshingImage.setVisibility(VISIBLE);

		// The cast requires the background resource to be an `AnimationDrawable`.
		AnimationDrawable ani = (AnimationDrawable)refreshingImage.getBackground();
		ani.start();
	}

	private void enterPullRefreshing() {
		if(mode == Mode.MODE_PULL_REFRESHING) {
			return;
		}

		// Captured before `mode` is overwritten, to decide later whether to notify the listener.
		boolean byPulling = mode == Mode.MODE_PULLING;

		if(mode == Mode.MODE_REFRESHING) {
			exitRefreshing();
		}

		mode = Mode.MODE_PULL_REFRESHING;
		// The bar is hidden at once, and the strip's animation takes its place.
		pullOffset = 0;

		invalidate(0, 0, getWidth(), pullBarHeight);

		pullingImage.setVisibility(VISIBLE);

		AnimationDrawable ani = (AnimationDrawable)pullingImage.getBackground();
		ani.start();

		if(byPulling) {
			containerListener.onPullRefresh();
		}

	}

	private void exitPullRefreshing() {
		if(mode != Mode.MODE_PULL_REFRESHING) {
			return;
		}

		mode = Mode.MODE_NONE;

		AnimationDrawable ani = (AnimationDrawable)pullingImage.getBackground();
		if(ani.isRunning()) {
			ani.stop();
		}

		pullingImage.setVisibility(GONE);

		// The bar reappears at full width and shrinks to 0 over the medium animation time.
		ValueAnimator va = ValueAnimator.ofInt(getWidth(), 0);
		va.setDuration(refreshAnimDuration);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				pullOffset = (Integer)animation.getAnimatedValue();

				invalidate(0, 0, getWidth(), pullBarHeight);
			}
		});
		va.start();
	}

	private void exitRefreshing() {
		if(mode != Mode.MODE_REFRESHING) {
			return;
		}

		mode = Mode.MODE_NONE;

		AnimationDrawable ani = (AnimationDrawable)refreshingImage.getBackground();
		if(ani.isRunning()) {
			ani.stop();
		}

		refreshingImage.setVisibility(GONE);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		int realWidth = pullOffset;

		// Centres a `realWidth`-wide bar on `centerX`. Example: width 7 gives left = cx − 3 and
		// right = cx + 4, which is exactly 7 px even for odd widths.
		canvas.drawRect(centerX - (realWidth/2), 0, centerX + (realWidth - (realWidth/2)), pullBarHeight, barPaint);
	}

	public void setOnRefreshableContainerListener(RefreshableContainerListener listener) {
		// Null falls back to the refusing listener, so `canPull` and `onPullRefresh` are always
		// called on a non-null object.
		if(listener == null) {
			this.containerListener = RefreshableContainerListener.EMPTY_LISTENER;
		} else {
			this.containerListener = listener;
		}
	}

	public void startPullRefreshing() {
		if (!pullingEnabled) {
			return;
		}

		updateMode(Mode.MODE_PULL_REFRESHING);
	}
	
	public void finishRefreshing() {
		if (!pullingEnabled) {
			return;
		}

		updateMode(Mode.MODE_NONE);
	}
		
	public void startRefreshing() {
		if (!pullingEnabled) {
			return;
		}

		updateMode(Mode.MODE_REFRESHING);
	}

	/**
	 * Changing this does not alter the current mode; it only gates new intercepts and the public
	 * start and finish calls.
	 */
	public void setPullingEnabled(boolean enabled) {
		pullingEnabled = enabled;
	}
}
