/*
 * Controller for the domain administration screen: a search list on one side and a tab pane of
 * details on the other. The constructor checks the modify right and the per-tab rights, then
 * builds the panes and the sub-controllers for profiles and applications. Handlers named after a
 * pane and an event react to the user. Most of them read the domain currently selected in the
 * search list, then reload or clear the tab that depends on it. Saving, removing and adding go
 * through the MdDomain model, then refresh the search list so it matches the stored data.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainDetailPane;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.domain.CtrlApplicationManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.domain.CtrlProfileDomainManagement;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.domain.MdDomain;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTaskDomain;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

public class CtrlDomainManagement extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -6253800053137768951L;

	// ******************************Modello
	private MdDomain mdDomain;

	// ********************************Componenti dell'interfaccia
	private DefaultViewEditPane dettaglio;
	/**
	 * Source of the selected domain that almost every handler reads.
	 */
	protected DomainSearchPane ricercaDomini;

	private CtrlProfileDomainManagement gestProfileDominio;
	private CtrlApplicationManagement gestAppDominio;
	private TaskSearchPane actvtDmnPane;
	private IModel mdTaskDomain;
	/**
	 * Only assigned outside this class, if at all, so every use of it is guarded by a null check.
	 */
	private com.ibm.igi.jaldefen.rpd.web.ctrl.admin.domain.CtrlRemediationManagement gestRemedDomain;
	private DomainTabPane domainTabPane;

	private final String title = Messages.getString("gestionedomini.dettaglio.titolo"); //$NON-NLS-1$

	/**
	 * If either rights lookup throws, an error dialog is shown and the constructor returns early.
	 * Nothing is added to comp, and the fields set after that point stay null.
	 */
	public CtrlDomainManagement(Layout comp) {
		boolean bAuth = false;
		try {
			bAuth = RPDConsole.getApp().getAuth().isProcessModifyAuth("RPD/MODIFY_DOMAIN"); //$NON-NLS-1$
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		mdDomain = new MdDomain();
		mdTaskDomain = new MdTaskDomain();
		ricercaDomini = new DomainSearchPane(this, mdDomain);
		ricercaDomini.setModifiable(bAuth);
		ricercaDomini.refresh();
		GenericSingleTabPane ricercaDominiTab = new GenericSingleTabPane(this, Messages.getString("gestionedomini.ricerca.titolo"), ricercaDomini);
		// Setto la visualizzazione dettagli domini

		dettaglio = new DefaultViewEditPane(this, title, new DomainDetailPane(this, mdDomain, false),
				new DomainDetailPane(this, mdDomain, true));
		dettaglio.setModifiable(bAuth);

		domainTabPane = new DomainTabPane(this);

		// Collects each tab's id, in tab order, so the rights lookup below can answer per tab. The
		// result is a boolean array lined up with perm by index.
		Component compTab[] = domainTabPane.getComponents();
		String[] perm = new String[compTab.length];
		for (int i = 0; i < compTab.length; i++)
			perm[i] = ((AuthTab) compTab[i]).getMyId();
		boolean[] bRigaBottoni = null;
		try {
			bRigaBottoni = RPDConsole.getApp().getAuth().isRBAuth("DomainRow", perm); //$NON-NLS-1$
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		domainTabPane.enableAuth(bRigaBottoni);
		// The detail pane sits in tab 0 and the activity list in tab 3, which is why the handlers
		// check isTabAuth(0) and isTabAuth(3).
		domainTabPane.setTabPane(dettaglio, 0);
		// Starts disabled until a domain is selected in the search list.
		dettaglio.setEnabled(false);

		TwoVerticalPane mainPane = new TwoVerticalPane(ricercaDominiTab, domainTabPane, BIDIUtils.isRTLLocale(comp.getLocale()));

		comp.addComponent(mainPane);

		gestProfileDominio = new CtrlProfileDomainManagement(domainTabPane);
		gestAppDominio = new CtrlApplicationManagement(domainTabPane);
		// The event name passed here matches RicercaActivityDomain_Up below. Adding and removing
		// tasks is switched off, so this tab only shows the tasks linked to a domain.
		actvtDmnPane = new TaskSearchPane(this, mdTaskDomain, "RicercaActivityDomain_Up", true);
		actvtDmnPane.disabilitaAdd();
		actvtDmnPane.disabilitaRemove();
		actvtDmnPane.setModifiable(bAuth);
		domainTabPane.setTabPane(actvtDmnPane, 3);

		InspectEdit.setEdit(false);
	}

	public void setApplication(ApplicationBean appl) {
		gestProfileDominio.setApplication(appl);
	}

	/**
	 * Replaces the application sub-controller with one bound to an outside model. The one built in
	 * the constructor is dropped.
	 */
	public void setExtModelApp(IModel mdAppl) {
		gestAppDominio = new CtrlApplicationManagement(mdAppl, domainTabPane);
	}

	/**
	 * Re-runs the command of whichever tab is showing through the inherited execute, after giving
	 * the task model the new domain.
	 */
	public void RicercaDomini_Select() {
		dettaglio.setEnabled(true);

		String eventoBottoneSelezionato = domainTabPane.getCurrentTabActionCommand();
		mdTaskDomain.init(ricercaDomini.getSelectedBean());

		execute(eventoBottoneSelezionato);
	}

	/**
	 * A new search makes the old selection stale, so every dependent tab is reset to empty and the
	 * detail pane is disabled.
	 */
	public void RicercaDomini_Search() {
		dettaglio.setEnabled(false);
		dettaglio.clear();
		if (actvtDmnPane != null) {
			actvtDmnPane.init(null);
			actvtDmnPane.clear();
			actvtDmnPane.setEnabled(false);
		}
		gestProfileDominio.initView(null);
		gestProfileDominio.clear();
		gestAppDominio.initView(null);
		if (gestRemedDomain != null) {
			gestRemedDomain.initView(null);
			gestRemedDomain.clear();
		}
	}

	/**
	 * Switches to the detail tab first, so the command run belongs to that tab. It then clears the
	 * list selection and puts a blank DomainBean into the editor.
	 */
	public void RicercaDomini_Add() {

		domainTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = domainTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		ricercaDomini.clearSelection();
		dettaglio.clear();
		dettaglio.addBeanNew(new DomainBean());

	}

	public void DettaglioDomini_Salva() {

		AbstractBean domain = dettaglio.getModifiedBean();

		BeanList blist = new BeanList();

		// A missing ID marks a domain that is not yet stored. Only then is the name checked for
		// duplicates, by searching on a bean that carries only the name. A null result from find
		// ends the save silently, and any match shows the duplicate message.
		if (domain.getAttribute("ID") == null) {
			// Controllo unicita nome dominio
			try {
				DomainBean dB = new DomainBean();
				dB.setName((String) domain.getAttribute("NAME"));
				AbstractBean aB = dB;
				BeanList bl;
				bl = mdDomain.find(aB, null);
				if (bl == null)
					return;
				if (bl.size() > 0) {
					Util.showMessageDialog(Messages.getString("error.mandatory.duplicateDomain"));
					return;
				}
			} catch (ExceptionConsole e2) {
				Util.showExceptionDialog(e2);
				return;
			}

			try {
				mdDomain.insert(domain);
				// Searches again by the saved bean so the stored row can be selected in the
				// refreshed list.
				blist = mdDomain.find(domain, null);
				ricercaDomini.refresh();
				ricercaDomini.setSelectedBeans(blist);
				InspectEdit.setEdit(false);
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
			}
		} else {
			try {
				mdDomain.modify(domain);

				blist = mdDomain.find(domain, null);
				ricercaDomini.refresh();
				ricercaDomini.setSelectedBeans(blist);

				// After an update, the info handler is called again so the detail tab shows the
				// stored values in place of the edited ones.
				RigaBottoniGestioneDomini_Info();
				InspectEdit.setEdit(false);
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
			}
		}

	}

	/**
	 * Only asks for confirmation. The delete happens in DominiRemove_OK, which the confirm dialog
	 * is given through the "DominiRemove" prefix and this controller.
	 */
	public void RicercaDomini_Remove() {
		AbstractBean dominio = ricercaDomini.getSelectedBean();
		if (dominio == null) {
			Util.showMessageDialog(Messages.getString("gestionedomini.notSelected")); //$NON-NLS-1$
			return;
		}

		String msg = Messages.getString("gestionedomini.remove.confirm"); //$NON-NLS-1$
		Util.showConfirmMessage(Messages.getString("gestionedomini.remove.titolo"), msg, "DominiRemove", this); //$NON-NLS-1$

	}

	/**
	 * Reads the selection again at confirm time, then clears the detail pane and refreshes both
	 * views so the deleted domain disappears.
	 */
	public void DominiRemove_OK() {
		try {
			AbstractBean dominio = ricercaDomini.getSelectedBean();
			mdDomain.delete(dominio);
			dettaglio.clear();
			dettaglio.refresh();
			ricercaDomini.refresh();
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
		}
	}

	/**
	 * Fills the detail tab only when that tab is authorized and a domain is selected. Otherwise it
	 * disables the tab.
	 */
	public void RigaBottoniGestioneDomini_Info() {
		AbstractBean aB = ricercaDomini.getSelectedBean();
		if (domainTabPane.isTabAuth(0) && aB != null) {
			dettaglio.setEnabled(true);
			dettaglio.init(aB);
			dettaglio.refresh();
		} else {
			dettaglio.setEnabled(false);
		}
	}

	public void RigaBottoniGestioneDomini_ProfiliAssociati() {
		AbstractBean dominio = ricercaDomini.getSelectedBean();
		if (domainTabPane.isTabAuth(1) && dominio != null) {
			gestProfileDominio.initView(dominio);
			gestProfileDominio.clear();
			gestProfileDominio.refresh();
		} else
			gestProfileDominio.initView(null);
	}

	/**
	 * Unlike the other tab handlers, this one does not check tab rights. It only tests whether a
	 * domain is selected.
	 */
	public void RigaBottoniGestioneDomini_ApplicazioniAssociate() {
		AbstractBean dominio = ricercaDomini.getSelectedBean();
		if (dominio != null) {
			gestAppDominio.initView(dominio);
			gestAppDominio.refreshView();
		} else {
			gestAppDominio.initView(null);
		}
	}

	public void RigaBottoniGestioneDomini_RemediationAssociate() {
		// the remediation controller is never created here
		if (gestRemedDomain == null)
			return;
		AbstractBean dominio = ricercaDomini.getSelectedBean();
		if (domainTabPane.isTabAuth(3) && dominio != null)
			gestRemedDomain.initView(dominio);
		else
			gestRemedDomain.initView(null);
	}

	/**
	 * The cast assumes the search list holds DomainBean items.
	 */
	public void RigaBottoniGestioneDomini_Actvt() {
		DomainBean aB = (DomainBean) ricercaDomini.getSelectedBean();
		if (aB != null) {
			actvtDmnPane.setEnabled(true);
			actvtDmnPane.init(aB);
			actvtDmnPane.refresh();
		} else
			actvtDmnPane.setEnabled(false);

	}

	/**
	 * Opens a read-only popup showing where the single chosen task sits in the task tree. An empty
	 * selection or more than one selected task only shows a message.
	 */
	public void RicercaActivityDomain_Up() {
		BeanList bl = actvtDmnPane.getSelectedBeans();

		TaskBean taskBean;
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}
		if (bl.size() > 1) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.selezione_singola"));
			return;
		}
		taskBean = (TaskBean) bl.get(0);
		MdTask mdTask = new MdTask();
		TaskTreeDetail albero = new TaskTreeDetail(this, mdTask);
		albero.removeAllTableButtons();
		albero.setAlberoEnabled(false);
		albero.init(taskBean);

		BeanList bL = null;
		AbstractBean root = null;
		if (taskBean != null) {
			try {
				// The path from the root down to the task is later used to expand and select just
				// that branch. A null path ends the handler without showing the popup.
				bL = (new MdTask()).getPath(taskBean);
				if (bL == null)
					return;
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}
		} else {
			try {
				bL = mdTask.find(null, null);
				root = (TaskBean) bL.get(0);
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}
		}

		// The root is always taken from the tree itself. The tree is folded fully before the path
		// is expanded, so only the task's branch stays open.
		root = albero.getTree().getTreeRoot();
		if (root != null) {
			albero.getTree().collapseItemsRecursively(root);
			// espansione 'intelligente' dell'albero
			albero.getTree().expandAndSelect(bL, root);
		}

		MD2 mdViewTask = new MD2(Messages.getString("gestioneattivita.titolo.visualizza"), MD2.POPUP_TYPE.TYPE_CLOSE, null, albero) {
			public void KO() {
				close();
			}
		};

		// Fixed starting size in pixels, which the user can then resize.
		mdViewTask.setWidth(400);
		mdViewTask.setHeight(450);
		mdViewTask.setResizable(true);

		mdViewTask.show();

	}

	/**
	 * Empty handler for this event name.
	 */
	public void RicercaAttivita_Select() {

	}

	public void RicercaAttivita_TablePaneSearch() {

	}

	/**
	 * Empty handler for this command name.
	 */
	public void VIEW() {

	}

	public void EDIT() {

	}
}
