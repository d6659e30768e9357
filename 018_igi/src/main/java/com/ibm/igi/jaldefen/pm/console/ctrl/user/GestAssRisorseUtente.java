/*
 * Drives a console screen that shows a user's published entitlements on the left and the user's
 * resources on the right, and lets the operator add or remove resource links. The constructor
 * builds the models and panes once. initView then binds them to a user, and selecting an
 * entitlement on the left re-binds the right-hand resource model and pane to it. Adding opens a
 * popup listing the user's OU resources and inserts the chosen ones through the user-resource
 * model; removal asks for confirmation first. The other handlers open read-only popups for role
 * profiles, risk results and entitlement account assignment.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user.EntitlementPublishedUserPane;
import com.ibm.igi.jaldefen.pm.console.component.risorse.RisorsePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.RisorseUtentePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.ou.OUResource;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResourceFamily;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResourceType;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserResource;
import com.ibm.igi.jaldefen.pm.console.model.user.resources.MdUserRoleForResources;
import com.ibm.igi.jaldefen.pm.console.model.user.resources.MdUserRoleForResourcesByApp;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

public class GestAssRisorseUtente extends Ctrl {
  private static final long serialVersionUID = 3023451643264651291L;

  public static final String COPYRIGHT =
      "Licensed Materials - Property of IBM" + "\n5725-T18" + "\n(C)Copyright IBM Corp. 2014-2016." + "\nUS Government Users Restricted Rights - Use, duplication or"
          + "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
          + "\n\n";

  /**
   * Both role models are bound to the user in initView and feed the left pane; modUserRole also
   * supplies the user's OU and runs the incompatibility checks.
   */
  private final MdUserRoleForResources modUserRole;
  private final MdUserRoleForResourcesByApp mdUserRoleApp;
  private final IModel modRisorseOU;
  /**
   * First bound to the user with initUser, then re-bound with init to the selected entitlement (or
   * null); insertBL and deleteBL write resource links through it.
   */
  private final MdUserResource modRisorseUtente;
  private final IModel modFamiglia, modTipo;

  /**
   * Holds ruoliUtente as the left pane and risorseUtente as the right pane; handlers take them
   * back with getLeftPane/getRightPane and cast them, so the two types must stay on those sides.
   */
  private TwoVerticalPane twoPane;
  private final ContentPane pane;
  private EntitlementPublishedUserPane ruoliUtente;
  private RisorseUtentePane risorseUtente;
  /**
   * Set by initView and null until then; the whole-user risk check and the account-assignment
   * popup read it.
   */
  private UserBean utente;
  /**
   * Has a resources section holding twoPane and an add section holding risorseOU; expanding the
   * add section refreshes risorseOU through the listener built in initComponent.
   */
  DefaultAccordionPane accordionResource;
  RisorsePane risorseOU;

  public GestAssRisorseUtente(ContentPane pane) {
    super();
    this.pane = pane;
    modUserRole = new MdUserRoleForResources();
    mdUserRoleApp = new MdUserRoleForResourcesByApp();
    modRisorseOU = new OUResource();
    modRisorseUtente = new MdUserResource(2);
    modFamiglia = new ModResourceFamily();
    modTipo = new ModResourceType();

    // Runs after every model is created, because each pane built there receives these models.
    initComponent();
  }

  private void initComponent() {
    ruoliUtente = new EntitlementPublishedUserPane(this, modUserRole, mdUserRoleApp,
        "RuoliUtentePane", DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION);
    // The left pane is read-only: no add, no remove, and its detail button is off.
    ruoliUtente.disabilitaAdd();
    ruoliUtente.disabilitaRemove();
    ruoliUtente.abilitaBtnDetail(false);

    risorseUtente = new RisorseUtentePane(this, modRisorseUtente, modFamiglia, modTipo, false);
    // Multiple selection lets rimuoviRisorse delete several selected rows in one deleteBL call.
    risorseUtente.setSelezioneMultipla(true);

    boolean bAuth;
    // If the permission lookup throws, the error is shown and the resources are not modifiable.
    try {
      bAuth =
          Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER_RESOURCES");
    } catch (Exception e) {
      Util.showExceptionDialog(new ExceptionConsole(e));
      bAuth = false;
    }

    // bAuth is read once here, so a permission change takes effect only when a new controller is
    // built.
    risorseUtente.setModifiable(bAuth);
    // An RTL locale on the host pane is passed on so the pane can lay out its two sides for that
    // direction.
    twoPane = new TwoVerticalPane(ruoliUtente, risorseUtente,
        BIDIUtils.isRTLLocale(pane.getLocale()));
    twoPane.setSeparatorPosition(new Extent(50, Extent.PERCENT));


    risorseOU = new RisorsePane(this, modRisorseOU, modFamiglia, modTipo, false);
    // Only removal is disabled here, so the add action stays available in this pane.
    risorseOU.disabilitaRemove();
    // Columns are the resource name, type name, family name and inheritable flag; the popup in
    // RisorsePane_Add uses the same four.
    PMTableColumns colTable = new PMTableColumns();
    colTable.addColumn("NAME");
    colTable.addColumn("RESOURCETYPE_NAME");
    colTable.addColumn("RESOURCEFAMILY_NAME");
    colTable.addColumn("ISINHERITABLE");
    
    IdeasTableModel risOU = new IdeasTableModel(colTable);
    risorseOU.setTable(risOU, null, null);
    risorseOU.setSelezioneMultipla(true);
    
    ActionListener listener = new ActionListener() {

      private static final long serialVersionUID = -6243047347888751951L;

      @Override
      public void actionPerformed(ActionEvent action) {
        // Only an EXPAND command on the element with id "add" does anything; the command is
        // matched ignoring case, the id exactly.
        String cmd = action.getActionCommand();
        // The cast throws ClassCastException if the event's connector is not an AccordionElement.
        AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
        if (cmd.equalsIgnoreCase("EXPAND")) {
          if (srcElement.getElementId().equals("add")) {
            risorseOU.refresh();
          
          }
        }
      }
    };
    
    accordionResource = new DefaultAccordionPane(listener);
    accordionResource.addComponent("risorse", twoPane, Messages
        .getString("utente.risorse.titolo"));
    accordionResource.addComponent("add", risorseOU, Messages.getCommonString("button.add"));

    pane.add(twoPane);
  }

  /**
   * Enables the view only for a non-null user whose OU id is set. modUserRole is initialised
   * before getOU() is called, so the OU resource model gets that user's OU. Passing null to
   * modRisorseUtente.init leaves no entitlement bound until a row is selected on the left. A null
   * bean or a user without an OU takes the else branch, which only disables buttons and panes.
   */
  public void initView(AbstractBean ab) {
    utente = (UserBean) ab;

    if (utente != null && utente.getOrganizationalunit_id() != null) {
      twoPane.setEnabled(true);
      modUserRole.init(ab);
      mdUserRoleApp.init(ab);

      AbstractBean ouUser = modUserRole.getOU();
      modRisorseOU.init(ouUser);

      modRisorseUtente.initUser(ab);
      modRisorseUtente.init(null);

      risorseUtente.enableButton(true);

      ruoliUtente.refresh();
    } else {
      risorseUtente.enableButton(false);
      twoPane.setEnabled(false);
    }
  }

  public void UtentePane_Search() {
  }

  public void UtentePane_Select() {
  }

  public void ApplicazioniPane_Search() {
  }

  public void ApplicazioniPane_Select() {
  }

  public void OrgUnitPane_sel_ou_changed() {
  }

  /**
   * Only a selected entitlement whose represented id is null loads resources. If nothing is
   * selected, or the entitlement has a represented id, the right pane is cleared and disabled.
   */
  public void EntitlementPublishedUserPane_Select() {
    EntitlementPublishedUserPane publishPane =
        (EntitlementPublishedUserPane) twoPane.getLeftPane(true);
    EntitlementBean entBean = (EntitlementBean) publishPane.getSelectedBean();

    if (entBean != null && entBean.getRepresented_id() == null) {
      risorseUtente.setEnabled(true);

      // The model is re-bound before the pane is initialised and refreshed, so the refresh reads
      // this entitlement's resources.
      modRisorseUtente.init(entBean);

      risorseUtente.init(entBean);
      risorseUtente.refresh();
    } else {

      risorseUtente.clear();
      risorseUtente.setEnabled(false);
    }
  }

  /**
   * Needs a selected role whose name matches neither of the two localized labels; those labels
   * come from Messages, so the comparison follows the current locale's text.
   */
  public void RisorsePane_Add() {
    EntitlementBean ruolo = (EntitlementBean) ruoliUtente.getSelectedBean();

    if (ruolo != null
        && !ruolo.getName().equals(Messages.getString("ruoli.risorse.puntuali"))
        && !ruolo.getName().equals(Messages.getString("ruoli.risorse.ereditate"))) {
      // A new popup pane, with both add and remove disabled, shares modRisorseOU with the
      // accordion pane and is refreshed before it is shown.
      final RisorsePane risorseOU = new RisorsePane(this, modRisorseOU, modFamiglia, modTipo, false);
      risorseOU.disabilitaRemove();
      risorseOU.disabilitaAdd();

      PMTableColumns colTable = new PMTableColumns();
      colTable.addColumn("NAME");
      colTable.addColumn("RESOURCETYPE_NAME");
      colTable.addColumn("RESOURCEFAMILY_NAME");
      colTable.addColumn("ISINHERITABLE");
      IdeasTableModel risOU = new IdeasTableModel(colTable);

      risorseOU.setTable(risOU, null, null);
      risorseOU.setSelezioneMultipla(true);
      risorseOU.refresh();

      MD2 md = new MD2(Messages.getString("risorse.titolo"),
          MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, risorseOU) {

        private static final long serialVersionUID = 3207997631852391442L;

        @Override
        public void OK() {
          // The dialog closes first; later messages and errors appear after it is gone. A null or
          // empty selection shows a message and inserts nothing.
          close();
          try {
            // che risorse ho selezionato?
            BeanList jRs = risorseOU.getSelectedBeans();
            if (jRs == null || jRs.size() < 1) {
              Util.showMessageDialog(Messages.getString("risorse.notSelected"));
              return;
            }

            // inserisco l'associazione tra utente e risorsa
            modRisorseUtente.insertBL(jRs);

            // aggiornamento
            ((RisorseUtentePane) twoPane.getRightPane()).refresh();
            Util.showOperazioneOKDialog();

          } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
          }
        }
      };

      md.setWidth(500);
      md.setHeight(500);

      md.show();
    } else
      Util.showMessageDialog(Messages.getString("risorse.utente.aggiungi.errore.noruolo"));
  }

  public void RisorsePane_Remove() {
    // The confirmation is given the id "RisorseRemove" and this controller; RisorseRemove_OK does
    // the actual deletion.
    Util.showConfirmMessage(Messages.getString("risorse.remove.titolo"), null, "RisorseRemove",
        this);
  }

  public void RisorseRemove_OK() {
    try {
      rimuoviRisorse();
    } catch (ExceptionConsole e) {
      Util.showExceptionDialog(e);
    }
  }

  /**
   * The selection is read from the right pane. If deleteBL throws, the refresh is skipped and the
   * exception reaches RisorseRemove_OK, which shows it.
   */
  private void rimuoviRisorse() throws ExceptionConsole {
    BeanList jRs = ((RisorseUtentePane) twoPane.getRightPane()).getSelectedBeans();
    modRisorseUtente.deleteBL(jRs);

    ((RisorseUtentePane) twoPane.getRightPane()).refresh();
  }

  /**
   * Needs exactly one selected role. A null or empty list shows "ruoli.notSelected", more than one
   * shows the multi-select message, and a null first element gets the not-selected message too.
   */
  public void RuoliUtentePane_DettagliRuolo() {
    BeanList<EntitlementBean> listaRuoli =
        (BeanList<EntitlementBean>) ruoliUtente.getSelectedBeans();

    if (listaRuoli == null || listaRuoli.size() == 0) {
      Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
    } else if (listaRuoli.size() > 1) {
      Util.showMessageDialog(Messages.getString("ruoli.dettagli.no.multiselected"));
    } else {
      EntitlementBean role = listaRuoli.get(0);

      if (role == null) {
        Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
        return;
      }

      visualizzaDettagliRuolo(role);
    }
  }

  /**
   * With no roles selected, the whole user is checked through checkBeanIncomp(utente); otherwise
   * only the selected roles are checked. A null result or a zero risk number shows the
   * no-incompatibility message; any other result opens the risk popup.
   */
  public void RuoliUtentePane_CheckIncompatibility() {
    BeanList<?> listaRuoli = ruoliUtente.getSelectedBeans();
    RiskInfo riskInfo = null;

    if (listaRuoli == null || listaRuoli.size() == 0) {
      try {
        riskInfo = modUserRole.checkBeanIncomp(utente);
        if (riskInfo == null || riskInfo.getRiskNumber() == 0) {
          Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
        } else
          visualizzaRiskInfo(riskInfo);
      } catch (ExceptionConsole e) {
        // Error code 360 is shown as a warning dialog instead of the generic exception dialog; all
        // other codes use the exception dialog.
        if (e.getErrorCode() == 360) {
          String title = Messages.getCommonString("generic.warning");
          String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
          Util.showWarningDialog(title, msg, 4, null, null);
        } else {
          Util.showExceptionDialog(e);
        }
      }
    } else {
      // controllo incompatibilita' sulla lista dei ruoli selezionati
      try {
        riskInfo = modUserRole.checkJobRolesIncomp(listaRuoli);
        if (riskInfo == null || riskInfo.getRiskNumber() == 0) {
          Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
        } else
          visualizzaRiskInfo(riskInfo);
      } catch (ExceptionConsole e) {
        // Same handling of error code 360 as in the whole-user branch above.
        if (e.getErrorCode() == 360) {
          String title = Messages.getCommonString("generic.warning");
          String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
          Util.showWarningDialog(title, msg, 4, null, null);
        } else {
          Util.showExceptionDialog(e);
        }
      }
    }
  }


  /**
   * Both models are bound to the role before the tree pane is built and refreshed, and the pane
   * has add, remove and authorization disabled, so the popup only shows data.
   */
  private void visualizzaDettagliRuolo(AbstractBean role) {
    MdProfileByEntitlement mdProfileByEntitlement = new MdProfileByEntitlement();
    mdProfileByEntitlement.init(role);
    MdApplicationRole applRole = new MdApplicationRole();
    applRole.init(role);
    final ProfileTreePane roleProfilePane =
        new ProfileTreePane(this, mdProfileByEntitlement, applRole, EntitlementBean.class);
    roleProfilePane.setSelezioneMultipla(true);
    roleProfilePane.disabilitaAdd();
    roleProfilePane.disabilitaRemove();
    roleProfilePane.disabilitaAuth();
    roleProfilePane.refresh();

    MD2 md = new MD2(Messages.getString("profili.ruolo.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE,
        null, roleProfilePane) {

      private static final long serialVersionUID = 2224797992656751504L;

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

  private void visualizzaRiskInfo(RiskInfo riskInfo) {
    ContentPane riskPane = new ContentPane();
    // SodRiskCtrl is given riskPane, riskInfo and the current user and is not kept; riskPane then
    // serves as the popup's content.
    new SodRiskCtrl(riskPane, null, riskInfo, utente, null);

    String title = Messages.getString("utente.ruolo.illegal.incompinfo");
    MD2 md = new MD2(title, MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
      private static final long serialVersionUID = 8957260401377061262L;

      @Override
      public void KO() {
        close();
      }
    };

    md.setResizable(true);
    md.setWidth(600);
    md.setHeight(500);
    md.show();
  }

  /**
   * An entitlement that is selected but has a null id shows "not available" and opens nothing.
   * Unlike visualizzaDettagliRuolo, this popup also disables the incompatibility-check action.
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
    final ProfileTreePane profileTrePane =
        new ProfileTreePane(this, roleProfile, applRole, EntitlementBean.class);
    profileTrePane.setSelezioneMultipla(true);
    profileTrePane.disabilitaAdd();
    profileTrePane.disabilitaRemove();
    profileTrePane.disabilitaAuth();
    profileTrePane.disabilitaCheckIncompatibilita();
    profileTrePane.refresh();

    MD2 md = new MD2(Messages.getString("profili.ruolo.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE,
        null, profileTrePane) {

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

  public void RuoliUtentePane_Search() {
    // azzero il pannello delle risorse associate all'utente
    modRisorseUtente.init(null);
    risorseUtente.clear();
    risorseUtente.refresh();
  }

  /**
   * Wraps the single entitlement in a list for GestUserRoleAccountAssignment and shows that
   * controller's pane in view mode. Its throwaway ContentPane is never attached; only the returned
   * pane is displayed.
   */
  public void EntitlementAccountCellRenderer_manageAccount(EntitlementBean entitlementBean) {
    logger.debug("EntitlementAccountCellRenderer_manageAccount ");
    BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
    roles.add(entitlementBean);
    GestUserRoleAccountAssignment ctrlUserRoleAccount =
        new GestUserRoleAccountAssignment(new ContentPane(), this, utente, roles);
    EntitlementAccountAssignPane infoMainPane = ctrlUserRoleAccount.getRoleAccountPane();
    infoMainPane.setViewMode(true);
    MD2 mdDate = new MD2(Messages.getString("entitlement.view"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
        infoMainPane) {
      private static final long serialVersionUID = -8859221874627988011L;

      // Both OK and KO just close the dialog, since the content is view-only.
      @Override
      public void OK() {
        close();
      }

      @Override
      public void KO() {
        close();
      }
    };

    mdDate.setResizable(false);
    mdDate.setWidth(950);
    mdDate.setHeight(600);

    mdDate.show();

    // Runs right after show, turning off the global InspectEdit edit flag while the view-only
    // popup is open.
    InspectEdit.setEdit(false);
  }

}
