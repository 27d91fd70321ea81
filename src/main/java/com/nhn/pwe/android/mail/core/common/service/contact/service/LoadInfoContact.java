/*
 * Background task that fetches one contact's details by name and email from the contact server and
 * turns them into a ContactProfile, which it returns as an Address. When the server reply has no
 * data block, the device contact store answers instead, so each result comes from exactly one
 * source. ContactInfoModel's getters supply each display field, and the address supplies the
 * thumbnail when the contact has none.
 */
package com.nhn.pwe.android.mail.core.common.service.contact.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.service.contact.model.ContactInfoModel;
import com.nhn.pwe.android.mail.core.common.service.contact.model.ContactModel;
import com.nhn.pwe.android.mail.core.common.service.contact.store.ContactApiRemoteStore;
import com.nhn.pwe.android.mail.core.common.service.contact.store.PhoneContactsStore;
import com.nhn.pwe.android.mail.core.profile.model.ContactProfile;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LoadInfoContact extends MailTask<Void, Void, Address> {

    private ContactApiRemoteStore contactRemoteStore;
    PhoneContactsStore phoneContactsStore;

    private Address address;

    public LoadInfoContact(Address address, PhoneContactsStore phoneContactsStore, ContactApiRemoteStore remoteStore) {
        this.phoneContactsStore = phoneContactsStore;
        this.contactRemoteStore = remoteStore;
        this.address = address;
    }

    /**
     * Copies display fields from ContactInfoModel's getters, most of which read only the first
     * array element, into a new ContactProfile. The executive flag is true only for status 1.
     * Shared contacts are typed COMMON_CONTACT; for any other contact no address type is set here.
     */
    private ContactProfile converModelToProfile(ContactModel.InfoAdapter adapter, Address address) {

        ContactInfoModel model = adapter.getData();


        String name = model.getName();
        String email = model.getEmail();
        String displayPosition = model.getPosition();
        String company = model.getCompany();
        String phone = model.getPhone();
        String mobile = model.getMobilePhone();
        String department = model.getDepartment();
        boolean isImportant = model.isImportantContact();
        List<String> groupNameList = model.getGroupNameList();
        
        String profileImg = model.getPhotoThumbnailUrl();
        
        if (StringUtils.isEmpty(profileImg)) {
            // 연락처에 썸네일이 없으면 주소에 지정된 프로필 썸네일 URL을 사용한다.
            profileImg = address.getProfileThumbnailUrl();
        }
        
        int executiveStatus = model.getExecutiveStatus();

        ContactProfile contactProfile = new ContactProfile(name, email, profileImg, isImportant); 
        contactProfile.setGroupNameList(groupNameList);
        contactProfile.setCompany(company);
        contactProfile.setDepartment(department);
        contactProfile.setDisplayPosition(displayPosition);
        contactProfile.setPhone(phone);
        contactProfile.setMobile(mobile);
        contactProfile.setExecutive(executiveStatus == 1);
        
        if(model.isCommonContacts()) {
            contactProfile.setAddressType(Address.COMMON_CONTACT);
        }

        return contactProfile;
    }

    @Override
    protected Address doTaskInBackground(Void... params) throws MailException {

        // A null or empty name is sent as an empty string, so the query always carries both
        // values.
        String name = StringUtils.isNotEmpty(address.getName()) ? address.getName() : "";

        ContactModel.InfoAdapter adapter = contactRemoteStore.getDetailInfo("contactInfoByNameAndEmail", name, address.getAddress());
        if (adapter.getData() != null) {
            return converModelToProfile(adapter, address);
        } else {
            // The device lookup receives the address's raw name, not the normalized one above. Its
            // result is returned as is, and ContactApiService treats a null as no contact found.
            return phoneContactsStore.getLocalDetailInfo(address.getName(), address.getAddress());
        }
    }
}
