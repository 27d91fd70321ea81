package com.navercorp.nid.core.nelo.domain.datasource

/**
 * The logged-in user, as the log reports name it.
 */
interface LoginInfoService {
    fun id(): String?

    fun idNo(): String?
}
