/*
 * Lets the user filter environments by name and description and act on the listed rows: remove,
 * add, set the working environment and, when built with configureEnv, set the configuration
 * environment. The search form fills a filter bean, envBean, which init can also replace and which
 * refresh reads to clear and reload the table. Every button command goes through
 * mainActionProcessor, which checks the selection, shows a message and stops when it does not fit,
 * and otherwise hands a named action to ctrl. The text fields exist only once createMainScreen has
 * run in the constructor.
 */
package com.ibm.igi.jaldefen.rpd.web.component.environment;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.Set;

public class EnvironmentSearchPane extends DefaultPMPaneTable<EnvironmentBean> {

	/** Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n" +
											"5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - " +
											"Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	private static final long serialVersionUID = 7912305055275981598L;

	private static final String EVENT_SET_WORKING = "set_working";

	private static final String EVENT_SET_CONFIGURATION = "set_configuration";

	private final Ctrl ctrl;

	private TextField fieldNome;
	private TextField fieldDescrizione;

	/**
	 * Starts as an empty bean, so a refresh before any search or init reloads the table with no
	 * filter attributes set.
	 */
	private AbstractBean envBean = new EnvironmentBean();

	/**
	 * Kept as a field so disabilitaSetWorking can take this button out after construction.
	 */
	private final Button btnSetWorking;

	/**
	 * costruttore
	 * @param ctrl
	 * @param mod
	 */
	public EnvironmentSearchPane(Ctrl ctrl, IModel mod) {
		// Passing false leaves out both the set-configuration button and the CONFIGURATION column.
		this(ctrl, mod, false);
	}

	/**
	 * costruttore
	 * @param ctrl
	 * @param mod
	 * @param configureEnv
	 */
	public EnvironmentSearchPane(Ctrl ctrl, IModel mod, boolean configureEnv) {
		super(mod);

		this.ctrl = ctrl;

		btnSetWorking = new Button();
		btnSetWorking.setActionCommand(EVENT_SET_WORKING);
		// mainActionProcessor is already assigned here, as field initializers run right after
		// super returns.
		btnSetWorking.addActionListener(mainActionProcessor);
		btnSetWorking.setDescription(Messages.getString("button.tooltip.environmentmanag.setworkingenvironment"));
		btnSetWorking.setText(Messages.getString("button.text.environmentmanag.setworkingenvironment"));
		addButton(btnSetWorking, true);


		if (configureEnv) {
			Button btnSetConfiguration = new Button();
			btnSetConfiguration.setActionCommand(EVENT_SET_CONFIGURATION);
			btnSetConfiguration.addActionListener(mainActionProcessor);
			btnSetConfiguration.setDescription(Messages.getString("button.tooltip.environmentmanag.setconfigurationenvironment"));
			btnSetConfiguration.setText(Messages.getString("button.text.environmentmanag.setconfigurationenvironment"));
			addButton(btnSetConfiguration, true);
		}

		this.setBottonRow(mainActionProcessor, 30, true);

		this.setMainScreen(createMainScreen(),  new Extent(45));

		// configurazione della tabella
		PMTableColumns colTable = new PMTableColumns();
		// Sorting is disabled on the marker columns, whose cells the renderer draws as images
		// rather than plain values.
		colTable.addColumn("WORKING", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		if (configureEnv) {
			colTable.addColumn("CONFIGURATION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		}
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");

		setSuffisso("table.header.environment.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		this.setTable(tabModel, new EnvironmentSearchTableRenderer(), null);

		this.setSelezioneMultipla(true);

	}

	/**
	 * Removes the set-working button from rightButtonRow, then calls controlloBottoni once the row
	 * has changed.
	 */
	public void disabilitaSetWorking() {
		rightButtonRow.remove(btnSetWorking);
		controlloBottoni();
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 0L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// A new bean each time keeps criteria from an earlier search from carrying over;
				// both fields are matched with LIKE after normalizedString, and refresh reloads
				// the table before the search action goes to ctrl.
				envBean = new EnvironmentBean();
				envBean.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);
				envBean.setAttribute("DESCRIPTION", normalizedString(fieldDescrizione.getText()), AbstractBean.LIKE);
				refresh();
				isPageChanged();

			} else if (command.equals("cancella")) {
				@SuppressWarnings("unchecked")
				BeanList<EnvironmentBean> envBl = getSelectedBeans();

				if (envBl == null || envBl.size() == 0) {
					Util.showMessageDialog(Messages.getString("environment.notSelected"));
					return;
				}

				// Any one selected row blocks the whole removal if its working flag is 1 or its
				// name equals the console's current environment name; for example, selecting A and
				// a working B shows the warning and no confirmation is asked.
				for (EnvironmentBean environmentBean : envBl) {
					if (environmentBean.getWorking() == 1) {
						Util.showWarningDialog(Messages.getString("environment.notRemovable"));
						return;
					}

					if (environmentBean.getName().equals(RPDConsole.getApp().getEnvironment().getName())) {
						String name = environmentBean.getName();
						String msg = Messages.getFormattedString("environment.selected.notRemovable", new Object[] { name });

						Util.showWarningDialog(msg);
						return;
					}
				}

				String msg = Messages.getString("environment.selected.remove.confirm");
				// Nothing is removed here: the confirmation dialog is handed the action name
				// ricercaEnvironment_Remove and ctrl.
				Util.showConfirmMessage(Messages.getString("environment.remove.titolo"), msg, "ricercaEnvironment_Remove", ctrl);

			} else if (command.equals("aggiungi")) {
				ctrl.execute("ricercaEnvironment_Add");
			} else if (command.equals(EVENT_SET_WORKING)) {
				// Only a selection of more than one row is rejected here; unlike the
				// set-configuration branch, an empty selection is not checked before the action
				// runs.
				if (getSelectedBeans().size() > 1) {
					Util.showMessageDialog(Messages.getString("environment.selected.oneselection"));
					return;
				}
				ctrl.execute("ricercaEnvironment_setWorking");
				// The table is reloaded after the action so its WORKING markers are read again.
				refresh();
			} else if (command.equals(EVENT_SET_CONFIGURATION)) {
				if (getSelectedBean() == null) {
					Util.showMessageDialog(Messages.getString("environment.notSelected"));
					return;
				}
				if (getSelectedBeans().size() > 1) {
					Util.showMessageDialog(Messages.getString("environment.selected.oneselection"));
					return;
				}
				// changeEnvironment is followed by a reload because the CONFIGURATION marker
				// compares each row with the console's current environment name.
				ctrl.execute("changeEnvironment");
				refresh();
			}

		}
	};

	/**
	 * crea il panel per la ricerca
	 * @return
	 */
	private Component createMainScreen() {
		// The two grid columns hold label and field pairs in turn, and expanding column 1 gives
		// the text fields the spare width. This assigns fieldNome and fieldDescrizione, which the
		// search command reads.
		Grid griglia = new Grid(2);
		griglia.setColumnExpandRatio(1, 1);

		Label lblNome = new Label(Messages.getString("environment.name"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		griglia.add(lblNome);
		griglia.setComponentAlignment(lblNome, Alignment.MIDDLE_RIGHT);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldNome);

		Label lblDescrizione = new Label(Messages.getString("environment.description"));
		lblDescrizione.setStyleName("display-label-bold");
		lblDescrizione.setWidthUndefined();
		griglia.add(lblDescrizione);
		fieldDescrizione = new TextField();
		fieldDescrizione.setStyleName("Default.TextField");
		fieldDescrizione.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldDescrizione);

		return griglia;
	}

	@Override
	public void navigator_Select() {
		// Selecting and deselecting rows both send the same select action to ctrl.
		ctrl.execute("ricercaEnvironment_Select");
	}

	@Override
	public void navigator_Deselect(Set<EnvironmentBean> removed) {
		ctrl.execute("ricercaEnvironment_Select");
	}

	@Override
	public void isPageChanged() {
		ctrl.execute("ricercaEnvironment_Search");
	}

	@Override
	public void init(AbstractBean ab) {
		// Only replaces the filter; the table changes at the next refresh.
		envBean = ab;
	}

	@Override
	public void refresh() {
		// The cast needs envBean to be an EnvironmentBean, so init must be given one or refresh
		// throws ClassCastException.
		clear();
		start((EnvironmentBean) envBean);
	}

}
