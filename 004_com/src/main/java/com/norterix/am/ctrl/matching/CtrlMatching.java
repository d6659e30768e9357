/*
 * Builds an account-matching screen inside a host content pane and runs the operator's actions on
 * it: matching an application's accounts to people, unmatching them, marking them unknown, showing
 * their permissions and creating UME users. The constructor creates four models and a split layout
 * whose top pane is an empty placeholder and whose bottom pane becomes a single-tab account table
 * once an application is chosen. Most actions reach that table by casting the bottom pane to
 * GenericSingleTabPane, so they need a real table and not the empty placeholder. Match_execute
 * stores the person table and detail accordion in fields that the select, deselect and UME methods
 * read later, so those methods need the match popup to have been opened first.
 */
package com.norterix.am.ctrl.matching;

import com.norterix.am.console.component.matching.AccountSearchTablePane;
import com.norterix.am.console.component.matching.account.AccountUmeSelectionPane;
import com.norterix.am.console.component.matching.user.UserAccountTablePane;
import com.norterix.am.console.resource.localization.Messages;
import com.norterix.am.model.dashboard.MdDashboard;
import com.norterix.am.model.matching.MdEventTarget;
import com.norterix.am.model.matching.MdMatching;
import com.norterix.am.model.matching.MdUser;
import com.norterix.am.pm.console.component.target.EventoTargetPaneEmgr;
import com.norterix.am.pm.console.component.utente.UtentePane;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.jaldefen.pm.console.component.utente.DatiEsterniPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.DettagliUtentePane;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.jaldefen.pm.console.model.user.ModExtDati;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUserType;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller that keeps the layout, the shared models and the popups of the matching flow
 * together, and turns table and popup actions into model calls followed by a table refresh.
 */
@SuppressWarnings("serial")
public class CtrlMatching extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -8162850653596625236L;

	/**
	 * Ids under which the two detail panes are added to the accordion in Match_execute and looked
	 * up again in the select and deselect methods.
	 */
	private static final String ACCORDION_USER_DETAILS = "userDetails";
	private static final String ACCORDION_EXTERNAL_DETAILS = "externalData";

	private ContentPane comp;
	/**
	 * Stays null when model creation fails in the constructor; the one-argument constructor checks
	 * this before selecting accounts.
	 */
	private TwoHorizontalPane twoHorizontalPane;

	/**
	 * Person table built by Match_execute; the UME and select methods read its selected row, so it
	 * is null until a match popup has been opened.
	 */
	private UtentePane userTablePane = null;
	private DefaultAccordionPane accordionUserDetails = null;

	/**
	 * Transient, so Java serialization skips these models; they are assigned only in the
	 * constructor.
	 */
	private transient MdDashboard mdDashboard;
	private transient MdMatching mdMatching;
	private transient MdUser mdUser;
	private transient MdEventTarget mdEventTarget;

	public CtrlMatching(ContentPane c, String accountName) {
		// The host pane is emptied first, so the matching layout replaces whatever it showed
		// before.
		c.removeAll();
		comp = c;

		try {
			mdDashboard = new MdDashboard();
			mdMatching = new MdMatching();
			mdUser = new MdUser();
			mdEventTarget = new MdEventTarget();
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new BackendException(0));
			// Returning here leaves twoHorizontalPane null and adds no layout to the host pane.
			return;
		}

		try {
			// With a null account name getBottomPane returns an empty ContentPane, which
			// selectAccounts later swaps for the account table.
			twoHorizontalPane = new TwoHorizontalPane(getTopPane(),
					getBottomPane(accountName));
			twoHorizontalPane.setSeparatorPosition(0);
			twoHorizontalPane.setSeparatorVisible(false);

			twoHorizontalPane.setSizeFull();

			BorderPane bp = new BorderPane();
			bp.setStyleName("DefaultBorder.Black");
			bp.add(twoHorizontalPane);
			comp.addComponent(bp);
		} catch (Exception e) {
			// Layout errors are logged and reported; the host pane then stays empty.
			logger.error("Error during " + this.getClass() + " layout creation", e);
			Util.showExceptionDialog(new BackendException(0));
		}
	}

	/**
	 * Builds the layout with an empty bottom pane, then lets selectAccounts choose which
	 * application's accounts to show.
	 */
	public CtrlMatching(ContentPane c) {
		this(c, null);

		if (twoHorizontalPane == null) {
			return;
		}
		selectAccounts();
	}

	/**
	 * Both outcomes of the logout prompt lead back to the desk.
	 */
	public void logout_KO() {
		logout_OK();
	}

	public void logout_OK() {
		try {
			ChangeApplication.goToDesk();
		} catch (Exception e1) {
			logger.error("Error during switching to home ", e1);
			Util.showExceptionDialog("Error switching home");
		}
	}

	/**
	 * Picks the application from the in-scope accounts: none ends in a warning, exactly one is
	 * used directly, and two or more open a chooser popup.
	 */
	private void selectAccounts() {
		final AccountSearchTablePane modPane = new AccountSearchTablePane(
				mdDashboard);

		modPane.refresh();

		if (modPane.getRowFound() == 0) {
			Util.showWarningDialog(IdeasMessages
					.getCommonString("message.warning"), Messages
					.getString("message.no.application.inscope"),
					5, "logout", this);
			return;
		} else if (modPane.getRowFound() == 1) {
			AccountBean bean = (AccountBean) modPane.getCurrentRows().get(0);
			twoHorizontalPane.setBottomPane(getBottomPane(bean
					.getPwdcfg_name()));
			return;
		}

		MD2 md = new MD2(Messages.getString("title.account.select"),
				MD2.POPUP_TYPE.TYPE_OK, null, modPane) {

			private static final long serialVersionUID = 3865174221222903376L;

			@Override
			public void OK() {
				// Pressing OK with no selection shows an error and leaves the popup open.
				if (modPane.getSelectedBean() == null) {
					Util.showExceptionDialog(Messages.getString("pane.notselected"));
					return;
				}
				AccountBean bean = (AccountBean) modPane.getSelectedBean();

				twoHorizontalPane.setBottomPane(getBottomPane(bean
						.getPwdcfg_name()));
				close();
			}

			@Override
			public void KO() {
				close();
			}
		};

		md.setWidth(300);
		md.setHeight(500);
		md.setResizable(false);
		// The popup cannot be closed from its title bar, so it ends only through its buttons.
		md.setClosable(false);
		md.show();
	}

	/**
	 * Sets the shared mdMatching to the named application before building the table, so later
	 * actions and getUserAccounts work against that application; for example "crm" gives a tab
	 * titled "CRM".
	 */
	private Component getBottomPane(String accountName) {
		if (accountName == null) {
			return new ContentPane();
		}

		AccountBean accountBean = new AccountBean();
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setName(accountName);
		mdMatching.init(pwdCfgBean);

		UserAccountTablePane userAccountTablePane = new UserAccountTablePane(
				this, mdMatching);
		// Multiple selection lets UnMatch_execute and Unknow_execute act on several accounts at
		// once.
		userAccountTablePane.setSelezioneMultipla(true);
		// The table is initialised with a new, empty AccountBean.
		userAccountTablePane.init(accountBean);
		userAccountTablePane.refresh();
		GenericSingleTabPane singleTabPane = new GenericSingleTabPane(
				accountName.toUpperCase(), userAccountTablePane);

		return singleTabPane;
	}

	private ContentPane getTopPane() {
		return new ContentPane();
	}

	/**
	 * Reloads the chosen person by code and fills both accordion panes; accordionUserDetails must
	 * already exist from Match_execute.
	 */
	public void UtentePane_Select(UserBean selectedUser) {

		UserBean userBean = new UserBean();
		userBean.setCode(selectedUser.getCode());

		BeanList<UserBean> users = null;
		try {
			// Only the person's code is set on the search bean, so the lookup matches on code
			// alone.
			users = mdUser.find(userBean, new Paging(1));
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		// An empty result is logged and reported, and the detail panes keep their earlier content.
		if (users.isEmpty()) {
			logger.error("User " + selectedUser.getCode() + " not found");
			Util.showExceptionDialog(new BackendException(721));
			return;
		}

		userBean = users.get(0);

		DettagliUtentePane userDetailsPane = (DettagliUtentePane) accordionUserDetails
				.getComponentById(ACCORDION_USER_DETAILS);
		userDetailsPane.init(userBean);
		userDetailsPane.refresh();

		DatiEsterniPane externalDataPane = (DatiEsterniPane) accordionUserDetails
				.getComponentById(ACCORDION_EXTERNAL_DETAILS);
		externalDataPane.getModel().init(userBean);
		externalDataPane.refresh();
		InspectEdit.setEdit(false);
	}

	/**
	 * Clears both detail panes and returns the accordion to the user-details section on the first
	 * tab.
	 */
	public void UtentePane_Deselect(UserBean selectedUser) {

		DettagliUtentePane userDetailsPane = (DettagliUtentePane) accordionUserDetails
				.getComponentById(ACCORDION_USER_DETAILS);
		userDetailsPane.clear();
		userDetailsPane.refresh();

		DatiEsterniPane externalDataPane = (DatiEsterniPane) accordionUserDetails
				.getComponentById(ACCORDION_EXTERNAL_DETAILS);
		externalDataPane.clear();

		InspectEdit.setEdit(false);
		accordionUserDetails.expandElement(ACCORDION_USER_DETAILS);
		accordionUserDetails.setSelectedTab(0);
	}

	/**
	 * Set by accountUME_OK and read by DettagliUtentePane_Save; it stays null until a UME popup
	 * has been shown.
	 */
	MDTransient popup = null;

	/**
	 * Builds a new UME user from the person selected in userTablePane and opens it in a popup for
	 * confirmation.
	 */
	public void accountUME_OK() {
		UserBean selectedBean = UserBean.class.cast(userTablePane
				.getSelectedBean());
		UserBean ume = new UserBean();
		// A null id marks the bean as a new user.
		ume.setId(null);

		ume.setUmeType(UmeType.UME);
		// Master id and code link the UME to the selected person.
		ume.setMaster_id(selectedBean.getId());
		ume.setMaster_code(selectedBean.getCode());

		ume.setOrganizationalunit_id(selectedBean.getOrganizationalunit_id());
		ume.setOrganizationalunit_code(selectedBean.getOrganizationalunit_code());
		ume.setOrganizationalunit_name(selectedBean.getOrganizationalunit_name());

		ume.setName(selectedBean.getName());
		ume.setSurname(selectedBean.getSurname());
		ume.setCodfisc(selectedBean.getCodfisc());
		ume.setSex(selectedBean.getSex());
		ume.setDateOfBirth(selectedBean.getDateOfBirth());
		ume.setPlaceOfBirth(selectedBean.getPlaceOfBirth());
		ume.setAddress(selectedBean.getAddress());
		ume.setLocality(selectedBean.getLocality());
		ume.setCountry(selectedBean.getCountry());
		ume.setNation(selectedBean.getNation());
		ume.setZipcode(selectedBean.getZipcode());
		ume.setState(selectedBean.getState());

		// A separate details pane with its own models, so the match popup's panes are not changed.
		final DettagliUtentePane fieldPane = new DettagliUtentePane(this,
				new ModUser(), new ModUserType(), true);
		// Both buttons are hidden, leaving only the popup's own buttons.
		fieldPane.setCancelButtonVisible(false);
		fieldPane.setSaveButtonVisible(false);
		fieldPane.setUme(true);
		fieldPane.clear();
		fieldPane.init(ume);

		fieldPane.refresh();

		popup = new MDTransient(Messages.getString("title.ume"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), fieldPane, null) {

			private static final long serialVersionUID = 1L;

			@Override
			public void OK() {
				// OK runs the pane's save operation and then closes the popup.
				fieldPane.saveOperation();
				close();
				InspectEdit.setEdit(false);
			}

			@Override
			public void KO() {
				close();
			}
		};

		popup.show();
		InspectEdit.setEdit(false);
	}

	/**
	 * Reads the edited UME bean from the popup opened by accountUME_OK, so that popup must exist;
	 * a null or empty bean is reported and the popup stays open.
	 */
	public void DettagliUtentePane_Save() {

		DettagliUtentePane dettaglioUtente = (DettagliUtentePane) popup
				.getPanel();
		UserBean user = (UserBean) dettaglioUtente.getModifiedBean();

		if (user == null || user.isEmpty()) {
			Util.showExceptionDialog(Messages.getString("utente.dettaglio.identificativo") + " null");
			return;
		}

		UtentePane_CreateUME_OK(user);

		popup.close();
	}

	/**
	 * Collects the account selected in the bottom table, the master person and the permission-sync
	 * flag from the person table, then creates the UME.
	 */
	public void UtentePane_CreateUME_OK(UserBean userBean) {

		UserAccountTablePane userAccountTablePane = (UserAccountTablePane) GenericSingleTabPane.class
				.cast(twoHorizontalPane.getBottomPane()).getSinglePane();
		AccountBean accountBean = AccountBean.class.cast(userAccountTablePane
				.getSelectedBean());

		UserBean masterBean = UserBean.class.cast(userTablePane
				.getSelectedBean());
		boolean synchPermissions = userTablePane.synchPermissions();

		createUME(accountBean, masterBean, userBean, synchPermissions);
	}

	/**
	 * Passes the new user before the master to the model; the table is refreshed only when
	 * creation succeeds.
	 */
	private void createUME(AccountBean accountBean, UserBean masterBean,
			UserBean userBean, boolean synchPermissions) {
		UserAccountTablePane userAccountTablePane = (UserAccountTablePane) GenericSingleTabPane.class
				.cast(twoHorizontalPane.getBottomPane()).getSinglePane();

		try {
			mdMatching.createUME(accountBean, userBean, masterBean,
					synchPermissions);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		userAccountTablePane.refresh();

	}

	/**
	 * Cancelling the UME popup only writes a log entry.
	 */
	public void accountUME_KO() {
		logger.info("Oeration discarded by user");
	}

	/**
	 * Returns the person's accounts already MATCHED in the current application, an empty list when
	 * there are none, or null after an error dialog.
	 */
	private BeanList<AccountBean> getUserAccounts(UserBean selectedUser) {

		AccountBean accountBean = new AccountBean();
		accountBean.setPerson_code(selectedUser.getCode());
		// The application name comes from the PwdCfgBean that getBottomPane set on the shared
		// mdMatching.
		accountBean.setPwdcfg_name(((PwdCfgBean) mdMatching.getInitBean())
				.getName());
		accountBean.setState(AccountType.MATCHED.getValue());

		BeanList<AccountBean> accounts = new BeanList<AccountBean>();
		try {
			// A separate model holds the org-unit scope, so the shared mdMatching keeps its own
			// init state.
			MdMatching md = new MdMatching();
			md.init((AbstractBean) (PwdCfgBean) mdMatching.getInitBean());

			OrgUnitBean ouBean = new OrgUnitBean();
			ouBean.setCode(selectedUser.getOrganizationalunit_code());
			md.setInit(ouBean, false);
			// Finds this person's accounts in the same application that are already MATCHED; on
			// error null comes back and the caller stops without matching.
			accounts = md.find(accountBean, new Paging());

			return accounts;

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
	}

	/**
	 * Unmatches every selected account; with no selection an error is shown and nothing changes.
	 */
	public void UnMatch_execute() {

		UserAccountTablePane userAccountTablePane = (UserAccountTablePane) GenericSingleTabPane.class
				.cast(twoHorizontalPane.getBottomPane()).getSinglePane();

		BeanList<AccountBean> beans = userAccountTablePane.getSelectedBeans();

		if ((beans == null) || (beans.isEmpty())) {
			Util.showExceptionDialog(Messages.getString("pane.notselected"));
			return;
		}

		try {
			// Every selected account is unmatched, since the table allows multiple selection.
			for (AccountBean accountBean : beans) {
				mdMatching.unMatchAccounts(accountBean);
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		userAccountTablePane.refresh();
	}

	/**
	 * Opens a read-only view of the person who owns the given account; a null account is reported
	 * as "not selected".
	 */
	public void Details_execute(AccountBean accountBean) {

		if (accountBean == null) {
			Util.showExceptionDialog(Messages.getString("pane.notselected"));
			return;
		}

		DettagliUtentePane userDetails = new DettagliUtentePane(this,
				new ModUser(), new ModUserType(), false);

		UserBean userBean = new UserBean();
		userBean.setCode(accountBean.getPerson_code());

		BeanList<UserBean> users = null;
		try {
			OrgUnitBean ou = new OrgUnitBean();
			ou.setId(1L);
			// The shared mdUser gets an org unit with id 1 before the lookup, and keeps that scope
			// for later lookups.
			mdUser.setInit(ou, true);
			users = mdUser.find(userBean, new Paging(1));
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		if (users.isEmpty()) {
			logger.error("User " + accountBean.getPerson_code() + " not found");
			Util.showExceptionDialog(new BackendException(721));
			return;
		}

		userBean = users.get(0);

		userDetails.init(userBean);
		userDetails.refresh();

		// Disabling the pane makes the popup view-only.
		userDetails.setEnabled(false);
		// The popup size follows the screen: for a 1920x1080 screen, 1920 * 0.55 = 1056 and 1080 *
		// 0.955 = 1031.4, cast down to 1031.
		MDTransient mm = new MDTransient(Messages.getString("title.user.details"),
				4, null, userDetails,
				(int) (Console.getApp().getScreenWidth() * 0.55),
				(int) (Console.getApp().getScreenHeight() * 0.955), this) {

			private static final long serialVersionUID = -2293173199259308428L;

			public void OK() {
				close();
			}

			public void KO() {
				close();
			}
		};

		mm.show();

		InspectEdit.setEdit(false);
	}

	/**
	 * Opens the match popup for the single account selected in the bottom table: people on the
	 * left, their details on the right.
	 */
	public void Match_execute() {
		UserAccountTablePane userAccountTablePane = (UserAccountTablePane) GenericSingleTabPane.class
				.cast(twoHorizontalPane.getBottomPane()).getSinglePane();
		final AccountBean accountBean = AccountBean.class.cast(userAccountTablePane
				.getSelectedBean());

		if (accountBean == null) {
			Util.showExceptionDialog(Messages.getString("pane.notselected"));
			return;
		}

		TwoVerticalPane mainPane = new TwoVerticalPane(
				BIDIUtils.isRTLLocale(Console.getApp().getLocale()));
		mainPane.setSizeFull();
		mainPane.setSeparatorPosition(new Extent(50, Sizeable.Unit.PERCENTAGE));

		// The person table uses the shared mdUser, allows only one selection and hides add and
		// remove.
		userTablePane = new UtentePane(this, mdUser);
		userTablePane.setSelezioneMultipla(false);
		userTablePane.openFilters();
		userTablePane.disabilitaAdd();
		userTablePane.disabilitaRemove();
		userTablePane.refresh();
		mainPane.setLeftPane(userTablePane);

		accordionUserDetails = new DefaultAccordionPane();

		// The user-details pane also uses mdUser, and the configuration flag read by
		// readCfgPersonSensibleData is passed to it.
		DettagliUtentePane userDetailsPane = new DettagliUtentePane(this,
				mdUser, new ModUserType(), true, readCfgPersonSensibleData());
		userDetailsPane.removeAllDetailPaneButtons();
		accordionUserDetails.addComponent(ACCORDION_USER_DETAILS,
				userDetailsPane,
				Messages.getString("utente.dettaglio.titolo"));
		// Both accordion panes are disabled, so they only show data.
		accordionUserDetails.getComponentById(ACCORDION_USER_DETAILS)
				.setEnabled(false);

		DatiEsterniPane externalDataPane = new DatiEsterniPane(this,
				new ModExtDati());
		externalDataPane.removeAllTableButtons();
		accordionUserDetails.addComponent(ACCORDION_EXTERNAL_DETAILS,
				externalDataPane,
				Messages.getString("utente.datiesterni.titolo"));
		accordionUserDetails.getComponentById(ACCORDION_EXTERNAL_DETAILS)
				.setEnabled(false);

		mainPane.setRightPane(accordionUserDetails);

		MDTransient mm = new MDTransient(
				Messages.getString("title.match.user"),
				7, mainPane, this) {

			private static final long serialVersionUID = -2293173199259308428L;

			public void OK() {
				// With no person selected an error is shown and the popup stays open.
				if (userTablePane.getSelectedBean() == null) {
					Util.showExceptionDialog(Messages.getString("pane.notselected"));
					return;
				}

				UserBean userBean = UserBean.class.cast(userTablePane
						.getSelectedBean());
				boolean synchPermissions = userTablePane.synchPermissions();

				String accountName = accountBean.getPwdcfg_name();

				// A null result means an error was already shown, so the popup stays open and
				// nothing is matched.
				BeanList<AccountBean> accounts = getUserAccounts(userBean);
				if (accounts == null) {
					return;
				}
				// When the person already has a matched account in this application, the operator
				// must choose between default account, plain account and UME before anything is
				// matched.
				if (accounts.size() > 0) {

					Match_selection(accountBean, userBean, synchPermissions,
							Messages.getFormattedString(
									"user.account.alreasy.exist.ume",
									new String[] { accountName }));

					close();
					return;
				}

				// With no earlier match the account is matched at once and the table refreshed.
				machUsersAccount(accountBean, userBean, synchPermissions);

				userAccountTablePane.refresh();

				close();
			}

			public void KO() {
				close();
			}
		};

		mm.show();
		// The width and height are set after show: for a 1920-pixel-wide screen the width is 1536.
		mm.setWidth((int) (Console.getApp().getScreenWidth() * 0.8));
		mm.setHeight((int) (Console.getApp().getScreenHeight() * 0.955));
		InspectEdit.setEdit(false);
	}

	/**
	 * Asks how an account of a person who already has one should be matched: as default account,
	 * as plain account, or as a UME user.
	 */
	public void Match_selection(final AccountBean accountBean,
			final UserBean userBean, final boolean synchPermissions,
			String message) {

		AccountUmeSelectionPane accountSelectionPane = new AccountUmeSelectionPane(
				this);
		accountSelectionPane.setMessage(message);

		MD2 md = new MD2(Messages.getString("matching.selection.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, accountSelectionPane) {

			private static final long serialVersionUID = 6233579261565589688L;

			public void OK() {
				// The dialog closes before the choice is read; if nothing is selected nothing else
				// happens.
				close();
				AccountUmeSelectionPane panel = (AccountUmeSelectionPane) this
						.getPanel();

				if (panel.isDefaultAccountSelected() || panel.isAccountSelected()) {

					Long defaultValue = null;
					// The default choice is checked first: it sets isDefault to 1, a plain account
					// sets 0.
					if (panel.isDefaultAccountSelected()) {
						defaultValue = 1l;
					} else if (panel.isAccountSelected()) {
						defaultValue = 0l;
					}

					accountBean.setIsDefault(defaultValue);

					machUsersAccount(accountBean, userBean, synchPermissions);
					UserAccountTablePane userAccountTablePane = (UserAccountTablePane) GenericSingleTabPane.class
							.cast(twoHorizontalPane.getBottomPane())
							.getSinglePane();

					userAccountTablePane.refresh();
				} else if (panel.isUmeSelected()) {
					// The UME choice opens the UME popup, which reads the person still selected in
					// userTablePane.
					accountUME_OK();
				}
			}

			public void KO() {
				close();
			}
		};

		md.setWidth(450);
		md.setHeight(250);

		md.show();
	}

	/**
	 * Matches the account to the person and reports entitlements returned by the model; an error
	 * shows a dialog and skips the refresh.
	 */
	private void machUsersAccount(AccountBean accountBean, UserBean userBean,
			boolean synchPermissions) {
		UserAccountTablePane userAccountTablePane = (UserAccountTablePane) GenericSingleTabPane.class
				.cast(twoHorizontalPane.getBottomPane()).getSinglePane();
		try {
			BeanList<EntitlementBean> entitlementBeans = mdMatching
					.matchAccounts(accountBean, userBean, synchPermissions);
			// A non-empty result shows a header line, one "code - name" line for each entitlement
			// and two null entries; for two entitlements the list holds 5 entries. The method then
			// returns without refreshing.
			if (entitlementBeans.size() > 0) {
				List<String> entitlementName = new ArrayList<String>();

				for (EntitlementBean entitlementBean : entitlementBeans) {
					entitlementName.add(entitlementBean.getCode() + " - "
							+ entitlementBean.getNameI18n());

				}
				entitlementName.add(0,
						Messages.getString("user.account.match.entitlements"));
				entitlementName.add(null);
				entitlementName.add(null);

				Util.showMessageDialogNLines(entitlementName);
				return;
			} else {
				// With an empty result, the success dialog is shown only when permissions are not
				// synchronised.
				if (synchPermissions == false) {
					Util.showOperazioneOKDialog();
				}
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		userAccountTablePane.refresh();
	}

	/**
	 * Shows permission events for the selected account, filtered by its code and application name.
	 */
	public void MShowPermission_execute() {
		UserAccountTablePane userAccountTablePane = (UserAccountTablePane) GenericSingleTabPane.class
				.cast(twoHorizontalPane.getBottomPane()).getSinglePane();

		AccountBean bean = (AccountBean) userAccountTablePane.getSelectedBean();
		if (bean == null) {
			Util.showExceptionDialog(Messages.getString("pane.notselected"));
			return;
		}

		mdEventTarget.initEventType(0);

		EventoTargetPaneEmgr eventTargetPaneEmgr = new EventoTargetPaneEmgr(
				this, mdEventTarget);
		eventTargetPaneEmgr.setSelezioneMultipla(false);

		EventTargetBean eventTargetBean = new EventTargetBean();
		eventTargetBean.setCode(bean.getCode());
		eventTargetBean.setPwdcfg_name(bean.getPwdcfg_name());

		eventTargetPaneEmgr.init(eventTargetBean);
		eventTargetPaneEmgr.refresh();

		// With no rows a message is shown in place of an empty popup.
		if (eventTargetPaneEmgr.getRowCount() == 0) {
			Util.showMessageDialog(Messages.getString("no.permissions.found"));
			return;
		}

		MDTransient mm = new MDTransient(
				Messages.getString("title.permissions"),
				1, eventTargetPaneEmgr, this) {

			private static final long serialVersionUID = -6955478713607224321L;

			public void OK() {
				close();
			}

			public void KO() {
				close();
			}
		};

		mm.show();
	}

	/**
	 * Marks every selected account as UNKNOW, unmatching the MATCHED ones first.
	 */
	public void Unknow_execute() {

		UserAccountTablePane userAccountTablePane = (UserAccountTablePane) GenericSingleTabPane.class
				.cast(twoHorizontalPane.getBottomPane()).getSinglePane();

		BeanList<AccountBean> beans = userAccountTablePane.getSelectedBeans();

		if (beans.isEmpty()) {
			Util.showExceptionDialog(Messages.getString("pane.notselected"));
			return;
		}

		for (AccountBean accountBean : beans) {
			Long accountStatus = accountBean.getState();

			try {
				AccountType as = AccountType.get(accountStatus);

				// Only MATCHED accounts are unmatched; accounts in any other state go straight to
				// the status update.
				switch (as) {
				case MATCHED:
					BeanList<AccountBean> list = new BeanList<AccountBean>();
					list.add(accountBean);
					mdMatching.unMatchAccounts(list.get(0));
					break;
				default:
					break;
				}
			} catch (ExceptionConsole e) {
				// A failed unmatch stops here, before any status is changed.
				Util.showExceptionDialog(e);
				return;
			}
		}

		try {
			// All selected accounts, matched or not, are updated in one call.
			mdMatching.updateAccountStatus(beans, AccountType.UNKNOW);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		userAccountTablePane.refresh();

	}

	/**
	 * Reads whether sensitive person data may be shown: missing attribute gives true, "1" gives
	 * true, any other value such as "0" gives false, and an error gives false after a dialog.
	 */
	public boolean readCfgPersonSensibleData() {
		boolean sensiblePersonData = new Boolean(true);
		try {
			MdSetup setup = new MdSetup();
			BeanList bl = setup.find(null, null);
			// Only the first configuration bean returned by the setup search is read.
			ConfigurationBean cfg = (ConfigurationBean) bl.get(0);

			String tmp = (String) cfg.getAttribute(ConfigurationBean.PERSON_SENSIBLE_DATA_VIEW);
			if (tmp != null) {
				sensiblePersonData = tmp.equals("1");
			}

			return sensiblePersonData;
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return false;
		}

	}
}
