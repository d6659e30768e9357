/*
 * Manages which profiles are linked to one task through two TaskProfileSearchPane4CCS panes that
 * share the mdTaskProfile model. profiliAttivitaPane lists the task's linked profiles and goes
 * into tab 1. profiliPane lists profiles from modProfile and appears only inside the add popup.
 * initView must run first: it loads the task into mdTaskProfile and sets isTaskSelected, which
 * every add and remove handler checks. Each change flow checks the selection, asks through a
 * HierarchyChooser whether to apply the change by point or by hierarchy, sets that flag on
 * mdTaskProfile, calls the model and refreshes the linked pane.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.frontend.component.activity.TaskProfileSearchPane4CCS;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.MdEntProfile;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.MdEntProfileTask;
import com.ibm.igi.jaldefen.rpd.web.component.chooser.HierarchyChooser;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class CtrlProfileManagement4CCS extends Ctrl {
	
	/**
	 * Pane of profiles already linked to the task; it supports multiple selection and has the
	 * hierarchy toggle enabled, and its isInHierSelected value decides which remove path runs.
	 */
	protected TaskProfileSearchPane4CCS profiliAttivitaPane;
	/**
	 * Picker of candidate profiles with its own add and remove disabled; it is only ever shown as
	 * the body of the add dialog.
	 */
	protected TaskProfileSearchPane4CCS profiliPane;
		
	/**
	 * Shared by the linked pane and every dialog; its hierarchy flag is changed before each insert
	 * or delete, so handlers restore it to the pane's own mode afterwards.
	 */
	private final MdEntProfileTask mdTaskProfile;
	
	private final MdEntProfile modProfile;

	/**
	 * Written only by initView; every add and remove handler stops with a message while this is
	 * false.
	 */
	private boolean isTaskSelected = false;
	
	DefaultTabPaneAuth tabPane;
	DefaultAccordionPane accordionPane;

	public CtrlProfileManagement4CCS(DefaultTabPaneAuth tabPane) {	
		this.tabPane = tabPane;	
		mdTaskProfile = new MdEntProfileTask(RPDConsole.getApp().getEnvironment());
		modProfile = new MdEntProfile();
		// initComponent reads tabPane and both models, so it must stay after those assignments.
		initComponent();
	}

	/** Inizializza i vari oggetti
	 */
	private void initComponent() {
		
		profiliAttivitaPane = new TaskProfileSearchPane4CCS(this,mdTaskProfile,false, RPDConsole.getApp().getEnvironment());
		profiliAttivitaPane.removeAddApplication();
		profiliAttivitaPane.setSelezioneMultipla(true);
		profiliAttivitaPane.enableHier();	
		profiliAttivitaPane.removeManageProfile();
		profiliAttivitaPane.removeModifySodButton();
		profiliPane = new TaskProfileSearchPane4CCS(this,modProfile,true,RPDConsole.getApp().getEnvironment()); 
		profiliPane.disabilitaRemove();
		profiliPane.disabilitaAdd();
		profiliPane.removeRemoveApplication();
		profiliPane.setSelezioneMultipla(true);
		profiliPane.removeModifySodButton();

		// Only the linked pane is placed in a tab; profiliPane stays detached until a popup hosts
		// it.
		tabPane.setTabPane(profiliAttivitaPane, 1);
	}
	
	
	public void setApplication(ApplicationBean appl) {
		// Both panes get the same application so the list and the picker stay aligned.
		profiliPane.setApplication(appl);
		profiliAttivitaPane.setApplication(appl);
	}
	/** Inizializza la view passando il task di cui andare a visualizzare le info.
	 * @param task AbstractBean
	 */
	public void initView(AbstractBean task){
		// Clearing before init stops the previous task's rows from staying visible; a null task
		// also clears the pane again and disables it.
		profiliAttivitaPane.clear();
		mdTaskProfile.init(task);
		if (task == null){
			isTaskSelected = false;
			profiliAttivitaPane.clear();
			profiliAttivitaPane.setEnabled(false);
		}
		else {
			isTaskSelected = true;
			profiliAttivitaPane.refresh();
			profiliAttivitaPane.setEnabled(true);
		}
		
	}

	public void Profile_init(){
		profiliPane.refresh();
	}
	
	/**
	 * The task check comes first, and the picker is refreshed before it is shown. In the popup, OK
	 * with nothing selected only shows a message and leaves the popup open.
	 */
	public void RicercaProfiliPane_Add() {
		if (!isTaskSelected){
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}
		profiliPane.refresh();
		MD2 md = new MD2(Messages.getString("profili.ricerca.add"),MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,profiliPane){
			public void OK() {
				BeanList profili = profiliPane.getSelectedBeans();
				if (profili == null || profili.size() == 0){
					Util.showMessageDialog(Messages.getString("profili.notSelected"));
					return;
				}
				addProfile2Task();				
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(500);
		md.setResizable(true);
		md.show();		
	}


	/**
	 * The selection is read once, when the chooser opens, and the inner OK uses that snapshot.
	 * After success or an ExceptionConsole, the hierarchy flag returns to the pane's own mode so
	 * the next refresh uses it, and the chooser closes in both cases.
	 */
	private void addProfile2Task(){
		final BeanList<?> profili = profiliPane.getSelectedBeans();
		final HierarchyChooser scelta = 
			new HierarchyChooser(Messages.getString("profili.ricerca.puntuale"),Messages.getString("profili.ricerca.gerarchia"));
		MD2 md = new MD2(Messages.getString("profili.ricerca.add.titolo"),MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,scelta){
			public void OK() {
				mdTaskProfile.setHierarchy(scelta.isInHierarchy());
				try {
					mdTaskProfile.insertBL(profili);
					mdTaskProfile.setHierarchy(profiliAttivitaPane.isInHierSelected());
					profiliAttivitaPane.refresh();
				} 
				catch (ExceptionConsole e) {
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


	public void ProfiliPane_Select() {

	}

	/**
	 * The selection is checked before the task here. In hierarchy mode the chooser is skipped and
	 * a confirmation is shown instead; its tag "Remove" matches the prefix of Remove_OK.
	 */
	public void RicercaProfiliPane_Remove() {
		final BeanList profili =profiliAttivitaPane.getSelectedBeans();
		
		if (profili == null || profili.size() == 0){
			Util.showMessageDialog(Messages.getString("profili.notSelected"));
			return;
		}
		
		if (!isTaskSelected){
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}
		boolean isInHierSelected = profiliAttivitaPane.isInHierSelected();
		if (isInHierSelected) {
			String message = Messages.getString("message.remove.hier");
			Util.showConfirmMessage(Messages.getString("profili.remove.titolo.hier"), message, "Remove", this);
			return;
		} 
		final HierarchyChooser scelta = 
			new HierarchyChooser(Messages.getString("profili.ricerca.puntuale"),Messages.getString("profili.ricerca.gerarchia"));
		MD2 md = new MD2(Messages.getString("profili.remove.titolo"),MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,scelta){
			public void OK() {
				mdTaskProfile.setHierarchy(scelta.isInHierarchy());
				try {
					mdTaskProfile.deleteBL(profili);
				} 
				catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					// On a failed delete the chooser stays open and the pane is not refreshed.
					return;
				}
				close();
				profiliAttivitaPane.refresh();			
			}
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();	
	}

	public void RicercaProfiliPane_AddByApp(){
		// The application comes from the picker pane, whereas RemoveByApp reads it from the linked
		// pane.
		final AbstractBean application = profiliPane.getSelectedApplication();
		if (application == null){
			Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
			return;
		}
		if (!isTaskSelected){
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}
		final HierarchyChooser scelta = 
			new HierarchyChooser(Messages.getString("profili.ricerca.puntuale"),Messages.getString("profili.ricerca.gerarchia"));
		MD2 md = new MD2(Messages.getString("profili.ricerca.add.titolo"),MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,scelta){
			public void OK() {
				// The scope flag is set and then restored exactly as in addProfile2Task.
				mdTaskProfile.setHierarchy(scelta.isInHierarchy());
				try {
					mdTaskProfile.insertApplication(application);
					mdTaskProfile.setHierarchy(profiliAttivitaPane.isInHierSelected());
					profiliAttivitaPane.refresh();
				} 
				catch (ExceptionConsole e) {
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

	public void RicercaProfiliPane_RemoveByApp(){
		final AbstractBean application = profiliAttivitaPane.getSelectedApplication();
		if (application == null){
			Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
			return;
		}
		if (!isTaskSelected){
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}		
		boolean isInHierSelected = profiliAttivitaPane.isInHierSelected();
		// In hierarchy mode the confirmation text names the application, and the tag "RemoveByApp"
		// matches RemoveByApp_OK.
		if (isInHierSelected) {
			String appName = (String)application.getAttribute("NAME");
			String message = Messages.getFormattedString("message.remove.byapp.hier", new String[] {appName});
			Util.showConfirmMessage(Messages.getString("profili.remove.titolo.hier"), message, "RemoveByApp", this);
			return;
		} 
		final HierarchyChooser scelta = 
			new HierarchyChooser(Messages.getString("profili.ricerca.puntuale"),Messages.getString("profili.ricerca.gerarchia"));
		MD2 md = new MD2(Messages.getString("profili.remove.titolo"),MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,scelta){
			public void OK() {
				mdTaskProfile.setHierarchy(scelta.isInHierarchy());
				try {
					mdTaskProfile.removeApplication(application);
				} 
				catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
				close();
				profiliAttivitaPane.refresh();			
			}
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();	

	}
	/**
	 * Runs after the hierarchical confirmation: it reads the application again, forces the
	 * hierarchy flag on and refreshes only when removal succeeds.
	 */
	public void RemoveByApp_OK(){
		AbstractBean application = profiliAttivitaPane.getSelectedApplication();
		mdTaskProfile.setHierarchy(true);
		try {
			mdTaskProfile.removeApplication(application);
		} 
		catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		profiliAttivitaPane.refresh();		
	}
	/**
	 * Same as RemoveByApp_OK, but deletes the profiles selected in the linked pane at confirmation
	 * time.
	 */
	public void Remove_OK(){
		BeanList<?> beanListProfile = profiliAttivitaPane.getSelectedBeans();
		mdTaskProfile.setHierarchy(true);
		try {
			mdTaskProfile.deleteBL(beanListProfile);
		} 
		catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		profiliAttivitaPane.refresh();		
	}
	
	/**
	 * Works on the picker pane's selection. It is checked here, read again inside OK, and passed
	 * to a separate MdEntProfileTask so the task and flag on mdTaskProfile stay untouched. On
	 * error the dialog stays open.
	 */
	public void ProfiliPane_ChangeSod(){		
		final BeanList profileBeanList = profiliPane.getSelectedBeans();
		
		if (profileBeanList == null || profileBeanList.size() == 0) {
			Util.showMessageDialog(Messages.getString("profili.notSelected"));
			return;
		}
		
		//Create the confirmation dialog
		MD2 md = new MD2(Messages.getString("profile.sod.title"),MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,new Label(Messages.getString("profili.sod.analyze.confirm")))
		{
			public void OK() {
				final BeanList profileBeanList = profiliPane.getSelectedBeans();
							
				try {
					MdEntProfileTask mdPT = new MdEntProfileTask(RPDConsole.getApp().getEnvironment());
					mdPT.changeSOD(profileBeanList);
				} 
				catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
				
				close();
				profiliPane.refresh();
			}
		};		
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();		
		
	}
		
}
