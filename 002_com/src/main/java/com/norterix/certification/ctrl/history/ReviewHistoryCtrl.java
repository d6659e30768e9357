/*
 * Builds the reviewer's history view for one reviewed group or user. It picks the model and pane
 * from the attestation type in ACConsole and mounts them in a HistoryTabPane inside the caller's
 * ContentPane. The note tab is fixed at index 1, and each model's initReview gets null for every
 * argument except the bean. Note_ViewDetail, Note_reset and Note_View replace the pane at tab 1
 * depending on the row picked in the tab 0 history pane.
 */
package com.norterix.certification.ctrl.history;

import com.norterix.certification.common.bean.ReviewHistoryBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.component.reviewer.common.ActionNotePane;
import com.norterix.certification.component.reviewer.common.BlankPane;
import com.norterix.certification.component.reviewer.common.HistoryTabPane;
import com.norterix.certification.component.reviewer.common.NoteHistoryDetailPane;
import com.norterix.certification.component.reviewer.common.NotePane;
import com.norterix.certification.component.reviewer.entitlement.EntitlementHistoryPane;
import com.norterix.certification.component.reviewer.ou.OrgUnitHistoryPane;
import com.norterix.certification.component.reviewer.person.ActionNoteUtility;
import com.norterix.certification.component.reviewer.person.PersonHistoryPane;
import com.norterix.certification.component.reviewer.risk.PersonRemHistoryPane;
import com.norterix.certification.model.ouent.MdOuHistory;
import com.norterix.certification.model.personrem.MdPersonRemHistory;
import com.norterix.certification.model.userent.MdUserHistory;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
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
public class ReviewHistoryCtrl extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 7119034025656824271L;

	/**
	 * Tab container; tab 0 holds the history pane and tab 1 the note pane.
	 */
	private HistoryTabPane hTab;

	public ReviewHistoryCtrl(ContentPane contentPane, AbstractBean bean) {

		super();

		hTab = new HistoryTabPane(this);

		/** OU entitlement history panel **/
		if (ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.OU_ENTITLEMENT.getValue()
				|| ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.SUPERVISOR_OU_ENTITLEMENT.getValue()) {
			// OU types: every review argument is null, so only the GroupBean is given; any other
			// bean type makes the cast throw ClassCastException.
			MdOuHistory  mdOuHistory = new MdOuHistory();
			mdOuHistory.initReview(null, null, null, null, null, (GroupBean)bean);
			OrgUnitHistoryPane ouh = new OrgUnitHistoryPane(this, mdOuHistory, true, true);
			ouh.refresh();

			hTab.setTabPane(ouh, 0);
		} else if (ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.PERSON_ENTITLEMENT.getValue()
				|| ACConsole.getApp().getAttestationBean().getType().intValue() == AttestationTypes.SUPERVISOR_PERSON_ENTITLEMENT.getValue()) {
			MdUserHistory  mdUserHistory = new MdUserHistory();
			mdUserHistory.initReview(null, null, null, null, null, (UserBean)bean);
			// The history panes here get true for all their boolean flags, where the inspect
			// controller passes false.
			PersonHistoryPane personh = new PersonHistoryPane(this, mdUserHistory, true, true, true);
			personh.refresh();

			hTab.setTabPane(personh, 0);
		} else {
			// Every type not matched above, not only person remediation, falls through to the
			// person-remediation model, so bean must be a UserBean for all of them.
			MdPersonRemHistory  mdPersonRemHistory = new MdPersonRemHistory();
			mdPersonRemHistory.initReview(null, null, (UserBean)bean);
			PersonRemHistoryPane prh = new PersonRemHistoryPane(this, mdPersonRemHistory, true, true);
			prh.refresh();

			hTab.setTabPane(prh, 0);
		}

		// The note tab starts with the "note.blank" placeholder until Note_ViewDetail shows a
		// note.
		BlankPane blankPane = new BlankPane(Messages.getString("note.blank"));

		hTab.setTabPane(blankPane, 1);

		/** Default tab selezionato **/
		hTab.setActiveTabIndex(0);

		contentPane.add(hTab);
	}
	
	/**
	 * Shows the note of the first row in revBeanList in tab 1 and activates that tab; a null or
	 * empty list leaves the view unchanged. A non-empty action note is shown in a disabled
	 * ActionNotePane. Otherwise a plain note uses NoteHistoryDetailPane, and no note at all gives
	 * a "note.none" placeholder.
	 */
	public void Note_ViewDetail(ArrayList<? extends ReviewHistoryBean> revBeanList) {

		logger.info("Note_ViewDetail");

		if ((revBeanList != null) && ! revBeanList.isEmpty()) {
			ReviewHistoryBean reviewBean = revBeanList.get(0);

			if (reviewBean.getAction_note() != null && ! reviewBean.getAction_note().isEmpty()) {
				boolean lookupSet = ACConsole.getApp().NOTE_LOOKUP != null && ! ACConsole.getApp().NOTE_LOOKUP.isEmpty();

				// The lookup controller and its ContentPane exist only to read the values of
				// NOTE_LOOKUP. When it is unset, valuesList and beanList stay empty, so the last
				// ActionNotePane flag is true.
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
				if (ActionNoteUtility.isActionNoteOther(valuesList, reviewBean.getAction_note())) {
					rnb = new ActionNotePane(true,true,true, beanList.isEmpty());
				} else {
					rnb = new ActionNotePane(true,true,false, beanList.isEmpty());
				}

				((ActionNotePane) rnb).setNotes(reviewBean.getNote());

				// Options are loaded with initSelect before the stored action note is selected.
				// Without a lookup, the note is selected only when isActionNoteOther accepts it.
				if ((ACConsole.getApp().NOTE_LOOKUP != null && ! ACConsole.getApp().NOTE_LOOKUP.isEmpty())) {
					((ActionNotePane) rnb).initSelect(valuesList);

					((ActionNotePane) rnb).setSelectedNote(reviewBean.getAction_note());
				} else if (ActionNoteUtility.isActionNoteOther(valuesList, reviewBean.getAction_note())) {
					((ActionNotePane) rnb).setSelectedNote(reviewBean.getAction_note());
				}

				rnb.setEnabled(false);

				hTab.setTabPane(rnb, 1);
				/** Vista della Pagina dell'History **/
				hTab.setActiveTabIndex(1);

			} else {
				// "".equalsIgnoreCase only tests for the empty string, so a note made of spaces
				// still counts as present.
				if (reviewBean.getNote() != null && ! "".equalsIgnoreCase(reviewBean.getNote())) {
					NoteHistoryDetailPane noteh = new NoteHistoryDetailPane(false);
					noteh.init(reviewBean);

					hTab.setTabPane(noteh, 1);
					noteh.refresh();


				} else {
					BlankPane blankPane = new BlankPane(Messages.getString("note.none"));

					hTab.setTabPane(blankPane, 1);
				}

				/** Vista della Pagina dell'History **/
				hTab.setActiveTabIndex(1);
			}
		}
	}

	/**
	 * Puts the "note.blank" placeholder back in tab 1 without changing the active tab.
	 */
	public void Note_reset() {
		BlankPane blankPane = new BlankPane(Messages.getString("note.blank"));
		hTab.setTabPane(blankPane, 1);
	}

	public void Note_History() {
	}
	
	/**
	 * Empties tab 1 when the history pane in tab 0 has no selected row, and types outside the
	 * switch return without change. Tab 0 must hold an AuthTab whose first component is the
	 * history pane.
	 */
	public void Note_View() {
		Component component = null;
		DefaultPMPaneTable<?> compo = null;
				
		AuthTab authtab = AuthTab.class.cast(hTab.getTabContent(0));
		component = authtab.getComponent(0);

		Integer type = ACConsole.getApp().getAttestationBean().getType();
		AttestationTypes attType = AttestationTypes.getByValue(type) ;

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
			compo = (PersonRemHistoryPane)component;
			break;
		default:
			return;	
		}
		
		AbstractBean bean = compo.getSelectedBean(); 
		
		if(bean == null) {
			BlankPane blankPane = new BlankPane(Messages.getString("note.blank"));
			hTab.setTabPane(blankPane, 1);
		}
	}
}
