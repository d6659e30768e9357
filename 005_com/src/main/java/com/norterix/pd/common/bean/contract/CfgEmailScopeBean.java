package com.norterix.pd.common.bean.contract;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An email scope of the process designer, as the backend exchanges it.
 */
public class CfgEmailScopeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
