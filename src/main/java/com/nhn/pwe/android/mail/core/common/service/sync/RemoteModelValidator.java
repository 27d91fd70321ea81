/*
 * Fills in and normalizes mail data parsed from server list responses before it is used locally.
 * validateMailHeaderList is the shared core. For each header it supplies a first-located time, VIP
 * flag, photo URI, single-mail thread counts, thread folder, a local thread ID, an attachment
 * summary, a stripped preview, a trimmed recipient list and an attachment count. It then asks the
 * attachment store to update deleted attachments for the whole list. The time, conversation,
 * sender and search validators each prepare their list and route into that core, editing the
 * model's own objects in place.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;
import com.nhn.pwe.android.mail.core.list.mail.model.MailRawData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderListModel;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteModelValidator {
	/**
	 * Mail SN 42 yields "<LocalThreadID.42>", so a mail without a server thread ID forms a thread
	 * of its own.
	 */
	private static final String LOCAL_THREAD_ID_FORMAT = "<LocalThreadID.%d>";

	public static void validateTimeMail(int folderSN, MailListModel listModel) {
		Set<String> vipAddressSet = listModel.getVipAddressSet();
		Map<String, String> emailPhotoMap = listModel.getEmailPhotoMap();
		
		// The VIP set and photo map are read before this check; a null mail list ends the call
		// with no changes.
		if (listModel.getMailDataList() == null) {
			return;
		}
		
		validateMailHeaderList(folderSN, listModel.getMailDataList(), vipAddressSet, emailPhotoMap);
	}

	private static void validateMailHeaderList(int folderSN, List<MailHeaderRawData> mailDataList, Set<String> vipAddressSet, Map<String, String> emailPhotoMap) {
		for (MailHeaderRawData mailHeaderRawData : mailDataList) {
			// Zero means unset. Headers in a sent folder fall back to their sent time and all
			// others to their received time. The folder checked here is the header's own, not the
			// list's folderSN.
			if (mailHeaderRawData.getFirstLocatedTime() == 0) {
				mailHeaderRawData.setFirstLocatedTime(FolderUtils.isSentFolder(mailHeaderRawData.getFolderSN()) ? 
						mailHeaderRawData.getSentTime() : mailHeaderRawData.getReceivedTime());
			}
			
			// Every header listed from a VIP folder is marked VIP; elsewhere the sender address
			// must be in the model's VIP set.
			mailHeaderRawData.setFromVip(FolderUtils.isVipFolder(folderSN) || 
					vipAddressSet.contains(mailHeaderRawData.getFromAddress().getAddress()));
			
			if(emailPhotoMap.containsKey(mailHeaderRawData.getFromAddress().getAddress())) {
				mailHeaderRawData.setFromPhotoUri(emailPhotoMap.get(mailHeaderRawData.getFromAddress().getAddress()));
			}
			
			// A zero total is read as a lone mail: total 1, and unread 1 only if its status is not
			// read.
			if (mailHeaderRawData.getThreadTotalCount() == 0) {
				mailHeaderRawData.setThreadTotalCount(1);
				mailHeaderRawData.setThreadUnreadCount(MailStatusUtil.isRead(mailHeaderRawData.getStatus()) ? 0 : 1);
			}
			
			// Set to the folder being listed, which for search results is FOLDER_SEARCH_RESULT.
			mailHeaderRawData.setThreadFolderSN(folderSN);

			if (StringUtils.isEmpty(mailHeaderRawData.getThreadId())) {
				mailHeaderRawData.setThreadId(String.format(LOCAL_THREAD_ID_FORMAT,
						mailHeaderRawData.getMailSN()));
			}

			setAttachmentSummaryToHeader(mailHeaderRawData);
			stripPreviewString(mailHeaderRawData);

			hackToListEmpty(mailHeaderRawData.getToList());
			
			// With no attachments, the attachCount from the response is left as is.
			if (Utils.isNotEmpty(mailHeaderRawData.getAttachInfoList())) {
				mailHeaderRawData.setAttachCount(mailHeaderRawData.getAttachInfoList().size());
			}
		}

		// Runs once for the full list after every header is normalized.
		MailLocalStoreProvider.getMailAttachmentLocalStore().updateDeletedAttachment(mailDataList);
	}
	
	/**
	 * Acts only on a list of exactly one address whose address and name are both empty; that list
	 * becomes empty. Lists of two or more are untouched.
	 */
	public static void hackToListEmpty(List<Address> addressList) {
		if(Utils.isNotEmpty(addressList) && addressList.size() == 1 ) {
			Address address = addressList.get(0);
			if(StringUtils.isEmpty(address.getAddress()) && StringUtils.isEmpty(address.getName())) {
				addressList.remove(address);
			}
		}
	}

	private static void setAttachmentSummaryToHeader(MailRawData rawData) {

		// Six fields per attachment go into a JSON array, whose string form is stored as the
		// simple attach info. If a put throws for one attachment, that attachment is left out and
		// the rest are kept. Nothing is stored when Utils.isNotEmpty rejects the array.
		JSONArray attachInfoArray = new JSONArray();

		for (AttachInfo attachInfo : rawData.getAttachInfoList()) {
			JSONObject json = new JSONObject();

			try {
				json.put("contentType", attachInfo.getContentType());
				json.put("filename", attachInfo.getFilename());
				json.put("contentOffset", attachInfo.getContentOffset());
				json.put("contentSN", attachInfo.getContentSN());
				json.put("contentSize", attachInfo.getContentSize());
				json.put("decodedSize", attachInfo.getDecodedContentSize());

				attachInfoArray.put(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (Utils.isNotEmpty(attachInfoArray)) {
			rawData.setSimpleAttachInfo(attachInfoArray.toString());
		}
	}

	private static void stripPreviewString(MailHeaderRawData mailHeaderRawData) {
		mailHeaderRawData.setPreview(TextUtils.stripHtmlSpecialChrs(mailHeaderRawData.getPreview()));
	}
	
	public static void validateConversationMail(int folderSN, MailListModel listModel) {
		if (listModel.getMailDataList() == null) {
			return;
		}
		
		validateTimeMail(folderSN, listModel);
		
		List<MailHeaderRawData> mailDataList = listModel.getMailDataList();
		for (MailHeaderRawData mailHeaderRawData : mailDataList) {
			// Overwrites the per-mail counts set by validateTimeMail with the list totals,
			// narrowing the long values to int.
			mailHeaderRawData.setThreadTotalCount((int) listModel.getTotalCount());
			mailHeaderRawData.setThreadUnreadCount((int) listModel.getUnreadCount());
		}
	}
	
	public static void validateSenderData(int folderSN, SenderListModel senderListModel) {
		List<SenderData> senderDataList = senderListModel.getSenderDataList();
		// Each sender row is stamped with the listed folder. The unread mails are then validated
		// with the sender model's own VIP set and photo map.
		for (SenderData senderData: senderDataList) {
			senderData.setFolderSN(folderSN);
		}
		
		validateMailHeaderList(folderSN, senderListModel.getUnreadMailList(), senderListModel.getVipAddressSet(), senderListModel.getEmailPhotoMap());
	}

	public static void setSearchNameCardKeyword(String nameCardKeyword, MailListModel listModel) {
		if (listModel.getMailDataList() == null) {
			return;
		}

		List<MailHeaderRawData> mailList = listModel.getMailDataList();
		for (MailHeaderRawData mailData: mailList) {
			mailData.setSearchNameCardKeyword(nameCardKeyword);
		}
	}

	public static void validateSearchedMail(MailListModel listModel, String searchedText) {
		List<MailHeaderRawData> mailList = listModel.getMailDataList();
		// Order matters: keywords and the temporary flag come first, then escaping of subject and
		// preview, then header validation under the search-result folder. As a result,
		// stripPreviewString runs on the already escaped preview.
		writeSearchKeyword(searchedText, mailList);

		listModel.setMailDataList(escapeSearchBoldCaracter(mailList));
		validateMailHeaderList(FolderUtils.FOLDER_SEARCH_RESULT, mailList, listModel.getVipAddressSet(), listModel.getEmailPhotoMap());
	}

	public static void validateDetailSearchedMail(MailListModel listModel, String addr, String bodyKeyword) {
		List<MailHeaderRawData> mailList = listModel.getMailDataList();
		// The detail variant records the address as a "to" keyword and copies the preview into the
		// search body before escaping changes it.
		writeSearchKeyword(addr, bodyKeyword, mailList);

		listModel.setMailDataList(escapeSearchBoldCaracter(mailList));
		validateMailHeaderList(FolderUtils.FOLDER_SEARCH_RESULT, mailList, listModel.getVipAddressSet(), listModel.getEmailPhotoMap());
	}

	private static void writeSearchKeyword(String searchedText, List<MailHeaderRawData> mailList) {
		for (MailHeaderRawData mailData: mailList) {
			mailData.addSearchAllKeyword(searchedText);
			mailData.setTemporary(true);
		}
	}

	private static void writeSearchKeyword(String addr, String bodyKeyword, List<MailHeaderRawData> mailList) {
		for (MailHeaderRawData mailData: mailList) {
			mailData.addToKeyword(addr);
			mailData.addBodyKeyword(bodyKeyword);
			mailData.setSearchBody(mailData.getPreview());
			mailData.setTemporary(true);
		}
	}

	private static List<MailHeaderRawData> escapeSearchBoldCaracter(List<MailHeaderRawData> mailList) {
		// A null list is returned as is; otherwise the entries are edited in place and the same
		// list is returned.
		if(mailList == null){
			return mailList;
		}
		for(MailHeaderRawData mailData : mailList){
			mailData.setSubject(TextUtils.escapeSearchSpecificCharacter(mailData.getSubject()));
			mailData.setPreview(TextUtils.escapeSearchSpecificCharacter(mailData.getPreview()));
		}
		return mailList;
	}
}
