/*
 * Exports a process definition, optionally with the roles tied to it. WorkFlowPane_ExportProcess
 * builds a role pane for the process. When that pane offers no selected roles, the export runs at
 * once with an empty role list. Otherwise a yes/cancel popup lets the user pick roles first. Both
 * paths end in exportProcessWithRole, which runs the export through the one MdExportProcess built
 * in the constructor.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.process;

import com.norterix.pd.common.bean.export.ExportProcessBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.component.process.export.ProcessRolePane;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.SwimCtrl;
import com.ibm.igi.jaldefen.swim.console.model.MdExportProcess;
import com.ibm.igi.jaldefen.swim.console.model.MdProcess;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.List;

public class CtrlExportProcess extends SwimCtrl {

	public static final String COPYRIGHT 
	= "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -7999841216775029251L;
	

	private transient MdProcess mdProcess = new MdProcess();
	
	private transient MdExportProcess mdExportProcess;

	public CtrlExportProcess(Label dummyLabel) {
		mdExportProcess = new MdExportProcess (dummyLabel);
	}

	/**
	 * Errors from building the role pane or the popup are caught below: console exceptions are
	 * shown as they are, and anything else is shown as a generic backend error.
	 */
	public void WorkFlowPane_ExportProcess(final CfgProcessBean process) {

		try {
			//recupero i ruoli del processo
			final ProcessRolePane processRolePane = new ProcessRolePane(process);
			final List<EntitlementBean> selectedRole = processRolePane.getSelectedRoles();

			// An empty selection skips the popup entirely.
			if (selectedRole.isEmpty()) {
				//non ci sono ruoli, provo ad esportare normalmente il processo
				exportProcessWithRole(process, new ArrayList<EntitlementBean>());
			} else {
				//export con gestione ruoli
				MD2 md = new MD2(Messages.getString("role.titolo.assigned") + " - " + process.getName(), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, processRolePane) {

					private static final long serialVersionUID = 4954030391332582665L;

					@Override
					public void OK() {
						try {
							// Roles are read again when the user confirms, so changes made in the
							// popup apply. If anything here throws, the message is shown and the
							// popup stays open, because close() is skipped.
							exportProcessWithRole(process, processRolePane.getSelectedRoles());
							close();
						} catch (Throwable e) {
							logger.error("Error in process role recovery", e);
							Util.showExceptionDialog(e.getMessage());
						}
					}

					@Override
					public void KO() {
						// Cancel closes the popup without exporting.
						close();
					}
				};
				md.setWidth(450);
				md.setHeight(300);
				md.show();
			}

		} catch (ExceptionConsole e) {
			logger.error("Error executing WorkFlowPane_ExportProcess", e);
			Util.showExceptionDialog(e);
		} catch (Throwable t) {
			logger.error("Error executing WorkFlowPane_ExportProcess", t);
			Util.showExceptionDialog(new BackendException(0));
		}
	}

	/**
	 * Builds the export bean from the process and roles, then exports it. A failure in either step
	 * is logged and shown here and is not rethrown, so callers never see it.
	 */
	private void exportProcessWithRole(CfgProcessBean process, List<EntitlementBean> listRole) {
		try {
			ExportProcessBean exportProcessBean = mdExportProcess.buildExportProcessBean(process, listRole);

			mdExportProcess.doExportProcess(exportProcessBean);
		} catch (ExceptionConsole e) {
			logger.error("Error during export", e);
			Util.showExceptionDialog(e);
		} catch (Throwable t) {
			logger.error("Fatal Error during export", t);
			Util.showExceptionDialog(new BackendException(0));
		}
	}

}
