/*
 * Runs the driver management screen of the connector console. The full constructor builds a split
 * view with a driver table on the left and a tab pane on the right. The right pane holds driver
 * details (view and edit), an attribute tree and, for multi-target drivers, an accordion of child
 * and candidate drivers. Public handler methods read the table or tree selection, call the model
 * objects to query, insert, modify or delete, and then refresh the panes. Driver_Select caches the
 * chosen driver in selected, and the tab handlers read it. Deletes go through chained confirm
 * dialogs: Driver_Remove, then Driver_Remove_Check_OK, then Driver_Remove_OK. The two Governance
 * constructors build only the attribute tree for a fixed driver named Governance, and the
 * isGovernanceDriver flag switches the tree handlers to that driver.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.enums.ConnectorStatus;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.drivers.ideas.IdeasDriver;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload.DriverFileUploadPane;
import com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload.XmlFilefilter;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.DriverTabPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.DriverTablePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.attributes.ObjectClassFieldDetailTreeTablePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details.ClassNameToChoosePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details.CustomClassNamePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details.DriverDetailPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details.DriverPropertiesPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.multitarget.MultiTargetChildTablePane;
import com.ibm.igi.norterix.ideasconnector.console.component.md.ObjectClassPane;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnector;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.fields.MdObjectClass;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriverObjectClassField;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriverProperty;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdFanout;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdMultiDriver;
import com.ibm.igi.norterix.ideasconnector.console.model.mapping.MdObjectClassField;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screen state in fields shared by the handlers. The tab action constants below are
 * passed to execute, which shows that handlers are looked up by these method names.
 */
public class CtrlDriver extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 7835560478658639318L;

	// action name by tabs
	public static final String DRIVER_DETAILS_TAB = "RowButtonDriver_Details";
	/**
	 * Each of the three tab action values equals the name of a handler method below, so
	 * execute(getCurrentTabActionCommand()) reruns the handler of whichever tab is active.
	 */
	public static final String OBJECTCLASSFIELDS_DETAILS_TAB = "RowButtonDriver_AttributesList";
	public static final String MULTITARGET_DETAILS_TAB = "RowButtonTarget_DriverListPane";
	
	// GUI Components
	private TwoVerticalPane twoVerticalPane;
	/**
	 * Host layout from the caller; each constructor adds its top-level pane here, and
	 * Driver_Import adds the upload window here.
	 */
	protected Layout component;
	/**
	 * Left-hand driver table. Several handlers read its current selection directly instead of the
	 * cached selected field. Only the single-argument constructor creates it.
	 */
	private DriverTablePane search;
	/**
	 * Right-hand tab pane. Driver_Select replaces it with a new instance on each single selection
	 * and installs it with setRightPane, so the instance built in the constructor is only used
	 * until the first selection.
	 */
	protected DriverTabPane targetTabPane;
	/**
	 * Rebuilt for the current driver on each RowButtonDriver_AttributesList; built once, for the
	 * Governance driver, by the tree-only constructors.
	 */
	protected ObjectClassFieldDetailTreeTablePane objectClassFieldsTreePane;
	
	
	// Beans
	protected MdDriver mdDriver;
	protected MdDriverProperty mdDriverProperty;
	/**
	 * Wraps detailView and detailEdit. Save, modify, check, reset and clone-name handlers take
	 * their bean from detailEdit.getModifiedBean.
	 */
	protected DefaultViewEditPane detail;
	protected DriverDetailPane detailEdit;
	protected DriverDetailPane detailView;
	protected MdObjectClassField mdObjectClassField;
	protected MdObjectClass mdObjectClass;
	protected ObjectClassPane objClassPane;
	/**
	 * Lists the children of the selected multi-target driver; its rows are deleted through
	 * mdMultiTargetChilds.
	 */
	protected MultiTargetChildTablePane driverChildsPane;
	/**
	 * Lists candidate drivers of the same type; its selected rows are inserted as children through
	 * mdMultiDriver.
	 */
	protected MultiTargetChildTablePane driverByTypePane;
	protected DriverFileUploadPane driversFileUploadPane;
	protected MdConnector mdConnector;
	/**
	 * Driver picked in the table, set by Driver_Select and cleared by Driver_Search and
	 * Driver_Add. Id 0 means not yet saved. Id 1 is treated as read-only: its detail is disabled,
	 * and save and delete refuse it.
	 */
	protected DriverBean selected;
	// MultiTarget fields
	protected MdFanout mdMultiTargetChilds;
	protected MdMultiDriver mdMultiDriver;
	
	
	
	// Panel
	protected DefaultAccordionPane accordionMultiTarget;
	/**
	 * Kept in a field together with objClassPane, because ObjClassFieldsTreePane_MOD_OK reads the
	 * edited bean back from objClassPane after the popup's OK.
	 */
	protected MD2 mdObjectClassFieldDetailPane;
	/**
	 * True only after a Governance constructor. Tree handlers then use a bean named Governance
	 * instead of the table selection.
	 */
	private boolean isGovernanceDriver = false;
	/**
	 * Set only by the three-argument constructor; objectClassTree_Select forwards tree selections
	 * to it.
	 */
	private Ctrl parentCtrl;


	
	/**
	 * Tree-only mode: creates just the driver and object class models, then shows the attribute
	 * tree for a new bean named Governance. The driver argument is not read. If model creation
	 * fails, an error dialog is shown and no tree is added.
	 */
	public CtrlDriver(Layout component, DriverBean driver) {
		this.component=component;
		// Set before the try, so the flag stays true even when construction stops early.
		this.isGovernanceDriver=true;
		try {
			this.mdDriver = new MdDriver(false);

			
			this.mdObjectClassField = new MdObjectClassField();
			this.mdObjectClass = new MdObjectClass();			
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			return;
		}
		
		DriverBean ideasDriver = new DriverBean();
		ideasDriver.setName("Governance");
		// This local MdDriverObjectClassField shadows the mdObjectClass field, which keeps the
		// MdObjectClass created above.
		MdDriverObjectClassField mdObjectClass = new MdDriverObjectClassField(ideasDriver);
		objectClassFieldsTreePane = new ObjectClassFieldDetailTreeTablePane(this, mdObjectClass);
		objectClassFieldsTreePane.refresh();
		objectClassFieldsTreePane.setSizeFull();
		this.component.addComponent(objectClassFieldsTreePane);
	}
	/**
	 * Same tree-only setup, plus a parent controller that receives tree selections. It also hides
	 * the tree's button row.
	 */
	public CtrlDriver(Ctrl parentCtrl,Layout comp, DriverBean driver) {
		this(comp,driver);
		this.parentCtrl=parentCtrl;
		objectClassFieldsTreePane.hideButtonRow(true);
	}

	/**
	 * Builds the full screen in the order: models, search table, view/edit detail pair, permission
	 * check, multi-target accordion, split pane. If any model fails to construct, nothing is added
	 * to the layout.
	 */
	public CtrlDriver(Layout comp) {
		this.component = comp;

		try {
			this.mdDriver = new MdDriver(false);
			this.mdDriverProperty = new MdDriverProperty();
			this.mdObjectClassField = new MdObjectClassField();
			this.mdObjectClass = new MdObjectClass();
			this.mdConnector= new MdConnector();
			// multitarget
			this.mdMultiTargetChilds = new MdFanout();
			this.mdMultiDriver = new MdMultiDriver();
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			return;
		}
		
		try {
			// Search
			this.mdDriver.setOnlyIdeasDriver(true);
			this.search = new DriverTablePane(this, this.mdDriver);
			// Remove stays disabled until Driver_Select finds a removable driver.
			this.search.enableRemove(false);
			GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("menu.title.configure.drivers"), this.search);

			// Detail
			this.detailEdit=new DriverDetailPane( this, new MdDriver(false), true,listener);
			this.detailView=new DriverDetailPane(this, new MdDriver(false), false,listener);
			this.detail= new DefaultViewEditPane(this, Messages.getString("targetdetailpane.title"), this.detailView,this.detailEdit);

			// The Connectors/MODIFY_CONNECTOR process permission controls both edit mode and the
			// reset button. If the lookup throws, the constructor returns and the split pane is
			// never added to the layout.
			boolean bAuth = false;
			try {
				bAuth = (Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR"));
				
			} catch (Exception e) {
				Util.showExceptionDialog(new ExceptionConsole(e));
				return;
			}
			this.detail.setModifiable(bAuth);
			this.detailView.enabledResetDriverButton(bAuth);
			
			// multitarget accordion pane
			this.accordionMultiTarget = new DefaultAccordionPane();
			this.driverChildsPane = new MultiTargetChildTablePane(this, this.mdMultiTargetChilds, MultiTargetChildTablePane.DataModel.DRIVER_CHILDS);
			this.driverByTypePane = new MultiTargetChildTablePane(this, this.mdMultiDriver, MultiTargetChildTablePane.DataModel.DRIVERS_BY_TYPE);
			this.accordionMultiTarget.addComponent("driverChildsPane", this.driverChildsPane, Messages.getString("targetpane.child.title"));
			this.accordionMultiTarget.addComponent("driverByTypePane", this.driverByTypePane, Messages.getString("targetpane.bytype.title"));

			// tab search with detail card
			this.targetTabPane = new DriverTabPane(this);
			// TwoVerticalPane
			twoVerticalPane = new TwoVerticalPane(ricercaTab, this.targetTabPane);
			twoVerticalPane.setSeparatorPosition(new Extent(450));
			// refresh
			this.search.refresh();
			// finishing
			this.component.addComponent(twoVerticalPane);
			// Disabled until Driver_Add enables it, or until Driver_Select installs a new pane.
			this.targetTabPane.setEnabled(false);
		} catch (Throwable e) {
			// Any failure while composing is logged and shown as the generic ERROR_0 message, and
			// the screen is left partly built.
			logger.error("Error during compose target pane", e);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));			
		}
		
	}

	
	

	// -----------------------------------------------------------------
	// -----------------------------------------------------------------
	// -----------------------------------------------------------------
	// METHODS CALLED BY THE APPLICATION

	public void objectClassTree_Select() {
		// Sends the tree's selected bean to the parent under the action
		// destinationDriverObjectClassField. Only the three-argument constructor sets parentCtrl.
		this.parentCtrl.executeParams("destinationDriverObjectClassField", new Object[]{this.objectClassFieldsTreePane.getSelectedBean()});
	}

	public void VIEW() {
	}

	public void EDIT() {
	}

	/**
	 * Resets the right side: clears the selection and the detail, trims the tab pane back to its
	 * first tab, then reruns the current tab's handler or shows tab 0.
	 */
	public void Driver_Search() {
		this.selected = null;
		this.search.enableRemove(false);
		this.detail.clear();
		if (this.selected==null) {
			if(targetTabPane.getComponentCount()==2) {
				targetTabPane.remove(1);
			}
			// Indices are removed from the highest down so each remaining index stays valid.
			// Example: with 3 tabs, remove(2) leaves 2, then remove(1) leaves 1. With 2 tabs, only
			// the check above applies, and this one then sees 1.
			if(targetTabPane.getComponentCount()==3){
				targetTabPane.remove(2);
				targetTabPane.remove(1);
			}
		}
		if (this.targetTabPane.getCurrentTabActionCommand() != null) {
			execute(this.targetTabPane.getCurrentTabActionCommand());
		} else {
			this.targetTabPane.setActiveTabIndex(0);
		}
	}

	/**
	 * Accepts exactly one selected row; none or several give the same message and return. The
	 * current tab's action is read from the old pane before it is replaced, so the same tab's
	 * handler runs again for the newly chosen driver.
	 */
	public void Driver_Select() {
		this.selected = null;
		String currentTabActionCommand = this.targetTabPane.getCurrentTabActionCommand();
		this.search.enableRemove(false);
		BeanList<?> bl = search.getSelectedBeans();

		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
		} else if (bl.size() == 1) {
			// A fresh pane always carries the details and attributes tabs. A third tab holding the
			// accordion is added only when the driver is multi-target.
			this.targetTabPane = new DriverTabPane(this);
			

			this.targetTabPane.setTabPane(this.detailView, 0);
			this.targetTabPane.setTabPane(this.detailEdit, 1);
			this.targetTabPane.setTabPane(this.detail, 0);
			
			this.selected = (DriverBean)search.getSelectedBean();
			this.targetTabPane.addDriverAttributeListTab();
			if(selected.getMultitarget()) {
				this.targetTabPane.addMultiTargetAuthTab();
				this.targetTabPane.setTabPane(this.accordionMultiTarget, 2);
			}
		} else {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
		}

		// Id 1 gets a disabled detail with hidden properties, and remove stays off. Any other
		// driver can be removed only when no connector using it has a runnable job.
		if(selected.getId() == 1L) {
			this.detail.setEnabled(false);
			this.detailEdit.getDriverPropertiesPane().setVisible(false);
			this.detailView.getDriverPropertiesPane().setVisible(false); 
		} else {
			this.detail.setEnabled(true);
			this.detailEdit.getDriverPropertiesPane().setVisible(true);
			this.detailView.getDriverPropertiesPane().setVisible(true); 
			if(this.isDriverAssociatedConnectorRunnable()){
				this.search.enableRemove(false);
			}
			else{
				this.search.enableRemove(true);
			}
		}
		if (currentTabActionCommand != null) {
			execute(currentTabActionCommand);
		} else {
			targetTabPane.setActiveTabIndex(0);
		}
		// Swaps the new pane into the right side of the split view.
		this.twoVerticalPane.setRightPane(this.targetTabPane);
	}

	/**
	 * Loads the cached driver into the detail on tab 0. It drops the third tab when the driver is
	 * not multi-target. It enables reset only when no connector using the table's selected driver
	 * has a runnable job.
	 */
	public void RowButtonDriver_Details() {
		this.targetTabPane.setActiveTabIndex(0);

		this.targetTabPane.setTabPane(this.detailView, 0);
		this.targetTabPane.setTabPane(this.detailEdit, 1);
			
		this.detail.init(this.selected);
		this.targetTabPane.setTabPane(this.detail, 0);
		if (this.selected != null && !this.selected.getMultitarget() 
				&& this.targetTabPane.getComponentCount() > 2) {
			this.targetTabPane.remove(2);
		}
		if(this.isDriverAssociatedConnectorRunnable()){
			this.detailView.enabledResetDriverButton(false);
		}else{
			this.detailView.enabledResetDriverButton(true);
		}
	}

	/**
	 * Requires a saved driver, since id 0 has no stored attributes yet. It builds a new tree model
	 * and tree pane for the driver each time and puts them in tab 1.
	 */
	public void RowButtonDriver_AttributesList() {
		this.targetTabPane.setActiveTabIndex(1);
		
		if(this.selected == null) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"),
					Messages.getString("targetdetailpane.warning"), this);
			return;
		} 
		if(this.selected.getId() == 0) {
			Util.showMessageDialog(Messages.getString("save.driverbean.first.message"));
			return;
		}
		
		if(!this.selected.getMultitarget() 
				&& this.targetTabPane.getComponentCount() > 2) {
			this.targetTabPane.remove(2);
		}
		
		MdDriverObjectClassField mdObjectClass = 
				new MdDriverObjectClassField(this.selected);
		this.objectClassFieldsTreePane = 
				new ObjectClassFieldDetailTreeTablePane(this, mdObjectClass);
		this.objectClassFieldsTreePane.refresh();
		this.targetTabPane.setTabPane(this.objectClassFieldsTreePane, 1);	
	}

	/**
	 * For a driver that is not multi-target, this goes back to tab 0 and drops any third tab.
	 * Otherwise it loads both accordion lists for the driver. Add and remove start disabled and
	 * are enabled by the _Selected handlers below.
	 */
	public void RowButtonTarget_DriverListPane() {
		if (this.selected == null) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"),
					Messages.getString("targetdetailpane.warning"), this);
			return;
			
		} else if (!this.selected.getMultitarget()) {
			this.targetTabPane.setActiveTabIndex(0);
			if (!this.selected.getMultitarget() && this.targetTabPane.getComponentCount() > 2) {
				this.targetTabPane.remove(2);
			}
			return;
		}
		this.driverChildsPane.init(this.selected); 
		this.driverChildsPane.refresh();
		
		this.driverByTypePane.init(this.selected); 
		this.driverByTypePane.refresh();
		this.driverByTypePane.enableAdd(false);
		this.driverChildsPane.enableRemove(false);
	}

	/**
	 * Returns to the details tab after a warning dialog.
	 */
	public void Warning_OK() {
		this.targetTabPane.setActiveTabIndex(0);
	}

	// ---------------------------------------------------------------------
	// EVENT on target tree
	public void ObJClassFieldsTreePane_Select() {
		
	}

	public void MultiTargetDriverByType_Search() {
		this.driverByTypePane.enableAdd(false);
	}
	
	/**
	 * Add is enabled only when no connector of the table's selected driver has a runnable job, so
	 * children cannot be added while a job could run.
	 */
	public void MultiTargetDriverByType_Selected() {
		if(this.isDriverAssociatedConnectorRunnable()){
			this.driverByTypePane.enableAdd(false);
		}else {
			this.driverByTypePane.enableAdd(true);
		}
	}
	
	/**
	 * Inserts the chosen candidates as children, then clears the candidate selection, reloads the
	 * child list and opens its accordion section. After a failed insert the error is shown, but
	 * the panes are still reset and reloaded.
	 */
	public void MultiDriver_Add() {
		if (this.driverByTypePane.getSelectedBeans() == null
				|| this.driverByTypePane.getSelectedBeans().isEmpty()) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
		}
		try {			
			this.mdMultiDriver.insertBL(this.driverByTypePane.getSelectedBeans());
		} catch (ExceptionConsole ex) {
			logger.error("Error during add Driver Child to a MultiTarget Driver.", ex);
			Util.showExceptionDialog(ex);
		}
		this.driverByTypePane.clearSelection();
		this.driverChildsPane.init(this.selected);
		this.driverChildsPane.refresh();
		this.driverByTypePane.enableAdd(false);
		this.driverChildsPane.enableRemove(false);
		this.accordionMultiTarget.expandElement("driverChildsPane");
	}
	
	public void MultiTargetDriverChilds_Search() {
		this.driverChildsPane.enableRemove(false);
	}
	
	/**
	 * Same runnable-job rule as MultiTargetDriverByType_Selected, applied to the remove button.
	 */
	public void MultiTargetDriverChilds_Selected() {
		if(this.isDriverAssociatedConnectorRunnable()){
			this.driverChildsPane.enableRemove(false);
		}else {
			this.driverChildsPane.enableRemove(true);
		}
	}
	
	/**
	 * Deletes the chosen children through the fanout model, then disables both buttons and reloads
	 * the child list. This follow-up also runs after a failed delete.
	 */
	public void MultiDriver_Remove() {
		if (this.driverChildsPane.getSelectedBeans() == null
				|| this.driverChildsPane.getSelectedBeans().isEmpty()) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"), 
					Messages.getString("targetdetailpane.warning"), this);
			return;
		}
		try {
			this.mdMultiTargetChilds.deleteBL(this.driverChildsPane.getSelectedBeans());
		} catch (ExceptionConsole ex) {
			logger.error("Error during remove Driver Child to a MultiTarget Driver.", ex);
			Util.showExceptionDialog(ex);
		}
		this.driverByTypePane.enableAdd(false);
		this.driverChildsPane.enableRemove(false);
		this.driverChildsPane.init(this.selected);
		this.driverChildsPane.refresh();
	}
	
	/**
	 * Finds connectors whose destination driver id equals the table's selected driver, and returns
	 * true at the first one with a runnable job or reconciliation job. It returns false when no
	 * row is selected, no connector matches, or the query throws; in the last case the error is
	 * also shown.
	 */
	private boolean isDriverAssociatedConnectorRunnable(){
		boolean existsConnectorIsRunnable = false;
		ConnectorBean connectorBean = new ConnectorBean();
		DriverBean driverBean =  (DriverBean)this.search.getSelectedBean();
		if(driverBean != null){
			connectorBean.setDriverDestination_id(driverBean.getId());
			try {
				BeanList<ConnectorBean> connectorBeanList = this.mdConnector.find(connectorBean, null);
				
				if(connectorBeanList.size() > 0) {
					for (ConnectorBean cBean : connectorBeanList) {
						if(cBean.isJobRunnable() || cBean.isJobReconciliationRunnable()) {
							existsConnectorIsRunnable = true;
							return existsConnectorIsRunnable;
						}
					}
				}
			} catch (ExceptionConsole e) {
				this.logger.error(e);
				Util.showExceptionDialog(e);
			} 									
		}
		return existsConnectorIsRunnable;
	}
	
	private boolean isIdeasDriverAssociatedConnectorRunnable(){
		boolean existsConnectorIsRunnable = false;
		ConnectorBean connectorBean = new ConnectorBean();
		DriverBean driverBean =  (DriverBean)this.search.getSelectedBean();
		if(driverBean != null){
			try {
				BeanList<ConnectorBean> connectorBeanList = this.mdConnector.find(connectorBean, null);
				
				if(connectorBeanList.size() > 0) {
					for (ConnectorBean cBean : connectorBeanList) {
						if(cBean.isJobRunnable() || cBean.isJobReconciliationRunnable()) {
							existsConnectorIsRunnable = true;
							return existsConnectorIsRunnable;
						}
					}
				}
			} catch (ExceptionConsole e) {
				this.logger.error(e);
				Util.showExceptionDialog(e);
			} 									
		}
		return existsConnectorIsRunnable;
	}

	/**
	 * Prepares the right side for a new driver: clears the selection, trims the tabs as
	 * Driver_Search does, puts the detail in tab 0 and enables the pane. It then reruns the
	 * current tab's handler and finally makes index 1 the active tab, whatever that handler chose.
	 */
	public void Driver_Add() {

		this.selected = null;
		this.search.enableRemove(false);
		
		if (targetTabPane.getComponentCount() == 2) {
			targetTabPane.remove(1);
		}
		if (targetTabPane.getComponentCount() == 3) {
			targetTabPane.remove(2);
			targetTabPane.remove(1);
		}
		this.targetTabPane.setTabPane(this.detail, 0);
		this.targetTabPane.setActiveTabIndex(0);
		this.targetTabPane.setEnabled(true);
		if (this.targetTabPane.getCurrentTabActionCommand() != null) {
			execute(this.targetTabPane.getCurrentTabActionCommand());
		} else {
			this.targetTabPane.setActiveTabIndex(0);
		}
		this.targetTabPane.setActiveTabIndex(1);
	}

	/**
	 * First step of the delete chain. It refuses when nothing is selected and refuses id 1. If
	 * connectors point at the driver, it asks a first confirm that names them under the action
	 * Driver_Remove_Check; otherwise it goes straight to the second confirm.
	 */
	public void Driver_Remove() {
		if (this.selected == null 
				|| search.getSelectedBeans() == null 
				|| search.getSelectedBeans().isEmpty()) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
		}
		if(this.selected.getId() == 1L) {
			Util.showMessageDialog(Messages.getString("impossible.todelete.ideasdriver"));
			return;
		}
		
		this.logger.info("Driver_Remove " + this.getClass());
		
		ConnectorBean connectorBean = new ConnectorBean();
		connectorBean.setDriverDestination_id(selected.getId());
		
		List<String> connectorList = new ArrayList<String>();
		String stringConnectorList = "";
		
		try {
			BeanList<ConnectorBean> connectorBeanList = this.mdConnector.find(connectorBean, null);

			for (ConnectorBean connector : connectorBeanList) {
				stringConnectorList += (connector.getName() + ", ");
			}

			// Builds one argument from the names. Example: connectors A and B give "A, B, ", the
			// last two characters are cut to leave "A, B", and that single string becomes the only
			// format argument.
			if(!stringConnectorList.equals("")) {
				stringConnectorList = stringConnectorList.substring(0, stringConnectorList.length()-2);
				connectorList.add (stringConnectorList);
			}
		
			
		} catch (Exception e) {
			this.logger.error(e);
			Util.showExceptionDialog(e);			
		} 
		
		if(connectorList.size() > 0) {
			Util.showConfirmMessage(Messages.getString("removing.driver.title"),
					Messages.getFormattedString("pane.connectors.delete.message", connectorList.toArray()),				
					"Driver_Remove_Check", this);
		}
		else{
			Driver_Remove_Check_OK();
		}
	}
	
	/**
	 * Second confirm of the delete chain. Its action name Driver_Remove matches the
	 * Driver_Remove_OK and Driver_Remove_KO answers below.
	 */
	public void Driver_Remove_Check_OK() {
		Util.showConfirmMessage(Messages.getString("removing.driver.title"),
				Messages.getString("pane.target.delete.message"),				
				"Driver_Remove", this);
	}

	public void Driver_Remove_Check_KO() {
	}

	/**
	 * Deletes the table's current selection, not the cached selected field. The table is refreshed
	 * only when the delete succeeds.
	 */
	public void Driver_Remove_OK() {
		this.logger.info("Driver_Remove_OK driver option accepted");
		try {
			this.mdDriver.delete(this.search.getSelectedBean());
		} catch (ExceptionConsole t) {
			logger.error("Driver_Remove - error: ", t);			
			Util.showExceptionDialog(t);
			return;
		} catch (Throwable t) {
			logger.error("Driver_Remove - error: ", t);			
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
			return;
		}
		this.search.refresh();
	}

	public void Driver_Remove_KO(){
		this.logger.info("Driver Remove option discarded");
	}

	

	/**
	 * Validates, then routes. For an enabled driver, every mandatory property needs a non-empty
	 * value; otherwise the first missing name is reported, the property sections are expanded and
	 * nothing is saved. Id 1 is refused after this check. Id 0 is inserted, and any other id is
	 * modified.
	 */
	public void Driver_Save()  {
		this.logger.info("Driver_Save " + this.getClass());
		
		DriverBean driverBean=DriverBean.class.cast(this.detailEdit.getModifiedBean());
		
		DriverPropertiesPane driverConfigurationPane = this.detailEdit.getDriverPropertiesPane();
		BeanList<DriverPropertyBean> listPropertyBean = driverConfigurationPane.getAllBeans();		
		
		if(driverBean.getState().intValue() == ConnectorStatus.ENABLED.getCode()) {
			for (DriverPropertyBean	driverPropertyBean : listPropertyBean) {
				if(driverPropertyBean.getMandatory()){
					if(driverPropertyBean.getValue() == null
							|| (driverPropertyBean.getValue() != null 
								&& driverPropertyBean.getValue().equalsIgnoreCase(""))) {
						Util.showExceptionDialog(Messages.getFormattedString("targetconfigurationpane.save.warning", 
								new String[] {driverPropertyBean.getName()}));
						// The edit and view panes name their property sections differently, so
						// each gets its own section id.
						this.detailEdit.expandAccordionDriverProperties("driverConfigurations");
						this.detailView.expandAccordionDriverProperties("driverProperties");
						return;
					} 
				}
			}
		}
		
		if(driverBean.getId() == 1L) {
			Util.showMessageDialog(Messages.getString("impossible.tomodify.ideasdriver"));
			return;
		}
		
		if(driverBean.getId() == 0) { // new bean
			Driver_Save_OK();
		} else {  // modify bean
			Driver_Modify_OK();
		}
	}
	
	/**
	 * Inserts a new driver with its property rows. Unlike Driver_Save, this mandatory check
	 * applies whatever the driver state is. On success the table is refreshed and the detail
	 * cleared; on failure the detail keeps the user's input.
	 */
	public void Driver_Save_OK()  {

		this.logger.info("Driver_Save_Ok " + this.getClass());
		DriverBean driverBean=DriverBean.class.cast(this.detailEdit.getModifiedBean());
		
		WindowPane window = 
				new WindowPane(Messages.getFormattedString("targetdetails.save.title", 
				new String[] {driverBean.getName()}), new Extent(500), new Extent(400));
		
		window.setModal(true);
		window.setStyleName("Window");
		DriverPropertiesPane driverConfigurationPane = this.detailEdit.getDriverPropertiesPane();
		
		BeanList<DriverPropertyBean> listPropertyBean = driverConfigurationPane.getAllBeans();

		// A missing property list becomes an empty list, so the loop and the insert always get a
		// list.
		if (listPropertyBean == null) {
			listPropertyBean = new BeanList<DriverPropertyBean>();
		}
		
		// mandatory fields must have a value
		for (DriverPropertyBean	driverPropertyBean : listPropertyBean) {
			if(driverPropertyBean.getMandatory()){
				if(driverPropertyBean.getValue() == null || driverPropertyBean.getValue().equals("")){
					Util.showExceptionDialog(Messages.getFormattedString("targetconfigurationpane.error.mandatoryproperty", 
							new String[] {driverPropertyBean.getName()}));
							return;
				}
			}
		}
		
		try {
			driverBean = this.mdDriver.insertDriverBean(driverBean, listPropertyBean);
		} catch (ExceptionConsole e) {
			logger.error("Error during try save driver " + driverBean, e);
			Util.showExceptionDialog(e);
			return;
		}
		search.refresh();
		this.detail.clear();
		
	
	}
	
	/**
	 * Saves changes to an existing driver. The property rows from the edit pane are handed to the
	 * model first, and then modify is called. The table refresh and detail clear run even after a
	 * failed modify.
	 */
	public void Driver_Modify_OK()  {
		this.logger.info ("Driver_Modify_Ok " + this.getClass());

		DriverBean driverBean=DriverBean.class.cast(this.detailEdit.getModifiedBean());
		
		WindowPane window = 
				new WindowPane(Messages.getFormattedString("targetdetails.modify.title", 
						new String[] {driverBean.getName()}), new Extent(500), new Extent(400));
		
		window.setModal(true);
		window.setStyleName("Window");
			
		

		DriverPropertiesPane driverConfigurationPane = this.detailEdit.getDriverPropertiesPane();
		
		BeanList<DriverPropertyBean> beanFromConfigurationPane = driverConfigurationPane.getAllBeans();

				
		try {
			this.mdDriver.setListPropertyBeanAdded(beanFromConfigurationPane);
			this.mdDriver.modify(driverBean);
		} catch (ExceptionConsole e) {
			logger.error("Error during try modify target " + driverBean, e);
			Util.showExceptionDialog(e);
		} 

		this.search.refresh();
		this.detail.clear();
		
			
	}
	
	public void TargetDetail_ChangeProperties() {
	}

		
	/**
	 * First step of property removal. A null selection gives a message, and any mandatory property
	 * in the selection blocks the removal, naming the first one found. Otherwise it confirms under
	 * the action DriverConfiguration_Remove, whose answer is DriverConfiguration_Remove_OK.
	 */
	public void DriverConfiguration_Remove() {
		this.logger.info("DriverConfiguration_Remove " + this.getClass());
		DriverPropertiesPane driverConfigurationPane = this.detailEdit.getDriverPropertiesPane();
		BeanList<DriverPropertyBean> propertyBeanList = driverConfigurationPane.getSelectedBeans();

		if(propertyBeanList == null){
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement"));
			return;
		}
	
		for (DriverPropertyBean	driverPropertyBean : propertyBeanList) {
			if(driverPropertyBean.getMandatory()){
				Util.showExceptionDialog(Messages.getFormattedString("targetconfigurationpane.error.delete.mandatoryproperty", 
						new String[] {driverPropertyBean.getName()}));
				return;
			}
		}
		Util.showConfirmMessage(Messages.getString("removing.driverconfiguration.title"),
				Messages.getString("pane.target.delete.message"), "DriverConfiguration_Remove", this);
	}
	
	/**
	 * For an unsaved table selection (id below 1), this only shows the OK dialog and leaves the
	 * rows in place. Otherwise it removes the properties through the model, then drops the
	 * selected rows from the pane and refreshes the detail. A failure returns before the pane is
	 * touched.
	 */
	public void DriverConfiguration_Remove_OK() {
		this.logger.info("DriverConfiguration_Remove_OK " + this.getClass());

		DriverPropertiesPane driverConfigurationPane = this.detailEdit.getDriverPropertiesPane();
		BeanList<DriverPropertyBean> propertyBeanList = driverConfigurationPane.getSelectedBeans();
		DriverBean driverToModify = (DriverBean) this.search.getSelectedBean();
		if(driverToModify.getId() < 1){
			Util.showOperazioneOKDialog();
			return;
		}
		
		
		try {
			this.mdDriverProperty.removePropertyListToDriverBean(propertyBeanList, driverToModify);
		} catch (ExceptionConsole t) {
			logger.error("DriverConfiguration Remove - error: ", t);			
			Util.showExceptionDialog(t);
			return;
		} catch (Throwable t) {
			logger.error("DriverConfiguration Remove - error: ", t);			
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
			return;
		}		
		
		driverConfigurationPane.removeSelectedBean();
		this.detail.refresh();
		
	}

	/**
	 * State 0 marks a disabled driver, and the check is refused for it. With no bean from the edit
	 * pane, the check is skipped and the OK dialog is shown directly.
	 */
	public void Driver_CheckConnection() {
		this.logger.info("Driver_CheckConnection " + this.getClass());
		
		DriverBean driverBean = DriverBean.class.cast(this.detailEdit.getModifiedBean());
		
		if(driverBean != null){
			if(driverBean.getState()==0){
				logger.warn(Messages.getString("target.driver_disabled"));
				Util.showMessageDialog(Messages.getString("target.driver_disabled"));
				return;
			}
			try {
				this.mdDriver.checkConnectionDriverBean(driverBean);
			} catch (ExceptionConsole e) {
				logger.error(Messages.getString("target.check_connection_error") + e);
				Util.showExceptionDialog(e);
				return;
			}
			
		}
		Util.showOperazioneOKDialog();
	}
	
	/**
	 * Refuses disabled drivers (state 0). Stateless drivers get a message instead of a reset. The
	 * OK dialog appears only after a reset that completed.
	 */
	public void Driver_ResetDriver() {
		this.logger.info("Driver_ResetDriver " + this.getClass());
		
		DriverBean driverBean = DriverBean.class.cast(this.detailEdit.getModifiedBean());
		
		if(driverBean != null){
			if(driverBean.getState()==0){
				logger.warn(Messages.getString("target.driver_disabled"));
				Util.showMessageDialog(Messages.getString("target.driver_disabled"));
				return;
			}
			try {
				if(!this.mdDriver.isDriverBeanStateless(driverBean)){
					this.mdDriver.resetDriverBean(driverBean);
					Util.showOperazioneOKDialog();
				}
				else{
					Util.showMessageDialog(Messages.getString("target.driver_stateless"));
				}
			} catch (ExceptionConsole e) {
				// errors caused by a ConnectorException are not reported
				if(!(e.getCause() instanceof ConnectorException)){
					logger.error(e);
					Util.showExceptionDialog(e);
				}
				return;
			}
			
		}
	}

		
	/**
	 * Shows the query result under a title line and a blank line. No dialog appears when there is
	 * no bean or when checkQuery returns null.
	 */
	public void Driver_CheckQuery() {
		this.logger.info("Driver_CheckQuery " + this.getClass());
		String queryResult=null;
		DriverBean driverBean = DriverBean.class.cast(this.detailEdit.getModifiedBean());
		ArrayList<String> result = new ArrayList<String>();
		result.add(Messages.getString("check_query_title"));
		result.add("");
		if(driverBean != null){
			if(driverBean.getState()==0){
				logger.warn(Messages.getString("target.driver_disabled"));
				Util.showMessageDialog(Messages.getString("target.driver_disabled"));
				return;
			}
			try {
				queryResult = this.mdDriver.checkQuery(driverBean);
				
				result.add(queryResult);
			} catch (ExceptionConsole e) {
				this.logger.error(e);
				Util.showExceptionDialog(e);
				return;
			}
		}
		if(queryResult != null) {
			Util.showMessageDialogNLines(result, 150, 300);
		}
		
	}
		
	public void DriverClone() {
	}

	public void DriverClone_KO() {
		this.logger.info("operation target cole discarded");
	}

	/**
	 * Needs both the clone name and the target name from the table pane; if either is null, the
	 * cancel dialog is shown. The new bean carries the clone name as its name and the target name
	 * as its value. The table is refreshed whether or not the clone succeeded.
	 */
	public void DriverClone_OK() {
		this.logger.info("DriverClone_OK " + this.getClass());
		if (this.search.getDriverCloneName() == null) {
			Util.showOperazioneCancelDialog();
			return;
		}
		if (this.search.getTargetNameDriverClone() == null) {
			Util.showOperazioneCancelDialog();
			return;
		}

		// clone ...
		MdDriver mdMappingCF = new MdDriver(false);		
		DriverBean newName = new DriverBean();
		newName.setName(this.search.getDriverCloneName());
		newName.setValue(this.search.getTargetNameDriverClone());
		DriverBean selectedDriver = null;

		try {
			selectedDriver = DriverBean.class.cast(this.search.getSelectedBean());
			mdMappingCF.cloneDriver(selectedDriver, newName);
		} catch (ExceptionConsole e) {
			logger.error("Error during clone driver " + selectedDriver, e);
			Util.showExceptionDialog(e);
		} catch (Throwable e) {
			logger.error("Unexpected Error during clone driver " + selectedDriver, e);
			// Errors other than ExceptionConsole are shown as a BackendException with code 0
			// instead of their own text.
			Util.showExceptionDialog(new BackendException(0));
		}

		this.search.refresh();
	}


	/**
	 * Uses the first selected object's text as the new property name and rejects null or empty
	 * picks. New rows are not mandatory and get the driver id only when the driver is saved (id
	 * above 0). Rows are inserted at index 0.
	 */
	public void DriverConfiguration_AddProperty_OK() {
		
		
		DriverPropertiesPane driverConfigurationPane = this.detailEdit.getDriverPropertiesPane();
		
		Object[] value =  driverConfigurationPane.getSelectedObjects();
		
		if (value == null || value.length == 0 || value[0] == null || value[0].toString().equals("")) {
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement"));
			return;
		}
		DriverBean driverBean = DriverBean.class.cast(this.detailEdit.getModifiedBean());
		if(driverConfigurationPane.getTableModel().getRowCount() == 0) {
			DriverPropertyBean driverPropertyBean = new DriverPropertyBean();
			driverPropertyBean.setName(String.valueOf(value[0]));						
			driverPropertyBean.setMandatory(false);
			if(driverBean.getId()>0)
				driverPropertyBean.setDriver_id(driverBean.getId());
			driverConfigurationPane.getTableModel().addRow(driverPropertyBean, 0);
			return;
		} else {
			// A row is added only when checkPropertyBean accepts the row at the end of the table;
			// otherwise the call ends with no message.
			DriverPropertyBean previousBean = (DriverPropertyBean) driverConfigurationPane.getTableModel().getElementAt(driverConfigurationPane.getTableModel().getRowCount()-1); 										
			if(driverConfigurationPane.checkPropertyBean(previousBean)) {
				DriverPropertyBean driverPropertyBean = new DriverPropertyBean();
				driverPropertyBean.setName(String.valueOf(value[0]));						
				driverPropertyBean.setMandatory(false);
				if(driverBean.getId()>0)
					driverPropertyBean.setDriver_id(driverBean.getId());
				driverConfigurationPane.getTableModel().addRow(driverPropertyBean, 0);
				return;
			}
		}
	}
	
	public void DriverConfiguration_AddProperty_KO() {
	}


	public void TargetDetail_ChangeDriverType_OK() {

	}

	public void TargetDetail_ChangeDriverType_KO() {
	}
	
	/**
	 * Reloads the schema of the Governance driver or of the table selection, then refreshes the
	 * tree. It does nothing without a selection, and model errors propagate to the caller.
	 */
	public void TargetConfiguration_Schema()  throws ExceptionConsole {
		DriverBean driverBean = null;
		if(this.isGovernanceDriver){			
			driverBean = new DriverBean();
			driverBean.setName("Governance");
		}
		else{
			driverBean = (DriverBean)this.search.getSelectedBean();
		}
		if(driverBean == null) {
			return;
		}
		this.mdDriver.refreshSchema(driverBean);
		this.objectClassFieldsTreePane.refresh();
	}
	

	/**
	 * Opens a Yes/Cancel popup with an ObjectClassPane of type -2 for the selected tree node. OK
	 * runs ObjClassFieldsTreePane_MOD_OK and closes the popup; cancel only closes it.
	 */
	public void ObjClassFieldsTreePane_MOD() {
		this.logger.info("ObjClassFieldsTreePane_MOD " + this.getClass());
		AbstractBean selectedObject =  this.objectClassFieldsTreePane.getSelectedBean();
		int type = -2;
		this.objClassPane = new ObjectClassPane(type, selectedObject);
		this.objClassPane.init(selectedObject);
		mdObjectClassFieldDetailPane = new MD2(Messages.getString("modify.node"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, this.objClassPane) {
			private static final long serialVersionUID = 1L;
			public void OK() {

				CtrlDriver.this.ObjClassFieldsTreePane_MOD_OK();
				close();
			}

			public void KO() {
				close();
			}
		};
		mdObjectClassFieldDetailPane.setWidth(400);
		mdObjectClassFieldDetailPane.setHeight(250);
		mdObjectClassFieldDetailPane.show();
	}
	
	/**
	 * Saves the node edited in the popup. An object class gets the driver id and goes through
	 * mdObjectClass set up with that driver. A field goes through mdObjectClassField set up with a
	 * bean carrying only its parent class id. Errors are shown, and the tree is reloaded in all
	 * cases.
	 */
	public void ObjClassFieldsTreePane_MOD_OK() {
		AbstractBean ab = this.objClassPane.getSelectedBean();
		DriverBean driverBean = null;
		if(this.isGovernanceDriver){			
			// In Governance mode the driver is a bean with state 1, id 1 and the canonical class
			// name of IdeasDriver.
			driverBean = new DriverBean();
			driverBean.setState(1L);
			driverBean.setId(1L);
			driverBean.setClassName(IdeasDriver.class.getCanonicalName());
		}
		else{
			driverBean = (DriverBean)this.search.getSelectedBean();
		}
		
		if(ab instanceof ObjectClassBean) {
			ObjectClassBean objClass = (ObjectClassBean) ab;
			objClass.setDriver_id(driverBean.getId());
			this.mdObjectClass.init(driverBean);
			try {
				this.mdObjectClass.modify(objClass);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
		}else if (ab instanceof ObjectClassFieldBean){
			ObjectClassFieldBean objClassField = (ObjectClassFieldBean) ab;
			ObjectClassBean objBean = new ObjectClassBean();
			objBean.setId(objClassField.getObjectClass_id());
			this.mdObjectClassField.init(objBean);
		
			try {
				this.mdObjectClassField.modify(objClassField);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
			this.objectClassFieldsTreePane.refresh();
		}
		this.objectClassFieldsTreePane.refresh();
	}

	/**
	 * Adds a node under the tree selection. A field cannot take children, so a selected field is
	 * refused. No selection gives type -1, and a selected object class gives type 0.
	 */
	public void ObjClassFieldsTreePane_ADD() {
		this.logger.info("ObjClassFieldsTreePane_ADD " + this.getClass());
		AbstractBean ab = this.objectClassFieldsTreePane.getSelectedBean();
		
		if(ab instanceof ObjectClassFieldBean){
			Util.showExceptionDialog(Messages.getString("target.tree.pane.obejctclassfield.warning"));
			return;
		}
		
		int type = -1;
		if (ab == null) {
			type = -1;
		} else if (ab instanceof ObjectClassBean) {
			type = 0;
		} else if (ab instanceof ObjectClassFieldBean) {
			Util.showExceptionDialog(Messages.getString("target.tree.pane.obejctclassfield.warning"), 200, 500);
			return;
		}
		ObjectClassPane objClassPane = new ObjectClassPane(type, ab);
		MD2 md = new MD2(Messages.getString("add.node"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, objClassPane) {
			private static final long serialVersionUID = 1L;
			public void OK() {
				// This local selected shadows the field, so the field is read below as
				// CtrlDriver.this.selected.
				DriverBean selected = new DriverBean();
				ObjectClassPane pane = (ObjectClassPane) this.getPanel();
				AbstractBean objectBean = pane.getBean();

				if (objectBean instanceof ObjectClassBean) {
					ObjectClassBean objClass = (ObjectClassBean) objectBean;
					if(isGovernanceDriver){
						selected.setName("Governance");
						objClass.setDriver_name("Governance");
						mdObjectClass.init(selected);
					}
					else{
						objClass.setDriver_id(CtrlDriver.this.selected.getId());
					}
					
					BeanList<ObjectClassBean> objectClassBeanList = new BeanList<ObjectClassBean>();    	
					objectClassBeanList.add(objClass);                
					// Controllo se ha inserito il Nome dell'ObjectClass                
					if (((ObjectClassBean) objectBean).getName() == null || (((ObjectClassBean) objectBean).getName() != null && ((ObjectClassBean) objectBean).getName().equals(""))) {
						Util.showExceptionDialog(Messages.getString("objectclass.name.noselected"));
						return;
					}
					try {
						mdObjectClass.insertBL(objectClassBeanList);
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
					}                
					objectClassFieldsTreePane.refresh();
					
				} else if (objectBean instanceof ObjectClassFieldBean) {
					// A new field goes under the tree's selected object class. Name and type must
					// both be non-empty before the field model is set up for that class.
					ObjectClassBean selectedBean = (ObjectClassBean) objectClassFieldsTreePane.getSelectedBean();
					ObjectClassFieldBean objClassField = ((ObjectClassFieldBean) objectBean);
					if (selectedBean == null) {
						Util.showExceptionDialog(Messages.getString("objectclass.name.noselected"));
						return;
					}
					if (((ObjectClassFieldBean) objectBean).getName() == null || (((ObjectClassFieldBean) objectBean).getName() != null && ((ObjectClassFieldBean) objectBean).getName().equals(""))) {
						Util.showExceptionDialog(Messages.getString("objectclassfield.name.novalued"));
						return;
					}
					if (((ObjectClassFieldBean) objectBean).getType() == null || (((ObjectClassFieldBean) objectBean).getType() != null && ((ObjectClassFieldBean) objectBean).getType().equals(""))) {
						Util.showExceptionDialog(Messages.getString("objectclassfield.type.novalued"));
						return;
					}
					mdObjectClassField.init(selectedBean);
					BeanList<ObjectClassFieldBean> objectClassFieldBeanList = new BeanList<ObjectClassFieldBean>();    	
					objectClassFieldBeanList.add(objClassField);
					
					try {
						mdObjectClassField.insertBL(objectClassFieldBeanList);
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
					}
				}
				// After any insert attempt, successful or not, the tree is reloaded and the popup
				// closed.
				objectClassFieldsTreePane.refresh();

				close();
			}
		};
		md.setWidth(400);
		md.setHeight(300);
		md.show();
	}
	
	/**
	 * Runs the removal again with the flag set so the Governance confirm is skipped, then clears
	 * the flag.
	 */
	public void IdeasDriverObjClassFieldsTreePane_REMOVE_OK(){
		this.removeIdeasDriverAttribute = true;
		this.ObjClassFieldsTreePane_REMOVE();
		this.removeIdeasDriverAttribute = false;
	}
	
	public void IdeasDriverObjClassFieldsTreePane_REMOVE_KO(){
		this.removeIdeasDriverAttribute = false;
	}
	
	/**
	 * Set only during IdeasDriverObjClassFieldsTreePane_REMOVE_OK, so the Governance confirm is
	 * shown once per removal.
	 */
	private boolean removeIdeasDriverAttribute = false;
	/**
	 * Does nothing without a tree selection. In Governance mode it first asks for confirmation
	 * under the action IdeasDriverObjClassFieldsTreePane_REMOVE, whose _OK answer calls back in
	 * here with the flag set. The first selected bean decides the model: object classes are
	 * deleted for the driver, anything else is deleted as fields.
	 */
	public void ObjClassFieldsTreePane_REMOVE() {
		if (this.objectClassFieldsTreePane.getSelectedBeans() != null && this.objectClassFieldsTreePane.getSelectedBeans().size()!=0) {
	
			
			DriverBean driverBean = null;
			if(this.isGovernanceDriver){			
				driverBean = new DriverBean();
				driverBean.setName("Governance");
				if(!removeIdeasDriverAttribute){
					Util.showConfirmMessage(Messages.getString("ideas.driver.attribute.remove"), 
							Messages.getString("ideas.driver.attribute.remove.question"), 
							"IdeasDriverObjClassFieldsTreePane_REMOVE", 
							MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), 
							150, 400, this);
					return;
				}
			}
			else{
				driverBean = (DriverBean)this.search.getSelectedBean();
			}
			
			BeanList<FrontendBean> objectClassBeanList = null;
			
			
			try {

				BeanList beanListSelected = this.objectClassFieldsTreePane.getSelectedBeans();

				if(!beanListSelected.isEmpty()){
					if(beanListSelected.get(0) instanceof ObjectClassBean){

						this.mdObjectClass.init(driverBean);
						this.mdObjectClass.deleteBL(beanListSelected);

					}else{

						this.mdObjectClassField.deleteBL((BeanList<FrontendBean>)beanListSelected);

					}
				}

			} catch (ExceptionConsole e) {
				logger.error("Error during remove ObjClass " + objectClassBeanList, e);
				Util.showExceptionDialog(e);
			}


			this.objectClassFieldsTreePane.refresh();
		}
		
	}
	
	
	/**
	 * Adds a modal upload window that accepts XML files to the host layout, then refreshes the
	 * table.
	 */
	public void Driver_Import() throws ExceptionConsole {
		this.driversFileUploadPane = new DriverFileUploadPane(Messages.getString("pane.import.driver.title"), this, new XmlFilefilter());
		this.driversFileUploadPane.setModal(true);
		this.component.addComponent(this.driversFileUploadPane);
		this.search.refresh();
	}
	
	/**
	 * Any tab change resets the right side exactly as a new search does.
	 */
	public void DO_TabChange(){

		this.Driver_Search();

	}
	
	/**
	 * Needs both a driver type and a class name chosen in the edit pane. The popup lists the
	 * custom class names for that type. On OK, a chosen row's name goes into the class name field
	 * and its value becomes the driver class name, then the edit bean is rebuilt and redrawn. With
	 * nothing chosen, OK just closes.
	 */
	public void DriverDetailPane_OpenClassNameDriverCustom(DriverBean driverBean) {
		String fieldType = (String)detailEdit.getFieldType().getSelectedItem();
		String fieldClassName = (String)detailEdit.getFieldClassName().getSelectedItem();
		
		if (fieldType == null) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
			
		} else if (fieldClassName == null) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
			
		}
		
		MdClassName mdClassName = new MdClassName();
		final CustomClassNamePane driverToChoose = new CustomClassNamePane(mdClassName, this, ClassNameBean.class);
		
		ClassNameBean cNameBean = new ClassNameBean();
		cNameBean.setDriverType_name(fieldType);
		
		mdClassName.init(cNameBean);
		
		driverToChoose.init(cNameBean);
		
		MD2 md = new MD2(Messages.getString("driver.classnametochoose"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, driverToChoose) {
			
			private static final long serialVersionUID = -4966825004173332225L;
			
			public void OK() {
				if(driverToChoose.getSelectedBean() != null) {
					ClassNameBean cNameBean = (ClassNameBean)driverToChoose.getSelectedBean();
					CtrlDriver.this.detailEdit.getFieldClassName().setSelectedItem(cNameBean.getName());
					CtrlDriver.this.detailEdit.setDriverClassName(cNameBean.getValue());
					CtrlDriver.this.detailEdit.setDriverBean();
					CtrlDriver.this.detailEdit.refresh();
				}
				close();
			}
		};
		md.setWidth(700);
		md.setHeight(500);
		md.show();
	}
	
	
	/**
	 * Needs only a driver type. On OK, the chosen class name fills the edit pane as in the custom
	 * variant. If any step throws, the error is logged, a message is shown, and the popup stays
	 * open, since close is inside the try.
	 */
	public void DriverDetailPane_OpenClassNameDriver(DriverBean driverBean) {
	if (this.detailEdit.getFieldType().getSelectedItem() == null) {
		Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
		return;
	}
	
	ClassNameBean cNameBean = new ClassNameBean();		
	cNameBean.setDriverType_name((String)this.detailEdit.getFieldType().getSelectedItem());
		
	MdClassName mdClassName = new MdClassName();
	final ClassNameToChoosePane driverToChoose = new ClassNameToChoosePane(this, mdClassName);
	driverToChoose.init(cNameBean);
	
	driverToChoose.refresh();
	MD2 md = new MD2(Messages.getString("driver.classnametochoose"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, driverToChoose) {
			
		private static final long serialVersionUID = -4966825004173332225L;
			
		public void OK() {
			try {

				ClassNameBean cNameBean = (ClassNameBean) driverToChoose.getSelectedBean();
				CtrlDriver.this.detailEdit.getFieldClassName().setSelectedItem(cNameBean.getName());
				CtrlDriver.this.detailEdit.setDriverClassName(cNameBean.getValue());
				CtrlDriver.this.detailEdit.setDriverBean();
				CtrlDriver.this.detailEdit.refresh();
				close();
			} catch (Exception e) {
				CtrlDriver.this.logger.error(e);
				Util.showExceptionDialog(Messages.getString("driver.classname.toselect"));
			}
		}
	};
	md.setWidth(500);
	md.setHeight(500);
	md.show();
	
	}	
	/**
	 * Returns whichever pane is current; after Driver_Select this is the replacement pane, not the
	 * one built in the constructor.
	 */
	public DefaultTabPaneAuth getTargetTabPane(){
		return this.targetTabPane;
	}
		
	/**
	 * Shared by both detail panes. When any accordion section expands, the section with the same
	 * id is expanded in detailEdit. The null check covers events that arrive before detailEdit,
	 * whose constructor receives this listener, has been assigned.
	 */
	private final ActionListener listener = new ActionListener() {

	private static final long serialVersionUID = -8741940377519385617L;

	@Override
		public void actionPerformed(ActionEvent action) {
			String cmd = action.getActionCommand();
			AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
			if(cmd.equalsIgnoreCase("EXPAND")){
				if(CtrlDriver.this.detailEdit !=  null) {
					CtrlDriver.this.detailEdit.expandAccordionDriverProperties(srcElement.getId());	
				} 										
			}
		}
	};
	

	
}
