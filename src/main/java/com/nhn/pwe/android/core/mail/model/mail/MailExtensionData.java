/*
 * Bundles a mail's full detail (its MailBasicData plus cc/bcc lists, HTML body, image-hiding
 * state, attachments, MIME type, send key, original body and message id) and moves it between a
 * database row, ContentValues and a Parcel. toContentValues and the Cursor constructor share
 * column names, and both store address lists as Gson JSON. Attachments stay out of that row. Two
 * methods instead split them by type into separate ContentValues lists. writeToParcel and the
 * private Parcel constructor must keep one field order.
 */
package com.nhn.pwe.android.core.mail.model.mail;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhn.pwe.android.core.mail.common.type.HideImageState;
import com.nhn.pwe.android.core.mail.model.attachment.AttachInfo;
import com.nhn.pwe.android.core.mail.model.attachment.AttachmentModel;
import com.nhn.pwe.android.core.mail.model.attachment.model.AttachmentModelCreator;
import com.nhn.pwe.android.core.mail.model.attachment.model.AttachmentType;
import com.nhn.pwe.android.core.mail.model.attachment.model.NCloudAttachmentModel;
import com.nhn.pwe.android.core.mail.util.json.GsonFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MailExtensionData implements Parcelable {

	/**
	 * Shared header fields. toContentValues and getBasicDataId need it non-null, while
	 * isBasicDataFlagSet tolerates null.
	 */
	private MailBasicData basicData;

	/**
	 * These start as empty lists, which the Parcel constructor needs because readTypedList fills
	 * an existing list. The Cursor constructor may replace them with null when the JSON column is
	 * null, hence the null checks in toContentValues.
	 */
	private List<Address> ccList = new ArrayList<>();
	private List<Address> bccList = new ArrayList<>();
	private String body;
	private HideImageState hideImage = HideImageState.FALSE;
	private List<AttachmentModel> attachmentModelList = new ArrayList<>();
	private String mimeType;
	private String sendKey;
	private String originalBody;
	private String messageId;

	/**
	 * Collects values for every attachment except TYPE_NDRIVE ones, casting each to AttachInfo, so
	 * a non-NDRIVE model that is not an AttachInfo throws ClassCastException. Together with
	 * getNCloudAttachmentValues it splits the list so each attachment lands in exactly one result.
	 * A null list gives an empty result.
	 */
	public List<ContentValues> getAttachInfoValues() {

		List<ContentValues> valuesList = new ArrayList<>();

		if (attachmentModelList != null) {
			for (AttachmentModel attachment : attachmentModelList) {
				if (attachment.getAttachmentType() != AttachmentType.TYPE_NDRIVE) {
					valuesList.add(((AttachInfo) attachment).toContentValues());
				}
			}
		}
		return valuesList;
	}

	public List<AttachmentModel> getAttachmentModelList() {
		return attachmentModelList;
	}

	public MailBasicData getBasicData() {
		return basicData;
	}

	public List<Address> getBccList() {
		return bccList;
	}

	public String getBody() {
		return body;
	}

	public List<Address> getCcList() {
		return ccList;
	}

	public HideImageState getHideImage() {
		return hideImage;
	}

	/**
	 * Starts from the basic data's values and adds this class's columns on top, so a key shared
	 * with basicData is overwritten here. basicData and hideImage must be non-null. A null list or
	 * body leaves its column out, whereas a null messageId is put as an explicit null. Attachments
	 * are not written here; the two attachment-value methods produce those.
	 */
	public ContentValues toContentValues() {
		Gson gson = GsonFactory.createGson();

		// basic data
		ContentValues values = new ContentValues();
		values.putAll(basicData.toContentValues());

		if (ccList != null) {
			values.put("ccList", gson.toJson(ccList));
		}
		if (bccList != null) {
			values.put("bccList", gson.toJson(bccList));
		}
		if (body != null) {
			values.put("htmlbody", body);
		}

		values.put("hideImage", hideImage.getValue());
		values.put("messageId", messageId);

		return values;
	}

	/**
	 * Throws NullPointerException if basicData was set to null.
	 */
	public int getBasicDataId() {
		return basicData.getMailSN();
	}

	public String getMessageId() {
		return messageId;
	}

	public String getMimeType() {
		return mimeType;
	}

	public List<ContentValues> getNCloudAttachmentValues() {

		List<ContentValues> valuesList = new ArrayList<>();

		if (attachmentModelList != null) {
			for (AttachmentModel attachment : attachmentModelList) {
				if (attachment.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {
					valuesList.add(((NCloudAttachmentModel) attachment).toContentValues());
				}
			}
		}
		return valuesList;
	}

	public String getOriginalBody() {
		return originalBody;
	}

	public String getSendKey() {
		return sendKey;
	}

	public boolean isBasicDataFlagSet() {
		// A missing basicData counts as not fully synced.
		return basicData == null ? false : basicData.isFullSynced();
	}

	public void setAttachmentModelList(List<AttachmentModel> attachmentModelList) {
		this.attachmentModelList = attachmentModelList;
	}

	public void setBasicData(MailBasicData basicData) {
		this.basicData = basicData;
	}

	public void setBccList(List<Address> bccList) {
		this.bccList = bccList;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCcList(List<Address> ccList) {
		this.ccList = ccList;
	}

	public void setHideImage(HideImageState hideImage) {
		this.hideImage = hideImage;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setOriginalBody(String originalBody) {
		this.originalBody = originalBody;
	}
	public void setSendKey(String sendKey) {
		this.sendKey = sendKey;
	}

	public MailExtensionData() {
		basicData = new MailBasicData();
	}

	public MailExtensionData(int mailSN) {
		basicData = new MailBasicData();
		basicData.setMailSN(mailSN);
	}

	/**
	 * Keeps the given instance itself and accepts null.
	 */
	public MailExtensionData(MailBasicData basicData) {
		this.basicData = basicData;
	}

	/**
	 * Reads one row. MailBasicData reads its own columns from the same cursor, then the cc/bcc
	 * JSON strings are parsed back with a TypeToken so Gson builds Address elements. A null JSON
	 * column yields a null list.
	 */
	public MailExtensionData(Cursor c) {

		Gson gson = GsonFactory.createGson();
		Type listType = new TypeToken<ArrayList<Address>>() {
		}.getType();

		basicData = new MailBasicData(c);

		ccList = gson.fromJson(c.getString(c.getColumnIndex("ccList")), listType);
		bccList = gson.fromJson(c.getString(c.getColumnIndex("bccList")), listType);
		body = c.getString(c.getColumnIndex("htmlbody"));
		hideImage = HideImageState.fromCode(c.getInt(c.getColumnIndex("hideImage")));
		sendKey = c.getString(c.getColumnIndex("sendKey"));
		messageId = c.getString(c.getColumnIndex("messageId"));
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
	 * other misreads every later field.
	 */
	private MailExtensionData(Parcel in) {
		basicData = in.readParcelable(MailBasicData.class.getClassLoader());

		body = in.readString();
		in.readTypedList(ccList, Address.CREATOR);
		in.readTypedList(bccList, Address.CREATOR);
		in.readTypedList(attachmentModelList, new AttachmentModelCreator());
		messageId = in.readString();
		// A presence byte precedes the code, so a null state round-trips as null rather than a
		// default.
		hideImage = in.readByte() != 0 ? HideImageState.fromCode(in.readInt()) : null;
		mimeType = in.readString();
		sendKey = in.readString();
		originalBody = in.readString();
	}

	public static final Creator<MailExtensionData> CREATOR = new Creator<MailExtensionData>() {
		@Override
		public MailExtensionData createFromParcel(Parcel in) {
			return new MailExtensionData(in);
		}

		@Override
		public MailExtensionData[] newArray(int size) {
			return new MailExtensionData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(basicData, 0);

		dest.writeString(body);
		dest.writeTypedList(ccList);
		dest.writeTypedList(bccList);
		dest.writeTypedList(attachmentModelList);
		dest.writeString(messageId);
		// Presence flag: 1 means an int code follows, 0 means none, matching the read side.
		dest.writeByte((byte) (hideImage != null ? 1 : 0));
		if (hideImage != null) {
			dest.writeInt(hideImage.getValue());
		}
		dest.writeString(mimeType);
		dest.writeString(sendKey);
		dest.writeString(originalBody);
	}

}
