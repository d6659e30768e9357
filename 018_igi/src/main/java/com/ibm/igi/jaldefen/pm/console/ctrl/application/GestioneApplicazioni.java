/*
 * Builds an application-management screen: a multi-select search list of applications beside a tab
 * pane whose first tab holds an accordion with an application detail view/edit pane and an
 * application properties pane. Permissions are read once in the constructor and decide which panes
 * can edit and which tabs are enabled. Public methods named after a pane and an action react to
 * that pane's buttons. Several of them re-run the current tab's action command through the
 * inherited execute, which rebuilds that tab for the current selection. The search pane's
 * selection is the state every tab handler reads, and the applicationBean field carries the chosen
 * application from RigaBottoniApplicazione_Analyze to analyzeApplication.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.application;

import com.norterix.rolemining.common.bean.RMApplication;
import com.norterix.rolemining.common.bean.RMRequest;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PropertyKeyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioAnalysisScope;
import com.ibm.igi.norterix.rolemining.ctrl.CtrlScopeAlgorithm;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicationRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.DettagliApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.GenericApplicationPane;
import com.ibm.igi.jaldefen.pm.console.component.property.KeyPropertyPane;
import com.ibm.igi.jaldefen.pm.console.component.property.ProprietaPane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaCancellaSeConAssegnazioni;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdAppProperty;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.application.MdFunctType;
import com.ibm.igi.jaldefen.pm.console.model.application.MdUserByApplication;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementKeyProp;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Gestione delle Applicazioni, qui avviene la creazione delle property delle applicazioni.
 */
public class GestioneApplicazioni extends Ctrl {
	private static final long serialVersionUID = -399592108733606066L;
	
	public static final String COPYRIGHT = //
			"Licensed Materials - Property of Exemplar Labs\n" + //
			"5725-T18\n" + //
			"(C)Copyright Exemplar Labs 2014-2016.\n" + //
			"US Government Users Restricted Rights - Use, duplication or\n" + //
			"disclosure restricted by GSA ADP Schedule Contract with Exemplar Labs.\n\n";
	
	/**
	 * Search list of applications; its selection is what every detail tab and handler works on.
	 */
	private GenericApplicationPane ricerca;
	private ProprietaPane propPane;
	/**
	 * Properties model, re-initialised with the selected application each time the properties
	 * section is loaded.
	 */
	private MdAppProperty mdApplProp;
	
	/**
	 * Looked up in the localized messages once, when the instance is created.
	 */
	private final String title = Messages.getString("applicazione.dettaglio.titolo");
	
	private ApplicationRowTabPane appTabPane;

	/**
	 * Pairs a read-only and an editable DettagliApplicazioniPane, told apart by their last
	 * constructor flag (false, then true).
	 */
	private DefaultViewEditPane dettaglioApplicazione;
	private DefaultAccordionPane accordionDetail;
	private DettaglioAnalysisScope dettaglioAnalysisScope;
	/**
	 * Set only by RigaBottoniApplicazione_Analyze once exactly one application is selected;
	 * analyzeApplication just reports "not selected" while this is null.
	 */
	private ApplicationBean applicationBean;

	/**
	 * propPane stays null when the main constructor stops early because the modify-permission
	 * lookup failed, so the check avoids a NullPointerException in that case.
	 */
	public GestioneApplicazioni(final ContentPane comp, boolean trackNavEdits) {
		this(comp);
		if (propPane != null)
			propPane.setTrackNavigationTableEdits(trackNavEdits);
	}
	/**
	 * Gestione dell'interfaccia grafica delle Applicazioni.
	 * 
	 * @param comp
	 *            Content Pane
	 */
	@SuppressWarnings("serial")
	public GestioneApplicazioni(final ContentPane comp) {
		
		MdApplication mdApplication = new MdApplication();
		ricerca = new GenericApplicationPane(this, mdApplication);
		// Multiple selection lets several applications be deleted at once; the tab handlers then
		// work on the first selected bean or refuse multiple selections.
		ricerca.setSelezioneMultipla(true);
		boolean bAuth = false;

		// If the permission lookup throws, the error is shown and construction stops, so nothing
		// is added to comp and the remaining fields stay null.
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_APPLICATION");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		// The same flag gates the search list, the properties pane and the detail pane, so a user
		// without MODIFY_APPLICATION gets a read-only screen.
		ricerca.setModifiable(bAuth);
		ricerca.setModifiableMoreButton(bAuth);
		
		
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("applicazione.titolo"), ricerca);

		mdApplProp = new MdAppProperty();
		propPane = new ProprietaPane(this, mdApplProp, false, 84f);
		propPane.setModifiable(bAuth);
		
		//prima inner pane dettaglio
		dettaglioApplicazione = new DefaultViewEditPane(this, this.title,
				new DettagliApplicazioniPane(this, new ModPwdCfg(), false),
				new DettagliApplicazioniPane(this, new ModPwdCfg(), true));
		
		//disabilito modifiche se non autorizzato
		dettaglioApplicazione.setModifiable(bAuth);
		
		// Only an EXPAND of the "propApp" element loads properties, so property data is fetched
		// when that section is opened, not on every selection.
		final ActionListener listener = new ActionListener() {
			
			private static final long serialVersionUID = -457018762800130457L;

			@Override
			public void actionPerformed(ActionListener.ActionEvent action) {
				String cmd = action.getActionCommand();
				final AccordionElement srcElement = AccordionElement.class.cast( action.getWrappedConnector() );

				if(cmd.equalsIgnoreCase("EXPAND") && srcElement.getElementId().equals("propApp"))
					ApplicationProperty_init();
			}
		};
		
		accordionDetail = new DefaultAccordionPane(listener);
		accordionDetail.addComponent("dettaglioApp", dettaglioApplicazione, Messages.getString("applicazione.dettaglio.titolo"));
		accordionDetail.addComponent("propApp", propPane, Messages.getString("applicazione.proprieta.titolo"));
		
		// Both sections start disabled; ApplicazioniPane_Select enables them and
		// ApplicazioniPane_Search disables them again.
		accordionDetail.getComponentById("dettaglioApp").setEnabled(false);
		accordionDetail.getComponentById("propApp").setEnabled(false);
		
		//panel con tabs dettagli applicazione
		appTabPane = new ApplicationRowTabPane(this);
		
		// The tab ids are collected in tab order so the boolean array from isRBAuth lines up by
		// index with the tabs; later handlers rely on indexes 0 to 4 through isTabAuth. Every tab
		// component must be an AuthTab or the cast fails.
		Component[] compTab = appTabPane.getComponents();
		String[] perm = new String[compTab.length];

		for (int i = 0; i < compTab.length; i++) {
			perm[i] = ((AuthTab)compTab[i]).getMyId();
		}

		boolean[] bRigaBottoni = null;
		try {
			bRigaBottoni = Console.getApp().getAuth().isRBAuth("ApplicationRow", perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		
		//abilito le tab in base alle autorizzazioni
		appTabPane.enableAuth(bRigaBottoni);
		
		// The accordion becomes the content of tab 0, the detail tab.
		appTabPane.setTabPane(accordionDetail, 0);
		
		// The last argument puts the two halves in right-to-left order for RTL locales.
		TwoVerticalPane mainPane = new TwoVerticalPane(ricercaTab, appTabPane, BIDIUtils.isRTLLocale(comp.getLocale()));

		comp.add(mainPane);
		
	    //disabilito l'ordinamento sulla tabella frontend di default
		
		ricerca.enableSortFrontend(false);
		
		//carico la tabella di ricerca con le apps
		ricerca.refresh();

		// Resets the static edit flag after setup, as most handlers below do after changing what
		// is shown.
		InspectEdit.setEdit(false);	
	}



	/* Riga principale */	
	public void ApplicazioniPane_Select() {
		
		// Any selection event re-enables both accordion sections.
		accordionDetail.getComponentById("dettaglioApp").setEnabled(true);
		accordionDetail.getComponentById("propApp").setEnabled(true);
		
		BeanList bl = ricerca.getSelectedBeans();
		// With no selection or several, the detail pane is emptied; with exactly one, it is left
		// for the tab command below to reload.
		if(bl == null || bl.size() != 1){
			InspectEdit.setEdit(false);
			dettaglioApplicazione.clear();
			InspectEdit.setEdit(false);
		}

		// Re-running the current tab's command makes the visible tab follow the new selection;
		// when no command is known, tab 0 is activated instead.
		if (appTabPane.getCurrentTabActionCommand() != null) {
			execute(appTabPane.getCurrentTabActionCommand());
		}
		else{
			appTabPane.setActiveTabIndex(0);
		}
		accordionDetail.reClickSelectedComponent();
	}
	
	/* Property */
	
	public void ApplicationProperty_init() {
		// With no selected bean the properties pane keeps what it showed before.
		AbstractBean aB = ricerca.getSelectedBean();
		if (aB != null) {
			
			mdApplProp.init(aB);
			propPane.init(aB);
			propPane.refresh();
		}
	}
	
	//Applicazioni pane
	public void ApplicazioniPane_Add() {
		//al click del tasto aggiunta svuoto il pannello proprietà e apro il dettaglio con una nuova applicazione
		appTabPane.setActiveTabIndex(0);
		// The tab 0 command is run before the detail pane is cleared and given the empty bean, so
		// a command that loads the selected application cannot overwrite the new one.
		String eventoBottoneSelezionato = appTabPane.getCurrentTabActionCommand(); //prendo il valore corrente dei bottoni nella tab dettaglio
		execute(eventoBottoneSelezionato);
		propPane.clear();
		
		accordionDetail.expandElement("dettaglioApp");

		dettaglioApplicazione.clear();
		// A fresh bean with no stored identity is what the save path persists as a new
		// application.
		dettaglioApplicazione.addBeanNew(new ApplicationBean());
		InspectEdit.setEdit(false);
	}
	
	@SuppressWarnings("unchecked")
	public void ApplicazioniPane_Remove() {
		appTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = appTabPane.getCurrentTabActionCommand(); //prendo il valore corrente dei bottoni nella tab dettaglio
		
		execute(eventoBottoneSelezionato);
		// The selection can hold several applications; all of them are removed together.
		BeanList<AbstractBean> appBeanList = (BeanList<AbstractBean>) ricerca.getSelectedBeans();
		
		//se nessuna applicazione e' selezionata visualizzo un messaggio
		if (appBeanList == null || appBeanList.size() == 0) {
			Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
			return;
		}
				
		
		// The loop stops at the first application that checkEmptyApp reports as not empty and
		// shows the stronger warning popup instead. Example: with three selected and the second
		// not empty, only two are checked. When all are empty, the plain confirmation below is
		// shown.
		MdAnalytics mdAnalytics = new MdAnalytics();
		
		for (AbstractBean app : appBeanList) {
			ApplicationBean eb = (ApplicationBean) app;
			if (!mdAnalytics.checkEmptyApp(eb)){
				checkAssignmentBeforeDelete();
				return;
			}
		}
		
		String msg = Messages.getString("applicazione.remove.confirm");
		Util.showConfirmMessage(Messages.getString("applicazione.remove.titolo"), msg, "ApplicazionePane",
				MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), 200, 250, this);
	}
	
	/**
	 * Re-reads the selection at confirm time and deletes every selected application in one call,
	 * then reloads the list and empties the detail and properties panes. The assignment warning
	 * popup also calls this on OK.
	 */
	public void ApplicazionePane_OK() {
		BeanList appBeanList = ricerca.getSelectedBeans();
		MdApplication mdRole = new MdApplication();
		mdRole.deleteBL(appBeanList);
		ricerca.refresh();
		dettaglioApplicazione.clear();
		dettaglioApplicazione.refresh();
		propPane.clear();
		InspectEdit.setEdit(false);
	}

	/**
	 * Only OK is overridden here: it performs the same deletion as the plain confirmation and
	 * closes the popup.
	 */
	private void checkAssignmentBeforeDelete() {
		MD2 md = new MD2(Messages.getString("cancella.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, 
				new SceltaCancellaSeConAssegnazioni(false, Messages.getString("application.cancella.withassignments"))) {
					
			private static final long serialVersionUID = 2817003640337972151L;

			public void OK() {
				ApplicazionePane_OK();
				close();
			}
		};

		md.setWidth(370);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}

	/**
	 * A new search makes the previous selection meaningless, so both sections are disabled and the
	 * detail emptied before the current tab command runs again.
	 */
	public void ApplicazioniPane_Search() {
		accordionDetail.getComponentById("dettaglioApp").setEnabled(false);
		accordionDetail.getComponentById("propApp").setEnabled(false);
		dettaglioApplicazione.clear();
		
		String eventoBottoneSelezionato = appTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		accordionDetail.reClickSelectedComponent();
	}
	
	/* Dettagli applicazioni */
	
	public void DettagliApplicazioniPane_Save(){
		
		// Null when the detail pane has nothing to save, in which case the method returns below.
		ApplicationBean aB = (ApplicationBean) dettaglioApplicazione.getModifiedBean();	
		// The cast assumes component 1 of the view/edit pane is a DettagliApplicazioniPane; it
		// supplies the synchronisation value read when the application was loaded.
		DettagliApplicazioniPane auditPane = (DettagliApplicazioniPane) dettaglioApplicazione.getComponent(1);	
		String oldSincro = auditPane.getOldSincro();
		
		
		if(aB==null) return;
		
		// Switching from a stored value of "0" to anything else shows a message first and leaves
		// the save to DettagliApplicazioniPane_OK. Example: old "0", new "1" gives the message;
		// old "1", new "0" saves at once.
		if(oldSincro!=null && oldSincro.equals("0") && !aB.getAttr1().equals("0")){
			Util.showMessageDialog(Messages.getString("applicazione.synch"),"DettagliApplicazioniPane",this);
		}else{
			saveApplication();
		}
		
	}
	
	public void DettagliApplicazioniPane_OK(){
		saveApplication();
	}
	
	/**
	 * Persists the edited bean, then re-reads it with find so the refreshed list can reselect the
	 * stored record. The list is refreshed before the selection is set, and
	 * ApplicazioniPane_Select then reloads the tabs for it. On ExceptionConsole the error is shown
	 * and the edit pane keeps its content.
	 */
	private void saveApplication(){
		ApplicationBean aB = (ApplicationBean) dettaglioApplicazione.getModifiedBean();	
		MdApplication mdAppl = new MdApplication();
		BeanList<ApplicationBean> bl = new BeanList();
		
		try {
			mdAppl.modify(aB);
			bl = mdAppl.find(aB,null);
			InspectEdit.setEdit(false);
			dettaglioApplicazione.clear();
			ricerca.refresh();
	
			if (bl != null) {
				ricerca.setSelectedBeans(bl);
			}
			ApplicazioniPane_Select();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}			
	}

	/* Riga bottoni Applicazione */
	/* Tasto Dettagli */
	public void RigaBottoniApplicazione_Dettagli() {
		AbstractBean aB = ricerca.getSelectedBean();

		// The pane is loaded only when tab 0 is permitted and one bean is selected; otherwise it
		// is disabled but keeps its former content.
		if (appTabPane.isTabAuth(0) && aB != null) {
			dettaglioApplicazione.setEnabled(true);
			dettaglioApplicazione.init(aB);
			dettaglioApplicazione.refresh();
		} else
			dettaglioApplicazione.setEnabled(false);
		InspectEdit.setEdit(false);
	}

	/* Tasto Entitlement */
	public void RigaBottoniApplicazione_Profili() {

		// May be null when nothing is selected.
		ApplicationBean appBean = (ApplicationBean)ricerca.getSelectedBean();
		InspectEdit.setEdit(false);
		GestAssRemEntitlementAppl gestEntAppl = new GestAssRemEntitlementAppl(appTabPane, appBean);
		
		InspectEdit.setEdit(false);
		
		// Without tab 1 permission the entitlement manager is initialised with null instead of the
		// selected application.
		if (appTabPane.isTabAuth(1)) {
			gestEntAppl.init(appBean);
		} else {
			gestEntAppl.init(null);
		}
	}

	/* Tasto Ricerca Utenti */
	public void RigaBottoniApplicazione_Utenti() {
		ApplicationBean appBean = (ApplicationBean) ricerca.getSelectedBean();
		MdUserByApplication mdUser = new MdUserByApplication();
		mdUser.init(appBean);
		
		// A new read-only user list is built on each click: add, remove and associate are
		// disabled. It is placed in tab 2 even when disabled, so the tab never shows another
		// application's users.
		UtentePane ricercaUtente = new UtentePane(this, mdUser); 
		ricercaUtente.disabilitaAdd();
		ricercaUtente.disabilitaRemove();
		ricercaUtente.disabilitaAssociati();

		if (appTabPane.isTabAuth(2) && appBean != null) {
			ricercaUtente.setEnabled(true);
			ricercaUtente.refresh();
		} else {
			ricercaUtente.setEnabled(false);
		}
		appTabPane.setTabPane(ricercaUtente, 2);
	}

	/* Tasto Role Mining */
	public void RigaBottoniApplicazione_Analyze() {
		// A new scope pane is installed in tab 3 before any check, so every refusal below is
		// reported inside that tab as a message.
		dettaglioAnalysisScope = new DettaglioAnalysisScope(this);
		dettaglioAnalysisScope.setVisibleOUAnalysis();
		dettaglioAnalysisScope.setVisibleAppAnalysis();
		List<String> initMessage =  new ArrayList<>();
		dettaglioAnalysisScope.init(initMessage);
		appTabPane.setTabPane(dettaglioAnalysisScope, 3);
		if (!appTabPane.isTabAuth(3)) {
			dettaglioAnalysisScope.setEnabled(false);
			return;
		}

		dettaglioAnalysisScope.setEnabled(true);
		// Checks run in order: no selection, more than one selection, then a null first bean; each
		// adds its own message and stops.
		BeanList<?> selectionList = ricerca.getSelectedBeans();
		if (selectionList == null || selectionList.size() == 0 || selectionList.get(0) == null) {
			List<String> message =  new ArrayList<>();
			message.add(Messages.getString("applicazione.notSelected"));
			dettaglioAnalysisScope.add(message);
			return;
		}
		
		if (selectionList.size() > 1) {
			List<String> message =  new ArrayList<>();
			message.add(Messages.getString("entitlement.singleSelection"));
			dettaglioAnalysisScope.add(message);
			return;
		}
		
		// Kept in the field so analyzeApplication can confirm that an application was chosen here.
		applicationBean = (ApplicationBean) selectionList.get(0);
		if (applicationBean == null) {
			List<String> message =  new ArrayList<>();
			message.add(Messages.getString("applicazione.notSelected"));
			dettaglioAnalysisScope.add(message);
			return;
		}

		// Only the id and the name are carried to the analysis request.
		RMApplication selected = new RMApplication();
		
		selected.setId(applicationBean.getId());
		selected.setNAME(applicationBean.getName());

		analyzeApplication(selected);
	}
	
	/**
	 * Does nothing when selected is null. The request uses the application id as its ID, its id
	 * and its REQUEST text. The local bean shadows the field and carries only the id for the two
	 * checks.
	 */
	public void analyzeApplication(RMApplication selected) {
		if (applicationBean != null) {
			if (selected != null) {				
				
				MdAnalytics mdImage = new MdAnalytics();
				RMRequest request = new RMRequest();
				request.setID(selected.getId());
				request.setId(selected.getId());
				request.setREQUEST(selected.getId().toString());
				request.setORGANIZATIONAL_UNIT_HIER_SEARCH("0");
				request.setIDN_APPLICATION("" + selected.getId());
				request.setIDN_APPLICATION_NAME(selected.getNAME());
				ApplicationBean applicationBean = new ApplicationBean();
				applicationBean.setId(selected.getId());
				// An application that checkEmptyApp reports as empty, or one that fails the size
				// check, gets a message in the scope pane instead of an analysis.
				if (mdImage.checkEmptyApp(applicationBean)){
					List<String> message =  new ArrayList<>();
					message.add(Messages.getString("request.image.titolo.notAvailable"));
					dettaglioAnalysisScope.add(message);
					return;
				}
				if (!mdImage.checkAppDimesionsOK(applicationBean)){
					List<String> message =  new ArrayList<>();
					message.add(Messages.getString("roleMap.tooLarge.unavailable"));
					dettaglioAnalysisScope.add(message);
					return;
				}
				try {
					// The analysis controller is given the tab pane and index 3, where the scope
					// pane sits; any failure while building the request or the controller is shown
					// as an error.
					new CtrlScopeAlgorithm(appTabPane, 3, mdImage.requestFromApp(request));
				} catch (Exception e) {
					Util.showExceptionDialog(e);
					return;
				}
			}
		} else {
			List<String> message =  new ArrayList<>();
			message.add(Messages.getString("applicazione.notSelected"));
			dettaglioAnalysisScope.add(message);
			return;
		}
	}

	/* Tasto Tipo funzionalita */
	public void RigaBottoniApplicazione_FunctionalityType(){
		// Tab 4 always gets a new type pane; it is enabled and loaded only with tab 4 permission
		// and a selected application.
		ApplicationBean appBean = (ApplicationBean) ricerca.getSelectedBean();
		MdFunctType modFunctType= new MdFunctType();
		TypeManagePane typePane = new TypeManagePane(this, modFunctType, true, FunctionalityTypeBean.class, false);
		typePane.setTrackNavigationTableEdits(false);
		appTabPane.setTabPane(typePane, 4);
			if (appTabPane.isTabAuth(4) && appBean != null) {
				typePane.setEnabled(true);
				modFunctType.init(appBean);
				typePane.init(new FunctionalityTypeBean());
				typePane.refresh();
				typePane.refresh();
				
			} 
			else
				typePane.setEnabled(false);
	}	

	public void TypeManagementPane_Remove() {
		
		// Ricarico la ricerca, reimposto la selezione dell'applicazione
		// e rieseguo il comando della tab corrente.
		ApplicationBean appBean = (ApplicationBean) ricerca.getSelectedBean();
	
		// The selection is read before the refresh so it can be set again once the list is
		// reloaded.
		ricerca.refresh();
		ricerca.setSelectedBean(appBean);
		String eventoBottoneSelezionato = appTabPane.getCurrentTabActionCommand(); //prendo il valore corrente dei bottoni nella tab dettaglio
		execute(eventoBottoneSelezionato);
		
	}
	
	public void TypeManagementPane_Save() {
		// Assumes tab 4's first child is the TypeManagePane installed by
		// RigaBottoniApplicazione_FunctionalityType.
		TypeManagePane typePane = ((TypeManagePane)((AuthTab)appTabPane.getComponent(4)).getComponent(0));
		typePane.refresh();
	}


	
	/* Tab di Warning */
	public void Warning_OK() {
		// Returns to the detail tab and rebuilds it for the current selection.
		appTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = appTabPane.getCurrentTabActionCommand(); //prendo il valore corrente dei bottoni nella tab dettaglio
		execute(eventoBottoneSelezionato);
	}

    	
    
	/**
	 * These handlers cause no change on this screen.
	 */
	public void UtentePane_Search() {
    	
    }
    
    public void UtentePane_Select() {
    	
    }
    
    public void TargetPane_Select() {
    	
    }
    
    
	public void VIEW() {
	}

	public void EDIT() {
	}
	

	
//  property
    
    public void addPropertyKey( final PropertyBean propBean) {	
		// Opens a popup to pick a property key for propBean. The key list can itself be edited,
		// and OK first saves every edited key row.
		MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
		final KeyPropertyPane keyPropPane = new KeyPropertyPane(this, mdKeyProp, PropertyKeyBean.class);
		keyPropPane.init(new PropertyKeyBean());
		keyPropPane.addSearch();

		MD2 md = new MD2(Messages.getString("proprieta.key.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, keyPropPane) {

			private static final long serialVersionUID = 7959476618974570767L;

			@SuppressWarnings("unchecked")
			public void OK() {

				BeanList<PropertyKeyBean> modList = keyPropPane.getModifiedBeans();
				BeanList<PropertyKeyBean> beanlist = (BeanList<PropertyKeyBean>) keyPropPane.getSelectedBeans();

				// Exactly one key must be chosen; none or several shows a message and keeps the
				// popup open.
				if (beanlist == null || beanlist.size() == 0) {
					Util.showMessageDialog(Messages.getString("entity.notSelected"));
					return;
				}

				if (beanlist.size() > 1) {
					Util.showMessageDialog(Messages.getString("proprieta.singleSelection"));
					return;
				}
				
				// Rows with a null or non-positive id are inserted, others modified; the first
				// failure is shown and stops OK with the popup still open.
				for (PropertyKeyBean propertyKeyBean : modList) {

					if (propertyKeyBean.getId() == null || propertyKeyBean.getId() < 1) {
						try {
							insertProperty(propertyKeyBean);
						} catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
							return;
						}
					} else {
						try {
							modifyProperty(propertyKeyBean);
						} catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
							return;
						}
					}

				}

				String keyName = "";
				Boolean isMultivalue = false;
				PropertyKeyBean selectedBean = beanlist.get(0);

				// The property row is bound only when the chosen key is among the edited rows;
				// otherwise the properties pane is just reloaded.
				if (modList != null && modList.contains(selectedBean)) {

					BeanList<PropertyKeyBean> beanL;
					
					if (selectedBean.getName() != null)
						keyName = selectedBean.getName();
					if (selectedBean.getMultiple() != null && selectedBean.getMultiple().longValue() == 1L)
						isMultivalue = true;

					try {
						// The key is looked up again so the stored id of a key inserted just above
						// is available.
						beanL = (BeanList<PropertyKeyBean>) mdKeyProp.find(selectedBean, null);
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
						return;
					}

					propPane.getTableModel().getCurrentRows();
					
					// Changing the key empties the row's values. Example: a row on key "A"
					// switched to key "B" loses its values; reselecting "A" keeps them.
					if(propBean.getPropertyKey_name()!=null && !propBean.getPropertyKey_name().equals(keyName))
						propBean.setValues(new ArrayList<String>());

					propBean.setPropertyKey_name(keyName);
					propBean.setPropertyKey_multiple(isMultivalue);
					// Takes the id of the first bean that find returns.
					propBean.setPropertyKey_id(beanL.get(0).getId());
					
					setPropertyToWork(propBean);

				} else
					propPane.refresh();

				close();
				// Unlike most handlers this sets the edit flag to true, since the property row now
				// holds a change that is not yet saved.
				InspectEdit.setEdit(true);
			}

			public void KO() {
				propPane.refresh();
				close();
			}

		};

		md.setWidth(550);
		md.setHeight(400);
		md.setResizable(true);
		md.show();
	}
    
    /**
     * Each call uses a new key model, so no state is kept between inserts.
     */
    protected void insertProperty(PropertyKeyBean propertyKeyBean) throws ExceptionConsole{
		MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
		mdKeyProp.insert(propertyKeyBean);   	
    }
    
    protected void modifyProperty(PropertyKeyBean propertyKeyBean) throws ExceptionConsole{
    	MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
    	mdKeyProp.modify(propertyKeyBean);   	
    }
    
    private void setPropertyToWork(PropertyBean propertyBean) {
		// Only the table row in the properties pane is replaced; nothing is persisted here.
		propPane.getTableModel().updateRow(propertyBean);
    }
	
	@SuppressWarnings("unchecked")
	public void removeProperty() {

		BeanList<PropertyBean> bl = (BeanList<PropertyBean>) propPane.getSelectedBeans();

		if (bl== null || bl.size()==0) {
			Util.showMessageDialog(Messages.getString("proprieta.notSelected"));
			return;
		}

		final BeanList<PropertyBean> blToRemove = new BeanList<PropertyBean>();

		for (PropertyBean bean : bl)
		{
			// Only rows with a positive id whose isLocal is null or true are deleted; the rest are
			// skipped without a message. Example: selecting a row with id 5 and isLocal false
			// removes nothing, and deleteBL then receives an empty list.
			if (bean.getId() != null && bean.getId() > 0 && (bean.isLocal()==null || (bean.isLocal()==true)))
				blToRemove.add(bean);
		}
		
		try {
			propPane.getModel().deleteBL(blToRemove);
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}

		// The pane is reloaded so removed rows disappear from the table.
		propPane.refresh();
    }
	

	public void Confirm_Msg_OK() {

		// After confirmation the edit flag is cleared and the current tab is rebuilt, which drops
		// the pending edits on screen.
		InspectEdit.setEdit(false);
		String command = appTabPane.getCurrentTabActionCommand();
		if (command != null) {
			execute(command);
		}
	}

	public void Confirm_Msg_KO() {
		// A previous index of -1 means none was recorded, so 0 is stored first; both branches then
		// select the previous tab again.
		if (appTabPane.getPreviousTabIndex() == -1) {
			appTabPane.setPreviousTabIndex(0);
			appTabPane.getTabSheet().setSelectedTab(appTabPane.getPreviousTabIndex());
		}
		else
			appTabPane.getTabSheet().setSelectedTab(appTabPane.getPreviousTabIndex());
	}
}
