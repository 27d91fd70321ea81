/*
 * Provides the three requests used around login. App configuration and the login check run on
 * Dispatchers.IO and pass their API results through verify(). requestProfile calls NaverProfileApi
 * directly, so it runs in the calling coroutine's context, and it returns the profile without
 * verify().
 */
package com.navercorp.android.mail.data.network.datasource

import app.config2.ConfigurationResponse
import app.config2.RefererResponse
import app.profile.model.ProfileInfoModel
import com.navercorp.android.mail.data.network.api.AppApi
import com.navercorp.android.mail.data.network.api.NaverProfileApi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class LoginNetworkDataSource @Inject constructor(
    private val loginApi: AppApi,
    private val naverProfileApi: NaverProfileApi,
) {
    suspend fun requestConfiguration(): ConfigurationResponse {
        return withContext(Dispatchers.IO) {
            loginApi.getAppInit().verify()
        }
    }

    suspend fun requestReferer(): RefererResponse {
        return withContext(Dispatchers.IO) {
            loginApi.checkLogin().verify()
        }
    }

    suspend fun requestProfile(): ProfileInfoModel {
        return naverProfileApi.getProfile()
    }
}
