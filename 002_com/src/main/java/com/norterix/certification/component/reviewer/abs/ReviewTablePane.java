/*
 * Base for the review table panes of a certification campaign, built on a shared table component
 * whose rows are refreshed from beans using an attribute list each subclass supplies. It builds
 * filter list models whose positions are tied, through the hmReviewStatus, hmRedirectionStatus and
 * hmPreviouslyReviewed maps, to status codes. It also opens popups for choosing an organizational
 * unit, viewing campaign details and reading review notes. State shared across calls: ou and
 * fieldOU are set by the unit search and by getOURootName. Each filter map is filled only when its
 * list-model getter runs. mapNotes is filled by loadNote and read by viewMessagePane.
 */
package com.norterix.certification.component.reviewer.abs;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.abs.ReviewBean;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.util.RedirectionInfo;
import com.norterix.certification.component.reviewer.common.CampaignDetailsPane;
import com.norterix.certification.component.reviewer.common.MessagePane;
import com.norterix.certification.model.common.MdHierarchy;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.WrappedSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Rows are handled as AbstractBean; getAttributeRowList, supplied by the subclass, decides which
 * attributes a refreshed row shows.
 */
public abstract class ReviewTablePane<T extends AbstractBean> extends DefaultPMPaneTable<AbstractBean> {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * Holds the chosen unit as text in the form name[code]; the OK handler in ricercaOU writes it,
	 * so the field must exist before that popup is confirmed.
	 */
	protected TextField fieldOU;
	/**
	 * Current organizational unit; getOURootName overwrites it with the root unit whenever the
	 * lookup returns a bean.
	 */
	protected GroupBean ou;
	private MdOUSearch mdOUSearch;
	private OrgUnitPane ouPane;
	private MdOUNavigator mdOUNavigator;
	/**
	 * Maps a position in the review-status list to its status code, for example 1 to 20; position
	 * 0, the empty entry, maps to null.
	 */
	protected HashMap<Integer, Integer> hmReviewStatus;
	/**
	 * Maps a position in the redirection list to a RedirectionStatus code; position 0, the
	 * "myself" entry, maps to null.
	 */
	protected HashMap<Integer, Integer> hmRedirectionStatus;
	/**
	 * Maps a position in the formerly-reviewed list to a flag value; formerly reviewed maps to 0
	 * and never reviewed to 1.
	 */
	protected HashMap<Integer, Integer> hmPreviouslyReviewed;
	/**
	 * Notes keyed by review bean, so lookups depend on ReviewBean equality; only loadNote adds
	 * entries.
	 */
	protected HashMap<ReviewBean, ReviewNoteBean> mapNotes;

	protected final static String EVENT_SEARCHOU = "EVENT_SEARCHOU";
	protected final static String EVENT_INFO = "EVENT_INFO";
	protected final static String EVENT_HIER_INFO = "EVENT_HIER_INFO";
	protected final static String EVENT_RISKINFO = "EVENT_RISKINFO";
	protected final static String EVENT_RISK_SCORE_DETAILS = "EVENT_RISK_SCORE_DETAILS";
	protected final static String EVENT_APPROVE = "EVENT_APPROVE";
	protected final static String EVENT_REVOKE = "EVENT_REVOKE";
	protected final static String EVENT_MASTER = "EVENT_MASTER";
	protected final static String EVENT_REDIRECT = "EVENT_REDIRECT";
	protected final static String EVENT_ESCALATION = "EVENT_ESCALATION";
	protected final static String EVENT_INSPECT = "EVENT_INSPECT";
	protected final static String EVENT_HISTORY = "EVENT_HISTORY";
	protected final static String EVENT_SIGNOFF = "EVENT_SIGNOFF";
	protected final static String EVENT_OVERFLOW = "EVENT_OVERFLOW";

	protected final static String EVENT_CAMP_DETAILS = "EVENT_CAMP_DETAILS";

	protected final static String EVENT_EMPLOYMENT_ACCOUNT_INFO = "EVENT_EMPLOYMENT_ACCOUNT_INFO";

	// BULK
	protected final static String EVENT_SIGNOFFALL = "EVENT_SIGNOFFALL";
	protected final static String EVENT_REDIRECTALL = "EVENT_REDIRECTALL";
	protected final static String EVENT_ESCALATEALL = "EVENT_ESCALATEALL";
	protected final static String EVENT_SEARCHAPP = "EVENT_SEARCHAPP";
	protected final static String EVENT_CLEANAPP = "EVENT_CLEANAPP";

	protected final static String EVENT_RETURN = "EVENT_RETURN";
	protected final static String EVENT_NOTES = "EVENT_NOTES";
	protected final static String EVENT_MESSAGE = "EVENT_MESSAGE";
	protected final static String EVENT_TYPE = "EVENT_TYPE";
	protected final static String EVENT_APPROVEALL = "EVENT_APPROVEALL";
	protected final static String EVENT_REVOKEALL = "EVENT_REVOKEALL";

	protected final static String EVENT_APP_INFO = "EVENT_APP_INFO";
	protected final static String EVENT_ACCOUNT_INFO = "EVENT_ACCOUNT_INFO";

	/**
	 * Passed to every MessagePane this class opens; stays false unless changed elsewhere.
	 */
	protected boolean searchRedirectedByMe = false;

	// auxiliary variables
	protected static final String REVIEW_STATE = "reviewState";
	protected static final String SIGNOFF = "signedOff";
	protected static final String NOTE = "note";
	protected static final String REMEDIATION_NAME = "remediation_name";

	protected static final String REVIEWABLE = "entReviewable";
	protected static final String REVIEWED = "entReviewed";

	protected static final String REVIEWED_SIGNED_OFF = "entSignedOff";// number of entitlemnts that has been signed off
	protected static final String REVIEWER_TOT = "userReviewerTot";// number of reviewers
	protected static final String REVIEWER_ALL_WORKED = "userReviewerWithAllEntWorked";// number of reviewers who has been worked all entitlemnets
	protected static final String REVIEWER_ALL_SIGNED_OFF = "userReviewerWithAllEntSignedOff";// number of reviewers who has been signed off all entitlements

	protected final static String EVENT_RIGHTS = "EVENT_RIGHTS";

	// USER COLUMN
	protected String PREFIXHEADER = "table.header.user.column.";

	// common
	protected final static String EVENT_BACK = "EVENT_BACK";

	private static final long serialVersionUID = -7033744612855072170L;

	/**
	 * The maps start empty here, so the list-model getters and loadNote can write to them without
	 * null checks; locale is null when the two-argument constructor is used.
	 */
	public ReviewTablePane(IModel model, Class initialBean, Locale locale) {
		super(model, initialBean, locale);
		this.hmReviewStatus = new HashMap<Integer, Integer>();
		this.hmRedirectionStatus = new HashMap<Integer, Integer>();
		this.hmPreviouslyReviewed = new HashMap<Integer, Integer>();
		this.mapNotes = new HashMap<ReviewBean, ReviewNoteBean>();
	}

	public ReviewTablePane(IModel model, Class initialBean) {
		this(model, initialBean, null);
	}

	/**
	 * Takes the first bean of an unfiltered navigator search as the root, stores it in ou and
	 * returns it as name[code], e.g. name Corp with code C1 gives "Corp[C1]". On an error or an
	 * empty result ou is left unchanged, so the text describes the earlier unit, or is empty if ou
	 * is null.
	 */
	protected String getOURootName() {
		MdOUNavigator modOu = new MdOUNavigator();
		try {
			BeanList bl = modOu.find(null, null);
			if (bl != null && !bl.isEmpty()) {
				ou = (GroupBean) bl.get(0);
			}
		} catch (ExceptionConsole ex) {
			logger.error("Error recovery OU root=" + ex.getMessage());
		}
		String ouS = "";
		if (ou != null) {
			ouS = ou.getName() + "[" + ou.getCode() + "]";
		} else {
			ouS = "";
		}
		return ouS;
	}

	/**
	 * Copies the progress-bar and bulk-operation settings into the attestation bean as the strings
	 * "true" or "false", then drops attrName from the HTTP session.
	 */
	protected void setViewStatsFlag(String attrName) {
		viewStatsBarFlag = ACConsole.getApp().SHOW_CERTIFICATION_PROGRESSBAR;
		ACConsole.getApp().getAttestationBean().setShowProgressBar(viewStatsBarFlag + "");
		ACConsole.getApp().getAttestationBean().setAllowBulkFlag(ACConsole.getApp().ALLOW_BULK_OPERATION + "");
		WrappedSession session = Console.getActive().getSession().getSession();
		session.removeAttribute(attrName);
	}

	/**
	 * The search starts from the root unit; ou keeps the unit chosen before until OK picks another.
	 * fieldOU must already be created, because OK writes the chosen unit into it.
	 */
	protected void ricercaOU(final Ctrl ctrl) {
		mdOUNavigator = new MdOUNavigator();
		mdOUSearch = new MdOUSearch();
		// loads the root organizational unit into ou for the search, then restores the current choice
		GroupBean previousOu = ou;
		getOURootName();
		// The search model is initialised before ou is restored, so it starts at the root; if the
		// root lookup failed, it starts from the unit chosen earlier instead.
		mdOUSearch.init(ou);
		ou = previousOu;
		// The pane is read-only: the administrator view is hidden, editing is off and add, remove
		// and move are disabled.
		ouPane = new OrgUnitPane(ctrl, mdOUNavigator, mdOUSearch);
		ouPane.removeShowAdministartor();
		ouPane.setModifiable(false);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();
		MD2 md = new MD2(Messages.getString("ou.ricerca"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {
			private static final long serialVersionUID = -7591981138272267727L;

			@Override
			public void OK() {
				OrgUnitPane pane = (OrgUnitPane) getPanel();
				GroupBean orgU = (GroupBean) pane.getSelectedBean();
				// With no selection, ou and the field text keep the unit chosen before.
				if (orgU != null) {
					ou = orgU;
					String ouS = orgU.getName() + "[" + orgU.getCode() + "]";
					fieldOU.setText(ouS);
				}
				// Both models are reset inside OK, after the selection has been read from the
				// pane.
				mdOUSearch.init(null);
				mdOUNavigator.init(null);
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(450);
		md.show();
	}

	/**
	 * List positions and map keys are built in the same order: choosing the entry at position 1
	 * resolves to code 20 through hmReviewStatus. A repeated call writes the same keys again, so
	 * the map never grows.
	 */
	protected DefaultListModel getReviewStatusModel() {
		List<String> types = new ArrayList<String>();
		types.add(0, "");
		types.add(1, Messages.getString("campaign.reviewers.status.20"));
		types.add(2, Messages.getString("campaign.reviewers.status.0"));
		hmReviewStatus.put(0, null);
		hmReviewStatus.put(1, 20);
		hmReviewStatus.put(2, 0);
		DefaultListModel lm = new DefaultListModel(types.toArray());
		return lm;
	}

	/**
	 * Unlike the other filters there is no blank entry; positions 1 to 3 follow RedirectionStatus
	 * in the order redirected by me, redirected to me and returned to me.
	 */
	protected DefaultListModel getRedirectionStatusModel() {
		List<String> types = new ArrayList<String>();
		types.add(0, Messages.getString("campaign.reviewers.owner.mysefl"));
		types.add(1, Messages.getString("campaign.reviewers.owner." + RedirectionStatus.REDIRECTED_BY_ME.getCode()));
		types.add(2, Messages.getString("campaign.reviewers.owner." + RedirectionStatus.REDIRECTED_TO_ME.getCode()));
		types.add(3, Messages.getString("campaign.reviewers.owner." + RedirectionStatus.RETURNED_TO_ME.getCode()));
		hmRedirectionStatus.put(0, null);
		hmRedirectionStatus.put(1, RedirectionStatus.REDIRECTED_BY_ME.getCode());
		hmRedirectionStatus.put(2, RedirectionStatus.REDIRECTED_TO_ME.getCode());
		hmRedirectionStatus.put(3, RedirectionStatus.RETURNED_TO_ME.getCode());
		DefaultListModel lm = new DefaultListModel(types.toArray());
		return lm;
	}

	protected DefaultListModel getFormerlyReviewedModel() {
		List<String> types = new ArrayList<String>();
		types.add(0, "");
		types.add(1, Messages.getString("campaign.reviewers.reviewed.formerly"));
		types.add(2, Messages.getString("campaign.reviewers.reviewed.never"));
		hmPreviouslyReviewed.put(0, null);
		hmPreviouslyReviewed.put(1, 0);
		hmPreviouslyReviewed.put(2, 1);
		DefaultListModel lm = new DefaultListModel(types.toArray());
		return lm;
	}

	/**
	 * The list begins with an empty HierarchyBean, which serves as a blank first choice. If the
	 * search fails, an error dialog is shown and null is returned, so callers get no model at all.
	 */
	protected DefaultListModel getInvolvedHierarchyModel(AbstractBean abstractBean) {
		BeanList lista = new BeanList();
		lista.add(new HierarchyBean());
		try {
			MdHierarchy mdHier = new MdHierarchy();
			mdHier.init(abstractBean);
			// Search for all available hierarchies
			lista.addAll(mdHier.find(null, null));
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		return new DefaultListModel(lista.toArray());
	}

	/**
	 * Returns 2 only when every counted item was redirected to the current user (none never
	 * redirected, none returned) and the redirectable flag is true. The same counts with the flag
	 * false give 0, and every other combination gives 1. For example, counts 0, 3, 0 with the flag
	 * false give 0, and mixed counts 2, 1, 0 give 1.
	 */
	protected int checkForRedirectAll(RedirectionInfo urs) {
		boolean isOmogeneus = urs.getRedirectable();
		long neverRedirected = urs.getNeverRedirected();
		long redirectedToMe = urs.getRedirectedToMe();
		long returnedToMe = urs.getReturnedToMe();
		if ((neverRedirected > 0) && (redirectedToMe == 0) && (returnedToMe == 0)) {
			return 1;
		} else if ((neverRedirected == 0) && (redirectedToMe > 0) && (returnedToMe == 0)) {
			if (isOmogeneus)
				return 2;
			return 0;
		} else if ((neverRedirected == 0) && (redirectedToMe == 0) && (returnedToMe > 0)) {
			return 1;
		}
		return 1;
	}

	public boolean getSearchRedirectedByMe() {
		return searchRedirectedByMe;
	}

	protected void viewCampaignInfo() {
		CampaignDetailsPane campaignViewPane = new CampaignDetailsPane(false);
		// The details pane is refreshed before the popup is built, so it opens with current
		// campaign data.
		campaignViewPane.refresh();
		MD2 md = new MD2(Messages.getString("campaign.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, campaignViewPane) {
			private static final long serialVersionUID = 8058367773201481925L;

			@Override
			public void OK() {
				close();
			}
		};
		md.setWidth(650);
		md.setHeight(450);
		md.show();
	}

	/**
	 * A null note is ignored, so an earlier note for the same bean stays in place; a non-null note
	 * replaces it.
	 */
	public void loadNote(ReviewBean reviewBean, ReviewNoteBean rNote) {
		if (rNote != null) {
			mapNotes.put(reviewBean, rNote);
		}
	}

	/**
	 * @param entR
	 */
	public void viewMessagePane(final ReviewBean entR) {
		MessagePane np = null;
		ReviewNoteBean rNote = mapNotes.get(entR);
		if (rNote == null) {
			// With no stored note, the pane is built from a null note together with entR; with a
			// stored note, only the note and the flag are passed.
			np = new MessagePane(rNote, searchRedirectedByMe, entR);
		} else {
			np = new MessagePane(rNote, searchRedirectedByMe);
		}
		// OK and KO both just close the popup.
		MD2 md1 = new MD2(Messages.getString("note.messageFrom"), MD2.POPUP_TYPE.TYPE_CLOSE, null, np) {
			private static final long serialVersionUID = -6571329681229473500L;

			@Override
			public void OK() {
				close();
			}

			@Override
			public void KO() {
				close();
			}
		};
		md1.setWidth(600);
		md1.setHeight(400);
		md1.setResizable(true);
		md1.show();
	}

	/**
	 * Called on every row refresh, so the attribute list is requested anew for each bean
	 * refreshed.
	 */
	abstract protected ArrayList<String> getAttributeRowList();

	/**
	 * @param beanList
	 */
	protected void refresh(BeanList<? extends AbstractBean> beanList) {
		// Each bean is refreshed with replaceBean false, through the single-bean overload.
		for (AbstractBean bean : beanList) {
			refresh(bean);
		}
	}

	/**
	 * @param beanList
	 * @param replaceBean
	 */
	protected void refresh(BeanList<? extends AbstractBean> beanList, boolean replaceBean) {
		for (AbstractBean bean : beanList) {
			refresh(bean, replaceBean);
		}
	}

	/**
	 * @param abstractBean
	 * @param replaceBean
	 */
	protected void refresh(AbstractBean abstractBean, boolean replaceBean) {
		// replaceBean is passed unchanged to refreshRow.
		refreshRow(abstractBean, getAttributeRowList(), replaceBean);
	}

	/**
	 * @param abstractBean
	 */
	protected void refresh(AbstractBean abstractBean) {
		refreshRow(abstractBean, getAttributeRowList(), false);
	}

	/**
	 * @param tabModel
	 */
	protected void updateHeader(IdeasTableModel tabModel) {
		// The header uses the current campaign name and PREFIXHEADER, a non-final protected field
		// that subclasses can reassign before this runs.
		String campaignName = getCampaignName();
		updateHeader(tabModel, campaignName, PREFIXHEADER);
	}

	/**
	 * @param tabModel
	 * @param prefixName
	 */
	protected void updateHeader(IdeasTableModel tabModel, String prefixName) {
		String campaignName = getCampaignName();
		updateHeader(tabModel, campaignName, prefixName);
	}

	protected String getCampaignName() {
		// Reads the attestation bean held by the running application, so the name follows
		// whichever campaign is loaded there.
		AttestationBean attBean = ACConsole.getApp().getAttestationBean();
		String campaignName = attBean.getName();
		return campaignName;
	}

	/**
	 * Returns the first bean found by the setup model, or null when none can be read.
	 */
	protected ConfigurationBean getConfiguration() {
		MdSetup mdSetup = new MdSetup();
		// bl starts as an empty list, so when find throws, the isEmpty check below yields null.
		BeanList bl = new BeanList();
		try {
			bl = mdSetup.find(null, null);
		} catch (Exception ex) {
			logger.error(ex);
		}
		ConfigurationBean bean = bl.isEmpty() ? null : (ConfigurationBean) bl.get(0);
		return bean;
	}

}
