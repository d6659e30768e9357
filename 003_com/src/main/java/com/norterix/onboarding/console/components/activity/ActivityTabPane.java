/*
 * Shows activity (task) beans in two tabs and lets the user pick from either. Tab 0 holds an
 * ActivityTreeDetail built on the model passed to the constructor. Tab 1 holds an
 * ActivityTablePane that searches over its own MdTaskSearch model. The constructor builds both
 * tabs and leaves tab 0 active. Most public methods forward enable, visibility, init and refresh
 * calls to one or both children, while the selection getters read from whichever tab is active.
 */
package com.norterix.onboarding.console.components.activity;

import com.norterix.onboarding.console.model.activity.MdTaskSearch;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class ActivityTabPane extends DefaultTabPaneAuth {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 5650193259739382766L;
	private Ctrl ctrl;
	private IModel modActivity;
	private ActivityTreeDetail activityTreeDetail;
	private ActivityTablePane activityTablePane;

	/**
	 * The model is handed only to the tree; the search table always gets a fresh MdTaskSearch
	 * instead.
	 */
	public ActivityTabPane(Ctrl ctrl,IModel modTask ){
		super(ctrl);
		this.ctrl = ctrl;
		this.modActivity = modTask;
		initComponent();
	}

	private void initComponent() {
		
		// The tree goes into tab index 0 and the table into index 1, and getActiveSelectedBean and
		// getActiveSelectedBeans depend on this order.
		addTab(Messages.getString("gestioneattivita.visualizza.titolo"), new AuthTab(""), "ActivityTab_Tree");
        activityTreeDetail = new ActivityTreeDetail(ctrl ,modActivity);
        // The tree is shown without its own buttons and initialised with no bean; init or initTree
        // later passes a real one.
        activityTreeDetail.removeAllButton();
        activityTreeDetail.init(null);
        setTabPane(activityTreeDetail, 0);
        addTab(Messages.getString("gestioneattivita.ricerca.titolo"), new AuthTab(""), "ActivityTab_Table");
        // The four-argument constructor keeps the filter form enabled, and because the action name
        // is not null the table adds an up button whose click runs "ActivityTreeTable_Filter"
        // through the controller.
        activityTablePane =  new ActivityTablePane(ctrl, new MdTaskSearch(),"ActivityTreeTable_Filter",false);
        activityTablePane.disabilitaAdd();
        activityTablePane.disabilitaRemove();
        activityTablePane.setSelezioneMultipla(true);
        // Runs the table's first search so the tab is filled before it is shown.
        activityTablePane.refresh();
        setTabPane(activityTablePane, 1);
        // The tree tab is the one visible when the pane opens.
        setActiveTabIndex(0);
	}
	
    public void RicercaAttivita_TablePaneSelect(){
    	ctrl.execute("RicercaAttivita_TablePaneSelect");
    }
    
    public void setModifiable(boolean b) {
        activityTreeDetail.setModifiable(b);
        activityTablePane.setModifiable(b);
    } 
    
   
    public  ActivityTreeDetail getTreeComponent()  {
        return activityTreeDetail;
    }

    public  ActivityTablePane getSearchComponent()  {
        return activityTablePane;
    }

    public AbstractBean getSearchTask() {
        return activityTablePane.getSelectedBean();
    }

    public AbstractBean getTreeTask() {
        return activityTreeDetail.getSelectedBean();
    }
    
    /**
     * Returns null when the active index is neither 0 nor 1.
     */
    public AbstractBean getActiveSelectedBean() {
		int activeTab = getActiveTabIndex();
		if (activeTab == 0) {
			return activityTreeDetail.getSelectedBean();

		} else if (activeTab == 1) {
			return activityTablePane.getSelectedBean();
		}
		return null;
	}
    
   /**
    * On the tree tab the single selection is wrapped in a new BeanList, which stays empty when
    * nothing is selected; any index other than 0 or 1 gives null rather than a list.
    */
   public BeanList getActiveSelectedBeans() {
	    int activeTab = getActiveTabIndex();
		if (activeTab == 0) {
			BeanList bl = new BeanList();
			if (activityTreeDetail.getSelectedBean() != null)
				bl.add(activityTreeDetail.getSelectedBean());
			return bl;
		} else if (activeTab == 1) {
			return activityTablePane.getSelectedBeans();
		}
		return null;
	}
    
    /**
     * Reinitialises only the tree with the bean and then refreshes both tabs; initTree skips the
     * table refresh.
     */
    public void init(AbstractBean ab) {
    	activityTreeDetail.init(ab);
    	activityTreeDetail.refresh();
        activityTablePane.refresh();
    }
    
    public void initTree(AbstractBean ab) {
    	activityTreeDetail.init(ab);
    	activityTreeDetail.refresh();
    }


	public void refresh() {
		activityTreeDetail.refresh();
		activityTablePane.refresh();
	}
	
	public void setCurrentTask(AbstractBean task) {
	    activityTreeDetail.setCurrentTask(task);
	}
    
    /**
     * Only the table's buttons change; the tree's buttons are left as they are.
     */
    public void setButtonEnabled(boolean b){
    	activityTablePane.setAddEnabled(b);
    	activityTablePane.setRemoveEnabled(b);
        activityTablePane.setUpEnabled(b);
    }
    
    public void setRicercaPaneButtonEnabled(boolean b) {
        activityTablePane.setAddEnabled(b);
        activityTablePane.setRemoveEnabled(b);
        activityTablePane.setUpEnabled(b);
    }
    
    /**
     * Unlike the other button setters, this one reaches both the table and the tree.
     */
    public void setAddEnabled(boolean b) {
    	activityTablePane.setAddEnabled(b);
    	activityTreeDetail.setAddEnabled(b);
    }

    /**
     * Has no effect when the table was built without an up button.
     */
    public void setUpdEnabled(boolean b) {
    	activityTablePane.setUpEnabled(b);
    }

    public void disabilitaAdd() {
    	activityTablePane.disabilitaAdd();
    	activityTreeDetail.disabilitaAdd();
    }

    public void disabilitaRemove() {
    	activityTablePane.disabilitaRemove();
        activityTreeDetail.disabilitaRemove();
    }

    public void disabilitaRicerca() {
    	activityTablePane.disabilitaRicerca();
    }

    public void disabilitaUp() {
    	activityTablePane.disabilitaUp();
    }

    public void setSelezioneMultipla(boolean b) {
    	activityTablePane.setSelezioneMultipla(b);
    }
	
	public void setEnabled(boolean b) {
		activityTreeDetail.setEnabled(b);
		activityTablePane.setEnabled(b);
	}
}
