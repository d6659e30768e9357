package com.norterix.pd.common.bean.process;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A sub process of the process designer, as the backend exchanges it.
 */
public class CfgSubProcessBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
