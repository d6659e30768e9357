/*
 * Builds a person search pane: a form of code, surname, name and org-unit filters sits above a
 * result table with four fixed columns plus any attribute columns the caller switches on. On the
 * "ricerca" command, mainActionProcessor builds a fresh RMPersonBean from the filled-in fields and
 * the chosen org unit, then refreshForSearch hands that bean to start. The other buttons only pass
 * prefixed operation names to ctrl. The org unit is picked in a modal popup built around
 * TabOrganizationUnit. The ou field is shared by the popup, the clear button, init, refresh and
 * the search.
 */
package com.ibm.igi.norterix.rm.console.component.upload.person;

import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class SearchUser extends DefaultPMPaneTable {

	private static final long serialVersionUID = -5145810426391133303L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n"
			+ "\n";

	private static final String EVENT_POP_OU = "EVENT_POP_OU";
	private static final String EVENT_POP_CLEAN_OU = "EVENT_POP_CLEAN_OU";
	/**
	 * Model behind both the org-unit popup and the root lookup in setOURootName.
	 */
	private MdOrganizationUnit mdOrgUnit = new MdOrganizationUnit();
	private TabOrganizationUnit ouPane;
	/**
	 * Org-unit filter in force; null means the search sends no org-unit criteria.
	 */
	private RMOrgUnitBean ou = null;
	private TextField fieldOU;
	private CheckBox checkHierOU;

	private static final String EVENT_PERSON = "EVENT_PERSON";
	private Button buttonLink;

	private static final String EVENT_UP = "EVENT_UP";
	private Button buttonUp;

	private Grid layoutGrid;
	private TextField fieldCode;
	private TextField fieldNome;
	private TextField fieldCognome;

	private String prefissoOperazione = "";
	private Ctrl ctrl;

	/**
	 * Criteria for the latest search; start receives this bean.
	 */
	private RMPersonBean personRicerca = new RMPersonBean();

	public SearchUser(Ctrl ctrl, IModel mdPerson, Boolean[] b, String[] s) {
		super(mdPerson, RMPersonBean.class);
		this.ctrl = ctrl;

		// bottoni sulla tabella
		gestioneBottoni();

		setBottonRow(mainActionProcessor, 170, true);
		// Arguments are evaluated left to right, so createMainScreen assigns layoutGrid before
		// getRows is read. The 2-column grid gets ten cells, so five rows give 5 × 26 = 130.
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 26));

		PMTableColumns colTable = new PMTableColumns();
		List<String> colNames = new ArrayList<>();
		List<Object> colType = new ArrayList<>();

		colTable.addColumn("code");
		colNames.add(Messages.getString("table.header.person.code"));
		colType.add("String");

		colTable.addColumn("lastname");
		colNames.add(Messages.getString("table.header.person.surname"));
		colType.add("String");

		colTable.addColumn("name");
		colNames.add(Messages.getString("table.header.person.name"));
		colType.add("String");

		colTable.addColumn("orgUnit_name");
		colNames.add(Messages.getString("table.header.person.orgUnit_name"));
		colType.add("String");

		// b and s are read by the same index, so s needs an entry at each index where b is true,
		// and a null in b fails on unboxing. With b = {false, true}, one column "attr1" is added
		// under the header s[1].
		for (int i = 0; i < b.length; i++) {
			if (b[i]) {
				colTable.addColumn("attr" + i);
				colNames.add(s[i]);
				colType.add("String");
			}
		}

		setSuffisso("table.header.person.");

		IdeasTableModel tabModel = new AATableModel(colTable, colType, null, colNames);
		setTable(tabModel, null, null);

	}

	/**
	 * A null argument keeps the previous prefix. The default "" leaves names unprefixed; with
	 * prefix "x", "aggiungi" runs "xricercaPerson_Add".
	 */
	public void setPrefissoOperazione(String s) {
		if (s != null) {
			prefissoOperazione = s;
		}
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -3780614400417982121L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// A new bean is built on each search so that criteria from an earlier search do not
			// carry over. An empty field leaves its property unset.
			if (command.equals("ricerca")) {
				personRicerca = new RMPersonBean();

				if (!"".equals(fieldNome.getText()))
					personRicerca.setName(normalizedString(fieldNome.getText()));

				if (!"".equals(fieldCode.getText())) {
					personRicerca.setCode((normalizedString(fieldCode.getText())));
				}

				if (!"".equals(fieldCognome.getText())) {
					personRicerca.setLastname(normalizedString(fieldCognome.getText()));
				}

				// The hierarchy flag is sent only with an org unit: "1" when the checkbox is
				// ticked, "0" when it is not.
				if (ou != null) {
					personRicerca.setOrgUnit_id(ou.getId());
					personRicerca.setOrgUnit_name(ou.getName());

					if (checkHierOU.isSelected())
						personRicerca.setOrgUnitHierSearch("1");
					else
						personRicerca.setOrgUnitHierSearch("0");
				}

				refreshForSearch();

			}
			// These literals match the EVENT_PERSON and EVENT_UP constants set on the buttons in
			// gestioneBottoni.
			if (command.equals("EVENT_PERSON")) {
				ctrl.execute(prefissoOperazione + "ricercaPerson_Link");
			}
			if (command.equals("EVENT_UP")) {
				ctrl.execute(prefissoOperazione + "ricercaPerson_Up");
			}
			if (command.equals("aggiungi")) {
				ctrl.execute(prefissoOperazione + "ricercaPerson_Add");
			}
			if (command.equals("cancella")) {
				ctrl.execute(prefissoOperazione + "ricercaPerson_Remove");
			}
			if (command.equals(EVENT_POP_OU)) {
				ricercaOU();
			}
			if (command.equals(EVENT_POP_CLEAN_OU)) {
				setOURootName();
			}
		}

	};

	/**
	 * A new popup pane is made on every call and kept in ouPane, so ricercaOU_Select can reach the
	 * pane that is open.
	 */
	private void ricercaOU() {
		// visualizza il popup
		ouPane = new TabOrganizationUnit(ctrl, mdOrgUnit);
		ouPane.removeAddButton();
		ouPane.removeRemoveButton();
		ouPane.init(null);
		ouPane.setPrefissoOperazione(prefissoOperazione);
		ouPane.enableUp(false);
		MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

			private static final long serialVersionUID = -6409966164307635443L;

			public void OK() {
				// If nothing is selected, ou and the field text stay as they were, but the popup
				// still closes. A unit named "Sales" with code "S01" is shown as "Sales[S01]".
				RMOrgUnitBean orgU = (RMOrgUnitBean) ouPane.getSelectedBean();
				if (orgU != null) {
					ou = orgU;
					fieldOU.setText(orgU.getName() + "[" + orgU.getCode() + "]");
				}
				close();
			}

			public void KO() {
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(500);
		md.setModal(true);
		md.show();
	}

	/**
	 * Works only after ricercaOU has created ouPane. Tab index 1 clears the search selection and
	 * turns Up off; any other tab reloads the tree and turns Up on.
	 */
	public void ricercaOU_Select() {
		if (ouPane.getActiveTabIndex() == 1) {
			ouPane.getSearchComponent().setSelectedBean(null);
			ouPane.enableUp(false);
		} else {
			ouPane.getTreeComponent().refreshTree(null);
			ouPane.enableUp(true);
		}
	}

	/**
	 * Resets the filter to the root unit. If getRoot throws, ou becomes null so the search drops
	 * the org filter, and the field shows the "all" label. The hierarchy checkbox is ticked in
	 * both cases.
	 */
	private void setOURootName() {
		try {
			ou = mdOrgUnit.getRoot();
			fieldOU.setText(ou.getName() + "[" + ou.getCode() + "]");
		} catch (Exception e) {
			logger.error(e);
			// Root non definito
			ou = null;
			fieldOU.setText(Messages.getString("request.dettaglio.orgunit.tutte"));
		}
		checkHierOU.setSelected(true);
	}

	/**
	 * Both buttons send their commands to mainActionProcessor and are added to the pane's button
	 * row.
	 */
	private void gestioneBottoni() {

		buttonUp = new Button();
		buttonUp.setText(Messages.getString("button.showtree"));
		buttonUp.setActionCommand(EVENT_UP);
		buttonUp.addActionListener(mainActionProcessor);
		buttonUp.setToolTipText(Messages.getString("button.showtree"));
		addButton(buttonUp, true);

		buttonLink = new Button();
		buttonLink.setText(Messages.getString("utenti.button.link"));
		buttonLink.setActionCommand(EVENT_PERSON);
		buttonLink.addActionListener(mainActionProcessor);
		buttonLink.setToolTipText(Messages.getString("utenti.button.link"));
		addButton(buttonLink, true);

	}

	public void setUpEnabled(boolean b) {
		// attiva/disattiva il bottone
		buttonUp.setEnabled(b);
	}

	public void setLinkEnabled(boolean b) {
		buttonLink.setEnabled(b);
	}

	/**
	 * Hides the link button; a button that is already hidden is left alone.
	 */
	public void disabilitaLink() {
		if (buttonLink.isVisible())
			buttonLink.setVisible(false);
	}

	private Component createMainScreen() {
		Column column = new Column();
		column.setSpacing(true);

		layoutGrid = new Grid(2);

		Label code = new Label(Messages.getString("utenti.ricerca.code"));
		code.setStyleName("display-label-bold");
		layoutGrid.add(code);
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidthOverride(new Extent(250, Extent.PX));
		layoutGrid.add(fieldCode);

		Label cognome = new Label(Messages.getString("utenti.ricerca.cognome"));
		cognome.setStyleName("display-label-bold");
		layoutGrid.add(cognome);
		fieldCognome = new TextField();
		fieldCognome.setStyleName("Default.TextField");
		fieldCognome.setWidthOverride(new Extent(250, Extent.PX));
		layoutGrid.add(fieldCognome);

		Label nome = new Label(Messages.getString("utenti.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(250, Extent.PX));
		layoutGrid.add(fieldNome);

		// Created before setOURootName runs further down, because that method ticks this checkbox.
		checkHierOU = new CheckBox(Messages.getString("assignment.ricerca.ou.hier"));
		checkHierOU.setStyleName("Default.Check.Bold.11");
		checkHierOU.setSelected(true);

		Label ouL = new Label(Messages.getString("assignment.ricerca.ou"));
		ouL.setStyleName("display-label-bold");
		layoutGrid.add(ouL);
		Grid gOU = new Grid(3);
		gOU.setStyleName("Default.LayoutGrid");
		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setWidthOverride(new Extent(195, Extent.PX));
		// Disabled so the text changes only through the popup or the clear button, which keeps it
		// in step with ou.
		fieldOU.setEnabled(false);
		// Must come after fieldOU and checkHierOU exist, since it writes to both.
		setOURootName();
		gOU.add(fieldOU);
		Button btnPopOU = new Button();

		btnPopOU.setStyleName("borderless v-button-borderless");
		btnPopOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopOU.setActionCommand(EVENT_POP_OU);
		btnPopOU.addActionListener(mainActionProcessor);
		btnPopOU.setEnabled(true);
		gOU.add(btnPopOU);

		Button ouClean = new Button();

		ouClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		ouClean.setStyleName("borderless v-button-borderless");
		ouClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		ouClean.setActionCommand(EVENT_POP_CLEAN_OU);
		ouClean.addActionListener(mainActionProcessor);
		ouClean.setEnabled(true);
		gOU.add(ouClean);
		layoutGrid.add(gOU);
		// An empty label fills the left cell so the checkbox lines up under the org-unit controls.
		layoutGrid.add(new Label(""));
		layoutGrid.add(checkHierOU);

		column.add(layoutGrid);
		return column;
	}

	/**
	 * Text fields go back to empty and the org filter goes back to the root; personRicerca keeps
	 * its value until the next search.
	 */
	public void clearFilter() {
		fieldCode.setText("");
		fieldNome.setText("");
		fieldCognome.setText("");
		setOURootName();
	}

	@Override
	public void clear() {
		super.clear();
	}

	public void init(AbstractBean ab) {
		// The cast fails if ab is not an RMPersonBean. ou is rebuilt with only the id, so it has
		// no name or code until the popup or setOURootName replaces it.
		personRicerca = (RMPersonBean) ab;
		ou = new RMOrgUnitBean();
		ou.setId(personRicerca.getOrgUnit_id());
	}

	/**
	 * Copies personRicerca back into the form, with null values shown as "", and then runs start.
	 * The ou field is not changed here.
	 */
	@Override
	public void refresh() {
		String appo = "";
		if (personRicerca.getCode() != null) {
			appo = personRicerca.getCode();
		} else
			appo = "";
		fieldCode.setText(appo);

		if (personRicerca.getName() != null) {
			appo = personRicerca.getName();
		} else
			appo = "";
		fieldNome.setText(appo);

		if (personRicerca.getLastname() != null) {
			appo = personRicerca.getLastname();
		} else
			appo = "";
		fieldCognome.setText(appo);

		// An org-unit id that is neither null nor empty shows the stored name. The checkbox is
		// ticked for "1" or null and cleared for any other value. With no id, the field falls back
		// to the root.
		if (personRicerca.getOrgUnit_id() != null && !"".equals(personRicerca.getOrgUnit_id())) {
			if (personRicerca.getOrgUnit_name() != null) {
				appo = personRicerca.getOrgUnit_name();
			} else
				appo = "";
			fieldOU.setText(appo);

			if (personRicerca.getOrgUnitHierSearch() != null) {
				if ("1".equals(personRicerca.getOrgUnitHierSearch()))
					checkHierOU.setSelected(true);
				else
					checkHierOU.setSelected(false);
			} else {
				checkHierOU.setSelected(true);
			}
		} else {
			setOURootName();
		}

		start(personRicerca);
	}

	/**
	 * Runs the search again with the current criteria and leaves the form untouched.
	 */
	public void refreshForSearch() {
		start(personRicerca);
	}

	/**
	 * Hands a row selection to ctrl under the prefixed operation name.
	 */
	public void navigator_Select() {
		ctrl.execute(prefissoOperazione + "ricercaPerson_Select");
	}

	/**
	 * Sends the search command through ctrl under the current prefix.
	 */
	public void isPageChanged() {
		ctrl.execute(prefissoOperazione + "ricercaPerson_Search");
	}

}
