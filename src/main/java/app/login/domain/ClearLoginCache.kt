package app.login.domain

import login.api.LoginApi

class ClearLoginCache(private val repository: LoginApi) {
    operator fun invoke(){
        // initEffectiveId is called before initNaverFullId, not after.
        repository.initEffectiveId()
        repository.initNaverFullId()
    }
}
