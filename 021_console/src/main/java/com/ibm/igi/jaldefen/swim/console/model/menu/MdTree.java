/*
 * Base for tree-shaped console models. init stores the bean whose children a subclass lists,
 * readable through getParentBean and the protected field. Each subclass must supply getPath,
 * returning the chain of nodes leading to a given bean.
 */
package com.ibm.igi.jaldefen.swim.console.model.menu;

import com.norterix.pd.common.bean.menu.MNTreeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public abstract class MdTree extends Model {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
	        "(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * Replaced on every init call and null until the first one.
	 */
	protected FrontendBean parentBean;

	public abstract BeanList<MNTreeBean> getPath(FrontendBean bean)
	        throws ExceptionConsole;

	@Override
	public void init(FrontendBean bean) {
		this.parentBean = bean;
	}

	public FrontendBean getParentBean() {
		return parentBean;
	}

}
