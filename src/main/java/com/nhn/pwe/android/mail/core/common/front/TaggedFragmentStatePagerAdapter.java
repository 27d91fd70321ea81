/*
 * Keeps two lists indexed by page position: fragments holds each live page, and savedStates holds
 * the state saved when a page was destroyed. ViewPager calls startUpdate, then instantiateItem and
 * destroyItem, which queue adds and removes on one shared transaction; finishUpdate commits it at
 * once. setPrimaryItem turns on the menu and user-visible hint of the current page only. saveState
 * and restoreState carry both lists through activity recreation in a Bundle.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A pager adapter that, like FragmentStatePagerAdapter, keeps only the pages near the current one
 * and saves the state of the others, but adds each page's fragment under getTag(position), so the
 * screen can find a page's fragment through the FragmentManager by its tag.
 */
public abstract class TaggedFragmentStatePagerAdapter extends PagerAdapter {

    /**
     * Key of the saved-state array; live fragments go under the prefix plus their position, e.g.
     * "f3" for page 3, which restoreState parses back.
     */
    private static final String STATE_KEY_STATES = "states";

    private static final String STATE_KEY_FRAGMENT_PREFIX = "f";

    private final FragmentManager fragmentManager;

    /**
     * Collects every add and remove of one update pass; null between passes.
     */
    private FragmentTransaction currentTransaction = null;

    /**
     * May hold null gaps at positions that were never destroyed.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private Fragment currentPrimaryItem = null;

    public TaggedFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The fragment for the page at position.
     */
    public abstract Fragment getItem(int position);

    /**
     * The tag the page at position is added under.
     */
    public abstract String getTag(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // Pages are added to the container by its id, so a pager without one cannot host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page still alive, whether kept or restored, is reused rather than rebuilt.
        if (fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);
        // A page that was destroyed before comes back with the state it had then.
        if (savedStates.size() > position) {
            Fragment.SavedState savedState = savedStates.get(position);
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
        }
        // Pads with nulls so that set(position) works past the end; position 4 on a list of 2 adds
        // three nulls.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start with menu and hint off; setPrimaryItem turns them on for the current
        // one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        // The tag is what the screen later uses to find this page's fragment in the
        // FragmentManager.
        currentTransaction.add(container.getId(), fragment, getTag(position));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // A fragment whose add is still queued has no state to save, so null is kept for it.
        savedStates.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        if (fragments.size() > position) {
            fragments.set(position, null);
        }
        currentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The same page again changes nothing, so the hints are not toggled on every call.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Commits at once, so pages exist before ViewPager checks their views; allowing state
            // loss avoids an exception after onSaveInstanceState, though such a change may not
            // survive.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // Returns null when no state was saved and no page is added.
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] states = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(states);
            state.putParcelableArray(STATE_KEY_STATES, states);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // putFragment stores a reference that getFragment resolves once the
                // FragmentManager has restored its fragments.
                fragmentManager.putFragment(state, STATE_KEY_FRAGMENT_PREFIX + i, fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        Parcelable[] states = bundle.getParcelableArray(STATE_KEY_STATES);
        // Both lists are replaced, not merged.
        savedStates.clear();
        fragments.clear();
        if (states != null) {
            for (Parcelable savedState : states) {
                savedStates.add((Fragment.SavedState) savedState);
            }
        }
        for (String key : bundle.keySet()) {
            if (key.startsWith(STATE_KEY_FRAGMENT_PREFIX)) {
                // Every key starting with the prefix is a page index; "f3" gives 3.
                int index = Integer.parseInt(key.substring(STATE_KEY_FRAGMENT_PREFIX.length()));
                Fragment fragment = fragmentManager.getFragment(bundle, key);
                if (fragment != null) {
                    while (fragments.size() <= index) {
                        fragments.add(null);
                    }
                    // Restored pages start with their menu hidden; setPrimaryItem shows the
                    // current one.
                    fragment.setMenuVisibility(false);
                    fragments.set(index, fragment);
                }
            }
        }
    }
}
