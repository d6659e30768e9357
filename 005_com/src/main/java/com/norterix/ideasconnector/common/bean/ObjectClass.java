package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An object class of the enterprise connectors, as the backend exchanges it.
 */
public class ObjectClass extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
