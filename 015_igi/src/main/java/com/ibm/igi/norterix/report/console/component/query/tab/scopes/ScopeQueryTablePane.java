/*
 * Lists the queries of one scope in a table with sorting and selection turned off. The table has
 * two columns: the query name, with an icon that marks product or user queries, and a button that
 * opens that query. init binds a ScopeBean as initialBean and passes it to the model; the
 * "ricerca" command and refresh both reload the table through start(initialBean). Each row's
 * button stores its query's id and name, and the shared listener turns these into a QueryBean for
 * the controller's "QueryMenu_GoTo" action.
 */
package com.ibm.igi.norterix.report.console.component.query.tab.scopes;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ScopeQueryTablePane extends DefaultPMPaneTable<AbstractBean>
{
    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -7881245388542573635L;
	private static final String EVENT_GOTO_REPORT_MENU = "goto_report_menu";
	/**
	 * Receives the navigation and selection commands raised by this table.
	 */
	private Ctrl		 ctrl;
	private IdeasTableModel		tabModel;
	
	public static final String EVENT_INFO      = "info";

	public static final String EVENT_MOVE_UP   = "move_up";
	public static final String EVENT_MOVE_DOWN = "move_down";
	
    protected static final String EVENT_SCOPE_LIST = "scope_list";
	
	
	private boolean isEditable=true;

	/**
	 * The table starts out bound to an empty QueryBean; the zero-extent main screen, the missing
	 * title bar and the hidden button row leave the table as the only visible part.
	 */
	public ScopeQueryTablePane(Ctrl ctrl, IModel imodel, boolean isEditable)
	{
		super(imodel, new QueryBean(), QueryBean.class);
		
		this.ctrl  = ctrl;
		this.isEditable=isEditable;
		// Field initialisers run before the rest of the constructor body, so mainActionProcessor
		// and renderer are already built when they are used here.
		setBottonRow(mainActionProcessor, 0, false);
		setMainScreen(null, new Extent(0));
		disableTitleBar();
		
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("view_query");
		
		tabModel = new IdeasTableModel(colTable);
		
		setTable(tabModel, renderer, null);
		
		setEnableSorting(false);
		setSelectionEnabled(false);
		
		hideButtonRow(true);
	}

	
	
	ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = 4483675361670730621L;

		// Commands are compared exactly, so case matters; any other command is ignored.
		public void actionPerformed(final ActionEvent e)
		{		
			String command = e.getActionCommand();
		
			if (command.equals("ricerca"))
			{
				ScopeQueryTablePane.this.start(initialBean);
				return;
			} else if (command.equals(EVENT_GOTO_REPORT_MENU)) {
		        // The event source is the row button, whose id holds the query id as text; for
		        // example, id 42 is stored as "42" and parsed back to 42L. A query with a null id
		        // gives "null", and Long.valueOf then throws NumberFormatException.
		        final Button b = Button.class.cast(e.getSource());
		        QueryBean qb = new QueryBean();
		        qb.setId(Long.valueOf(b.getId()));
		        qb.setName((String) b.get("QUERY_NAME"));
		        ctrl.executeParams("QueryMenu_GoTo", new Object[] { qb });
		        return;
			}
		}		
	};
	
	 private BasicTableCellRenderer renderer = new BasicTableCellRenderer() {
		     
	        private static final long serialVersionUID = 1300764493195200060L;

			// Column names found in getCraftedColumns after upper-casing are drawn with a
			// ComponentRenderer, so the labels and buttons from getComponent show as components;
			// other columns use the default renderer.
			public Renderer getColumnRenderer(String columnName) {
	            return (getCraftedColumns().contains(columnName.toUpperCase())) ? (Renderer)(new ComponentRenderer()) : super.getColumnRenderer(columnName);
	        }

	        // The names are upper case because getColumnRenderer upper-cases a column name before
	        // looking it up.
	        public Set<String> craftedValueColumns() {
	            HashSet<String> craftedColumns = new HashSet<String>();
	            craftedColumns.add("NAME");
	            craftedColumns.add("VIEW_QUERY");
	            return craftedColumns;
	        }
	        
	        // In the name column, a product flag equal to 1 gets the default logo and the product
	        // tooltip, and any other value gets the custom-entity icon. A null flag throws
	        // NullPointerException in longValue.
	        protected Component getComponent(AbstractBean currentBean, String columnName) {
	            Label l;
	            QueryBean reportBean = (QueryBean) currentBean;
	            if(columnName.equalsIgnoreCase("name")) {
	                l = new Label(reportBean.getName());
	            if ((reportBean.getIsProduct().longValue() == 1L)) {
	                l.setIcon(Styles.IMG_LOGO_DEFAULT);
	                l.setDescription(Messages.getString("entity.product.type.tooltip"));
	            } else {
	                l.setIcon(Styles.IMG_CUSTOM_ENTITY);
	                l.setDescription(Messages.getString("entity.user.type.tooltip"));
	            }
	            return (Component)l;
	        }
	        if(columnName.equalsIgnoreCase("view_query")) {
	            // The button keeps the query id as its component id and the name under
	            // "QUERY_NAME"; mainActionProcessor reads both back on click.
	            final Button buttonGoToQuery = new Button();
	            buttonGoToQuery.setStyleName("Icon-Button-TextOnly");
	            buttonGoToQuery.setId(String.valueOf(reportBean.getId()));
	            buttonGoToQuery.set("QUERY_NAME", reportBean.getName());
	            buttonGoToQuery.setActionCommand(EVENT_GOTO_REPORT_MENU);
	            buttonGoToQuery.addActionListener(mainActionProcessor);
	            buttonGoToQuery.setDescription(Messages.getString("button.scope.gotoquery.tooltip"));
	            buttonGoToQuery.setText(Messages.getString("button.scope.gotoquery.text"));
	            buttonGoToQuery.setHeight(95, Sizeable.Unit.PERCENTAGE);
	            buttonGoToQuery.setEnabled(true);
	            return (Component)buttonGoToQuery;
	        }
	        // Columns other than the two crafted ones fall back to the base renderer.
	        return super.getComponent(currentBean, columnName);
	        }
	};
	 
	/**
	 * Selection forwards only a fixed command to the controller; no row data is passed on.
	 */
	public void navigator_Select() {
			ctrl.execute("Scope_Select_SCOPE");
	}

	/**
	 * The removed set is not passed on; only the fixed deselect command is sent.
	 */
	public void navigator_Deselect(Set<AbstractBean> removed) {
	       ctrl.execute("Scope_DeSelect_SCOPE");
		
	}

	/**
	 * A null argument is ignored and keeps the current binding; a non-ScopeBean throws
	 * ClassCastException.
	 */
	public void init(AbstractBean ab) {
		if (ab == null) return;
		
		initialBean = (ScopeBean) ab;
		
		imodel.init(initialBean);
	}

	@Override
	public void start(AbstractBean bean) {
		super.start(bean);
	}

	@Override
	public void refresh() {
		// Reloads from initialBean, so a refresh shows the bound scope's queries again; until a
		// scope is bound, initialBean is the table's own empty query bean and there is nothing to list.
		if (initialBean instanceof ScopeBean)
			this.start(initialBean);
	}

	/**
	 * Exposes the two-column model built in the constructor.
	 */
	public IdeasTableModel getTableModel() {
		return tabModel;
	}


}
