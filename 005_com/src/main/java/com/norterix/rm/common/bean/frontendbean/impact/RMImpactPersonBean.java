package com.norterix.rm.common.bean.frontendbean.impact;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A RM impact person exchanged with the backend.
 */
public class RMImpactPersonBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
