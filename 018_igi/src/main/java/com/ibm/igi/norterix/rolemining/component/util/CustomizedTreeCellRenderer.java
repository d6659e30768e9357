package com.ibm.igi.norterix.rolemining.component.util;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;

/**
 * This class specializes common methods to render the cell of a tree component:
 * each item is shown as "NAME [CODE]" with the organizational unit icon.
 */
public class CustomizedTreeCellRenderer extends DefaultTreeCellRenderer {

	
	private static final long serialVersionUID = -3885269760070852401L;

	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n"
					+ "5725-T18\n"
					+ "(C)Copyright IBM Corp. 2014-2016.\n"
					+ "US Government Users Restricted Rights - Use, duplication or\n"
					+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
	public String getCaption(AbstractBean itemBean) {

		String caption;

		String name = (String) itemBean.getAttribute("NAME");
		String code = (String) itemBean.getAttribute("CODE");

		// Both attributes must be Strings or the casts throw ClassCastException. A missing
		// attribute is concatenated as "null", e.g. name "Sales" with no code shows "Sales
		// [null]".
		caption = name + " [" + code + "]";

		return caption;
	}

	/**
	 * Every item gets the same organizational unit icon; the bean is not read.
	 */
	public Resource getItemIcon(AbstractBean itemBean) {
		Resource i;

		i = Styles.IMG_OU_GEN;

		return i;
	}
}
