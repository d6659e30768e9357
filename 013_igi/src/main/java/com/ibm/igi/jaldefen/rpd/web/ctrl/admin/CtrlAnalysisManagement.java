/*
 * Controller for a screen that starts and stops analysis requests chosen by the user. The
 * constructor builds the management pane over a shared MdAnalisi model and keeps a handle to its
 * inner analysis list. The two handlers read that list's current selection and pass it to the
 * model.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin;

import com.jaldefen.rpd.common.bean.RequestBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.analysis.AnalysisManagementPane;
import com.ibm.igi.jaldefen.rpd.web.component.analysis.AnalysisPane;
import com.ibm.igi.jaldefen.rpd.web.model.MdAnalisi;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

public class CtrlAnalysisManagement extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private AnalysisPane analisiPane;
	private AnalysisManagementPane gestAnalisiPane;
	private MdAnalisi mdAnalisi = new MdAnalisi();

	/**
	 * Clears whatever the layout held before, so the management pane becomes its only content,
	 * then refreshes the inner list so it opens already filled.
	 */
	public CtrlAnalysisManagement(Layout comp) {
		comp.removeAllComponents();
		gestAnalisiPane = new AnalysisManagementPane(this, mdAnalisi);
		comp.addComponent(gestAnalisiPane);
		analisiPane = gestAnalisiPane.getAnalisiPane();
		analisiPane.refresh();
	}

	/**
	 * With nothing selected it shows a notice and returns without calling the model. A model
	 * failure is shown in an exception dialog rather than thrown to the caller.
	 */
	public void AnalisiPane_Start() {
		RequestBean request = (RequestBean) analisiPane.getSelectedBean();
		if (request == null) {
			Util.showMessageDialog(Messages.getString("analisi.operazione.notselected"));
			return;
		}
		try {
			mdAnalisi.start(request);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Same guard and error handling as the start handler, but calls the model's stop method.
	 */
	public void AnalisiPane_Stop() {
		RequestBean request = (RequestBean) analisiPane.getSelectedBean();
		if (request == null) {
			Util.showMessageDialog(Messages.getString("analisi.operazione.notselected"));
			return;
		}
		try {
			mdAnalisi.stop(request);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}
}
