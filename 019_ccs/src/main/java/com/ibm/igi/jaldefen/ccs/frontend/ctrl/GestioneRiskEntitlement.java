/*
 * Controller for the risk-entitlement page of the current application. It binds the risk-profile
 * and authorization-object models to the selected application, creates the search pane and gives
 * the page layout and that pane to a RiskEntitlementActivityCtrl, which receives the forwarded
 * profile events. Removal of authorization objects and updates to their fields are handled here
 * through aoPane, aoFieldPane and mdAOField. Without a selected application, the constructor only
 * shows a message and every instance field stays null.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.MdRiskProfile;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.ao.MdAORiskEntitlement;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.aofield.MdAOField;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.AO.AOPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.RiskEntitlementPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.aofield.AOFieldPane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

/**
 * Ctrl per la gestione dei risk entitlement - CCS.
 * 
 */
public class GestioneRiskEntitlement extends Ctrl {
       
public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
    + "5725-T18\n"
    + "(C)Copyright IBM Corp. 2014-2016.\n"
    + "US Government Users Restricted Rights - Use, duplication or\n"
    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
    + "\n";

    private static final long serialVersionUID = 1L;

    /**
     * Search pane over risk profiles, shared with the activity controller.
     */
    private RiskEntitlementPane ricerca;
    private MdRiskProfile mdRiskEntitlement;
    private AOPane aoPane;
    private MdAORiskEntitlement mdAORiskEntitlement;
    private MdAOField mdAOField;
    private RiskEntitlementActivityCtrl riskEntitlementActivityCtrl;
    private AOFieldPane aoFieldPane;
    private MD2 fValuePopupMD;
    
    /**
     * Costruttore.
     * 
     * @param comp
     *            Layout passato al controller delle attività
     */
    public GestioneRiskEntitlement(Layout comp) {
        // No selected application: a message is shown and construction stops before any model or
        // pane exists.
        if (CCSConsole.getApp().getApplicationBean() == null) {
            Util.showMessageDialog(Messages.getString("no.application.selected"));
            return;
        }
        // Both models are bound to the application before the pane that wraps mdRiskEntitlement is
        // created.
        mdRiskEntitlement = new MdRiskProfile();
        mdRiskEntitlement.init(CCSConsole.getApp().getApplicationBean());
        mdAORiskEntitlement = new MdAORiskEntitlement();
        mdAORiskEntitlement.initApplication(CCSConsole.getApp().getApplicationBean());
        ricerca = new RiskEntitlementPane(this, mdRiskEntitlement);
        // Authorization is turned off and the list is loaded before the pane is handed to the
        // activity controller.
        ricerca.disabilitaAuth();
        ricerca.refresh();
        riskEntitlementActivityCtrl = new RiskEntitlementActivityCtrl(comp, ricerca);
    }
    
    /**********************************************************
     * 
     * RISK ENTITLEMENTS
     * 
     *********************************************************/
    
    public void ProfiliPane_Select() {
    	// Selection is delegated, then edit mode is ended.
    	riskEntitlementActivityCtrl.ProfiliPane_Select();
    	// End edit mode
		InspectEdit.setEdit(false);
    }

    public void ProfiliPane_Search() {
    	riskEntitlementActivityCtrl.ProfiliPane_Search();
    }

    public void ProfiliPane_Add() {
    	riskEntitlementActivityCtrl.ProfiliPane_Add();
    }

    public void ProfiliPane_Remove() {
    	riskEntitlementActivityCtrl.ProfiliPane_Remove();
    }

    /**********************************************************
     * 
     * AUTHORIZATION OBJECT N:N RISK ENTITLEMENTs
     * 
     *********************************************************/
    
    public void AuthObjPane_Remove() {
        // Only opens a confirmation keyed "FlatAuthObjAndPropPane"; nothing is deleted in this
        // method.
        Util.showConfirmMessage(Messages.getString("riskentitlement.authobject.titolo.rimozione"),
                Messages.getString("riskentitlement.authobject.testo.rimozione"), "FlatAuthObjAndPropPane", this);
    }

    public void AOPane_Remove() {
    	// No selected authorization object means only a message is shown and no popup opens.
    	AbstractBean aoBean = aoPane.getSelectedBean();
        if (aoBean == null) {
            Util.showMessageDialog(Messages.getString("riskentitlement.authobject.notSelected"));
            return;
        }
        MD2 pop = new MD2(Messages.getString("riskentitlement.authobject.titolo.rimozione"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
                new Label(Messages.getString("riskentitlement.authobject.testo.rimozione"))) {
            @Override
            public void OK() {
                // A delete failure shows the error, but the list is still refreshed and the popup
                // hidden. The field pane is cleared because its fields belonged to the object just
                // removed.
                try {
                	mdAORiskEntitlement.delete(aoBean);
                } catch (ExceptionConsole e) {
                    Util.showExceptionDialog(e);
                }
                aoPane.refresh();
                aoFieldPane.clear();
                setVisible(false);
            }
            
            @Override
            public void KO(){
                // Cancel only hides the popup.
                setVisible(false);
            }
        };
        pop.setWidth(400);
        pop.setHeight(150);
        pop.show();
    }
    
    public void AOFieldPane_Update() {
        try {
        	// Saves the bean selected in the field pane through mdAOField and shows any
        	// ExceptionConsole.
        	mdAOField.modify(aoFieldPane.getSelectedBean());
        } catch (ExceptionConsole e1) {
            Util.showExceptionDialog(e1);
        }
    }
    
    public void AOFieldValuesPane_Save() {
    	// Saving field values only reloads the field pane and makes no model call here.
    	aoFieldPane.refresh();
    }
    
}
