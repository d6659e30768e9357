package com.norterix.rolemining.common.bean.mapbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A application map exchanged with the backend.
 */
public class ApplicationMapBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
