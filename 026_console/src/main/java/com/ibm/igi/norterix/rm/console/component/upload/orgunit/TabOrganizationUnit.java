/*
 * Shows a SearchOrganizationUnit and a TreeOrganizationUnit built on the same model and Ctrl as
 * tabs, opening on index 1. getSelectedBeans reads from whichever tab is active, and
 * setPrefissoOperazione passes one prefix to both so their commands stay consistent.
 */
package com.ibm.igi.norterix.rm.console.component.upload.orgunit;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.utility.TabSearchTreeComponents;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TabOrganizationUnit extends TabSearchTreeComponents
{

	private static final long serialVersionUID = -5009476811773988492L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public TabOrganizationUnit(Ctrl ctrl, MdOrganizationUnit model)
	{
		super(ctrl, new SearchOrganizationUnit(ctrl,model), new TreeOrganizationUnit(ctrl, model));
		setActiveTabIndex(1);
	}

	public void setPrefissoOperazione(String s)
	{
		// The casts hold because the constructor passes exactly these two types.
		if (s != null) {
		((SearchOrganizationUnit) search).setPrefissoOperazione(s);
		((TreeOrganizationUnit) tree).setPrefissoOperazione(s);
		}
	}


	public BeanList< ? >  getSelectedBeans()
	{
		// Index 0 gives the search list, index 1 wraps the tree's single selection in a BeanList
		// that is empty when nothing is selected, and any other index gives null.
		int activeTab = getActiveTabIndex();
		if (activeTab == 0)
			return search.getSelectedBeans();
		else if (activeTab == 1) {
			BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
			AbstractBean ab = tree.getSelectedBean();
			if (ab != null)
				bl.add(tree.getSelectedBean());
			return bl;
		}
		return null;

	}


}
