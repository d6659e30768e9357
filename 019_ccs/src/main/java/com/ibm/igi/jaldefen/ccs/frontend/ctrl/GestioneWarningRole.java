/*
 * Shows a single-tab screen that lists role warnings through WarningRolePane, backed by
 * MdAppWarning, with the pane's remove button disabled. Handlers open a detail popup for one
 * selected warning's role, reusing the button-row component, and delete the selected warnings.
 * Another handler shows a bar chart popup built from MdWarningStat data. With no application in
 * the session, the constructor shows only a message.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.ccs.common.bean.WarningBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.application.MdApplication;
import com.ibm.igi.jaldefen.ccs.common.model.cnm.MdAppWarning;
import com.ibm.igi.jaldefen.ccs.common.model.cnm.MdWarningStat;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdRole;
import com.ibm.igi.jaldefen.ccs.frontend.component.dashboard.DashboardBarChartPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.warning.WarningRolePane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

import java.util.ArrayList;

public class GestioneWarningRole extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private WarningRolePane ricerca;
	/**
	 * Raw list of the last multi-selection, stored by WarningRolePane_MultiSelect.
	 * WarningRolePane_DettaglioRuolo reads the selection into its own local instead of using this
	 * field.
	 */
	BeanList bl;

	/**
	 * Working realm of the current authentication. It is read when the object is created, so
	 * before the constructor's application check and even if that check returns early.
	 */
	private final String dbUser = Console.getApp().getAuth().getWorkingRealm();
	private MdAppWarning mdWarnongRole;

	public GestioneWarningRole(Layout comp) {
		if (CCSConsole.getApp().getApplicationBean() == null) {
			Util.showMessageDialog(Messages.getString("no.application.selected"));
			return;
		}

		// The model gets null for its first two arguments and only the working realm.
		mdWarnongRole = new MdAppWarning(null, null, dbUser);

		MdApplication mdCnmAppl = new MdApplication();

		// Ricerca Sui Ruoli
		ricerca = new WarningRolePane(this, mdWarnongRole, mdCnmAppl);
		// rendere non cliccabile pulsante rimuovi
		ricerca.disabilitaRemove();
		ricerca.refresh();
		GenericSingleTabPane ricercaPaneTab = new GenericSingleTabPane(this, Messages.getString("warning.role.titolo"), ricerca);

		// The tab is added without clearing the layout first.
		comp.addComponent(ricercaPaneTab);
	}

	public void WarningRolePane_Select() {
	}

	public void WarningRolePane_MultiSelect() {
		bl = ricerca.getSelectedBeans();
	}


	/**
	 * Requires exactly one selected warning. Its entitlement id and name seed a bean, which is
	 * replaced by the first non-null result of MdRole.find with new Paging(1). If the find throws,
	 * the error dialog is shown and the seeded bean is used anyway. The button row is bound to
	 * that bean and shown in an OK-only popup titled with its name.
	 */
	public void WarningRolePane_DettaglioRuolo() {

		GestioneRigaBottoniSAPRole ctrlRiga = new GestioneRigaBottoniSAPRole();
		BeanList bl = ricerca.getSelectedBeans();
		if ((bl == null) || (bl.size() == 0)) {
			Util.showMessageDialog(Messages.getString("warningrole.noSelected"));
			return;
		} else if(bl.size()>1){
			Util.showMessageDialog(Messages.getString("warningrole.select.one.role"));
			return;
		}else{
			WarningBean wrB = (WarningBean) bl.get(0);

			EntitlementBean jrB = new EntitlementBean();

			jrB.setId(wrB.getEntitlement_id());
			jrB.setName(wrB.getEntitlement_name());

			MdRole mdRole = new MdRole();
			mdRole.init(CCSConsole.getApp().getApplicationBean());

			try {
				BeanList blRole = mdRole.find(jrB, new Paging(1));
				if (blRole!=null && blRole.size()>0){
					if(blRole.get (0)!=null){
						jrB = (EntitlementBean) blRole.get (0);
					}
				}
			} catch (ExceptionConsole console) {
				// TODO dovrei fare un log errore
				Util.showExceptionDialog(console);
			}

			Component rBRole = ctrlRiga.getRigaBottoniRuoliPane();
			ctrlRiga.setRole(jrB);


			MD2 md = new MD2(jrB.getName(), MD2.POPUP_TYPE.TYPE_OK, null, rBRole) {
				public void OK() {
					close();
				}
			};
			md.setWidth(850);
			md.setHeight(450);
			md.show();
		}
	}
	
	/**
	 * Deletes the selected warnings; the list is refreshed whether or not the delete throws.
	 */
	public void WarningRolePane_OK() {
			try {
				mdWarnongRole.deleteBL(ricerca.getSelectedBeans());
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
			}
		ricerca.refresh();
	}

	/**
	 * Loads the statistic rows with a null argument; if that fails, an error dialog is shown and
	 * nothing else happens. The chart is drawn at 700 by 650, the same size as its popup.
	 */
	public void WarningRolePane_Statistic() {

		MdWarningStat dashBrd = new MdWarningStat();
		ArrayList<String[]> data = null;
		try {
			data = dashBrd.find(null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		

		DashboardBarChartPane chartPane = new DashboardBarChartPane();
		chartPane.createChart(data, 700, 650);

		MD2 statisticMD = new MD2(Messages.getString("warningrole.md.statistic.title"), MD2.POPUP_TYPE.TYPE_OK, null, chartPane) {
			public void OK() {
				close();
			}
		};

		statisticMD.setWidth(700);
		statisticMD.setHeight(650);
		statisticMD.show();
	}
}
