package com.navercorp.nid.account

/**
 * Backs up the login state (set on NidLoginManager; NidLoginManager.backup() hands on to it after
 * a successful login).
 */
interface AccountBackupService {
    fun backup()
}
