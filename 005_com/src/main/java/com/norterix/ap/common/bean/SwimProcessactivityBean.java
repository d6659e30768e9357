/*
 * Adds nothing to AbstractBean; IInfo.findPermissionsByUserCode uses it as both filter and result
 * type.
 */
package com.norterix.ap.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class SwimProcessactivityBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
