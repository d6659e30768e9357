/*
 * Shows beans of type T in a paged Vaadin tree grid inside a searchable pane, with single or multi
 * selection and children loaded only when a node is first expanded. start stores the filter bean
 * and hands off to navigatorStart, whose paging calls come back through updateNavigationTable into
 * initChild, which clears the tree and fills its top level from the model's find. Expanding a node
 * that has no children yet runs treeExpandEvent, which asks the model for children and adds them
 * as TreeTable.Wrapper items. Selection changes pass through actionSelection, which either calls
 * the subclass's navigator_Select or, while inspected edits are pending, asks for confirmation in
 * a popup. treeTable is created only in createSearchPane, so methods that touch it depend on that
 * having run.
 */
package com.ibm.igi.toolkit.web.component.panes.vaadin;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.toolkit.model.TreeDataProviderLocal;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.AbstractSearchablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.MenuColumnBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigatorRow;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.json.java.JSONArray;
import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.HierarchicalDataProvider;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.server.Resource;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.components.grid.GridSelectionModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

/**
 * T is the row bean type; when no itemType is given, computeInitialBean derives the bean class
 * from the type argument a subclass supplies for T.
 */
@SuppressWarnings("unchecked")
public abstract class DefaultPMTreeTable<T extends AbstractBean> extends AbstractSearchablePane {
	public static final String COPYRIGHT = ""
			+ "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n"
			+ "(C)Copyright Examplesoft 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n"
			+ "\n";
	private static final long serialVersionUID = 487018661827924661L;
	public static final Resource DEFAULT_FOLDER_ICON = new ThemeResource("nextapp/echo/extras/app/resource/image/TreeFolder.gif");
	public static final Resource DEFAULT_LEAF_ICON = new ThemeResource("nextapp/echo/extras/app/resource/image/TreeLeaf.gif");

	/**
	 * Filter passed to the model's find when expandNode returns null for an expanded node.
	 */
	private AbstractBean filterChildBean;

	/**
	 * Filter from the last start call; updateNavigationTable reuses it for every page it loads.
	 */
	protected AbstractBean filterBean;

	/**
	 * Optional bean shown as the single top-level node; initChild copies it into root and then
	 * writes root back here.
	 */
	protected AbstractBean rootBean;


	/**
	 * itemType may be null; computeInitialBean then works out the bean class from the generic type
	 * argument.
	 */
	public DefaultPMTreeTable(ATreeModel imodel, Class<? extends AbstractBean> itemType, Locale ll) {
		super();
		treeTableModel = imodel;
		this.itemType = itemType;
		setLocale(ll);
		initComponent();
	}

	public DefaultPMTreeTable(ATreeModel imodel, Class<? extends AbstractBean> itemType) {
		this(imodel, itemType, null);
	}

	public DefaultPMTreeTable(ATreeModel imodel) {
		this(imodel, null);
	}

	@Override
	protected void initComponent() {
		super.initComponent();
	}

	public TreeTable getTree() {
		return treeTable;
	}

	/**
	 * Does nothing while splitButton is null.
	 */
	public void setMoreButtonSeparator(int position) {
		if (splitButton != null) {
			splitButton.setSeparatorPosition(new Extent(position));
		}
	}

	protected ATreeModel treeTableModel;

	protected TreeTable<T> treeTable;

	protected Row moreButtonRow;

	private TwoHorizontalPane splitButton;

	public IModel getModel() {
		return treeTableModel;
	}

	/**
	 * Prototype instance of T built by computeInitialBean; its class becomes itemType when none
	 * was passed in.
	 */
	private T initialBean;

	/**
	 * Root used by the last initChild call, either rootBean or a DummyAbstractBean placeholder; a
	 * non-null value tells initChild that a load has already happened.
	 */
	private AbstractBean root;

	Class<? extends AbstractBean> itemType;

	/**
	 * Filler per la ban recuperata dalla tree table
	 * @param ab
	 */
	public void setFilterChildBean(AbstractBean ab) {
		filterChildBean = ab;
	}


	@Override
	protected Component createSearchPane() {
		// Must run before createInternalTreeTable, which falls back to initialBean's class when
		// itemType is null.
		computeInitialBean();
		createInternalTreeTable();
		VerticalLayout layout = new VerticalLayout();
		layout.addComponent(treeTable);
		// The footer wrapper becomes the layout's second child, the index removeNavigationRow
		// removes.
		if (showNavigator) {
			NavigatorRow footer = bottomBarPaging;
			footer.addStyleName("navigator-row");
			VerticalLayout footerwrapper = new VerticalLayout();
			footerwrapper.setMargin(false);
			footer.addStyleName("v-grid-cell");
			footerwrapper.addComponent(footer);
			footerwrapper.addStyleName("v-grid-footer");
			footerwrapper.addStyleName("iga-table-footer");
			layout.addComponent(footerwrapper);
		}
		treeTable.setSizeFull();
		// The expand ratio gives the grid all height left over after the footer.
		layout.setExpandRatio(treeTable, 1.0f);
		layout.setHeight(99.0f, Sizeable.Unit.PERCENTAGE);
		layout.addStyleName("tree-table");
		layout.setMargin(false);
		layout.setSpacing(false);
		return layout;
	}

	boolean showNavigator = true;

	@Override
	public void removeNavigationRow() {
		showNavigator = false;
		// Before the pane exists only the flag is cleared, so createSearchPane never adds the
		// footer; afterwards index 1 is the footer wrapper added behind the tree.
		if (searchpane != null) {
			((VerticalLayout) searchpane).removeComponent(((VerticalLayout) searchpane).getComponent(1));

		}
	}

	/**
	 * Subclasses can override this to supply their own TreeTable; createInternalTreeTable calls it
	 * before configuring selection and listeners.
	 */
	protected void buildTableInstance() {
		treeTable = new TreeTable<T>(true);
	}

	private void createInternalTreeTable() {
		buildTableInstance();
		treeTable.setSelectionEnabled(true);

		treeTable.setSelectionMode(Grid.SelectionMode.SINGLE);
		setSelectionListener();

		// Children are loaded lazily by this listener rather than up front.
		treeTable.addExpandListener(actionExpansion); // espansione dei rami
		treeTable.setWidth(new Extent(99, Extent.PERCENT));
		treeTable.setStyleName("no-vertical-lines");
		List<String> splittedList = new ArrayList<String>();
		if (itemType == null) {
			itemType = initialBean.getClass();
		}
	}
	/**
	 * Kept so setTreeTableCellRenderer can install the same model again with a new renderer.
	 */
	private PMTreeModel treeModel = null;

	private void setSelectionListener() {
		treeTable.addSelectionListener(actionSelection);
	}

	public void setTreeTable(PMTreeModel treeModel) {
		setTreeTable(treeModel, null);
	}

	/**
	 * A DefaultTreeCellRenderer is given the model before it is installed; any other renderer,
	 * including null, is passed to the grid as is.
	 */
	public void setTreeTable(PMTreeModel treeModel, BasicTableCellRenderer treeCellRender) {
		this.treeModel = treeModel;

		if (treeCellRender instanceof DefaultTreeCellRenderer) {
			DefaultTreeCellRenderer temp = (DefaultTreeCellRenderer) treeCellRender;
			temp.setTreeModel(treeModel);
		}
		treeTable.setCellRenderer(treeCellRender);
		treeTable.setTableModel(treeModel);
	}

	public void setTreeTableCellRenderer(BasicTableCellRenderer treeCellRender) {
		if (treeTable != null) {
			treeTable.setCellRenderer(treeCellRender);
			treeTable.setTableModel(treeModel);
		}
	}

	/**
	 * Changing the mode gives Vaadin's Grid a new selection model, so the selection listener is
	 * registered again afterwards.
	 */
	public void setSelezioneMultipla(boolean selezioneMultipla) {
		if (selezioneMultipla) {
			treeTable.setSelectionMode(Grid.SelectionMode.MULTI);
		} else {
			treeTable.setSelectionMode(Grid.SelectionMode.SINGLE);
		}
		setSelectionListener();
	}

	/**
	 * Page changes need no extra work for the tree; updateNavigationTable still calls this so
	 * subclasses can react.
	 */
	@Override
	protected void isPageChanged() {
	}

	@Override
	protected void selectFirstRow() {
	}

	public void setSelectionEnabled(boolean enabled) {
		treeTable.setSelectionEnabled(enabled);
	}

	public void start(AbstractBean bean) {
		start(bean, null);
	}

	/**
	 * A generic filter containing "*" is rewritten with normalizedString first, and a
	 * TreeDataProviderLocal is reset so it drops its expansion state before paging restarts.
	 */
	public void start(AbstractBean bean, Paging paging) {
		filterBean = bean;
		if (filterBean!= null && filterBean.getGenericFilter()!=null && filterBean.getGenericFilter().contains("*"))
			filterBean.setGenericFilter(normalizedString(filterBean.getGenericFilter()));

		HierarchicalDataProvider dataprovider = treeTable.getDataProvider();
		if(dataprovider instanceof TreeDataProviderLocal)
			((TreeDataProviderLocal)dataprovider).reset();
		super.navigatorStart(paging);
	}

	@Override
	protected Paging updateNavigationTable(Paging paging) {
		logger.debug("[IN] Tree: updateNavigationTable(): paging: " + paging);
		BeanList newRows = initChild(filterBean, paging);
		if (newRows != null) {
			paging = newRows.getPaging();
		}
		if (paging != null && paging.getCount() == 0) {
			treeTable.clearSortOrder();
		} else {
			treeTable.deselectAll();
		}
		isPageChanged();
		return paging;
	}

	public abstract void navigator_Select();

	public void removeAdd() {
		rightButtonRow.removeComponent(buttonAdd);
		controlloBottoni();
	}

	public void removeRemove() {
		rightButtonRow.removeComponent(buttonRemove);
		controlloBottoni();
	}

	public void enableButtonAdd(boolean enable) {
		buttonAdd.setEnabled(enable);
	}

	public void enableButtonRemove(boolean enable) {
		buttonRemove.setEnabled(enable);
	}

	public void enableButtonSearch(boolean enable) {
		super.enableRicerca(enable);
	}

	/**
	 * Returns the bean inside a Wrapper rather than the wrapper itself; null when nothing is
	 * selected, and in multi-select mode the first item the selection model reports.
	 */
	public AbstractBean getSelectedBean() {
		GridSelectionModel<T> selectionmodel = treeTable.getSelectionModel();
		Optional<T> option = selectionmodel.getFirstSelectedItem();
		if (option.isPresent()) {
			if (option.get() instanceof TreeTable.Wrapper) {
				return (AbstractBean) ((TreeTable.Wrapper) option.get()).getItem();
			} else
				return option.get();
		}
		return null;
	}

	/**
	 * If any selected entry is a Wrapper, only the unwrapped wrapper items are returned and plain
	 * entries are dropped; for example selecting top-level bean A and wrapped child B yields just
	 * B. With no wrappers every selected item is returned.
	 */
	public BeanList<T> getSelectedBeans() {
		GridSelectionModel<T> selectionmodel = treeTable.getSelectionModel();
		Set<T> selections = selectionmodel.getSelectedItems();

		BeanList<T> tempList = new BeanList<T>();
		for (Iterator it = selections.iterator(); it.hasNext();) {
			T entry = (T) it.next();
			if (entry instanceof TreeTable.Wrapper) {
				tempList.add((T) ((TreeTable.Wrapper) entry).getItem());
			}
		}

		BeanList<T> list = new BeanList<T>();
		if (!tempList.isEmpty()) {
			list.addAll(tempList);
		} else {
			list.addAll(selections);
		}
		return list;
	}

	/**
	 * Resets the model's parent only after an earlier load, then clears the tree. With no rootBean
	 * a DummyAbstractBean stands in and is stored back into rootBean, so later calls reuse that
	 * same dummy. Results go straight to the top level under a dummy, or beneath a real root that
	 * becomes the only top-level node.
	 */
	public BeanList initChild(AbstractBean filter, Paging paging) {
		try {
			if (root != null) {
				treeTableModel.initParent(null);
			}
			if (rootBean == null) {
				root = new DummyAbstractBean();
			} else {
				root = rootBean;
			}
			treeTable.collapseAll();
			treeTable.getTreeData().clear();
			rootBean = root;
			BeanList<T> bl = (BeanList<T>) treeTableModel.find(filter, paging);
			// A null or empty result leaves the tree empty but still refreshed.
			if (bl != null && !bl.isEmpty()) {
				paging = bl.getPaging();
				if (root instanceof DummyAbstractBean) {
					treeTable.getTreeData().addItems(null, bl);
				} else {
					treeTable.getTreeData().addItem(null, (T) root);
					treeTable.getTreeData().addItems((T) root, bl);
				}
			}
			treeTable.getDataProvider().refreshAll();
			return bl;
		} catch (ExceptionConsole e1) {
			logger.error(e1);
		}
		return new BeanList();
	}

	/**
	 * Placeholder meaning no real root; initChild and setRoot detect it with instanceof and never
	 * put it in the tree.
	 */
	static class DummyAbstractBean extends AbstractBean {
		private static final long serialVersionUID = 1L;

		public boolean getdummy() {
			return true;
		}
	}

	/**
	 * Records the first selection only while none is stored. With pending inspected edits and edit
	 * tracking on, a confirmation popup opens unless popUpAlreadyExists shows that the selection
	 * is being changed by code.
	 */
	protected SelectionListener<T> actionSelection = new SelectionListener<T>() {
		private static final long serialVersionUID = 1L;

		@Override
		public void selectionChange(SelectionEvent event) {

			BeanList beanList = getSelectedBeans();
			if (getFirstSelectedBeanList() == null)
				setFirstSelectedBeanList(beanList);
			if (com.ibm.igi.toolkit.web.component.InspectEdit.checkEdit() && isTrackNavigationTableEdits()) {
				if (!popUpAlreadyExists) {
					showPopup(event, beanList);
				}
			} else {
				setFirstSelectedBeanList(beanList);
				navigator_Select();
			}
		}
	};

	/**
	 * Loads children only for nodes that have none in the tree data yet. If getChildren throws, as
	 * Vaadin's TreeData does for an item it does not hold, the expansion is ignored.
	 */
	protected ExpandEvent.ExpandListener<T> actionExpansion = new ExpandEvent.ExpandListener<T>() {
		private static final long serialVersionUID = 8068534244270573756L;

		@Override
		public void itemExpand(ExpandEvent<T> event) {
			T expandedItem = event.getExpandedItem();
			try {
				boolean hasChildren = treeTable.getTreeData().getChildren(expandedItem).size() == 0 ? false : true;
				if (hasChildren) {
					return;
				}
			} catch (Exception e) {
				return;
			}
			treeExpandEvent(expandedItem);
		}
	};

	/**
	 * True while setSelectedBeansForTable or unselectAll change the selection, so the selection
	 * events they cause do not open another popup.
	 */
	private boolean popUpAlreadyExists;

	/**
	 * Selection a declined popup restores.
	 */
	private BeanList firstSelectedBeanList;

	/**
	 * Only nodes with an ID attribute, or a NAME other than "def_root", get children. The model's
	 * parent is set to the unwrapped bean when the node is a Wrapper.
	 */
	protected void treeExpandEvent(T ab) {
		AbstractBean aBean = null;
		if (ab == null) {
			return;
		}
		try {
			if (ab.getAttribute("ID") != null
					|| (ab.getAttribute("NAME") != null && !ab.getAttribute("NAME").equals("def_root"))) {
				if (ab instanceof TreeTable.Wrapper) {
					aBean = (AbstractBean) ((TreeTable.Wrapper) ab).getItem();
					treeTableModel.initParent(aBean);
				} else {
					treeTableModel.initParent(ab);
				}
				if (ab == null) {
					return;
				}
				// expandNode is tried first; if it returns null the node is marked expanded in the
				// data provider, which then has to be a TreeDataProviderLocal, and children come
				// from find with filterChildBean.
				BeanList<T> bl = (BeanList<T>) treeTableModel.expandNode(ab);
				if (bl == null) {
					((TreeDataProviderLocal) treeTable.getDataProvider()).expandedItem(ab);
					bl = (BeanList<T>) treeTableModel.find(filterChildBean, null);
				}
				if (bl == null) {
					return;
				}
				String itemId = null;
				// Under a wrapped parent every child takes the parent's id. Otherwise the id joins
				// the "Name" attributes, e.g. parent "Sales" and child "East" give "SalesEast".
				for (Iterator iterator = bl.iterator(); iterator.hasNext();) {
					AbstractBean child = (AbstractBean) iterator.next();
					if (ab instanceof TreeTable.Wrapper) {
						itemId = ((TreeTable.Wrapper) ab).getId();
					} else {
						itemId = ((String) ab.getAttribute("Name")).concat((String) child.getAttribute("Name"));
					}

					TreeTable.Wrapper wrapper = treeTable.getWrapperInstance();
					wrapper.setId(itemId);
					wrapper.setItem(child);
					treeTable.getTreeData().addItem(ab, (T) wrapper);
				}
				treeTable.getDataProvider().refreshAll();
				// Keeps the node open once its new children are added.
				treeTable.setCollapsed(ab, false);
			}
		} catch (ExceptionConsole e1) {
			logger.error(e1);
			Util.showExceptionDialog(e1);
		}
	}

	/**
	 * Adds the root to the tree at once unless it is null or a dummy; initChild later clears the
	 * tree and adds it again.
	 */
	public void setRoot(T rootBean) {
		this.rootBean = rootBean;
		if (rootBean != null && !(rootBean instanceof DummyAbstractBean)) {
			treeTable.getTreeData().addItem(null, rootBean);
		}
	}

	public void setRootVisible(boolean flag) {

	}

	public void collapseAll() {
		treeTable.collapseAll();
	}

	public void setSelectedElement(T bean) {
		treeTable.select(bean);
	}

	@Override
	public void clear() {
		treeTable.deselectAll();
	}

	/**
	 * Keeps an existing initialBean when itemType is null or already matches it, and otherwise
	 * instantiates itemType through its no-arg constructor. Failing both, it walks up to the class
	 * that extends DefaultPMTreeTable and instantiates its first type argument; e.g. UserTree
	 * extends DefaultPMTreeTable<UserBean> yields a new UserBean.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void computeInitialBean() {
		if (initialBean != null) {
			if (itemType == null)
				return;
			try {
				itemType.cast(initialBean);
				return;
			} catch (ClassCastException e) {
			}
		}


		if (itemType != null) {
			try {
				Class<T> clazz = (Class<T>) itemType;
				initialBean = clazz.newInstance();
			} catch (Exception e1) {
				logger.error("Error during creating instance of " + itemType, e1);
				Util.showExceptionDialog(e1);
				return;
			}
		}

		// Developer mode only decides whether the generic-type warnings below are shown.
		String developer = IdeasEnvironments.IDEAS_DEVELOPER_MODE.getValue();
		final boolean developerMode = (developer != null && developer.equalsIgnoreCase("true"));

		if (initialBean == null) {

			// Resolve T from the generic superclass to instantiate the initial bean
			Class tmp = this.getClass().getSuperclass();
			Type mySuperclass = this.getClass().getGenericSuperclass();
			boolean found = false;
			// Leaves mySuperclass as the generic superclass of the class that directly extends
			// DefaultPMTreeTable, however deep the subclass is.
			while (!found) {
				if (tmp.equals(DefaultPMTreeTable.class)) {
					found = true;
					break;
				}
				mySuperclass = tmp.getGenericSuperclass();
				tmp = tmp.getSuperclass();
			}

			String tableInstanceClass = this.getClass().getCanonicalName();
			if (!(mySuperclass instanceof ParameterizedType)) {
				if (developerMode)
					Util.showWarningDialog("Warning, please use generics on this table " + tableInstanceClass);
				return;
			}
			if (((ParameterizedType) mySuperclass).getActualTypeArguments().length < 1) {
				if (developerMode)
					Util.showWarningDialog(
							"Warning, please use generics on this table. ActualTypeArguments not valid for "
									+ tableInstanceClass);
				return;
			}
			Type tType = ((ParameterizedType) mySuperclass).getActualTypeArguments()[0];
			if (tType == null) {
				if (developerMode)
					Util.showWarningDialog("Warning, please use specified generics on this table " + tableInstanceClass
							+ " instead of AbstractBean or null ");
				return;
			}
			try {
				// A type argument that is not a plain class, such as a type variable, fails this
				// cast and goes to the error dialog.
				Class<T> clazz = (Class<T>) Class.forName(Class.class.cast(tType).getName());
				initialBean = clazz.newInstance();
			} catch (Exception e1) {
				logger.error("Error during detect generics bean", e1);
				Util.showExceptionDialog(e1);
				return;
			}
		}
	}

	/**
	 * Each name must be a String. A missing column is created with a value provider that reads the
	 * bean attribute of that name; existing ones are only unhidden, and columns not named are left
	 * as they are.
	 */
	public void setVisibleColumns(Object... columnNames) {

		for (int i = 0; i < columnNames.length; i++) {

			final String columnId = (String) columnNames[i];
			Grid.Column column = treeTable.getColumn(columnId);
			if (column == null) {
				column = treeTable.addColumn(new ValueProvider<T, Object>() {

					@Override
					public Object apply(T source) {
						return source.getAttribute(columnId);
					}

				}).setId(columnId);
			}
			column.setHidden(false);
		}
	}

	/**
	 * Unknown column ids are ignored.
	 */
	public void setColumnHeader(String columnId, String header) {

		Grid.Column column = treeTable.getColumn(columnId);
		if (column != null) {
			column.setCaption(header);
		}
	}

	public void expandAll() {
		treeTable.expandAll();
	}

	public String getItemToolTip(Object currentBean, int columnIndex, Object value) {
		return null;
	}
	
	/**
	 * Yes clears the pending-edit flag and accepts the new selection. No restores the earlier one;
	 * with the single-selection add flag it restores only a one-bean earlier selection and clears
	 * both selections otherwise.
	 */
	private void showPopup(SelectionEvent event, BeanList selectedBeanList) {
		Label l = new Label(IdeasMessages.getCommonString("caution.message"));
		MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {

			@Override
			public void OK() {
				com.ibm.igi.toolkit.web.component.InspectEdit.setEdit(false);

				BeanList list = getSelectedBeans();
				setFirstSelectedBeanList(list);
				navigator_Select();
				close();

			}

			@Override
			public void KO() {
				BeanList bList = getFirstSelectedBeanList();
				AbstractBean selBean = getSelectedBean();
				if (isAddFlagForSingleSelection()) {
					if (bList != null && bList.size() == 1) {
						setSelectedBeansForTable(bList, selectedBeanList);
					} else {
						unselectAll(bList, selectedBeanList);
					}
				} else {
					setSelectedBeansForTable(bList, selectedBeanList);
				}
				close();
			}
		};
		md.setWidth(300);
		md.setHeight(200);
		md.show();
	}

	/**
	 * Does nothing unless both lists are non-null.
	 */
	public void setSelectedBeansForTable(BeanList bL, BeanList selectedBeanList) {
		if (bL != null && selectedBeanList != null) {
			popUpAlreadyExists = true;
			treeTable.unSelectBeans(selectedBeanList);
			treeTable.setSelectedBeans(bL);
			popUpAlreadyExists = false;
		}
	}

	public void unselectAll(BeanList bL, BeanList selectedBeanList) {
		if (bL != null && selectedBeanList != null) {
			popUpAlreadyExists = true;
			treeTable.unSelectBeans(bL);
			treeTable.unSelectBeans(selectedBeanList);
			popUpAlreadyExists = false;
		}
	}

	public BeanList getFirstSelectedBeanList() {
		return this.firstSelectedBeanList;
	}

	private void setFirstSelectedBeanList(BeanList beanList) {
		firstSelectedBeanList = beanList;
	}

	/**
	 * Null or TRUE selects localized names. A failure to save the column preference is only
	 * logged. The model's column list is rebuilt in place in menu order, e.g. menu A selected, B
	 * not, C selected gives columns A and C. Any other error is logged and rethrown.
	 */
	public IdeasTableModel rearrangeColumns(Boolean useLocalizedObj) {
		List selectedColumnsList = null ;
		IdeasTableModel tabMod =null;
		boolean useLocalizedFlag = false;

		if (useLocalizedObj == null || useLocalizedObj == true) {
			useLocalizedFlag = true;
		}

		try {
			try {
				selectedColumnsList = menuBar.getSelectedColumns();
				JSONArray jsonArr = new JSONArray();
				jsonArr.addAll(selectedColumnsList);
					saveUserPreferences(getGeneratedColumnSelectKey(), jsonArr);
			
			}catch(Exception e1){
				logger.error("Unable to save Last User Preferences. Showing default. Error: " + e1);
			}
			
				PMTableColumns colTable = new PMTableColumns();
				tabMod = treeTable.getTableModel(); // Table Model preso
				// dalla tavola
				if (tabMod == null) {
					tabMod = new IdeasTableModel(colTable);
				}
				List oldListModel = tabMod.getColumns();
				oldListModel.clear();
				List menuColumnsList = menuBar.getMenuColumnsList();// Prendere la
				// lista con
				// flag
				for (int k = 0; k < menuColumnsList.size(); k++) {
					MenuColumnBean mColumn = (MenuColumnBean) menuColumnsList.get(k);

					String colName = mColumn.getName();
					String localizedName = mColumn.getLocalizedName();
					String addedCol = "";
					if (useLocalizedFlag) {
						addedCol = localizedName;
					} else {
						addedCol = colName;
					}
					if (mColumn.isSelected()) {
						colTable.addColumn(addedCol); // Model
					}
				}
				oldListModel.addAll(colTable.getColumns());
				return tabMod;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Exception in rearranging the columns after col selection");
			throw e;
		}
	}

	/**
	 * Maps the grid's current selection mode through selectionBehavior.
	 */
	public  DefaultPMPaneTable.SelectionBehavior getSelectionBehavior() {
		return  selectionBehavior.getSelectionBehavior(treeTable.getSelectionMode());
	}

	private DefaultPMPaneTable.SelectionBehavior selectionBehavior;

}
