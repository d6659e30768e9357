/*
 * Backs a history tab: the constructor builds an MdHistory model and a HistoryTablePane and places
 * the pane on the given tab pane at the given position. Callers pick the entity with initEntity,
 * or supply a ready HistoryBean with init, and then call refresh, which loads the table from that
 * key or empties it when no key is set. The undo handler asks the model to undo for the current
 * entity, reloads the table and then asks the owning controller to refresh its entitlement tree.
 * The select, add, remove and details handlers only log.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.history;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.history.HistoryBean;
import com.jaldefen.profilemanager.common.enumerations.EntityType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.history.HistoryTablePane;
import com.ibm.igi.jaldefen.pm.console.model.history.MdHistory;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class CtrlHistory extends Ctrl {

	private static final long serialVersionUID = 1041981547702790372L;
	private DefaultTabPaneAuth tabPane;
	private HistoryTablePane historyTablePane;
	private MdHistory mdHistory;
	private HistoryBean historyBean;
	private AbstractBean entityBean;
	private Ctrl ctrl;

	public CtrlHistory(DefaultTabPaneAuth tabPane, int position, boolean authorized, Ctrl ctrl) {
		super();
		this.tabPane = tabPane;
		this.ctrl = ctrl;

		// If the model cannot be built, the error is logged, a generic dialog is shown and
		// construction aborts with IllegalStateException, so the table pane is never created.
		try {
			mdHistory = new MdHistory();
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			throw new IllegalStateException(e);
		}
		historyTablePane = new HistoryTablePane(this, mdHistory);
		// Add and remove stay disabled in every case; only the modifiable flag depends on
		// authorized.
		historyTablePane.disabilitaAdd();
		historyTablePane.disabilitaRemove();
		historyTablePane.setModifiable(authorized);

		this.tabPane.setTabPane(historyTablePane, position);
	}

	/**
	 * Only stores the key; the table shows it after the next refresh.
	 */
	public void init(HistoryBean bean) {
		historyBean = bean;

	}

	/**
	 * Setta l'entitybean passato a partire dal quale estraiamo gli elementi per computare la chiave identificativa dell'entità.
	 * 
	 * @param bean
	 */
	public void initEntity(AbstractBean bean) {
		// A null entity disables the pane and drops the key, so a later refresh empties the table.
		if (bean == null) {
			historyBean = null;
			this.historyTablePane.setEnabled(false);
			return;
		}

		this.historyTablePane.setEnabled(true);
		this.entityBean = bean;
		historyBean = new HistoryBean();
		// The id is converted to text and then parsed, so it must print as a decimal long: an
		// Integer 42 gives 42L, while a null id gives "null" and throws NumberFormatException.
		historyBean.setEntId(Long.parseLong(entityBean.getAttribute("id") + ""));
		// For any other bean type the entity type is left unset.
		if (entityBean instanceof EntitlementBean) {
			historyBean.setEntType(EntityType.ENTITLEMENT.getValue());
		} else if (entityBean instanceof ApplicationBean) {
			historyBean.setEntType(EntityType.APPLICATION.getValue());
		} else if (entityBean instanceof AccountBean) {
			historyBean.setEntType(EntityType.ACCOUNT.getValue());
		} else if (entityBean instanceof UserBean) {
			historyBean.setEntType(EntityType.USER.getValue());
		}
	}

	public void clear() {
		historyBean = null;
		historyTablePane.clear();
	}

	public void refresh() {
		if (historyBean == null) {
			historyTablePane.clear();
		} else {
			historyTablePane.init(historyBean);
			historyTablePane.refresh();
		}
		// Edit mode is switched off on both branches.
		InspectEdit.setEdit(false);
	}

	/**
	 * These handlers only write a log line.
	 */
	public void DO_TabChange() {
		logger.info("DO_TabChange " + this.getClass().getName());
	}

	public void history_Select() {
		logger.info("history_Select " + this.getClass().getName());
	}

	public void history_Add() {
		logger.info("history_Add " + this.getClass().getName());
	}

	public void history_Remove() {
		logger.info("history_Remove " + this.getClass().getName());
	}

	public void history_Release_Details() {
		logger.info("history_Release_Details " + this.getClass().getName());
	}

	public void HistoryTablePane_Undo() {
		// A failed undo shows a warning, but the table refresh and the owner's tree refresh still
		// run.
		try {
			mdHistory.undoUnrvisioned(entityBean);

		} catch (ExceptionConsole e) {
			Util.showWarningDialog(Messages.getString("history.rollback.not.possible"));
		}

		refresh();
		// Lets the owning controller reload its entitlement tree after the undo
		ctrl.execute("EntitlementTreeTablePane_Refresh");
	}

	/**
	 * Affects only whether the pane is enabled; the stored key is unchanged.
	 */
	public void setEnable(boolean flag) {
		historyTablePane.setEnabled(flag);
	}

	public static final String COPYRIGHT =

		"Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" ;
}
