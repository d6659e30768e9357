/*
 * Builds a two-pane view in which the left pane lists a user's published entitlements and the
 * right pane lists the risks attached to the selected entitlement. initView binds the user to the
 * three models, and selecting an entitlement scopes the shared risk model to it and reloads the
 * right pane. The add handler picks risks in a popup and inserts them. The remove handler asks for
 * confirmation and then deletes. The other handlers run a segregation-of-duties incompatibility
 * check, show an entitlement's profile tree, or show account assignments, each in a popup. The
 * risk model is re-initialised with the selected entitlement before each insert or delete, so the
 * order of calls matters.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user.EntitlementPublishedUserTabPane;
import com.ibm.igi.jaldefen.pm.console.component.risk.RiskSearchPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestUserRoleAccountAssignment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRiskType;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserResource;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserRole;
import com.ibm.igi.jaldefen.pm.console.model.user.resources.MdUserRoleForResourcesByApp;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

/**
 * Controller for the user view; its public methods named Pane_Event are the handlers for events
 * raised by the panes it passes itself to as owner.
 */
public class AddIntResRiskToUserManagement extends Ctrl {

    private static final long serialVersionUID = -254393532120388762L;

	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private final MdUserRoleForResourcesByApp mdUserRoleApp;
    private final MdUserRole modUserRole;
    /**
     * Model behind the right-hand risk pane, shared by every handler; each handler re-scopes it
     * with init before it lists, inserts or deletes.
     */
    private final MdUserResource modRisorseUtente;
    private TwoVerticalPane twoPane;
    private final ContentPane tabPane;
    private EntitlementPublishedUserTabPane ruoliUtente;
    private RiskSearchPane risorseUtente;
    private UserBean utente;

    /**
     * The models are created before initComponent because the panes built there take them as
     * constructor arguments.
     */
    public AddIntResRiskToUserManagement(ContentPane tabPane) {
        this.tabPane = tabPane;
        this.modUserRole = new MdUserRole();
        this.mdUserRoleApp = new MdUserRoleForResourcesByApp();        
        this.modRisorseUtente = new MdUserResource(10);
        initComponent();
    }

    @SuppressWarnings("unchecked")
	private void initComponent() {
        // The entitlement pane is read-only here: add, remove and the detail button are switched
        // off, and entitlements are only selected and inspected.
        ruoliUtente = new EntitlementPublishedUserTabPane(this,
                                                          modUserRole,mdUserRoleApp);
        ruoliUtente.disabilitaAdd();
        ruoliUtente.disabilitaRemove();
        ruoliUtente.getRuoliUtente().abilitaBtnDetail(false);
        MdRiskType riskType = new MdRiskType();		
        risorseUtente = new RiskSearchPane(this, modRisorseUtente, riskType);

        boolean bAuth;

        try {

            // If the authorization lookup throws, the risks pane is built as not modifiable.
            bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER_RESOURCES");
        } catch (Exception e) {

            Util.showExceptionDialog(new ExceptionConsole(e));
            bAuth = false;
        }

        // Risks can be added or removed only when the modify-user-resources authorisation was
        // granted.
        risorseUtente.setModifiable(bAuth);
        // Passes whether the tab's locale is right-to-left, then splits the space evenly between
        // the two panes.
        twoPane = new TwoVerticalPane(ruoliUtente, risorseUtente,BIDIUtils.isRTLLocale(tabPane.getLocale()));
        twoPane.setSeparatorPosition(new Extent(50, Extent.PERCENT));
        tabPane.add(twoPane);
    }

    /**
     * Casts to UserBean, so any other bean type throws ClassCastException. A null user disables
     * the whole view.
     */
    public void initView(AbstractBean ab) {

        utente = (UserBean) ab;
        if (utente != null) {
            twoPane.setEnabled(true);
            modUserRole.init(ab);
            mdUserRoleApp.init(ab);
            modRisorseUtente.initUser(ab);
            // Roles are refreshed only when the user has an organisational unit id; otherwise the
            // pane keeps whatever it shows.
            if (utente.getOrganizationalunit_id() != null) {
                ruoliUtente.refresh();
            }
        } else {
            twoPane.setEnabled(false);
            risorseUtente.setEnabled(false);
        }
    }

    /**
     * Risks are shown only for a selected entitlement whose represented id is null. With no
     * selection, or with a represented entitlement, the risk pane is cleared and disabled.
     */
    public void EntitlementPublishedUserPane_Select() {

        EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();
        if (entBean == null || entBean.getRepresented_id() != null) {
            risorseUtente.clear();
            risorseUtente.setEnabled(false);
        } else {
            risorseUtente.setEnabled(true);
            // The model is scoped to the entitlement before the pane is reset with an empty
            // RiskBean filter and reloaded.
            modRisorseUtente.init(entBean);
            risorseUtente.init(new RiskBean());
            risorseUtente.refresh();
        }
    }

    /**
     * Requires a selected entitlement and re-scopes the risk model to it, so the later insert
     * attaches the chosen risks to that entitlement.
     */
    public void RiskSearchPane_Add() {

        EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();

        if (entBean == null) {
            Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
            return;
        }

        modRisorseUtente.init(entBean);

        // The picker uses its own fresh MdRisk rather than the user's model, so it lists risks
        // independently of the current entitlement. It allows multi-select and no add or remove.
        final RiskSearchPane riskPane = new RiskSearchPane(this, new MdRisk(), new MdRiskType());
        riskPane.disabilitaAdd();
        riskPane.disabilitaRemove();
        riskPane.refresh();
        riskPane.setSelezioneMultipla(true);

        MD2 md = new MD2(Messages.getString("risk.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, riskPane) {

            private static final long serialVersionUID = -8564056087728773785L;

            @Override
            public void OK() {
                // The dialog closes before the selection is read, so an empty selection only shows
                // a message and the user must open the picker again.
                close();
                try {

                    BeanList jRs = riskPane.getSelectedBeans();

                    if (jRs == null || jRs.size() < 1) {

                        Util.showMessageDialog(Messages.getString("risk.notSelected"));
                        return;
                    }

                    // Inserts every selected risk through the entitlement-scoped model, then
                    // reloads the right pane so the new rows appear.
                    modRisorseUtente.insertBL(jRs);
                    risorseUtente.refresh();
                    Util.showOperazioneOKDialog();
                } catch (ExceptionConsole e) {

                    Util.showExceptionDialog(e);
                }
            }
        };
        md.setWidth(500);
        md.setHeight(500);
        md.show();
    }

    /**
     * Needs a selected entitlement. The confirm dialog is registered under the name
     * "RiskSearchPaneRemove", which matches the RiskSearchPaneRemove_OK handler below.
     */
    public void RiskSearchPane_Remove() {

        EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();

        if (entBean == null) {
            Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
            return;
        }
        
        Util.showConfirmMessage(Messages.getString("utente.risorse.interne.remove.titolo"), null, "RiskSearchPaneRemove", this);
    }
    
    /**
     * Runs the removal after confirmation and reports any ExceptionConsole in a dialog instead of
     * propagating it.
     */
    public void RiskSearchPaneRemove_OK() {

        try {
            rimuoviRisorseInterne();
        } catch (ExceptionConsole e) {

            Util.showExceptionDialog(e);
        }
        
    }

    /**
     * Reads the selected risks and the selected entitlement at confirmation time, scopes the model
     * to that entitlement, deletes, then reloads the pane.
     */
    private void rimuoviRisorseInterne() throws ExceptionConsole {
        
        BeanList jRs = risorseUtente.getSelectedBeans();

        if (jRs == null) {
            
            Util.showMessageDialog(Messages.getString("utente.risorse.interne.notSelected"));
            return;

        }

        EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();

        modRisorseUtente.init(entBean);
        modRisorseUtente.deleteBL(jRs);
        risorseUtente.refresh();
        
    }

    /**
     * With one or more roles selected, only those roles are checked against each other. With none
     * selected, every assignment of the current user is checked. A result that is null or counts
     * zero risks shows the no-incompatibility message.
     */
    public void RuoliUtentePane_CheckIncompatibility() {

        BeanList<?> listaRuoli = ruoliUtente.getSelectedBeans();

        if (listaRuoli != null && listaRuoli.size() != 0) {
      
            RiskInfo riskInfo;
            try {

                riskInfo = modUserRole.checkJobRolesIncomp(listaRuoli);

                if (riskInfo != null && riskInfo.getRiskNumber() != 0) {

                    visualizzaRiskInfo(riskInfo);
                } else {
                    Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
                }
            } catch (ExceptionConsole e) {
                // Error code 360 is reported as a warning with its own message and ends the
                // handler; any other code falls through to the generic exception dialog.
                if (e.getErrorCode() == 360) {
                    String title = Messages.getCommonString("generic.warning");
                    String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
                    Util.showWarningDialog(title, msg, 4, null, null);
                    return;
                }
                Util.showExceptionDialog(e);
            }
            
        } else {

            // Same handling as the branch above, but the check runs on the whole user bean.
            RiskInfo riskInfo;
            
            try {
            	
                riskInfo = modUserRole.checkBeanIncomp(utente);                
                
                if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
                    visualizzaRiskInfo(riskInfo);
                } else {
                    Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
                }
            } catch (ExceptionConsole e) {
            	
                if (e.getErrorCode() == 360) {
                    String title = Messages.getCommonString("generic.warning");
                    String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
                    Util.showWarningDialog(title, msg, 4, null, null);
                    return;
                }
                Util.showExceptionDialog(e);
            }
        }
    }

    /**
     * SodRiskCtrl fills riskPane with the risk details itself; the controller instance is not
     * kept, and only the pane is shown in a closable popup.
     */
    private void visualizzaRiskInfo(RiskInfo riskInfo) {

        ContentPane riskPane = new ContentPane();
        new SodRiskCtrl(riskPane, null, riskInfo, utente, null);

        MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
                riskPane) {

			private static final long serialVersionUID = 7676512550766215775L;

			@Override
            public void KO() {
                close();
            }
        };
        m.setWidth(600);
        m.setHeight(500);
        m.setResizable(true);
        m.show();
    }

    /**
     * An entitlement that has no id cannot show its detail. Otherwise its profiles and application
     * roles are loaded into a read-only, multi-select tree.
     */
    public void RuoliUtentePane_EntitlementDetail() {

        EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();

        if (entBean != null && entBean.getId() == null) {
            Util.showMessageDialog(Messages.getString("entitlement.detail.notavailable"));
            return;
        }

        MdProfileByEntitlement roleProfile = new MdProfileByEntitlement();
        roleProfile.init(entBean);

        MdApplicationRole applRole = new MdApplicationRole();
        applRole.init(entBean);

        ProfileTreePane profileTrePane = new ProfileTreePane(this, roleProfile, applRole, EntitlementBean.class);

        profileTrePane.setSelezioneMultipla(true);
        profileTrePane.disabilitaAdd();
        profileTrePane.disabilitaRemove();
        profileTrePane.disabilitaAuth();
        profileTrePane.disabilitaCheckIncompatibilita();
        profileTrePane.refresh();

        MD2 md = new MD2(Messages.getString("profili.ruolo.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, profileTrePane) {

			private static final long serialVersionUID = 7251609448939821354L;

			@Override
            public void KO() {
                close();
            }
        };
        md.setWidth(550);
        md.setHeight(450);
        md.setResizable(true);
        md.show();
    }

    /**
     * A new role search drops the entitlement scope, so the risk pane does not keep showing risks
     * of an entitlement that may no longer be listed.
     */
    public void RuoliUtentePane_Search() {

        modRisorseUtente.init(null);
        risorseUtente.clear();
        risorseUtente.refresh();
    }
    
    /**
     * Wraps the single entitlement in a list because the account-assignment controller works on a
     * list of roles for the current user.
     */
    public void EntitlementAccountCellRenderer_manageAccount(EntitlementBean entitlementBean) {
        
    	logger.debug("EntitlementAccountCellRenderer_manageAccount ");
    	BeanList<EntitlementBean> roles = new BeanList<>();
    	
    	roles.add(entitlementBean);
    	
    	// The controller builds into a throwaway ContentPane; only its role-account pane is taken
    	// and shown.
    	GestUserRoleAccountAssignment ctrlUserRoleAccount = new GestUserRoleAccountAssignment(new ContentPane(), this, utente, roles);
    	
        EntitlementAccountAssignPane infoMainPane = ctrlUserRoleAccount.getRoleAccountPane();
        // View mode, together with the close-only popup, keeps the account assignment from being
        // edited here.
        infoMainPane.setViewMode(true); 
        
         MD2 mdDate = new MD2(
                Messages.getString("entitlement.view"),
        		 MD2.POPUP_TYPE.TYPE_CLOSE,
                null,
                infoMainPane) {
            
			private static final long serialVersionUID = -2829145350721963955L;

            public void OK() {
                this.close();
            }
            
            public void KO(){
                close();
             }
         };
         mdDate.setResizable(false);
         mdDate.setWidth(950);
         mdDate.setHeight(600);
         mdDate.show();
         
         // The global edit flag is cleared after the popup is shown.
         InspectEdit.setEdit(false);
    }
}
