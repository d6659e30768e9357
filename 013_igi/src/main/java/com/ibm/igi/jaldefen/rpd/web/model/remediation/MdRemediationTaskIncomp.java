/*
 * Adds the remediation given to init to, or removes it from, the TaskIncompBean passed in, through
 * the remote TaskIncomp service. Each call builds a one-element BeanList holding that remediation.
 * It sends that list with the bean, the RPDConsole environment, a null fourth argument and the
 * session token and realm. The list methods repeat the single-bean methods element by element.
 * find always throws; modify and modifyBL do nothing.
 */
package com.ibm.igi.jaldefen.rpd.web.model.remediation;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.TaskIncompBean;
import com.jaldefen.rpd.common.interfaces.ITaskIncomp;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

// ---------------------------------------------------------------------------
// --> class MdRemediationTaskIncomp
// ---------------------------------------------------------------------------
/**
 * Modello di gestione delle attivita' incompatibili ad un'attivita'.
 * 
 */
public class MdRemediationTaskIncomp extends MdCommon implements IModel{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private RemediationBean remediation;
	public MdRemediationTaskIncomp(){

	}
	
	/**
	 * Here a missing remediation is reported by throwing ExceptionConsole with the localized
	 * message, not by a dialog.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		if (remediation == null){
			throw new ExceptionConsole(Messages.getString("remediation.notSelected"));
		}
		BeanList remediations = new BeanList();
		remediations.add(remediation);
		// Casting through Object compiles whatever the relation between AbstractBean and
		// TaskIncompBean. A bean of another type still throws ClassCastException here, outside the
		// try, so it is not wrapped.
		TaskIncompBean coupleTaskIncomp = (TaskIncompBean)(Object)bean;
		try {
			ITaskIncomp remote = (ITaskIncomp) InterfaceFactory.getInterface("rpd.TaskIncompEJB");
			remote.removeRemediation(remediations, coupleTaskIncomp, RPDConsole.getApp().getEnvironment(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		if (remediation == null){
			throw new ExceptionConsole(Messages.getString("remediation.notSelected"));
		}
		// Each element is a separate remote call, so a failure midway stops the loop after earlier
		// removals were sent. A null list throws NullPointerException at size.
		for (int i = 0; i<bean.size(); i++){
			this.delete((AbstractBean)bean.get(i));
		}
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// Always throws, so callers cannot list pairs through this model.
		throw new ExceptionConsole("deprecated method");
	}

	@Override
	public void init(AbstractBean bean) {
		remediation = (RemediationBean)bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		if (remediation == null){
			throw new ExceptionConsole(Messages.getString("remediation.notSelected"));
		}
		BeanList remediations = new BeanList();
		remediations.add(remediation);
		TaskIncompBean coupleTaskIncomp = (TaskIncompBean)(Object)bean;
		try {
			ITaskIncomp remote = (ITaskIncomp) InterfaceFactory.getInterface("rpd.TaskIncompEJB");
			remote.addRemediation(remediations, coupleTaskIncomp, RPDConsole.getApp().getEnvironment(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}
	
	public void insertBL(BeanList bean) throws ExceptionConsole {
		if (remediation == null){
			throw new ExceptionConsole(Messages.getString("remediation.notSelected"));
		}
		// Same per-element behaviour as deleteBL: one remote add per element, stopping at the
		// first failure.
		for (int i = 0; i<bean.size(); i++){
			this.insert((AbstractBean)bean.get(i));
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}
	
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}
