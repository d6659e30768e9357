/*
 * Shows priority levels in a one-column table whose cells are localized from each bean's type, and
 * forwards row selection to the controller. The constructor defines the single type column,
 * installs PriorityTableCellRenderer and removes the navigation row. refresh reloads the rows
 * through start, using the table model's current paging.
 */
package com.ibm.igi.jaldefen.swim.console.component.priority;

import com.norterix.pd.common.bean.settings.CfgPriorityBean;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;
import java.util.Set;

public class PriorityTablePane extends DefaultMinimalPMPaneTable<CfgPriorityBean> {

	// ===================================================================================
	//	COPYRIGHT
	// ===================================================================================
	/** Copyright notice **/
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	// ===================================================================================
	//	STATIC VARIABLES
	// ===================================================================================
	private static final long serialVersionUID = -2188583530963892452L;
	
	// ===================================================================================
	//	MEMBER VARIABLES
	// ===================================================================================
	private Ctrl ctrl;
	private IModel model;
	private IdeasTableModel tableModel;

	// ===================================================================================
	//	CONSTRUCTOR
	// ===================================================================================
	public PriorityTablePane(Ctrl ctrl, IModel model) {
		super(model);		
		this.ctrl = ctrl;
		this.model = model;
		// initialBean is inherited; a blank CfgPriorityBean is stored there before the table is
		// set up.
		initialBean = new CfgPriorityBean();
		PMTableColumns colTable = new PMTableColumns();
	    // The only column; getColumnValue compares names ignoring case, and the renderer map keys
	    // the same column as TYPE.
	    colTable.addColumn("type");
		tableModel = new IdeasTableModel(colTable);
		setSuffisso("priority.header.column.");
		setTable(tableModel, new PriorityTableCellRenderer(), null);
		removeNavigationRow();
		setBottonRow(null,30, true);
		setMainScreen(null, new Extent(0));
	}
	
	// ===================================================================================
	//	TABLE RENDERER
	// ===================================================================================
	
	protected class PriorityTableCellRenderer extends BasicTableCellRenderer {
		private static final long serialVersionUID = 7283607909877269436L;
		
		public HashMap<String, Renderer> craftedValueColumnsRender() {
			HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
			craftedColumns.put("TYPE", new TextRenderer());
			return craftedColumns;
		}
		
		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			// Throws ClassCastException if a row bean is not a CfgPriorityBean.
			CfgPriorityBean cfgPriorityBean = CfgPriorityBean.class.cast(currentBean);
			// For a type value t, the cell shows the message for key priority.t; any other column
			// name yields an empty string.
			if(columnName.equalsIgnoreCase("type")){
				return Messages.getString("priority."+cfgPriorityBean.getType());
			}
			return "";
		}

	}
	
	// ===================================================================================
	//	BUTTONS EVENTS & AUXILIARY METHODS
	// ===================================================================================
	
	public void navigator_Select() {
		// Selection and deselection both dispatch the same select_PriorityLevel command, and
		// navigator_Deselect does not pass on the removed set, so the controller gets no selection
		// data from these calls.
		ctrl.execute("select_PriorityLevel");
	}

	public void navigator_Deselect(Set<CfgPriorityBean> removed) {
		ctrl.execute("select_PriorityLevel");
	}
	
	/**
	 * Takes no bean state, since rows come from start rather than from a passed bean.
	 */
	public void init(AbstractBean ab) {}

	public void refresh() {
		// Reloads the rows while keeping the table model's current paging.
		start(null, getTableModel().getPaging());
	}
}
