/*
 * Produces one column comparison with a single bound placeholder, such as " status = ? " for
 * TYPE_EQUAL. It hands its one value to the builder, which adds that value to the selection
 * arguments in list order.
 */
package com.nhn.pwe.android.mail.core.common.database.util;

import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder.JoinType;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder.QueryParamInterface;

public class CompareQueryParam implements QueryParamInterface{
	/**
	 * Each operator string carries its own surrounding spaces, so getQueryParams can join column,
	 * operator and placeholder without adding any spacing.
	 */
	public enum CompareType{
		TYPE_EQUAL(" = "),
		TYPE_LARGER(" > "),
		TYPE_LESS(" < "),
		TYPE_NOT_EQUAL(" != "),
		TYPE_LARGER_OR_EQUAL(" >= "),
		TYPE_LESS_OR_EQUAL(" <= ");
		
		private final String typeString;
		private CompareType(String typeString) {
			this.typeString = typeString;
		}
					
		public String getTypeString() {
			return typeString;
		}
	}

	private JoinType paramJoinType;
	private String param;
	private CompareType compareType;
	private String value;
	
	public CompareQueryParam(JoinType paramJoinType, String param, CompareType compareType, String value) {
		this.paramJoinType = paramJoinType;
		this.param = param;
		this.compareType = compareType;
		this.value = value;
	}
	
	@Override
	public JoinType getParamJoinType() {
		return paramJoinType;
	}

	@Override
	public String getQueryParams() {
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append(" ");
		paramBuilder.append(param);
		paramBuilder.append(compareType.getTypeString());
		paramBuilder.append(" ? ");
		return paramBuilder.toString();
	}

	@Override
	public String[] getValues() {
		// The value goes into the bound arguments rather than the text, matching the single "?"
		// and the count of 1 below.
		return new String[]{value};
	}

	@Override
	public QueryParamInterface copy() {
		return new CompareQueryParam(paramJoinType, param, compareType, value);
	}

	@Override
	public int getValueCount() {
		return 1;
	}
}
