/*
 * Shows a filterable table of account configurations, with name and description columns, above a
 * button row, and forwards every button press and selection change to the controller as a named
 * event. The controller reads the filter text through getSearchFieldName and
 * getSearchFieldDescription and the picked row through getSelected. init stores the bean handed
 * over as the search template, and refresh and clear pass that stored template to the inherited
 * start. A template with no policy id, name or description is dropped to null before being used.
 */
package com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.Set;

@SuppressWarnings("serial")
public class PwdSyncCfgAccountCfgsPane extends DefaultPMPaneTable<PwdCfgBean> {

	private static final long serialVersionUID = 780797210243536130L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private final Ctrl ctrl;

	private TextField fieldName;
	private TextField fieldDesc;	
	
	private PwdPolicyBean selectedPwdSyncCfgBean;
	/**
	 * Template passed to start on every refresh. It is set by init, becomes null when init gets an
	 * empty bean, and keeps its old value when init gets null.
	 */
	private PwdCfgBean pwdCfgBean;

	public PwdSyncCfgAccountCfgsPane(Ctrl aController, IModel model) {
		super(model);
		ctrl = aController;

		// mainActionProcessor is a field initializer, so it is already assigned when the
		// constructor body runs after super(model), and the button row can be wired to it here.
		initializeButtons();

		// The filter area gets an Extent of 30 here; the groups pane makes the same call with 70.
		setMainScreen(getSearchComponent(), new Extent(30));

		PMTableColumns colTable = new PMTableColumns();
		
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");

		setSuffisso("pwdsynccfg.accountcfgs.column.");

		IdeasTableModel tableModel = new IdeasTableModel(colTable);
		
		setTable(tableModel, null, null);
	
		// Each cell's tooltip is the cell value itself, cast to String.
		setTableCellRenderer(new BasicTableCellRenderer() {
			// use this to declare the tooltip
			public String getCellToolTip(AbstractBean currentBean,
					String columnPropertyName, Object value) {
				return (String) value;
			}
			
			@Override
			protected String getStyle(AbstractBean currentBean, String columnName) {
	             
	        	// Only DESCRIPTION cells, with the name compared case-insensitively, and only on
	        	// Internet Explorer, get the config-acc-max-width style. Every other cell and
	        	// browser falls through to the inherited style.
	        	if("DESCRIPTION".equalsIgnoreCase(columnName)) {
	        		boolean isIE = Page.getCurrent().getWebBrowser().isIE();
	        		if (isIE)
	        			return "config-acc-max-width";
	        	}
	            return super.getStyle(currentBean, columnName);
	        }
		});

		// Width caps use the lower-case property names "name" (150) and "description" (2000), not
		// the upper-case column names added above.
		initColumnSizing();

		addStyleName("accounts-table");
		
		// Fixed ids for the filter's search and hide buttons, kept distinct from the ids used by
		// the groups pane.
		getButtonRicerca().setId("pwdsynccfg.accountcfgs.filter.btn.search");
		getButtonHide().setId("pwdsynccfg.accountcfgs.filter.btn");
	}

	private void initializeButtons() {
		// The standard button row is wired to mainActionProcessor first, so the Add All button can
		// then be added to it at index 0.
		setBottonRow(mainActionProcessor, 10, true);

		Button btnAddAll = new Button();
		btnAddAll.setStyleName("Icon-Button-TextOnly");
		btnAddAll.setActionCommand(EVENT_ADD_ALL);
		btnAddAll.addActionListener(mainActionProcessor);
		btnAddAll.setToolTipText(Messages.getString("pwdsynccfg.accountcfgs.pane.button.addAll.tooltip"));
		btnAddAll.setText(Messages.getString("pwdsynccfg.accountcfgs.pane.button.addAll"));
		btnAddAll.setId("pwdsynccfg.accountcfgs.button.addAll");
		addButton(btnAddAll, 0, true);
	}

	private void initColumnSizing() {
		setWidth("100%");
		setColumnMaxWidth("name", 150);
		setColumnMaxWidth("description", 2000);
	}

	/**
	 * One constant is shared by the button's action command and the listener branch, so the two
	 * cannot drift apart.
	 */
	final private static String EVENT_ADD_ALL = "AddAll";
	
	/**
	 * Maps each of four command strings to a controller event and ignores any other command. Only
	 * EVENT_ADD_ALL is set as a command in this class.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483676361670730621L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				ctrl.execute("PwdSyncCfgAccountCfgsPane_Search");
				return;
			} else if (command.equals("aggiungi")) {
				ctrl.execute("PwdSyncCfgAccountCfgsPane_Add");
				return;
			} else if (command.equals("cancella")) {
				ctrl.execute("PwdSyncCfgAccountCfgsPane_Remove");
				return;
			} else if (command.equals(EVENT_ADD_ALL)) {
				ctrl.execute("PwdSyncCfg_AccountCfgsPane_AddAll");
				return;
			}
		}
	};

	/**
	 * Lays out label and text field pairs in a two-column grid, with the label column and the
	 * field column in a 24:75 width ratio.
	 */
	private Component getSearchComponent() {
		Column col = new Column();

		Grid layoutGrid = new Grid(2,1);
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);

		Label lblName = new Label(Messages.getString("nome"));
		lblName.setStyleName("display-label-bold");
		layoutGrid.add(lblName);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(95, Extent.PERCENT));
		fieldName.setId("pwdsynccfg.accountcfgs.filter.textfield.name");
		layoutGrid.add(fieldName);

		Label lblDesc = new Label(Messages.getString("descrizione"));
		lblDesc.setStyleName("display-label-bold");
		layoutGrid.add(lblDesc);

		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField");
		fieldDesc.setWidth(new Extent(95, Extent.PERCENT));
		fieldDesc.setId("pwdsynccfg.accountcfgs.filter.textfield.desc");
		layoutGrid.add(fieldDesc);
	
		layoutGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		layoutGrid.setColumnExpandRatio(0, 24);
		layoutGrid.setColumnExpandRatio(1, 75);

		return col;
	}
	
	/**
	 * Returns the raw field text without trimming; the controller decides how to treat blanks.
	 */
	public String getSearchFieldName() {
		return fieldName.getText();
	}

	public String getSearchFieldDescription() {
		return fieldDesc.getText();
	}

	public void navigator_Select() {
		ctrl.execute("PwdSyncCfgAccountCfgsPane_Select");
	}

	/**
	 * Deselection raises the same Select event as selection, and the removed set is not read.
	 */
	public void navigator_Deselect(Set<PwdCfgBean> removed) {
		ctrl.execute("PwdSyncCfgAccountCfgsPane_Select");
	}

	/**
	 * pwdCfgBean is not reset, so after super.clear the table is refilled using the last template.
	 */
	public void clear() {
		super.clear();
		refresh();
	}
	
	public void refresh() {
		start(pwdCfgBean);
	}

	/**
	 * Example: a bean with a null policy id, name "" and description null is dropped to null. A
	 * bean with only a name "x" is kept. When ab is null, the previous template stays and is
	 * refreshed again.
	 */
	public void init(AbstractBean ab) {
		if (ab != null) {
			pwdCfgBean = (PwdCfgBean)ab;
			String name = pwdCfgBean.getName();
			String desc = pwdCfgBean.getDescription();
			
			if (pwdCfgBean.getPwdPolicy_id() == null && 
					(name == null || name.isEmpty()) && 
					(desc == null || desc.isEmpty())) {
				pwdCfgBean = null;
			}
		}
		refresh();
	}

	public AbstractBean getSelected() {
		return getSelectedBean();
	}

}
