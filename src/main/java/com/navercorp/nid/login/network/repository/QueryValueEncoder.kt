/*
 * Helpers for building request parameters: a random alphanumeric string, a percent-encoder, and
 * LinkedHashMap extensions that skip empty values and join entries into key=value pairs in
 * insertion order.
 */
package com.navercorp.nid.login.network.repository

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.SecureRandom

fun randomString(size: Int): String {
    val buffer = StringBuffer()
    val rd = SecureRandom()
    // There are 61 symbols: upper and lower case letters and the digits 1 to 9, with no zero. For
    // example, size 4 may give "aZ3q".
    val chars: List<String> = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")
    for (i in 0 until size) {
        buffer.append(chars[rd.nextInt(chars.size)])
    }
    return buffer.toString()
}

fun String.urlEncode(): String {
    // For example, "a b*~" encodes to "a+b*%7E" and then becomes "a%20b%2A~".
    return URLEncoder.encode(this, "UTF-8").replace("+", "%20").replace("*", "%2A")
        .replace("%7E", "~")
}

/**
 * null과 빈 문자열 예외 처리를 포함한 put
 */
fun LinkedHashMap<String, String>.putIfNotEmpty(key: String, value: String?) {
    if (value == null || value.isEmpty()) return
    this[key] = value
}

/**
 * Query string 생성
 */
fun LinkedHashMap<String, String>.buildQueryString(): String {
    val queryString = StringBuilder("")
    for ((key, entryValue) in this) {
        val value = entryValue ?: continue
        if (queryString.isNotEmpty()) {
            queryString.append("&")
        }
        // Only the locale value is URL-encoded; every other pair is appended as given. For
        // example, {a=1, locale=en US} yields "a=1&locale=en+US".
        if (key.compareTo("locale") == 0) {
            var encodeLocale = ""
            try {
                encodeLocale = URLEncoder.encode(value, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            queryString.append("$key=$encodeLocale")
        } else {
            queryString.append("$key=$value")
        }
    }
    return queryString.toString()
}
