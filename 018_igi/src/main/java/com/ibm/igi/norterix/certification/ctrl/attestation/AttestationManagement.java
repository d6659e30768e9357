/*
 * Runs the campaign management screen: a search list of campaigns sits beside a row of tabs
 * showing details, supervisors, reviewers, fulfillment, scheduling, notification and view
 * configuration for the selected campaign. Each tab handler reads the selection, reloads the
 * campaign's properties into the shared attestationProps map, builds a fresh read-only pane and
 * edit pane, and stores the pair in campaignViewEdit. Because every tab overwrites
 * campaignViewEdit, the save methods always reinitialize whichever tab was built last. Lifecycle
 * actions (launch, close, suspend, activate, copy, remove) loop over the selected campaigns and
 * stop at the first reported error. Tab access comes from a role check made once in the
 * constructor.
 */
package com.ibm.igi.norterix.certification.ctrl.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.CampaignStatus;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.component.attestation.AttestationRowTabPane;
import com.ibm.igi.norterix.certification.component.attestation.AttestationSearchPane;
import com.ibm.igi.crossideas.certification.component.attestation.CampaignDetailsPane;
import com.ibm.igi.norterix.certification.component.attestation.FulfillmentPane;
import com.ibm.igi.norterix.certification.component.attestation.NotificationPane;
import com.ibm.igi.norterix.certification.component.attestation.ReviewersPane;
import com.ibm.igi.crossideas.certification.component.attestation.SchedulingPane;
import com.ibm.igi.norterix.certification.component.attestation.SupervisorPane;
import com.ibm.igi.norterix.certification.component.attestation.ViewConfigurationPane;
import com.ibm.igi.norterix.certification.component.attestation.ViewConfigurationUserPane;
import com.ibm.igi.norterix.certification.component.attestation.account.ViewConfigurationAccountPane;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestation;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestationUserView;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestationView;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupContentTable;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.HashMap;

public class AttestationManagement extends Ctrl {
	
	public final static String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
		+ "5725-T18\n(C)Copyright Examplesoft Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";

	// ---------------------------
	// SERIALVERSIONUID:
	// ---------------------------

	private static final long serialVersionUID = -5918325919410865128L;

	private AttestationSearchPane attestationPane;
	private DefaultAccordionPane accordionConfig;
	/**
	 * View/edit wrapper of the tab built most recently; each AttestationButton_* handler replaces
	 * it, and the save and selection handlers act on whatever it holds at that moment.
	 */
	private DefaultViewEditPane campaignViewEdit;
	/**
	 * Second wrapper used only by the view configuration tab for the user-level view; it stays
	 * null until AttestationButton_ViewConfig has built a non-account configuration.
	 */
	private DefaultViewEditPane campaignUserViewEdit;
	private final String attestationDetailTitle = Messages.getString("certification.detail.title");
	
	/**
	 * Tab row on the right; its component order fixes the indexes 0 to 6 that the tab handlers
	 * pass to setTabPane and isTabAuth.
	 */
	private AttestationRowTabPane attestationRowTabPane;

	/**
	 * Edit pane of the details tab; AttestationButton_Detail rebuilds it, and launch dialogs call
	 * cleanRevocationLookup on it.
	 */
	private CampaignDetailsPane campaignEditPane;
	private SchedulingPane schedulingEditPane;
	private ReviewersPane reviewersEditPane;
	private FulfillmentPane fulfillmentEditPane;
	private NotificationPane notificationEditPane;
	private ViewConfigurationPane configurationEditPane;
	/**
	 * Edit pane for the user view; the save methods for user and entitlement views check
	 * isUserSelected on it, so the view configuration tab must have been built first.
	 */
	private ViewConfigurationUserPane configurationUserEditPane;

	/**
	 * Properties of the selected campaign keyed by property name, reloaded by loadProps before
	 * every tab build and passed to each pane constructor.
	 */
	private HashMap<String, AttestationPropBean> attestationProps;
		
	/**
	 * Edit pane of the supervisors tab; InclusionPane_Add and InclusionPane_Remove delegate to it,
	 * so it must be built before those commands arrive.
	 */
	private SupervisorPane inclusionSupervisorPane;

	/**
	 * Builds the tab row, resolves which tabs the user may use, then lays out the search pane and
	 * tab row side by side and adds them to comp.
	 */
	public AttestationManagement(Layout comp) {
		
		setLocale(comp.getLocale());
		
		attestationRowTabPane = new AttestationRowTabPane(this);
		
		// Each tab component is an AuthTab; its id becomes the permission key for that tab, so
		// perm[i] lines up with tab i.
		Component[] compTab = attestationRowTabPane.getComponents();
		
		// -----------------
		// Prepare auth array
		// -----------------
		
		String[] perm = new String[compTab.length];
		
		for(int i=0; i<compTab.length; i++) {
			perm[i] = ((AuthTab)compTab[i]).getMyId();
		}
		
		// -----------------
		// Check permissions
		// -----------------		
		
		boolean [] bRigaBottoni = null;

		try {
			// Returns one flag per entry of perm, in the same order. If the check fails the
			// constructor returns before anything is added to comp, leaving the layout empty.
			bRigaBottoni = Console.getApp().getAuth().isRBAuth("AttestationRow", perm);
		} catch(Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}		
		
		attestationRowTabPane.enableAuth(bRigaBottoni);

		// PANE 0 - Attestation	
		attestationPane = new AttestationSearchPane(this, new MdAttestation());
		// Loads the campaign list once so the search side is filled when the screen opens.
		attestationPane.refresh();
		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("certification.search.title"), attestationPane);
		
		// PANE 1 - Agreement View/Edit
        campaignEditPane = new CampaignDetailsPane(this, true);
        // Creates campaignViewEdit for tab 0; the calls below use that field, so this must run
        // before them.
        AttestationButton_Detail();

		// ---------------------------------
		// Authorizations (search and new actions only)
		// ---------------------------------
		
		boolean bAuth = true;
		
		attestationPane.setModifiable(bAuth);
		campaignViewEdit.setModifiable(bAuth);
		campaignViewEdit.setEnabled(false);
		
		attestationRowTabPane.setTabPane(campaignViewEdit, 0);
		
		// Only the details tab is visible until a campaign is selected; index 0 is skipped on
		// purpose.
		for(int i = 1; i < attestationRowTabPane.getComponentCount(); i++) {
			attestationRowTabPane.getComponent(i).setVisible(false);
		}
				
		// Layout
		TwoVerticalPane mainPane = new TwoVerticalPane(pane, attestationRowTabPane, 550, 
				BIDIUtils.isRTLLocale(this.getLocale()));
		
		comp.addComponent(mainPane);		
	}
	
    /**
     * Prepares the details tab to create a new campaign: clears the selection, hides the other
     * tabs and rebuilds tab 0 from an empty bean before handing it a fresh bean to fill in.
     */
    public void AttestationSearchPane_Add() {
    	
    	attestationRowTabPane.setActiveTabIndex(0);
    	
    	attestationPane.clearSelection();
    	
    	for(int i = 1; i < attestationRowTabPane.getComponentCount(); i++) {
			attestationRowTabPane.getComponent(i).setVisible(false);
		}
    	   	
    	campaignViewEdit.clear();
    	
    	// With the selection cleared, AttestationButton_Detail builds tab 0 from a new bean whose
    	// state is null, so the edit pane is shown.
    	AttestationButton_Detail();
    	
    	campaignViewEdit.addBeanNew(new AttestationBean());
    }
	
    public void AttestationSearchPane_Search() {

    	// A search may fire before any tab pane exists; the guard avoids touching a null wrapper.
    	if (this.campaignViewEdit == null) return;
    	
		this.campaignViewEdit.setEnabled(false);
		this.campaignViewEdit.clear();
		
		InspectEdit.setEdit(false);    	
    }
    
    /**
     * Asks for confirmation before deleting the selected campaigns; the actual deletion happens in
     * AttestationSearchPaneRemove_OK.
     */
    public void AttestationSearchPane_Remove() {
        BeanList<AttestationBean> list = (BeanList<AttestationBean>)this.attestationPane.getSelectedBeans();
        if (list == null || list.size()==0)
        {
			Util.showMessageDialog(Messages.getString("campaign.notSelected"));
        }
        else {
        	// Joins the names with ", " and then cuts the trailing two characters; names "Q1" and
        	// "Q2" give "Q1, Q2, " and then "Q1, Q2".
        	String attName = "";
        	for(AttestationBean aB : list) {
        		attName += aB.getName() + ", ";
        	}
        	if(attName.length()>0)
        		attName = attName.substring(0, attName.length()-2);
        		String msg = Messages.getFormattedString(
																"certification.remove.confirm",	new String[]{attName});
        		
			// The dialog carries the command name AttestationSearchPaneRemove and this controller
			// as its target.
			Util.showConfirmMessage(Messages.getString("certification.remove"), msg,
				"AttestationSearchPaneRemove", 7, 500, 500, this);
        }    	    	
    }
    
    /**
     * Deletes each selected campaign in turn, then reloads the list, clears the selection and
     * resets the tab row to an empty details tab.
     */
    public void AttestationSearchPaneRemove_OK() {
        BeanList<AttestationBean> list = (BeanList<AttestationBean>)this.attestationPane.getSelectedBeans();
        MdAttestation mdAttestation = new MdAttestation();
        // Stops at the first failed delete: campaigns deleted earlier stay deleted, and the list
        // is not reloaded on that path.
        for(AttestationBean aB : list) {
        	try {
				mdAttestation.delete(aB);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		    }        
        this.attestationPane.init(null);
        this.attestationPane.refresh();
        this.attestationPane.setSelectedBeans(null);

        // After deletion nothing is selected, so every tab but the details tab is hidden again.
        for(int i = 1; i < attestationRowTabPane.getComponentCount(); i++) {
			attestationRowTabPane.getComponent(i).setVisible(false);
		}
           	
		this.AttestationButton_Detail();
    	attestationRowTabPane.setActiveTabIndex(0);
    }
    
    /**
     * Builds the details tab (index 0) for the selected campaign, or for an empty bean when none
     * is selected, and picks view or edit mode from the campaign state.
     */
    public void AttestationButton_Detail() {
    	AttestationBean attestationBean = (AttestationBean) this.attestationPane.getSelectedBean();
    	if (attestationBean== null) {
    		InspectEdit.setEdit(false);
     		attestationBean= new AttestationBean();
    	}

		// Load attestation props
	    loadProps(attestationBean);
		// add statistics info
		attestationBean = this.loadAttestationStats(attestationBean);
				
		this.campaignEditPane = new CampaignDetailsPane(this, this.attestationProps, true);
		
		// The read-only pane gets false and the edit pane true; the wrapper switches between the
		// two.
		campaignViewEdit = new DefaultViewEditPane(this, attestationDetailTitle, 
				new CampaignDetailsPane(this, this.attestationProps, false), this.campaignEditPane);

		attestationRowTabPane.setTabPane(campaignViewEdit, 0);
		
		// When the user lacks rights on tab 0 the pane is installed but disabled.
		if(attestationRowTabPane.isTabAuth(0)) {
			this.campaignViewEdit.setEnabled(true);
	        this.campaignViewEdit.init(attestationBean);
	        this.campaignViewEdit.refresh();	        
	        
	        Long value = attestationBean.getState();
	       				
	        // A null or non-positive state means a campaign not yet launched, which gets the edit
	        // pane. A positive state in the listed statuses gets a view pane whose only button
	        // saves statistics; any other positive state gets the plain view pane.
	        if (attestationBean.getState() != null &&
					attestationBean.getState() > 0) {
	        	if(value != null &&
								(value == CampaignStatus.LAUNCHED.getCode() ||
								value == CampaignStatus.ACTIVE.getCode() ||
								value == CampaignStatus.SCHEDULED.getCode() ||
								value == CampaignStatus.ERROR.getCode() ||
								value == CampaignStatus.CLOSING.getCode() ||
								value == CampaignStatus.SUSPENDED.getCode() ||
								value == CampaignStatus.PREVIEW.getCode() ||
								value == CampaignStatus.PROCESSING.getCode() ||
								value == CampaignStatus.ERROR.getCode()))
	        		 campaignViewEdit.setViewPaneWithOnlySaveStatsBtn();
	        	else
					 campaignViewEdit.setViewPane();
		    }
	        else {
				campaignViewEdit.setEditPane();
			}
		}
		else {
			this.campaignViewEdit.setEnabled(false);
			
		}
		InspectEdit.setEdit(false);
		
		// Runs on every call, including for a new empty bean.
		this.campaignEditPane.validateRevocationNotesLookup();
		
    }
    
    /**
     * Builds the supervisors tab (index 1); like the other tab handlers, it uses the edit pane
     * only while the campaign state is null or not above zero.
     */
    public void AttestationButton_Supervisors() {
    	AttestationBean attestationBean = (AttestationBean) this.attestationPane.getSelectedBean();
     	if (attestationBean== null) {
    		attestationBean= new AttestationBean();
    	}
    	
    	loadProps(attestationBean);
    	
        // Kept in a field because InclusionPane_Add and InclusionPane_Remove later delegate to
        // this instance.
        this.inclusionSupervisorPane = new SupervisorPane(this, this.attestationProps, true);

        campaignViewEdit = new DefaultViewEditPane(this, attestationDetailTitle, 
				new SupervisorPane(this, attestationProps, false), this.inclusionSupervisorPane);

		attestationRowTabPane.setTabPane(campaignViewEdit, 1);
	       
		if(attestationRowTabPane.isTabAuth(1)) {
			this.campaignViewEdit.setEnabled(true);
	        this.campaignViewEdit.init(attestationBean);
	        this.campaignViewEdit.refresh();
			if (attestationBean.getState() != null &&
					attestationBean.getState() > 0) {
					campaignViewEdit.setViewPane();
			} else {
				campaignViewEdit.setEditPane();
			}
		}
		else {
			this.campaignViewEdit.setEnabled(false);
		}        
		InspectEdit.setEdit(false);
    }
    
    /**
     * Builds the reviewers tab (index 2) with the same selection, property and state rules as the
     * supervisors tab.
     */
    public void AttestationButton_Reviewers() {
    	AttestationBean attestationBean = (AttestationBean) this.attestationPane.getSelectedBean();
    	if (attestationBean== null) {
    		attestationBean= new AttestationBean();
    	}
    	
    	// Load attestation props
	    loadProps(attestationBean);
	    
	    // Stored so ExclusionPane_Add and ExclusionPane_Remove can reach it.
	    this.reviewersEditPane = new ReviewersPane(this, true, attestationProps);
	    
        campaignViewEdit = new DefaultViewEditPane(this, attestationDetailTitle, 
				new ReviewersPane(this, false, attestationProps), this.reviewersEditPane);

		attestationRowTabPane.setTabPane(campaignViewEdit, 2);
	       
		if(attestationRowTabPane.isTabAuth(2)) {
			this.campaignViewEdit.setEnabled(true);
	        this.campaignViewEdit.init(attestationBean);
	        this.campaignViewEdit.refresh();
	        
			if (attestationBean.getState() != null &&
					attestationBean.getState() > 0) {
					campaignViewEdit.setViewPane();
			} else {
				campaignViewEdit.setEditPane();
			}
		}
		else {		
			this.campaignViewEdit.setEnabled(false);
		}
		InspectEdit.setEdit(false);
    }
    
    /**
     * Builds the fulfillment tab (index 3); a state above zero gives the view pane, otherwise the
     * edit pane.
     */
    public void AttestationButton_Fulfillment() {
    	AttestationBean attestationBean = (AttestationBean) this.attestationPane.getSelectedBean();
    	if (attestationBean== null) {
    		attestationBean= new AttestationBean();
    	}
    	 	
    	// Load attestation props
	    loadProps(attestationBean);
	    
	    this.fulfillmentEditPane = new FulfillmentPane(this, true, attestationProps);
	    
        campaignViewEdit = new DefaultViewEditPane(this, attestationDetailTitle, 
				new FulfillmentPane(this, false, attestationProps), this.fulfillmentEditPane);
		
        attestationRowTabPane.setTabPane(campaignViewEdit, 3);
        
		if(attestationRowTabPane.isTabAuth(3)) {
			this.campaignViewEdit.setEnabled(true);
	        this.campaignViewEdit.init(attestationBean);
	        this.campaignViewEdit.refresh();
	        
	        if (attestationBean.getState() != null &&
					attestationBean.getState() > 0) {
					campaignViewEdit.setViewPane();
			} else {
				campaignViewEdit.setEditPane();
			}
		}
		else {
			this.campaignViewEdit.setEnabled(false);
		}  
		InspectEdit.setEdit(false);
    }
    
    /**
     * Builds the scheduling tab (index 4) following the same pattern as the other single-pane
     * tabs.
     */
    public void AttestationButton_Scheduling() {
    	AttestationBean attestationBean = (AttestationBean) this.attestationPane.getSelectedBean();
     	if (attestationBean== null) {
    		attestationBean= new AttestationBean();
    	}
     	
    	loadProps(attestationBean);
    	
		this.schedulingEditPane = new SchedulingPane(this, true, attestationProps);
		
	    campaignViewEdit = new DefaultViewEditPane(this, attestationDetailTitle, 
				new SchedulingPane(this, false, attestationProps), this.schedulingEditPane);

		attestationRowTabPane.setTabPane(campaignViewEdit, 4);
	       
		if(attestationRowTabPane.isTabAuth(4)) {
			this.campaignViewEdit.setEnabled(true);
	        this.campaignViewEdit.init(attestationBean);
	        this.campaignViewEdit.refresh();
	        
	        if (attestationBean.getState() != null &&
					attestationBean.getState() > 0) {
					campaignViewEdit.setViewPane();
			} else {
				campaignViewEdit.setEditPane();
			}	
		}
		else {
			this.campaignViewEdit.setEnabled(false);
		}  
		InspectEdit.setEdit(false);
    }
    
    /**
     * Builds the notification tab (index 5) following the same pattern as the other single-pane
     * tabs.
     */
    public void AttestationButton_Notification() {
    	AttestationBean attestationBean = (AttestationBean) this.attestationPane.getSelectedBean();
    	if (attestationBean== null) {
    		attestationBean= new AttestationBean();
    	}
     	
    	loadProps(attestationBean);
    	
		this.notificationEditPane = new NotificationPane(this, true, attestationProps);
		
		 campaignViewEdit = new DefaultViewEditPane(this, attestationDetailTitle, 
		        new NotificationPane(this, false, attestationProps), this.notificationEditPane);
		    
		attestationRowTabPane.setTabPane(campaignViewEdit, 5);
        
		if(attestationRowTabPane.isTabAuth(5)) {
			this.campaignViewEdit.setEnabled(true);
	        this.campaignViewEdit.init(attestationBean);
	        this.campaignViewEdit.refresh();
	        
			if (attestationBean.getState() != null &&
					attestationBean.getState() > 0) {
					campaignViewEdit.setViewPane();
			} else {
				campaignViewEdit.setEditPane();
			}	
		}
		else {
			this.campaignViewEdit.setEnabled(false);
		}  
		InspectEdit.setEdit(false);
    }
    
	/**
	 * Builds the view configuration tab (index 6). Account campaigns get a single account pane;
	 * other campaigns get an accordion holding a user-level view and a tabular entitlement view.
	 */
	public void AttestationButton_ViewConfig() {
    	AttestationBean attestationBean = (AttestationBean) this.attestationPane.getSelectedBean();
    	
	    accordionConfig = new DefaultAccordionPane();
	    
    	if (attestationBean== null) {
    		attestationBean= new AttestationBean();
    	}
    
		// Load attestation props
	    loadProps(attestationBean);
		ViewConfigurationPane configurationViewPane = new ViewConfigurationPane(this, attestationBean, attestationProps, false);
	    // Stored for the save methods, which call isEntitlementSelected on it.
	    this.configurationEditPane = new ViewConfigurationPane(this, attestationBean, attestationProps, true);

		// For account campaigns the account-specific handler takes over and this method returns
		// before the user panes and accordion are set up.
		if(attestationBean.getType() != null && 
				attestationBean.getType() == AttestationTypes.ACCOUNT.getValue()) {
			AttestationButton_AccountViewConfig(configurationViewPane, attestationBean);	
			return;
		}
	    		
		ViewConfigurationUserPane configurationUserViewPane = new ViewConfigurationUserPane(this, attestationBean, attestationProps, false);
	    this.configurationUserEditPane = new ViewConfigurationUserPane(this, attestationBean, attestationProps, true);
	    
		campaignViewEdit = new DefaultViewEditPane(this, attestationDetailTitle, 
		        configurationViewPane, this.configurationEditPane);
		
		campaignUserViewEdit = new DefaultViewEditPane(this, attestationDetailTitle, 
		        configurationUserViewPane, this.configurationUserEditPane);
		
		// Both wrappers sit in one accordion, and the accordion, not a single wrapper, becomes tab
		// 6.
		accordionConfig.addComponent("User_view", this.campaignUserViewEdit, Messages.getString("campaign.details.view.detail"));
		accordionConfig.addComponent("Entitlement_view", this.campaignViewEdit, Messages.getString("campaign.details.view.tabular"));
		
		attestationRowTabPane.setTabPane(accordionConfig, 6);
        
		// When authorized, both wrappers are enabled and loaded with the same bean so the two
		// views stay in step.
		if(attestationRowTabPane.isTabAuth(6)) {
			this.campaignViewEdit.setEnabled(true);
			this.campaignUserViewEdit.setEnabled(true);
	        this.campaignViewEdit.init(attestationBean);
	        this.campaignUserViewEdit.init(attestationBean);
	        this.campaignViewEdit.refresh();
	        this.campaignUserViewEdit.refresh();
		}
		else {
			this.campaignViewEdit.setEnabled(false);
		}
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Replaces the pane passed in with an account pane; the argument serves only as a local
	 * variable here, and the caller's pane is not used.
	 */
	public void AttestationButton_AccountViewConfig(ViewConfigurationPane configurationViewPane, AttestationBean attestationBean) {
		configurationViewPane = new ViewConfigurationAccountPane(this, attestationBean, attestationProps, false);
	    this.configurationEditPane = new ViewConfigurationAccountPane(this, attestationBean, attestationProps, true);
		
	    campaignViewEdit = new DefaultViewEditPane(this, attestationDetailTitle, 
		        configurationViewPane, this.configurationEditPane);
		
		// Account campaigns put the wrapper straight into tab 6, with no accordion.
		attestationRowTabPane.setTabPane(campaignViewEdit, 6);
        
		if(attestationRowTabPane.isTabAuth(6)) {
			this.campaignViewEdit.setEnabled(true);
	        this.campaignViewEdit.init(attestationBean);
	        this.campaignViewEdit.refresh();
		}
		else {
			this.campaignViewEdit.setEnabled(false);
		}
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Reacts to a row selection: loads the chosen campaign into the current wrapper, reveals the
	 * tabs and rebuilds the active tab for the new campaign.
	 */
	public void AttestationSearchPane_Select() {
		
		this.campaignViewEdit.setEnabled(true);
		
		AttestationBean attBean = (AttestationBean)attestationPane.getSelectedBean();
		this.campaignViewEdit.init(attBean);
		
		// A selection makes every tab visible; the check below may hide the last one again.
		for(int i = 1; i < attestationRowTabPane.getComponentCount(); i++) {
			attestationRowTabPane.getComponent(i).setVisible(true);
		}
		
		int userCampType = AttestationTypes.PERSON_ENTITLEMENT.getValue();
		int accountCampType = AttestationTypes.ACCOUNT.getValue();
		
		// The last tab is kept only for person-entitlement and account campaigns; a selected
		// campaign of any other type loses it.
		if(attBean != null && 
				attBean.getType() != userCampType && 
				attBean.getType() != accountCampType) {
			attestationRowTabPane.getComponent(attestationRowTabPane.getComponentCount()-1).setVisible(false);
		}
		
		// RIABILITA LOGICA TAB!!!
		this.execute(attestationRowTabPane.getCurrentTabActionCommand());
	}   	
	
	/**
	 * Falls back to the new-campaign state and then forces the wrapper into view mode.
	 */
	public void AttestationSearchPane_Deselect() {
		InspectEdit.setEdit(false);
    	this.AttestationSearchPane_Add();
		this.campaignViewEdit.setViewPane();
    }
    
    /**
     * Always starts from a new map. A bean without an id gets an empty map, and a lookup failure
     * is reported and leaves the map empty.
     */
    private void loadProps(AttestationBean attestationBean) {	    
	    // Every pane constructor that follows reads this field, so the call must come before any
	    // pane is built.
	    attestationProps = new HashMap<>();
		
	    if (attestationBean != null && attestationBean.getId() != null) {  
			MdAttestation mdAttestation = new MdAttestation();
			try {
				attestationProps = mdAttestation.findPropertiesHM(attestationBean);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				attestationProps = new HashMap<>();
			}
	    }
    }
    
	/**
	 * Replaces the bean with the first result of findComplete when the bean has an id; on an
	 * ExceptionConsole the bean passed in is returned as it was.
	 */
	private AttestationBean loadAttestationStats(AttestationBean attestationBean) {
		  
		if (attestationBean != null && attestationBean.getId() != null) {  
			MdAttestation mdAttestation = new MdAttestation();
			try {
				attestationBean = mdAttestation.findComplete(attestationBean, null).get(0);
			} catch (ExceptionConsole e) {}
		}  
		
	    return attestationBean;
    }
    
    /**
     * Saves the view rows and then the properties of a campaign, skipping any list that is null or
     * empty, and reloads the current wrapper with the result.
     */
    public void saveAttestationViewAndProps(AttestationBean attestationBean, 
    		BeanList<AttestationViewBean> attViewBeanList,
    		BeanList<AttestationPropBean> attPropBeanList) {
    	
		MdAttestationView mdAttestationView = new MdAttestationView();	
		// The view model is bound to the campaign before modifyBL, so the rows are written for
		// that campaign.
		mdAttestationView.init(attestationBean);
		
		try {
			if (attViewBeanList != null && !attViewBeanList.isEmpty()) {
				
				// MODIFY - ATTESTATION VIEW BEAN	
				mdAttestationView.modifyBL(attViewBeanList);
			}
			
			if (attPropBeanList != null && !attPropBeanList.isEmpty()) { 
				// MODIFY - ATTESTATION PROPS BEAN			
				MdAttestation mdAttestation = new MdAttestation();			
				// The update may return a changed bean; it replaces the local one so the finally
				// block shows the stored state.
				attestationBean = mdAttestation.updateAttestationAndProperties(attestationBean
						                                                          ,attPropBeanList
						                                                          ,null
						                                                          ,null);
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		} finally {
			// Runs on success and after the failure path's return alike, so the wrapper is always
			// reloaded and edit mode always turned off; after a failure it gets the bean as it was
			// passed in.
			this.campaignViewEdit.init(attestationBean);
			InspectEdit.setEdit(false);
		}
    }
    
    
    /**
     * Same save as saveAttestationViewAndProps, but refuses to save when neither a user nor an
     * entitlement is selected in the configuration panes.
     */
    public void saveUserEntitlementAttestationViewAndProps(AttestationBean attestationBean, 
    		BeanList<AttestationViewBean> attViewBeanList,
    		BeanList<AttestationPropBean> attPropBeanList) {
    	    	
    	// Both configuration edit panes must exist, so this relies on AttestationButton_ViewConfig
    	// having built them.
    	if(!this.configurationUserEditPane.isUserSelected() && !this.configurationEditPane.isEntitlementSelected()) {
			Util.showMessageDialog(Messages.getString("campaign.details.toshow.empty"));
			return;
		}
		
		MdAttestationView mdAttestationView = new MdAttestationView();	
		mdAttestationView.init(attestationBean);
		
		try {
			if (attViewBeanList != null && !attViewBeanList.isEmpty()) {
				
				// MODIFY - ATTESTATION VIEW BEAN
				mdAttestationView.modifyBL(attViewBeanList);
			}
			
			if (attPropBeanList != null && !attPropBeanList.isEmpty()) { 
				// MODIFY - ATTESTATION PROPS BEAN			
				MdAttestation mdAttestation = new MdAttestation();			
				attestationBean = mdAttestation.updateAttestationAndProperties(attestationBean
						                                                          ,attPropBeanList
						                                                          ,null
						                                                          ,null);
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		} finally {
			this.campaignViewEdit.init(attestationBean);
			InspectEdit.setEdit(false);
		}
    }
    
	/**
	 * Saves the user-level view through MdAttestationUserView, then the properties, and reselects
	 * the campaign in the list so the tabs are rebuilt around it.
	 */
	public void saveUserAttestationViewAndProps(AttestationBean attestationBean, 
    		BeanList<AttestationViewBean> attViewBeanList,
    		BeanList<AttestationPropBean> attPropBeanList) {
    	
		if(!this.configurationUserEditPane.isUserSelected() && !this.configurationEditPane.isEntitlementSelected()) {
			Util.showMessageDialog(Messages.getString("campaign.details.toshow.empty"));
			return;
		}
		
		MdAttestationUserView mdAttestationView = new MdAttestationUserView();	
		mdAttestationView.init(attestationBean);
		
		try {
			if (attViewBeanList != null && !attViewBeanList.isEmpty()) {
				// MODIFY - ATTESTATION VIEW BEAN			
				mdAttestationView.modifyBL(attViewBeanList);
			}
			
			if (attPropBeanList != null && !attPropBeanList.isEmpty()) { 
				// MODIFY - ATTESTATION PROPS BEAN			
				MdAttestation mdAttestation = new MdAttestation();			
				attestationBean = mdAttestation.updateAttestationAndProperties(attestationBean
						                                                          ,attPropBeanList
						                                                          ,null
						                                                          ,null);
			}
			
			// Tabs are revealed only after both saves succeed; this loop is skipped when an
			// ExceptionConsole is caught.
			for(int i = 1; i < attestationRowTabPane.getComponentCount(); i++) {
				attestationRowTabPane.getComponent(i).setVisible(true);
			}
			
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		} finally {
			// The finally block reselects the campaign in the search list and triggers its
			// selection logic even when the save failed.
			BeanList<AttestationBean> bl = new BeanList<AttestationBean>();  
			bl.add(attestationBean);
			this.attestationPane.setSelectedBeans(bl);
			
			InspectEdit.setEdit(false);
			this.attestationPane.navigator_Select();
			
			// The user view wrapper is refreshed last so it shows the bean returned by the update
			// rather than a copy rebuilt by the selection logic.
			this.campaignUserViewEdit.init(attestationBean);
			this.campaignUserViewEdit.refresh();
		}
    }
    
    /**
     * Saves from the details tab, with no reviewer exclusions and no supervisors.
     */
    public void saveCampaign(AttestationBean attestationBean, BeanList<AttestationPropBean> attPropBeanList) {
    	saveCampaign(attestationBean, attPropBeanList, null, null);  	
    }

    /**
     * Saves from the supervisors tab, passing the supervisor list and no exclusions.
     */
    public void saveCampaign_Supervisor(AttestationBean attestationBean, BeanList<AttestationPropBean> attPropBeanList, BeanList<UserBean> supervisorList) {
    	saveCampaign(attestationBean, attPropBeanList, null, supervisorList);
    }
    
    /**
     * Saves from the reviewers tab, passing the excluded users and no supervisors.
     */
    public void saveCampaign_Reviewer(AttestationBean attestationBean, BeanList<AttestationPropBean> attPropBeanList, BeanList<UserBean> userExclusionList) {
    	saveCampaign(attestationBean, attPropBeanList, userExclusionList, null);
    }
    
    /**
     * Inserts a campaign without an id, or updates one that has an id, together with its
     * properties and the optional user lists, then reselects it and returns to the tab the user
     * saved from.
     */
    private void saveCampaign(AttestationBean attestationBean, BeanList<AttestationPropBean> attPropBeanList, BeanList<UserBean> userExclusionList, BeanList<UserBean> supervisorList) {
    	
		MdAttestation mdAttestation = new MdAttestation();

		try {
			// The id decides the path: a new bean from AttestationSearchPane_Add has none, so the
			// first save inserts it, and saves after that take the returned bean with its id and
			// update it.
			if(attestationBean.getId() == null) {
				// INSERT ATTESTATION AND PROPERTIES
				attestationBean = mdAttestation.insertAttestationAndProperties(attestationBean
						                                                       ,attPropBeanList
						                                                       ,userExclusionList
						                                                       ,supervisorList);
			} else {			   
				// MODIFY ATTESTATION AND PROPERTIES
				attestationBean = mdAttestation.updateAttestationAndProperties(attestationBean
		                                                                       ,attPropBeanList
		                                                                       ,userExclusionList
		                                                                       ,supervisorList);   
			}
			
			// A saved campaign can be configured further, so the other tabs are shown.
			for(int i = 1; i < attestationRowTabPane.getComponentCount(); i++) {
				attestationRowTabPane.getComponent(i).setVisible(true);
			}
			
		} catch (ExceptionConsole e) {
			// On failure nothing is refreshed and the form keeps its unsaved values.
			Util.showExceptionDialog(e);
			return;
		}	
		
		// The active tab is read before the list is reloaded and the row reselected, then restored
		// at the end, so the user stays on the tab they saved from.
		int currentRightTabIndex = attestationRowTabPane.getActiveTabIndex();
		
		attestationPane.refresh();
		BeanList<AttestationBean> bl = new BeanList<AttestationBean>();
		bl.add(attestationBean);
		this.attestationPane.setSelectedBeans(bl);
		
		this.attestationPane.navigator_Select();   		
		
		this.campaignViewEdit.init(attestationBean);
		this.campaignViewEdit.refresh();
		InspectEdit.setEdit(false);
		
		// SPOSTA TAB SHEET SU CURRENT
		attestationRowTabPane.setActiveTabIndex(currentRightTabIndex);
    }
    
    /**
     * Delegates to the supervisors edit pane; that pane exists only after
     * AttestationButton_Supervisors has run.
     */
    public void InclusionPane_Add() {
    	this.inclusionSupervisorPane.searchSupervisor();  
    }
    
    public void InclusionPane_Remove() {
    	this.inclusionSupervisorPane.InclusionPane_Remove();
    }
    
    /**
     * Delegates to the reviewers edit pane, which AttestationButton_Reviewers creates.
     */
    public void ExclusionPane_Add() {
    	this.reviewersEditPane.ExclusionPane_Add();    	
    }
    
    public void ExclusionPane_Remove() {
    	this.reviewersEditPane.ExclusionPane_Remove();
    }
    
    /**
     * Launches each selected campaign for real, or as a preview when asPreview is true, after
     * checking the launch preconditions. Any failed check stops the whole run.
     */
    public void AttestationSearchPane_Launch(Boolean asPreview) {
        BeanList<AttestationBean> list = (BeanList<AttestationBean>)this.attestationPane.getSelectedBeans();
        if (list == null || list.size() == 0)
        {
			Util.showMessageDialog(Messages.getString("campaign.notSelected"));
        } else {
            // Read once before the loop; when external separation-of-duties checks are on,
            // remediation campaigns are skipped rather than launched.
            boolean externalSod = isExternalSodEnabled();
            String campaignsNotLaunched = "";
        	for(AttestationBean aB : list) {
        		if((aB.getTemplate_campaign().intValue() == AttestationTypes.PERSON_REMEDIATION.getValue()) && externalSod) {
        			// Skipped names are collected with ", " separators and reported together after
        			// the loop, which happens only when no other check returned early.
        			campaignsNotLaunched+= aB.getName()+ ", ";
        			continue;
        		}
        		
        		ArrayList<UserBean> supervisors = aB.getSupervisors();
	
        		// A campaign with no supervisors is rejected in the final else branch; that and
        		// every check below end the whole loop with a message.
        		if(supervisors != null && !supervisors.isEmpty()) {		
	        		Long defReviewerId = aB.getReviewerDef_id();
	        		
	        		if(defReviewerId == null) {
	        			Util.showExceptionDialog(Messages.getString("campaign.defreviewer.notdefined"));
	        			return;
	        		}
	        		
	        		// Only a campaign in state 0 may be launched.
	        		if(aB.getState()!= 0L) {
	        			Util.showMessageDialog(Messages.getFormattedString("campaign.launch.unable", new String[]{aB.getName()}));        			
	        			return;	        			
	        		}
	        		
	        		if(aB.getTemplate_name() == null) {
	        			Util.showMessageDialog(Messages.getFormattedString("campaign.launch.unable.templatenull", new String[]{aB.getName()}));	        			
	        			return;
	        		}
	        		
	        		boolean notesLookupValid;
	        		try {
	        			// Checks that the revocation notes lookup stored in the campaign's
	        			// properties still exists; an error while checking stops the launch.
	        			notesLookupValid = this.validateRevocationNotesLookup(aB);
	        		} catch (ExceptionConsole e) {
	        			Util.showExceptionDialog(e);
	        			return;
	        		}
	        		if(!notesLookupValid) {
	        			String appo = "";
	        			String s = aB.getName();
	        			
	        			if(s!=null) {
	        				appo=s;
	        			}
	        			else {
	        				appo="";
	        			}
	        			
	        			Label msg;
	        			MD2.POPUP_TYPE dialog_type;
	        			int md_height;
	        			//Campaign already launched
	        			if (aB.getState() != null &&
	        					aB.getState() > 0) {
		        				msg = new Label(
		        						Messages.getFormattedString("campaign.details.notes.lookup.invalid", 
		        								new String[] { appo }));
		        				dialog_type = MD2.POPUP_TYPE.TYPE_OK;
		        				md_height = 150;
	        			} else {
	        				msg = new Label(
	        						Messages.getFormattedString("campaign.details.notes.lookup.invalid.select", 
	        								new String[] { appo }));
	        				dialog_type = MD2.POPUP_TYPE.TYPE_WARNING;
	        				md_height = 160;
	        			}
	        			msg.setLineWrap(true);
	        			 
	        			// Both buttons close the dialog and clear the revocation lookup on the
	        			// details edit pane, so the user must choose a lookup again before
	        			// relaunching.
	        			MD2 md = new MD2(
	        					IdeasMessages.getCommonString("caution.title"),
	        					dialog_type,
	        					new String[] {Messages.getString("campaign.details.notes.button.ok")}, 
	        					msg
	        					){
	        					
	        					// Override metodi di default
	        					// Riceve il click bottone KO
	        					@Override
	        					public void KO() {
	        						super.close();	
	        						AttestationManagement.this.campaignEditPane.cleanRevocationLookup();
	        					}
	        					
	        					// Override metodi di default
	        					// Riceve il click bottone OK
	        					@Override
	        					public void OK() {
	        						super.close();
	        						AttestationManagement.this.campaignEditPane.cleanRevocationLookup();
	        					}
	        				};
	        			 
	        			md.setWidth(350);
	        			md.setHeight(md_height);
	        			// The dialog cannot be dismissed by its close box, so one of the two
	        			// buttons always runs and the lookup is always cleared.
	        			md.setClosable(false);
	        			md.show();
	        			return;
	        		}
	        		
	        		MdAttestation mdAttestation = new MdAttestation();
	        		
					try {
						// asPreview is a Boolean and is unboxed here.
						if(asPreview) {
							mdAttestation.launchPreview(aB);
						} else {
							mdAttestation.launch(aB);
						}
						
						// After each launch the list is reloaded, the selection cleared and the
						// tab row reset to an empty details tab; the loop still goes on over the
						// list read at the start.
						this.attestationPane.refresh();
			            this.attestationPane.setSelectedBeans(null);

			            for(int i = 1; i < attestationRowTabPane.getComponentCount(); i++) {
							attestationRowTabPane.getComponent(i).setVisible(false);
						}
						
						this.AttestationButton_Detail();
				    	attestationRowTabPane.setActiveTabIndex(0);
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
						return;
					}
	        	}
	        	else {
	        		Util.showExceptionDialog(Messages.getString("campaign.supervisor.notdefined"));
	        		return;
	        	}
        	}
        	
        	// Trims the trailing ", " before the warning; names "A" and "B" give "A, B".
        	if(campaignsNotLaunched!=null && !"".equalsIgnoreCase(campaignsNotLaunched)) {
        		if(campaignsNotLaunched.length()>0) {
        			campaignsNotLaunched = campaignsNotLaunched.substring(0, campaignsNotLaunched.length()-2);
        		}
        			Util.showWarningDialog(
									IdeasMessages.getCommonString("message.warning"),
									Messages.getFormattedString("campaign.launch.unable.externalsod", new String[]{campaignsNotLaunched}),
									5,
									null,
									200,
									300,
									null
							);
        	}
        }
    }
    
    /**
     * Reads the first system configuration record and returns true only when its
     * ENABLE_EXTERNAL_SOD attribute is the string "1"; when the lookup fails it logs the error and
     * returns false.
     */
    private boolean isExternalSodEnabled() {
    	String sodEnable=null;
    	
    	ConfigurationBean configurationBean = new ConfigurationBean();
        BeanList<ConfigurationBean> listConfig;
        MdSetup mdSetup = new MdSetup();
        
        try {
            // A page size of 1 fetches a single configuration record, which is then taken as the
            // system settings.
            listConfig = mdSetup.find(null, new Paging(1));
            configurationBean = listConfig.get(0);
        } catch (ExceptionConsole e) {
            logger.error("Error finding sytem configuration list attributes ", e);
            return false;
        }
        // Any value other than "1", including an absent attribute, counts as disabled.
        sodEnable = (configurationBean.getAttribute("ENABLE_EXTERNAL_SOD") != null)
                            ? (String) configurationBean.getAttribute("ENABLE_EXTERNAL_SOD") : null;
        
        return (sodEnable!=null && sodEnable.equals("1"));
    }
    
    /**
     * Closes each selected campaign, reloading the list after each; the first failure stops the
     * rest.
     */
    public void AttestationSearchPane_Close() {
        BeanList<AttestationBean> list = (BeanList<AttestationBean>)this.attestationPane.getSelectedBeans();
        if (list == null || list.size() == 0)
        {
			Util.showMessageDialog(Messages.getString("campaign.notSelected"));
        }
        else {
        	for(AttestationBean aB : list) {
        		MdAttestation mdAttestation = new MdAttestation();
        		try {
					mdAttestation.close(aB);
					this.attestationPane.refresh();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
        	}
        }    
    }
    
    /**
     * Marks each selected campaign as suspended and stores it; the first failure stops the rest.
     */
    public void AttestationSearchPane_Suspend() {
        BeanList<AttestationBean> list = (BeanList<AttestationBean>)this.attestationPane.getSelectedBeans();
        if (list == null || list.size() == 0)
        {
			Util.showMessageDialog(Messages.getString("campaign.notSelected"));
        }
        else {
        	for(AttestationBean aB : list) {
        		
        		MdAttestation mdAttestation = new MdAttestation();
        		
        		try {
        			
					// The state is set on the in-memory bean before the update, so after a failed
					// update the bean still carries the suspended state.
					aB.setState(CampaignStatus.SUSPENDED.getCode());					

					mdAttestation.updateAttestationAndProperties(aB
					                                             ,null
					                                             ,null
					                                             ,null);
					
					this.attestationPane.refresh();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
        	}
        }    
    }
    
    /**
     * Activates each selected campaign: preview campaigns go through activateFromPreview, others
     * are set to the active state and stored.
     */
    public void AttestationSearchPane_Active() {     	    	
        BeanList<AttestationBean> list = (BeanList<AttestationBean>)this.attestationPane.getSelectedBeans();
        
        if (list == null || list.size() == 0)
        {
			Util.showMessageDialog(Messages.getString("campaign.notSelected"));
        }
        else {
        	for(AttestationBean aB : list) {
        		
        		MdAttestation mdAttestation = new MdAttestation();
        		
        		try {
					
        			// preview activation
        			if(aB.getState() == CampaignStatus.PREVIEW.getCode()) {
        				mdAttestation.activateFromPreview(aB);

        			// normal activation	
        			} else {
        				aB.setState(CampaignStatus.ACTIVE.getCode());					
        				mdAttestation.updateAttestationAndProperties(aB
                                                                     ,null
                                                                     ,null
                                                                     ,null); 
        			}
					
					this.attestationPane.refresh();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
        	}
        }
    }
    
    /**
     * Copies every selected campaign, passing the same new name to each copy; the first failure
     * stops the rest.
     */
    public void AttestationSearchPane_Copy(String newReviewName) {
        BeanList<AttestationBean> list = (BeanList<AttestationBean>)this.attestationPane.getSelectedBeans();
        if (list == null || list.size() == 0)
        {
			Util.showMessageDialog(Messages.getString("campaign.notSelected"));
        }
        else {
        	for(AttestationBean aB : list) {
        		MdAttestation mdAttestation = new MdAttestation();
        		try {
					mdAttestation.copy(newReviewName, aB);
					this.attestationPane.refresh();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
        	}
        } 
    }
    
    public void VIEW() {}
    
    public void EDIT() {}
    	
	/**
	 * Handles OK on a confirmation raised while switching tabs: leaves edit mode and runs the
	 * command of the tab the user clicked.
	 */
	public void Confirm_Msg_OK() { 
		InspectEdit.setEdit(false);
    	// Esegue il comando del tab cliccato prima del alert!
    	String command = attestationRowTabPane.getCurrentTabActionCommand();
    	if(command != null)
    		this.execute(command);
	}
	
	/**
	 * Handles cancel on that confirmation by reselecting the previous tab; an index of -1 means
	 * none was recorded, so it is set to 0 first.
	 */
	public void Confirm_Msg_KO() {
		if (attestationRowTabPane.getPreviousTabIndex() == -1) {
			attestationRowTabPane.setPreviousTabIndex(0);
    		attestationRowTabPane.getTabSheet().setSelectedTab(attestationRowTabPane.getPreviousTabIndex());
    	} else {
    		attestationRowTabPane.getTabSheet().setSelectedTab(attestationRowTabPane.getPreviousTabIndex());
    	}
		
	}
	
	/**
	 * Returns true when the campaign has no notes lookup property or its value is empty, otherwise
	 * whether that lookup still exists among the lookup definitions; property read errors are
	 * thrown to the caller.
	 */
	public boolean validateRevocationNotesLookup(AttestationBean ab) throws ExceptionConsole {
		
		// Reads the properties of ab itself. With no NOTE_LOOKUP value there is nothing to check,
		// so the result is true.
		HashMap<String, AttestationPropBean> props = new MdAttestation().findPropertiesHM(ab);
		AttestationPropBean note_lookup = (props != null) ? props.get("NOTE_LOOKUP") : null;
		
		if(note_lookup==null || note_lookup.getValue()==null || note_lookup.getValue().isEmpty())
			return true;
		
		// A new lookup controller on a new ContentPane supplies the table of defined lookups
		// against which the stored value is checked.
		LookupContentTable contentTable = new RightsLookupCtrl(new ContentPane()).getLookupContentTable();
		return contentTable.beanExists(note_lookup.getValue());
		
	}
}
