/*
 * Search-and-list screen for rule groups: a name and description filter above a two-column results
 * table, with a button bar whose commands the inner listener turns into named ctrl actions. On
 * search the listener copies the normalized field text into the shared groupR bean and gives it to
 * start before asking ctrl to run the search action. refresh and clear reuse that same bean, so
 * refresh passes start whatever init or the last search left there. Selecting a row enables
 * removal, and a new search disables it again.
 */
package com.ibm.igi.jaldefen.re.console.component.group;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.RuleGroupBean;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class RulesGroupPane extends DefaultPMPaneTable {
	private static final long serialVersionUID = 3139491585675418585L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	private final Ctrl ctrl;
	private TextField fieldNome;
	private TextField fieldDesc;
	/**
	 * Filter bean shared by search, refresh and clear; created on the first search if still null,
	 * and replaced by init and clear.
	 */
	private RuleGroupBean groupR;

	/**
	 * mainActionProcessor is a field initializer, so it runs right after super(mod) and is already
	 * set when the button row is wired. getSearchComponent creates the two text fields that the
	 * listener reads later.
	 */
	public RulesGroupPane(Ctrl ct, IModel mod) {
		super(mod);
		this.ctrl = ct;
		

		//Barra bottoni
		setBottonRow(mainActionProcessor, 0, true);

		// Imposto tutta la schermata di ricerca
		setMainScreen(getSearchComponent(), new Extent(70));

		// Column keys in display order, name first and description second; the table model gets
		// the Messages class alongside them.
		List<String> colTable = new ArrayList<>();
		colTable.add("NAME");
		colTable.add("DESCRIPTION");

		// Prepara la tabella dei risultati
		enableRemove(false);
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, null, null);
	}

	/**
	 * Maps button-bar commands to ctrl actions; each branch returns, and an unknown command does
	 * nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 5178563174390178018L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// A new search drops any selection, so removal stays off until navigator_Select
				// runs again.
				enableRemove(false);
				if(groupR == null) {
					groupR = new RuleGroupBean();
				}
				// Both criteria are rewritten on every search, so the bean mirrors the current
				// field contents after normalizedString rather than merging with earlier values.
				groupR.setName(normalizedString(fieldNome.getText()));
				groupR.setDescription(normalizedString(fieldDesc.getText()));
				// The filter bean reaches start before ctrl executes the search action.
				start(groupR);
				ctrl.execute("RulesGroupPane_Search");
				
				return;
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("RulesGroupPane_Add");
				return;
			}
			if (command.equals("cancella")) {
				ctrl.execute("RulesGroupPane_Remove");
				return;
			}
		}
	};

	private Component getSearchComponent() {
		Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);

		Label lblDesc = new Label(Messages.getString("descrizione"));
		lblDesc.setStyleName("display-label-bold");
		layoutGrid.add(lblDesc);
		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField");
		fieldDesc.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldDesc);

		return layoutGrid;
	}

	/**
	 * Called on row selection; enabling removal here pairs with the disable in the search branch.
	 */
	public void navigator_Select() {
		enableRemove(true);
		ctrl.execute("RulesGroupPane_Select");
	}

	/**
	 * A null bean yields an empty filter; any other bean must be a RuleGroupBean, or the cast
	 * throws ClassCastException.
	 */
	public void init(AbstractBean ab) {
		if (ab == null) {
			groupR = new RuleGroupBean();
		} else {
			groupR = (RuleGroupBean) ab;
		}
	}

	public void refresh() {
		start(groupR);
	}

	/**
	 * Resets the inherited state, swaps in an empty filter and reruns start with it through
	 * refresh.
	 */
	@Override
	public void clear() {
		super.clear();
		groupR = new RuleGroupBean();
		refresh();
	}
}
