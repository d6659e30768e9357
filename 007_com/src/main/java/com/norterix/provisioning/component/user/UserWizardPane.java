/*
 * Wraps a user table pane as one step of a wizard. The shorter constructors fill in defaults and
 * chain to the fullest one, which builds a UserPane with the chosen selection behaviour and shows
 * it as the step's screen. Selection, refresh, init and clear calls are passed to that pane.
 * isValidForNextStep lets the wizard move on only when at least one user is selected, and asks the
 * controller to run "UserWizardPane_clear" when the selection differs from the one it saw last.
 */
package com.norterix.provisioning.component.user;

import com.norterix.ap.common.bean.SwimUserBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.wizardlib.component.WizardStepPane;

/**
 * Pannello che gestisce la creazione dell'utente tramite Wizard.
 */

public class UserWizardPane extends WizardStepPane {
	
	/**
	 * Codice di Copyright
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
    private UserPane userPane;
    
    private static final long serialVersionUID = 2727485745128062864L;
    
    /**
     * Selection recorded by the previous isValidForNextStep call; null until the first call.
     */
    private BeanList<SwimUserBean> oldBlUserBean;
    
    public UserWizardPane(
            String title, 
            Ctrl ctrl, 
            IModel model,
            Long adminRoles){
        // Defaults to checkbox selection.
        this(title,
                ctrl,
                model,adminRoles,
                DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION);
    }
    
    public UserWizardPane(
            String title, 
            Ctrl ctrl, 
            IModel model,
            Long adminRoles,
            DefaultPMPaneTable.SelectionBehavior behavior){
        // Defaults showActivity to false.
        this(title,
                ctrl,
                model,adminRoles,behavior,false);
    }  
    
    public UserWizardPane(
            String title, 
            Ctrl ctrl, 
            IModel model,
            Long adminRoles,
            DefaultPMPaneTable.SelectionBehavior behavior, boolean showActivity){
        super(title,
                null,
                ctrl,
                model);
        // showActivity and behavior come from the caller; the other two flags are fixed to false
        // for this step.
        userPane = new UserPane(ctrl, model,false, behavior, false, showActivity);
        setMainScreen(userPane);
        removeLeftRightMargins();
    }

    public AbstractBean getCurrentBean() {
        return userPane.getSelectedBean();
    }

    /**
     * rimouve la riga di navigazione sotto la tabella degli utenti
     */
    public void removeDelegatorsTableNavigationRow() {
        if(userPane != null) userPane.removeNavigationRow();
    }
    
    @Override
    public boolean isValidForNextStep() {
    	BeanList<SwimUserBean> blUserBean = userPane.getSelectedBeans();
    	
    	// The first call only records the selection, so it never runs the clear command.
    	if(oldBlUserBean == null){
    		oldBlUserBean = blUserBean;
    	}
    	else{
    		// A change is a selected user missing from the old list or a different list size; e.g.
    		// old [A, B] and new [A] differ by size. The clear command then runs once per selected
    		// user, and not at all when the new selection is empty.
    		for (SwimUserBean userBean : blUserBean) {
    			if(!oldBlUserBean.contains(userBean) || oldBlUserBean.size() != blUserBean.size()){
    				ctrl.execute("UserWizardPane_clear");
    			}
			}
    		oldBlUserBean = blUserBean;
    	}
    	// A null or empty selection blocks the next step.
    	if(blUserBean!=null && !blUserBean.isEmpty())
    		return true;
    	else
    		return false;
    }

	public void onload() {
		logger.info("onload " + this.getClass());
		
        ctrl.execute("UserWizard_onload");

	}

	public void onloadPrevious() {
		logger.debug("onloadPrevious " + this.getClass());
		
        ctrl.execute("UserWizard_onloadPrevious");

	}
    
    public BeanList<AbstractBean> getCurrentBeanList(){
        return userPane.getSelectedBeans();
    }
    
    /**
     * Counts every row in the pane, not just the selected ones.
     */
    public int getBeanListSize(){
        return userPane.getAllBeans().size();
    }

	@Override
	public void refresh() {
        userPane.refresh();
	}



	public void init(AbstractBean ab) {
        userPane.init(ab);
	}



	public void init(BeanList<SwimUserBean> ab) {
        userPane.init(ab);
	}



	@Override
	public void clear() {
        userPane.clear();
	}

}
