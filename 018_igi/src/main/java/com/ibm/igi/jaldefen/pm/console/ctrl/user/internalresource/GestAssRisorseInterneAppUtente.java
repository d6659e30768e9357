/*
 * Manages a user's published entitlements (left pane) and the internal resources linked to the
 * selected entitlement (right pane). initView loads the user into the three models and refreshes
 * the entitlement list. Selecting an entitlement points the resource model at it and refreshes the
 * right pane. Adding and removing resources both write through the shared MdUserResource model and
 * then refresh the right pane. The remaining handlers open modal MD2 dialogs for SoD
 * incompatibility results, the entitlement's profile tree and a read-only account-assignment view,
 * all based on the current user and the left pane's selection.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.GenericApplicationPane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user.EntitlementPublishedUserTabPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.RisorseInterneUtentePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestUserRoleAccountAssignment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement;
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
 * Classe di gestione per l'associazione ai ruoli di risorse interne nelle viste utente
 */
public class GestAssRisorseInterneAppUtente extends Ctrl {

	private static final long serialVersionUID = 8597190611865313244L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";


	// model
	private final MdUserRoleForResourcesByApp mdUserRoleApp;

	/**
	 * Backs the left entitlement pane and runs the incompatibility checks for the whole user or
	 * for the selected roles.
	 */
	private final MdUserRole modUserRole;

	/**
	 * Backs the right pane; insertBL and deleteBL go through it, so it must be pointed at an
	 * entitlement by the select handler first.
	 */
	private final MdUserResource modRisorseUtente;

	// view
	private TwoVerticalPane twoPane;
	/**
	 * Host container that receives the split pane; its locale decides whether the split is laid
	 * out right-to-left.
	 */
	private final ContentPane tabPane;

	private EntitlementPublishedUserTabPane ruoliUtente;
	private RisorseInterneUtentePane risorseUtente;

	/**
	 * Set by initView and may be null; passed to the incompatibility check, the risk dialog and
	 * the account-assignment controller.
	 */
	private UserBean utente;
	private ApplicazioniPane appPane;

	/**
	 * The models are created before initComponent because the panes built there receive them in
	 * their constructors.
	 */
	public GestAssRisorseInterneAppUtente(ContentPane tabPane) {
		this.tabPane = tabPane;

		modUserRole = new MdUserRole();
		mdUserRoleApp = new MdUserRoleForResourcesByApp();
		// TODO valutare universe dell'utente
		modRisorseUtente = new MdUserResource(5);

		initComponent();
	}

	private void initComponent() {
		
		// pannello a sinistra con i ruoli dell'utente
		ruoliUtente = new EntitlementPublishedUserTabPane(this, modUserRole, mdUserRoleApp);
		// The left pane is read-only here: no add, no remove and no detail button.
		ruoliUtente.disabilitaAdd();
		ruoliUtente.disabilitaRemove();
		ruoliUtente.getRuoliUtente().abilitaBtnDetail(false);
		// pannello a destra con le risorse interne associate
		risorseUtente = new RisorseInterneUtentePane(this, modRisorseUtente, false);
		// Multiple selection lets one remove request delete several resources at once.
		risorseUtente.setSelezioneMultipla(true);
		boolean bAuth;
		// If the permission check throws, the error is shown and the panes are built read-only.
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER_RESOURCES");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			bAuth = false;
		}
		// Resources can be edited only when the user holds the MODIFY_USER_RESOURCES feature
		// permission.
		risorseUtente.setModifiable(bAuth);

		// pannello doppio
		twoPane = new TwoVerticalPane(ruoliUtente, risorseUtente, BIDIUtils.isRTLLocale(tabPane.getLocale()));
		// The two panes start with equal widths.
		twoPane.setSeparatorPosition(new Extent(50, Extent.PERCENT));

		MdApplication mdApp = new MdApplication();
		appPane = new ApplicazioniPane(this, mdApp);
		appPane.disabilitaRemove();

		tabPane.add(twoPane);
	}

	// operazioni richieste dal framework
	// init
	public void initView(AbstractBean ab) {
		this.utente = (UserBean) ab;

		// A null bean disables the split pane and the right pane, so no handler acts on a missing
		// user.
		if (utente != null) {
			twoPane.setEnabled(true);
			// setto i dati utente
			modUserRole.init(ab);
			// All three models are initialised with the same user bean so that both panes show
			// that user's data.
			mdUserRoleApp.init(ab);
			modRisorseUtente.initUser(ab);

			// lo faccio solo se l'utente possiede un'ou
			if (utente.getOrganizationalunit_id() != null) {
				// lancio il refresh
				ruoliUtente.refresh();
			}

		} else {
			twoPane.setEnabled(false);
			risorseUtente.setEnabled(false);
		}
	}

	// search
	public void UtentePane_Search() {
	}

	public void UtentePane_Select() {
	}

	// TODO come viene chiamato questo?
	public void ApplicazioniPane_Search() {
	}

	public void ApplicazioniPane_Select() {
	}

	// TODO come viene chiamato questo?
	public void OrgUnitPane_sel_ou_changed() {

	}

	// select
	public void EntitlementPublishedUserPane_Select() {
		EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();
		// Only an entitlement with a null represented id enables the resource pane. An entitlement
		// that carries a represented id, or no selection at all, clears the right pane and
		// disables it.
		if (entBean != null && entBean.getRepresented_id() == null) {
			risorseUtente.setEnabled(true);
			// setto i dati del ruolo
			modRisorseUtente.init(entBean);
			// uso una bean dummy
			risorseUtente.init(new ApplicationBean());
			// The empty ApplicationBean passed to init only satisfies the pane; the data comes
			// from the model just pointed at the entitlement.
			risorseUtente.refresh();
		} else {
			risorseUtente.clear();
			risorseUtente.setEnabled(false);
		}
	}

	// add
	public void RisorseInterneUtentePane_Add() {
		// verifico se ho selezionato un ruolo
		EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();
		// Adding is refused until an entitlement is selected on the left.
		if (entBean == null) {
			// msg. nessun ruolo selezionato
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
		} else {

			MdApplication mdApp = new MdApplication();
			final GenericApplicationPane appPane = new GenericApplicationPane(this, mdApp);
			appPane.disabilitaAdd();
			appPane.disabilitaRemove();
			// The application picker allows multiple selection and only selection, so several
			// applications can be added in one confirmation.
			appPane.setSelezioneMultipla(true);
			appPane.refresh();

			MD2 md = new MD2(Messages.getString("applicazione.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, appPane) {

				private static final long serialVersionUID = -707446962358692660L;

				@Override
				public void OK() {
					// The dialog closes before the insert, so any success or error dialog appears
					// on its own.
					close();
					try {
						BeanList jRs = appPane.getSelectedBeans();
						// At least one application must be chosen. An empty or null selection
						// shows a message and inserts nothing.
						if(jRs !=null && jRs.size() >=1){
							modRisorseUtente.insertBL(jRs);
							risorseUtente.refresh();
							Util.showOperazioneOKDialog();
						}else{
							//MESSAGGIO: Selezionare almeno una applicazione
							Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
						}
						
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
					}

				}

			};
			// The picker dialog has a fixed size of 500 by 500.
			md.setWidth(500);
			md.setHeight(500);
			md.show();

		}
	}

	// remove
	public void RisorseInterneUtentePane_Remove() {
		// chiedo conferma
		Util.showConfirmMessage(Messages.getString("utente.risorse.interne.remove.titolo"), null,
				"RisorseInterneUtenteRemove", this);
	}

	// conferma
	public void RisorseInterneUtenteRemove_OK() {
		// Removal runs only after the user confirms. The confirmation is raised with the key
		// RisorseInterneUtenteRemove, which matches this handler's name.
		try {
			rimuoviRisorseInterne();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

	private void rimuoviRisorseInterne() throws ExceptionConsole {
		// Only a null list counts as no selection. Any non-null list goes straight to deleteBL,
		// and the "no role selected" message key is reused for this case.
		BeanList jRs = risorseUtente.getSelectedBeans();
		// nessuna sel.
		if (jRs == null) {
			// nessun elmento selezionato in lista
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
		} else {
			modRisorseUtente.deleteBL(jRs);
			// refresh
			risorseUtente.refresh();
		}
	}

	// ================== Ruoli

	public void RuoliUtentePane_CheckIncompatibility() {

		// With no roles selected, the check runs on the whole user. Otherwise it runs on the
		// selected roles only.
		BeanList<?> listaRuoli = ruoliUtente.getSelectedBeans();

		if (listaRuoli == null || listaRuoli.size() == 0) {
			try {
				// nessun ruolo selezionato: check sull'intero utente
				RiskInfo riskInfo = modUserRole.checkBeanIncomp(utente);

				// A null result or a risk count of 0 both mean no incompatibility, so the "no
				// illegal role" message is shown.
				if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
					visualizzaRiskInfo(riskInfo);
				} else {
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
				}

			} catch (ExceptionConsole e) {
				// intercetto il caso in cui l'interrogazione Rpd e' disabilitata
				if (e.getErrorCode() == 360) {
					String title = Messages.getCommonString("generic.warning");
					String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4, null, null);
				} else {
					Util.showExceptionDialog(e);
				}
			}

		} else {
			try {
				RiskInfo riskInfo = modUserRole.checkJobRolesIncomp(listaRuoli);

				// Same handling as the user-wide branch, here applied to the result for the
				// selected roles.
				if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
					visualizzaRiskInfo(riskInfo);
				} else {
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
				}

			} catch (ExceptionConsole e) {
				// intercetto il caso in cui l'interrogazione Rpd e' disabilitata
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

	private void visualizzaRiskInfo(RiskInfo riskInfo) {
		ContentPane riskPane = new ContentPane();

		// The SodRiskCtrl instance is not kept. It fills riskPane with the risk details, and
		// riskPane becomes the content of the close-only popup below.
		new SodRiskCtrl(riskPane, null, riskInfo, utente, null);

		MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
			private static final long serialVersionUID = 2851099916475419397L;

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

	public void RuoliUtentePane_EntitlementDetail() {

		EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();

		// An entitlement without an id cannot be shown in detail, so the handler stops after the
		// message.
		if (entBean != null && entBean.getId() == null) {
			Util.showMessageDialog(Messages.getString("entitlement.detail.notavailable"));
			return;
		}

		MdProfileByEntitlement roleProfile = new com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement();
		// Both models are initialised with the same entitlement, so the tree shows that
		// entitlement's profiles and application roles.
		roleProfile.init(entBean);

		MdApplicationRole applRole = new MdApplicationRole();
		applRole.init(entBean);

		final ProfileTreePane profileTrePane = new ProfileTreePane(this, roleProfile, applRole, EntitlementBean.class);
		profileTrePane.setSelezioneMultipla(true);
		// The profile tree is view-only: add, remove, authorisation and incompatibility actions
		// are all disabled.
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
	 * A new role search invalidates the current selection, so the resource list is emptied rather
	 * than left showing stale data.
	 */
	public void RuoliUtentePane_Search() {
		// pulisco i dati delle risorse
		risorseUtente.clear();
	}
	

	public void EntitlementAccountCellRenderer_manageAccount(EntitlementBean entitlementBean) {
		logger.debug("EntitlementAccountCellRenderer_manageAccount ");
		// The sub-controller expects a list of roles, so the single entitlement from the cell
		// renderer is wrapped in a one-element list.
		BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
		roles.add(entitlementBean);
		// The ContentPane passed to the sub-controller is never shown. Only the assignment pane it
		// builds is placed in the dialog.
		GestUserRoleAccountAssignment ctrlUserRoleAccount = new GestUserRoleAccountAssignment(new ContentPane(), this, utente , roles );
		EntitlementAccountAssignPane pane = ctrlUserRoleAccount.getRoleAccountPane();
		// View mode makes the account assignments read-only.
		pane.setViewMode(true);
		MD2 mdDate = new MD2(Messages.getString("entitlement.view"), MD2.POPUP_TYPE.TYPE_CLOSE, null, pane) {
			private static final long serialVersionUID = -2345553385855946743L;

			@Override
			public void OK() {
				this.close();
			}

			@Override
			public void KO() {
				this.close();
			}
		};
		mdDate.setResizable(false);
		mdDate.setWidth(950);
		mdDate.setHeight(600);
		mdDate.show();
		// Edit mode is turned off after the dialog is shown.
		InspectEdit.setEdit(false);
	}
}
