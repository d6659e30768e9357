/*
 * Turns a GroupBean into a single line of list text that shows its name, code and localized
 * hierarchy label, or a blank placeholder.
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit.group;

import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;

public class GroupListCellRenderer implements ListCellRenderer
{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer#getListCellRendererComponent(java.lang.Object)
	 */
	public String getListCellRendererComponent(Object value)
	{
		// The value must be a GroupBean; any other type makes the cast throw ClassCastException.
		final GroupBean bean = GroupBean.class.cast(value);
		
		// A bean with neither an id nor a hierarchy id is treated as the empty entry and shown as
		// three spaces.
		if (bean.getId() == null && bean.getHierarchy_id() == null)
			return "   ";

		// For example, name "Admins", code "ADM" and hierarchy "Main" give "Admins [ADM] - ["
		// followed by the label, then "Main]".
		final String s = bean.getName() + " [" + bean.getCode() + "] - ["
				+ Messages.getString("group.list.hierarchy")
				+ bean.getHierarchy_name() + "]";
		return s;
	}
}
