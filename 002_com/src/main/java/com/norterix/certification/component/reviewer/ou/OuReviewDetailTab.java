/*
 * Builds a tab pane describing one org unit under review. Tabs are added in this order: the unit's
 * details, whatever GestOUActivitiesUsers attaches when given this pane and the bean, a hierarchy
 * tab when the bean has a hierarchy name, and the review history. The first tab is then made
 * active.
 */
package com.norterix.certification.component.reviewer.ou;

import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.component.common.HierarchyDetailPane;
import com.norterix.certification.ctrl.history.ReviewHistoryCtrl;
import com.norterix.certification.ctrl.review.ou.GestOUActivitiesUsers;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.norterix.provisioning.component.util.DynamicTabPane;

public class OuReviewDetailTab extends DynamicTabPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private String ouDetails = Messages.getString("ou.detail");
	private final String EVENT_OU_DETAILS = "OU_Details";
	private final String EVENT_OU_HISTORY = "OU_History";
	private final String EVENT_OU_HIERARCHY = "OU_Hierarchy";
	
	private OrgUnitReviewBean ouBean;
	public OuReviewDetailTab(OrgUnitReviewBean ouBean) {
		// No argument goes to the parent constructor; every tab is added below.
		super(null);
		this.ouBean = ouBean;
		OuDetailPane groupDetailsPane = initGroupDetailsPane();
		if(groupDetailsPane != null) {
			addTab(ouDetails, groupDetailsPane, EVENT_OU_DETAILS);
		}
		// The control is created only for its effect on this pane and the bean; no reference to it
		// is kept.
		new GestOUActivitiesUsers(this, ouBean);
		HierarchyDetailPane hierarchyPane = initHierarchyDetailsPane();
		if(hierarchyPane != null) {
			addTab(Messages.getString("campaign.reviewers.button.hierarchy.info"), hierarchyPane, EVENT_OU_HIERARCHY);
		}
		ContentPane historyPane = new ContentPane();
		// ReviewHistoryCtrl fills historyPane, which is added here as the last tab.
		new ReviewHistoryCtrl(historyPane, ouBean);
		addTab(Messages.getString("ou.tab.history"), historyPane, EVENT_OU_HISTORY);
		// Selects the details tab, since it is the first one added.
		setActiveTabIndex(0);
	}
	private OuDetailPane initGroupDetailsPane() {
		OuDetailPane pd = new OuDetailPane(ouBean, false);
		return pd;
	}
	
	private HierarchyDetailPane initHierarchyDetailsPane() {
		HierarchyBean hBean = new HierarchyBean();
		// A null hierarchy name means no hierarchy tab; otherwise the name, id and description are
		// copied into a fresh HierarchyBean for the pane.
		if(ouBean.getHierarchy_name() == null) {
			return null;
		} else {
			hBean.setName(ouBean.getHierarchy_name());
			hBean.setId(ouBean.getHierarchy_id());
			hBean.setDescription(ouBean.getHierarchy_description());
			HierarchyDetailPane hd = new HierarchyDetailPane(hBean);
			return hd;
		}
	}
}
