/*
 * Serves as the entry point for contact lookups. Each public method builds a MailTask, adds a
 * network or storage precondition, registers a result listener and runs the task, and the listener
 * turns the task result into calls on the caller's callback. Search merges server hits with device
 * contacts found by the same keyword. Detail lookup moves on to a distribution list lookup when no
 * contact record comes back, depending on app type. Thumbnail loading shares one lazily created
 * LruCache across calls and writes the domain id and profile URL it learns back into the current
 * account.
 */
package com.nhn.pwe.android.mail.core.common.service.contact.service;

import android.Manifest;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.EmailAddressValidator;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.service.contact.model.ContactProfileResult;
import com.nhn.pwe.android.mail.core.common.service.contact.store.ContactApiRemoteStore;
import com.nhn.pwe.android.mail.core.common.service.contact.store.PhoneContactsStore;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.utils.PermissionUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.service.MailFolderServiceCallback;
import com.nhn.pwe.android.mail.core.profile.front.MailProfilePresenter;
import com.nhn.pwe.android.mail.core.profile.model.DlProfile;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.read.store.MailReadRemoteStore;
import com.nhn.pwe.android.mail.core.write.service.MailWriteServiceCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ContactApiService {
    private EmailAddressValidator emailAddressValidator = new EmailAddressValidator();
    private int THUMB_CACHE_SIZE = 500 * 1024;

    private MailReadRemoteStore mailReadRemoteStore;
    private ContactApiRemoteStore contactRemoteStore;
    private PhoneContactsStore phoneContactsStore;

    /**
     * Created on the first getMyProfileThumbnail call and kept for later calls, so every thumbnail
     * task after the first gets the same cache instance.
     */
    private LruCache<String, Bitmap> thumbnailLruCache;

    public ContactApiService(ContactApiRemoteStore contactRemoteStore,
                          MailReadRemoteStore mailReadRemoteStore,
                          PhoneContactsStore phoneContactsStore) {
        this.contactRemoteStore = contactRemoteStore;
        this.mailReadRemoteStore = mailReadRemoteStore;
        this.phoneContactsStore = phoneContactsStore;
    }

    /**
     * The callback always receives a list. On failure the server result is replaced by an empty
     * list, so device contacts, or a new-contact entry for an email keyword, are still delivered.
     */
    public void search(final Object tag, final String keyword, final MailWriteServiceCallback callback) {
        SearchContactTask searchTask = new SearchContactTask(keyword, 50, contactRemoteStore);
        searchTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
        searchTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<List<Address>>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode code, List<Address> data) {
                if(code.isSuccess()) {
                    List<Address> addresses = syncAddressList(keyword, data);
                    callback.onSearchContact(tag, keyword, addresses);
                } else {
                    List<Address> addresses = syncAddressList(keyword, new ArrayList<Address>());
                    callback.onSearchContact(tag, keyword, addresses);
                }
            }
        });
        searchTask.executeTask();
    }

    /**
     * 기기 연락처 검색 결과를 서버 검색 결과 뒤에 덧붙임.
     * 기기 연락처 결과가 없고 keyword가 이메일 주소이면 새 연락처로 추가함.
     *
     * @param keyword
     * @param addressList
     * @return Address List which is merged server's result and local list.
     */
    private List<Address> syncAddressList(String keyword, List<Address> addressList){
        // Stays null when READ_CONTACTS is not granted, so device contacts are not searched then.
        Set<PhoneContactsStore.PhoneContactItem> phoneItemList = null;
        if(PermissionUtils.hasPermissions(Manifest.permission.READ_CONTACTS)){
           phoneItemList = phoneContactsStore.search(keyword);
        }
        if(Utils.isEmpty(phoneItemList)){
            // 로컬 조회 결과 없으면 keyword가 email address인 경우에만 autoComplete를 수행함.
            if(addressList.size() == 0 && emailAddressValidator.isValid(keyword)) {
                Address unsolvedAddr = new Address(null, keyword);
                unsolvedAddr.setAddressType(Address.NEW_CONTACT);
                // An empty list is swapped for a fresh ArrayList before adding, while a non-empty
                // list is appended to in place, so the list passed in may be changed.
                if(addressList.isEmpty()) addressList = new ArrayList<Address>();
                addressList.add(unsolvedAddr);
            }
        } else {
            // Device entries go after the server results in set iteration order, each typed
            // DEVICE_CONTACT, with the phone number attached when one is present.
            for(PhoneContactsStore.PhoneContactItem phoneItem : phoneItemList) {
                String email = phoneItem.getEmail();
                Address addr = new Address(phoneItem.getName(), email);
                addr.setAddressType(Address.DEVICE_CONTACT);
                if(phoneItem.getPhone() != null){
                    addr.setTelephoneno(phoneItem.getPhone());
                }
                if(addressList.isEmpty()) addressList = new ArrayList<Address>();
                addressList.add(addr);
            }
        }
        return addressList;
    }

    public void getDetailInfo(final Address address, final MailProfilePresenter.MailProfileCallback mailProfileCallback) {
        LoadInfoContact loadInfoContact = new LoadInfoContact(address, phoneContactsStore, contactRemoteStore);

        loadInfoContact.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
        loadInfoContact.setOnTaskResultListener(new MailTask.OnTaskResultListener<Address>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode code, Address resultAddress) {
                if (code.isSuccess()) {
                    // A null result on success means LoadInfoContact got no server record and the
                    // device store returned nothing.
                    if (resultAddress != null) {
                        mailProfileCallback.onLoadedContact(resultAddress);
                    } else {
                        if (!ContextProvider.getApplication().getConfiguration().getAppType().isNaver()) {
                            // NAVER 메일이 아닌경우에는 DL을 조회.
                            getDlInfos(address, mailProfileCallback);
                        } else {
                            // NAVER 메일은 DL을 조회하지 않고 원래 주소를 전달함.
                            mailProfileCallback.onLoadedContact(address);
                        }
                    }
                } else {
                    mailProfileCallback.onLoadedContactFailed(code, address);
                }
            }
        });
        loadInfoContact.executeTask();
    }

    public void getDlInfos(final Address address, final MailProfilePresenter.MailProfileCallback mailProfileCallback) {
        // Reads the domain id stored on the current account, which getMyProfileThumbnail updates
        // after a successful load.
        int domainId = AccountServiceProvider.getAccountService().getAccount().getDomainId();
        LoadDlListContact task = new LoadDlListContact(domainId, address, contactRemoteStore);
        task.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
        task.setOnTaskResultListener(new MailTask.OnTaskResultListener<List<DlProfile>>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode resultCode, List<DlProfile> addresses) {
                if (resultCode.isSuccess()) {
                    // A null list, returned when the server reply had no data block, falls back to
                    // showing the original address as a plain contact.
                    if (addresses != null) {
                        mailProfileCallback.onLoadedDlInfos(address, addresses);
                    } else {
                        mailProfileCallback.onLoadedContact(address);
                    }
                } else {
                    mailProfileCallback.onLoadedContactFailed(resultCode, address);
                }
            }
        });
        task.executeTask();
    }
    
    public void getMyProfileThumbnail(final MailFolderServiceCallback callbackHandler) {
        Account ac = AccountServiceProvider.getAccountService().getAccount();

        if (thumbnailLruCache == null) {
            thumbnailLruCache = new LruCache<String, Bitmap>(THUMB_CACHE_SIZE);
        }

        LoadMyProfileThumbnailTask task = new LoadMyProfileThumbnailTask(ac, contactRemoteStore, thumbnailLruCache);
        // This task is guarded by the storage precondition, not the network one used by the other
        // tasks here.
        task.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_STORAGE);
        task.setOnTaskResultListener(new MailTask.OnTaskResultListener<ContactProfileResult>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode resultCode, ContactProfileResult result) {
                if (resultCode.isSuccess()) {
                    callbackHandler.onProfileImageLoaded(result.getBitmap());
                    Account account = AccountServiceProvider.getAccountService().getAccount();
                    boolean saveAccount = false;
                    // Only a positive domain id or a non-null thumbnail URL overwrites the
                    // account. The account is saved once, and only when at least one of them
                    // changed.
                    if (result.getDomainId() > 0) {
                        account.setDomainId(result.getDomainId());
                        saveAccount = true;
                    }
                    if (result.getThumbUrl() != null) {
                        account.setProfileUrl(result.getThumbUrl());
                        saveAccount = true;
                    }
                    if (saveAccount) {
                        AccountServiceProvider.getAccountService().saveAccount();
                    }
                } else {
                    // Every failure is reported as network unavailable, whatever code the task
                    // returned.
                    callbackHandler.onProfileImageLoadFailed(MailResultCode.RESULT_FAIL_NETWORK_UNAVAILABLE);
                }
            }
        });
        task.executeTask();
    }

    /**
     * On success the callback gets the task's Long result along with the email address and the
     * requested state. On failure it gets the task's code along with the same address and state.
     */
    public void setImportantContact(final Address address, final boolean beImportant,
                                    final MailProfilePresenter.MailProfileCallback callback) {
        SetVipContactTask task = new SetVipContactTask(address, beImportant,
                this.contactRemoteStore, this.mailReadRemoteStore);
        task.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
        task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Long>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode resultCode, Long result) {
                if (resultCode.isSuccess()) {
                    callback.onSetImportantContactSuccessed(result, address.getAddress(), beImportant);
                } else {
                    callback.onSetImportantContactFailed(resultCode, address.getAddress(), beImportant);
                }
            }
        });
        task.executeTask();
    }
}
