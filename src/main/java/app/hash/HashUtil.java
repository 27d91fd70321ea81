package app.hash;

/**
 * Utility class for generating hash values.
 */
public abstract class HashUtil {

  /**
   * Combines the hash code of a string with a seed and a multiplier.
   * @param s the string to hash.
   * @param seed the initial hash value.
   * @param multiplier the multiplier for the hash code.
   * @return the combined hash code.
   */
  public static int combineHash(final String s, final int seed, final int multiplier) {
    // Overflow wraps silently; a null s throws. Example: s "a" (hash 97), seed 3, multiplier 31
    // gives 31 * 100 = 3100.
    return multiplier * (s.hashCode() + seed);
  }

}
