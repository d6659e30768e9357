/*
 * Shows, for one user, the user's entitlements in a left pane and the internal resources tied to
 * the selected entitlement in a right pane, and lets the user add or remove those resources. The
 * constructor builds both panes once into the host ContentPane. initView must then be called with
 * a UserBean before the other handlers are used, because they read the models it initialises and
 * the user it stores. Selecting an entitlement on the left loads the right pane. Adding opens an
 * organizational-unit search popup whose selection is inserted through modRisorseUtente, and
 * removing goes through a confirmation dialog. Other handlers open popups for SoD incompatibility
 * results, the entitlement's profile tree and its account details.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user.EntitlementPublishedUserTabPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.RisorseInterneUtentePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestUserRoleAccountAssignment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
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
 * Public methods named Component_Event are the handlers for this view, and the empty ones accept
 * events that need no action here; RisorseInterneUtenteRemove_OK pairs with the
 * "RisorseInterneUtenteRemove" key passed to showConfirmMessage.
 */
public class GestAssRisorseInterneOUUtente extends Ctrl {

	private static final long serialVersionUID = 85867385094489181L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	// attributi
	private final MdUserRoleForResourcesByApp mdUserRoleApp;
	/**
	 * Feeds the left entitlement pane and also runs both incompatibility checks in
	 * RuoliUtentePane_CheckIncompatibility.
	 */
	private final MdUserRole modUserRole;
	/**
	 * Initialised first with the user in initView and then with the selected entitlement in
	 * EntitlementPublishedUserPane_Select, so insertBL and deleteBL act on that entitlement.
	 */
	private final MdUserResource modRisorseUtente;
	// componenti
	private TwoVerticalPane twoPane;
	/**
	 * Host pane that receives the split view, and whose locale decides the right-to-left layout.
	 */
	private final ContentPane tabPane;
	private EntitlementPublishedUserTabPane ruoliUtente;
	private RisorseInterneUtentePane risorseUtente;
	/**
	 * Null until initView runs; it is passed on to the incompatibility check, the SoD risk popup
	 * and the account assignment controller.
	 */
	private UserBean utente;

	// costruttori
	public GestAssRisorseInterneOUUtente(ContentPane tabPane) {
		this.tabPane = tabPane;
		modUserRole = new MdUserRole();
		mdUserRoleApp = new MdUserRoleForResourcesByApp();
		// The models are created before initComponent because the panes built there receive them.
		modRisorseUtente = new MdUserResource(3);
		initComponent();
	}

	// metodi
	private void initComponent() {

		// PARTE SINISTRA: RUOLI
		// ----------------------------------------------------------------------------------
		ruoliUtente = new EntitlementPublishedUserTabPane(this, modUserRole,
				mdUserRoleApp);

		// DISABILITO I PULSANTI DI ADD E REMOVE PERCHÉ L'ASSEGNAMENTO AVVIENE
		// QUI

		ruoliUtente.disabilitaAdd();
		// The left pane is read-only here: entitlements cannot be added, removed or opened from
		// their own detail button.
		ruoliUtente.disabilitaRemove();
		ruoliUtente.getRuoliUtente().abilitaBtnDetail(false);
		// PARTE DESTRA: RISORSE
		// -----------------------------------------------------------------------------------
		risorseUtente = new RisorseInterneUtentePane(this, modRisorseUtente,
				true);
		// Multiple selection lets one removal delete several resources at once.
		risorseUtente.setSelezioneMultipla(true);


		// DISABILITO LE MODIFICHE SE NON SONO ABILITATE QUESTE
		// OPERAZIONI:
		boolean bAuth;
		try {
			// Only this permission decides whether the resource pane accepts changes.
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER_RESOURCES");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			// If the lookup fails, the resource pane stays read-only and the panes are still built.
			bAuth = false;
		}
		// When false, the resource pane is shown but cannot be changed.
		risorseUtente.setModifiable(bAuth);

		// VISUALIZZO I PANNELLI
		// ----------------------------------------------------------------------------
		twoPane = new TwoVerticalPane(ruoliUtente, risorseUtente, BIDIUtils
				.isRTLLocale(tabPane.getLocale()));
		// Splits the width evenly between the entitlement and resource panes.
		twoPane.setSeparatorPosition(new Extent(50, Extent.PERCENT));
		this.tabPane.add(twoPane);
	}

	public void initView(AbstractBean ab) {

		// Any bean that is not a UserBean makes this cast throw ClassCastException; null passes
		// and takes the disabled branch.
		this.utente = (UserBean) ab;

		if (utente != null) {

			// Abilito i pannelli
			twoPane.setEnabled(true);
			// Il modello della entitlement assegnate ad un utente
			modUserRole.init(ab);
			// Both entitlement models are initialised with the same user, since the left pane is
			// built from both.
			mdUserRoleApp.init(ab);
		
			// Il modello delle risorse assegnate ad un utente
			modRisorseUtente.initUser(ab);

			// Refresho i ruoli solo se l'utente ha una unità organizzativa
			if (utente.getOrganizationalunit_id() != null) {
				// With no organizational unit the models are still initialised, but the
				// entitlement list is not reloaded.
				ruoliUtente.refresh();
			}

		} else {
			// A null user disables both sides so that no handler acts on a missing user.
			risorseUtente.setEnabled(false);
			twoPane.setEnabled(false);
		}
	}

	/*
	 * Eventi lanciati
	 */

	public void UtentePane_Search() {
	}

	public void UtentePane_Select() {
	}

	/*
	 * Eventi lanciati
	 */

	public void ApplicazioniPane_Search() {
	}

	public void ApplicazioniPane_Select() {
	}

	/*
	 * Eventi lanciati
	 */

	public void OrgUnitPane_sel_ou_changed() {
	}

	/*
	 * Eventi lanciati
	 */

	// Eventi generati dai componenti di MDy
	public void EntitlementPublishedUserPane_Select() {
		EntitlementBean entBean = (EntitlementBean) ruoliUtente
				.getSelectedBean();
		// The right pane opens only for a selected entitlement without a represented id; for
		// example, an entitlement whose represented_id is set clears and disables the right pane,
		// exactly as having no selection does.
		if (entBean != null && entBean.getRepresented_id() == null) {
			risorseUtente.setEnabled(true);
			modRisorseUtente.init(entBean);
			// The resource pane gets an empty GroupBean, while the entitlement context lives in
			// modRisorseUtente.
			risorseUtente.init(new GroupBean());
			risorseUtente.refresh();
		} else {
			risorseUtente.clear();
			risorseUtente.setEnabled(false);
		}
	}

	public void RisorseInterneUtentePane_Add() {

		EntitlementBean entBean = (EntitlementBean) ruoliUtente
				.getSelectedBean();

		// Adding needs a selected entitlement, because the new resources are attached through the
		// model set up at selection.
		if (entBean == null) {
			Util.showMessageDialog(Messages
					.getString("ruoli.notSelected"));//$NON-NLS-1$
		} else {

			// Creo la navigazione delle OU

			MdOUNavigator mdOUNavigator = new MdOUNavigator();
			MdOUSearch mdOUSearch = new MdOUSearch();
			final OrgUnitPane ricerca = new OrgUnitPane(this,
					mdOUNavigator, mdOUSearch);
			ricerca.setSelezioneMultipla(true);
			ricerca.disabilitaAdd();
			ricerca.disabilitaRemove();
			ricerca.disabilitaMove();
			// The search is not limited to a root filter, so units from the whole tree can be
			// picked.
			ricerca.getSearchComponent().removeRootFilter(true);

			// Creo la finestra di popup

			MD2 md = new MD2(Messages
					.getString("utente.risorse.interne.ou.titolo"), //$NON-NLS-1$
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ricerca) {

				private static final long serialVersionUID = -6259915258539056428L;

				public void OK() {
					// The popup closes before the selection is checked, so with nothing selected
					// the user must open it again.
					close();
					try {
						BeanList jRs = ricerca.getSelectedBeans();
						// A null or empty selection shows a message and inserts nothing.
						if (jRs == null || jRs.size() < 1) {
							Util.showMessageDialog(Messages
									.getString("ou.notSelected")); //$NON-NLS-1$
							return;
						}
						
						// Chiamo l'inserimento delle risorse interne

						modRisorseUtente.insertBL(jRs);

						// Faccio il refresh

						// anche delle risorse interne

						risorseUtente.refresh();
						// The success dialog appears only after both the insert and the refresh
						// have finished without an exception.
						Util.showOperazioneOKDialog();
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
					}
				}
			};

			// Mostro la finestra

			md.setWidth(500);
			md.setHeight(500);

			md.show();

		}
	}

	public void RisorseInterneUtentePane_Remove() {
		// Removal runs only if the user confirms; the key "RisorseInterneUtenteRemove" routes that
		// answer to RisorseInterneUtenteRemove_OK.
		Util.showConfirmMessage(Messages
				.getString("utente.risorse.interne.remove.titolo"),
				null, "RisorseInterneUtenteRemove", this);

	}

	public void RisorseInterneUtenteRemove_OK() {
		try {
			rimuoviRisorseInterne();

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);

		}
	}

	private void rimuoviRisorseInterne() throws ExceptionConsole {
		// Rimuovo le risorse Interne selezionate
		BeanList jRs = risorseUtente.getSelectedBeans();

		// Only a null selection is refused; a non-null list, even an empty one, is passed on to
		// deleteBL.
		if (jRs == null) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected")); //$NON-NLS-1$
		} else {
			modRisorseUtente.deleteBL(jRs);

			// Rirefresho

			risorseUtente.refresh();
		}
	}

	public void RuoliUtentePane_CheckIncompatibility() {

		BeanList<?> listaRuoli = ruoliUtente.getSelectedBeans();
		// With no roles selected, the whole user is checked; otherwise only the selected roles are
		// checked against each other.
		if (listaRuoli == null || listaRuoli.size() == 0) {
			try {
				RiskInfo riskInfo = modUserRole.checkBeanIncomp(utente);
				// A null result or a risk count of 0 counts as no incompatibility and shows the
				// matching message.
				if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
					visualizzaRiskInfo(riskInfo);
				} else {
					Util.showMessageDialog(Messages
							.getString("utente.ruolo.illegal.no"));
				}
			} catch (ExceptionConsole e) {
				// Error code 360 shows a fixed warning instead of the exception dialog.
				if (e.getErrorCode() == 360) {
					String title = Messages.getCommonString("generic.warning");
					String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4, null, null);
					return;
				}
				Util.showExceptionDialog(e);
				return;
			}
		} else {
			// controlla se ci sono incompatibilità nei ruoli selezionati
			try {
				RiskInfo riskInfo = modUserRole.checkJobRolesIncomp(listaRuoli);
				if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
					visualizzaRiskInfo(riskInfo);
				} else {
					Util.showMessageDialog(Messages
							.getString("utente.ruolo.illegal.no"));
				}
			} catch (ExceptionConsole e) {
				// Same handling as the user-wide branch: code 360 gives the warning and any other
				// code the exception dialog.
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

	private void visualizzaRiskInfo(RiskInfo riskInfo) {
		ContentPane riskPane = new ContentPane();
		// The controller fills riskPane with the risk details; the instance is not kept, only the
		// pane it filled is shown.
		new SodRiskCtrl(riskPane, null,
				riskInfo, utente, null);
		MD2 m = new MD2(Messages
				.getString("utente.ruolo.illegal.incompinfo"),
				MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
			private static final long serialVersionUID = 8706668920187265199L;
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
		EntitlementBean entBean = (EntitlementBean) ruoliUtente
				.getSelectedBean();
		// A selected entitlement without an id has no detail to show, so the method stops before
		// building the tree.
		if (entBean != null && entBean.getId() == null) {
			Util.showMessageDialog(Messages
					.getString("entitlement.detail.notavailable"));
			return;
		}

		MdProfileByEntitlement roleProfile = new MdProfileByEntitlement();
		roleProfile.init(entBean);
		MdApplicationRole applRole = new MdApplicationRole();
		applRole.init(entBean);

		ProfileTreePane profileTrePane = new ProfileTreePane(this, roleProfile,
				applRole, EntitlementBean.class);
		// The profile tree is view-only: add, remove, authorization and the incompatibility check
		// are all turned off.
		profileTrePane.setSelezioneMultipla(true);
		profileTrePane.disabilitaAdd();
		profileTrePane.disabilitaRemove();
		profileTrePane.disabilitaAuth();
		profileTrePane.disabilitaCheckIncompatibilita();

		profileTrePane.refresh();

		MD2 md = new MD2(Messages.getString("profili.ruolo.titolo"),
				MD2.POPUP_TYPE.TYPE_CLOSE, null, profileTrePane) {

			private static final long serialVersionUID = 7251609448939821354L;

			@Override
			
			public void KO() {
				close();
			}
		};

		// Mostro la finestra

		md.setWidth(550);
		md.setHeight(450);
		md.setResizable(true);
		md.show();
	}
	
	public void RuoliUtentePane_Search() {
		// Any new search on the left empties the right pane, since its contents belonged to the
		// earlier selection.
		risorseUtente.clear();
	}

	public void EntitlementAccountCellRenderer_manageAccount(EntitlementBean entitlementBean) {
		logger.debug("EntitlementAccountCellRenderer_manageAccount ");
		
		BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
		roles.add(entitlementBean);
		
		// The account assignment controller is built for just this one entitlement, and only its
		// pane is used.
		GestUserRoleAccountAssignment ctrlUserRoleAccount = new GestUserRoleAccountAssignment(new ContentPane(), this, utente, roles);
		final EntitlementAccountAssignPane infoMainPane = ctrlUserRoleAccount.getRoleAccountPane();
		// View mode shows the account data without editing.
		infoMainPane.setViewMode(true);

		MD2 mdDate = new MD2(Messages.getString("entitlement.view"),
				MD2.POPUP_TYPE.TYPE_CLOSE, null, infoMainPane) {

			private static final long serialVersionUID = -1301746613183837221L;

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
		// Turns off InspectEdit editing after the popup is shown.
		InspectEdit.setEdit(false);
	}

}
