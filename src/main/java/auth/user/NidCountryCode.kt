/*
 * Holds a country name and code with a mutable selection flag.
 */
package auth.user

data class NidCountryCode(
    val country: String,
    val code: String,
    var isSelected: Boolean
)
