/*
 * Manages the risks linked to one remediation. remRiskPane, placed at tab index 1, lists those
 * links through mdRemRisk. riskPane searches all risks via mdRisk and an MdRiskType model, and
 * appears only inside the add popup as a multi-select picker. initView must bind a remediation
 * first: it initialises mdRemRisk with it, after which add and remove change the links through
 * mdRemRisk and refresh remRiskPane.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.remediation;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.risk.RemediationRiskPane;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.model.remediation.MdRemediationRisk;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdRisk;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdRiskType;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class CtrlRemediationRisk extends Ctrl {
	
	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 7763841875929688354L;
	
	/**
	 * Link model; init(rem) in initView scopes it to the current remediation before any inserts or
	 * deletes.
	 */
	private MdRemediationRisk mdRemRisk;
	
	private RemediationRiskPane remRiskPane;
	
	private MdRisk mdRisk;
	
	private RiskSearchPane riskPane;
	
	/**
	 * Remediation in view; it stays null until initView receives a non-null bean, and while it is
	 * null the add action only shows a message.
	 */
	private RemediationBean remediationBean;
	
	private DefaultTabPaneAuth tabPane;
	
	public CtrlRemediationRisk(DefaultTabPaneAuth tabPane) {
		
		this.tabPane = tabPane;

        // Inizializzo la sorgente dati
        mdRemRisk = new MdRemediationRisk();
        mdRisk = new MdRisk();

        // Inizializza interfaccia
        initComponent();
	}

	private void initComponent() {
       
        remRiskPane = new RemediationRiskPane(this, mdRemRisk);
        remRiskPane.setSelezioneMultipla(true);
        
        // Picker for the add popup; add and remove are disabled, so it only searches and selects.
        riskPane = new RiskSearchPane(this, mdRisk, new MdRiskType());
        //Disabilita il bottone 'remove'
        riskPane.disabilitaRemove();
        //Disabilita il bottone 'add'
        riskPane.disabilitaAdd();
        riskPane.setSelezioneMultipla(true);

        tabPane.setTabPane(remRiskPane, 1);

	}

	public void initView(AbstractBean rem) {
		// Casting null is allowed, so a null argument stores null here and the pane is then
		// disabled.
		this.remediationBean = (RemediationBean)rem;
        if (rem == null) {
            remRiskPane.setEnabled(false);
            return;
        }
        remRiskPane.setEnabled(true);
        mdRemRisk.init(rem);
        remRiskPane.refresh();

	}
        
      
    // Evento generato quando si clicca sul bottone remove di remRiskPane
    public void RemediationRiskPane_Remove() {
        // Removal acts on the links selected in remRiskPane and has no confirmation step.
        BeanList<RiskBean> blRiskBean = remRiskPane.getSelectedBeans();
        if (blRiskBean == null || blRiskBean.size() == 0) {
            Util.showMessageDialog(Messages.getString("risk.notSelected"));
            return;
        }

        try {
            // If deleteBL throws, the refresh below is skipped and the pane keeps showing the old
            // rows.
            mdRemRisk.deleteBL(blRiskBean);
            //Se non si ha errori si effettua il refresh del Pannello
            remRiskPane.refresh();
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
    }

    //Evento generato quando si clicca sul bottone add di remRiskPane
    public void RemediationRiskPane_Add() {
        if (remediationBean == null) {
            Util.showMessageDialog(Messages.getString("remediation.notSelected"));
            return;
        }
        // The picker is cleared and re-run on each add, so an earlier selection does not carry
        // over.
        riskPane.clear();
        riskPane.refresh();
        
        MD2 md = new MD2(Messages.getString("risk.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, riskPane) {

            @Override
            public void OK() {
                BeanList<RiskBean> blRiskBean = riskPane.getSelectedBeans();
                if (blRiskBean == null || blRiskBean.size() == 0) {
                    // Informa l'utente che non ha selezionato nessun rischio
                    Util.showMessageDialog(Messages.getString("risk.notSelected"));
                    // Returning without close() keeps the popup open so the user can still pick a
                    // risk.
                    return;
                }
                
               try {
                    mdRemRisk.insertBL(blRiskBean);
                    remRiskPane.refresh();
                } catch (ExceptionConsole e) {
                    Util.showExceptionDialog(e);
                    // On failure the popup stays open; close() runs only after a successful insert
                    // and refresh.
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

    /**
     * Empty handler: selecting in the picker needs no action here.
     */
    public void RiskSearchPane_Select() {
        
    }

    /**
     * Empty handler: no extra work is done when the picker searches.
     */
    public void RiskSearchPane_Search() {
        
    }

    /**
     * Empty handler with no action.
     */
    public void RicercaAttivita_Select() {
        
    }

}
