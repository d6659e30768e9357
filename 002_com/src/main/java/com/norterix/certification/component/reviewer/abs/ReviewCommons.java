/*
 * Shared helper for the reviewer screens. It builds the organisational-unit and application filter
 * widgets, opens the popups that fill them, and supplies the combo-box list models for review
 * status, redirection status, prior review, hierarchy and entitlement type. The filter widgets and
 * the chosen OU and application beans are instance fields, so createFilterOU or
 * createFilterApplication must run before the matching popup's OK writes to its text field, or
 * before inHierarchy is read. Each combo model also fills a map from list position to filter code,
 * which the screen reads later through the getters. Notes stored with loadNote are read back by
 * viewMessagePane.
 */
package com.norterix.certification.component.reviewer.abs;

import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.abs.ReviewBean;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.util.RedirectionInfo;
import com.norterix.certification.component.reviewer.common.ApplicationPane;
import com.norterix.certification.component.reviewer.common.CampaignDetailsPane;
import com.norterix.certification.component.reviewer.common.MessagePane;
import com.norterix.certification.model.application.MdPersonApplication;
import com.norterix.certification.model.common.MdHierarchy;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance holds the filter state for one reviewer screen, so the widgets and selections it
 * creates are shared by every method called on it.
 */
public class ReviewCommons<T extends AbstractBean> {

	private transient ILogger logger = LogConsole.getLogger();

	/**
	 * Action command strings that the listener passed to the filter builders compares. Only
	 * EVENT_SEARCHAPP, EVENT_CLEANAPP and EVENT_SEARCHOU are set on buttons in this class.
	 */
	public static final String EVENT_SEARCH = "ricerca";
	public static final String EVENT_CAMP_DETAILS = "EVENT_CAMP_DETAILS";
	public static final String EVENT_BACK = "EVENT_BACK";
	public static final String EVENT_APPROVE = "EVENT_APPROVE";
	public static final String EVENT_REVOKE = "EVENT_REVOKE";
	public static final String EVENT_SIGNOFF = "EVENT_SIGNOFF";
	public static final String EVENT_REDIRECT = "EVENT_REDIRECT";
	public static final String EVENT_ESCALATION = "EVENT_ESCALATION";
	public static final String EVENT_RETURN = "EVENT_RETURN";
	public static final String EVENT_APPROVEALL = "EVENT_APPROVEALL";
	public static final String EVENT_REVOKEALL = "EVENT_REVOKEALL";
	public static final String EVENT_REDIRECTALL = "EVENT_REDIRECTALL";
	public static final String EVENT_SIGNOFFALL = "EVENT_SIGNOFFALL";
	public static final String EVENT_ESCALATEALL = "EVENT_ESCALATEALL";
	public static final String EVENT_INSPECT = "EVENT_INSPECT";
	public static final String EVENT_HISTORY = "EVENT_HISTORY";
	public static final String EVENT_MASTER = "EVENT_MASTER";
	public static final String EVENT_SEARCHOU = "EVENT_SEARCHOU";
	public static final String EVENT_SEARCHAPP = "EVENT_SEARCHAPP";
	public static final String EVENT_CLEANAPP = "EVENT_CLEANAPP";
	public static final String EVENT_MESSAGE = "EVENT_MESSAGE";
	public static final String EVENT_NOTES = "EVENT_NOTES";
	public static final String EVENT_TYPE = "EVENT_TYPE";
	public static final String EVENT_HIER_INFO = "EVENT_HIER_INFO";
	public static final String EVENT_INFO = "EVENT_INFO";
	public static final String EVENT_RISKINFO = "EVENT_RISKINFO";
	public static final String EVENT_APP_INFO = "EVENT_APP_INFO";
	public static final String EVENT_ACCOUNT_INFO = "EVENT_ACCOUNT_INFO";

	public static final String EVENT_ENTITLEMENT_INFO = "EVENT_ENTITLEMENT_INFO";
	public static final String EVENT_ENTITLEMENT_HISTORY = "EVENT_ENTITLEMENT_HISTORY";
	public static final String EVENT_USER_INFO = "EVENT_USER_INFO";
	public static final String EVENT_USER_HISTORY = "EVENT_USER_HISTORY";
	public static final String EVENT_RIGHT_EDIT = "EVENT_RIGHT_EDIT";
	public static final String EVENT_RIGHT_REVOKE = "EVENT_RIGHT_REVOKE";
	public static final String EVENT_RIGHT_HISTORY = "EVENT_RIGHT_HISTORY";

	/**
	 * Created by createFilterOU. groupBean holds the chosen OU, and getOURootName also overwrites
	 * it with the root OU.
	 */
	private TextField fieldOU;
	private CheckBox cbHierarchy;
	private GroupBean groupBean;

	/**
	 * The text field shows the name of applicationBean, which is set only by the OK handler of the
	 * searchApp popup or by the setter.
	 */
	private TextField fieldApplication;
	private ApplicationBean applicationBean;

	/**
	 * Each map goes from a combo-box index to a filter code, with index 0 mapped to null so the
	 * first entry applies no filter. The maps are filled when the matching list model is built.
	 */
	private HashMap<Integer, Integer> hmReviewStatus = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hmRedirectionStatus = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hmPreviouslyReviewed = new HashMap<Integer, Integer>();
	/**
	 * Notes are looked up by ReviewBean, so a match depends on that class's equals and hashCode.
	 */
	private HashMap<ReviewBean, ReviewNoteBean> mapNotes = new HashMap<ReviewBean, ReviewNoteBean>();

	private boolean searchRedirectedByMe = false;

	/**
	 * The two buttons only send EVENT_SEARCHAPP or EVENT_CLEANAPP to the given listener. Opening
	 * the search and clearing the field are left to that listener.
	 */
	public Row createFilterApplication(ActionListener mainActionProcessor) {
		Row appGrid = new Row();

		fieldApplication = new TextField();
		fieldApplication.setWidthOverride(new Extent(150));
		fieldApplication.setStyleName("Default.TextField");
		// Disabled, so its text changes only through searchApp or through code that holds the
		// field.
		fieldApplication.setEnabled(false);
		appGrid.add(fieldApplication);

		Button defaultAppButton = new Button();
		defaultAppButton.setStyleName("borderless v-button-borderless");
		defaultAppButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		defaultAppButton.setActionCommand(EVENT_SEARCHAPP);
		defaultAppButton.addActionListener(mainActionProcessor);
		appGrid.add(defaultAppButton);

		Button cleanButton = new Button();
		cleanButton.setStyleName("borderless v-button-borderless");
		cleanButton.setIcon(Styles.IMG_CLEAR_VAADIN);
		cleanButton.setActionCommand(EVENT_CLEANAPP);
		cleanButton.addActionListener(mainActionProcessor);
		appGrid.add(cleanButton);

		return appGrid;
	}

	/**
	 * Opens a pick-only popup listing applications from a model set up with both users and the
	 * current attestation bean. createFilterApplication must have run first, because OK writes
	 * into fieldApplication.
	 */
	public void searchApp(final UserBean userBean,
			final UserBean userReviewerBean) {

		MdPersonApplication modelApp = new MdPersonApplication();
		modelApp.setInit(userBean, userReviewerBean, ACConsole
				.getApp().getAttestationBean());

		final ApplicationPane aP = new ApplicationPane(modelApp);
		// Single-row selection with add and remove turned off, so the pane can only return one
		// existing application.
		aP.setSelezioneMultipla(false);
		aP.setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION);

		aP.disabilitaRemove();
		aP.disabilitaAdd();

		// Loads the rows before the popup is shown.
		aP.refresh();

		MD2 pop = new MD2(Messages.getString("application.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {
			private static final long serialVersionUID = 4055165380332192760L;

			@Override
			public void OK() {
				// applicationBean and the text field are updated only for a non-null selection.
				ApplicationBean selected = (ApplicationBean) aP.getSelectedBean();
				if (selected != null) {
					applicationBean = selected;
					fieldApplication.setText(applicationBean.getName());
				}
				// The popup closes even when nothing is selected, and the earlier application
				// choice then stays in place.
				this.close();
			}
		};

		pop.setWidth(500);
		pop.setHeight(500);

		pop.show();
	}

	/**
	 * The label, the field row, an empty label and the hierarchy checkbox are added in that order.
	 * The empty label fills a cell so the checkbox lands in the intended grid position.
	 */
	public Grid createFilterOU(ActionListener mainActionProcessor) {

		Grid ouGrid = new Grid(2, 3);
		ouGrid.setColumnWidth(0, new Extent(120, Extent.PX));
		ouGrid.setColumnWidth(1, new Extent(120, Extent.PX));

		Label lblOU = new Label(Messages
				.getString("campaign.reviewers.ou"));
		lblOU.setStyleName("display-label-bold");
		ouGrid.add(lblOU);

		Row rowOu = new Row();

		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setWidthOverride(new Extent(150));
		// Pre-filling calls getOURootName, which also sets groupBean to the root OU. Building this
		// filter therefore selects the root by default.
		fieldOU.setText(getOURootName());
		rowOu.add(fieldOU);

		Button defaultButton = new Button();
		defaultButton.setStyleName("borderless v-button-borderless");
		defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		defaultButton.setActionCommand(EVENT_SEARCHOU);
		defaultButton.addActionListener(mainActionProcessor);
		rowOu.add(defaultButton);

		ouGrid.add(rowOu);
		ouGrid.add(new Label(""));

		cbHierarchy = new CheckBox(
				Messages.getString("campaign.reviewers.ou.hierarchy"));
		cbHierarchy.setStyleName("display-label-bold");
		// Starts selected, so inHierarchy returns true until the user clears it.
		cbHierarchy.setSelected(true);
		ouGrid.add(cbHierarchy);

		return ouGrid;
	}

	/**
	 * Takes the first bean from an unfiltered navigator query as the root and formats it as
	 * name[code]. For example, name "Sales" and code "S01" give "Sales[S01]". On an error or an
	 * empty result, groupBean keeps its earlier value, so the string may show the previous
	 * selection. It is empty only when groupBean is null.
	 */
	public String getOURootName() {
		MdOUNavigator modOu = new MdOUNavigator();
		try {
			BeanList<GroupBean> bl = modOu.find(null, null);
			if (bl != null && !bl.isEmpty()) {
				groupBean = bl.get(0);
			}
		} catch (ExceptionConsole ex) {
			logger.error("Error recovery OU root=" + ex.getMessage());
		}

		String ouS = "";
		if (groupBean != null) {
			ouS = groupBean.getName() + "[" + groupBean.getCode() + "]";
		} else
			ouS = "";

		return ouS;
	}

	/**
	 * Opens a read-only OU tree rooted at the root OU and stores the picked unit in groupBean and
	 * fieldOU.
	 */
	public void ricercaOU(final Ctrl ctrl) {
		final MdOUNavigator mdOUNavigator = new MdOUNavigator();
		final MdOUSearch mdOUSearch = new MdOUSearch();

		// loads the root OU into groupBean, keeping the current choice to restore afterwards
		final GroupBean previousGroupBean = groupBean;
		// Called for its side effect of putting the root OU into groupBean. The returned text is
		// not needed.
		getOURootName();

		// The search model must be rooted before groupBean is restored. Otherwise the tree would
		// start at the user's earlier pick instead of the root.
		mdOUSearch.init(groupBean);
		groupBean = previousGroupBean;
		OrgUnitPane ouPane = new OrgUnitPane(ctrl, mdOUNavigator, mdOUSearch);
		// Strips every editing action, so the pane only serves to choose a unit.
		ouPane.removeShowAdministartor();
		ouPane.setModifiable(false);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();

		MD2 md = new MD2(Messages.getString("ou.ricerca"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {
			private static final long serialVersionUID = -7591981138272267727L;

			@Override
			public void OK() {
				OrgUnitPane pane = (OrgUnitPane) this.getPanel();
				final GroupBean orgU = (GroupBean) pane.getSelectedBean();
				if (orgU != null) {
					groupBean = orgU;
					String ouS = orgU.getName() + "[" + orgU.getCode() + "]";
					fieldOU.setText(ouS);
				}
				// Both models are reset only on OK. Cancel closes through MD2's default handling
				// without this reset.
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
	 * Index 1 maps to code 20 and index 2 to code 0. For example, picking the second entry gives
	 * hmReviewStatus.get(1) = 20. Each call puts the same entries again, so repeated calls leave
	 * the map unchanged.
	 */
	public DefaultListModel getReviewStatusModel() {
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
	 * Index 0, the "myself" entry, maps to null. Indexes 1 to 3 map to the codes of the three
	 * RedirectionStatus values, in the same order as the labels.
	 */
	public DefaultListModel getRedirectionStatusModel() {
		List<String> types = new ArrayList<String>();
		types.add(0, Messages.getString("campaign.reviewers.owner.mysefl"));
		types.add(1, Messages.getString("campaign.reviewers.owner."
				+ RedirectionStatus.REDIRECTED_BY_ME.getCode()));
		types.add(2, Messages.getString("campaign.reviewers.owner."
				+ RedirectionStatus.REDIRECTED_TO_ME.getCode()));
		types.add(3, Messages.getString("campaign.reviewers.owner."
				+ RedirectionStatus.RETURNED_TO_ME.getCode()));

		hmRedirectionStatus.put(0, null);
		hmRedirectionStatus.put(1, RedirectionStatus.REDIRECTED_BY_ME.getCode());
		hmRedirectionStatus.put(2, RedirectionStatus.REDIRECTED_TO_ME.getCode());
		hmRedirectionStatus.put(3, RedirectionStatus.RETURNED_TO_ME.getCode());

		DefaultListModel lm = new DefaultListModel(types.toArray());
		return lm;
	}

	/**
	 * "Formerly" at index 1 maps to 0 and "never" at index 2 maps to 1. Code that reads these
	 * values must use this mapping rather than the label order.
	 */
	public DefaultListModel getFormerlyReviewedModel() {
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
	 * An empty HierarchyBean is placed first, so the list always offers a blank choice before the
	 * hierarchies found for the given bean. If the query fails, an error dialog is shown and null
	 * is returned, which the caller must handle.
	 */
	public DefaultListModel getInvolvedHierarchyModel(AbstractBean abstractBean) {
		BeanList lista = new BeanList();
		lista.add(new HierarchyBean());
		try {
			MdHierarchy mdHier = new MdHierarchy();
			mdHier.init(abstractBean);
			lista.addAll(mdHier.find(null, null));
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		return new DefaultListModel(lista.toArray());
	}

	/**
	 * Returns 2 only when nothing is unredirected or returned and some items are redirected to the
	 * user, with the redirectable flag true. The same counts with the flag false give 0, and every
	 * other mix gives 1. For example, counts 0/3/0 give 2 or 0 depending on the flag, and counts
	 * 2/1/0 give 1.
	 */
	public int checkForRedirectAll(RedirectionInfo urs) {
		boolean isOmogeneus = urs.getRedirectable();
		long neverRedirected = urs.getNeverRedirected();
		long redirectedToMe = urs.getRedirectedToMe();
		long returnedToMe = urs.getReturnedToMe();
		if ((neverRedirected > 0) && (redirectedToMe == 0) && (returnedToMe == 0)) {
			return 1;
		} else if ((neverRedirected == 0) && (redirectedToMe > 0)
				&& (returnedToMe == 0)) {
			if (isOmogeneus)
				return 2;
			else
				return 0;
		} else if ((neverRedirected == 0) && (redirectedToMe == 0)
				&& (returnedToMe > 0)) {
			return 1;
		} else {
			return 1;
		}
	}

	/**
	 * The flag is passed to every MessagePane that viewMessagePane opens.
	 */
	public void setSearchRedirectedByMe(boolean searchRedirectedByMe) {
		this.searchRedirectedByMe = searchRedirectedByMe;
	}

	public boolean getSearchRedirectedByMe() {
		return this.searchRedirectedByMe;
	}

	/**
	 * Close-only popup with the campaign details, loaded before it is shown.
	 */
	public void viewCampaignInfo() {
		CampaignDetailsPane campaignViewPane = new CampaignDetailsPane(false);
		campaignViewPane.refresh();

		MD2 md = new MD2(Messages.getString("campaign.info"),
				MD2.POPUP_TYPE.TYPE_CLOSE, null, campaignViewPane) {
			private static final long serialVersionUID = -4428662129842000763L;

			@Override
			public void OK() {
				close();
			}
		};
		md.setWidth(500);
		md.setHeight(400);
		md.show();
	}

	public HashMap<Integer, Integer> getHmReviewStatus() {
		return hmReviewStatus;
	}

	public void setHmReviewStatus(HashMap<Integer, Integer> hmReviewStatus) {
		this.hmReviewStatus = hmReviewStatus;
	}

	public HashMap<Integer, Integer> getHmRedirectionStatus() {
		return hmRedirectionStatus;
	}

	public void setHmRedirectionStatus(
			HashMap<Integer, Integer> hmRedirectionStatus) {
		this.hmRedirectionStatus = hmRedirectionStatus;
	}

	public HashMap<Integer, Integer> getHmPreviouslyReviewed() {
		return hmPreviouslyReviewed;
	}

	public void setHmPreviouslyReviewed(
			HashMap<Integer, Integer> hmPreviouslyReviewed) {
		this.hmPreviouslyReviewed = hmPreviouslyReviewed;
	}

	/**
	 * A null note is ignored, so an earlier note for the same review is never replaced by null.
	 */
	public void loadNote(ReviewBean reviewBean, ReviewNoteBean rNote) {
		if (rNote != null) {
			this.mapNotes.put(reviewBean, rNote);
		}
	}

	/**
	 * With no stored note, the pane gets the review bean as well, through the three-argument
	 * constructor, alongside a null note. With a stored note, only the note and the flag are
	 * passed.
	 */
	public void viewMessagePane(ReviewBean entR) {
		MessagePane np = null;

		ReviewNoteBean rNote = this.mapNotes.get(entR);
		if (rNote == null) {
			np = new MessagePane(rNote, this.searchRedirectedByMe, entR);
		} else {
			np = new MessagePane(rNote, this.searchRedirectedByMe);
		}

		MD2 md1 = new MD2(Messages.getString("note.messageFrom"),
				MD2.POPUP_TYPE.TYPE_CLOSE, null, np) {
			private static final long serialVersionUID = -6571329681229473500L;

			// OK and KO both just close, so the popup never acts on the message.
			@Override
			public void OK() {
				this.close();
			}

			@Override
			public void KO() {
				this.close();
			}

		};
		md1.setWidth(600);
		md1.setHeight(450);
		md1.setResizable(true);
		md1.show();
	}

	/**
	 * Builds the list from EntitlementType.getListValues() after removing GROUP, so groups cannot
	 * be chosen as a type.
	 */
	public DefaultListModel getListType() {
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
			+ "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n"
			+ "\n";

	public TextField getFieldOU() {
		return fieldOU;
	}

	public GroupBean getGroupBean() {
		return groupBean;
	}

	public void setGroupBean(GroupBean groupBean) {
		this.groupBean = groupBean;
	}

	/**
	 * Valid only after createFilterOU has created the checkbox.
	 */
	public boolean inHierarchy() {
		return cbHierarchy.isSelected();
	}

	public TextField getFieldApplication() {
		return fieldApplication;
	}

	public ApplicationBean getApplicationBean() {
		return applicationBean;
	}

	public void setApplicationBean(ApplicationBean applicationBean) {
		this.applicationBean = applicationBean;
	}
}
