/*
 * Runs the role tab of an organizational-unit screen. One pane lists the entitlements already
 * assigned to the selected OU, and a second pane lists published entitlements that can be added;
 * the second pane is shown only inside a popup. The public methods whose names begin with
 * "RuoliOUPane" and "RuoliPane" match the ids given to those panes. Each of them opens an MD2
 * dialog, and that dialog's OK, NO or KO override does the work through the shared MdOURole model.
 * Adding runs in stages: picker popup, risk check in addRole, an optional risk warning, then the
 * option dialog in AddRole_OK that performs the insert.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.orgunit;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.util.EntitlementStatusOption;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.GenericEntitlementPublishedPane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaRuoloOUPane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaRuoloOUPane.DefaultRole;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationOu;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementPublished;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOURole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class GestAssRemRuoloOrgUnit extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
		      + "5725-T18\n"
		      + "(C)Copyright Example Vendor 2014-2016.\n"
		      + "US Government Users Restricted Rights - Use, duplication or\n"
		      + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n"
		      + "\n";
	
	private static final long serialVersionUID = -5090400512964197341L;

	/**
	 * Shared by every action: viewRuoliOU loads the OU into it, the add and check paths read that
	 * OU back with getInit, and the add and modify dialogs store status options in it just before
	 * inserting or modifying.
	 */
	private final MdOURole modOURole; // model della lista Ruoli della OU
	private final MdEntitlementPublished modRole; // model della lista Ruoli disponibili
	/**
	 * Kept as a field because viewRuoliOU re-initializes it with each newly selected OU.
	 */
	private MdApplicationOu mdOuApp;

	private GenericEntitlementPublishedPane ruoliOU; // lista ruoli della OU
	private GenericEntitlementPublishedPane ruoli;   // lista ruoli disponibili

	/**
	 * Tab container; initComponent places the OU role pane in it at index 1.
	 */
	private final DefaultTabPaneAuth tabPane;

	/**
	 * Both models are built before initComponent runs, since initComponent hands them to the panes
	 * it creates. The OU model is set to all entitlements before any OU is loaded.
	 */
	public GestAssRemRuoloOrgUnit(DefaultTabPaneAuth tabPane) {
		this.tabPane = tabPane;
		modOURole = new MdOURole();
		modOURole.setAllEntitlement();
		modRole = new MdEntitlementPublished();
		initComponent();
	}

	//Inizializzo il Panel con la lista dei Ruoli della OU
	public void initComponent() {
		// Builds both panes, sets their buttons, applies the modify permission and then places the
		// OU pane in the tab.
		mdOuApp = new MdApplicationOu();

		ruoliOU = new GenericEntitlementPublishedPane(this, modOURole, 
				mdOuApp, Messages.getString("entitlement.published.ou.titolo"), "RuoliOUPane");
		ruoliOU.setAllEntitlement();
		ruoliOU.setSelezioneMultipla(true);
		ruoliOU.abilitaBtnDettagliRuolo(true);
		ruoliOU.setVisibleFiltroRuoloAbilitato(true);

		MdApplication mdApp = new MdApplication();

		// The extra true argument marks the picker variant; this pane is never added to the tab,
		// and RuoliOUPane_Add shows it inside a popup.
		ruoli = new GenericEntitlementPublishedPane(this, modRole, 
				mdApp, Messages.getString("entitlement.published.titolo"), "RuoliPane", true);
		ruoli.setAllEntitlement();
		ruoli.setSelezioneMultipla(true);

		// On the picker list add, remove, incompatibility and manager buttons are off and only
		// details stays active, so the list serves to choose roles for the add popup.
		ruoli.disabilitaRemove();
		ruoli.disabilitaAdd();
		ruoli.abilitaBtnIncompRuolo(false);
		ruoli.abilitaBtnManagerRuolo(false);
		ruoli.abilitaBtnDettagliRuolo(true);
		ruoli.setEnabled(true);

		boolean bAuth;

		// If the permission lookup throws, the error is shown and the method returns early. The
		// setModifiable calls are then skipped and the OU pane is not placed in tabPane.
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ORGUNIT_ENTITLEMENT"); //$NON-NLS-1$

		}
		catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		// One permission flag decides editability of both panes and their extra buttons.
		ruoliOU.setModifiable(bAuth);
		ruoliOU.setModifiableMoreButton(bAuth);
		ruoli.setModifiable(bAuth);
		ruoli.setModifiableMoreButton(bAuth);

		tabPane.setTabPane(ruoliOU, 1);		
	}

	//Caricamento del Panel centrale con la lista dei Ruoli
	public void viewRuoliOU (final AbstractBean ou) {
		// A null OU only disables the pane; its current rows and the model state are left as they
		// were.
		if (ou != null) {
			ruoliOU.setEnabled(true);
			// Clearing before re-initializing keeps rows of the previously shown OU out of the
			// list. Both OU models receive the same OU, then refresh reloads the pane from them.
			ruoliOU.clear();
			mdOuApp.init(ou);
			modOURole.initOU(ou);
			ruoliOU.setEnabled(true);
			ruoliOU.refresh();
		} else {
			ruoliOU.setEnabled(false);
		}
	}

	/**
	 * Rimuove l'associazione tra ouRole e Ruolo.
	 */

	public void RuoliOUPane_Remove() { 	
		// The selection is checked here only to decide whether to open the confirm dialog; OK
		// reads the selection again when the user confirms.
		BeanList listRuoliOU = ruoliOU.getSelectedBeans();
		if (listRuoliOU != null && listRuoliOU.size() != 0) {

			SceltaRuoloOUPane sgou = new SceltaRuoloOUPane();
			MD2 md = new MD2(Messages.getString("ruoli.ou.remove.titolo"), 
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, sgou) {

				private static final long serialVersionUID = 1147148448777421951L;

				@Override
				public void OK() {
					// The hierarchy choice from the dialog is passed to deleteBL; when it is true
					// an extra info message follows a successful delete.
					SceltaRuoloOUPane sgou = (SceltaRuoloOUPane) this.getPanel();
					boolean gerarchia = sgou.getGerarchia();

					BeanList listRuoliOU = ruoliOU.getSelectedBeans();
					try {
						modOURole.deleteBL(listRuoliOU,gerarchia);
						if (gerarchia) {
							Util.showMessageDialog(Messages
									.getString("groupscope.build.message"));
						}
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
						return;
					}
					ruoliOU.refresh();
					close();
				}
			};

			md.setWidth(220);
			md.setHeight(150);
			md.setResizable(true);
			md.show();
		} else {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected")); //$NON-NLS-1$
		}
	}

	/**
	 * Popup con lista dei Ruoli disponibili per l'aggiunta
	 */
	
	public void RuoliOUPane_Add() {		
		// Clearing and reloading the picker on every open means a pick from an earlier add is not
		// offered again as selected.
		ruoli.clear();
		ruoli.refresh();
		MD2 md = new MD2(Messages.getCommonString("button.add"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ruoli) {

			private static final long serialVersionUID = 5531116817679516064L;

			@Override
			public void OK() {
				// An empty or missing pick keeps the popup open with a message, so the user can
				// select and retry.
				BeanList<EntitlementBean> jRs = (BeanList<EntitlementBean>) ruoli.getSelectedBeans();
				if (jRs == null || jRs.isEmpty() ) {
					//Nessun ruolo selezionato
					Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
					return;
				}
				// The popup closes before addRole, which may open further dialogs. The picker
				// keeps its selection, and AddRole_OK reads the roles to insert from it again.
				close();
				addRole(jRs);	
				// The field name is reset on both OK and KO, so either exit leaves the picker in
				// the same state.
				ruoli.setFieldname("");
			}

			@Override
			public void KO() {
				ruoli.setFieldname("");
				close();
			}
		};

		md.setWidth(600);
		md.setHeight(450);
		md.show();
	}

	/*
	 * Verifica le incompatibilità degli entitlement selezionati prima di aggiungerli
	 */

	private void addRole(final BeanList<EntitlementBean> jRs) {
		// Uses the OU that viewRuoliOU loaded into the model; the cast expects it to be a
		// GroupBean.
		final GroupBean ouBean = (GroupBean) this.modOURole.getInit();
		RiskInfo incompInfo = null;
		try {
			incompInfo = modOURole.checkWillBeIncomp(
					ouBean, jRs);
			// No risk info or a zero risk count goes straight to the option dialog. Any nonzero
			// count, for example 2, goes to the warning popup instead, and adding continues only
			// if the user confirms there.
			if (incompInfo == null || !(incompInfo.getRiskNumber() != 0)) {
				// nessun rischio e chiamo addRole_OK
				AddRole_OK();
				return;
			}
			// Ci sono rischi e li visualizzo per poi fare eventualmente add
			showIncomp(incompInfo);
		}  catch (ExceptionConsole e) {
			// Code 360 gets a dedicated warning that receives this controller and the string
			// "AddRole". Every other code gets the generic exception dialog. In both cases nothing
			// is inserted here.
			if(e.getErrorCode() == 360) {
				// RPD non attivo
				final String title = Messages.getCommonString("generic.warning");
				final String msg = Messages.getString("ruoli.rpd.disabled.msg");
				Util.showWarningDialog(title, msg, 
						7, "AddRole", this);
			} else
				Util.showExceptionDialog(e);			
			return;
		}		
	}

	/*
	 * Visualizza il popup con le violazioni scaturite dalla aggiunta dei nuovi ruoli
	 */
	private void showIncomp(final RiskInfo incompInfo) {
		// The guard repeats addRole's test, so a call with no risks opens nothing.
		if (incompInfo != null && incompInfo.getRiskNumber() != 0) {
			final String[] labels = { Messages.getCommonString("generic.ok"),
					Messages.getCommonString("generic.no"),
					Messages.getString("utente.ruolo.illegal.check.view"), };

			final Label message = new Label(Messages.getString("utente.ruolo.illegal.msg"));
			message.setStyleName("Display.Label");
			// OK continues to AddRole_OK and NO just closes. KO opens the risk details popup
			// without closing this one, so the user can still decide afterwards.
			final MD2 md = new MD2(Messages.getString("utente.ruolo.illegal.title"),
					MD2.POPUP_TYPE.TYPE_YES_NO_CANCEL, labels, message) {
				private static final long serialVersionUID = 5820507020095611177L;

				@Override
				public void OK() {
					AddRole_OK();
					close();
				}

				@Override
				public void NO() {
					close();
				}

				@Override
				public void KO() {
					visualizzaIncompInfo(incompInfo);
				}
			};
			md.setCtrl(this);
			md.setWidth(300);
			md.setHeight(200);
			md.show();
		}
	}

	/*
	 * Aggiunta dei nuovi ruoli, passando per il pannelo SceltaRuoloOUPane per seleziona la gerarchia, l'abilitazione su OU e/o l'allineamento dell'abilitazione sull'utente
	 */
	public void AddRole_OK() {
		// Opened with the default choice enabled; the modify dialog in RuoliOUPane_Manager
		// disables it.
		SceltaRuoloOUPane sgou = new SceltaRuoloOUPane(true);
		sgou.abilitaDefault(true);
		MD2 md = new MD2(Messages.getString("ruoli.ou.add.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, sgou) {

			private static final long serialVersionUID = -929580848988335325L;

			@Override
			public void OK() {
				SceltaRuoloOUPane sgou = (SceltaRuoloOUPane) this.getPanel();
				Boolean gerarchia = sgou.getGerarchia();

				// DEFAULT
				Boolean defaultOpt = false;
				// se YES va a true altrimenti false
				if (sgou.getDefault()!= null && (sgou.getDefault().equals(
						DefaultRole.YES) || sgou.getDefault().equals(
								DefaultRole.YES_AND_ALIGN_USERS))) {
					defaultOpt = true;
				} else {
					defaultOpt = false;
				}

				// ABILITATION
				Boolean enabled = sgou.getEnabled();
				// When adding, an unset enabled or visibility choice counts as false.
				if (enabled == null) {
					enabled = false;
				}

				// VISIBILITY VIOLATION
				Boolean vv = sgou.getVisibilityViolation();
				if (vv == null) {
					vv = false;
				}

				// Aligning users needs the role enabled. YES_AND_ALIGN_USERS together with enabled
				// false, which includes an unset value already turned to false above, shows a
				// warning and keeps the dialog open.
				if (DefaultRole.YES_AND_ALIGN_USERS.equals(sgou.getDefault()) && !enabled) {
					String message = Messages.getString("ou.roleassign.align.disabled");
					Util.showWarningDialog(message);
					return;
				}

				// The dialog closes before the insert, so an insert error appears after it is gone
				// and the OU list is not refreshed.
				this.close();
				EntitlementStatusOption entitlementStatusOption = new EntitlementStatusOption();
				entitlementStatusOption.setDefaultOption(defaultOpt);
				entitlementStatusOption.setEnabled(enabled);
				entitlementStatusOption.setVisibilityViolation(vv);

				// The options must be stored in the model before insertBL runs.
				modOURole.initEntitlementStatusOption(entitlementStatusOption);


				try {
					// Inserts whatever is selected in the picker pane at this moment, not the list
					// addRole received. The third argument is true only for YES_AND_ALIGN_USERS.
					BeanList selectedBeans = ruoli.getSelectedBeans();
					modOURole.insertBL(selectedBeans,gerarchia,
							null != sgou.getDefault() && sgou.getDefault().equals(DefaultRole.YES_AND_ALIGN_USERS));
					// Hierarchy or user alignment triggers a notice that work continues in the
					// background; a plain add shows no message.
					if (gerarchia || DefaultRole.YES_AND_ALIGN_USERS.equals(sgou.getDefault())) {
						Util.showMessageDialog(Messages.getString("ou.roleassign.background.message"));
					}
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
				ruoliOU.refresh();
			}
		};

		md.setWidth(300);
		md.setHeight(250);
		md.setResizable(false);
		md.show();
	}

	/**
	 * Modifica lo stato dei ruoli selezionati della OU
	 */
	
	public void RuoliOUPane_Manager() {
		BeanList listRuoliOU = ruoliOU.getSelectedBeans();
		if (listRuoliOU != null && listRuoliOU.size() != 0) {
			// viene presentato il pop up che consente di scegliere
			// le opzioni di assegnazione
			SceltaRuoloOUPane sgou = new SceltaRuoloOUPane(listRuoliOU, true);
			sgou.abilitaDefault(false);
			MD2 md = new MD2(Messages.getString("ou.assign.role.status"),
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, sgou) {

				private static final long serialVersionUID = -5570103180906365763L;

				@Override
				public void OK() {
					SceltaRuoloOUPane sgou = (SceltaRuoloOUPane) this.getPanel();
					Boolean gerarchia = sgou.getGerarchia();
					//initialize options
					Boolean defaultOpt = null;
					Boolean alignUserToDef = false;

					// selectedOption
					if (sgou.getDefault() != null) {
						if (DefaultRole.YES.equals(sgou.getDefault()) || DefaultRole.YES_AND_ALIGN_USERS.equals(sgou.getDefault())) {
							defaultOpt = true;
						} else {
							defaultOpt = false;
						}
						// alignUserToDef is true only for YES_AND_ALIGN_USERS and stays false when
						// no default is chosen.
						alignUserToDef = DefaultRole.YES_AND_ALIGN_USERS.equals(sgou.getDefault()) ? true : false;

					} 

					Boolean enabled = sgou.getEnabled();

					Boolean vv = sgou.getVisibilityViolation();


					// Same align rule as adding, except that an unset enabled value does not block
					// it.
					if (DefaultRole.YES_AND_ALIGN_USERS.equals(sgou.getDefault()) 
							&& enabled != null && !enabled) {
						String message = Messages.getString("ou.roleassign.align.disabled");
						Util.showWarningDialog(message);
						return;
					}

					EntitlementStatusOption entitlementStatusOption = new EntitlementStatusOption();
					entitlementStatusOption.setDefaultOption(defaultOpt);
					entitlementStatusOption.setEnabled(enabled);
					entitlementStatusOption.setVisibilityViolation(vv);

					BeanList selectedEntitlement = ruoliOU.getSelectedBeans();

					try {
						// Options are stored before modify, and the list is refreshed only after
						// modify succeeds.
						modOURole.initEntitlementStatusOption(entitlementStatusOption);
						modOURole.modify(selectedEntitlement, gerarchia, alignUserToDef);
						ruoliOU.refresh();
					} catch (ExceptionConsole e) {
						// On failure the dialog closes before the error is shown, and the method
						// returns without the background notice.
						this.close();
						Util.showExceptionDialog(e);
						return;
					}

					// The background notice is shown only when modify succeeded, since the error
					// path returns earlier.
					if (gerarchia || DefaultRole.YES_AND_ALIGN_USERS.equals(sgou.getDefault())) {
						Util.showMessageDialog(Messages.getString("ou.roleassign.background.message"));
					}		

					this.close();
				}
			};

			md.setWidth(300);
			md.setHeight(250);
			md.setResizable(false);
			md.show();
		} else {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected")); //$NON-NLS-1$
		}
	}

	/**
	 * Popup con i dettagli del ruolo selezionato nella lista dei Ruoli della OU
	 */
	
	public void RuoliOUPane_DettagliRuolo() {
		// Details need exactly one selected role. None, or a null first entry, shows "not
		// selected"; two or more show the multi-select message.
		BeanList listaRuoli = ruoliOU.getSelectedBeans();
		if (listaRuoli == null || listaRuoli.size() == 0) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
		if (listaRuoli.size() > 1) {
			Util.showMessageDialog(Messages.getString("ruoli.dettagli.no.multiselected"));
			return;
		}
		AbstractBean role = (AbstractBean) listaRuoli.get(0);
		if (role == null) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
		this.visualizzaDettagliRuolo(role);
	}

	/**
	 * Popup con i dettagli del ruolo selezionato nella lista dei Ruoli disponibili
	 */
	
	public void RuoliPane_DettagliRuolo() {
		// Same single-selection rule as the OU pane's details, applied to the picker list.
		BeanList listaRuoli = ruoli.getSelectedBeans();
		if (listaRuoli == null || listaRuoli.size() == 0) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
		if (listaRuoli.size() > 1) {
			Util.showMessageDialog(Messages.getString("ruoli.dettagli.no.multiselected"));
			return;
		}
		AbstractBean role = (AbstractBean) listaRuoli.get(0);
		if (role == null) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
		this.visualizzaDettagliRuolo(role);
	}

	/*
	 * caricamento del pannello dei dettagli della entitlement 
	 */
	
	private void visualizzaDettagliRuolo (final AbstractBean role) {
		// Both models are initialized with the same role before the tree pane is built from them.
		MdProfileByEntitlement roleProfile = new MdProfileByEntitlement();
		roleProfile.init(role);

		MdApplicationRole applRole = new MdApplicationRole();
		applRole.init(role);
		ProfileTreePane profileTrePane = new ProfileTreePane(this, roleProfile, applRole, EntitlementBean.class);

		// The tree pane is read-only: add, remove, authorization and incompatibility checking are
		// all turned off.
		profileTrePane.setSelezioneMultipla(true);
		profileTrePane.disabilitaAdd();
		profileTrePane.disabilitaRemove();
		profileTrePane.disabilitaAuth();
		profileTrePane.disabilitaCheckIncompatibilita();

		// The pane is loaded before the popup is shown.
		profileTrePane.refresh();

		MD2 md = new MD2(Messages.getString("profili.ruolo.titolo"),
				MD2.POPUP_TYPE.TYPE_CLOSE, null, profileTrePane) {

			private static final long serialVersionUID = 6642462750690487001L;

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
	 * Controllo di incompatibilità: se non ci sono ruoli selezionati viene controllata l'incompatibilità della OU, altrimenti viene controllata l'incompatibilità tra i ruoli selezionati
	 */
	
	public void RuoliOUPane_CheckIncompatibility()
	{
		// The OU is read before branching but used only when nothing is selected. A selection is
		// checked among its own roles instead.
		AbstractBean ouAB = modOURole.getInit();
		BeanList listaRuoli = ruoliOU.getSelectedBeans();
		if (listaRuoli == null || listaRuoli.size() == 0) { 
			try {
				RiskInfo incompInfo = modOURole.checkBeanIncomp(ouAB);
				// A missing result or a zero risk count gives the "none found" message; otherwise
				// the details popup opens.
				if (incompInfo == null || !(incompInfo.getRiskNumber() != 0)) {
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
				} else {
					// Ci sono rischi e li visualizzo
					visualizzaIncompInfo(incompInfo);
				}
			} catch (ExceptionConsole e) {
				// Code 360 shows a warning with no controller or follow-up name, unlike addRole,
				// so the check simply stops.
				if(e.getErrorCode() == 360) {
					// RPD non attivo
					final String title = Messages.getCommonString("generic.warning");
					final String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 
							4, null, null);
				} else
					Util.showExceptionDialog(e);
			}
		} else {
			RiskInfo incompInfo;
			try {
				incompInfo = modOURole.checkJobRolesIncomp(listaRuoli);
				if (incompInfo == null || !(incompInfo.getRiskNumber() != 0)) {
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
				} else {
					// Ci sono rischi e li visualizzo
					visualizzaIncompInfo(incompInfo);
				}
				return;
			} catch (ExceptionConsole e) {
				if(e.getErrorCode() == 360) {
					// RPD non attivo
					final String title = Messages.getCommonString("generic.warning");
					final String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 
							4, null, null);
				} else
					Util.showExceptionDialog(e);
				return;
			}
		}
	}

	/*
	 * Popup con informazioni sui risk associati al ruolo selezionato o alla OU
	 */
	private void visualizzaIncompInfo(final RiskInfo incompInfo) {
		// Visualizzo le informazioni sulle violazioni
		ContentPane riskPane = new ContentPane();

		// The SodRiskCtrl instance is not kept. It receives riskPane and the risk info, and the
		// popup below displays riskPane.
		new SodRiskCtrl(riskPane, null, incompInfo, null, null);

		MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"),
				MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {

			private static final long serialVersionUID = -1276478314094879336L;

			@Override
			public void KO() {
				close();
			}
		};
		m.setWidth(500);
		m.setHeight(450);
		m.setResizable(true);
		m.show();
	}
}
