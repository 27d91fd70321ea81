/*
 * Models search history in Gson form: a "list" array of entries, each with an "sn" number and a
 * set of per-field keywords. SearchHistoryDataElements holds one search's keywords for sender,
 * recipients, subject, body, attachment, match and all-fields, plus two flags. It offers ways to
 * compare, count, flatten and merge those keywords. Only the elements class is Parcelable, and its
 * writeToParcel and private Parcel constructor keep one field order. Emptiness checks use
 * StringUtils.isEmpty, so null and "" count alike, while equality uses StringUtils.equals, which
 * tells them apart.
 */
package com.nhn.pwe.android.core.mail.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.core.mail.common.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchHistoryModel extends BaseModel {

	@SerializedName("list")
	private List<HistoryEntry> historyDataList;

	public List<HistoryEntry> getHistoryDataList() {
		return historyDataList;
	}

	/**
	 * One history record: its serial read from "sn" and the keywords searched.
	 */
	public static class HistoryEntry {
		@SerializedName("sn")
		private int historySN;

		private SearchHistoryDataElements elements;

		public SearchHistoryDataElements getElements() {
			return elements;
		}

		public int getHistorySN() {
			return historySN;
		}
	}

	public static class SearchHistoryDataElements implements Parcelable {

		@SerializedName("from")
		private String fromKeyword;
		@SerializedName("toCc")
		private String toAndCcKeyword;
		@SerializedName("to")
		private String toKeyword;
		@SerializedName("subjectBodyAttach")
		private String subjectBodyAttachKeyword;
		@SerializedName("subjectBody")
		private String subjectBodyKeyword;
		@SerializedName("subject")
		private String subjectKeyword;
		@SerializedName("body")
		private String bodyKeyword;
		@SerializedName("attach")
		private String attachKeyword;
		@SerializedName("match")
		private String matchKeyword;
		@SerializedName("all")
		private String allKeyword;

		/**
		 * hasAttach takes part in equalsKeywords; registerHistory does not, and neither counts as
		 * a keyword.
		 */
		private boolean hasAttach;

		private boolean registerHistory;

		public void setSubjectBodyAttachKeyword(String subjectBodyAttachKeyword) {
			this.subjectBodyAttachKeyword = subjectBodyAttachKeyword;
		}

		public void setSubjectBodyKeyword(String subjectBodyKeyword) {
			this.subjectBodyKeyword = subjectBodyKeyword;
		}

		public void setSubjectKeyword(String subjectKeyword) {
			this.subjectKeyword = subjectKeyword;
		}

		public void setToAndCcKeyword(String toAndCcKeyword) {
			this.toAndCcKeyword = toAndCcKeyword;
		}

		public void setToKeyword(String toKeyword) {
			this.toKeyword = toKeyword;
		}

		/**
		 * Removes every space character, not only the ends, from the sender and recipient
		 * keywords; tabs and other whitespace stay. If removal would leave an empty string the
		 * original is kept: "kim min" becomes "kimmin", while "   " stays "   ". Null or empty
		 * fields are skipped.
		 */
		public void trimRecipientKeywords() {
			String spaceTrimmed = null;
			if (!StringUtils.isEmpty(fromKeyword)) {
				spaceTrimmed = fromKeyword.replace(" ", "");
				if (!StringUtils.isEmpty(spaceTrimmed)) {
					fromKeyword = spaceTrimmed;
				}
			}
			if (!StringUtils.isEmpty(toAndCcKeyword)) {
				spaceTrimmed = toAndCcKeyword.replace(" ", "");
				if (!StringUtils.isEmpty(spaceTrimmed)) {
					toAndCcKeyword = spaceTrimmed;
				}
			}
			if (!StringUtils.isEmpty(toKeyword)) {
				spaceTrimmed = toKeyword.replace(" ", "");
				if (!StringUtils.isEmpty(spaceTrimmed)) {
					toKeyword = spaceTrimmed;
				}
			}
		}

		/**
		 * Compares every keyword field plus hasAttach and ignores registerHistory.
		 * StringUtils.equals treats two nulls as equal but null and "" as different, so a field
		 * left null differs from one set to "". A null argument returns false.
		 */
		public boolean equalsKeywords(SearchHistoryDataElements elements) {

			if (elements == null) {
				return false;
			}

			if (StringUtils.equals(fromKeyword, elements.getFromKeyword())
				&& StringUtils.equals(toAndCcKeyword, elements.getToAndCcKeyword())
				&& StringUtils.equals(toKeyword, elements.getToKeyword())
				&& StringUtils.equals(subjectBodyAttachKeyword, elements.getSubjectBodyAttachKeyword())
				&& StringUtils.equals(subjectBodyKeyword, elements.getSubjectBodyKeyword())
				&& StringUtils.equals(subjectKeyword, elements.getSubjectKeyword())
				&& StringUtils.equals(bodyKeyword, elements.getBodyKeyword())
				&& StringUtils.equals(attachKeyword, elements.getAttachKeyword())
				&& StringUtils.equals(allKeyword, elements.getAllKeyword())
				&& hasAttach == elements.isHasAttach()
				&& StringUtils.equals(matchKeyword, elements.getMatchKeyword())) {
				return true;
			}

			return false;
		}

		public String getAllKeyword() {
			return allKeyword;
		}

		/**
		 * Prefers allKeyword when non-empty; otherwise returns matchKeyword as is, which may be
		 * null or empty.
		 */
		public String getAllOrMatchKeyword() {
			if (StringUtils.isNotEmpty(allKeyword)) {
				return allKeyword;
			}
			return matchKeyword;
		}

		/**
		 * Lists non-empty keywords in a fixed order: from, toCc, to, subjectBodyAttach,
		 * subjectBody, subject, body, match, then allKeyword split into words. attachKeyword is
		 * not included here, though countKeywords counts it.
		 */
		public String[] getKeywordArray() {

			List<String> keywordList = new ArrayList<>();

			if (!StringUtils.isEmpty(this.fromKeyword)) {
				keywordList.add(this.fromKeyword);
			}

			if (!StringUtils.isEmpty(this.toAndCcKeyword)) {
				keywordList.add(this.toAndCcKeyword);
			}

			if (!StringUtils.isEmpty(this.toKeyword)) {
				keywordList.add(this.toKeyword);
			}

			if (!StringUtils.isEmpty(this.subjectBodyAttachKeyword)) {
				keywordList.add(this.subjectBodyAttachKeyword);
			}

			if (!StringUtils.isEmpty(this.subjectBodyKeyword)) {
				keywordList.add(this.subjectBodyKeyword);
			}

			if (!StringUtils.isEmpty(this.subjectKeyword)) {
				keywordList.add(this.subjectKeyword);
			}

			if (!StringUtils.isEmpty(this.bodyKeyword)) {
				keywordList.add(this.bodyKeyword);
			}

			if (!StringUtils.isEmpty(this.matchKeyword)) {
				keywordList.add(this.matchKeyword);
			}

			// Splits on single spaces: "foo bar" adds "foo" and "bar". A double space adds an
			// empty entry between the words, and trailing spaces add nothing.
			if (!StringUtils.isEmpty(this.allKeyword)) {
				keywordList.addAll(Arrays.asList(this.allKeyword.split(" ")));
			}

			return keywordList.toArray(new String[keywordList.size()]);
		}

		public String getAttachKeyword() {
			return attachKeyword;
		}

		public String getBodyKeyword() {
			return bodyKeyword;
		}

		/**
		 * Counts non-empty fields, so the result runs from 0 to 10. allKeyword counts once however
		 * many words it has, so the count can differ from getKeywordArray's length. For example,
		 * from "kim" with all "a b" gives 2 here but 3 entries there.
		 */
		public int countKeywords() {

			int keywordCount = 0;

			if (!StringUtils.isEmpty(this.fromKeyword)) {
				keywordCount++;
			}

			if (!StringUtils.isEmpty(this.toAndCcKeyword)) {
				keywordCount++;
			}

			if (!StringUtils.isEmpty(this.toKeyword)) {
				keywordCount++;
			}

			if (!StringUtils.isEmpty(this.subjectBodyAttachKeyword)) {
				keywordCount++;
			}

			if (!StringUtils.isEmpty(this.subjectBodyKeyword)) {
				keywordCount++;
			}

			if (!StringUtils.isEmpty(this.subjectKeyword)) {
				keywordCount++;
			}

			if (!StringUtils.isEmpty(this.bodyKeyword)) {
				keywordCount++;
			}

			if (!StringUtils.isEmpty(this.attachKeyword)) {
				keywordCount++;
			}

			if (!StringUtils.isEmpty(this.matchKeyword)) {
				keywordCount++;
			}

			if (!StringUtils.isEmpty(this.allKeyword)) {
				keywordCount++;
			}

			return keywordCount;
		}

		public String getFromKeyword() {
			return fromKeyword;
		}

		/**
		 * Returns allKeyword if set. Otherwise it joins, with no separator, the sender, then the
		 * first non-empty of toCc or to, then the first non-empty of subjectBodyAttach,
		 * subjectBody, subject, body, attach and match. From "kim", to "lee" and subject "report"
		 * give "kimleereport"; all empty gives "".
		 */
		public String buildAllKeyword() {

			// This local shadows the field, which is only read and never changed.
			String allKeyword = "";
			if (!StringUtils.isEmpty(this.allKeyword)) {
				allKeyword = this.allKeyword;
			}
			else {

				if (!StringUtils.isEmpty(this.fromKeyword)) {
					allKeyword += this.fromKeyword;
				}

				// toCc wins over to when both are set.
				if (!StringUtils.isEmpty(this.toAndCcKeyword)) {
					allKeyword += this.toAndCcKeyword;
				} else if (!StringUtils.isEmpty(this.toKeyword)) {
					allKeyword += this.toKeyword;
				}

				if (!StringUtils.isEmpty(this.subjectBodyAttachKeyword)) {
					allKeyword += this.subjectBodyAttachKeyword;
				} else if (!StringUtils.isEmpty(this.subjectBodyKeyword)) {
					allKeyword += this.subjectBodyKeyword;
				} else if (!StringUtils.isEmpty(this.subjectKeyword)) {
					allKeyword += this.subjectKeyword;
				} else if (!StringUtils.isEmpty(this.bodyKeyword)) {
					allKeyword += this.bodyKeyword;
				} else if (!StringUtils.isEmpty(this.attachKeyword)) {
					allKeyword += this.attachKeyword;
				} else if (!StringUtils.isEmpty(this.matchKeyword)) {
					allKeyword += this.matchKeyword;
				}
			}

			return allKeyword;
		}

		public String getMatchKeyword() {
			return matchKeyword;
		}

		public String getSubjectBodyAttachKeyword() {
			return subjectBodyAttachKeyword;
		}

		public String getSubjectBodyKeyword() {
			return subjectBodyKeyword;
		}

		public String getSubjectKeyword() {
			return subjectKeyword;
		}

		public String getToAndCcKeyword() {
			return toAndCcKeyword;
		}

		public String getToKeyword() {
			return toKeyword;
		}

		/**
		 * True when none of the five content fields (subjectBodyAttach, subjectBody, subject,
		 * body, attach) is set. Sender, recipient, match and all keywords are not considered.
		 */
		public boolean hasNoContentKeyword() {

			if (StringUtils.isEmpty(this.subjectBodyAttachKeyword) && StringUtils.isEmpty(this.subjectBodyKeyword)
				&& StringUtils.isEmpty(this.subjectKeyword)
				&& StringUtils.isEmpty(this.bodyKeyword)
				&& StringUtils.isEmpty(this.attachKeyword)) {
				return true;
			}

			return false;
		}

		public boolean isHasAttach() {
			return hasAttach;
		}

		/**
		 * True when both recipient fields are empty; the sender keyword does not count as a
		 * recipient.
		 */
		public boolean hasNoRecipient() {

			if (StringUtils.isEmpty(this.toAndCcKeyword) && StringUtils.isEmpty(this.toKeyword)) {
				return true;
			}

			return false;
		}

		public boolean isRegisterHistory() {
			return registerHistory;
		}

		public void setAllKeyword(String allKeyword) {
			this.allKeyword = allKeyword;
		}

		public void setAttachKeyword(String attachKeyword) {
			this.attachKeyword = attachKeyword;
		}

		public void setBodyKeyword(String bodyKeyword) {
			this.bodyKeyword = bodyKeyword;
		}

		public void setFromKeyword(String fromKeyword) {
			this.fromKeyword = fromKeyword;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Write order must match the Parcel constructor. Each boolean goes as one byte, 1 for
		 * true.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(fromKeyword);
			dest.writeString(toAndCcKeyword);
			dest.writeString(toKeyword);
			dest.writeString(subjectBodyAttachKeyword);
			dest.writeString(subjectBodyKeyword);
			dest.writeString(subjectKeyword);
			dest.writeString(bodyKeyword);
			dest.writeString(attachKeyword);
			dest.writeString(matchKeyword);
			dest.writeString(allKeyword);
			dest.writeByte(hasAttach ? (byte) 1 : (byte) 0);
			dest.writeByte(registerHistory ? (byte) 1 : (byte) 0);
		}

		public void setHasAttach(boolean hasAttach) {
			this.hasAttach = hasAttach;
		}

		public void setMatchKeyword(String matchKeyword) {
			this.matchKeyword = matchKeyword;
		}

		public void setRegisterHistory(boolean registerHistory) {
			this.registerHistory = registerHistory;
		}

		public SearchHistoryDataElements() {}

		/**
		 * Reads in writeToParcel's order; any nonzero byte reads as true.
		 */
		private SearchHistoryDataElements(Parcel in) {
			this.fromKeyword = in.readString();
			this.toAndCcKeyword = in.readString();
			this.toKeyword = in.readString();
			this.subjectBodyAttachKeyword = in.readString();
			this.subjectBodyKeyword = in.readString();
			this.subjectKeyword = in.readString();
			this.bodyKeyword = in.readString();
			this.attachKeyword = in.readString();
			this.matchKeyword = in.readString();
			this.allKeyword = in.readString();
			this.hasAttach = in.readByte() != 0;
			this.registerHistory = in.readByte() != 0;
		}

		public static final Parcelable.Creator<SearchHistoryDataElements> CREATOR
			= new Parcelable.Creator<SearchHistoryDataElements>() {

			@Override
			public SearchHistoryDataElements createFromParcel(Parcel in) {
				return new SearchHistoryDataElements(in);
			}

			@Override
			public SearchHistoryDataElements[] newArray(int size) {
				return new SearchHistoryDataElements[size];
			}
		};
	}

}
