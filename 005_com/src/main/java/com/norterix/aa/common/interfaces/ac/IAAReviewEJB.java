/*
 * Declares one call, insert, which takes an AAReviewBean with a token and realm and may throw
 * BackendException.
 */
package com.norterix.aa.common.interfaces.ac;

import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.ac.AAReviewBean;

/**
 * Backend service "aa.ReviewEJB".
 */
public interface IAAReviewEJB {

	void insert(AAReviewBean bean, String token, String realm) throws BackendException;
}
