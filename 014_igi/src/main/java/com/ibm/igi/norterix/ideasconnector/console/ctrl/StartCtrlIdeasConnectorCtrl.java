/*
 * A console controller that swaps management screens inside one Vaadin layout held from
 * construction. Each screen action first clears every component from that layout, then creates the
 * controller for the chosen screen, so only the newest screen stays visible. Most screen
 * controllers receive the layout itself. The file manager and class-name screens instead expose a
 * pane that this class adds to the cleared layout.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl;

import com.ibm.igi.norterix.ideasconnector.console.ctrl.manage.CtrlChangelogStatus;
import com.ibm.igi.norterix.ideasconnector.console.ctrl.manage.CtrlClassName;
import com.ibm.igi.norterix.ideasconnector.console.ctrl.manage.CtrlConnectorDriversAdvanced;
import com.ibm.igi.norterix.ideasconnector.console.ctrl.manage.CtrlConnectorStatus;
import com.ibm.igi.norterix.ideasconnector.console.ctrl.manage.CtrlDriver;
import com.ibm.igi.crossideas.ideasconnector.console.ctrl.manage.CtrlFileManager;
import com.ibm.igi.norterix.ideasconnector.console.ctrl.manage.CtrlProfiles;
import com.ibm.igi.norterix.ideasconnector.console.ctrl.manage.CtrlReconciliationStatus;
import com.ibm.igi.norterix.ideasconnector.console.ctrl.manage.CtrlTypes;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Layout;

public class StartCtrlIdeasConnectorCtrl extends Ctrl {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM"+"\n5725-T18"+"\n(C)Copyright IBM Corp. 2014-2016." +
			"\nUS Government Users Restricted Rights - Use, duplication or" +
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
			"\n\n";
	private static final long serialVersionUID = 2823501631436387047L;

	/**
	 * The one container shared by every action; each screen switch replaces all of its contents.
	 */
	private Layout comp;

	public StartCtrlIdeasConnectorCtrl(Layout comp) {
		super();
		this.comp = comp;
	}

	public void configureConnectorDriver() {

		comp.removeAllComponents();

		// The new controller gets only the layout and is not stored here, so no field in this
		// class refers to it afterwards.
		new CtrlConnectorDriversAdvanced(comp);

	}

	public void manageProfiles() {

		comp.removeAllComponents();

		// The second argument is null here, just as in the types and driver screens.
		new CtrlProfiles(comp, null);

	}

	public void manageTypes() {

		comp.removeAllComponents();

		new CtrlTypes(comp, null);

	}

	public void configureDriver() {

		comp.removeAllComponents();

		new CtrlDriver(comp, null);

	}

	public void monitorConnectorStatus() {

		comp.removeAllComponents();

		new CtrlConnectorStatus(comp);

	}

	public void monitorReconciliationStatus() {

		comp.removeAllComponents();

		new CtrlReconciliationStatus(comp);

	}

	public void monitorChangelogSynchStatus() {

		comp.removeAllComponents();

		new CtrlChangelogStatus(comp);

	}

	public void logDownload() {

	}


	public void DO_TabChange() {
	}
	
	public void manageFileManager() {
		// This controller is built before the layout is cleared and gets no layout, so its pane is
		// added by hand.
		CtrlFileManager fileManagerCtrl = new CtrlFileManager();
		comp.removeAllComponents();
		comp.addComponent(fileManagerCtrl.getPane());		
	}
	
	public void manageClassName() {
		// Passes this controller rather than the layout.
		CtrlClassName classNameCtrl = new CtrlClassName(this);
		comp.removeAllComponents();
		comp.addComponent(classNameCtrl.getPane());		
	}

}
