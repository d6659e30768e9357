/*
 * Builds the resource management screen: a table of all resources on one side and a view/edit
 * detail pane on the other, both inside a TwoVerticalPane added to the given container. Table
 * events drive the detail pane. Selecting a row loads that bean, adding shows an empty
 * ResourceBean, and saving writes the modified bean, reloads it and selects it again in the table.
 * Removing asks for confirmation tagged "RisorseRemove", and RisorseRemove_OK then deletes the
 * selected rows. The family and type models are shared by the table and both detail variants.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.orgunit;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.risorse.DettagliRisorsePane;
import com.ibm.igi.jaldefen.pm.console.component.risorse.RisorsePane;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResource;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResourceFamily;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResourceType;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

public class GestioneRisorse extends Ctrl {

	public static final String COPYRIGHT =  "Licensed Materials - Property of Example Company\n"
										   + "5725-T18\n"
										   + "(C)Copyright Example Company 2014-2016.\n"
										   + "US Government Users Restricted Rights - Use, duplication or\n"
										   + "disclosure restricted by GSA ADP Schedule Contract with Example Company.\n"
										   + "\n";

	private static final long serialVersionUID = -7778590773353555044L;

	private TwoVerticalPane twoPane;
	/**
	 * Not final because DettagliRisorsePane_Save replaces it with a new ModResource. The table
	 * pane keeps the instance it received in the constructor.
	 */
	private ModResource modRisorse;
	private final ModResourceFamily modFamiglia;
	private final ModResourceType modTipo;
	private RisorsePane risorse;
	/**
	 * Reused after each save to restore the detail pane caption.
	 */
	private final String title = Messages.getString("risorse.dettagli.titolo");
	DefaultViewEditPane resourceDetailPane;

	//
	// Pannello delle risorse di base
	//
	public GestioneRisorse(ContentPane c) {
		modRisorse = new ModResource();
		modFamiglia = new ModResourceFamily();
		modTipo = new ModResourceType();

		// Pannello sinistro: viene visualizzata la tabella con l'elenco delle
		// risorse
		risorse = new RisorsePane(this, modRisorse, modFamiglia, modTipo, true);
		risorse.init(null);		
		risorse.setSelezioneMultipla(true);
		risorse.refresh();
		// If the permission lookup throws, the constructor shows the error and returns before the
		// detail pane and layout exist, so nothing is added to the container.
		boolean bAuth = true;
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_RESOURCE");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		risorse.setModifiable(bAuth);
		risorse.setModifiableMoreButton(bAuth);
		
		// Pannello destro: viene visualizzato il bean selezionato con tutti i suoi attributi
		resourceDetailPane = new DefaultViewEditPane(this, title,
				new DettagliRisorsePane(this, modFamiglia, modTipo, false), new DettagliRisorsePane(this, modFamiglia, modTipo, true));
		resourceDetailPane.setModifiable(bAuth);
		// Stays disabled until a row is selected; RisorsePane_Select enables it.
		resourceDetailPane.setEnabled(false);
		// Pannello che separa il tabbed panel sx con la tabella dal pannello dx
		// con il bean selezionato
		GenericSingleTabPane risorseTab = new GenericSingleTabPane(Messages.getString("risorse.titolo"), risorse);
		GenericSingleTabPane detailTab = new GenericSingleTabPane(Messages.getString("button.details"), resourceDetailPane);

		// Whether the container's locale is right-to-left decides how the two sides are arranged.
		twoPane = new TwoVerticalPane(risorseTab, detailTab, BIDIUtils.isRTLLocale(c.getLocale()));
		c.add(twoPane);
	}

	public void RisorsePane_Add() {
		resourceDetailPane.clear();
		ResourceBean rB = new ResourceBean();
		resourceDetailPane.addBeanNew(rB);
		resourceDetailPane.refresh();
	}

	public void RisorsePane_Remove() {
		// ottengo i bean selezionati

		BeanList resBL = risorse.getSelectedBeans();

		// Covers both a null and an empty selection before the confirmation is shown.
		if (resBL == null || resBL.size() == 0) {
			Util.showMessageDialog(Messages.getString("risorse.notSelected"));
			return;
		}

		String msg = Messages.getString("risorse.remove.confirm");
		Util.showConfirmMessage(Messages.getString("risorse.remove.titolo"), msg, "RisorseRemove", this);
	}

	public void RisorseRemove_OK() {
		// The selection is read again at confirm time, so rows changed while the dialog was open
		// are the ones deleted.
		BeanList resBL = risorse.getSelectedBeans();
		try {
			modRisorse.deleteBL(resBL);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		
		risorse.refresh();
		resourceDetailPane.clear();
	}

	public void RisorsePane_Search() {
		resourceDetailPane.clear();
		InspectEdit.setEdit(false);
	}

	/**
	 * Every selection resets InspectEdit to view mode after loading the bean, as the search and
	 * deselect handlers also do.
	 */
	public void RisorsePane_Select() {
		resourceDetailPane.setEnabled(true);
		ResourceBean ab = (ResourceBean) risorse.getSelectedBean();
		
		resourceDetailPane.init(ab);
		resourceDetailPane.refresh();
		InspectEdit.setEdit(false);
	}

	public void RisorsePane_Deselect() {
		resourceDetailPane.clear();
		InspectEdit.setEdit(false);
	}

	public void VIEW() {
	}

	public void EDIT() {
	}

	public void DettagliRisorsePane_Save() {
		modRisorse = new ModResource();
		AbstractBean aB = resourceDetailPane.getModifiedBean();
		// A null modified bean returns without saving or touching the panes.
		if (aB == null) {
			return;
		}

		BeanList<ResourceBean> bl = new BeanList();
		try {
			modRisorse.modify(aB);
			// The bean is looked up again after modify, and the first match is shown. If modify or
			// find throws, the error is shown and neither pane is refreshed.
			bl = modRisorse.find(aB, null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		ResourceBean resBean = bl.get(0);
		resourceDetailPane.clear();
		resourceDetailPane.refresh();

		risorse.refresh();
		// The table is refreshed before the reloaded rows are selected, so the selection applies
		// to the new rows.
		risorse.setSelectedBeans(bl);
		
		resourceDetailPane.setCaption(title);
		resourceDetailPane.init(resBean);
		InspectEdit.setEdit(false);
	}

}
