package com.nhn.pwe.android.mail.core.common.service.send;

/**
 * 메일 sending 의 액션 타입을 구분하는 enum
 */
public enum SendingOperationType {

	// 아직 처리 안됨.
	TYPE_NONE(0),

	// 일반 메일 보내기
	TYPE_SEND(1),

	// 임시 저장함에 보관
	TYPE_SAVE_AS_DRAFT(2),

	// 임시 저장함에 보관된 메일 보내기
	TYPE_SEND_FROM_DRAFT(3),

	// 임시 저장함에 보관된 메일 편집
	TYPE_EDIT_DRAFT(4),;

	private final int id;

	SendingOperationType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * An unknown id maps to null.
	 */
	public static SendingOperationType ofId(int id) {
		for (SendingOperationType sendingOperationType : values()) {
			if (sendingOperationType.getId() == id) {
				return sendingOperationType;
			}
		}
		return null;
	}

	/**
	 * True for both send types and false for draft save and edit, the same grouping MailSender
	 * maps to ActionType.SEND.
	 */
	public boolean isSendOperation() {
		switch (this) {
		case TYPE_SEND:
		case TYPE_SEND_FROM_DRAFT:
			return true;
		default:
			return false;
		}
	}
}
