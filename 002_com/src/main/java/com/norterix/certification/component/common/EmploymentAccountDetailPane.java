/*
 * Shows a split view for an employment review. The left side is a configuration table built from
 * the supplied MdEmploymentAccount, and refresh fills the right side with the account found for
 * the selected configuration. init must supply the EmploymentReviewBean before refresh, because
 * refresh reads the entitlement, employment, person and attestation fields from it. When an
 * account is found, a new AccountDetailCompletePane is built, initialised and refreshed; otherwise
 * an empty ContentPane takes the right side.
 */
package com.norterix.certification.component.common;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.model.userent.MdEmploymentAccount;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.ConfigurationMinimalTablePane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

public class EmploymentAccountDetailPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = 4853984802450191262L;
	/**
	 * Feeds the left table and is used again in refresh to look up the account.
	 */
	private MdEmploymentAccount mdEmploymentAccount;
	private TwoVerticalPane twoVerticalPane;
	private ConfigurationMinimalTablePane configurationPane;
	private Ctrl ctrl;
	/**
	 * Set by init and read on every refresh.
	 */
	private EmploymentReviewBean employmentReviewBean;

	public EmploymentAccountDetailPane(Ctrl ctrl, MdEmploymentAccount mdEmploymentAccount) {
		super();
		this.ctrl = ctrl;
		this.mdEmploymentAccount = mdEmploymentAccount;
		setMainScreen(createMainScreen());
	}

	private Component createMainScreen() {
		// The right-to-left flag comes from the controller's locale.
		twoVerticalPane = new TwoVerticalPane(BIDIUtils.isRTLLocale(this.ctrl.getLocale()));

		// The separator sits at 30 percent of the width.
		twoVerticalPane.setSeparatorPosition(new Extent(30, Sizeable.Unit.PERCENTAGE));
		twoVerticalPane.setSizeFull();
		twoVerticalPane.setMargin(false);
		twoVerticalPane.setSpacing(true);
		configurationPane = new ConfigurationMinimalTablePane(ctrl, mdEmploymentAccount);
		// The navigation row is removed and setSelectBean(false) is applied before the table's
		// first refresh.
		configurationPane.removeNavigationRow();
		configurationPane.setSelectBean(false);
		configurationPane.refresh();
		twoVerticalPane.setLeftPane(configurationPane);
		return twoVerticalPane;
	}

	/**
	 * 
	 * @param abstractBean
	 *            può essere null, se non sto andando in modifica
	 */
	@Override
	public void init(AbstractBean abstractBean) {
		// A null argument becomes an empty EmploymentReviewBean; any other argument must be an
		// EmploymentReviewBean, or the cast throws ClassCastException.
		if (abstractBean == null) {
			employmentReviewBean = new EmploymentReviewBean();
		} else {
			employmentReviewBean = (EmploymentReviewBean) abstractBean;
		}
	}

	@Override
	public void clear() {
	}

	@Override
	public void refresh() {
		// show the account details of the selected configuration
		AccountDetailCompletePane accountDetailPane;
		// With nothing selected, refresh does nothing and the right side keeps its current
		// content.
		PwdCfgBean pwdCfgBean = (PwdCfgBean) configurationPane.getSelectedBean();

		if (pwdCfgBean != null) {
			try {
				// Fresh beans carry only the ids and codes that are passed to
				// findAccountByAssignment.
				EntitlementBean entitlementBean = new EntitlementBean();
				entitlementBean.setId(employmentReviewBean.getEntitlement_id());
				entitlementBean.setCode(employmentReviewBean.getEntitlement_code());
				entitlementBean.setEmploymentId(employmentReviewBean.getEmployment_id());
				UserBean userBean = new UserBean();
				userBean.setId(employmentReviewBean.getPersonToReview_id());
				userBean.setCode(employmentReviewBean.getPersonToReview_code());
				AccountBean accountBean = mdEmploymentAccount.findAccountByAssignment(pwdCfgBean.getName(), entitlementBean, userBean);
				// A returned bean with a null id counts as no account found.
				if (accountBean.getId() != null) {
					AttestationTypes attestationTypes = AttestationTypes.getByValue(employmentReviewBean.getAttestation_type());
					// A new detail pane is built on each refresh, in the constructor, init,
					// refresh order that pane needs.
					accountDetailPane = new AccountDetailCompletePane(ctrl, attestationTypes);
					accountDetailPane.init(accountBean);
					accountDetailPane.refresh();
					this.twoVerticalPane.setRightPane(accountDetailPane);

				} else {
					twoVerticalPane.setRightPane(new ContentPane());
				}

			} catch (ExceptionConsole ex) {
				// Lookup errors are shown in a dialog and leave the right side unchanged.
				Util.showExceptionDialog(ex);
				return;
			}
		}
	}

	public ConfigurationMinimalTablePane getConfigurationPane() {
		return configurationPane;
	}

}
