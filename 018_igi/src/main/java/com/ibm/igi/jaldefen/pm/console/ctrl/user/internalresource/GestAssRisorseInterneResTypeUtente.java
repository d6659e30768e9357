/*
 * Builds a two-part view for one user, with the user's published entitlements on one side and the
 * internal resources tied to a chosen entitlement on the other, plus the popups that act on them.
 * initView stores the user and loads it into the three models. Selecting an entitlement loads the
 * resource model for it. The add, remove, risk-check, detail and account handlers then read the
 * current selection from the two panes. The user field and the resource model are shared by every
 * handler, so initView has to run before the handlers can act on a user.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user.EntitlementPublishedUserTabPane;
import com.ibm.igi.jaldefen.pm.console.component.risorse.interne.IntResTypePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.RisorseInterneUtentePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestUserRoleAccountAssignment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResourceType;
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
 * Each public handler is named after a pane and an action. Handlers with an empty body leave that
 * action with no effect on this view.
 */
public class GestAssRisorseInterneResTypeUtente extends Ctrl {  
	
	private static final long serialVersionUID = -1383534181018304374L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
		+ "5725-T18\n" 
		+ "(C)Copyright IBM Corp. 2014-2016.\n" 
		+ "US Government Users Restricted Rights - Use, duplication or\n" 
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
    /**
     * This model and modUserRole are both given to the entitlements pane, and initView initialises
     * both with the same user bean.
     */
    private final MdUserRoleForResourcesByApp mdUserRoleApp;
    private final MdUserRole modUserRole;
    /**
     * This model is first bound to the user by initUser in initView. Each entitlement selection
     * then rebinds it through init, and insertBL and deleteBL act on whatever it was last bound
     * to.
     */
    private final MdUserResource modRisorseUtente;
    
    private TwoVerticalPane twoPane;
    
    private final ContentPane tabPane;
    
    //panel di Ruoli utente
    private EntitlementPublishedUserTabPane ruoliUtente;
    
    //panel di risorse interne utente 
    private RisorseInterneUtentePane risorseUtente;
    
    //bean con le info dell'utente corrente (sulla pagina)
    private UserBean utente;
    
    private IntResTypePane intResTypePane;
    
    /**
     * The three models are created before initComponent because the panes built there take them as
     * constructor arguments.
     */
    public GestAssRisorseInterneResTypeUtente(ContentPane tabPane) {
    	this.tabPane=tabPane;
    	modUserRole = new MdUserRole(); 
    	mdUserRoleApp = new MdUserRoleForResourcesByApp();
    	modRisorseUtente = new MdUserResource(6);
        initComponent();
    }

    
    /**
     * The entitlements pane is view-only here, with add, remove and detail disabled. The resources
     * pane allows multiple selection, and it is modifiable only when the permission check
     * succeeds.
     */
    private void initComponent() {
        ruoliUtente = new EntitlementPublishedUserTabPane(this, modUserRole, mdUserRoleApp);
        ruoliUtente.disabilitaAdd();
        ruoliUtente.disabilitaRemove();
    
        ruoliUtente.getRuoliUtente().abilitaBtnDetail(false);
        
        risorseUtente  = new RisorseInterneUtentePane(this, modRisorseUtente, false);
        risorseUtente.setSelezioneMultipla(true);
        boolean bAuth;
    	try {
    		// The modify permission is read once, when the panes are built. If it cannot be read,
    		// the error is shown and the panes are built read-only.
    		bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER_RESOURCES");
    	} catch (Exception e) {
    		Util.showExceptionDialog(new ExceptionConsole(e));
    		bAuth = false;
    	}
    	risorseUtente.setModifiable(bAuth);
        // The side order follows the locale direction of the host pane, and the separator starts
        // at the middle.
        twoPane = new TwoVerticalPane(ruoliUtente, risorseUtente, BIDIUtils.isRTLLocale(tabPane.getLocale()));
        twoPane.setSeparatorPosition(new Extent(50, Extent.PERCENT));
    	ModResourceType mdAllResType = new ModResourceType();
    	intResTypePane = new IntResTypePane(this, mdAllResType);
    	intResTypePane.disabilitaRemove();
        tabPane.add(twoPane);
    }

    /**
     * A null bean disables the whole split view and the resources pane, and it leaves the models
     * as they were. A non-null bean enables the view and binds all three models to the user.
     */
    public void initView(AbstractBean ab){
    	utente = (UserBean)ab;  
    	if (utente != null) {
    		twoPane.setEnabled(true);
    		modUserRole.init(ab);
    		mdUserRoleApp.init(ab);
    		modRisorseUtente.initUser(ab); 
    		// The entitlements pane is refreshed only when the user has an organizational unit id,
    		// so a user without one shows no reloaded roles.
    		if (utente.getOrganizationalunit_id() != null)
    			ruoliUtente.refresh();
    	}
    	else {
    		twoPane.setEnabled(false);
    		risorseUtente.setEnabled(false);
    	}
    	
    }
    //Controlli sulla copmponente utente:
    
    public void UtentePane_Search() {
    }
    
    public void UtentePane_Select() {
    }
    //Controlli sulla copmponente Organizational Unit:
    
    public void OrgUnitPane_sel_ou_changed() {     
    }
    
    //Controlli sulla copmponente Applicazioni:
    
    public void ApplicazioniPane_Search() {
    }
    
    public void ApplicazioniPane_Select() {
    }
    
    //Controlli sui ruoli dell'utente:
    
    public void EntitlementPublishedUserPane_Select() {
      // Only a selected entitlement whose represented_id is null enables the resources pane. The
      // pane is reset with an empty ResourceTypeBean and then refreshed. No selection, or a
      // represented entitlement, clears the pane and disables it.
      EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();
      if (entBean != null  &&  entBean.getRepresented_id() == null) {
          risorseUtente.setEnabled(true);
          modRisorseUtente.init(entBean);
          risorseUtente.init(new ResourceTypeBean());
          risorseUtente.refresh();
      }
      else {
          risorseUtente.clear();
          risorseUtente.setEnabled(false);
      }
    }

  //Controlli sulle risorse interne dell'utente:

    public void RisorseInterneUtentePane_Add() {
        
        // Adding needs a selected entitlement, because the inserted resources go to the model
        // bound to that selection.
        EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();
        if (entBean == null) {
            Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
            return;
        }
    	
    	ModResourceType mdAllResType = new ModResourceType();
    	// This popup pane is a new local one that shadows the field of the same name. It is
    	// read-only and is refreshed before it is shown.
    	IntResTypePane intResTypePane = new IntResTypePane(this, mdAllResType);
    	intResTypePane.disabilitaAdd();
    	intResTypePane.disabilitaRemove();
    	intResTypePane.refresh();

    	MD2 md = new MD2(Messages.getString("risorse.tipo.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,  intResTypePane) {
    		private static final long serialVersionUID = 1361187380151889658L;

    		// The popup closes before the selection is read. A null or empty selection only shows
    		// a message, so nothing is inserted.
    		public void OK() {
    			close();
    			try {
    				BeanList jRs = intResTypePane.getSelectedBeans();
    				if (jRs == null || jRs.size() < 1) {
    					Util.showMessageDialog(Messages.getString("risorse.tipo.notSelected"));
    					return;
    				}
    				// The insert targets the entitlement that the selection handler last passed to
    				// modRisorseUtente.init. The pane is refreshed so it shows the new rows.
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
    
    public void RisorseInterneUtentePane_Remove() {
    	// The confirm dialog is given the name "RisorseInterneUtenteRemove" and this controller,
    	// which matches the RisorseInterneUtenteRemove_OK handler below.
    	Util.showConfirmMessage(Messages.getString("utente.risorse.interne.remove.titolo"), null, "RisorseInterneUtenteRemove", this);
    }
    
    public void RisorseInterneUtenteRemove_OK() {
        try {
            rimuoviRisorseInterne();
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
    }

    /**
     * Only a null selection stops here with a message. A non-null list, even an empty one, goes on
     * to deleteBL, and the pane is then refreshed.
     */
    private void rimuoviRisorseInterne() throws ExceptionConsole {
        BeanList jRs = risorseUtente.getSelectedBeans();
        if (jRs == null) {
            Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
            return;
        }
        modRisorseUtente.deleteBL(jRs);
        risorseUtente.refresh();
    }

    //Controlli sulla compatibilit dei ruoli:
    
    public void RuoliUtentePane_CheckIncompatibility() {
    	// With no entitlements selected, the check runs on the whole user. Otherwise it runs only
    	// on the selected entitlements. In both cases a null result or a risk count of zero shows
    	// the "no incompatibility" message.
    	BeanList<?> listaRuoli = ruoliUtente.getSelectedBeans();
    	if (listaRuoli == null || listaRuoli.size() == 0) {
            try {
                RiskInfo riskInfo = modUserRole.checkBeanIncomp(utente);
                if (riskInfo == null || riskInfo.getRiskNumber() == 0)
                	Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
                else
                	visualizzaRiskInfo(riskInfo);
            }
            catch (ExceptionConsole e) {
            	// 360: analisi dei rischi disabilitata
            	if (e.getErrorCode() == 360) {
                    // This branch shows a warning dialog instead of the exception dialog and then
                    // stops.
                    String title = Messages.getCommonString("generic.warning");
                    String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
                    Util.showWarningDialog(title, msg, 4, null, null);
                    return;
            	}
        		Util.showExceptionDialog(e);
        		return;
            }
    	}
    	else {
            try {
                RiskInfo riskInfo = modUserRole.checkJobRolesIncomp(listaRuoli);
                if (riskInfo == null || riskInfo.getRiskNumber() == 0)
                	Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
                else
                	visualizzaRiskInfo(riskInfo);
            }
            catch (ExceptionConsole e) {
            	// Error code 360 is handled here the same way as in the branch above.
            	if (e.getErrorCode() == 360) {
                    String title = Messages.getCommonString("generic.warning");
                    String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
                    Util.showWarningDialog(title, msg, 4, null, null);
                    return;
            	}
        		Util.showExceptionDialog(e);
        		return;
            }
    	}
    }

    /**
     * SodRiskCtrl fills riskPane for the current user, and that pane becomes the body of a
     * resizable close-only popup of 600 by 500.
     */
    private void visualizzaRiskInfo(RiskInfo riskInfo) {
        ContentPane riskPane = new ContentPane();
        new SodRiskCtrl(riskPane, null, riskInfo, utente, null);
        MD2 m  = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"),
        		MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
        	private static final long serialVersionUID = -7990456207178698189L;

        	public void KO() {
        		this.close();           
        	}
        };
        m.setWidth(600);
        m.setHeight(500);
        m.setResizable(true);
        m.show();
    }
    
  //Controlli sul dettaglio ruoli dell'utente:
    
    public void RuoliUtentePane_EntitlementDetail() {
    	
    	EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean(); 
      // A selected entitlement without an id stops here with a message. For any other selection,
      // both models below are initialised with it.
      if (entBean != null && entBean.getId() == null) {
    	      Util.showMessageDialog(Messages.getString("entitlement.detail.notavailable"));
    	      return;
      }
    	
        MdProfileByEntitlement roleProfile = new MdProfileByEntitlement();
        roleProfile.init(entBean);
        
        MdApplicationRole applRole = new MdApplicationRole();
        applRole.init(entBean);
        
        
        // The role's profile tree opens with add, remove, authorisation and incompatibility checks
        // disabled, so the popup only shows data.
        ProfileTreePane profileTrePane = new ProfileTreePane(this, roleProfile, applRole, EntitlementBean.class);
        profileTrePane.setSelezioneMultipla(true);
        profileTrePane.disabilitaAdd();
        profileTrePane.disabilitaRemove();
        profileTrePane.disabilitaAuth();
        profileTrePane.disabilitaCheckIncompatibilita();        
        profileTrePane.refresh();

    	MD2 md = new MD2(Messages.getString("profili.ruolo.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, null,  profileTrePane) {
    		private static final long serialVersionUID = 7251609448939821354L;

    		public void KO() {
    			close();
    		}
    	};
    	md.setWidth(550);
    	md.setHeight(450);
    	md.setResizable(true);
    	md.show();
    }
    
    //Controlli sui ruoli dell'utente:
    
    public void RuoliUtentePane_Search() {
    	// Searching empties the resources pane, which stays empty until an entitlement is selected
    	// again.
    	risorseUtente.clear();
    }

    public void EntitlementAccountCellRenderer_manageAccount(EntitlementBean entitlementBean) {
    	
      logger.debug("EntitlementAccountCellRenderer_manageAccount ");
      
      // The assignment controller takes a list, so the single entitlement is wrapped in a
      // one-element list.
      BeanList<EntitlementBean> roles= new BeanList<EntitlementBean>(); 
      roles.add(entitlementBean); 
      
      // The controller is built on a fresh ContentPane that is never shown. Only its account pane
      // is taken out and shown in the popup, in view mode.
      GestUserRoleAccountAssignment ctrlUserRoleAccount =
			new GestUserRoleAccountAssignment(new ContentPane(), this, utente,
					roles);
      EntitlementAccountAssignPane infoMainPane = ctrlUserRoleAccount.getRoleAccountPane();
      infoMainPane.setViewMode(true);
	  
	  MD2 mdDate =
				new MD2(Messages.getString("entitlement.view"),
						MD2.POPUP_TYPE.TYPE_CLOSE, null, infoMainPane) {
					private static final long serialVersionUID = 3157137097022973704L;

					// OK and KO both just close the popup.
					public void OK() {
						close();
					}

					public void KO() {
						close();
					}
				};
		mdDate.setResizable(false);
		mdDate.setWidth(950);
		mdDate.setHeight(600);
		mdDate.show();
				// The edit flag is set to false after the popup is shown.
				InspectEdit.setEdit(false);
    }
}
