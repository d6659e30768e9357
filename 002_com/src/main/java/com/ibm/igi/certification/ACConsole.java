/*
 * Holds the per-session UI state of the certification client for the attestation being worked on.
 * setAttestationBean loads that attestation's properties and visible view definitions, then turns
 * them into the public flags that other code reads directly. Until it is called, every flag keeps
 * its false or null default and both getters return null. The static getApp casts the current
 * Vaadin UI to this class.
 */
package com.ibm.igi.certification;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.norterix.certification.common.enumeration.CampaignStatus;
import com.norterix.certification.common.enumeration.SignoffPolicy;
import com.norterix.certification.model.attestation.MdAttestationByLoggedUser;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.vaadin.ui.UI;

import java.util.HashMap;
import java.util.List;

/**
 * The main GUI class. This class contains all client GUI contents.
 */
public class ACConsole extends Console {
	/**
	 * The license agreement text.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 8735531294814719665L;

	/**
	 * Public flags read as fields; each call to setAttestationBean recomputes all of them for the
	 * new attestation.
	 */
	public boolean NOTES_MANDATORY = false;
	public boolean NOTE_ALLOW_FREE_TEXT = false;
	public String NOTE_LOOKUP = null;
	public boolean ALLOW_BULK_OPERATION = false;
	public boolean SHOW_CERTIFICATION_PROGRESSBAR = false;
	public boolean ALLOW_REDIRECT = false;
	public boolean ALLOW_ESCALATION = false;
	public boolean SHOW_SIGN_OFF = false;
	public boolean SHOW_TABULAR_VIEW = false;
	public boolean SHOW_DETAIL_VIEW = false;
	public boolean IS_SUPERVISOR = false;
	public boolean IS_CLOSED = false;
	public boolean IS_CLOSING = false;

	private AttestationBean attestationBean;

	/**
	 * Property beans keyed by property name; set to an empty map when loading fails.
	 */
	private HashMap<String, AttestationPropBean> attPropBeanHM;
	private BeanList<AttestationViewBean> attViewBeanList;

	public static ACConsole getApp() {
		// Throws ClassCastException if the current UI is not an ACConsole.
		return (ACConsole) UI.getCurrent();
	}

	public ACConsole(StartPane sp, AuthenticationMode authModel, String filePathName,
			IdeasApplications ideasApplication) {
		super(sp, authModel, filePathName, ideasApplication);
	}

	public AttestationBean getAttestationBean() {
		return attestationBean;
	}

	public void setAttestationBean(AttestationBean attestationBean) {
		this.attestationBean = attestationBean;
		MdAttestationByLoggedUser md = new MdAttestationByLoggedUser();
		// Both queries below depend on md having been initialised with this bean first.
		md.init(this.attestationBean);
		try {
			this.attPropBeanHM = md.findPropertiesHM();
			AttestationViewBean attViewBean = new AttestationViewBean();
			// A bean with visible set to 1 is passed to findAttestationView as its argument.
			attViewBean.setVisible(1);
			this.attViewBeanList = md.findAttestationView(attViewBean);
		} catch (ExceptionConsole e) {
			// If either query fails, both collections are replaced with empty ones, so every
			// lookup below finds no entry and each flag takes its default.
			this.attPropBeanHM = new HashMap<String, AttestationPropBean>();
			this.attViewBeanList = new BeanList<AttestationViewBean>();
		}

		try {
			// Each flag has its own try block, so one missing key does not affect the others. A
			// missing key makes get return null and getValue throw, which the catch turns into
			// false. Only the exact string "1" yields true; "true" or " 1" yields false.
			this.NOTES_MANDATORY = this.attPropBeanHM.get("NOTE_MANDATORY").getValue().equals("1");
		} catch (Exception e) {
			this.NOTES_MANDATORY = false;
		}

		try {
			this.NOTE_ALLOW_FREE_TEXT = this.attPropBeanHM.get("NOTE_ALLOW_FREE_TEXT").getValue().equals("1");
		} catch (Exception e) {
			this.NOTE_ALLOW_FREE_TEXT = false;
		}

		try {
			// Keeps the raw property value, or null when it is absent.
			this.NOTE_LOOKUP = this.attPropBeanHM.get("NOTE_LOOKUP").getValue();
		} catch (Exception e) {
			this.NOTE_LOOKUP = null;
		}

		try {
			this.ALLOW_REDIRECT = this.attPropBeanHM.get("ALLOW_REDIRECT").getValue().equals("1");
		} catch (Exception e) {
			this.ALLOW_REDIRECT = false;
		}

		try {
			// The property key differs from the field name here: ESCALATION_SUPERVISOR drives
			// ALLOW_ESCALATION.
			this.ALLOW_ESCALATION = this.attPropBeanHM.get("ESCALATION_SUPERVISOR").getValue().equals("1");
		} catch (Exception e) {
			this.ALLOW_ESCALATION = false;
		}

		try {
			this.ALLOW_BULK_OPERATION = this.attPropBeanHM.get("ALLOW_BULK_OPERATION").getValue().equals("1");
		} catch (Exception e) {
			this.ALLOW_BULK_OPERATION = false;
		}

		try {
			this.SHOW_CERTIFICATION_PROGRESSBAR = this.attPropBeanHM.get("SHOW_PROGRESSBAR_STATS").getValue()
					.equals("1");
		} catch (Exception e) {
			this.SHOW_CERTIFICATION_PROGRESSBAR = false;
		}

		try {
			this.SHOW_DETAIL_VIEW = this.attPropBeanHM.get("SHOW_DETAIL_VIEW").getValue().equals("1");
		} catch (Exception e) {
			this.SHOW_DETAIL_VIEW = false;
		}

		try {
			this.SHOW_TABULAR_VIEW = this.attPropBeanHM.get("SHOW_TABULAR_VIEW").getValue().equals("1");
		} catch (Exception e) {
			this.SHOW_TABULAR_VIEW = false;
		}

		Integer signOffPolicy = attestationBean.getSignOff();
		// A null sign-off code counts as not signed off by the user.
		if (signOffPolicy != null && signOffPolicy.intValue() == SignoffPolicy.BY_USER.getCode()) {
			this.SHOW_SIGN_OFF = true;
		} else {
			this.SHOW_SIGN_OFF = false;
		}

		// The state is not null-checked, so a null state throws out of this method after the flags
		// above have already been set.
		this.IS_CLOSED = (this.attestationBean.getState().longValue() == CampaignStatus.CLOSED.getCode());
		this.IS_CLOSING = (this.attestationBean.getState().longValue() == CampaignStatus.CLOSING.getCode());

		// Only attestation types with code 10 or higher check the supervisor list. For example,
		// type 12 checks the list and type 3 sets the flag to false.
		if (attestationBean.getType() != null && attestationBean.getType().intValue() >= 10) {
			try {
				List<UserBean> supervisors = this.attestationBean.getSupervisors();
				String loggedUserCode = getAuth().getCurrentUserParameter("code");
				this.IS_SUPERVISOR = false;
				for (UserBean userBean : supervisors) {
					String supervisorCode = userBean.getCode();
					// The match ignores case, and any single match is enough to set the flag to
					// true.
					if (loggedUserCode.equalsIgnoreCase(supervisorCode)) {
						this.IS_SUPERVISOR = true;
					}
				}

			} catch (Exception e) {
				// Failures are only printed. If getSupervisors throws before the flag is reset,
				// the value from the previous call remains.
				e.printStackTrace();
			}
		} else {
			this.IS_SUPERVISOR = false;
		}

	}

	public boolean isSupervisor() {
		return IS_SUPERVISOR;
	}

	public HashMap<String, AttestationPropBean> getAttPropBean() {
		// Returns the field itself, so changes made by callers show up here.
		return this.attPropBeanHM;
	}

	public BeanList<AttestationViewBean> getAttViewBean() {
		return this.attViewBeanList;
	}

}
