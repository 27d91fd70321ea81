/*
 * Contact calls against /v3/mobile/mail paths: the GETs carry their arguments as query parameters,
 * and the POSTs send a ContactParameter converted to a JSON body. Every method returns a retrofit2
 * Response, so a non-2xx status arrives as a value whose code and error body the caller must
 * check, not as a thrown exception. A Response<Unit> carries only that status.
 */
package com.navercorp.android.mail.data.network.api;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import mail.contacts.AutoCompleteResponse;
import mail.contacts.Contact;
import mail.contacts.ContactParameter;
import mail.contacts.ContactsSearchByGroupResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ContactApi {
    /**
     * The four int page and count arguments are always added to the query string, even when 0, and
     * Retrofit URL-encodes keyword.
     */
    @GET("/v3/mobile/mail/autocomplete")
    @NotNull
    Object searchAutocomplete(
        @NotNull @Query("keyword") String keyword,
        @Query("contactPage") int contactPage,
        @Query("contactCount") int contactCount,
        @Query("groupPage") int groupPage,
        @Query("groupCount") int groupCount,
        @NotNull Continuation<? super Response<AutoCompleteResponse>> continuation
    );

    @GET("/v3/mobile/mail/contacts/search/by-group")
    @NotNull
    Object getContactsByGroup(
        @Query("groupId") long groupId,
        @Query("page") int page,
        @Query("maxResults") int maxResults,
        @NotNull Continuation<? super Response<ContactsSearchByGroupResponse>> continuation
    );

    /**
     * Content-Type is fixed to application/json for whatever body the registered converter
     * produces; insertImportant and deleteImportant send the same parameter type the same way.
     */
    @Headers("Content-Type:application/json")
    @POST("/v3/mobile/mail/contact")
    @NotNull
    Object addContact(
        @NotNull @Body ContactParameter contactParameter,
        @NotNull Continuation<? super Response<Unit>> continuation
    );

    /**
     * A null name is dropped from the query string, leaving only the email parameter.
     */
    @GET("/v3/mobile/mail/contact/by-email")
    @NotNull
    Object getContactByEmail(
        @NotNull @Query("email") String email,
        @Nullable @Query("name") String name,
        @NotNull Continuation<? super Response<Contact>> continuation
    );

    @Headers("Content-Type:application/json")
    @POST("/v3/mobile/mail/important/delete")
    @NotNull
    Object deleteImportant(
        @NotNull @Body ContactParameter contactParameter,
        @NotNull Continuation<? super Response<Unit>> continuation
    );

    @Headers("Content-Type:application/json")
    @POST("/v3/mobile/mail/important/insert")
    @NotNull
    Object insertImportant(
        @NotNull @Body ContactParameter contactParameter,
        @NotNull Continuation<? super Response<Unit>> continuation
    );
}
