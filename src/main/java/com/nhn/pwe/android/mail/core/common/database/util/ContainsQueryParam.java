/*
 * Builds an IN or NOT IN test over a column with one placeholder per value, and supplies those
 * values as bound arguments in the same order.
 */
package com.nhn.pwe.android.mail.core.common.database.util;

import java.util.Arrays;

import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder.JoinType;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder.QueryParamInterface;

public class ContainsQueryParam implements QueryParamInterface {
	private JoinType paramJoinType;
	private String[] values;
	private String param;
	private boolean bContain;
	
	public ContainsQueryParam(JoinType paramJoinType, String param, boolean bContain, String... values) {
		this.paramJoinType = paramJoinType;
		this.bContain = bContain;
		this.param = param;
		this.values = values;
	}
	
	/**
	 * Converts each Integer to its decimal string; a null element throws NullPointerException when
	 * it is unboxed.
	 */
	public ContainsQueryParam(JoinType paramJoinType, String param, boolean bContain, Integer... intValues) {
		this.paramJoinType = paramJoinType;
		this.bContain = bContain;
		this.param = param;
		this.values = new String[intValues.length];
		for(int i = 0; i < intValues.length; i++) {
			this.values[i] = Integer.toString(intValues[i]);
		}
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
		paramBuilder.append(bContain ? " IN ": " NOT IN");
		paramBuilder.append("( ");
		// Writes one "?" per value separated by commas, so three values give " folder IN ( ?, ?,
		// ?) ".
		for(int i = 0; i < values.length; i++)
		{
			if(i != 0) {
				paramBuilder.append(", ");
			}
			paramBuilder.append("?");
		}
		paramBuilder.append(") ");
		return paramBuilder.toString();
	}

	@Override
	public String[] getValues() {
		// Returns the stored array itself, and the String constructor also keeps the caller's
		// array as given; copy() below is the only place a separate array is made.
		return values;
	}

	@Override
	public int getValueCount() {
		return values.length;
	}

	@Override
	public QueryParamInterface copy() {
		String[] valueCopy = Arrays.copyOf(values, values.length);
		return new ContainsQueryParam(paramJoinType, param, bContain, valueCopy);
	}
}
