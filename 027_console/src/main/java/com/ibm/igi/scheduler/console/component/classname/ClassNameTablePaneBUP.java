/*
 * Table pane over generic beans whose constructor only passes the given model on to the
 * superclass. Its init, refresh, isPageChanged and navigator_Select methods all have empty bodies,
 * so beyond its fields, including an empty search bean, it adds no behaviour of its own to what
 * DefaultPMPaneTable provides.
 */
package com.ibm.igi.scheduler.console.component.classname;

import com.norterix.scheduler.common.frontendbean.ClassNameBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class ClassNameTablePaneBUP extends DefaultPMPaneTable<AbstractBean>{
	public static final String COPYRIGHT= "Licensed Materials - Property of IBM\n"+"5725-T18\n"
		+"(C)Copyright IBM Corp. 2014-2016.\n"
		+"US Government Users Restricted Rights - Use, duplication or\n"
		+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	
	private static final long serialVersionUID = 2590138010002796223L;
	private Grid layoutGrid;
	private TextField fieldName;
	private ClassNameBean serchBean = new ClassNameBean();
	private Ctrl ctrl;

	public ClassNameTablePaneBUP(IModel imodel, Ctrl aCtrl) {
		super(imodel);
	}

    public void init(AbstractBean ab) {
		
	}

	public void refresh() {
		
	}

	public void isPageChanged() {
		
	}

	public void navigator_Select() {
		
	}
  
}
