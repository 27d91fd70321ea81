/*
 * A key-value settings contract with typed getters and putters for boolean, float, int, long and
 * String, plus removal by key and a full clear. Each getter takes a caller-supplied default.
 */
package preferences;

public interface PreferenceStore
{
	void clear();
	boolean getBoolean( String key, boolean defaultValue );
	float getFloat( String key, float defaultValue );
	int getInt( String key, int defaultValue );
	long getLong( String key, long defaultValue );
	String getString( String key, String defaultValue );
	void putBoolean( String key, boolean value );
	void putFloat( String key, float value );
	void putInt( String key, int value );
	void putLong( String key, long value );
	void putString( String key, String value );
	void remove( String key );
}
