/*
 * Builds a search form with one labeled text field per column name in show, above a table with the
 * same columns. The "ricerca" command copies each field's text into the search bean as a LIKE
 * filter, runs start with that bean, and hands the controller className plus "_Search". "aggiungi"
 * and "cancella" only forward "_Add" and "_Remove". init must supply the bean first, because
 * search returns early while it is null; refresh and clear rerun start with that bean.
 */
package com.ibm.igi.jaldefen.pm.utility.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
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

import java.util.HashMap;
import java.util.List;

public class RicercaPane extends DefaultPMPaneTable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final long serialVersionUID = 235771744086534340L;

	/**
	 * Filled once in getSearchComponent with a field for each show entry; the search loop looks up
	 * every entry, so both must come from the same list.
	 */
	private final HashMap < String, TextField > textFields;
	private AbstractBean beanRicerca;
	private final Ctrl ctrl;
	private final String className;
	private final List < String > show;

	public RicercaPane(Ctrl ct, IModel mod, String className, List < String > show) {
		super(mod);
		this.ctrl = ct;
		this.className = className;
		this.show = show;
		textFields = new HashMap < String, TextField >();
		// mainActionProcessor is a field initializer, which runs after super(mod) and before this
		// body, so it is already set here.
		setBottonRow(mainActionProcessor, 0, true);

		IdeasTableModel tabModel = new IdeasTableModel(this.show);

		setTable(tabModel, null, null);
		// Height grows 25 units per column, so four columns give an Extent of 100.
		setMainScreen(getSearchComponent(), new Extent(this.show.size() * 25));
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -4912281763974557258L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {

				if (beanRicerca == null) {
					return;
				}

				for (int i = 0; i < show.size(); i++) {
					String tmp = show.get(i);
					// Each shown attribute is set on every search, whether or not its field was
					// edited.
					beanRicerca.setAttribute(tmp, normalizedString(textFields.get(tmp).getText()), AbstractBean.LIKE);
				}
				logger.debug("RicercaPane: " + beanRicerca);

				start(beanRicerca);

				// For a className of "User" the controller receives "User_Search".
				ctrl.execute(className + "_Search");

			} else if (command.equals("aggiungi")) {
				ctrl.execute(className + "_Add");
			} else if (command.equals("cancella")) {
				ctrl.execute(className + "_Remove");
			}
		};

	};

	/*
	 *             INITIALIZE OF VIEW
	 */

	/**
	 * Inizializza la view per il ricerca
	 * 
	 * 
	 */
	private Component getSearchComponent() {
		Column col = new Column();
		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);

		for (int i = 0; i < show.size(); i++) {
			String tmp = show.get(i);
			// Label text comes from the message key "table.header.column." plus the column name;
			// Grid(2) puts each label and its field on one row.
			Label lblNome = new Label(Messages.getString("table.header.column." + tmp));
			lblNome.setStyleName("display-label-bold");
			layoutGrid.add(lblNome);

			TextField fieldNome = new TextField();
			fieldNome.setStyleName("Default.TextField");
			fieldNome.setWidth(new Extent(200, Extent.PX));
			layoutGrid.add(fieldNome);

			textFields.put(tmp, fieldNome);
		}
		return col;
	}

	@Override
	public void clear() {
		// Clearing reloads the table with the current bean and leaves the text fields as typed.
		refresh();
	}

	public void init(AbstractBean ab) {
		beanRicerca = ab;
	}

	@Override
	public void refresh() {
		start(beanRicerca);
	}

	public void navigator_Select() {
		ctrl.execute(className + "_Select");
	}
}
