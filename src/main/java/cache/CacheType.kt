/*
 * Enumerates three cache strategies and names HASH_MAP as the default.
 */
package cache

enum class CacheType {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE;

    companion object {
        val DEFAULT: CacheType = HASH_MAP
    }
}
