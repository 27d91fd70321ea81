/*
 * Shows a swipeable pager of mail read pages, one page per mail serial number in the list given to
 * newInstance. Menu, action bar, back and activity-result handling are passed on to whichever page
 * fragment is currently showing. newInstance packs the launch options into the arguments Bundle,
 * and initializeFragment reads them back, builds the adapter, attaches it to the pager and
 * restores any saved pager state. Page fragments call refreshIfCurrentPage, enablePagerSwipe and
 * disablePagerSwipe with their page id, and only the page at the pager's current item can change
 * the menu or the swipe state. Page changes post events and tracker pages and keep currentPosition
 * in step with the pager.
 */
package com.nhn.pwe.android.core.mail.ui.main.read;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.ui.main.base.BaseFragment2;
import com.nhn.pwe.android.core.mail.ui.main.base.FragmentHolder;
import com.nhn.pwe.android.core.mail.ui.main.list.mail.MailListEvents;

import java.util.ArrayList;

import v0.EventBus;

import w0.FragmentType;

public class MailReadFragment extends BaseFragment2 implements ViewPager.OnPageChangeListener {

	private static final String KEY_OPEN_POSITION = "openPosition";
	private static final String KEY_BLOCK_OPERATION = "blockOperation";
	private static final String KEY_READ_MAIL_SN_LIST = "readMailSnList";
	private static final String KEY_AUTO_OPEN_ATTACH_DRAWER_MAIL_SN = "autoOpenAttachDrawerMailSN";

	private static final String KEY_STATE_SAVE_PAGER = "stateSaveKeyPager";
	private static final String KEY_STATE_SAVE_CUR_POSITION = "stateSaveKeyCurPosition";

	private static final String KEY_NEED_TO_RESYNC = "needToResync";

	/**
	 * Wraps the new fragment in a FragmentHolder tagged with the read fragment type. openPosition
	 * is the index into readMailSnList to show first, and all five values are read back in
	 * initializeFragment.
	 */
	public static FragmentHolder newInstance(ArrayList<Integer> readMailSnList, int openPosition,
			boolean blockOperation, int autoOpenNoteAttachDrawerMailSN, boolean needToResync) {

		MailReadFragment fragment = new MailReadFragment();

		Bundle args = new Bundle();
		args.putInt(KEY_OPEN_POSITION, openPosition);
		args.putBoolean(KEY_BLOCK_OPERATION, blockOperation);
		args.putIntegerArrayList(KEY_READ_MAIL_SN_LIST, readMailSnList);
		args.putInt(KEY_AUTO_OPEN_ATTACH_DRAWER_MAIL_SN, autoOpenNoteAttachDrawerMailSN);
		args.putBoolean(KEY_NEED_TO_RESYNC, needToResync);
		fragment.setArguments(args);

		return new FragmentHolder(fragment, FragmentType.TYPE_READ.getCode());

	}

	/**
	 * Assigned by MailReadFragment_ViewBinding and set to null again on unbind, so code that runs
	 * after the view is torn down sees null here.
	 */
	@BindView(R.id.mail_view_pager) MailReadViewPager pager;

	private MailReadPagerAdapter adapter;
	/**
	 * Position last handled by onPageSelected; it is compared with the new position to choose
	 * between the previous and next tracker pages.
	 */
	private int currentPosition;

	/**
	 * Looks up the visible page in the child fragment manager by the tag the adapter gives for the
	 * pager's current item. Returns null if the pager or adapter is not set yet, if the current
	 * item is past the adapter count, if getChildFragmentManager throws (as it does when the
	 * fragment has no host), or if no fragment has that tag.
	 */
	private MailReadPageFragment currentPageFragment() {
		if (pager != null && adapter != null && pager.getCurrentItem() < adapter.getCount()) {
			FragmentManager fm = null;
			try {
				fm = getChildFragmentManager();
			} catch (Exception ignored) {
			}
			if (fm != null) {
				return (MailReadPageFragment)fm.findFragmentByTag(adapter.getItemTag(pager.getCurrentItem()));
			}
		}
		return null;
	}

	@Override
	public boolean onBackPressed() {
		// Asks the mail list to refresh (the event carries true) before the default back handling
		// runs.
		EventBus.getInstance().post(new MailListEvents.MailListRefreshEvent(true));
		return super.onBackPressed();
	}

	/**
	 * Rebuilds the options menu only when pageId belongs to the page at the current item, so pages
	 * the pager keeps loaded off screen cannot change the menu. pager and adapter are used without
	 * null checks, so this needs initializeFragment to have run.
	 */
	public void refreshIfCurrentPage(int pageId) {
		int pagerCurrentPosition = pager.getCurrentItem();
		if (adapter.getPageId(pagerCurrentPosition) == pageId) {
			super.updateOptionsMenu();
		}
	}

	@Override
	public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Stays -1 unless the extra is present. For request 5000 with result 0, an extra of 12
		// calls moveMail(12) on the current page; a missing extra calls moveMail(-1).
		int selectedFolderSN = -1;
		if (resultCode == 0) {
			if (requestCode == 5000) {
				selectedFolderSN = data.getIntExtra("keySelectedFolderSN", -1);
			}
		}
		if (requestCode == 5000
				&& resultCode == 0) {
			MailReadPageFragment pageFragment = currentPageFragment();
			if (pageFragment != null) {
				pageFragment.moveMail(selectedFolderSN);
			}
		}
	}

	/**
	 * Stops the pager yielding touches only if pageId is the current page and that page's drawer
	 * is closed. With the drawer open, the yield state is left as it was.
	 */
	public void enablePagerSwipe(int pageId) {

		boolean isDrawerOpen = false;

		MailReadPageFragment pageFragment = currentPageFragment();
		if (pageFragment != null) {
			isDrawerOpen = pageFragment.isDrawerOpen();
		}

		if (adapter.getPageId(pager.getCurrentItem()) == pageId && !isDrawerOpen) {
			pager.setYieldTouchEvent(false);
		}
	}

	/**
	 * Calls from pages other than the current one are ignored.
	 */
	public void disablePagerSwipe(int pageId) {
		if (adapter.getPageId(pager.getCurrentItem()) == pageId) {
			pager.setYieldTouchEvent(true);
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with onReadFragmentDestroyed in onDestroyView.
		getHostActivity().getMailHost().onReadFragmentCreated();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MailReadPageFragment currentPageFragment = currentPageFragment();
		if (currentPageFragment != null) {
			currentPageFragment.onCreateOptionsMenu(menu, inflater);
		}
	}

	@Override
	public void onDestroyView() {
		getHostActivity().getMailHost().onReadFragmentDestroyed();
		super.onDestroyView();
	}

	@Override
	protected View onCreateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.mail_read_fragment_layout, null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MailReadPageFragment currentPageFragment = currentPageFragment();
		if (currentPageFragment != null) {
			return currentPageFragment.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		// The event is posted before the tracker and menu steps. Going from 3 to 2 sends the
		// previous page, 3 to 4 sends the next page, and reselecting 3 sends neither.
		EventBus.getInstance().post(new ReadEvents.LandscapeReadDoneEvent(adapter.getPageId(position)));

		if (currentPosition > position) {
			MailApplication.sendTrackerPage("rdm*s.prev");
		} else if (currentPosition < position) {
			MailApplication.sendTrackerPage("rdm*s.next");
		}
		currentPosition = position;
		updateOptionsMenu();
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MailReadPageFragment currentPageFragment = currentPageFragment();
		if (currentPageFragment != null) {
			currentPageFragment.onPrepareOptionsMenu(menu);
		}
	}

	@Override
	public boolean onBackPressedClose() {
		// The current page gets the first chance to consume the close, and the base class handles
		// it only if the page returns false.
		MailReadPageFragment currentPageFragment = currentPageFragment();
		if (currentPageFragment != null && currentPageFragment.onBackPressedClose()) {
			return true;
		}
		return super.onBackPressedClose();
	}

	@Override
	public void updateActionBar() {
		super.updateActionBar();
		MailReadPageFragment currentPageFragment = currentPageFragment();
		if (currentPageFragment != null) {
			currentPageFragment.updateActionBar();
		}
	}

	@Override
	protected void saveDrawerState(Bundle outState) {
		// Both values are read back in initializeFragment when the fragment is restored.
		outState.putParcelable(KEY_STATE_SAVE_PAGER, pager.onSaveInstanceState());
		outState.putInt(KEY_STATE_SAVE_CUR_POSITION, pager.getCurrentItem());
		super.saveDrawerState(outState);
	}

	@Override
	public void initializeFragment(Bundle savedInstanceState, boolean restored) {
		super.initializeFragment(savedInstanceState, restored);
		// This local variable hides the field. It is -1 if the argument is absent.
		int currentPosition = getArguments().getInt(KEY_OPEN_POSITION, -1);
		this.currentPosition = currentPosition;
		adapter = new MailReadPagerAdapter(getChildFragmentManager(),
				getArguments().getIntegerArrayList(KEY_READ_MAIL_SN_LIST));
		adapter.setBlockOperation(getArguments().getBoolean(KEY_BLOCK_OPERATION, false));
		adapter.setAutoOpenAttachDrawerMailSn(getArguments().getInt(KEY_AUTO_OPEN_ATTACH_DRAWER_MAIL_SN, -1));
		adapter.setNeedToResync(getArguments().getBoolean(KEY_NEED_TO_RESYNC, false));
		pager.setPageMargin(18);
		pager.setPageMarginDrawable(R.color.gray_E7);
		pager.setOnPageChangeListener(this);
		pager.setAdapter(adapter);
		pager.setCurrentItem(currentPosition);

		// savedInstanceState is read without a null check, so callers must pass a Bundle even on
		// first creation.
		if (savedInstanceState.containsKey(KEY_STATE_SAVE_PAGER)) {
			pager.onRestoreInstanceState(savedInstanceState.getParcelable(KEY_STATE_SAVE_PAGER));
		}

		// A saved item wins over openPosition: opened at 2, swiped to 5 and then recreated, the
		// pager shows 5. Because the field already equals curPosition, the delayed onPageSelected
		// call posts the event and rebuilds the menu but sends no previous or next tracker page.
		int curPosition = savedInstanceState.getInt(KEY_STATE_SAVE_CUR_POSITION, currentPosition);
		this.currentPosition = curPosition;
		DeviceUtils.postDelayed(() -> notifyPageSelected(curPosition), 200);

	}

	/**
	 * Run by the 200 ms delayed task posted in initializeFragment.
	 */
	private void notifyPageSelected(int position) {
		onPageSelected(position);
	}
}
