/*
 * Builds the administration-resources screen: a ResourceAdminPane table beside a view/edit detail
 * pane whose two DettaglioRisorseAdminPane variants use the fixed family name "Realms". The table
 * pane is kept in no field; every handler reaches it as component 0 of the VerticalLayout returned
 * by twoPane.getLeftPane(). Selection loads the bean and opens the edit variant directly. Removal
 * confirmation is tagged "RisorseAdminRemove" and completed by RisorseAdminRemove_OK. Saving
 * rejects a bean with an empty value, then modifies, reloads and redisplays it. Unit-change events
 * are forwarded to the detail pane's second component.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.orgunit;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.risorse.DettaglioRisorseAdminPane;
import com.ibm.igi.jaldefen.pm.console.component.risorse.ResourceAdminPane;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResource;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResourceType;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractComponentContainer;
import com.vaadin.ui.VerticalLayout;

/**
 * Controller per le risorse di amministrazione.
 */
public class GestioneRisorseAdmin extends Ctrl {

	public static final String COPYRIGHT =  "Licensed Materials - Property of Example Company\n"
										   + "5725-T18\n"
										   + "(C)Copyright Example Company 2014-2016.\n"
										   + "US Government Users Restricted Rights - Use, duplication or\n"
										   + "disclosure restricted by GSA ADP Schedule Contract with Example Company.\n"
										   + "\n";

	private static final long serialVersionUID = -7778590773353555044L;

	private TwoVerticalPane twoPane;
	private ModResource modRisorse;
	private ModResourceType modTipo;
	/**
	 * Always "Realms"; it is passed to both detail variants.
	 */
	private final String resFamilyName;
	/**
	 * Container that receives the layout. It is cast to AbstractComponentContainer so it can be
	 * emptied first.
	 */
	private ContentPane pane;
	DefaultViewEditPane resourceAdminDetailPane;
	String title = Messages.getString("risorse.dettagli.titolo");
	/**
	 * Costruttore del pannello
	 * 
	 * @param c
	 *            E' il pannello padre del pannello corrente
	 */
	public GestioneRisorseAdmin(ContentPane c) {
		this.pane = c;
		modRisorse = new ModResource();
		modTipo = new ModResourceType();
		resFamilyName = "Realms";
		// Inizializza componenti
		initComponent();
	}

	/**
	 * Metodo che inizializza i componenti del pannello
	 */
	public void initComponent() {

		// Pannello sinistro che contiene la tabella delle risorse di admin
		ResourceAdminPane risorse = new ResourceAdminPane(this, modRisorse, modTipo);

		// Inizializzazione dei componenti del pannello sinistro
		risorse.init(null);
		// Aggiorna stato e contenuto della tabella
		risorse.refresh();
		// Inizializzazione pannello destro
		boolean bAuth = true;
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_RESOURCE");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		risorse.setModifiable(bAuth);
		resourceAdminDetailPane = new DefaultViewEditPane(this, title, new DettaglioRisorseAdminPane(this, modRisorse, resFamilyName, modTipo, false),
				new DettaglioRisorseAdminPane(this, modRisorse, resFamilyName, modTipo, true));
		resourceAdminDetailPane.setModifiable(bAuth);
		twoPane = new TwoVerticalPane(risorse, resourceAdminDetailPane);

		((AbstractComponentContainer) pane).removeAllComponents();
		pane.add(twoPane);

		resourceAdminDetailPane.clear();
		// The detail pane stays blank and disabled until RisorseAdminPane_Select receives a
		// selected bean.
		resourceAdminDetailPane.setEnabled(false);

	}

	public void RisorseAdminPane_Add() {
		resourceAdminDetailPane.clear();
		ResourceBean rB = new ResourceBean();
		resourceAdminDetailPane.addBeanNew(rB);
		resourceAdminDetailPane.refresh();
	}

	public void RisorseAdminPane_Remove() {
		// ottengo il bean selezionato
		ResourceAdminPane risorsePane = (ResourceAdminPane) ((VerticalLayout) twoPane.getLeftPane()).getComponent(0);
		AbstractBean abRisorsa = risorsePane.getSelectedBean();

		if (abRisorsa == null) {
			Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
			return;
		}
		// The confirmation text is formatted with the selected row's NAME attribute.
		String msg = Messages.getFormattedString("risorse.remove.confirm", new String[] { (String) abRisorsa.getAttribute("NAME") });
		Util.showConfirmMessage(Messages.getString("risorse.remove.titolo"), msg, "RisorseAdminRemove", this);
	}

	public void RisorseAdminRemove_OK() {
		VerticalLayout c = (VerticalLayout) twoPane.getLeftPane();
		if (c != null) {
			ResourceAdminPane risorsePane = (ResourceAdminPane) c.getComponent(0);
			// The bean is read again when the confirmation is accepted, not taken from
			// RisorseAdminPane_Remove.
			AbstractBean abRisorsa = risorsePane.getSelectedBean();
			logger.debug(abRisorsa.getAttribute("ID"));
			try {
				modRisorse.delete(abRisorsa);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
			risorsePane.refresh();
			resourceAdminDetailPane.clear();
			resourceAdminDetailPane.setCaption(title);
		}
	}

	/**
	 * The pane is initialized before the null check. On an empty selection it is then cleared and
	 * disabled; otherwise it switches straight to the edit variant.
	 */
	public void RisorseAdminPane_Select() {

		ResourceAdminPane rP = (ResourceAdminPane) ((VerticalLayout) twoPane.getLeftPane()).getComponent(0);
		AbstractBean ab = rP.getSelectedBean();
		resourceAdminDetailPane.setCaption(title);
		resourceAdminDetailPane.init(ab);		
		if (ab == null) {
			resourceAdminDetailPane.clear();
			resourceAdminDetailPane.setEnabled(false);
			return;
		}

		resourceAdminDetailPane.setEnabled(true);
		resourceAdminDetailPane.setEditPane();
		resourceAdminDetailPane.refresh();

	}

	public void DettagliRisorseAdminPane_Save() {
		ResourceAdminPane rP = (ResourceAdminPane) ((VerticalLayout) twoPane.getLeftPane()).getComponent(0);
		ResourceBean resourceBean = (ResourceBean) resourceAdminDetailPane.getModifiedBean();
		if (resourceBean == null) {
			return;
		}

		// Both a null value and an empty string block the save with a message.
		if ((resourceBean.getValue() == null) || (resourceBean.getValue().equals(""))) {
			Util.showMessageDialog(Messages.getString("risorse.scope.notSelected"));
			return;
		}

		BeanList bl = null;
		try {
			modRisorse.modify(resourceBean);
			bl = modRisorse.find(resourceBean, null);
			// The success dialog appears only when both modify and find succeed. On an exception,
			// neither the table nor the detail pane is refreshed.
			Util.showOperazioneOKDialog();

		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}
		rP.refresh();
		resourceAdminDetailPane.clear();
		resourceAdminDetailPane.setCaption(title);
		// The first bean returned by find is shown again in the detail pane.
		resourceAdminDetailPane.init((ResourceBean) bl.get(0));
		resourceAdminDetailPane.refresh();
	}

	public void OrgUnitPane_sel_ou_changed() {
		// Relies on component 1 of the detail pane being a DettaglioRisorseAdminPane; the unit
		// change is passed to it through setSelectedOU.
		DettaglioRisorseAdminPane pane = (DettaglioRisorseAdminPane) resourceAdminDetailPane.getComponent(1);
		pane.setSelectedOU();
	}
}
