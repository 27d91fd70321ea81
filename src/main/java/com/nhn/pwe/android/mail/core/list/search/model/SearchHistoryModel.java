/*
 * Gson-mapped result holding a list of search history entries, each with a serial number and a set
 * of keyword strings, one per search field. The element class compares itself field by field,
 * counts its non-empty fields and builds an identifier by picking one keyword per field group. It
 * can strip spaces from sender and receiver keywords and flatten its keywords into a filter array.
 * It round-trips through a Parcel in one fixed field order. A null or empty string means that
 * field is not part of the search.
 */
package com.nhn.pwe.android.mail.core.list.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchHistoryModel extends Result {

    /**
     * Read from the JSON key "list"; Gson leaves it null when the key is absent.
     */
    @SerializedName("list")
    private List<SearchHistoryData> historyDataList;

    /**
     * Returns the field itself, which can be null, so callers must check before iterating.
     */
    public List<SearchHistoryData> getSearchHistoryList() {
        return historyDataList;
    }

    /**
     * One history entry: the serial number from "sn" and the keyword set from "elements".
     */
    public static class SearchHistoryData {

        @SerializedName("sn")
        private int historySN;

        @SerializedName("elements")
        private SearchHistoryDataElements elements;

        public int getHistorySN() {
            return historySN;
        }

        public SearchHistoryDataElements getElements() {
            return elements;
        }
    }

    public static class SearchHistoryDataElements implements Parcelable {

        @SerializedName("toCc")
        private String toCC;

        @SerializedName("to")
        private String to;

        @SerializedName("from")
        private String from;

        @SerializedName("subjectBodyAttach")
        private String subjectBodyAttach;

        @SerializedName("subjectBody")
        private String subjectBody;

        @SerializedName("subject")
        private String subject;

        @SerializedName("body")
        private String body;

        @SerializedName("attach")
        private String attach;

        @SerializedName("all")
        private String all;

        @SerializedName("match")
        private String match;

        /**
         * Compared in equals but not counted by getElementsCount and not used in
         * getIdentifierString.
         */
        private boolean hasAttach;

        /**
         * Not compared in equals, so two element sets that differ only here are equal.
         */
        private boolean registerHistory;

        public void setFromKeyword(String fromKeyword) {
            this.from = fromKeyword;
        }

        public void setToAndCcKeyword(String toCcKeyword) {
            this.toCC = toCcKeyword;
        }

        public void setToKeyword(String toKeyword) {
            this.to = toKeyword;
        }

        public void setSubjectBodyAttachKeyword(String subjectBodyAttachKeyword) {
            this.subjectBodyAttach = subjectBodyAttachKeyword;
        }

        public void setSubjectBodyKeyword(String subjectBodyKeyword) {
            this.subjectBody = subjectBodyKeyword;
        }

        public void setSubjectKeyword(String subjectKeyword) {
            this.subject = subjectKeyword;
        }

        public void setBodyKeyword(String bodyKeyword) {
            this.body = bodyKeyword;
        }

        public void setAttachKeyword(String attachKeyword) {
            this.attach = attachKeyword;
        }

        public void setAllKeyword(String allKeyword) {
            this.all = allKeyword;
        }

        public void setMatchKeyword(String matchKeyword) {
            this.match = matchKeyword;
        }

        public void setHasAttach(boolean hasAttach) {
            this.hasAttach = hasAttach;
        }

        public String getFromKeyword() {
            return from;
        }

        public String getToAndCcKeyword() {
            return toCC;
        }

        public String getToKeyword() {
            return to;
        }

        public String getSubjectBodyAttachKeyword() {
            return subjectBodyAttach;
        }

        public String getSubjectBodyKeyword() {
            return subjectBody;
        }

        public String getSubjectKeyword() {
            return subject;
        }

        public String getBodyKeyword() {
            return body;
        }

        public String getAttachKeyword() {
            return attach;
        }

        public String getAllKeyword() {
            return all;
        }

        public String getMatchKeyword() {
            return match;
        }

        public String getAllOrMatchKeyword() {
            // Example: all "" and match "abc" gives "abc"; when both are empty, match is returned
            // as is, which may be null.
            return StringUtils.isNotEmpty(all) ? all : match;
        }

        public boolean isHasAttach() {
            return hasAttach;
        }

        public void setRegisterHistory(boolean registerHistory) {
            this.registerHistory = registerHistory;
        }

        public boolean isRegisterHistory() {
            return registerHistory;
        }

        /**
         * A non-empty all wins outright. Otherwise it joins from, then toCC or else to, then the
         * first non-empty of subjectBodyAttach, subjectBody, subject, body, attach, match. Parts
         * are joined with no separator, so from "ab" with to "c" and from "a" with to "bc" both
         * give "abc". Example: from "a", to "b", subject "s", body "x" gives "abs". All fields
         * empty gives "".
         */
        public String getIdentifierString() {
            String identifier = "";
            if (!StringUtils.isEmpty(all)) {
                identifier = all;
            } else {
                if (!StringUtils.isEmpty(from)) {
                    identifier += from;
                }
                if (!StringUtils.isEmpty(toCC)) {
                    identifier += toCC;
                } else if (!StringUtils.isEmpty(to)) {
                    identifier += to;
                }
                if (!StringUtils.isEmpty(subjectBodyAttach)) {
                    identifier += subjectBodyAttach;
                } else if (!StringUtils.isEmpty(subjectBody)) {
                    identifier += subjectBody;
                } else if (!StringUtils.isEmpty(subject)) {
                    identifier += subject;
                } else if (!StringUtils.isEmpty(body)) {
                    identifier += body;
                } else if (!StringUtils.isEmpty(attach)) {
                    identifier += attach;
                } else if (!StringUtils.isEmpty(match)) {
                    identifier += match;
                }
            }

            return identifier;
        }

        public boolean isReceiverTypeKeywordEmpty() {
            // True when neither receiver field has text; a null and an empty string both count as
            // empty.
            return StringUtils.isEmpty(toCC) && StringUtils.isEmpty(to);
        }

        public boolean isContentTypeKeywordEmpty() {
            // Covers only the five content fields; match and all are not checked.
            return StringUtils.isEmpty(subjectBodyAttach) && StringUtils.isEmpty(subjectBody)
                && StringUtils.isEmpty(subject) && StringUtils.isEmpty(body) && StringUtils.isEmpty(attach);
        }

        /**
         * Each of the ten string fields counts on its own, unlike getIdentifierString, which takes
         * one per group. Example: from "a", toCC "c" and to "b" gives 3. hasAttach is never
         * counted.
         */
        public int getElementsCount() {
            int count = 0;
            if (!StringUtils.isEmpty(from)) {
                count++;
            }
            if (!StringUtils.isEmpty(toCC)) {
                count++;
            }
            if (!StringUtils.isEmpty(to)) {
                count++;
            }
            if (!StringUtils.isEmpty(subjectBodyAttach)) {
                count++;
            }
            if (!StringUtils.isEmpty(subjectBody)) {
                count++;
            }
            if (!StringUtils.isEmpty(subject)) {
                count++;
            }
            if (!StringUtils.isEmpty(body)) {
                count++;
            }
            if (!StringUtils.isEmpty(attach)) {
                count++;
            }
            if (!StringUtils.isEmpty(match)) {
                count++;
            }
            if (!StringUtils.isEmpty(all)) {
                count++;
            }
            return count;
        }

        /**
         * An overload taking this type, not an override of equals(Object), so collections and
         * hashing still use identity. StringUtils.equals treats two nulls as equal but null and ""
         * as different.
         */
        public boolean equals(SearchHistoryDataElements elements) {
            if (elements == null) {
                return false;
            }
            if (!StringUtils.equals(from, elements.getFromKeyword())) {
                return false;
            }
            if (!StringUtils.equals(toCC, elements.getToAndCcKeyword())) {
                return false;
            }
            if (!StringUtils.equals(to, elements.getToKeyword())) {
                return false;
            }
            if (!StringUtils.equals(subjectBodyAttach, elements.getSubjectBodyAttachKeyword())) {
                return false;
            }
            if (!StringUtils.equals(subjectBody, elements.getSubjectBodyKeyword())) {
                return false;
            }
            if (!StringUtils.equals(subject, elements.getSubjectKeyword())) {
                return false;
            }
            if (!StringUtils.equals(body, elements.getBodyKeyword())) {
                return false;
            }
            if (!StringUtils.equals(attach, elements.getAttachKeyword())) {
                return false;
            }
            if (!StringUtils.equals(all, elements.getAllKeyword())) {
                return false;
            }
            if (hasAttach != elements.isHasAttach()) {
                return false;
            }
            if (!StringUtils.equals(match, elements.getMatchKeyword())) {
                return false;
            }
            return true;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        /**
         * Writes ten strings, then hasAttach and registerHistory, in a fixed order that the Parcel
         * constructor must read back in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(from);
            dest.writeString(toCC);
            dest.writeString(to);
            dest.writeString(subjectBodyAttach);
            dest.writeString(subjectBody);
            dest.writeString(subject);
            dest.writeString(body);
            dest.writeString(attach);
            dest.writeString(match);
            dest.writeString(all);
            // Booleans go in as one byte each, 1 for true and 0 for false.
            dest.writeByte(hasAttach ? (byte) 1 : (byte) 0);
            dest.writeByte(registerHistory ? (byte) 1 : (byte) 0);
        }

        /**
         * Parcelable lookup needs this public static field named CREATOR; it rebuilds an instance
         * through the private Parcel constructor.
         */
        public static final Parcelable.Creator<SearchHistoryDataElements> CREATOR = new Creator<SearchHistoryDataElements>() {

            @Override
            public SearchHistoryDataElements createFromParcel(Parcel source) {
                return new SearchHistoryDataElements(source);
            }

            @Override
            public SearchHistoryDataElements[] newArray(int size) {
                return new SearchHistoryDataElements[size];
            }
        };

        /**
         * No-argument constructor for building an element set in code, since the Parcel
         * constructor is private.
         */
        public SearchHistoryDataElements() {
        }

        /**
         * Must mirror writeToParcel exactly: from, toCC, to, subjectBodyAttach, subjectBody,
         * subject, body, attach, match, all, hasAttach, registerHistory.
         */
        private SearchHistoryDataElements(Parcel in) {
            from = in.readString();
            toCC = in.readString();
            to = in.readString();
            subjectBodyAttach = in.readString();
            subjectBody = in.readString();
            subject = in.readString();
            body = in.readString();
            attach = in.readString();
            match = in.readString();
            all = in.readString();
            // Any nonzero byte reads back as true.
            hasAttach = in.readByte() != 0;
            registerHistory = in.readByte() != 0;
        }

        /**
         * 보낸사람, 받는사람(참조 포함) 검색어에서 공백문자(" ")를 제거한다. 공백문자를 제거한 후 keyword가 완전히 empty가 된다면
         * 원래 값을 유지한다.
         */
        public void trimKeywords() {
            String trimStr = null;
            if (!StringUtils.isEmpty(from)) {
                // Only the ASCII space is removed. Example: "a b" becomes "ab", while "   " trims
                // to "" and so is kept as "   ".
                trimStr = from.replace(" ", "");
                if (!StringUtils.isEmpty(trimStr)) {
                    from = trimStr;
                }
            }
            if (!StringUtils.isEmpty(toCC)) {
                trimStr = toCC.replace(" ", "");
                if (!StringUtils.isEmpty(trimStr)) {
                    toCC = trimStr;
                }
            }
            if (!StringUtils.isEmpty(to)) {
                trimStr = to.replace(" ", "");
                if (!StringUtils.isEmpty(trimStr)) {
                    to = trimStr;
                }
            }

        }

        /**
         * 비어있지 않은 검색어들로 filters 배열을 만든다. all 검색어는 공백 단위로 나누어 추가한다.
         */
        public String[] getAllSearchFilters() {
            // Order is from, toCC, to, subjectBodyAttach, subjectBody, subject, body, match, then
            // the pieces of all; attach is not added.
            List<String> keywordList = new ArrayList<String>();
            if (!StringUtils.isEmpty(from)) {
                keywordList.add(from);
            }
            if (!StringUtils.isEmpty(toCC)) {
                keywordList.add(toCC);
            }
            if (!StringUtils.isEmpty(to)) {
                keywordList.add(to);
            }
            if (!StringUtils.isEmpty(subjectBodyAttach)) {
                keywordList.add(subjectBodyAttach);
            }
            if (!StringUtils.isEmpty(subjectBody)) {
                keywordList.add(subjectBody);
            }
            if (!StringUtils.isEmpty(subject)) {
                keywordList.add(subject);
            }

            if (!StringUtils.isEmpty(body)) {
                keywordList.add(body);
            }

            if (!StringUtils.isEmpty(match)) {
                keywordList.add(match);
            }

            if (!StringUtils.isEmpty(all)) {
                // Splits on a single space. Example: all "x y" adds "x" and "y" as two separate
                // filters.
                String[] andKeywords = all.split(" ");
                keywordList.addAll(Arrays.asList(andKeywords));
            }

            // Returns an empty array when every field is empty.
            return keywordList.toArray(new String[keywordList.size()]);
        }
    }

}
