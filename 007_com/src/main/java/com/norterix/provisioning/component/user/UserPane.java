/*
 * Shows users as rows of a filterable table and turns row and checkbox clicks into actions. The
 * constructors build a filter grid (user type, free-text filter, enabled checkbox, optional task
 * filter) and table columns read from the USER column configuration. refresh() turns the filter
 * widgets into the shared userRicerca bean through readFilters() and passes it to start(). Row
 * clicks arrive as command strings on mainActionProcessor, which opens risk or detail popups or
 * forwards named commands to the Ctrl. With a null model the filter area gets zero height, the
 * navigation and button rows are removed, and checkbox clicks are not wired.
 */
package com.norterix.provisioning.component.user;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.user.detail.UserDetailCompletePane;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.user.MdSwimUser;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskFilterComponentRow;
import com.ibm.igi.navigator.SearchableComponent;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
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
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.renderers.ClickableRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserPane extends DefaultPMPaneTable<SwimUserBean> implements SearchableComponent {
	public final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	private static final long serialVersionUID = -3841330868292259241L;

	// Filtri
	private TextField fieldUser;
	private SelectField sfType;
	private TextField fieldOU;

	// correlazione select <-> lista tipi
	private ArrayList<Object> hashType;
	
	/* Filtri di ricerca Tabella */
	private SwimUserBean userRicerca = null;
	private IdeasTableModel tableModel;

	private Ctrl ctrl;

	// EVENTI
	protected final String EVENT_SOD = "EVENT_SOD";
	protected final String EVENT_NEWSOD_COMPLETE = "EVENT_NEWSOD_COMPLETE";
	protected final String EVENT_INFO = "EVENT_INFO";
	private static final String EVENT_CLEAR = "EVENT_CLEAR";
	protected final String EVENT_MITIGATE = "EVENT_MITIGATE";

	// SoD
	private EntitlementData entitlementDataStructure = null;
	/**
	 * Protected and true by default; changed only through enableCurrentSodButton(boolean).
	 */
	protected boolean enableCurrentSodButton = true;

	protected boolean enableIconSodBlink = false;

	private CheckBox checkEnabled;
	
	private TaskFilterComponentRow taskFilter;
	
	private IModel model;
	/**
	 * Forwarded together with entitlementDataStructure when an EVENT_NEWSOD_COMPLETE click is
	 * handled.
	 */
	private BeanList<UserRightsBean> rightsList = new BeanList<UserRightsBean>();

	public BeanList<UserRightsBean> getRightsList() {
		return rightsList;
	}

	public void setRightsList(BeanList<UserRightsBean> rightsList) {
		this.rightsList = rightsList;
	}

	public UserPane(Ctrl ct, IModel model, boolean showNewSod, SelectionBehavior behaviour) {
		this(ct, model, showNewSod, behaviour, true);
	}

	public UserPane(Ctrl ct, IModel model, boolean showNewSod, SelectionBehavior behaviour, boolean isSortEnabled) {
		this(ct, model, showNewSod, behaviour, isSortEnabled, false);
	}
	
	/**
	 * A null model gives the filter grid an Extent of 0 instead of 80, uses a renderer without
	 * checkActionListener, and removes the navigation and button rows.
	 */
	public UserPane(Ctrl ct, IModel model, boolean showNewSod, SelectionBehavior behaviour, boolean isSortEnabled, boolean showActivity) {

		super(model);
		ctrl = ct;
		this.model = model;
		setBottonRow(mainActionProcessor, 20, true);
		setMainScreen(createMainScreen(showActivity), model == null ? new Extent(0) : new Extent(80));
		/* Tabella interna per la visualizzazione */
		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.USER);
		PMTableColumns colTable = new PMTableColumns();
		for (CfgDisplayEntityFieldBean column : columns) {
			PMTableColumns.ORDER_OPTION order = isSortEnabled ? PMTableColumns.ORDER_OPTION.ENABLE_ORDER : PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
			// The person type column can never be sorted, even when isSortEnabled is true.
			if (column.getName().equalsIgnoreCase("PERSONTYPE_NAME"))
				order = PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
			colTable.addColumn(column.getName(), order);
		}
		if (showNewSod)
			colTable.addColumn("NEW_SODMAX", isSortEnabled ? PMTableColumns.ORDER_OPTION.ENABLE_ORDER : PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		UserPaneRenderer renderer;
		if (model == null)
			renderer = new UserPaneRenderer(this);
		else
			renderer = new UserPaneRenderer(checkActionListener, this);
		tableModel = new IdeasTableModel(colTable);
		tableModel.setMessages(Messages.class);
		setTable(tableModel, behaviour, renderer, null);
		setSuffisso("table.header.user.column.");
		disableTitleBar();
		disabilitaAdd();
		disabilitaRemove();
		if (model == null) {
			removeNavigationRow();
			super.hideButtonRow(true);
		}
		this.setStyleName("UsersTable");
	}

	
	/**
	 * Builds the same table as the six-argument constructor and adds a "mitigate" column that
	 * cannot be sorted; showMitigation is not read here.
	 */
	public UserPane(Ctrl ct, IModel model, boolean showNewSod, SelectionBehavior behaviour, boolean isSortEnabled, boolean showActivity, boolean showMitigation) {

		super(model);
		ctrl = ct;
		this.model = model;
		setBottonRow(mainActionProcessor, 20, true);
		setMainScreen(createMainScreen(showActivity), model == null ? new Extent(0) : new Extent(80));
		/* Tabella interna per la visualizzazione */
		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.USER);
		PMTableColumns colTable = new PMTableColumns();
		for (CfgDisplayEntityFieldBean column : columns) {
			PMTableColumns.ORDER_OPTION order = isSortEnabled ? PMTableColumns.ORDER_OPTION.ENABLE_ORDER : PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
			if (column.getName().equalsIgnoreCase("PERSONTYPE_NAME"))
				order = PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
			colTable.addColumn(column.getName(), order);
		}
		if (showNewSod)
			colTable.addColumn("NEW_SODMAX", isSortEnabled ? PMTableColumns.ORDER_OPTION.ENABLE_ORDER : PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("mitigate", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		UserPaneRenderer renderer;
		if (model == null)
			renderer = new UserPaneRenderer(this);
		else
			renderer = new UserPaneRenderer(checkActionListener, this);
		tableModel = new IdeasTableModel(colTable);
		tableModel.setMessages(Messages.class);
		setTable(tableModel, behaviour, renderer, null);
		setSuffisso("table.header.user.column.");
		disableTitleBar();
		disabilitaAdd();
		disabilitaRemove();
		if (model == null) {
			removeNavigationRow();
			super.hideButtonRow(true);
		}
		this.setStyleName("UsersTable");
	}


	public void initEntitlementData(EntitlementData entitlementDataStructure) {
		this.entitlementDataStructure = entitlementDataStructure;
	}

	public void enableSorting(boolean isSortable) {
		setEnableSorting(isSortable);
	}

	public void enableCurrentSodButton(boolean isEnabled) {
		this.enableCurrentSodButton = isEnabled;
	}

	public void enableIconSodBlink(boolean isBlinkEnabled) {
		this.enableIconSodBlink = isBlinkEnabled;
	}

	/**
	 * Empties the table model and adds each bean of the list, passing 0 as the second argument
	 * every time.
	 */
	public void init(BeanList<SwimUserBean> blUserBean) {
		tableModel.clear();
		for (Iterator<SwimUserBean> iterator = blUserBean.iterator(); iterator.hasNext();) {
			SwimUserBean aB = iterator.next();
			tableModel.addRow(aB, 0);
		}
	}

	/**
	 * Passed to the renderer only when a model is present; it maps a checkbox's new state to the
	 * Ctrl commands UserCheckBox_Select or UserCheckBox_Deselect.
	 */
	ActionListener checkActionListener = new ActionListener() {
		private static final long serialVersionUID = 4022991495277739629L;

		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();
			if (command.equals("CHECK_SELECT")) {

				CheckBox checkBox = (CheckBox) event.getSource();
				if (!checkBox.isSelected()) {
					ctrl.execute("UserCheckBox_Deselect");
				} else {
					ctrl.execute("UserCheckBox_Select");
				}
			}
		}
	};

	/**
	 * Handles the button row's "ricerca" command, which reruns the search, and the row events.
	 * Each row event finds the clicked bean by asking the NavigationTable that sent the event for
	 * the item of the wrapped renderer click.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				refresh();
			} else if (command.equals(EVENT_MITIGATE)) {
				SwimUserBean swimUserBean = (SwimUserBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				// The bean is handed to the Ctrl as the only parameter of execute_Mitigate.
				ctrl.executeParams("execute_Mitigate", new Object[] {swimUserBean});
			} else if (command.equals(EVENT_SOD)) {
				// The clicked item is looked up through the NavigationTable, as in the other row
				// events.
				SwimUserBean swimUserBean = (SwimUserBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				SwimConverter2PM converter = new SwimConverter2PM();
				try {
					UserBean uB = null;
					try {
						uB = converter.SwimUserBean2UserBean(swimUserBean);
					} catch (BackendException e1) {
						logger.error("Error executing SwimUserBean to UserBean conversion", e1);
						// If the conversion fails, the error is only logged and no dialog is
						// shown.
						return;
					}
					MdRisk mdRisk = new MdRisk();
					RiskInfo riskInfo = mdRisk.checkUserRisk(uB);
					// A popup with the risk details opens only when a RiskInfo comes back with a
					// nonzero risk number; a null RiskInfo or a count of zero leads to the plain
					// "no illegal" message.
					if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
						ContentPane riskPane = new ContentPane();
						// The controller fills riskPane, which then becomes the body of the popup.
						new SodRiskCtrl(riskPane, null, riskInfo, uB, null, null, false, true);

						MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"), //$NON-NLS-1$
								MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {

							private static final long serialVersionUID = -1759448096120523081L;

							public void KO() {
								close();
							}
						};
						m.setWidth(800);
						m.setHeight(600);
						m.setResizable(true);
						m.show();
					} else {
						Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
					}
				} catch (ExceptionConsole ex) {
					// Error code 360 is shown as a warning with its own message; any other
					// ExceptionConsole opens the generic exception dialog.
					if (ex.getErrorCode() == 360) {
						String title = Messages.getCommonString("generic.warning");
						String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
						Util.showWarningDialog(title, msg, 4, null, null);
					} else {
						Util.showExceptionDialog(ex);
					}
				}
			} else if (command.equals(EVENT_INFO)) {
				SwimUserBean swimUserBean = (SwimUserBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				SwimConverter2PM converter = new SwimConverter2PM();
				UserBean userBean = null;
				try {
					userBean = converter.SwimUserBean2UserBean(swimUserBean);
				} catch (BackendException e1) {
					// The error is only logged here, and no detail pane is shown.
					logger.error("Error executing SwimUserBean to UserBean conversion", e1);
					return;
				}

				UserDetailCompletePane udcp = new UserDetailCompletePane(ctrl, userBean);

				MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, udcp) {
					private static final long serialVersionUID = -1487034035945355750L;

					@Override
					public void OK() {
						close();
					}
				};
				md.setWidth(800);
				md.setHeight(600);
				md.show();
			} else if (command.equals(EVENT_NEWSOD_COMPLETE)) {
				SwimUserBean swimUserBean = (SwimUserBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				// The Ctrl gets three parameters in this order: the clicked bean, the entitlement
				// data set by initEntitlementData (null if that was never called), and rightsList.
				ctrl.executeParams("UserPane_checkSodCompleteInfos", new Object[] { swimUserBean,
						entitlementDataStructure, rightsList });
			} else if (command.equals(EVENT_CLEAR)) {
				fieldOU.setText(null);
			}
		}
	};

	// =================================================================================
	// METODI RELATIVI ALLA GESTIONE DELLA TABELLA
	// =================================================================================

	private void readFilters() {

		if (userRicerca == null || userRicerca.getId() == null) {
			userRicerca = new SwimUserBean();

			// An empty or null text leaves the generic filter unset, so it does not narrow the
			// search.
			if (fieldUser.getText() != null && !fieldUser.getText().equals(""))
				userRicerca.setGenericFilter(fieldUser.getText());
		}

		int Atype = sfType.getSelectedIndex();

		// Index 0 is the empty entry, and a negative index means nothing is selected; both clear
		// the type filter. With types sorted to ["", A, B], picking index 2 reads hashType.get(2),
		// which is B's bean, and uses its id.
		if (Atype < 1) {
			userRicerca.setPersontype_id(null);
		} else {
			UserTypeBean aB_Type = ((UserTypeBean) hashType.get(Atype));
			userRicerca.setPersontype_id(aB_Type.getId());
		}

		// The stored value is inverted: a ticked "enabled" box sends 0, an unticked one sends 1.
		// The box starts ticked, so by default the search sends 0.
		Long enabledStatus = checkEnabled.isSelected() ? 0L : 1L;
		userRicerca.setPwdmanagement_disabled(enabledStatus);
		
		// The task selection is pushed into the model only when the task filter row exists and a
		// model is present; the model is cast to MdSwimUser here.
		if (taskFilter != null & model != null) {
			((MdSwimUser)model).initTask(taskFilter.getTaskSelected(), taskFilter.getTaskHier());
		}
		
	}

	/**
	 * Lays out a three-column grid (30/50/20 percent) in which each add() fills the next cell.
	 * Each row therefore needs exactly three adds, and empty Labels pad cells so that the next
	 * label starts a new row.
	 */
	private com.vaadin.ui.Component createMainScreen(boolean showActivity) {
		Grid griglia = new Grid(3);
		griglia.setStyleName("Default.LayoutGrid");
		griglia.setWidth(new Extent(100, Extent.PERCENT));
		// GESTIONE COLONNE
		griglia.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(50, Extent.PERCENT));
		griglia.setColumnWidth(2, new Extent(20, Extent.PERCENT));
		// ROW 1
		Label lblType = new Label(Messages.getString("user.detail.usertype"));
		lblType.setStyleName("display-label-bold");
		griglia.add(lblType);
		// getListType() also rebuilds hashType, so the select entries and hashType come from the
		// same query.
		sfType = new SelectField(getListType());
		sfType.setWidth(150, Sizeable.Unit.PIXELS);
		sfType.setStyleName("Default.SelectField");
		sfType.setSelectedIndex(0);
		griglia.add(sfType);
		
		
		// taskFilter is created only here, so it stays null unless showActivity was true at
		// construction.
		if (showActivity) {
			taskFilter =  new TaskFilterComponentRow(ctrl);
			griglia.addComponent(taskFilter);
			griglia.setComponentAlignment(taskFilter, Alignment.MIDDLE_LEFT);
		} else {
			griglia.add(new Label(""));
		}
		
		// ROW 2
		Label lblUser = new Label(Messages.getString("user.detail.uniquefilter"));
		lblUser.setStyleName("display-label-bold");
		griglia.add(lblUser);
		fieldUser = new TextField();
		fieldUser.setWidth(150, Sizeable.Unit.PIXELS);
		fieldUser.setStyleName("Default.TextField");
		griglia.add(fieldUser);
		griglia.add(new Label(""));
		
		//ROW3 
		Label lblEnabled = new Label(Messages.getString("user.detail.enabled"));
		lblEnabled.setStyleName("display-label-bold");
		griglia.add(lblEnabled);
		checkEnabled = new CheckBox();
		checkEnabled.setStyleName("display-label-bold");
		// Ticked by default; readFilters turns this into a disabled value of 0.
		checkEnabled.setSelected(true);
		griglia.add(checkEnabled);
		return griglia;
	}

	public AbstractBean getUserFiltriRicerca() {
		return userRicerca;
	}

	/**
	 * Because the new bean has no id, the refresh that follows builds yet another bean from the
	 * widgets. Text, type and enabled filters that are still on screen therefore apply to the
	 * cleared search.
	 */
	public void clear() {
		super.clear();
		userRicerca = new SwimUserBean();
		refresh();
	}

	/**
	 * Only stores the bean; it is used at the next refresh(), and if it has a non-null id,
	 * readFilters keeps it instead of replacing it.
	 */
	public void init(AbstractBean ab) {
		userRicerca = (SwimUserBean) ab;
	}

	public void refresh() {
		readFilters();
		start(userRicerca);
	}

	public void navigator_Select() {
		ctrl.execute("UserPane_Select");
	}

	/**
	 * The whole removed set goes in as the single element of the parameter list, not one element
	 * per bean.
	 */
	public void navigator_Deselect(Set<SwimUserBean> removed) {
		ArrayList<Object> objList = new ArrayList<Object>();
		objList.add(removed);
		ctrl.execute("UserPane_Deselect", objList);
	}

	public void refreshRow(SwimUserBean swimUserBean) {
		BeanList bl = getAllBeans();
		Long id = swimUserBean.getId();
		// Rows are matched by id, and only the first match is refreshed, with the bean given. Rows
		// with a null id are skipped.
		for (int i = 0; i < bl.size(); i++) {
			SwimUserBean tmp = ((SwimUserBean) bl.get(i));
			if (tmp != null && tmp.getId() != null && tmp.getId().equals(id)) {
				tableModel.refreshRow(swimUserBean);
				break;
			}
		}
	}

	/**
	 * Loads up to 500 user types in one page and builds the select entries: "" first, then each
	 * type's "name" attribute. It fills hashType in the same order, so three types give four
	 * entries and four elements.
	 */
	private DefaultListModel getListType() {

		hashType = new ArrayList<Object>();
		MdUser modelUser;

		BeanList lista;

		Paging paging = new Paging();
		paging.setPageSize(500);

		try {
			modelUser = new MdUser();
			lista = modelUser.findUserType(null, paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			// After a load error the dialog is shown and null is returned, and hashType stays
			// empty.
			return null;
		}

		// With no types, the select holds only the empty entry and hashType stays empty, which is
		// enough because readFilters reads hashType only for an index of 1 or more.
		if (lista == null || lista.size() == 0) {
			String[] fam = { "" }; //$NON-NLS-1$
			return new DefaultListModel(fam);
		}

		String[] type = new String[lista.size() + 1];
		type[0] = ""; //$NON-NLS-1$

		hashType.add(""); //$NON-NLS-1$

		for (int i = 0; i < lista.size(); i++) {
			AbstractBean aB = (AbstractBean) lista.get(i);
			type[i + 1] = (String) aB.getAttribute("name"); //$NON-NLS-1$
			hashType.add(aB);
		}

		// The reordered names and the reordered list are both taken from the same SortList, so the
		// positions of sfType and hashType stay matched.
		SortList sL = new SortList(type, hashType);
		hashType = sL.getListOrd();
		type = sL.getKeyOrd();

		return new DefaultListModel(type);

	}

    /**
     * Only the TASK_NAME and TASK_PATH keys are used, and any other key is ignored. The task
     * filter is set up only when the task row and a model both exist, and the search runs only
     * when a model is present.
     */
    public void search(Map<String, String> filters) {
    	TaskBean filter = new TaskBean();
    	for (Map.Entry<String, String> entry : filters.entrySet()) {
    		String key = entry.getKey();
    		String value = entry.getValue();
    		switch (key) {
	    		case "TASK_NAME" :	
	    			filter.setName(value);
	    			break;
	    		case "TASK_PATH" :	
	    			filter.setPath(value);
					break;
    		}
    	}
    	
    	if (taskFilter != null & model != null) {
    		taskFilter.init(filter, true);
    	}
    	
    	if (model != null) {
    		showFilter();
    		refresh();
    	} 
    
    }
    /**
     * Gives the same two keys that search() reads, in a new set on each call.
     */
    public Set<String> getFilterParameter() {
    	return new HashSet<String>(Arrays.asList("TASK_NAME", "TASK_PATH"));
    }
}
