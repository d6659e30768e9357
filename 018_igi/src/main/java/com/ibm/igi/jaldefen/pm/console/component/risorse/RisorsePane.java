/*
 * Search-and-list pane for resources, showing name, type and family columns and filtering by
 * family, type and name. The family list is loaded once into a name-to-bean map; picking a family
 * reloads the type list for that family, and clears the chosen type. A search copies the three
 * filter fields into the shared resBean, passes it to start, then hands control to the controller
 * through command strings. The controller also gets commands for add, remove, page changes and,
 * when navigatorSelect is set, row select and deselect.
 */
package com.ibm.igi.jaldefen.pm.console.component.risorse;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class RisorsePane extends DefaultPMPaneTable<ResourceBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 5488147183202354001L;
	
	private static final String EVENT_SELECT_FAMIGLIA = "select_famiglia";

	// componenti dell'interfaccia
	private TextField fieldNome;
	private Label lblFamiglia;
	private SelectField selectFamiglia;
	private Label lblTipo;
	private SelectField selectTipo;
	
	/**
	 * Maps each family name shown in selectFamiglia to its bean, with the blank entry mapped to
	 * null so that choosing it means no family filter; a later family with a repeated name
	 * replaces the earlier one.
	 */
	private HashMap<String, ResourceFamilyBean> hashFamily;

	/**
	 * Filter bean that is filled in by readFilter and passed to start on every search.
	 */
	private ResourceBean resBean;

	private final Ctrl ctrl;

	private final IModel modelFamiglia;

	private final IModel modelTipo;
	
	/**
	 * When false, row select and deselect events send no command to the controller.
	 */
	private boolean navigatorSelect = true;

	public RisorsePane(Ctrl ctrl, IModel model, IModel modFamiglia, IModel modTipo, boolean navigatorSelect) {
		super(model, ResourceBean.class);
		this.ctrl = ctrl;
		this.modelFamiglia = modFamiglia;
		this.modelTipo = modTipo;
		this.navigatorSelect = navigatorSelect;
		// mainActionProcessor is a field initializer, so it has already run when the constructor
		// body uses it here.
		setBottonRow(mainActionProcessor, 0, true);
		// Search fields are built before configureTable, and selectFamiglia must exist before
		// getListTipo reads its selection.
		setMainScreen(getSearchComponent(), new Extent(100));
		configureTable();
	}
	
    /**
     * Costruisce la tabella con le sue colonne
     */
    protected void configureTable() {
        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("NAME");
        colTable.addColumn("RESOURCETYPE_NAME");
        colTable.addColumn("RESOURCEFAMILY_NAME");
        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        setTable(tabModel, null, null);
    }

	/**
	 * event on adding, deleting or searching
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 7178563174390178018L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				refresh();
				return;
			}

			if (command.equals("aggiungi")) {
				ctrl.execute("RisorsePane_Add");
				return;
			}

			if (command.equals("cancella")) {
				ctrl.execute("RisorsePane_Remove");
				return;
			}

		}
	};



	/**
	 * Keeps the type list tied to the chosen family: each family change reloads the types and
	 * clears the selected type, so a type from the old family is not kept as a filter.
	 */
	private final ActionListener selectFieldEvent = new ActionListener() {

		private static final long serialVersionUID = -8643376718774681937L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_SELECT_FAMIGLIA)) {
				selectTipo.setModel(getListTipo());
				selectTipo.setSelectedItem(null);
			}
		}
	};

	// costruisce il pannello di ricerca
	protected Component getSearchComponent() {
		Column col = new Column();
		Grid layoutGrid = new Grid(2, 3);
		layoutGrid.setWidth(90, Extent.PERCENT);
		layoutGrid.setColumnExpandRatio(0, 10);
		layoutGrid.setColumnExpandRatio(1, 50);
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);

		// famiglia
		lblFamiglia = new Label(Messages.getString("famiglia"));
		lblFamiglia.setWidthUndefined();
		lblFamiglia.setStyleName("display-label-bold");
		layoutGrid.add(lblFamiglia);

		// getListFamiglia also fills hashFamily, which getListTipo and readFilter look up by the
		// selected name.
		selectFamiglia = new SelectField(getListFamiglia());
		selectFamiglia.setWidth(70, Extent.PERCENT);
		selectFamiglia.setStyleName("Default.SelectField");
		selectFamiglia.setActionCommand(EVENT_SELECT_FAMIGLIA);
		// Index 0 is the blank no-filter entry, because the empty string sorts before any name.
		selectFamiglia.setSelectedIndex(0);
		selectFamiglia.addActionListener(selectFieldEvent);
		layoutGrid.add(selectFamiglia);

		// tipo
		lblTipo = new Label(Messages.getString("tipo"));
		lblTipo.setWidthUndefined();
		lblTipo.setStyleName("display-label-bold");
		layoutGrid.add(lblTipo);

		selectTipo = new SelectField(getListTipo());
		// The type list holds ResourceTypeBean objects rather than strings, so the renderer shows
		// each bean's name.
		selectTipo.setCellRenderer(new ListCellRenderer() {

			@Override
			public String getListCellRendererComponent(Object value) {
				ResourceTypeBean bean = (ResourceTypeBean) value;
				return bean.getName();
			}

		});
		selectTipo.setWidth(70, Extent.PERCENT);
		selectTipo.setStyleName("Default.SelectField");
		// Null means no type filter; readFilter then clears resourcetype_id.
		selectTipo.setNullSelectionAllowed(true);
		selectTipo.setSelectedItem(null);

		layoutGrid.add(selectTipo);

		// nome
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setWidthUndefined();
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(70, Extent.PERCENT);

		layoutGrid.add(fieldNome);

		return col;
	}

	// Riceve le famiglie di risorsa
	@SuppressWarnings("unchecked")
	private DefaultListModel getListFamiglia() {

		// The map is rebuilt on each call, so stale families do not stay in it; if the find fails,
		// it is left empty and null is returned.
		hashFamily = new HashMap<String, ResourceFamilyBean>();

		Paging paging = new Paging();
		paging.setPageSize(500);
		BeanList lista;
		try {
			lista = modelFamiglia.find(null, paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}

		// anche il campo vuoto se si vuole fare una ricerca senza filtro
		String[] fam = new String[lista.size() + 1];
		fam[0] = "";
		hashFamily.put("", null);
		for (int i = 0; i < lista.size(); i++) {
			ResourceFamilyBean rB = (ResourceFamilyBean) lista.get(i);
			fam[i + 1] = rB.getName();
			hashFamily.put(rB.getName(), rB);
		}

		Arrays.sort(fam);

		return new DefaultListModel(fam);
	}

	// riceve i tipi di risorsa
	@SuppressWarnings("unchecked")
	private DefaultListModel getListTipo() {
		Paging paging = new Paging();
		paging.setPageSize(500);
		// Selection is a name string; the blank entry maps to null, which is passed to
		// modelTipo.init when no family is chosen.
		ResourceFamilyBean rbFamiglia = hashFamily
				.get(selectFamiglia.getSelectedItem());
		modelTipo.init(rbFamiglia);
		BeanList lista;
		try {
			lista = modelTipo.find(null, paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		return new DefaultListModel(lista.toArray());
	}

	@Override
	public void clear() {
		super.clear();
	}

	// viene inizializzata con la risorseBean
	public void init(AbstractBean ab) {
		// A null argument gives an empty filter bean, so refresh never works on a null resBean.
		if (ab == null) {
			ab = new ResourceBean();
		}
		resBean = (ResourceBean) ab;
	}

	// viene effettuata la ricerca
	@Override
	public void refresh() {
		// Filters are read from the fields before start, so the search uses what is on screen now.
		readFilter();
		start(resBean);
		ctrl.execute("RisorsePane_Search");			
	}

	public void navigator_Select() {
		if(navigatorSelect) {
			ctrl.execute("RisorsePane_Select");
		}		
	}

	public void navigator_Deselect(Set<ResourceBean> removed) {
		if(navigatorSelect) {
			ctrl.execute("RisorsePane_Deselect");
		}
	}
	
	/**
	 * Sends the search command without calling readFilter, so page changes keep the filter from
	 * the last search.
	 */
	protected void isPageChanged() {
		ctrl.execute("RisorsePane_Search");		
	}

	// legge i filtri della ricerca
	private void readFilter() {
		if (resBean == null) {
			resBean = new ResourceBean();
		}
		resBean.setName(normalizedString(fieldNome.getText()));
		// Looks the family up by its displayed name; the blank entry gives null and clears the
		// family filter.
		ResourceFamilyBean aB = hashFamily.get(selectFamiglia.getSelectedItem());
		if (aB != null) {
			Long resFamily = aB.getId();
			resBean.setResourcefamily_id(resFamily);
		} else {
			resBean.setResourcefamily_id(null);
		}
		
		ResourceTypeBean rB = (ResourceTypeBean) selectTipo.getSelectedItem();
		if (rB != null) {
			Long resType = rB.getId();
			resBean.setResourcetype_id(resType);
		} else {
			resBean.setResourcetype_id(null);
		}
		if(resBean == null) {
			return;
		}
	}
}
