/*
 * Shows an account's password error codes as a tab of labels. The constructor places the tab pane
 * built by createMainScreen. init adds a tab named after the account's password configuration,
 * holding one label per code, and clear empties the tab pane. init and clear rely on mainTab,
 * which exists only once the constructor has run.
 */
package com.norterix.provisioning.component.account;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.norterix.provisioning.component.util.DynamicTabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

import java.util.List;

public class PasswordErrorsPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18" + "\n(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = 942076059526905040L;
	private final Ctrl ctrl;
	
	private DynamicTabPane mainTab;

	
    public PasswordErrorsPane(Ctrl ctrl) {
    	this.ctrl = ctrl;
    	add(createMainScreen());
    }
    
	private Component createMainScreen() {
		mainTab = new DynamicTabPane(ctrl);
		return mainTab;
	}
	
	
	public void init(AccountBean accountBean, List<Integer> listErrorCodes) {
		mainTab.addTab(accountBean.getPwdcfg_name(), createErrorDetails(listErrorCodes), "");
	}


	private Column createErrorDetails(List<Integer> listErrorCodes) {
		Column mainColumn = new Column();
		mainColumn.setSpacing(true);
		mainColumn.setStyleName("Default.LayoutGrid");
		
        for (Integer i : listErrorCodes) {
            Label fieldNome = new com.ibm.igi.toolkit.web.component.vaadin.extended.Label();
            fieldNome.setStyleName("Default.Label.10");
            // Each code becomes a message key by prefix: code 12 looks up ERROR_12. An empty list
            // gives a tab holding an empty column.
            fieldNome.setText(Messages.getCommonString("ERROR_" + i));
            mainColumn.add(fieldNome);
		}
		return mainColumn;
	}


	public void clear() {
		mainTab.removeAllComponents();
	}
}
