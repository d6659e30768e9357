/*
 * Drives an application's entitlement screen: a tree of the application's entitlements beside a
 * tab pane of detail, properties, hierarchy, rights and history. UI events arrive as public
 * methods named after pane and action, and selection events re-run the active tab's action command
 * through execute so the tab follows the tree selection. Entitlements persist through
 * MdEntitlementApplication, while properties, hierarchy, rights and publishing use short-lived
 * models. The modify permission read in the constructor and the application's administrative flag
 * decide what stays editable.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.application;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PropertyKeyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rights.console.component.definition.RightsDefinitionTable;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.AppEntitlementManagementTabPane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.DettagliProfileApplicationPane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.hier.EntitlementParentHierPane;
import com.ibm.igi.jaldefen.pm.console.component.property.KeyPropertyPane;
import com.ibm.igi.jaldefen.pm.console.component.property.ProprietaPane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaAutenticazionePane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaCancellaSeConAssegnazioni;
import com.ibm.igi.jaldefen.pm.console.ctrl.history.CtrlHistory;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.application.MdEntitlementApplication;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementKeyProp;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementParent;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementProp;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdPermissionRights;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Controller relativo alla gestione assegnazioni e rimozioni associate a
 * profili assegnati applicazioni.
 * 
 * @see MdEntitlementApplication Model
 * @see MdPermissionRights Model
 * @see MdEntitlementProp Model
 * @see MdEntitlementParent Model
 * 
 * @see DettagliProfileApplicationPane View
 * @see ProfileTreePane View
 * @see KeyPropertyPane View
 * @see ProprietaPane View
 * @see RightsDefinitionTable View
 * 
 * 
 */
public class GestAssRemEntitlementAppl extends Ctrl {
	
	private static final long serialVersionUID = -874628597751251208L;
	public static final String COPYRIGHT = ""
			+ "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Tree of the application's entitlements; its single or multiple selection feeds the tab
	 * handlers and bulk actions below.
	 */
	private ProfileTreePane entAppPane;
	/**
	 * Model behind the tree; init(application) scopes it to the current application, and it
	 * carries out insert, modify, find, delete, fulfil and incompatibility checks.
	 */
	private MdEntitlementApplication mdEntApp;
	
	/**
	 * Detail tab at index 0, made of a view pane and an edit pane; kept disabled until a selected
	 * entitlement is loaded into it.
	 */
	private DefaultViewEditPane entitlementDetailView;
	private final String title  = Messages.getString("entitlement.dettaglio.titolo");
	private DefaultTabPaneAuth tabPane;
	private AppEntitlementManagementTabPane appEntTabPane;
	/**
	 * Result of the FEATURES/MODIFY_ENTITLEMENT check made in the constructor; the properties,
	 * hierarchy and rights panes built later take their modifiable flag from it, while the history
	 * tab queries the permission again.
	 */
	private boolean bAuth = false;
	/**
	 * Null until a non-null bean is passed; the tab handlers call getAdministrative on it, so they
	 * rely on an application having been set.
	 */
	private ApplicationBean application;
	
	/**
	 * Assigned only by AppEntitlementManagementTabPane_Properties; addPropertyKey and
	 * removeProperty work on it, so the properties tab must have been opened first.
	 */
	private ProprietaPane  propPane;
	
	public GestAssRemEntitlementAppl(DefaultTabPaneAuth tabPane, ApplicationBean application){
		
		this.tabPane = tabPane;
		mdEntApp = new MdEntitlementApplication();
		entAppPane = new ProfileTreePane(this, mdEntApp, null, AbstractBean.class, true, true, false);
		entAppPane.enableEntTypeFilter(true);
		entAppPane.abilitaManageAction(true);
		entAppPane.setSelezioneMultipla(true);
		entAppPane.enableAdd(Boolean.valueOf(IdeasEnvironments.IDEAS_EDIT_PERMISSION.getValue()));
		
		// If the permission lookup throws, the constructor shows the error and returns before the
		// detail view and layout are built, so nothing is placed in tabPane.
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ENTITLEMENT");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		entAppPane.setModifiable(bAuth);
		// The same pane type is built twice, with false and then true as last argument, as the
		// view and edit halves of the detail view.
		entitlementDetailView = new DefaultViewEditPane(this, title, new DettagliProfileApplicationPane(this,application,false),new DettagliProfileApplicationPane(this,application,true));
		entitlementDetailView.setModifiable(bAuth);
		entitlementDetailView.setEnabled(false);
		appEntTabPane = new AppEntitlementManagementTabPane(this);
		// Only the detail view is placed now; tabs 1 to 4 are filled by their own handlers when
		// they are shown.
		appEntTabPane.setTabPane(entitlementDetailView, 0);

		entAppPane.setDetails(entitlementDetailView);
		// Tree and tab pane are laid out side by side, mirrored for right-to-left locales, and the
		// whole layout becomes tab 1 of the outer tab pane.
		final TwoVerticalPane mainPane = new TwoVerticalPane(entAppPane,appEntTabPane, BIDIUtils.isRTLLocale(tabPane.getLocale()));
		
		this.application = application;
		
		InspectEdit.setEdit(false);
		
		this.tabPane.setTabPane(mainPane, 1);
		
		// With no application both halves stay disabled until init receives one.
		if (this.application == null){
			entAppPane.setEnabled(false);
			appEntTabPane.setEnabled(false);
		}
		InspectEdit.setEdit(false);
	}
	/**
	 * Switches the screen to another application: with a bean the model is re-initialised and the
	 * tree reloaded, with null the tab pane and tree are disabled and the tab pane greyed.
	 */
	public void init(ApplicationBean application){
		
		this.application = application;
		
		if ( application != null)
		{
			mdEntApp.init(application);
			entAppPane.refresh();
			entAppPane.setEnabled(true);
			// Applications whose administrative flag is 1 lose their table buttons; enableAdd is
			// applied after that, from the edit-permission environment setting.
			if (this.application.getAdministrative().equals(1L))
				entAppPane.removeAllTableButtons();
			entAppPane.enableAdd(Boolean.valueOf(IdeasEnvironments.IDEAS_EDIT_PERMISSION.getValue()));
		}
		else{
			appEntTabPane.setEnabled(false);
			appEntTabPane.addStyleName(Styles.COLOR_GREY_VERY_LIGHT_STR);
			entAppPane.setEnabled(false);
		}
	}
	public void EDIT(){
		
	}
	/**
	 * After a search the old selection no longer applies, so the detail view is cleared and
	 * disabled, and the active tab's command is executed again for whatever is now selected.
	 */
	public void ProfiliPane_Search()
	{
		if (entAppPane.getSelectedBean() != null)
			appEntTabPane.setEnabled(true);
		else{
			appEntTabPane.setEnabled(false);
			appEntTabPane.addStyleName(Styles.COLOR_GREY_VERY_LIGHT_STR);
		}
		
		entitlementDetailView.clear();
		
		entitlementDetailView.setEnabled(false);
		
		String eventoBottoneSelezionato = appEntTabPane.getCurrentTabActionCommand();
		
		execute(eventoBottoneSelezionato);
		
	}
	
	/**
	 * Enables tabs and row actions for the selection, then runs the active tab's command so that
	 * tab shows the newly selected entitlement.
	 */
	public void ProfiliPane_Select()
	{
		if (entAppPane.getSelectedBean() != null){
			entAppPane.enableRemove(true);
			appEntTabPane.setEnabled(true);
			entAppPane.enablePublishAction(true);
			entAppPane.enableAdd(Boolean.valueOf(IdeasEnvironments.IDEAS_EDIT_PERMISSION.getValue()));
		}
		else {
			appEntTabPane.setEnabled(false);
			entAppPane.enableRemove(true);
		}
		
		String eventoBottoneSelezionato = appEntTabPane.getCurrentTabActionCommand();
		
		execute(eventoBottoneSelezionato);

		// Runs after execute so it has the last word: an entitlement with attributeBased 1 gets
		// remove and publish disabled whatever was enabled above.
		AbstractBean selectBean = entAppPane.getSelectedBean();
		if(selectBean instanceof EntitlementBean){
			EntitlementBean entBean=(EntitlementBean) selectBean;
			Long attrBased=entBean.getAttributeBased();
			if(attrBased!=null && 1==attrBased){
				entAppPane.enableRemove(false);
				 entAppPane.enablePublishAction(false);	
			}
		}
		
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Saves the bean from the detail edit pane. An id of null or 0 means a new entitlement,
	 * inserted only after two duplicate checks; any other id is modified. Either way the bean is
	 * looked up again and selected in the refreshed tree.
	 */
	public void DettagliProfileApplicationPane_Save()
	{
		BeanList<EntitlementBean> blist = new BeanList<EntitlementBean>();
		EntitlementBean eB = (EntitlementBean) entitlementDetailView.getModifiedBean();
		if ( eB == null )
			return;
		try{
			Long id = eB.getId();
			if ( id != null && id != 0)
			{
				mdEntApp.modify(eB);
				blist = mdEntApp.find(eB, null);
			}
			else
			{
				// The probe carries only the code, so the lookup is not narrowed by application or
				// type; any match stops the insert with the duplicate-code message.
				if ( eB.getCode() != null && !eB.getCode().equals("")){
					EntitlementBean entB = new EntitlementBean();
					entB.setCode(eB.getCode());
					try{
						BeanList bl = mdEntApp.find(entB, null);
						if ( bl != null && bl.size() > 0 ){
							Util.showMessageDialog(Messages.getString("entitlement.code.duplicate"));
							return;
					    }
					}catch(ExceptionConsole e){
						Util.showExceptionDialog(e);
						return;
					}
				}
				
				// For names the probe also carries type, application and functionality type, so
				// the lookup is narrowed by those fields as well before reporting a duplicate
				// name.
				if ( eB.getNameI18n() != null && !eB.getNameI18n().equals("")){
					EntitlementBean entB = new EntitlementBean();
					entB.setNameI18n(eB.getNameI18n());
					entB.setType(eB.getType());
					entB.setApplication_id(eB.getApplication_id());
					entB.setFunctionalityType_id(eB.getFunctionalityType_id());
					try{
						BeanList bl = mdEntApp.find(entB, null);
						if ( bl != null && bl.size() > 0 ){
							Util.showMessageDialog(Messages.getString("entitlement.name.duplicate"));
							return;
					    }
					}catch(ExceptionConsole e){
						Util.showExceptionDialog(e);
						return;
					}
				}
				
				mdEntApp.insert(eB);
				// The saved bean is found again so the tree can select it; the first match in the
				// list is the one selected.
				blist = mdEntApp.find(eB, null);
			}
			
			InspectEdit.setEdit(false);
			Util.showOperazioneOKDialog();
			entAppPane.refresh();			
			if ( blist != null )
			((DefaultPMTreeTable) entAppPane).setSelectedElement(blist.get(0));
			
		}catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}

	}

	/**
	 * Forces the Detail tab (index 0), runs its command, then puts a blank EntitlementBean into
	 * the detail view as a new bean to edit.
	 */
	public void ProfiliPane_Add()
	{
		appEntTabPane.setEnabled(true);
		appEntTabPane.setActiveTabIndex(0); 
	    String eventoBottoneSelezionato = appEntTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		entitlementDetailView.clear();
		entitlementDetailView.addBeanNew(new EntitlementBean());
	}
	
	/**
	 * Each selected entitlement is checked with MdAnalytics; the first one that fails the
	 * not-assigned check switches to the assignment warning dialog and stops the loop, otherwise a
	 * plain confirmation is shown whose callback name removeEntitlement matches
	 * removeEntitlement_OK.
	 */
	public void ProfiliPane_Remove()
	{
		entitlementDetailView.refresh();
		BeanList profili = entAppPane.getSelectedBeans();
		if ( profili == null || profili.size()==0 )
		{
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return ; 
		}
		
		MdAnalytics mdAnalytics =new MdAnalytics();
		for (Iterator i = profili.iterator(); i.hasNext(); ) {
			EntitlementBean eb = (EntitlementBean) i.next();
			if(!mdAnalytics.checkNotAssignedEntitlement(eb)){
				checkAssignmentBeforeDelete();
				return;
			}
		}
		
		Util.showConfirmMessage(Messages.getString("entitlement.application.remove"),null, "removeEntitlement",this);
	}
	

	
	/**
	 * Re-reads the tree selection at confirmation time and deletes it with one deleteBL call; if
	 * that throws, the tree and detail view are left as they were.
	 */
	public void removeEntitlement_OK()
	{
		BeanList profili = entAppPane.getSelectedBeans();
		if ( profili.size() != 0 )
		{
			try {
				mdEntApp.deleteBL(profili);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return ;
			}
			entAppPane.refresh();
			entitlementDetailView.clear();
		}
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Yes/cancel dialog warning about existing assignments; confirming deletes the whole current
	 * selection, not only the entitlement that triggered the warning.
	 */
	private void checkAssignmentBeforeDelete() {
		MD2 md = new MD2(Messages.getString("cancella.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
				new SceltaCancellaSeConAssegnazioni(false, Messages.getString("permission.cancella.withassignments"))) {
			private static final long serialVersionUID = 4402715241088418191L;
			@Override
			public void OK() {
				removeEntitlement_OK();
				close();
			}
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}
	
	/**
	 * Asks for weak and strong authentication flags and writes them onto every selected
	 * entitlement; the selection is captured before the dialog opens and used when OK is pressed.
	 */
	public void ProfiliPane_Autenticazione()
	{
		entitlementDetailView.refresh();
		
		final BeanList entBean = entAppPane.getSelectedBeans();
		if ( entBean == null || entBean.size()==0 )
		{
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return ; 
		}
		
		SceltaAutenticazionePane sceltaAuth = new SceltaAutenticazionePane();
		MD2 md1 = new MD2(Messages.getString("entitlement.application.autenticazione.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, sceltaAuth)
		{
			private static final long serialVersionUID = -916149881836570570L;

			@Override
			public void OK()
			{
				final SceltaAutenticazionePane sa = (SceltaAutenticazionePane)getPanel();
				boolean debole = sa.getAuthDebole();
				boolean forte = sa.getAuthForte();
				setAutenticazione(entBean, debole, forte);
				entAppPane.refresh();
				close();
			}
		};
		
		md1.setWidth(250);
		md1.setHeight(200);
		md1.show();	
	}
	
	/**
	 * Only the last two characters of each auth string are replaced, the first by the weak flag
	 * and the second by the strong one; e.g. 1010 with debole false and forte true becomes 10 + 01
	 * = 1001. A failing modify shows the error and the loop goes on with the next entitlement.
	 */
	private void setAutenticazione(BeanList<EntitlementBean> profili, boolean debole, boolean forte)
	{
		for ( int i = 0; i < profili.size(); i++ )
		{
			final EntitlementBean profilo =  profili.get(i);
			
			String auth = profilo.getAuth();
			int len = auth.length();
			String inizio = auth.substring(0, len-2);
			String appo = "";
			if (debole)
				appo = (forte)?"11":"10";
			else
				appo = (forte)?"01":"00";
			
			String tipoAuth = inizio + appo;
			profilo.setAuth(tipoAuth);
			try 
			{
				mdEntApp.modify(profilo);
			} 
			catch (ExceptionConsole e) 
			{
				Util.showExceptionDialog(e);	
			}
		}
	}
	
	/**
	 * Marks the whole selection as fulfilled in one model call and reloads the tree;
	 * ProfiliPane_UnFulFilled below does the reverse the same way.
	 */
	public void ProfiliPane_FulFilled()
	{
		entitlementDetailView.refresh();
		final BeanList<EntitlementBean> selectionList = entAppPane.getSelectedBeans();
		if ( selectionList == null || selectionList.size()==0 )
		{
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return ; 
		}
		try 
		{
			mdEntApp.fulfillEntitlement(selectionList);
			entAppPane.refresh();
			
		} catch (ExceptionConsole e) 
		{
			Util.showExceptionDialog(e);
		}
	}
	
	public void ProfiliPane_UnFulFilled()
	{
		entitlementDetailView.refresh();
		final BeanList<EntitlementBean> selectionList = entAppPane.getSelectedBeans();
		if ( selectionList == null || selectionList.size()==0 )
		{
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return ; 
		}
		
		try 
		{
			mdEntApp.unFulfillEntitlement(selectionList);
			entAppPane.refresh();
			
		} catch (ExceptionConsole e) 
		{
			Util.showExceptionDialog(e);
		}
	}
	
	
	/**
	 * Publishes each selected entitlement through a fresh MdEntitlement; the first exception ends
	 * the loop and skips the refresh and success dialog, after earlier entries have already been
	 * processed.
	 */
	public void ProfiliPane_Publish(){
		
			entitlementDetailView.refresh();
			final BeanList<EntitlementBean> selectionList = entAppPane.getSelectedBeans();
			if ( selectionList == null || selectionList.size()==0 )
			{
				Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
				return ; 
			}
			try{
				
				
				MdEntitlement mdEntitlement =new MdEntitlement();
				
				for (EntitlementBean eb : selectionList) {
					mdEntitlement.publishEntitlement(eb,true);
				}
			} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
						return;
			}
			entAppPane.refresh();
			InspectEdit.setEdit(false);
			Util.showOperazioneOKDialog();
	}
	
	/**
	 * Same flow as ProfiliPane_Publish with the publish flag set to false.
	 */
	public void ProfiliPane_Unpublish() {
		entitlementDetailView.refresh();
		final BeanList<EntitlementBean> selectionList = entAppPane.getSelectedBeans();
		if ( selectionList == null || selectionList.size()==0 )
		{
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return ; 
		}
		try{
			MdEntitlement mdEntitlement =new MdEntitlement();
			for (EntitlementBean eb : selectionList) {
				mdEntitlement.publishEntitlement(eb,false);
			}
		} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
		}
		entAppPane.refresh();
		InspectEdit.setEdit(false);
		Util.showOperazioneOKDialog();
	}


	
	
	
	

	/**
	 * Runs the incompatibility check over the selection; a result with a non-zero risk count opens
	 * the risk dialog, while null or zero shows the no-conflict message.
	 */
	public void ProfiliPane_CheckIncompatibility(){
		
		
		final BeanList listaRuoli = entAppPane.getSelectedBeans();
		if ( listaRuoli == null || listaRuoli.size()==0 ){
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return ; 
		}
		
		RiskInfo incompInfo;
		try 
		{
			incompInfo = mdEntApp.checkEntitlementIncomp(listaRuoli);
			
		} catch (ExceptionConsole e) 
		{
			// Error code 360 is shown as a warning with the ruoli.rpd.disabled.stop.msg text
			// instead of the generic exception dialog.
			if(e.getErrorCode()==360){
				String title=Messages.getCommonString("generic.warning");
				String msg=Messages.getString("ruoli.rpd.disabled.stop.msg");
				Util.showWarningDialog(title,msg, 4, null, null);
			}else{
				Util.showExceptionDialog(e);
			}
			return;
		}
	
		if ( incompInfo != null && incompInfo.getRiskNumber() != 0)
			visualizzaIncompInfo( incompInfo );
		else 
			Util.showMessageDialog(Messages.getString("entitlement.illegal.no"));
	}
	
	
	/**
	 * SodRiskCtrl fills riskPane from the RiskInfo; the controller instance is not kept, only the
	 * pane is shown in a resizable 600 by 600 close-only dialog.
	 */
	private void visualizzaIncompInfo(RiskInfo incompInfo)
	{
		
		ContentPane riskPane = new ContentPane();		
		new SodRiskCtrl(riskPane, null, incompInfo, null, null);
		MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane)
		{
			private static final long serialVersionUID = -6321615075229607608L;

			@Override
			public void KO()
			{
				close();
			}
		};
		m.setWidth(600);
		m.setHeight(600);
		m.setResizable(true);
		m.show();
	}
	
	
	
	/**
	 * Loads the selected entitlement into the detail view; for an administrative application the
	 * enabling step is skipped, so the view is filled without being enabled.
	 */
	public void AppEntitlementManagementTabPane_Detail()
	{
		entitlementDetailView.refresh();
		EntitlementBean eB = (EntitlementBean) entAppPane.getSelectedBean();
		
		if ( eB != null )
		{
			
			if(!application.getAdministrative().equals(1L))
				entitlementDetailView.setEnabled(true);
			
			entitlementDetailView.init(eB);
			entitlementDetailView.refresh();
			
		}else
		{
			entitlementDetailView.setEnabled(false);
		}
		
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Returns to the Detail tab and runs its command, reloading it for the current selection.
	 */
	public void Warning_OK()
	{
		appEntTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = appEntTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
	}
	
	/**
	 * A new ProprietaPane and model replace tab 1 on every visit and are stored in propPane; for
	 * an attribute-based entitlement the pane is loaded and then disabled.
	 */
	public void AppEntitlementManagementTabPane_Properties()
	{
		EntitlementBean entBean = (EntitlementBean) entAppPane.getSelectedBean();
		
        MdEntitlementProp mdEntitlementProp = new MdEntitlementProp();
        propPane = new ProprietaPane(this, mdEntitlementProp, false, 72f);

		propPane.setTrackNavigationTableEdits(false);
		propPane.setModifiable(bAuth);
		appEntTabPane.setTabPane(propPane,1);
		if (application.getAdministrative().equals(1L))
			propPane.removeAllTableButtons();
		
		if ( entBean != null )
		{
			propPane.setEnabled(true);
			propPane.init(entBean);
			propPane.refresh();
			if(entBean.getAttributeBased()!=null && 1L==entBean.getAttributeBased())
				propPane.setEnabled(false);
		}
		else
			propPane.setEnabled(false);
	}
	
	/**
	 * The parent model is initialised with the selection even when it is null; the pane goes to
	 * tab 2 and is disabled when nothing is selected, or after loading for an attribute-based
	 * entitlement.
	 */
	public void AppEntitlementManagementTabPane_Hier(){
		
		EntitlementBean eB = (EntitlementBean) entAppPane.getSelectedBean();
		
		MdEntitlementParent mdHierParent = new MdEntitlementParent();
		
		mdHierParent.init(eB);
		
		EntitlementParentHierPane hierPane = new EntitlementParentHierPane(this, mdHierParent);
		
		hierPane.setModifiable(bAuth);
		appEntTabPane.setTabPane(hierPane, 2);
		if (application.getAdministrative().equals(1L))
			hierPane.removeAllTableButtons();
		
		if ( eB == null){
			hierPane.setEnabled(false);
			return;
		}
		
		hierPane.setEnabled(true);
		hierPane.refresh();
		if(eB.getAttributeBased()!=null && 1L==eB.getAttributeBased())
			hierPane.setEnabled(false);
	}
	
	/**
	 * Builds the rights table at tab 3; it is enabled only when the entitlement's type matches the
	 * type expected for its application's SoD extension level.
	 */
	public void AppEntitlementManagementTabPane_Rights()
	{
		EntitlementBean entBean = (EntitlementBean) entAppPane.getSelectedBean();
		
		MdPermissionRights mdRights = new MdPermissionRights();
		
		mdRights.init(entBean);
		
		RightsDefinitionTable attrServicePane = new RightsDefinitionTable(this, mdRights);
		
		attrServicePane.setModifiable(bAuth);
		
		appEntTabPane.setTabPane(attrServicePane, 3);
		if (application.getAdministrative().equals(1L))
			attrServicePane.removeAllTableButtons();
		// entitlement type expected for each SoD extension level (index = level - 1)
		Long[] mapping={-1L,-2L,1L,-4L,-5L};
		// E.g. sodExtLevel 3 reads mapping[2], which is 1L, so only type 1 entitlements get an
		// enabled rights table; level 1 expects type -1.
		if ( entBean != null && entBean.getApplication_sodExtLevel()!=null && entBean.getType()==mapping[entBean.getApplication_sodExtLevel().intValue()-1]){
			attrServicePane.setEnabled(true);
			attrServicePane.refresh();
			if(entBean.getAttributeBased()!=null && 1==entBean.getAttributeBased())
				attrServicePane.setEnabled(false);
		}
		else
			attrServicePane.setEnabled(false);
	}
	
	/**
	 * Queries the modify permission again into a local that shadows the field; on failure the
	 * error is shown and the history tab is not built.
	 */
	public void AppEntitlementManagementTabPane_History()
	{
		boolean bAuth = false;
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ENTITLEMENT");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		// CtrlHistory places its content at tab index 4 of appEntTabPane; the lookups below rely
		// on that index and on the table being the tab's first child.
		CtrlHistory ctrlHistory = new CtrlHistory(appEntTabPane, 4, bAuth, this);
		
		EntitlementBean entitlementBean = (EntitlementBean) entAppPane.getSelectedBean();
		ctrlHistory.initEntity(entitlementBean);
		
		ctrlHistory.refresh();
		if (application.getAdministrative().equals(1L)){
			final AuthTab t = (AuthTab)appEntTabPane.getComponent(4);
			((DefaultPMPaneTable) t.getComponent(0)).removeAllTableButtons();
		}
		
		// An attribute-based entitlement also gets a history table without buttons, as an
		// administrative application does.
		if(entitlementBean != null && entitlementBean.getAttributeBased()!=null && 1L==entitlementBean.getAttributeBased()){
			final AuthTab t = (AuthTab)appEntTabPane.getComponent(4);
			((DefaultPMPaneTable) t.getComponent(0)).removeAllTableButtons();
		}
		
	}
	
	
	
	public void EntitlementTreeTablePane_Refresh(){
		entAppPane.refresh();
	}
	
	/**
	 * After a type removal the tree is reloaded and the detail view emptied.
	 */
	public void TypeManagementPane_Remove(){
		entAppPane.refresh();
		entitlementDetailView.clear();
	}
	
	

	/**
	 * Opens a dialog to choose the key for propBean. On OK exactly one key must be selected;
	 * edited keys are saved first, then the chosen key's name, multivalue flag and id are copied
	 * into propBean, its row in propPane is updated and edit mode switched on.
	 */
	public void addPropertyKey(final PropertyBean propBean){
		
		final MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
		final KeyPropertyPane keyPropPane = new KeyPropertyPane(this, mdKeyProp, PropertyKeyBean.class);
		
		keyPropPane.init(new PropertyKeyBean());
		keyPropPane.addSearch();
		
		MD2 md = new MD2(Messages.getString("proprieta.key.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, keyPropPane)
		{
			private static final long serialVersionUID = 7959476618974570767L;
			
			public void OK()
			{
				BeanList<PropertyKeyBean> modList = keyPropPane.getModifiedBeans();
				BeanList<PropertyKeyBean> beanlist = keyPropPane.getSelectedBeans();
				if ( beanlist == null || beanlist.size()==0 )
				{
					Util.showMessageDialog(Messages.getString("entity.notSelected"));
					return ;
				}
				
				if ( beanlist.size() > 1 )
				{
					Util.showMessageDialog(Messages.getString("proprieta.singleSelection"));
					return ; 
				}

				PropertyKeyBean selectedBean = beanlist.get(0);			
				
				for (PropertyKeyBean propertyKeyBean : modList) {
					
					// An id of 1 or more is a stored key to modify; any other row is inserted, but
					// only with a non-empty name. The first failure ends the OK and leaves the
					// dialog open.
					if ( propertyKeyBean.getId() != null && propertyKeyBean.getId() >= 1 )
					{
						try {
							modifyProperty(propertyKeyBean);
						} catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
							return;
						}
					}else{
						try {
							if (propertyKeyBean.getName()!=null && !propertyKeyBean.getName().equals(""))
							insertProperty(propertyKeyBean);
						} catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
							return;
						}
					}
				}
							
				
				String keyName = "";
				Boolean isMultivalue = false;
				BeanList beanL = null;
					// The key is multivalue only when getMultiple is exactly 1; null or any other
					// value gives a single-value key.
					if (selectedBean.getName() != null){
						keyName = selectedBean.getName();
					}
					if ( selectedBean.getMultiple() != null && selectedBean.getMultiple().longValue() == 1 )
					{
						isMultivalue = true;
					}
					 
				
				try {
					// The id later written to propBean comes from the first match of this lookup,
					// not from selectedBean itself.
					beanL = mdKeyProp.find(selectedBean, null);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
				propPane.getTableModel().getCurrentRows();
				
				// Choosing a different key than the one propBean had empties its values; keeping
				// the same key keeps them.
				if ( propBean.getPropertyKey_name() != null )
				{
					if ( !propBean.getPropertyKey_name().equals(keyName) )
					{
						final List<String> newEmptyVals = new ArrayList<String>();
						propBean.setValues(newEmptyVals);
					}
				}
				
				propBean.setPropertyKey_name(keyName);
				propBean.setPropertyKey_multiple(isMultivalue);
				propBean.setPropertyKey_id(((PropertyKeyBean)beanL.get(0)).getId());
				setPropertyToWork(propBean);
				close();
				
				InspectEdit.setEdit(true);
			}
			
			// Cancel reloads propPane before closing, without saving any key edits.
			public void KO()
			{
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
	 * Each call builds its own MdEntitlementKeyProp and lets ExceptionConsole reach the caller,
	 * which shows it.
	 */
	protected void insertProperty(final PropertyKeyBean propertyKeyBean) throws ExceptionConsole {
		final MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
		mdKeyProp.insert(propertyKeyBean);
	}

	protected void modifyProperty(final PropertyKeyBean propertyKeyBean) throws ExceptionConsole {
		final MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
		mdKeyProp.modify(propertyKeyBean);
	}

	/**
	 * Pushes the updated bean into propPane's table model; the row-number overload below is marked
	 * deprecated.
	 */
	private void setPropertyToWork(PropertyBean propertyBean)
	{
		propPane.getTableModel().updateRow(propertyBean);
	}
	
	@Deprecated
	private void setPropertyToWork(PropertyBean propertyBean,int rowNumber) {
		propPane.getTableModel().updateRow(propertyBean, 2, rowNumber);
	}
	
	/**
	 * Deletes only selected properties with a positive id whose isLocal is null or true; unsaved
	 * and non-local rows are skipped without notice, and an empty remainder is still passed to
	 * deleteBL.
	 */
	public void removeProperty()
	{
		final BeanList<PropertyBean> bl = propPane.getSelectedBeans();
		if ( bl == null || bl.size()==0 )
		{
			Util.showMessageDialog(Messages.getString("proprieta.notSelected"));
			return ;
		}
		
		//start remove
		final BeanList<PropertyBean> blToRemove = new BeanList<PropertyBean>();
		
		for (PropertyBean bean : bl) {
			if ( bean.getId() != null && bean.getId() > 0 && (bean.isLocal() == null || bean.isLocal()))
                blToRemove.add(bean);
		}
		
		try {
			propPane.getModel().deleteBL(blToRemove);
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return ;
		}
		
		propPane.refresh();
		
	}
	
	/**
	 * Called after a save from the detail pane: reloads the tree, empties the detail view and
	 * re-runs the selection logic so buttons and the active tab match the selection.
	 */
	public void DettagliProfileApplicationPane_aftersave(EntitlementBean entBean){
		entAppPane.refresh();
		entitlementDetailView.clear();
		entitlementDetailView.refresh();
		ProfiliPane_Select();
	}
}
