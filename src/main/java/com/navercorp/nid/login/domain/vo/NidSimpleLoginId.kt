package com.navercorp.nid.login.domain.vo

/**
 * One id of the simple-login list as the login screens name it: the same value as
 * auth.user.SimpleLoginId, which the modal's view model builds.
 */
typealias NidSimpleLoginId = auth.user.SimpleLoginId
