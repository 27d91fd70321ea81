/*
 * Read-only list of the folders currently chosen for new-mail notifications. onViewCreated
 * installs the adapter and a guide-text footer, then posts a LoadFolderEvent of type NOTI_FOLDER.
 * onFolderListLoaded filters the delivered folders against the account's notification folder
 * serial numbers and swaps in folderList, which the inner adapter reads directly. Until that
 * callback runs, folderList is empty and only the footer shows.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.model.LocalFolderLoadingType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailSettingNotificationFolderContainer extends MailSettingBaseContainer {

	private MailSettingNotificatonFolderListAdapter adapter;
	/**
	 * Starts as an empty list so the adapter can count and draw before any folders arrive.
	 */
	private List<Folder> folderList = Collections.emptyList();

	@Override
	protected View onCreateContainerView(LayoutInflater inflater,
			ViewGroup container) {
		return inflater.inflate(R.layout.mail_setting_normal_sub_layout,
				container);
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();

		ListView listView = (ListView) findViewById(R.id.mailSettingNormalSubListView);

		// The header layout is added as a footer, so the guide text appears below the folders.
		View header = getLayoutInflater().inflate(R.layout.mail_setting_normal_sub_header_layout, null);
		((TextView)header.findViewById(R.id.mailSettingNormalSubInfoTextView)).setText(R.string.settings_noti_target_mailbox_config_guide);
		listView.addFooterView(header);

		adapter = new MailSettingNotificatonFolderListAdapter();
		listView.setAdapter(adapter);

		postEvent(new MailSettingEvent.LoadFolderEvent(getMode(), LocalFolderLoadingType.NOTI_FOLDER, true));
	}

	@Override
	protected MailSettingMode getMode() {
		return MailSettingMode.SETTING_NOTIFICATION_FOLDER;
	}

	@Override
	public boolean onSave() {
		return super.onSave();
	}

	@Override
	public void onFolderListLoaded(List<Folder> list) {
		// Delivered order is kept; folders whose serial number is not in the notification list are
		// dropped, and if none match the list ends up empty.
		List<Integer> notiFolderSN = AccountServiceProvider.getAccountService().getAccount().getNotificationSetting().getNotiFolderSN();

		List<Folder> newList = new ArrayList<Folder>();
		
		for (Folder f : list) {
			if (notiFolderSN.contains(f.getFolderSN())) {
				newList.add(f);
			}
		}

		this.folderList = newList;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int getTitleStringResourceId() {
		return R.string.settings_noti_target_mailbox_access;
	}

	private class MailSettingNotificatonFolderListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return folderList.size();
		}

		@Override
		public Object getItem(int position) {
			return folderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, since folders carry no separate id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			View view = convertView;
			// A recycled view is reused only when it carries a tag; otherwise a new row is
			// inflated.
			if (view == null || view.getTag() == null) {
				view = View.inflate(getActivityContext(), R.layout.mail_setting_alarm_notification_folder_item_layout, null);
			}
			Folder f = (Folder)getItem(position);
			((TextView)view.findViewById(R.id.mailSettingNotificationNewMailFolderItemTextView)).setText(f.getFolderName());
			return view;
		}

	}
}
