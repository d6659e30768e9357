/*
 * Shows a paged, selectable Vaadin grid of beans that an IModel search fills, and routes sorting
 * and selection back to the concrete table. The constructors store the model, the starting bean or
 * the item class, then call initComponent. createSearchPane builds the NavigationTable, and
 * setTable then attaches renderers, the paging row, the table model, the selection mode, the
 * selection listener and the column widths. start, search and header sorts all reach
 * updateNavigationTable, which copies orderbyMap onto initialBean, calls imodel.find, can sort the
 * page in memory, and loads the rows into tabMod. While InspectEdit.checkEdit() reports pending
 * edits, selection changes ask for confirmation before navigator_Select or navigator_Deselect
 * runs.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.table.IAddRemove;
import com.ibm.igi.toolkit.web.component.vaadin.AbstractSearchablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.CustomMessages;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.ColumnConfig;
import com.ibm.json.java.JSONArray;
import com.vaadin.data.provider.SortOrder;
import com.vaadin.event.SortEvent;
import com.vaadin.event.selection.MultiSelectionEvent;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.event.selection.SingleSelectionEvent;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.shared.ui.colorpicker.Color;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.Window;
import com.vaadin.ui.components.grid.GridSelectionModel;
import com.vaadin.ui.components.grid.MultiSelectionModel;
import com.vaadin.ui.components.grid.SingleSelectionModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * T is the bean type shown in the rows; when no bean or item class is given, computeInitialBean
 * reads it from the concrete table's generic superclass.
 */
public abstract class DefaultPMPaneTable<T extends AbstractBean> extends AbstractSearchablePane implements IAddRemove {
	
	/**
	 * Pairs a Vaadin selection mode with whether a selected row in single mode may be deselected;
	 * the one-argument constructor leaves isDeselectAllowed false, so CHECKBOX_SELECTION and
	 * NO_SELECTION both report false.
	 */
	public static  enum SelectionBehavior {
		LINE_SELECTION(Grid.SelectionMode.SINGLE,true),LINE_SELECTION_NO_DESELECT(Grid.SelectionMode.SINGLE,false),CHECKBOX_SELECTION(Grid.SelectionMode.MULTI),NO_SELECTION(Grid.SelectionMode.NONE);
		private Grid.SelectionMode mode;
		private boolean isDeselectAllowed;
		SelectionBehavior(Grid.SelectionMode mode) {
			this.mode=mode;
		}
		 SelectionBehavior(Grid.SelectionMode mode,boolean isDeselectAllowed) {
			this.isDeselectAllowed=isDeselectAllowed;
			this.mode=mode;
		}
		public Grid.SelectionMode getSelectionMode() {
			return mode;
		}
		/**
		 * Maps a grid mode back to a constant, and for SINGLE the choice rests on this constant's
		 * own deselect flag: LINE_SELECTION.getSelectionBehavior(SINGLE) gives LINE_SELECTION,
		 * while CHECKBOX_SELECTION.getSelectionBehavior(SINGLE) gives LINE_SELECTION_NO_DESELECT.
		 */
		public SelectionBehavior getSelectionBehavior(Grid.SelectionMode mode) {
			switch (mode) {
			case SINGLE:
				if(isDeselectAllowed()) {
					return SelectionBehavior.LINE_SELECTION;
				} else {
					return SelectionBehavior.LINE_SELECTION_NO_DESELECT;
				}
			case MULTI:
				return SelectionBehavior.CHECKBOX_SELECTION;
			case NONE:
				return SelectionBehavior.NO_SELECTION;
			default:
				return SelectionBehavior.NO_SELECTION;
			}
		}
		public boolean isDeselectAllowed() {
			return isDeselectAllowed;
		}
	}
	
	protected String ENTITY_TYPE_ENTITLEMENT_VIEW = "ENTITLEMENTVIEW";
	protected String ENTITY_TYPE_USER_VIEW = "USERVIEW";
	protected String ENTITY_TYPE_USER_VIEW_INSPECT = "USERINSPECTVIEW";
	/**
	 * Bundle that getCustomLabel searches for column captions before it falls back to the table
	 * model's localized names.
	 */
	protected String CUSTOM_HEADER_BUNDLE = "CustomAccessCertificationMessages";
	
	private static final long serialVersionUID = 6696740188569326973L;
	/**
	 * Null until createSearchPane runs; the public methods that check it for null return early or
	 * return null or an empty list, and the others expect it to exist.
	 */
	protected NavigationTable<T> navigationTable;

	/**
	 * Set by setTable or setTabMod, or created by rearrangeColumns when still null; it holds the
	 * current rows, their paging and the column list used to resolve column identifiers.
	 */
	private IdeasTableModel<T> tabMod;

	protected void setTabMod(IdeasTableModel<T> tabMod) {
		this.tabMod = tabMod;
	}

	/**
	 * Read by createSearchPane when the grid is built and by setEditorEnabled afterwards, so it
	 * may be set before or after the table exists.
	 */
	boolean isEditorEnabled=false;	
	
	boolean keepSelected=false;
	AbstractBean firstSelectedBean = null;
	/**
	 * Set true by the KO handlers so that the selection event raised when they restore or clear
	 * the selection is taken up once by the listener and the flag reset, instead of opening
	 * another dialog.
	 */
	boolean paneEdit	= false;
	/**
	 * While true, handleMultipleSelection opens no confirmation dialog; popupForMultiSelect and
	 * setSelectedBeansForTable set it.
	 */
	boolean popUpAlreadyExists = false;
	/**
	 * Set false by both confirmation dialogs before they call navigator_Select; read through
	 * isSelectBean.
	 */
	boolean selectBean = true;
	
	/**
	 * When true, updateNavigationTable sorts each fetched page in memory by the first orderbyMap
	 * entry before showing it.
	 */
	protected boolean isEnableSortFrontend=true;
	
	protected boolean viewStatsBarFlag = true;
	public boolean isViewStatsBarFlag() {
		return viewStatsBarFlag;
	}
	public void setViewStatsBarFlag(boolean viewStatsBarFlag) {
		this.viewStatsBarFlag = viewStatsBarFlag;
	}
	protected IModel imodel;
	/**
	 * Filter and order-by carrier passed to imodel.find; it can be given in a constructor or in
	 * start, or be built by computeInitialBean.
	 */
	protected T initialBean; 
	/**
	 * Together with getCurrentState, makes the next load jump to the last page;
	 * updateNavigationTable resets it after every load, successful or not.
	 */
	private boolean isAdd = false;
	/**
	 * Class whose no-argument constructor computeInitialBean uses when there is no initialBean, or
	 * when the given one is not of this class.
	 */
	protected Class<? extends AbstractBean> itemType;

	/**
	 * Creates the table for the given model
	 * @param imodel iModel
	 */
	public DefaultPMPaneTable(IModel imodel) {
		// The Locale cast is needed because a bare null would match the Locale, T and Class
		// constructors alike.
		this(imodel, (Locale)null);
	}
	
	public DefaultPMPaneTable(IModel imodel, Locale locale) {
		this.imodel = imodel;
		setLocale(locale);	
		// initComponent comes last in every constructor, so the model, bean and item class set
		// above are already in place while the component is initialised.
		initComponent();
	}
	
	public DefaultPMPaneTable(IModel imodel, T initialBean) {
		this.initialBean = initialBean;
		this.imodel = imodel;
		initComponent();
	}
	public DefaultPMPaneTable(IModel imodel,Class<? extends AbstractBean> itemType) {
		this.imodel = imodel;
		this.itemType = itemType;
		initComponent();
	}
	
	public DefaultPMPaneTable(IModel imodel,Class<? extends AbstractBean> itemType , Locale locale) {
		this.imodel = imodel;
		this.itemType = itemType;
		setLocale(locale);	
		initComponent();
	}	
	
	public DefaultPMPaneTable(IModel imodel, T initialBean,Class<? extends AbstractBean> itemType) {
		this.initialBean = initialBean;
		this.imodel = imodel;
		this.itemType = itemType;		
		initComponent();
	}
	
	public void setModel(IModel model) {
		imodel = model;
	}
	
	/**
	 * After the superclass call, the parent of the main screen gets the scrollable styles and
	 * margins on every side except the bottom; GridLayout spacing is set only when such a parent
	 * exists.
	 */
	@Override
	public void setMainScreen(Component mainScreen,Extent e) {
		super.setMainScreen(mainScreen, e);
		if(mainScreen == null) {
			return;
		}
		if (mainScreen.getParent() != null) {
			mainScreen.getParent().addStyleName("v-scrollable");
			mainScreen.getParent().addStyleName("fields-container");
			if (mainScreen.getParent() instanceof AbstractOrderedLayout) {
				((AbstractOrderedLayout) mainScreen.getParent()).setMargin(new MarginInfo(true, true, false, true));
			}
			if (mainScreen instanceof GridLayout) {				
				((GridLayout) mainScreen).setSpacing(true);
			}
		}
	}
	
	@Override
	public IModel getModel() {
		return imodel;
	}
	
	/**
	 * Uses LINE_SELECTION_NO_DESELECT, so by default a selected row can't be unselected by
	 * clicking it again.
	 */
	public void setTable (IdeasTableModel tabModel, BasicTableCellRenderer render, HeaderRenderer headerRenderer) {
		setTable (tabModel, SelectionBehavior.LINE_SELECTION_NO_DESELECT, render, headerRenderer);
	}
		/**
		 * Order matters here: tabMod is assigned first because configColumns resolves columns
		 * through it, and the listener is attached after setModel has fixed the grid's selection
		 * mode; a null renderer becomes a BasicTableCellRenderer, a null header renderer leaves
		 * the existing one, and the deselect flag is applied only when the grid currently holds a
		 * single-selection model.
		 */
		public void setTable (IdeasTableModel tabModel, SelectionBehavior behavior ,BasicTableCellRenderer render, HeaderRenderer headerRenderer) {
		tabMod = tabModel;
		//Setting default table cell renderer
		if (render == null) {
			render = new BasicTableCellRenderer();
		}
		navigationTable.setCellRenderer(render);
		if (headerRenderer != null) {
			navigationTable.setHeaderRenderer(headerRenderer);
		}
		if ( ! behavior.isDeselectAllowed()) {
			GridSelectionModel<T> model = navigationTable.getSelectionModel();
			if (model instanceof SingleSelectionModel) {
				((SingleSelectionModel) model).setDeselectAllowed(false);
			}
		}
		// Show paging row
		navigationTable.setPaginator(bottomBarPaging);
		navigationTable.setModel(tabModel, behavior.getSelectionMode());
		selectionBehavior = behavior;
		// sets selection listener after the model has been set
		setSelectionListener();
		
		// When the inherited removeNavigatorPending flag is set, the navigation row is removed
		// here, after the paginator has been attached above.
		if(removeNavigatorPending) {
			super.removeNavigationRow();
		}
		// Runs last because it needs both the table model's columns and the grid columns created
		// by setModel.
		configColumns();
	}
	
	/**
	 * Returns a new PMTableColumns instance on each call.
	 */
	public PMTableColumns getTableColumns(){
		return new PMTableColumns();
	}
	/**
	 * The mode comes from the grid itself, so the answer follows any later mode change, and the
	 * stored behavior only decides the deselect flag; with the grid in MULTI the result is
	 * CHECKBOX_SELECTION whatever was stored. selectionBehavior must have been set, or this call
	 * fails.
	 */
	public SelectionBehavior getSelectionBehavior() {
		// selectionBehavior is assigned by setSelectionBehavior and by setTable's behavior argument.
		return selectionBehavior.getSelectionBehavior(navigationTable.getSelectionMode());
	}

	/**
	 * A null renderer is replaced by a new BasicTableCellRenderer, so the grid always has one.
	 */
	public void setTableCellRenderer (BasicTableCellRenderer render) {
		//Setting default table cell renderer
		if (render == null) {
			render = new BasicTableCellRenderer();
		}
		navigationTable.setCellRenderer(render);
	}
	
	/**
	 * Override this method to apply a different style of a row
	 * @return styleName
	 */
	protected String getRowStyle(AbstractBean currentBean){
		
		return null;
	}
	
	@Override
	protected void initComponent() {
		super.initComponent();
	}
	/**
	 * When false, the listener skips its handling of a non-empty selection in the confirmation
	 * flow and skips navigator_Select in the other flow; paintSelectedBeans(bL, true) turns it off
	 * around a programmatic selection.
	 */
	private boolean selectionCallbacks= true;	
	public void disableSelectionCallbacks(){
		selectionCallbacks = false;
	}
	public void enableSelectionCallbacks(){
		selectionCallbacks = true;
	}

	/**
	 * Fills initialBean first when that is still needed, takes itemType from the bean's class when
	 * no item class was given, and hands sortEventListener to the grid so header clicks come back
	 * to this class.
	 */
	@Override
	protected Component createSearchPane() {
		
		if(shallComputeIntialBean)
		{
			computeInitialBean();
		}
		if(itemType==null&&initialBean!=null)itemType =(Class<? extends AbstractBean>) initialBean.getClass();
		navigationTable = new NavigationTable<T>(sortEventListener);
		navigationTable.getEditor().setEnabled(isEditorEnabled);
		// With pending edits, the grid and the navigation row are both marked with
		// setRenderedInMD2(true), which later sends selection events through the flow without
		// confirmation dialogs.
		if (InspectEdit.checkEdit()) {
			navigationTable.setRenderedInMD2(true);
			getNavigationRow().setRenderedInMD2(true);
		}
		return navigationTable;
	}
	
	/**
	 * Stays true until computeInitialBean ends with a non-null initialBean, so the lookup is
	 * retried by createSearchPane and by the next header sort.
	 */
	private boolean shallComputeIntialBean = true;
	
	@SuppressWarnings("unchecked")
	private void setSelectionListener() {		
		//if this is set no selection will take place
		if(navigationTable.getSelectionMode() == Grid.SelectionMode.NONE) {
			return;
		}
		navigationTable.addSelectionListener(new SelectionListener<T>() {	
			 @Override
			public void selectionChange(SelectionEvent<T> event) {							
			//If table is set to MD2 or If tracking of editrecords in navigationTable is disabled , get add to below else block
			 if ((navigationTable != null && navigationTable.isRenderedInMD2()) || ! isTrackNavigationTableEdits() ) {
				 saveEditsNotRequiredFlow(event);
			 } else {
				// An empty selection means rows were deselected; the dialog opens only when edits
				// are pending, the change did not come from a KO handler, no add is under way and
				// the grid is not clearing its selection; popUpAlreadyExists then keeps
				// handleMultipleSelection from opening a second one.
				if (event.getAllSelectedItems() != null && event.getAllSelectedItems().isEmpty()) {
					 if (InspectEdit.checkEdit() && ! paneEdit 
					//If addflag is not set we need to open dialog since user is trying to deselect, not select
					// we don't need to open the dialog	 
					&& ! isAddFlag() 
					// While clearing the cross mark table we need to deselect the bean too
					 && ! navigationTable.isClearSelection()) {
						 popupForMultiSelect(event);
						 popUpAlreadyExists = true;
					 } else if(paneEdit) {										 
						 paneEdit = false;
					 } else {
						 // A multi-selection event carries the removed rows; a single-selection
						 // event does not, so the remembered firstSelectedBeanList stands for the
						 // removed set, and it must have been filled by an earlier selection.
						 if(event instanceof MultiSelectionEvent) {
							 navigator_Deselect(((MultiSelectionEvent)event).getRemovedSelection());
						 } else {
							 Set<T> removed = new HashSet<T>(getFirstSelectedBeanList());
							 navigator_Deselect(removed);
						 }
					 }
				 } else if(selectionCallbacks){					 
					 BeanList bList = getSelectedBeans();					
					 // The remembered selection is replaced only when there is none yet or no
					 // edits are pending, so during pending edits it keeps the rows the KO
					 // handlers restore.
					 if(getFirstSelectedBeanList()==null || ! InspectEdit.checkEdit()) {
						 if (bList!=null){
							 AbstractBean bean = (AbstractBean) bList.get(0);
							 setFirstSelectedBean(bean);
							 setFirstSelectedBeanList(bList);						 
						 }
					 }
					 // Each helper checks the grid mode, so at most one of the two dialogs can
					 // open for one event.
					 handleMultipleSelection(event, bList);
					 handleSingleSelectionTables(event);
					 // With pending edits navigator_Select is left to the dialog's OK handler;
					 // without them it runs here and the grid's clear-selection mark is reset.
					 if(! InspectEdit.checkEdit() && ! paneEdit) {
						 navigator_Select();
						 navigationTable.setClearSelection(false);
					 } else if(paneEdit) {
						 paneEdit = false;
					 }
				 }
			 }
		 }

			// Same routing without any dialog; unlike the other flow, the remembered selection is
			// updated even when selectionCallbacks is off, and only navigator_Select is held back.
			private void saveEditsNotRequiredFlow(SelectionEvent<T> event) {
				if (event.getAllSelectedItems() != null && event.getAllSelectedItems().isEmpty()) {
					 if(event instanceof MultiSelectionEvent) {						 
						 navigator_Deselect(((MultiSelectionEvent)event).getRemovedSelection());
					 } else {
						 Set<T> removed = new HashSet<T>(getFirstSelectedBeanList());
						 navigator_Deselect(removed);
					 }
				 } else {
					 BeanList bList = getSelectedBeans();									
					 if(bList != null){
						 AbstractBean bean = (AbstractBean) bList.get(0);
						 setFirstSelectedBean(bean);
						 setFirstSelectedBeanList(bList);
					 }
					 if(selectionCallbacks) {
						 navigator_Select();
					 }
				 }
			}			
		});
	}

	/**
	 * Tries in order: keep a given bean that has no itemType or is an itemType; create an itemType
	 * by its no-argument constructor; otherwise create the first type argument found on the
	 * generic superclass. Failures log, show a dialog or a developer-mode warning, and return.
	 */
	private void computeInitialBean() {
		try {
			if(initialBean!=null){
				if(itemType==null){
					return;
				}
				else
				{	
					try{
						// A successful cast keeps the bean; a ClassCastException falls through so
						// that a new itemType replaces it.
						itemType.cast(initialBean);
						return;
					}
					catch(ClassCastException cce)
					{
						// initialBean is not an itemType: a new instance is created below
					}
				}
			}
			if(itemType!=null){
				try{
					@SuppressWarnings("unchecked")
					Class<T>	clazz	= (Class<T>) itemType;
					// If instantiation fails, initialBean keeps its earlier value, which can be
					// the bean of the wrong type.
					initialBean = clazz.newInstance();
				}
				catch(Exception e)
				{
					logger.error("Error during creating instance of "+itemType, e);
					Util.showExceptionDialog(e);
					return;
				}
			}
			String developer = IdeasEnvironments.IDEAS_DEVELOPER_MODE.getValue();
			
			// Developer mode is on only for the value "true" in any letter case; it only decides
			// whether the warning dialogs below are shown.
			boolean developerMode = (developer !=null && developer.equalsIgnoreCase("true"))?true:false;
			
			if(initialBean == null)
			{		
				// Climbs the hierarchy one level per step, keeping mySuperclass as the generic
				// form of tmp: for C extends B and B extends DefaultPMPaneTable<Foo>, the first
				// step reads B's generic superclass, giving DefaultPMPaneTable<Foo>, and the loop
				// stops. The climb also stops at DefaultMinimalPMPaneTable.
				Class tmp = this.getClass().getSuperclass();
				Type mySuperclass = this.getClass().getGenericSuperclass();//get my superclass generics
				boolean found = false;
				while(!found){
					if(tmp.equals(DefaultPMPaneTable.class) || tmp.equals(DefaultMinimalPMPaneTable.class)){
						found = true;
						break;
					}
					mySuperclass = tmp.getGenericSuperclass();
					tmp = tmp.getSuperclass();
				}
				final String tableInstanceClass = this.getClass().getCanonicalName();
				// A raw extends clause yields a plain Class rather than a ParameterizedType, so no
				// bean type can be read and initialBean stays null.
				if (!(mySuperclass instanceof ParameterizedType))//if didn't defined generic superclass
				{
					if(developerMode)
					{
						Util.showWarningDialog("Warning, please use generics on this table "+tableInstanceClass);
					}
					return;
				}
				else if(((ParameterizedType) mySuperclass).getActualTypeArguments().length < 1)//no arguments
				{	
					if(developerMode)
					{
						Util.showWarningDialog("Warning, please use generics on this table. "
								+ "ActualTypeArguments not valid for "+tableInstanceClass);
					}
					return;	
				}
				else
				{
					Type tType = ((ParameterizedType) mySuperclass).getActualTypeArguments()[0];
					// The type argument must be a concrete class other than AbstractBean itself;
					// AbstractBean only produces a developer warning.
					if(tType!= null && !Class.class.cast(tType).equals(AbstractBean.class))
					{	
						try{
							@SuppressWarnings("unchecked")
							Class<T>	clazz	= (Class<T>) Class.forName(Class.class.cast(tType).getName());
							initialBean	= clazz.newInstance();
						} catch (Exception e) {
							logger.error("Error during detect generics bean", e);
							Util.showExceptionDialog(e);
							return;
						}
					} 
					else
					{
						if(developerMode)
						{
							Util.showWarningDialog("Warning, please use specified generics on this table "+ tableInstanceClass+" instead of AbstractBean or null ");
						}
						return;
					}
				}
			}
		} finally {
			// The finally block runs on every return above, so the flag reflects whether any
			// branch left a bean.
			if (initialBean == null) {
				logger.debug("InitialBean: " + initialBean + " for: " + this.getClass().getName());
				shallComputeIntialBean = true;
			} else {
				shallComputeIntialBean = false;
			}
		}
	}
	/**
	 * Takes effect only while orderbyMap is empty, so it never overrides a sort the user has
	 * already chosen.
	 */
	protected void setInitialSort(String key,int sortOrder) {
		if(orderbyMap != null && orderbyMap.size() == 0) orderbyMap.put(key, sortOrder);
	}
	/**
	 * Insertion order is kept because sort uses only the first key; values are 0 for ascending and
	 * 1 for descending, as written by sortEventListener.
	 */
	protected Map<String,Integer> orderbyMap = new LinkedHashMap<String,Integer>();

	/**
	 * Turns a header sort into an order-by entry on initialBean: only the first sort order is
	 * used, the column id can be replaced by the renderer's sort property, and the search
	 * restarts. Example: a descending click on a column whose property is "Name", renderer not
	 * case sensitive, gives field "name" with value 1.
	 */
	protected ActionListener sortEventListener = new ActionListener() {

		private static final long serialVersionUID = 1L;

		@SuppressWarnings("unchecked")
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("SORT_COMMAND")) {
				SortEvent<SortOrder<?>> se = (SortEvent<SortOrder<?>>) e.getWrappedEvent();
				List<SortOrder<?>> sortOrders = se.getSortOrder();
				if(sortOrders == null || sortOrders.isEmpty()){
					return;
				}
				
				String developer = IdeasEnvironments.IDEAS_DEVELOPER_MODE.getValue();
				boolean developerMode = (developer !=null && developer.equalsIgnoreCase("true"))?true:false;

				// The order-by clause lives on initialBean, so without a bean the sort is dropped.
				if(shallComputeIntialBean)
				{
					computeInitialBean();
				}
				if(initialBean == null)
				{
					if(developerMode)
					{
						Util.showWarningDialog("Warning, the sort operation could not be performed because the initialBean is null");
					}
					return;
				}
				SortOrder<?> so = se.getSortOrder().get(0);
				String field = ((Grid.Column)so.getSorted()).getId();
				String property = navigationTable.getCellRenderer().getSortPropertyName(field);
				boolean propertyCaseSensitive = navigationTable.getCellRenderer().isSortPropertyCaseSensitive();
				//If bean has different attribute name on orderbyclause
				if(property!=null && !property.isEmpty()){
					if(propertyCaseSensitive){
						field = property;
					}else{
						field = property.toLowerCase();
					}
				}
				// The old entry for the field is removed before the new direction is added.
				initialBean.getOrderByClause().remove(field);
				Integer sort = null;
				// Any direction other than ascending or descending leaves sort null for
				// addOrderByClause.
				switch(so.getDirection()){
				case ASCENDING:
					sort = 0;
					break;
				case DESCENDING:
					sort = 1;
					break;
					default: break;
				}
				initialBean.addOrderByClause(field, sort);
				Map<String,Integer> orderBy = initialBean.getOrderByClause();
				// orderbyMap becomes a copy of the bean's whole clause, so later loads and the
				// in-memory sort use the same order.
				orderbyMap.clear();
				if(orderBy != null && !orderBy.isEmpty()) 
				{
					for(String key : orderBy.keySet())
					{
						orderbyMap.put(key, orderBy.get(key));
					}
				}
				navigatorStart();
			}
		}
	};
	
	@SuppressWarnings("unchecked")
	@Override
	protected Paging updateNavigationTable(Paging paging) {
		try {
			if(imodel == null){
				return paging;
			}
			if((imodel instanceof FastModel)){
				if(!FastModel.class.cast(imodel).isInitialized()){
					Util.showMessageDialog(IdeasMessages.getString("message.no.entity.selected"));
					return null;
				}
			}
			// Copies the remembered sort only onto a bean whose clause is empty, such as a fresh
			// bean passed to start, so an explicit clause on the bean wins.
			if(!orderbyMap.isEmpty() && initialBean != null && initialBean.getOrderByClause().isEmpty())
			{
				for(String key : orderbyMap.keySet())
				{
					initialBean.addOrderByClause(key, orderbyMap.get(key));
				}
			}
			
			// After start(null, ...) the search runs with a null filter bean while initialBean
			// itself is kept.
			BeanList newRows = imodel.find(initialBeanNull ? null : initialBean, paging);
			
			// Only after an add and when not on the last page: at page 2 of 5 the page becomes 5
			// and the search runs again.
			if(getCurrentState(paging)){
				paging.setCurrentPage(paging.getTotNoPages());
				// re-do the search
				newRows = imodel.find(initialBeanNull ? null : initialBean, paging);
			}

			// call to clear, so that the selection model is updated
			tabMod.clear();
			if (newRows != null) {
				
				// A failure of the in-memory sort is logged and the rows are shown in the order
				// the model returned them.
				if(isEnableSortFrontend){
					try {
						sort(newRows);
					} catch (Exception e) {
						logger.error("Exception: ",e);
					}
				}
				
				tabMod.setCurrentRows(newRows);
				// The paging is taken from the result, so page counts follow the model's answer.
				paging = newRows.getPaging();
			}
			// Selection is cleared on every successful load; isAdd is reset on both the success
			// and the failure path.
			navigationTable.clearSelection();
			requestReRender();	
			isAdd = false;
			return paging;
		} catch (ExceptionConsole e) {
			logger.error("Exception: ",e);
			Util.showExceptionDialog(e);
			isAdd = false;
			return null;
		}
	}
	
	/**
	 * Full size, recalculated column widths and a recursive dirty mark make the grid repaint with
	 * the new rows.
	 */
	protected void requestReRender(){
		navigationTable.setSizeFull();
		navigationTable.recalculateColumnWidths();
		navigationTable.markAsDirtyRecursive();
		navigationTable.requestRepaintAll();
	}
	
	/**
	 * Sorts the items by the first entry of orderbyMap
	 * @param items
	 */
	protected void sort(BeanList items)
	{
		// Sorts in place using only the first key of orderbyMap; value 1 reverses the order, any
		// other value sorts ascending. With {status=1, name=0} the rows are sorted by status,
		// descending, and name is not used.
		if(items==null||items.isEmpty())return;
		Map<String,Integer> orderBy = orderbyMap;
		if(((orderBy==null) ||(orderBy.isEmpty())))
		{
			return;
		}
		else
		{
			String key = orderBy.keySet().iterator().next();
			Comparator<AbstractBean> comparator = provideComparator(key);
			switch(orderBy.get(key)){
			case 1:
				comparator = Collections.reverseOrder(comparator);
				break;
			default: break;
			}
			Collections.sort(items, comparator);
		}
	}
	
	/**
	 * Compares one attribute and puts nulls last: values "b", null, "a" sort to "a", "b", null,
	 * and reversing for descending order moves the null first.
	 */
	private Comparator<AbstractBean> provideComparator(final String attribute)
	{
		Comparator<AbstractBean> uiComparator=new Comparator<AbstractBean>()
			{
				@Override
				public int compare(AbstractBean b1, AbstractBean b2) {
					Object o1=b1.getAttribute(attribute);
					Object o2=b2.getAttribute(attribute);
					int comparison=0;
					if(o1==null&&o2==null)
					{
						comparison=0;
					}
					else if(o1==null)
					{
						comparison=1;
					}
					else if(o2==null)
					{
						comparison=-1;
					}
					else
					{
						comparison= COMPARABLE_COMPARATOR.compare(o1, o2);
					}
					return comparison;
				}
			};
		return uiComparator;
	}
	
	/**
	 * Strings compare ignoring case ("abc" is before "ABD"); two Comparables of the same class use
	 * compareTo; a null first value gives -1 and a null second value gives 1, or 0 when both are
	 * null. Values of different classes compare as equal, so Integer 5 against Long 5 gives 0.
	 */
	public static final Comparator COMPARABLE_COMPARATOR = new Comparator() {

		@SuppressWarnings("unchecked")
		@Override
		public int compare(Object o1, Object o2) {
			
			Object obj1 = null;
			Object obj2 = null;
			
			if(o1!=null) { 
				if(o1 instanceof String){
					obj1 = ((String)o1);
				}
				else{
					obj1= o1;
				}
			}
			if(o2!=null) { 
				
				if(o2 instanceof  String){
					obj2= ((String)o2);
				}
				else{
					obj2 = o2;
				}
			}
			else{
				if(obj1==null) return 0;
				else return 1;
			}
			
			if(obj1 != null && obj2 != null && obj1 instanceof String && obj2 instanceof String)
			{
				return ((String)obj1).compareToIgnoreCase((String)obj2);
			}
			else if(obj1 != null && obj2 != null && obj1 instanceof Comparable && obj2 instanceof Comparable && obj1.getClass().equals(obj2.getClass()))
			{
				return ((Comparable)obj1).compareTo(obj2);
			}
			else
			{	
				if(obj1 == null && obj2==null)
				{
					return 0;
				}
				else if(obj1 != null && obj2==null)
				{
					return 1;
				}
				else if(obj1 == null && obj2!=null)
				{
					return -1;
				}
				else
				{
					return 0;
				}
			}
		}
	};
	
	/**
	 * Deselect all the beans
	 */
	public void deselect() {
		navigationTable.deselectAll();
	}
	
	/**
	 * Gets the first selected bean 
	 */
	@Override
	public AbstractBean getSelectedBean() {
		if(navigationTable==null)return null;
		// The first bean is the first element of the selection's array order.
		BeanList<AbstractBean> bl = navigationTable.getSelectedBeans();
		if(bl != null && !bl.isEmpty())
			return (AbstractBean) bl.toArray()[0];
		else
			return null;
	}
	
	/**
	 * Removes from the table the selected beans
	 */
	public void removeSelectedBean() {
		if(navigationTable==null)return;
		Set<T> selectedRows = navigationTable.getSelectedItems();
		// Rows are deleted through the table model, so they stay known to getAllBeans.
		tabMod.deleteRows(selectedRows);
	}
	
	/**
	 * Method used for select only one bean programmatically
	 */
	public void setSelectedBean(AbstractBean bean) {
		// The one-bean list gets the table model's paging before it becomes the grid selection; a
		// null bean clears the selection instead, and a pending single-selection add is ended
		// before navigator_Select runs.
		if(navigationTable==null)return;
		if(bean == null) {
			clearSelection();
			return;
		}
		BeanList bL = new BeanList();
		bL.setPaging(tabMod.getPaging());
		bL.add(bean);
		navigationTable.setSelectedBeans(bL);
		
		if(isAddFlagForSingleSelection()){
			setAddFlagForSingleSelection(false);
		}
		navigator_Select();
	}
	
	/**
	 * Method used for select only a set of beans programmatically
	 */
	public void setSelectedBeans(BeanList bL) {
		if(navigationTable==null)return;
		if(bL == null){
			clearSelection();
			return;
		}
		
		if(isAddFlagForSingleSelection()){
			setAddFlagForSingleSelection(false);
		}
		
		// The caller's list is given the table model's paging before being selected.
		bL.setPaging(tabMod.getPaging());
		navigationTable.setSelectedBeans(bL);
		navigator_Select();
	}
	
	/**
	 * Method used for select only one bean programmatically without
	 * calling navigator_select method
	 */
	public void paintSelectedBean(AbstractBean bean) {
		// Like setSelectedBean but without ending the add flag or calling navigator_Select.
		if(navigationTable==null)return;
		if(bean == null) {
			clearSelection();
			return;
		}
		BeanList<AbstractBean> bL = new BeanList<AbstractBean>();
		bL.setPaging(tabMod.getPaging());
		bL.add(bean);
		navigationTable.setSelectedBeans(bL);
	}
	
	/**
	 * Method used for select only a set of beans programmatically
	 * @param bL
	 * @param ignoreSelectionCallback
	 */
	public void paintSelectedBeans(BeanList bL, boolean ignoreSelectionCallback) {
		// The finally block turns callbacks back on even if painting throws, so a failure can't
		// leave the listener silenced.
		if(ignoreSelectionCallback){
			try{
				disableSelectionCallbacks();
				paintSelectedBeans(bL);
			}finally{
				enableSelectionCallbacks();
			}
		}
		else
		{
			paintSelectedBeans(bL);
		}
	}
	/**
	 * Method used for select only a set of beans programmatically
	 */
	public void paintSelectedBeans(BeanList bL) {
		if(navigationTable==null)return;
		if(bL == null){
			clearSelection();
			return;
		}
		bL.setPaging(tabMod.getPaging());
		navigationTable.setSelectedBeans(bL);
	}
	
	/**
	 * Override this method to handle a selection done on the table
	 */
	public abstract void navigator_Select();
	
	/**
	 * Called with the rows that left the selection; this default does nothing.
	 */
	public void navigator_Deselect(Set<T> removed) {
		
	}
	
	/**
	 * Returns the complete set of beans, including the ones
	 * which have been deleted
	 * @return BeanList 
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public BeanList getAllBeans() {
		if(navigationTable==null){return null;}
		// true asks for every bean, while getModifiedBeans passes false.
		return	navigationTable.getModified(true);
	}

	@SuppressWarnings("rawtypes")
	public BeanList getModifiedBeans() {
		if(navigationTable==null){return null;}
		return	navigationTable.getModified(false);
	}
	
	/**
	 * Returns the complete set of beans currently on table
	 * including modified and removed beans
	 * @return BeanList 
	 */
	@SuppressWarnings("rawtypes")
	public BeanList getOriginalBeans() {
		return tabMod.getCurrentRows();
	}
	
	/**
	 * Get the selcted beans
	 * @return BeanList
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public BeanList getSelectedBeans() {
		// Never returns null: with no grid the result is an empty list.
		if(navigationTable==null){ return new BeanList(); }
		return new BeanList(navigationTable.getSelectedBeans());
	}
	
	/**
	 * If selectionModes is multi select, the method getSelectedModified
	 * returns a list of  beans both modified and selected.
	 * If selectionModes is not multi select, then result
	 * is the same as method getModifiedBeans().
	 * 
	 * @return
	 */
	@Override
	public BeanList getSelectedModified() {
		// Keeps the order of the modified list and tests membership with contains, so a modified
		// bean that is not selected is left out.
		if (getSelectionBehavior().equals(
				SelectionBehavior.CHECKBOX_SELECTION)) {
			BeanList<AbstractBean> selectedList = getSelectedBeans();
			BeanList<AbstractBean> allList = getModifiedBeans();
			BeanList<AbstractBean> retBL = new BeanList<>();
			for (AbstractBean serviceAttributeBean : allList) {
				if (selectedList.contains(serviceAttributeBean)) {
					retBL.add(serviceAttributeBean);
				}
			}
			return retBL;
		} else
			return getModifiedBeans();
	}
	
	/**
	 * Enable or disable the multiselection on the table 
	 * @param selezioneMultipla True to enable, False otherwise
	 */
	public void setSelezioneMultipla(boolean selezioneMultipla) {
		// The listener is attached again after the grid changes mode, so selection events keep
		// reaching this class.
		navigationTable.setSelezioneMultipla(selezioneMultipla);
		setSelectionListener();
	}
	
	public boolean getSelezioneMultipla() {
		return navigationTable.getSelezioneMultipla();
	}
	
	
	/**
	 * Start the table by setting the initial bean (it does the search)
	 * @param initialBean
	 */
	@Deprecated
	public void start(T initialBean){
		start(initialBean, null);
	}
	
	private boolean initialBeanNull = false;
	private BeanList firstSelectedBeanList;
	/**
	 * A null bean keeps the previous initialBean but makes the search run with a null filter; a
	 * non-null bean becomes initialBean, and a generic filter holding '*' is rewritten on that
	 * same bean by normalizedString.
	 */
	public void start(T initialBean, Paging paging){
		if(initialBean!=null){
			this.initialBean = initialBean;
			if( initialBean.getGenericFilter()!=null && initialBean.getGenericFilter().contains("*")){
				this.initialBean.setGenericFilter(normalizedString(initialBean.getGenericFilter()));
			}
			initialBeanNull = false;
		}
		else
			initialBeanNull = true;
		super.navigatorStart(paging);
	}
	
	/**
	 * Command of the table's search: the search button, and Enter in a field of the search pane.
	 */
	public static final String EVENT_SEARCH = EVENT_RICERCA;

	/**
	 * Runs the table's search again with the bean it was started with, from the first page or on
	 * the page shown.
	 */
	public void search(boolean firstPage) {
		// A null paging starts from the first page; it is used when firstPage is true or no table
		// model exists yet, otherwise the current paging keeps the page shown.
		start(initialBean, firstPage || tabMod == null ? null : tabMod.getPaging());
	}

	/**
	 * Handed to the forms opened from the table: a form that saved something tells it here and the
	 * table is searched again.
	 */
	protected final ActionListener filterCommonRefreshTable = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// refresh is inherited; the listener ignores the event itself.
			refresh();
		}
	};

	private ContentPane clipboard;

	/**
	 * What a screen puts aside from this table to keep in view beside it; empty until something is
	 * added.
	 */
	public ContentPane getClipboard() {
		// Created on first request and reused after that.
		if (clipboard == null) {
			clipboard = new ContentPane();
		}
		return clipboard;
	}

	/**
	 * The window the table is shown in; null when the table is on the page itself.
	 */
	public Window getCpnFrame() {
		// Looks up the Window among the component's ancestors.
		return findAncestor(Window.class);
	}

	/**
	 * Shows a form working on a row of this table in a modal window; the row is repainted when the
	 * window closes.
	 */
	public void showFormWindowDialogTool(Component form, String title, final AbstractBean bean, int pxH, int pxW) {
		Window window = Util.showFormWindowDialog(title, form, null, pxH, pxW, true, true);
		// Closing the window, however it is closed, repaints the row of the given bean through the
		// table model.
		window.addCloseListener(e -> refreshRow(bean));
	}

	/**
	 * Shows a form opened from this table in a modal window titled with the form's caption, at the
	 * form's own size.
	 */
	public void showFormWindowDialogTool(Component form, boolean resizable) {
		Util.showFormWindowDialog(form.getCaption(), form, null, 0, 0, true, resizable);
	}

	/**
	 * Called when the user confirms an operation (code) on a row's bean asked with
	 * Util.showConfirmForm. A table whose rows take operations carries them out here; by default
	 * the table is searched again.
	 */
	public void confirmForm_OK(AbstractBean bean, String code) {
		// The operation code is ignored here; only the search is repeated.
		refresh();
	}

	/**
	 * Forwards to the table model's refreshRow for that bean.
	 */
	public void refreshRow(AbstractBean ab) {
		((IdeasTableModel)tabMod).refreshRow(ab);
	}
	/**
	 * Reads the bean again through imodel.find and copies only the listed attributes of the first
	 * result into the grid cells. Null or empty input does nothing, as does an empty result, and
	 * an ExceptionConsole is logged and shown in a dialog.
	 */
	protected void refreshRow(AbstractBean absBean,ArrayList<String> listAttrs,boolean replaceBean)
	{
		try {
			if (absBean == null || listAttrs == null || listAttrs.isEmpty()) 
				return;

				BeanList bl = imodel.find(absBean,new com.jaldefen.pm.entity.Paging(1));
				
				if(!bl.isEmpty()){
					AbstractBean aB = (AbstractBean) bl.get(0);
	
					HashMap<String,Object> mapRs = new HashMap<String,Object>();
					for(String attribute : listAttrs )
						mapRs.put(attribute, aB.getAttribute(attribute));
					getTableData().refreshCell(aB,mapRs,replaceBean);
				}
		} catch (ExceptionConsole ex) {
			logger.error("Error during grid row refresh", ex);
			Util.showExceptionDialog(ex);
		}
	}
	
	/**
	 * Unlike refreshRow, no search is made: each bean's current values of the listed attributes
	 * are pushed into its cells, and i counts the beans for the trace line.
	 */
	protected void refreshList(BeanList absBeanList,ArrayList<String> listAttrs,boolean replaceBean)
	{
		if (listAttrs == null || listAttrs.isEmpty()) 
			return;
		int i = 0;
		for(Iterator it = absBeanList.iterator(); it.hasNext(); ){
			AbstractBean aB = (AbstractBean) it.next();
			HashMap<String,Object> mapRs = new HashMap<String,Object>();
			for(String attribute : listAttrs )
				mapRs.put(attribute, aB.getAttribute(attribute));
			getTableData().refreshCell(aB,mapRs,replaceBean);
			i++;
		}
		System.out.println("DefaultPMPaneTable.refreshList() is called for "+i);
	}
	
	protected void refreshRow(AbstractBean absBean,ArrayList<String> listAttrs)
	{
		// The cells are refreshed without replacing the row's bean.
		refreshRow(absBean, listAttrs, false);
	}
	
	public void setIModel(IModel imodel) {
		this.imodel = imodel;
	}

	@Override
	public void setEnabled(boolean arg0) {
		// Also enables or disables the grid, so it needs the table to exist.
		super.setEnabled(arg0);
		navigationTable.setEnabled(arg0);
	}

	@Override
	public void enableRemove(boolean enable) {
		// Besides the button, the menu item keyed "cancella" follows the same state.
		buttonRemove.setEnabled(enable);
		super.enableDisableMenuItem(enable, "cancella");
	}

	@Override
	public void enableAdd(boolean enable) {
		// Besides the button, the menu item keyed "aggiungi" follows the same state.
		buttonAdd.setEnabled(enable);
		super.enableDisableMenuItem(enable, "aggiungi");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void clear() {
		tabMod.clear();
	}
	
	public void setSuffisso(String s) {
		navigationTable.setSuffisso(s);
	}

	/**
	 * 
	 * @param header
	 *            show prefix
	 * @param key
	 *            show only key
	 * @param entityName
	 *            entity name ; can be null
	 * @return customLabel for the columns from custom bundle or generic label
	 *         from table configuration
	 */
	protected String getCustomLabel(IdeasTableModel tabModel, String header, String key, String entityName) {
		// Looks up three places in turn: the entity-specific key, then the plain key, then the
		// table model. Example: entity "User Account", header "col.", key "NAME" tries
		// "UserAccount_col.NAME", then "col.NAME", then getLocalizatedColumnName("col.", "NAME").
		String customizedLocaleName = null;
		String compositeKey = key;
		if (entityName != null && !entityName.equalsIgnoreCase("")) {
			// remove if there any spaces in entity name
			entityName = entityName.replaceAll(" ", "");
			// no curly braces used, need to hard code and concatenated
			compositeKey = entityName + "_" + header + key;
			customizedLocaleName = CustomMessages.getStringFromCustomBundle(compositeKey, CUSTOM_HEADER_BUNDLE);
			// if found from bundle, return it else proceed further
			if (customizedLocaleName != null) {
				return customizedLocaleName;
			}
		}
		compositeKey = header + key;
		customizedLocaleName = CustomMessages.getStringFromCustomBundle(compositeKey, CUSTOM_HEADER_BUNDLE);
		if (customizedLocaleName != null) {
			return customizedLocaleName;
		}
		customizedLocaleName = tabModel.getLocalizatedColumnName(header, key);
		return customizedLocaleName;
		
	}
	
	/**
	 * Both inherited hooks are empty here, so no paging reaction or first-row selection happens in
	 * this class.
	 */
	@Override
	protected void isPageChanged() {}
	@Override
	protected void selectFirstRow() {}

	public void clearSelection(){
		navigationTable.clearSelection();
	}
	
	public void setSelectionBackground(Color colorSel, Color colorRoll){
		logger.debug("setSelectionBackground() - Doing nothing");
	}

	/**
	 * @param enabled true to enable the table
	 */
	public void enableTable(boolean enabled){
		navigationTable.setEnabled(enabled);
	}
	
	/**
	 * @param b true to enable all table buttons
	 */
	public void setAllTableButtonsEnabled(boolean b)
	{
		// Only affects components already in rightButtonRow when it is called.
		for (int i=0; i<rightButtonRow.getComponentCount();i++)
		{
			rightButtonRow.getComponent(i).setEnabled(b);
		}
	}
	
	/**
	 * @param enabled
	 */
	public void setSelectionEnabled(boolean enabled){
		navigationTable.setSelectionEnabled(enabled);
	}
	protected void setEnableSorting(boolean enableSorting) {
		navigationTable.setEnableSorting(enableSorting);
	}
	
	public void setHeaderVisible(boolean visible){
		//empty as not implemented yet 
	}
	
	/**
	 * Builds a one-column card: the action row, then the grid, and the navigation row only when
	 * the grid has a footer row at index 0.
	 */
	public com.ibm.igi.toolkit.web.component.vaadin.extended.Grid getTableColumn(){
		com.ibm.igi.toolkit.web.component.vaadin.extended.Grid tableColumn = new com.ibm.igi.toolkit.web.component.vaadin.extended.Grid(1);
		tableColumn.addStyleName("card");
		tableColumn.setWidth(100,Sizeable.Unit.PERCENTAGE);
		NavigationTable navigationTablec=getTableData(); 
		Component rowAction=getActionRowButton();
		tableColumn.addComponent(rowAction);
		tableColumn.add(navigationTablec);
		tableColumn.setComponentAlignment(rowAction,Alignment.MIDDLE_CENTER);
		tableColumn.setComponentAlignment(navigationTablec,Alignment.MIDDLE_CENTER);
		if(navigationTablec.getFooterRow(0)!=null){
			tableColumn.addComponent(getNavigationRow());
		}
		return tableColumn;
	}
	
	public NavigationTable getTableData(){
		return navigationTable;
	}
	
	public NavigatorRow getNavigationRow(){
		return this.bottomBarPaging;
	}
	
	public Component getActionRowButton(){
		com.ibm.igi.toolkit.web.component.vaadin.extended.Grid r = new com.ibm.igi.toolkit.web.component.vaadin.extended.Grid();
		r.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The remove and add buttons are added only when the button row already holds components;
		// otherwise an empty full-width grid is returned.
		if(rightButtonRow.getComponentCount()!=0){
			rightButtonRow.addComponent(buttonRemove);
			rightButtonRow.addComponent(buttonAdd);
			r.addComponent(rightButtonRow);
		}
		return r;
	}
	
	public IdeasTableModel<T> getTableModel(){
		return tabMod;
	}
	
	private SelectionBehavior selectionBehavior;
	/**
	 * Before the table exists this only stores the behavior; afterwards it also changes the grid's
	 * mode and attaches a listener.
	 */
	public void setSelectionBehavior(SelectionBehavior selectionBehavior) {
		this.selectionBehavior = selectionBehavior;
		if(navigationTable!=null)
		{
			navigationTable.setSelectionMode(selectionBehavior.getSelectionMode());
			setSelectionListener();
		}
	}
	public void setEditorEnabled(boolean isEnabled){
		this.isEditorEnabled = isEnabled;
		if(navigationTable!=null){
			// Applied at once when the grid exists, otherwise createSearchPane applies the stored
			// flag.
			navigationTable.getEditor().setEnabled(isEnabled);
		}	
	}
	/**
	 * Gives each column expand ratio 1 under its upper-cased field name, then lets every
	 * ColumnConfig entry override ratio, minimum, maximum and fixed width for columns that exist;
	 * names that don't resolve are skipped.
	 */
	protected void configColumns(){
		for(PMTableColumns.TColumn c : getTableModel().getColumns()) {
			String fieldName = c.getFieldName().toUpperCase();
			// Set default expand ratio to all columns (this way they will all
			// have the same initial size)
			setColumnExpandRatio(fieldName, 1);
		}

		// Configure all columns using information from ColumnConfig enum
		for (ColumnConfig columnCfg : ColumnConfig.values()) {
			Grid.Column col = getColumn(columnCfg.getColumnName());
			if (col != null) {
				if (columnCfg.hasExpandRatio()) {
					col.setExpandRatio(columnCfg.getExpandRatio());
				}
				if (columnCfg.hasMinWidth()) {
					col.setMinimumWidth(columnCfg.getMinWidth());
				}
				if (columnCfg.hasMaxWidth()) {
					col.setMaximumWidth(columnCfg.getMaxWidth());
				}
				if (columnCfg.hasWidth()) {
					col.setWidth(columnCfg.getWidth());
				}
			}
		}
	}
	
	public void setColumnExpandRatio(String columnName, int expandRatio) {
		Grid.Column col = getColumn(columnName);
		if (col != null) {
			col.setExpandRatio(expandRatio);
		}
	}

	public void setColumnMinWidth(String columnName, double minWidth) {
		Grid.Column col = getColumn(columnName);
		if (col != null) {
			col.setMinimumWidth(minWidth);
		}
	}

	public void setColumnMaxWidth(String columnName, double maxWidth) {
		Grid.Column col = getColumn(columnName);
		if (col != null) {
			col.setMaximumWidth(maxWidth);
		}
	}
	
	public void setColumnWidth(String columnName,double width){
		Grid.Column col = getColumn(columnName);
		if(col!=null){
			col.setWidth(width);
		}
	}

	/**
	 * Column names are resolved through the table model to grid identifiers; null is returned when
	 * there is no table model or the name is unknown, and every caller skips null.
	 */
	private Grid.Column getColumn(String columnName) {
		// Each column can have its identifier which may be different from columnName
		String identifier = tabMod != null ? tabMod.getColumnIdentifierByPropertyName(columnName) : null;
		if (identifier != null) {
			return navigationTable.getColumn(identifier);
		} else {
			return null;
		}
	}	
	
	public void setAdd(boolean add){
		isAdd = add;
	}
	
	public boolean isAdd(){
		return isAdd;
	}
	
	/**
	 * True only after an add and when more pages follow: at page 3 of 3 it returns false, so no
	 * second search runs.
	 */
	public boolean getCurrentState(Paging p){
		if(isAdd&&(p.getCurrentPage()<p.getTotNoPages())){
			return true;
		}
		return false;
	}
	
	public void selectRecord(){
			
	}
	
	public boolean isKeepSelected() {
		return keepSelected;
	}
	public void setKeepSelected(boolean keepSelected) {
		this.keepSelected = keepSelected;
	}
	public AbstractBean getFirstSelectedBean() {
		return firstSelectedBean;
	}
	public void setFirstSelectedBean(AbstractBean firstSelectedBean) {
		this.firstSelectedBean = firstSelectedBean;
	}
	
	public BeanList getFirstSelectedBeanList() {
		return firstSelectedBeanList;
	}
	public void setFirstSelectedBeanList(BeanList firstSelectedBeanList) {
		this.firstSelectedBeanList = firstSelectedBeanList;
	}
	
	public NavigationTable getNavigationTable(){
		return navigationTable;
	}

	/**
	 * Unlike paintSelectedBean, a null bean leaves the current selection unchanged.
	 */
	public void setSelectedBeanForRow(AbstractBean bean) {
		if(navigationTable==null)return;
		if(bean == null) {
			return;
		}
		BeanList<AbstractBean> bL = new BeanList<AbstractBean>();
		bL.setPaging(tabMod.getPaging());
		bL.add(bean);
		navigationTable.setSelectedBeans(bL);
	}

	public void setSelectedBeansForTable(BeanList bL) {
		if(navigationTable==null)return;
		if(bL == null){
			return;
		}
		// The flag is raised for the length of the call, so a selection event raised by it can't
		// open the multi-selection dialog.
		popUpAlreadyExists = true;
		navigationTable.setSelectedBeans(bL);
		popUpAlreadyExists = false;
	}
	
	@SuppressWarnings("rawtypes")
	private void popupForMultiSelect(final SelectionEvent event){	
		Label l = new Label(IdeasMessages.getCommonString("caution.message"));
		l.setLineWrap(true);
		MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,null,l){
			@Override
			public void OK() {
				InspectEdit.setEdit(false);					
				BeanList beanList = getSelectedBeans();
				if(event instanceof MultiSelectionEvent) {
					navigator_Deselect(((MultiSelectionEvent) event).getRemovedSelection());
				} else {
					// A single-selection event has no removed set, so the remembered list is
					// reported.
					navigator_Deselect(new HashSet<T>(getFirstSelectedBeanList()));
				}
				selectBean = false;
				navigator_Select();							
				setSelectedBeansForTable(beanList);
				if(beanList == null) {
					refresh();
				} else {
					setFirstSelectedBeanList(beanList);
				}			
				close();
			}
			@SuppressWarnings("unchecked")
			@Override
			public void KO() {				
				getFirstSelectedBean();
				BeanList selectedBeanList = getSelectedBeans();
				getSelectedBean();
				BeanList beanList = getFirstSelectedBeanList();				
				// paneEdit is raised before clearing, so the empty-selection event this causes is
				// taken up by the listener without another dialog.
				paneEdit = true;
				navigationTable.clearSelection();
				navigationTable.setClearSelection(false);		
				if(isAddFlagForSingleSelection() && beanList != null){
					if(selectedBeanList != null && selectedBeanList.size() > 1)
					{
						setSelectedBeansForTable(beanList);
						close();
						return;
					}
					popUpAlreadyExists = false;
					navigationTable.getSelectionModel().deselectAll();
				}
				else
				{
					setSelectedBeansForTable(beanList);
				}		
				close();
			}
		};
		md.setWidth(300);
		md.setHeight(200);
		md.show();		
		popUpAlreadyExists = true;		 
	}

	@SuppressWarnings({ "rawtypes" })
	private void popupForSingleSelect(final SelectionEvent event, final boolean deselect){	
		Label l = new Label(IdeasMessages.getCommonString("caution.message"));
		l.setLineWrap(true);
		MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,null,l) {
			@Override
			public void OK() {
				InspectEdit.setEdit(false);
				setAddFlag(false);
				AbstractBean bean = getSelectedBean();
				if(event instanceof SingleSelectionEvent) {
					navigator_Deselect(event.getAllSelectedItems());
				} else {
					navigator_Deselect(((MultiSelectionEvent)event).getRemovedSelection());
				}			
				setFirstSelectedBean(bean);
				setAddFlagForSingleSelection(false);
				selectBean = false;
				navigator_Select();			
				close();							
			}
			@SuppressWarnings("unchecked")
			@Override
			public void KO() {				
				AbstractBean bean = getFirstSelectedBean();				
				getSelectedBean();		
				paneEdit = true;
				Grid.SelectionMode mode = navigationTable.getSelectionMode();
				if (mode != null && mode == Grid.SelectionMode.MULTI) {
					MultiSelectionModel<T> multiModel = 
						(MultiSelectionModel<T>) navigationTable
							.getSelectionModel();
					if (deselect) {
						multiModel.deselectAll();
						close();
						return;
					}
				}
				if(isAddFlagForSingleSelection())
				{
					SingleSelectionModel<T>	singleModel =(SingleSelectionModel<T>)navigationTable.getSelectionModel();
					singleModel.deselectAll();
				}
				else
				{
					setSelectedBeanForRow(bean);
				}		
				close();
			}
		};
		md.setWidth(300);
		md.setHeight(200);
		md.show();		 
	}
	
	@SuppressWarnings("rawtypes")
	private void handleSingleSelectionTables(SelectionEvent event) {
		// Opens the single-selection dialog only in SINGLE mode, with edits pending and when the
		// event was not caused by a KO handler.
		if (navigationTable.getSelectionMode() == Grid.SelectionMode.SINGLE
				&& InspectEdit.checkEdit() && !paneEdit) {
			popupForSingleSelect(event,false);
		}
	}
	
	private void handleMultipleSelection(SelectionEvent event, BeanList bList) {
		// Opens the multi-selection dialog only in MULTI mode, with edits pending, a selection
		// list present and no dialog already marked open.
		if (navigationTable.getSelectionMode() == Grid.SelectionMode.MULTI
				&& bList != null && InspectEdit.checkEdit()
				&& !popUpAlreadyExists) {
			popupForMultiSelect(event);
		}
	}

	public boolean isSelectBean() {
		return selectBean;
	}
	public void setSelectBean(boolean selectBean) {
		this.selectBean = selectBean;
	}
	
	public void enableSortFrontend(boolean isEnableSortFrontend)
	{
		this.isEnableSortFrontend=isEnableSortFrontend;
	}
	
	/**
	 * Saves the menu's selected columns as a JSON user preference (a failure is only logged), then
	 * rebuilds the table model's column list from the menu: selected columns are kept, the rest
	 * are removed from the grid. Other exceptions are logged and thrown again.
	 */
	public IdeasTableModel rearrangeColumns() {
		List selectedColumnsList = null;
		try {
			try {
				selectedColumnsList = menuBar.getSelectedColumns();
				JSONArray jsonArr = new JSONArray();
				jsonArr.addAll(selectedColumnsList);
				saveUserPreferences(getGeneratedColumnSelectKey(), jsonArr);
			} catch (Exception e1) {
				// don't stop the execution
				logger.error("Unable to save Last User Preferences. Showing default. Error: "
						+ e1);
			}

			// - need to add columns that were the last selected back to
			// IdeasTableModel
			PMTableColumns colTable = new PMTableColumns();

			if (tabMod == null) {
				tabMod = new IdeasTableModel(colTable);
			}
			// The existing list is cleared and refilled in place, so holders of the same list see
			// the new columns.
			List oldListModel = tabMod.getColumns();
			oldListModel.clear();

			List menuColumnsList = menuBar.getMenuColumnsList();
			for (int k = 0; k < menuColumnsList.size(); k++) {
				MenuColumnBean mColumn = (MenuColumnBean) menuColumnsList.get(k);
				String colName = mColumn.getName();
				if (mColumn.isSelected()) {
					colTable.addColumn(colName);
				} else {
					try {
						navigationTable.removeColumn(colName);
					} catch (IllegalStateException ise) {
						// Removing a column that is no longer in the grid throws
						// IllegalStateException, which is only logged.
						logger.error("Column is already removed.." + colName);
					}
				}
			}

			oldListModel.addAll(colTable.getColumns());

		} catch (Exception e) {
			logger.error("Exception in rearranging the columns after col selection");
			//Send exception to level above
			throw e;
		}
		return getTableModel();
	}
	
	/**
	 * Updates header for Vaadin table columns
	 * @param tabModel
	 * @param entityName
	 * @param prefixHeader
	 */
	protected void updateHeader(IdeasTableModel tabModel,String entityName, String prefixHeader) {
		// A null prefix is replaced by the header renderer's default, and every column caption
		// then comes from getCustomLabel, using the property name as the grid column id.
		if (prefixHeader == null) {
			prefixHeader = navigationTable.getHeaderRenderer().getDefaultSuffisso(null);
		}
		List list = tabModel.getColumns();
		for (Iterator it = list.iterator(); it.hasNext();) {
			PMTableColumns.TColumn column = (PMTableColumns.TColumn) it.next();
			String key = column.getPropertyName();
			String localizedLabel = getCustomLabel(tabModel, prefixHeader, key, entityName);
			navigationTable.getColumn(key).setCaption(localizedLabel);
		}
	}

	/**
	 * Returns a Grid with text value and a progress bar.
	 * The grid is of three columns with each of 
	 * the following width 50%, 10% and 40%
	 * @param value
	 * @param valueStr
	 * @param currentTotalStr
	 * @return Grid
	 */
	protected com.ibm.igi.toolkit.web.component.vaadin.extended.Grid generateProgressBar(Double value, String valueStr, String currentTotalStr) {
		// The three cells split the 300-pixel width 0.5, 0.1 and 0.4; value must not be null.
		com.ibm.igi.toolkit.web.component.vaadin.extended.Grid hl=com.ibm.igi.toolkit.web.component.vaadin.extended.Grid.provideGrid(3,new float[]{0.5f,0.1f,0.4f});
		hl.setWidth(300,Extent.PX);
		ProgressBar pb = new ProgressBar((float)0.5);
		pb.setWidth(100,Extent.PERCENT);
        // The constructor's 0.5 is only a starting value; the bar shows value, where 0.25 fills a
        // quarter.
        pb.setValue(value.floatValue());
        Label pCompletion =new Label();
        pCompletion.setText(valueStr);
        pCompletion.setWidth(20,Extent.PX);
        Label nCompletion =new Label();
        nCompletion.setText(currentTotalStr);
        hl.addComponent(pb);
        hl.addComponent(pCompletion);
        hl.addComponent(nCompletion);
        hl.setComponentAlignment(pb, Alignment.MIDDLE_LEFT);
        hl.setComponentAlignment(pCompletion,Alignment.MIDDLE_LEFT);
        hl.setComponentAlignment(nCompletion,Alignment.MIDDLE_LEFT);
        return hl;
	}
	
	/**
	 * Sets the header for the column specified
	 * @param colName
	 * @param colHeader
	 */
	public void setColumnHeader(String colName, String colHeader) {
		// Unlike setColumnWidth, the name is used directly as the grid column id, so it must name
		// an existing column.
		this.navigationTable.getColumn(colName).setCaption(colHeader);
	}
	
	public void hideColumn(String colName) {
		// Hides by direct column id, like setColumnHeader; the column stays in the grid.
		this.navigationTable.getColumn(colName).setHidden(true);
	}
}
