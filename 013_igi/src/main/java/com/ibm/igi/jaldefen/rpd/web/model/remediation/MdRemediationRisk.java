/*
 * Links risks to the remediation given to init. find lists that remediation's risks, insert and
 * insertBL add risks, and delete and deleteBL remove them. Each call goes through the remote
 * remediation service with the RPDConsole environment plus the session token and working realm.
 * Single-bean calls are wrapped in a one-element BeanList, so all writes go through the list
 * methods. Service exceptions are wrapped as they are in ExceptionConsole; modify and modifyBL do
 * nothing.
 */
package com.ibm.igi.jaldefen.rpd.web.model.remediation;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.interfaces.IRemediation;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

// ---------------------------------------------------------------------------
// --> class MdRemediationRisk
// ---------------------------------------------------------------------------
/**
 * Modello di gestione dei rischi applicabili ad un'attivit√†
 * 
 * 
 */
public class MdRemediationRisk extends MdCommon implements IModel{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private RemediationBean remediationBean;
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
		bl.add(bean);
		this.deleteBL(bl);
	}

	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		// A null list returns silently. A missing remediation shows a dialog instead of throwing.
		if (bl == null){
			return;
		}

		if (remediationBean == null){
			Util.showMessageDialog(Messages.getString("remediation.notSelected"));
			return;
		}
		
		try {
			IRemediation remote = (IRemediation)InterfaceFactory.getInterface("rpd.RemediationEJB");
			remote.removeRisk(bl, remediationBean, RPDConsole.getApp().getEnvironment(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		// Returns null after the dialog when init has not been called.
		if (remediationBean == null){
			Util.showMessageDialog(Messages.getString("remediation.notSelected"));
			return null;
		}
		
		// The cast sits outside the try, so a bean that is not a RiskBean raises an unwrapped
		// ClassCastException. A null bean passes through as a null filter.
		RiskBean riskBean = (RiskBean)bean;
		
		try {
			IRemediation remote = (IRemediation)InterfaceFactory.getInterface("rpd.RemediationEJB");
			return remote.findRisk(riskBean, remediationBean, RPDConsole.getApp().getEnvironment(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}

	}

	@Override
	public void init(AbstractBean bean) {
		remediationBean = (RemediationBean)bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		BeanList<AbstractBean> bl = new BeanList<AbstractBean> ();
		bl.add(bean);
		this.insertBL(bl);
	}

	public void insertBL(BeanList bl) throws ExceptionConsole {
		if (bl== null){
			return;
		}
		// Unlike deleteBL, a missing remediation returns here without a dialog, so the insert is
		// skipped with no message.
		if (remediationBean == null){
			return;
		}
		
		try {
			IRemediation remote = (IRemediation)InterfaceFactory.getInterface("rpd.RemediationEJB");
			remote.addRisk(bl, remediationBean, RPDConsole.getApp().getEnvironment(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {

	}

}
