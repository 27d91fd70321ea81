/*
 * Base paging state for one list sync, identified by folder, list type and filter. Besides that
 * identity it holds three flags and a user-data int: whether a remote sync happened, whether no
 * mail is left, and whether the last remote page was full. reset clears these but keeps the
 * identity. Subclasses supply the range logic through the abstract methods and append their own
 * fields to the parcel, request params and dump after this class's. Static factories pick the
 * subclass from folder and mode, and equality looks only at the identity.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class SyncInfo implements Parcelable {
	/**
	 * Request parameter names, put into the map by getRequestParams and by subclasses.
	 */
	protected static final String OPTION_KEY_START_OFFSET = "startOffset";
	protected static final String OPTION_KEY_PAGE_SIZE_1 = "pageSize";
	protected static final String OPTION_KEY_PAGE_SIZE_2 = "pageSize4SeeMore";
	protected static final String OPTION_KEY_START_MAIL_SN = "mailSN4SeeMore";
	/**
	 * The thread serial number travels under the key "mailSN".
	 */
	protected static final String OPTION_KEY_THREAD_SN = "mailSN";
	protected static final String OPTION_KEY_FIRST_LOCATED_TIME = "firstLocatedTime";

	/**
	 * Used both as the requested page size and as the local step of offset-based paging.
	 */
	public static final int PAGE_SIZE = 25;

	private int folderSN;
	private ListType listType;
	private ListFilter listFilter;
	private boolean remotelySynced;
	private boolean noMailToSync;
	private boolean remotePageFullyFilled;
	private int userData;

	public SyncInfo(int folderSN, ListType listType, ListFilter listFilter) {
		this.folderSN = folderSN;
		this.listType = listType;
		this.listFilter = listFilter;
		this.remotelySynced = false;
		this.noMailToSync = false;
		// Starts true, the same value reset restores.
		this.remotePageFullyFilled = true;
		this.userData = 0;
	}

	public SyncInfo(SyncInfo src) {
		this.folderSN = src.folderSN;
		this.listType = src.listType;
		this.listFilter = src.listFilter;
		this.remotelySynced = src.remotelySynced;
		this.noMailToSync = src.noMailToSync;
		this.remotePageFullyFilled = src.remotePageFullyFilled;
		this.userData = src.userData;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: three ints, three flag bytes, one int. List
	 * type and filter travel as ids and are mapped back with ofId.
	 */
	public SyncInfo(Parcel src) {
		folderSN = src.readInt();
		listType = ListType.ofId(src.readInt());
		listFilter = ListFilter.ofId(src.readInt());

		remotelySynced = src.readByte() == 1;
		noMailToSync = src.readByte() == 1;
		remotePageFullyFilled = src.readByte() == 1;
		userData = src.readInt();
	}

	public abstract SyncInfo copy();

	public abstract void moveToNextRange(MailDatabase mailDb, MailQueryHelper helper);

	/**
	 * In OffsetBasedSenderSyncInfo this steps the offset before a remote request, and
	 * applyResultToRange settles it after the reply.
	 */
	public abstract void moveToNextRange();

	public abstract void applyResultToRange(Result result);

	public abstract int getLimit();

	public abstract boolean isInitialRange();

	/**
	 * Leaves folderSN, list type and filter unchanged.
	 */
	public void reset() {
		remotelySynced = false;
		noMailToSync = false;
		remotePageFullyFilled = true;
		userData = 0;
	}

	public int getFolderSN() {
		return folderSN;
	}

	public ListType getListType() {
		return listType;
	}

	public ListFilter getListFilter() {
		return listFilter;
	}

	public void setRemotelySynced(boolean remotelySynced) {
		this.remotelySynced = remotelySynced;
	}

	public boolean isRemotelySynced() {
		return remotelySynced;
	}

	public void setHasNoMailToSync(boolean hasNoMail) {
		this.noMailToSync = hasNoMail;
	}

	public boolean hasNoMailToSync() {
		return noMailToSync;
	}

	public void setRemotePageFullyFilled(boolean isPageFull) {
		this.remotePageFullyFilled = isPageFull;
	}

	public boolean isRemotePageFullyFilled() {
		return remotePageFullyFilled;
	}

	public void setUserData(int userData) {
		this.userData = userData;
	}

	public int getUserData() {
		return userData;
	}

	public Map<String, String> getRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Both page-size keys carry 25.
		params.put(OPTION_KEY_PAGE_SIZE_1, Integer.toString(PAGE_SIZE));
		params.put(OPTION_KEY_PAGE_SIZE_2, Integer.toString(PAGE_SIZE));

		return params;
	}

	public abstract void appendPageSelection(QueryParamBuilder queryParam);

	public abstract void appendFullSelection(QueryParamBuilder queryParam);

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(folderSN);
		dest.writeInt(listType.getId());
		dest.writeInt(listFilter.getId());

		dest.writeByte((byte) (remotelySynced ? 1 : 0));
		dest.writeByte((byte) (noMailToSync ? 1 : 0));
		dest.writeByte((byte) (remotePageFullyFilled ? 1 : 0));
		dest.writeInt(userData);
	}

	/**
	 * A VIP folder or the VIP filter gets offset-based paging; every other mail list gets
	 * time-based paging.
	 */
	public static SyncInfo createMailSyncInfo(int folderSN, ListType listType, ListFilter listFilter) {
		if (FolderUtils.isVipFolder(folderSN) || listFilter == ListFilter.FILTER_VIP) {
			return new OffsetBasedMailSyncInfo(folderSN, listType, listFilter);
		} else {
			return new TimeBasedMailSyncInfo(folderSN, listType, listFilter);
		}
	}

	public static SyncInfo createConversationSyncInfo(int folderSN) {
		// The conversation, thread and sender factories fix the list type and use FILTER_NONE.
		return new OffsetBasedMailSyncInfo(folderSN, ListType.MODE_CONVERSATION, ListFilter.FILTER_NONE);
	}

	public static SyncInfo createThreadSyncInfo(int folderSN, int threadSN, String threadId) {
		return new OffsetBasedThreadSyncInfo(folderSN, ListType.MODE_CONVERSATION, ListFilter.FILTER_NONE, threadSN, threadId);
	}

	public static SyncInfo createSenderSyncInfo(int folderSN) {
		return new OffsetBasedSenderSyncInfo(folderSN, ListType.MODE_SENDER, ListFilter.FILTER_NONE);
	}

	public static SyncInfo createSenderMailSyncInfo(int folderSN, String sender, boolean isGroup) {
		return new OffsetBasedSenderMailSyncInfo(folderSN, ListType.MODE_SENDER, ListFilter.FILTER_NONE, sender,
				isGroup);
	}

	@Override
	public boolean equals(Object o) {
		// Only folder, list type and filter are compared here, so flags, offsets and other fields
		// don't affect equality. hashCode uses the same three fields.
		if (!(o instanceof SyncInfo)) {
			return false;
		}

		SyncInfo info = (SyncInfo) o;
		return folderSN == info.folderSN && listType == info.listType && listFilter == info.listFilter;
	}

	@Override
	public int hashCode() {
		int result = folderSN;
		result = 31 * result + (listType != null ? listType.hashCode() : 0);
		result = 31 * result + (listFilter != null ? listFilter.hashCode() : 0);
		return result;
	}

	public boolean notEquals(Object o) {
		return !this.equals(o);
	}

	public StringBuilder dump() {
		// 200 is only the starting capacity; subclasses append more fields to the returned
		// builder, and remotelySynced is not printed.
		final StringBuilder sb = new StringBuilder(200);
		sb.append("FolderSN : ").append(folderSN)
				.append(" ListType : ").append(listType)
				.append(" ListFilter : ").append(listFilter)
				.append(" NoMailToSync : ").append(noMailToSync)
				.append(" PageFullFilled : ").append(remotePageFullyFilled)
				.append(" UserData : ").append(userData);
		return sb;
	}
}
