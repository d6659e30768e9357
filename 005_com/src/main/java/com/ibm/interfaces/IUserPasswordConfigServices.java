package com.ibm.interfaces;

import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;

/**
 * REST service of the password-recovery answers a signed-in user sets.
 */
public interface IUserPasswordConfigServices {

	RestResponse<BeanList<ChallengeBean>> findUserChallengesAndAnswers(String userId, String pwdCfgName, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * Stores the answers; each comes back with its validate status.
	 */
	RestResponse<BeanList<ChallengeBean>> saveAnswers(String userId, String pwdCfgName, BeanList<ChallengeBean> answers, String token, ClientInfo clientInfo) throws BackendException;
}
