/*
 * Shows the details of one role-mining request in a tab pane placed inside a given content pane,
 * wrapped in a back pane when a calling controller exists. The constructor uses the request state
 * to decide the tabs: an in-progress request keeps only the first tab, otherwise image and request
 * models are built and the request's map bean is loaded. Tab handlers fill tab 0 with request
 * details and tab 1 with a role map, whose area selection drives the chosen persons and
 * permissions. A pop-up built from the map's matrix then collects a new request, which is inserted
 * through the request model.
 */
package com.ibm.igi.norterix.rm.console.ctrl.rolemining;

import com.norterix.rm.common.bean.frontendbean.RMMapBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestParamBean;
import com.norterix.rm.common.enums.Status;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.igi.norterix.rm.console.component.common.BackPane;
import com.ibm.igi.norterix.rm.console.component.map.DetailRoleMap;
import com.ibm.igi.norterix.rm.console.component.rolemining.AlgorithmTabPaneOnlyDetails;
import com.ibm.igi.norterix.rm.console.component.rolemining.DetailOptimalRoleSet;
import com.ibm.igi.norterix.rm.console.component.rolemining.InsertOptimalRoleSet;
import com.ibm.igi.norterix.rm.console.main.RMCtrl;
import com.ibm.igi.norterix.rm.console.model.MdImageRoleMining;
import com.ibm.igi.norterix.rm.console.model.MdRequest;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CtrlAlgorithmRoleMiningOnlyDetails extends RMCtrl{
    public static final String    COPYRIGHT        = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    /**
     * Loaded by mdImage.initRequest in the constructor; the image tab draws it and the insert
     * pop-up reads its matrix, so both need the non-in-progress branch to have succeeded.
     */
    private RMMapBean mapBean;
    /**
     * Makes sure the role map is initialised with mapBean only the first time the image tab is
     * opened.
     */
    boolean initImage = false;
    boolean initRoleImage = false;
    private RMRequestBean requestFull;
	// ricevuti dal Ctrl che crea questo
    private Boolean[] person_flg_usage;
    private String[] person_name;
    private Boolean[] profile_flg_usage;
    private String[] profile_name;

    /** componenti */
    private AlgorithmTabPaneOnlyDetails tabPane;
    private DetailOptimalRoleSet dettaglioRequest;
    private MdRequest mdRequest;
    private InsertOptimalRoleSet inserimento;
    private MdImageRoleMining mdImage;
	private DetailRoleMap ricercaImage;
    
    /** ctrls */
    private Ctrl callingCtrl;
    
    /** main_comp */
    private ContentPane mainComp;

	public CtrlAlgorithmRoleMiningOnlyDetails(Ctrl ctrl, ContentPane comp, RMRequestBean requestFull, 
			Boolean[] person_flg_usage, String[] person_name, Boolean[] profile_flg_usage, String[] profile_name) {
    	super();
        mainComp=comp;
        // The pane is emptied first, so this controller's tab pane (or back pane) becomes its only
        // content.
        mainComp.removeAll();
        callingCtrl = ctrl;
        this.requestFull = requestFull;
        this.person_flg_usage = person_flg_usage;
        this.person_name = person_name;
        this.profile_flg_usage = profile_flg_usage;
        this.profile_name = profile_name;
		tabPane = new AlgorithmTabPaneOnlyDetails(this);
	    if (callingCtrl != null){
	        BackPane backPane = new BackPane(callingCtrl, tabPane); 
	        mainComp.add(backPane); 
	    }else{
	        mainComp.add(tabPane);
	    }
		dettaglioRequest = new DetailOptimalRoleSet(person_flg_usage, person_name, profile_flg_usage, profile_name);
        // An in-progress request has no results yet, so every tab but the first is removed, and
        // mdImage, mdRequest and mapBean stay null.
        if ( this.requestFull.getState().equals(Status.IN_PROGRESS.getValue()) ){
        	// request ancora in elaborazione: resta solo il primo tab
        	Component c = tabPane.getComponent(0);
        	tabPane.removeAllComponents();
        	tabPane.add(c);
		}else{
			mdImage = new MdImageRoleMining();
	        mdRequest = new MdRequest();
	        initButtons();
	        Long status = requestFull.getState();
	        if (Status.COMPLETE.getValue().equals(status)){
	        	@SuppressWarnings("unchecked")
	        	BeanList<RMRequestParamBean> setParam = requestFull.getHashParam().get(13);
		        for(RMRequestParamBean requestParam : setParam){
		        	if (requestParam.getName().equals("OUT_000_CNT_ROL")){
		        		if ("0".equals(requestParam.getValue())){
		        			initButtons();
		        		}else{
		        			tabPane.setEnabled(true);
		        		}
		        		break;
		        	}
		        }
	        }
	        try
	        {
	            mapBean = mdImage.initRequest(requestFull);
	        } catch (Exception e)
	        {
	            Util.showExceptionDialog(e);
	            // Returning here skips the tab selection below, leaving the pane without an active
	            // tab chosen by this constructor.
	            return;
	        }
		}
        // If the tab pane already reports an action command for its current tab, that handler runs
        // now through execute; otherwise tab 0 is made active.
        if(tabPane.getCurrentTabActionCommand() != null){
        	execute(tabPane.getCurrentTabActionCommand());
        }else{
            tabPane.setActiveTabIndex(0);
        }
	}

    private void initButtons()
    {
        tabPane.setEnabled(true);
        tabPane.setActiveTabIndex(0);
    }
	@SuppressWarnings("unused")
	public void RigaBottoniGestioneRequest_Info()
	{
	    // Details are rebuilt from requestFull each time the tab is opened, then placed at index
	    // 0.
	    dettaglioRequest.init(requestFull);
	    tabPane.setTabPane(dettaglioRequest,0);
	}

	public void RigaBottoniGestioneRequest_Image(){
		// The role map is built once and reused; it gets the "request_" prefix and has search,
		// risk, bars and filter buttons turned off.
		if(ricercaImage == null){
			ricercaImage = new DetailRoleMap(this, mdImage,"request_", 400, 900);
		    ricercaImage.disabilitaRoleSearch();
		    ricercaImage.disabilitaRisk();
		    ricercaImage.disabilitaColumnBars();
		    ricercaImage.disabilitaRowBars();
		    ricercaImage.disabilitaMissingOnlyButton();
		    ricercaImage.disabilitaExceptionOnlyButton();
		    ricercaImage.setAreaEnabled(false);
		    ricercaImage.setSingleEnabled(false);
		}

		if (!initImage){
			ricercaImage.init(mapBean);
			initImage = true;
		}
		// Area and single selection are reset on every visit, so selection starts again only
		// through request_navigationImage_Select.
		ricercaImage.setAreaEnabled(false);
		ricercaImage.setSingleEnabled(false);
		ricercaImage.clear();
		ricercaImage.refresh();
		tabPane.setTabPane(ricercaImage,1);
	}

	public void request_navigationImage_Select(){
		// With no area anchors yet, the first call just turns area selection on; later calls turn
		// the anchors into selections.
		if ( (ricercaImage.getPersonArea() == null) && (ricercaImage.getProfileArea() == null) ){
			request_navigationImage_SelectToSelect();
		}else{
			request_navigationImage_SelectArea( ricercaImage.getPersonArea(), ricercaImage.getPersonSel(), ricercaImage.getProfileArea(), ricercaImage.getProfileSel() );
		}
	}
	/**
	 * Update dell'area
	 * @param fromPerson
	 * @param toPerson
	 * @param fromProfile
	 * @param toProfile
	 */
	private void request_navigationImage_SelectArea(User fromPerson, User toPerson, Permission fromProfile, Permission toProfile){
		// A null from-anchor leaves the list null, so setPersonsSel receives null for that axis.
		List<User> personsSel = null;
		Integer from = 0;
		Integer to = 0;
		if (fromPerson != null){
			personsSel = new ArrayList<User>(); 
			from = ricercaImage.getPersonOrdering(fromPerson);
			if( (toPerson == null) ){
				personsSel.add(fromPerson);
			}else{
				to = ricercaImage.getPersonOrdering(toPerson);
				// The lower ordering minus one and the higher ordering are passed whatever the
				// drag direction; e.g. orderings 5 and 2 give findPersons(1, 5), and so do 2 and
				// 5.
				if ( from.intValue() <= to.intValue() ) {
					personsSel = mdImage.findPersons(from.intValue()-1, to);
				} else if ( from.intValue() > to.intValue()) {
					personsSel = mdImage.findPersons(to.intValue()-1, from);
				}
			}
		}
		ricercaImage.setPersonsSel(personsSel);
		List<Permission> profilesSel = null;
		from = 0;
		to = 0;
		// Same rule as for persons: a single anchor selects just that permission, two anchors
		// select the range between their orderings.
		if( fromProfile != null){
			profilesSel = new ArrayList<Permission>(); 
			from = ricercaImage.getProfileOrdering(fromProfile);
			if( (toProfile == null) ){
				profilesSel.add(fromProfile);
			}else{
				to = ricercaImage.getProfileOrdering(toProfile);
	            if ( from.intValue() <= to.intValue() ){
	            	profilesSel = mdImage.findProfiles(from.intValue()-1, to);
	            }else if ( from.intValue() > to.intValue() ){
	            	profilesSel = mdImage.findProfiles(to.intValue()-1, from);
	            }
			}
		}
		ricercaImage.setProfilesSel(profilesSel);
		ricercaImage.refresh();
	}

	private void request_navigationImage_SelectToSelect(){
		// Only enables area selection and redraws; nothing is selected yet.
		ricercaImage.setAreaEnabled(true);
		ricercaImage.refresh();
	}

	public void request_ricercaRequestImage_Flipped(){
		if (inserimento == null)
	    {
	        // The insert form is created once with its own save and cancel buttons hidden, since
	        // the pop-up supplies the buttons.
	        inserimento = new InsertOptimalRoleSet(this, mdRequest, person_flg_usage, person_name, profile_flg_usage, profile_name);
	        inserimento.setSaveButtonVisible(false);
	        inserimento.setCancelButtonVisible(false);
	    }  
		inserimento.setPrefissoOperazione("request_");
		// Re-initialised on every open with the current request and mapBean's matrix, then shown
		// in a 650 by 650 pop-up whose action name matches executeSave below.
		inserimento.init(requestFull, mapBean.getMatrix());
		// mostra la pop-up
	    addPopUp(Messages.getString("request.insert.rolemining.title"),
		        		7, 
		        		new String[] { Messages.getString("request.button.elabora"), 
		        					   Messages.getCommonString("generic.cancel")},
		        		inserimento,
		        		650, 650, "executeSave", "", false);
	}
	/**
	 * In maniera programmatica e' possibile chiamare la funzionalita' di salvataggio
	 */
	public void executeSave(){
		// Needs request_ricercaRequestImage_Flipped to have run first, because inserimento is
		// created there.
		inserimento.executeSave();
	}

	@SuppressWarnings("unused")
	public void request_inserimentoRequest_All(){
		// The request to save comes from the insert form and is paired with the role map's matrix,
		// so the image tab must have been opened before.
		RMRequestBean requestSalva = inserimento.getRequestSalva();
        // Inserimento request
        HashMap<RMRequestBean, Matrix<User, Permission>>  matrixMap = new HashMap<RMRequestBean, Matrix<User,Permission>>(); 
        matrixMap.put(requestSalva, ricercaImage.getMatrix());
        mdRequest.initMatrixMap(matrixMap);
        try{
        	// On failure the error is logged and shown and the method returns, so the success
        	// dialog appears only after a completed insert.
        	mdRequest.insert(requestSalva);
        }catch(Exception e){
        	logger.error(e);
            Util.showExceptionDialog(e);
            return;
        }
        Util.showOperazioneOKDialog();
	}
	
}
