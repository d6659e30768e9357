/*
 * Serializable result of a challenge-response authentication that pairs a token with the challenge
 * beans returned alongside it.
 */
package com.ibm.igi.norterix.desk.console.model;

import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;

import java.io.Serializable;

public class CRAuthResult implements Serializable
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
				"5725-T18\n" +
				"(C)Copyright IBM Corp. 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -8568288808351250813L;

	/**
	 * Package-private, unlike the token field.
	 */
	BeanList<ChallengeBean> beanList;
	private String token;

	public CRAuthResult(String token, BeanList<ChallengeBean> beanList)
	{
		this.token = token;
		this.beanList = beanList;
	}

	public BeanList<ChallengeBean> getBeanList()
	{
		return beanList;
	}

	public String getToken()
	{
		return token;
	}

	/**
	 * Success depends only on the token: null or zero length gives false whatever beanList holds.
	 */
	public boolean isSuccess()
	{
		if (token == null || token.length() == 0)
		{
			return false;
		}

		return true;
	}
}
