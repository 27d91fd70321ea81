package com.nhn.pwe.android.mail.core.common.service.send;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nhn.pwe.android.mail.core.common.database.DatabaseSelector;
import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailLocalStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the memdb.SendingStatus table that queues mails for sending, keyed by mailSN.
 */
public class MailSendingLocalStore extends MailLocalStore {

	public MailSendingLocalStore(DatabaseSelector databaseSelector, AccountService accountService) {
		super(databaseSelector, accountService);
	}

	/**
	 * memdb.SendingStatus 테이블에 있는 항목들의 mailSN 목록 반환
	 * 
	 * @return mailSN 목록
	 */
	@NonNull
	public List<Integer> getSendingMailSNList() {
		List<Integer> mailSNList = new ArrayList<Integer>();

		Cursor cursor = null;
		try {
			final MailDatabase db = getDatabase();
			cursor = db.query("memdb.SendingStatus", MailDBScheme.SendingStatus.PROJECTION, null, null, null, null,
					null);

			// A null or empty cursor gives an empty list, never null.
			if (MailDBUtil.isEmpty(cursor)) {
				return mailSNList;
			}

			while (cursor.moveToNext()) {
				SendingInfo sendingInfo = SendingInfo.ofCursor(cursor);
				mailSNList.add(sendingInfo.getMailSN());
			}

		} finally {
			MailDBUtil.closeSilently(cursor);
		}
		return mailSNList;
	}

	/**
	 * mailSN에 해당하는 SendingInfo 반환
	 * 
	 * @param mailSN
	 *            조회할 메일 sn
	 * @return mailSN에 해당하는 SendingInfo. 없으면 null 반환
	 */
	@Nullable
	public SendingInfo getSendingInfo(int mailSN) {
		Cursor cursor = null;
		try {
			final MailDatabase db = getDatabase();
			cursor = db.query("memdb.SendingStatus", MailDBScheme.SendingStatus.PROJECTION,
					"mailSN = ?", new String[] {Integer.toString(mailSN)}, null, null, null);

			// Only the first matching row is read.
			if (!MailDBUtil.moveToFirst(cursor)) {
				return null;
			}

			return SendingInfo.ofCursor(cursor);
		} finally {
			MailDBUtil.closeSilently(cursor);
		}
	}

	/**
	 * mailSN 이 보내는 작업 중인지 여부를 구함
	 * 
	 * @param mailSN
	 *            확인할 메일 sn
	 * @return 보내는 작업중이면 true 아니면 false
	 */
	@Nullable
	public boolean isSending(int mailSN) {
		QueryParamBuilder queryParams = new QueryParamBuilder();
		queryParams.addCompareQueryparam("mailSN", CompareQueryParam.CompareType.TYPE_EQUAL, mailSN);
		queryParams.addCompareQueryparam("sendingStatus", CompareQueryParam.CompareType.TYPE_EQUAL,
				SendingInfo.SendingStatus.STATUS_SENDING.getId());

		Cursor cursor = null;
		try {
			final MailDatabase db = getDatabase();
			// Returns true only when the row exists and its status is SENDING. A MARKING or
			// WAITING row gives false.
			cursor = db.query("memdb.SendingStatus", MailDBScheme.SendingStatus.PROJECTION, queryParams.buildQueryParams(),
					queryParams.buildQueryValues(), null, null, null);

			if (MailDBUtil.moveToFirst(cursor)) {
				return true;
			} else {
				return false;
			}

		} finally {
			MailDBUtil.closeSilently(cursor);
		}
	}

	/**
	 * 보내는 중인 SendingInfo 목록
	 */
	public @NonNull
	List<SendingInfo> getSendingList() {
		List<SendingInfo> sendingList = new ArrayList<>();

		QueryParamBuilder queryParams = new QueryParamBuilder();
		queryParams.addCompareQueryparam("sendingStatus", CompareQueryParam.CompareType.TYPE_EQUAL,
				SendingInfo.SendingStatus.STATUS_SENDING.getId());

		Cursor cursor = null;
		try {
			final MailDatabase db = getDatabase();
			cursor = db.query("memdb.SendingStatus", MailDBScheme.SendingStatus.PROJECTION, queryParams.buildQueryParams(),
					queryParams.buildQueryValues(), null, null, null);

			while (MailDBUtil.moveToNext(cursor)) {
				SendingInfo sendingInfo = SendingInfo.ofCursor(cursor);
				sendingList.add(sendingInfo);
			}

			return sendingList;
		} finally {
			MailDBUtil.closeSilently(cursor);
		}
	}

	/**
	 * 대기중인 목록
	 */
	public @NonNull
	List<SendingInfo> getWaitingList() {
		List<SendingInfo> sendingList = new ArrayList<>();

		QueryParamBuilder queryParams = new QueryParamBuilder();
		queryParams.addCompareQueryparam("sendingStatus", CompareQueryParam.CompareType.TYPE_EQUAL,
				SendingInfo.SendingStatus.STATUS_MARKING.getId());
		// The OR join makes this match rows in either MARKING or WAITING.
		queryParams.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_OR, "sendingStatus",
				CompareQueryParam.CompareType.TYPE_EQUAL, SendingInfo.SendingStatus.STATUS_WAITING.getId());

		Cursor cursor = null;
		try {
			final MailDatabase db = getDatabase();
			cursor = db.query("memdb.SendingStatus", MailDBScheme.SendingStatus.PROJECTION, queryParams.buildQueryParams(),
					queryParams.buildQueryValues(), null, null, null);

			while (MailDBUtil.moveToNext(cursor)) {
				SendingInfo sendingInfo = SendingInfo.ofCursor(cursor);
				sendingList.add(sendingInfo);
			}
			return sendingList;
		} finally {
			MailDBUtil.closeSilently(cursor);
		}
	}

	/**
	 * 다음으로 mail을 전송할 수 있는 sending info 를 구한다. 관련된 조건은 다음과 같음.
     * 1. MARKING, SENDING 상태의 항목이어야 한다. (STATUS_NONE 이나 STATUS_WAITING 은 안됨)
     * 2. sendingPriority 순으로 가져온다.
     * 3. sendingPriority 가 동일한 경우, savedTime 오름차순(먼저 저장한것 우선)순으로 가져온다.
	 * 
	 * @return 다음 SendingInfo. 없거나 상태 변경에 실패하면 null
	 */
	@Nullable
	public SendingInfo getNextSendingInfo() {
		final MailDatabase db = getDatabase();
		Cursor cursor = null;

		QueryParamBuilder queryParams = new QueryParamBuilder();
		queryParams.addContainsQueryparam("sendingStatus", false,
				Integer.toString(SendingInfo.SendingStatus.STATUS_MARKING.getId()),
				Integer.toString(SendingInfo.SendingStatus.STATUS_SENDING.getId()));

		// The read and the status change commit together. If the update does not hit exactly one
		// row, the transaction ends without success and null is returned.
		db.beginTransaction();
		try {
			cursor = db.query("memdb.SendingStatus", MailDBScheme.SendingStatus.PROJECTION,
					queryParams.buildQueryParams(), queryParams.buildQueryValues(), null, null,
					"sendingPriority DESC, savedTime ASC", Integer.toString(1));

			if (!MailDBUtil.moveToFirst(cursor)) {
				return null;
			}

			SendingInfo sendingInfo = SendingInfo.ofCursor(cursor);
			// Rows already in SENDING also match the query and are set back to MARKING here.
			sendingInfo.setSendingStatus(SendingInfo.SendingStatus.STATUS_MARKING);

			// 1건 조회해서 marking 상태로 변경
			if (!updateSendingStatus(sendingInfo)) {
				return null;
			}

			db.setTransactionSuccessful();

			return sendingInfo;
		} finally {
			MailDBUtil.endTransactionSiliently(db);
			MailDBUtil.closeSilently(cursor);
		}
	}

	/**
	 * SendingStatus 테이블의 mailSN 의 상태 업데이트
	 * 
	 * @return 1건이 업데이트되면 true
	 */
	public boolean updateSendingStatus(@NonNull SendingInfo sendingInfo) {
		final MailDatabase db = getDatabase();

		// Writes every update column plus the status, so in-memory priority or retry changes are
		// stored too. Returns false when no row has this mailSN.
		int rowCount = db.update("memdb.SendingStatus", sendingInfo.getContentValueForStatusUpdate(),
				"mailSN = ?", new String[] {Integer.toString(sendingInfo.getMailSN())});

		return rowCount == 1;
	}

	/**
	 * 보내는 작업 중인 메일이 테이블에 없으면 insert, 있으면 update
	 */
	public void insertOrUpdateSendingStatus(@NonNull SendingInfo sendingInfo) {
		final MailDatabase db = getDatabase();

		db.beginTransaction();
		try {

			int updatedCount = db.update("memdb.SendingStatus", sendingInfo.getContentValueForUpdate(),
					"mailSN = ?", new String[] {Integer.toString(sendingInfo.getMailSN())});

			// Update is tried first and insert only when nothing matched. The update path leaves
			// the row's sendingStatus unchanged.
			if (updatedCount <= 0) {
				db.insertWithOnConflict("memdb.SendingStatus", null, sendingInfo.getContentValueForInsert(),
						SQLiteDatabase.CONFLICT_IGNORE);
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * 보내는 작업 중인 메일정보 추가
	 * 
	 * @param sendingInfoList
	 *            추가할 SendingInfo 목록
	 */
	public void insertSendingInfo(@NonNull List<SendingInfo> sendingInfoList) {
		final MailDatabase db = getDatabase();

		db.beginTransaction();
		try {
			for (SendingInfo sendingInfo : sendingInfoList) {
				// A row that hits a table constraint is skipped instead of failing the whole
				// batch.
				db.insertWithOnConflict("memdb.SendingStatus", null, sendingInfo.getContentValueForInsert(),
						SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();

		} finally {
			MailDBUtil.endTransactionSiliently(db);
		}
	}

	/**
	 * 보내는 작업 중인 메일 제거
	 * 
	 * @param mailSN
	 *            보내는 작업을 취소할 메일 sn
	 * @return 삭제한 row 갯수
	 */
	public int deleteSendingInfo(int mailSN) {
		final MailDatabase db = getDatabase();

		// Deletes whatever the status is. Returns 0 when no row exists.
		return db.delete("memdb.SendingStatus", "mailSN = ? ", new String[] {Integer.toString(mailSN)});

	}

	/**
	 * 보내는 중인 메일 취소 + 아직 보내기 작업 시작전인 경우에만 취소할 수 있음
	 * 
	 * @param mailSN
	 *            취소할 메일 sn
	 * @return 성공 여부. mailSN 보내기 작업하는 중이거나 없는 메일인 경우 실패
	 */
	public boolean cancel(int mailSN) {
		QueryParamBuilder queryParams = new QueryParamBuilder();
		queryParams.addCompareQueryparam("mailSN", CompareQueryParam.CompareType.TYPE_EQUAL, mailSN);
		queryParams.addContainsQueryparam(QueryParamBuilder.JoinType.TYPE_AND, "sendingStatus", false,
				Integer.toString(SendingInfo.SendingStatus.STATUS_MARKING.getId()),
				Integer.toString(SendingInfo.SendingStatus.STATUS_WAITING.getId()));

		final MailDatabase db = getDatabase();
		int rowCount;
		// Only MARKING or WAITING rows are deleted. A SENDING row is kept and the result is false.
		rowCount = db.delete("memdb.SendingStatus", queryParams.buildQueryParams(), queryParams.buildQueryValues());
		return rowCount == 1;
	}

	/**
	 * 여러개의 메일 동시에 취소. 아직 보내기 작업 시작전인 경우에만 취소할 수 있음
	 * 
	 * @param mailSNs
	 *            취소할 메일 sn 목록
	 * @return 성공 여부. 하나도 취소되지 않은 경우 실패
	 */
	public boolean cancel(@NonNull String[] mailSNs) {
		QueryParamBuilder queryParams = new QueryParamBuilder();
		queryParams.addContainsQueryparam("mailSN", false, mailSNs);
		queryParams.addContainsQueryparam("sendingStatus", false,
				Integer.toString(SendingInfo.SendingStatus.STATUS_MARKING.getId()),
				Integer.toString(SendingInfo.SendingStatus.STATUS_WAITING.getId()));

		final MailDatabase db = getDatabase();
		final int rowCount = db.delete("memdb.SendingStatus", queryParams.buildQueryParams(), queryParams.buildQueryValues());
		// Succeeds if at least one row was deleted. For example, 3 sns given with 1 deleted still
		// returns true.
		return rowCount > 0;
	}
}
