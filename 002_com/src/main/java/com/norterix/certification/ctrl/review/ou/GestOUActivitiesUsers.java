package com.norterix.certification.ctrl.review.ou;

import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.component.reviewer.common.ActivityTablePane;
import com.norterix.certification.model.common.MdActivity;
import com.norterix.certification.model.common.MdIActivity;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.UserOUPane;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.norterix.provisioning.component.util.DynamicTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * Org unit review tab - Activities Management.
 */
public class GestOUActivitiesUsers extends Ctrl {

	/** copyright notice. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	// activities tab title
	private String ouActvt = Messages.getString("entitlement.tab.actvt");

	// activity tab change event
	private final String EVENT_OU_ACTVT = "OU_Actvt";

	// org unit activities list - table pane
	ActivityTablePane actvtTable;

	// search users for activity - user pane
	UserOUPane ricercaUtente;

	/**
	 * The org unit under review. Its id, hierarchy, name and code restrict the user pane on every
	 * activity selection.
	 */
	OrgUnitReviewBean ouBean;

	// common user model associated with the user pane
	ModUser mdUser = null;

	/**
	 * The Activities tab is added only when the org unit has assigned activities. Otherwise no tab
	 * is registered, and actvtTable, ricercaUtente and mdUser stay null.
	 */
	public GestOUActivitiesUsers(DynamicTabPane tab, OrgUnitReviewBean ouBean) {

		this.ouBean = ouBean;

		// retrieve assigned activities
		MdActivity mdActvt = new MdActivity();
		// A null or empty result means no Activities tab is built.
		BeanList<TaskBean> blTask = mdActvt.findGroupTask(ouBean);

		// activities have been assigned to the org unit ->
		// Activities tab is filled in
		if (blTask != null && !blTask.isEmpty()) {
			// activity model initialization
			MdIActivity mdEntAct = new MdIActivity();
			mdEntAct.insertBL(blTask);

			// activity table pane initialization
			actvtTable = new ActivityTablePane(this, mdEntAct, false);
			// The table is refreshed before it is placed in the layout, so it shows the assigned
			// activities when the tab first opens.
			actvtTable.refresh();

			// user model initialization
			mdUser = new ModUser();

			// user pane initialization
			ricercaUtente = new UserOUPane(this ,mdUser);

			// the user pane is read-only
			ricercaUtente.disabilitaAdd();
			// With add and remove both disabled, the pane can only list the users of the selected
			// activity.
			ricercaUtente.disabilitaRemove();
			
			TwoVerticalPane groupActivitiesPane = new TwoVerticalPane(actvtTable, ricercaUtente,350); 

			// tab registration
			tab.addTab(ouActvt, groupActivitiesPane, EVENT_OU_ACTVT);
		}
	}

	// when an activity in the table pane is selected synchronize the user model
	// and refresh the user pane contents

	public void ActivityTablePane_Selected() {
		// retrieve the selected activity in the table pane
		TaskBean task = (TaskBean) actvtTable.getSelectedBean();
		// set the selected activity into the model
		mdUser.initTask(task, false);
		// restrict the user pane to the reviewed org unit and refresh it
		
		GroupBean group = new GroupBean();
		// setOU takes a GroupBean, so one is built from the review bean. Only these four fields
		// are copied.
		group.setId(ouBean.getId());
		group.setHierarchy_id(ouBean.getHierarchy_id());
		group.setName(ouBean.getName());
		group.setCode(ouBean.getCode());
		ricercaUtente.setOU(group);
		// The org unit must be set before the refresh, or the refreshed list would not be
		// restricted to it.
		ricercaUtente.refresh();
	}

}
