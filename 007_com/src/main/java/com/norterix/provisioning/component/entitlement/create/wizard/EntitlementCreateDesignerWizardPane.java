/*
 * Reuses the entitlement modify designer step for entitlement creation. The lower area becomes a
 * single tab that lists the entitlements to add, built on a new add-model and the inherited
 * entitlementData. init wires the chosen SwimEntitlementBean into the upper table, the parent
 * model, the add-model and the add pane. refresh keeps that bean as the only row of the upper
 * table. The step can advance only when a bean is set and entitlementData holds at least one
 * entitlement to add.
 */
package com.norterix.provisioning.component.entitlement.create.wizard;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.accesschange.AccessChangeTabPane;
import com.norterix.provisioning.component.entitlement.add.EntitlementUserPaneADD;
import com.norterix.provisioning.component.entitlement.update.wizard.EntitlementModifyDesignerWizardPane;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementChild;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementModifyToAdd;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.ThemeResource;

import java.util.List;

public class EntitlementCreateDesignerWizardPane extends EntitlementModifyDesignerWizardPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";
	private static final long	serialVersionUID	= 1836045020259238568L;


	public EntitlementCreateDesignerWizardPane(String title, ThemeResource img, Ctrl ctrl, IModel model, List<String> entityDataType) {
		super(title, img, ctrl, model, entityDataType);
	}

	protected com.vaadin.ui.Component getDownComponent() {
		// Each call builds a new add-model and add pane and replaces the inherited fields, so
		// init, refresh and clear act on whatever pane this method last stored.
		AccessChangeTabPane mainTabPane = new AccessChangeTabPane(ctrl);
		mdEntitlementModifyToAdd = new MdEntitlementModifyToAdd();
		entitlementToAddPane = new EntitlementUserPaneADD(ctrl, mdEntitlementModifyToAdd, null, false, EntitlementNature.ENTITLEMENT.getCode(),true);
		
		entitlementToAddPane.initEntitlementData(entitlementData);
		entitlementToAddPane.removeAllTableButtons();
		mainTabPane.addTab(Messages.getString("title.entitlement.update.available"),
				entitlementToAddPane, "");		
		return mainTabPane;
	}
	
	@Override
	public boolean isValidForNextStep() {
		
		if(getCurrentBean()==null)
			return false;
		
		// An empty to-add list blocks the next step even when a bean is selected.
		if (entitlementData.getToAddSize() == 0) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public void refresh() {
		refreshEntitlementView();
		entitlementToAddPane.refresh();
	}
	
	protected void refreshEntitlementView() {
		// Replaces the first row with the current bean. With one row present, that row is deleted
		// and the bean is reinserted at index 0, so one row remains. With no rows, the bean simply
		// becomes row 0.
		int rowCount = entitlementTablePane.tabModel.getRowCount();
		if(rowCount > 0)
			entitlementTablePane.tabModel.deleteRow(0);
		entitlementTablePane.tabModel.addRow(swimEntitlementBean, 0);
	}
	
	@Override
  public void updateRiskInfoStatus(RiskInfo riskInfo) {
  	// Stores the risk info and re-renders the bean's row so the table shows the new status.
  	this.riskInfo = riskInfo;
  	entitlementTablePane.initRiskInfo(riskInfo);
  	entitlementTablePane.tabModel.refreshRow(swimEntitlementBean);
  }
	
	@Override
  public void init(AbstractBean ab) {
		// The bean must be a SwimEntitlementBean and the inherited model an MdEntitlementChild,
		// otherwise these casts throw ClassCastException.
		swimEntitlementBean = (SwimEntitlementBean)ab;
		entitlementTablePane.init(swimEntitlementBean);
		((MdEntitlementChild)model).initParent(swimEntitlementBean);
		mdEntitlementModifyToAdd.initMainEntitlement(swimEntitlementBean);
		entitlementToAddPane.setMainEntitlementBean(swimEntitlementBean);
  }
	
	@Override
  public void clear() {
		entitlementTablePane.clear();
		entitlementToAddPane.clear();
  }
	
	@Override
	public void onload() {
		logger.debug("onload " + this.getClass());
		// The main screen is rebuilt on every forward load, before the controller command runs.
		setMainScreen(createMainScreen());
		ctrl.execute("EntitlementCreateDesignerWizardPane_onload");
	}
	
	@Override
	public void onloadPrevious() {
		logger.debug("onloadPrevious " + this.getClass());
		ctrl.execute("EntitlementCreateDesignerWizardPane_onloadPrevious");
	}
	
	@Override
	public EntitlementUserPaneADD getEntitlementToAddPane() {
		return entitlementToAddPane;
	}
	
	public void setApplicationFilter(ApplicationBean applicationBean) {
		entitlementToAddPane.setApplicationFilter(applicationBean);
	}
	
	public void setEntitlementApplication(ApplicationBean applicationBean) {
		entitlementTablePane.setApplicationBean(applicationBean);
	}
	public ApplicationBean getEntitlementApplication() {
		return entitlementTablePane.getApplicationBean();
	}
}
