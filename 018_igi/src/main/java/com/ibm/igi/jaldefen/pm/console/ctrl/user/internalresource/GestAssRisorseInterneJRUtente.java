package com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.GenericEntitlementPublishedPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user.EntitlementPublishedUserTabPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.RisorseInterneUtentePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestUserRoleAccountAssignment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementPublished;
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
 * Controller for a user's internal-resource tab: the user's roles are on one side and the internal
 * resources of the selected role on the other, shown in a vertical split.
 */
public class GestAssRisorseInterneJRUtente extends Ctrl {

	private static final long serialVersionUID = -5048702560256366548L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private final MdUserRoleForResourcesByApp mdUserRoleApp;
	private final MdUserRole modUserRole;
	private final MdUserResource modRisorseUtente;
	private TwoVerticalPane twoPane;
	private final ContentPane tabPane;
	private EntitlementPublishedUserTabPane ruoliUtente;
	private RisorseInterneUtentePane risorseUtente;

	private UserBean utente;

	public GestAssRisorseInterneJRUtente(ContentPane tabPane) {
		this.tabPane = tabPane;
		this.modUserRole = new MdUserRole();
		this.mdUserRoleApp = new MdUserRoleForResourcesByApp();
		this.modRisorseUtente = new MdUserResource(4);

		initComponent();
	}

	/**
	 * inizializza il pannello principale
	 */
	private void initComponent() {
		// lista ruoli
		ruoliUtente = new EntitlementPublishedUserTabPane(this, modUserRole, mdUserRoleApp);
		// The roles list is read-only here: no add, no remove and no detail button.
		ruoliUtente.disabilitaAdd();
		ruoliUtente.disabilitaRemove();
		ruoliUtente.getRuoliUtente().abilitaBtnDetail(false);

		// lista risorse interne
		risorseUtente = new RisorseInterneUtentePane(this, modRisorseUtente, false,
				true);
		risorseUtente.setSelezioneMultipla(true);

		boolean bAuth;
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER_RESOURCES");
		} catch (Exception e1) {
			Util.showExceptionDialog(new ExceptionConsole(e1));
			// On an authorization error the panes are still built, read-only.
			bAuth = false;
		}
		
		// Resources can be changed only when the current login has modify authority on
		// FEATURES/MODIFY_USER_RESOURCES.
		risorseUtente.setModifiable(bAuth);
		// The RTL flag is taken from tabPane's locale so the split follows the reading direction.
		twoPane = new TwoVerticalPane(ruoliUtente, risorseUtente, BIDIUtils.isRTLLocale(tabPane.getLocale()));
		twoPane.setSeparatorPosition(new Extent(50, Extent.PERCENT));
		tabPane.add(twoPane);
	}
	
	/**
	 * A null bean disables the whole split. Otherwise all three models are bound to the user.
	 */
	public void initView(AbstractBean ab) {
		utente = (UserBean) ab;
		if (utente != null) {
			twoPane.setEnabled(true);
			modUserRole.init(ab);
			mdUserRoleApp.init(utente);
			modRisorseUtente.initUser(ab);
			// The roles list is refreshed only when the user has an organizational unit.
			if (utente.getOrganizationalunit_id() != null) 
				ruoliUtente.refresh();
		} else {
			twoPane.setEnabled(false);
			risorseUtente.setEnabled(false);
		}
	}

	// ------------------------------------------------------//
	// GESTIONE ACTION //
	// ------------------------------------------------------//
	
	/**	
	 * Action chiamata dal model dell'utente in seguito alla selezione del pulsante Cerca
	 */
	public void UtentePane_Search() {
		// This action has no effect in this view.
		return;
	}
	
	/**
	 * Action chiamata dal model dell'utente in seguito alla selezione di un elemento della lista
	 */
	public void UtentePane_Select() {
		return;
	}
	
	/**
	 * Action chiamata dal model dell'utente in seguito alla selezione del pulsante Cerca nel pannello delle applicazioni associate all'utente
	 */
	public void ApplicazioniPane_Search() {
		return;
	}
	
	/**
	 * Action chiamata dal model dell'utente in seguito alla selezione di un elemento della lista delle applicazioni associate all'utente
	 */
	public void ApplicazioniPane_Select() {
		return;
	}

	/**
	 * Action chiamata dal model dell'utente in seguito alla selezione di un'unità organizzativa
	 */
	public void OrgUnitPane_sel_ou_changed() {
		return;
	}

	/**
	 * Action chiamata dal model dei ruoli dell'utente in seguito alla selezione di un elemento della lista
	 */
	public void EntitlementPublishedUserPane_Select() {
		EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();
		// Only an entitlement with a null represented_id shows its resources. Any other selection,
		// or none, clears and disables the resource list.
		if ((entBean != null) && (entBean.getRepresented_id() == null)) {
			risorseUtente.setEnabled(true);
			modRisorseUtente.init(entBean);
			
			//pulizia dal vecchio jobrole
			risorseUtente.init(new EntitlementBean());
			risorseUtente.refresh();
		} else {
			risorseUtente.clear();
			risorseUtente.setEnabled(false);
		}
	}

	/**
	 * Action chiamata dal model del utente risorse interne in seguito alla selezione del pulsante Aggiungi
	 */
	public void RisorseInterneUtentePane_Add() {
		// verifica se è selezionato un ruolo
		EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();
		// Adding needs a selected role, because the resource model was bound to it on selection.
		if (entBean == null) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected")); //$NON-NLS-1$
			return;
		}
		
		MdEntitlementPublished mdRole = new MdEntitlementPublished();
		MdApplication mdApp = new MdApplication();
		final GenericEntitlementPublishedPane rolePane = new GenericEntitlementPublishedPane(
				this, mdRole, mdApp, "", "RuoliPane");
		rolePane.abilitaBtnIncompRuolo(false);
		rolePane.abilitaBtnManagerRuolo(false);
		rolePane.abilitaBtnIncompRuolo(false);
		rolePane.abilitaBtnDettagliRuolo(false);
		rolePane.disabilitaRemove();
		rolePane.disabilitaAdd();
		
		rolePane.setSelezioneMultipla(true);
		rolePane.refresh();
		
		// creo il pannello modale con i ruoli
		MD2 md = new MD2(Messages.getString("entitlement.title"), //$NON-NLS-1$
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, rolePane) {
			private static final long serialVersionUID = 6834026120765414521L;

			public void OK() {
				// The dialog is closed first, so any message or error dialog below appears on its
				// own.
				close();
				try {
					BeanList<EntitlementBean> jRs = rolePane.getSelectedBeans();
					// A null or empty selection inserts nothing and only shows a message.
					if (jRs == null || jRs.size() < 1) {
						Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
						return;
					}
					// The list is refreshed only after a successful insert. On failure the
					// exception dialog is shown and the list stays as it was.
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
	 * Action chiamata dal model del utente risorse interne in seguito alla selezione del pulsante Rimuovi
	 */
	public void RisorseInterneUtentePane_Remove() {
		Util.showConfirmMessage(Messages.getString("utente.risorse.interne.remove.titolo"),null, "RisorseInterneUtenteRemove", this); //$NON-NLS-1$
	}

	/**
	 * Action di conferma della rimozione delle risore interne assegnate all'utente
	 */
	public void RisorseInterneUtenteRemove_OK() {
		BeanList<EntitlementBean> jobRoleBeanList = risorseUtente.getSelectedBeans();
		// Only a null selection is rejected here; the list is passed to deleteBL as it is.
		if (jobRoleBeanList == null) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected")); //$NON-NLS-1$
			return;
		}
		try {
			rimuoviRisorseInterne(jobRoleBeanList);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}
	
	private void rimuoviRisorseInterne(BeanList<EntitlementBean> entBeanList) throws ExceptionConsole {
		modRisorseUtente.deleteBL(entBeanList);
		risorseUtente.refresh();
	}

	/**
	 * Action chiamata dal model dell'utente in seguito alla selezione del pulsante Verifica Incompatibilità
	 */
	public void RuoliUtentePane_CheckIncompatibility() {
		BeanList<?> listaRuoli = ruoliUtente.getSelectedBeans();
		// With no role selected, the whole user is checked. With a selection, only the selected
		// roles are checked.
		if ((listaRuoli == null) || (listaRuoli.size() == 0)) {
			try {
				RiskInfo riskInfo = modUserRole.checkBeanIncomp(utente);
				// A null RiskInfo and a risk number of 0 both mean no incompatibility.
				if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
					visualizzaRiskInfo(riskInfo);
				} else {
					// Non vi sono incompatibilta rpd
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no")); //$NON-NLS-1$
				}
			} catch (ExceptionConsole e1) {
				// Error code 360 is shown as a warning using the ruoli.rpd.disabled.stop.msg text
				// instead of the exception dialog.
				if (e1.getErrorCode() == 360) {
					String title = Messages.getCommonString("generic.warning");
					String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4, null,
							null);
					return;
				} else {
					Util.showExceptionDialog(e1);
					return;
				}
			}
		} else {
			try {
				RiskInfo riskInfo = modUserRole.checkJobRolesIncomp(listaRuoli);
				if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
					visualizzaRiskInfo(riskInfo);
				} else {
					// Non vi sono incompatibilta rpd
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no")); //$NON-NLS-1$
				}
			} catch (ExceptionConsole e) {
				if (e.getErrorCode() == 360) {
					String title = Messages.getCommonString("generic.warning");
					String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4, null,
							null);
					return;
				} else {
					Util.showExceptionDialog(e);
					return;
				}
			}
		}
	}
	
	/**
	 * Visualizza le informazioni relative al rischio per l'utente
	 * 
	 * @param riskInfo
	 *            informazioni di rischio
	 */
	private void visualizzaRiskInfo(RiskInfo riskInfo) {
		
		ContentPane riskPane = new ContentPane();
		// The controller is built only to fill riskPane; its reference is not kept.
		new SodRiskCtrl(riskPane,null,riskInfo,utente,null);

		MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"), //$NON-NLS-1$ 
				MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {

			private static final long serialVersionUID = 7405838229473042425L;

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
	 * Action chiamata dal model dei ruoli dell'utente in seguito alla selezione del pulsante Dettagli del ruolo
	 */
	public void RuoliUtentePane_EntitlementDetail() {
		EntitlementBean entBean = (EntitlementBean) ruoliUtente.getSelectedBean();
		// verifica che il dettaglio del ruolo sia disponibile
		// l'abilitzion della lista viene fatta dalla EntitlementPublishedUserPane_Select
		if ((entBean != null) && (entBean.getId() == null)) {
			Util.showMessageDialog(Messages.getString("entitlement.detail.notavailable")); //$NON-NLS-1$
			return;
		}
		MdProfileByEntitlement roleProfile = new MdProfileByEntitlement();
		roleProfile.init(entBean);
		MdApplicationRole applRole = new MdApplicationRole();
		applRole.init(entBean);

		// The profile tree opens read-only, with add, remove, authorization and incompatibility
		// check all disabled.
		ProfileTreePane profileTrePane = new ProfileTreePane(this, roleProfile,
				applRole, EntitlementBean.class);
		profileTrePane.setSelezioneMultipla(true);
		profileTrePane.disabilitaAdd();
		profileTrePane.disabilitaRemove();
		profileTrePane.disabilitaAuth();
		profileTrePane.disabilitaCheckIncompatibilita();
		profileTrePane.refresh();

		// creo il pannello modale con i profili del ruolo
		MD2 md = new MD2(Messages.getString("profili.ruolo.titolo"), //$NON-NLS-1$
				MD2.POPUP_TYPE.TYPE_CLOSE, null, profileTrePane) {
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

	/**
	 * Action chiamata dal model dei ruoli dell'utente in seguito alla selezione del pulsante Cerca nel pannello dei ruoli associati all'utente
	 */
	public void RuoliUtentePane_Search() {
		// A new role search clears the resource list, because it belonged to the previous role
		// selection.
		risorseUtente.clear();
	}
	
	/**
	 * Visualizza in sola lettura gli account associati al ruolo dell'utente
	 */
	public void EntitlementAccountCellRenderer_manageAccount(EntitlementBean entitlementBean) {		
		logger.debug("EntitlementAccountCellRenderer_manageAccount ");		
		BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
		roles.add(entitlementBean);	

		// A throwaway ContentPane hosts the controller; only its account pane is shown in the
		// dialog.
		GestUserRoleAccountAssignment ctrlUserRoleAccount = new GestUserRoleAccountAssignment(new ContentPane(),this,utente,roles);
		EntitlementAccountAssignPane infoMainPane = ctrlUserRoleAccount.getRoleAccountPane();
		// View mode keeps the account assignment read-only.
		infoMainPane.setViewMode(true);
		
		MD2 mdDate = new MD2(Messages.getString("entitlement.view"), MD2.POPUP_TYPE.TYPE_CLOSE,null,infoMainPane) {
			private static final long serialVersionUID = 6166286190218782617L;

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
		// Edit mode is switched off after the dialog is shown.
		InspectEdit.setEdit(false);
	}
}
