package app.login.domain

import login.api.LoginApi

class ClearLoginCache(private val repository: LoginApi) {
    operator fun invoke(){
        // startOtnFlow is called before clearAll, not after.
        repository.startOtnFlow()
        repository.clearAll()
    }
}
