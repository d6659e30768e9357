/*
 * Builds the read-only history view a reviewer inspects for one reviewed item. It picks the
 * history model and pane from the attestation type held by ACConsole and mounts them in a
 * HistoryTabPane, which is added to the caller's ContentPane. When the type matches a branch, tab
 * 0 holds the main history pane. The note tab sits at noteIndex, which is 1 unless a
 * person-entitlement review also fills tab 1 with rights history. Note_ViewDetail, Note_reset and
 * Note_View later replace the pane at noteIndex, so they rely on a constructor having set hTab and
 * noteIndex first.
 */
package com.norterix.certification.ctrl.history;

import com.norterix.certification.common.bean.ReviewHistoryBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.component.reviewer.account.AccountHistoryPane;
import com.norterix.certification.component.reviewer.common.ActionNotePane;
import com.norterix.certification.component.reviewer.common.BlankPane;
import com.norterix.certification.component.reviewer.common.HistoryTabPane;
import com.norterix.certification.component.reviewer.common.NoteHistoryDetailPane;
import com.norterix.certification.component.reviewer.common.NotePane;
import com.norterix.certification.component.reviewer.entitlement.EntitlementHistoryPane;
import com.norterix.certification.component.reviewer.ou.OrgUnitHistoryPane;
import com.norterix.certification.component.reviewer.person.ActionNoteUtility;
import com.norterix.certification.component.reviewer.person.PersonHistoryPane;
import com.norterix.certification.component.reviewer.person.tree.RightHistoryPane;
import com.norterix.certification.component.reviewer.risk.PersonRemHistoryPane;
import com.norterix.certification.model.account.MdAccountHistory;
import com.norterix.certification.model.entitlement.MdEntitlementHistory;
import com.norterix.certification.model.ouent.MdOuEntitlementHistory;
import com.norterix.certification.model.personrem.MdPersonRemRiskHistory;
import com.norterix.certification.model.rights.MdRightHistory;
import com.norterix.certification.model.userent.MdUserEntitlementHistory;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe controller che implementa i metodi richiamati dalla tab history
 */
public class InspectReviewHistoryCtrl extends Ctrl {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = -4152058493124361037L;
	
	/**
	 * Tab container created in every constructor; the note methods replace its tab at noteIndex,
	 * and Note_View reads the component held in tab 0.
	 */
	private HistoryTabPane hTab;
	
	/**
	 * Index of the note tab. It starts at 1 for each new controller and becomes 2 only in the
	 * person-entitlement branch of the second constructor, where tab 1 holds the rights history.
	 */
	private int noteIndex = 1;
	
	/**
	 * Person remediation and account history
	 */
	public InspectReviewHistoryCtrl(ContentPane contentPane, AbstractBean bean, String status, ReviewStatus revStat) {
		super();
		hTab = new HistoryTabPane(this);
		
		/** Person remediation history panel **/
		if (ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.PERSON_REMEDIATION.getValue()) {
			// Person remediation: bean is cast to UserBean, so any other bean type throws
			// ClassCastException here. The pane is refreshed before it is placed in tab 0.
			MdPersonRemRiskHistory  mdPersonRemHistory = new MdPersonRemRiskHistory();
			mdPersonRemHistory.initReview(status, revStat, (UserBean)bean);
			PersonRemHistoryPane prh = new PersonRemHistoryPane(this, mdPersonRemHistory, false, false);
			prh.refresh();
			
			hTab.setTabPane(prh, 0);
		} else if (ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.ACCOUNT.getValue()
				|| ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.SUPERVISOR_ACCOUNT.getValue()) {
			// Account and supervisor-account reviews share the account history model; its
			// initReview takes the bean before revStat, unlike the person-remediation model. For
			// any attestation type not matched by either branch, tab 0 is left as HistoryTabPane
			// created it.
			MdAccountHistory mdAccountHistory = new MdAccountHistory();
			mdAccountHistory.initReview(status, (UserBean)bean, revStat);
			AccountHistoryPane ath = new AccountHistoryPane(this, mdAccountHistory, false);
			ath.refresh();
			
			hTab.setTabPane(ath, 0);
		}

		// The note tab starts as a placeholder with the localized "note.blank" text until
		// Note_ViewDetail shows the note of a history row.
		BlankPane blankPane = new BlankPane(Messages.getString("note.blank"));

		hTab.setTabPane(blankPane, noteIndex);

		/** Default tab selezionato **/
		hTab.setActiveTabIndex(0);

		// The tab pane is added to the caller's ContentPane only after all tabs are filled and tab
		// 0 is active.
		contentPane.add(hTab);
	}
	
	/**
	 * Entitlement-level history: the reviewed entitlement is identified by name, code, application
	 * name and type. bean is cast to GroupBean for OU types and to UserBean for person types, and
	 * the plain entitlement branch does not use it.
	 */
	public InspectReviewHistoryCtrl(ContentPane contentPane, AbstractBean bean, String entitlement_name, String entitlement_code, String entitlement_app_name,
			EntitlementType entitlement_type, ReviewStatus revStat) {

		// Person-entitlement types get the HistoryTabPane built with the extra true flag, matching
		// the branch below that fills two history tabs.
		if (ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.PERSON_ENTITLEMENT.getValue()
				|| ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.SUPERVISOR_PERSON_ENTITLEMENT.getValue()) {
			hTab = new HistoryTabPane(this, true);
		} else {
			hTab = new HistoryTabPane(this);
		}

		/** OU entitlement history panel **/
		if (ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.OU_ENTITLEMENT.getValue()
				|| ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.SUPERVISOR_OU_ENTITLEMENT.getValue()) {
			MdOuEntitlementHistory  mdOuHistory = new MdOuEntitlementHistory();
			// The OU model receives the bean twice: first through init, then as the GroupBean
			// argument of initReview.
			mdOuHistory.init(bean);
			mdOuHistory.initReview(entitlement_name, entitlement_code, entitlement_app_name, entitlement_type, revStat, (GroupBean)bean);
			OrgUnitHistoryPane ouh = new OrgUnitHistoryPane(this, mdOuHistory, false, false);
			ouh.refresh();
			
			hTab.setTabPane(ouh, 0);
		} else if (ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.PERSON_ENTITLEMENT.getValue()
				|| ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.SUPERVISOR_PERSON_ENTITLEMENT.getValue()) {
			
			/** User entitlement history panel **/
			MdUserEntitlementHistory  mdUserEntHistory = new MdUserEntitlementHistory();
			mdUserEntHistory.init(bean);
			mdUserEntHistory.initReview(entitlement_name, entitlement_code, entitlement_app_name, entitlement_type, revStat, (UserBean)bean);
			PersonHistoryPane personh = new PersonHistoryPane(this, mdUserEntHistory, false, false, false);
			personh.refresh();

			/** Right view **/
			UserBean userBean = UserBean.class.cast(bean);
			// Rights history for the same user and entitlement: the attestation name is passed as
			// null, and the user code comes from the reviewed UserBean. Selection is disabled on
			// this pane, so its rows cannot be picked.
			MdRightHistory mdRightHistory = new MdRightHistory();
			mdRightHistory.initRightData(null, userBean.getCode(), entitlement_code);
			RightHistoryPane rightHistoryPane = new RightHistoryPane(this, mdRightHistory, true, true);
			rightHistoryPane.setSelectionEnabled(false);
			rightHistoryPane.refresh();
			
			hTab.setTabPane(personh, 0);
			hTab.setTabPane(rightHistoryPane, 1);

			// Tab 1 now holds the rights pane, so the note tab moves to index 2, and every later
			// note method follows this shift. Example: a person-entitlement review ends with
			// history at 0, rights at 1 and notes at 2.
			noteIndex++;
		} else if (ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.ENTITLEMENT.getValue()
				|| ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.SUPERVISOR_ENTITLEMENT.getValue()) {

			/** Entitlement history panel **/
			MdEntitlementHistory  mdEntHistory = new MdEntitlementHistory();
			// The entitlement model is built from the entitlement fields alone, without the bean.
			mdEntHistory.initReview(entitlement_name, entitlement_code, entitlement_app_name, entitlement_type, revStat);
			EntitlementHistoryPane enth = new EntitlementHistoryPane(this, mdEntHistory, false, false);
			enth.refresh();
			
			hTab.setTabPane(enth, 0);
		}

		BlankPane blankPane = new BlankPane(Messages.getString("note.blank"));
		hTab.setTabPane(blankPane, noteIndex);

		/** Default tab selezionato **/
		hTab.setActiveTabIndex(0);

		contentPane.add(hTab);
	}

	/**
	 * Shows the note of the first bean in revBeanList in the note tab and makes that tab active; a
	 * null or empty list leaves the tabs unchanged. A non-empty action note takes precedence over
	 * a plain note.
	 */
	public void Note_ViewDetail(ArrayList<? extends ReviewHistoryBean> revBeanList) {

		logger.info("Note_ViewDetail");

		if ((revBeanList != null) && ! revBeanList.isEmpty()) {
			ReviewHistoryBean reviewBean = revBeanList.get(0);

			if (reviewBean.getAction_note() != null && ! reviewBean.getAction_note().isEmpty()) {
				boolean lookupSet = ACConsole.getApp().NOTE_LOOKUP != null && ! ACConsole.getApp().NOTE_LOOKUP.isEmpty();

				// A RightsLookupCtrl with a throwaway ContentPane is used only to read lookup
				// values. When NOTE_LOOKUP is set, it is preselected, and every bean of the values
				// table is turned into the list of action notes. Without NOTE_LOOKUP, both
				// valuesList and beanList stay empty.
				ContentPane lookupContent  = new ContentPane();
				RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);

				List valuesList = new ArrayList();
				BeanList beanList = new BeanList();


				if(lookupSet) {
					lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
					beanList = lookupCtrl.getLookupValuesTable().getAllBeans();

					valuesList = ActionNoteUtility.createActionNotesList(beanList);
				}

				NotePane rnb = null;
				// isActionNoteOther decides the third ActionNotePane flag. The fourth flag is true
				// when the lookup gave no beans, which includes the case where NOTE_LOOKUP is
				// unset.
				if (ActionNoteUtility.isActionNoteOther(valuesList, reviewBean.getAction_note())) {
					rnb = new ActionNotePane(true,true,true, beanList.isEmpty());
				} else {
					rnb = new ActionNotePane(true,true,false, beanList.isEmpty());
				}

				((ActionNotePane) rnb).setNotes(reviewBean.getNote());

				// With a lookup, the select is filled with valuesList before the stored action
				// note is selected. Without a lookup, the action note is selected only when it
				// counts as other.
				if ((ACConsole.getApp().NOTE_LOOKUP != null && ! ACConsole.getApp().NOTE_LOOKUP.isEmpty())) {
					((ActionNotePane) rnb).initSelect(valuesList);

					((ActionNotePane) rnb).setSelectedNote(reviewBean.getAction_note());
				} else if (ActionNoteUtility.isActionNoteOther(valuesList, reviewBean.getAction_note())) {
					((ActionNotePane) rnb).setSelectedNote(reviewBean.getAction_note());
				}

				// The pane is disabled, so the stored note is view-only.
				rnb.setEnabled(false);

				hTab.setTabPane(rnb, noteIndex);
				/** Vista della Pagina dell'History **/
				hTab.setActiveTabIndex(noteIndex);

			} else {
				// With no action note but a non-empty plain note, the detail pane is filled from
				// the bean with init, placed in the note tab, then refreshed.
				if (reviewBean.getNote() != null && ! "".equalsIgnoreCase(reviewBean.getNote())) {
					NoteHistoryDetailPane noteh = new NoteHistoryDetailPane(false);
					noteh.init(reviewBean);

					hTab.setTabPane(noteh, noteIndex);
					noteh.refresh();


				} else {
					// Neither an action note nor a plain note: the tab shows the localized
					// "note.none" text, distinct from the "note.blank" placeholder used before any
					// row is chosen.
					BlankPane blankPane = new BlankPane(Messages.getString("note.none"));

					hTab.setTabPane(blankPane, noteIndex);
				}

				/** Vista della Pagina dell'History **/
				hTab.setActiveTabIndex(noteIndex);
			}
		}
	}

	/**
	 * Puts the initial "note.blank" placeholder back at the current noteIndex without changing the
	 * active tab.
	 */
	public void Note_reset() {
		BlankPane blankPane = new BlankPane(Messages.getString("note.blank"));
		hTab.setTabPane(blankPane, noteIndex);
	}

	public void Note_History() {
	}
	
	/**
	 * Clears the note tab when the history pane in tab 0 has no selected row; with a selection,
	 * the note tab is left as it is.
	 */
	public void Note_View() {
		Component component = null;
		DefaultPMPaneTable<?> compo = null;
				
		// Tab 0 must hold an AuthTab whose first component is the history pane; AuthTab.class.cast
		// throws ClassCastException if it is not an AuthTab.
		AuthTab authtab = AuthTab.class.cast(hTab.getTabContent(0));
		component = authtab.getComponent(0);

		Integer type = ACConsole.getApp().getAttestationBean().getType();
		AttestationTypes attType = AttestationTypes.getByValue(type) ;

		// Each listed type casts the component to the pane class that the constructors place in
		// tab 0 for that type. Any other type, such as the supervisor variants, returns without
		// touching the note tab.
		switch(attType) {
		case OU_ENTITLEMENT:
			compo = (OrgUnitHistoryPane)component;
			break;
		case PERSON_ENTITLEMENT:
			compo = (PersonHistoryPane)component;
			break;
		case PERSON_REMEDIATION:
			compo = (PersonRemHistoryPane)component;
			break;
		case ENTITLEMENT:
			compo = (EntitlementHistoryPane)component;
			break;
		case ACCOUNT:
			compo = (AccountHistoryPane)component;
			break;
		default:
			return;	
		}
		
		AbstractBean bean = compo.getSelectedBean(); 
		
		if(bean == null) {
			BlankPane blankPane = new BlankPane(Messages.getString("note.blank"));
			hTab.setTabPane(blankPane, noteIndex);
		}
	}
}
