/*
 * Holds one contact's detail record as arrays of content entries and reduces them to single
 * display strings for a profile screen. The class has no setters, so the getters only read fields
 * that already hold values and never change state. Most getters read only the first element of an
 * array and return an empty string when that array is null or empty. Phone lookups instead scan
 * every telephone entry and prefer the one flagged as default. The private nested types share a
 * content value through SubBaseGSON, and the static getContent helpers read that value.
 */
package com.nhn.pwe.android.mail.core.common.service.contact.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class ContactInfoModel {

    /**
     * Returned instead of null by most getters when the field or array behind them is absent.
     */
    private static final String EMPTY = "";

    private Position position;
    private Name name;
    private SubBaseGSON[] emails;
    private Group[] groups;
    private SubBaseGSON[] telephones;
    private Organization[] organizations;
    private Photo[] photos;

    private SubBaseGSON[] nickNames;
    private SubBaseGSON[] messengers;
    private SubBaseGSON[] memos;
    private SubBaseGSON[] assignmentTasks;
    private Event[] events;

    private long contactNo;
    private long importantContactNo;
    private String importantContactYn;
    private String importantContactBy;

    private String contactType;

    public ContactInfoModel() {
    }

    public long getContactNo() {
        return contactNo;
    }

    /**
     * Matches "Y" case-sensitively, so "y", "N" or a null flag all count as not important.
     */
    public boolean isImportantContact() {
        if(importantContactYn != null) {
            return StringUtils.equals(importantContactYn, "Y");
        } else {
            return false;
        }
    }

    public long getImportantContactNo() {
        return importantContactNo;
    }
    
    public String getImportantContactBy() {
        return importantContactBy;
    }
    
    public String getContactType() {
        return contactType;
    }
    
    /**
     * Case-insensitive match on the contact type, so "SHARED" also counts. A null type gives false
     * because the literal is the receiver of equalsIgnoreCase.
     */
    public boolean isCommonContacts() {
        if("shared".equalsIgnoreCase(contactType)) {
            return true;
        }
        return false;
    }

    public String getEmail() {
        return getContent(emails);
    }
    
    /**
     * Joins the position content with a job title as "position/title". The first group's title
     * wins whenever it is non-empty and differs from the position; otherwise the first
     * organization's title is tried. Example: position "Manager" with group title "Lead" gives
     * "Manager/Lead". An empty position, an empty group title and organization title "CTO" give
     * "CTO". Titles equal to the position give just "Manager". The result is null when a position
     * object exists with null content and no title applies.
     */
    public String getPosition()
    {
        String positionName = getContent(position);
        String groupPosition = EMPTY;
        String organizationPosition = EMPTY;
        
        if(isNotEmptyArray(groups)) {
            groupPosition = groups[0].jobTitle;
        }
        
        if(isNotEmptyArray(organizations)) {
            organizationPosition = organizations[0].jobTitle;
        }
        
        if(StringUtils.isNotEmpty(groupPosition) && !StringUtils.equals(groupPosition, positionName))
        {
            if(!StringUtils.isEmpty(positionName)) {
                return positionName + "/" + groupPosition;
            }
            
            return groupPosition;
        } 
        else 
        {
            // Also reached when the group title equals the position, so an organization title can
            // still be appended in that case.
            if(StringUtils.isNotEmpty(organizationPosition))
            {
                if(!StringUtils.equals(organizationPosition, positionName))
                {
                    if(!StringUtils.isEmpty(positionName)) {
                        return positionName + "/" + organizationPosition;
                    }
                    
                    return organizationPosition;
                }
            }
        }
        return positionName;
    }

    public String getPhone() {
        return filterPhoneNumber(false);
    }

    public String getMobilePhone() {
        return filterPhoneNumber(true);
    }
    
    public String getNickName() {
        return getContent(nickNames);
    }

    public String getCompany() {
        return getContent(organizations);
    }
    
    /**
     * Only the first organization is consulted, and its office location is returned even when it
     * is null.
     */
    public String getOffice() {
        if(isNotEmptyArray(organizations))
        {
            return organizations[0].officeLocation; 
        }
        return EMPTY;
    }
    
    public String getDepartment() {
        if(isNotEmptyArray(organizations)) {
            return organizations[0].department;
        }
        return EMPTY;
    }

    /**
     * Returns null, not an empty list, when groups is absent, while an empty array gives an empty
     * list. Groups whose names are null or empty are left out.
     */
    public List<String> getGroupNameList(){
        List<String> ret = new ArrayList<String>();
        if (groups == null){
            return null;
        }
        for(Group group : groups){
            if (StringUtils.isNotEmpty(group.getGroupName())){
                ret.add(group.getGroupName());                
            }
        }
        return ret;
    }
    
    public String getName() {
        if (name != null) return name.getContent();
        else return EMPTY;
    }

    /**
     * 연락처에 등록되어 있는 Thumbnail 주소 전달.
     */
    public String getPhotoThumbnailUrl(){
        if(photos != null && photos.length > 0) {
            return photos[0].thumbnailPath;    
        } else {
            return EMPTY;
        }
    }

    /**
     * 첫 번째 사진의 content 값 전달.
     */
    public String getPhotoContent(){
        if(photos != null && photos.length > 0) {
            return photos[0].getContent();    
        }else {
            return EMPTY;
        }
    }
    
    /**
     * Gives 1 only when the position's executive flag is exactly "Y". Any other value, or a
     * missing position, gives 0.
     */
    public int getExecutiveStatus() {
        if(position != null) {
            return StringUtils.equals(position.getExecutiveYn(), "Y") ? 1 : 0;
        }
        return 0;
    }

    /**
     * Reads the first array element's content; a null or zero-length array gives EMPTY.
     */
    private static String getContent(SubBaseGSON[] elements) {
        if (isNotEmptyArray(elements)) {
            return elements[0].getContent();
        } else {
            return EMPTY;
        }
    }

    private static String getContent(SubBaseGSON element) {
        if (element != null) {
            return element.getContent();
        } else {
            return EMPTY;
        }
    }

    /**
     * Base for entries that carry a content value; Name, Photo, Organization, Position and Event
     * inherit that content and its getter.
     */
    private class SubBaseGSON {
        private String content;
        private String defaultYn;
        private String typeCode;
        private String label;

        public String getContent() {
            return content;
        }

        public String getDefaultYn() {
            return defaultYn;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * With mobile true it keeps only entries whose type code is exactly "MOBILE"; with mobile
     * false it keeps every other type. It returns the first kept entry whose default flag is "Y"
     * in any case, and otherwise the first kept entry with non-empty content. Example:
     * HOME/"N"/"111", WORK/"Y"/"222" and MOBILE/"Y"/"333" give "222" for the phone and "333" for
     * the mobile. With no kept entry the result is EMPTY.
     */
    private String filterPhoneNumber(boolean mobile) {
        
        if (ArrayUtils.isEmpty(telephones)) {
            return EMPTY;
        }
        
        String findPhone = EMPTY;
        
        for (SubBaseGSON subBase : telephones) {
            String type = subBase.getTypeCode();
            String defaultYn = subBase.getDefaultYn();
            if (mobile && !StringUtils.equals(type, "MOBILE")) continue;
            if (!mobile && StringUtils.equals(type, "MOBILE")) continue;

            if (StringUtils.equalsIgnoreCase(defaultYn, "Y")) {
                return subBase.getContent();
            }

            // Only the first non-empty content is kept, so a later entry is used when earlier ones
            // have null or empty content.
            if (StringUtils.isEmpty(findPhone)) {
                findPhone = subBase.getContent();
            }
        }
        return findPhone;
    }
    
    /**
     * -1 signals that no group is present; otherwise the first group's domain id is returned.
     */
    public int getDomainId() {
        if(isNotEmptyArray(groups)) {
            return groups[0].getDomainId();
        }
        return -1;
    }

    private class Name extends SubBaseGSON {
        private String firstName;
        private String lastName;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }

    private class Photo extends SubBaseGSON {
        private String thumbnailPath;
        private String originalPath;

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public String getOriginalPath() {
            return originalPath;
        }
    }

    private class Group {
        private String groupName;
        private String groupNo;
        private int domainId;
        private String jobTitle;

        public String getGroupNo() {
            return groupNo;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getDomainId() {
            return domainId;
        }
        
        public String getJobTitle() {
            return jobTitle;
        }
    }

    private class Organization extends SubBaseGSON {
        private String officeLocation;
        private String department;
        private String jobTitle;
        
        public String getOfficeLocation() {
            return officeLocation;
        }
        
        public String getDepartment() {
            return department;
        }

        public String getJobTitle() {
            return jobTitle;
        }
    }

    private class Position extends SubBaseGSON {

        public String executiveYn;

        public String getExecutiveYn() {
            return executiveYn;
        }
    }

    private class Event extends SubBaseGSON{
        private String eventName;
        private String dayTypeCode;

        public String getEventName() {
            return eventName;
        }

        public String getDayTypeCode() {
            return dayTypeCode;
        }
        
    }

    /**
     * Null-and-length guard shared by the getters; true only for arrays with at least one element.
     */
    private static <T> boolean isNotEmptyArray(T[] array) {
        return array != null && array.length > 0;
    }
}
