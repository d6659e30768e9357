/*
 * Builds a search pane for hierarchy groups, with a form holding a group-scope dropdown and a name
 * field above a multi-select table whose single NAME column is drawn by
 * GroupsHierSearchCellRenderer. getGroupScope fills the dropdown from MdGroupScope and rebuilds
 * hashGroup so that it matches the dropdown entries index by index, with a blank entry added
 * first. A "ricerca" button command or refresh() runs refreshSearch, which writes the chosen scope
 * id and the name text into groupBean and hands that bean to start. init sets the bean to fill and
 * reloads the scopes; initUser only stores the user.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.hier;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.jaldefen.swim.console.model.hier.MdGroupScope;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * Implementazione di un pane con la lista dei gruppi
 */
public class GroupsHierSearchPane extends DefaultMinimalPMPaneTable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -4060300955631948092L;

	private Ctrl ctrl;
	private TextField fieldName;
	private SelectField sfGroupScope;
	private HierarchyBean groupBean;
	private ArrayList hashGroup;
	private IModel model;
	private UserBean user;

	/**
	 * Costruttore della classe
	 * 
	 * @param ctrl il riferimento all'oggetto ctrl
	 * @param model il riferimento all'oggetto modello
	 */
	public GroupsHierSearchPane(Ctrl ctrl, IModel model) {
		super(model, HierarchyBean.class);
		this.ctrl = ctrl;
		this.model = model;
		// mainActionProcessor is an instance field initializer, which runs after super(...)
		// returns and before this body, so the listener passed here is already set.
		setBottonRow(mainActionProcessor, 20, true);
		// createMainPane creates sfGroupScope and fieldName and fills hashGroup, so init and
		// refreshSearch depend on this call having run.
		setMainScreen(createMainPane(), new Extent(60));
		// definiamo le colonne della tabella
		PMTableColumns colTable = new PMTableColumns();
		// The column name "NAME" must match the string GroupsHierSearchCellRenderer checks, or the
		// cells render nothing.
		colTable.addColumn("NAME");
		setSuffisso("table.header.groupscope.hier.column.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, new GroupsHierSearchCellRenderer(), null);
		setSelezioneMultipla(true);
	}

	/**
	 * listner per la gestione degli eventi relativi ai bottoni del pannello
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 1459964705950183073L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Only the "ricerca" command starts a search; any other command is ignored.
			if (command.equals("ricerca"))
				refreshSearch();
		}
	};

	/**
	 * Metodo per la costruzione del pannello principale dell'area lista
	 */
	public Component createMainPane() {
		Grid griglia = new Grid(2);
		griglia.setStyleName("Default.LayoutGrid");
		Label lblGroup = new Label(Messages.getString("groupscope"));
		lblGroup.setStyleName("display-label-bold");
		griglia.add(lblGroup);
		sfGroupScope = new SelectField(getGroupScope());
		sfGroupScope.setStyleName("Default.SelectField");
		griglia.add(sfGroupScope);

                Label lblName = new Label(Messages.getString("groups.hier.dettaglio.name"));
                lblName.setStyleName("display-label-bold");
                griglia.add(lblName);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidthOverride(new Extent(150));
		griglia.add(fieldName);

		return griglia;
	}

	public void navigator_Select() {

	}

	public void clear() {
		super.clear();
	}

	public void refresh() {
		refreshSearch();
	}

	public void init(AbstractBean ab) {
		// refreshSearch later changes this same bean in place, so the caller's bean receives the
		// scope id and name filters.
		groupBean = (HierarchyBean) ab;
		// Reloading the model also rebuilds hashGroup, keeping its indices aligned with the new
		// dropdown entries.
		sfGroupScope.setModel(getGroupScope());
	}
        
        public void initUser(UserBean user) {
                this.user = user;
        }

	/**
	 * Metodo necessario ad effettuare la ricerca
	 */
	private void refreshSearch() {

		// Without a prior init a new bean is created here and kept in groupBean for later
		// searches.
		if (groupBean == null)
			groupBean = new HierarchyBean();

		int pos = sfGroupScope.getSelectedIndex();

		HierarchyBean scopeBean = null;

		// Index 0 is treated as the blank entry added first in getGroupScope, so only a higher
		// index is looked up in hashGroup; any other case sets the id to 0.
		if (pos > 0) {
			scopeBean = (HierarchyBean) hashGroup.get(pos);
			groupBean.setId(scopeBean.getId());
		} else {
			groupBean.setId(0L);
		}

		groupBean.setName(normalizedString(fieldName.getText()));

		start(groupBean);

	}

	private DefaultListModel getGroupScope() {

		hashGroup = new ArrayList();
		BeanList lista = findGroupScope();

		// When the lookup fails the dropdown gets an empty model and hashGroup stays empty.
		if (lista == null)
			return new DefaultListModel();

		// One extra slot holds the blank entry, so with 3 scopes the array and hashGroup both have
		// 4 entries and scope i sits at index i + 1.
		String[] listaScope = new String[lista.size() + 1];
		listaScope[0] = "    ";
		hashGroup.add(" ");

		for (int i = 0; i < lista.size(); i++) {
			AbstractBean aB = (AbstractBean) lista.get(i);
			listaScope[i + 1] = (String) aB.getAttribute("NAME");
			hashGroup.add(aB);
		}

		// SortList reorders the labels and the beans together, so a label and its bean keep
		// sharing one index after sorting.
		SortList sL = new SortList(listaScope, hashGroup);
		hashGroup = sL.getListOrd();
		listaScope = sL.getKeyOrd();
		return new DefaultListModel(listaScope);
	}

	/**
	 * Restituisce l'elenco dei group scope.
	 * 
	 * @return BeanList elenco dei group scope, null in caso di errore
	 */
	private BeanList<HierarchyBean> findGroupScope() {
		try {
			MdGroupScope mod = new MdGroupScope();
			return mod.find(new HierarchyBean(), null);
		}
                catch (ExceptionConsole e) {
			// Errors from the lookup are swallowed here; the caller only sees null.
			return null;
		}
	}
}
