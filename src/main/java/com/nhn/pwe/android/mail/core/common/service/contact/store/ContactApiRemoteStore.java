package com.nhn.pwe.android.mail.core.common.service.contact.store;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.contact.model.ContactModel;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * A Retrofit interface on the contact adapter: address search, one contact's details, a
 * distribution list's members, the VIP (important) mark and the signed-in user's own profile.
 * Each answer is the contact server's envelope with the payload under "data".
 */
public interface ContactApiRemoteStore {

    /**
     * Contacts whose name or e-mail matches the keyword, at most maxCount of them.
     */
    @GET("/v3/mobile/mail/autocomplete")
    ContactModel.SearchedAdapter search(@Query("keyword") String keyword,
                                        @Query("sortField") String sortField,
                                        @Query("sortType") String sortType,
                                        @Query("contactCount") int maxCount,
                                        @Query("searchField") String searchField,
                                        @Query("contactPage") int page) throws MailException;

    /**
     * type names the lookup: "contactInfoByNameAndEmail" for a sender, "myContactInfo" (with no
     * name and e-mail) for the signed-in user.
     */
    @GET("/v3/mobile/mail/contact/by-email")
    ContactModel.InfoAdapter getDetailInfo(@Query("type") String type,
                                           @Query("name") String name,
                                           @Query("email") String email) throws MailException;

    @GET("/v3/mobile/mail/contacts/search/by-group")
    ContactModel.DlProfilesAdapter getDLInfoList(@Query("groupId") int domainId,
                                                 @Query("email") String email,
                                                 @Query("page") int page,
                                                 @Query("maxResults") int maxResults) throws MailException;

    /**
     * important is "Y" to mark the address as VIP, "N" to take the mark off.
     */
    @FormUrlEncoded
    @POST("/v3/mobile/mail/important/insert")
    ContactModel.ImportantContactResult setImportContact(@Field("email") String email,
                                                         @Field("name") String name,
                                                         @Field("important") String important) throws MailException;

    @GET("/getProfile?svc=m_app_mail")
    ContactModel.ProfileAdapter getNaverProfile() throws MailException;
}
