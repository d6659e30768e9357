/*
 * Controls listing, creating, editing, deleting and selecting environments, built into a given
 * layout as a search table beside a view/edit detail pane. Its public methods are named for the
 * pane events they handle, such as search, select, add, remove confirm or cancel, save and domain
 * choice. Each one drives the shared model mdEnvironment and then refreshes or clears the panes.
 * An optional start pane receives the chosen or saved environment. The modify permission read once
 * in the constructor governs both the search pane and the detail pane.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.frontend.component.CCSStartPane;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.environment.EnvironmentDetailPane;
import com.ibm.igi.jaldefen.rpd.web.component.environment.EnvironmentSearchPane;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.MdEnvironment;
import com.ibm.igi.jaldefen.rpd.web.model.domain.MdDomain;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;

public class CtrlEnvironmentManagement4CCS extends Ctrl{
	public static final String COPYRIGHT="Licensed Materials - Property of Acme\n"+
		"5725-T18\n"+
		"(C)Copyright Acme Ltd. 2014-2016.\n"+
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	
	
	/**
	 * Shared by the search pane and both detail panes, so all of them work on one model.
	 */
	private MdEnvironment mdEnvironment;
	private EnvironmentSearchPane searchAmbientiPane;
	/**
	 * Edit-side detail pane, kept so that insert setup, save options and domain choices can be
	 * read from it.
	 */
	private EnvironmentDetailPane dettagliAmbientiEditPane;
	/**
	 * Environment last shown in the detail pane by ricercaEnvironment_Select.
	 */
	private EnvironmentBean envBean=null;
	StartPane startPane;
	
	DefaultViewEditPane detailsEnv;
	final String title=Messages.getString("environment.dettaglio.titolo");


	/**
	 * Builds the screen without a start pane, so changeEnvironment does nothing and saving never
	 * pushes to one.
	 */
	public CtrlEnvironmentManagement4CCS(Layout comp) {
		this(comp, null);
	}

	public CtrlEnvironmentManagement4CCS(Layout comp, CCSStartPane startPane) {

		mdEnvironment = new MdEnvironment();
		boolean bAuth = false;

		this.startPane = startPane;
		try {
			// If the permission check throws, the error is shown and construction stops before any
			// pane is built, leaving comp as it was.
			bAuth = RPDConsole.getApp().getAuth().isProcessModifyAuth("RPD/MODIFY_ENVIRONMENT");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		// The search pane's flag is true exactly when a start pane was given.
		if (this.startPane != null) {
			searchAmbientiPane = new EnvironmentSearchPane(this, mdEnvironment, true);
		} else {
			searchAmbientiPane = new EnvironmentSearchPane(this, mdEnvironment, false);
		}
		searchAmbientiPane.setModifiable(bAuth);

		// Ricerca ambienti
		searchAmbientiPane.refresh();
		// Componente tab che mostra il risultato di una ricerca degli ambienti
		// presenti
		GenericSingleTabPane searchAmbientiPaneTab = new GenericSingleTabPane(this, Messages.getString("environment.ricerca.titolo"), searchAmbientiPane);

		dettagliAmbientiEditPane = new EnvironmentDetailPane(this, mdEnvironment, true);
		
		
		
		// The view side gets a second EnvironmentDetailPane built with false, and the edit side
		// gets the one built with true.
		detailsEnv=new DefaultViewEditPane(this,title, new EnvironmentDetailPane(this, mdEnvironment, false) ,dettagliAmbientiEditPane);
		
		detailsEnv.setModifiable(bAuth);
		// Stays disabled until a row is selected.
		detailsEnv.setEnabled(false);
		GenericSingleTabPane detailsEnvTab = new GenericSingleTabPane(this, title, detailsEnv);
		TwoVerticalPane twoPaneDestro = new TwoVerticalPane(searchAmbientiPaneTab, detailsEnvTab, BIDIUtils.isRTLLocale(comp.getLocale()));
		
		// Replaces whatever comp held with the new two-pane layout.
		comp.removeAllComponents();
		
		comp.addComponent(twoPaneDestro);
	}

	/**
	 * Selezione di ambiente
	 */

	public void changeEnvironment() {
		if (startPane != null) {
			try {
				// Any exception from the cast or from the call is caught and ignored.
				CCSStartPane.class.cast(startPane).setConfigurationEnvironment((EnvironmentBean) searchAmbientiPane.getSelectedBean());
			} catch (Exception ex) {

			}
		}
	}

	/** ******* RICERCA AMBIENTI ******* **/

	/**
	 * Cancellazione ambiente
	 */
	public void ricercaEnvironment_Remove_OK() {
		// Deletes every selected environment in one call, then refreshes the list and empties the
		// details. On a model error only the error dialog is shown.
		BeanList<?> bl = searchAmbientiPane.getSelectedBeans();
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("environment.notSelected"));
			return;
		}
		try {
			mdEnvironment.deleteBL(bl);

			searchAmbientiPane.refresh();
			detailsEnv.clear();
			detailsEnv.refresh();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}

	}

	public void ricercaEnvironment_Remove_KO() {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}

	/**
	 * Ricerca di ambienti
	 */
	public void ricercaEnvironment_Search() {
		// detailsEnv is null if construction stopped at the permission check.
		if (detailsEnv != null) {
			detailsEnv.setEnabled(false);
			detailsEnv.clear();
		}
		searchAmbientiPane.clearSelection();
	}

	/**
	 * Selezione di ambiente
	 */
	public void ricercaEnvironment_Select() {
		
		// Enabled before the selection is read, so an empty selection leaves the details enabled
		// but cleared. Only the first selected bean is shown.
		detailsEnv.setEnabled(true);
		try {
			BeanList bl = searchAmbientiPane.getSelectedBeans();
			if (bl == null || bl.isEmpty()) {
				detailsEnv.clear();
				return;
			}
			
			envBean = (EnvironmentBean) bl.get(0);
			detailsEnv.init(envBean);
			detailsEnv.refresh();
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Inserimento di ambiente
	 */
	public void ricercaEnvironment_Add() {
		searchAmbientiPane.clearSelection();
		detailsEnv.clear();

		detailsEnv.addBeanNew(new EnvironmentBean());

		dettagliAmbientiEditPane.initInsert();
	}

	/**
	 * Salvataggio di ambiente
	 */
	public void DettagliAmbienti_Salva() {
		// bL starts empty and is replaced by a fresh find of the saved environment, so the saved
		// row can be reselected after the refresh.
		EnvironmentBean env = (EnvironmentBean) detailsEnv.getModifiedBean();
		BeanList bL = new BeanList();
		if (env == null) {
			Util.showMessageDialog(Messages.getString("environment.notSelected"));
			return;
		}
		boolean isEdit = false;
		// isEdit is true only when the saved environment is the console's current one, for example
		// when both ids are 5. The start pane then receives the saved values.
		if (env.getId() != null && RPDConsole.getApp().getEnvironment().getId() != null) {
			if (env.getId().longValue() == RPDConsole.getApp().getEnvironment().getId().longValue()) {
				isEdit = true;
			}
		}
		EnvironmentBean fromEnv = dettagliAmbientiEditPane.getEnvironmentFrom();
		boolean copyTask = dettagliAmbientiEditPane.getCopyTask();
		boolean copyIncompTask = dettagliAmbientiEditPane.getCopyIncompTask();
		boolean copyDomain = dettagliAmbientiEditPane.getCopyDomain();
		boolean copyAllDomain = dettagliAmbientiEditPane.getCopyAllDomain();
		BeanList domain = dettagliAmbientiEditPane.getDomainToCopy();
		try {
			// A null id means a new environment. With no source environment it is inserted bare;
			// with a source, at least one domain must be chosen first.
			if (env.getId() == null) {
				if (fromEnv == null) {
					mdEnvironment.insert(env, null, 0, null, 0, null);
					// Ricerco gli ambienti
					bL = mdEnvironment.find(env, null);
					InspectEdit.setEdit(false);
				} else {
					if (domain == null || domain.size() < 1) {
						Util.showMessageDialog(Messages.getString("gestionedomini.notSelected"));
						return;
					}
					// copyType is 0 for no copy, 1 for copyTask alone, and 2 when copyIncompTask
					// is also set. copyIncompTask counts only when copyTask is set.
					int copyType = 0;
					if (copyTask) {
						copyType = 1;
						if (copyIncompTask) {
							copyType = 2;
						}
					}
					// domainCopy runs the other way round: 2 for copyDomain alone, 1 when
					// copyAllDomain is also set, and 0 otherwise. Setting both flags therefore
					// gives 1.
					int domainCopy = 0;
					if (copyDomain) {
						domainCopy = 2;
						if (copyAllDomain) {
							domainCopy = 1;
						}
					}

					mdEnvironment.insert(env, fromEnv, copyType, null, domainCopy, domain);
					bL = mdEnvironment.find(env, null);
					InspectEdit.setEdit(false);
				}
			} else {
				mdEnvironment.modify(env);
				// Ricerco l'ambiente
				bL = mdEnvironment.find(env, null);
				InspectEdit.setEdit(false);
			}
			// If pushing to the start pane throws, the method returns before the list is
			// refreshed.
			if (isEdit && startPane != null) {
				try {
					CCSStartPane.class.cast(startPane).setConfigurationEnvironment(env);
				} catch (Exception ex) {
					return;
				}
			}
			searchAmbientiPane.refresh();
			searchAmbientiPane.setSelectedBeans(bL);
			InspectEdit.setEdit(false);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Selezione dei domini da copiare
	 */
	public void DettagliAmbienti_SceltaDomini() {
		// Lists the source environment's domains in a popup with multiple selection and with add
		// and remove turned off. OK hands the selected domains to the edit pane.
		EnvironmentBean env = dettagliAmbientiEditPane.getEnvironmentFrom();
		MdDomain mdDomain = new MdDomain();
		mdDomain.init(env);
		DomainSearchPane ricercaDomini = new DomainSearchPane(this, mdDomain);
		ricercaDomini.setSelezioneMultipla(true);
		ricercaDomini.disabilitaAdd();
		ricercaDomini.disabilitaRemove();
		ricercaDomini.setRenderedInMD2(true);
		ricercaDomini.refresh();
		MD2 mdRicercaDomini = new MD2(Messages.getString("gestionedomini.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ricercaDomini) {

			@Override
			public void OK() {

				BeanList domini = ricercaDomini.getSelectedBeans();
				dettagliAmbientiEditPane.setDomini(domini);
				close();
			}
		};

		mdRicercaDomini.setWidth(360);
		mdRicercaDomini.setHeight(450);
		mdRicercaDomini.setResizable(true);
		mdRicercaDomini.show();
	}

	public void ricercaEnvironment_setWorking() {
		// Marks the selected environment as working and saves it. The console's current
		// environment gets working 1 when it is the selected one and 0 otherwise, but only the
		// selected bean is passed to modify.
		EnvironmentBean env = (EnvironmentBean) searchAmbientiPane.getSelectedBean();
		if (env == null || env.isEmpty()) {
			Util.showMessageDialog(Messages.getString("environment.notSelected"));
			return;
		}
		if (env.getId().equals(RPDConsole.getApp().getEnvironment().getId()))
			RPDConsole.getApp().getEnvironment().setWorking(1L);
		else
			RPDConsole.getApp().getEnvironment().setWorking(0L);
		env.setWorking(1L);

		try {
			mdEnvironment.modify(env);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

	public void VIEW() {
		
	}

	public void EDIT() {
		
	}
	
}
