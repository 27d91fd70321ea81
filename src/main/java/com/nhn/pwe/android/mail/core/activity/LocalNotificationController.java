/*
 * Slides one notification view group down below the action bar and back up, keyed by an integer
 * type. show rebuilds the container's children through a LocalNotificationInterface and animates
 * them into place. dismiss animates the container up, then clears the children and the active type
 * when the animation ends. Only the active type can be dismissed, and calling show for the type
 * already active does nothing.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.animation.Animator;
import android.view.ViewGroup;

import com.nhn.pwe.android.mail.core.R;

public class LocalNotificationController {
	private ViewGroup localNotificationContainer;
	private int localNotificationHeight;

	/**
	 * -1 means nothing is shown; it is reset only when a dismiss animation finishes.
	 */
	private int activeNotificationId = -1;
	private LocalNotificationInterface localNotificationInterface = LocalNotificationInterface.EMPTY;
	private final int marginTop;

	public interface LocalNotificationInterface {
		LocalNotificationInterface EMPTY = new LocalNotificationInterface() {
			@Override
			public void onCreateNotification(int notificationType, ViewGroup parentContainer) {
			}

			@Override
			public void onPrepareNotification(int notificationType, ViewGroup parentContainer) {
			}
		};

		void onCreateNotification(int notificationType, ViewGroup parentContainer);

		void onPrepareNotification(int notificationType, ViewGroup parentContainer);
	}

	public LocalNotificationController(ViewGroup localNotificationContainer) {
		localNotificationHeight = localNotificationContainer.getResources()
			.getDimensionPixelSize(R.dimen.local_notification_container_height);

		this.localNotificationContainer = localNotificationContainer;
		marginTop = localNotificationContainer.getContext().getResources()
			.getDimensionPixelOffset(R.dimen.fragment_actionbar_height);
	}

	public void show(LocalNotificationInterface localNotificationInterface, int notificationType) {
		// While a dismiss is still animating the id has not been reset, so showing the same type
		// again is ignored.
		if (activeNotificationId == notificationType) {
			return;
		}
		activeNotificationId = notificationType;

		// The listener is cleared before cancel so the cleanup of an interrupted dismiss cannot
		// remove the new views or reset activeNotificationId.
		localNotificationContainer.animate().setListener(null);
		localNotificationContainer.animate().cancel();
		// Starts one container height above marginTop; for example height 48 and margin 56 give y
		// 8, and then translationY is animated to marginTop.
		localNotificationContainer.setY(-localNotificationHeight + marginTop);

		localNotificationContainer.removeAllViews();
		localNotificationInterface.onCreateNotification(notificationType, localNotificationContainer);
		localNotificationInterface.onPrepareNotification(notificationType, localNotificationContainer);
		localNotificationContainer.animate().translationY(marginTop);
	}

	/**
	 * Compares the exact y position, so it returns false while the container is still moving.
	 */
	public boolean isShow() {
		return localNotificationContainer.getY() == marginTop;
	}

	public void dismiss(LocalNotificationInterface localNotificationInterface, int notificationType) {
		if (activeNotificationId != notificationType) {
			return;
		}

		localNotificationContainer.animate().cancel();
		// Jumps to the fully shown position first, so the slide-up always starts from the same
		// place.
		localNotificationContainer.setY(marginTop);
		AnimationDoneListener animationListener = new AnimationDoneListener() {
			@Override
			protected void onAnimationDone(Animator animation, boolean canceled) {
				// The listener is removed so later animations on the same animator do not run this
				// cleanup again.
				localNotificationContainer.animate().setListener(null);
				activeNotificationId = -1;

				localNotificationContainer.removeAllViews();
			}
		};
		localNotificationContainer.animate().translationY(-localNotificationHeight + marginTop)
			.setListener(animationListener);

	}

}
