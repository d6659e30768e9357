/*
 * Supplies localized column headers and cell values for a seven-column tree table with entitlement
 * rows and service attribute rows, where column 4 depends on whether the session is
 * multi-language.
 */
package com.ibm.igi.jaldefen.pm.console.model.rights.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;
import com.ibm.igi.toolkit.web.gestione.Console;

public class MdEntRightTreeTable extends PMTreeModel
{
	public static final String	COPYRIGHT		= "Licensed Materials - Property of Example\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long	serialVersionUID	= -3106631526958510878L;

	public MdEntRightTreeTable()
	{
		super();
	}

	public String getColumnName(int column)
	{
		switch (column)
		{
		case 0:
			return Messages.getString("table.header.entitlement.column.NAMEI18N");
		case 1:
			return Messages.getString("table.header.column.VALUE");
		case 2:
			return Messages.getString("table.header.entitlement.column.ACCOUNT");
		case 3:
			return Messages.getString("table.header.entitlement.column.APPLICATION_NAME");
		case 4:
			// When the session is not multi-language, column 4 gets a blank header instead of the
			// code header.
			boolean multiLang = Console.getApp().getAuth().isMultiLanguage();
			if (multiLang)
			{
				return Messages.getString("table.header.entitlement.column.CODE");
			} else
			{
				return " ";
			}
		case 5:
			return Messages.getString("table.header.column.GROUP_NAME");
		case 6:
			return Messages.getString("table.header.column.HIERARCHY_NAME");
		default:
			// Indexes outside 0 to 6 get a generic label, such as Column 9.
			return "Column " + column;
		}
	}

	public int getColumnCount()
	{
		return 7;
	}

	/**
	 * Cells are chosen by the type of the row bean; a null bean, a bean of another type, or a
	 * column outside 0 to 6 returns the bean itself.
	 */
	public Object getValueAt(AbstractBean userObject, int column)
	{
		if (userObject != null)
		{
			if (userObject instanceof EntitlementBean)
			{
				switch (column)
				{
				case 0:
					return ((EntitlementBean) userObject).getNameI18n();
				case 1:
					return "";
				case 2:
					return "";
				case 3:
					// A null application name shows as an empty cell.
					if (((EntitlementBean) userObject).getApplication_name() != null)
					{
						return ((EntitlementBean) userObject).getApplication_name();
					} else
					{
						return "";
					}
				case 4:
					boolean multiLang = Console.getApp().getAuth().isMultiLanguage();
					if (multiLang)
					{
						return ((EntitlementBean) userObject).getCode();
					} else
					{
						return "";
					}
				case 5:
					// Shows the group as name[code], for example Admins[ADM]; string concatenation
					// prints null for a missing part.
					return ((EntitlementBean) userObject).getGroup_name() + "[" + ((EntitlementBean) userObject).getGroup_code() + "]";
				case 6:
					return ((EntitlementBean) userObject).getHierarchy_name();
				}
			} else if (userObject instanceof ServiceAttributeBean)
			{
				switch (column)
				{
				case 0:
					return ((ServiceAttributeBean) userObject).getName();
				case 1:
					// Attribute rows put the lookup number in the value column and the entitlement
					// name in the account column.
					return ((ServiceAttributeBean) userObject).getLookup();
				case 2:
					return ((ServiceAttributeBean) userObject).getEntitlement_name();
				case 3:
					return "";
				case 4:
					return "";
				case 5:
					return "";
				case 6:
					return "";
				}
			}

		}
		return userObject;
	}

}
