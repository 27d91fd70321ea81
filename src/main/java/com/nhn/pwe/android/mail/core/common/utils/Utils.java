/*
 * Null-tolerant helpers shared across the app: emptiness and count checks that treat null as
 * empty, unboxing with zero or false defaults, joining and escaping strings, small Activity and
 * keyboard checks, and an MD5 hex digest. Null input gives the empty, zero or false value rather
 * than an exception.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import android.app.Activity;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.common.model.Address;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

public class Utils {

    /**
     * Characters with a meaning in java.util.regex patterns; escapeRegularExpressionSpecialChrs
     * puts a backslash before each one.
     */
    private static final String REGULAR_EXPRESSION_SPECIAL_CHRS = "\\^$.|?*+()[]{}";

    private Utils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isNotEmpty(JSONArray array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(int[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(long[] array) {
        return !isEmpty(array);
    }

    public static int getCount(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int getCount(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int getCount(int[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * Null unboxes to 0, 0L or false instead of throwing the NullPointerException of
     * auto-unboxing.
     */
    public static int safePrimitiveValue(Integer value) {
        return value == null ? 0 : value;
    }

    public static long safePrimitiveValue(Long value) {
        return value == null ? 0L : value;
    }

    public static boolean safePrimitiveValue(Boolean value) {
        return value != null && value;
    }

    public static CharSequence safeCharSequence(CharSequence charSequence) {
        return charSequence == null ? "" : charSequence;
    }

    /** Index of the item in the list, -1 when the list is empty or lacks it. */
    public static <T> int findPosition(List<T> list, T item) {
        // Matching uses the item's equals, so an equal copy is found as well as the same object.
        return list == null ? -1 : list.indexOf(item);
    }

    public static String getCommaSeparatedString(Collection<?> collection) {
        // Elements are joined by their toString, with null elements as empty text; a null
        // collection gives "".
        return collection == null ? "" : StringUtils.join(collection, ",");
    }

    public static String getCommaSeparatedString(Object[] array) {
        return array == null ? "" : StringUtils.join(array, ',');
    }

    public static String getCommaSeparatedString(int[] array) {
        return array == null ? "" : StringUtils.join(array, ',');
    }

    /**
     * Returns the first string that is neither null nor empty, so a blank one such as " " is
     * returned; "" when none qualifies.
     */
    public static String getFirstNotEmptyString(String... strings) {
        if (strings != null) {
            for (String string : strings) {
                if (StringUtils.isNotEmpty(string)) {
                    return string;
                }
            }
        }
        return "";
    }

    /**
     * For example a.b* becomes a\.b\*, so the text matches literally inside a larger pattern; null
     * gives "".
     */
    public static String escapeRegularExpressionSpecialChrs(String string) {
        if (string == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(string.length());
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (REGULAR_EXPRESSION_SPECIAL_CHRS.indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static boolean isNumber(String string) {
        // True only for a non-empty run of Unicode digits: "-1", "1.5" and "" are all false.
        return StringUtils.isNumeric(string);
    }

    public static boolean isActivityVisible(Activity activity) {
        // A null, finishing or destroyed activity counts as not visible.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static String getDevciceLaguage() {
        return Locale.getDefault().getLanguage();
    }

    @SafeVarargs
    public static <T> Set<T> createSet(T... items) {
        // A null array gives an empty set, and repeated items collapse to one.
        return items == null ? new HashSet<T>() : new HashSet<>(Arrays.asList(items));
    }

    /** Removes from the list each address that is the given mail address. */
    public static void remoteAddressItem(List<Address> addressList, String mailAddress) {
        if (addressList == null) {
            return;
        }
        // Removing through the iterator keeps the loop valid while the list shrinks; addresses
        // compare ignoring case, and null entries are kept.
        for (Iterator<Address> iterator = addressList.iterator(); iterator.hasNext(); ) {
            Address address = iterator.next();
            if (address != null && StringUtils.equalsIgnoreCase(address.getAddress(), mailAddress)) {
                iterator.remove();
            }
        }
    }

    /** Asks the keyboard to open in the language of the device. */
    public static void setPrivateImeOptionsCurrentLanguage(TextView textView) {
        if (textView != null) {
            // Gives e.g. "defaultInputmode=ko" on a Korean-language device.
            textView.setPrivateImeOptions("defaultInputmode=" + getDevciceLaguage());
        }
    }

    /** The MD5 digest of the text's UTF-8 bytes, as 32 lower-case hex digits; "" for null. */
    public static String makeMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte becomes
                // exactly two hex digits, e.g. -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected; it becomes
            // an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
