/*
 * Supplies a ViewPager with one MailReadPageFragment per mail serial number in mailList and passes
 * the current blockOperation and auto-open drawer values to each new page. Pages are tagged by
 * serial number. removeMailData, together with getItemPosition, rebuilds the pages after a mail is
 * dropped.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nhn.pwe.android.mail.core.common.front.TaggedFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MailReadPagerAdapter extends TaggedFragmentStatePagerAdapter {

    private static final String FRAGMENT_PAGE_TAG_PREFIX = "MailReadPagerAdapter#";

    private List<Integer> mailList = new ArrayList<>();

    private boolean blockOperation;

    private int autoOpenAttachDrawerMailSN;

    /**
     * Keeps the caller's list itself, so removeMailData also changes that list.
     */
    public MailReadPagerAdapter(FragmentManager fragmentManager, ArrayList<Integer> mailList) {
        super(fragmentManager);
        this.mailList = mailList;
    }

    @Override
    public Fragment getItem(int position) {
        return MailReadPageFragment.getFragment(mailList.get(position), blockOperation, autoOpenAttachDrawerMailSN);
    }

    @Override
    public String getTag(int position) {
        // Tags depend on the serial number rather than the position: mail 42 gets
        // "MailReadPagerAdapter#42" wherever it sits.
        return FRAGMENT_PAGE_TAG_PREFIX + Integer.toString(mailList.get(position));
    }

    @Override
    public int getCount() {
        if (mailList != null) {
            return mailList.size();
        }
        return 0;
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    /**
     * Out-of-range positions return 0 instead of throwing.
     */
    public int getMailSn(int position) {
        if (position >= 0 && position < mailList.size()) {
            return mailList.get(position);
        } else {
            return 0;
        }
    }

    /**
     * Removes only the first matching entry and notifies only when something was removed; an
     * unknown serial number leaves the list and the pager unchanged.
     */
    public void removeMailData(int mailSN) {
        for (Iterator<Integer> iterator = mailList.iterator(); iterator.hasNext(); ) {
            Integer iteratorSN = iterator.next();
            if (iteratorSN.intValue() == mailSN) {
                iterator.remove();
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Does not notify the pager, so callers must call notifyDataSetChanged themselves.
     */
    public void setMailList(List<Integer> mailList) {
        this.mailList = mailList;
    }

    public void setBlockOperation(boolean blockOperation) {
        this.blockOperation = blockOperation;
    }

    public void setOpenAttachDrawer(int autoOpenAttachDrawerMailSN) {
        this.autoOpenAttachDrawerMailSN = autoOpenAttachDrawerMailSN;
    }

    /**
     * Reporting POSITION_NONE for every page makes notifyDataSetChanged recreate all pages, so the
     * pages after a removed mail show the right mail.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
