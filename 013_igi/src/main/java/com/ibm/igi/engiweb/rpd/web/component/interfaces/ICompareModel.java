package com.ibm.igi.engiweb.rpd.web.component.interfaces;

import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A model of the differences between two environments, narrowed to an organization unit or an
 * application.
 */
public interface ICompareModel extends IModel {

	public void initEnvironments(AbstractBean ab, AbstractBean ab1);

	public void initOu(AbstractBean ou, boolean hier);

	public void initApplication(AbstractBean appBean);
}
