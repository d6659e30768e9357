package com.norterix.pd.common.bean.process;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A cfg process exchanged with the backend.
 */
public class CfgProcessBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String functionalityContext;

	public String getFunctionalityContext() {
		return functionalityContext;
	}

	public void setFunctionalityContext(String functionalityContext) {
		this.functionalityContext = functionalityContext;
	}
}
