/*
 * Builds a detail pane where the user picks a scope type (org unit or application) from a two-item
 * select field, then picks the matching org unit or application through a popup. The chosen items
 * are kept in the ou and appBean fields, and getOU and getApplication copy them into request beans
 * for callers. After every change that can alter completeness, the pane asks isReady and runs
 * "dettaglioScope_Ready" or "dettaglioScope_NOTReady" on the controller. A one-column grid at the
 * bottom lists message lines: init draws a list in dark grey, and add redraws it and appends extra
 * lines in red.
 */
package com.ibm.igi.norterix.rolemining.component.detail;

import com.norterix.rolemining.common.bean.RMApplication;
import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMRequest;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.List;

public class DettaglioScope extends DefaultPMPane {
	private static final long serialVersionUID = 8601825700226850985L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private final static String EVENT_TYPE = "EVENT_TYPE";
	/**
	 * Holds the localized type labels; the selected text decides which row is visible and how
	 * isReady judges the pane.
	 */
	private SelectField sfType;

	private Label lblOU;
	private Row rowOU;
	private TextField fieldOU;
	private final static String EVENT_OU = "ou";
	private Button buttonOU;
	/**
	 * Last org unit confirmed in the popup, null until then; once set, it is replaced only by
	 * another non-null selection.
	 */
	private GroupBean ou = null;
	public MdOUSearch mdOUSearch;
	private MdOUNavigator mdOUNavigator;
	private Label empty;
	private final static String EVENT_HIER = "EVENT_HIER";
	private CheckBox checkHierOU;
	private Label lblApp;
	private Row rowApp;
	private TextField fieldApplication;
	private final static String EVENT_POP_APPL = "EVENT_POP_APPL";
	private Button btnPopAppl;
	private final static String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
	private Button cleanApp;
	/**
	 * Set by the application popup's OK (possibly to null) and reset to null by the clear button.
	 */
	private ApplicationBean appBean;

	private Grid nomeGrid;
	/**
	 * List last passed to init; refresh and add redraw it.
	 */
	private List<String> message;
	private Ctrl ctrl;

	RMRequest requestFull;

	/**
	 * The pane must be built before clear runs, because clear empties nomeGrid, which
	 * createDettagliPane creates.
	 */
	public DettaglioScope(Ctrl ctrl) {
		this.ctrl = ctrl;
		setBottonRow(null, 0, false);
		setMainScreen(createDettagliPane());
		clear();
	}

	private Component createDettagliPane() {
		Column col = new Column();
		col.setSpacing(true);
		// Two columns: labels in the 110-px first column, controls in the second; components fill
		// row by row, so each label must be added just before its control.
		Grid layoutGrid = new Grid(2);
		layoutGrid.setColumnWidth(0, new Extent(110));
		layoutGrid.setStyleName("Default.LayoutGrid");

		Label lblType = new Label(Messages.getString("scope.type"));
		lblType.setStyleName("display-label-bold");
		layoutGrid.add(lblType);

		sfType = new SelectField(getListType());
		sfType.setStyleName("Default.SelectField");
		sfType.setWidth(new Extent(204, Extent.PX));
		// Index 0 is the org unit entry, so the pane starts with the org unit row shown and the
		// application row hidden.
		sfType.setSelectedIndex(0);
		sfType.setActionCommand(EVENT_TYPE);
		sfType.addActionListener(mainActionProcessor);
		layoutGrid.add(sfType);

		lblOU = new Label(Messages.getString("ou.label"));
		lblOU.setStyleName("display-label-bold");
		layoutGrid.add(lblOU);
		rowOU = new Row();
		rowOU.setSpacing(true);
		layoutGrid.add(rowOU);

		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setWidth(new Extent(200, Extent.PX));
		fieldOU.setEnabled(false);
		rowOU.add(fieldOU);

		buttonOU = new Button();
		buttonOU.setStyleName("borderless v-button-borderless");
		buttonOU.setIcon(Styles.IMG_SEARCH);
		buttonOU.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		buttonOU.setDescription(Messages.getString("ou.ricerca"));
		buttonOU.setActionCommand(EVENT_OU);
		buttonOU.addActionListener(mainActionProcessor);
		rowOU.add(buttonOU);

		checkHierOU = new CheckBox(Messages.getString("gerarchia"));
		checkHierOU.setStyleName("display-label-bold");
		// Starts checked; getHier reports its state to callers.
		checkHierOU.setSelected(true);
		checkHierOU.setActionCommand(EVENT_HIER);
		checkHierOU.addActionListener(mainActionProcessor);
		rowOU.add(checkHierOU);
		rowOU.setComponentAlignment(checkHierOU, Alignment.MIDDLE_LEFT);

		lblApp = new Label(Messages.getString("applicazione"));
		lblApp.setStyleName("display-label-bold");
		// Hidden until the application type is chosen in sfType.
		lblApp.setVisible(false);
		layoutGrid.add(lblApp);

		rowApp = new Row();
		rowApp.setSpacing(true);
		rowApp.setVisible(false);

		fieldApplication = new TextField();
		fieldApplication.setStyleName("Default.TextField");
		fieldApplication.setWidth(new Extent(200, Extent.PX));
		fieldApplication.setEnabled(false);
		rowApp.add(fieldApplication);

		buttonOU = new Button();
		btnPopAppl = new Button();
		btnPopAppl.setStyleName("borderless v-button-borderless");
		btnPopAppl.setIcon(Styles.IMG_SEARCH);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		btnPopAppl.setDescription(Messages.getString("applicazione"));
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		rowApp.add(btnPopAppl);

		cleanApp = new Button();
		cleanApp.setIcon(Styles.IMG_CLEAR);
		cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS);
		cleanApp.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		cleanApp.setActionCommand(EVENT_POP_CLEAN);
		cleanApp.addActionListener(mainActionProcessor);
		cleanApp.setEnabled(true);
		rowApp.add(cleanApp);

		layoutGrid.add(rowApp);

		// Fills the label column so nomeGrid lands in the control column.
		empty = new Label("");
		empty.setStyleName("display-label-bold");
		layoutGrid.add(empty);

		nomeGrid = new Grid(1);
		nomeGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.add(nomeGrid);

		col.add(layoutGrid);

		return col;
	}

	/**
	 * Dispatches on the action command; branches that can change readiness end by notifying the
	 * controller.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -6899222774053494342L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_TYPE)) {
				// Matches the displayed text against the same message keys used by getListType; if
				// neither matches, visibility is left as it was.
				if (sfType.getSelectedItem().equals(Messages.getString("ou.label"))) {
					lblOU.setVisible(true);
					rowOU.setVisible(true);
					lblApp.setVisible(false);
					rowApp.setVisible(false);
				} else if (sfType.getSelectedItem().equals(Messages.getString("applicazione"))) {
					lblOU.setVisible(false);
					rowOU.setVisible(false);
					lblApp.setVisible(true);
					rowApp.setVisible(true);
				}

				if (isReady())
					ctrl.execute("dettaglioScope_Ready");
				else
					ctrl.execute("dettaglioScope_NOTReady");
				return;
			}
			// No later check matches this command, so control runs through the remaining ifs
			// without effect.
			if (command.equals(EVENT_OU)) {
				ricercaOU();
			}
			if (command.equals(EVENT_HIER)) {
				if (isReady())
					ctrl.execute("dettaglioScope_Ready");
				else
					ctrl.execute("dettaglioScope_NOTReady");
				return;
			}
			// Builds a fresh application list, with add and remove turned off, for each popup
			// opening.
			if (command.equals(EVENT_POP_APPL)) {
				MdApplication modelApp = new MdApplication();
				final ApplicazioniPane aP = new ApplicazioniPane(ctrl, modelApp);
				aP.disabilitaRemove();
				aP.disabilitaAdd();
				aP.refresh();
				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {
					private static final long serialVersionUID = 6397561130124426069L;

					@Override
					public void OK() {
						// A null selection empties the text and appBean, so the pane can drop back
						// to not ready.
						appBean = (ApplicationBean) aP.getSelectedBean();
						if (appBean != null)
							fieldApplication.setText((String) aP.getSelectedBean().getAttribute("NAME"));
						else
							fieldApplication.setText("");
						setVisible(false);
						if (isReady())
							ctrl.execute("dettaglioScope_Ready");
						else
							ctrl.execute("dettaglioScope_NOTReady");
					}

					@Override
					public void KO() {
						setVisible(false);
					}
				};
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();
				return;
			}
			if (command.equals(EVENT_POP_CLEAN)) {
				appBean = null;
				fieldApplication.setText("");
				if (isReady())
					ctrl.execute("dettaglioScope_Ready");
				else
					ctrl.execute("dettaglioScope_NOTReady");
				return;
			}
		}
	};
	public OrgUnitPane ouPane;

	/**
	 * Item order sets index 0 as the default selection in createDettagliPane.
	 */
	private DefaultListModel getListType() {
		String[] types = null;

		types = new String[2];
		types[0] = Messages.getString("ou.label");
		types[1] = Messages.getString("applicazione");

		return new DefaultListModel(types);
	}

	public Object getType() {
		return sfType.getSelectedItem();
	}

	public boolean getHier() {
		return checkHierOU.isSelected();
	}

	/**
	 * Returns null when no org unit was picked; otherwise a new RMOrgUnit with id, name and code
	 * copied from ou.
	 */
	public RMOrgUnit getOU() {
		RMOrgUnit rmou = null;
		if (ou != null) {
			rmou = new RMOrgUnit();
			rmou.setId(ou.getId());
			rmou.setNAME(ou.getName());
			rmou.setCODE(ou.getCode());
		}
		return rmou;
	}

	/**
	 * Returns null when no application is set; otherwise a new RMApplication with only id and name
	 * copied.
	 */
	public RMApplication getApplication() {
		RMApplication rmapp = null;
		if (appBean != null) {
			rmapp = new RMApplication();
			rmapp.setId(appBean.getId());
			rmapp.setNAME(appBean.getName());
		}
		return rmapp;
	}

	/**
	 * Fresh navigator and search models are made per popup, and the current ou is passed to both
	 * search inits.
	 */
	private void ricercaOU() {
		mdOUNavigator = new MdOUNavigator();
		mdOUSearch = new MdOUSearch();
		mdOUSearch.init(ou);
		ouPane = new OrgUnitPane(ctrl, mdOUNavigator, mdOUSearch);
		ouPane.setModifiable(false);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();
		ouPane.getTreeComponent().setVisibleShowAdministrator(false);
		ouPane.getSearchComponent().init(ou);
		MD2 md = new MD2(Messages.getString("ou.ricerca"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

			private static final long serialVersionUID = -7591981138272267727L;

			@Override
			public void OK() {
				OrgUnitPane pane = (OrgUnitPane) getPanel();
				GroupBean orgU = (GroupBean) pane.getSelectedBean();
				if (orgU != null) {
					ou = orgU;
					// For name "Sales" and code "S01" the field shows "Sales[S01]".
					String ouS = orgU.getName() + "[" + orgU.getCode() + "]";
					fieldOU.setText(ouS);
					abilitaCheckGerarchia(true);
				} else {
					// With nothing selected the earlier ou stays, but the hierarchy checkbox is
					// disabled and greyed.
					abilitaCheckGerarchia(false);
				}
				// Both models are re-initialised with null before the dialog closes.
				mdOUSearch.init(null);
				mdOUNavigator.init(null);
				close();
				if (isReady())
					ctrl.execute("dettaglioScope_Ready");
				else
					ctrl.execute("dettaglioScope_NOTReady");
			}
		};
		md.setWidth(600);
		md.setHeight(500);
		md.show();
	}

	/**
	 * Both colour styles are removed first so exactly one remains after the toggle.
	 */
	private void abilitaCheckGerarchia(boolean flag) {
		checkHierOU.setEnabled(flag);
		checkHierOU.removeStyleName(Styles.COLOR_GREY_LIGHTER_STR);
		checkHierOU.removeStyleName(Styles.COLOR_BLACK_STR);
		if (!flag) {
			checkHierOU.addStyleName(Styles.COLOR_GREY_LIGHTER_STR);
		} else {
			checkHierOU.addStyleName(Styles.COLOR_BLACK_STR);
		}
	}

	/**
	 * Org unit scope is ready once ou is set, whatever the checkbox state; application scope is
	 * ready once appBean is set; no selection gives false.
	 */
	public boolean isReady() {
		if (sfType != null && sfType.getSelectedItem() != null) {
			if (sfType.getSelectedItem().equals(Messages.getString("ou.label"))) {
				if (checkHierOU != null && ou != null) {
					return true;
				}
			} else if (sfType.getSelectedItem().equals(Messages.getString("applicazione"))) {
				if (appBean != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds one label per line with the given colour style; a null list adds nothing.
	 */
	private void viewDettagli(List<String> message, String color) {
		if (message != null) {
			for (int i = 0; i < message.size(); i++) {
				Label l = new Label(message.get(i));
				l.setStyleName("Default-Label");
				l.addStyleName(color);
				nomeGrid.add(l);
				nomeGrid.setComponentAlignment(l, Alignment.TOP_LEFT);
			}
		}
	}

	/**
	 * Redraws the stored list in dark grey, which drops any red lines added by add.
	 */
	public void refresh() {
		init(message);
	}

	public void init(AbstractBean ab) {
	}

	/**
	 * Clears the grid before drawing, so repeated calls do not stack lines.
	 */
	public void init(List<String> message) {
		this.message = message;
		clear();
		viewDettagli(message, Styles.COLOR_GREY_DARK_STR);
	}

	/**
	 * With stored ["a"], add(["b"]) shows "a" in grey then "b" in red; "b" is not stored, so a
	 * later refresh removes it.
	 */
	public void add(List<String> message) {
		init(this.message);
		viewDettagli(message, Styles.COLOR_RED_STR);
	}

	/**
	 * Removes every message label; the type, org unit and application fields are untouched.
	 */
	public void clear() {
		nomeGrid.removeAllComponents();
	}

}
