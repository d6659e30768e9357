package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.remediation;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.domain.RemediationDomainPane;
import com.ibm.igi.jaldefen.rpd.web.model.domain.MdDomain;
import com.ibm.igi.jaldefen.rpd.web.model.remediation.MdRemediationDomain;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * This controller manages the domains linked to one remediation. It shows the current links in a
 * tab and adds more through a domain search popup.
 */
public class CtrlRemediationDomain extends Ctrl {

    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    
    // Remediation correntemente mostrato nella UI
    private RemediationBean remediationBean;
    // Modello relativo alla tabella delle associazioni tra remediation e domini
    MdRemediationDomain mdRemDomain;
    // Vista per rimuovere i domini associati alla remediation
    RemediationDomainPane remDomainPane;
    // Modello per la ricerca di un dominio
    MdDomain mdDomain;
    // Pannello di ricerca e selezione dei domini
    DomainSearchPane domainPane;
    
    // Tab pane che contiene l'interfaccia
    DefaultTabPaneAuth tabPane;

    private DefaultAccordionPane accordionPane;

    /**
     * The tab pane must be assigned before initComponent, which places remDomainPane at tab index
     * 2.
     */
    public CtrlRemediationDomain(DefaultTabPaneAuth tabPane) {
        this.tabPane = tabPane;

        // Inizializzo la sorgente dati
        mdRemDomain = new MdRemediationDomain();
        mdDomain = new MdDomain();

        // Inizializza interfaccia
        initComponent();

    }

    /**
     * Inizializza interfaccia
     */
    private void initComponent() {
        
        
        // Componente che visualizza la lista delle associazioni con i domini
        remDomainPane = new RemediationDomainPane(this, mdRemDomain);
        remDomainPane.setSelezioneMultipla(true);
        
        // Componente per la ricerca dei domini da associare alla remediation
        domainPane = new DomainSearchPane(this, mdDomain);
        // Disabilito il bottone remove e add per la relativa ricerca
        //rimuove il pulsante 'remove' dalla schermata
        domainPane.disabilitaRemove();
        //Disabilita il pulsante di 'add'
        domainPane.disabilitaAdd();
        
        // Multiple selection lets one popup confirmation link several domains at once.
        domainPane.setSelezioneMultipla(true);
        
        tabPane.setTabPane(remDomainPane, 2);
    }

    public void initView(AbstractBean rem) {
        // The bean is stored before the null check, so after a null call the Add handler refuses
        // to open. A non-null value that is not a RemediationBean throws ClassCastException here.
        this.remediationBean = (RemediationBean)rem;
        if (rem == null) {
            remDomainPane.setEnabled(false);
            return;
        }
        remDomainPane.setEnabled(true);
        // The model is bound to the remediation before refresh, so the pane reloads that
        // remediation's domains.
        mdRemDomain.init(rem);
        remDomainPane.refresh();
    }
    
    

    /**
     * The selected links are deleted at once, with no confirmation prompt.
     */
    public void RemediationDomainPane_Remove() {
        BeanList bl = remDomainPane.getSelectedBeans();
        if (bl == null || bl.size() == 0) {
            Util.showMessageDialog(Messages.getString("gestionedomini.notSelected"));
            return;
        }

        try {
            // The pane refreshes only when the delete succeeds. On ExceptionConsole the error is
            // shown and the list is left as it was.
            mdRemDomain.deleteBL(bl);
            //Se non si ha errori si effettua il refresh del Pannello
            remDomainPane.refresh();
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
    }
       
  // Evento generato quando si clicca sul bottone add della remediationDomainPane
     
    public void RemediationDomainPane_Add() {
        if (remediationBean == null) {
            Util.showMessageDialog(Messages.getString("remediation.notSelected"));
            return;
        }
        // The search pane is reset each time so earlier criteria and selections do not carry into
        // a new popup.
        domainPane.clear();
        domainPane.refresh();
        
        MD2 md = new MD2(Messages.getString("gestionedomini.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, domainPane) {

            private static final long serialVersionUID = 8352144864111937094L;

            @Override
            public void OK() {
                BeanList domainList = domainPane.getSelectedBeans();
                // With nothing selected the popup stays open, because close() is never reached.
                if (domainList == null || domainList.size() == 0) {
                    // Informa l'utente che non ha selezionato nessun dominio
                    Util.showMessageDialog(Messages.getString("gestionedomini.notSelected"));
                    return;
                }
                
               try {
                    mdRemDomain.insertBL(domainList);
                    remDomainPane.refresh();
                } catch (ExceptionConsole e) {
                    Util.showExceptionDialog(e);
                    // Returning keeps the popup and its selection open after a failed insert, so
                    // the user can retry or cancel.
                    return;
                }
                
                close();
            }

            @Override
            public void KO() {
                close();
            }

        };
        md.setWidth(600);
        md.setHeight(450);
        md.show();
        
    }

    
    public void RicercaDomini_Search() {
        // Search requests re-query the domain picker with its current criteria.
        domainPane.refresh();
    }
    public void RicercaDomini_Select() {
        
    }

}
