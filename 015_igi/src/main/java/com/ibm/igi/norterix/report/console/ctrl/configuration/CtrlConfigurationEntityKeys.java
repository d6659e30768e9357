/*
 * Master-detail editor for entity keys: a table on the left lists KeyBean rows from MdKeys, and
 * the right side holds a detail pane for creating or editing one key. Selecting a row, adding, and
 * deleting each build a fresh EntityKeyDetailPane into entityKeyDetailPane, so EntityKey_Save
 * always reads whichever detail pane was built last. Deleting takes two steps: EntityKey_Remove
 * opens a confirmation keyed "EntityKey_delete", and EntityKey_delete_OK and EntityKey_delete_KO
 * handle the two outcomes. As a MainCtrl, its public handlers can be reached by name through
 * execute.
 */
package com.ibm.igi.norterix.report.console.ctrl.configuration;

import com.norterix.crossreport.common.bean.KeyBean;
import com.ibm.igi.norterix.report.console.component.configuration.entities.EntityKeyDetailPane;
import com.ibm.igi.norterix.report.console.component.configuration.entities.EntityKeyTablePane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.ctrl.exception.ReportException;
import com.ibm.igi.norterix.report.console.model.configuration.MdKeys;
import com.ibm.igi.norterix.report.console.model.query.MdQuery;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

public class CtrlConfigurationEntityKeys extends MainCtrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of ExampleSoft" + "\n"
			  			+ "5725-T18" + "\n" 
			  			+ "(C)Copyright ExampleSoft 2014-2016." + "\n"
			  			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			  			+ "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft." + 
			  			"\n\n";
	private static final long serialVersionUID = -3726484685188748393L;

	private ContentPane contentPane;

	private MdKeys mdKeys;

	private MdQuery mdQuery;

	private TwoVerticalPane twoVerticalPane;

	private EntityKeyTablePane entityKeyTablePane;

	private EntityKeyDetailPane entityKeyDetailPane;

	public CtrlConfigurationEntityKeys(ContentPane comp) {
		contentPane = comp;
		contentPane.setSizeFull();

		// crea i model
		try {
			// If either model fails to build, the constructor returns before any pane is created,
			// so nothing is added to contentPane and the pane fields stay null.
			mdKeys = new MdKeys();
			mdQuery = new MdQuery();
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR.SYSTEM")));
			return;
		}

		// TABELLA PER LE CHIAVI
		entityKeyTablePane = new EntityKeyTablePane(this, mdKeys);
		// Remove stays disabled until a row is picked; EntityKey_Select enables it.
		entityKeyTablePane.enableRemove(false);

		GenericSingleTabPane singleEntityKeyTabPane = new GenericSingleTabPane(this,
				Messages.getString("pane.entity.keys.tablepane.title"), entityKeyTablePane);

		twoVerticalPane = new TwoVerticalPane(singleEntityKeyTabPane, new ContentPane(),
				BIDIUtils.isRTLLocale(comp.getLocale()));

		// Must follow the creation of twoVerticalPane, because EntityKey_Add places its detail
		// pane through it; DO_TabChange below builds that detail pane once more.
		EntityKey_Add();

		contentPane.add(twoVerticalPane);

		DO_TabChange();
	}

	public void EntityKey_Save() {
		logger.debug("EntityKey_Save " + this.getClass());

		// A null bean turns Save into a silent no-op with no message.
		KeyBean bean = entityKeyDetailPane.getKeyBeanDetail();
		if (bean == null) {
			return;
		}

		KeyBean tmpBean;
		try {
			// A null result from saveOrUpdate shows nothing and leaves the table as it is. On
			// success the table is refreshed before the bean is reselected, so the saved row is
			// there to select.
			tmpBean = mdKeys.saveOrUpdate(bean);
			if (tmpBean != null) {
				Util.showMessageDialog(Messages.getString("pane.entity.keys.details.addNew"));
				entityKeyTablePane.refresh();
				entityKeyTablePane.setSelectedBean(tmpBean);
				InspectEdit.setEdit(false);
			}
		} catch (ExceptionConsole exConsole) {
			// Console exceptions are shown as they are; any other failure is replaced by the
			// generic ERROR_0 message.
			logger.error("EntityKey_Save - fatal error: ", exConsole);
			Util.showExceptionDialog(exConsole);
		} catch (Throwable ex) {
			logger.error("EntityKey_Save - fatal error: ", ex);
			Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0")));
		}
	}

	public void EntityKey_Add() {
		// A new key is prefilled with the entity name the table currently uses as its filter, and
		// the detail title uses the label.new text.
		entityKeyDetailPane = new EntityKeyDetailPane(this, mdKeys);
		entityKeyDetailPane.setCancelButtonVisible(true);

		KeyBean keyBean = new KeyBean();
		keyBean.setEntity_name(entityKeyTablePane.getEntityFilter());
		entityKeyDetailPane.init(keyBean);
		GenericSingleTabPane singleEntityKeyTabPane = new GenericSingleTabPane(this, Messages.getFormattedString(
				"pane.configuration.entitykey.detailpane.title", new String[] { Messages.getString("label.new") }),
				entityKeyDetailPane);
		twoVerticalPane.setRightPane(singleEntityKeyTabPane);
	}

	public void EntityKey_Remove() {
		KeyBean beanToDelete = (KeyBean) entityKeyTablePane.getSelectedBean();

		// Without a selection an error dialog is shown instead of the confirmation.
		if (beanToDelete == null) {
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement"));
			return;
		}
		logger.info("EntityKey_Remove " + this.getClass());
		Util.showConfirmMessage(Messages.getString("warning.title"), Messages.getString("pane.delete.message"),
				"EntityKey_delete", this);
	}

	public void EntityKey_delete_OK() {
		logger.info("Delete entity key option accepted");
		// The selection is read again at confirmation time rather than carried over from
		// EntityKey_Remove.
		KeyBean beanToDelete = (KeyBean) entityKeyTablePane.getSelectedBean();
		// cancello la chiave selezionata
		try {
			// On a failed delete the method returns early, leaving both the table and the detail
			// pane unchanged.
			mdKeys.delete(beanToDelete);
		} catch (ExceptionConsole t) {
			logger.error("Query_Remove - error: ", t);
			Util.showExceptionDialog(t);
			return;
		} catch (Throwable t) {
			logger.error("Query_Remove - error: ", t);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
			return;
		}
		// After a successful delete the table is reloaded and the right side is reset to a blank
		// new key.
		entityKeyTablePane.refresh();

		EntityKey_Add();

	}

	public void EntityKey_delete_KO() {
		logger.info("Delete query option discarded");
	}

	public void EntityKey_Select() {
		// CARICA I DETTAGLI DELLA CHIAVE SELEZIONATA
		KeyBean selectedBean = (KeyBean) entityKeyTablePane.getSelectedBean();
		if (selectedBean == null) {
			return;
		}

		entityKeyTablePane.enableRemove(true);

		entityKeyDetailPane = new EntityKeyDetailPane(this, mdKeys);
		entityKeyDetailPane.setCancelButtonVisible(true);
		// The selected table bean itself is handed to the detail pane, and the title uses its
		// name.
		entityKeyDetailPane.init(selectedBean);

		GenericSingleTabPane singleEntityKeyDetailTabPane = new GenericSingleTabPane(this,
				Messages.getFormattedString("pane.configuration.entitykey.detailpane.title",
						new String[] { selectedBean.getName() }),
				entityKeyDetailPane);
		twoVerticalPane.setRightPane(singleEntityKeyDetailTabPane);
		InspectEdit.setEdit(false);
	}

	/**
	 * Called as execute("DO_TabChange") when this controller is the active CtrlMainReport tab, and
	 * once from the constructor. It reloads the table, clears the right side, then shows a blank
	 * new-key pane.
	 */
	public void DO_TabChange() {
		logger.info("DO_TabChange " + this.getClass().getName());

		entityKeyTablePane.refresh();

		twoVerticalPane.setRightPane(new ContentPane());

		EntityKey_Add();
	}

}
