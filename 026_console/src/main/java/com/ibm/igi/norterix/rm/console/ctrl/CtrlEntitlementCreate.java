package com.ibm.igi.norterix.rm.console.ctrl;

import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.ibm.igi.norterix.rm.console.component.rolemining.RequestTabPane;
import com.ibm.igi.norterix.rm.console.ctrl.premining.CtrlRequestPreMining;
import com.ibm.igi.norterix.rm.console.ctrl.rolemining.CtrlRequestRoleMining;
import com.ibm.igi.norterix.rm.console.main.RMCtrl;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * La <code>CtrlEntitlementCreate</code> è la classe che fa da controller dell'interfaccia usata per inserire nuovi
 * profili. <br>
 * 
 */
public class CtrlEntitlementCreate extends RMCtrl {
	private static final long serialVersionUID = 6545759758601330128L;
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM\n"
		+ "5725-T18\n" 
		+ "(C)Copyright IBM Corp. 2014-2016.\n" 
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
		+ "\n";

	private RequestTabPane rB;
	
	private ContentPane mainComp;
	
	CtrlRequestRoleMining ctrlRM;
	ContentPane roleMiningDetailPane;
	CtrlRequestPreMining ctrlDE;
	ContentPane dataExplorationDetailPane;

	/**
	 * Imposta l'interfaccia con i tab di Role Mining e di Data Exploration.
	 *  
	 * @param comp ContentPane
	 */
	public CtrlEntitlementCreate(ContentPane comp) {
		mainComp = comp;
		mainComp.removeAll();
		
		roleMiningDetailPane = new ContentPane();
		// The Role Mining controller always draws into roleMiningDetailPane, which is the
		// component placed in tab 0.
		ctrlRM = new CtrlRequestRoleMining(roleMiningDetailPane, false, false);
		dataExplorationDetailPane = new ContentPane();
		this.rB = new RequestTabPane(this);
		mainComp.add(this.rB);
		
		// Restores the last active tab, or falls back to the first.
		if (this.rB.getCurrentTabActionCommand() != null) {
			this.execute(this.rB.getCurrentTabActionCommand());
		} else {
			this.rB.setActiveTabIndex(0);
		}
	}

	//
	//
	//     TAB
	//
	//

	/**
	 * Il controllo è eseguito quando si preme il bottone del primo tab della lista detail Req_RB (Optimized Role Mining).<br>
	 */
	public void requestTabPane_RoleMining () {
		// Does nothing until rB is assigned. Each visit replaces ctrlRM with a new controller on
		// the same pane.
		if (this.rB == null) return;
		//inizializzare oggetto ctrlRM passare un contentPane da staccare e riattachare
		
		ctrlRM = new CtrlRequestRoleMining(roleMiningDetailPane, false, false);
		this.rB.setTabPane(roleMiningDetailPane, 0);
	}
	
	
	/**
	 * Restituisce la richiesta selezionata nel tab di Role Mining; nel tab di Data Exploration
	 * mostra un messaggio e restituisce null.
	 */
	public RMRequestBean getSelectedRequest() {
		// Compared with the handler name as a string, so a rename of
		// requestTabPane_DataExploration must be matched here. Any other tab returns the Role
		// Mining selection.
		if (rB.getCurrentTabActionCommand().equals("requestTabPane_DataExploration")) {
			Util.showMessageDialog(Messages.getString("request.notSelected"));
			return null;
		}
		
		return ctrlRM.getSelectedRequest();
		
	}
	
	
	/**
	 * Il controllo è eseguito quando si preme il bottone del secondo tab della lista detail Req_RB (Data Exploration).<br>
	 */
	public void requestTabPane_DataExploration () {
		if (this.rB == null) return;
		
		// Unlike ctrlRM, this controller is created once and reused on later visits.
		if(ctrlDE == null) {
			ctrlDE = new CtrlRequestPreMining(dataExplorationDetailPane, false);
		}
		
		this.rB.setTabPane(dataExplorationDetailPane, 1);
		
	}
	
}
