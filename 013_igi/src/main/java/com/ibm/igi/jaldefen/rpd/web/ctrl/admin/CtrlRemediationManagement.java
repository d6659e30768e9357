/*
 * Runs the remediation admin view: a search list of remediations on top and a tab pane below. Tab
 * 0 holds an accordion with detail and property panels, tab 1 a risk view built by
 * CtrlRemediationRisk, and tab 2 a read-only list of users. Which tabs work comes from an isRBAuth
 * check on the tab ids, and edit rights come from RPD/MODIFY_TASK. Searching, selecting and adding
 * all re-run the current tab's action command through execute, so the open tab follows the
 * selection. Opening an accordion entry loads its panel only at that moment.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.RemediationDetailPane;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.RemediationPropertyPane;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.RemediationSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.RemediationTabPane;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.remediation.CtrlRemediationRisk;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.remediation.MdRemediation;
import com.ibm.igi.jaldefen.rpd.web.model.remediation.MdRemediationProperty;
import com.ibm.igi.jaldefen.rpd.web.model.remediation.MdRemediationTaskIncomp;
import com.ibm.igi.jaldefen.rpd.web.model.remediation.MdUserRemediation;
import com.ibm.igi.engiweb.rpd.web.model.taskincomp.MdCoupleTaskIncomp;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

/**
 * Class that manages remediation
 *
 */
public class CtrlRemediationManagement extends Ctrl {
	private static final long serialVersionUID = -3384185746618734211L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

    private RemediationSearchPane remediationSearchPane;
    private DefaultViewEditPane remediationDetailPane;

    private MdRemediation mdRemediation;
    private MdRemediationTaskIncomp mdRemediationTaskIncomp;
    private MdCoupleTaskIncomp mdCoupleTaskIncomp;

    private RemediationTabPane remediationTabPane;
    
    /**
     * Title shared by the view and edit faces of the detail pane.
     */
    private final String title = Messages.getString("remediation.detail");
    private MdRemediationProperty mdRemProp;
    private RemediationPropertyPane remediationPropPane;
    private DefaultAccordionPane accordionDetail;

    public CtrlRemediationManagement(final Layout comp) {

        this.remediationTabPane = new RemediationTabPane(this);

        // If this lookup or the tab lookup below throws, an error dialog is shown and the
        // constructor returns before any pane is built or added to comp.
        boolean bAuth = false;
        try {
            bAuth = RPDConsole.getApp().getAuth().isProcessModifyAuth("RPD/MODIFY_TASK");
        } catch (final Exception e) {
            Util.showExceptionDialog(new ExceptionConsole(e));
            return;
        }       
        
      //GESTIONE ATTIVAZIONE BOTTONI

        final Component[] compTab = this.remediationTabPane.getComponents();
        // Collects one id per tab, in tab order, for the authorisation query; each tab component
        // must be an AuthTab or the cast fails.
        final String[] perm = new String[compTab.length];
        for(int i=0;i<compTab.length;i++) {
            perm[i] = ((AuthTab)compTab[i]).getMyId();
        }

        boolean []bRigaBottoni = null;
        try {
            // The returned booleans line up with perm by index; e.g. with three tabs, entry 1
            // decides whether tab 1, the risk tab, may be used.
            bRigaBottoni = RPDConsole.getApp().getAuth().isRBAuth("RemediationRow", perm);
        } catch (final Exception e) {
            Util.showExceptionDialog(new ExceptionConsole(e));
            return;
        }

        this.remediationTabPane.enableAuth(bRigaBottoni);
        //FINE GESTIONE ATTIVAZIONE BOTTONI

        this.mdRemediation = new MdRemediation();
        this.mdRemediationTaskIncomp = new MdRemediationTaskIncomp();
        this.mdCoupleTaskIncomp = new MdCoupleTaskIncomp(); 

        this.remediationSearchPane = new RemediationSearchPane(this, this.mdRemediation, "remediation.search.title");
        this.remediationSearchPane.setModifiable(bAuth);
        this.remediationSearchPane.refresh();

        final GenericSingleTabPane remediationSearchPaneTab = new GenericSingleTabPane(this, Messages.getString("remediation.search.title"), this.remediationSearchPane);
        
        // Two RemediationDetailPane instances, built with false and true, serve as the view and
        // the edit faces of the same detail pane.
        this.remediationDetailPane = new DefaultViewEditPane(this, this.title, new RemediationDetailPane(this, false), new RemediationDetailPane(this, true));
        this.remediationDetailPane.setModifiable(bAuth);
        
        this.mdRemProp = new MdRemediationProperty();
        this.remediationPropPane = new RemediationPropertyPane(this, this.mdRemProp);
        this.remediationPropPane.setModifiable(bAuth);
        
        // Only EXPAND events act: expanding dettaglio loads the detail for the selection, and
        // expanding prop refreshes the properties; other commands are ignored.
        ActionListener listener = new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent action) {
				String cmd = action.getActionCommand();
		        AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
				if (cmd.equalsIgnoreCase("EXPAND")) {
		        	if ( srcElement.getElementId().equals("dettaglio") ){
		        		RigaBottoniGestioneRemediation_Info();
		        	}
		        	if ( srcElement.getElementId().equals("prop") ){
		        		RemProperty_init();
		        	}
		        }
			}};

        this.accordionDetail = new DefaultAccordionPane(listener);
        accordionDetail.addComponent("dettaglio", remediationDetailPane, Messages.getString("gestionemitigation.dettaglio.titolo"));
        accordionDetail.addComponent("prop", remediationPropPane, Messages.getString("gestionemitigation.proprieta.titolo"));
        // Both entries stay disabled until a row is selected; RemediationSearchPane_Select enables
        // them and a new search disables them again.
        accordionDetail.getComponentById("dettaglio").setEnabled(false);
        accordionDetail.getComponentById("prop").setEnabled(false);
        // The accordion becomes the content of tab 0.
        this.remediationTabPane.setTabPane(this.accordionDetail, 0);

        // Passes whether the layout's locale is right-to-left, so the split pane can be laid out
        // for that direction.
        final TwoVerticalPane mainPane = new TwoVerticalPane(remediationSearchPaneTab, this.remediationTabPane, BIDIUtils.isRTLLocale(comp.getLocale()));
        comp.addComponent(mainPane);
        // Starts with the global edit flag off, so no edit mode is active when the view opens.
        InspectEdit.setEdit(false);
    }

    public void RemediationSearchPane_Search() {
    	// A new search drops the selection, so the accordion entries are disabled and the current
    	// tab's command is re-run to show the no-selection state.
    	accordionDetail.getComponentById("dettaglio").setEnabled(false);
    	accordionDetail.getComponentById("prop").setEnabled(false);
    	this.remediationSearchPane.clearSelection();
    	this.accordionDetail.reClickSelectedComponent();
        final String eventoBottoneSelezionato = this.remediationTabPane.getCurrentTabActionCommand();
        execute(eventoBottoneSelezionato);
    }

    public void RemediationSearchPane_Select() {
    	accordionDetail.getComponentById("dettaglio").setEnabled(true);
    	accordionDetail.getComponentById("prop").setEnabled(true);
    	final String eventoBottoneSelezionato = this.remediationTabPane.getCurrentTabActionCommand();
        // The property model gets the new bean before reClickSelectedComponent, so an open prop
        // entry reloads for the new row and not the previous one.
        this.mdRemProp.init(this.remediationSearchPane.getSelectedBean());
        this.remediationPropPane.setDefaultButtonEnabled(true);
        execute(eventoBottoneSelezionato);
    	this.accordionDetail.reClickSelectedComponent();
    }

    public void RemediationSearchPane_Remove() {
        final RemediationBean remediation = (RemediationBean) this.remediationSearchPane.getSelectedBean();

        // Only a null selection is rejected here; the confirmation key RemediationSearchPane leads
        // to RemediationSearchPane_OK.
        if (remediation == null) {
            Util.showMessageDialog(Messages.getString("remediation.notSelected"));
            return;
        }

        final String msg = Messages.getString("remediation.remove.confirm");
        Util.showConfirmMessage(Messages.getString("remediation.remove.titolo"), msg, "RemediationSearchPane", this);
    }

    public void RemediationSearchPane_OK() {
        // Deletes every selected remediation; if the delete fails, the error is shown and the
        // panes are left as they were.
        final BeanList<RemediationBean> blRemediation = this.remediationSearchPane.getSelectedBeans();
        try {
            this.mdRemediation.deleteBL(blRemediation);
        } catch (final ExceptionConsole e) {
            Util.showExceptionDialog(e);
            return;
        }
        this.remediationSearchPane.refresh();
        this.remediationDetailPane.clear();
        this.remediationDetailPane.refresh();
        // Passing null resets the incompatible-task model, so no data from a deleted remediation
        // stays on screen.
        this.mdRemediationTaskIncomp.init(null);
    }

    public void RemediationSearchPane_Add() {
    	// Opens the detail entry and tab 0, and runs that tab's command before clear, so anything
    	// the command loaded is replaced by the blank RemediationBean.
    	accordionDetail.expandElement("dettaglio");
        this.remediationTabPane.setActiveTabIndex(0);		
		final String eventoBottoneSelezionato = this.remediationTabPane.getCurrentTabActionCommand();
        execute(eventoBottoneSelezionato);
        this.remediationDetailPane.clear();
        this.remediationDetailPane.addBeanNew(new RemediationBean());
    }

    public void RemediationDetail_Save() {
        // A null or empty bean means nothing was edited, and the method returns without saving.
        final RemediationBean remediationBean = (RemediationBean) this.remediationDetailPane.getModifiedBean();
        BeanList bl = new BeanList();
        if (remediationBean == null || remediationBean.isEmpty()) {
            return;
        }
        try {
            
            this.mdRemediation.modify(remediationBean);
            // After saving, the record is looked up again with the saved bean as the criterion;
            // that result becomes the selection below, and RemediationSearchPane_Select then
            // reloads every panel for it.
            bl = this.mdRemediation.find(remediationBean, null);
            InspectEdit.setEdit(false);
        } catch (final ExceptionConsole e) {
            Util.showExceptionDialog(e);
            return;
        }
        this.remediationSearchPane.refresh();
        this.remediationSearchPane.setSelectedBeans(bl);
        InspectEdit.setEdit(false);
        RemediationSearchPane_Select();
    }

    public void RemProperty_init() {
        // Without a selected row the property pane is left unchanged.
        if (this.remediationSearchPane.getSelectedBean() == null) {
            return;
        }
        this.remediationPropPane.refresh();
    }

    public void RigaBottoniGestioneRemediation_Info() {

        final BeanList<RemediationBean> blRemediation = (BeanList<RemediationBean>) this.remediationSearchPane.getSelectedBeans();
        // The detail loads only when tab 0 is authorised and exactly one row is selected; e.g.
        // with two rows selected the pane is cleared and disabled.
        if (this.remediationTabPane.isTabAuth(0) && (blRemediation != null && blRemediation.size() == 1)) {
            this.remediationDetailPane.setEnabled(true);
            this.remediationDetailPane.init((AbstractBean) blRemediation.get(0));
        } else {
            this.remediationDetailPane.clear();
            this.remediationDetailPane.setEnabled(false);
        }
        InspectEdit.setEdit(false);
    }

    public void RigaBottoniGestioneRemediation_AttivitaIncompatibili() {

        // Loads the incompatible-task model for the single selected remediation, or shows a
        // message if none is selected.
        final RemediationBean remediation = (RemediationBean) this.remediationSearchPane.getSelectedBean();

        if (remediation == null) {
            Util.showMessageDialog(Messages.getString("remediation.notSelected"));
            return;
        }
        this.mdRemediationTaskIncomp.init(remediation);
    }
    
    public void RigaBottoniGestioneRemediation_Risk(){
        final RemediationBean remediationBean = (RemediationBean) this.remediationSearchPane.getSelectedBean();
        // A new risk controller is built on each call; without tab 1 authorisation it gets null,
        // so no remediation data is shown.
        final CtrlRemediationRisk remRiskCtrl = new CtrlRemediationRisk(this.remediationTabPane);
        if (this.remediationTabPane.isTabAuth(1)){
            remRiskCtrl.initView(remediationBean);
        }else{
            remRiskCtrl.initView(null);
        }
        
    }
    
    public void RigaBottoniGestioneRemediation_Utenti(){

        final RemediationBean remediationBean = (RemediationBean) this.remediationSearchPane.getSelectedBean();

        // Builds a new user list for tab 2 on each call, with add, remove, associations and row
        // selection turned off.
        final MdUserRemediation mdUserRem = new MdUserRemediation();
        mdUserRem.init(remediationBean);
        final UtentePane ricercaUtente = new UtentePane(this, mdUserRem); 
        ricercaUtente.disabilitaAdd();
        ricercaUtente.disabilitaRemove();
        ricercaUtente.disabilitaAssociati();
        ricercaUtente.setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
        this.remediationTabPane.setTabPane(ricercaUtente, 2);
        
        // The list is enabled and loaded only when tab 2 is authorised and a remediation is
        // selected.
        if (this.remediationTabPane.isTabAuth(2) && remediationBean!=null){
            ricercaUtente.setEnabled(true);
            ricercaUtente.refresh();
        }else{
            ricercaUtente.setEnabled(false);
        }
    }    
    
    /**
     * The handlers from here to the end have empty bodies, so these events cause no action in this
     * controller.
     */
    public void UtentePane_Search(){
        
    }
    
    public void OrgUnitPane_Search(){
        
    }
    
    
    public void OrgUnitTreePane_sel_ou_changed(){
        
    }
    
    public void OrgUnitPane_sel_ou_changed(){
        
    }

    public void VIEW(){
        
    }
    
    public void EDIT(){
        
    }

}
