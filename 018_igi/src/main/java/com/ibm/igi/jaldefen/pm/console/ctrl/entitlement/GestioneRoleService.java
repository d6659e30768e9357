/*
 * Controller for a tab that edits service attribute values per role of a published entitlement,
 * with a role tree on the left and an attribute pane on the right. init points both models at the
 * entitlement. Choosing a role hands the right pane's current rows to mdCheckRoleRights before
 * switching it to the new role, and ok() does the same before storeAll. The attribute handlers
 * open modal dialogs whose OK applies the edited bean through mdCheckRoleRights.modify and
 * refreshes the right pane. The lookupTable and multiValuePane fields link the dialog builders to
 * the AttributeLookupTable_* handlers, so those handlers need a lookup dialog to have been opened
 * first.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.model.entitlement.MdEntitlementPublished;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.EntitlementTreeTablePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.AttributeLookupTablePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.ServiceAttrForRolesPane;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeLookup;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeValue;
import com.ibm.igi.jaldefen.pm.console.model.rights.entitlement.MdCheckRoleRights;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractComponentContainer;

/**
 * Classe che gestisce le azioni per l'associazione dei servizi per ruolo
 */
public class GestioneRoleService extends Ctrl {

	private static final long serialVersionUID = 4449144344369924531L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Tab container; the constructor empties it and puts the split layout in its place.
	 */
	private ContentPane comp;
	private EntitlementTreeTablePane entPane;
	private ServiceAttrForRolesPane attrServicePane;
	/**
	 * Model of the selected role's service attribute rights, shared by the right pane and every
	 * dialog's OK, so refreshing attrServicePane shows what the dialogs changed.
	 */
	private MdCheckRoleRights mdCheckRoleRights;
	/**
	 * Entitlement tree model; init must give it its parent before the tree can load.
	 */
	private MdEntitlementPublished mdEntPub;
	/**
	 * Left pane of the most recent lookup dialog; the AttributeLookupTable_* handlers add values
	 * into it, and it stays null until such a dialog opens.
	 */
	private MultiValueAttributePane multiValuePane;
	/**
	 * Lookup table of the most recent lookup dialog, read by the AttributeLookupTable_* handlers
	 * for the user's selection.
	 */
	private AttributeLookupTablePane lookupTable;
	
	/**
	 * Costruttore
	 * 
	 * @param comp Pannello già disposto nel tab di gestione associazione dei servizi per ruolo
	 */
	public GestioneRoleService(ContentPane comp) {

		this.comp = comp;
		
//		###################################################################
//		RIGHT PANE SIDE
//		------------------------------------------------------------------

		mdCheckRoleRights = new MdCheckRoleRights();
		// The right pane gets this controller and the same rights model that the dialogs modify.
		attrServicePane = new ServiceAttrForRolesPane(this, mdCheckRoleRights, false);

		// Search, add, remove and save are off in the right pane; values change only through the
		// dialogs, and ok() stores them.
		attrServicePane.disabilitaRicerca();
		attrServicePane.disabilitaAdd();
		attrServicePane.disabilitaRemove();
		attrServicePane.disabilitaSave();
		
//		###################################################################
//		LEFT PANE SIDE
//		------------------------------------------------------------------
//		define the entitlement tree Table
		
		mdEntPub = new MdEntitlementPublished();
		entPane = new EntitlementTreeTablePane(this, null, mdEntPub);
//		Disabling unused buttons
		entPane.disabilitaAdd();
		// The role tree is used only to pick a role; adding, removing and searching are off.
		entPane.disabilitaRemove();
		entPane.disabilitaRicerca();
		
//		###################################################################
//		TwoVerticalPane REFRESH
//		------------------------------------------------------------------
//		create the two pane component

		TwoVerticalPane twoPane = new TwoVerticalPane(entPane, attrServicePane, 300);
			
		((AbstractComponentContainer) this.comp).removeAllComponents();
		// The tab was cleared just above, which needs comp to be an AbstractComponentContainer at
		// runtime, so it shows only the split layout.
		this.comp.add(twoPane);
	}

	/**
	 * Inizializza il controller
	 * 
	 * @param publishedEntitlement Bean dell'entitlement
	 * 
	 * @throws ExceptionConsole
	 */
	public void init(EntitlementBean publishedEntitlement) throws ExceptionConsole {
		
		// The tree model gets its parent before refresh so the tree loads this entitlement; the
		// rights model is then set up from the same bean.
		mdEntPub.initParent(publishedEntitlement);
		entPane.refresh();
		this.mdCheckRoleRights.initialize(publishedEntitlement);
		
	}


	/**
	 * Implementa l'aggiornamento del controller al cambiamento del ruolo selezionato sulla tabella
	 * 
	 */
	public void EntitlementTreeTablePane_Select() {
		
		// The pane's current rows go back into the model before init switches it to the newly
		// selected role, the same handoff ok() makes before storing.
		this.mdCheckRoleRights.setListRights(this.attrServicePane.getAllBeans());
		
		this.mdCheckRoleRights.init(this.entPane.getSelectedBean());
		this.attrServicePane.refresh();
		
	}
	
	/**
	 * Implementa il lookup
	 *  
	 */
	public void AttributiServizionPane_LookupTable(ServiceAttributeBean param) {
		
		ServiceAttributeBean serviceAttrBean = param;
		
		// With no attribute selected, a message is shown and no dialog opens.
		if (null == serviceAttrBean) {
			Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
			return;
		}
		
		// The value model is loaded from the attribute for the left pane, and the lookup model
		// below feeds the right pane.
		MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
		mdAttrValue.init(serviceAttrBean);
		
		multiValuePane = new MultiValueAttributePane(mdAttrValue, serviceAttrBean);
		// Add is off, so values enter the left pane only through the lookup table handlers.
		multiValuePane.disabilitaAdd();
		multiValuePane.refresh();
		
		MdServiceAttributeLookup mdLookup = new MdServiceAttributeLookup();
		mdLookup.init(serviceAttrBean);
		
		// Multi-select is true only when getMultiple() returns 1; 0, 2 or any other value gives a
		// single-select table.
		boolean multiple = (serviceAttrBean.getMultiple() == 1) ? Boolean.TRUE : Boolean.FALSE;
		
		// Kept in the field so AttributeLookupTable_Add and AttributeLookupTable_MultipleAdd read
		// this table.
		lookupTable = new AttributeLookupTablePane(this, mdLookup, multiple);
		lookupTable.refresh();
		
		TwoVerticalPane twoAttrPane = new TwoVerticalPane(multiValuePane, lookupTable, 200);
		
		MD2 md = new MD2(
				Messages.getString("servizi.attributi.multi.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, twoAttrPane) {

			private static final long serialVersionUID = 7292415141704364863L;

			public void OK() {
				// getPanel() returns the split pane given to the dialog, whose left side holds the
				// values collected so far.
				TwoVerticalPane twoVP = (TwoVerticalPane) getPanel();
				MultiValueAttributePane sa = (MultiValueAttributePane) twoVP
						.getLeftPane();
				
				// On ExceptionConsole the error is shown and the return skips close(), so the
				// dialog stays open with its edits.
				AbstractBean ab = sa.getModified();
				
				try {
					mdCheckRoleRights.modify(ab);
					attrServicePane.refresh();
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(500);
		md.show();
	}
	
	/**
	 * Nessuna azione prevista per la restrizione monovalore
	 *  
	 */
	public void AttributiServizionPane_SingleRestrict(ServiceAttributeBean param) {}
	
	/**
	 * Implementa il look monovalore
	 *  
	 */
	public void AttributiServizionPane_SingleFixedFromLookup(ServiceAttributeBean param) {
		
		if (null == param) {
			Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
			return;
		}
		
		logger.debug("Right name: " + param.getName());
		logger.debug("Right value: " + param.getValue());
		
		MdServiceAttributeLookup mdLookup = new MdServiceAttributeLookup();
		mdLookup.init(param);
		
		// Here the lookup table is always multi-select, whatever getMultiple() returns.
		lookupTable = new AttributeLookupTablePane(this, mdLookup, true);
		lookupTable.refresh();
		
		// The left pane is a multi-value pane for this attribute, kept in the field so the
		// lookup handlers write into it.
		MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
		mdAttrValue.init(param);
		multiValuePane = new MultiValueAttributePane(mdAttrValue, param);
		multiValuePane.disabilitaAdd();
		multiValuePane.refresh();
		TwoVerticalPane twoAttrPane = new TwoVerticalPane(multiValuePane, lookupTable, 200);
		
		MD2 md = new MD2(
				Messages.getString("servizi.attributi.multi.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, twoAttrPane) {

			private static final long serialVersionUID = 8001573061053452815L;

			public void OK() {
				TwoVerticalPane twoVP = (TwoVerticalPane) getPanel();
				MultiValueAttributePane sa = (MultiValueAttributePane) twoVP
						.getLeftPane();
				
				AbstractBean ab = sa.getModified();
				try {
					BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
					bl.add(ab);
					// Same apply-and-refresh step as the lookup dialog; on failure the dialog
					// stays open.
					mdCheckRoleRights.modify(ab);
					attrServicePane.refresh();
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(500);
		md.show();
	}
	
	/**
	 * Implementa il pannello per il multivalore
	 *  
	 */
	public void AttributiServizionPane_MultiValue(ServiceAttributeBean param) {
		
		logger.debug("###### AttributiServizionPane_MultiValue");
		
		// Final so the anonymous dialog can capture it.
		final ServiceAttributeBean serviceAttrBean = param;
		
		if (null == serviceAttrBean) {
			Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
			return;
		}
		
		final MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
		mdAttrValue.init(serviceAttrBean);
		
		// This local shadows the field, so the AttributeLookupTable_* handlers do not write into
		// this dialog's pane.
		final MultiValueAttributePane multiValuePane = new MultiValueAttributePane(mdAttrValue, serviceAttrBean);
		// Add stays on here, unlike the lookup dialogs, so values are entered directly in this
		// pane.
		multiValuePane.refresh();
		
		MD2 md = new MD2(
				Messages.getString("servizi.attributi.multi.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, multiValuePane) {

			private static final long serialVersionUID = 5653530438282432989L;

			public void OK() {
				// This dialog's panel is the multi-value pane itself, without a split layout.
				MultiValueAttributePane sa = (MultiValueAttributePane) getPanel();
				AbstractBean ab = sa.getModified();
				try {
					mdCheckRoleRights.modify(ab);
					attrServicePane.refresh();
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
				close();
			}
			
			public void KO() {
				// Cancel reloads the value model from the same attribute bean and refreshes, which
				// drops edits made in the dialog; mdCheckRoleRights is left alone.
				mdAttrValue.init(param);
				multiValuePane.refresh();
				close();
			}
			
		}; 
		md.setWidth(550);
		md.setHeight(300);
		md.show();
	}
	
	/**
	 * Implementa aggiunta valori multipli dalla lookup table
	 * 
	 */
	public void AttributeLookupTable_MultipleAdd() {
		
		// Selection from the table of the last lookup dialog; null or empty shows a message and
		// adds nothing.
		BeanList<RightsLookupBean> servLookBL = (BeanList<RightsLookupBean>) lookupTable.getSelectedBeans();
		if(null == servLookBL || servLookBL.size() == 0){
			Util.showMessageDialog(Messages.getString("servizi.attributi.lookup.notSelected"));
			return;
		}
		PropertyBean propBean = null;
		// One PropertyBean per selected row is appended, in iteration order; this loop does not
		// skip values already present.
		for (RightsLookupBean lookUpBean : servLookBL) {
			propBean = new PropertyBean();
			propBean.setValue(lookUpBean.getValue());
			multiValuePane.addAttributeValue(propBean);
		}
		
	}
	
	/**
	 * Implementa l'aggiunta valore singolo dalla lookup table
	 *  
	 */
	public void AttributeLookupTable_Add() {
		
		RightsLookupBean bean = (RightsLookupBean) lookupTable.getSelectedBean();
		if (null == bean) {
			Util.showMessageDialog(Messages.getString("servizi.attributi.lookup.notSelected"));
			return;
		}
		
		// A single add replaces the values: the table is cleared first, so picking B after A
		// leaves only B.
		multiValuePane.clearTableModel();
		
		PropertyBean propBean = new PropertyBean();
		propBean.setValue(bean.getValue());
		multiValuePane.addAttributeValue(propBean);
	}
	
	/**
	 * Nessuna azione prevista alla selezione della riga nella tabella
	 *  
	 */
	public void AttributeLookupTable_select() {}
	
	/**
	 * Salva gli attributi di servizi del ruolo selezionato
	 * 
	 * @throws ExceptionConsole
	 */
	public void ok() throws ExceptionConsole {
		
		// Pushes the right pane's rows into the model, as a role change does, before storeAll
		// persists them.
		this.mdCheckRoleRights.setListRights(this.attrServicePane.getAllBeans());
		
		this.mdCheckRoleRights.storeAll();
		
	}
}
