/*
 * Manages which remediations are linked to a selected domain. Two search panes share this
 * controller. domainRemediationPane lists the domain's current remediations through
 * mdRemediationDoamin and is the only pane placed in the tab pane. remediationPane, with its own
 * add and remove buttons disabled, serves as the picker inside the add popup. initView binds a
 * domain first: without one, the domain pane is disabled and the add action only shows a message.
 * Adding inserts the picked beans into the domain model, while removal asks for confirmation
 * before deleting.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.domain;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.RemediationSearchPane;
import com.ibm.igi.jaldefen.rpd.web.model.domain.MdDomainRemediation;
import com.ibm.igi.jaldefen.rpd.web.model.remediation.MdRemediation;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class CtrlRemediationManagement extends Ctrl {

    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final long serialVersionUID = -5143389742508993584L;

    /**
     * Picker listing all remediations, shown only inside the add popup and never added to the tab
     * pane.
     */
    protected RemediationSearchPane remediationPane;

    /**
     * Model behind domainRemediationPane; initView re-initialises it with the current domain, and
     * it is used for both inserts and deletes.
     */
    private MdDomainRemediation mdRemediationDoamin = new MdDomainRemediation();
    
    private RemediationSearchPane domainRemediationPane;
    
    DefaultTabPaneAuth tabPane;
    
    /**
     * Domain currently shown; it stays null until initView receives a non-null bean, and while it
     * is null the add action only shows a message.
     */
    private AbstractBean domainBean = null;

    /**
     * Costruttore della classe
     * @param tabPane tabPane
     */
    public CtrlRemediationManagement(DefaultTabPaneAuth tabPane) {
        this.tabPane = tabPane;
        initComponent();
    }

    /**
     * inizializzo i pannelli
     */
    private void initComponent() {
        // Multiple selection lets one confirmation delete several links at once.
        domainRemediationPane = new RemediationSearchPane(this, mdRemediationDoamin, "remediation.domain.title");
        domainRemediationPane.setSelezioneMultipla(true);
                 
        // Read-only picker: add and remove are disabled, so it only searches and selects, several
        // rows at a time.
        remediationPane = new RemediationSearchPane(this, new MdRemediation(), "remediation.title");
        remediationPane.disabilitaRemove(); 
        remediationPane.disabilitaAdd();
        remediationPane.setSelezioneMultipla(true);
        
        // The tab index depends on the running application: 4 when its name equals the SAP
        // access-risk application's name, ignoring case, otherwise 3.
        if (!Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())){
            tabPane.setTabPane(domainRemediationPane, 3);
        }else {
            tabPane.setTabPane(domainRemediationPane, 4);
        }
        
    }

    public void initView(AbstractBean dominio) {
    	// The pane is cleared before the null check, so switching to no domain leaves it both
    	// empty and disabled.
    	domainRemediationPane.clear();
    	domainBean = dominio;
    	if (domainBean == null){
    		domainRemediationPane.setEnabled(false);
    	} else {
    		mdRemediationDoamin.init(dominio);
    		domainRemediationPane.refresh();
    		domainRemediationPane.setEnabled(true);
    	}
    }

//Evento generato quando si chiede di eseguire una ricerca in remediationPane

    public void RemediationSearchPane_Search() {
        
    }

//Evento generato quando si fa click sul bottone add di remediationPane

    public void RemediationSearchPane_Add() {
    	// The picker is reset on every add, even when no domain is selected and the method returns
    	// just below.
    	remediationPane.clear();
    	remediationPane.refresh();
        if (domainBean == null) {
            Util.showMessageDialog(Messages.getString("gestionedomini.notSelected"));
            return;
        }
      MD2 md = new MD2(Messages.getCommonString("button.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, remediationPane) {
            public void OK() {
                BeanList<?> remediations = remediationPane.getSelectedBeans();
                // Returning here skips close(), so the popup stays open for the user to pick
                // something.
                if (remediations == null || remediations.size() == 0) {
                    Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
                    return;
                }
                try {
                	// If the insert throws, the error is shown and the popup still closes, because
                	// close() follows the try block.
                	mdRemediationDoamin.insertBL(remediations);
                	domainRemediationPane.refresh();
                } catch (ExceptionConsole e) {
                    Util.showExceptionDialog(e);
                }
                close();
            }
            public void KO() {
                close();
            }
        };
        md.setWidth(600);
        md.setHeight(450);
        md.show();        
    }
    
    public void RemediationSearchPane_Remove(){
    	BeanList<?> remediations = domainRemediationPane.getSelectedBeans();
		 // Selection is read from the domain pane, not the picker; an empty selection stops here
		 // before any confirmation appears.
		 if (remediations == null || remediations.size() == 0) {
	            Util.showMessageDialog(Messages.getString("remediation.notSelected"));
	            return;
	        }
		 String msg = Messages.getString("remediation.remove.confirm");
		 // RemediationsDominiRemove_OK below carries this same name and performs the deletion.
		 Util.showConfirmMessage(Messages.getString("remediations.remove.titolo"), msg, "RemediationsDominiRemove", this);
    }
    
    public void RemediationsDominiRemove_OK(){
    	// Selection is read again at confirmation time with no empty check here, since Remove
    	// already checked it before asking.
    	BeanList<?> remediations = domainRemediationPane.getSelectedBeans();
        try {
            mdRemediationDoamin.deleteBL(remediations);
            domainRemediationPane.refresh();
        }catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
    }
    
    /**
     * Only the domain pane is cleared; the picker is reset at each add instead.
     */
    public void clear(){
    	domainRemediationPane.clear();
    }
}
