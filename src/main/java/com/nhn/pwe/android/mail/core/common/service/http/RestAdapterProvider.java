/*
 * Holds one set of Retrofit adapters for the mail, contact, attachment and big-file APIs, built
 * when the lazy holder creates the single instance. It also builds document-thumbnail, translation
 * and custom big-file adapters on request. Every adapter shares one MailOkHttpClient and a
 * User-Agent formed by getDefaulAgent from the configured default agent. The on-request getters
 * build a fresh adapter on every call and store it in their field, so a caller that needs one
 * stable instance must keep the one it was given.
 */
package com.nhn.pwe.android.mail.core.common.service.http;

import com.nhn.pwe.android.mail.core.MailApplication;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;

import org.apache.commons.lang3.StringUtils;

import retrofit.Endpoints;
import retrofit.RestAdapter;

public class RestAdapterProvider {
    /**
     * This value is appended after "MailAPI/" in the User-Agent.
     */
    private static final String HTTP_MAIL_API_VERSION = "v1";

    private final EndpointFactory endpointFactory;
    private final MailOkHttpClient mailOkHttpClient;
    private final AccountService accountService;

    private RestAdapter mailRestAdapter;
    private RestAdapter contactRestAdapter;
    private RestAdapter attachmentRestAdapter;
    private RestAdapter bigFileRestAdapter;
    private RestAdapter docThumbRestAdapter;
    private RestAdapter translateRestAdapter;
    private RestAdapter customBigFileRestAdapter;

    public static RestAdapterProvider getRestAdapterProvider() {
        return RestAdapterProviderHolder.INSTANCE;
    }

    private RestAdapterProvider(AccountService accountService, EndpointFactory endpointFactory, MailOkHttpClient okClient) {
        this.accountService = accountService;
        this.endpointFactory = endpointFactory;
        this.mailOkHttpClient = okClient;

        // The four fixed adapters exist once this constructor returns, and the getters below never
        // rebuild them.
        initializeMailRestAdapter();
    }

    private void initializeMailRestAdapter() {
        final String defaultAgent = MailApplication.getContext().getConfiguration().getDefaultAgent();
        // Tries to build the document-thumbnail adapter up front. It stays null when no account is
        // present.
        initDocThumbnailRestAdapterIfNeed();
        String userAgent = getDefaulAgent(defaultAgent);
        RestAdapterFactory mailRestAdapterFactory = new MailRestAdapterFactory(mailOkHttpClient, endpointFactory
                .createMailApiEndpoint(), userAgent);
        RestAdapterFactory contactRestAdapterFactory = new MailRestAdapterFactory(mailOkHttpClient, endpointFactory
                .createContactApiEndpoint(), userAgent);
        RestAdapterFactory attachmentRestAdapterFactory = new MailRestAdapterFactory(mailOkHttpClient, endpointFactory
                .createAttachmentApiEndpoint(), userAgent);
        RestAdapterFactory bigFileRestAdapterFactory = new MailRestAdapterFactory(mailOkHttpClient, endpointFactory
                .createBigFileApiEndpoint(), userAgent);

        mailRestAdapter = mailRestAdapterFactory.getRestAdapter();
        contactRestAdapter = contactRestAdapterFactory.getRestAdapter();
        attachmentRestAdapter = attachmentRestAdapterFactory.getRestAdapter();
        bigFileRestAdapter = bigFileRestAdapterFactory.getRestAdapter();
    }

    public RestAdapter getMailRestAdapter() {
        return mailRestAdapter;
    }

    public RestAdapter getContactRestAdapter() {
        return contactRestAdapter;
    }

    public RestAdapter getAttachmentRestAdapter() {
        return attachmentRestAdapter;
    }

    public RestAdapter getBigRestAdapter() {
        return bigFileRestAdapter;
    }

    public RestAdapter initDocThumbnailRestAdapterIfNeed() {
        String docThumbApiBaseUrl = "";
        Account account = AccountServiceProvider.getAccountService().getAccount();
        if (account != null) {
            docThumbApiBaseUrl = "https://" + account.getDocThumbServer();
        }

        if (!StringUtils.isEmpty(docThumbApiBaseUrl)) {
            final String defaultAgent = MailApplication.getContext().getConfiguration().getDefaultAgent();
            String userAgent = getDefaulAgent(defaultAgent);
            RestAdapterFactory docThumbRestAdapterFactory = new MailRestAdapterFactory(mailOkHttpClient, endpointFactory
                    .createDocAttachmentApiEndpoint(docThumbApiBaseUrl), userAgent);
            docThumbRestAdapter = docThumbRestAdapterFactory.getRestAdapter();
        }

        return docThumbRestAdapter;

    }

    /**
     * Rebuilds the adapter from the current account on every call.
     */
    public RestAdapter getDocThumbnailRestAdapter() {
        initDocThumbnailRestAdapterIfNeed();
        return docThumbRestAdapter;
    }

    public RestAdapter initTranslateRestAdapterIfNeed() {
        final String baseUrl = ContextProvider.getConfiguration().getTranslateApiBaseUrl();
        // The endpoint is named "MailAPI" even though it points at the translation base URL.
        RestAdapterFactory restAdapterFactory = new MailRestAdapterFactory(mailOkHttpClient, Endpoints.newFixedEndpoint(baseUrl, getMailAPIName()), getDefaulAgent(MailApplication.getContext().getConfiguration().getDefaultAgent()));
        translateRestAdapter = restAdapterFactory.getRestAdapter();
        return translateRestAdapter;
    }

    public RestAdapter getTranslaterRestAdater() {
        initTranslateRestAdapterIfNeed();
        return translateRestAdapter;
    }

    /**
     * Replaces customBigFileRestAdapter on each call; the returned adapter is always the one built for baseUrl.
     */
    public RestAdapter initBigFileRestAdapterIfNeed(String baseUrl) {
        RestAdapterFactory restAdapterFactory = new MailRestAdapterFactory(mailOkHttpClient, Endpoints
                .newFixedEndpoint(baseUrl, getMailAPIName()), getDefaulAgent(MailApplication.getContext()
                .getConfiguration().getDefaultAgent()));
        RestAdapter restAdapter = restAdapterFactory.getRestAdapter();
        customBigFileRestAdapter = restAdapter;
        return restAdapter;
    }

    /**
     * Builds a new adapter for baseUrl on every call.
     */
    public RestAdapter getBigFileRestAdapter(String baseUrl) {
        return initBigFileRestAdapterIfNeed(baseUrl);
    }

    /**
     * Joins the parts without a separator, so base agent "App " yields "App MailAPI/v1".
     */
    public static String getDefaulAgent(String baseAgent) {
        return baseAgent + getMailAPIName() + "/" + HTTP_MAIL_API_VERSION;
    }

    public static String getMailAPIName(){
        return "MailAPI";
    }

    private static class RestAdapterProviderHolder {
        /**
         * The client is given the raw default agent, while the request headers set by
         * MailRestAdapterFactory use the getDefaulAgent form.
         */
        private static RestAdapterProvider INSTANCE = new RestAdapterProvider(
                AccountServiceProvider.getAccountService(),
                EndpointFactoryProvider.getEndpointFactory(),
                new MailOkHttpClient(ServiceToolsProvider.getOkHttpClient(), ContextProvider.getConfiguration()
                        .getDefaultAgent()));
    }
}
