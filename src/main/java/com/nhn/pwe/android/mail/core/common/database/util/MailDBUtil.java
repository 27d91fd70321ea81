package com.nhn.pwe.android.mail.core.common.database.util;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class MailDBUtil {
	
	private static final String AS = " as ";
	
	/**
	 * 전체 개수 projection
	 */
	public static final String TOTAL_COUNT_COLUMN = "totalCount"; 
	/**
	 * The alias after " as " is what aliasToColumnName keeps when an empty cursor is built from
	 * this projection.
	 */
	public static final String[] TOTAL_COUNT_PROJECTION = new String[] {"count() as " + TOTAL_COUNT_COLUMN};
	
	/**
	 * 안읽음 카운트 projection
	 */
	public static final String UNREAD_COUNT_COLUMN = "unreadCount";
	public static final String[] UNREAD_COUNT_PROJECTION = new String[]{"count() as " + UNREAD_COUNT_COLUMN};
	
	/**
	 * 커서 닫기.
	 */
	public static void closeSilently(Cursor cursor) {
		// A null or already closed cursor is left alone, so this can be called more than once.
		if(cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	/**
	 * 트랜잭션 종료
	 */
	public static void endTransactionSiliently(MailDatabase db) {
		// Ends only an open transaction, so it can run in a finally block even if beginning the
		// transaction failed.
		if(db != null && db.inTransaction()) {
			db.endTransaction();
		}
	}
	
	/**
	 * 커서 개수, null이면 0.
	 */
	public static int getCount(Cursor cursor) {
		if(cursor == null) {
			return 0;
		} else {
			return cursor.getCount();
		}
	}
	
	/**
	 * 커서 emtpy 여부.
	 */
	public static boolean isEmpty(Cursor cursor) {
		return (cursor == null || cursor.getCount() == 0);
	}
	
	/**
	 * 커서 exist 여부.
	 */
	public static boolean isNotEmpty(Cursor cursor) {
		return !isEmpty(cursor);
	}
	
	/**
	 * 커서 포지션 이동.
	 * 안전한 포지션 이동.
	 * @param position
	 * @return
	 */
	public static boolean moveToPosition(Cursor cursor, int position) {
		// A null or empty cursor returns false without moving.
		if(MailDBUtil.isEmpty(cursor) ) {
			return false;
		}
		
		try {
			cursor.moveToPosition(position);
		} catch( Exception e) {
			NLog.e("Failed to moveToPositon to %1$d", position);
			e.printStackTrace();
			return false;
		}
		
		// The result of moveToPosition is ignored. Success is judged by the position actually
		// reached, so an out-of-range position returns false.
		return cursor.getPosition() == position;
	}
	
	/**
	 * 커서의 현재 위치에서 다음 위치로 이동한다.
	 * Exception을 핸들링한다.
	 * @param cursor
	 * @return 이동 성공여부
	 */
	public static boolean moveToNext(Cursor cursor) {
		if(isEmpty(cursor)) {
			return false;
		}
		
		try {
			return cursor.moveToNext();
		} catch(Exception e) {
			NLog.e("Failed to moveToNext");
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean moveToPrevious(Cursor cursor) {
		if(MailDBUtil.isEmpty(cursor)) {
			return false;
		}
		
		try {
			return cursor.moveToPrevious();
		} catch(Exception e) {
			NLog.e("Failed to moveToPrevious");
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean moveToFirst(Cursor cursor) {
		if(MailDBUtil.isEmpty(cursor)) {
			return false;
		}
		
		try {
			return cursor.moveToFirst();
		} catch(Exception e) {
			NLog.e("Failed to moveToFirst");
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean moveToLast(Cursor clickedCursor) {
		if(MailDBUtil.isEmpty(clickedCursor)) {
			return false;
		}
		
		try {
			return clickedCursor.moveToLast();
		} catch(Exception e) {
			NLog.e("Failed to moveToLast");
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 커서의 포지션을 처음으로 초기화한다.
	 * 처음은 -1 포지션을 의미한다.
	 * try-catch로 예외처리를 한다.
	 * @param cursor 
	 */
	public static boolean resetPosition(Cursor cursor) {
		
		if(cursor == null) {
			return false;
		}
		
		try {
			// Unlike the other move helpers, this also works on an empty cursor. Afterwards
			// moveToNext lands on the first row.
			cursor.moveToPosition(-1);
			return cursor.getPosition() == -1;
		} catch(Exception e) {
			NLog.e("Failed to resetPosition");
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * getColumnIndex returns -1 for a column that is absent, so the column must be in the cursor's
	 * projection.
	 */
	public static int getInt(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndex(column));
	}
	public static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}
	
	// QueryParam builder를 생성하는 메서드.
	public static QueryParamBuilder newQueryParamBuilder() {
		return new QueryParamBuilder();
	}
	
	/**
	 * projection으로 empty 커서 생성하기.
	 * @param projection
	 * @return
	 */
	public static Cursor createEmptyCursor(String[] projection) {
		// MatrixCursor needs plain column names, so aliased expressions are reduced to their alias
		// first.
		return new MatrixCursor(aliasToColumnName(projection));
	}
	
	/**
	 * 널인 커서 empty 커서로 만들기
	 * @param cursor
	 * @param projection
	 * @return
	 */
	public static Cursor getEmptyCursorIfNull(Cursor cursor, String[] projection) {
		if(cursor == null) {
			// createEmptyCursor strips aliases again. A name already stripped has no " as " and
			// stays the same.
			return MailDBUtil.createEmptyCursor(aliasToColumnName(projection));
		} else {
			return cursor;
		}
	}
	
	/**
	 * Keeps only the alias after the first " as ", matched case-insensitively. "count() as
	 * totalCount" becomes "totalCount", and "subject" stays "subject".
	 */
	private static String[] aliasToColumnName(String[] projection) {
		int columnCount = Utils.getCount(projection);
		String[] columns = new String[columnCount];
		
		if(Utils.isEmpty(projection)) {
			return columns;
		}
		
		for(int i = 0; i < columnCount; i++) {
			// The lowercased copy is used only to find the index. The substring comes from the
			// original string, so the alias keeps its case.
			int asStartIndex = projection[i].toLowerCase().indexOf(AS);
			
			if(asStartIndex == -1) {
				columns[i] = projection[i];
			} else {
				asStartIndex += AS.length();
				int asEndIndex = projection[i].length();
				columns[i] = projection[i].substring(asStartIndex, asEndIndex);
			}
		}
		
		return columns;
	}

	/**
	 * limit count를 String으로 만들기.
	 * @param limitCount
	 * @return
	 */
	public static String limitToString(int limitCount) {
		// Zero or negative means no limit and is returned as null.
		return limitCount > 0 ? Integer.toString(limitCount) : null;
	}

	/**
	 * 여러 프로젝션을 하나의 프로젝션으로 만들기
	 * @param projections
	 * @return
	 */
	public static String[] mergeProjections(String[]... projections) {
		ArrayList<String> resultList = new ArrayList<String>();
		for (String[] stringArr : projections) {
			// Every array must be non-null. Columns keep their order, and duplicates are kept.
			resultList.addAll(Arrays.asList(stringArr));
		}
		return resultList.toArray(new String[resultList.size()]);
	}

	/**
	 * inner join을 만드는 메서드.
	 * @param primaryTableName
	 * @param referenceTableName
	 * @param joinColumn
	 * @return
	 */
	public static String getInnerJoinTableSting(String primaryTableName, String referenceTableName, String joinColumn) {
		// ("mail", "folder", "folderId") gives "mail INNER JOIN folder ON (mail.folderId =
		// folder.folderId)".
		String sqlFormat = "%1$s INNER JOIN %2$s ON (%1$s.%3$s = %2$s.%3$s)";
		return String.format(sqlFormat, primaryTableName, referenceTableName, joinColumn);
	}
	
	/**
	 * left join을 만드는 메서드.
	 * @param primaryTableName
	 * @param referenceTableName
	 * @param joinColumn
	 * @return
	 */
	public static String getLeftOuterjoinTableString(String primaryTableName, String referenceTableName, String joinColumn) {
		String sqlFormat = "%1$s LEFT OUTER JOIN %2$s ON (%1$s.%3$s = %2$s.%3$s)";
		return String.format(sqlFormat, primaryTableName, referenceTableName, joinColumn);
	}
	
	
	/**
	 * projection의 컬럼 앞에 테이블명을 붙여주는 메서드. "("가 들어간 컬럼은 그대로 둔다.
	 * @param tableName
	 * @param projection
	 * @return
	 */
	public static String[] addTableNameToProjection(String tableName, String[] projection) {
		// A null or empty projection gives a new empty array, not null.
		if(ArrayUtils.isEmpty(projection)) {
			return new String[0];
		}
		
		String[] appendedProjection = new String[projection.length];
		int insertIndex = 0;
		
		for(String column : projection) {
			// Expressions such as "count() as totalCount" are left unprefixed. ("mail", "id")
			// gives "mail.id".
			if(!column.contains("(")) {
				column = tableName + "." + column;
			}
			appendedProjection[insertIndex++] = column;
		}
		
		return appendedProjection;
	}
	
	/**
	 * column 앞에 테이블명을 붙여주는 메서드.
	 * @param tableName 
	 * @param column
	 * @return
	 */
	public static String addTableNameToColumn(String tableName, String column) {
		return tableName + "." + column;
	}

	/**
	 * 프로젝션 뒤에 컬럼들을 추가하기.
	 * @param projection
	 * @param columns
	 * @return
	 */
	public static String[] addColumnToProjection(String[] projection, String... columns) {
		// With no extra columns the same array is returned. Otherwise a new, longer array is
		// returned.
		if(ArrayUtils.isEmpty(columns)) {
			return projection;
		}
		
		String[] addedProjection = Arrays.copyOf(projection, projection.length + columns.length);
		int insertIndex = projection.length;
		
		for(String addedString : columns) {
			addedProjection[insertIndex++] = addedString;
		}
		
		return addedProjection;
	}
	
	public static String[] toStringArray(List<Integer> intList) {
		if(Utils.isEmpty(intList)) {
			return new String[0];
		}
		
		String[] strArr = new String[intList.size()];
		
		int index = 0;
		for(Integer i : intList) {
			// A null element in the list throws here.
			strArr[index++] = i.toString();
		}
		
		return strArr;
	}

	/**
	 * limit 값이 음수인 경우 
	 * null로 쿼리 문자열을 반환 한다.
	 * 0 이상일 경우 
	 * 받은 limit만큼 문자열로 반환한다.
	 * @param limit
	 * @return
	 */
	public static String visibleLimitToQueryString(int limit) {
		// Unlike limitToString, zero is kept here and gives "0".
		return limit < 0 ? null : Integer.toString(limit);
	}
}
