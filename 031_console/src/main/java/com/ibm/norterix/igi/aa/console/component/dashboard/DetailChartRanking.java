/*
 * Builds the search panel above a ranking bar chart and passes the chosen criteria to that chart.
 * The constructor creates the widgets, then the chart, then the default criteria. The "ricerca"
 * action copies widget values into a fresh AADashboard held in ruoliRicerca and calls start with
 * it, and updateNavigationTable hands each new row set to the chart together with those same
 * criteria. refresh works the other way, pushing stored criteria back into the widgets. The two
 * select fields depend on hashAlgorithms and hashCampi to turn a chosen item into a dataset type
 * id or a sort key.
 */
package com.ibm.norterix.igi.aa.console.component.dashboard;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.norterix.aa.common.bean.frontendbean.AADatasetTypeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.utility.DefaultCustomPanePageble;
import com.ibm.norterix.igi.aa.console.model.MdDatasetType;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailChartRanking extends DefaultCustomPanePageble {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -2113845284078826617L;

	private Grid layoutGrid;

	private Label nome;
	private TextField fieldNome;

	private Label type;
	private SelectField selectType;
	/**
	 * Dataset type name to id, filled by getTypes and read when a search is built.
	 */
	private HashMap<String, Long> hashAlgorithms;
	/**
	 * Sort keys in the same order as selectOrdina's items, so a select index is also an index
	 * here; rebuilt by getCampi.
	 */
	private ArrayList<Object> hashCampi;

	private SelectField selectOrdina;
	private SelectField selectOrdType;

	private CheckBox checkPersonCnt;
	private CheckBox checkProfileCnt;
	private CheckBox checkAssignmentCnt;
	private CheckBox checkRiskQuantity;
	private CheckBox checkRiskQuality;

	private NavigationRankingChart navigationTable;

	/**
	 * Current search criteria: sent to start and to the chart, and read back by refresh.
	 */
	private AADashboard ruoliRicerca = new AADashboard();

	/**
	 * mainActionProcessor is an instance field initializer, which runs after super(imodel) and
	 * before this body, so it is already set when setBottonRow receives it. createMainScreen must
	 * run before initRuoliRicerca, which changes the widgets' visibility and fills selectOrdina's
	 * model.
	 */
	public DetailChartRanking(Ctrl ctrl, IModel imodel, int chartSize) {
		super(imodel);
		setBottonRow(mainActionProcessor, 0, true);
		disabilitaAdd();
		disabilitaRemove();

		setMainScreen(createMainScreen(), new Extent(104));
		navigationTable = new NavigationRankingChart(ctrl, chartSize);
		setCustomComponent(navigationTable);

		initRuoliRicerca();
	}

	public String getDataset() {
		return navigationTable.getDataset();
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -15819532741938089L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Only the "ricerca" command is handled; any other command is ignored.
			if (command.equals("ricerca")) {

				// Each search starts from a new bean, so nothing from an earlier search carries
				// over; the name stays unset when the field is empty.
				ruoliRicerca = new AADashboard();

				if (!("".equals(fieldNome.getText())))
					ruoliRicerca.setName(normalizedString(fieldNome.getText()));

				// The blank first entry from getTypes means no type filter; any other name is
				// turned into its id through hashAlgorithms.
				if (selectType.getSelectedItem() != null && !selectType.getSelectedItem().equals(""))
					ruoliRicerca.setDatasetType(hashAlgorithms.get(selectType.getSelectedItem()).intValue());

				// The sort key comes from hashCampi at selectOrdina's index and the item label is
				// kept as orderField. The last argument is 1 for the first order type (the
				// descending label) and 0 for the second. For example, index 2 with the second
				// type gives order "assignmentCnt" with flag 0. refresh reads this flag back.
				if (selectOrdina.getSelectedItem() != null && selectOrdType.getSelectedItem() != null) {
					if (selectOrdType.getSelectedIndex() == 0) {
						ruoliRicerca.setAttribute("order",
								hashCampi.get(selectOrdina.getSelectedIndex()), 1);
						ruoliRicerca.setAttribute("orderField", selectOrdina.getSelectedItem(), 1);
					} else {
						ruoliRicerca.setAttribute("order",
								hashCampi.get(selectOrdina.getSelectedIndex()), 0);
						ruoliRicerca.setAttribute("orderField", selectOrdina.getSelectedItem(), 0);
					}
				} else {
					// Without both selections the flag falls back to 1, as for the first order
					// type.
					ruoliRicerca.setAttribute("order",
							hashCampi.get(selectOrdina.getSelectedIndex()), 1);
					ruoliRicerca.setAttribute("orderField", selectOrdina.getSelectedItem(), 1);
				}

				// The series flags come from the checkboxes. The titles are set again because the
				// new bean does not yet have them.
				ruoliRicerca.setPersonCntVisible(checkPersonCnt.isSelected());
				ruoliRicerca.setProfileCntVisible(checkProfileCnt.isSelected());
				ruoliRicerca.setAssignmentCntVisible(checkAssignmentCnt.isSelected());
				ruoliRicerca.setRiskQualityVisible(checkRiskQuality.isSelected());
				ruoliRicerca.setRiskQuantityVisible(checkRiskQuantity.isSelected());

				ruoliRicerca.setTitlePersonCnt(
						com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ranking.person.y"));
				ruoliRicerca.setTitleProfileCnt(
						com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ranking.profile.y"));
				ruoliRicerca.setTitleAssignmentCnt(
						com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ranking.assignment.y"));
				ruoliRicerca.setTitleRiskQuality(
						com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ranking.quality.y"));
				ruoliRicerca.setTitleRiskQuantity(
						com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ranking.quantity.y"));
				refreshForSearch();
			}
		}
	};

	private Component createMainScreen() {
		Column col = new Column();
		col.setSpacing(true);

		// Two columns, filled cell by cell, so each label sits next to its widget.
		layoutGrid = new com.ibm.igi.toolkit.web.component.vaadin.extended.Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");

		nome = new Label(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("template.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(300, Extent.PX));
		layoutGrid.add(fieldNome);

		type = new Label(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("template.ricerca.type"));
		type.setStyleName("display-label-bold");
		layoutGrid.add(type);

		selectType = new SelectField(getTypes());
		selectType.setStyleName("Default.SelectField");
		selectType.setWidth(new Extent(300, Extent.PX));
		layoutGrid.add(selectType);

		Label ordina = new Label(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("ricerca.ordina"));
		ordina.setStyleName("display-label-bold");
		layoutGrid.add(ordina);

		Row rOrdina = new Row();
		rOrdina.setSpacing(true);
		layoutGrid.add(rOrdina);
		// The empty label takes the grid cell that follows the order row.
		layoutGrid.add(new Label());

		// Created with no items; initRuoliRicerca sets its model from getCampi after the
		// checkboxes exist.
		selectOrdina = new SelectField();
		selectOrdina.setStyleName("Default.SelectField");
		selectOrdina.setWidth(new Extent(146, Extent.PX));
		rOrdina.add(selectOrdina);

		selectOrdType = new SelectField(getOrdType());
		selectOrdType.setStyleName("Default.SelectField");
		selectOrdType.setWidth(new Extent(146, Extent.PX));
		// Starts on the first order type, which matches the flag of 1 used by default.
		selectOrdType.setSelectedIndex(0);
		rOrdina.add(selectOrdType);

		//////////// riga checkbox
		Row rCheck = new Row();
		rCheck.setSpacing(true);

		// Quality and quantity start checked and the three counts start unchecked; clearFilter and
		// initRuoliRicerca use the same defaults.
		checkRiskQuality = new CheckBox(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ricerca.check.quality"));
		checkRiskQuality.setStyleName("display-label-bold");
		checkRiskQuality.setSelected(true);
		rCheck.add(checkRiskQuality);

		checkRiskQuantity = new CheckBox(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ricerca.check.quantity"));
		checkRiskQuantity.setStyleName("display-label-bold");
		checkRiskQuantity.setSelected(true);
		rCheck.add(checkRiskQuantity);

		checkAssignmentCnt = new CheckBox(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ricerca.check.assignment"));
		checkAssignmentCnt.setStyleName("display-label-bold");
		checkAssignmentCnt.setSelected(false);
		rCheck.add(checkAssignmentCnt);

		checkPersonCnt = new CheckBox(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ricerca.check.person"));
		checkPersonCnt.setStyleName("display-label-bold");
		checkPersonCnt.setSelected(false);
		rCheck.add(checkPersonCnt);

		checkProfileCnt = new CheckBox(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ricerca.check.profile"));
		checkProfileCnt.setStyleName("display-label-bold");
		checkProfileCnt.setSelected(false);
		rCheck.add(checkProfileCnt);

		col.add(layoutGrid);
		col.add(rCheck);
		// The checkbox row takes any leftover space in the column.
		col.setExpandRatio(rCheck, 1.0f);
		return col;
	}

	/**
	 * Loads every dataset type and returns their names behind a leading blank entry, while filling
	 * hashAlgorithms with name to id. With types "A" (id 3) and "B" (id 7), the list is "", "A",
	 * "B" and choosing "B" searches for type 7. If two types share a name, the later id replaces
	 * the earlier one in the map.
	 */
	private DefaultListModel getTypes() {
		MdDatasetType modA = new MdDatasetType();

		BeanList<AADatasetTypeBean> bl = new BeanList<AADatasetTypeBean>();
		try {
			bl = modA.find(null, null);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}
		hashAlgorithms = new HashMap<String, Long>();
		String algorithms[] = new String[bl.size() + 1];
		algorithms[0] = "";
		for (int i = 0; i < bl.size(); i++) {
			algorithms[i + 1] = bl.get(i).getName();
			hashAlgorithms.put(bl.get(i).getName(), bl.get(i).getId());
		}
		return new DefaultListModel(algorithms);
	}

	/**
	 * Index 0 is the descending label and index 1 the ascending label; actionPerformed and refresh
	 * depend on this order.
	 */
	private DefaultListModel getOrdType() {
		String ordType[] = new String[2];
		ordType[0] = com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("ricerca.ordina.typeDesc");
		ordType[1] = com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("ricerca.ordina.typeAsc");
		return new DefaultListModel(ordType);
	}

	/**
	 * Makes two passes over the checkboxes with the same conditions in the same order: the first
	 * fills hashCampi with keys and the second fills the labels, so index i of the returned model
	 * matches hashCampi.get(i). With all five visible, index 3 is "personCnt". Changing one pass
	 * without the other would misalign the labels and the sort keys.
	 */
	private DefaultListModel getCampi() {

		hashCampi = new ArrayList<Object>();
		if (checkRiskQuality.isVisible())
			hashCampi.add("riskQuality");
		if (checkRiskQuantity.isVisible())
			hashCampi.add("riskQuantity");
		if (checkAssignmentCnt.isVisible())
			hashCampi.add("assignmentCnt");
		if (checkPersonCnt.isVisible())
			hashCampi.add("personCnt");
		if (checkProfileCnt.isVisible())
			hashCampi.add("profileCnt");

		// Counts only the visible checkboxes, so the labels fill campi with no gaps.
		int contatore = 0;
		String campi[] = new String[hashCampi.size()];
		if (checkRiskQuality.isVisible()) {
			campi[contatore] = com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("table.header.request.quality");
			contatore++;
		}
		if (checkRiskQuantity.isVisible()) {
			campi[contatore] = com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("table.header.request.quantity");
			contatore++;
		}
		if (checkAssignmentCnt.isVisible()) {
			campi[contatore] = com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("table.header.request.assignmentCnt");
			contatore++;
		}
		if (checkPersonCnt.isVisible()) {
			campi[contatore] = com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("table.header.request.personCnt");
			contatore++;
		}
		if (checkProfileCnt.isVisible()) {
			campi[contatore] = com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("table.header.request.entitlementCnt");
			contatore++;
		}
		return new DefaultListModel(campi);
	}

	/**
	 * After the base class pages the data, the chart gets the new rows and the current criteria,
	 * so it draws with the same series flags and titles used for the query.
	 */
	protected Paging updateNavigationTable(Paging paging) {
		Paging p = super.updateNavigationTable(paging);

		navigationTable.setCurrentRows(getNewRows(), ruoliRicerca);
		return p;
	}

	/**
	 * Restores the widgets from ruoliRicerca and then runs it; the dataset type select is left as
	 * it is.
	 */
	public void refresh() {
		String appo = "";
		if (ruoliRicerca.getName() != null)
			appo = ruoliRicerca.getName();
		else
			appo = "";
		fieldNome.setText(appo);

		// setSelectedItem matches by label. If no item matches, the selection stays null and both
		// selects go back to their first entry.
		if (ruoliRicerca.getOrderField() != null) {
			selectOrdina.setSelectedItem(ruoliRicerca.getOrderField());
			if (selectOrdina.getSelectedItem() == null) {
				selectOrdina.setSelectedIndex(0);
				selectOrdType.setSelectedIndex(0);
			} else {
				// A flag of 1 for orderField selects the first order type, the reverse of what
				// actionPerformed does when it stores the flag.
				if (ruoliRicerca.getFindAttribute("orderField") == 1) {
					selectOrdType.setSelectedIndex(0);
				} else {
					selectOrdType.setSelectedIndex(1);
				}
			}
		} else {
			selectOrdina.setSelectedIndex(0);
			selectOrdType.setSelectedIndex(0);
		}

		checkPersonCnt.setSelected(ruoliRicerca.getPersonCntVisible());
		checkProfileCnt.setSelected(ruoliRicerca.getProfileCntVisible());
		checkAssignmentCnt.setSelected(ruoliRicerca.getAssignmentCntVisible());
		checkRiskQuality.setSelected(ruoliRicerca.getRiskQualityVisible());
		checkRiskQuantity.setSelected(ruoliRicerca.getRiskQuantityVisible());
		start(ruoliRicerca);
	}

	/**
	 * Runs the stored criteria without reading or changing any widget.
	 */
	public void refreshForSearch() {
		start(ruoliRicerca);
	}

	/**
	 * Resets only the widgets to their defaults; ruoliRicerca is unchanged until the next search
	 * or initRuoliRicerca.
	 */
	public void clearFilter() {
		fieldNome.setText("");
		selectType.setSelectedIndex(0);
		selectOrdina.setSelectedIndex(0);
		selectOrdType.setSelectedIndex(0);

		checkPersonCnt.setSelected(false);
		checkProfileCnt.setSelected(false);
		checkAssignmentCnt.setSelected(false);
		checkRiskQuality.setSelected(true);
		checkRiskQuantity.setSelected(true);
	}

	/**
	 * Sets up the default criteria and widgets. Every checkbox is made visible first because
	 * getCampi lists only visible ones, so all five become sort options. It then sorts by the
	 * first one, riskQuality, with flag 1.
	 */
	public void initRuoliRicerca() {
		ruoliRicerca = new AADashboard();

		ruoliRicerca.setPersonCntVisible(false);
		ruoliRicerca.setProfileCntVisible(false);
		ruoliRicerca.setAssignmentCntVisible(false);
		ruoliRicerca.setRiskQualityVisible(true);
		ruoliRicerca.setRiskQuantityVisible(true);

		nome.setVisible(true);
		fieldNome.setVisible(true);

		type.setVisible(true);
		selectType.setVisible(true);

		checkPersonCnt.setVisible(true);
		checkProfileCnt.setVisible(true);
		checkAssignmentCnt.setVisible(true);
		checkRiskQuality.setVisible(true);
		checkRiskQuantity.setVisible(true);

		ruoliRicerca.setTitlePersonCnt(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ranking.person.y"));
		ruoliRicerca.setTitleProfileCnt(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ranking.profile.y"));
		ruoliRicerca.setTitleAssignmentCnt(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ranking.assignment.y"));
		ruoliRicerca.setTitleRiskQuality(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ranking.quality.y"));
		ruoliRicerca.setTitleRiskQuantity(
				com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages.getString("barchart.ranking.quantity.y"));

		// clearFilter runs before selectOrdina has its model, so index 0 is selected again after
		// setModel.
		clearFilter();
		selectOrdina.setModel(getCampi());
		selectOrdina.setSelectedIndex(0);
		// hashCampi.get(0) exists because the five checkboxes were made visible above.
		ruoliRicerca.setAttribute("order", hashCampi.get(0), 1);
		ruoliRicerca.setAttribute("orderField", selectOrdina.getSelectedItem(), 1);
	}

	/**
	 * Clears the name in both the text field and the stored criteria and keeps every other
	 * criterion.
	 */
	public void init(AbstractBean ab) {
		fieldNome.setText("");
		ruoliRicerca.setName("");
	}
}
