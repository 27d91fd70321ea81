/*
 * Holds a raw WHERE fragment that the builder pastes into the query text unchanged, after its
 * connector. It binds no values, so any operand must already be written into the text.
 */
package com.nhn.pwe.android.mail.core.common.database.util;

import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder.JoinType;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder.QueryParamInterface;

public class BitwiseQueryParam implements QueryParamInterface{
	private JoinType paramJoinType;
	private String param;
	
	public BitwiseQueryParam(JoinType paramJoinType, String param) {
		this.paramJoinType = paramJoinType;
		this.param = param;
	}

	@Override
	public JoinType getParamJoinType() {
		return paramJoinType;
	}

	@Override
	public String getQueryParams() {
		return param;
	}

	@Override
	public String[] getValues() {
		// There are no placeholders in the fragment, so there is nothing to bind.
		return new String[0];
	}

	@Override
	public QueryParamInterface copy() {
		return new BitwiseQueryParam(paramJoinType, param);
	}

	@Override
	public int getValueCount() {
		return 0;
	}
}
