/*
 * Wraps a UserDelegationPane as a wizard step and decides whether the step may advance. Refresh,
 * init and clear pass straight to the inner pane. isValidForNextStep also remembers the previous
 * selection in oldBlUserBean and asks the controller to clear the user wizard when the selection
 * changes.
 */
package com.norterix.provisioning.component.user;

import com.norterix.ap.common.bean.SwimUserBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.wizardlib.component.WizardStepPane;

public class UserDelegationWizardPane extends WizardStepPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";
	
	private UserDelegationPane userPane;
	private DefaultPMPaneTable.SelectionBehavior behaviour;
	private int delegationMode;
	
	private static final long serialVersionUID = 2727485745128062864L;
	private BeanList<SwimUserBean> oldBlUserBean;
	
	public UserDelegationWizardPane(final String title, final Ctrl ctrl, final IModel model,final DefaultPMPaneTable.SelectionBehavior behaviour, int delegationMode) {
		super(title, null, ctrl, model);
		this.behaviour = behaviour;
		this.delegationMode = delegationMode;
		userPane = new UserDelegationPane(ctrl, model, behaviour, delegationMode);
		setMainScreen(userPane);
	}

	public AbstractBean getCurrentBean() {
		return userPane.getSelectedBean();
	}

	@Override
	public boolean isValidForNextStep() {
		// With NO_SELECTION the step always passes and the selection is not tracked.
		if(behaviour != DefaultPMPaneTable.SelectionBehavior.NO_SELECTION) {
			BeanList<SwimUserBean> blUserBean = userPane.getSelectedBeans();
			
			// the wizard is cleared when the selection differs from the previous one
			if (oldBlUserBean == null) {
				// The first check only records the selection, so nothing is cleared.
				oldBlUserBean = blUserBean;
			}
			else {
				if (blUserBean != null)
				for (SwimUserBean userBean : blUserBean) {
					// The clear command is sent once for each selected user that is missing from
					// the old list, and for every selected user whenever the sizes differ. Old
					// [A,B] and new [A] sends it once; old [A] and new [A,B] sends it twice. A
					// null or empty new selection sends nothing.
					if (!(oldBlUserBean.contains(userBean) && oldBlUserBean.size() == blUserBean.size())) {
						ctrl.execute("UserWizardPane"+"_clear");
					}
				}
				oldBlUserBean = blUserBean;
			}
			
			// The step passes only when at least one user is selected.
			if (blUserBean == null || blUserBean.isEmpty()) return false;
			return true;
		}
		return true;
	}
	
	public void onload() {
		logger.info("onload " + this.getClass());
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return userPane.getSelectedBeans();
	}
	
	@Override
	public void refresh(){
		userPane.refresh();
	}
	
	public void init(AbstractBean ab){
		userPane.init(ab);
	}

	@Override
	public void clear() {
		userPane.clear();
	}
}
