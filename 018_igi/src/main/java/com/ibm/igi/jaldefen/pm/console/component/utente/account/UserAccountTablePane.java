/*
 * Lists a user's accounts in a selectable table, with a filter grid above it and a row of action
 * buttons. The constructor builds the buttons, which all report to mainActionProcessor, then the
 * filter grid and the table, whose cells come from tableCellRenderer. Lock, forced password change
 * and login reset pass through manageEvent to a confirmation form, which calls confirmForm_OK back
 * to flip the flag, save through the model and reload. The sync-group column fills
 * configPwdSyncMap lazily while rendering, and refresh empties that cache before reloading so
 * group names are read again.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.pwd.ChangePwdWindow;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPwdCfgCnt;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdSyncCfg;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAccountTablePane extends DefaultPMPaneTable<AccountBean> {

	private static final long serialVersionUID = -1074011632866361473L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Action commands set on the buttons; mainActionProcessor compares the event's command against
	 * these strings, so each value must stay distinct.
	 */
	private static final String EVENT_DETAILS = "details";
	private static final String EVENT_FORCE_CHANGE_PWD = "force_change_pwd";
	private static final String EVENT_LOCK = "lock";
	private static final String EVENT_CHANGE_PWD = "cambio_pwd";
	private static final String EVENT_RESET_LOGIN = "reset_login";
	private static final String EVENT_RIGHTS = "rights";
	private static final String EVENT_EXPIRATION_DATE = "expiration_date";
	private static final String EVENT_MANAGE = "manage_account";
	
	/**
	 * Commands of the search and clear buttons beside the type field in the filter grid, and of
	 * the consolidation button.
	 */
	private static final String EVENT_ACCOUNT_TYPE = "show_account";
	private static final String EVENT_ACCOUNT_CLEAR = "clear_account";
	private static final String EVENT_ACCOUNT_CONSOLIDATION = "consolidate_account";
	
	/**
	 * Both are handed on to the forms and windows opened from here; the model also saves changed
	 * accounts and supplies, through getColl, the configuration or policy the list is built on.
	 */
	final Ctrl ctrl;
	final IModel model;
	private AccountBean currentBean;
	/**
	 * Set only when an account is added through EVENT_MANAGE, and returned by
	 * getCurrentConfiguration, so it stays null until the first add.
	 */
	private PwdCfgBean confBean;

	/**
	 * Kept in fields because navigator_Select switches them on and off according to the selected
	 * row.
	 */
	private Button btnResetLogin;
	private Button btnForceChangePwd;
	private Button btnConsolidation;

	/**
	 * Filter fields built by getSearchComponent; fieldType cannot be typed into, is filled by the
	 * type chooser window and is emptied by EVENT_ACCOUNT_CLEAR.
	 */
	TextField fieldName;
	TextField fieldCode;
	TextField fieldType;
	SelectField selectSuspended;
	SelectField selectDefault;
	SelectField fieldPwdSync;
	
	/**
	 * Cache from configuration name to sync-group name. The renderer creates it on first use and
	 * refresh empties it.
	 */
	private Map<String, String> configPwdSyncMap;

	/**
	 * Map each localized yes/no label to 1 or 0. Each is rebuilt whenever its select model is
	 * built.
	 */
	Map<String, Long> mapIsSuspended;
	Map<String, Long> mapIsDefault;

	/**
	 * Replaced with a new window on every change-password action, never reused.
	 */
	public ChangePwdWindow changePwdWindow;

	/**
	 * Buttons appear in the order they are added. Every button reports to mainActionProcessor, and
	 * consolidation starts disabled until navigator_Select judges a selected row. The filter
	 * fields are created here through getSearchComponent, so they exist before any action reads
	 * them.
	 */
	public UserAccountTablePane(Ctrl ctrl, IModel model) {
		super(model, AccountBean.class);
		this.ctrl = ctrl;
		this.model = model;
		Button btnDetails = new Button();
		btnDetails.setText(Messages.getCommonString("button.edit"));
		btnDetails.setActionCommand(EVENT_DETAILS);
		btnDetails.addActionListener(mainActionProcessor);
		btnDetails.setDescription(Messages.getCommonString("button.edit"));
		addButton(btnDetails, true);
		
		Button btnAccountDate = new Button();
		btnAccountDate.setText(Messages.getString("button.utente.account.expiration.date"));
		btnAccountDate.setActionCommand(EVENT_EXPIRATION_DATE);
		btnAccountDate.addActionListener(mainActionProcessor);
		btnAccountDate.setDescription(Messages.getString("button.details"));
		addButton(btnAccountDate, true);

		btnForceChangePwd = new Button();
		btnForceChangePwd.setText(Messages.getString("button.utente.account.force.pwd"));
		btnForceChangePwd.setActionCommand(EVENT_FORCE_CHANGE_PWD);
		btnForceChangePwd.addActionListener(mainActionProcessor);
		btnForceChangePwd.setDescription(Messages.getString("button.tooltip.utente.account.force.pwd"));
		addButton(btnForceChangePwd, true);

		Button btnLock = new Button();
		btnLock.setText(Messages.getString("button.utente.account.lock"));
		btnLock.setActionCommand(EVENT_LOCK);
		btnLock.addActionListener(mainActionProcessor);
		btnLock.setDescription(Messages.getString("button.tooltip.utente.account.lock"));
		addButton(btnLock, true);

		Button btnChangePwd = new Button();
		btnChangePwd.setText(Messages.getString("button.changepwd"));
		btnChangePwd.setActionCommand(EVENT_CHANGE_PWD);
		btnChangePwd.addActionListener(mainActionProcessor);
		btnChangePwd.setDescription(Messages.getString("button.tooltip.changepwd"));
		addButton(btnChangePwd, true);
		
		btnResetLogin = new Button();
		
		Button btnManage = new Button();
		btnManage.setText(Messages.getCommonString("button.add"));
		btnManage.setActionCommand(EVENT_MANAGE);
		btnManage.addActionListener(mainActionProcessor);
		btnManage.setDescription(Messages.getCommonString("button.add"));
		addButton(btnManage, true);
		
		btnResetLogin = new Button();
		btnResetLogin.setText(Messages.getString("button.utente.account.reset"));
		btnResetLogin.setActionCommand(EVENT_RESET_LOGIN);
		btnResetLogin.addActionListener(mainActionProcessor);
		btnResetLogin.setDescription(Messages.getString("button.tooltip.utente.account.reset"));
		addButton(btnResetLogin, true);
		
		btnConsolidation = new Button();
		btnConsolidation.setText(Messages.getString("button.utente.account.consolidation"));
		btnConsolidation.setActionCommand(EVENT_ACCOUNT_CONSOLIDATION);
		btnConsolidation.addActionListener(mainActionProcessor);
		btnConsolidation.setDescription(Messages.getString("button.utente.account.consolidation"));
		// Stays off until a row is selected, since consolidation works on the selected account.
		btnConsolidation.setEnabled(false);
		addButton(btnConsolidation, true);
		
		setBottonRow(mainActionProcessor, 0, true);
		
		setMainScreen(getSearchComponent(), new Extent(70));
		
		// Column names double as keys for the renderer. With the suffix they also form the header
		// message keys, such as table.header.user.account.CODE, the same keys the filter labels
		// use.
		PMTableColumns colTable = getColumns();
		setSuffisso("table.header.user.account.");
		IdeasTableModel tableModel = new IdeasTableModel(colTable);
		tableModel.setMessages(Messages.class);
		setTable(tableModel, SelectionBehavior.LINE_SELECTION, tableCellRenderer, null);
		removeSearch();
		disabilitaAdd();
		
	}
	
	/**
	 * PWD_SYNC_GROUP is added with ordering disabled. Its value comes from a lookup in
	 * getColumnValue rather than from a property of the account.
	 */
	protected PMTableColumns getColumns() {
		PMTableColumns toReturn = new PMTableColumns();
		toReturn.addColumn("DISABLED");
		toReturn.addColumn("PWDCFG_NAME");
		toReturn.addColumn("CODE");
		toReturn.addColumn("DEFAULT");
		toReturn.addColumn("TYPE");
		toReturn.addColumn("PWD_SYNC_GROUP", PMTableColumns.ORDER_OPTION.DISABLE_ORDER, true);
		toReturn.addColumn("EXPIRE");
		toReturn.addColumn("FORCECHANGEPWD");
		return toReturn;
	}

	/**
	 * Turns each account and column name into a cell value. Names are matched ignoring case.
	 */
	private final BasicTableCellRenderer tableCellRenderer = new BasicTableCellRenderer() {
		private static final long serialVersionUID = 30189772834972926L;

		// HtmlRenderer for the columns that return image markup, TextRenderer for the plain text
		// ones. Columns not listed here are left to the base renderer.
		public HashMap<String, Renderer> craftedValueColumnsRender() {
			HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
			craftedColumns.put("DISABLED", new HtmlRenderer());
			craftedColumns.put("TYPE", new TextRenderer());
			craftedColumns.put("DEFAULT", new HtmlRenderer());
			craftedColumns.put("PWD_SYNC_GROUP", new TextRenderer());
			craftedColumns.put("FORCECHANGEPWD", new HtmlRenderer());
			craftedColumns.put("EXPIRE", new TextRenderer());
			return craftedColumns;
		}
		// Returns markup for the flag columns and strings for the rest. Any column not matched
		// below, such as CODE or PWDCFG_NAME, gets null.
		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			AccountBean accoBean = (AccountBean)currentBean;
			String imagePath = null;
			if (columnName.equalsIgnoreCase("DISABLED")) {
				// Only 1 means locked; any other non-null value shows the unlocked image. A null
				// flag leaves imagePath null for getMarkup.
				if (accoBean.getDisabled() != null)
					if (accoBean.getDisabled().longValue() == 1L)
						imagePath = "/VAADIN/themes/igi/" + Styles.IMG_LOCKED;
					else
						imagePath = "/VAADIN/themes/igi/" + Styles.IMG_UNLOCKED;
				return getMarkup(imagePath, null, "", "");
			} else
				if (columnName.equalsIgnoreCase("TYPE")) {
					return accoBean.getAccountType_name();
				} else
					if (columnName.equalsIgnoreCase("DEFAULT")) {
						// The default image appears only when the flag is 1. Otherwise the markup
						// is built with a null path.
						if (accoBean.getIsDefault() != null)
							if (accoBean.getIsDefault().longValue() == 1L)
								imagePath = "/VAADIN/themes/igi/" + PMCStyle.IMG_DEFAULT;
						return getMarkup(imagePath, null, "", "");
					} else
						if (columnName.equalsIgnoreCase("PWD_SYNC_GROUP")) {
							// On a cache miss, two finds run: the account's configuration by id,
							// to read its group name, then every configuration in that group, each
							// of which is cached. For example, configurations A and B in group G:
							// rendering an A row caches A to G and B to G, so B rows then hit the
							// cache. A configuration with no group is never cached, so each such
							// row queries again and shows "".
							if (configPwdSyncMap == null) {
								configPwdSyncMap = new HashMap<>();
							}
							if (configPwdSyncMap.containsKey(accoBean.getPwdcfg_name())) {
								return configPwdSyncMap.get(accoBean.getPwdcfg_name());
							}
							ModPwdCfg modPwdCfg = new ModPwdCfg();
							PwdCfgBean pwdCfgBean = new PwdCfgBean();
							pwdCfgBean.setId(accoBean.getPwdcfg_id());
							String pwdSyncGroupname = "";
							try {
								// Only the first configuration returned for the id is used.
								BeanList<PwdCfgBean> tempBeanList = (BeanList<PwdCfgBean>) modPwdCfg.find(pwdCfgBean,null);
								if (tempBeanList != null && tempBeanList.size() > 0) {
									pwdSyncGroupname = tempBeanList.get(0).getPwdPolicy_name();
									if (pwdSyncGroupname != null && !pwdSyncGroupname.equals("")) {
										// cache the group name of every configuration in the same sync group
										pwdCfgBean.setId(null);
										pwdCfgBean.setPwdPolicy_name(pwdSyncGroupname);
										BeanList<PwdCfgBean> bList = (BeanList<PwdCfgBean>) modPwdCfg.find(pwdCfgBean, null);
										for (PwdCfgBean pBean : bList) {
											configPwdSyncMap.put( pBean.getName(), pBean.getPwdPolicy_name());
										}
									}
								}
							} catch (ExceptionConsole e) {
								// On failure the group name stays "" and nothing is cached, so the
								// next row tries again.
								logger.error(e);
							}
							return pwdSyncGroupname;
						} else
							if (columnName.equalsIgnoreCase("FORCECHANGEPWD")) {
								if (accoBean.getForceChangePwd() != null) {
									// Reuses the default image as the marker for a forced password
									// change.
									if (accoBean.getForceChangePwd().longValue() == 1L) {
										imagePath = "/VAADIN/themes/igi/" + PMCStyle.IMG_DEFAULT;
									}
								}
								return getMarkup(imagePath, null, "", "");
							} else
								if (columnName.equalsIgnoreCase("EXPIRE")) {
									// Expiry is shown as day/month/year, for example 05/03/2024,
									// or "" when the account has no date. A new formatter is built
									// for each cell.
									String expireDate = "";
									if (accoBean.getExpire() != null) {
										SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
										expireDate = sdf.format(accoBean.getExpire()).toString();
									}
									return expireDate; 
								} else
									return null;
		}
		// Label-based form of the same three columns as getColumnValue, with the same flag rules.
		// A null flag yields an empty label; any other column gets null.
		@Override
		public Component getComponent(AbstractBean currentBean, String columnName) {
			AccountBean accoBean = (AccountBean)currentBean;
			Label label = new Label();
			if (columnName.equalsIgnoreCase("DISABLED")) {
				if (accoBean.getDisabled() != null)
					if (accoBean.getDisabled().longValue() == 1L)
						label.setIcon(Styles.IMG_LOCKED);
					else
						label.setIcon(Styles.IMG_UNLOCKED);
				return label;
			} else
				if (columnName.equalsIgnoreCase("FORCECHANGEPWD")) {
					if (accoBean.getForceChangePwd() != null) {
						if (accoBean.getForceChangePwd().longValue() == 1L) {
							label.setIcon(PMCStyle.IMG_DEFAULT);
						}
					}
					return label;
				} else
					if (columnName.equalsIgnoreCase("EXPIRE")) {
						if (accoBean.getExpire() != null) {
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
							label.setText(sdf.format(accoBean.getExpire()).toString());
						}
						return label; 
					} else
						return null;
		}
	};
	
	
	/**
	 * Dispatches each button by its command string. Any exception is logged at debug level and
	 * swallowed, so a failing action shows nothing to the user.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -4769722467834840916L;

		@Override
		public void actionPerformed(ActionEvent actionevent) {
			String actionCommand = actionevent.getActionCommand();
			try {
				if (EVENT_DETAILS.equals(actionCommand)) {
					// Opens the detail tabs for the selected account, passing the configuration
					// kept from the last add. The consolidation action opens the same tabs with
					// the last flag set to true.
					final AccountBean selectAccount = (AccountBean)getSelectedBean();
					UserAccountDetailsTabSheet tabSheet = new UserAccountDetailsTabSheet(selectAccount,ctrl, model, false);
					Util.showWindowDialogAltoLargo(tabSheet,Messages.getCommonString("button.edit"), getCurrentConfiguration());
				} else if (EVENT_ACCOUNT_TYPE.equals(actionCommand)) {
					// A policy collection stands for its first configuration. Anything else is
					// cast to a configuration, and a failed cast ends in the catch below.
					Object obj = model.getColl();
					if(obj instanceof PwdPolicyBean){
				    	obj = ((PwdPolicyBean)obj).getPwdCfg().get(0);
				    }
					// The chooser writes the chosen type back into fieldType.
					UserAccountChooseTypeWindow dett = new UserAccountChooseTypeWindow(fieldType, (PwdCfgBean)obj, ctrl);
					dett.initializeLayout();
					Util.showFormWindowDialog(((PwdCfgBean)obj).getName(), dett, null, 0, 0, true, false);
					Util.showRightWindowDialog(getClipboard());
				
				} else if (EVENT_ACCOUNT_CLEAR.equals(actionCommand)) {
				
					// Empties the type field and the type id, description and name held by the
					// model, then reloads through the controller with a blank account.
					fieldType.setValue("");
					AccountBean accountBean = new AccountBean();
					((UserAccountTableModel) model).setAccountType_id("");
					((UserAccountTableModel) model).setAccountType_desc("");
		        	((UserAccountTableModel) model).setAccountType_name("");
			        ctrl.refreshModel(accountBean, model, mainActionProcessor);
				
				} else if (EVENT_ACCOUNT_CONSOLIDATION.equals(actionCommand)) {
					
						// Opens the tabs modeless, titled with the account code, then selects the
						// third tab, index 2, after the window is shown.
						final AccountBean selectAccount = (AccountBean)getSelectedBean();
						UserAccountDetailsTabSheet tabSheet = new UserAccountDetailsTabSheet(selectAccount, ctrl, model, true);
						Util.showWindowDailogAltoLargoModeless(tabSheet,selectAccount.getCode(),getCpnFrame());
						tabSheet.getTabSheet().setSelectedTab(2);
						
				} else if (EVENT_EXPIRATION_DATE.equals(actionCommand)) {
					// Works on the whole multi-selection; with no selection it shows a message and
					// stops. The form is given all selected beans plus the single selected one,
					// and its constructor does the showing.
					List<AccountBean> beansToProcess = (List<AccountBean>)getSelectedBeans();
					if ((beansToProcess == null) || (beansToProcess.size() == 0)) {
						Util.showMessageDialog(Messages.getString("account.no.account.selected"));
						return;
					}
					String formName = Messages.getString("account.formName");
					@SuppressWarnings("unused")
					AccountExpDateForm dett = new AccountExpDateForm(beansToProcess, formName, getSelectedBean(),ctrl);
				} else if (EVENT_LOCK.equals(actionCommand)) {
					// Lock, forced change and login reset share manageEvent and differ only by the
					// code, which returns to confirmForm_OK.
					manageEvent(AccountBean.LOCK_CODE);
				} else if (EVENT_FORCE_CHANGE_PWD.equals(actionCommand)) {
					manageEvent(AccountBean.FORCE_PWD_CODE);
				} else if (EVENT_CHANGE_PWD.equals(actionCommand)) {
					changePwd();
				} else if (EVENT_RESET_LOGIN.equals(actionCommand)) {
					manageEvent(AccountBean.RESETLOGIN_CODE);
				} else if (EVENT_RIGHTS.equals(actionCommand)) {
					final AccountBean obj = (AccountBean)getSelectedBean();
					UserAccountRightsForm dett = new UserAccountRightsForm(obj,ctrl);
					showFormWindowDialogTool(dett,obj.getCode(),obj,480,552);
				} else if (EVENT_MANAGE.equals(actionCommand)) {
					// A policy collection again stands for its first configuration. With a
					// configuration, a new account is bound to its id and the form gets
					// filterCommonRefreshTable as a listener. The configuration is also kept in
					// confBean.
					Object coll = model.getColl();
					if (coll instanceof PwdPolicyBean) {
						coll = ((PwdPolicyBean) coll).getPwdCfg().get(0);
					}
					// A list not built on one configuration, such as a user's accounts, adds
					// through the controller's wizard, where the configuration is chosen.
					if (coll == null) {
						ctrl.execute("UserAccountTablePane_Wizard");
						return;
					}
					confBean = (PwdCfgBean) coll;
					AccountBean pwdb = new AccountBean();
					pwdb.setPwdcfg_id(confBean.getId());
					UserAccountForm form = new UserAccountForm(ctrl, pwdb, false, model, false, confBean.getName(), confBean);
					form.addFilterListener(filterCommonRefreshTable);
					showFormWindowDialogTool(form, false);
				} else if (DefaultPMPaneTable.EVENT_SEARCH.equals(actionCommand)) {
					// Search requested by the base table's own button.
					search(true);
				}
			} catch (Exception ed) {
				logger.debug("eccezione main action processor: " + ed);
			}
		}

		// Does nothing when the account reports the operation as disabled. Otherwise it picks the
		// confirmation text from the current state, for example disabled equal to 1 gives the
		// unlock text. The confirm form gets this pane, the account and the code, which come back
		// in confirmForm_OK.
		private void manageEvent(String code) {
			final AccountBean obj = (AccountBean) getSelectedBean();
			if (obj.isDisabled(code)) {
				logger.debug("pwdb is disabled");
				return;
			}
			String confirm = "";
			if (code.equals(AccountBean.LOCK_CODE)) {
				confirm = (obj.getDisabled() != null && obj.getDisabled().longValue() == 1L) ? Messages.getString("account.unlock.confirm") : Messages.getString("account.lock.confirm");
			} else if (code.equals(AccountBean.FORCE_PWD_CODE)) {
				confirm = (obj.getForceChangePwd() != null && obj.getForceChangePwd().longValue() == 1L) ? Messages.getString("account.remove.forcepwd.confirm") : Messages.getString("account.set.forcepwd.confirm");
			} else if (code.equals(AccountBean.RESETLOGIN_CODE)) {
				confirm = Messages.getString("account.resetlogin.confirm");
			}
			Util.showConfirmForm(Messages.getString("account.status.confirm"), confirm, "", UserAccountTablePane.this, obj, code);
		}
		
		// Uses the forced-change code for its disabled check, so an account blocked for a forced
		// change is blocked here too. The window is given a one-element list holding the selected
		// account.
		private void changePwd() throws BackendException {
			final AccountBean obj = (AccountBean) getSelectedBean();
			if (obj.isDisabled(AccountBean.FORCE_PWD_CODE)) {
				logger.debug("pwdb is disabled");
				return;
			}
			
			// The window receives the account, whose configuration gives the password rules. It is
			// kept in the field, where the controller's changePwd_OK and changePwd_KO find it.
			changePwdWindow = new ChangePwdWindow(ctrl, Arrays.asList(obj), true, null);
			Util.showWindowDialogSizeUndefined(changePwdWindow, Messages.getString("changepwd.title"), null, false, false, false, null);
		}
		
	};
	
	/**
	 * On selection, reset login and forced change go off and consolidation on. Only accounts whose
	 * configuration id is 1 get the reverse, so an account on configuration 5 can only be
	 * consolidated.
	 */
	public void navigator_Select() {
		AccountBean selectBean = (AccountBean)getSelectedBean();
		btnResetLogin.setEnabled(false);
		btnForceChangePwd.setEnabled(false);
		btnConsolidation.setEnabled(true);
		if (selectBean.getPwdcfg_id().longValue() == 1L) {
			btnResetLogin.setEnabled(true);
			btnForceChangePwd.setEnabled(true);
			btnConsolidation.setEnabled(false);
			return;
		}
	}
	
	/**
	 * Reads the configuration's properties and returns true only when ACCOUNT_CREATION_CHECK_PWD
	 * is "1", ignoring case. Stops at the first property with that name. A missing property gives
	 * false, and so does a failed lookup, after showing a message.
	 */
	private boolean isPasswordValidationEnabled(long pwdCfgID) {
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setId(pwdCfgID);
		MdPwdCfgCnt mdPwdCfgCnt = new MdPwdCfgCnt();
		mdPwdCfgCnt.init(pwdCfgBean);
		try {
			BeanList<PropertyBean> beanList = mdPwdCfgCnt.find(pwdCfgBean, null);
			for (PropertyBean propertyBean : beanList) {
				if(propertyBean.getName().equals("ACCOUNT_CREATION_CHECK_PWD")){
					return propertyBean.getValue().equalsIgnoreCase("1");
				}
			}
			
		} catch (ExceptionConsole e) {
			Util.showMessageDialog(Messages.getString("cfgpwd.pwdsync.find.error"));
		}
		return false;
	}

	/**
	 * Four-column grid 900 pixels wide with expand ratios 7:26:12:26. Each label and field pair
	 * fills two cells in the order added, so two filters share a row. The order of the add calls
	 * therefore fixes where each filter sits.
	 */
	protected Component getSearchComponent() {
		Grid layoutGrid = new Grid(4);
		layoutGrid.setStyleName("Default.LayoutGrid");
		
		layoutGrid.setWidth(900, Sizeable.Unit.PIXELS);
		layoutGrid.setColumnExpandRatio(0, 7);
		layoutGrid.setColumnExpandRatio(1, 26);
		layoutGrid.setColumnExpandRatio(2, 12);
		layoutGrid.setColumnExpandRatio(3, 26);
	
		Label lblSuspended = new Label(Messages.getString("table.header.user.account.DISABLED"));
		lblSuspended.setStyleName("display-label-bold");
		layoutGrid.add(lblSuspended);
		// Allows no selection and starts with none.
		selectSuspended = new SelectField(getIsSuspendedModel());
		selectSuspended.setStyleName("Default.SelectField");
		selectSuspended.setWidth(60, Extent.PERCENT);
		selectSuspended.setNullSelectionAllowed(true);
		selectSuspended.setSelectedItem(null);
		layoutGrid.add(selectSuspended);
		layoutGrid.setComponentAlignment(selectSuspended, Alignment.MIDDLE_LEFT);

		Label lblNome = new Label(Messages.getString("table.header.user.account.PWDCFG_NAME"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(60, Extent.PERCENT);
		layoutGrid.add(fieldName);
		
		Label lblCode = new Label(Messages.getString("table.header.user.account.CODE"));
		lblCode.setStyleName("display-label-bold");
		layoutGrid.add(lblCode);
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(60, Extent.PERCENT);
		layoutGrid.add(fieldCode);
		
		Label labelDefault = new Label(Messages.getString("table.header.user.account.DEFAULT"));
		labelDefault.setStyleName("display-label-bold");
		layoutGrid.add(labelDefault);
		selectDefault = new SelectField(getIsDefaultModel());
		selectDefault.setId("table.header.user.account.DEFAULT");
		selectDefault.setStyleName("Default.SelectField");
		selectDefault.setWidth(60, Extent.PERCENT);
		selectDefault.setNullSelectionAllowed(true);
		selectDefault.setSelectedItem(null);
		layoutGrid.add(selectDefault);
		layoutGrid.setComponentAlignment(selectDefault, Alignment.MIDDLE_LEFT);
		
		Label lblType = new Label(Messages.getString("table.header.user.account.TYPE"));
		lblType.setStyleName("display-label-bold");
		layoutGrid.add(lblType);
		// The type cell holds a row with the read-only type field and its search and clear
		// buttons, sharing the width by ratios 30:3:9.
		Row r = new Row();
		r.setSpacing(true);
		r.setWidth(93, Sizeable.Unit.PERCENTAGE); 
		layoutGrid.addComponent(r);
		fieldType = new TextField();
		fieldType.setStyleName("Default.TextField");
		fieldType.setWidth(96, Extent.PERCENT);
		fieldType.setEnabled(false);
		r.add(fieldType);
		r.setExpandRatio(fieldType, 30);
        Button buttonType = new Button();
        // Disables the button when clicked, so a second click cannot fire the action twice while
        // it runs.
        buttonType.setDisableOnClick(true);
		buttonType.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonType.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonType.setStyleName("borderless v-button-borderless");
        buttonType.setActionCommand(EVENT_ACCOUNT_TYPE);
        buttonType.addActionListener(mainActionProcessor);
        buttonType.setDescription(Messages.getString("account.type"));
		r.add(buttonType);
		r.setExpandRatio(buttonType, 3);
        Button buttonClear = new Button();
        buttonClear.setDisableOnClick(true);
		buttonClear.setIcon(Styles.IMG_CLEAR);
		buttonClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		buttonClear.setStyleName("borderless v-button-borderless");
        buttonClear.setActionCommand(EVENT_ACCOUNT_CLEAR);
        buttonClear.addActionListener(mainActionProcessor);
        buttonClear.setDescription(Messages.getString("filter.advance.clear"));
		r.add(buttonClear);
		r.setExpandRatio(buttonClear, 9);
		
		Label lblPwdSync = new Label(Messages.getString("table.header.user.account.PWD_SYNC_GROUP"));
		lblPwdSync.setStyleName("display-label-bold");
		layoutGrid.add(lblPwdSync);
		// Group names from getAllPwdSync, whose first entry is the empty string.
		fieldPwdSync = new SelectField(getAllPwdSync());
		fieldPwdSync.setId("table.header.user.account.PWD_SYNC_GROUP");
		fieldPwdSync.setStyleName("Default.SelectField");
		fieldPwdSync.setWidth(60, Extent.PERCENT);
		layoutGrid.add(fieldPwdSync);
	
		return layoutGrid;
	}
	
	private DefaultListModel getSyncModel() {
		DefaultListModel model = new DefaultListModel();
		return model;
	}
	
	/**
	 * Adds yes then no to the list and records 1 and 0 for the same labels in mapIsSuspended.
	 */
	private DefaultListModel getIsSuspendedModel() {
		DefaultListModel model = new DefaultListModel();
		mapIsSuspended = new HashMap<String, Long>();
		model.add(Messages.getString("si"));
		mapIsSuspended.put(Messages.getString("si"), 1L);
		model.add(Messages.getString("no"));
		mapIsSuspended.put(Messages.getString("no"), 0L);
		return model;
	}
	
	/**
	 * Same yes/no list for the default flag, recorded in mapIsDefault.
	 */
	private DefaultListModel getIsDefaultModel() {
		DefaultListModel model = new DefaultListModel();
		mapIsDefault = new HashMap<String, Long>();
		model.add(Messages.getString("si"));
		mapIsDefault.put(Messages.getString("si"), 1L);
		model.add(Messages.getString("no"));
		mapIsDefault.put(Messages.getString("no"), 0L);
		return model;
	}
	
	/**
	 * A null policy gives an empty list. Otherwise the policy is looked up and its first match
	 * used. Only an id above 1 goes on to list the names of its configurations, each trimmed, so
	 * configurations "A " and "B" give [A, B].
	 */
	private ArrayList<String> getTargets(PwdPolicyBean pwdSync) throws ExceptionConsole {
		ArrayList<String> list = new ArrayList<String>();
		if (pwdSync == null)
			return list;
		MdPwdSyncCfg mdPwdSyncCfg = new MdPwdSyncCfg();
		PwdPolicyBean pwdSyncBean = (PwdPolicyBean) mdPwdSyncCfg.find(pwdSync, null).get(0);		
		if (pwdSyncBean.getId() != null && pwdSyncBean.getId().longValue() > 1) {
			BeanList<PwdCfgBean> bl = new BeanList();			
			ModPwdCfg md = new ModPwdCfg();
			PwdCfgBean pwdBean = new PwdCfgBean();
			pwdBean.setPwdPolicy_id(pwdSyncBean.getId());			
			try {
				bl = md.find(pwdBean, null);
				for (PwdCfgBean pBean : bl) {
					list.add(pBean.getName().trim());					
				}
			} catch (ExceptionConsole e) {
				logger.error("Error in finding account configuration associated to the password sync group.", e);
				Util.showMessageDialog(Messages.getString("pwdsynccfg.accountcfgs.find.error"));			
			}
		}
		return list;
	}
	
	/**
	 * Starts the list with an empty entry, then adds every group name in the order found. On any
	 * error the user is told, and the list holds only the empty entry.
	 */
	private DefaultListModel getAllPwdSync() {		
		MdPwdSyncCfg md = new MdPwdSyncCfg();
		ArrayList<String> list = new ArrayList<String>();
		list.add("");
		try {
			PwdPolicyBean bean = new PwdPolicyBean();
			BeanList<PwdPolicyBean> bl = (BeanList<PwdPolicyBean>)md.find(bean, null);
			for (PwdPolicyBean pBean : bl) {
				list.add(pBean.getName());
			}
		} catch (Exception e) {
			logger.error("Error during find password sync groups.", e);
			Util.showMessageDialog(Messages.getString("cfgpwd.pwdsync.find.error"));
		}
		return new DefaultListModel(list.toArray());
	}
	
	@Override
	public void clear() {
		super.clear();
	}
	
	/**
	 * The argument is ignored; the table is simply reloaded.
	 */
	public void init(AbstractBean ab) {
		refresh();
	}
	
	@Override
	public void refresh() {
		
		// Emptying the cache makes the sync-group column look names up again after the reload. The
		// reload starts from a blank account.
		if(configPwdSyncMap != null){
			configPwdSyncMap.clear();
		}
		start(new AccountBean());
		
	}
	
	/**
	 * Carries out an operation confirmed in manageEvent: lock toggles the lock, force change toggles
	 * the forced password change, reset login clears the failed logins and restarts the last
	 * login. The account is saved through the model and the table searched again.
	 */
	@Override
	public void confirmForm_OK(AbstractBean bean, String code) {
		AccountBean account = (AccountBean) bean;
		if (AccountBean.LOCK_CODE.equals(code)) {
			// A null flag counts as 0, so lock and forced change both become 1 on their first
			// toggle.
			account.setDisabled((account.getDisabled() != null && account.getDisabled().longValue() == 1L) ? 0L : 1L);
		} else if (AccountBean.FORCE_PWD_CODE.equals(code)) {
			account.setForceChangePwd((account.getForceChangePwd() != null && account.getForceChangePwd().longValue() == 1L) ? 0L : 1L);
		} else if (AccountBean.RESETLOGIN_CODE.equals(code)) {
			// Zeroes the failed login count and sets the last login to now.
			account.setNumberLoginError(0L);
			account.setLastlogin(new Date());
		}
		// A failed save shows the exception and skips the reload, though the account object has
		// already been changed.
		try {
			model.modify(account);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		refresh();
		Util.showOperazioneOKDialog();
	}

	public AccountBean getCurrentAccountBean() {
		return currentBean;
	}
	
	public PwdCfgBean getCurrentConfiguration() {
		return confBean;
	}
	
	public TextField getFieldType() {
		return fieldType;
	}
	
}
