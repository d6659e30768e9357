/*
 * Shows the wizard step where the user picks the entitlement to modify from a table. All display,
 * selection and loading go to a single EntitlementModifyTablePane built on the given model. The
 * step also stores an EntitlementData so that later steps can read its add, remove and change
 * lists. Moving on requires a selected row.
 */
package com.norterix.provisioning.component.entitlement.update.wizard;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.entitlement.update.EntitlementModifyTablePane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.wizardlib.component.WizardStepPane;

import java.util.ArrayList;
import java.util.List;

public class EntitlementModifyTableWizardPane extends WizardStepPane {
	
	public static final String COPYRIGHT = 
		    "Licensed Materials - Property of Example\n" +
		    "5725-T18\n" +
		    "(C)Copyright Example Corp. 2014-2016.\n" +
		    "US Government Users Restricted Rights - Use, duplication or\n" +
		    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = 8808124626381031187L;
	
	private final EntitlementModifyTablePane entitlementTablePane;
	
	private EntitlementData entitlementData;
	
	public EntitlementModifyTableWizardPane(String title, Ctrl ctrl, IModel model) {
		super(title, null, ctrl, model);
		// The table is built as an entitlement-nature table; its last argument is false here,
		// unlike the shorter constructor used on the summary step.
		this.entitlementTablePane = new EntitlementModifyTablePane(ctrl, model, Long.valueOf(EntitlementNature.ENTITLEMENT.getCode()), false);
		
		setMainScreen(entitlementTablePane);
	}

	/**
	 * 
	 * @param entitlementData
	 */
	public void initEntitlementData(EntitlementData entitlementData) {
		// This step only stores the data; nothing in this class uses it apart from the getters.
		this.entitlementData = entitlementData;
	}
	
	public EntitlementData getEntitlementData() {
		return this.entitlementData;
	}

    /**
     * 
     * @return to ADD entitlements list
     */
    public List<SwimEntitlementBean> getToAddList() {
    	// Returns a new list copied from the map values; initEntitlementData must have been called
    	// first, or this throws NullPointerException.
    	List<SwimEntitlementBean> entList = new ArrayList<SwimEntitlementBean>();
    	entList.addAll(entitlementData.getToAdd().values());
    	return entList;
    }
    
    public List<SwimEntitlementBean> getToRemoveList() {
    	List<SwimEntitlementBean> entList = new ArrayList<SwimEntitlementBean>();
    	entList.addAll(entitlementData.getToRemove().values());
    	return entList;
    }
    
    public List<SwimEntitlementBean> getToChangeList() {
    	List<SwimEntitlementBean> entList = new ArrayList<SwimEntitlementBean>();
    	entList.addAll(entitlementData.getToChange().values());
    	return entList;
    }
    
	public AbstractBean getCurrentBean() {
		// Whatever row is selected in the table; null when nothing is selected, which blocks
		// isValidForNextStep.
		return entitlementTablePane.getSelectedBean();
	}
	
	public BeanList<AbstractBean> getCurrentBeanList() {
		return entitlementTablePane.getSelectedBeans();
	}

	@Override
	public void refresh() {
		entitlementTablePane.refresh();
	}
	
	/**
	 * 
	 * @param ab
	 */
	public void init(AbstractBean ab){
		// The bean is passed through to the table pane unchanged.
		entitlementTablePane.init(ab);
	}

	@Override
	public void clear() {
		entitlementTablePane.clear();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.wizardlib.component.WizardStepPane#isValidForNextStep()
	 */
	@Override
	public boolean isValidForNextStep() {
		// The wizard cannot advance until a row is selected in the entitlement table.
		if(getCurrentBean() == null) return false;
		return true;
	}

	public void onload() {
		logger.info("onload "+getClass());
	    // The controller command names are kept as written and must match what is registered with
	    // ctrl.
	    ctrl.execute("EntitlementUpdateTableWizardPane_onload");
	}
	
	public void onloadPrevious() {
		logger.debug("onloadPrevious "+getClass());
	    ctrl.execute("EntitlementUpdateTableWizardPane_onloadPrevious");
	}
}
