/*
 * Controller for the account list of one password configuration. It builds a two-pane layout with
 * a ConfigUserPane account list on the left and a swappable right pane, then reacts to the list's
 * events. A single selection opens account details. A bulk-change popup updates the selected
 * accounts, or every account matching the filter, page by page. Accounts can be matched to or
 * detached from a person, edited through a wizard popup, or given a new password. The
 * MdAccountUser model in modUserAcc is shared by the list, the details pane and every popup, so
 * init must re-point it at a configuration before the list is used.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.cfgaccount;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.jaldefen.profilemanager.common.enumerations.LockType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.reportwizard.model.user.MdUser;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.management.AccountSelectionPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.ConfigUserPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.GestAccountUsersPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.DatiEsterniPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.DettagliUtentePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.DetailsAccountPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.CtrlUserAccountManagementWizard;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AAccountUser;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAccountType;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAccountUser;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserAccount;
import com.ibm.igi.jaldefen.pm.console.model.user.ModExtDati;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUserType;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

public class GestConfigAccountUsers extends Ctrl {

	private static final long serialVersionUID = 717807677042821336L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Accordion keys used both when the panes are added in ConfigUserPane_matchAccount and when
	 * UtentePane_Select looks them up, so the two places must keep the same ids.
	 */
	private static final String ACCORDION_USER_DETAILS = "userDetails";
	private static final String ACCORDION_EXTERNAL_DETAILS = "externalData";

	/**
	 * The left side always holds utentiPane; the right side switches between an empty ContentPane
	 * and a DetailsAccountPane.
	 */
	private TwoVerticalPane twoPane;
	/**
	 * Always created as an MdAccountUser, which the casts to MdAccountUser further down rely on.
	 */
	private AAccountUser modUserAcc;
	private MdUser mdUser;
	/**
	 * Rebuilt on each ConfigUserPane_matchAccount; UtentePane_Select and that popup's OK read it.
	 */
	private UtentePane userTablePane;
	private ConfigUserPane utentiPane;
	/**
	 * Stays null until ConfigUserPane_matchAccount builds it, so UtentePane_Select depends on that
	 * popup being open.
	 */
	private DefaultAccordionPane accordionUserDetails = null;
	private PwdCfgBean pwdCfgBean;
	private DefaultTabPaneAuth tabPane;

	/**
	 * Set only when exactly one account is selected; parentMD_close, the wizard and the password
	 * handlers read it.
	 */
	private DetailsAccountPane detailsAccountPane;

	// Gestione Account
	private MD2 mdAM;
	private AccountSelectionPane accountSelectionPane;

	/**
	 * Builds the panes right away, so tabPane must already be usable; the list stays unbound until
	 * init is called.
	 */
	public GestConfigAccountUsers(DefaultTabPaneAuth tabPane, PwdCfgBean pwdCfg) {
		this.tabPane = tabPane;
		this.pwdCfgBean = pwdCfg;
		this.modUserAcc = new MdAccountUser();
		this.mdUser = new MdUser();
		initComponent();
	}

	/**
	 * A non-null bean must be a PwdCfgBean; it re-initialises the shared model so the list shows
	 * that configuration's accounts. A null bean disables the list and greys it out.
	 */
	public void init(AbstractBean bean) {
		if (bean != null) {
			utentiPane.setEnabled(true);
			utentiPane.removeStyleName(Styles.COLOR_GREY);
			pwdCfgBean = (PwdCfgBean) bean;
			modUserAcc.init(pwdCfgBean);
			// For example, a configuration whose id is 1 gets addAccountManagementButton(false)
			// and addAccountMatchingButtons(false); any other id gets true.
			boolean isAccountIdeas = pwdCfgBean.getId().longValue() == 1;
			utentiPane.addAccountManagementButton(!isAccountIdeas);
			utentiPane.addAccountMatchingButtons(!isAccountIdeas);
			utentiPane.refresh();
		} else {
			utentiPane.setEnabled(false);
			utentiPane.addStyleName(Styles.COLOR_GREY);
		}
	}

	/**
	 * Reads the modify permission first; if that lookup throws, a dialog is shown and nothing is
	 * built or placed in the tab.
	 */
	public void initComponent() {
		boolean bAuth = false;
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER_ACCOUNT");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		utentiPane = new ConfigUserPane(this, modUserAcc);
		utentiPane.disabilitaAdd();
		utentiPane.setSelezioneMultipla(true);
		utentiPane.setModifiable(bAuth);

		// The 500 separator and the right-to-left flag taken from the tab's locale set the layout;
		// index 4 is where the layout is placed in tabPane.
		twoPane = new TwoVerticalPane(utentiPane, new ContentPane(), 500, BIDIUtils.isRTLLocale(this.tabPane.getLocale()));
		tabPane.setTabPane(twoPane, 4);
	}

	/**
	 * Shows details only when exactly one account is selected; zero or several selections clear
	 * the right pane and disable both buttons.
	 */
	public void ConfigUserPane_Select() {
		boolean enableUnknow = false;
		boolean enableMatch = false;

		BeanList bl = utentiPane.getSelectedBeans();
		if (bl != null && bl.size() == 1) {
			AccountBean aB = (AccountBean) utentiPane.getSelectedBean();

			UserBean userBean = getUserBeanFromAccount(aB);
			// A null person id means the account carries no linked person, so the model is given
			// no user instead of an empty UserBean.
			if (userBean.getId() != null) {
				((MdAccountUser) modUserAcc).initUser(userBean);
			} else {
				((MdAccountUser) modUserAcc).initUser(null);
			}
			detailsAccountPane = new DetailsAccountPane(this, aB, modUserAcc, false);
			detailsAccountPane.refresh();
			twoPane.setRightPane(detailsAccountPane);
			AccountType accountStatus = AccountType.get(aB.getState());
			// Button table: MATCHED enables both Unknown and Match; ORPHANS and UNKNOW enable only
			// Match; any other state leaves both disabled.
			switch (accountStatus) {
			case MATCHED:
				enableUnknow = true;
				enableMatch = true;
				break;
			case ORPHANS:
				enableUnknow = false;
				enableMatch = true;
				break;
			case UNKNOW:
				enableUnknow = false;
				enableMatch = true;
				break;
			default:
				break;
			}
		} else {
			twoPane.setRightPane(new ContentPane());
		}

		utentiPane.enableButtonUnknown(enableUnknow);
		utentiPane.enableButtonMatch(enableMatch);
		// Resets the unsaved-edit flag after the right pane has been rebuilt.
		InspectEdit.setEdit(false);
	}

	public void VIEW() {

	}

	public void EDIT() {

	}

	/**
	 * Deletes every selected account in one call. The details pane is cleared even if the delete
	 * fails, because the shown account may be gone.
	 */
	public void ConfigUserPane_Remove() {
		BeanList users = utentiPane.getSelectedBeans();
		if (users != null && users.size() != 0) {
			try {
				modUserAcc.deleteBL(users);
				utentiPane.refresh();
				Util.showOperazioneOKDialog();
			}

			catch (ExceptionConsole ex) {
				Util.showExceptionDialog(ex);
			}
			twoPane.setRightPane(new ContentPane());
		} else
			Util.showMessageDialog(Messages.getString("utente.account.notSelected")); //$NON-NLS-1$
	}

	/**
	 * The selection and the list's filter bean are captured when the popup opens, so the OK
	 * handler works on that snapshot rather than on any later selection.
	 */
	public void CambioMassivo_OK() {

		final ConfigUserPane uP = utentiPane;
		final BeanList users = uP.getSelectedBeans();
		final AccountBean accountBean = uP.getAccountBean();
		final GestAccountUsersPane gAUP;
		gAUP = new GestAccountUsersPane();

		final MD2 md = new MD2(Messages.getString("cfgpwd.account.gestione.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
				null, gAUP) {
			private static final long serialVersionUID = -2804486655780438857L;

			public void OK() {
				GestAccountUsersPane gestAccUserPane = (GestAccountUsersPane) getPanel();
				// The map holds only the fields the user changed; each absent key leaves that
				// field unset on the template bean.
				HashMap<String, ?> hm = gestAccUserPane.getChangedValue();

				// Expire
				DateFormat dateFormat;
				String expireDate = (String) hm.get(GestAccountUsersPane.EXPIRE_DATE);
				Boolean forceChangePwd = (Boolean) hm.get(GestAccountUsersPane.FORCE_CHANGE_PWD);
				Boolean resetLoginError = (Boolean) hm.get(GestAccountUsersPane.RESET_LOGIN_ERROR);
				Boolean resetLastLogin = (Boolean) hm.get(GestAccountUsersPane.RESET_LAST_LOGIN);

				// Block
				Block blocco = new Block();
				// Each BLOCK_0 to BLOCK_5 key feeds one LockType, in the order TECHNICAL,
				// SECURITY, TERMINATED, AUTHORITATIVE, EXPIRE, MAINTENANCE; each value is read
				// with Integer.parseInt, so it must be an integer string.
				String blockCode = (String) hm.get(GestAccountUsersPane.BLOCK_0);
				if (blockCode != null)
					blocco.setLock(LockType.TECHNICAL, Integer.parseInt(blockCode));
				blockCode = (String) hm.get(GestAccountUsersPane.BLOCK_1);
				if (blockCode != null)
					blocco.setLock(LockType.SECURITY, Integer.parseInt(blockCode));
				blockCode = (String) hm.get(GestAccountUsersPane.BLOCK_2);
				if (blockCode != null)
					blocco.setLock(LockType.TERMINATED, Integer.parseInt(blockCode));
				blockCode = (String) hm.get(GestAccountUsersPane.BLOCK_3);
				if (blockCode != null)
					blocco.setLock(LockType.AUTHORITATIVE, Integer.parseInt(blockCode));
				blockCode = (String) hm.get(GestAccountUsersPane.BLOCK_4);
				if (blockCode != null)
					blocco.setLock(LockType.EXPIRE, Integer.parseInt(blockCode));
				blockCode = (String) hm.get(GestAccountUsersPane.BLOCK_5);
				if (blockCode != null)
					blocco.setLock(LockType.MAINTENANCE, Integer.parseInt(blockCode));

				AccountBean accountBeanSetted = new AccountBean();
				accountBeanSetted.setBlock(blocco);
				// A checked box stores 1, an unchecked one stores 0.
				if (forceChangePwd != null)
					accountBeanSetted.setForceChangePwd(forceChangePwd.booleanValue() ? 1L : 0L);

				// The mere presence of the key triggers the reset, whatever Boolean it holds; the
				// same holds for last login, which is set to the current time.
				if (resetLoginError != null)
					accountBeanSetted.setNumberLoginError(new Long(0L));

				if (resetLastLogin != null)
					accountBeanSetted.setLastlogin(new Date());

				// The date is read as day/month/year, for example "31/12/2030". Text that fails to
				// parse leaves expDate null, and that null is still passed to setExpire.
				dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date expDate = null;
				if (expireDate != null) {
					try {
						expDate = dateFormat.parse(expireDate);
					} catch (ParseException ex) {
					}
					accountBeanSetted.setExpire(expDate);
				}
				try {
					// With no selection, the change applies to every account matching the captured
					// filter, one page per modifyAll call. The paging returned by each call is
					// passed into the next.
					if (users == null || users.size() == 0) {
						Paging paging = new Paging();
						boolean firstSearch = true;
						int elementNum = 0;
						int pageTotNum = 0;
						int iteration = 0;
						do {
							BeanList bl = modUserAcc.modifyAll(accountBean, accountBeanSetted, paging);
							paging = bl.getPaging();

							// The total count and page count come from the first response only, so
							// later pages cannot move the loop bound.
							if (firstSearch) {
								elementNum = paging.getCount();
								pageTotNum = paging.getTotNoPages();
								firstSearch = false;
							}

							iteration++;
							// The page number advances only when the list has no filter in use;
							// otherwise each call requests the same page again.
							if (!uP.isFilterUsed())
								paging.incrementPage();
						} while (iteration < pageTotNum && iteration < 10);

						// When the 10-call cap stops the loop before the last page, the partial
						// count, iteration times the page size (10 calls at 50 per page report
						// 500), is shown against the total instead of the OK dialog. The finally
						// block still closes the popup.
						if (iteration < pageTotNum) {
							String msg = Messages.getFormattedString("account.blocco.massivo.result.msg",
									new Object[] { iteration * paging.getPageSize(), elementNum });
							Util.showMessageDialog(msg, 150, 350);
							uP.refresh();
							return;
						}

					} else {
						// With a selection, only those accounts get the template values.
						modUserAcc.modifyBL(users, accountBeanSetted);
					}

					Util.showOperazioneOKDialog();
					// Runs only after a fully completed update, to reload and reselect the current
					// account.
					DettagliAccountPane_Refresh();

				} catch (ExceptionConsole ex) {
					Util.showExceptionDialog(ex);
				} finally {
					close();
				}
			}
		};
		md.setWidth(700);
		md.setHeight(500);
		md.show();
	}

	public void CambioMassivo_KO() {

	}

	/**
	 * Reloads the selected account from the model and takes the first match. If one is found, the
	 * list is refreshed, the account is reselected and ConfigUserPane_Select rebuilds its details.
	 * An empty result leaves the screen as it was.
	 */
	public void DettagliAccountPane_Refresh() throws ExceptionConsole {
		BeanList<AccountBean> list;
		AccountBean accountBean = (AccountBean) utentiPane.getSelectedBean();
		list = (BeanList<AccountBean>) modUserAcc.find(accountBean, new Paging(1));
		if (!list.isEmpty()) {
			accountBean = list.get(0);
			this.utentiPane.refresh();
			twoPane.setRightPane(new ContentPane());
			this.utentiPane.setSelectedBean(accountBean);
			ConfigUserPane_Select();
		}
	}

	/**
	 * A new search can drop the shown account from the list, so its details are cleared.
	 */
	public void ConfigUserPane_Search() {
		twoPane.setRightPane(new ContentPane());
	}

	/**
	 * Closes the wizard popup. It then reloads the edited account when it carries a configuration
	 * id, and reselects it in the list. If the reload fails, the dialog is shown and the old bean
	 * is reselected.
	 */
	public void parentMD_close() {
		mdAM.close();
		AccountBean aCB = detailsAccountPane.getAccountBean();
		if (aCB != null && aCB.getPwdcfg_id() != null) {
			try {
				BeanList bl = new BeanList();
				bl = modUserAcc.find(aCB, new Paging(1));
				if (!bl.isEmpty())
					aCB = (AccountBean) bl.get(0);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
			utentiPane.setSelectedBean(aCB);
		}
	}

	/**
	 * Builds the account-management wizard for the account chosen in the selection pane. The
	 * wizard gets a person derived from that account and is shown in the pane's lower part.
	 */
	public void AccountDetailPane_selection() {
		logger.debug("AccountDetailPane_selection");
		AccountBean aCB = accountSelectionPane.getAccountBean();
		UserBean userBean = getUserBeanFromAccount(aCB);
		ContentPane accountWizardPane = new ContentPane();
		new CtrlUserAccountManagementWizard(accountWizardPane, this, aCB, userBean, utentiPane);
		accountSelectionPane.setBottomPane(accountWizardPane);
	}

	/**
	 * Opens the wizard popup on the account currently in the details pane; the account map is
	 * loaded only when such an account exists.
	 */
	public void DettagliAccountPane_Wizard() {
		logger.debug("UserAccountTablePane_Wizard");
		AccountBean aCB;
		aCB = detailsAccountPane.getAccountBean();
		accountSelectionPane = new AccountSelectionPane(this, true);
		if (aCB != null) {
			accountSelectionPane.init(aCB);
			try {
				((MdAccountUser) modUserAcc).initAccountMap();
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
		}
		accountSelectionPane.refresh();
		mdAM = new MD2(Messages.getString("utente.account.edit"), MD2.POPUP_TYPE.TYPE_CLOSE, null, accountSelectionPane) {
			private static final long serialVersionUID = 6187487228330635766L;

			// Closing with unsaved edits asks for confirmation. Yes clears the edit flag and
			// closes both the warning and the wizard; No closes only the warning.
			public void KO() {
				if (InspectEdit.checkEdit()) {
					Label l = new Label(IdeasMessages.getCommonString("caution.message"));
					l.setLineWrap(true);
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,
							null, l) {
						public void OK() {
							InspectEdit.setEdit(false);
							close();
							mdAM.close();
						}

						public void KO() {
							close();
						}

					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				} else
					close();
			}

		};
		mdAM.setWidth(850);
		mdAM.setHeight(700);
		mdAM.setResizable(true);
		mdAM.show();
		// Runs right after show, so the edit flag starts cleared while the wizard is open.
		InspectEdit.setEdit(false);
	}

	/**
	 * Copies the person_* fields of the account into a new UserBean. The id is null when the
	 * account has no person, which callers check.
	 */
	private UserBean getUserBeanFromAccount(AccountBean accountBean) {
		UserBean uB = new UserBean();
		uB.setId(accountBean.getPerson_id());
		uB.setCode(accountBean.getPerson_code());
		uB.setCodfisc(accountBean.getPerson_codfisc());
		uB.setDn(accountBean.getPerson_dn());
		uB.setEmail(accountBean.getPerson_email());
		uB.setMaster_id(accountBean.getPerson_master());
		uB.setName(accountBean.getPerson_name());
		uB.setSex(accountBean.getPerson_sex());
		uB.setSurname(accountBean.getPerson_surname());
		uB.setPersontype_id(accountBean.getPersontype_id());
		uB.setPersontype_name(accountBean.getPersontype_name());
		return uB;
	}

	/**
	 * Opens a single-choice list of account types. OK writes the chosen type's name into the
	 * list's type filter field; with nothing chosen, a message is shown and the popup stays open.
	 */
	public void ConfigUserPane_showAccountType() {
		MdAccountType mdAccountType = new MdAccountType();
		final TypeManagePane accountTypePane = new TypeManagePane(this, mdAccountType, false, AccountTypeBean.class,
				true);
		accountTypePane.setRenderedInMD2(true);
		accountTypePane.init(new AccountTypeBean());
		accountTypePane.setSelezioneMultipla(false);

		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("account.type"), accountTypePane);
		MD2 md = new MD2(Messages.getString("account.type"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane) {

			private static final long serialVersionUID = 6369071042001663128L;

			public void OK() {
				AccountTypeBean aTBean = (AccountTypeBean) accountTypePane.getSelectedBean();
				if (aTBean == null) {
					Util.showMessageDialog(Messages.getString("entity.notSelected"));
					return;
				}
				utentiPane.getFieldType().setText(aTBean.getName());
				close();
			}

			public void KO() {
				close();
			}

		};
		md.setWidth(600);
		md.setHeight(500);
		md.show();
		// The type list is loaded after the popup is shown.
		accountTypePane.refresh();
	}

	public void ConfigUserPane_clearAccountType() {
		utentiPane.getFieldType().setText(null);
	}

	/**
	 * The organisation-unit filters are enabled only while the chosen status is MATCHED; any other
	 * status or none disables them.
	 */
	public void ConfigUserPane_changeAccountStatus() {
		boolean enableFilters = false;
		if (utentiPane.getSelectedAccountStatus() != null) {
			AccountType aT = utentiPane.getSelectedAccountStatus();
			enableFilters = aT != null && (aT == AccountType.MATCHED);
		}
		utentiPane.enableOUFilters(enableFilters);
	}

	/**
	 * Fills both accordion panes from the chosen person, or clears them when nothing is chosen.
	 * External data is refreshed only when a person is present.
	 */
	public void UtentePane_Select() {
		UserBean userBean = (UserBean) userTablePane.getSelectedBean();
		DettagliUtentePane userDetailsPane = (DettagliUtentePane) this.accordionUserDetails
				.getComponentById(ACCORDION_USER_DETAILS);
		if (userBean == null) {
			userDetailsPane.clear();
		} else {
			userDetailsPane.init(userBean);
		}

		userDetailsPane.refresh();

		DatiEsterniPane externalDataPane = (DatiEsterniPane) this.accordionUserDetails
				.getComponentById(ACCORDION_EXTERNAL_DETAILS);
		if (userBean == null) {
			externalDataPane.clear();
		} else {
			externalDataPane.getModel().init(userBean);
			externalDataPane.refresh();
		}
		InspectEdit.setEdit(false);
	}

	@SuppressWarnings("unchecked")
	public void ConfigUserPane_matchAccount() {
		BeanList<AccountBean> beans = (BeanList<AccountBean>) utentiPane.getSelectedBeans();
		if (beans == null || beans.isEmpty()) {
			Util.showExceptionDialog(Messages.getString("pane.notselected"));
			return;
		}

		TwoVerticalPane mainPane = new TwoVerticalPane(BIDIUtils.isRTLLocale(Console.getActive().getLocale()));
		mainPane.setSizeFull();

		// The separator is set to 50 percent, so the list and the details each take half the
		// width.
		mainPane.setSeparatorPosition(new Extent(50, Sizeable.Unit.PERCENTAGE));

		this.userTablePane = new UtentePane(this, new ModUser());
		userTablePane.setSelezioneMultipla(false);
		userTablePane.openFilters();
		userTablePane.disabilitaAdd();
		userTablePane.disabilitaRemove();
		userTablePane.refresh();

		mainPane.setLeftPane(userTablePane);

		this.accordionUserDetails = new DefaultAccordionPane();

		DettagliUtentePane userDetailsPane = new DettagliUtentePane(this, this.mdUser, new ModUserType(), true,
				readCfgPersonSensibleData());
		userDetailsPane.removeAllDetailPaneButtons();
		accordionUserDetails.addComponent(ACCORDION_USER_DETAILS, userDetailsPane,
				Messages.getString("utente.dettaglio.titolo"));
		// Both accordion panes are disabled, so they only display the person's data.
		accordionUserDetails.getComponentById(ACCORDION_USER_DETAILS).setEnabled(false);

		DatiEsterniPane externalDataPane = new DatiEsterniPane(this, new ModExtDati());

		externalDataPane.removeAllTableButtons();
		accordionUserDetails.addComponent(ACCORDION_EXTERNAL_DETAILS, externalDataPane,
				Messages.getString("utente.datiesterni.titolo"));
		accordionUserDetails.getComponentById(ACCORDION_EXTERNAL_DETAILS).setEnabled(false);
		mainPane.setRightPane(accordionUserDetails);

		MDTransient md = new MDTransient(Messages.getString("title.match.user"), 7, mainPane, this) {
			private static final long serialVersionUID = 3568745549545902577L;

			public void OK() {

				if (userTablePane.getSelectedBean() == null) {
					Util.showExceptionDialog(Messages.getString("pane.notselected"));
					return;
				}

				UserBean userBean = UserBean.class.cast(userTablePane.getSelectedBean());

				try {
					// Matches run in selection order and stop at the first failure; accounts
					// matched before it stay matched, and the popup stays open.
					for (AccountBean accountBean : beans) {
						modUserAcc.matchAccounts(accountBean, userBean, true);
					}
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}

				utentiPane.refresh();
				close();
				return;

			}

			public void KO() {
				close();
			}
		};
		// The popup takes 80% of the screen width and 95.5% of its height; for example, 1920x1080
		// gives 1536x1031.
		md.setWidth((int) (Console.getApp().getScreenWidth() * .80));
		md.setHeight((int) (Console.getApp().getScreenHeight() * .955));
		md.show();
	}

	public void changePwd_KO() {
		this.detailsAccountPane.changePwdWindow.close();
	}

	/**
	 * Passes the new password to the model as the PASSWORD attribute. The model type of the
	 * details pane picks which changePwd runs. On failure, the password window stays open and
	 * nothing is refreshed.
	 */
	public void changePwd_OK() {
		AccountBean acB = this.detailsAccountPane.getAccountBean();
		String pwd = this.detailsAccountPane.changePwdWindow.changePwdPane.getPwd();

		acB.setAttribute("PASSWORD", pwd);

		try {

			if (detailsAccountPane.getModel() instanceof MdUserAccount)
				((MdUserAccount) detailsAccountPane.getModel()).changePwd(acB);
			else
				((MdAccountUser) detailsAccountPane.getModel()).changePwd(acB);

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		detailsAccountPane.changePwdWindow.close();
		detailsAccountPane.refresh();
		Util.showOperazioneOKDialog();
	}

	/**
	 * Detaches each selected MATCHED account from its person, then sets every selected account to
	 * UNKNOW. The first failure shows a dialog and stops, leaving the list unrefreshed.
	 */
	public void ConfigUserPane_orphanAccount() {
		@SuppressWarnings("unchecked")
		BeanList<AccountBean> beans = (BeanList<AccountBean>) utentiPane.getSelectedBeans();
		if (beans == null || beans.isEmpty()) {
			Util.showExceptionDialog(Messages.getString("pane.notselected"));
			return;
		}
		for (AccountBean accountBean : beans) {
			try {
				AccountType aT = AccountType.get(accountBean.getState());
				if (aT != null && aT.equals(AccountType.MATCHED))
					modUserAcc.unMatchAccounts(accountBean);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		}

		try {
			modUserAcc.updateAccountStatus(beans, AccountType.UNKNOW);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		utentiPane.refresh();
	}

	/**
	 * Reads the flag from the first configuration row. A missing attribute keeps the default true,
	 * "1" gives true, any other text gives false, and a lookup error gives false after the dialog.
	 */
	public boolean readCfgPersonSensibleData() {
		boolean sensiblePersonData = new Boolean(true);
		try {
			MdSetup setup = new MdSetup();
			BeanList bl = setup.find(null, null);
			ConfigurationBean cfg = (ConfigurationBean) bl.get(0);
			String tmp = (String) cfg.getAttribute(ConfigurationBean.PERSON_SENSIBLE_DATA_VIEW);
			if (tmp != null)
				sensiblePersonData = tmp.equals("1");
			return sensiblePersonData;
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return false;
		}

	}

}
