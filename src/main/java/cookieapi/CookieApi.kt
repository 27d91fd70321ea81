package cookieapi

import lcsapi.LcsApi

/**
 * The cookie service's API, as the core module creates it.
 */
interface CookieApi : LcsApi
