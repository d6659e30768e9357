/*
 * Builds a Vaadin screen for the session application's roles: a tree pane sits beside a button-row
 * component, and the class reacts to the tree pane's actions. The constructor initialises mdRole,
 * builds the tree and the button row on it, and places both in the given layout. Selection events
 * pass the chosen entitlement to the button row. Other handlers delete selected roles after a
 * warning, schedule jobs through MdJob from confirmation popups, and run downloadSAPRole either
 * for the selected role or for one typed by name. The download-by-name flow keeps its popup and
 * input pane in fields between the opening call and its OK/KO callbacks.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.cnm.MdJob;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdSAPDownload;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdTreeSapRole;
import com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.SapRoleTreePane;
import com.ibm.igi.jaldefen.ccs.frontend.component.scelta.SceltaEnvironmentPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.scelta.SceltaOperationPane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

public class GestioneRuoliSAP extends Ctrl {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -859067919574799474L;
	/**
	 * Stays null if the constructor returns early because no application is in the session;
	 * SapRoleTreePane_Select checks for that.
	 */
	private SapRoleTreePane ricerca;
	private GestioneRigaBottoniSAPRole rigaBottoniCtrl;
	/**
	 * Model behind the tree pane. The constructor initialises it with the session application, and
	 * the remove confirmation also uses it to delete the selected beans.
	 */
	private MdTreeSapRole mdRole = new MdTreeSapRole();

	// downolad in windows
	private SapNameInputPane2 sapRoleInputPane;
	private MD2 downRole;

	/**
	 * With no application in the session, only a message is shown and the layout is left
	 * untouched. Otherwise mdRole is initialised before the tree pane is built on it and
	 * refreshed. The layout is then cleared and holds just the tree tab and the button row, with
	 * the layout locale's RTL flag passed to TwoVerticalPane.
	 */
	public GestioneRuoliSAP(Layout comp) {
		if (CCSConsole.getApp().getApplicationBean() == null) {
			Util.showMessageDialog(Messages.getString("no.application.selected"));
			return;
		}

		// Ricerca Sui Ruoli
		mdRole.init(CCSConsole.getApp().getApplicationBean());
		ricerca = new SapRoleTreePane<AbstractBean>(this, Messages.getString("entitlement.title"), mdRole, AbstractBean.class);
		ricerca.removeAddButton();
		ricerca.refresh();
		// Set Interfaccia Grafica della Pagina con foglio e pane di Filtro/Input.
		GenericSingleTabPane ricercaPaneTab = new GenericSingleTabPane(this, Messages.getString("entitlement.title"), ricerca);
		// Componente Bottoni Creato.
		rigaBottoniCtrl = new GestioneRigaBottoniSAPRole();
		Component rBRole = rigaBottoniCtrl.getRigaBottoniRuoliPane();
		// Creato gerarchia Paadre - Figlio 
		TwoVerticalPane twoPane = new TwoVerticalPane(ricercaPaneTab, rBRole, BIDIUtils.isRTLLocale(comp.getLocale()));
		comp.removeAllComponents();
		comp.addComponent(twoPane);
	}

	/**
	 * Hands the tree's selected bean, cast to EntitlementBean, to the button row so that its
	 * actions apply to the current role.
	 */
	public void SapRoleTreePane_Select() {
		if (ricerca != null) {
			// Ricerca Bean Associato ad Entitlement Selezionato
			AbstractBean role = ricerca.getSelectedBean();
			// Relaziaona Entitlement al Componente Bottoni Visualizzato
			rigaBottoniCtrl.setRole((EntitlementBean) role);
		}
	}

	/**
	 * Opens the button row's details view first and then starts its add action.
	 */
	public void SapRoleTreeTablePane_Add() {
		rigaBottoniCtrl.RigaBottoniRuoli_Dettagli();
		rigaBottoniCtrl.DettagliRuoliPane_Add();
	}

	/**
	 * With nothing selected, only a message appears. Otherwise the warning dialog gets the prefix
	 * SapRoleTreeTablePane_Remove and this controller, which match the _OK and _KO handlers below.
	 */
	public void SapRoleTreeTablePane_Remove() {
		if ((ricerca.getSelectedBeans() == null) || (ricerca.getSelectedBeans().size() == 0)) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
		} else {
			String title = Messages.getCommonString("generic.warning");
			String msg = Messages.getString("sap.role.remove.warning");
			Util.showWarningDialog(title, msg, 7, "SapRoleTreeTablePane_Remove", this);
		}
	}

	/**
	 * Deletes every selected bean through mdRole. The exception path returns first, so the tree is
	 * refreshed only after a successful delete.
	 */
	public void SapRoleTreeTablePane_Remove_OK() {
		try {
			mdRole.deleteBL(ricerca.getSelectedBeans());
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		ricerca.refresh();
	}

	/**
	 * Cancelling the remove warning leaves the roles and the tree as they are.
	 */
	public void SapRoleTreeTablePane_Remove_KO() {

	}

	public void SapRoleTreeTablePane_Analysis() {
		roleAnalysis();
	}

	/**
	 * Checks the session application and then the selection, and only then opens a yes/cancel
	 * popup. Its operation pane is given the application's NAME attribute.
	 */
	private void roleAnalysis() {
		ApplicationBean abApp = CCSConsole.getApp().getApplicationBean();
		if (abApp == null) {
			Util.showMessageDialog(Messages.getString("cnmApplication.nessuna.applicazione.selezionata"));
		} else if ((ricerca.getSelectedBeans() == null) || (ricerca.getSelectedBeans().size() == 0)) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
		} else {
			final SceltaOperationPane reportPane = new SceltaOperationPane((String) abApp.getAttribute("NAME"));
			String title = "cnmApplication.role.elabora";
			MD2 md = new MD2(Messages.getString(title), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, reportPane) {
				// On confirmation, the first selected bean's entitlement family picks the job's
				// operation and name. For example, family 2 gives operation 102 and
				// CCS_PROCESS_COLLECTIVE_WORK. The schedule still covers the whole selection.
				public void OK() {
					BeanList<EntitlementBean> bl = ricerca.getSelectedBeans();
					JobBean jobBean = new JobBean();
					jobBean.setApplication("AccessRiskControls4Sap");
					jobBean.setDescription(reportPane.getFieldDesc());

					if (bl.get(0).getEntitlementFamily_id() == 1) {
						jobBean.setOperation(100L);
						jobBean.setName("CCS_PROCESS_SAPROLE_WORK");
					} else if (bl.get(0).getEntitlementFamily_id() == 2) {
						jobBean.setOperation(102L);
						jobBean.setName("CCS_PROCESS_COLLECTIVE_WORK");
					} else if (bl.get(0).getEntitlementFamily_id() == 3) {
						jobBean.setOperation(101L);
						jobBean.setName("CCS_PROCESS_CLUSTER_WORK");
					}
					MdJob mdJob = new MdJob();
					try {
						// If the insert fails, the exception is shown and the popup stays open; it
						// closes only after a successful insert.
						mdJob.insertSchedule(jobBean, new EntitlementBean(), bl);
					} catch (Exception e) {
						Util.showExceptionDialog(e);
						return;
					}
					close();
				}
			};
			md.setWidth(350);
			md.setHeight(160);
			md.show();
		}
	}

	/**
	 * Every call requests operation type 20.
	 */
	public void SapRoleTreeTablePane_SodToIam() {
		startSodToIamScheduledRequest(20L);
	}

	/**
	 * Needs both a session application and a session environment. The popup pane starts with the
	 * session environment's name, but the environment read back from the pane on confirmation is
	 * the one sent.
	 */
	private void startSodToIamScheduledRequest(long operationType) {
		// prendo l'environment della sessione
		ApplicationBean abApp = CCSConsole.getApp().getApplicationBean();
		if (abApp == null) {
			Util.showMessageDialog(Messages.getString("cnmApplication.nessuna.applicazione.selezionata"));
			return;
		}
		final EnvironmentBean env = CCSConsole.getApp().getEnvironment();
		if (env == null) {
			Util.showMessageDialog(Messages.getString("environment.notSelected"));
			return;
		}
		final SceltaEnvironmentPane sceltaPane = new SceltaEnvironmentPane(env.getName());
		MD2 md = new MD2(Messages.getString("cnmApplication.sodtoiam"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, sceltaPane) {
			// Schedules CCS_PROCESS_SOD_TO_IAM with the tree's current filter, the selected roles
			// and the chosen environment. The popup closes only when insertScheduleIam succeeds.
			public void OK() {
				BeanList<EntitlementBean> blRole = ricerca.getSelectedBeans();
				EntitlementBean rBFilter = (EntitlementBean) ricerca.getFilter();
			  String environment =  sceltaPane.getEnvironment();
				JobBean jobBean = new JobBean();
				jobBean.setApplication("AccessRiskControls4Sap");
				jobBean.setOperation(operationType);
				jobBean.setName("CCS_PROCESS_SOD_TO_IAM");
				MdJob mdJob = new MdJob();
				try {
					mdJob.insertScheduleIam(jobBean, rBFilter, blRole, environment);
				} catch (Exception e) {
					Util.showExceptionDialog(e);
					return;
				}
				close();
			}
		};
		md.setWidth(350);
		md.setHeight(160);
		md.show();

	}

	/**
	 * Goes on only when exactly one role is selected. If downloadSAPRole throws, the exception
	 * dialog appears, result stays false, and the fail message follows as well. The tree is
	 * refreshed in every case.
	 */
	public void SapRoleTreeTablePane_SAPRole_Download_Windows() {
		if (ricerca.getSelectedBean() == null) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
		} else if ((ricerca.getSelectedBeans() != null) && (ricerca.getSelectedBeans().size() > 1)) {
			Util.showMessageDialog(Messages.getString("warningrole.select.one.role"));
		} else {
			boolean result = false;
			EntitlementBean sapRole = (EntitlementBean) ricerca.getSelectedBean();
			MdSAPDownload model = new MdSAPDownload();
			model.init(CCSConsole.getApp().getApplicationBean());
			try {
				result = model.downloadSAPRole(sapRole);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
			ricerca.refresh();

			if (result) {
				Util.showOperazioneOKDialog();
			} else {
				// messagio fail download
				Util.showMessageDialog(Messages.getString("sap.role.download.fail"));
			}
		}
	}

	/**
	 * Each call replaces both fields with a new popup and input pane. The popup gets the prefix
	 * Download_Windows and this controller, which match the two handlers below.
	 */
	public void SapRoleTreeTablePane_SAPNewRole_Windows() {
		sapRoleInputPane = new SapNameInputPane2();
		downRole = new MD2(Messages.getString("sap.role.addnewrole.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, null);
		downRole.setCtrl(this);
		downRole.setPanel(sapRoleInputPane, "Download_Windows", 180, 350);
		downRole.show();
	}

	/**
	 * A null or blank name only shows a message and keeps the popup open. Otherwise a bean holding
	 * just the name is downloaded, the popup is closed and the tree refreshed. The outcome is then
	 * reported as in the selected-role download, including the fail message after an exception.
	 */
	public void Download_Windows_OK() {
		boolean result = false;
		String roleToDownload = sapRoleInputPane.getRoleName();

		if ((roleToDownload == null) || roleToDownload.trim().equals("")) {
			Util.showMessageDialog(Messages.getString("sap.role.addnewrole.emptyname"));
		} else {
			MdSAPDownload model = new MdSAPDownload();
			model.init(CCSConsole.getApp().getApplicationBean());
			// null for entitlementfamily_id
			EntitlementBean sapRole = new EntitlementBean();
			sapRole.setName(roleToDownload);
			try {
				result = model.downloadSAPRole(sapRole);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
			downRole.close();		    
			ricerca.refresh();

			if (result) {
				Util.showOperazioneOKDialog();
			} else {
				// messagio fail download
				Util.showMessageDialog(Messages.getString("sap.role.download.fail"));
			}
		}
	}

	public void Download_Windows_KO() {
		downRole.close();
	}

}
