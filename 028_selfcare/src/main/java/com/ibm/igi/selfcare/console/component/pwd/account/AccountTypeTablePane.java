/*
 * Search pane for account types. Two text fields hold the criteria, and a search copies them into
 * an AccountTypeBean as percent-wrapped patterns and hands that bean to the inherited start call,
 * which fills the two-column table drawn by AccountTypeTableCellRenderer. A search runs on the
 * "ricerca" action or on refresh. A bean passed to init is reused and overwritten by each search.
 */
package com.ibm.igi.selfcare.console.component.pwd.account;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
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

public class AccountTypeTablePane extends DefaultPMPaneTable<AccountTypeBean>  {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = 8524107618293721705L;

	private TextField fieldName;

	private TextField fieldDescription;
	
	private final Ctrl ctrl;
	
	private final IModel model;
	
	/**
	 * Null until init or the first search; the first search then creates an empty bean.
	 */
	private AccountTypeBean accountTypeBean = null;


	/**
	 * Constructor
	 *
	 * @param ctrl
	 *            controller
	 * @param model
	 *            model
	 */
	public AccountTypeTablePane(Ctrl ctrl, IModel model) {
		super(model);
		this.ctrl = ctrl;
		this.model = model;
		setCancelButtonVisible(true);
		// mainActionProcessor is an instance field initializer, which runs once super(model)
		// returns, so it is already set when it is passed to the button row here.
		setBottonRow(mainActionProcessor, 20, true);
		// Creating the main screen here assigns both text fields, which every later search reads.
		setMainScreen(createMainScreen(), new Extent(50));
		// The names added here must match the ones AccountTypeTableCellRenderer checks, otherwise
		// getColumnValue returns null for them.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");		
		colTable.addColumn("DESCRIPTION");
		IdeasTableModel tableModel = new IdeasTableModel(colTable);
		setTable(tableModel, SelectionBehavior.LINE_SELECTION,new AccountTypeTableCellRenderer(), null);
		setTrackNavigationTableEdits(false);
	}
	

	/**
	 * 
	 * Event listener.
	 * 
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {
		

		@Override
		public void actionPerformed(ActionEvent e) {
			// Only the "ricerca" command starts a search; every other command is ignored.
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				EventSearch();
			}
		}

	};

	
	/**
	 * Create the panel with searching criteria.
	 * 
	 * @return the search panel
	 */
	private Component createMainScreen() {

		// Labels go in column 0 and fields in column 1, and expanding only column 1 lets the
		// fields take the spare width.
		Grid grid = new Grid(2);
		grid.setColumnExpandRatio(1, 1);
		grid.setStyleName("Default.LayoutGrid");
		Label labelName = new Label(Messages.getString("table.header.column.name"));
		labelName.setWidth("130px");
		labelName.setStyleName("display-label-bold");
		grid.add(labelName);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldName);
		Label labelDescription = new Label(
				Messages.getString("table.header.column.description"));
		labelDescription.setStyleName("display-label-bold");
		grid.add(labelDescription);
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldDescription);
		return grid;
	}
	
	public void navigator_Select() {
	}

	
	/**
	 * Re-runs the search with whatever the two fields currently hold.
	 */
	public void refresh() {
		EventSearch();
	}

	
	public void init(AbstractBean ab) {
	    accountTypeBean = (AccountTypeBean) ab;
	}

	
	/**
	 * Each criterion is written even when blank, so a cleared field removes the filter left by an
	 * earlier search instead of keeping it. Example: typing "adm" in the name field sets the name
	 * to "%" + normalizedString("adm") + "%", while a field holding only spaces sets the name to
	 * null.
	 */
	private void EventSearch() {

		if (accountTypeBean == null) {
		    accountTypeBean = new AccountTypeBean();
		}

		if (fieldName.getText() != null
				&& fieldName.getText().trim().length() != 0)
		    accountTypeBean.setName("%"
					+ normalizedString(fieldName.getText())
					+ "%");
		else
		    accountTypeBean.setName(null);

		if (fieldDescription.getText() != null
				&& fieldDescription.getText().trim().length() != 0)
		    accountTypeBean.setDescription("%"
					+ normalizedString(fieldDescription.getText())
					+ "%");
		else
		    accountTypeBean.setDescription(null);

		// The bean itself is passed, so the search also carries any other fields the bean from
		// init held.
		start(accountTypeBean, null);
	}


}
