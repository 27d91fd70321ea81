package com.nhn.pwe.android.mail.core.list.sender.group.front;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

/**
 * Fragment whose container and presenter are created by BaseFragment. The folder to show comes
 * only from the fragment arguments.
 */
public class SenderListFragment extends BaseFragment<SenderListContainer, SenderListPresenter> {

	private static final String BUNDLE_KEY_ACTIVE_FOLDER = "keyActiveFolder";

	/**
	 * Only the folder SN is set. Every other Folder field keeps its default value.
	 */
	public static SenderListFragment createFragment(int folderSN) {
		Folder folder = new Folder();
		folder.setFolderSN(folderSN);
		return createFragment(folder);
	}

	/**
	 * Creates a new instance that shows the given folder.
	 */
	public static SenderListFragment createFragment(Folder folder) {
		Bundle args = new Bundle();
		// The folder is stored in the arguments because the framework restores them when it
		// recreates the fragment. Constructor fields would be lost.
		args.putParcelable(BUNDLE_KEY_ACTIVE_FOLDER, folder);

		SenderListFragment fragment = new SenderListFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected SenderListContainer onCreateContainer(Bundle savedInstanceState) {
		return new SenderListContainer();
	}

	@Override
	protected SenderListPresenter onCreatePresenter(Bundle savedInstanceState) {
		// Assumes the fragment was built by createFragment. Without arguments, getArguments
		// returns null here.
		Folder activeFolder = getArguments().getParcelable(BUNDLE_KEY_ACTIVE_FOLDER);
		return new SenderListPresenter(
				activeFolder,
				MailServiceProvider.getSenderListService(),
				MailServiceProvider.getMailService(),
				CommonServiceProvider.getStatsService()
		);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
