/*
 * Keeps the checked state of mail list items, keyed by the caller's key type, alongside a set of
 * mailSNs for checked items whose sender equals the account's primary email. Toggling and checking
 * update both collections together and clearing empties both, so the from-me queries can compare
 * their sizes. It also holds an all-checked flag with its previous value and the mailSN of the
 * currently selected item.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MailCheckHelper<K> implements MailCheckable<K> {
	private Map<K, MailBasicData> checkedItemMap	= new HashMap<K, MailBasicData>();
	/**
	 * Holds mailSN values of checked from-me items; areAllItemFromMe compares its size with the
	 * map's size.
	 */
	private Set<Integer>			checkedFromMeIdSet = new HashSet<Integer>();
	
	private OnMailCheckedStateListener onMailCheckedStateListener;
	private boolean					allChecked;
	private boolean					beforeAllChecked;
	private int selectedMailID;

	@Override
	public boolean isAllChecked() {
		return allChecked;
	}
	
	public void setAllChecked(boolean allChecked) {
		// The old flag is kept before overwriting, e.g. true then setAllChecked(false) leaves
		// allChecked false and beforeAllChecked true; toggling and clearing reset allChecked
		// without touching the previous value.
		beforeAllChecked = this.allChecked;
		this.allChecked = allChecked;
	}
	
	@Override
	public boolean isBeforeAllChecked() {
		return beforeAllChecked;
	}
	
	@Override
	public void toggleCheckedStatus(K key, MailBasicData data) {
		// Any toggle drops the all-checked flag, even when the arguments are null and nothing else
		// changes.
		allChecked = false;

		if (data == null || key == null) {
			return;
		}

		boolean fromMeMailConfig = fromMeMailConfig(data);
		
		if (checkedItemMap.containsKey(key)) {
			checkedItemMap.remove(key);
			
			if(fromMeMailConfig) {
				checkedFromMeIdSet.remove(data.getMailSN());
			}
		} else {
			checkedItemMap.put(key, data);

			if(fromMeMailConfig) {
				checkedFromMeIdSet.add(data.getMailSN());
			}
		}
	}

	/**
	 * 내게쓴메일 여부 체크
	 */
	public boolean fromMeMailConfig(MailBasicData data) {
		// True only when the account's primary email and the mail's from address are equal
		// strings.
		return AccountServiceProvider.getAccountService().getAccount().getPrimaryEmail().equals(data.getFromAddress().getAddress());
	}

	/**
	 * 리스트의 item 에 check 여부 setup
	 */
	@Override
	public void checkItem(K key, MailBasicData data) {
		// Unlike toggling, checking an already checked key keeps it checked, replacing its data,
		// and leaves the all-checked flag as it is.
		checkedItemMap.put(key, data);
		
		if(fromMeMailConfig(data)) {
			checkedFromMeIdSet.add(data.getMailSN());
		}
	}

	@Override
	public boolean isChecked(K key) {
		return checkedItemMap.containsKey(key);
	}

	@Override
	public void clearAllCheckedStatus() {
		allChecked = false;
		clearCheckedStatus();
	}

	@Override
	public void clearCheckedStatus() {
		checkedItemMap.clear();
		checkedFromMeIdSet.clear();
	}

	@Override
	public boolean hasFromMeCheckedItem() {
		return (checkedFromMeIdSet.size() > 0);
	}

	@Override
	public boolean areAllItemFromMe() {
		// Equal sizes also hold when nothing is checked, so an empty selection reports true.
		return (checkedItemMap.size() == checkedFromMeIdSet.size());
	}
	
	@Override
	public Set<MailID> getCheckIdSet() {
		Set<MailID> mailIDSet = new HashSet<MailID>(checkedItemMap.size());
		for (MailBasicData mailBasicData : checkedItemMap.values()) {
			mailIDSet.add(new MailID(mailBasicData.getMailSN(), mailBasicData.getThreadId(), mailBasicData.getFolderSN()));
		}
		return mailIDSet;
	}
	
	@Override
	public Set<MailID> getCheckIdSet(Filter filter) {
		Set<MailID> mailIDSet = new HashSet<MailID>(checkedItemMap.size());
		for (MailBasicData mailBasicData : checkedItemMap.values()) {
			// Items for which the filter returns true are left out of the result.
			if (!filter.doFilter(mailBasicData)) {
				mailIDSet.add(new MailID(mailBasicData.getMailSN(), mailBasicData.getThreadId(), mailBasicData.getFolderSN()));
			}
		}
		return mailIDSet;
	}
	
	@Override
	public void setOnMailCheckedStateListener(OnMailCheckedStateListener onMailCheckedStateListener) {
		this.onMailCheckedStateListener = onMailCheckedStateListener;
	}

	@Override
	public int getSelectedItemMailID() {
		return selectedMailID;
	}

	@Override
	public void setSelectedItem(int mailSN) {
		selectedMailID = mailSN;
	}

	/**
	 * Returns the live map rather than a copy, so changes made by callers alter the checked state.
	 */
	public Map<K, MailBasicData> getCheckedItemMap() {
		return checkedItemMap;
	}
	
	public Set<Integer> getCheckedFromMeIdSet() {
		return checkedFromMeIdSet;
	}
}
