/*
 * Adds read-only extension properties on NClickCode, each returning one fixed code string.
 */
package passkey

import com.navercorp.nid.nclicks.NClickCode

/**
 * NClicks 코드 단축 accessor.
 */
val NClickCode.joinCode: String get() = "nid.join"
val NClickCode.loginEnCode: String get() = "Mnid.login_en"
val NClickCode.loginKrCode: String get() = "Mnid.login_kr"
val NClickCode.clsCode: String get() = "pskbp.cls"
val NClickCode.trynowCode: String get() = "pskbp.trynow"
