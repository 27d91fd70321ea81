/*
 * Collects WHERE-clause pieces in insertion order and turns them into an SQL selection string plus
 * a matching array of bound argument strings. Each piece reports its connector, its text with "?"
 * placeholders and its values. buildQueryParams and buildQueryValues walk the same list in the
 * same order, so the Nth "?" lines up with the Nth value. Add methods without a JoinType pick one
 * based on the last entry, and startGroup/endGroup put parentheses around the pieces added between
 * them. Every mutator returns this for chaining.
 */
package com.nhn.pwe.android.mail.core.common.database.util;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam.CompareType;
import com.nhn.pwe.android.mail.core.common.database.util.LikeQueryParam.LikeOption;

public class QueryParamBuilder {
	
	/**
	 * TYPE_FIRST means no connector: buildQueryParams skips its string entirely, so a TYPE_FIRST
	 * entry in the middle of the list is glued to the previous text without AND or OR.
	 */
	public enum JoinType{
		TYPE_FIRST(" "),
		TYPE_AND(" AND "),
		TYPE_OR(" OR "),
		TYPE_AND_NOT(" AND NOT "),
		TYPE_OR_NOT(" OR NOT ");
		
		private final String typeString;
		private JoinType(String typeString) {
			this.typeString = typeString;
		}
		
		public String getTypeString() {
			return typeString;
		}
	}

	/**
	 * Implementations must keep getValueCount equal to getValues().length and to the number of "?"
	 * in getQueryParams, because buildQueryValues sizes its array from the count and fills it from
	 * getValues. copy() is what copyOf uses to duplicate entries.
	 */
	public interface QueryParamInterface {
		JoinType getParamJoinType();
		String getQueryParams();
		String[] getValues();
		QueryParamInterface copy();
		int getValueCount();
	}
	
	/**
	 * Emits "(" preceded by its own connector, so a group can be attached with AND, OR or their
	 * NOT forms.
	 */
	public static class StartGroupParam implements QueryParamInterface {
		private JoinType paramJoinType;

		public StartGroupParam(JoinType paramJoinType) {
			this.paramJoinType = paramJoinType;
		}
		
		@Override
		public JoinType getParamJoinType() {
			return paramJoinType;
		}

		@Override
		public String getQueryParams() {
			return "(";
		}

		@Override
		public String[] getValues() {
			return new String[0];
		}

		@Override
		public QueryParamInterface copy() {
			return new StartGroupParam(paramJoinType);
		}

		@Override
		public int getValueCount() {
			return 0;
		}
	}
	
	/**
	 * Always reports TYPE_FIRST, so ")" is appended straight after the last piece of the group
	 * with no connector.
	 */
	public static class EndGroupParam implements QueryParamInterface {
		@Override
		public JoinType getParamJoinType() {
			return JoinType.TYPE_FIRST;
		}

		@Override
		public String getQueryParams() {
			return ")";
		}

		@Override
		public String[] getValues() {
			return new String[0];
		}

		@Override
		public QueryParamInterface copy() {
			return new EndGroupParam();
		}

		@Override
		public int getValueCount() {
			return 0;
		}
	}
	
	private ArrayList<QueryParamInterface> queryParamList = new ArrayList<QueryParamInterface>();
	
	public QueryParamBuilder() {
		super();
	}
	
	/**
	 * 다른 QueryParamBuilder 복제하기.
	 * @param queryParamBuilder 
	 */
	public static QueryParamBuilder copyOf(QueryParamBuilder queryParamBuilder) {
		// Each entry is duplicated through its copy(), so adding to or clearing the copy leaves
		// the source builder's list untouched.
		QueryParamBuilder copy = new QueryParamBuilder();
		copy.queryParamList = new ArrayList<QueryParamBuilder.QueryParamInterface>();
		for(QueryParamInterface queryParam : queryParamBuilder.queryParamList) {
			copy.queryParamList.add(queryParam.copy());
		}
		return copy;
	}
	
	/**
	 * 모든 쿼리 파라미터를 합치기.
	 * @return
	 */
	public String buildQueryParams() {
		// An empty builder yields null instead of an empty string.
		if(queryParamList.size() == 0) {
			return null;
		}
		
		StringBuilder queryBuilder = new StringBuilder();
		
		// Example: startGroup(), addCompareQueryparam("a", TYPE_EQUAL, 1),
		// addCompareQueryparam(TYPE_OR, "b", TYPE_EQUAL, 2), endGroup(),
		// addNullCheckQueryParam("c", true) produce "( a = ?  OR  b = ? ) AND  c IS NULL " with
		// values {"1", "2"}.
		for(QueryParamInterface queryParam : queryParamList) {
			if(queryParam.getParamJoinType() != JoinType.TYPE_FIRST) {
				queryBuilder.append(queryParam.getParamJoinType().getTypeString());
			}
			queryBuilder.append(queryParam.getQueryParams());
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * 모든 쿼리 value들을 array로 가져온다.
	 * @return
	 */
	public String[] buildQueryValues() {
		// Returns null only for an empty list; a non-empty list whose entries bind nothing gives a
		// zero-length array.
		if(queryParamList.size() == 0) {
			return null;
		}
		
		// The first pass totals the counts so the array is allocated once at its final size; the
		// second pass copies the values in list order.
		int valueLength = 0;
		for(QueryParamInterface queryParam : queryParamList) {
			valueLength += queryParam.getValueCount();
		}
		
		String[] values = new String[valueLength];
		int index = 0;
		for(QueryParamInterface queryParam : queryParamList) {
			for(String value : queryParam.getValues()) {
				values[index++] = value;
			}
		}
		
		return values;
	}
	
	/**
	 * 지우기.
	 */
	public QueryParamBuilder clear() {
		queryParamList.clear();
		return this;
	}
	
	/**
	 * 그룹 시작하기.
	 */
	public QueryParamBuilder startGroup() {
		return startGroup(getDefaultJoinType());
	}
	
	public QueryParamBuilder startGroup(JoinType joinType) {
		queryParamList.add(new StartGroupParam(joinType));
		return this;
	}
	
	/**
	 * 그룹 끝내기
	 */
	public QueryParamBuilder endGroup() {
		queryParamList.add(new EndGroupParam());
		return this;
	}
	
	/**
	 * The first entry, and the first entry inside a group, get no connector. Anything else,
	 * including an entry right after endGroup, defaults to AND.
	 */
	private JoinType getDefaultJoinType() {
		if(queryParamList.size() == 0) {
			return JoinType.TYPE_FIRST;
		}
		
		if(queryParamList.get(queryParamList.size() - 1) instanceof StartGroupParam) {
			return JoinType.TYPE_FIRST;
		}
		return JoinType.TYPE_AND;
		
	}
	
	/**
	 * 비교 문장 넣기.
	 * @param param 비교할 컬럼을 입력.
	 * @param compareType 비교 타입을 입력.
	 * @param value 비교할 값을 입력.
	 */
	public QueryParamBuilder addCompareQueryparam(JoinType joinType, String param, CompareType compareType,  String value) {
		queryParamList.add(new CompareQueryParam(joinType, param, compareType, value));
		return this;
	}
	public QueryParamBuilder addCompareQueryparam(String param, CompareType compareType,  String value) {
		return addCompareQueryparam(getDefaultJoinType(), param, compareType, value);
	}
	/**
	 * intValue is unboxed here, so a null Integer throws NullPointerException; the Long overload
	 * below behaves the same way.
	 */
	public QueryParamBuilder addCompareQueryparam(JoinType joinType, String param, CompareType compareType, Integer intValue) {
		return addCompareQueryparam(joinType, param, compareType, Integer.toString(intValue));
	}
	public QueryParamBuilder addCompareQueryparam(String param, CompareType compareType, Integer intValue) {
		return addCompareQueryparam(getDefaultJoinType(), param, compareType, intValue);
	}
	public QueryParamBuilder addCompareQueryparam(JoinType joinType, String param, CompareType compareType, Long longValue) {
		return addCompareQueryparam(joinType, param, compareType, Long.toString(longValue));
	}
	public QueryParamBuilder addCompareQueryparam(String param, CompareType compareType, Long longValue) {
		return addCompareQueryparam(getDefaultJoinType(), param, compareType, longValue);
	}
		
	/**
	 * null 또는 not null 쿼리 파라미터 넣기.
	 * @param param
	 * @param isNull true면 null, false는 notNull
	 */
	public QueryParamBuilder addNullCheckQueryParam(JoinType joinType, String param, boolean isNull) {
		queryParamList.add(new NullCheckQueryParam(joinType, param, isNull));
		return this;
	}
	
	public QueryParamBuilder addNullCheckQueryParam(String param, boolean isNull) {
		return addNullCheckQueryParam(getDefaultJoinType(), param, isNull);
	}
	
	/**
	 * like를 넣기.
	 * @param param
	 * @param stringValue
	 */
	public QueryParamBuilder addLikeQueryparam(JoinType joinType, String param, String stringValue) {
		return addLikeQueryparam(joinType, param, stringValue, LikeOption.INCLUSIVE_INCLUSIVE);
	}
	public QueryParamBuilder addLikeQueryparam(String param, String stringValue) {
		return addLikeQueryparam(param, stringValue, LikeOption.INCLUSIVE_INCLUSIVE);
	}
	/**
	 * The LikeOption is applied now, so the stored entry already holds the wildcarded value. The
	 * plain overloads use INCLUSIVE_INCLUSIVE, which passes the keyword through unchanged.
	 */
	public QueryParamBuilder addLikeQueryparam(JoinType joinType, String param, String stringValue, LikeOption likeOption) {
		queryParamList.add(new LikeQueryParam(joinType, param, likeOption.applyPattern(stringValue)));
		return this;
	}
	public QueryParamBuilder addLikeQueryparam(String param, String stringValue, LikeOption likeOption) {
		return addLikeQueryparam(getDefaultJoinType(), param, stringValue, likeOption);
	}
	
	/**
	 * 스트링으로 contains query param을 만들기.
	 * @param param 컬럼명
	 * @param bContain 있으면 true, 없으면 false
	 * @param values 검색할 String 값들
	 */
	public QueryParamBuilder addContainsQueryparam(JoinType joinType, String param, boolean bContain, String... values) {
		queryParamList.add(new ContainsQueryParam(joinType, param, bContain, values));
		return this;
	}
	
	public QueryParamBuilder addContainsQueryparam(String param, boolean bContain, String... values) {
		return addContainsQueryparam(getDefaultJoinType(), param, bContain, values);
	}
	
	/**
	 * 인티저로 contains query param을 만들기.
	 * @param param 컬럼명
	 * @param bContain 있으면 true, 없으면 false
	 * @param values 검색할 int 값들
	 */
	public QueryParamBuilder addContainsQueryparam(JoinType joinType, String param, boolean bContain, Integer... values) {
		// ContainsQueryParam's Integer constructor turns these values into strings.
		queryParamList.add(new ContainsQueryParam(joinType, param, bContain, values));
		return this;
	}
	
	public QueryParamBuilder addContainsQueryparam(String param, boolean bContain, Integer... values) {
		return addContainsQueryparam(getDefaultJoinType(), param, bContain, values);
	}
	
	/**
	 * bitwise연산 query param을 만들기.
	 * ( 컬럼명 operator 비트플래그 ) 형식의 문자열을 그대로 쿼리에 넣는다.
	 * @param param
	 */
	public QueryParamBuilder addBitwiseQueryParam(JoinType joinType, String param) {
		// The text goes into the query as written and binds nothing, so any operand must already
		// be part of param.
		queryParamList.add(new BitwiseQueryParam(joinType, param));
		return this;
	}
	public QueryParamBuilder addBitwiseQueryParam(String param) {
		return addBitwiseQueryParam(getDefaultJoinType(), param);
	}
	
	/**
	 * 전혀 다른 파라미터인터페이스를 구현해서 추가할때 쓰임
	 * @param queryParam
	 */
	public QueryParamBuilder addQueryParam(QueryParamInterface queryParam) {
		// The given object is stored as is, with its own join type; no default connector is chosen
		// for it.
		queryParamList.add(queryParam);
		return this;
	}
	
	/**
	 * Static helper unrelated to the list: {3, 7} becomes {"3", "7"}, and a null or empty array
	 * gives null.
	 */
	public static String[] convertParams(int... intValues) {
		if(ArrayUtils.isEmpty(intValues)) {
			return null;
		}
		
		int length = intValues.length;
		String[] convertedValues = new String[length];
		for(int i = 0; i < length; i++) {
			convertedValues[i] = Integer.toString(intValues[i]);
		}
		return convertedValues;
	}

	/**
	 * True exactly when both build methods would return null.
	 */
	public boolean isEmpty() {
		return queryParamList.size() == 0;
	}

}
