/*
 * Builds and drives a risk-profile maintenance screen. A search pane sits on one side and a tab
 * pane on the other; tab 0 shows the profile detail form above a split of authorization objects
 * and their fields, and tab 1 lists the profile's tasks. Each public method reacts to one pane
 * action and is named after that pane and action. Choosing a profile fills the detail form, the
 * object list and the task tab, and choosing an object fills the field list. Search and add clear
 * and disable the panes below them. The remembered profile, task model and task pane are shared
 * fields that later handlers read, so they depend on earlier selections having set them.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.bean.FieldValueBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.MdRiskProfile;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.MdTaskRiskEnt;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.ao.MdAORiskEntitlement;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.aofield.MdAOField;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.aofield.value.MdAOFieldValue;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.AO.AOFieldInsertPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.AO.AOPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.DettaglioRiskEntitlement;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.RiskEntitlementPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.RiskEntitlementTabPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.aofield.AOFieldPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.aofield.values.AOFieldValuesPane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskViewTabPane;
import com.ibm.igi.jaldefen.rpd.web.model.MdFunctionalityType;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

public class RiskEntitlementActivityCtrl extends Ctrl {

	final public static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";
	private static final long serialVersionUID = -1916093215975731242L;
	/**
	 * Profile detail form, disabled until a profile is selected or a new one is being added.
	 */
	private final DettaglioRiskEntitlement dettaglio;
	/**
	 * Model used to find, save and delete risk profiles.
	 */
	private final MdRiskProfile mdRiskEntitlement;
	private final AOPane aoPane;
	/**
	 * Model for the authorization objects of the current profile, scoped again to the profile and
	 * application whenever a profile is selected or saved.
	 */
	private final MdAORiskEntitlement mdAORiskEntitlement;
	/**
	 * Field model behind both the field list and the insert dialog; the select handlers scope it
	 * first to a profile and then to an authorization object.
	 */
	private final MdAOField mdAOField;
	private final RiskEntitlementPane ricerca;
	private final AOFieldPane aoFieldPane;
	/**
	 * Condition-editing popup, replaced by a new one on each modify request.
	 */
	private MD2 fValuePopupMD;

	/**
	 * Tab 0 content: the detail form above, objects and fields below, with the separator fixed at
	 * 35 percent and not draggable.
	 */
	private final TwoHorizontalPane leftHorizontalSplit;

	// Variabili di supporto //
	private MdTaskRiskEnt taskMod;

	/**
	 * Task picker built by the add-task popup and read back by AccordionPaneTask_Up, so that
	 * handler needs the popup to have been opened first.
	 */
	private TaskViewTabPane taskPane;

	/**
	 * Task tab for the selected profile; it stays null until the task tab is first built, which is
	 * why the reset handlers check it.
	 */
	private TaskSearchPane taskSearchPane;
	private RiskEntitlementTabPane riskTab;

	/**
	 * Last profile selected or saved, used as the profile scope when fields are inserted or their
	 * conditions changed.
	 */
	private RiskProfileBean riskProfileBean;

	/**
	 * Puts the whole screen into comp, ordering its halves right to left when comp's locale is
	 * RTL. If the tab permission query throws, an error dialog is shown and nothing is added to
	 * comp.
	 */
	public RiskEntitlementActivityCtrl(Layout comp, RiskEntitlementPane ricerca) {
		this.ricerca = ricerca;
		// utilizzo il singleTabPane per avere il titolo
		GenericSingleTabPane ricercaPaneTab = new GenericSingleTabPane(this,
				Messages.getString("riskentitlement.titolo"), ricerca);

		MdFunctionalityType mdFType = new MdFunctionalityType();
		dettaglio = new DettaglioRiskEntitlement(this, mdFType);
		dettaglio.setEnabled(false);

		mdRiskEntitlement = new MdRiskProfile();
		mdRiskEntitlement.init(CCSConsole.getApp().getApplicationBean());
		mdAORiskEntitlement = new MdAORiskEntitlement();
		mdAORiskEntitlement.initApplication(CCSConsole.getApp()
				.getApplicationBean());

		aoPane = new AOPane(this, mdAORiskEntitlement, "AOPane");
		aoPane.setEnabled(false);

		mdAOField = new MdAOField();
		aoFieldPane = new AOFieldPane(this, mdAOField);
		aoFieldPane.setEnabled(false);

		TwoVerticalPane aoBeanAOBeanFields = new TwoVerticalPane(aoPane,
				aoFieldPane,BIDIUtils.isRTLLocale(comp.getLocale()));
		leftHorizontalSplit = new TwoHorizontalPane(dettaglio,
				aoBeanAOBeanFields, 160);
		leftHorizontalSplit.setSeparatorPosition(35.0f,
				Sizeable.Unit.PERCENTAGE);

		leftHorizontalSplit.setSeparatorVisible(false);
		leftHorizontalSplit.setStyleName("HorizontalSplitFixed");
		leftHorizontalSplit.setResizable(false);

		riskTab = new RiskEntitlementTabPane(this);
		// Collects each tab's id so that one permission query returns a flag per tab, in tab
		// order; every component of the tab pane must be an AuthTab or the cast fails.
		Component[] compTab = riskTab.getComponents();
		String perm[] = new String[compTab.length];

		for (int i = 0; i < compTab.length; i++) {
			AuthTab at = (AuthTab) compTab[i];
			perm[i] = at.getMyId();
		}

		// //////////////// Richieste Autorizzazione ///////////

		boolean[] bRigaBottoni = null;
		try {
			bRigaBottoni = CCSConsole.getApp().getAuth()
					.isRBAuth("TaskRow", perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		// The permission flags are applied before the detail split is placed as tab 0.
		riskTab.enableAuth(bRigaBottoni);
		riskTab.setTabPane(leftHorizontalSplit, 0);

		TwoVerticalPane externalTwoVerticalPane = new TwoVerticalPane(
				ricercaPaneTab, riskTab, BIDIUtils.isRTLLocale(comp.getLocale()));
		comp.addComponent(externalTwoVerticalPane);
	}

	/**
	 * Details button: loads the selected profile and leaves edit mode; it does nothing when no
	 * profile is selected.
	 */
	public void RigaBottoniRiskent_Dettagli() {
		if (ricerca.getSelectedBean() == null)
			return;
		ProfiliPane_Select();
		InspectEdit.setEdit(false);
	}

	/**
	 * Replaces the task model and task pane with new ones scoped to the selected profile, then
	 * shows the pane as tab 1. The pane is created and stored even when no profile is selected; in
	 * that case only the refresh and tab placement are skipped.
	 */
	public void RigaBottoniRiskent_Task() {
		RiskProfileBean p = (RiskProfileBean) ricerca.getSelectedBean();

		taskMod = new MdTaskRiskEnt();
		taskMod.init(p);

		taskSearchPane = new TaskSearchPane(this, taskMod,
				"TaskSearchPane_View", true, false);

		if (ricerca.getSelectedBean() == null) {
			Util.showMessageDialog(Messages
					.getString("riskentitlement.notSelected"));
			return;
		}

		taskSearchPane.refresh();
		riskTab.setTabPane(taskSearchPane, 1);
	}

	/**
	 * Cascade on profile selection. It fills the detail form read-only, scopes and refreshes the
	 * object list, and rebuilds the task tab. It then scopes the field model to the profile but
	 * leaves the field list empty and disabled until an object is chosen.
	 */
	public void ProfiliPane_Select() {
		RiskProfileBean p = (RiskProfileBean) ricerca.getSelectedBean();
		if (p == null) {
			return;
		}
		riskProfileBean = p;

		dettaglio.setEnabled(true);
		dettaglio.enableFieldTransaction(false);
		dettaglio.init(p);
		dettaglio.refresh();
		mdAORiskEntitlement.init(ricerca.getSelectedBean());
		mdAORiskEntitlement.initApplication(CCSConsole.getApp()
				.getApplicationBean());
		aoPane.setEnabled(true);
		aoPane.init(ricerca.getSelectedBean());
		aoPane.refresh();

		// Sets taskSearchPane, which the last step of this method enables.
		RigaBottoniRiskent_Task();

		mdAOField.initRiskProfile(ricerca.getSelectedBean());
		mdAOField.initApplication(CCSConsole.getApp().getApplicationBean());
		aoFieldPane.clear();
		aoFieldPane.setEnabled(false);

		taskSearchPane.setEnabled(true);
	}

	/**
	 * Scopes the field model to the chosen authorization object, then enables and reloads the
	 * field list.
	 */
	public void AOPane_Select() {
		mdAOField.init(aoPane.getSelectedBean());
		aoFieldPane.setEnabled(true);
		aoFieldPane.init(aoPane.getSelectedBean());
		aoFieldPane.refresh();
	}

	/**
	 * New search: clears and disables every dependent pane so nothing from the previous profile
	 * stays visible; the task pane is skipped if it was never built.
	 */
	public void ProfiliPane_Search() {
		dettaglio.clear();
		dettaglio.setEnabled(false);
		aoPane.clear();
		aoPane.setEnabled(false);
		aoFieldPane.clear();
		aoFieldPane.setEnabled(false);
		if (taskSearchPane != null) {
			taskSearchPane.clear();
			taskSearchPane.setEnabled(false);
		}
	}

	/**
	 * A new object search leaves the field list empty and disabled until an object is chosen
	 * again.
	 */
	public void AOPane_Search() {
		aoFieldPane.clear();
		aoFieldPane.setEnabled(false);
	}

	/**
	 * Opens an insert dialog for a field of the selected object in the remembered profile. On OK
	 * it checks that the name and value are present, wraps the single value in a list and refuses
	 * a condition already present among the matches. It then inserts the field and refreshes the
	 * list.
	 */
	public void AOFieldPane_Add() {
		AbstractBean aoB = aoPane.getSelectedBean();
		if (aoB == null) {
			Util.showMessageDialog(Messages
					.getString("riskentitlement.authobject.notSelected"));
			return;
		}

		final AOFieldInsertPane aoFieldInsertPane = new AOFieldInsertPane(this,
				mdAOField);
		aoFieldInsertPane.initForModel(riskProfileBean, (AuthObjBean) aoB);

		MD2 md = new MD2(
				Messages.getString("AuthObjFieldPane.titolo.inserimento"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aoFieldInsertPane) {

			public void OK() {

				FieldBean fieldBean = aoFieldInsertPane.getAuthObjFieldBean();

				if (fieldBean.getName() == null
						|| fieldBean.getName().equals("")) {
					Util.showMessageDialog(Messages
							.getString("riskentitlement.authobject.field.name.missing"));
					return;
				}

				FieldValueBean fvB = aoFieldInsertPane
						.getAuthObjFieldBeanValue();
				if (fvB.getValue() == null || fvB.getValue().equals("")) {
					Util.showMessageDialog(Messages
							.getString("riskentitlement.authobject.field.value.missing"));
					return;
				}

				BeanList<FieldValueBean> bl = new BeanList<FieldValueBean>();
				bl.add(fvB);
				fieldBean.setValueList(bl);

				// a field with the same condition must not be inserted twice
				try {
					BeanList<FieldBean> beanList = mdAOField.find(fieldBean,
							null);

					if (beanList != null && beanList.size() > 0) {
						for (FieldBean fBean : beanList) {
							if (fBean.getEqCondition() == fieldBean
									.getEqCondition()) {
								Util.showMessageDialog(Messages
										.getString("riskentitlement.authobject.field.condition.present"));
								return;
							}
						}
					}
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
				}

				try {
					mdAOField.insert(fieldBean);
					aoFieldPane.refresh();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
				}

				// Reached even after a failed insert, so the dialog closes once the error has been
				// shown.
				close();
			}

			public void KO() {
				close();
			}
		};
		md.setWidth(480);
		md.setHeight(250);
		md.show();
	}

	/**
	 * Asks for confirmation, then deletes the selected authorization object; the object list is
	 * refreshed and the field list cleared whether or not the delete succeeded.
	 */
	public void AOPane_Remove() {
		final AbstractBean aoBean = aoPane.getSelectedBean();
		if (aoBean == null) {
			Util.showMessageDialog(Messages
					.getString("riskentitlement.authobject.notSelected"));
			return;
		}

		MD2 pop = new MD2(
				Messages.getString("riskentitlement.authobject.titolo.rimozione"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new Label(
						Messages.getString("riskentitlement.authobject.testo.rimozione"))) {

			public void OK() {
				try {
					mdAORiskEntitlement.delete(aoBean);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
				}
				aoPane.refresh();
				aoFieldPane.clear();
				this.setVisible(false);
			}

			public void KO() {
				this.setVisible(false);
			}
		};
		pop.setWidth(400);
		pop.setHeight(150);

		pop.show();
	}

	/**
	 * Prepares the form for a new profile with an empty bean and editable fields, and makes the
	 * first tab active. The object and field panes stay cleared and disabled until the profile is
	 * saved.
	 */
	public void ProfiliPane_Add() {
		ricerca.refresh();

		dettaglio.clear();
		dettaglio.setEnabled(true);
		dettaglio.init(null);
		dettaglio.enableFieldTransaction(true);

		if (taskSearchPane != null)
			taskSearchPane.clear();

		riskTab.setActiveTabIndex(0);

		mdAORiskEntitlement.initApplication(CCSConsole.getApp()
				.getApplicationBean());
		// Unscopes the field model so no field from an earlier object carries over into the new
		// profile.
		mdAOField.init(null);

		aoPane.setEnabled(false);
		aoPane.clear();
		aoFieldPane.setEnabled(false);
		aoFieldPane.clear();
	}

	/**
	 * Deletes every selected profile in one call after confirmation, then refreshes the search and
	 * resets the dependent panes through ProfiliPane_Search.
	 */
	public void ProfiliPane_Remove() {
		if (ricerca.getSelectedBeans() == null
				|| ricerca.getSelectedBeans().isEmpty()) {
			Util.showMessageDialog(Messages
					.getString("riskentitlement.notSelected"));
			return;
		}

		MD2 pop = new MD2(Messages.getString("riskentitlement.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new Label(
						Messages.getString("riskentitlement.remove.ok"))) {

			public void OK() {
				try {
					mdRiskEntitlement.deleteBL(ricerca.getSelectedBeans());
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
				}

				ricerca.refresh();
				ProfiliPane_Search();

				this.setVisible(false);

			}

			public void KO() {
				this.setVisible(false);
			}
		};
		pop.setWidth(400);
		pop.setHeight(150);

		pop.show();
	}

	/**
	 * Saves the form after checking that the name is unique within the current application. It
	 * then reselects the saved profile and scopes the object and field models to it.
	 */
	public void DettagliProfiliPane_Save() {
		BeanList bL = new BeanList();
		RiskProfileBean p;

		try {
			// Stamps the form's bean with the current application name before it is read back and
			// saved.
			dettaglio.getAbstractBean().setAttribute("application_name",
					CCSConsole.getApp().getApplicationBean().getAttribute("name"));
			
			// Modify //
			p = (RiskProfileBean) dettaglio.getAbstractBean();
			
			if (p == null)
				return;

			// the name must not be used by another profile of the same application
			RiskProfileBean tmpRiskProfileBean = new RiskProfileBean();
			tmpRiskProfileBean.setName(p.getName());
			tmpRiskProfileBean.setApplication_id(CCSConsole.getApp().getApplicationBean().getId());
			BeanList bl = mdRiskEntitlement.find(tmpRiskProfileBean, new Paging());
			if(bl != null && bl.size() > 0){
				// A new profile has a null or non-positive id, so any match is a duplicate. An
				// existing profile with id 5 passes only when the first match found also has id 5.
				if(p.getId()==null || p.getId()<1L)
				{
					Util.showMessageDialog(Messages.getString("riskentitlement.name.duplicate"));
					return;
				}
				tmpRiskProfileBean = (RiskProfileBean)bl.get(0);
				if(tmpRiskProfileBean.getId().longValue() != p.getId().longValue()){
					Util.showMessageDialog(Messages.getString("riskentitlement.name.duplicate"));
					return;
				}
			}

			p.setFunctionalityType_name("RISK_ENTITLEMENT");
			mdRiskEntitlement.modify(p);

			// Re-reads the saved profile so the search pane can select it after its refresh.
			bL = mdRiskEntitlement.find(p, null);

			InspectEdit.setEdit(false);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			InspectEdit.setEdit(false);
			return;
		}
		riskProfileBean = p;
		ricerca.refresh();
		ricerca.setSelectedBeans(bL);
		dettaglio.enableFieldTransaction(false);

		mdAORiskEntitlement.init(p);
		mdAORiskEntitlement.initApplication(CCSConsole.getApp()
				.getApplicationBean());

		aoPane.setEnabled(true);
		aoPane.init(p);
		mdAOField.initRiskProfile(p);
		mdAOField.initApplication(CCSConsole.getApp().getApplicationBean());

		InspectEdit.setEdit(false);
	}

	/**
	 * Deletes all selected fields in one call after confirmation; the list refreshes even if the
	 * delete fails.
	 */
	public void AOFieldPane_Remove() {
		final BeanList bl = aoFieldPane.getSelectedBeans();
		if (bl == null || bl.size() == 0) {
			Util.showMessageDialog(Messages
					.getString("AuthObjField.notSelected"));
			return;
		}

		MD2 pop = new MD2(Messages.getString("AuthObjField.titolo.rimozione"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new Label(
						Messages.getString("AuthObjField.testo.rimozione"))) {

			public void OK() {
				try {
					mdAOField.deleteBL(bl);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
				}
				aoFieldPane.refresh();
				this.setVisible(false);
			}

			public void KO() {
				this.setVisible(false);
			}
		};
		pop.setWidth(400);
		pop.setHeight(150);

		pop.show();
	}

	/**
	 * Edits the condition of the first selected field after stamping it with the selected object's
	 * id. The value model is scoped to that field, the remembered profile and the object. On OK
	 * the popup hides first, then the new condition is saved. A failure uses the exception message
	 * as a message key, and the list is then not refreshed.
	 */
	public void AOFieldPane_Modify() {
		final BeanList bl = aoFieldPane.getSelectedBeans();
		if (bl == null || bl.size() == 0) {
			Util.showMessageDialog(Messages
					.getString("AuthObjField.notSelected"));
			return;
		}

		AuthObjBean aoB = (AuthObjBean) aoPane.getSelectedBean();
		if (aoB == null) {
			Util.showMessageDialog(Messages
					.getString("riskentitlement.authobject.notSelected"));
			return;
		}
		final FieldBean fieldBean = (FieldBean) bl.get(0);
		fieldBean.setAuthObj_id(((AuthObjBean) aoPane.getSelectedBean())
				.getId());

		final MdAOFieldValue mdAOFieldValueAndrea = new MdAOFieldValue();
		mdAOFieldValueAndrea.init((FieldBean) bl.get(0));
		mdAOFieldValueAndrea.initRiskProfile(riskProfileBean);
		mdAOFieldValueAndrea.initAuthObject(aoB);
		final AOFieldValuesPane fieldValuePaneNew = new AOFieldValuesPane(
				this, mdAOFieldValueAndrea);
		fieldValuePaneNew.init(fieldBean);

		String[] labels = {
				Messages.getString("button.tooltip.save"),
				Messages.getString("cancel") };

		fValuePopupMD = new MD2(
				Messages.getString("button.tooltip.riskentitlement.ao.changecondition"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, labels, fieldValuePaneNew) {

			public void OK() {
				this.setVisible(false);
				try {
					// The condition chosen in the pane is cast to long before it is stored on the
					// field.
					fieldBean.setEqCondition((long) fieldValuePaneNew.getCondition());
					mdAOFieldValueAndrea.modify(fieldBean);
				} catch (ExceptionConsole e) {
					Util.showMessageDialog(Messages.getString(e.getMessage()));
					return;
				}
				aoFieldPane.refresh();
			}
		};

		// The values pane is started before the popup that contains it is shown.
		fieldValuePaneNew.start(null);

		fValuePopupMD.setWidth(500);

		fValuePopupMD.setHeight(500);

		fValuePopupMD.show();
	}

	public void RicercaAttivita_TablePaneSelect() {
	}

	public void RicercaAttivita_Select() {
	}

	/**
	 * Opens a picker over all tasks with its add and remove actions disabled. OK requires at least
	 * one chosen task, links the chosen tasks to the profile through taskMod and refreshes the
	 * task tab. It therefore relies on the task tab having been built.
	 */
	public void RicercaAttivita_Add() {
		MdTask mdTask = new MdTask();
		taskPane = new TaskViewTabPane(this, mdTask);
		taskPane.disabilitaRemove();
		taskPane.disabilitaAdd();
		taskPane.refresh();

		MD2 md = new MD2(Messages.getString("title.add"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, taskPane) {
			public void OK() {

				BeanList bl = taskPane.getActiveSelectedBeans();
				if (bl != null && bl.size() >= 1) {

				} else {
					Util.showMessageDialog(Messages
							.getString("gestioneattivita.notSelected"));
					return;
				}

				try {
					taskMod.insertBL(bl);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}

				taskSearchPane.refresh();
				close();
			}

			public void NO() {
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(450);
		md.show();

	}
	
	public void RicercaAttivita_TablePaneSearch() {
	}
	
	
	/**
	 * Unlinks the one selected task from the selected profile after scoping taskMod to that
	 * profile again. The task list refreshes in every case, and errors use the exception message
	 * as a message key.
	 */
	public void RicercaAttivita_Remove() {
		AbstractBean ab = taskSearchPane.getSelectedBean();

		if (ricerca.getSelectedBean() != null) {
			try {

				taskMod.init(ricerca.getSelectedBean());

				// CASO CON SELEZIONE SINGOLA //
				if (ab != null) {
					taskMod.delete(ab);
				}

				else {
					Util.showMessageDialog(Messages
							.getString("utente.incomp.remediation.notSelected"));
				}
			} catch (ExceptionConsole e) {
				Util.showMessageDialog(Messages.getString(e.getMessage()));
			}
		} else { // CASO DI NON SELEZIONE //
			Util.showMessageDialog(Messages
					.getString("riskentitlement.notSelected"));
		}
		taskSearchPane.refresh();
	}

	/**
	 * Shows the selected task in a read-only tree with no buttons. It loads the path from the root
	 * to the task, collapses the tree, then expands it along that path and selects the task.
	 */
	public void TaskSearchPane_View() {
		TaskBean taskBean = (TaskBean) taskSearchPane.getSelectedBean();

		if (taskBean == null) {
			Util.showMessageDialog(Messages
					.getString("gestioneattivita.notSelected"));
			return;
		}

		MdTask mdTask = new MdTask();
		TaskTreeDetail albero = new TaskTreeDetail(this, mdTask);
		albero.removeAllTableButtons();
		albero.setAlberoEnabled(false);
		albero.init(taskBean);

		AbstractBean root = null;
		BeanList bL = new BeanList();

		if (taskBean != null) {
			try {
				// When the path lookup returns null or throws, no popup opens.
				bL = new MdTask().getPath(taskBean);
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

		// The root always comes from the tree itself, replacing any value set earlier.
		root = albero.getTree().getTreeRoot();

		if (root != null) {
			albero.getTree().collapseItemsRecursively(root);
			albero.getTree().expandAndSelect(bL, root);
		}

		MD2 mdViewTask = new MD2(Messages.getString("gestioneattivita.titolo.visualizza"),
				MD2.POPUP_TYPE.TYPE_CLOSE, null, albero) {
			public void KO() {

				close();
			}

		};

		mdViewTask.setWidth(400);
		mdViewTask.setHeight(450);
		mdViewTask.setResizable(true);
		mdViewTask.show();
	}

	/**
	 * Picker action: loads the chosen task into the picker opened by RicercaAttivita_Add and
	 * switches it to its first tab.
	 */
	public void AccordionPaneTask_Up() {
		TaskBean aB = (TaskBean) this.taskPane.getActiveSelectedBean();

		if (aB == null) {
			Util.showMessageDialog(Messages
					.getString("gestioneattivita.notSelected"));
			return;
		}

		taskPane.setActiveTabIndex(0);
		taskPane.init(aB);

	}

}
