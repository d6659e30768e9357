/*
 * Manages targets through a search list and an editable detail pane, stacked vertically in one
 * content pane. Selecting a row in the list loads the chosen bean into the detail pane. Saving and
 * removing go through MdTarget and then refresh the list. Edit rights come from a single
 * authorization check on the modify-application feature and are applied to both panes.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.target;

import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.target.DettagliTargetPane;
import com.ibm.igi.jaldefen.pm.console.component.target.TargetPane;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.jaldefen.pm.console.model.target.MdTarget;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class GestTargetCtrl extends Ctrl {

	private static final long serialVersionUID = -5208969222190063811L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n" +
"(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private TargetPane ricercaTarget;
	private DefaultViewEditPane dettaglioTarget;
	private MdTarget mdTarget = new MdTarget();

	public GestTargetCtrl(ContentPane c) {
		ricercaTarget = new TargetPane(this, mdTarget);

		// gestione pulsanti modifica 
		boolean bAuth = false;
		// If the authorization check throws, an exception dialog is shown and the constructor
		// returns before the detail pane is built or anything is added to c.
		try {			
			// abilitazione pannelli in base all'autorizzazione 
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_APPLICATION");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;			
		}
		ricercaTarget.setModifiable(bAuth);

		ricercaTarget.refresh();
		// The detail pane wraps two DettagliTargetPane instances, one built with false and one
		// with true, each with its own ModPwdCfg.
		dettaglioTarget = new DefaultViewEditPane(
				this,
				Messages.getString("target.detail.title"),
				new DettagliTargetPane(this, new ModPwdCfg(), false),
				new DettagliTargetPane(this, new ModPwdCfg(), true));
		dettaglioTarget.setModifiable(bAuth);

		// pannello ricerca 
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("target.titolo"),ricercaTarget); 
		GenericSingleTabPane detailTab = new GenericSingleTabPane(this, Messages.getString("button.details"),dettaglioTarget);  
		TwoVerticalPane twoPane = new TwoVerticalPane(ricercaTab,detailTab);

		c.add(twoPane);
		ricercaTarget.refresh();
	}

	// parte relativa al pannello della ricerca 
	public void TargetPane_Search(){
	}

	public void TargetPane_Select() {
		dettaglioTarget.init(ricercaTarget.getSelectedBean());
		dettaglioTarget.refresh();
	}

	public void DettagliApplicazioniPane_Save() {
		TargetBean tb = (TargetBean) dettaglioTarget.getModifiedBean();
		// Saves only when the edited bean has a non-null, non-empty value; for a value of "" only
		// the not-present message is shown and nothing is written.
		if (tb.getValue()!=null && !tb.getValue().equals(""))
		{
			try {
				mdTarget.modify(dettaglioTarget.getModifiedBean());
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				// On failure the list and the detail pane are left unchanged.
				logger.error("DettagliApplicazioniPane_Save", e);
				return;
			}
			ricercaTarget.refresh();
			Util.showOperazioneOKDialog();
			// After a save the list is refreshed, and the detail pane is cleared and then reloaded
			// with the saved bean.
			dettaglioTarget.clear();
			dettaglioTarget.init(tb);
			dettaglioTarget.refresh();
		}
		else
			Util.showMessageDialog(Messages.getString("target.detail.value.not.present"));
	}

	public void TargetPane_Add()
	{
		dettaglioTarget.clear();
		// The detail pane is cleared before the empty TargetBean is added.
		dettaglioTarget.addBeanNew(new TargetBean());
	}

	public void TargetPane_Remove()
	{
		String msg = Messages.getString("target.remove.confirm");
		// Only asks for confirmation, passing this controller and the action name; the deletion of
		// the selected bean happens in TargetPane_Remove_OK.
		Util.showConfirmMessage(Messages.getString("target.remove.confirm.titolo"), msg, "TargetPane_Remove", this);
	}	

	public void TargetPane_Remove_OK()
	{
		try {
			// Deletes the bean currently selected in the list; on failure the dialog is shown and
			// the list is not refreshed.
			mdTarget.delete(ricercaTarget.getSelectedBean());
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		ricercaTarget.refresh();
	}	
}
