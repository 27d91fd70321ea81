package app.check;

/**
 * [NullCheck]
 * null이 아닌 값을 가진 것인지 검사하는 객체입니다.
 */
public abstract class NullCheck {

	/**
	 * Throws ClassCastException, not NullPointerException, for any non-null value.
	 */
	public static void requireNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
	}
}
