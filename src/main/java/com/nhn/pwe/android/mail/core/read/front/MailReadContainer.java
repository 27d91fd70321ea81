/*
 * Shows mails side by side in a MailReadViewPager, one page per mail serial number, starting at
 * openPosition. Action-bar, options-menu and back-press handling are passed to the container of
 * the page fragment now shown; that fragment is found through the adapter's tag and the child
 * fragment manager. Each page change posts a selected-mail event, sends a prev or next click stat
 * by comparing with prevPosition, and refreshes the menu. Page fragments call back through
 * MailReadContainerInterface to drop a deleted mail and to switch touch yielding while a drawer is
 * open. Saved state holds the pager's own state and current index, and restore reselects that page
 * after a delay.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;

import java.util.ArrayList;

public class MailReadContainer extends BaseContainer implements MailReadContainerInterface, ViewPager.OnPageChangeListener {

    /**
     * Bundle key for the Parcelable that the pager returns from onSaveInstanceState.
     */
    private static final String STATE_SAVE_KEY_LISTVIEW = "stateSaveKeyPager";
    /**
     * Bundle key for the current page index; onRecoverState reads it with a default of -1, which
     * means no index was saved.
     */
    private static final String STATE_SAVE_KEY_CURRENT_POSITION = "stateSaveKeyCurPosition";

    private View readContainer;

    @BindView(R.id.mailReadViewPager)
    MailReadViewPager pager;

    /**
     * First page to show; initPager overwrites it, and onRecoverState falls back to it when no
     * index was saved.
     */
    private int openPosition;
    /**
     * Last selected page index, compared in onPageSelected to tell prev from next; it starts equal
     * to openPosition, so selecting the opening page sends no stat.
     */
    private int prevPosition;
    private final boolean blockOperation;
    /**
     * Passed to the adapter's setOpenAttachDrawer; MailReadFragment supplies -1 when its arguments
     * lack it.
     */
    private final int autoOpenAttachDrawerMailSN;
    /**
     * The adapter maps each page index to the serial number at that position in this list.
     */
    private ArrayList<Integer> mailSnList;

    private MailReadPagerAdapter pagerAdapter;

    private StatsService statsService = CommonServiceProvider.getStatsService();


    /**
     * Only stores the values; the pager is set up in onViewCreated, where the bound pager field is
     * used.
     */
    public MailReadContainer(ArrayList<Integer> mailSnList, int openPosition, boolean blockOperation, int autoOpenAttachDrawerMailSN) {
        this.mailSnList = mailSnList;
        this.openPosition = openPosition;
        this.prevPosition = openPosition;
        this.blockOperation = blockOperation;
        this.autoOpenAttachDrawerMailSN = autoOpenAttachDrawerMailSN;
    }

    @Override
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup parent) {
        // With a non-null parent, the two-argument inflate attaches the layout to parent and
        // returns parent itself.
        readContainer = inflater.inflate(R.layout.mail_read_fragment_layout, parent);
        return readContainer;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        pager.setPageMargin(18);
        pager.setPageMarginDrawable(R.color.gray_E7);
        pager.setOnPageChangeListener(this);

        // Builds the adapter from the values the constructor stored.
        initPager(mailSnList, openPosition, blockOperation, autoOpenAttachDrawerMailSN);
        blockFolderDrawerOpening();
    }

    @Override
    public void onResetActionBar() {
        super.onResetActionBar();

        // Lets the current page's container set its own action bar after the base reset; if no
        // page fragment is found, only the base reset runs.
        BaseContainer container = getCurrentContainer();
        if (container != null) {
            container.onResetActionBar();
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        outState.putParcelable(STATE_SAVE_KEY_LISTVIEW, pager.onSaveInstanceState());
        outState.putInt(STATE_SAVE_KEY_CURRENT_POSITION, pager.getCurrentItem());

        // The pager keys are put before the base class saves its own state into the same bundle.
        super.onSaveState(outState);
    }

    @Override
    protected void onRecoverState(Bundle savedInstanceState) {
        super.onRecoverState(savedInstanceState);

        if (savedInstanceState.containsKey(STATE_SAVE_KEY_LISTVIEW)) {
            pager.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_SAVE_KEY_LISTVIEW));
        }

        // A missing index reads as -1, which sends selection to openPosition instead.
        int position = savedInstanceState.getInt(STATE_SAVE_KEY_CURRENT_POSITION, -1);

        // Aligning prevPosition first keeps the delayed reselect from counting as navigation: a
        // saved index of 3 sets prevPosition to 3, so onPageSelected(3) sends no prev or next
        // stat.
        if (position > -1) prevPosition = position;
        if (position > -1) delayedPageSelected(position);
        else delayedPageSelected(openPosition);
    }

    /**
     * Posts onPageSelected through UIUtils.runOnUiThread with a delay of 200, so the selected-mail
     * event and menu refresh happen again after state is restored.
     */
    private void delayedPageSelected(final int pagePosition) {
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPageSelected(pagePosition);
            }
        }, 200);
    }

    /**
     * On the first call this creates the adapter on the child fragment manager and attaches it;
     * later calls swap the list and notify. It then applies the block flag and attach-drawer
     * serial number and moves to openPosition.
     */
    private void initPager(ArrayList<Integer> mailSnList, int openPosition, boolean blockOperation, int autoOpenAttachDrawerMailSN) {
        if (pagerAdapter == null) {
            pagerAdapter = new MailReadPagerAdapter(getChildFragmentManager(), mailSnList);
            pager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setMailList(mailSnList);
            pagerAdapter.notifyDataSetChanged();
        }

        pagerAdapter.setBlockOperation(blockOperation);
        pagerAdapter.setOpenAttachDrawer(autoOpenAttachDrawerMailSN);

        // Kept so that onRecoverState can fall back to this index.
        this.openPosition = openPosition;
        pager.setCurrentItem(this.openPosition);
    }

    @Override
    public boolean onActionHomeAsUpButtonClicked() {
        // Detaches the adapter before leaving, then posts a mail-list refresh event with true
        // before the base class handles the up button.
        destroyPager();
        postEvent(new MailListEvent.RefreshMailListEvent(true));
        return super.onActionHomeAsUpButtonClicked();
    }

    @Override
    public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionMenu(menu, inflater);

        BaseContainer container = getCurrentContainer();
        if (container != null) {
            container.onCreateOptionMenu(menu, inflater);
        }
    }

    @Override
    public void onPrepareOptionMenu(Menu menu) {
        super.onPrepareOptionMenu(menu);

        BaseContainer container = getCurrentContainer();
        if (container != null) {
            container.onPrepareOptionMenu(menu);
        }
    }

    @Override
    public boolean onOptionItemSelected(MenuItem item) {
        // When a page container exists, its answer is returned and the base class is not
        // consulted.
        BaseContainer container = getCurrentContainer();
        if (container != null) {
            return container.onOptionItemSelected(item);
        }

        return super.onOptionItemSelected(item);
    }


    @Override
    public boolean onBackPressed() {
        // The cast relies on every fragment found under the adapter's tags being a
        // MailReadPageFragment.
        MailReadPageFragment fr = (MailReadPageFragment) getCurrentFragment();
        if (fr != null) {
            // The page gets the first chance; if it consumes back, nothing else happens.
            if (fr.onBackPressed()) return true;
        }

        // The adapter is detached on narrow screens only; on wide screens the pager keeps its
        // pages.
        if (!UIUtils.isWideScreen(getResources())) {
            destroyPager();
        }

        return super.onBackPressed();
    }

    private void destroyPager() {
        pager.setAdapter(null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int curPosition) {
        // The event carries the serial number of the selected mail, not its page index.
        postEvent(new MailReadPageEvent.MailReadPageSelectedEvent(pagerAdapter.getMailSn(curPosition)));

        // Example: going from page 2 to page 1 sends the prev stat, 2 to 3 sends next, and 2 to 2
        // sends neither.
        if (prevPosition > curPosition) { // prev
            statsService.sendNclicks("rdm*s.prev");
        } else if (prevPosition < curPosition) { // next
            statsService.sendNclicks("rdm*s.next");
        }

        this.prevPosition = curPosition;
        // Rebuilds the menu so it reflects the newly shown page's container.
        invalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void deletePageOfMail(int mailSN) {
        removeAndUpdateMailList(mailSN);
    }

    @Override
    public void onDrawerOpened(int drawerMailSN) {
        // Only a drawer of the mail on the current page makes the pager yield touch events;
        // drawers on other pages are ignored.
        if (pagerAdapter.getMailSn(pager.getCurrentItem()) == drawerMailSN) {
            pager.setYieldTouchEvent(true);
        }
    }

    @Override
    public void onDrawerClosed(int drawerMailSN) {
        BaseContainer container = getCurrentContainer();

        // A missing page container counts as having no drawer open.
        boolean isDrawerOpened = container != null ? container.isDrawerOpened() : false;

        // Yielding stops only if the current container also reports no drawer still open, so
        // closing one drawer while another stays open keeps yielding.
        if (pagerAdapter.getMailSn(pager.getCurrentItem()) == drawerMailSN && !isDrawerOpened) {
            pager.setYieldTouchEvent(false);
        }
    }

    private void removeAndUpdateMailList(int mailSN) {
        // After removal, an empty list on a narrow screen finishes the screen. A wide screen,
        // whatever the count, posts a landscape event with -1 and removes the right container.
        // Otherwise onPageSelected is rerun after a delay for the mail that now sits at the
        // current index.
        pagerAdapter.removeMailData(mailSN);

        if (pagerAdapter.getCount() < 1 && !UIUtils.isWideScreen(getResources())) {
            finish();
        } else if (UIUtils.isWideScreen(getResources())) {
            postEvent(new MailReadPageEvent.MailReadLandscapeMailLoadedEvent(-1));
            postEvent(new FragmentsEvent.RemoveRightContainerEvent());
        } else {
            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPageSelected(pager.getCurrentItem());
                }
            }, 200);
        }
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    private Fragment getCurrentFragment() {
        // The bounds check keeps a stale index, for example after a deletion, from being turned
        // into a tag.
        if (pager != null && pagerAdapter != null && pager.getCurrentItem() < pagerAdapter.getCount()) {
            String tag = pagerAdapter.getTag(pager.getCurrentItem());

            FragmentManager fm = null;

            // Any exception from getChildFragmentManager is swallowed, and the method then returns
            // null.
            try {
                fm = getChildFragmentManager();
            } catch (Exception e) {
            }

            if (fm != null) {
                return getChildFragmentManager().findFragmentByTag(tag);
            }
        }

        return null;
    }

    /**
     * The tag is compared with the current page's mail serial number, so only the page now shown
     * can refresh the menu; a request from any other page is ignored.
     */
    public void invalidateOptionsMenu(int tag) {
        int current = pager.getCurrentItem();

        final int mailSN = pagerAdapter.getMailSn(current);

        if (mailSN == tag) {
            super.invalidateOptionsMenu();
        }
    }

    private BaseContainer getCurrentContainer() {
        Fragment fr = getCurrentFragment();

        if (fr != null) {
            // Unwraps the page fragment's own container; null when no fragment is found.
            return ((MailReadPageFragment) fr).getContainer();
        }

        return null;
    }

}
