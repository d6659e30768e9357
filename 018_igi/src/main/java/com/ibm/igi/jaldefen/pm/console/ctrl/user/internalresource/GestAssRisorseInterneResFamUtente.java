/*
 * Shows, for one user, the user's published entitlements beside the internal resource families
 * linked to the selected entitlement, and lets those links be added or removed. initView binds the
 * role models and the resource model to the user, selecting an entitlement rebinds the resource
 * model to it, and the add and remove handlers write through that model and then refresh the
 * resource pane. The public methods named after a pane and an action are its event handlers;
 * several of them are empty. Other handlers open popups for incompatibility checks, the
 * entitlement's profile tree and a read-only account view, and all of these read the user kept in
 * utente.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user.EntitlementPublishedUserTabPane;
import com.ibm.igi.jaldefen.pm.console.component.risorse.interne.IntResFamPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.RisorseInterneUtentePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestUserRoleAccountAssignment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResourceFamily;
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
 * GestAssRisorseInterneResFamUtente class.
 */
public class GestAssRisorseInterneResFamUtente extends Ctrl
{
  /**
   * Type.
   */
  private static final long serialVersionUID = 7742026874105182726L;

  /**
   * COPYRIGHT.
   */
  public static final String COPYRIGHT =
                                       "Licensed Materials - Property of IBM\n"
                                           + "5725-T18\n"
                                           + "(C)Copyright IBM Corp. 2014-2016.\n"
                                           + "US Government Users Restricted Rights - Use, duplication or\n"
                                           + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  /**
   * MdUtenteRuoli.
   */
  private final MdUserRole modUserRole;
  /**
   * Second role model for the entitlement pane; initView binds it to the same user as modUserRole.
   */
  private final MdUserRoleForResourcesByApp mdUserRoleApp;
  /**
   * MdUtenteRisorse.
   */
  private final MdUserResource modRisorseUtente;

  /**
   * twoPane.
   */
  private TwoVerticalPane    twoPane;
  /**
   * tabPane.
   */
  private final ContentPane  tabPane;

  /**
   * ruoliUtente.
   */
  private EntitlementPublishedUserTabPane  ruoliUtente;

  /**
   * risorseUtente.
   */
  private RisorseInterneUtentePane  risorseUtente;

  /**
   * User last given to initView. It is null before the first call and after a null argument, and
   * the incompatibility check, risk popup and account view all read it.
   */
  private UserBean utente;

  /**
   * Resource family pane over a model of all families. It is built with remove disabled, and
   * nothing in this class adds it to tabPane.
   */
  private IntResFamPane intResFamPane;

  /**
   * Constructor.
   * @param tabPane  ContentPane
   */
  public GestAssRisorseInterneResFamUtente(ContentPane tabPane)
  {
    super();
    this.tabPane = tabPane;
    modUserRole = new MdUserRole();
    mdUserRoleApp = new MdUserRoleForResourcesByApp();
    modRisorseUtente = new MdUserResource(7);
    // The models must exist before initComponent runs, because the panes it builds are bound to
    // them.
    initComponent();
  }

  /**
   * Method initComponent.
   */
  private void initComponent()
  {
    // The entitlement pane is view-only here: its add, remove and detail buttons are turned off.
    ruoliUtente = new EntitlementPublishedUserTabPane(this, modUserRole, mdUserRoleApp);
    ruoliUtente.disabilitaAdd();
    ruoliUtente.disabilitaRemove();
    ruoliUtente.getRuoliUtente().abilitaBtnDetail(false);
    risorseUtente = new RisorseInterneUtentePane(this, modRisorseUtente, false);
    // Multiple selection lets one remove action pass several families to deleteBL at once.
    risorseUtente.setSelezioneMultipla(true);
    boolean bAuth;
    try {
      // If the authorization lookup throws, an error dialog is shown and resources are not
      // modifiable.
      bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER_RESOURCES");
    } catch (Exception e) {
      Util.showExceptionDialog(new ExceptionConsole(e));
      bAuth = false;
    }
    // Resource editing is allowed only when the console user holds the modify-user-resources
    // process right.
    risorseUtente.setModifiable(bAuth);
    // The last argument is true for right-to-left locales, so the split can follow the locale's
    // direction.
    twoPane =
              new TwoVerticalPane(ruoliUtente,
                                  risorseUtente,
                                  BIDIUtils.isRTLLocale(tabPane.getLocale()));
    twoPane.setSeparatorPosition(new Extent(50, Extent.PERCENT));
    
    ModResourceFamily mdAllResFam = new ModResourceFamily();
    this.intResFamPane = new IntResFamPane(this, mdAllResFam);
    this.intResFamPane.disabilitaRemove();
    // Only the split pane is placed in the tab.
    tabPane.add(twoPane);
  }

  /**
   * Initializes the view for the given user.
   * @param ab the user bean
   */
  public void initView(AbstractBean ab)
  {
    // Any argument that is not a UserBean fails this cast; null passes and takes the disabled
    // branch.
    utente = (UserBean) ab;

    if (utente != null)
    {
      twoPane.setEnabled(true);
      // All three models are bound to the same user before any pane is refreshed.
      modUserRole.init(ab);
      mdUserRoleApp.init(ab);
      modRisorseUtente.initUser(ab);
      // Users without an organizational unit id skip the entitlement refresh.
      if (utente.getOrganizationalunit_id() != null)
      {
        ruoliUtente.refresh();
      }
    }
    else
    {
      // With no user, both panes are disabled and utente stays null.
      twoPane.setEnabled(false);
      risorseUtente.setEnabled(false);
    }
  }

  /**
   * Utente Search.
   */
  public void UtentePane_Search() {}

  /**
   * Utente Select.
   */
  public void UtentePane_Select() {}

  /**
   * Applicazioni Search.
   */
  public void ApplicazioniPane_Search() {}

  /**
   * Applicazioni Select.
   */
  public void ApplicazioniPane_Select() {}

  /**
   * Organizational unit Changed.
   */
  public void OrgUnitPane_sel_ou_changed() {}
  /**
   * Ruoli utente Select.
   */
  public void EntitlementPublishedUserPane_Select()
  {
	  
	EntitlementBean entBean = (EntitlementBean)ruoliUtente.getSelectedBean();
	// With no selection, or an entitlement whose represented_id is set, the resource list is
	// emptied and locked. So resources are shown only for a selected entitlement whose
	// represented_id is null.
	if (entBean== null || entBean.getRepresented_id() != null)
	{
		risorseUtente.clear();
		risorseUtente.setEnabled(false);
		return;
	}
    risorseUtente.setEnabled(true);
    // The model is rebound to the chosen entitlement first, so that refresh and any later insertBL
    // or deleteBL act on it.
    modRisorseUtente.init(entBean);
    risorseUtente.init(new ResourceFamilyBean());
    risorseUtente.refresh();
  }

  
  public void RisorseInterneUtentePane_Add()
  {
	  //Select di RuoliUtentePane
    EntitlementBean entBean = (EntitlementBean)ruoliUtente.getSelectedBean();
    // Adding needs a selected entitlement; the message is shown and nothing is opened otherwise.
    if (entBean == null) {
      Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
      return;
    }
    ModResourceFamily mdAllResFam = new ModResourceFamily();
    // A fresh pane lists all resource families; with add and remove disabled it only serves as a
    // picker.
    IntResFamPane intResFamPane = new IntResFamPane(this, mdAllResFam);
	intResFamPane.disabilitaAdd();
	intResFamPane.disabilitaRemove();
	intResFamPane.refresh();

	MD2 md = new MD2(Messages.getString("risorse.famiglia.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,null, intResFamPane) 
	{
			private static final long serialVersionUID = 4146935933172586455L;
			public void OK() 
			{
				// The dialog closes before the selection is checked, so an empty pick shows a
				// message and the user must reopen it.
				close();
				try {
					BeanList jRs = intResFamPane.getSelectedBeans();
					if (jRs == null || jRs.size() < 1)
					{
						Util.showMessageDialog(Messages.getString("risorse.famiglia.notSelected"));
						return;
					}
					// The new families are linked through the model bound by the last
					// EntitlementPublishedUserPane_Select; the refresh then shows them.
					modRisorseUtente.insertBL(jRs);
					risorseUtente.refresh();
					Util.showOperazioneOKDialog();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
			}
	};
	md.setWidth(500);
	md.setHeight(500);
	md.show();
  }

  /**
   * Risorse utente Remove.
   */
  public void RisorseInterneUtentePane_Remove()
  {
    // The prefix given here matches RisorseInterneUtenteRemove_OK below, which carries out the
    // delete after the user confirms.
    Util.showConfirmMessage(Messages.getString("utente.risorse.interne.remove.titolo"),
                            null,
                            "RisorseInterneUtenteRemove",
                            this);
  }

  /**
   * Risorse utente Remove OK.
   */
  public void RisorseInterneUtenteRemove_OK()
  {
    try
    {
      // Failures in the delete are shown as a dialog rather than thrown to the caller.
      rimuoviRisorseInterne();
    }
    catch (ExceptionConsole e)
    {
      Util.showExceptionDialog(e);
    }
  }

  /**
   * Rimuovi Risorse interne.
   * @throws ExceptionConsole E
   */
  private void rimuoviRisorseInterne() throws ExceptionConsole
  {
    BeanList jRs = risorseUtente.getSelectedBeans();
    // Only a null selection is stopped here; the message text is shared with the role checks.
    if (jRs == null)
    {
      Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
      return;
    }
    // The rows are deleted through the model first, and the pane is refreshed afterwards so it
    // shows what remains.
    modRisorseUtente.deleteBL(jRs);
    risorseUtente.refresh();
  }

  /**
   * Check incompatibilities.
   */
  public void RuoliUtentePane_CheckIncompatibility() 
  {
	BeanList<?> listaRuoli = ruoliUtente.getSelectedBeans();
	RiskInfo riskInfo = null;
    // With no roles selected, the whole user is checked via checkBeanIncomp(utente); otherwise
    // only the selected roles go to checkJobRolesIncomp.
    if (listaRuoli == null || listaRuoli.size() == 0) {
      try
      {
        riskInfo = modUserRole.checkBeanIncomp(utente);
        
        // A null result and a risk count of zero both lead to the same no-incompatibility message.
        if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
          visualizzaRiskInfo(riskInfo);
        } else {
          Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
        }
      }
      catch (ExceptionConsole e)
      {
    	// 360: risk integration disabled
    	if( e.getErrorCode() == 360 )
    	{
   		   // For this error code a warning is shown instead of the exception dialog; both paths
   		   // return.
   		   String title = com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getCommonString("generic.warning");
		   String msg = com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("ruoli.rpd.disabled.stop.msg");
		   Util.showWarningDialog(title,msg,4,null,null);	  
		   return;
    	 }
        Util.showExceptionDialog(e);
        return;
      }
    } else {
      try
      {
        // Same result handling and error-code handling as the whole-user branch above.
        riskInfo = modUserRole.checkJobRolesIncomp(listaRuoli);
        if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
          visualizzaRiskInfo(riskInfo);
        } else {
          Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
        }
      }
      catch (ExceptionConsole e)
      {
    	  if( e.getErrorCode() == 360 )
    	  {
     		   String title = com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getCommonString("generic.warning");
  		   String msg = com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("ruoli.rpd.disabled.stop.msg");
  		   Util.showWarningDialog(title,msg,4,null,null);	  
  		   return;
    	    }
          Util.showExceptionDialog(e);
          return;
        }
    }

    
  }

  /**
   * Visualizza info di Rischio SOD.
   * @param riskInfo RiskInfo
   */
  private void visualizzaRiskInfo(RiskInfo riskInfo)
  {
    ContentPane riskPane = new ContentPane();
    @SuppressWarnings("unused")
    Ctrl ctrl = new SodRiskCtrl(riskPane, null, riskInfo, utente, null);
    MD2 m =
        new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"),
                MD2.POPUP_TYPE.TYPE_CLOSE,
                null,
                riskPane)
        {
          /**
           * Type.
           */
          private static final long serialVersionUID = 7864895453108412013L;

          // The close button closes the popup.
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
   * Ruoli Utente Detail.
   */
  public void RuoliUtentePane_EntitlementDetail()
  {
	  
    EntitlementBean entBean = (EntitlementBean)ruoliUtente.getSelectedBean();

    // An entitlement without an id has no profile detail, so only a message is shown.
    if (entBean != null && entBean.getId() == null )
    {
      Util.showMessageDialog(Messages.getString("entitlement.detail.notavailable"));
      return;
    }
    
    // Both models are bound to the same entitlement and feed the profile tree.
    MdProfileByEntitlement roleProfile = new MdProfileByEntitlement();
    roleProfile.init(entBean);
    MdApplicationRole applRole = new MdApplicationRole();
    applRole.init(entBean);
    ProfileTreePane profileTrePane = new ProfileTreePane (this, roleProfile, applRole, EntitlementBean.class);
    profileTrePane.setSelezioneMultipla(true);
    profileTrePane.disabilitaAdd();
    profileTrePane.disabilitaRemove();
    // Add, remove, authorization and incompatibility actions are all turned off, so the tree can
    // only be viewed.
    profileTrePane.disabilitaAuth();
    profileTrePane.disabilitaCheckIncompatibilita();
    profileTrePane.refresh();
    MD2 md = new MD2(Messages.getString("profili.ruolo.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, null,profileTrePane) 
    {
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

  public void RuoliUtentePane_Search() {
    // A new role search clears the resource list, which belonged to the previous selection.
    risorseUtente.clear();
  }
  
  public void EntitlementAccountCellRenderer_manageAccount(EntitlementBean entitlementBean)
  {
	  logger.debug("EntitlementAccountCellRenderer_manageAccount ");
	  // GestUserRoleAccountAssignment takes a list of roles, so the single entitlement is wrapped
	  // in a one-item list.
	  BeanList <EntitlementBean> roles = new BeanList();
	  roles.add(entitlementBean);
	  GestUserRoleAccountAssignment ctrlUserRoleAccount = new GestUserRoleAccountAssignment(new ContentPane(), this, utente, roles);	  
	  EntitlementAccountAssignPane infoMainPane = ctrlUserRoleAccount.getRoleAccountPane();
	  // View mode shows the user's accounts for the role without allowing edits.
	  infoMainPane.setViewMode(true);
	  
 	  MD2 mdDate = new MD2(Messages.getString("entitlement.view"), MD2.POPUP_TYPE.TYPE_CLOSE, null, infoMainPane)
   		 {
			private static final long serialVersionUID = -6644408059892623L;

			// OK and KO both just close the popup.
			public void OK() 
			{
				close();
			}

			public void KO()
			{
				close();
			}
		 };
		 mdDate.setResizable(false);
		 mdDate.setWidth(950);
		 mdDate.setHeight(600);
		 mdDate.show();
	     InspectEdit.setEdit(false);
	  
  }
  
}
