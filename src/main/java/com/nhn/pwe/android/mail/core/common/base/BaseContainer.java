/*
 * Abstract base for a screen's view layer that plugs into a bound fragment and its
 * MailMainActivity. onCreateView asks the subclass for its content view and inserts it into the
 * host container, optionally builds a DrawerController, and binds ButterKnife. onViewCreated then
 * installs the fragment's toolbar as the support action bar, wraps the window callback so panel
 * menu callbacks reach this class, and builds a MailActionBar. Menu creation, preparation and
 * toolbar clicks go to the overridable onCreateOptionMenu, onPrepareOptionMenu and
 * onOptionItemSelected only while the fragment is visible. The action mode is kept from
 * startActionMode until onDestroyActionMode, and back presses end it first.
 */
package com.nhn.pwe.android.mail.core.common.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.ListMenuPresenter;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.ActionModeViewListener;
import com.nhn.pwe.android.mail.core.activity.DrawerControllable;
import com.nhn.pwe.android.mail.core.activity.EventThrottleAccessible;
import com.nhn.pwe.android.mail.core.activity.FragmentContainerController;
import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListModeAccessible;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.activity.MailMainActivity;
import com.nhn.pwe.android.mail.core.common.front.picker.PickerResultReceivable;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;

/**
 * 공통적으로 사용하는 메소드들を정義する抽象クラス. ActionMode、ActionBar、Drawer他
 */
public abstract class BaseContainer extends BaseFront implements PickerResultReceivable,
		ActionMode.Callback, MailActionBar.OnMailActionBarListener,
		Toolbar.OnMenuItemClickListener, PanelWindowCallbackWrapper.PanelCallback {
	/**
	 * Non-null from startActionMode until onDestroyActionMode clears it; onBackPressed uses it to
	 * decide whether to consume the back press.
	 */
	private ActionMode actionMode;
	/**
	 * Created only in onViewCreated when a toolbar exists and useToolbar is true; otherwise it
	 * stays null, which is why the action bar helpers check for null.
	 */
	private MailActionBar mailActionBar;
	/**
	 * Set only when getContentDrawerInterface returns non-null. openDrawer, closeDrawer and
	 * isDrawerOpened call it without a check, so they need a subclass that supplies a drawer
	 * interface.
	 */
	private DrawerController drawerController;

	/**
	 * Null until setFolderDrawerControllable runs, which stores DrawerControllable.EMPTY in place
	 * of null; the folder drawer helpers still check for the unset case.
	 */
	private DrawerControllable folderDrawerControllable;
	/**
	 * Records that this container placed a block, so unblockFolderDrawerOpening lifts only a block
	 * it requested itself.
	 */
	private boolean folderDrawerBlockRequested = false;
	/**
	 * Starts as the EMPTY placeholder so the list mode getters can call through without null
	 * checks.
	 */
	private ListModeAccessible listModeAccessible = ListModeAccessible.EMPTY;
	/**
	 * Chooses between the top-level and the child interceptor registration on the action bar;
	 * register and unregister both read it.
	 */
	private boolean nestedContainer = false;
	/**
	 * Root view returned by onCreateContainerView; it is also the search scope for findViewById
	 * and the ButterKnife binding target.
	 */
	private ViewGroup contentViewContainer;

	private ListMenuPresenter mToolbarListMenuPresenter;

	/**
	 * Created on first use by getMenuInflater and reused afterwards.
	 */
	private SupportMenuInflater mMenuInflater;

	public static final int COMMON_PICKER_RESULT_OK = 0;
	public static final int COMMON_PICKER_RESULT_CANCELED = -1;
	public static final int COMMON_PICKER_RESULT_FAIL = -2;

	/**
	 * Receives a null container; onCreateView casts the result to ViewGroup, so the returned root
	 * must be a ViewGroup.
	 */
	protected abstract View onCreateContainerView(LayoutInflater inflater, ViewGroup container);

	/**
	 * Returns null when onViewCreated set up no toolbar.
	 */
	public MailActionBar getActionBar() {
		return mailActionBar;
	}

	/**
	 * Null is replaced by DrawerControllable.EMPTY, so after this call the stored value is never
	 * null.
	 */
	public void setFolderDrawerControllable(DrawerControllable folderDrawerControllable) {
		if (folderDrawerControllable != null) {
			this.folderDrawerControllable = folderDrawerControllable;
		} else {
			this.folderDrawerControllable = DrawerControllable.EMPTY;
		}
	}

	public void setListModeAccessible(ListModeAccessible listModeAccessible) {
		if (listModeAccessible != null) {
			this.listModeAccessible = listModeAccessible;
		} else {
			this.listModeAccessible = ListModeAccessible.EMPTY;
		}
	}

	/**
     * Nested Container 설정
     */
	protected void setAsNestedContainer() {
		// The flag is read when the interceptor is registered and again when it is unregistered,
		// so it must be set before the first registration. Changing it later makes unregistration
		// use the other method.
		nestedContainer = true;
	}

	/**
	 * 옵션메뉴 새로고침
	 */
	public void invalidateOptionsMenu() {
		// No-op until onViewCreated has built the action bar, and always a no-op when no toolbar
		// is used.
		if (mailActionBar != null) mailActionBar.invalidateOptionsMenu();
	}

	/**
	 * Action mode 실행
	 */
	protected void startActionMode() {
		// The cast requires the bound activity to be a MailMainActivity.
		MailMainActivity activity = (MailMainActivity)getBoundActivity();

		if (activity != null) {
			// Starts the mode for the content root's view id with this container as callback; the
			// returned mode is kept so invalidate and finish can reach it.
			actionMode = activity.startActionMode(getContainerView().getId(), this);
		}
	}

	/**
	 * Action mode 새로고침
	 */
	protected void invalidateActionMode() {
		if (actionMode != null) {
			actionMode.invalidate();
		}
	}

	/**
	 * Action mode 종료
	 */
	protected void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	/**
	 * Action mode 여부
	 */
	protected boolean isActionMode() {
		// Asks the activity, cast to ActionModeViewListener, rather than the local actionMode
		// field; returns false when no activity is bound.
		if (getBoundActivity() != null) {
			ActionModeViewListener activity = (ActionModeViewListener)getBoundActivity();
			return activity.isActionMode();
		} else {
			return false;
		}
	}

	/**
	 * Container의 View 생성
	 */
	public final void onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Inflated without a parent; it is attached below at index 0 with MATCH_PARENT params, so
		// it sits beneath any views already in the target.
		contentViewContainer = (ViewGroup)onCreateContainerView(inflater, null);

		DrawerController.ContentDrawerInterface contentDrawerInterface = getContentDrawerInterface();
		if (contentDrawerInterface != null) {
			// Built against the host container using the fragment drawer layout and drawer view
			// container ids.
			drawerController = new DrawerController(contentDrawerInterface,
				container, R.id.fragmentDrawerLayout, R.id.drawerViewContainer);
		}

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// A host layout with a contentViewContainer child receives the view there; otherwise the
		// host itself does.
		if (container.findViewById(R.id.contentViewContainer) != null) {
			((ViewGroup)container.findViewById(R.id.contentViewContainer))
				.addView(contentViewContainer, 0, params);
		} else {
			container.addView(contentViewContainer, 0, params);
		}

		// Binding runs after attachment and targets the content root, so bound views must live
		// inside it.
		ButterKnife.bind(this, contentViewContainer);

	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();

		// The toolbar is searched in the fragment's root view, so the fragment's view must already
		// exist here.
		Toolbar toolbar = (Toolbar)getBoundFragment().getView().findViewById(R.id.toolbar_actionbar);

		if (toolbar != null && useToolbar()) {

			Window window = getWindow();
			// Wrapping the window callback with this PanelCallback routes panel menu events to the
			// final panel methods below.
			window.setCallback(new PanelWindowCallbackWrapper(window, this));

			((MailMainActivity)getBoundActivity()).setSupportActionBar(toolbar);

			ActionBar actionBar = ((MailMainActivity)getBoundActivity()).getSupportActionBar();
			// Combines the support action bar, a new EventThrottle and the activity's write button
			// into one MailActionBar.
			mailActionBar = new MailActionBar(getActivityContext(), actionBar, new EventThrottle(), (ImageButton)getBoundActivity().findViewById(R.id.writeActionButton));

			mailActionBar.setTitle("", 0);
			// The listener is the activity, not this container; the container instead receives
			// events through interceptor registration.
			mailActionBar.setOnMailActionBarListener((MailActionBar.OnMailActionBarListener)getBoundActivity());
			toolbar.setOnMenuItemClickListener(this);

			if (!useToolbar()) {
				actionBar.hide();
			}
		} else if (toolbar != null) {
			// Subclasses that opt out through useToolbar get the layout's toolbar hidden.
			toolbar.setVisibility(View.GONE);
		}
	}

	protected void invalidateActionBar() {
		onResetActionBar();
	}

	public void onResetActionBar() {
		if (mailActionBar != null) {
			// left front 의 경우에만 홈 버튼 표시
			if (FragmentContainerController.isLeftFragmentContainer(getBoundFragment())) {
				mailActionBar.showHomeButton();
			}
		}
		// Runs even when the home button is not shown; it returns early only when there is no
		// action bar.
		registerActionBarEventInterceptor();
	}

	/**
	 * Override to return false to hide the layout's toolbar instead of installing it.
	 */
	protected boolean useToolbar() {
		return true;
	}

	@Override
	public void onViewReady(boolean recovered) {
		if (drawerController != null) {
			drawerController.onViewReady();
		}
	}

	@Override
	public void onHiddenStatusChanged(boolean hidden) {
		// When shown again, the container re-registers with the action bar, resets the home button
		// and rebuilds the options menu.
		if (!hidden) {
			registerActionBarEventInterceptor();
			onResetActionBar();
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onViewDestroying() {
		if (drawerController != null) {
			// Closes the drawer before teardown, then removes the interceptor so the action bar no
			// longer routes events here.
			drawerController.closeDrawer();
		}
		unregisterActionBarEventInterceptor();
	}

	private void registerActionBarEventInterceptor() {
		if (mailActionBar == null) return;

		if (!nestedContainer) {
			mailActionBar.registerMailActionBarEventInterceptor(this);
		} else {
			mailActionBar.registerMailChildActionBarEventInterceptor(this);
		}
	}

	private void unregisterActionBarEventInterceptor() {
		if (mailActionBar == null) return;

		if (!nestedContainer) {
			mailActionBar.unregisterMailActionBarEventInterceptor(this);
		} else {
			mailActionBar.unregisterMailChildActionBarEventInterceptor(this);
		}
	}

	/**
	 * Action bar에 menu 생성
	 *
	 * @param menu bar menu
	 * @param inflater inflater
	 */
	public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
		// The default clears the menu, so a container that does not override this shows no items.
		menu.clear();
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Clearing the reference stops onBackPressed from consuming back presses once the mode has
		// ended, however it ended.
		if (actionMode != null) {
			actionMode = null;
		}
	}

	public View getContainerView() {
		return contentViewContainer;
	}

	/**
	 * 백버튼 눌리는 경우 처리 오버라이드
	 *
	 * @return 백버튼 처리 여부 반환
	 */
	public boolean onBackPressed() {
		// Back first ends an open action mode and reports the press as handled.
		if (actionMode != null) {
			finishActionMode();
			return true;
		}

		return false;
	}

	protected View findViewById(int id) {
		// Searches only the content root, which is null before onCreateView.
		return contentViewContainer.findViewById(id);
	}

	protected View inflate(int resourceId, ViewGroup root) {
		return View.inflate(getActivityContext(), resourceId, root);
	}

	protected LayoutInflater getLayoutInflater() {
		return (LayoutInflater)getActivityContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Nullable
	protected Window getWindow() {
		Context context = getActivityContext();
		if (context instanceof FragmentActivity) {
			return ((FragmentActivity)context).getWindow();
		} else {
			return null;
		}
	}

	protected WindowManager getWindowManager() {
		Context context = getActivityContext();
		if (context instanceof FragmentActivity) {
			return ((FragmentActivity)context).getWindowManager();
		} else {
			return null;
		}
	}

	protected void openDrawer() {
		drawerController.openDrawer();
	}

	protected void closeDrawer() {
		drawerController.closeDrawer();
	}

	protected void openFolderDrawer() {
		// The null check covers only the period before setFolderDrawerControllable has been
		// called.
		if (folderDrawerControllable != null)
			folderDrawerControllable.openDrawer();
	}

	protected void closeFolderDrawer() {
		if (folderDrawerControllable != null)
			folderDrawerControllable.closeDrawer();
	}

	protected boolean isFolderDrawerOpened() {
		if (folderDrawerControllable != null)
			return folderDrawerControllable.isDrawerOpened();
		else
			return false;
	}

	protected void blockFolderDrawerOpening() {
		if (folderDrawerControllable == null)
			return;
		folderDrawerControllable.blockDrawerOpening();
		// The block is recorded only when a collaborator is present to apply it.
		folderDrawerBlockRequested = true;
	}

	protected void unblockFolderDrawerOpening() {
		if (folderDrawerControllable == null)
			return;
		// Without this container's own request, other blocks are left in place.
		if (!folderDrawerBlockRequested)
			return;
		folderDrawerControllable.unblockDrawerOpening();
		folderDrawerBlockRequested = false;
	}

	public boolean isDrawerOpened() {
		return drawerController.isDrawerOpened();
	}

	protected boolean isListModeViewVisible() {
		return listModeAccessible.isModeViewVisible();
	}

	protected ListType getCurrentListType() {
		return listModeAccessible.getCurrentListType();
	}

	protected ListFilter getCurrentListFilter() {
		return listModeAccessible.getCurrentListFilter();
	}

	/**
	 * 사용자의 클릭 이벤트를 처리한다. 우측이든 중앙이든... 기본적으로는 아무 탭에서나 액션 모드가 아닌 경우에 클릭을 처리하게 된다.
	 */
	protected boolean shouldIDealWithThisEvent() {
		// Activities implementing EventThrottleAccessible decide; otherwise events are handled
		// only outside action mode.
		if (getBoundActivity() instanceof EventThrottleAccessible) {
			EventThrottleAccessible eventThrottleAccessible = (EventThrottleAccessible)getBoundActivity();

			return eventThrottleAccessible.shouldIDealWithThisEvent();
		} else {
			return !isActionMode();
		}
	}

	@Override
	public boolean onActionHomeButtonClicked() {
		// The home button toggles the folder drawer and always reports the click as handled.
		if (isFolderDrawerOpened()) {
			closeFolderDrawer();
		} else {
			openFolderDrawer();
		}

		return true;
	}

	@Override
	public boolean onActionHomeAsUpButtonClicked() {
		return false;
	}

	@Override
	public boolean onActionWriteButtonClicked() {
		return false;
	}

	@Override
	public boolean onActionTitleAreaClicked() {
		return false;
	}

	/**
	 * Return non-null to get a DrawerController; it must be ready when onCreateView runs.
	 */
	protected DrawerController.ContentDrawerInterface getContentDrawerInterface() {
		return null;
	}

	protected DrawerLayout getDrawerLayout() {
		return null;
	}

	@Override
	public final View onCreatePanelView(int featureId) {
		return null;
	}

	@Override
	public final boolean onCreatePanelMenu(int featureId, Menu menu) {
		// Only the container of a visible fragment fills the panel menu; returning true lets the
		// panel be shown.
		if (getBoundFragment() != null && getBoundFragment().isVisible()) {
			onCreateOptionMenu(menu, getMenuInflater());
			return true;
		}
		return false;
	}


	MenuInflater getMenuInflater() {
		if (mMenuInflater == null) {
			// Built from the application context.
			mMenuInflater = new SupportMenuInflater(getApplicationContext());
		}
		return mMenuInflater;
	}


	@Override
	public final boolean onPreparePanel(int featureId, View view, Menu menu) {
		if (getBoundFragment() != null && getBoundFragment().isVisible()) {
			// In action mode every item is disabled and the subclass is not consulted; otherwise
			// items are re-enabled before onPrepareOptionMenu adjusts them.
			if (isActionMode()) {
				UIUtils.setEnableChildMenu(menu, false);
			} else {
				UIUtils.setEnableChildMenu(menu, true);
				onPrepareOptionMenu(menu);
			}
			return true;
		}
		return false;
	}

	public void onPrepareOptionMenu(Menu menu) {
	}

	@Override
	public final boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	@Override
	public final boolean onMenuItemSelected(int featureId, MenuItem item) {
		return false;
	}

	@Override
	public final void onPanelClosed(int featureId, Menu menu) {
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Returns true for a visible fragment whatever onOptionItemSelected returns, and false
		// when the fragment is hidden.
		if (getBoundFragment() != null && getBoundFragment().isVisible()) {
			onOptionItemSelected(menuItem);
			return true;
		}
		return false;
	}

	public boolean onOptionItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		return false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		return false;
	}

}
