/*
 * Builds a pane where the user picks the request types and request statuses an activity applies
 * to, with an ownership check box above them. The constructor lays out a top column holding the
 * check box and a bottom tab pane with one multi-select table for each non-empty list in the scope
 * bean. init sets the activity and calls refresh, which loads the stored scope through the
 * activity model, resets preselection state and rebuilds the tabs. Tables preselect the stored
 * fixed codes as their rows render, and getSelectedRequestScope later merges the table selections
 * with the stored codes into the bean it returns.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract;

import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.activity.CfgRequestScopeBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.BidiTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Table;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class RequestScopePane extends DefaultPMPane {

	private static final long serialVersionUID = 6270558821018955956L;
	private CfgRequestScopeBean requestScopeBean;
	private Table<RequestType> requestTypeTable;
	private Table<RequestStatus>requestStatusTable;
	/**
	 * Each flag stays true until the first column of its table renders a row.
	 * getSelectedRequestScope reads it to decide whether to add the stored fixed codes, and
	 * refresh sets both back to true.
	 */
	private boolean defaultTypes = true;
	private boolean defaultStatus = true;
	private DefaultTabPane defaultTabPane = null;
	private TwoHorizontalPane tHoriz = new TwoHorizontalPane(60);
	private CfgActivityBean cfgActivity;
	private CheckBox owner = new CheckBox(Messages.getString("activity.scope.request.ownership"));
	private Ctrl ctrl;
	private MdActivity mdActivity;
	/**
	 * These count how many rows each table has preselected from the fixed codes, capped at the
	 * number of fixed codes. refresh resets both to zero.
	 */
	private int countType = 0;
	private int countStatus = 0;

	public RequestScopePane(Ctrl ctrl, MdActivity mdActivity, CfgRequestScopeBean requestScopeBean) {
		this.ctrl = ctrl;
		this.mdActivity = mdActivity;
		this.requestScopeBean = requestScopeBean;
		// Created before createMainScreen because addBottomComponent empties and fills this tab
		// pane.
		this.defaultTabPane = new DefaultTabPane(null);
		setMainScreen(createMainScreen());
		disableTitleBar();
		setBottonRow(null, 0, false);
		removeAllDetailPaneButtons();
	}

	/**
	 * Replaces the split pane created by the field initializer, so refresh later swaps the bottom
	 * of the pane returned here.
	 */
	public Component createMainScreen() {
		this.tHoriz = new TwoHorizontalPane(60);
		this.tHoriz.setSeparatorVisible(false);
		this.tHoriz.setTopPane(addTopComponent());
		this.tHoriz.setBottomPane(addBottomComponent());
		return this.tHoriz;
	}

	private Component addTopComponent() {
		// colRoot è la colonna principale del componente
		Column colRoot = new Column();
		colRoot.setSpacing(true);

		// Inserisco un Label dentro la colonna
		Label requestScopeLabel = new Label(Messages.getString("activity.scope.request.info"));
		requestScopeLabel.setStyleName("display-label-bold");
		colRoot.add(requestScopeLabel);
		
		// Inserisco un CheckBox dentro la colonna
		owner = new CheckBox(Messages.getString("activity.scope.request.ownership"));
		owner.setStyleName("display-label-bold");
		colRoot.add(owner);

		return colRoot;
	}

	private Component addBottomComponent() {
		// Emptied first so that a rebuild from refresh does not keep the tabs of an earlier call.
		this.defaultTabPane.removeAllComponents();

		List<RequestType> requestTypes = this.requestScopeBean.getRequestTypes();
		// A tab is built only for a non-empty list, so a table field stays null until a build
		// finds its list non-empty. getSelectedRequestScope checks for that.
		if (!requestTypes.isEmpty()) {
			PMTableColumns requestTypeModel = new PMTableColumns();

			// colTabellaType è la colonna che contiene la tabella
			Column colTabellaType = new Column();
			colTabellaType.setSpacing(true);

			// Definisco i nomi delle due colonne della tabella
			requestTypeModel.addColumn(0, Messages.getString("activity.scope.request.type"));
			requestTypeModel.addColumn(1, Messages.getString("table.header.column.DESCRIPTION"));

			// Aggiungo la tabella alla colonna
			colTabellaType.add(constructRequestTypeTable(requestTypeModel));

			// Creo il tab
			this.defaultTabPane.addTab(Messages.getString("tab.activity.requestscope.type.title"), colTabellaType,
					Messages.getString("tab.activity.requestscope.type.title.tooltip"), null, null,
					this.defaultTabPane.getComponentCount());
		}

		List<RequestStatus> requestStatuses = this.requestScopeBean.getRequestStatuses();
		if (requestStatuses.isEmpty() == false) {
			PMTableColumns requestStatusModel = new PMTableColumns();

			// colTabellaStatus è la colonna che contiene la tabella
			Column colTabellaStatus = new Column();
			colTabellaStatus.setSpacing(true);

			// Definisco i nomi delle due colonne della tabella
			requestStatusModel.addColumn(0, Messages.getString("activity.scope.request.status"));
			requestStatusModel.addColumn(1, Messages.getString("table.header.column.DESCRIPTION"));

			// Aggiungo la tabella alla colonna
			colTabellaStatus.add(constructRequestStatusTable(requestStatusModel));

			// Creo il tab
			this.defaultTabPane.addTab(Messages.getString("tab.activity.requestscope.status.title"), colTabellaStatus,
					Messages.getString("tab.activity.requestscope.status.title.tooltip"), null, null,
					this.defaultTabPane.getComponentCount());
		}

		// With both lists empty, no tab is added and a blank ContentPane fills the bottom.
		// Otherwise the first tab added is shown, which is the types tab when it exists.
		if (defaultTabPane.getComponentCount() == 0) {
			// Non ci sono tab
			return new ContentPane();
		}

		this.defaultTabPane.setActiveTabIndex(0);
		return this.defaultTabPane;
	}

	@SuppressWarnings("unchecked")
	private Table constructRequestStatusTable(PMTableColumns model) {
		// A BidiTable is used for right-to-left locales and a plain Table otherwise.
		Table<RequestStatus> requestStatusTable = (BIDIUtils.isRTLLocale()) ? new BidiTable("") : new Table("");
		requestStatusTable.setStyleName("Default.Table");
		requestStatusTable.setWidth("100%");
		requestStatusTable.setHeight("100%");
		
		requestStatusTable.addColumn(
				(item) -> {
					RequestStatus code = item;
					// Any rendered row marks the statuses as edited. After that,
					// getSelectedRequestScope uses the table selection and returns the fresh bean
					// instead of the loaded one.
					this.defaultStatus = false;
					if (requestScopeBean.getFixedRequestStatus().contains(String.valueOf(code.getCode()))) {
						// Fixed codes are stored as strings, so each code is compared via
						// String.valueOf. countStatus caps preselection at the number of fixed
						// codes and is reset whenever refresh rebuilds the tables.
						if (countStatus < requestScopeBean.getFixedRequestStatus().size()) {
							this.requestStatusTable.select(code);
							countStatus++;
						}
					}	
					// Reselects every currently selected row whose code is fixed. Example: with
					// fixed codes "2" and "5", rendering rows 2 and 5 selects both and brings
					// countStatus to 2. A later render of row 2 after the user deselects it skips
					// the first branch, and row 2 is not in this set, so it stays clear.
					Set<RequestStatus> selected = this.requestStatusTable.getSelectedItems();
					for (RequestStatus rcode: selected) {
						if (requestScopeBean.getFixedRequestStatus().contains(String.valueOf(rcode.getCode()))) {
							this.requestStatusTable.select(rcode);
						}
					}
					// The label comes from the message key request.status followed by the code.
					// The description column appends .description to the same key.
					return Messages.getString("request.status." + code.getCode());
				}
		).setCaption(model.getColumnFieldName(0));
		
		requestStatusTable.addColumn(
				(item) -> {
					RequestStatus code = item;
					return Messages.getString("request.status." + code.getCode() + ".description");
				}
		).setCaption(model.getColumnFieldName(1));
		
		// The column lambdas read this field rather than the local, so it must point at this table
		// by the time rows render. It is set before the data provider is attached.
		this.requestStatusTable = requestStatusTable;
		this.requestStatusTable.setSelectionMode(Grid.SelectionMode.MULTI);
			
		List<RequestStatus>requestStatuses =  this.requestScopeBean.getRequestStatuses();
		requestStatusTable.setDataProvider(new DefaultListModel(requestStatuses));	
		
		return requestStatusTable;
	}

	private Table constructRequestTypeTable(PMTableColumns model) {
		// Assigned to the field at once because the column lambdas below select rows through the
		// field.
		this.requestTypeTable = (BIDIUtils.isRTLLocale()) ? new BidiTable("") : new Table("");
		
		requestTypeTable.addColumn(
				(item) -> {
				RequestType code = item;
				// Mirrors the status column: rendering marks the types as edited, preselects fixed
				// codes while countType is below their number, and reselects fixed rows still
				// selected.
				this.defaultTypes = false;
				if (requestScopeBean.getFixedRequestType().contains(String.valueOf(code.getCode()))) {
					if (countType < requestScopeBean.getFixedRequestType().size()) {
						this.requestTypeTable.select(code);
						countType++;
					}
				}
				Set<RequestType> selected = this.requestTypeTable.getSelectedItems();
				for (RequestType rcode: selected) {
					if (requestScopeBean.getFixedRequestType().contains(String.valueOf(rcode.getCode()))) {
						this.requestTypeTable.select(rcode);
					}
				}
				return Messages.getString("request.type." + code.getCode());
				}
		).setCaption(model.getColumnFieldName(0));
		
		requestTypeTable.addColumn(
				(item) -> {
				RequestType code = item;
				return Messages.getString("request.type." + code.getCode() + ".description");
				}
		).setCaption(model.getColumnFieldName(1));
		
		this.requestTypeTable.setStyleName("Default.Table");
		this.requestTypeTable.setWidth("100%");
		this.requestTypeTable.setHeight("100%");

		List<RequestType> requestTypes = this.requestScopeBean.getRequestTypes();
		this.requestTypeTable.setDataProvider(new DefaultListModel(requestTypes));
		this.requestTypeTable.setSelectionMode(Grid.SelectionMode.MULTI);
		return this.requestTypeTable;
	}
	
	
	/**
	 * Comparator per gestire l'ordinamento della tabella secondo il contenuto delle
	 * CheckBox in essa contenute.
	 */
	public class CheckBoxComparator<T> implements Comparator<Object[]> {
		@Override
		public int compare(Object[] row1, Object[] row2) {
			// Both rows must hold a CheckBox in their first cell, or the cast throws
			// ClassCastException. Ordering follows String.compareTo on the two captions, so "B"
			// sorts before "a".
			CheckBox cb0 = CheckBox.class.cast(row1[0]);
			CheckBox cb1 = CheckBox.class.cast(row2[0]);
			String p1 = cb0.getCaption();
			String p2 = cb1.getCaption();
			return p1.compareTo(p2);
		}
	}
		

	public CfgRequestScopeBean getSelectedRequestScope() {
		CfgRequestScopeBean activityRequestScopeBean = null;
		try {
			// Reloads the stored scope for the current activity, so init must have set cfgActivity
			// first. Its fixed lists are copied into requestScopeBean, which the fallbacks below
			// read. A console exception shows a dialog and yields null.
			activityRequestScopeBean = this.mdActivity
					.findActivtyRequestScopeByActivity(this.cfgActivity.getId());
			this.requestScopeBean.setFixedRequestType(activityRequestScopeBean.getFixedRequestType());
			this.requestScopeBean.setFixedRequestStatus(activityRequestScopeBean.getFixedRequestStatus());
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
	
		// Collects the result in a fresh bean, with codes stored as strings like the fixed lists.
		CfgRequestScopeBean cfgReqScopeBean = new CfgRequestScopeBean();
		CheckBox checkBox = null;
		if (this.requestTypeTable != null) {
			for (RequestType type: this.requestTypeTable.getSelectedItems()) {
				cfgReqScopeBean.getFixedRequestType().add(String.valueOf(type.getCode()));
			}
		}
		
		// Stored fixed types are appended after any table selections, and only while the type
		// column has never rendered. This way an untouched tab still yields its stored codes.
		if ((this.requestScopeBean.getFixedRequestType().isEmpty() == false) && (this.defaultTypes == true)) {
			for (String type: this.requestScopeBean.getFixedRequestType()) {
				cfgReqScopeBean.getFixedRequestType().add(type);
			}
		}
		
		if (requestStatusTable != null) {
			for (RequestStatus st: requestStatusTable.getSelectedItems()) {
				cfgReqScopeBean.getFixedRequestStatus().add(String.valueOf(st.getCode()));
			}
		}
		
		if ((this.requestScopeBean.getFixedRequestStatus().isEmpty() == false) && (this.defaultStatus == true)) {
			for (String status: this.requestScopeBean.getFixedRequestStatus()) {
				cfgReqScopeBean.getFixedRequestStatus().add(status);				
			}
		}
		
		// When the types were edited, the loaded bean's fixed types are overwritten with the
		// collected ones. This lets the loaded bean be returned with edited types and stored
		// statuses.
		if (this.defaultTypes == false) {
			activityRequestScopeBean.getFixedRequestType().clear();
			activityRequestScopeBean.getFixedRequestType().addAll(cfgReqScopeBean.getFixedRequestType());
		}
		
		// Traced choice: if the statuses were edited, the fresh bean is returned with both
		// collected lists. If they were untouched, the loaded bean is returned, and its types were
		// replaced above only when the types were edited.
		if ((activityRequestScopeBean == null) || (this.defaultStatus == false)) {
			return cfgReqScopeBean;
		}
		return  activityRequestScopeBean;
	}

	public boolean getOwnership() {
		return this.owner.isSelected();
	}
	
	public void refresh() {
		try {
			// Only an activity with a positive id is loaded. Otherwise the pane keeps its current
			// contents.
			if (this.cfgActivity.getId() != null && this.cfgActivity.getId() > 0) {

				Long ownerShip = this.cfgActivity.getOwnership();
				// A missing ownership counts as 0. The box is ticked only for exactly 1, so a
				// value such as 2 leaves it clear.
				if (ownerShip == null) {
					ownerShip = 0L;
				}
				this.owner.setSelected((ownerShip == 1) ? true : false);
				
				CfgRequestScopeBean activityRequestScopeBean = this.mdActivity
						.findActivtyRequestScopeByActivity(this.cfgActivity.getId());

				this.requestScopeBean.setFixedRequestType(activityRequestScopeBean
						.getFixedRequestType());
				this.requestScopeBean.setFixedRequestStatus(activityRequestScopeBean
						.getFixedRequestStatus());

				// Counters and flags are reset before the bottom pane is rebuilt, so the new
				// tables preselect the freshly loaded fixed codes from scratch.
				this.countType = 0;
				this.countStatus = 0;
				this.defaultTypes = true;
				this.defaultStatus = true;
				this.tHoriz.setBottomPane(addBottomComponent());
			}
		} catch (ExceptionConsole e) {
			// A dialog is shown and the rest is skipped. If the load failed, the ownership box may
			// already be updated while the tables keep their earlier state.
			Util.showExceptionDialog(e);
			return;
		}
	}
	
	public void init(AbstractBean ab) {
		// A null bean becomes a new CfgActivityBean. Any other bean must be a CfgActivityBean, or
		// the cast throws ClassCastException.
		if (ab==null) 
			ab=new CfgActivityBean();
		cfgActivity=(CfgActivityBean)ab;
		refresh();
	}
	/**
	 * Leaves the pane untouched, so selections and loaded state are kept.
	 */
	public void clear() {}
	
}
