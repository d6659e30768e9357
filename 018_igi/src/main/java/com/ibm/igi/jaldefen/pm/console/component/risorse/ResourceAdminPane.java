/*
 * Search pane that lists resources of family 1 in a table with name, description and realm-type
 * columns. The form offers a realm-type select, whose blank entry means any type, and a name
 * field; the ricerca command copies both into resBean and starts the table search with it. Add,
 * remove and row selection are passed to the controller as named commands. init has to run before
 * refresh or a search, since both read resBean.
 */
package com.ibm.igi.jaldefen.pm.console.component.risorse;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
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
import java.util.Set;

public class ResourceAdminPane extends DefaultPMPaneTable<ResourceBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = 5488147183202354001L;

	private TextField fieldNome;
	private Label lblTipo;
	private SelectField selectTipo;
	/**
	 * Beans matching the select entries in order, with an empty-string placeholder for the blank
	 * entry so that the indexes line up.
	 */
	private ArrayList hashTipo;
	private ResourceBean resBean;

	private final Ctrl ctrl;
	private final IModel modelTipo;

	public ResourceAdminPane(Ctrl ctrl, IModel model, IModel modTipo) {

		super(model);

		this.ctrl = ctrl;
		modelTipo = modTipo;
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(getSearchComponent(), new Extent(60));

		PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("NAME"); //$NON-NLS-1$
		colTable.addColumn("DESCRIPTION"); //$NON-NLS-1$
		colTable.addColumn("RESOURCETYPE_NAME"); //$NON-NLS-1$

		setSuffisso("table.header.column.adminresource."); //$NON-NLS-1$

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, SelectionBehavior.LINE_SELECTION, null, null);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 7178563174390178018L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) { //$NON-NLS-1$
				// normalizedString comes from the base class. The family is fixed to 1, the same
				// id getListTipo uses.
				resBean.setName(normalizedString(fieldNome.getText()));
				resBean.setResourcefamily_id(new Long("1")); //$NON-NLS-1$

				int posizione = selectTipo.getSelectedIndex();
				// Index 0 is treated as the any-type entry. A positive index filters by that
				// type's ID, and any other index clears a type filter left by an earlier search.
				if (posizione > 0) {
					AbstractBean aB = (AbstractBean) hashTipo.get(posizione);
					Long resType = (Long) aB.getAttribute("ID"); //$NON-NLS-1$
					resBean.setResourcetype_id(resType);
				} else
					resBean.setResourcetype_id(null);

				if (resBean == null)
					return;

				// Hands the filled bean to the base table's start as the search criteria.
				start(resBean);

			}
			// Add and remove only send the command to the controller; the table is not touched
			// here.
			if (command.equals("aggiungi")) //$NON-NLS-1$
				ctrl.execute("RisorseAdminPane_Add"); //$NON-NLS-1$
			if (command.equals("cancella")) //$NON-NLS-1$
				ctrl.execute("RisorseAdminPane_Remove"); //$NON-NLS-1$
		}

	};

	protected Component getSearchComponent() {

		// Two-column grid: labels at natural width in column 0 and fields stretching in column 1.
		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		layoutGrid.setColumnExpandRatio(0, 0);
		layoutGrid.setColumnExpandRatio(1, 1);
		layoutGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);

		lblTipo = new Label(Messages.getString("risorse.admin.tipologia.reame")); //$NON-NLS-1$
		lblTipo.setWidthUndefined();
		lblTipo.setStyleName("display-label-bold"); //$NON-NLS-1$
		layoutGrid.add(lblTipo);

		selectTipo = new SelectField(getListTipo());
		selectTipo.setNullSelectionAllowed(true);

		selectTipo.setStyleName("Default.SelectField"); //$NON-NLS-1$

		selectTipo.setWidth(new Extent(99, Extent.PERCENT));
		// Starts on the first entry, which the search handler treats as any type.
		selectTipo.setSelectedIndex(0);
		layoutGrid.add(selectTipo);

		// Nome

		Label lblNome = new Label(Messages.getString("risorse.admin.nome")); //$NON-NLS-1$
		lblNome.setWidthUndefined();
		lblNome.setStyleName("display-label-bold"); //$NON-NLS-1$
		layoutGrid.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNome.setWidth(new Extent(99, Extent.PERCENT));
		layoutGrid.add(fieldNome);

		return layoutGrid;
	}

	/**
	 * Loads the types like the detail pane does, but adds a blank first name and an empty-string
	 * placeholder in hashTipo, so three types give four entries. If the lookup fails, it shows the
	 * error and returns null.
	 */
	private DefaultListModel getListTipo() {
		hashTipo = new ArrayList();

		ResourceFamilyBean abFamiglia = new ResourceFamilyBean();
		abFamiglia.setId(new Long(1L));
		modelTipo.init(abFamiglia);

		Paging paging = new Paging();
		paging.setPageSize(500);
		BeanList lista;
		try {
			lista = modelTipo.find(null, paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		String[] tipi = new String[lista.size() + 1];
		tipi[0] = "            "; //$NON-NLS-1$
		hashTipo.add("");

		for (int i = 0; i < lista.size(); i++) {
			AbstractBean aB = (AbstractBean) lista.get(i);
			tipi[i + 1] = (String) aB.getAttribute("NAME"); //$NON-NLS-1$
			hashTipo.add(aB);
		}

		SortList sL = new SortList(tipi, hashTipo);
		hashTipo = sL.getListOrd();
		tipi = sL.getKeyOrd();

		return new DefaultListModel(tipi);
	}

	@Override
	public void clear() {

		super.clear();
	}

	public void init(AbstractBean ab) {

		// A null bean is replaced by an empty ResourceBean, so refresh and searches always have
		// criteria.
		if (ab == null) {
			ab = new ResourceBean();
		}
		resBean = (ResourceBean) ab;
	}

	@Override
	public void refresh() {

		// Refresh re-runs the search with the last criteria and sets the family back to 1.
		resBean.setResourcefamily_id(new Long("1")); //$NON-NLS-1$
		this.start(resBean);
	}

	/**
	 * Selecting and deselecting rows both send the same controller command; the removed set is not
	 * used.
	 */
	public void navigator_Select() {
		ctrl.execute("RisorseAdminPane_Select"); //$NON-NLS-1$
	}

	public void navigator_Deselect(Set<ResourceBean> removed) {
		ctrl.execute("RisorseAdminPane_Select"); //$NON-NLS-1$
	}
}
