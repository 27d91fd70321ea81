/*
 * Holds one row of the sending-status table in memory: mail serial number, status, operation type,
 * saved time, retry count and priority. ofCursor builds an instance from the current cursor row by
 * column name. Three ContentValues builders write it back: the insert form has every column, the
 * update form leaves out mailSN and status, and the status-update form adds status to the update
 * form. Status and operation type are stored as integer ids and mapped back through their ofId
 * methods.
 */
package com.nhn.pwe.android.mail.core.common.service.send;

import android.content.ContentValues;
import android.database.Cursor;

public class SendingInfo {

	/**
	 * The ids are what the table stores, so changing one would make existing rows map to a
	 * different status.
	 */
	public enum SendingStatus {
		STATUS_NONE(0), STATUS_MARKING(1), STATUS_SENDING(2), STATUS_WAITING(3);

		private final int id;

		SendingStatus(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * An id with no matching constant, such as 7, yields null, and ofCursor passes that null
		 * into the new instance.
		 */
		public static SendingStatus ofId(int id) {
			for (SendingStatus sendingStatus : values()) {
				if (sendingStatus.getId() == id) {
					return sendingStatus;
				}
			}
			return null;
		}
	}

	/**
	 * mailSN is the key that every update and delete in the sending store matches on; status and
	 * priority are the only fields with setters.
	 */
	private int mailSN;

	private SendingStatus sendingStatus;

	private SendingOperationType sendingOperationType;

	private long savedTime;

	private int retryCount;

	private long sendingPriority;

	public SendingInfo(int mailSN, SendingStatus sendingStatus, SendingOperationType sendingOperationType,
			long savedTime, int retryCount, long sendingPriority) {
		this.mailSN = mailSN;
		this.sendingStatus = sendingStatus;
		this.sendingOperationType = sendingOperationType;
		this.savedTime = savedTime;
		this.retryCount = retryCount;
		this.sendingPriority = sendingPriority;
	}

	public int getMailSN() {
		return mailSN;
	}

	public SendingStatus getSendingStatus() {
		return sendingStatus;
	}

	public void setSendingStatus(SendingStatus sendingStatus) {
		this.sendingStatus = sendingStatus;
	}

	public long getSavedTime() {
		return savedTime;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public long getSendingPriority() {
		return sendingPriority;
	}

	public void setSendingPriority(long sendingPriority) {
		this.sendingPriority = sendingPriority;
	}

	public SendingOperationType getSendingOperationType() {
		return sendingOperationType;
	}

	/**
	 * The cursor must be positioned on a row, and each value is looked up by column name, so the
	 * order of the projection does not matter.
	 */
	public static SendingInfo ofCursor(Cursor cursor) {

		int mailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));
		SendingStatus status = SendingStatus.ofId(cursor.getInt(cursor.getColumnIndex("sendingStatus")));
		long savedTime = cursor.getLong(cursor.getColumnIndex("savedTime"));
		int retryCount = cursor.getInt(cursor.getColumnIndex("sendingRetryCount"));
		long sendingPriority = cursor.getLong(cursor.getColumnIndex("sendingPriority"));
		SendingOperationType sendingOperationType = SendingOperationType.ofId(cursor
				.getInt(cursor.getColumnIndex("sendingOperationType")));

		return new SendingInfo(mailSN, status, sendingOperationType, savedTime, retryCount, sendingPriority);
	}

	/**
	 * Calls getId on both status and operation type, so both must be non-null when a row is
	 * inserted.
	 */
	public ContentValues getContentValueForInsert() {

		ContentValues values = new ContentValues();
		values.put("mailSN", mailSN);
		values.put("sendingStatus", sendingStatus.getId());
		values.put("savedTime", savedTime);
		values.put("sendingRetryCount", retryCount);
		values.put("sendingPriority", sendingPriority);
		values.put("sendingOperationType", sendingOperationType.getId());

		return values;
	}

	/**
	 * Leaves out mailSN, which serves as the WHERE key, and status, so a plain update keeps the
	 * row's current status.
	 */
	public ContentValues getContentValueForUpdate() {

		ContentValues values = new ContentValues();
		values.put("savedTime", savedTime);
		values.put("sendingRetryCount", retryCount);
		values.put("sendingPriority", sendingPriority);
		values.put("sendingOperationType", sendingOperationType.getId());

		return values;
	}

	/**
	 * Besides the status, this also rewrites savedTime, retry count, priority and operation type
	 * with this instance's values.
	 */
	public ContentValues getContentValueForStatusUpdate() {
		ContentValues values = getContentValueForUpdate();
		values.put("sendingStatus", sendingStatus.getId());
		return values;
	}

	public String dump() {
		StringBuilder sb = new StringBuilder();
		sb.append("mailSN : ").append(mailSN);
		sb.append(" sendingStatus : ").append(sendingStatus);
		sb.append(" savedTime : ").append(savedTime);
		sb.append(" retryCount : ").append(retryCount);
		sb.append(" sendingPriority : ").append(sendingPriority);
		sb.append(" sendingOpType : ").append(sendingOperationType);
		return sb.toString();
	}
}
