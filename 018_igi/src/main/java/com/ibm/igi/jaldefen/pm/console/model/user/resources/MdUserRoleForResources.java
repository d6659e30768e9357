/*
 * Extends MdUserRole's find by putting two fixed EntitlementBean entries in front of the inherited
 * result. Their name and localized name both come from the message keys ruoli.risorse.ereditate
 * and ruoli.risorse.puntuali. The parent's rows follow, and the parent's paging is carried over.
 */
package com.ibm.igi.jaldefen.pm.console.model.user.resources;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserRole;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdUserRoleForResources extends MdUserRole {
	private static final long serialVersionUID = 462909351942023533L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";
	
	public BeanList<?> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		BeanList res = super.find(bean, p);
		
		// A new list is built so the fixed entries are always first, whatever the parent returned.
		BeanList result = new BeanList();
		EntitlementBean eB = new EntitlementBean();
		eB.setName(Messages.getString("ruoli.risorse.ereditate"));
		eB.setNameI18n(Messages.getString("ruoli.risorse.ereditate"));
		result.add(eB);
		eB = new EntitlementBean();
		eB.setName(Messages.getString("ruoli.risorse.puntuali"));
		eB.setNameI18n(Messages.getString("ruoli.risorse.puntuali"));
		result.add(eB);
		
		if (res != null) {
			// Index 2 is directly after the two fixed entries. For example, three parent rows give
			// five items, with the parent rows at positions 2 to 4.
			result.addAll(2, res);
			// When the parent returns null, only the two fixed entries are returned and no paging
			// is set.
			result.setPaging(res.getPaging());
		}
		
		return result;
	}

}
