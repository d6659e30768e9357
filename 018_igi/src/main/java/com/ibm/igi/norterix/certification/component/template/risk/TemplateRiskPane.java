/*
 * Risk search pane for a template: a form with name, description and risk type sits above a
 * multi-select table showing risk name, type name and level. The search action builds a RiskBean
 * from the form and passes it to start, keeping it in riskBean so refresh and clear can rerun a
 * search; add, remove and table selection go to the Ctrl as Risk_Add, Risk_Remove and Risk_Select.
 * Risk types load once while the form is built, and the select field's index is used directly as
 * an index into hashRiskType, so the two must stay aligned.
 */
package com.ibm.igi.norterix.certification.component.template.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.RiskTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.risk.RiskTableRenderer;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRiskType;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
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
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * Component per la ricerca e la gestione dei rischi di un template.
 */
public class TemplateRiskPane extends DefaultPMPaneTable<RiskBean> {
	private static final long serialVersionUID = -1875876942025074829L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private TextField fieldName;
	private TextField fieldDescription;
	private SelectField selectRiskType;
	private final IModel modelRiskType;
	/**
	 * Array con riferimenti a RiskTypeBean (nel campo 0 ha un riskTypebean
	 * vuoto)
	 */
	private ArrayList hashRiskType;
	/**
	 * Criteria of the last search or of init; refresh reruns start with it.
	 */
	private RiskBean riskBean;
	private Button buttonTask;
	private final Ctrl ctrl;

	public TemplateRiskPane(Ctrl ct, IModel mod) {
		super(mod);
		ctrl = ct;
		modelRiskType = new MdRiskType();
		// mainActionProcessor is already set here, since field initializers run right after
		// super(mod) returns.
		setBottonRow(mainActionProcessor, 40, true);
		setMainScreen(createMainScreen(), new Extent(60));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("riskType_name");
		colTable.addColumn("riskLevel");
		setSuffisso("table.header.risk.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new RiskTableRenderer(), null);
		setSelezioneMultipla(true);
	}

	/**
	 * Rimuove il Button Task dalla riga dei bottoni e aggiorna lo stato dei
	 * bottoni.
	 */
	public void removeButtonTask() {
		rightButtonRow.remove(buttonTask);
		controlloBottoni();
	}

	private Component createMainScreen() {
		// Grid di due colonne: una per le label e una per i campi
		Grid grid = new Grid(2);
		// Only the second column, holding the fields, takes spare width; the labels stay at 100
		// pixels.
		grid.setColumnExpandRatio(1, 1);
		grid.setStyleName("Default.LayoutGrid");
		Label nome = new Label(Messages.getString("risk.name"));
		nome.setStyleName("display-label-bold");
		nome.setWidth(100, Sizeable.Unit.PIXELS);
		// Items fill the two-column grid in order, so each label must be added just before its
		// field to share a row.
		grid.add(nome);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldName);
		Label description = new Label(Messages.getString("risk.description"));
		description.setStyleName("display-label-bold");
		description.setWidth(100, Sizeable.Unit.PIXELS);
		grid.add(description);
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldDescription);
		Label lblRiskType = new Label(Messages.getString("risk.type"));
		lblRiskType.setStyleName("display-label-bold");
		lblRiskType.setWidth(100, Sizeable.Unit.PIXELS);
		grid.add(lblRiskType);
		DefaultListModel riskTypes = getListRiskType();
		selectRiskType = new SelectField(riskTypes);
		// Index 0 is the blank entry, so the field opens with no type chosen; the check skips a
		// null or empty model.
		if (riskTypes != null && riskTypes.size() > 0) {
			selectRiskType.setSelectedIndex(0);
		}
		selectRiskType.setWidth(new Extent(100, Extent.PERCENT));
		selectRiskType.setStyleName("Default.SelectField");
		grid.add(selectRiskType);
		return grid;
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 8685724567896518969L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// A fresh bean for each search, so earlier criteria do not carry over; empty text
				// fields leave their properties unset.
				riskBean = new RiskBean();
				if (fieldName != null && !"".equals(fieldName.getText())) {
					riskBean.setName(normalizedString(fieldName.getText()));
				}
				if (fieldDescription != null
						&& !"".equals(fieldDescription.getText())) {
					riskBean.setDescription(normalizedString(fieldDescription
							.getText()));
				}
				int index = selectRiskType.getSelectedIndex();
				// hashRiskType is empty only when loading the types failed or found none;
				// otherwise it holds the blank bean plus at least one type.
				if (hashRiskType.size() == 0) {
					Util.showMessageDialog((Messages
							.getString("risk.inserimento.notype")));
					return;
				}
				// With two types loaded, index 0 gives the empty RiskTypeBean and index 2 the
				// second type in SortList's order.
				AbstractBean aB_tipo = (AbstractBean) hashRiskType.get(index);
				riskBean.setRiskType_id((Long) aB_tipo.getAttribute("ID"));
				riskBean.setRiskType_name((String) aB_tipo
						.getAttribute("NAME"));
				TemplateRiskPane.this.start(riskBean);
			} else if (command.equals("aggiungi")) {
				ctrl.execute("Risk_Add");
				return;
			} else if (command.equals("cancella")) {
				ctrl.execute("Risk_Remove");
				return;
			}
		}
	};

	/**
	 * Viene usato nella creazione grafica del component
	 * 
	 * @return DefaultListModel
	 */
	private DefaultListModel getListRiskType() {
		BeanList lista;
		// Reset on every call, so a failed load leaves it empty, which the search action then
		// reports as having no risk types.
		hashRiskType = new ArrayList();
		try {
			lista = modelRiskType.find(new RiskTypeBean(), null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		if (lista == null || lista.size() == 0) {
			return new DefaultListModel();
		}
		String[] tipi = new String[lista.size()];
		for (int i = 0; i < lista.size(); i++) {
			RiskTypeBean aB = (RiskTypeBean) lista.get(i);
			tipi[i] = aB.getName();
			hashRiskType.add(aB);
		}
		// Names and beans are replaced by SortList's ordered outputs, which the code then treats
		// as parallel: tipi[i] names the bean at position i of hashRiskType.
		SortList sL = new SortList(tipi, hashRiskType);
		hashRiskType = sL.getListOrd();
		tipi = sL.getKeyOrd();
		// Devo aggiungere una prima riga vuota.
		String[] tipiAll = new String[tipi.length + 1];
		tipiAll[0] = "";
		for (int i = 0; i < tipi.length; i++) {
			tipiAll[i + 1] = tipi[i];
		}
		RiskTypeBean riskTypeVuoto = new RiskTypeBean();
		// Inserting the empty bean at 0 shifts each bean up by one to match tipiAll, whose blank
		// name is at 0; with three types both end with four entries.
		hashRiskType.add(0, riskTypeVuoto);
		return new DefaultListModel(tipiAll);
	}

	public void clear() {
		super.clear();
		// Resetting to an empty bean before refresh makes the rerun search use blank criteria.
		riskBean = new RiskBean();
		refresh();
	}

	public void init(AbstractBean ab) {
		// A null argument becomes an empty RiskBean so refresh never passes null to start; init
		// sets criteria without running a search.
		if (ab == null) {
			riskBean = new RiskBean();
		} else {
			riskBean = (RiskBean) ab;
		}
	}

	public void refresh() {
		start(riskBean);
	}

	public void navigator_Select() {
		ctrl.execute("Risk_Select");
	}

}
