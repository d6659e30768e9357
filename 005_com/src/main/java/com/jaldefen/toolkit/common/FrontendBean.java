package com.jaldefen.toolkit.common;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * Base of the beans the consoles build for their own screens (not stored by the backend).
 */
public class FrontendBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
