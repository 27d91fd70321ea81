/*
 * Builds the network-backed objects the login module uses: a login API, a session store and a
 * passkey repository. Each factory method makes a new OkHttp client with the request and response
 * cookie interceptors. It points a Retrofit instance at NidRetrofit.NID_BASE_URL with the shared
 * converter factory and creates one service interface. It then wraps that interface in a
 * repository and joins it with a local data source or a credential manager adapter. Nothing is
 * cached, so every call returns new, independent instances.
 */
package com.navercorp.nid.login

import androidx.credentials.CredentialManager

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.core.network.interceptor.NidBaseInterceptor
import com.navercorp.nid.core.network.interceptor.NidRequestCookieInterceptor
import com.navercorp.nid.core.network.interceptor.NidResponseCookieInterceptor

import app.credential.CredentialManagerAdapter
import app.credential2.CredentialApi
import app.passkey.api.PasskeyApi
import app.network2.ApiRepository
import app.store.coroutines.PasskeyRepository
import app.logindata.LoginLocalDataSource
import login.api.LoginApi
import network.NetworkApi
import mailapi.MailRepositoryImpl
import app.login.LoginRepositoryImpl
import sessiondata.SessionLocalDataSource
import session.SessionStore
import app.login.verification.VerificationApi
import login.api2.LoginRepository
import sessionrepository.SessionStoreImpl

import retrofit2.Retrofit

internal object NidLoginServiceFactory {
    fun createLoginApi(): LoginApi {
        val localDataSource = LoginLocalDataSource()
        // The request and response cookie interceptors go in this order, and the other two
        // arguments are null and true, the same as in the other two factories.
        val okHttpClient = NidRetrofit.buildHttpClient(
            listOf<NidBaseInterceptor>(NidRequestCookieInterceptor(), NidResponseCookieInterceptor()),
            null,
            true
        )

        val converterFactory = NidRetrofit.buildConverterFactory()
        // Retrofit builds an implementation of the NetworkApi interface whose calls run through
        // okHttpClient and are converted by converterFactory.
        val networkApi = Retrofit.Builder()
            .baseUrl(NidRetrofit.NID_BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(converterFactory)
            .build()
            .create(NetworkApi::class.java)
        val networkRepository = MailRepositoryImpl(networkApi)
        // LoginRepositoryImpl joins the local data source and the network repository and is
        // returned typed as LoginApi.
        return LoginRepositoryImpl(localDataSource, networkRepository)
    }


    fun createSessionApi(): SessionStore {
        val localDataSource = SessionLocalDataSource()
        val okHttpClient = NidRetrofit.buildHttpClient(
            listOf<NidBaseInterceptor>(NidRequestCookieInterceptor(), NidResponseCookieInterceptor()),
            null,
            true
        )

        val converterFactory = NidRetrofit.buildConverterFactory()
        val networkApi = Retrofit.Builder()
            .baseUrl(NidRetrofit.NID_BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(converterFactory)
            .build()
            .create(VerificationApi::class.java)
        val networkRepository = LoginRepository(networkApi)
        // SessionStoreImpl joins the session local data source with the repository built over
        // VerificationApi and is returned typed as SessionStore.
        return SessionStoreImpl(localDataSource, networkRepository)
    }

    /**
     * jetpack credential-manager
     */
    fun createCredentialApi(): CredentialApi {
        // The CredentialManager is created from the application context in NidAppContext.ctx, not
        // from an Activity.
        val credentialManager = CredentialManager.create(NidAppContext.ctx)
        val manager = CredentialManagerAdapter(credentialManager)
        val okHttpClient = NidRetrofit.buildHttpClient(
            listOf<NidBaseInterceptor>(NidRequestCookieInterceptor(), NidResponseCookieInterceptor()),
            null,
            true
        )

        val converterFactory = NidRetrofit.buildConverterFactory()
        val service = Retrofit.Builder()
            .baseUrl(NidRetrofit.NID_BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(converterFactory)
            .build()
            .create(PasskeyApi::class.java)
        val serviceRepository = ApiRepository(service)
        // PasskeyRepository gets both the credential manager adapter and the PasskeyApi repository
        // and is returned typed as CredentialApi.
        return PasskeyRepository(manager, serviceRepository)
    }
}
