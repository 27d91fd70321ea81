package com.nhn.pwe.android.mail.core.list.mail.front;

import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.Set;

/**
 * The checked (multi-select) state of a mail list, keyed by K: which items are checked, whether
 * the whole list is, and which one is selected. MailCheckHelper holds the state; the list adapters
 * hand it on as MailCheckableProxy.
 */
public interface MailCheckable<K> {

    boolean isAllChecked();

    boolean isBeforeAllChecked();

    void toggleCheckedStatus(K key, MailBasicData data);

    void checkItem(K key, MailBasicData data);

    boolean isChecked(K key);

    void clearAllCheckedStatus();

    void clearCheckedStatus();

    boolean hasFromMeCheckedItem();

    boolean areAllItemFromMe();

    Set<MailID> getCheckIdSet();

    /**
     * Only the checked mails the filter keeps.
     */
    Set<MailID> getCheckIdSet(Filter filter);

    void setOnMailCheckedStateListener(OnMailCheckedStateListener onMailCheckedStateListener);

    int getSelectedItemMailID();

    void setSelectedItem(int mailSN);

    /**
     * Keeps a checked mail when doFilter returns true.
     */
    interface Filter {
        boolean doFilter(MailBasicData mailBasicData);
    }

    interface OnMailCheckedStateListener {
        void onMailCheckedStateChanged();
    }

    /**
     * A list adapter that keeps its checked state in a MailCheckable and maps its rows to keys.
     */
    interface MailCheckableProxy<K> extends MailCheckable<K> {

        K resolveKey(MailBasicData mailBasicData);

        MailBasicData resolveMailBasicData(int position);

        boolean isChecked(MailBasicData mailBasicData);

        void toggleCheckedStatus(int position);

        void toggleAllCheckedStatus();

        void setAllCheck(boolean allCheck);

        int getCheckedItemCount();

        boolean hasUnreadCheckedItem();

        void changeReadStatusOfAllItems(boolean read);
    }
}
