/*
 * Builds a pane that searches entitlements for one or more users, with a grid of filter widgets
 * above a result table. A subclass calls an initMainScreen overload, which sets the table model,
 * picks the split position and has createMainScreen lay out the filters for the mode (ADD,
 * CHANGE_OR_REMOVE or other) and the managed EntitlementType. setFilter reads the widgets into a
 * fresh SwimEntitlementBean, which refresh hands to start. The application criterion comes either
 * from a search popup that fills appBean and fieldApp, or from a select list when applicationList
 * is non-empty. Table columns come from ColumnReader configuration, narrowed by saved user
 * preferences through createMasterList.
 */
package com.norterix.provisioning.component.entitlement;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.common.ApplicationPane;
import com.norterix.provisioning.component.entitlement.listener.EntitlementUserListener;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.model.abs.AddOrRemoveModel;
import com.norterix.provisioning.model.common.MdApplication;
import com.norterix.provisioning.model.common.MdVisibilityTasks;
import com.norterix.provisioning.model.entitlement.MdUserEntitlement;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.GroupListCellRenderer;
import com.ibm.igi.jaldefen.pm.console.model.application.MdFunctType;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdFamilyRole;
import com.ibm.igi.jaldefen.pm.console.model.user.group.MdUserGroup;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskFilterComponentRow;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.MenuColumnBean;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the type and group lists through getListType and getListGroup, and must call
 * an initMainScreen overload before setFilter, refresh or initGroups, because the filter widgets
 * those methods read are created only in createMainScreen.
 */
public abstract class EntitlementUserPane extends DefaultPMPaneTable<SwimEntitlementBean> {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of Example Vendor\n" +
					"5725-T18\n" + 
					"(C)Copyright Example Vendor 2014-2016.\n" + 
					"US Government Users Restricted Rights - Use, duplication or\n" + 
					"disclosure restricted by GSA ADP Schedule Contract with Example Vendor." + "\n\n";

	private static final long serialVersionUID = 3402229580145020722L;
	/**
	 * @uml.property  name="fieldPermType"
	 * @uml.associationEnd  
	 */
	protected SelectField fieldPermType;
	/**
	 * @uml.property  name="fieldName"
	 * @uml.associationEnd  
	 */
	protected TextField fieldName;
	/**
	 * @uml.property  name="sfFamily"
	 * @uml.associationEnd  
	 */
	protected SelectField sfFamily;
	/**
	 * @uml.property  name="hashFamilyRole"
	 */
	protected ArrayList<Object> hashFamilyRole;
	/**
	 * @uml.property  name="lblType"
	 * @uml.associationEnd  
	 */
	protected Label lblType;
	/**
	 * Filled from the subclass's getListType. setFilter sends the code of the selected
	 * EntitlementType, and null selection is disallowed when it is built.
	 */
	protected SelectField sfType;
	/**
	 * @uml.property  name="fieldDesc"
	 * @uml.associationEnd  
	 */
	protected TextField fieldDesc;
	/**
	 * @uml.property  name="entitlementBean"
	 * @uml.associationEnd  
	 */
	protected SwimEntitlementBean entitlementBean;
	/**
	 * @uml.property  name="mdUserEnt"
	 * @uml.associationEnd  
	 */
	protected AddOrRemoveModel mdUserEnt;
	/**
	 * @uml.property  name="addOrChange"
	 */
	private int addOrChange = 0;
	/**
	 * createMainScreen has layouts only for ADD and CHANGE_OR_REMOVE. Any other value, including
	 * REMOVE and SHOW_ALL, falls to the generic default layout, and initMainScreen gives every
	 * non-ADD value the 40 split.
	 */
	public static final int ADD = 0;
	public static final int CHANGE_OR_REMOVE = 1;
	public static final int REMOVE = 2;
	public static final int SHOW_ALL = 4;
	/**
	 * @uml.property  name="ctrl"
	 * @uml.associationEnd  
	 */
	public Ctrl ctrl;
	/**
	 * @uml.property  name="tabModel"
	 * @uml.associationEnd  
	 */
	public IdeasTableModel tabModel;
	/**
	 * Set by initMainScreen to 85 or 50 in ADD mode and to 40 in any other mode, then passed to
	 * setMainScreen together with the filter grid.
	 */
	protected Extent separatorPostion;
	/**
	 * @uml.property  name="appBean"
	 * @uml.associationEnd  
	 */
	public ApplicationBean appBean;
	/**
	 * @uml.property  name="fieldApp"
	 * @uml.associationEnd  
	 */
	public TextField fieldApp;
	/**
	 * @uml.property  name="applicationList"
	 */
	protected List applicationList;
	/**
	 * @uml.property  name="selectApp"
	 * @uml.associationEnd  
	 */
	protected SelectField selectApp;
	/**
	 * @uml.property  name="alApp"
	 */
	protected ArrayList alApp;
	/**
	 * @uml.property  name="activityInfoBean"
	 * @uml.associationEnd  
	 */
	protected ActivityInfoBean activityInfoBean;
	/**
	 * @uml.property  name="mainActionProcessor"
	 * @uml.associationEnd  
	 */
	protected ActionListener mainActionProcessor;

	/**
	 * @uml.property  name="roleToManage"
	 * @uml.associationEnd  
	 */
	protected EntitlementType roleToManage;

	protected ArrayList<Object> hashFunctionalityTypeRole;
	/**
	 * Action commands for the search and clear buttons beside fieldApp. Both buttons report to
	 * mainActionProcessor.
	 */
	protected static final String EVENT_SEARCHAPP = "EVENT_SEARCHAPP";
	protected static final String EVENT_CLEANAPP = "EVENT_CLEANAPP";
	/**
	 * @uml.property  name="appRow"
	 * @uml.associationEnd  
	 */
	protected Row appRow;

	/**
	 * @uml.property  name="mdUserGroup"
	 * @uml.associationEnd  
	 */
	protected MdUserGroup mdUserGroup;
	/**
	 * @uml.property  name="sfGroup"
	 * @uml.associationEnd  
	 */
	protected SelectField sfGroup;
	/**
	 * @uml.property  name="functionality"
	 */
	protected Functionality functionality = null;
	/**
	 * @uml.property  name="isAdmin"
	 */
	protected Long isAdmin = 0L;
	/**
	 * @uml.property  name="taskFilter"
	 * @uml.associationEnd  
	 */
	protected TaskFilterComponentRow taskFilter;
	/**
	 * @uml.property  name="blUserBean"
	 */
	public BeanList<SwimUserBean> blUserBean;


	/**
	 * The selected activity is read from the running console application, so the filter setup
	 * depends on what is selected when the pane is built. The model must be an AddOrRemoveModel,
	 * or the cast below throws ClassCastException.
	 */
	public EntitlementUserPane(Ctrl ctrl, IModel model, EntitlementType roleToManage, Long isAdmin) {
		super(model, new SwimEntitlementBean());

		this.isAdmin = isAdmin;
		mdUserGroup = new MdUserGroup();
		this.roleToManage = roleToManage;

		// activityInfoBean can be null here. The ACCOUNT column check dereferences it later.
		activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
		// Stays null both when no activity is selected and when the activity has no functionality.
		functionality = (activityInfoBean != null && activityInfoBean.getFunctionality() != null) ? activityInfoBean.getFunctionality() : null;

		this.ctrl = ctrl;
		mdUserEnt = (AddOrRemoveModel) model;

		// The listener must exist before setBottonRow and createMainScreen, because both attach
		// their buttons to it.
		mainActionProcessor = new EntitlementUserListener(this, isAdmin);

		setBottonRow(mainActionProcessor, 20, true);


		addStyleName("Catalog_Current_entitlements");
		addStyleName("Catalog_Business_Roles");
		addStyleName("Catalog_Business_Roles"); 

		addStyleName("Catalog_Application_Roles");

		addStyleName("Catalog_Permissions"); 

	}

	/**
	 * Returns the same listener that is attached to the bottom row and to the application search
	 * and clear buttons.
	 */
	public ActionListener getActionListener() {
		return mainActionProcessor;
	}

	/**
	 * @return roleToManage
	 * @uml.property  name="roleToManage"
	 */
	public EntitlementType getRoleToManage() {
		return roleToManage;
	}

	/**
	 * @uml.property  name="fieldPermType"
	 */
	public SelectField getFieldPermissionType() {
		return fieldPermType;
	}

	/**
	 * Delegates with showActivity false, so no task filter row is built.
	 */
	protected void initMainScreen(int addOrChange, PMTableColumns colTable, BasicTableCellRenderer cellRenderer, SelectionBehavior selectionBehavior) {
		initMainScreen(addOrChange, colTable, cellRenderer, selectionBehavior, false);
	}

	/**
	 * @return true unless the activity's required data marks the entitlement catalog as not consolidated
	 */
	protected boolean consolidateCatalog(){
		// Returns false when no activity is selected, when the required-data entry is missing or
		// empty, or when its first value is exactly "false". Any other first value, such as
		// "true", gives true.
		if (activityInfoBean == null)
			return false;
		Map<String, List<String>> map =	activityInfoBean.getRequiredData();
		List<String> consolidateCatalogValues = 
				map.get(RequiredData.ConsolidateEntitlementCatalog.getValue());
		String consolidateCatalog = "false";
		if(consolidateCatalogValues != null && 
				consolidateCatalogValues.size() > 0){
			consolidateCatalog = 
					consolidateCatalogValues.get(0);
		}
		// The comparison is case-sensitive, so a value of "False" counts as consolidated.
		if(consolidateCatalog.equals("false")){
			return false;
		}
		else{
			return true;
		}
	}
	/**
	 * Builds a fresh table model from the given columns, and a null selection behaviour becomes
	 * LINE_SELECTION. The split is chosen as follows: ADD with a consolidated catalog gets 85, ADD
	 * without one gets 50, and every other mode gets 40.
	 */
	protected void initMainScreen(int addOrChange, PMTableColumns colTable, BasicTableCellRenderer cellRenderer, SelectionBehavior selectionBehavior, boolean showActivity) {

		tabModel = new IdeasTableModel(colTable);

		if (selectionBehavior == null)
			selectionBehavior = SelectionBehavior.LINE_SELECTION;
		setTable(tabModel, selectionBehavior, cellRenderer, null);

		// Must be stored before createMainScreen runs, because that method switches on this field
		// and not on the parameter.
		this.addOrChange = addOrChange;
		if (this.addOrChange == ADD) {
			if(consolidateCatalog()){
				separatorPostion = new Extent(85);
			}
			else{
				separatorPostion = new Extent(50);
			} 
		}
		else{
			separatorPostion = new Extent(40);
		}
		setMainScreen(createMainScreen(showActivity), separatorPostion);
	}	

	/**
	 * Variant that takes a ready model, such as one from createMasterList. In ADD mode with a
	 * consolidated catalog the split is 85 only when isAdmin is 0. For example, ADD, consolidated
	 * and isAdmin 1 gives 50.
	 */
	protected void initMainScreen(int addOrChange, IdeasTableModel tabModel, BasicTableCellRenderer cellRenderer, SelectionBehavior selectionBehavior, boolean showActivity) {

		this.tabModel = tabModel;

		if (selectionBehavior == null)
			selectionBehavior = SelectionBehavior.LINE_SELECTION;

		setTable(this.tabModel, selectionBehavior, cellRenderer, null);
		this.addOrChange = addOrChange;
		if (this.addOrChange == ADD) {
			if(consolidateCatalog()){
				if (isAdmin == 0L)
					separatorPostion = new Extent(85);
				else
					separatorPostion = new Extent(50);
			}
			else{
				separatorPostion = new Extent(50);
			}
		}
		else{
			separatorPostion = new Extent(40);
		}
		setMainScreen(createMainScreen(showActivity), separatorPostion);
	}

	/**
	 * @return the entitlement filter
	 */
	public SwimEntitlementBean setFilter() {
		// Each call replaces entitlementBean with a new bean, so a bean passed to
		// init(AbstractBean) is overwritten here. fieldName, fieldDesc and sfType are read without
		// null checks, so createMainScreen must have run first.
		entitlementBean = new SwimEntitlementBean();
		int posizione;
		// The name text feeds the generic filter, not a name-only field.
		String nome = fieldName.getText();
		entitlementBean.setGenericFilter(nome);

		entitlementBean.setDescription(normalizedString(fieldDesc.getText()));

		if (this.fieldPermType != null){
			FunctionalityTypeBean functBean = (FunctionalityTypeBean) this.fieldPermType.getSelectedItem();
			// The placeholder entry with an empty name, placed first by getFunctTypeRole, leaves
			// the permission type unset.
			if (functBean != null && !"".equals(functBean.getName()))
				entitlementBean.setFunctionalityType_name(functBean.getName());
		}

		if (sfFamily != null){
			posizione = sfFamily.getSelectedIndex();  
			// Index 0 is the blank entry, so any index below 1 clears the family criterion. A
			// higher index reads the bean at the same position in hashFamilyRole, which
			// getListFamilyRole sorted together with the displayed names. For example, the third
			// name shown, at index 2, maps to hashFamilyRole.get(2).
			if(posizione < 1){
				entitlementBean.setEntitlementFamily_id(null);
				entitlementBean.setEntitlementFamily_name(null);
			}
			else{
				AbstractBean aB_family = (AbstractBean) hashFamilyRole.get(posizione);
				entitlementBean.setEntitlementFamily_id((Long) aB_family.getAttribute("ID"));
				entitlementBean.setEntitlementFamily_name((String) aB_family.getAttribute("NAME"));
			}
		}

		// With no application list, the criterion comes from appBean, which is set by the search
		// popup or setApplicationFilter. If appBean is also null, no application criterion is
		// sent.
		if (applicationList == null || applicationList.size() == 0) {
			if (appBean != null) {
				entitlementBean.setApplication_name(appBean.getName());
				entitlementBean.setApplication_id(appBean.getId());
			}
		} else {
			// Index 0 is the blank entry. A higher index reads the bean at the same position in
			// alApp, which getListApp keeps aligned with the sorted names.
			int position = selectApp.getSelectedIndex();
			if (position < 1){
				entitlementBean.setApplication_name(null);
			}
			else{
				ApplicationBean aB_app = (ApplicationBean) alApp.get(position);
				entitlementBean.setApplication_id(aB_app.getId());
			}
		}

		EntitlementType status = (EntitlementType) sfType.getSelectedItem();
		if (status != null)
			entitlementBean.setType(status.getCode());

		// A group criterion is set only when the selected group has both an id and a hierarchy id.
		// Until initGroups runs, sfGroup is disabled and has no model.
		if (sfGroup != null) {
			GroupBean groupBean = (GroupBean) sfGroup.getSelectedItem();
			if (groupBean != null) {
				if (entitlementBean != null) {
					if (groupBean.getId() != null && groupBean.getHierarchy_id() != null) {
						entitlementBean.setGroup_id(groupBean.getId());
						entitlementBean.setHierarchy_id(groupBean.getHierarchy_id());
					}
				}
			}
		}
		// The task filter exists only when showActivity was true, and then the model is cast to
		// MdUserEntitlement to receive the selected task and its hierarchy.
		if (taskFilter != null) {
			((MdUserEntitlement)mdUserEnt).initTask(
					taskFilter.getTaskSelected(),
					taskFilter.getTaskHier());
		}
		return entitlementBean;
	}

	/**
	 * Returns display names headed by a blank entry and rebuilds hashFamilyRole as the matching
	 * list of beans, also headed by a blank entry. Both lists are then sorted together. On
	 * ExceptionConsole it shows the error dialog and returns null.
	 */
	private DefaultListModel getListFamilyRole() {

		hashFamilyRole = new ArrayList<Object>();
		Paging paging = new Paging();
		// A single page is fetched, so only the first 500 families are listed.
		paging.setPageSize(500);

		BeanList lista;
		try {
			MdFamilyRole modelFamRole = new MdFamilyRole();
			lista = modelFamRole.find(null, paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}

		// With no families, only the blank entry is offered and hashFamilyRole stays empty.
		// setFilter never reads it at index 0.
		if (lista == null || lista.size() == 0) {
			String[] fam = { "" };			
			return new DefaultListModel(fam);
		}

		// For example, three families give an array of four, with "" at index 0 and names at 1 to
		// 3, while hashFamilyRole holds "" followed by the three beans.
		String[] fam = new String[lista.size() + 1];
		fam[0] = "";
		hashFamilyRole.add("");
		for (int i = 0; i < lista.size(); i++) {
			AbstractBean aB = (AbstractBean) lista.get(i);
			String app_name = (String) aB.getAttribute("name"); 
			fam[i + 1] = app_name;
			hashFamilyRole.add(aB);
		}
		SortList sL = new SortList(fam, hashFamilyRole);
		hashFamilyRole = sL.getListOrd();
		fam = sL.getKeyOrd();
		return new DefaultListModel(fam);
	}

	/**
	 * @param blUserBean
	 * @uml.property  name="blUserBean"
	 */
	public void init(BeanList blUserBean) {
		// Passes the users to the model. With exactly one user and a task filter present, the
		// activity choices are limited to the tasks visible to that user. With zero or several
		// users the task filter is left unchanged.
		this.blUserBean = blUserBean;
		mdUserEnt.init(blUserBean);

		// for a single user, the activity filter offers the tasks visible to that user
		if (blUserBean != null && blUserBean.size() == 1 && taskFilter != null) {
			MdVisibilityTasks mdVisTasks = new MdVisibilityTasks();
			SwimUserBean u =  (SwimUserBean) blUserBean.get(0);
			UserBean initUser = new UserBean();
			initUser.setId(u.getId());
			mdVisTasks.init(initUser);
			taskFilter.initOnlyFlatSearch(mdVisTasks);
		}		
	}
	/**
	 * @param blUserBean
	 * @uml.property  name="blUserBean"
	 */
	public void initGroups(BeanList<SwimUserBean> blUserBean) {
		// Acts only for a single user. mdUserGroup is initialised with that user before
		// getListGroup builds the model, and then the group select is enabled with its first entry
		// chosen. With several users the select stays disabled and empty.
		if (blUserBean != null && blUserBean.size() == 1) {
			SwimUserBean user = blUserBean.get(0);
			UserBean userBean = new UserBean();
			userBean.setId(user.getId());
			mdUserGroup.init(userBean);
			sfGroup.setModel(getListGroup());
			sfGroup.setEnabled(true);
			sfGroup.setSelectedIndex(0);
		}
	}

	/**
	 * Creates every filter widget on each call, including widgets not placed in the grid, so
	 * setFilter can read them in any layout. Placement depends on addOrChange, isAdmin and
	 * roleToManage. Labels and fields are always added in pairs, in reading order.
	 */
	private Component createMainScreen(boolean showActivity) {

		// Six columns with weights alternating 0.1 and 0.2 hold three label and field pairs per
		// row.
		Grid griglia = Grid.provideGrid(6, new float[] { 0.1f, 0.2f, 0.1f, 0.2f, 0.1f, 0.2f });
		int fieldWidth = 175;

		Label lblDesc = new Label(Messages.getString("description"));
		lblDesc.setStyleName("display-label-bold credits-list");
		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField");
		fieldDesc.setWidth(new Extent(fieldWidth, Extent.PX));
		

		Label lblGroup = new Label(Messages.getString("entitlement.group"));
		lblGroup.setStyleName("display-label-bold credits-list"); 
		lblGroup.addStyleName("no-padding-no-margin-strict");
		
		sfGroup = new SelectField();
		sfGroup.setStyleName("Default.SelectField");
		sfGroup.setCellRenderer(new GroupListCellRenderer());
		sfGroup.setEnabled(false);
		sfGroup.setWidth(new Extent(fieldWidth, Extent.PX));
		sfGroup.setTextInputAllowed(false);

		Label lblApp = new Label(Messages.getString("entitlement.application"));
		lblApp.setStyleName("display-label-bold credits-list");
		
		appRow = new Row();

		// Without an application list, the application is shown in a read-only text field, and the
		// search and clear buttons beside it set or clear its value.
		if (applicationList == null || applicationList.size() == 0) {

			appRow.setSpacing(true);
			appRow.setMargin(false);

			fieldApp = new TextField();
			fieldApp.setStyleName("Default.TextField");
			fieldApp.setWidth(new Extent(fieldWidth, Extent.PX));
			fieldApp.setEditable(false);

			appRow.add(fieldApp);

			Row buttonsRow = new Row();

			Button defaultButton = new Button();
			defaultButton.setStyleName("borderless v-button-borderless");
			defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
			defaultButton.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			defaultButton.setActionCommand(EVENT_SEARCHAPP);
			defaultButton.addActionListener(mainActionProcessor);
			buttonsRow.add(defaultButton);

			Button cleanButton = new Button();
			cleanButton.setStyleName("borderless v-button-borderless");
			cleanButton.setIcon(Styles.IMG_CLEAR_VAADIN);
			cleanButton.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
			cleanButton.setActionCommand(EVENT_CLEANAPP);
			cleanButton.addActionListener(mainActionProcessor);
			buttonsRow.add(cleanButton);

			appRow.add(buttonsRow);
		} else {
			selectApp = new SelectField(getListApp());
			selectApp.setWidth(new Extent(fieldWidth, Extent.PX));
			// A size of 2 means the blank entry plus exactly one application, so that application
			// is preselected and the field is locked.
			if (selectApp.getSize() == 2) {
				selectApp.setSelectedIndex(1);
				selectApp.setEnabled(false);
			}
			selectApp.setStyleName("Default.SelectField");
		}

		Label lblType = new Label(Messages.getCommonString("entitlement.type"));
		lblType.setStyleName("display-label-bold credits-list");

		sfType = new SelectField(getListType());
		sfType.setNullSelectionAllowed(false);
		sfType.setWidth(new Extent(fieldWidth, Extent.PX));
		sfType.setStyleName("Default.SelectField");
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setSelectedIndex(0);
		// The dropdown opens at 305 px, wider than the 175 px field.
		sfType.setWidthOverride(new Extent(305, Extent.PX));
		sfType.setTextInputAllowed(false);
		Label lblNome = new Label(Messages.getString("entitlement.generic.fiter"));
		lblNome.setStyleName("display-label-bold credits-list"); 
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");

		fieldName.setWidth(new Extent(fieldWidth, Extent.PX));
		Label lblPermType = new Label(Messages.getString("permissiontype"));
		lblPermType.setStyleName("display-label-bold credits-list"); 
		// Starts disabled and empty. searchApp fills and enables it once an application is chosen
		// while managing PERMISSION or with no managed type.
		fieldPermType = new SelectField();
		fieldPermType.setStyleName("Default.SelectField");
		fieldPermType.setWidthOverride(new Extent(fieldWidth, Extent.PX));
		fieldPermType.setEnabled(false);
		fieldPermType.setCellRenderer(new ListCellRenderer() {

			private static final long serialVersionUID = -6641519132595296151L;

			@Override
			public String getListCellRendererComponent(Object value) {
				// The renderer casts each item, so this select must hold only
				// FunctionalityTypeBean items.
				FunctionalityTypeBean type = (FunctionalityTypeBean) value;
				return type.getName();
			}

		});
		Label lblFamRole = new Label(Messages.getString("ruoli.famiglia.titolo"));
		lblFamRole.setStyleName("display-label-bold credits-list"); 
		// The family list is queried from the backend each time the screen is built.
		sfFamily = new SelectField(getListFamilyRole());
		sfFamily.setStyleName("Default.SelectField");
		sfFamily.setWidthOverride(new Extent(fieldWidth, Extent.PX));

		// The task filter exists only when showActivity is true. The ADD branches below
		// dereference it only under the same flag.
		if (showActivity)
			taskFilter = new TaskFilterComponentRow(ctrl, false, fieldWidth);

		switch (addOrChange) {
		case CHANGE_OR_REMOVE:
			// Only an isAdmin of exactly 1 counts as admin. A null isAdmin does not.
			boolean enableAdm = isAdmin != null && isAdmin == 1L;  
			griglia.add(lblApp);
			// For admins the application label and widget are still added, but hidden, so the
			// later pairs keep their grid positions.
			lblApp.setVisible(!enableAdm);
			if (applicationList == null || applicationList.size() == 0){
				griglia.add(appRow);
				appRow.setVisible(!enableAdm);
			}
			else{
				griglia.add(selectApp);
				selectApp.setVisible(!enableAdm);
			}

			griglia.add(lblNome);
			griglia.add(fieldName);
			// For admins the type select is not shown, but it is preset to BUSINESS_ROLE, so
			// setFilter still sends that type.
			if (enableAdm) {
				sfType.setSelectedItem(EntitlementType.BUSINESS_ROLE);
			}
			else{
				griglia.add(lblType);
				griglia.add(sfType);
			}
			griglia.add(lblDesc);
			griglia.add(fieldDesc);

			if (enableAdm) {
				griglia.add(lblFamRole);
				griglia.add(sfFamily);
			}

			griglia.add(lblGroup);
			griglia.add(sfGroup);
			break;
		case ADD:
			// A null roleToManage is handled as NOOP.
			EntitlementType entitlementType = roleToManage == null ? EntitlementType.NOOP : roleToManage;
			switch (entitlementType) {
			case ITROLE:
				sfType.setSelectedItem(EntitlementType.ITROLE);

				griglia.add(lblApp);
				if (applicationList == null || applicationList.size() == 0){
					griglia.add(appRow);
				}
				else
					griglia.add(selectApp);
				griglia.add(lblNome);
				griglia.add(fieldName);
				griglia.add(lblFamRole);
				griglia.add(sfFamily);
				lblDesc.addStyleName("no-padding-no-margin-strict");
				griglia.add(lblDesc);   
				griglia.add(fieldDesc);
				griglia.add(lblGroup);  
				griglia.add(sfGroup);
				if (showActivity) {
					// The activity label is taken from the task filter and restyled to match the
					// other labels in the grid.
					com.vaadin.ui.Label activityLabel = taskFilter.getActivityLabel();					
					activityLabel.removeStyleName("display-label-bold");
					activityLabel.setStyleName("display-label-bold credits-list");
					griglia.add(activityLabel);
					griglia.add(taskFilter);
				}
				break;
			case PERMISSION:
				sfType.setSelectedItem(EntitlementType.PERMISSION);

				griglia.add(lblApp);
				if (applicationList == null || applicationList.size() == 0){
					griglia.add(appRow);
				}
				else
					griglia.add(selectApp);
				griglia.add(lblNome);
				griglia.add(fieldName);
				griglia.add(lblPermType);
				griglia.add(fieldPermType);
				lblDesc.addStyleName("no-padding-no-margin-strict");
				griglia.add(lblDesc);   
				griglia.add(fieldDesc);
				griglia.add(lblGroup);  
				griglia.add(sfGroup);
				if (showActivity) {
					com.vaadin.ui.Label activityLabel = taskFilter.getActivityLabel();					
					activityLabel.removeStyleName("display-label-bold");
					activityLabel.setStyleName("display-label-bold credits-list");
					griglia.add(activityLabel);
					griglia.add(taskFilter);
				}
				break;
			// The external role and business role layouts have no application filter, so only
			// appBean set by code can supply that criterion.
			case EXTERNAL_ROLE:
				sfType.setSelectedItem(EntitlementType.EXTERNAL_ROLE);

				griglia.add(lblNome);
				griglia.add(fieldName);
				griglia.add(lblDesc);   
				griglia.add(fieldDesc);
				griglia.add(lblFamRole);
				griglia.add(sfFamily);
				griglia.add(lblGroup);  
				griglia.add(sfGroup);
				if (showActivity) {
					com.vaadin.ui.Label activityLabel = taskFilter.getActivityLabel();					
					activityLabel.removeStyleName("display-label-bold");
					activityLabel.setStyleName("display-label-bold credits-list");
					griglia.add(activityLabel);
					griglia.add(taskFilter);
				}
				break;
			case BUSINESS_ROLE:
				sfType.setSelectedItem(EntitlementType.BUSINESS_ROLE);

				griglia.add(lblNome);
				griglia.add(fieldName);
				griglia.add(lblDesc);   
				griglia.add(fieldDesc);
				griglia.add(lblFamRole);
				griglia.add(sfFamily);
				griglia.add(lblGroup);  
				griglia.add(sfGroup);
				if (showActivity) {
					com.vaadin.ui.Label activityLabel = taskFilter.getActivityLabel();					
					activityLabel.removeStyleName("display-label-bold");
					activityLabel.setStyleName("display-label-bold credits-list");
					griglia.add(activityLabel);
					griglia.add(taskFilter);
				}
				break;
			case NOOP:

				// Non-admins also get the application, type and permission type filters. Admins
				// get only name, family, description and group.
				if (isAdmin != 1L) {
					griglia.add(lblApp);
					if (applicationList == null || applicationList.size() == 0){
						griglia.add(appRow);
					}
					else
						griglia.add(selectApp);
				}

				griglia.add(lblNome);
				griglia.add(fieldName);

				if (isAdmin != 1L) {
					griglia.add(lblType);
					griglia.add(sfType);
					griglia.add(lblPermType);
					griglia.add(fieldPermType);
				}	

				griglia.add(lblFamRole);
				griglia.add(sfFamily);
				griglia.add(lblDesc);   
				griglia.add(fieldDesc);
				griglia.add(lblGroup);  
				griglia.add(sfGroup);
				if (showActivity) {
					com.vaadin.ui.Label activityLabel = taskFilter.getActivityLabel();					
					activityLabel.removeStyleName("display-label-bold");
					activityLabel.setStyleName("display-label-bold credits-list");
					griglia.add(activityLabel);
					griglia.add(taskFilter);
				}
				break;
			// Any other managed type gets the generic layout, with application, name, type,
			// description and group.
			default:
				griglia.add(lblApp);
				if (applicationList == null || applicationList.size() == 0){
					griglia.add(appRow);
				}
				else
					griglia.add(selectApp);
				griglia.add(lblNome);
				griglia.add(fieldName);
				griglia.add(lblType);
				griglia.add(sfType);
				griglia.add(lblDesc);   
				griglia.add(fieldDesc);
				griglia.add(lblGroup);  
				griglia.add(sfGroup);
				break;
			}
			break;
		// Used for REMOVE, SHOW_ALL and any other non-ADD, non-CHANGE_OR_REMOVE value.
		default:
			griglia.add(lblApp);
			if (applicationList == null || applicationList.size() == 0){
				griglia.add(appRow);
			}
			else
				griglia.add(selectApp);
			griglia.add(lblNome);
			griglia.add(fieldName);
			griglia.add(lblType);
			griglia.add(sfType);
			griglia.add(lblDesc);   
			griglia.add(fieldDesc);
			griglia.add(lblGroup);  
			griglia.add(sfGroup);
			break;
		}

		griglia.setSpacing(false);
		griglia.setMargin(false);
		griglia.setWidth(99f, Extent.PERCENT);
		griglia.setHeight(90f, Extent.PERCENT);

		// Right-aligns each label and gives its column, computed as index % 6, a ratio of 0.33.
		// Because pairs are added in order, labels sit at even indexes, which gives column 0, 2 or
		// 4. For example, the label at index 8 sets column 2. Hidden components still count toward
		// the index.
		int index = 0;
		for (Component c : griglia.getComponents()) {
			if (c instanceof Label) {
				griglia.setComponentAlignment(c, Alignment.MIDDLE_RIGHT);
				griglia.setColumnExpandRatio(index % 6, 0.33f);
			}
			index++;
		}

		return griglia;
	}

	/**
	 * Returns the application's functionality types with a blank entry first. A null application,
	 * or a lookup failure after the dialog is shown, gives a list holding only the blank entry.
	 */
	public DefaultListModel getFunctTypeRole(ApplicationBean app) {

		FunctionalityTypeBean funcEmpty = new FunctionalityTypeBean();
		funcEmpty.setName("");
		if (app == null)
			return new DefaultListModel(new FunctionalityTypeBean[] { 
					funcEmpty 
			});

		ArrayList<FunctionalityTypeBean> ftb = new ArrayList<FunctionalityTypeBean>();

		try {
			MdFunctType mdFunctType = new MdFunctType();
			mdFunctType.init(app);
			ftb = mdFunctType.find(null, new Paging(Integer.MAX_VALUE));
			// Placing the blank entry at index 0 matches setFilter's check, which treats an empty
			// name as no permission type.
			ftb.add(0, funcEmpty);
		} catch (ExceptionConsole e) {
			logger.error("Error during parse report categories", e);
			Util.showExceptionDialog(e);
			return new DefaultListModel(new FunctionalityTypeBean[] { 
					funcEmpty 
			});
		}					
		return new DefaultListModel(ftb.toArray());

	}

	/**
	 * The items must be EntitlementType values, because setFilter casts the selected item and
	 * createMainScreen selects values by constant.
	 */
	protected abstract DefaultListModel getListType();

	public void navigator_Select() {

	}

	/**
	 * @param bean
	 */
	public void init(AbstractBean bean) {
		entitlementBean =  (SwimEntitlementBean)bean;

	}

	@Override
	public void refresh() {
		// Rebuilds the filter from the current widget values, then starts the search with it.
		setFilter();
		start(entitlementBean);
	}

	/**
	 * Procedura per modificare i dati sulla visualizzazione di un entitlement
	 */
	public void refreshRow(SwimEntitlementBean swimEntBean) {
		// Finds the bean through equals and passes the instance already held in the list, not the
		// argument, to the table model for redrawing. Nothing happens when the list is empty or
		// the bean is absent.
		BeanList bl = getAllBeans();
		if (!bl.isEmpty()) {
			if (bl.contains(swimEntBean)) {
				int index = bl.indexOf(swimEntBean);
				if (index > -1) {
					SwimEntitlementBean tmp = (SwimEntitlementBean) bl.get(index);
					tabModel.refreshRow(tmp);
				}
			}
		}
	}

	/**
	 * Opens a single-selection application pane, with add and remove disabled, in a popup. A
	 * non-null isAdmin is passed to the search model. A non-empty instruction adds a labelled
	 * instruction row above the pane.
	 */
	public void searchApp(Long isAdmin, boolean showCloseButton, String instruction) {
		MdApplication modelApp = new MdApplication();
		if (isAdmin != null)
			modelApp.isAdminSearch(isAdmin);
		final ApplicationPane aP = new ApplicationPane(modelApp);
		aP.disabilitaRemove();
		aP.disabilitaAdd();
		aP.setSelezioneMultipla(false);
		aP.init(null);
		aP.refresh();

		// TYPE_NO_BUTTON leaves no close button, and since the popup is also set not closable,
		// choosing an application with OK is the only way out of it.
		MD2.POPUP_TYPE popupType = showCloseButton ? MD2.POPUP_TYPE.TYPE_CLOSE : MD2.POPUP_TYPE.TYPE_NO_BUTTON;

		MD2 pop1 = null;
		if(instruction != null && !instruction.equals("")){

			Grid iGrid = Grid.provideGrid(2, new float[] { 0.1f, 0.9f });
			iGrid.setWidth(60f, Extent.PERCENT);		

			Label noteLabel = new Label(Messages.getString("instruction"));
			noteLabel.setStyleName("display-label-bold");
			iGrid.add(noteLabel);

			Label iLabel = new Label(instruction);
			iGrid.add(iLabel);

			TwoHorizontalPane tAP = new TwoHorizontalPane(iGrid, aP, 20);
			tAP.setSeparatorVisible(false);

			pop1 = new MD2(Messages.getString("application.title"), popupType, null, tAP);
		}
		else{
			pop1 = new MD2(Messages.getString("application.title"), popupType, null, aP);
		}

		final MD2 pop = pop1;
		pop.setWidth(950);
		pop.setHeight(500);

		ActionListener actionListener = new ActionListener() {
			private static final long serialVersionUID = -6490836132170093649L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// OK with no selection leaves the popup open and the filter unchanged.
				if (e.getActionCommand().equalsIgnoreCase("OK")) {
					appBean = (ApplicationBean) aP.getSelectedBean();
					if (appBean != null) {
						fieldApp.setText((String) aP.getSelectedBean().getAttribute("NAME"), true);
						// The previous permission type is cleared before setFilter so it is not
						// sent together with the new application.
						fieldPermType.setSelectedItem(null);
						setFilter();
						// Runs the search at once, handing the freshly built filter to the main
						// listener under the "ricerca" command.
						mainActionProcessor.actionPerformed(new ActionEvent(e, entitlementBean, "ricerca"));
						EntitlementType entitlementType = roleToManage == null ? EntitlementType.NOOP : roleToManage;
						if (entitlementType == EntitlementType.PERMISSION || entitlementType == EntitlementType.NOOP) {
							DefaultListModel modPermType = getFunctTypeRole(appBean);
							fieldPermType.setModel(modPermType);
							fieldPermType.setEnabled(true);
						}
						pop.close();
					}
				}
			}
		};
		aP.addActionListener(actionListener);
		pop.setClosable(false);
		pop.show();
	}

	/**
	 * Builds a list of names headed by a blank entry, read from each bean's "NAME" attribute, and
	 * rebuilds alApp in the same order. The two lists are sorted together, so index i of the
	 * select matches alApp.get(i). For example, two applications give three entries.
	 */
	private DefaultListModel getListApp() {
		alApp = new ArrayList<Object>();

		String[] tipi = new String[applicationList.size() + 1];
		tipi[0] = "";
		alApp.add("");
		for (int i = 0; i < applicationList.size(); i++) {
			AbstractBean aB = (AbstractBean) applicationList.get(i);
			String app_name = (String) aB.getAttribute("NAME");
			tipi[i + 1] = app_name;
			alApp.add(aB);
		}
		SortList sL = new SortList(tipi, alApp);
		alApp = sL.getListOrd();
		tipi = sL.getKeyOrd();
		return new DefaultListModel(tipi);
	}

	/**
	 * @uml.property  name="appBean"
	 */
	public ApplicationBean getApplicationBean() {
		return appBean;
	}

	/**
	 * @param appBean
	 * @uml.property  name="appBean"
	 */
	public void setApplicationBean(ApplicationBean appBean) {
		this.appBean = appBean;
	}

	/**
	 * Copies the application id, name and description from the entitlement into a new
	 * ApplicationBean before applying it.
	 */
	public void setApplicationFilter(SwimEntitlementBean swimEntitlementBean) {
		ApplicationBean applicationBean = new ApplicationBean();
		applicationBean.setId(swimEntitlementBean.getApplication_id());
		applicationBean.setName(swimEntitlementBean.getApplication_name());
		applicationBean.setDescription(swimEntitlementBean.getApplication_description());
		setApplicationFilter(applicationBean);
	}

	/**
	 * Sets appBean, rebuilds the filter, then shows and locks the application. fieldApp and appRow
	 * are used, so this needs the layout built without an application list.
	 */
	public void setApplicationFilter(ApplicationBean applicationBean) {
		appBean = applicationBean;
		setFilter();
		lockApplicationFilter(appBean);
	}

	public void setTaskFilterModel(IModel mdTask) {
		if (taskFilter != null)
			taskFilter.initOnlyFlatSearch(mdTask);
	}

	private void lockApplicationFilter(ApplicationBean applicationBean) {
		// A non-null application is shown and the row is disabled. A null application clears the
		// field and enables the row again.
		fieldApp.setText(applicationBean != null ? applicationBean.getName() : null, true);
		appRow.setEnabled(applicationBean == null);
	}

	protected abstract DefaultListModel getListGroup();


	/**
	 * @param indice
	 */
	protected IdeasTableModel createMasterList(String indice ){

		IdeasTableModel	tabModel = getFirstFilteredList();
		getSecondFilteredList(tabModel,indice);

		return tabModel;

	}
	/**
	 * @param indice
	 */
	protected IdeasTableModel createMasterList(String indice , boolean isCatalog ){

		IdeasTableModel	tabModel = getFirstFilteredList(true);
		getSecondFilteredList(tabModel,indice);

		return tabModel;

	}

	/**
	 * @return tab model
	 */
	protected IdeasTableModel getFirstFilteredList(){

		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader
				.getColumns(TableHeaderEntity.ENTITLEMENT);

		List firstMasterList = masterList;
		// A new list sized to the configured column count, which replaces masterList at the end.
		firstMasterList = new ArrayList(columns.size());
		PMTableColumns colTable = new PMTableColumns();
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		for (CfgDisplayEntityFieldBean cfgDisplayEntityFieldBean : columns) {

			String tmpDBName = cfgDisplayEntityFieldBean.getName();
			// skip the "VALUE" column, and the "ACCOUNT" column for admin change functionalities

			if (tmpDBName.equalsIgnoreCase("VALUE")
					|| (tmpDBName.equalsIgnoreCase("ACCOUNT") 
							&& (activityInfoBean.getFunctionality() == Functionality.ADMIN_ACCESS_CHANGE_GEN
							|| activityInfoBean.getFunctionality() == Functionality.ADMIN_DELEGATION_CHANGE_GEN)))
				continue;

			MenuColumnBean bean = new MenuColumnBean();
			if (cfgDisplayEntityFieldBean.getStatus() == 1L) {
				bean.setSelected(true);
				bean.setFieldName(tmpDBName);
				bean.setName(tmpDBName);
				String localizedName = Messages.getString("table.header.change.column."+tmpDBName);
				bean.setLocalizedName(localizedName);
				// NAMEI18N is always mandatory and ACTION never is. Every other column keeps its
				// configured mandatory flag.
				if(tmpDBName.equals("NAMEI18N")){
					bean.setMandatory(1l);
				}
				else if(tmpDBName.equals("ACTION")){
					bean.setMandatory(0l);
				}
				else{
					bean.setMandatory(cfgDisplayEntityFieldBean.getMandatory());
				}
				colTable.addColumn(cfgDisplayEntityFieldBean.getName());
				firstMasterList.add(bean);
			}
		}
		masterList = firstMasterList;
		return tabModel;
	}

	/**
	 * @return tab model
	 */
	public IdeasTableModel getFirstFilteredList(boolean isCatalog){

		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader
				.getColumns(TableHeaderEntity.ENTITLEMENT, isCatalog);

		List firstMasterList = masterList;
		firstMasterList = new ArrayList(columns.size());
		PMTableColumns colTable = new PMTableColumns();
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		for (CfgDisplayEntityFieldBean cfgDisplayEntityFieldBean : columns) {

			String tmpDBName = cfgDisplayEntityFieldBean.getName();
			MenuColumnBean bean = new MenuColumnBean();
			if (cfgDisplayEntityFieldBean.getCatalogStatus() == 1L) {
				bean.setSelected(true);
				bean.setFieldName(tmpDBName);
				bean.setName(tmpDBName);
				String localizedName = Messages.getString("table.header.change.column."+tmpDBName);
				bean.setLocalizedName(localizedName);
				bean.setMandatory(cfgDisplayEntityFieldBean.getMandatory());
				colTable.addColumn(cfgDisplayEntityFieldBean.getName());
				firstMasterList.add(bean);
			}

		}
		masterList = firstMasterList;
		return tabModel;
	}

	/**
	 * @param tabModel1
	 * @param keyEntityId
	 */
	public List getSecondFilteredList(IdeasTableModel tabModel1 , String keyEntityId){ 

		Map map = getProcessActivityKeyforAR();

		String columnSelectorKey=this.generateColumnSelectUniqueKey("T", "AR", keyEntityId, map);

		List userPreferenceColumnList = getColumnPreferenceList(columnSelectorKey);

		if(userPreferenceColumnList!=null){
			List gridList = tabModel1.getColumns();
			// The live column list is emptied first, so the saved order fully replaces the
			// configured one.
			gridList.clear();
			Iterator it = userPreferenceColumnList.iterator();
			while (it.hasNext()) {
				MenuColumnBean masterColmn = (MenuColumnBean) it.next();
				if(masterColmn.isSelected()){
					tabModel1.addColumn(masterColmn.getName());
				}
			}
		}
		setTabMod(tabModel1);
		return userPreferenceColumnList;

	}

	/**
	 * Turns the console's selected permission string into the process activity map that is used in
	 * the column preference key.
	 */
	protected Map getProcessActivityKeyforAR(){
		APConsole     apconsole        = (APConsole)APConsole.getApp();
		String        processActivityString = apconsole.getSelectedPermission();
		Map           map = getProcActivityKeyforPref(processActivityString);
		return map;
	}

}
