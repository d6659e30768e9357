/*
 * Sets tree node captions by bean type. An application shows a localized application tag in
 * brackets followed by its name, and a target shows a localized marker tag followed by its value.
 * Null beans and any other type use the default renderer's caption.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.marker;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

public class MarkerTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = -7978088642050788132L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
	public String getCaption(AbstractBean currentBean) {

		AbstractBean eBean = currentBean;

		if (eBean != null) {

			if (eBean instanceof ApplicationBean) {
				ApplicationBean appBean = (ApplicationBean) eBean;
				// For example, an application named HR gets the caption "[" + localized tag + "]
				// HR".
				return "[" + IdeasMessages.getCommonString("entity.application") + "] " + appBean.getName();
			}
			if (eBean instanceof TargetBean) {
				TargetBean entitlementBean = (TargetBean) eBean;
				return "[" + IdeasMessages.getCommonString("entity.marker") + "] " + entitlementBean.getValue();
			}
		}
		return super.getCaption(currentBean);
	}

}
