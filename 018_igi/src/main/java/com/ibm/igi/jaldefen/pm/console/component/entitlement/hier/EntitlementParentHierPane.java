/*
 * Shows the parent hierarchy of entitlements as an expandable tree table with no search form,
 * navigation row or visible button row. The constructor treats the supplied model as a tree model
 * and installs the hierarchy tree table and its cell renderer. Data arrives only through refresh,
 * which reloads from an empty filter and then leaves every node expanded. The "ricerca" command
 * from the button-row listener reloads with an empty filter as well.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.hier;

import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.EntitlementTreeCellRender;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntParentHierTreeTable;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class EntitlementParentHierPane extends DefaultPMTreeTable<EntitlementBean>
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";

	private static final long serialVersionUID = 9126415857903919556L;
	Ctrl ctrl;
	IModel model;
	EntitlementBean rootBean;
	
	public EntitlementParentHierPane(Ctrl ctrl, IModel model )
	{
		// The supplied model must be an ATreeModel; any other IModel fails with a
		// ClassCastException here.
		super((ATreeModel)model, EntitlementBean.class);

		// Instance field initializers run after super returns and before this line, so
		// mainActionProcessor is already assigned when it is passed here.
		this.setBottonRow(mainActionProcessor,0,false);
				
		this.setMainScreen(null, new Extent(0));
		this.setTreeTable(new MdEntParentHierTreeTable(), new EntitlementTreeCellRender());
		
		this.removeNavigationRow();
		this.hideButtonRow(true);
		
		
	}

	/**
	 * Handles only the "ricerca" command; any other command is ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener()
	{

	    private static final long serialVersionUID = -114729488385319675L;

	    public void actionPerformed(ActionEvent e) 
	    {
		String command = e.getActionCommand();
		if (command.equals("ricerca"))
	        {
		    start(null);

		}
	    }
	};

	public void navigator_Select() {
	}

	public void init(AbstractBean ab) {
	}
	
    public void refresh() {
        // Reloads with no filter bean and a Paging built from Integer.MAX_VALUE. Collapsing and
        // then expanding everything leaves all reloaded nodes expanded.
        start(null ,  new Paging(Integer.MAX_VALUE));
        this.collapseAll();
        this.expandAll();
    }
	
	public void removeButtonAdd(){
          // controlloBottoni runs after each removal so the remaining button row is rechecked.
          this.removeButton(buttonAdd);
          controlloBottoni();
     }
	 public void removeButtonRemove(){
          this.removeButton(buttonRemove);
          controlloBottoni();
     }

	@Override
	public void clear() {
		super.clear();
	}


}
