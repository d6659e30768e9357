/*
 * Shows a search form above a table of risk entitlements: a name field and an SOD select sit over
 * a three-column table drawn by SapAuthPaneRenderer. One anonymous listener handles the form's
 * commands and the two extra buttons. A "ricerca" command builds an EntitlementBean of criteria,
 * stores it in profiliRicerca and passes it to start, and refresh later reruns start with that
 * same bean. The other commands are forwarded as named actions to the shared Ctrl.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.SapAuthPaneRenderer;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoleRiskEntitlementPane extends DefaultPMPaneTable<EntitlementBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final String EVENT_TIPO_AUTENTICAZIONE = "autentica";
	private static final String EVENT_CHECK_INCOMP = "incomp";
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";

	/**
	 * Controller that receives every action name this pane forwards, such as "ProfiliPane_Add" or
	 * "ProfiliPane_Select".
	 */
	private final Ctrl ctrl;

	private TextField fieldNomeFunz;
	private TextField tfApplication;
	private SelectField sfSod;
	private HashMap hashSod;

	private final Button buttonAutentica;
	private final Button buttonIncompStatus;

	private Button btnPopAppl;
	private Button clean;
	
	/**
	 * Last search criteria; replaced by each search or by init, and reused unchanged by refresh.
	 */
	private EntitlementBean profiliRicerca = null;
	private final ApplicationBean appBean = null;
	
	public RoleRiskEntitlementPane(Ctrl ct, IModel modello) {

		super(modello);

		ctrl = ct;

		//gestione button check incompatibilita
		buttonIncompStatus = new Button();
		buttonIncompStatus.setText(Messages.getString("button.tooltip.role.checkincomp"));
		buttonIncompStatus.setActionCommand(EVENT_CHECK_INCOMP);
		// mainActionProcessor is an instance field initializer, which Java runs right after
		// super(modello) returns and before this statement, so the listener is already non-null
		// here.
		buttonIncompStatus.addActionListener(mainActionProcessor);
		this.addButton(buttonIncompStatus, false);

		// Bottone Autentica
		buttonAutentica = new Button();
		buttonAutentica.setActionCommand(EVENT_TIPO_AUTENTICAZIONE);
		buttonAutentica.setText(Messages.getString("button.tooltip.profili.auth"));
		buttonAutentica.addActionListener(mainActionProcessor);
		this.addButton(buttonAutentica, true);

		setBottonRow(mainActionProcessor, 50, true);
		// getSearchComponent also creates fieldNomeFunz and sfSod, so it must run before any
		// search command reads them.
		setMainScreen(getSearchComponent(), new Extent(40));

		// The incompatibility button starts hidden; callers show it later through
		// abilitaCheckIncompatibilita(true).
		abilitaCheckIncompatibilita(false);

		// Column keys in display order; NAME and FUNCTIONALITYTYPE_NAME are the same keys the
		// search sets as attributes on its criteria bean.
		List colTable = new ArrayList();
		colTable.add("NAME");
		colTable.add("FUNCTIONALITYTYPE_NAME");
		colTable.add("APPLICATION");

		disabilitaAdd();
		disabilitaRemove();

		IdeasTableModel tabModel = new IdeasTableModel(colTable);


		this.setTable(tabModel,new SapAuthPaneRenderer(),null);
	}
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -7012488423472993159L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			//ricerca
			if (command.equals("ricerca")) {
				// A new bean for each search, so criteria from an earlier search never carry over
				// into this one.
				profiliRicerca = new EntitlementBean();
				if(appBean != null)
					profiliRicerca.setApplication_id(appBean.getId());
				else
					profiliRicerca.setApplication_id(null);

				// Index 0 is the blank "all" entry, so only a real choice sets a state filter.
				// Example: picking index 1, the localized "no" text, matches the comparison below
				// and filters on TBD; picking index 2, "si", falls through to LINKED.
				if (sfSod.getSelectedIndex() > 0) {
					String selItem = (String)sfSod.getSelectedItem();

					PermissionStatus pS;
					// filtro SOD: "no" cerca gli stati TBD, altrimenti LINKED
					pS = PermissionStatus.LINKED;
					if (selItem.equalsIgnoreCase(Messages.getString("no"))) {
						pS = PermissionStatus.TBD;
					}
					profiliRicerca.setState(pS.getCode());
				}

				profiliRicerca.setAttribute("NAME", normalizedString(fieldNomeFunz.getText()), 3);
				// Fixes the functionality type, so only risk entitlements are searched whatever
				// the name filter holds.
				profiliRicerca.setAttribute("FUNCTIONALITYTYPE_NAME","RISK_ENTITLEMENT", 3);
				start(profiliRicerca);
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("ProfiliPane_Add");
			}
			if (command.equals("cancella")) {
				ctrl.execute("ProfiliPane_Remove");
			}
			//controllo Incompatibilita
			if (command.equals(EVENT_CHECK_INCOMP)) {
				// The return skips the authentication test below; that test could not match
				// anyway, since the command strings differ.
				ctrl.execute("ProfiliPane_CheckIncompatibility");
				return;
			}
			//autenticazione
			if (command.equals(EVENT_TIPO_AUTENTICAZIONE)) {
				ctrl.execute("ProfiliPane_Autenticazione");
			}
		}
	};
	private Component getSearchComponent() {
		Grid layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1f);

		Label lblNomeFunz = new Label(Messages.getString("nome"));
		lblNomeFunz.setStyleName("display-label-bold");
		lblNomeFunz.setWidthUndefined();
		layoutGrid.add(lblNomeFunz);
		layoutGrid.setComponentAlignment(lblNomeFunz, Alignment.TOP_CENTER);
		fieldNomeFunz = new TextField();
		fieldNomeFunz.setStyleName("Default.TextField");
		fieldNomeFunz.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldNomeFunz);

		Label lblSod = new Label(Messages.getString("sod"));
		lblSod.setStyleName("display-label-bold");
		lblSod.setWidthUndefined();
		layoutGrid.add(lblSod);
		layoutGrid.setComponentAlignment(lblSod, Alignment.TOP_CENTER);
		sfSod = new SelectField(getListSod());
		sfSod.setStyleName("Default.SelectField");
		sfSod.setSelectedIndex(0);
		sfSod.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(sfSod);

		return layoutGrid;
	}
	/**
	 * Builds the three SOD choices in fixed order: a blank entry at index 0, then the localized
	 * "no" and "si" strings; the search branch relies on this order. It also fills hashSod with
	 * one code per entry.
	 */
	private DefaultListModel getListSod() {
		String no = Messages.getString("no");
		String si = Messages.getString("si");
		String all = "";
		hashSod = new HashMap();
		hashSod.put(all, "  ");
		hashSod.put(no, "1");
		hashSod.put(si, "0");
		String[] sodList = { all, no, si };
		return new DefaultListModel(sodList);
	}

	@Override
	public void clear() {
		// The base class reset runs first; tfApplication is emptied only once it has been created.
		super.clear();
		if (tfApplication != null) {
			tfApplication.setText("");
		}
	}

	public void init(AbstractBean ab) {
		// The cast throws ClassCastException unless ab is an EntitlementBean or null.
		profiliRicerca = (EntitlementBean) ab;
	}
	public void refresh() {		
		// Reruns the last search; before any search or init has run, profiliRicerca is null and
		// start receives null.
		start(profiliRicerca);
	}
	public void navigator_Select() {
		ctrl.execute("ProfiliPane_Select");
	}
	public void disabilitaAuth() {
		// Takes the button out of the row, whereas abilitaCheckIncompatibilita only toggles
		// visibility; controlloBottoni is then called on the remaining buttons.
		this.removeButton(buttonAutentica);
		controlloBottoni();
	}
	public void disabilitaCheckIncompatiblita() {
		// Same removal as disabilitaAuth, applied to the incompatibility button.
		this.removeButton(buttonIncompStatus);
		controlloBottoni();
	}

	public void abilitaCheckIncompatibilita(boolean flag) {
		buttonIncompStatus.setVisible(flag);
	}
}
