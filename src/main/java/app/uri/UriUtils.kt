package app.uri

/**
 * Compared with ==, so matching is case-sensitive, and a null uri or scheme never matches.
 */
private const val MARKET_SCHEME = "market"

/**
 * URI의 host를 반환한다.
 * `uri?.host`를 축약한 확장 프로퍼티.
 */
val UriData.host: String?
    get() = uri?.host

/**
 * URI의 scheme을 반환한다.
 * `uri?.scheme`을 축약한 확장 프로퍼티.
 */
val UriData.scheme: String?
    get() = uri?.scheme

/**
 * URI의 query 문자열을 반환한다.
 * `uri?.query`를 축약한 확장 프로퍼티.
 */
val UriData.query: String?
    get() = uri?.query

/**
 * URI scheme이 `market`인지 확인한다.
 */
val UriData.isMarketScheme: Boolean
    get() = scheme == MARKET_SCHEME
