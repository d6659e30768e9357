/*
 * Controller for the pre-mining screen of one selected request. The constructor copies the
 * request's criteria into `filter`, builds the tab panes and models, and shows the request detail
 * in tab 0. Choosing a grouping in `search` (`ricercaPreMining_Select`) places an attribute search
 * pane on the left of `twoV` and the cluster tabs on the right. Choosing a row in that pane (the
 * `*_Select` handlers) rebuilds `subset` and then calls `roleMap_OK` or `roleMap_KO`. Those two
 * methods set or clear `mapBean` and redraw the active cluster tab. Requests are saved either in
 * bulk, one per group, or singly from the role map through the shared `inserimentoRequest` popup.
 */
package com.ibm.igi.norterix.rm.console.ctrl.premining;

import com.norterix.rm.common.bean.frontendbean.RMMapBean;
import com.norterix.rm.common.bean.frontendbean.RMPreMiningBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestParamBean;
import com.norterix.rm.common.utility.PreMiningConstants;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.igi.norterix.rm.console.component.common.BackPane;
import com.ibm.igi.norterix.rm.console.component.common.DetailChart;
import com.ibm.igi.norterix.rm.console.component.map.DetailRoleMap;
import com.ibm.igi.norterix.rm.console.component.premining.ClusterTabPane;
import com.ibm.igi.norterix.rm.console.component.premining.DetailDataExploration;
import com.ibm.igi.norterix.rm.console.component.premining.PreMiningTabPane;
import com.ibm.igi.norterix.rm.console.component.premining.SearchAlgorithmPreMining;
import com.ibm.igi.norterix.rm.console.component.premining.SearchAlgorithmPreMiningPerson;
import com.ibm.igi.norterix.rm.console.component.premining.SearchAlgorithmPreMiningProfili;
import com.ibm.igi.norterix.rm.console.component.premining.SearchAttributePreMining;
import com.ibm.igi.norterix.rm.console.component.rolemining.InsertOptimalRoleSet;
import com.ibm.igi.norterix.rm.console.main.RMCtrl;
import com.ibm.igi.norterix.rm.console.model.MdAlgorithmPreMining;
import com.ibm.igi.norterix.rm.console.model.MdImagePremining;
import com.ibm.igi.norterix.rm.console.model.MdPersonStatistics;
import com.ibm.igi.norterix.rm.console.model.MdPreMining;
import com.ibm.igi.norterix.rm.console.model.MdProfileStatistics;
import com.ibm.igi.norterix.rm.console.model.MdRequest;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CtrlAlgorithmPreMining extends RMCtrl 
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	private static final long serialVersionUID = -4246151250691808829L;

	/**
	 * Ten on/off flags, one per person-attribute slot. The constructor replaces these all-false
	 * arrays with the caller's arrays. Slot i pairs with `person_name[i]`, `personPanes[i]` and
	 * `PreMiningConstants.personTypes[i]`.
	 */
	private Boolean[] person_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	private Boolean[] profile_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	/**
	 * Display titles for the enabled attribute slots, indexed like the flag arrays.
	 */
	private String[] person_name;
	private String[] profile_name;
    
	/**
	 * Controller handed to `BackPane` along with the tab pane `rB`.
	 */
	private Ctrl callingCtrl;
    //PreMining
  	private PreMiningTabPane rB;
    /**
     * Request detail pane, shown in tab 0 of `rB`.
     */
    private DetailDataExploration dettaglio;
    private TwoVerticalPane twoVCluster;
    /**
     * Model behind the `search` pane, built from the selected request and the slot flags.
     */
    private MdAlgorithmPreMining modelPremining;
    /**
     * Lists the pre-mining groupings; its selected bean drives `ricercaPreMining_Select`.
     */
    private SearchAlgorithmPreMining search;
    
  	/**
  	 * Right side of `twoVCluster`. Its left pane holds the current attribute search and its right
  	 * pane holds `rBCluster`.
  	 */
  	private TwoVerticalPane twoV;
 	/**
 	 * Model shared by every attribute search pane; it also serves `getPreminingFull` and
 	 * `findAllByType`.
 	 */
 	private MdPreMining model;
 	
    //ricercaAttributePreMining
    private SearchAttributePreMining all;
   	private SearchAttributePreMining orgunit;
   	private SearchAttributePreMining application;
   	private SearchAttributePreMining int_type;
   	/**
   	 * Created on first use for slot i only, and then reused. `ricercaAttributePreMining_Select`
   	 * reads `personPanes[i]` for the matching type, so it relies on that slot having been built
   	 * here first.
   	 */
   	private SearchAttributePreMining[] personPanes = new SearchAttributePreMining[10]; 
   	private SearchAttributePreMining[] profilePanes = new SearchAttributePreMining[10];
   	
  	//Cluster
  	private ClusterTabPane rBCluster;
  	/**
  	 * Computes `mapBean` from `subset` in `roleMap_OK` and serves person and profile ranges to the
  	 * map selection.
  	 */
  	private MdImagePremining mdImage;
  	/**
  	 * Role-map view shown in cluster tab 0. It is created on first use in
  	 * `RigaBottoniCluster_Image`.
  	 */
  	private DetailRoleMap ricercaImage;
  	private MdProfileStatistics mdProfileStatistics;
  	private DetailChart profileChart;
  	private SearchAlgorithmPreMiningProfili profilePremining;
  	private MdPersonStatistics mdPersonStatistics;
  	private SearchAlgorithmPreMiningPerson personPremining;
  	private DetailChart personChart;
  	
  	//Request
  	private MdRequest mdRequest;
   	/**
   	 * One popup form shared by two flows. Its operation prefix is reset on every open:
   	 * "inserimentoRequest_" for bulk saving and "req_" for saving a single request.
   	 */
   	private InsertOptimalRoleSet inserimentoRequest;
     
    //Filtro
	private RMPreMiningBean filter;
	/**
	 * Grouping last chosen in `search`. Its filter count picks between reusing the request blob
	 * and reloading the full bean, and its type selects the attribute slot.
	 */
	private RMPreMiningBean selected;
	/**
	 * Criteria for the currently chosen subset, rebuilt by `initRequest`. A null value means
	 * nothing is chosen, and `roleMap_KO` is called alongside.
	 */
	private RMRequestBean subset;
    
    /**
     * Role-map data for `subset`, or null. Every cluster tab handler shows an empty pane when it
     * is null.
     */
    private RMMapBean mapBean;
  	
    /**
     * Costruisce la vista di pre-mining per la richiesta selezionata
     */
    public CtrlAlgorithmPreMining(Ctrl ctrl, ContentPane comp, RMRequestBean reqSel, 
    		Boolean[] person_flg_usage, String[] person_name, Boolean[] profile_flg_usage, String[] profile_name)
    {
    	// Runs first, but it reads only `reqSel`, so it needs no other field. A null `reqSel` or a
    	// missing parameter list for its type would throw here.
    	initFilter(reqSel);
    	
    	this.callingCtrl = ctrl;
    	this.person_flg_usage = person_flg_usage;
    	this.profile_flg_usage = profile_flg_usage;
    	this.person_name = person_name;
    	this.profile_name = profile_name;
    	
    	// Clears the host pane so the new view replaces whatever it showed before.
    	comp.removeAll();
    	
        this.rB = new PreMiningTabPane(this);
        // Wraps the tab pane together with the calling controller before adding it to the host.
        BackPane backPane = new BackPane(this.callingCtrl, this.rB);
        comp.add(backPane);
        
      	//Inizializzo i modelli ed il componente di ricerca	
      	this.dettaglio = new DetailDataExploration(person_flg_usage, person_name, profile_flg_usage, profile_name);
      	this.model = new MdPreMining();
		
		this.rBCluster = new ClusterTabPane(this);
		// Both sides start empty. They are filled only after a grouping is selected.
		this.twoV = new TwoVerticalPane(new ContentPane(),new ContentPane());		
		this.twoV.setSeparatorPosition(400);
		// Receives the same flag and name arrays as the controller, so every component sees the
		// same set of enabled slots.
		this.modelPremining = new MdAlgorithmPreMining(reqSel, person_flg_usage, person_name, profile_flg_usage, profile_name);
		this.search = new SearchAlgorithmPreMining(this, modelPremining);
		GenericSingleTabPane ricercaTab = null;
		ricercaTab = new GenericSingleTabPane(this, Messages.getString("premining.ricerca.titolo"), this.search);
		// Search tab on the left, `twoV` on the right. This composite becomes tab 1 when
		// `RigaBottoniPreMining_Premining` runs.
		this.twoVCluster = new TwoVerticalPane(ricercaTab,this.twoV);
		this.twoVCluster.setSeparatorPosition(300);
		
		//Inizializzo i modelli
		this.mdRequest = new MdRequest();
		this.mdImage = new MdImagePremining();
		this.mdProfileStatistics = new MdProfileStatistics();
		this.mdPersonStatistics = new MdPersonStatistics();

		
		
		// Must run before the pane is placed in tab 0 so that the first view shows the request.
		this.dettaglio.init(reqSel);
		this.rB.setTabPane(this.dettaglio, 0);
    	
		// Both tab panes start on their first tab, so a later `roleMap_OK`/`KO` redraws the
		// role-map image tab.
		this.rB.setActiveTabIndex(0);
		this.rBCluster.setActiveTabIndex(0);
		
    }
    
    /**
     * Info - Dettaglio richiesta
     */
    public void RigaBottoniPreMining_Info()
    {
    	// Shows the already initialised detail pane again; nothing is reloaded.
    	this.rB.setTabPane(this.dettaglio, 0);       
    }
	    
    /**
     * PreMining
     */
    public void RigaBottoniPreMining_Premining()
    {
    	// Refreshes the grouping list before tab 1 is displayed.
    	this.search.refresh();	 
    	this.rB.setTabPane(this.twoVCluster, 1);
    }   
        
	/**
	 * ricercaPreMining_Search
	 */
	public void ricercaPreMining_Search() 
	{		
		 // Only the attribute pane is blanked. The right pane keeps whatever it showed before.
		 this.twoV.setLeftPane(new ContentPane());
	}
	
	/**
	 * ricercaPreMining_Select
	 */
	public void ricercaPreMining_Select() 
	{
			try
			{
				// The bean is stored in a field because later `*_Select` handlers read its filter
				// count and type.
				this.selected = (RMPreMiningBean)this.search.getSelectedBean();
				// A null or zero filter count gives nothing to explore, so only the left pane is
				// cleared.
				if (selected.getFiltersCnt()==null || selected.getFiltersCnt()==0L)
				{
					this.ricercaPreMining_Search();
				}
				else
				{
					// `filter` takes over the chosen type. The bulk insertion later branches on
					// this same value.
					this.filter.setType(selected.getType());
					// A missing type ends the method here, so the right pane is not set.
					if (this.filter.getType()==null)
					{
						this.ricercaPreMining_Search();
						return;
					}
					else if (this.filter.getType()==0)
					{
						// Type 0 pane. It is built once; its prefix matches the `all_` handler
						// names below, so its events reach those methods.
						if(this.all==null)
						{
							this.all = new SearchAttributePreMining(this, this.model);
							this.all.setTitle("premining.all");
							this.all.setPrefissoOperazione("all_");
							this.all.setDisabilitaUp();
						}
						// A fresh bean carrying only the request id and the type, so the pane
						// lists every entry of this type rather than ones narrowed by other filter
						// fields.
						RMPreMiningBean fil = new RMPreMiningBean();
						fil.setRequestId(filter.getRequestId());
						fil.setType(filter.getType());
						this.all.init(fil);
						this.all.refresh();
						this.twoV.setLeftPane(this.all);
						// Called directly to reset `subset` and clear the map until a row is
						// picked.
						this.all_ricercaAttributePreMining_Search();
					}
					else if(this.filter.getType()==1)
					{
						if(this.orgunit==null)
						{
							this.orgunit = new SearchAttributePreMining(this, this.model);
							this.orgunit.setTitle("ou.ricerca.titolo");
							this.orgunit.setPrefissoOperazione("orgunit_");
							// Unlike the other panes, "up" is toggled at runtime here: it is
							// switched off on search and back on after a selection.
							this.orgunit.setUpEnabled(false);
						}
						RMPreMiningBean fil = new RMPreMiningBean();
						fil.setRequestId(filter.getRequestId());
						fil.setType(filter.getType());
						this.orgunit.init(fil);
						this.orgunit.refresh();
						this.twoV.setLeftPane(this.orgunit);
						this.orgunit_ricercaAttributePreMining_Search();
					}
					else if(this.filter.getType()==2)
					{
						if (this.application==null) 
						{
							this.application = new SearchAttributePreMining(this, this.model);
							this.application.setTitle("applications.search.title");
							this.application.setPrefissoOperazione("application_");
							this.application.setDisabilitaUp();
						}
						RMPreMiningBean fil = new RMPreMiningBean();
						fil.setRequestId(filter.getRequestId());
						fil.setType(filter.getType());
						this.application.init(fil);
						this.application.refresh();
						this.twoV.setLeftPane(this.application);
						this.application_ricercaAttributePreMining_Search();
					}
					else if(this.filter.getType()==3)
					{
						if(this.int_type==null)
						{
							this.int_type = new SearchAttributePreMining(this, this.model);
							this.int_type.setTitle("request.search.entitlementType");
							this.int_type.setPrefissoOperazione("int_type_");
							this.int_type.setDisabilitaUp();
						}
						RMPreMiningBean fil = new RMPreMiningBean();
						fil.setRequestId(filter.getRequestId());
						fil.setType(filter.getType());
						this.int_type.init(fil);
						this.int_type.refresh();
						this.twoV.setLeftPane(this.int_type);
						this.int_type_ricercaAttributePreMining_Search();
					}
					else
					{
						// Types above 3 are attribute slots. Slot i matches only when enabled and
						// `personTypes[i]` equals the type. Example: with the type equal to
						// `personTypes[2]` and `person_flg_usage[2]` true, `personPanes[2]` is
						// built with title `person_name[2]`. These panes have no prefix, so their
						// events go to the unprefixed `ricercaAttributePreMining_*` handlers.
						for(int i=0; i<this.person_flg_usage.length; i++)
						{
							if(this.person_flg_usage[i] && filter.getType()==PreMiningConstants.personTypes[i])
							{
								if(this.personPanes[i]==null)
								{
									this.personPanes[i] = new SearchAttributePreMining(this, this.model);
									this.personPanes[i].setTitleWithoutGetString(this.person_name[i]);
									this.personPanes[i].setDisabilitaUp();
								}
								RMPreMiningBean fil = new RMPreMiningBean();
								fil.setRequestId(filter.getRequestId());
								fil.setType(filter.getType());
								this.personPanes[i].init(fil);
								this.personPanes[i].refresh();
								this.twoV.setLeftPane(this.personPanes[i]);		
							
								// Goes through `execute` by name, where the fixed types above call
								// their handler directly.
								this.execute("ricercaAttributePreMining_Search");
							}
						}
						// Same matching for entitlement slots, using `entitlementTypes[i]` and the
						// profile flags and names.
						for(int i=0; i<this.profile_flg_usage.length; i++)
						{
							if(this.profile_flg_usage[i] && filter.getType()==PreMiningConstants.entitlementTypes[i])
							{
								if(this.profilePanes[i]==null)
								{
									this.profilePanes[i] = new SearchAttributePreMining(this, this.model);
									this.profilePanes[i].setTitleWithoutGetString(this.profile_name[i]);
									this.profilePanes[i].setDisabilitaUp();
								}
								RMPreMiningBean fil = new RMPreMiningBean();
								fil.setRequestId(filter.getRequestId());
								fil.setType(filter.getType());
								this.profilePanes[i].init(fil);
								this.profilePanes[i].refresh();
								this.twoV.setLeftPane(this.profilePanes[i]);
								
								this.execute("ricercaAttributePreMining_Search");
							}
						}
					}
					
					// Reached for every non-null type, so the cluster tabs appear next to
					// whichever pane was set.
					this.twoV.setRightPane(this.rBCluster);
				}
		}catch(Exception e){logger.error(e); Util.showExceptionDialog(e);}
	}
	
	/**
	 * all_ricercaAttributePreMining_Search
	 */
	public void all_ricercaAttributePreMining_Search() 
	{
		// Clearing `subset` before `roleMap_KO` leaves no stale criteria behind for the request
		// popup.
		this.subset = null;
		this.roleMap_KO();
	}
	
	
	/**
	 * all_ricercaAttributePreMining_Select
	 */
	public void all_ricercaAttributePreMining_Select() 
	{
		RMPreMiningBean allBean =(RMPreMiningBean)this.all.getSelectedBean();
		
		//Con un solo filtro riuso il blob del filtro, altrimenti ricarico il bean completo
		if(1L==selected.getFiltersCnt())
			allBean.setBlobHashMap(this.filter.getBlobHashMap());
		else
		{
			try{allBean = model.getPreminingFull(allBean);}
	    	catch(Exception e){Util.showExceptionDialog(e); return;}
		}

		// Must come before the setters, because it replaces `subset` with a new bean built from
		// `filter`.
		this.initRequest();
		this.subset.setBlobHashMap(allBean.getBlobHashMap());
		
		// The role map is built only for a known count of at most 2,000,000 assignments. For
		// example, 2,000,000 goes to `roleMap_OK` and 2,000,001 shows the too-large message and
		// clears the map. A null count also clears it.
		Integer assignment_cnt = allBean.getAssignmentCnt();
  	  	if(assignment_cnt!=null)
  	  	{
  	  		if(assignment_cnt>2000000)
  	  		{
  	  			String msg = Messages.getString("roleMap.tooLarge.unavailable");
  	  	      	Util.showMessageDialog(msg);
  	  	      	this.roleMap_KO();
  	  		}
  	  		else
  	  			this.roleMap_OK();
  	  	}
  	  	else
  		  	this.roleMap_KO();
	}
	
	/**
	 * orgunit_ricercaAttributePreMining_Search
	 */
	public void orgunit_ricercaAttributePreMining_Search() 
	{
		this.subset = null;
		// "Up" is turned off again whenever the org-unit list is reset.
		this.orgunit.setUpEnabled(false);
		this.roleMap_KO();
	}
	
	/**
	 * orgunit_ricercaAttributePreMining_Select
	 */
	public void orgunit_ricercaAttributePreMining_Select() 
	{
		
		RMPreMiningBean ou = (RMPreMiningBean)this.orgunit.getSelectedBean();
		
		//Con un solo filtro riuso il blob del filtro, altrimenti ricarico il bean completo
		if(1L==selected.getFiltersCnt())
			ou.setBlobHashMap(this.filter.getBlobHashMap());
		else
		{
			// If the reload fails, the method returns before `subset` is touched, so the previous
			// map stays.
			try{ou = model.getPreminingFull(ou);}
	    	catch(Exception e){Util.showExceptionDialog(e); return;}
		}
		
		BeanList<RMPreMiningBean> blSel = new BeanList<RMPreMiningBean>();
		blSel.add(ou);
		this.orgunit.setUpEnabled(true);

		this.initRequest();
		this.subset.setOrgUnitId(ou.getOrgUnitId());
		// Removes the localised parent-elements suffix from the name. For a name "X (" + that
		// message + ")", only "X" is kept.
		this.subset.setOrgUnitName(ou.getName().replace(" ("+Messages.getString("premining.parent.elements")+")", ""));
		// A flag of 1 maps to hierarchy search 0; any other value maps to 1. The bulk save applies
		// the same mapping.
		this.subset.setOrgUnitHierSearch(ou.getFlgParentElements()==1L ? 0 : 1);
		this.subset.setBlobHashMap(ou.getBlobHashMap());

		Integer assignment_cnt = ou.getAssignmentCnt();
	  	if(assignment_cnt!=null)
	  	{
	  		if(assignment_cnt>2000000)
	  		{
	  			String msg = Messages.getString("roleMap.tooLarge.unavailable");
	  	      	Util.showMessageDialog(msg);
	  	      	this.roleMap_KO();
	  		}
	  		else
	  			this.roleMap_OK();
	  	}
	  	else
		  	this.roleMap_KO();
	}

	/**
	 * application_ricercaAttributePreMining_Search
	 */
	public void application_ricercaAttributePreMining_Search() 
	{	
		this.subset = null;
		this.roleMap_KO();
	}
	
	
	/**
	 * application_ricercaAttributePreMining_Select
	 */
	public void application_ricercaAttributePreMining_Select() 
	{
		// Here `subset` is rebuilt before the bean is fetched. A failed reload therefore leaves a
		// new `subset` without a blob, while `mapBean` keeps its previous value.
		this.initRequest();
		
		RMPreMiningBean appl = (RMPreMiningBean)this.application.getSelectedBean();
		
		//Con un solo filtro riuso il blob del filtro, altrimenti ricarico il bean completo
		if(1L==selected.getFiltersCnt())
			appl.setBlobHashMap(this.filter.getBlobHashMap());
		else
		{
			try{appl = model.getPreminingFull(appl);}
	    	catch(Exception e){Util.showExceptionDialog(e); return;}
		}
		
		// Overrides the application id and name that `initRequest` copied from `filter` with those
		// of the chosen row.
		this.subset.setApplicationId(appl.getApplicationId());
		this.subset.setApplicationName(appl.getName());
		this.subset.setBlobHashMap(appl.getBlobHashMap());
		
		Integer assignment_cnt = appl.getAssignmentCnt();
  	  	if(assignment_cnt!=null)
  	  	{
  	  		if(assignment_cnt>2000000)
  	  		{
  	  			String msg = Messages.getString("roleMap.tooLarge.unavailable");
  	  	      	Util.showMessageDialog(msg);
  	  	      	this.roleMap_KO();
  	  		}
  	  		else
  	  			this.roleMap_OK();
  	  	}
  	  	else
  		  	this.roleMap_KO();
	}

	/**
	 * int_type_ricercaAttributePreMining_Search
	 */
	public void int_type_ricercaAttributePreMining_Search() 
	{
		this.subset = null;
		this.roleMap_KO();
	}
	
	/**
	 * int_type_ricercaAttributePreMining_Select
	 */
	public void int_type_ricercaAttributePreMining_Select() 
	{
		this.initRequest();
		
		RMPreMiningBean it = (RMPreMiningBean)this.int_type.getSelectedBean();
		
		//Con un solo filtro riuso il blob del filtro, altrimenti ricarico il bean completo
		if(1L==selected.getFiltersCnt())
			it.setBlobHashMap(this.filter.getBlobHashMap());
		else
		{
			try{it = model.getPreminingFull(it);}
	    	catch(Exception e){Util.showExceptionDialog(e); return;}
		}
		
		// Only the entitlement type and blob differ from the criteria copied out of `filter`.
		this.subset.setEntitlementType(it.getEntitlementType());
		this.subset.setBlobHashMap(it.getBlobHashMap());
		
		Integer assignment_cnt = it.getAssignmentCnt();
  	  	if(assignment_cnt!=null)
  	  	{
  	  		if(assignment_cnt>2000000)
  	  		{
  	  			String msg = Messages.getString("roleMap.tooLarge.unavailable");
  	  	      	Util.showMessageDialog(msg);
  	  	      	this.roleMap_KO();
  	  		}
  	  		else
  	  			this.roleMap_OK();
  	  	}
  	  	else
  		  	this.roleMap_KO();
	}

	/**
	 * ricercaAttributePreMining_Search
	 */
	public void ricercaAttributePreMining_Search() 
	{
		// Search handler for the unprefixed person and entitlement slot panes.
		this.subset = null;
		this.roleMap_KO();
	}
	
	
	/**
	 * ricercaAttributePreMining_Select
	 */
	public void ricercaAttributePreMining_Select() 
	{		
		try
		{
			// Unboxes the grouping type; a null type would throw and be logged by the catch below.
			int pos = this.selected.getType();
			this.initRequest();
			
			// Checks the ten person slots against the type. The first match is handled and the
			// loop stops. The flags are not rechecked, so the matching pane must already exist.
			for(int i=0; i<10; i++)
			{
				RMPreMiningBean cc = null;
				if(pos==PreMiningConstants.personTypes[i])
				{
					cc = (RMPreMiningBean)this.personPanes[i].getSelectedBean();
					
					//Con un solo filtro riuso il blob del filtro, altrimenti ricarico il bean completo
					if(1L==selected.getFiltersCnt())
						cc.setBlobHashMap(this.filter.getBlobHashMap());
					else
					{
						try{cc = model.getPreminingFull(cc);}
				    	catch(Exception e){Util.showExceptionDialog(e); return;}
					}

					// Only the matched slot's attribute is overwritten; the other slots keep the
					// values `initRequest` copied from `filter`.
					this.subset.setAttribute("personAttr"+i,cc.getAttribute("personAttr"+i));
					this.subset.setBlobHashMap(cc.getBlobHashMap());

					Integer assignment_cnt = cc.getAssignmentCnt();
			   	  	if(assignment_cnt!=null)
			   	  	{
			   	  		if(assignment_cnt>2000000)
			   	  		{
			   	  			String msg = Messages.getString("roleMap.tooLarge.unavailable");
			   	  	      	Util.showMessageDialog(msg);
			   	  	      	this.roleMap_KO();
			   	  		}
			   	  		else
			   	  			this.roleMap_OK();
			   	  	}
			   	  	else
			   		  	this.roleMap_KO();
					break;
				}
			}
			// Runs after the person loop with the same type, so it handles the entitlement slot in
			// the same way.
			for(int k=0; k<10; k++)
			{
				RMPreMiningBean cc = null;
				if(pos==PreMiningConstants.entitlementTypes[k])
				{
					cc = (RMPreMiningBean)this.profilePanes[k].getSelectedBean();
					
					//Con un solo filtro riuso il blob del filtro, altrimenti ricarico il bean completo
					if(1L==selected.getFiltersCnt())
						cc.setBlobHashMap(this.filter.getBlobHashMap());
					else
					{
						try{cc = model.getPreminingFull(cc);}
				    	catch(Exception e){Util.showExceptionDialog(e); return;}
					}

					// Keys follow the pattern "entitlementAttr" plus the slot index, matching the
					// names used in `filter` and `initRequest`.
					this.subset.setAttribute("entitlementAttr"+k,cc.getAttribute("entitlementAttr"+k));
					this.subset.setBlobHashMap(cc.getBlobHashMap());

					Integer assignment_cnt = cc.getAssignmentCnt();
			   	  	if(assignment_cnt!=null)
			   	  	{
			   	  		if(assignment_cnt>2000000)
			   	  		{
			   	  			String msg = Messages.getString("roleMap.tooLarge.unavailable");
			   	  	      	Util.showMessageDialog(msg);
			   	  	      	this.roleMap_KO();
			   	  		}
			   	  		else
			   	  			this.roleMap_OK();
			   	  	}
			   	  	else
			   		  	this.roleMap_KO();
					break;
				}
			}
		}catch(Exception e){logger.error(e);}
	}	
    
    /**
	 * ricercaAttributePremining_Request_OK
	 */
	public void ricercaAttributePremining_Request_OK() 
	{
		if (this.inserimentoRequest==null)
    	{
    		// Save and cancel buttons are hidden; the popup's own buttons trigger `executeSave`
    		// instead.
    		this.inserimentoRequest = new InsertOptimalRoleSet(this, this.mdRequest, this.person_flg_usage, this.person_name, this.profile_flg_usage, this.profile_name);
    		this.inserimentoRequest.setSaveButtonVisible(false);
    		this.inserimentoRequest.setCancelButtonVisible(false);
    	}
    	// This prefix routes the form's events to `inserimentoRequest_inserimentoRequest_All`.
    	this.inserimentoRequest.setPrefissoOperazione("inserimentoRequest_");
    	
    	// An empty request with no matrix. The bulk save fills the criteria later from `filter`
    	// and from each group.
    	RMRequestBean rr = new RMRequestBean();
    	rr.setEmpty(true);
    	this.inserimentoRequest.init(rr, null);
    	
    	// Opens a 650×650 popup with a process button and a cancel button; the popup action is
    	// `executeSave`.
    	this.addPopUp(Messages.getString("request.insert.rolemining.title"), 7, new String[]{Messages.getString("request.button.elabora"), Messages.getCommonString("generic.cancel")},
    	this.inserimentoRequest, 650, 650, "executeSave", "", false);
	}
	
	/**
	 * ricercaAttributePremining_Request_KO
	 */
	public void ricercaAttributePremining_Request_KO() 
	{
		// Only informs the user; no state is changed.
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}
   
	/**
	 * inserimentoRequest_inserimentoRequest_All
	 */
	public void inserimentoRequest_inserimentoRequest_All() 
	{
		try{
			// Starts from the form's request and overlays the request-level criteria from
			// `filter`. Attribute values are stored as strings, or null when absent.
			RMRequestBean requestSalva = this.inserimentoRequest.getRequestSalva();
			
			requestSalva.setOrgUnitId(this.filter.getOrgUnitId());
			requestSalva.setApplicationId(this.filter.getApplicationId());
			requestSalva.setEntitlementType(this.filter.getEntitlementType());
			for(int j=0; j<10; j++)
				requestSalva.setAttribute("personAttr"+j, this.filter.getAttribute("personAttr"+j)==null ? null : this.filter.getAttribute("personAttr"+j).toString());
			for(int j=0; j<10; j++)
				requestSalva.setAttribute("entitlementAttr"+j, this.filter.getAttribute("entitlementAttr"+j)==null ? null : this.filter.getAttribute("entitlementAttr"+j).toString());
			requestSalva.setOrgUnitHierSearch(this.filter.getOrgUnitHierSearch());
			
			//Prendo eventuali filtri di ammissibilità
			int minNumUser=-1;
			// A value of -1 means not configured. Thresholds filter groups only when both are
			// found. The loop stops as soon as both are set. A non-numeric value makes `parseInt`
			// throw, which the outer catch turns into a dialog, and nothing is saved.
			int minNumProf=-1;
			for (RMRequestParamBean param : requestSalva.getHashParam().get(requestSalva.getType()))
			{
				if(param.getName().equals("OPT_000_MIN_NUM_USERS"))
				{
					minNumUser = Integer.parseInt(param.getValue());
					if(minNumProf>=0)
						break;
				}
				
				if(param.getName().equals("OPT_100_MIN_NUM_PROFILES"))
				{
					minNumProf = Integer.parseInt(param.getValue());
					if(minNumUser>=0)
						break;
				}
			}
			

			// `requestSalva` is changed for each group and a clone is added after every change, so
			// each saved entry carries its own group value.
			BeanList<RMRequestBean> blSave = new BeanList<RMRequestBean>();
			// Lists every group of the current type for the request in `filter`.
			BeanList<RMPreMiningBean> blType  = this.model.findAllByType(this.filter);
			if (this.filter.getType()!=null)
			{
				if (this.filter.getType()==0)
				{
					for(int i=0; i<blType.size(); i++)
					{
						if(minNumUser<0 || minNumProf<0 || (blType.get(0).getPersonCnt()>=minNumUser && blType.get(0).getEntitlementCnt()>=minNumProf))
							blSave.add(requestSalva.clone());
					}
				}
				else if (this.filter.getType()==1)
				{
					// One request is created per org unit. A group is skipped only when both
					// thresholds are set and it falls short on either. For example, with minimums
					// 5 users and 3 profiles, a group of 4 users and 10 profiles is skipped.
					for(RMPreMiningBean clusteringCoeff : blType)
					{
						//Controllo vincoli di ammissibilità
						if(minNumUser>=0 && minNumProf>=0 && (clusteringCoeff.getPersonCnt()<minNumUser || clusteringCoeff.getEntitlementCnt()<minNumProf))
							continue;
						 
						requestSalva.setOrgUnitId(clusteringCoeff.getOrgUnitId());   
						// Same flag-to-hierarchy mapping as in
						// `orgunit_ricercaAttributePreMining_Select`.
						if (clusteringCoeff.getFlgParentElements()==1L)
							requestSalva.setOrgUnitHierSearch(0);
						else
							requestSalva.setOrgUnitHierSearch(1);
				    	
				    	blSave.add(requestSalva.clone());
					}
				}
				else if (this.filter.getType()==2)
				{
					for(RMPreMiningBean clusteringCoeff : blType)
					{
						//Controllo vincoli di ammissibilità
						if(minNumUser>=0 && minNumProf>=0 && (clusteringCoeff.getPersonCnt()<minNumUser || clusteringCoeff.getEntitlementCnt()<minNumProf))
							continue;
						
						// One request per application, with the same eligibility test.
						requestSalva.setApplicationId(clusteringCoeff.getApplicationId());   		
				    	blSave.add(requestSalva.clone());
					}
				}
				else if (this.filter.getType()==3)
				{
					for(RMPreMiningBean clusteringCoeff : blType)
					{
						//Controllo vincoli di ammissibilità
						if(minNumUser>=0 && minNumProf>=0 && (clusteringCoeff.getPersonCnt()<minNumUser || clusteringCoeff.getEntitlementCnt()<minNumProf))
							continue;
						
						// One request per entitlement type, with the same eligibility test.
						requestSalva.setEntitlementType(clusteringCoeff.getEntitlementType());   		
				    	blSave.add(requestSalva.clone());
					}
				}
				else
				{
					// For attribute slots, only the enabled slot whose type constant matches gets
					// one request per group, each with that slot's attribute value.
					for(int i=0; i<this.person_flg_usage.length; i++)
					{
						if(this.person_flg_usage[i] && filter.getType()==PreMiningConstants.personTypes[i])
						{
							for(RMPreMiningBean clusteringCoeff : blType)
							{
								//Controllo vincoli di ammissibilità
								if(minNumUser>=0 && minNumProf>=0 && (clusteringCoeff.getPersonCnt()<minNumUser || clusteringCoeff.getEntitlementCnt()<minNumProf))
									continue;
								 
								requestSalva.setAttribute("personAttr"+i, clusteringCoeff.getAttribute("personAttr"+i)==null ? null : clusteringCoeff.getAttribute("personAttr"+i).toString());
								blSave.add(requestSalva.clone());
							}
						}
					}
					for(int i=0; i<this.profile_flg_usage.length; i++)
					{
						if(this.profile_flg_usage[i] && filter.getType()==PreMiningConstants.entitlementTypes[i])
						{
							for(RMPreMiningBean clusteringCoeff : blType)
							{
								//Controllo vincoli di ammissibilità
								if(minNumUser>=0 && minNumProf>=0 && (clusteringCoeff.getPersonCnt()<minNumUser || clusteringCoeff.getEntitlementCnt()<minNumProf))
									continue;
								
								requestSalva.setAttribute("entitlementAttr"+i, clusteringCoeff.getAttribute("entitlementAttr"+i)==null ? null : clusteringCoeff.getAttribute("entitlementAttr"+i).toString());
								blSave.add(requestSalva.clone());
							}
						}
					}
				}
			}
			
			// Runs even when `blSave` is empty, for example when the type is null or every group
			// was skipped, and the OK dialog still follows.
			this.mdRequest.insertBL(blSave);
			Util.showOperazioneOKDialog();
	    }catch (Exception e){Util.showExceptionDialog(e);return;}
	}
	
    /**
     * RigaBottoniCluster_Image
     */
    public void RigaBottoniCluster_Image()
    {
    	// Built once with the bars, role search, risk, exception-only and missing-only controls
    	// turned off.
    	if(this.ricercaImage==null)
    	{
        	this.ricercaImage = new DetailRoleMap(this, this.mdImage, "", 400, 600);
        	this.ricercaImage.disabilitaColumnBars();
        	this.ricercaImage.disabilitaRowBars();
        	this.ricercaImage.disabilitaRoleSearch();
        	this.ricercaImage.disabilitaRisk();
        	this.ricercaImage.disabilitaExceptionOnlyButton();
        	this.ricercaImage.disabilitaMissingOnlyButton();
    	}
    	// The tab is activated before the content check, so it shows either the map or an empty
    	// pane.
    	this.rBCluster.setActiveTabIndex(0);
		if(this.mapBean!=null)
		{
			// Area and single selection start switched off each time the map is shown.
			// `navigationImage_SelectToSelect` switches area selection on.
			this.ricercaImage.setAreaEnabled(false);
			this.ricercaImage.setSingleEnabled(false);
			this.ricercaImage.init(this.mapBean);
			this.ricercaImage.refresh();
			this.rBCluster.setTabPane(this.ricercaImage, 0);
		}
		else
		{
			this.rBCluster.setTabPane(new ContentPane(), 0);
		}
    }
	
	/**
	 * RigaBottoniCluster_ProfiliPremining
	 */
	public void RigaBottoniCluster_ProfiliPremining()
	{
		// The statistics view is built with the person flags and names. It is refreshed from
		// `mdProfileStatistics` after that model is loaded from `mapBean`.
		this.rBCluster.setActiveTabIndex(1);
		if(this.profilePremining==null)
			this.profilePremining = new SearchAlgorithmPreMiningProfili(this.mdProfileStatistics, this.person_flg_usage, this.person_name);

		if(this.mapBean!=null)
		{
			this.mdProfileStatistics.init(this.mapBean);
			this.profilePremining.refresh();
			this.rBCluster.setTabPane(this.profilePremining, 1);
		}
		else
		{
			this.rBCluster.setTabPane(new ContentPane(), 1);
		}
	}
	
	/**
	 * RigaBottoniCluster_GraphProfili
	 */
	public void RigaBottoniCluster_GraphProfili()
	{
		this.rBCluster.setActiveTabIndex(2);
		if(this.profileChart==null)
		{
			// All ten profile-side flags are false for this chart, while the person flags are
			// passed through as they are.
			Boolean[] flg_usage_graphProfile = new Boolean[]{false, false, false, false, false, false, false, false,false, false};
			this.profileChart = new DetailChart(1, this, this.mdProfileStatistics, this.person_flg_usage, this.person_name, flg_usage_graphProfile, this.profile_name, 30, 575);
			this.profileChart.initRuoliRicerca(1);
		}
		if(this.mapBean!=null)
		{
			this.mdProfileStatistics.init(this.mapBean);
			this.profileChart.refresh();
			this.rBCluster.setTabPane(this.profileChart, 2);
		}
		else
		{
			this.rBCluster.setTabPane(new ContentPane(), 2);
		}
	}
	
	/**
	 * RigaBottoniCluster_PersonPremining
	 */
	public void RigaBottoniCluster_PersonPremining()
	{
		// Mirrors the profile tab: the person statistics view receives the profile flags and
		// names.
		this.rBCluster.setActiveTabIndex(3);
		if(this.personPremining==null)
			this.personPremining = new SearchAlgorithmPreMiningPerson(this.mdPersonStatistics, this.profile_flg_usage, this.profile_name);

		if(this.mapBean!=null)
		{
			this.mdPersonStatistics.init(this.mapBean);
			this.personPremining.refresh();
			this.rBCluster.setTabPane(this.personPremining, 3);
		}
		else
		{
			this.rBCluster.setTabPane(new ContentPane(), 3);
		}
	}
	
	/**
	 * RigaBottoniCluster_GraphPerson
	 */
	public void RigaBottoniCluster_GraphPerson()
	{
		this.rBCluster.setActiveTabIndex(4);
		if(this.personChart==null)
		{
			// The person chart has all person-side flags false and uses the real profile flags.
			Boolean[] flg_usage_graphPerson = new Boolean[]{false, false, false, false, false, false, false, false,false, false};
			this.personChart = new DetailChart(2, this, this.mdPersonStatistics, flg_usage_graphPerson, this.person_name, this.profile_flg_usage, this.profile_name, 30, 575);
			this.personChart.initRuoliRicerca(2);
		}
		if(this.mapBean!=null)
		{
			this.mdPersonStatistics.init(this.mapBean);
			this.personChart.refresh();
			this.rBCluster.setTabPane(this.personChart, 4);
		}
		else
		{
			this.rBCluster.setTabPane(new ContentPane(), 4);
		}
	}

	
	/**
	 * navigationImage_Select
	 */
	public void navigationImage_Select() 
	{
		// With neither end chosen, the first click only turns on area selection. Later clicks
		// select the range between the chosen ends.
		if(this.ricercaImage.getPersonArea()==null && this.ricercaImage.getProfileArea()==null)
			this.navigationImage_SelectToSelect();
		else
			this.navigationImage_SelectArea(this.ricercaImage.getPersonArea(), this.ricercaImage.getPersonSel(),
							this.ricercaImage.getProfileArea(), this.ricercaImage.getProfileSel());
	}

	
	/**
	 * Seleziona sulla mappa l'area di persone e profili compresa tra gli estremi indicati
	 */
	private void navigationImage_SelectArea(User fromPerson, User toPerson, Permission fromProfile, Permission toProfile) 
	{
		// For each axis: null when there is no start, the single start item when there is no end,
		// otherwise the range with the lower ordering first. For example, orderings 7 and 3 give
		// `findPersons(2, 7)`.
		List<User> personsSel = null;
		Integer from=0;
		Integer to=0;
		
		if(fromPerson!=null)
		{
			personsSel = new ArrayList<User>();
		
			from = this.ricercaImage.getPersonOrdering(fromPerson);
			if(toPerson!=null)
			{
				to = this.ricercaImage.getPersonOrdering(toPerson);
				
				if(from<=to)
					personsSel = this.mdImage.findPersons(from-1, to);
				else if(from>to)
					personsSel = this.mdImage.findPersons(to-1, from);
			}
			else
				personsSel.add(fromPerson);
		}
		// A null list is passed through when no person start was chosen.
		this.ricercaImage.setPersonsSel(personsSel);
		
		
		List<Permission> profilesSel = null;
		from=0;
		to=0;
		if(fromProfile!=null)
		{
			profilesSel = new ArrayList<Permission>();
		
			from = this.ricercaImage.getProfileOrdering(fromProfile);
			if(toProfile!=null)
			{
				to = this.ricercaImage.getProfileOrdering(toProfile);
				
				if(from<=to)
					profilesSel = this.mdImage.findProfiles(from-1, to);
				else if(from>to)
					profilesSel = this.mdImage.findProfiles(to-1, from);
			}
			else
				profilesSel.add(fromProfile);
		}
		// The profile range is built the same way as the person range, using the profile
		// orderings.
		this.ricercaImage.setProfilesSel(profilesSel);
		this.ricercaImage.refresh();
	}


	private void navigationImage_SelectToSelect() 
	{
		// Enables area selection and redraws, so the next selection supplies the area ends.
		ricercaImage.setAreaEnabled(true);
		ricercaImage.refresh();		
	}

	/**
	 * ricercaRequestImage_Flipped
	 */
	public void ricercaRequestImage_Flipped() 
	{
		// Reuses the same form as the bulk flow, which is why the prefix is set again below.
		if (this.inserimentoRequest==null)
    	{
    		this.inserimentoRequest = new InsertOptimalRoleSet(this, this.mdRequest, this.person_flg_usage, this.person_name, this.profile_flg_usage, this.profile_name);
    		this.inserimentoRequest.setSaveButtonVisible(false);
    		this.inserimentoRequest.setCancelButtonVisible(false);
    	}
    	// The "req_" prefix routes the form's events to `req_inserimentoRequest_All`.
    	this.inserimentoRequest.setPrefissoOperazione("req_");
    	// Pre-fills the form with the current `subset` and the matrix of `mapBean`, which must be
    	// non-null here.
    	this.inserimentoRequest.init(subset, this.mapBean.getMatrix());
    	
    	this.addPopUp(Messages.getString("request.insert.rolemining.title"), 7, new String[]{Messages.getString("request.button.elabora"), Messages.getCommonString("generic.cancel")},
    	this.inserimentoRequest, 650, 650, "executeSave", "", false);
    	
	}

	/**
	 * Popup action for both flows; it hands the click on to the form's own save.
	 */
	public void executeSave() 
	{
		this.inserimentoRequest.executeSave(); 
	}
	
	/**
	 * req_inserimentoRequest_All
	 */
	public void req_inserimentoRequest_All()
	{
		// Saves one request. It is paired with the matrix currently held by the image view,
		// registered with the model before insertion.
		RMRequestBean requestSalva = this.inserimentoRequest.getRequestSalva();

		HashMap<RMRequestBean, Matrix<User,Permission>> matrixMap = new HashMap<RMRequestBean, Matrix<User,Permission>>();
    	matrixMap.put(requestSalva, this.ricercaImage.getMatrix());
    	// Registered before `insert`, so the matrix is available when the request is written.
    	this.mdRequest.initMatrixMap(matrixMap);
    	
    	try{this.mdRequest.insert(requestSalva);}
  		catch (Exception e){Util.showExceptionDialog(e);return;}
    			
      	Util.showOperazioneOKDialog();
	}
	
	/**
	 * Calcola la mappa del sottoinsieme corrente e aggiorna il tab attivo
	 */
	public void roleMap_OK()
	{  	    	
    	try{
    		// On failure, `mapBean` keeps its previous value and the active tab is not redrawn.
    		this.mapBean = mdImage.initCluster(this.subset);
		}catch(Exception e){Util.showExceptionDialog(e); return;}
    	
    	// Hands the active cluster tab's action command to `execute`. The `RigaBottoniCluster_*`
    	// handlers then rebuild their view from the new `mapBean`.
    	this.execute(this.rBCluster.getCurrentTabActionCommand());
	}
	
	/**
	 * Svuota la mappa e aggiorna il tab attivo
	 */
	public void roleMap_KO()
	{
		// Clearing first makes the active tab's handler show an empty pane.
		this.mapBean = null;
		this.execute(this.rBCluster.getCurrentTabActionCommand());
	}
	
	/**
	 * Inizializza il filtro a partire dalla richiesta selezionata
	 */
	private void initFilter(RMRequestBean reqSel)
	{		
		// Copies all ten person and ten entitlement attribute slots, whether enabled or not;
		// `initRequest` later copies only the enabled ones.
		this.filter = new RMPreMiningBean();
		this.filter.setRequestId(reqSel.getId());
		this.filter.setBlobHashMap(reqSel.getBlobHashMap());
		this.filter.setOrgUnitHierSearch(reqSel.getOrgUnitHierSearch());
		this.filter.setOrgUnitId(reqSel.getOrgUnitId());
		this.filter.setOrgUnitName(reqSel.getOrgUnitName());
		this.filter.setApplicationId(reqSel.getApplicationId());
		this.filter.setApplicationName(reqSel.getApplicationName());
		this.filter.setEntitlementType(reqSel.getEntitlementType());
		for(int j=0; j<10; j++)
			this.filter.setAttribute("personAttr"+j, reqSel.getAttribute("personAttr"+j));
		for(int j=0; j<10; j++)
			this.filter.setAttribute("entitlementAttr"+j, reqSel.getAttribute("entitlementAttr"+j));
		
		// Only the "PRE_100_PRE_DEPTH" parameter is used, parsed into the distance. Null values
		// are skipped, and a non-numeric value throws `NumberFormatException` out of the
		// constructor.
		for (RMRequestParamBean params : reqSel.getHashParam().get(reqSel.getType()))
		{
			if (params.getValue()!=null)
			{
				if ("PRE_100_PRE_DEPTH".equals(params.getName()))
					this.filter.setDistance(new Long(params.getValue()));
			}
		}
	}
	
	
	private void initRequest() 
	{
		// `filter` is set in the constructor, so the else branch applies only if it is never
		// built.
		if (this.filter!=null) 
		{
			this.subset = new RMRequestBean();

			// Org unit, application and entitlement type are copied only when set. The person and
			// entitlement attributes are copied only for enabled slots. Hierarchy search is always
			// copied.
			if (this.filter.getOrgUnitId()!=null)
			{
		  		this.subset.setOrgUnitId(this.filter.getOrgUnitId());
		  		this.subset.setOrgUnitName(this.filter.getOrgUnitName());
			}
			
			if (this.filter.getApplicationId()!=null) 
			{
		  		this.subset.setApplicationId(this.filter.getApplicationId());
		  		this.subset.setApplicationName(this.filter.getApplicationName());
			}
		  		
		  	if (this.filter.getEntitlementType()!=null)
		  		this.subset.setEntitlementType(this.filter.getEntitlementType());
		  	
		  	for(int i=0; i<this.person_flg_usage.length; i++)
			{
		  		if(this.person_flg_usage[i])
		  			this.subset.setAttribute("personAttr"+i, this.filter.getAttribute("personAttr"+i));
			}
			for(int i=0; i<this.profile_flg_usage.length; i++)
			{
				if(this.profile_flg_usage[i])
					this.subset.setAttribute("entitlementAttr"+i, this.filter.getAttribute("entitlementAttr"+i));
			}
		  	this.subset.setOrgUnitHierSearch(this.filter.getOrgUnitHierSearch());
		}
		else this.subset = null;
	}

	
}
