/*
 * Decides whether a string is an acceptable email address. isValidEmail applies a stricter regex
 * to addresses whose domain ends with naver.com, trims both ends of the text, and runs
 * validateAddressSpec, which signals failure only by throwing. Rfc822TokenizerExt.tokenize2 must
 * also return a non-empty result.
 */
package com.navercorp.android.mail.ui.write

import java.util.regex.Pattern

class EmailAddressValidator {
    private val specialsNoDotNoAt = "()<>,;:\\\"[]"
    private val specialsNoDot = "$specialsNoDotNoAt@"
    
    /**
     * Throws on the first broken rule and returns normally on success; any string containing a
     * double quote returns at once, unchecked.
     */
    private fun validateAddressSpec(s: String) {
        if (s.indexOf('\"') >= 0) return
        var specs = 0
        // Skips an optional route prefix. For "@a,@b:user@host" the segments at 0 and 3 start with
        // '@', the colon at 5 sets specs to 6, and the local name becomes "user". Without ',' or
        // ':' the loop is skipped and specs stays 0.
        var spec = indexOfAnyFrom(s, ",:", specs)
        while (spec >= 0) {
            
            if (s[specs] != '@') {
                throw Exception("Illegal route-addr")
            }
            
            if (s[spec] == ':') {
                specs = spec + 1
                break
            }
            
            specs = spec + 1
            spec = indexOfAnyFrom(s, ",:", specs)
        }
        
        val at = s.indexOf('@', specs)
        if (at < 0) throw Exception("Missing final '@domain'")
        if (at == specs) throw Exception("Missing local name")
        if (at == s.length - 1) throw Exception("Missing domain")
        
        val localName = s.substring(specs, at)
        val domain = s.substring(at + 1)
        
        // Whitespace is checked across the whole string, route included, not just the local name
        // and domain.
        if (indexOfAny(s, " \t\n\r") >= 0) throw Exception("Illegal whitespace in address")
        
        if (indexOfAny(localName, specialsNoDot) >= 0) throw Exception("Illegal character in local name")
        
        // A domain containing '[' skips the character check, so bracketed literals pass.
        if (domain.indexOf('[') < 0) {
            if (indexOfAny(domain, specialsNoDot) >= 0) throw Exception("Illegal character in domain")
        }
    }
    
    private fun indexOfAny(str: String, any: String): Int {
        return indexOfAnyFrom(str, any, 0)
    }
    
    /**
     * Returns the first index at or after fromIndex whose character appears in any, or -1 if there
     * is none.
     */
    private fun indexOfAnyFrom(str: String, any: String, fromIndex: Int): Int {
        try {
            var len = str.length
            for (i in fromIndex until len) {
                if (any.indexOf(str[i]) >= 0) return i
            }
        } catch (e: StringIndexOutOfBoundsException) {
            return -1
        }
        return -1
    }
    
    fun isValidEmail(text: String): Boolean {
        // naver.com addresses must additionally match the stricter pattern
        if (text.substringAfterLast('@').let {
                // If there is no '@', substringAfterLast returns the whole text, so that text is
                // what gets tested.
                it.endsWith("naver.com", ignoreCase = true)
            }
        ) {
            val VALID_EMAIL_ADDRESS_PATTERN =
                "^[!_0-9a-zA-Z\\+-.]+(\\.[_0-9a-zA-Z\\+-]+)*@[0-9a-zA-Z-]+(\\.[0-9a-zA-Z-]+)*(\\.[a-zA-Z]{2,})$"
            if (!Pattern.compile(VALID_EMAIL_ADDRESS_PATTERN).matcher(text).find()) {
                return false
            }
        }
        
        var isValidSpec = false
        var spec_start = 0
        var spec_end = text.length - 1
        
        // Strips leading and trailing characters up to and including the space character
        var startFound = false
        while (spec_start <= spec_end) {
            // Any character with a code at or below space counts as trimmable. For "  a@b \n" the
            // front stops at index 2 and the back at index 4, giving "a@b".
            var isTrimmable = text[if (startFound) spec_end else spec_start].code <= ' '.code
            if (!startFound) {
                if (!isTrimmable) {
                    startFound = true
                    continue
                }
                spec_start++
            } else {
                if (!isTrimmable) {
                    break
                }
                spec_end--
            }
        }
        
        try {
            // For blank or empty text, spec_start ends past spec_end, so the spec is empty and
            // fails because it has no '@'.
            val addrSpec = text.subSequence(spec_start, spec_end + 1).toString()
            validateAddressSpec(addrSpec)
            isValidSpec = true
        } catch (e: Exception) {
        }
        
        return !(Rfc822TokenizerExt.tokenize2(text).isEmpty() || !isValidSpec)
    }
}
