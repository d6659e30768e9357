/*
 * Shows a table of the accounts named in a provisioning request and lets the user mark each one
 * for a password reset, a password change, or changes to six lock types; it can also show the same
 * rows read-only with a status per account. Rows come from the request's additional data: each
 * entry is looked up as an account, and when its value holds a lock string that string replaces
 * the account's block. Every cell button and checkbox click is routed through mainActionProcessor.
 * That processor either toggles the account in the reset or change list or flips one lock bit,
 * then drops the account from the other affected lists (when those columns are shown) and redraws
 * the row. Callers read the outcome through refresh or setModifiedAccountList, which sort changed
 * accounts into lock and unlock lists, and through the getters for the four lists.
 */
package com.norterix.provisioning.component.account;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.AdditionalDataBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.model.account.MdUserAccount;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.profilemanager.common.enumerations.LockType;
import com.jaldefen.toolkit.utility.CryptoUtil;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.UserAccountManagementPane;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdSyncCfg;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.CheckBoxRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.checkbox.CheckBoxState;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AccountChangeTablePane 
	extends DefaultPMPaneTable<AccountBean>{


	/**
	 * Classe per la visualizzazione delle info delle operazioni
	 * da effetturare sugli account
	 */
	
	
	public static final String COPYRIGHT =
			"Licensed Materials - Property of Example Vendor\n" +
			"5725-T18\n" +
			"(C)Copyright Example Vendor Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp." +
			"\n\n";
	
	private static final long serialVersionUID = 504364734185546992L;
	
	// campi
	private TextField fieldName, fieldCode;
	private SelectField selectSuspended, selectDefault;
	/**
	 * Password sync group filter; its first choice is the empty string, which the search turns
	 * into a null filter.
	 */
	private SelectField fieldPwdSync;
	
	/**
	 * Map the localized yes and no labels to 1 and 0. They are filled only by getIsSuspendedModel
	 * and getIsDefaultModel, which run inside createMainScreen, and the search reads them to turn
	 * a selected label into a numeric filter.
	 */
	private Map<String, Long> mapIsSuspended, mapIsDefault;
	 
	// colonne tabella
	private IdeasTableModel tableModel;
	
	/**
	 * Column keys also serve as message key suffixes after the prefix
	 * utente.dettaglio.account.blocco., which is how createMainScreen builds its labels.
	 */
	private final String useraccountid = "useraccountid";
	private final String pwdSyncGroup = "pwdSyncGroupName";
	private final String expiredate = "expire";
	// utilizzata alternativamente per il reset password
	private final String reset = "ACTION";
	/**
	 * Each of the six lock columns reads one position of the account block's int array: technical
	 * 0, security 1, terminated 2, authoritative 3, expirecode 4, maintenance 5. Each column's
	 * checkbox listener sends the column key as its command.
	 */
	private final String technical = "technical";
	private final String security = "security";
	private final String terminated = "terminated";
	private final String authoritative = "authoritative";
	private final String expirecode = "expirecode";
	private final String maintenance = "maintenance";
	/**
	 * Used both as the column key and, through equalsIgnoreCase, as the command name that
	 * mainActionProcessor matches for a password change toggle.
	 */
	private final String changePwd = "CHANGE";
	/**
	 * Read-only column holding a button that reveals the decrypted new password; only the second
	 * constructor adds it, and only for DAILY_WORK or ACCOUNT_CHANGE_EXE.
	 */
	private final String showPassword = "showpassword";
	
	// eventi in arrivo dai bottoni
	private final String EVENT_INFO = "EVENT_INFO";
	/**
	 * Button ids placed in cell states; actionListener passes them on unchanged as the action
	 * command.
	 */
	private final String EVENT_SHOW_PASSWORD = "EVENT_SHOW_PASSWORD";
	
	/**
	 * Key of the icon column that shows whether an account is locked.
	 */
	private final String SUSPENDED = "suspended";
	
	/**
	 * Compared with the localized status label rather than the raw status code, so the row colour
	 * changes only if the message text is exactly one of these strings.
	 */
	private final String STATUS_IN_PROGRESS = "In Progress";
	private final String STATUS_SUCCESSFUL = "Successful";
	private final String STATUS_FAILED = "Failed";
	// lista account da lockare e da unlockare
	private BeanList<AccountBean> accountToLockBl;
	/**
	 * Both lock lists are rebuilt from scratch on each call to setModifiedAccountList, so any
	 * entries added to them in between are lost.
	 */
	private BeanList<AccountBean> accountToUnLockBl;

	// lista account su cui eseguire il reset password	
	private BeanList<AccountBean> accountToResetPwd;
	// lista account su cui eseguire il change password	
	private BeanList<AccountBean> accountToChangePwd;
	
	// flag di visualizzazione nella tabella della colonna lock/unlock
	private boolean showLockUnlock= false;
	
	// flag di visualizzazione nella tabella della colonna di reset pwd
	private boolean showReset= false;
	
	// flag di visualizzazione nella tabella della colonna di change pwd
	private boolean showChangePwd= false;
	
 
	/**
	 * All default to true and are overwritten only when the activity info carries LockType
	 * required data; they matter only when showLockUnlock is set.
	 */
	private boolean showAuthSuspend = true;
	private boolean showExpired = true;
	private boolean showMaintSuspend = true;
	private boolean showSecSuspend = true;
	private boolean showTechSuspend = true;
	private boolean showTerminated = true;
	/**
	 * Returned by getRequestNote; nothing shown here assigns it, so it stays null.
	 */
	private String requestNote;
	/**
	 * Stays -1 for the first constructor, which sends the suspended column down its default branch
	 * based on the disabled flag; the second constructor sets it to one of the three constants
	 * below.
	 */
	private int showMode = -1;
	/**
	 * Values accepted as showMode by the second constructor; any other value adds no mode-specific
	 * columns.
	 */
	public final static int SHOW_PWD_RESET_INFO = 0;
	public final static int SHOW_ACCOUNT_LOCK_INFO = 1;
	public final static int SHOW_PWD_CHANGE_INFO = 2;

	/**
	 * Commands handled by bulkActionProcessor, which acts on every selected row at once.
	 */
	private final static String EVENT_RESET_ALL = "EVENT_RESET_ALL"; 

	private final static String EVENT_CHANGE_ALL = "EVENT_CHANGE_ALL"; 
	
	/**
	 * Assigned only by the first constructor; used to open the password management popup and the
	 * account detail pane.
	 */
	protected Ctrl ctrl;
	
	/**
	 * Supplies the additional data that builds the rows and that the show-password action searches
	 * by account configuration name.
	 */
	protected SwimRequestBean request;
	
	protected AccountPasswordPane accountPasswordPane;
		

	/**
	 * Editable variant with search fields and per-row actions. Column flags come first from the
	 * request and then from the activity info, so the activity info wins wherever it names
	 * AccountOperation.
	 */
	public AccountChangeTablePane(Ctrl ctrl, IModel imodel, SwimRequestBean requestBean, ActivityInfoBean activityInfoBean, 
			SelectionBehavior selectionBehavior) {
		super(imodel);

		this.request = requestBean;
		this.ctrl = ctrl;
		// Must run before the columns are built: with no additional data it turns on reset, change
		// and lock columns; otherwise a value with the change-password prefix turns on the change
		// column and any other non-null value turns on the lock columns.
		Set<AdditionalDataBean> addDataMap = showConfigurationRequest(requestBean);
		// Can overwrite the flags just set. For example, empty additional data sets all three
		// flags to true, but an AccountOperation list holding only the reset value then leaves
		// showReset true and the other two false.
		showConfigurationInfoBean(activityInfoBean);
		
		// The first seven columns always appear; the rest depend on the flags, in the order reset,
		// change, then the six lock columns.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn(SUSPENDED, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn(useraccountid, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("ISDEFAULT");
		colTable.addColumn("NAME",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("DESCRIPTION",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn(pwdSyncGroup, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn(expiredate, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		if (showReset) {
			colTable.addColumn(reset,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		}
		if (showChangePwd) {
			colTable.addColumn(changePwd,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		}
		// Each lock column needs both showLockUnlock and its own lock type flag; without LockType
		// data all six appear.
		if (showLockUnlock) {
			if (showTechSuspend) {
				colTable.addColumn(technical,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			}
			if (showSecSuspend) {
				colTable.addColumn(security,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			}
			if (showTerminated) {
				colTable.addColumn(terminated,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			}
			if (showAuthSuspend) {
				colTable.addColumn(authoritative,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			}
			if (showExpired) {
				colTable.addColumn(expirecode,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			}
			if (showMaintSuspend) {
				colTable.addColumn(maintenance,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			}
		}
		
		// Created before any row is added, because getColumnValue checks these lists while
		// rendering the reset and checkbox cells.
		this.accountToLockBl= new BeanList<AccountBean>();
		this.accountToUnLockBl= new BeanList<AccountBean>();
		this.accountToResetPwd= new BeanList<AccountBean>();
		this.accountToChangePwd= new BeanList<AccountBean>();
		
		// A caller may pass null to let the flags decide: a table with only lock columns gets no
		// row selection, and any table that has a reset or change column gets checkbox selection,
		// which the bulk actions rely on.
		if (selectionBehavior == null) {
			selectionBehavior = (!showReset && !showChangePwd && showLockUnlock) ? SelectionBehavior.NO_SELECTION : SelectionBehavior.CHECKBOX_SELECTION;
		}
		// The button row sends its commands to searchActionProcessor, which builds a filter from
		// the fields created by createMainScreen on the next line.
		setBottonRow(searchActionProcessor, 0, true);
		setMainScreen(createMainScreen(), new Extent(75));
		initCommonTableInfo(colTable, selectionBehavior);
		initAccountTableByAddData(addDataMap);
		// The table offers no add or remove here; rows come only from the request data or from
		// initAccountTable and initWithType.
		disabilitaAdd();
		disabilitaRemove();
	}

	/**
	 * Read-only variant: no search area, buttons, navigation or title bar. showMode chooses the
	 * extra columns, and a STATUS column shows each account's request status.
	 */
	public AccountChangeTablePane(IModel imodel, SwimRequestBean requestBean, int showMode, SelectionBehavior selectionBehavior, Functionality functionality) {
		super(imodel);
		this.request = requestBean;
		this.showMode = showMode;
		/*
		 * 0 reset pwd info
		 * 1 account lock info
		 * 2 account change pwd info
		 */
		
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn(SUSPENDED, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn(SUSPENDED, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("STATUS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn(useraccountid, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("ISDEFAULT");
		colTable.addColumn("NAME",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("DESCRIPTION",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn(expiredate, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		// Lock info adds all six lock columns, which appear disabled in this mode. Password change
		// info adds only the show-password column, and only for the two functionalities named
		// below; password reset info adds nothing.
		switch (showMode) {
		case SHOW_ACCOUNT_LOCK_INFO:
			colTable.addColumn(technical,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			colTable.addColumn(security,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			colTable.addColumn(terminated,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			colTable.addColumn(authoritative,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			colTable.addColumn(expirecode,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			colTable.addColumn(maintenance,PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			break;
		case SHOW_PWD_CHANGE_INFO:
			// A null functionality means the password column is never shown.
			if (functionality != null){
				switch (functionality) {
				/*
				 * se sono nelle attività di daily work di change password o in execute o che ho delle attivity in cui sono abilitato 
				 * al cambio pwd allora faccio vedere la pwd altrimenti no 
				 */
				case DAILY_WORK:
				case ACCOUNT_CHANGE_EXE:
					colTable.addColumn(showPassword, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
		
		
		initCommonTableInfo(colTable, selectionBehavior);
		// Without a request the set stays empty and the table starts with no rows.
		Set<AdditionalDataBean> addDataMap= new HashSet<AdditionalDataBean>();
		if (requestBean != null) {
			addDataMap= requestBean.getAdditionalData();
		}
		initAccountTableByAddData(addDataMap);
		disableTitleBar();
		hideButtonRow(true);
		removeNavigationRow();
		removeAllTableButtons();
		// Gives the search area zero extent, since this variant has no search fields.
		setMainScreen(null, new Extent(0));
	}
	/**
	 * Builds the search area as a 900 pixel, four-column grid filled left to right: suspended and
	 * code on the first row, default and name on the second, sync group alone on the third.
	 */
	private Component createMainScreen() {
		Grid layoutGrid = new Grid(4);

		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setWidth(900,Sizeable.Unit.PIXELS);
		// Ratios 7, 26, 12 and 26 give each column 7/71, 26/71, 12/71 and 26/71 of the width,
		// roughly 89, 330, 152 and 330 pixels of the 900.
		layoutGrid.setColumnExpandRatio(0, 7f);
		layoutGrid.setColumnExpandRatio(1, 26f);
		layoutGrid.setColumnExpandRatio(2, 12f);
		layoutGrid.setColumnExpandRatio(3, 26f);
 
		//stato
		Label lblSuspended = new Label(Messages.getString("utente.dettaglio.account.blocco.suspended"));
		lblSuspended.setStyleName("display-label-bold");
		layoutGrid.add(lblSuspended);
		// Building this model also fills mapIsSuspended, which the search later needs to turn the
		// selected label into 1 or 0.
		selectSuspended = new SelectField(getIsSuspendedModel());
		selectSuspended.setStyleName("Default.SelectField");
		selectSuspended.setWidth(60, Extent.PERCENT);
		selectSuspended.setNullSelectionAllowed(true);
		// No initial selection, so the search skips the suspended filter until the user picks a
		// value.
		selectSuspended.setSelectedItem(null);
		layoutGrid.add(selectSuspended);
		layoutGrid.setComponentAlignment(selectSuspended, Alignment.MIDDLE_LEFT);
 
		//codice
		Label lblCode = new Label(Messages.getString("utente.dettaglio.account.blocco."+useraccountid));
		lblCode.setStyleName("display-label-bold");
		layoutGrid.add(lblCode);

		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(60, Extent.PERCENT);
		layoutGrid.add(fieldCode);
 
		//is default
		Label labelDefault = new Label(Messages.getString("utente.dettaglio.account.blocco.ISDEFAULT"));
		labelDefault.setStyleName("display-label-bold");
		layoutGrid.add(labelDefault);

		selectDefault = new SelectField(getIsDefaultModel());
		selectDefault.setId("utente.dettaglio.account.blocco.ISDEFAULT");
		selectDefault.setStyleName("Default.SelectField");
		selectDefault.setWidth(60, Extent.PERCENT);
		selectDefault.setNullSelectionAllowed(true);
		selectDefault.setSelectedItem(null);
		layoutGrid.add(selectDefault);
		layoutGrid.setComponentAlignment(selectDefault, Alignment.MIDDLE_LEFT);
 
		//nome
		Label lblNome = new Label(Messages.getString("utente.dettaglio.account.blocco.NAME"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(60, Extent.PERCENT);
		layoutGrid.add(fieldName);
 
		//Sincronizzazione (gruppo)
		Label lblPwdSync = new Label(Messages.getString("utente.dettaglio.account.blocco."+pwdSyncGroup));
		lblPwdSync.setStyleName("display-label-bold");
		layoutGrid.add(lblPwdSync);

		// Loads every password sync group name when the screen is built; a failed lookup leaves
		// only the empty choice.
		fieldPwdSync = new SelectField(getAllPwdSync());
		fieldPwdSync.setId("utente.dettaglio.account.blocco."+pwdSyncGroup);
		fieldPwdSync.setStyleName("Default.SelectField");
		fieldPwdSync.setWidth(60, Extent.PERCENT);
		layoutGrid.add(fieldPwdSync);
		
		return layoutGrid;
	}

	/**
	 * Returns the request's additional data, or an empty set when there is no request, and sets
	 * the column flags from its values as a side effect.
	 */
	private Set<AdditionalDataBean> showConfigurationRequest(SwimRequestBean requestBean) {
		Set<AdditionalDataBean> addDataMap= new HashSet<AdditionalDataBean>();
		if (requestBean != null) {
			addDataMap= requestBean.getAdditionalData();
		}
		// Empty data means no operation is known, so all three column groups are enabled.
		if (addDataMap.isEmpty()) {
			addDataMap= new HashSet<AdditionalDataBean>();
			showReset= true;
			showLockUnlock= true;
			showChangePwd = true;
		}
		// A null value is skipped; the match below is case-insensitive and needs the
		// CHANGEPASSWORD value followed by a dot somewhere in the value.
		for (AdditionalDataBean entry : addDataMap) {
			String accountOperation= entry.getValue();
			if (accountOperation == null) {
				continue;
			} else if (accountOperation.toLowerCase().contains((RequiredDataValues.CHANGEPASSWORD.getValue()+".").toLowerCase())){
				showChangePwd= true;
			} else {
				// Every non-null value without that prefix, such as a lock string, enables the
				// lock columns.
				showLockUnlock= true;
			}
		}
		return addDataMap;
	}
	/**
	 * Applies the activity's required data on top of the request-based flags. The three operation
	 * flags are set to exactly what the AccountOperation list holds, so a value missing from that
	 * list turns its column off.
	 */
	private void showConfigurationInfoBean(ActivityInfoBean activityInfoBean) {
		if (activityInfoBean != null) {
			Map<String, List<String>> requiredDataMap= activityInfoBean.getRequiredData();
			for (Map.Entry<String, List<String>> entry : requiredDataMap.entrySet()) {
				// Keys are matched exactly, including case.
				if (entry.getKey().equals(RequiredData.AccountOperation.getValue())) {
					List<String> accountOperation = entry.getValue();
					showReset= accountOperation.contains(RequiredDataValues.RESETPASSWORD.getValue());
					showChangePwd= accountOperation.contains(RequiredDataValues.CHANGEPASSWORD.getValue());
					showLockUnlock= accountOperation.contains(RequiredDataValues.LOCKUNLOCK.getValue());
				}
				// Each lock type flag becomes true only if its value is present, so a LockType
				// list naming just TECHSUSPEND leaves only the technical column on.
				if (entry.getKey().equals(RequiredData.LockType.getValue())) {
					List<String> accountOperation = entry.getValue();
					showAuthSuspend = accountOperation.contains(RequiredDataValues.AUTHSUSPEND.getValue());
					showExpired = accountOperation.contains(RequiredDataValues.EXPIRED.getValue());
					showMaintSuspend = accountOperation.contains(RequiredDataValues.MAINTSUSPEND.getValue());
					showSecSuspend = accountOperation.contains(RequiredDataValues.SECSUSPEND.getValue());
					showTechSuspend = accountOperation.contains(RequiredDataValues.TECHSUSPEND.getValue());
					showTerminated = accountOperation.contains(RequiredDataValues.TERMINATED.getValue());
				}
			}
		}
	}
	
	/**
	 * Builds the table model from the chosen columns and attaches inspectCellRenderer, which
	 * supplies every non-default cell.
	 */
	@SuppressWarnings({ "unchecked" })
	private void initCommonTableInfo(PMTableColumns colTable, SelectionBehavior selectionBehavior) {

		tableModel = new IdeasTableModel(colTable);
		// Prefix for the column header message keys, matching the keys used for the search labels.
		setSuffisso("utente.dettaglio.account.blocco.");
		tableModel.setMessages(Messages.class);
			
		// inizializzo la tabella
		setTable(tableModel, selectionBehavior, inspectCellRenderer, null);	
	}
	
	/**
	 * Turns each AccountBean into cell values. The type, renderer and value for a column are
	 * chosen by matching its key case-insensitively, so these three methods must stay in step when
	 * a column is added.
	 */
	@SuppressWarnings("rawtypes")
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {
		private static final long serialVersionUID = 1133843962620910589L;
			// Returns a new set of the column keys this renderer builds itself on each call.
			public Set<String> craftedValueColumns() {
				Set<String> craftedColumns = new HashSet<String>();
				
				craftedColumns.add(SUSPENDED);
				craftedColumns.add("STATUS");
				craftedColumns.add(useraccountid);
				craftedColumns.add("NAME");
				craftedColumns.add("DESCRIPTION");
				craftedColumns.add(showPassword);
				craftedColumns.add(expiredate);
				craftedColumns.add(reset);
				craftedColumns.add(changePwd);
				craftedColumns.add(technical);
				craftedColumns.add(security);
				craftedColumns.add(terminated);
				craftedColumns.add(authoritative);
				craftedColumns.add(expirecode);
				craftedColumns.add(maintenance);
				return craftedColumns;
			}
			
				// Gives the client-side state class for each built column: a label with buttons
				// for the clickable text columns, a plain label for the icon column, and a
				// checkbox state for the six lock columns.
				@Override
				protected Class getColumnType(String columnName) {
					
					if (showPassword.equalsIgnoreCase(columnName)) {
						return LabelButtonsState.class;
					} 
					//STATUS: stato richiesta per account specifico
					else if ("STATUS".equalsIgnoreCase(columnName)) {
						return LabelButtonsState.class;
					}
					else if (useraccountid.equalsIgnoreCase(columnName)) {
						return LabelButtonsState.class;
					}
					else if (reset.equalsIgnoreCase(columnName)) {
						return LabelButtonsState.class;
					}
					else if (changePwd.equalsIgnoreCase(columnName)) {
						return LabelButtonsState.class;
					}
					else if (columnName.equalsIgnoreCase(SUSPENDED)) {
						return LabelState.class;
					}
					else if (technical.equalsIgnoreCase(columnName)) {
						return CheckBoxState.class;
					}
					else if (security.equalsIgnoreCase(columnName)) {
						return CheckBoxState.class;
					}
					else if (terminated.equalsIgnoreCase(columnName)) {
						return CheckBoxState.class;
					}
					else if (authoritative.equalsIgnoreCase(columnName)) {
						return CheckBoxState.class;
					}
					else if (expirecode.equalsIgnoreCase(columnName)) {
						return CheckBoxState.class;
					}
					else if (maintenance.equalsIgnoreCase(columnName)) {
						return CheckBoxState.class;
					}
					return super.getColumnType(columnName);
				}

				// Button columns share actionListener, which tells buttons apart by widget id;
				// each lock column gets its own checkbox listener so the command carries the lock
				// type.
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public Renderer getColumnRenderer(String columnName) {
					
					if (showPassword.equalsIgnoreCase(columnName)) {
						return new LabelButtonsRenderer(AccountChangeTablePane.this.actionListener);
					} 
					//STATUS: stato richiesta per account specifico
					else if ("STATUS".equalsIgnoreCase(columnName)) {
						return new LabelButtonsRenderer(AccountChangeTablePane.this.actionListener);
					}
					else if (useraccountid.equalsIgnoreCase(columnName)) {
						return new LabelButtonsRenderer(AccountChangeTablePane.this.actionListener);
					}
					else if (reset.equalsIgnoreCase(columnName)) {
						return new LabelButtonsRenderer(AccountChangeTablePane.this.actionListener);
					}
					else if (changePwd.equalsIgnoreCase(columnName)) {
						return new LabelButtonsRenderer(AccountChangeTablePane.this.actionListener);
					}
					else if (columnName.equalsIgnoreCase(SUSPENDED)) {
						// Shows the lock state as an icon with no click handling.
						return new LabelIconRenderer();
					} 
					else if (technical.equalsIgnoreCase(columnName)) {
						return new CheckBoxRenderer(AccountChangeTablePane.this.technicalActionListener);
					}
					else if (security.equalsIgnoreCase(columnName)) {
						return new CheckBoxRenderer(AccountChangeTablePane.this.securityActionListener);
					}
					else if (terminated.equalsIgnoreCase(columnName)) {
						return new CheckBoxRenderer(AccountChangeTablePane.this.terminatedActionListener);
					}
					else if (authoritative.equalsIgnoreCase(columnName)) {
						return new CheckBoxRenderer(AccountChangeTablePane.this.authoritativeActionListener);
					}
					else if (expirecode.equalsIgnoreCase(columnName)) {
						return new CheckBoxRenderer(AccountChangeTablePane.this.expirecodeActionListener);
					}
					else if (maintenance.equalsIgnoreCase(columnName)) {
						return new CheckBoxRenderer(AccountChangeTablePane.this.maintenanceActionListener);
					}
					else if ("ISDEFAULT".equalsIgnoreCase(columnName)) {
						// ISDEFAULT cells hold markup built by getMarkup, so they need an HTML
						// renderer.
						return new HtmlRenderer();
					}
					return super.getColumnRenderer(columnName);
				}

				// Builds one cell for one account. Columns not handled here fall back to the base
				// class.
				@Override
				protected Object getColumnValue(AbstractBean currentBean, String columnName) {

					AccountBean accountBean= (AccountBean)currentBean;
					Block block = accountBean.getBlock();
					// The block and its int array are read before the column is checked, so every
					// row needs a block, and the lock columns need at least six entries in it.
					int[] intArray = block.getIntBlock();
					if (columnName.equalsIgnoreCase(showPassword)) {
						ButtonState bShow = new ButtonState();
						bShow.caption = Messages.getString("account.changepwd.show.characters");
						bShow.id = EVENT_SHOW_PASSWORD;
						bShow.styles = new ArrayList<>();
						bShow.styles.add("Icon-Button-TextOnly");
						LabelButtonsState labelButtons = new LabelButtonsState();
						labelButtons.setLabelButtonState(bShow.id, null, bShow);
						return labelButtons;
					} 
					else if(columnName.equalsIgnoreCase("NAME")) {
						return accountBean.getPwdcfg_name();
					} 
					//recupero la colonna nascosta per mostrare lo stato della request
					else if(columnName.equalsIgnoreCase("STATUS")) {
						// Holds the request status that initAccountTableByAddData copied from the
						// additional data's attr4.
						String status= accountBean.getAttr5();
						String statusLabel = "";
						if (status != null && status.length() > 0) {
							// The raw status is looked up as a message key. For example, status 1
							// is looked up as request.feedback.status.1, and its text picks the
							// colour below.
							StringBuffer sb = new StringBuffer("request.feedback.status.");sb.append(status);
							statusLabel = Messages.getString(sb.toString());
						}
						LabelButtonsState labelButtons = new LabelButtonsState();
						LabelState l = new LabelState();
						l.id = "status";
						l.styles = new ArrayList<>();
						String color = "";
						// An empty or unmatched label is drawn in black; an empty status gives an
						// empty label.
						if (statusLabel.equals(STATUS_IN_PROGRESS)){
							color = Styles.COLOR_ORANGE_STR;
						} else if(statusLabel.equals(STATUS_SUCCESSFUL)) {
							color = Styles.COLOR_GREEN_DARK_STR;
						} else if (statusLabel.equals(STATUS_FAILED)){
							color = Styles.COLOR_RED_STR;
						} else {
							color = Styles.COLOR_BLACK_STR;
						}
						l.styles.add(color);
						l.text = statusLabel;
						labelButtons.setLabelButtonState(l.id, l, null);
						return labelButtons;
					}
					else if(columnName.equalsIgnoreCase("ISDEFAULT")) {
						
						String imagePath= null;
						// The active icon appears only when isDefault is present and equals 1;
						// otherwise getMarkup is called with a null path.
						if (accountBean.getIsDefault() != null && Long.valueOf(accountBean.getIsDefault()) == 1) {
							imagePath= "/VAADIN/themes/igi/"+Styles.IMG_ACCOUNT_ACTIVE_VAADIN;
						}
						return getMarkup(imagePath, null, "", "");
					}
					else if(columnName.equalsIgnoreCase(SUSPENDED)) {
						LabelState l= new LabelState();
						String imagePath= null;
						// Reset and change modes always end with the unlocked icon, lock info mode
						// derives the icon from the block, and the default branch for the editable
						// pane uses the disabled flag and returns early.
						switch (showMode) {
						case SHOW_PWD_RESET_INFO:
						case SHOW_PWD_CHANGE_INFO:
							break;
						case SHOW_ACCOUNT_LOCK_INFO:
							// Locked as soon as any block entry equals exactly 1. For example,
							// {0,0,1,0,0,0} is locked, while an entry of 2 with all others 0 still
							// counts as unlocked here.
							boolean unlocked= true;
							for (int current : intArray) {
								if (current == 1) {
									unlocked = false;
									break;
								}
							}
							imagePath= unlocked ? "/images/igi/images16x16/unlocked.gif" : "/images/igi/images16x16/locked.gif";
							break;
						default:
							// A null disabled flag leaves the cell with no icon at all.
							if (accountBean.getDisabled() != null) {
								
								if (accountBean.getDisabled()==1) {
									imagePath= "/images/igi/images16x16/locked.gif";
								} else {
									imagePath= "/images/igi/images16x16/unlocked.gif";
								}
							}
							if (imagePath != null) {
								l.resources.put(
										"icon",
										ResourceReference.create(Styles.getImage(imagePath), null, "icon"));
							}
							return l;
						}
						// Reached only in the reset, change and lock info modes; there a missing
						// path falls back to the unlocked icon.
						if (imagePath == null) {
							imagePath= "/images/igi/images16x16/unlocked.gif";
						}
						l.resources.put(
								"icon",
								ResourceReference.create(Styles.getImage(imagePath), null, "icon"));
						return l;
					} 					
					else if(columnName.equalsIgnoreCase("DESCRIPTION")) {
						return accountBean.getPwdcfg_description();
			    	} 
					else if(columnName.equalsIgnoreCase(useraccountid)) {
						// The account code is shown as a hyperlink-styled label, and clicking it
						// raises EVENT_INFO to open the account detail popup.
						ButtonState bInfo = new ButtonState();
						bInfo.id = EVENT_INFO;
						bInfo.description = Messages.getString("account.details");
						LabelState ls = new LabelState();
						ls.text = accountBean.getCode();
						ls.styles = new ArrayList<>();
						ls.styles.add("display-label-hyperlink");
						LabelButtonsState labelButtons = new LabelButtonsState();
						labelButtons.setLabelButtonState(bInfo.id, ls, bInfo);
						return labelButtons;
			    	} 
					else if(columnName.equalsIgnoreCase(pwdSyncGroup)) {
			    		return accountBean.getPwdpolicy_name();
			    	}
			    	else if(columnName.equalsIgnoreCase(expiredate)) {
			    		String text= null;
			    		Date date= accountBean.getExpire();
			    		// Expiry is shown as date only; a null expiry gives a null cell.
			    		SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY);
						if (date != null) {
							text= sdf.format(date);
						}
						return text;
			    	}
					else if (columnName.equalsIgnoreCase(reset)) {
						LabelButtonsState labelButtons = new LabelButtonsState();
						ButtonState b = new ButtonState();
						b.caption = Messages.getString("button.resetpwd");
						b.id = reset;
						b.styles= new ArrayList<>();
						b.styles.add("Icon-Button-TextOnly");
						String style= null;
						// Green marks an account already queued for reset; dark grey marks one
						// that is not.
						if (accountToResetPwd.contains(accountBean)) {
							style= Styles.COLOR_GREEN_DARK_STR;
						} else {
							style= Styles.COLOR_GREY_DARK_STR;
						}
						b.styles.add(style);
						// The reset button is enabled only when no block entry is positive, so an
						// account with any active lock cannot be queued for reset from its row.
						boolean activate= true;
						for (int current : intArray) {
							if (current > 0) {
								activate= false;
								break;
							}
						}
						b.enabled= activate;
						labelButtons.setLabelButtonState(b.id, null, b);
						return labelButtons;
					}
					else if (columnName.equalsIgnoreCase(changePwd)) {
						// The change column gets an empty label-button state, so the cell has no
						// button to click.
						LabelButtonsState labelButtons = new LabelButtonsState();
						return labelButtons;
					}
					else if (columnName.equalsIgnoreCase(technical)) {
						CheckBoxState cbTechnical = new CheckBoxState();
						cbTechnical.styles = new ArrayList<>();
						cbTechnical.styles.add("display-label-bold");
						// Checked when the technical position is positive; the other lock columns
						// follow the same rule on their own positions.
						if (intArray[0] > 0) {
							cbTechnical.checked = true;
						} else {
							cbTechnical.checked = false;
						}
						// Read-only in lock info mode and for any account queued for a password
						// reset or change. That is the way to lock an account: first clear its
						// password request, then tick the box.
						if (showMode == SHOW_ACCOUNT_LOCK_INFO  || 
								accountToChangePwd.contains(accountBean) || accountToResetPwd.contains(accountBean)) {
							cbTechnical.enabled= false;
						}
						return cbTechnical;
					}
					else if (columnName.equalsIgnoreCase(security)) {
						CheckBoxState cbSecurity = new CheckBoxState();
						cbSecurity.styles = new ArrayList<>();
						cbSecurity.styles.add("display-label-bold");
						if (intArray[1] > 0) {
							cbSecurity.checked = true;
						} else {
							cbSecurity.checked = false;
						}
						if (showMode == SHOW_ACCOUNT_LOCK_INFO || 
								accountToChangePwd.contains(accountBean) || accountToResetPwd.contains(accountBean)) {
							cbSecurity.enabled= false;
						}
						return cbSecurity;
					}
					else if (columnName.equalsIgnoreCase(terminated)) {
						CheckBoxState cbTerminated = new CheckBoxState();
						cbTerminated.styles = new ArrayList<>();
						cbTerminated.styles.add("display-label-bold");
						if (intArray[2] > 0) {
							cbTerminated.checked = true;
						} else {
							cbTerminated.checked = false;
						}
						if (showMode == SHOW_ACCOUNT_LOCK_INFO  || accountToChangePwd.contains(accountBean) || accountToResetPwd.contains(accountBean)) {
							cbTerminated.enabled= false;
						}
						return cbTerminated;
					}
					else if (columnName.equalsIgnoreCase(authoritative)) {
						CheckBoxState cbAuth = new CheckBoxState();
						cbAuth.styles = new ArrayList<>();
						cbAuth.styles.add("display-label-bold");
						if (intArray[3] > 0) {
							cbAuth.checked = true;
						} else {
							cbAuth.checked = false;
						}
						if (showMode == SHOW_ACCOUNT_LOCK_INFO || accountToChangePwd.contains(accountBean) || accountToResetPwd.contains(accountBean)) {
							cbAuth.enabled= false;
						}
						return cbAuth;
					}
					else if (columnName.equalsIgnoreCase(expirecode)) {
						CheckBoxState cbExpire = new CheckBoxState();
						cbExpire.styles = new ArrayList<>();
						cbExpire.styles.add("display-label-bold");
						if (intArray[4] > 0) {
							cbExpire.checked = true;
						} else {
							cbExpire.checked = false;
						}
						if (showMode == SHOW_ACCOUNT_LOCK_INFO || accountToChangePwd.contains(accountBean) || accountToResetPwd.contains(accountBean)) {
							cbExpire.enabled= false;
						}
						return cbExpire;
					}
					else if (columnName.equalsIgnoreCase(maintenance)) {
						CheckBoxState cbMaintenance = new CheckBoxState();
						cbMaintenance.styles = new ArrayList<>();
						cbMaintenance.styles.add("display-label-bold");
						if (intArray[5] > 0) {
							cbMaintenance.checked = true;
						} else {
							cbMaintenance.checked = false;
						}
						if (showMode == SHOW_ACCOUNT_LOCK_INFO || accountToChangePwd.contains(accountBean) || accountToResetPwd.contains(accountBean)) {
							cbMaintenance.enabled= false;
						}
						return cbMaintenance;
					}
					return super.getColumnValue(currentBean, columnName);
			}
	};

	/**
	 * Each checkbox listener forwards the click to mainActionProcessor with its own column key as
	 * the command, keeping the original click event so the row can be found.
	 */
	private ClickableRenderer.RendererClickListener technicalActionListener= new ClickableRenderer.RendererClickListener() {
		@Override
		public void click(ClickableRenderer.RendererClickEvent event) {
			mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, technical));	
		}
	};

	private ClickableRenderer.RendererClickListener securityActionListener= new ClickableRenderer.RendererClickListener() {
		@Override
		public void click(ClickableRenderer.RendererClickEvent event) {
			mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, security));	
		}
	};

	private ClickableRenderer.RendererClickListener terminatedActionListener= new ClickableRenderer.RendererClickListener() {
		@Override
		public void click(ClickableRenderer.RendererClickEvent event) {
			mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, terminated));	
		}
	};

	private ClickableRenderer.RendererClickListener authoritativeActionListener= new ClickableRenderer.RendererClickListener() {
		@Override
		public void click(ClickableRenderer.RendererClickEvent event) {
			mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, authoritative));	
		}
	};

	private ClickableRenderer.RendererClickListener expirecodeActionListener= new ClickableRenderer.RendererClickListener() {
		@Override
		public void click(ClickableRenderer.RendererClickEvent event) {
			mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, expirecode));	
		}
	};
	
	private ClickableRenderer.RendererClickListener maintenanceActionListener = new ClickableRenderer.RendererClickListener() {
		@Override
		public void click(ClickableRenderer.RendererClickEvent event) {
			mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, maintenance));	
		}
	};

	/**
	 * Turns a button click into a command equal to the clicked widget id. The four checks below
	 * only reassign the same value, so any id passes through as is.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
		@Override
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			String eventName = event.getClickedWidgetId();
			if (event.getClickedWidgetId().equals(EVENT_SHOW_PASSWORD)) {
				eventName = EVENT_SHOW_PASSWORD;
			}
			if (event.getClickedWidgetId().equals(EVENT_INFO)) {
				eventName = EVENT_INFO;
			} else if (event.getClickedWidgetId().equals(reset)){
				eventName = reset;
			} else if (event.getClickedWidgetId().equals(changePwd)){
				eventName = changePwd;
			}
			// Logs a runtime failure with the event name and then rethrows it, so the caller still
			// sees it.
			try {
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				logger.error("Exception while handeling event: " + eventName, re);
				throw re;
			}
		}
	};
	
	
	/**
	 * Handles only the ricerca command. It builds a filter AccountBean from the search fields and
	 * passes it to start.
	 */
	ActionListener searchActionProcessor= new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {

			String command= e.getActionCommand();
			
			if (command.equals("ricerca")) {
				AccountBean accountBean= new AccountBean();

				// An unselected or empty choice leaves disabled unset, so no suspended filter is
				// applied; otherwise the label maps to 1 or 0 through mapIsSuspended.
				if (selectSuspended.getSelectedItem() != null
						&& !"".equals(selectSuspended.getSelectedItem())) {
					accountBean.setDisabled(mapIsSuspended.get(selectSuspended.getSelectedItem()));
				}
 
				// Name and code are trimmed and then passed through normalizedString before they
				// become filter values.
				String configName= fieldName.getText().trim();
				accountBean.setPwdcfg_name(normalizedString(configName));

				String configCode= fieldCode.getText().trim();
				accountBean.setCode(normalizedString(configCode));
 

				if (selectDefault.getSelectedItem() != null
						&& !"".equals(selectDefault.getSelectedItem())) {
					accountBean.setIsDefault(mapIsDefault.get(selectDefault.getSelectedItem()));
				}
 
				// Calls getSelectedItem().toString(), so the sync group select must hold a
				// selection; the empty first choice maps to a null policy name.
				String pwdsyncName = fieldPwdSync.getSelectedItem().toString().trim();
		       	if (pwdsyncName != null && pwdsyncName.length() > 0) {
		       		accountBean.setPwdpolicy_name(pwdsyncName);
		       	} else {
		       		accountBean.setPwdpolicy_name(null);
		       	}

		       	start(accountBean);	
			}
		}
	};
	

	/**
	 * Handles every row-level click. It resolves the clicked row's AccountBean, runs the branch
	 * matching the command, and for toggles redraws only that row.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = -5498574153758234847L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand( );
			boolean activateButton;
			
			// The event source must be the NavigationTable and the wrapped event a renderer click,
			// whose item identifies the bean in the table.
			AccountBean accountBean = (AccountBean) (((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem()));
			
			// Finds the first additional data entry whose name equals the account's configuration
			// name and uses its value as the encrypted password.
			if (command.equals(EVENT_SHOW_PASSWORD)) {
				String newPassword = null;
				Set<AdditionalDataBean> addData = request.getAdditionalData();
				for (AdditionalDataBean currentAD : addData) {
					if (currentAD.getName().equals(accountBean.getPwdcfg_name())) {
						newPassword = currentAD.getValue();
						break;
					}
				}
				// tolgo il prefisso della parola chiave changepwd che viene utilizzato sulla richiesta di gestione
				if (newPassword != null && newPassword.startsWith(RequiredDataValues.CHANGEPASSWORD.getValue() + "." )){
					// Strips the change-password prefix and its dot so that only the encrypted
					// part reaches decryption.
					newPassword = newPassword.substring((RequiredDataValues.CHANGEPASSWORD.getValue() + ".").length());
				}
				 
				 try {
					 // Decrypts with CryptoUtil and shows the clear text in a small popup that
					 // only closes.
					 newPassword = new CryptoUtil().decrypt(newPassword);
					 
					 MD2 md = new MD2(Messages.getString("application.detail"),
								MD2.POPUP_TYPE.TYPE_CLOSE, null, new Label(newPassword)) {
									private static final long serialVersionUID = 5005533811262437296L;
	
								@Override
								public void OK() {
									close();
								}
							};
							md.setWidth(300);
							md.setHeight(200);
							md.show();
					 // Returns after a successful popup; after a crypto or IO failure the error
					 // dialog is shown and control falls through the remaining command checks,
					 // none of which match.
					 return;
				} catch (InvalidKeyException e1) {
					Util.showExceptionDialog(e1);
				} catch (InvalidAlgorithmParameterException e1) {
					Util.showExceptionDialog(e1);
				} catch (IllegalBlockSizeException e1) {
					Util.showExceptionDialog(e1);
				} catch (BadPaddingException e1) {
					Util.showExceptionDialog(e1);
				} catch (ClassNotFoundException e1) {
					Util.showExceptionDialog(e1);
				} catch (NoSuchPaddingException e1) {
					Util.showExceptionDialog(e1);
				} catch (NoSuchAlgorithmException e1) {
					Util.showExceptionDialog(e1);
				} catch (IOException e1) {
					Util.showExceptionDialog(e1);
				}
			}
			
			// richiedo informazioni sull'account
			if (command.equals(EVENT_INFO)) {
				// mostro il dettaglio dell'account in un popup
				UserAccountManagementPane userAccountManagementPane = new UserAccountManagementPane(ctrl, false);
				// Loads the clicked account into the account management pane in non-editable mode
				// and refreshes it before showing it in a 780 by 580 popup.
				userAccountManagementPane.init(accountBean);
				userAccountManagementPane.refresh();
				MD2 md = new MD2(Messages.getString("account.details"),
						MD2.POPUP_TYPE.TYPE_CLOSE, null, userAccountManagementPane) {
							private static final long serialVersionUID = -8449427957072344450L;

						@Override
						public void OK() {
							close();
						}
					};
					
					md.setWidth(780);
					md.setHeight(580);
					md.show();
					return;
			}
			
			// richiedo il reset pwd
			if (command.equals(reset)) {
				// verifico che non sia gia presente
				boolean activateSF= true;
				// Clicking reset toggles the account in the reset list. Adding it passes false
				// below, which removes it from the change list when the change column is shown;
				// removing it passes true, which changes nothing else.
				if (!accountToResetPwd.contains(accountBean)) {
					// lo aggiungo se manca
					accountToResetPwd.add(accountBean);
					activateSF= false;
					activateButton= false;
				} else {
					accountToResetPwd.remove(accountBean);
					activateSF= true;
					activateButton= true;
				}
				// The row is redrawn so the reset button colour and the disabled state of the
				// checkboxes reflect the new list membership.
				manageChangePwdButton(accountBean, activateButton);
				refresh(accountBean);
			}
			// richiedo il change pwd
			if (command.equals(changePwd)) {
				boolean activateSF= true;
				// Adding an account to the change list also opens the password management popup
				// for it through ctrl; removing it opens nothing.
				if (!accountToChangePwd.contains(accountBean)) {
					// lo aggiungo se manca
					accountToChangePwd.add(accountBean);
					activateSF= false;
					activateButton = false;
					ctrl.executeParams("popupPwdManagement", new Object[] {accountBean});
				} else {
					accountToChangePwd.remove(accountBean);
					activateSF= true;
					activateButton = true;
				}
				// Adding to the change list passes false, which drops the account from the reset
				// list when the reset column is shown.
				manageResetButton(accountBean, activateButton);
				refresh(accountBean);
			}
			
			// Lock / Unlock
			if (command.equals(technical)) {
				
				// Any nonzero old value counts as set. For example, an old value of 1 or 2 becomes
				// 0, and only 0 becomes 1.
				int old= accountBean.getBlock().getLock(LockType.TECHNICAL);
				int toggle= (old == 0) ? 1 : 0;
				if (toggle == 1){
					accountBean.getBlock().setLock(LockType.TECHNICAL, 1);					
					activateButton = false;
				} else {
					accountBean.getBlock().setLock(LockType.TECHNICAL, 0);
					activateButton = true;
				}
				// Setting a lock passes false, which removes the account from the reset and change
				// lists for whichever of those columns is shown; clearing a lock removes nothing.
				// The five lock branches below follow the same pattern.
				manageResetButton(accountBean, activateButton);
				manageChangePwdButton(accountBean, activateButton);
				refresh(accountBean);

			}
			if (command.equals(security)) {
				
				int old= accountBean.getBlock().getLock(LockType.SECURITY);
				int toggle= (old == 0) ? 1 : 0;
				if (toggle == 1){
					accountBean.getBlock().setLock(LockType.SECURITY, 1);
					activateButton = false;
				} else {
					accountBean.getBlock().setLock(LockType.SECURITY, 0);
					activateButton = true;
				}
				manageResetButton(accountBean, activateButton);
				manageChangePwdButton(accountBean, activateButton);
				refresh(accountBean);
			}
			if (command.equals(terminated)) {
				
				int old= accountBean.getBlock().getLock(LockType.TERMINATED);
				int toggle= (old == 0) ? 1 : 0;
				if (toggle == 1){					
					accountBean.getBlock().setLock(LockType.TERMINATED, 1);
					activateButton = false;
				} else {
					accountBean.getBlock().setLock(LockType.TERMINATED, 0);
					activateButton = true;
				}
				manageResetButton(accountBean, activateButton);
				manageChangePwdButton(accountBean, activateButton);
				refresh(accountBean);
			}
			if (command.equals(authoritative)) {

				int old= accountBean.getBlock().getLock(LockType.AUTHORITATIVE);
				int toggle= (old == 0) ? 1 : 0;
				if (toggle == 1){
					accountBean.getBlock().setLock(LockType.AUTHORITATIVE, 1);
					activateButton = false;
				} else {
					accountBean.getBlock().setLock(LockType.AUTHORITATIVE, 0);
					activateButton = true;
				}
				manageResetButton(accountBean, activateButton);
				manageChangePwdButton(accountBean, activateButton);
				refresh(accountBean);
			}
			if (command.equals(expirecode)) {

				int old= accountBean.getBlock().getLock(LockType.EXPIRE);
				int toggle= (old == 0) ? 1 : 0;
				if (toggle == 1){
					accountBean.getBlock().setLock(LockType.EXPIRE, 1);
					activateButton = false;
				} else {
					accountBean.getBlock().setLock(LockType.EXPIRE, 0);
					activateButton = true;
				}
				manageResetButton(accountBean, activateButton);
				manageChangePwdButton(accountBean, activateButton);
				refresh(accountBean);
			}
			if (command.equals(maintenance)) {

				int old= accountBean.getBlock().getLock(LockType.MAINTENANCE);
				int toggle= (old == 0) ? 1 : 0;
				if (toggle == 1){
					accountBean.getBlock().setLock(LockType.MAINTENANCE, 1);
					activateButton = false;
				} else {
					accountBean.getBlock().setLock(LockType.MAINTENANCE, 0);
					activateButton = true;
				}
				manageResetButton(accountBean, activateButton);
				manageChangePwdButton(accountBean, activateButton);
				refresh(accountBean);
			}
		}
	};

	/**
	 * Applies reset or change to every selected row at once, skipping accounts that have any
	 * active lock.
	 */
	ActionListener bulkActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -3757303113798257413L;

		@Override
		public void actionPerformed(ActionEvent event) {

			String command = event.getActionCommand();
			// Accounts are removed from the list returned by getSelectedBeans, before either
			// command runs.
			BeanList<AccountBean> listAccountBulk = getSelectedBeans();
			// escludo gli account che hanno almeno un blocco attivo
			Iterator<AccountBean> iterator = listAccountBulk.iterator();
			while (iterator.hasNext()) {
				AccountBean accountBean = iterator.next();
				// An account is dropped when its block string holds any digit from 1 to 9. For
				// example, 000100 is dropped and 000000 is kept.
				if (accountBean.getBlock().getInsert().matches(".*[1-9].*")) {
					iterator.remove();
				}
			}

			// reset pwd massivo
			if (command.equals(EVENT_RESET_ALL) && listAccountBulk != null && !listAccountBulk.isEmpty()) {
				// Only newly added accounts are redrawn here; every kept account is then removed
				// from the change list when that column is shown, and the true passed to
				// manageResetButton changes nothing.
				for (AccountBean bulkBean : listAccountBulk) {
					if (!accountToResetPwd.contains(bulkBean)) {
						accountToResetPwd.add(bulkBean);
						refresh(bulkBean);
					}
					manageChangePwdButton(bulkBean, false);
					manageResetButton(bulkBean, true);
				}
			}

			// change pwd massivo
			if (command.equals(EVENT_CHANGE_ALL) && listAccountBulk != null && !listAccountBulk.isEmpty()) {
				// Every kept account joins the change list and leaves the reset list when that
				// column is shown.
				for (AccountBean bulkBean : listAccountBulk) {
					if (!accountToChangePwd.contains(bulkBean)) {
						accountToChangePwd.add(bulkBean);
					}
					manageResetButton(bulkBean, false);
					manageChangePwdButton(bulkBean, true);
				}
				// The popup receives the single AccountBean when exactly one account is selected,
				// and otherwise the whole BeanList, even if that list is empty.
				if (listAccountBulk.size() == 1) {
					ctrl.executeParams("popupPwdManagement", new Object[] {listAccountBulk.get(0)});
				} else {
					ctrl.executeParams("popupPwdManagement", new Object[] {listAccountBulk});
				}
			}
		}
	};
	
	/**
	 * Only ever removes: with the reset column shown and activate false the account leaves the
	 * reset list, and activate true changes nothing.
	 */
	private void manageResetButton(AccountBean accountBean, boolean activate) {
		if (this.showReset && !activate) {
			this.accountToResetPwd.remove(accountBean);
		}
	}
	
	/**
	 * The same rule as manageResetButton, applied to the change list and the change column flag.
	 */
	private void manageChangePwdButton(AccountBean accountBean, boolean activate) {
		if (this.showChangePwd && !activate) {
			this.accountToChangePwd.remove(accountBean);
		}
	}


	/**
	 * Adds each given account as a row at position 0, so the last account in the list ends up at
	 * the top.
	 */
	public void initAccountTable(BeanList<AccountBean> blAccounts) {

		for (AccountBean current : blAccounts) {
			tableModel.addRow(current, 0);
		}
	
	}

	/**
	 * Builds one row per additional data entry. It finds the account by configuration name, the
	 * request beneficiary and the account code in attr3, then overlays the lock string and the
	 * status from the entry.
	 */
	private void initAccountTableByAddData(Set<AdditionalDataBean> addDataMap) {
		AccountBean accountBean= new AccountBean();
		for (AdditionalDataBean currentAdditionalData : addDataMap) {
			accountBean= new AccountBean();
			accountBean.setPwdcfg_name(currentAdditionalData.getName());
			// Reads request, so the field must be set before this runs; both constructors assign
			// it first.
			accountBean.setPerson_code(request.getBeneficiary_userid());
			accountBean.setCode(currentAdditionalData.getAttr3());
			BeanList<AccountBean> accounts;
			try {
				// Only the first page is read, and only its first match is used when several
				// accounts fit the filter.
				accounts = new MdUserAccount().findAccount(accountBean, new Paging(1));
				// An entry with no matching account is logged and skipped, and the remaining
				// entries are still processed.
				if (accounts.isEmpty()) {
					// in teoria non dovrebbe mai mancare. Tuttavia nel caso esista un additional data vuoto perchè non monitorato come
					// parola chiave. Lo salto senza inserirlo nella tabella.
					logger.warn("No account found with pwgcfg_name as " + currentAdditionalData.getName());
					continue;
				}
				accountBean= accounts.get(0);
			} catch (ExceptionConsole exception) {
				// A lookup failure shows the error and stops adding rows, so rows already added
				// stay and later entries are ignored.
				Util.showExceptionDialog(exception);
				return;
			}
			
			/*
			 * Valutare quale tipo di operazione sta operando
			 */
			String additionaDataBlock = currentAdditionalData.getValue();
			// Treated as a lock string only if the value holds at least one digit and lacks the
			// change-password prefix. A match replaces the account's stored block with the parsed
			// one.
			boolean isBlock = additionaDataBlock != null && additionaDataBlock.matches(".*[0-9].*");
			if (additionaDataBlock != null && !additionaDataBlock.toLowerCase().contains((RequiredDataValues.CHANGEPASSWORD.getValue()+".").toLowerCase()) && isBlock) {
				Block block= new Block();
				block.parse(additionaDataBlock);
				accountBean.setBlock(block);
			}  
			// gestione dello status di una request specifica
			String eventStatus = currentAdditionalData.getAttr4();
			// Copies the status from attr4 into the bean's attr5, where the STATUS column reads
			// it; an empty status leaves attr5 as loaded.
			if (eventStatus != null && eventStatus.length() > 0) {
				logger.debug("####### Has status: " + eventStatus);
				accountBean.setAttr5(eventStatus);
			}
			// Rows are inserted at position 0, so they appear in reverse of the set's iteration
			// order.
			tableModel.addRow(accountBean, 0); 
		}
	
	}
	
	/**
	 * Sorts the given accounts into new lock and unlock lists. Accounts queued for a password
	 * reset or change are left out, and so are accounts whose block string equals attr2.
	 */
	public void setModifiedAccountList(BeanList<AccountBean> blAccounts) {

		accountToLockBl= new BeanList<AccountBean>();
		accountToUnLockBl= new BeanList<AccountBean>();
		/*
		 * send only changes to standard AccountChange service
		 */
		for (AccountBean current : blAccounts) {
			// inserisco solo gli account i cui instance sono diversi rispetto da quelli precedenti
			// gli account su cui viene eseguito il reset pwd non vanno eseguiti con change account
			if (!accountToResetPwd.contains(current) && !accountToChangePwd.contains(current) ) {
				// Only accounts whose current block string differs from attr2 count as changed.
				if (!current.getBlock().getInsert().equals(current.getAttr2())) {
					// A block string made only of zeros, such as 000000, goes to the unlock list;
					// any other string, including an empty one, goes to the lock list.
					if (current.getBlock().getInsert().matches("^[0]+$")) {
						accountToUnLockBl.add(current);
					} else {
						// change account utilizzato per l'inserimento delle modifiche
						accountToLockBl.add(current);
					}
				}
			}
		}

	}
	
	/**
	 * Reflect the last call to setModifiedAccountList; before any such call they are the empty
	 * lists made in the first constructor.
	 */
	public BeanList<AccountBean> getAccountToLockList() {
		return accountToLockBl;
	}


	public BeanList<AccountBean> getAccountToUnlockList() {
		return accountToUnLockBl;
	}

	public BeanList<AccountBean> getAccountToResetPwd() {
		return accountToResetPwd;
	}

	/**
	 * Replaces the change list with the table's current selection before returning it, so accounts
	 * added by clicking but not selected are dropped from the field.
	 */
	public BeanList<AccountBean> getAccountToChangePwd() {
		this.accountToChangePwd = this.getSelectedBeans();
		return accountToChangePwd;
	}


	public String getRequestNote() {
		return requestNote;
	}


	public void init(BeanList<SwimUserBean> blUser) {
		
	}

	public void navigator_Select() {
		
	}


	/**
	 * Recomputes the lock and unlock lists from every bean in the table, then calls start with a
	 * null filter.
	 */
	@Override
	public void refresh() {
		setModifiedAccountList(getAllBeans());
		start(null);
	}


	/**
	 * Redraws a single row so that its cells are rebuilt from the current lists and block.
	 */
	public void refresh(AbstractBean ab) {
		tableModel.refreshRow(ab);
	}


	public void init(AbstractBean ab) {
		
	}


	/**
	 * Empties the table model; the four account lists keep their contents.
	 */
	@Override
	public void clear() {
		tableModel.clear();
	}


	/**
	 * Fills the table from lists prepared elsewhere and sets the reset and change lists from the
	 * last two arguments. All four lists are added as rows at position 0, so an account present in
	 * two lists gets two rows.
	 */
	public void initWithType(BeanList<AccountBean> accountToLockBeanList,
			BeanList<AccountBean> accountToUnlockBeanList,
			BeanList<AccountBean> accountToResetBeanList,
			BeanList<AccountBean> accountToChangeBeanList) {

		// Imposto la lista delle richieste di reset e change pwd 
		// per non inserirle nelle richieste di change account a meno di una pulizia del flag manuale
		accountToResetPwd = new BeanList<>(accountToResetBeanList);
		accountToChangePwd = new BeanList<>(accountToChangeBeanList);
		
		// inserisco nella tabella gli account della richiesta di lock/unlock
		for (AccountBean accountBean : accountToLockBeanList) {
			tableModel.addRow(accountBean, 0);
		}
		// inserisco nella tabella gli account della richiesta di lock/unlock
		for (AccountBean accountBean : accountToUnlockBeanList) {
			tableModel.addRow(accountBean, 0);
		}

		// inserisco nella tabella gli account della richiesta di reset password
		for (AccountBean accountBean : accountToResetBeanList) {
			tableModel.addRow(accountBean, 0);
		}

		// inserisco nella tabella gli account della richiesta di change password
		for (AccountBean accountBean : accountToChangeBeanList) {
			tableModel.addRow(accountBean, 0);
		}

	}


	/**
	 * Expose the column keys, which are also the command names, to callers that need to match
	 * them.
	 */
	public String getReset() {
		return reset;
	}


	public String getTechnical() {
		return technical;
	}


	public String getSecurity() {
		return security;
	}


	public String getTerminated() {
		return terminated;
	}


	public String getAuthoritative() {
		return authoritative;
	}


	public String getExpire() {
		return expirecode;
	}


	public String getMaintenance() {
		return maintenance;
	}

	public String getChangePwd() {
		return changePwd;
	}

	public AccountPasswordPane getAccountPasswordPane() {
		return accountPasswordPane;
	}

	/**
	 * Clears the password and removes the account from both password lists, then redraws its row
	 * so that its lock checkboxes become editable again.
	 */
	public void cleanAccount(AccountBean accountBean) {
		accountBean.setPassword(null);
		// Passing true here removes nothing; the two explicit removals that follow do the work.
		this.manageResetButton(accountBean, true);		
		this.accountToChangePwd.remove(accountBean);
		this.accountToResetPwd.remove(accountBean);
		this.refresh(accountBean);
		
	}

	/**
	 * Builds the localized yes/no choices and, as a side effect, replaces mapIsSuspended with a
	 * map from yes to 1 and no to 0.
	 */
	private DefaultListModel getIsSuspendedModel() {
		DefaultListModel model = new DefaultListModel();
		// A new map is made on each call, so the mapping always matches the labels of the most
		// recent model.
		this.mapIsSuspended = new HashMap<>();
		model.add(Messages.getString("yes"));
		mapIsSuspended.put(Messages.getString("yes"), 1L);
		model.add(Messages.getString("no"));
		mapIsSuspended.put(Messages.getString("no"), 0L);
		return model;
	}

	private DefaultListModel getIsDefaultModel() {
		DefaultListModel model = new DefaultListModel();
		this.mapIsDefault = new HashMap<>();
		model.add(Messages.getString("yes"));
		mapIsDefault.put(Messages.getString("yes"), 1L);
		model.add(Messages.getString("no"));
		mapIsDefault.put(Messages.getString("no"), 0L);
		return model;
	}
	
	/**
	 * Loads all password policy names for the sync group select, with no filter and no paging.
	 */
	private DefaultListModel getAllPwdSync() {
		MdPwdSyncCfg md = new MdPwdSyncCfg();
		ArrayList<String> list = new ArrayList<>();
		// The empty first entry lets the user search without a sync group filter.
		list.add("");
		try {
			PwdPolicyBean bean = new PwdPolicyBean();
			BeanList<PwdPolicyBean> bl = md.find(bean, null);
			for (PwdPolicyBean pBean: bl){
				list.add(pBean.getName());
			}
		} catch(Exception e){
			// On any failure the error is logged and a message is shown, and the list keeps
			// whatever names were added before the failure.
			logger.error("Error during find password sync groups.", e);
			Util.showMessageDialog(Messages.getString("cfgpwd.pwdsync.find.error"));
		}
		// The list is copied into an array because the model is built from an object array.
		return new DefaultListModel(list.toArray());
	}
	
	/**
	 * Builds a choice list of the three localized request status labels, keys 0 to 2.
	 */
	private DefaultListModel getStatusModel(){
		String[] lista = new String[3];
		lista[0] = Messages.getString("request.feedback.status.0");
		lista[1] = Messages.getString("request.feedback.status.1");
		lista[2] = Messages.getString("request.feedback.status.2");
		return new DefaultListModel (lista);
	}
	
}
