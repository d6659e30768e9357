/*
 * Shows a searchable table of users, filtered by user type, a free-text filter and an
 * organizational unit that can include its hierarchy. The constructor builds the filter form,
 * wires the button row to mainActionProcessor and sets up the table columns. On the "ricerca"
 * command or refresh, readFilter builds a new UserBean from the fields and passes the OU and
 * hierarchy flag to the model, which must be a ModUser; start then runs the search. The OU itself
 * comes only from setOU.
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePaneRenderer;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUserType;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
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

public class UserOUPane extends DefaultPMPaneTable<UserBean> {

	private static final long serialVersionUID = -805593637950812103L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Kept so readFilter and setOU can cast it to ModUser and pass the OU filter to it.
	 */
	private final IModel model;

	/**
	 * Search criteria passed to start; readFilter replaces it on every search, so a bean given to
	 * init lasts only until the next search or refresh.
	 */
	private UserBean userRicerca = null;

	/**
	 * Null until setOU is called; readFilter passes it to the model as it is, even when null.
	 */
	private AbstractBean ou = null;
	
	private TextField fieldUser;
	private TextField fieldOU;
	private CheckBox checkHierOU;
	private SelectField selectTipoUtente;
	/**
	 * Runs parallel to the user-type combo: index 0 holds "" and each later index holds the
	 * UserTypeBean at that combo position, so readFilter can map the selected index back to a
	 * bean.
	 */
	private ArrayList hashTipo;

	public UserOUPane(Ctrl ct ,IModel model) {
		super(model);
		this.model = model;
		// mainActionProcessor is a field initializer, so it has already run by this point and is
		// not null.
		setBottonRow(mainActionProcessor, 50, true);

		// Builds the filter fields that readFilter reads, so this must run before any search.
		setMainScreen(createMainScreen(), new Extent(85));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("SURNAME");
		colTable.addColumn("CODE");
		colTable.addColumn("ORGANIZATIONALUNIT_NAME");
		colTable.addColumn("ORGANIZATIONALUNIT_CODE");

		setSuffisso("table.header.group.users.column.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);

		// Rows are drawn with UtentePaneRenderer.
		setTable(tabModel, new UtentePaneRenderer(null,true), null);
	}
	

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {

			String command = e.getActionCommand();

			// Only the "ricerca" command is handled; any other command is ignored. readFilter runs
			// first so the search uses the current field values.
			if (command.equals("ricerca")) {
				readFilter();
				start(userRicerca);

			}
		}
	};

	/**
	 * Lays out label and field pairs in a two-column grid: user type, free-text filter, OU and the
	 * hierarchy checkbox.
	 */
	private Component createMainScreen() {
		Column col = new Column();
		/** colonna criteri --> col. 1 */
		Grid griglia = new Grid(2);
		griglia.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Label lblTipoUtente = new Label(Messages.getString("utente.dettaglio.tipoutente"));
		lblTipoUtente.setStyleName("display-label-bold");
		griglia.add(lblTipoUtente);
		selectTipoUtente = new SelectField(getListTipoUtente());
		selectTipoUtente.setStyleName("Default.SelectField");
		selectTipoUtente.setSelectedIndex(0);
		selectTipoUtente.setWidth(250, Sizeable.Unit.PIXELS);
		griglia.add(selectTipoUtente);

		Label lblUser = new Label(Messages.getString("utente.dettaglio.uniquefilter"));
		lblUser.setStyleName("display-label-bold");
		griglia.add(lblUser);
		fieldUser = new TextField();
		fieldUser.setStyleName("Default.TextField");
		fieldUser.setWidth(250, Sizeable.Unit.PIXELS);
		griglia.add(fieldUser);

		Label lblOU = new Label(Messages.getString("group.name.and.code"));
		lblOU.setStyleName("display-label-bold");
		griglia.add(lblOU);
		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setWidth(250, Sizeable.Unit.PIXELS);
		// Read-only display; only setOU fills it.
		fieldOU.setEnabled(false);
		griglia.add(fieldOU);

		// Empty cell in the first column, so the checkbox sits in the second column under the
		// input fields.
		griglia.add(new Label(""));

		checkHierOU = new CheckBox(Messages.getString("gerarchia"));
		checkHierOU.setStyleName("display-label-bold");
		checkHierOU.setSelected(false);
		griglia.add(checkHierOU);
		
				
		
		col.add(griglia);

		return griglia;
	}

	/**
	 * Loads every user type using an empty UserTypeBean as criteria. It builds a names array and
	 * hashTipo, each with a blank first entry, then SortList reorders both together so index i
	 * still matches in each. For example, the types "B" and "A" give ["", "B", "A"] before
	 * sorting.
	 */
	private DefaultListModel getListTipoUtente() {
		hashTipo = new ArrayList();
		BeanList lista;
		try {
			ModUserType modelloTipo = new ModUserType();

			UserTypeBean aB_tipoRicerca = new UserTypeBean();

			lista = modelloTipo.find(aB_tipoRicerca, null);
		} catch (ExceptionConsole e) {
			// On a lookup failure it shows the error dialog and returns null instead of a list
			// model.
			Util.showExceptionDialog(e);
			return null;
		}
		// One extra slot for the blank "no type" entry at index 0.
		String[] tipi = new String[lista.size() + 1];
		tipi[0] = "";
		hashTipo.add("");
		// Scorre la lista restituita per strutturare la combo.
		for (int i = 0; i < lista.size(); i++) {
			UserTypeBean aB = (UserTypeBean) lista.get(i);
			tipi[i + 1] = aB.getName();
			hashTipo.add(aB);
		}
		// Ordinamento combo
		SortList sL = new SortList(tipi, hashTipo);
		hashTipo = sL.getListOrd();
		tipi = sL.getKeyOrd();
		return new DefaultListModel(tipi);
	}

	

	public void navigator_Select() {

	}

	public void init(AbstractBean bean) {
		this.userRicerca = (UserBean) bean;

	}

	@Override
	public void refresh() {
		readFilter();
		start(userRicerca);
	}

	private void readFilter() {
		// A new bean each time, so criteria from an earlier search do not carry over.
		userRicerca = new UserBean();

		// Empty or null text means no generic filter is set.
		if (fieldUser.getText() != null && !fieldUser.getText().equals("")) {
			userRicerca.setGenericFilter(fieldUser.getText());
		}
		
		if (userRicerca == null)
			return;

		// Impostazione tipo utente
		int posizione = selectTipoUtente.getSelectedIndex();

		// Index 0 is the blank entry and a negative index means nothing is selected; both clear
		// the type filter. Choosing position 2 instead reads hashTipo.get(2).
		if (posizione < 1) {
			userRicerca.setPersontype_name(null);
			userRicerca.setPersontype_id(null);
		} else {
			UserTypeBean aB_tipo = (UserTypeBean) hashTipo.get(posizione);
			userRicerca.setPersontype_id(aB_tipo.getId());
			userRicerca.setPersontype_name(aB_tipo.getName());
		}
		
		// set in the model of init OU
		ModUser amd = (ModUser) model;
		// The OU and hierarchy flag go to the model, not to the bean, and the checkbox is read at
		// search time.
		amd.setInit(ou, checkHierOU.isSelected());
	}

	public void setOU(AbstractBean ou) {
		this.ou = ou;
		
		// Display text in the form NAME [CODE]; for example, NAME "Sales" and CODE "S01" give
		// "Sales [S01]".
		String tmp = (String) ou.getAttribute("NAME") + " [" + (String) ou.getAttribute("CODE") + "]";
		fieldOU.setText(tmp);
		// set in the model
		ModUser amd = (ModUser) model;
		// Sends the OU to the model at once with the current checkbox state; readFilter sends it
		// again when a search runs.
		amd.setInit(ou, this.checkHierOU.isSelected());
		
	}
	
}
