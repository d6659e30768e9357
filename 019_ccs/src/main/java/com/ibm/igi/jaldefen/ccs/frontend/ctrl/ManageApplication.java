/*
 * Builds and drives an application-management screen: a search list of applications on top, and
 * below it a view/edit detail pane beside a properties pane. Public methods named after a pane and
 * an event respond to that pane. They enable, clear or load the detail and properties panes from
 * the row selected in the search list. The isANewApplication flag is set by Add and cleared by
 * Select, Search and Save, and Save uses it to decide whether to stamp default values before
 * writing. Deleting and saving also reset or refresh the console's current application bean when
 * it is the record affected.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.application.MdApplication;
import com.ibm.igi.jaldefen.ccs.common.model.application.MdApplicationProperties;
import com.ibm.igi.jaldefen.ccs.frontend.component.CCSStartPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication.CnmApplicationPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication.DettagliCnmApplicationPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication.ProprietaCCSApplicationPane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Layout;

public class ManageApplication extends Ctrl {
	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

	// variabili di ControllerRicerche
	private CnmApplicationPane ricerca;

	private String dbUser = Console.getApp().getAuth().getWorkingRealm();
	private ProprietaCCSApplicationPane propPane;
	/**
	 * True from CnmApplicationPane_Add until the next Select, Search or Save; while true, Save
	 * sets ATTR1 to "0" and enableSOD to 0 on the bean.
	 */
	private boolean isANewApplication;

	private DefaultViewEditPane dettaglioViewEdit;


	StartPane startPane;
	/**
	 * Edit-side detail pane, kept in a field so Save and the properties save can read and reset
	 * its previous-edits flag.
	 */
	DettagliCnmApplicationPane dettaglio  = null;

	/**
	 * Replaces everything in comp with a vertical split: the search tab above, and below it a tab
	 * holding the detail/properties split; both lower panes start disabled until a row is selected
	 * or Add is used.
	 */
	public ManageApplication(Layout comp,CCSStartPane startPane)
	{
		/*
		 * inizializzo il  application pane
		 */
		this.startPane=startPane;
		ricerca = new CnmApplicationPane(this,new MdApplication());
		// Initialising with null leaves no row selected before refresh fills the list.
		ricerca.init(null);
		ricerca.refresh();
		boolean bAuth = true;
		//setto la possibilita' di fare l'editing dei campi.
		ricerca.setModifiable(bAuth);

		GenericSingleTabPane ricercaPaneTab = new GenericSingleTabPane(this, Messages.getString("cnmApplication.titolo"), ricerca);

		CCSConsole.getApp().getApplicationBean();
		if (dettaglio == null) {
			dettaglio = new DettagliCnmApplicationPane(this, true);
		}

		//setto la possibilita' di fare l'editing dei campi.
		dettaglio.setModifiable(bAuth);


		// Wraps two detail panes under one title: a new one built with false, and the shared
		// editable dettaglio built with true.
		dettaglioViewEdit = new DefaultViewEditPane(this, Messages.getString("cnmApplication.dattaglio.titolo"),
				new DettagliCnmApplicationPane(this, false), dettaglio);
		dettaglioViewEdit.refresh();
		dettaglioViewEdit.setEnabled(false);

		MdApplicationProperties mdApplProp= new MdApplicationProperties();

		propPane = new ProprietaCCSApplicationPane(this, mdApplProp);
		propPane.setEnabled(false);

		
		TwoHorizontalPane hPane = new TwoHorizontalPane(dettaglioViewEdit, propPane, 300);

		// Puts the divider between detail and properties at 35 percent of the width.
		hPane.setSeparatorPosition(35, Sizeable.Unit.PERCENTAGE);
		GenericSingleTabPane hPaneTab = new GenericSingleTabPane(this, Messages.getString("cnmApplication.dattaglio.titolo"), hPane);

		// Mirrors the split for right-to-left locales of the start pane.
		TwoVerticalPane vertPane = new TwoVerticalPane(ricercaPaneTab, hPaneTab, BIDIUtils.isRTLLocale(startPane.getLocale()));
		vertPane.setSeparatorPosition(375);

		comp.removeAllComponents();
		comp.addComponent(vertPane);


	}	

/**
 * Stores the password as checked only when both entries match; on a mismatch it shows an error and
 * leaves the checked value as it was.
 */
public void ProprietaCCSApplicationPane_OK() {
		String pwd_1= propPane.getPwd_1();
		String pwd_2= propPane.getPwd_2();
		
		
		if (!pwd_1.equals(pwd_2)){
			Util.showExceptionDialog(Messages.getString("password.do.not.match"));

			return;
		}
		
	
	propPane.setCheckedPWD(propPane.getPwd_1());
		
	}

	

	

	/**
	 * Loads the selected bean into both lower panes and clears the new-application flag, so a
	 * later Save writes the existing record without default values.
	 */
	public void CnmApplicationPane_Select() {
		isANewApplication = false;
		dettaglioViewEdit.setEnabled(true);
		dettaglioViewEdit.init(ricerca.getSelectedBean());
		dettaglioViewEdit.refresh();
		
		propPane.setEnabled(true);
		
		propPane.init(ricerca.getSelectedBean());
		propPane.refresh();
	}
	

	/**
	 * Empties and disables both lower panes, so no stale record stays editable while the list
	 * changes.
	 */
	public void CnmApplicationPane_Search() {
		isANewApplication = false;
		dettaglioViewEdit.clear();
		dettaglioViewEdit.setEnabled(false);

		propPane.clear();
		propPane.setEnabled(false);
		
		
	}

	/**
	 * Opens the detail pane on an empty ApplicationBean and keeps the properties pane disabled and
	 * cleared for the unsaved record.
	 */
	public void CnmApplicationPane_Add() {
		isANewApplication = true;
		dettaglioViewEdit.setEnabled(true);		
		dettaglioViewEdit.clear();

		//inizializzo la propPA ne
		propPane.setEnabled(false);
		propPane.clear();

		//deseleziono le righe forzando il refresh del Pannello di Ricerca.
		ricerca.init(null); 
		// Dropping the list selection stops a later Remove or Select from acting on the previously
		// highlighted row.
		ricerca.refresh();

		//imposto il bean del dettaglio all'editing di un nuovo Bean.
		dettaglioViewEdit.init(new ApplicationBean());
	}

	/**
	 * Only asks for confirmation here. The prefix "CnmApplicationPaneRemove" passed with this
	 * controller matches CnmApplicationPaneRemove_OK, which performs the delete.
	 */
	public void CnmApplicationPane_Remove() {
		dettaglioViewEdit.refresh();

		AbstractBean activityBean = ricerca.getSelectedBean();
		if(activityBean==null){
			Util.showMessageDialog(Messages.getString("cnmApplication.notSelected"));
			return;
		}

		String msg = Messages.getFormattedString(
				"cnmApplication.remove.confirm",
				new String[]{(String)activityBean.getAttribute("NAME")});

		Util.showConfirmMessage(Messages.getString("cnmApplication.remove.titolo"),
				msg,"CnmApplicationPaneRemove", this);
	}

	/**
	 * Deletes the selected bean; on failure it shows the error and leaves the screen unchanged,
	 * otherwise it refreshes the list and empties the lower panes.
	 */
	public void CnmApplicationPaneRemove_OK()  {
		AbstractBean aB = ricerca.getSelectedBean();

		MdApplication mdCnmApplication = new MdApplication();

		try {
			mdCnmApplication.delete(aB);			
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}
		ricerca.refresh();
		dettaglioViewEdit.clear();
		propPane.clear();
		propPane.setEnabled(false);

		/*
		 *  Se l'applicazione di default e quella cancellata sono la stessa metto l'applicazione di 
		 *  default dell'sso a null.
		 */
		BeanList bl=null;
		try {
			// Searching with the console's current application as criteria: a null or empty result
			// means that application was just deleted, so the console's selection is set to null.
			bl = mdCnmApplication.find(CCSConsole.getApp().getApplicationBean(),null);
			if(bl==null || bl.size()<1){
				//era la stessa applicazione
				CCSConsole.getApp().setApplicationBean(null);
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}


	}

	/**
	 * Saves the edited bean, re-reads it and selects it again in the refreshed list; a null or
	 * empty bean is ignored.
	 */
	public void DettagliCnmApplicationPane_Save() {
		AbstractBean cnmApplicationBean = dettaglioViewEdit.getModifiedBean();

		if (cnmApplicationBean == null || cnmApplicationBean.isEmpty()){
			return;
		}

		boolean isDefault=false;
		// Compares IDs before the write, e.g. bean ID 42 and console application ID 42 give
		// isDefault true; a null on either side gives false.
		if(cnmApplicationBean.getAttribute("ID")!=null && CCSConsole.getApp().getApplicationBean() != null && CCSConsole.getApp().getApplicationBean().getId() !=null && (((Long)cnmApplicationBean.getAttribute("ID")).longValue() == CCSConsole.getApp().getApplicationBean().getId().longValue()) ){
			isDefault=true;
		}

		BeanList bL = new BeanList();
		MdApplication mdCnmApplication = new MdApplication();

		try {
			
			
			if (isANewApplication){
				
				cnmApplicationBean.setAttribute("ATTR1", "0");
				((ApplicationBean)cnmApplicationBean).setEnableSOD(0L);
				
				isANewApplication = false;
			}
			
			mdCnmApplication.modify(cnmApplicationBean);
			bL = mdCnmApplication.find(cnmApplicationBean, null);
			
			// Marks the form as no longer being edited, both globally and on dettaglio.
			InspectEdit.setEdit(false);
			dettaglio.setPreviousEdits(false);	
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}

		ricerca.refresh();
		// Re-selects the saved record after the refresh rebuilds the list.
		ricerca.setSelectedBeans(bL);

		InspectEdit.setEdit(false);
		dettaglio.setPreviousEdits(false);
		if(isDefault && startPane!=null){
			try 
			{
				// Pushes the saved values to the start pane when the edited record is the current
				// application; any exception here is ignored.
				CCSStartPane.class.cast(startPane).refreshApplication((ApplicationBean) cnmApplicationBean);
			}
			catch (Exception ex) 
			{
			}
		}
		
	}
	
	

	/**
	 *  Save dei Dettagli delle proprietà di login.
	 */
	public void dettagliProprietaCCSApplicationPane_Save() {
		// Leaves global edit mode on while the detail pane still has unsaved edits.
		if(!dettaglio.isPreviousEdits())
			InspectEdit.setEdit(false);
	}



	/**
	 * Makes the selected application the start pane's default. If the start pane is not a
	 * CCSStartPane, it returns without resetting the screen; otherwise it refreshes the list and
	 * empties the lower panes.
	 */
	public void changeApplication(){
		if(startPane!=null){
			try {
				CCSStartPane.class.cast(startPane).setDefaultApplication((ApplicationBean)ricerca.getSelectedBean());
			} catch (ClassCastException ex) {
				return;
			}
		}
		
		//tutto OK. resetto lo stato.
		ricerca.refresh();
		//cancello il contenuto della pannella di dettaglio
		CnmApplicationPane_Search();

	}
	public void VIEW() {
	}

	public void EDIT() {
	}

	/**
	 * Redraws the detail pane from the bean it already holds.
	 */
	public void refreshDetails() {
		dettaglioViewEdit.refresh();
	}
	
	
}
