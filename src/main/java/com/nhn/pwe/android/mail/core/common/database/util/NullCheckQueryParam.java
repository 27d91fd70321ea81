/*
 * Adds an IS NULL or IS NOT NULL test on one column, chosen by bNull. It binds no values, so it
 * adds text to the selection but nothing to the argument array.
 */
package com.nhn.pwe.android.mail.core.common.database.util;

import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder.JoinType;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder.QueryParamInterface;

public class NullCheckQueryParam implements QueryParamInterface {
	private JoinType paramJoinType;
	private String param;
	private boolean bNull;
	
	public NullCheckQueryParam(JoinType paramJoinType, String param, boolean bNull) {
		this.paramJoinType = paramJoinType;
		this.param = param;
		this.bNull = bNull;
	}

	@Override
	public JoinType getParamJoinType() {
		return paramJoinType;
	}

	@Override
	public String getQueryParams() {
		// For param "c" with bNull false, the result is " c IS NOT NULL ".
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append(" ");
		paramBuilder.append(param);
		// NULL 키워드는 바인딩 값이 아니라 쿼리 문자열에 직접 들어가야 한다.
		paramBuilder.append(bNull ? " IS NULL " : " IS NOT NULL ");
		return paramBuilder.toString();
	}

	@Override
	public String[] getValues() {
		return new String[0];
	}

	@Override
	public QueryParamInterface copy() {
		return new NullCheckQueryParam(paramJoinType, param, bNull);
	}

	@Override
	public int getValueCount() {
		// Zero keeps buildQueryValues from reserving an argument slot for this entry.
		return 0;
	}
}
