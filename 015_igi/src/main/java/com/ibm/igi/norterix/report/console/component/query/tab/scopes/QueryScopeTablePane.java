/*
 * Shows the scopes linked to a query as a table pane with name and description fields, an info
 * button and a right-click menu. Button commands go to mainActionProcessor, which opens detail or
 * picker popups and sends add and remove requests to ctrl as one-element scope lists. Menu
 * commands go to popupActionProcessor, which passes delete and info on to mainActionProcessor and
 * reorders rows in tabModel itself for move up and move down. The two processors share
 * contextMenuBean, which canOpen records when the menu opens. init must supply a QueryBean,
 * because refresh restarts the pane with initialBean.
 */
package com.ibm.igi.norterix.report.console.component.query.tab.scopes;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.norterix.report.console.component.query.tab.scopes.render.QueryScopeTablePaneRender;
import com.ibm.igi.norterix.report.console.model.query.MdScope;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultMenuModel;
import com.ibm.igi.toolkit.model.DefaultOptionModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.ContextMenu;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.ContextClickEvent;
import com.vaadin.ui.Component;

@SuppressWarnings("unchecked")
public class QueryScopeTablePane extends DefaultPMPaneTable {
	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n"+
		"5725-T18\n"+
		"(C)Copyright IBM Corp. 2014-2016.\n"+
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -7881245388542573635L;

	/**
	 * Receives the named commands this pane sends: ScopeQuery_Removelist, ScopeQuery_AddList and
	 * Scope_Select_ADDREMOVE.
	 */
	private final Ctrl ctrl;

	/**
	 * Created in createMainScreen, so it is null until the constructor has called that method.
	 */
	private TextField fieldName;

	private TextField fieldDescription;

	/**
	 * Holds the name and description columns; move up and move down replace its rows directly.
	 */
	private final IdeasTableModel tabModel;

	public static final String EVENT_INFO = "info";

	public static final String EVENT_MOVE_UP = "move_up";

	public static final String EVENT_MOVE_DOWN = "move_down";

	protected final static String EVENT_SCOPE_LIST = "scope_list";
	
	/**
	 * The row that was selected when the context menu opened; popupActionProcessor acts on this
	 * row, not on the current selection.
	 */
	private AbstractBean contextMenuBean;

	/**
	 * When false, the scope picker opened by "aggiungi" loses its detail pane buttons.
	 */
	private boolean isEditable = true;
	
	private Button buttonInfo;

	/**
	 * The two listener fields are instance initialisers, so Java sets them after super returns and
	 * before this body runs, and they are non-null here. Sorting is off, so the table keeps the
	 * order that move up and move down produce.
	 */
	public QueryScopeTablePane(Ctrl ctrl, IModel imodel, boolean isEditable) {
		super(imodel, new QueryBean(), ScopeBean.class);
		this.ctrl = ctrl;
		this.isEditable = isEditable;
		addInfoButton(mainActionProcessor);
		setBottonRow(mainActionProcessor,40,true);
		setMainScreen(createMainScreen(), new Extent(1));
		initialBean = new QueryBean();
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("description");
		tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new QueryScopeTablePaneRender(popupActionProcessor), null);
		initOptionsContextMenu(navigationTable);
		setEnableSorting(false);
		setRenderedInMD2(true);
		setTrackNavigationTableEdits(false);
		setAddInSameTable(true);
	}

	/**
	 * buttonInfo is created by addInfoButton during construction, so this only works after the
	 * constructor has run.
	 */
	public void enableButtonInfo(boolean isEnabled){
		buttonInfo.setEnabled(isEnabled);
	}
	
	/**
	 * Builds a text-only button that sends EVENT_INFO to the given listener.
	 */
	public void addInfoButton(
			ActionListener mainActionProcessor){
		buttonInfo = new Button();
		buttonInfo.setStyleName("Icon-Button-TextOnly");
		buttonInfo.setActionCommand(EVENT_INFO);
		buttonInfo.addActionListener(mainActionProcessor);
		buttonInfo.setText(Messages.getString("pane.scope.detailpane.button.info.text"));
		addButton(buttonInfo, false);
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;
		public void actionPerformed(final ActionEvent e) {
			final String command = e.getActionCommand();
			// "ricerca" reloads the table from initialBean, as refresh does.
			if (command.equals("ricerca")) {
				start(initialBean);
			} else if (command.equals("cancella")) {
				// Deleting needs a selected row; the scope is wrapped in a BeanList because the
				// command takes a list.
				if (getSelectedBean() == null) {
					Util.showWarningDialog(Messages.getString("pane.notselected"));
					return;
				}
				ScopeBean scopeBean = (ScopeBean) getSelectedBean();
				BeanList<ScopeBean> scopeList = new BeanList<ScopeBean>();
				scopeList.add(scopeBean);
				ctrl.executeParams("ScopeQuery_Removelist", new Object[] { scopeList });
			} else if (command.equals(EVENT_INFO)) {
				// Info also needs a selected row; otherwise an exception dialog appears and
				// nothing opens.
				if (getSelectedBean() == null) {
					Util.showExceptionDialog(Messages.getString("pane.notselected"));
					return;
				}
				final ScopeBean scopeBean = (ScopeBean) getSelectedBean();
				MdScope mdScope=new MdScope();
				final ScopeDetailPane scopeDetailPane=new ScopeDetailPane(ctrl,mdScope,true);
				try {
					// The pane shows the complete scope from MdScope and has its buttons removed,
					// so it is read-only; if init fails, the error is logged, ERROR_0 is shown and
					// no popup opens.
					scopeDetailPane.init(mdScope.getCompleteScopeBean(scopeBean));
					scopeDetailPane.removeAllDetailPaneButtons();
				} catch (ExceptionConsole e1) {
					logger.error("Error during init detail scope", e1);
					Util.showExceptionDialog(Messages.getString("ERROR_0"));
					return;
				}
				// The title is the query label plus the scope name; OK and KO both just close the
				// popup.
				MD2 md = new MD2(Messages.getString("label.sql.query") + " "
						+ scopeBean.getName(), MD2.POPUP_TYPE.TYPE_CLOSE, null,
						scopeDetailPane) {
					private static final long serialVersionUID = 1L;
					public void OK() {
						close();
					}
					public void KO() {
						close();
					}
				};
				md.setWidth(500);
				md.setHeight(430);
				md.setResizable(true);
				md.setClosable(false);
				md.show();
			} else if (command.equals("aggiungi")) {
				// "aggiungi" opens a scope picker in ADDREMOVE mode with the add-list button
				// hidden and remove disabled, sized to 60% of the screen width and height.
				final ScopeTablePane scopeTablePane=new ScopeTablePane(ScopeNavigationOptions.ADDREMOVE, ctrl,
						new MdScope());
				if(!QueryScopeTablePane.this.isEditable){
					scopeTablePane.removeAllDetailPaneButtons();
				}
				scopeTablePane.getBtnAddListScope().setVisible(false);
				scopeTablePane.enableRemove(false);
				scopeTablePane.refresh();
				MDTransient md = new MDTransient(Messages.getString("pane.scope.title"), 7, scopeTablePane,Console.getApp().getRelativeScreenWith(0.6),Console.getApp().getRelativeScreenHeight(0.6)) {
					private static final long serialVersionUID = -2471061049015951875L;
					public void OK() {
						// With no selection the picker stays open; otherwise one scope is sent
						// through ScopeQuery_AddList and the picker closes.
						if (scopeTablePane.getSelectedBean() == null) {
							Util.showWarningDialog(Messages.getString("pane.notselected"));
							return;
						}
						final ScopeBean scopeBean = (ScopeBean) scopeTablePane.getSelectedBean();
						BeanList<ScopeBean> scopeList = new BeanList<ScopeBean>();
						scopeList.add(scopeBean);
						ctrl.executeParams("ScopeQuery_AddList",new Object[] { scopeList });
						close();
					}
		
					public void KO() {
						close();
					}
				};
				md.setResizable(true);
				md.setClosable(false);
				md.show();

			} 
		}
	};

	/**
	 * Builds a Details item and a Move submenu with up and down. canOpen refuses to open when
	 * nothing is selected; otherwise it stores the first selected bean in contextMenuBean before
	 * the menu is shown.
	 */
	public ContextMenu initOptionsContextMenu(NavigationTable grid) {
		DefaultMenuModel menuModel = new DefaultMenuModel();
		DefaultOptionModel detailsMenuModel = new DefaultOptionModel(EVENT_INFO, Messages.getString("label.details.text"), null);
		menuModel.addItem(detailsMenuModel);
		
		DefaultMenuModel moveMenuModel = new DefaultMenuModel(null, Messages.getString("label.move.text"));
		moveMenuModel.addItem(new DefaultOptionModel(EVENT_MOVE_UP, Messages.getString("label.up.text"), null));
		moveMenuModel.addItem(new DefaultOptionModel(EVENT_MOVE_DOWN, Messages.getString("label.down.text"), null));
		menuModel.addItem(moveMenuModel);
		
		ContextMenu popup = new ContextMenu(grid, menuModel, new ContextMenu.Handler() {		
			public boolean canOpen(ContextClickEvent event) {
				NavigationTable t = (NavigationTable) event.getSource();
				if (t.getSelectedBeans() == null || t.getSelectedBeans().size() == 0) {
					return false;
				}
				contextMenuBean = (AbstractBean) t.getSelectedBeans().get(0);
				return true;
			}
		});
		popup.addActionListener(popupActionProcessor);
		popup.setEnabled(true);
		return popup;
	}
	
	ActionListener popupActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		public void actionPerformed(final ActionEvent e) {
         	final String command = e.getActionCommand();
	    	 AbstractBean current = contextMenuBean;
	    	 
	    	 // Delete is passed on unchanged, so it acts on getSelectedBean rather than on
	    	 // contextMenuBean.
	    	 if (command.equals("cancella")) {
	    		 mainActionProcessor.actionPerformed(e);
	    		 return;
	    	 }
	    	 // The right-clicked row is selected first so that mainActionProcessor's
	    	 // getSelectedBean sees it.
	    	 if(command.equals(EVENT_INFO)) {
	    		 setSelectedBean(current);
	    		 mainActionProcessor.actionPerformed(e);
	    		 return;
	    	 }
	    	 // Example: rows [A,B,C] with C at 2; removing gives [A,B], and inserting at 1 gives
	    	 // [A,C,B]. The first row returns unchanged. Only the table model changes, and no ctrl
	    	 // command is sent. Reselecting keeps the moved row highlighted.
	    	 if(command.equals(EVENT_MOVE_UP)) {
	    		 BeanList<AbstractBean> allField = getAllBeans();
	    		 int position = allField.indexOf(current);
	    		 if(position==0)
	    			 return;
	    		 allField.remove(current);
	    		 allField.add(position-1,current);
	    		 tabModel.setCurrentRows(allField);
	    		 setSelectedBean(current);
	    		 return;
	    	 }
	    	 // Example: rows [A,B,C] with A at 0; removing gives [B,C], and inserting at 1 gives
	    	 // [B,A,C]. The last row returns unchanged.
	    	 if(command.equals(EVENT_MOVE_DOWN)){ 
	    		 BeanList<AbstractBean> allField = getAllBeans();
	    		 int position = allField.indexOf(current);
	    		 if(position==allField.size()-1)
	    			 return;
	    		 (allField).remove(current);
	    		 allField.add(position+1,current);
	    		 tabModel.setCurrentRows(allField);
	    		 setSelectedBean(current);
	    		 return;
	    	 }
		}
	};

	/**
	 * Builds a filter form as label and field pairs in a two-column grid, with columns split 30%
	 * and 70% of a 95% width.
	 */
	private Component createMainScreen() {
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		Label nameLabel = new Label(Messages.getString("label.name"));
		nameLabel.setStyleName("display-label-bold");
		griglia.add(nameLabel);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(200));
		griglia.add(fieldName);
		
		Label descLabel = new Label(Messages.getString("label.description"));
		descLabel.setStyleName("display-label-bold");
		griglia.add(descLabel);
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(new Extent(200));
		griglia.add(fieldDescription);
		return griglia;
	}

	/**
	 * Passes navigator selection to ctrl as Scope_Select_ADDREMOVE.
	 */
	public void navigator_Select() {
		ctrl.execute("Scope_Select_ADDREMOVE");
	}

	/**
	 * A null bean is ignored and the previous initialBean is kept; a bean that is not a QueryBean
	 * makes the cast throw. Add and remove are enabled, then disabled again when isProduct equals
	 * 1 and IdeasEnvironments reports the product as not enabled.
	 */
	public void init(AbstractBean ab) {
		if (ab == null)
			return;
		initialBean = QueryBean.class.cast(ab);
		imodel.init(initialBean);
		enableAdd(true);
		enableRemove(true);
		/* Enable or disable if the product is enabled or not */
		if ((QueryBean.class.cast(initialBean).getIsProduct() != null &&
			 QueryBean.class.cast(initialBean).getIsProduct().longValue() == ((Number)1).longValue())
			 && !IdeasEnvironments.isEnabledProduct()) {
			enableAdd(false);
			enableRemove(false);
		}
		refresh();
	}

	@Override
	public void start(AbstractBean bean) {
		super.start(bean);
	}
	
	/**
	 * Always restarts from initialBean, which is an empty QueryBean until init supplies one.
	 */
	@Override
	public void refresh() {
		start(initialBean);
	}

	private String getNameFilter() {
		return fieldName.getText();
	}
	
	private String getDescriptionFilter() {
		return fieldDescription.getText();
	}

	/**
	 * Gives callers the same model that move up and move down rewrite.
	 */
	public IdeasTableModel getTableModel() {
		return tabModel;
	}
	
}
