/*
 * Shows the summary step of the entitlement creation wizard, reusing the modify summary but
 * replacing its lower area with a properties table beside a minimal entitlement table. refresh
 * redraws the single entitlement row and the properties. When entitlement data is present, refresh
 * also passes risk information to the table and reloads the entitlements to add. The application
 * of the new entitlement is stored in and read from the entitlement table pane.
 */
package com.norterix.provisioning.component.entitlement.create.wizard;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.provisioning.component.entitlement.EntitlementMinimalTablePane;
import com.norterix.provisioning.component.entitlement.update.wizard.EntitlementModifySummaryWizardPane;
import com.norterix.provisioning.component.request.RequestDetailsEntitlementPropertiesTablePane;
import com.norterix.provisioning.model.entitlement.MdRequestEntitlementProperties;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

public class EntitlementCreateSummaryWizardPane extends EntitlementModifySummaryWizardPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 8110697220193227288L;

	public EntitlementCreateSummaryWizardPane(String title, Ctrl ctrl,
			Long isAdmin, List<String> entityDataType, ActivityInfoBean activityInfoBean) {
		// No model is passed to the parent summary pane.
		super(title, ctrl, null, entityDataType, activityInfoBean);
	}


	@Override
	protected Component getDownComponent() {
		// Assigns inherited fields, so the parent's own logic works with these panes rather than
		// its defaults.
		mdProperties = new MdRequestEntitlementProperties();

		propertiesTablePane= new RequestDetailsEntitlementPropertiesTablePane("", mdProperties);

		entMinimalPane =
				new EntitlementMinimalTablePane(null, ctrl, false, true, true);

		// The navigation row is removed from the minimal table.
		entMinimalPane.removeNavigationRow();

		HorizontalLayout mainBottomPane = new HorizontalLayout();
		mainBottomPane.setSizeFull();
		mainBottomPane.setSpacing(true);

		mainBottomPane.addComponent(propertiesTablePane);
		mainBottomPane.addComponent(entMinimalPane);

		return mainBottomPane;
	}


	@Override
	public void refresh() {
		refreshEntitlementView();
		propertiesTablePane.refresh();

		// Without entitlement data, only the entitlement row and the properties are refreshed, and
		// the risk info and minimal table keep their earlier contents.
		if(entitlementData!=null){

			entitlementTablePane.initRiskInfo(riskInfo);

			// Cleared first so that entries from an earlier refresh do not stay next to the
			// reloaded ones.
			entMinimalPane.clear();
			entMinimalPane.initEntitlementData(entitlementData);
			entMinimalPane.init(entitlementData.getToAddAsList());
		}

	}

	public void refreshEntitlementView() {

		// Replaces the first row with swimEntitlementBean, so a table holding zero or one row ends
		// up showing only the entitlement being created.
		int rowCount = entitlementTablePane.tabModel.getRowCount();
		if(rowCount>0){
			entitlementTablePane.tabModel.deleteRow(0); //reset
		}

		entitlementTablePane.tabModel.addRow(swimEntitlementBean, 0);

	}

	@Override
	public void onload() {
		logger.info("onload "+this.getClass());
		ctrl.execute("EntitlementCreateSummaryWizardPane_onload");
    }


	@Override
	public void onloadPrevious() {
		logger.debug("onloadPrevious "+this.getClass());
		ctrl.execute("EntitlementCreateSummaryWizardPane_onloadPrevious");
	}

	public void setEntitlementApplication(ApplicationBean applicationBean) {
		entitlementTablePane.setApplicationBean(applicationBean);
	}

	public ApplicationBean getEntitlementApplication() {
		return entitlementTablePane.getApplicationBean();
	}

}
