/*
 * Drives a console screen that links profiles to a selected task. One search pane lists the
 * profiles already bound to the task, a second offers candidate profiles and applications, and a
 * permission tree built on the same profile model fills tab 1 of the given tab pane. initView must
 * run first, since it loads the task into the task-profile model and sets the flag every add and
 * remove checks. Each add or remove opens a popup whose HierarchyChooser answer is written into
 * the model's hierarchy setting before the insert or delete, and the task pane is refreshed
 * afterwards. Removals made while the task pane is in hierarchy mode skip the chooser and use a
 * confirm message instead, with Remove_OK and RemoveByApp_OK doing the hierarchical delete.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.MdEntProfile;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.MdEntProfileTask;
import com.ibm.igi.jaldefen.rpd.web.component.chooser.HierarchyChooser;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskProfileSearchPane;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.MdApplication;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class CtrlProfileManagement extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Lists the profiles bound to the current task through mdTaskProfile; its hierarchy toggle
	 * also decides which mode the model is reset to after an insert.
	 */
	protected TaskProfileSearchPane profiliAttivitaPane;
	/**
	 * Source pane of candidate profiles backed by modProfile, with its own add and remove buttons
	 * disabled so picks only flow into the task through the popups below.
	 */
	protected TaskProfileSearchPane profiliPane;
	protected TaskProfileSearchPane profiliPaneAddPopup;
	/**
	 * Shared, stateful model: its hierarchy flag is overwritten by each action before an insert or
	 * delete, so the order setHierarchy then insert or delete matters.
	 */
	private final MdEntProfileTask mdTaskProfile;
	private final MdEntProfile modProfile;
	/**
	 * False until initView receives a non-null task; every add and remove returns with a message
	 * while it is false.
	 */
	private boolean isTaskSelected = false;
	DefaultTabPaneAuth tabPane;
	private TaskBean selectedTask;
	private CtrlPermissionTree ctrlPermTree;

	/**
	 * The locale is copied from the tab pane and both models are built before initComponent,
	 * because the panes take the models and the tree container reads getLocale().
	 */
	public CtrlProfileManagement(DefaultTabPaneAuth tabPane) {
		super();
		this.tabPane = tabPane;
		this.setLocale(tabPane.getLocale());
		mdTaskProfile = new MdEntProfileTask(RPDConsole.getApp().getEnvironment());
		modProfile = new MdEntProfile();
		initComponent();
	}

	/**
	 * Sets up both panes and places the permission tree container as tab 1 of the tab pane.
	 */
	private void initComponent() {

		profiliAttivitaPane = new TaskProfileSearchPane(this, mdTaskProfile, new MdApplication(),
				false, RPDConsole.getApp().getEnvironment());
		profiliAttivitaPane.removeAddApplication();
		profiliAttivitaPane.setSelezioneMultipla(true);
		profiliAttivitaPane.enableHier();
		profiliAttivitaPane.removeManageProfile();

		profiliPane = new TaskProfileSearchPane(this, modProfile, new MdApplication(), true, RPDConsole.getApp().getEnvironment());
		profiliPane.disabilitaRemove();
		profiliPane.disabilitaAdd();
		profiliPane.removeRemoveApplication();
		profiliPane.setSelezioneMultipla(true);



		new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent action) {
				String cmd = action.getActionCommand();
				AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
				if (cmd.equalsIgnoreCase("EXPAND")) {
				}

			}

		};
		
		ContentPane container = new ContentPane();
		container.setLocale(getLocale());
		ctrlPermTree = new CtrlPermissionTree(container, modProfile);
        tabPane.setTabPane(container, 1);

	}

	/**
	 * Keeps both panes filtered to the same application.
	 */
	public void setApplication(final ApplicationBean appl) {

		this.profiliPane.setApplication(appl);
		this.profiliAttivitaPane.setApplication(appl);

	}

	/**
	 * The model and permission tree are initialised even for a null task, so the old task's data
	 * is dropped; only a non-null task sets the flag and triggers the refresh, leaving the pane
	 * empty otherwise.
	 */
	public void initView(final AbstractBean task) {
		
		selectedTask = (TaskBean) task;
		this.profiliAttivitaPane.clear();

		this.mdTaskProfile.init(task);
		
		ctrlPermTree.initCtrl(selectedTask);

		if (task == null) {
			this.isTaskSelected = false;
			return;

		} else {
			this.isTaskSelected = true;
		}

		this.profiliAttivitaPane.refresh();

	}

	/**
	 * The source pane is reset and shown inside a 600 by 450 popup; OK with nothing selected shows
	 * a message and returns before close, so the popup stays open for another pick.
	 */
	public void RicercaProfiliPane_Add() {
		this.profiliPane.clear();
		this.profiliPane.refresh();
		MD2 md = new MD2(Messages.getString("profili.ricerca.add"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, this.profiliPane) {

			public void OK() {
				BeanList<?> profili = profiliPane.getSelectedBeans();
				if (profili == null || profili.size() == 0) {
					Util.showMessageDialog(Messages.getString("profili.notSelected"));
					return;
				}
				this.close();
				addProfili(profili);
			}

			public void KO() {
				this.close();
			}
		};
		md.setWidth(600);
		md.setHeight(450);
		md.show();
	}

	/**
	 * Checked here rather than before the picker popup, so the user may pick profiles and only
	 * then learn no task is selected.
	 */
	private void addProfili(BeanList<?> profili) {

		if (!isTaskSelected) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}

		final HierarchyChooser scelta = new HierarchyChooser(
				Messages.getString("profili.ricerca.puntuale"),
				Messages.getString("profili.ricerca.gerarchia"));

		final BeanList<?> listaProfili = profili;

		MD2 md = new MD2(Messages.getString("profili.ricerca.add.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, scelta) {

			public void OK() {

				// The chooser's answer applies only to this insert; both the success and failure
				// paths then set the flag back from the pane's toggle so the refresh lists in the
				// pane's own mode.
				mdTaskProfile.setHierarchy(scelta.isInHierarchy());

				try {
					mdTaskProfile.insertBL(listaProfili);
					mdTaskProfile.setHierarchy(profiliAttivitaPane.isInHierSelected());
					profiliAttivitaPane.refresh();
					
				} catch (ExceptionConsole e) {
					mdTaskProfile.setHierarchy(profiliAttivitaPane.isInHierSelected());
					Util.showExceptionDialog(e);
				}
				// Closes on success and on failure alike.
				close();
			}
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}

	public void ProfiliPane_Select() {
	}

	/**
	 * The selection is captured now, so the popup deletes exactly these profiles even if the pane
	 * changes behind it.
	 */
	public void RicercaProfiliPane_Remove() {
		final BeanList profili = this.profiliAttivitaPane.getSelectedBeans();
		if (profili == null || profili.size() == 0) {
			Util.showMessageDialog(Messages.getString("profili.notSelected"));
			return;
		}

		if (!isTaskSelected) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}

		boolean isInHierSelected = this.profiliAttivitaPane.isInHierSelected();

		/* gerarchica */
		if (isInHierSelected) {
			String message = Messages.getString("message.remove.hier");
			Util.showConfirmMessage(Messages.getString("profili.remove.titolo.hier"),
					message, "Remove", this);
			return;
		}

		final HierarchyChooser scelta = new HierarchyChooser(
				Messages.getString("profili.ricerca.puntuale"),
				Messages.getString("profili.ricerca.gerarchia"));

		MD2 md = new MD2(Messages.getString("profili.remove.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, scelta) {

			public void OK() {
				mdTaskProfile.setHierarchy(scelta.isInHierarchy());
				try {
					// A failure shows the error and returns before close, so the popup stays open
					// and the model keeps the chooser's setting.
					mdTaskProfile.deleteBL(profili);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
				this.close();
				Util.showOperazioneOKDialog();
				profiliAttivitaPane.refresh();
			}
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}

	/**
	 * The application comes from the source pane, unlike the remove-by-application path, which
	 * reads the task pane.
	 */
	public void RicercaProfiliPane_AddByApp() {
		final AbstractBean application = this.profiliPane.getSelectedApplication();
		if (application == null) {
			Util.showMessageDialog((Messages.getString("applicazione.notSelected")));
			return;
		}

		if (!isTaskSelected) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}

		final HierarchyChooser scelta = new HierarchyChooser(
				Messages.getString("profili.ricerca.puntuale"),
				Messages.getString("profili.ricerca.gerarchia"));

		MD2 md = new MD2(Messages.getString("profili.ricerca.add.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, scelta) {

			public void OK() {

				mdTaskProfile.setHierarchy(scelta.isInHierarchy());

				try {
					mdTaskProfile.insertApplication(application);
					profiliAttivitaPane.refresh();
				} catch (ExceptionConsole e) {
					// Only the failure path resets the flag from the pane's toggle; after a
					// success the model keeps the chooser's setting.
					mdTaskProfile.setHierarchy(profiliAttivitaPane.isInHierSelected());
					Util.showExceptionDialog(e);
				}
				close();
			}
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}

	public void RicercaProfiliPane_RemoveByApp() {
		final AbstractBean application = this.profiliAttivitaPane.getSelectedApplication();
		if (application == null) {
			Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
			return;
		}

		if (!isTaskSelected) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}

		boolean isInHierSelected = this.profiliAttivitaPane.isInHierSelected();

		/* gerarchica */
		if (isInHierSelected) {
			String appName = (String) application.getAttribute("NAME");
			String message = Messages.getFormattedString("message.remove.byapp.hier",
					new String[] { appName });
			Util.showConfirmMessage(Messages.getString("profili.remove.titolo.hier"),
					message, "RemoveByApp", this);
			return;
		}

		final HierarchyChooser scelta = new HierarchyChooser(
				Messages.getString("profili.ricerca.puntuale"),
				Messages.getString("profili.ricerca.gerarchia"));

		MD2 md = new MD2(Messages.getString("profili.remove.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, scelta) {

			public void OK() {

				mdTaskProfile.setHierarchy(scelta.isInHierarchy());

				try {
					mdTaskProfile.removeApplication(application);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
				close();
				profiliAttivitaPane.refresh();
				Util.showOperazioneOKDialog();
			}
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}

	/**
	 * Reads the task pane's selection again at confirm time and forces hierarchy on, matching the
	 * hierarchy-mode branch that led here.
	 */
	public void RemoveByApp_OK() {
		final AbstractBean application = this.profiliAttivitaPane.getSelectedApplication();
		mdTaskProfile.setHierarchy(true);
		try {
			mdTaskProfile.removeApplication(application);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		profiliAttivitaPane.refresh();
	}

	/**
	 * Same as RemoveByApp_OK but deletes the profiles selected in the task pane, with hierarchy
	 * forced on.
	 */
	public void Remove_OK() {
		final BeanList<?> beanListProfile = profiliAttivitaPane.getSelectedBeans();
		mdTaskProfile.setHierarchy(true);
		try {
			mdTaskProfile.deleteBL(beanListProfile);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		profiliAttivitaPane.refresh();
	}

	public void ProfiliPane_ChangeSod() {
		BeanList profileBeanList = this.profiliPane.getSelectedBeans();
		if (profileBeanList == null || profileBeanList.size() == 0) {
			Util.showMessageDialog(Messages.getString("profili.notSelected"));
			return;
		}

		MD2 md = new MD2(Messages.getString("profile.sod.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new Label(
						Messages.getString("profili.sod.analyze.confirm"))) {

			public void OK() {
				// The selection is read again when OK is pressed, so it can differ from the one
				// checked before the popup opened.
				BeanList profileBeanList = profiliPane.getSelectedBeans();
				try {
					// A fresh model is used here, so the shared mdTaskProfile and its hierarchy
					// flag stay untouched.
					MdEntProfileTask mdPT = new MdEntProfileTask(RPDConsole.getApp().getEnvironment());
					mdPT.changeSOD(profileBeanList);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
				this.close();
				profiliPane.refresh();
				Util.showOperazioneOKDialog();
			}
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}

}
