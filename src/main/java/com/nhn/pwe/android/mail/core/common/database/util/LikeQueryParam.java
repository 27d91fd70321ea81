/*
 * Wraps a column in a LIKE test with one bound placeholder, sending the pattern value as the
 * single argument. The builder forms that value with LikeOption before constructing this object.
 */
package com.nhn.pwe.android.mail.core.common.database.util;

import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder.JoinType;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder.QueryParamInterface;

public class LikeQueryParam implements QueryParamInterface {
	
	/**
	 * Each pattern is a String.format template in which %% becomes a literal %. For keyword "abc",
	 * INCLUSIVE_INCLUSIVE gives "abc", INCLUSIVE_EXCLUSIVE gives "abc%", EXCLUSIVE_INCLUSIVE gives
	 * "%abc" and EXCLUSIVE_EXCLUSIVE gives "%abc%".
	 */
	public enum LikeOption{
		INCLUSIVE_INCLUSIVE("%s"),
		INCLUSIVE_EXCLUSIVE("%s%%"),
		EXCLUSIVE_INCLUSIVE("%%%s"),
		EXCLUSIVE_EXCLUSIVE("%%%s%%");
		
		private final String pattern;

		private LikeOption(String pattern) {
			this.pattern = pattern;
		}
		
		public String applyPattern(String keyword) {
			return String.format(pattern, keyword);
		}
	}

	private JoinType paramJoinType;
	private String param;
	private String patternValue;
	
	public LikeQueryParam(JoinType paramJoinType, String param, String patternValue) {
		this.paramJoinType = paramJoinType;
		this.param = param;
		this.patternValue = patternValue;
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
		paramBuilder.append(" LIKE ? ");
		return paramBuilder.toString();
	}

	@Override
	public String[] getValues() {
		// The wildcards travel inside this bound value, so the query text stays " col LIKE ? ".
		return new String[]{patternValue};
	}

	@Override
	public QueryParamInterface copy() {
		return new LikeQueryParam(paramJoinType, param, patternValue);
	}

	@Override
	public int getValueCount() {
		return 1;
	}
}
