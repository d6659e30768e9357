/*
 * Supplies captions and icons for org-unit tree nodes. A caption is the node's NAME attribute, and
 * for group beans with administrators the first administrator's code, surname and name are added.
 * A node whose ID reads "-999" marks where the tree stops: it gets an empty caption and a dot icon
 * instead of the org-unit image.
 */
package com.norterix.am.pm.console.utility.component.tree;

import com.norterix.am.console.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;

/**
 * OU_TREE tree cell renderer implementation.
 */
public class CustomizedOUTreeCellRenderer extends DefaultTreeCellRenderer {
	
    static final public String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	

	private static final long serialVersionUID = 7778421073080429147L;


	public String getCaption(AbstractBean currentBean) {
		String name = (String) currentBean.getAttribute("NAME");

		if (currentBean instanceof GroupBean) {  
			// Get the OU's admins to show them in the caption
			GroupBean ouBean = (GroupBean)currentBean;
			BeanList<UserBean> userBeanList = ouBean.getAdminList();
			//effettuo il primo check qualora esista almeno un owner per tale OU
			if(userBeanList != null && userBeanList.size() > 0){
				// For example, NAME "Sales" with admins [code U1, surname Rossi, name Anna] plus
				// one more gives "Sales  <administered.by> [ U1 - Rossi  Anna ... ]".
				UserBean userBean = userBeanList.get(0);
				// A missing name or surname falls back to a single space, so the literal text
				// "null" never appears.
				String nome = " ";
				if(userBean.getName()!=null)
					nome = userBean.getName();
				String cognome = " ";
				if(userBean.getSurname()!=null)
					cognome = userBean.getSurname();
				
				name += "  " + Messages.getCommonString("administered.by")
					+ " [ "
					+ userBean.getCode() + " - "
					+ cognome + "  "
					+ nome;
				
				if(userBeanList.size() > 1)
					name += " ...";
				
				name += " ]";
			}
		}
		// Concatenating with "" compares by text, so a numeric or string -999 both match. The
		// caption built above is then discarded.
		if (currentBean.getAttribute("ID") != null && (currentBean.getAttribute("ID")+"").equals("-999") ) {
			return "";
		} else {
			return name;
		}		
	}

	public Resource getItemIcon(AbstractBean currentBean) {

		boolean stopTree = false;		
		// Every bean passed here must be an OrgUnitBean, or the cast throws ClassCastException.
		OrgUnitBean ouBean = (OrgUnitBean) currentBean;

		// the -999 node marks where the tree stops
		if (ouBean.getAttribute("ID") != null && (ouBean.getAttribute("ID")+"").equals("-999") ) {
			stopTree = true;
		} 
		if (stopTree) {
			return Styles.IMG_DOT_TREE;
    	} 
		
		return Styles.IMG_OU_GEN;
	}
	
}
