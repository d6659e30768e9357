/*
 * Shows an import popup around an ImportDetailPane limited by an XmlFilefilter and passes its
 * actions on to a parent controller. The constructor takes the right pane of the given
 * TwoVerticalPane, builds the detail pane and shows the popup at once. importOperationConnector
 * hands the import to the parent by command name, and updateProgress sends progress values to the
 * pane's progress bar.
 */
package com.ibm.igi.crossideas.ideasconnector.console.ctrl.manage;

import com.ibm.igi.norterix.ideasconnector.console.component.imports.ImportDetailPane;
import com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload.XmlFilefilter;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.ui.Component;

public class CtrlImport extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -6540200252510397511L;

	private Component component;
	private ImportDetailPane importDetailPane;
	private TwoVerticalPane twoVerticalPane;
	private Ctrl ctrl;
	private MD2 md;
	
	public CtrlImport(Component comp, Ctrl ctrl) {
		this.ctrl = ctrl;
		// Throws ClassCastException when comp is not a TwoVerticalPane.
		twoVerticalPane = TwoVerticalPane.class.cast(comp);
		component = twoVerticalPane.getRightPane(); 
		importDetailPane = new ImportDetailPane(null,this,new XmlFilefilter());
		initImportPane();
	}	
	
	public String getFileNamePath(){
		// Returns null when no detail pane exists.
		if(importDetailPane!=null)
			return importDetailPane.getFileNamePath();
		else return null;
	}
	
	public void importOperationConnector() throws ExceptionConsole{
		// The parent runs the "importOperationConnector" command; any ExceptionConsole it throws
		// passes to the caller.
		ctrl.execute("importOperationConnector");
	}
	
	private void addPopUp(){
		md = new MD2(Messages.getString("pane.import.connector.title"), MD2.POPUP_TYPE.TYPE_CLOSE, null, importDetailPane){
			private static final long serialVersionUID = 1L;
			// KO closes the popup.
			public void KO() { close(); }
		};
		// The popup opens at 490 by 270 and can be resized and closed.
		md.setWidth(490);
		md.setHeight(270);
		md.setResizable(true);
		md.setClosable(true);
		md.show();
	}
	
	private void initImportPane() {
		addPopUp();
	}
	
	public void updateProgress(float progress){
		importDetailPane.updateProgressBar(progress);
	}
	
}
