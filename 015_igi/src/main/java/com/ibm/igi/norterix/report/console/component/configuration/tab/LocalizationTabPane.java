/*
 * Localization tab container built on the controller through DefaultTabPaneAuth. The constructor
 * applies a no-title style and calls the static InspectEdit.setEdit(false). clear, init and
 * refresh do nothing, so any content or data handling comes from the base class or from tabs added
 * to it.
 */
package com.ibm.igi.norterix.report.console.component.configuration.tab;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

import java.util.ArrayList;

public class LocalizationTabPane extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 1001987212982394022L;

	private ArrayList<String> actionCommandList = new ArrayList<String>();
	
	public LocalizationTabPane(Ctrl ctrl) {
		super(ctrl);
		setStyleName("Default.TabPane.notitle");
		InspectEdit.setEdit(false);
	}
	
	public void clear() {
	}
	
	public void init(AbstractBean ab) {
	}
	
	public void refresh() {
	}
	

}// END LOCALIZATIONTABPANE
