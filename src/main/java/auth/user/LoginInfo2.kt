package auth.user

/**
 * The login info of a login result under the name the login view models and use cases give it:
 * the domain's NidLoginInfo (what LoginInfo.toModel builds and setNidLoginResult stores).
 */
typealias LoginInfo2 = com.navercorp.nid.login.domain.vo.NidLoginInfo
