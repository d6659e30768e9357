/*
 * Gives the drop-down caption for a password configuration by casting the item to PwdCfgBean and
 * showing its "name" attribute. Any other item type fails with a ClassCastException.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.management;

import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;

public class AccountTypeRender implements ListCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public String getListCellRendererComponent(Object value) {
		PwdCfgBean pwdCfg = (PwdCfgBean) value;
		String title = (String) pwdCfg.getAttribute("name");
		return title;
	}
}
