/*
 * Shows the properties step of the entitlement creation wizard as a vertical split. The top pane
 * is a one-row entitlement table, and the bottom pane holds that entitlement's editable
 * properties. init must be called before refresh, because refresh redraws the table row from the
 * SwimEntitlementBean that init stores in an inherited field. The application chosen for the new
 * entitlement is kept in the table pane and read back from it.
 */
package com.norterix.provisioning.component.entitlement.create.wizard;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.entitlement.update.EntitlementModifyTablePane;
import com.norterix.provisioning.component.entitlement.update.EntitlementPropertiesPane;
import com.norterix.provisioning.component.entitlement.update.wizard.EntitlementModifyDetailsWizardPane;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementModify;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementProp;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

public class EntitlementCreatePropertiesWizardPane extends EntitlementModifyDetailsWizardPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -5550280272380472015L;

	private EntitlementModifyTablePane entitlementTablePane;
	private EntitlementPropertiesPane entitlementsPropertiesPane;
	/**
	 * Passed to the properties pane when it is built, so each flag applies for the lifetime of
	 * this pane.
	 */
	private final boolean showInheriCol;
	private final boolean hideKey;


	 public EntitlementCreatePropertiesWizardPane(String title,
			 Ctrl ctrl,
			 IModel model, boolean showInheriCol, boolean hideKey) {
		 super(title, ctrl, model);
		 this.showInheriCol=showInheriCol;
		 this.hideKey=hideKey;
		 // Runs after both flags are assigned, because getDownComponent reads them while building
		 // the properties pane.
		 setMainScreen(createMainScreen());
	 }

	private Component createMainScreen() {
		VerticalSplitPanel mainComponent = new VerticalSplitPanel();
		mainComponent.setSizeFull();
		// The table gets 14% of the height and the properties pane gets the rest.
		mainComponent.setSplitPosition(14, Extent.PERCENT);
		mainComponent.addComponent(getTopComponent());
		mainComponent.addComponent(getDownComponent());

		return mainComponent;
	}

	private Component getTopComponent() {

		// The table is fixed to the plain entitlement nature, with its code converted to a Long.
		entitlementTablePane= new EntitlementModifyTablePane(ctrl, new MdEntitlementModify(),Long.valueOf(EntitlementNature.ENTITLEMENT.getCode()));

		return entitlementTablePane;
	}

	private Component getDownComponent() {
		entitlementsPropertiesPane   = new EntitlementPropertiesPane(ctrl, new MdEntitlementProp(), showInheriCol, hideKey);
		return entitlementsPropertiesPane;
	}

	@Override
	public BeanList<PropertyBean> getAllCurrentPropertiesBean(){
		// Stores the pane's current beans in the inherited propertiesBeanList as well as returning
		// them, so later readers of that field see the latest edits.
		propertiesBeanList = entitlementsPropertiesPane.getAllBeans();
		return propertiesBeanList;
	}

	@Override
	public void refresh() {
		refreshEntitlementView();
		entitlementsPropertiesPane.refresh();
	}

	protected void refreshEntitlementView() {

		// Replaces the first row with the current bean. A table holding zero or one row ends up
		// with exactly one row, the entitlement being created.
		int rowCount = entitlementTablePane.tabModel.getRowCount();
		if(rowCount>0){
			entitlementTablePane.tabModel.deleteRow(0); //reset
		}

		entitlementTablePane.tabModel.addRow(swimEntitlementBean, 0);

	}

	@Override
	public void init(AbstractBean ab) {

		// Throws ClassCastException unless the wizard passes a SwimEntitlementBean.
		swimEntitlementBean = (SwimEntitlementBean) ab;

		entitlementTablePane.init(swimEntitlementBean);
		entitlementsPropertiesPane.init(swimEntitlementBean);
	}

	@Override
	public void clear() {
		entitlementTablePane.clear();
		entitlementsPropertiesPane.clear();
	}

	@Override
	public boolean isValidForNextStep() {
		// getCurrentBean is inherited, so the rule for what counts as selected comes from the
		// parent pane.
		if(getCurrentBean()==null){
			return false;
		}

		return true;

	}


	@Override
	public void onload() {
		logger.info("onload "+this.getClass());
		ctrl.execute("EntitlementCreatePropertiesWizardPane_onload");
    }


	@Override
	public void onloadPrevious() {
		logger.debug("onloadPrevious "+this.getClass());
		ctrl.execute("EntitlementCreatePropertiesWizardPane_onloadPrevious");
	}

	public EntitlementModifyTablePane getEntitlementTablePane() {
		return entitlementTablePane;
	}
	public EntitlementPropertiesPane getEntitlementsPropertiesPane() {
		return entitlementsPropertiesPane;
	}

	public void setEntitlementApplication(ApplicationBean applicationBean) {
		entitlementTablePane.setApplicationBean(applicationBean);
	}

	public ApplicationBean getEntitlementApplication() {
		return entitlementTablePane.getApplicationBean();
	}


}
