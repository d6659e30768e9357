package com.ibm.igi.engiweb.rpd.web.component.interfaces;

import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A model of users searched within an organization unit (and, optionally, the units below it).
 */
public interface IUserModel extends IModel {

	public void setInit(AbstractBean ou, boolean hier);
}
