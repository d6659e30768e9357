/*
 * Manages the delegates of one user, shown in the given content pane as a split view. The left
 * side lists the delegates and the right side lists the roles held by the selected delegate. The
 * constructor binds three models to the managed user, reads the modify permission and builds the
 * panes. Selecting a delegate rebinds the shared role model to that delegate. Removals go through
 * a confirmation dialog before the matching _OK method deletes. Adding roles asks for a date
 * range, stamps it on the roles and, for each delegate, checks for incompatibility before
 * inserting.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user.EntitlementPublishedUserPane;
import com.ibm.igi.jaldefen.pm.console.component.login.GestioneDatePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.deleghe.RicercaUtentePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.deleghe.RuoliUtenteDelegatoPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.deleghe.MdRoleUtenteDelegato;
import com.ibm.igi.jaldefen.pm.console.model.deleghe.MdUtenteDelegato;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserRole;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.Date;

public class GestioneDelegheUtente extends Ctrl 
{
	public static final String COPYRIGHT =
			"Licensed Materials - Property of Sample Vendor\n" +
			"5725-T18\n" +
			"(C)Copyright Sample Vendor Ltd. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";
	
	private static final long serialVersionUID = -4709892667655869012L;

	// DELEGATI
	private TwoVerticalPane componentPane;
	private final MdUserRole modUserRole;
	private final MdUtenteDelegato mdUserDelegato;
	/**
	 * Role model shared by every role action. Its current target changes with each init call, so
	 * each insert first rebinds it to the intended delegate.
	 */
	private final MdRoleUtenteDelegato modRoleUtenteDelegato;
	private EntitlementPublishedUserPane ruoliUtente;
	private RicercaUtentePane utentiDelegati;
	private RuoliUtenteDelegatoPane ruoliUtentiDelegati;
	
	/**
	 * The managed user passed to the constructor; its name fills the role-removal confirmation
	 * text.
	 */
	private final AbstractBean abDelegato;
	
	// utenti delegati
	ContentPane delegatedPane;
	DefaultAccordionPane accordion;
	
	UtentePane utentiPane;
	
	/**
	 * Stays false if the permission check throws; it then controls whether both panes can be
	 * modified.
	 */
	boolean bAuth;
	public GestioneDelegheUtente(final ContentPane content, final AbstractBean abUtente, final DefaultAccordionPane accordion)
	{
		this.delegatedPane = content;
		this.accordion = accordion;
		
		this.modUserRole = new MdUserRole();
		this.modUserRole.init(abUtente);
		this.mdUserDelegato = new MdUtenteDelegato();
		this.mdUserDelegato.init(abUtente);
		
		this.modRoleUtenteDelegato = new MdRoleUtenteDelegato();
		// The role model starts bound to the managed user through initPerson. Selecting a delegate
		// later rebinds it with init.
		this.modRoleUtenteDelegato.initPerson(abUtente);

		abDelegato = abUtente;
		
		// per autorizzazioni
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_DELEGATED");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			// On a failed permission check the content pane keeps its previous content.
			return;
		}

		Component comp = initDelegatedComponent();
		if (comp != null) {
			this.delegatedPane.removeAll();
			this.delegatedPane.add(comp);
		}
	}

	public Component initDelegatedComponent() 
	{
		this.utentiDelegati = new RicercaUtentePane(this, this.mdUserDelegato);
		this.utentiDelegati.disabilitaAdd();
		this.ruoliUtentiDelegati = new RuoliUtenteDelegatoPane(this, this.modRoleUtenteDelegato);
		// Role buttons stay disabled until a delegate is selected in RicercaUtentePane_Select.
		this.ruoliUtentiDelegati.setButtonEnabled(false);
		this.ruoliUtentiDelegati.setSelezioneMultipla(true);
		this.ruoliUtentiDelegati.disabilitaAdd();
		
		this.utentiDelegati.setModifiable(bAuth);
		this.ruoliUtentiDelegati.setModifiable(bAuth);
		
		// The pane order follows the content pane's locale, swapped for right-to-left languages.
		componentPane = new TwoVerticalPane(this.utentiDelegati, this.ruoliUtentiDelegati, BIDIUtils.isRTLLocale(delegatedPane.getLocale()));
		componentPane.setSeparatorPosition(new Extent(50, Extent.PERCENT));
		return componentPane;
	}

	public void refreshDelegated() {
		// Clears the role list, since the delegate selection it depended on may change after the
		// refresh.
		this.ruoliUtentiDelegati.clear();
		this.utentiDelegati.refresh();
	}
			
	public void refreshAddDelegated() {
		this.ruoliUtente.clear();
		this.utentiPane.refresh();
		this.ruoliUtente.refresh();
	}
	
	//RicercaUtentePane
	public void RicercaUtentePane_Select() {
		// Rebinds the shared role model to the chosen delegate and enables the role buttons.
		this.ruoliUtentiDelegati.setButtonEnabled(true);
		AbstractBean utente = this.utentiDelegati.getSelectedBean();
		this.modRoleUtenteDelegato.init(utente);
		this.ruoliUtentiDelegati.refresh();
		
		// The user pane is updated only when one has been set.
		if (this.utentiPane != null) {
			this.utentiPane.init(utente);
			this.utentiPane.refresh();
		}
	}
	
	public void UtentePane_Search() 
	{

		
	}
	
	public void UtentePane_Select() 
	{
		
	}	
	
	
	//EntitlementPublishedUserPane
	public void EntitlementPublishedUserPane_Select() 
	{
	}
	
	// OrgUnitPane
	public void OrgUnitPane_sel_ou_changed() 
	{
	}

	
	public void RicercaUtentePane_RemoveUser() 
	{
		AbstractBean delegato = this.utentiDelegati.getSelectedBean();
		if (delegato == null) {
			Util.showMessageDialog(Messages.getString("deleghe.utenti.notSelected"));
			return;
		}	
		// The confirmation text shows the selected delegate's surname, name and code, in that
		// order.
		String msg = Messages.getFormattedString("deleghe.utenti.remove.confirm", new String [] { (String) delegato.getAttribute("SURNAME"),(String) delegato.getAttribute("NAME"), (String) delegato.getAttribute("CODE")});
		// The action name RicercaUtentePane_Remove matches the RicercaUtentePane_Remove_OK method
		// below.
		Util.showConfirmMessage(Messages.getString("deleghe.utenti.remove.titolo"), msg, "RicercaUtentePane_Remove", this);
	}
	
	public void RicercaUtentePane_Remove_OK() 
	{
		// The selection is read again when the user confirms the removal.
		AbstractBean delegato = this.utentiDelegati.getSelectedBean();
		try {
			this.mdUserDelegato.delete(delegato);
			this.utentiDelegati.refresh();
			this.ruoliUtentiDelegati.refresh();
		} 
		catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}	
	}
	
	/**
	 * Needs a selected delegate and at least one selected role before asking for confirmation.
	 */
	public void RuoliPane_Remove() 
	{
		AbstractBean utente = this.utentiDelegati.getSelectedBean();
		if (utente == null) {
			Util.showMessageDialog(Messages.getString("utente.notSelected"));
			return;
		}
		BeanList jRs = this.ruoliUtentiDelegati.getSelectedBeans();
		String msg = null;
		if (jRs == null || jRs.size() == 0) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
		String name = (String) abDelegato.getAttribute("NAME");
		String surname = (String) abDelegato.getAttribute("SURNAME");
		String code = (String) abDelegato.getAttribute("CODE");
		msg = Messages.getFormattedString("ruoli.delegato.remove.confirm", new String [] { surname, name, code});

		Util.showConfirmMessage(Messages.getString("ruoli.delegato.remove.titolo"), msg, "RuoliPaneRemove", this);
	}

	/**
	 * Deletes every role selected at confirmation time, then reloads both lists.
	 */
	public void RuoliPaneRemove_OK() 
	{
		BeanList ruoli = this.ruoliUtentiDelegati.getSelectedBeans();
		try {
			this.modRoleUtenteDelegato.deleteBL(ruoli);
			this.ruoliUtentiDelegati.refresh();
			this.utentiDelegati.refresh();
		} 
		catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		} 
	}

	/**
	 * Adds the given roles to each given delegate over a user-chosen date range. Only null lists
	 * are rejected; with an empty delegate list nothing is inserted, but the success message is
	 * still shown.
	 */
	private void aggiungiRuoliDelegati(final BeanList role, final BeanList uD) 
	{
		final BeanList uDelegati = uD;
		final BeanList roles = role;
		if (uD == null) {
			Util.showMessageDialog(Messages.getString("utente.notSelected"));
			return;
		}
		if (role == null) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
		
		// selezione date
		final GestioneDatePane gDP = new GestioneDatePane();
		final MD2 md  = new MD2(Messages.getString("selection.data"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, gDP)
		{
			private static final long serialVersionUID = 7084178643304797771L;
			@Override
			public void OK() {
				GestioneDatePane gDP = (GestioneDatePane) getPanel();
				Date startDate = gDP.getDataInizio();
				Date endDate = gDP.getDataFine();
				// The dates are checked in a fixed order: both must be present, then the start
				// date is checked, then the start is compared with the end. Each failure shows a
				// message and keeps the popup open.
				if (startDate == null || endDate == null){
					Util.showMessageDialog(Messages.getString("message.data.nonvalida"));
					return;
				}
				if (!gDP.checkStartDate(startDate)){
					Util.showMessageDialog(Messages.getString("message.date.prior"));
					return;
				}
				if (!gDP.controlloDate()){
					Util.showMessageDialog(Messages.getString("message.data.iniziale"));
					return;
				}
				
				EntitlementBean ruolo = null;
				// The same role beans are changed in place, so every delegate receives the same
				// start and end dates.
				for (int j = 0; j < roles.size(); j++) {
					ruolo = (EntitlementBean) roles.get(j);
					ruolo.setStartdate(startDate);
					ruolo.setEnddate(endDate);
				}
				
				//metto i ruoli ai delegati selezionati
				for (int i = 0; i < uDelegati.size(); i++) {
					AbstractBean delegato = (AbstractBean) uDelegati.get(i);
					// Binds the role model to this delegate before its incompatibility check and
					// insert.
					modRoleUtenteDelegato.init(delegato);
					checkRolesForIncomp(roles, delegato);
				}
				
				// Reloads the delegate list, closes the dialog and opens the delegated section of
				// the accordion. The role list is cleared because no delegate is now selected.
				utentiDelegati.refresh();
				this.close();
				Util.showOperazioneOKDialog();
				accordion.expandElement("delegated");
				ruoliUtentiDelegati.clear();
			}
			};
		md.setWidth(250);
		md.setHeight(250);		
		md.show();	
	}

	/**
	 * Inserts the roles for one delegate, with three possible paths. When no risk is found the
	 * roles are inserted directly. When risks are found the user is asked whether to insert
	 * anyway. When the risk service reports error 360 the user is asked whether to insert without
	 * any check. Any other error only shows a dialog, and nothing is inserted.
	 */
	private void checkRolesForIncomp(final BeanList roles, final AbstractBean delegato)
	{
		try {
			final RiskInfo riskInfo = modRoleUtenteDelegato.checkWillBeIncomp(delegato, roles);
			// A null risk result counts the same as zero risks.
			if (riskInfo == null || riskInfo.getRiskNumber() == 0) {
				try { 
					modRoleUtenteDelegato.insertBL(roles);
					ruoliUtentiDelegati.refresh();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
				}
				return;
			}
			
			// The three buttons map to OK, NO and KO in that order; the third shows the risk
			// details instead of cancelling.
			String[] labels = new String [] {Messages.getCommonString("generic.ok"), Messages.getCommonString("generic.no")
					, Messages.getString("utente.ruolo.illegal.check.view")};
			Label message = new Label(Messages.getString("utente.ruolo.illegal.msg"));
			message.addStyleName("Display.Label");
			
			MD2 md =
				new MD2(Messages.getString("utente.ruolo.illegal.title"), MD2.POPUP_TYPE.TYPE_YES_NO_CANCEL
					, labels, message) {
					private static final long serialVersionUID = 7701682553395514913L;

					@Override
					public void OK() {
						try { 
							// The model is rebound to this delegate before inserting, because
							// other calls may have pointed the shared model at a different
							// delegate.
							modRoleUtenteDelegato.init(delegato);
							modRoleUtenteDelegato.insertBL(roles);
							ruoliUtentiDelegati.refresh();
						} catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
							return;
						}
						this.close();
					}
					@Override
					public void NO() {
						this.close();
					}
					@Override
					public void KO() {
						// The risk details open in their own popup, and this dialog stays open so
						// the user can still choose to insert or not.
						visualizzaRiskInfo(riskInfo);
					}
					
				};
			md.setCtrl(this);
			md.setWidth(300);
			md.setHeight(200);
			md.setResizable(true);
			md.show();	
			
			return;
		} catch (ExceptionConsole e) {
			if (e.getErrorCode() == 360) {// exception when rpd is disabled or not available
				String title = Messages.getCommonString("generic.warning");
				String msg = Messages.getString("ruoli.rpd.disabled.msg");
				MD2 m = new MD2(title
					, MD2.POPUP_TYPE.TYPE_YES_CANCEL,
					null, new Label (msg)) {
					private static final long serialVersionUID = -3081474509099956281L;
	
					@Override
					public void OK() {
						try { 
							// The model is rebound here for the same reason as in the risk dialog.
							// The popup also closes before an insert error is shown.
							modRoleUtenteDelegato.init(delegato);
							modRoleUtenteDelegato.insertBL(roles);
							ruoliUtentiDelegati.refresh();
							utentiDelegati.refresh();
							this.close();
						} catch (ExceptionConsole e) {
							this.close();
							Util.showExceptionDialog(e);
							return;
						}
					}		
				};
				m.setWidth(250);
				m.setHeight(150);
				m.setResizable(true);
				m.show();	
				return;
			}
			
			Util.showExceptionDialog(e);
		}
	}

	// Visualizzazione dei risk info relativi al ruolo
	private void visualizzaRiskInfo(final RiskInfo riskInfo) 
	{
		// SodRiskCtrl fills riskPane with the risk details; the controller object itself is not
		// kept.
		ContentPane riskPane = new ContentPane();
		new SodRiskCtrl(riskPane,riskInfo);
		MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE,
				null, riskPane) {
			private static final long serialVersionUID = -5769119181200328773L;

			@Override
			public void KO() {
				this.close();
			}			
		};
		m.setWidth(500);
		m.setHeight(450);
		m.setResizable(true);
		m.show();	
	}
	
	// Shows the accounts of the role for the selected delegate in read-only mode
	public void EntitlementAccountCellRenderer_manageAccount (final EntitlementBean entitlementBean)
	{
		// The selected delegate must be a UserBean for the account assignment controller.
		final UserBean userBean = (UserBean) utentiDelegati.getSelectedBean();
		if (userBean == null) {
			Util.showMessageDialog(Messages.getString("utente.notSelected"));
			return;
		}
		// The assignment controller receives a one-element role list holding only the role whose
		// accounts are shown.
		BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
		roles.add(entitlementBean);
		
		// Only the controller's role-account pane is displayed; the content pane passed to it is
		// never shown.
		final GestUserRoleAccountAssignment ctrlUserRoleAccount = new GestUserRoleAccountAssignment(new ContentPane(), this, userBean, roles);
		
		final EntitlementAccountAssignPane mainPane = ctrlUserRoleAccount.getRoleAccountPane();
		// View mode makes the account pane read-only.
		mainPane.setViewMode(true);
		
		final MD2 mdDate = new MD2(Messages.getString("entitlement.view"), MD2.POPUP_TYPE.TYPE_CLOSE, null, mainPane) {
			private static final long serialVersionUID = -8981953129691755946L;

			@Override
			public void OK() { this.close(); }	
			@Override
			public void KO() { this.close();}	
		};
		mdDate.setResizable(false);
		mdDate.setWidth(950);
		mdDate.setHeight(600);
		mdDate.show();
		
		InspectEdit.setEdit(false);
	}
}
