/*
 * Holds one cookie row, filled by matching its public field names to the column names of the
 * cursor's current row. Columns with no matching field are ignored. Fields with no matching column
 * keep their default values. Primitive fields use the typed cursor getter. Reference fields are
 * set according to the column's storage type.
 */
package com.nhn.webkit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.Cursor;
import android.os.Build;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class CookieTable {
	public long expires_utc;
	public String host_key;
	public int httponly;
	public String name;
	public String path;
	public int persistent;
	public int secure;
	public String value;
	int[] cindex = new int[this.getClass().getFields().length];

	public CookieTable(Cursor c) {
		setData(this, c);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setData(Object obj, Cursor cursor) {
		Class clazz = obj.getClass();
		java.lang.reflect.Field[] fields = clazz.getFields();
		cindex = new int[fields.length];

		for (Field f : fields) {
			int index = cursor.getColumnIndex(f.getName());
			if (index == -1)
				continue;

			f.setAccessible(true);
			Class<?> fieldType = f.getType();
			try {
				// Primitive types other than int, long, float and double, such as boolean, are
				// left unset.
				if (fieldType.isPrimitive()) {
					String tpname = fieldType.getName();
					if (tpname.equals("int")) {
						f.setInt(obj, cursor.getInt(index));
					} else if (tpname.equals("long")) {
						f.setLong(obj, cursor.getLong(index));
					} else if (tpname.equals("float")) {
						f.setFloat(obj, cursor.getFloat(index));
					} else if (tpname.equals("double")) {
						f.setDouble(obj, cursor.getDouble(index));
					}
				} else {
					// An INTEGER column sets a Long. Assigning that to a String field such as
					// host_key throws, and the exception is printed. FLOAT columns reach the
					// default branch, and NULL leaves the field unchanged.
					switch (cursor.getType(index)) {
					case Cursor.FIELD_TYPE_NULL:
						break;

					case Cursor.FIELD_TYPE_INTEGER:
						f.set(obj, cursor.getLong(index));
						break;

					case Cursor.FIELD_TYPE_STRING:
						f.set(obj, cursor.getString(index));
						break;

					case Cursor.FIELD_TYPE_BLOB:
						f.set(obj, cursor.getBlob(index));
						break;

					default:
						break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setData(Cursor c) {
		setData(this, c);
	}
}
