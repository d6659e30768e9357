/*
 * Handles the commands raised from the user account table by matching the action command string
 * against fixed names. The search command builds an AccountBean filter from the pane's fields and
 * restarts the listing. Commands that only navigate are passed by name to the pane's controller.
 * Commands that edit the selected account open a popup whose OK handler writes the change through
 * the pane's model and then refreshes the table. All state is read from and written to the owning
 * UserAccountTablePane, so its widgets, model and controller must exist before any command
 * arrives.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.login.ResetAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.pwd.ChangePwdWindow;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserAccount;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.login.internal.CambioPwdPane;
import com.ibm.igi.toolkit.web.component.login.internal.PwdSyncAccountsUtils;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Alignment;

import java.util.Date;
import java.util.HashMap;

class UserAccountTableActionListener implements ActionListener {

	private static final long serialVersionUID = -4693861779445483304L;

	/**
	 * Owning pane that supplies the filter widgets, the selected row, the model used for saving
	 * and the controller used for delegated commands.
	 */
	final UserAccountTablePane userAccountPane;

	/**
	 * Marked transient so it is left out when the listener is serialized; only the reset-login
	 * popup uses it.
	 */
	private transient ILogger logger = LogConsole.getLogger();

	UserAccountTableActionListener(UserAccountTablePane userAccountPane) {

		this.userAccountPane = userAccountPane;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		String command = e.getActionCommand();
		if (command.equals("ricerca")) {

			AccountBean filterBean = new AccountBean();
			// A blank or absent suspension choice adds no filter; otherwise the visible label is
			// turned into the stored value through mapIsSuspended.
			if (userAccountPane.selectSuspended.getSelectedItem() != null && !"".equals(userAccountPane.selectSuspended.getSelectedItem()))
				filterBean.setDisabled(userAccountPane.mapIsSuspended.get(userAccountPane.selectSuspended.getSelectedItem()));

			// Name and code are trimmed before the pane's normalization, so a field of only spaces
			// is passed on as an empty string.
			String configName = userAccountPane.fieldName.getText().trim();
			filterBean.setPwdcfg_name(userAccountPane.normalizedString(configName));
			String configCode = userAccountPane.fieldCode.getText().trim();
			filterBean.setCode(userAccountPane.normalizedString(configCode));

			if (userAccountPane.selectDefault.getSelectedItem() != null && !"".equals(userAccountPane.selectDefault.getSelectedItem()))
				filterBean.setIsDefault(userAccountPane.mapIsDefault.get(userAccountPane.selectDefault.getSelectedItem()));

			// The type text is null-checked before trimming, unlike the name and code fields.
			String configTypeName = userAccountPane.fieldType.getText();
			if (configTypeName != null)
				filterBean.setAccountType_name(userAccountPane.normalizedString(configTypeName.trim()));
			String pwdsyncName = userAccountPane.fieldPwdSync.getSelectedItem() == null ? null : userAccountPane.fieldPwdSync.getSelectedItem().toString().trim();
			// A missing or blank password-sync choice clears the policy filter; otherwise a
			// PwdPolicyBean carrying only the chosen name is attached.
			if (pwdsyncName == null || pwdsyncName.length() <= 0) {
				filterBean.setPwdPolicyBean(null);
			} else {
				PwdPolicyBean pwdSyncCfgBean = new PwdPolicyBean();
				pwdSyncCfgBean.setName(pwdsyncName);
				filterBean.setPwdPolicyBean(pwdSyncCfgBean);
			}

			// Runs the listing with the finished filter; the return keeps the rest of the dispatch
			// from running.
			userAccountPane.start(filterBean);

			return;
		}

		if (command.equals("details")) {
			userAccountPane.ctrl.execute("UserAccountTablePane_Update");
		}

		if (command.equals("expiration_date")) {

			// Final so the anonymous OK handler below can capture and update the same bean.
			final AccountBean acB = (AccountBean) userAccountPane.getSelectedBean();
			if (acB == null) {
				Util.showMessageDialog(Messages.getString("utente.account.notSelected"));
				return;
			}

			Grid grid = new Grid(2);
			grid.setRowExpandRatio(0, 10f);
			grid.setRowExpandRatio(1, 70f);

			Label label = new Label();
			label.setText(Messages.getString("account.scadenza.data.modify"));
			label.setStyleName("display-label-bold");
			grid.add(label);

			final EngiDateField dateField = new EngiDateField();
			dateField.setEditable(false);
			dateField.setDate(acB.getExpire());
			grid.add(dateField);

			Column col = new Column();
			col.add(grid);
			col.setComponentAlignment(grid, Alignment.MIDDLE_CENTER);

			MD2 md = new MD2(Messages.getString("account.scadenza.data"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, col) {

				private static final long serialVersionUID = -2622380237681616790L;

				@Override
				public void OK() {
					// A null date is accepted and saved as-is; any chosen instant earlier than the
					// current time is rejected and the popup stays open for another choice.
					if (dateField.getDate() != null) {
						if (dateField.getDate().getTime() < (new Date()).getTime()) {
							Util.showMessageDialog(Messages.getString("utente.account.expiration.invalid"));
							return;
						}
					}
					// The popup closes before saving, so if modify fails the user sees only the
					// exception dialog, and the bean already holds the new date in memory.
					close();

					acB.setExpire(dateField.getDate());

					try {
						userAccountPane.model.modify(acB);
						userAccountPane.refresh();
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
						return;
					}
				}
			};
			md.setWidth(300);
			md.setHeight(170);
			md.setResizable(false);
			md.show();
		}

		if (command.equals("force_change_pwd")) {

			AccountBean acB = (AccountBean) userAccountPane.getSelectedBean();
			if (acB == null) {
				Util.showMessageDialog(Messages.getString("utente.account.notSelected"));
				return;
			}

			// toggle the forced password change flag
			Boolean flag = acB.getForceChangePwd() == 1 ? Boolean.TRUE : Boolean.FALSE;

			// Flag is never null here, so 1 becomes 0 and any other value, for example 0, becomes
			// 1; the change is saved at once without a confirmation popup.
			acB.setForceChangePwd((flag == null || flag == Boolean.TRUE) ? 0L : 1L);

			try {
				userAccountPane.model.modify(acB);
				userAccountPane.refresh();
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}
		}

		if (command.equals("lock")) {

			final AccountBean acB = (AccountBean) userAccountPane.getSelectedBean();
			if (acB == null) {
				Util.showMessageDialog(Messages.getString("utente.account.notSelected"));
				return;
			}

			// The lock pane starts from the account's current block so the user edits the existing
			// value.
			final LockAccountPane lockPane = new LockAccountPane(acB.getBlock());

			MD2 md = new MD2(Messages.getString("account.blocco.codice"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, lockPane) {

				private static final long serialVersionUID = -2954602288899208554L;

				@Override
				public void OK() {

					Block block = lockPane.getBlockCode();

					acB.setBlock(block);

					// Close comes after a successful save, so a failing modify leaves the popup
					// open for a retry.
					try {
						userAccountPane.model.modify(acB);
						userAccountPane.refresh();
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
						return;
					}
					close();
					Util.showOperazioneOKDialog();
				}
			};
			md.setWidth(450);
			md.setHeight(250);
			md.setResizable(false);
			md.show();

		}

		if (command.equals("cambio_pwd")) {

			final AccountBean acB = (AccountBean) userAccountPane.getSelectedBean();
			if (acB == null) {
				Util.showMessageDialog(Messages.getString("utente.account.notSelected"));
				return;
			}

			// The CODE attribute is preferred as the user id; PERSON_CODE is used when CODE is
			// missing or empty.
			String userid = (String) acB.getAttribute("CODE");
			if (userid == null || userid.equals("")) {
				userid = (String) acB.getAttribute("PERSON_CODE");
			}

			String pwdSyncCfg_name = acB.getPwdpolicy_name();

			PasswordPolicy passwordPolicy = null;
			BeanList<AccountBean> affectedAccountsList = null;
			try {
				// The policy is looked up with the session token and working realm; a backend
				// failure aborts the command before any dialog opens.
				passwordPolicy = PwdSyncAccountsUtils.findPasswordPolicy(acB, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} catch (BackendException Ex) {
				Util.showExceptionDialog(Ex);
				return;
			}
			System.out.println(passwordPolicy);

			boolean isPasswordValidationEnabled = false;
			boolean passwordCreationCheckEnabled = false;
			// With no policy found both check flags stay false, which always leads to the simple
			// dialog when the account has no sync name.
			if (passwordPolicy != null) {
				isPasswordValidationEnabled = passwordPolicy.isAdminPasswordPolicyCheckEnabled();
				passwordCreationCheckEnabled = passwordPolicy.isCheckPasswordBuild();
			}

			// The single-account dialog is used only when the account has no sync name and at
			// least one check is off. Example: no sync name, admin validation on, build check off
			// gives this dialog; with both checks on the else branch opens ChangePwdWindow
			// instead.
			if (((pwdSyncCfg_name == null || pwdSyncCfg_name.length() <= 0) && (!passwordCreationCheckEnabled || !isPasswordValidationEnabled))) {
				CambioPwdPane cambio = null;

				cambio = new CambioPwdPane(userid, false);
				MD2 md = new MD2(Messages.getString("button.tooltip.changepwd"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, cambio) {

					private static final long serialVersionUID = 1135272744397521298L;

					@Override
					public void OK() {

						CambioPwdPane cambio = (CambioPwdPane) getPanel();

						try {
							// Any exception from the new-password check shows a dialog and keeps
							// the popup open.
							cambio.checkPwd_new();
						} catch (Exception e) {
							Util.showExceptionDialog(e);
							return;
						}
						String pwd = cambio.getPwd();

						// The new password goes to the model on the bean's PASSWORD attribute; the
						// cast assumes the pane's model is an MdUserAccount.
						acB.setAttribute("PASSWORD", pwd);

						try {
							((MdUserAccount) userAccountPane.model).changePwd(acB);
						} catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
							return;
						}

						// The popup closes and the table refreshes only after changePwd succeeds.
						close();
						userAccountPane.refresh();
						Util.showOperazioneOKDialog();
					}

				};
				md.setWidth(300);
				md.setHeight(200);
				md.setResizable(false);
				md.show();

			} else {
				// change multi pwd
				try {
					// With a sync name, every account returned for that sync is changed together,
					// and strict checks are passed as true only when both flags are on.
					if (pwdSyncCfg_name != null && pwdSyncCfg_name.length() > 0) {
						affectedAccountsList = PwdSyncAccountsUtils.getAffectedAccounts(acB, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
						userAccountPane.changePwdWindow = new ChangePwdWindow(userAccountPane.ctrl, affectedAccountsList,
								(passwordCreationCheckEnabled && isPasswordValidationEnabled), passwordPolicy);
					} else {
						// Reached only with no sync name and both checks enabled, so strict checks
						// are passed as true.
						userAccountPane.changePwdWindow = new ChangePwdWindow(userAccountPane.ctrl, true, passwordPolicy);
					}
					// The window is kept on the pane's changePwdWindow field before being shown.
					userAccountPane.changePwdWindow.show();
				} catch (BackendException e1) {
					Util.showExceptionDialog(e1);
					return;
				}
			}
		}

		if (command.equals("reset_login")) {

			final AccountBean acB = (AccountBean) userAccountPane.getSelectedBean();
			if (acB == null) {
				Util.showMessageDialog(Messages.getString("utente.account.notSelected"));
				return;
			}

			final ResetAccountPane resetWin = new ResetAccountPane();

			MD2 md = new MD2(Messages.getString("utente.account.dettaglio.reset.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, resetWin) {

				private static final long serialVersionUID = 1803579051587446183L;

				@Override
				public void OK() {

					boolean resetLastLogin = resetWin.getResetLogin();
					boolean resetLoginError = resetWin.getResetErrorLogin();

					logger.debug("resetlogin=" + resetWin.getResetLogin());
					logger.debug("reseterror=" + resetWin.getResetErrorLogin());
					// Each checkbox acts on its own: error reset sets the failed-login counter to
					// 0, and last-login reset stamps the current time.
					if (resetLoginError)
						acB.setNumberLoginError(new Long(0));
					if (resetLastLogin)
						acB.setLastlogin(new Date());

					// Save happens before close, so a failing modify leaves the popup open.
					try {
						userAccountPane.model.modify(acB);
						userAccountPane.refresh();
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
						return;
					}
					close();
					Util.showOperazioneOKDialog();
				}
			};
			md.setWidth(280);
			md.setHeight(150);
			md.setResizable(false);
			md.show();

		}

		if (command.equals("rights")) {

			userAccountPane.ctrl.execute("UserAccountTablePane_Rights");
		}

		if (command.equals("manage_account")) {
			userAccountPane.ctrl.execute("UserAccountTablePane_Wizard");
			// The global InspectEdit edit flag is cleared after the wizard command has run.
			InspectEdit.setEdit(false);
			return;
		}

		if (command.equals("cancella")) {

			userAccountPane.ctrl.execute("UserAccountPane_Remove");
			return;
		}

		if (command.equals("show_account")) {

			userAccountPane.ctrl.execute("UserAccountPane_showAccountType");
			return;
		}

		if (command.equals("clear_account")) {

			userAccountPane.ctrl.execute("UserAccountPane_clearAccountType");
			return;
		}
		
		if (command.equals("consolidate_account")) {

			AccountBean acB = (AccountBean) userAccountPane.getSelectedBean();
			if (acB == null) {
				Util.showMessageDialog(Messages.getString("utente.account.notSelected"));
				return;
			}
			String configurationName = acB.getPwdcfg_name();
			// The empty map is replaced by the lookup result, or the command returns on failure.
			HashMap<String, HashMap<String, Boolean>> mapUserAccounts = new HashMap<String, HashMap<String, Boolean>>();
			try {
				mapUserAccounts = ((MdUserAccount) userAccountPane.model).findUserAccountMap(configurationName);
			} catch (ExceptionConsole excp) {
				Util.showExceptionDialog(excp);
				return;
			}
			// Exactly one account under the configuration shows an informational message with the
			// configuration name and nothing is consolidated; no entry, zero or two or more
			// accounts hand off to the controller. Example: two accounts give size 2, so
			// consolidation runs.
			HashMap<String, Boolean> mapAccounts = mapUserAccounts.get(configurationName);
			if (mapAccounts != null && mapAccounts.size() == 1)
				Util.showMessageDialog(Messages.getFormattedString("account.consolidation.message", new String[] { configurationName }));
			else {
				userAccountPane.ctrl.execute("UserAccountPane_ConsolidateAccount");
			}

			return;
		}

		// Commands that match no name are ignored.
		return;
	}

}
