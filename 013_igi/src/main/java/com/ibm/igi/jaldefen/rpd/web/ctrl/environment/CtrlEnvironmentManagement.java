/*
 * Builds an environment management screen: a search pane and a view/edit detail pane placed side
 * by side in the given layout, both sharing one MdEnvironment model. The public handlers react to
 * search, select, add, remove, save, domain choice and working-flag actions. Each reads the search
 * pane's selection or the detail pane's modified bean, persists through MdEnvironment, then
 * refreshes the panes. Most handlers also reset the static InspectEdit edit flag. When a start
 * pane is given, saves and selections can push the chosen environment into it.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.environment;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.environment.EnvironmentDetailPane;
import com.ibm.igi.jaldefen.rpd.web.component.environment.EnvironmentSearchPane;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.management.RPDStartPane;
import com.ibm.igi.jaldefen.rpd.web.model.MdEnvironment;
import com.ibm.igi.jaldefen.rpd.web.model.domain.MdDomain;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;

public class CtrlEnvironmentManagement extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private MdEnvironment mdEnvironment;

	private EnvironmentSearchPane searchAmbientiPane;
	private EnvironmentDetailPane dettagliAmbientiEditPane;
	private EnvironmentBean envBean = null;
	StartPane startPane;
	DefaultViewEditPane detailsEnv;
	/**
	 * Read once per instance and used both as the detail pane's title and as its tab title.
	 */
	final String title = Messages.getString("environment.dettaglio.titolo");
	
	
	public CtrlEnvironmentManagement(Layout comp){
		this(comp, null);
	}
	
	/**
	 * A non-null startPane makes the search pane get true as its third argument. If the
	 * authorization check throws, the constructor returns after the dialog, leaving the panes
	 * unset and the layout untouched.
	 */
	public CtrlEnvironmentManagement(Layout comp, RPDStartPane startPane){
		mdEnvironment = new MdEnvironment(); 
		final boolean bAuth;	
		this.startPane = startPane;	
		
		try{
			bAuth = RPDConsole.getApp().getAuth().isProcessModifyAuth("RPD/MODIFY_ENVIRONMENT");			
		}catch(Exception e){
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		
		if (this.startPane != null){
			searchAmbientiPane= new EnvironmentSearchPane(this, mdEnvironment, true);
		}else{
			searchAmbientiPane = new EnvironmentSearchPane(this, mdEnvironment, false);
		}
		searchAmbientiPane.setModifiable(bAuth);
		searchAmbientiPane.refresh();
		
		final GenericSingleTabPane searchAmbientiPaneTab=new GenericSingleTabPane(this, Messages.getString("environment.ricerca.titolo"), searchAmbientiPane);		
		
    	// The field keeps the pane built with true, which later handlers fill, query and reset. A
    	// second pane built with false is handed to DefaultViewEditPane alongside it.
    	dettagliAmbientiEditPane = new EnvironmentDetailPane(this, mdEnvironment, true);
    	detailsEnv = new DefaultViewEditPane(this, title, new EnvironmentDetailPane(this, mdEnvironment, false),dettagliAmbientiEditPane);
    	    	
    	detailsEnv.setModifiable(bAuth);
    	// Stays disabled until ricercaEnvironment_Select enables it.
    	detailsEnv.setEnabled(false);
    	
    	final GenericSingleTabPane detailsEnvTab = new GenericSingleTabPane(this, title,detailsEnv);
    	
    	TwoVerticalPane twoPaneDestro = new TwoVerticalPane(searchAmbientiPaneTab ,detailsEnvTab,BIDIUtils.isRTLLocale(comp.getLocale()));
    	
		// Removing everything first leaves the split pane as the layout's only content.
		comp.removeAllComponents();
		comp.addComponent(twoPaneDestro);		
		InspectEdit.setEdit(false);
	}
	
	
	/**
	 * Only acts when a start pane exists. Any exception, including a failed cast, is swallowed and
	 * nothing is shown.
	 */
	public void changeEnvironment(){	

		if (startPane != null){
			try{
				RPDStartPane.class.cast(startPane).setConfigurationEnvironment((EnvironmentBean)searchAmbientiPane.getSelectedBean());		
			}catch (Exception ex){
				return;
			}
		}	
	}
	
    /**
     * All selected beans are deleted in one deleteBL call. On failure the dialog shows and the
     * panes keep their old contents.
     */
    public void ricercaEnvironment_Remove_OK() {
        final BeanList<?> bl;

        bl = searchAmbientiPane.getSelectedBeans();

        if (bl == null || bl.isEmpty()) {
        	Util.showMessageDialog(Messages.getString("environment.notSelected"));
        } else {
            try {
                mdEnvironment.deleteBL(bl);
                searchAmbientiPane.refresh();
                detailsEnv.clear();
                detailsEnv.refresh();
               
            } catch (ExceptionConsole e) {
            	Util.showExceptionDialog(e);
            }
        }

    }

	public void ricercaEnvironment_Remove_KO() {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
    }
 
    /**
     * Disables and empties the detail pane so no stale record stays editable.
     */
    public void ricercaEnvironment_Search() {
    	if(detailsEnv!= null){
    		detailsEnv.setEnabled(false);
    		detailsEnv.clear();
    	}
    	searchAmbientiPane.clearSelection();
    	InspectEdit.setEdit(false);
    }

    /**
     * Both panes are enabled before the selection is read. Only the first selected bean is shown;
     * with three rows selected, bl.get(0) is used. An exception still falls through to the
     * edit-flag reset.
     */
    public void ricercaEnvironment_Select() {    	
    	detailsEnv.setEnabled(true);
    	dettagliAmbientiEditPane.setEnabled(true);
        try {
        	BeanList bl = searchAmbientiPane.getSelectedBeans();
        	if (bl ==null || bl.isEmpty()){
        		dettagliAmbientiEditPane.clear();
        		detailsEnv.clear();
        		InspectEdit.setEdit(false);
        		return;
        	}
        	envBean = (EnvironmentBean)bl.get(0);
        	dettagliAmbientiEditPane.init(envBean);
        	detailsEnv.init(envBean);
        } catch (Exception e) {
            Util.showExceptionDialog(e);
        }
        
        InspectEdit.setEdit(false);

    }

    /**
     * Starts an insert: drops the selection, gives the detail pane a fresh empty bean and puts the
     * edit pane into insert mode.
     */
    public void ricercaEnvironment_Add() {
    	
    	searchAmbientiPane.clearSelection();
    	detailsEnv.clear();
    	detailsEnv.addBeanNew(new EnvironmentBean());
    
    	dettagliAmbientiEditPane.initInsert();  
 		
    }

    @SuppressWarnings("unused")
	public void DettagliAmbienti_Salva() {
 		EnvironmentBean env = (EnvironmentBean) detailsEnv.getModifiedBean();
		BeanList bL = new BeanList();
		if (env==null){
			Util.showMessageDialog(Messages.getString("environment.notSelected"));
			return;
		}
 		boolean isEdit = false;                                                                                                                                                                                                                                                                           
 		// isEdit is true only when the saved bean's id equals the console's current environment id
 		// by long value, e.g. both 42. A null on either side leaves it false.
 		if(env.getId()!=null && RPDConsole.getApp().getEnvironment().getId()!=null && env.getId().longValue()==RPDConsole.getApp().getEnvironment().getId().longValue())isEdit = true;
		
 		EnvironmentBean fromEnv = dettagliAmbientiEditPane.getEnvironmentFrom();
		boolean copyTask =dettagliAmbientiEditPane.getCopyTask();
		boolean copyIncompTask =dettagliAmbientiEditPane.getCopyIncompTask();
		boolean copyDomain =dettagliAmbientiEditPane.getCopyDomain();
		boolean copyAllDomain =dettagliAmbientiEditPane.getCopyAllDomain();
		BeanList domain  =dettagliAmbientiEditPane.getDomainToCopy();
		
		
		

		try {
			// A null id means a new environment, so insert is used instead of modify.
			if (env.getId()== null ){
				// Without a source environment, the insert passes zero for both copy codes and no
				// domains.
				if (fromEnv ==null){
					mdEnvironment.insert(env, null, 0, null, 0, null);
					bL = mdEnvironment.find(env, null);
				}else{
				
					// With a source environment at least one domain is required, even when domain
					// copying is off.
					if (domain ==null || domain.size()<1){
						Util.showMessageDialog(Messages.getString("gestionedomini.notSelected"));
						return;
					}
					// copyType is 0 without task copy, 1 with copyTask, 2 with copyTask and
					// copyIncompTask. copyIncompTask alone gives 0.
					int copyType = 0; 
					if (copyTask){
						copyType = 1;
						if (copyIncompTask){
							copyType = 2;
						}
					}
					// domainCopy is 2 with copyDomain and 1 when copyAllDomain is also set.
					// copyAllDomain alone gives 0.
					int domainCopy = 0;
					if (copyDomain){
						domainCopy = 2;
						if (copyAllDomain){
							domainCopy =1;
						}
						
					}
					mdEnvironment.insert(env, fromEnv, copyType, null, domainCopy, domain);
					// Re-reading through find supplies the stored bean that is reselected below.
					bL = mdEnvironment.find(env, null);
					InspectEdit.setEdit(false);
				}
			}else{
				mdEnvironment.modify(env);
				bL = mdEnvironment.find(env, null);
				InspectEdit.setEdit(false);
			}  
			
			if (isEdit && startPane !=null ){
				try{
					// Keeps the start pane in step when the console's current environment was
					// edited. A failure here returns before the panes are refreshed.
					RPDStartPane.class.cast(startPane).setConfigurationEnvironment(env);		
				}catch (Exception ex){
					return;
				}
			}	
			
			searchAmbientiPane.refresh();
			dettagliAmbientiEditPane.refresh();
			searchAmbientiPane.clearSelection();
			// Reselects the first bean find returned so the saved row stays highlighted.
			searchAmbientiPane.setSelectedBean((EnvironmentBean)bL.get(0));

			InspectEdit.setEdit(false);
			
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	
		
    }
	
	/**
	 * Opens a popup listing the source environment's domains with multi-selection and with add and
	 * remove disabled. OK hands the chosen domains to the edit pane.
	 */
	public void DettagliAmbienti_SceltaDomini() {

		EnvironmentBean env = dettagliAmbientiEditPane.getEnvironmentFrom();	
		
		final MD2 mdRicercaDomini;

		MdDomain mdDomain= new MdDomain();
		mdDomain.init(env);

		final DomainSearchPane ricercaDomini = new DomainSearchPane(this, mdDomain);
	
		ricercaDomini.setRenderedInMD2(true);
		ricercaDomini.setSelezioneMultipla(true);
		ricercaDomini.disabilitaAdd();
		ricercaDomini.disabilitaRemove();
		ricercaDomini.refresh();
		mdRicercaDomini = new MD2(Messages.getString("gestionedomini.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,ricercaDomini) {
			public void OK() {
				BeanList domini = ricercaDomini.getSelectedBeans();
				dettagliAmbientiEditPane.setDomini(domini);
				close();
			}
		};
		
		
		// Opens at 360 by 450 but can be resized.
		mdRicercaDomini.setWidth(360);
		mdRicercaDomini.setHeight(450);
		mdRicercaDomini.setResizable(true);
		mdRicercaDomini.show();
	
	}
	
	public void ricercaEnvironment_setWorking() {
		EnvironmentBean env = (EnvironmentBean) searchAmbientiPane.getSelectedBean();
		
		
		if (env == null || env.isEmpty()){
			Util.showMessageDialog(Messages.getString("environment.notSelected"));
			return;
		}
 		// Adjusts only the console's in-memory bean: 1 if the selected environment is the current
 		// one, else 0. With current id 5 and selected 7, the console bean gets 0 and bean 7 is
 		// saved with 1.
 		if (env.getId().equals(RPDConsole.getApp().getEnvironment().getId())){
 			RPDConsole.getApp().getEnvironment().setWorking(1L);
 		}else{
 			RPDConsole.getApp().getEnvironment().setWorking(0L);
 		}
		
		   
		env.setWorking(1L);
		try {
			mdEnvironment.modify(env);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
		
		// Runs even when modify failed. With a null startPane the cast yields null, the call
		// throws and the catch returns quietly.
		try{
			RPDStartPane.class.cast(startPane).refreshGlobalPane();
		}catch (Exception ex){
			return;
		}
 		
		
	}
    
	/**
	 * VIEW and EDIT have empty bodies, so calling them changes no pane state.
	 */
	public void VIEW() {

	}

	public void EDIT() {
		
	}

}
