/*
 * Links remediations to the risk given to init, the reverse direction of the remediation-risk
 * model. find lists remediations linked to the risk, insert and insertBL add links, and delete and
 * deleteBL remove them. All go through the remote risk service with the RPDConsole environment and
 * the session token and realm. Single-bean writes are wrapped in a one-element BeanList, and
 * service exceptions are wrapped in ExceptionConsole; modify and modifyBL do nothing.
 */
package com.ibm.igi.jaldefen.rpd.web.model.remediation;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.interfaces.IRisk;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

// ---------------------------------------------------------------------------
// --> class MdRiskRemediation
// ---------------------------------------------------------------------------
/**
 * Modello di gestione delle attivita' applicabili ad un rischio
 * 
 * 
 */
public class MdRiskRemediation extends MdCommon implements IModel{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private RiskBean riskBean;
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
		bl.add(bean);
		this.deleteBL(bl);
	}

	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		if (bl == null){
			return;
		}

		// The key risk.notSelected goes to the dialog as is, not through Messages, and the method
		// returns without throwing.
		if (riskBean == null){
			Util.showMessageDialog("risk.notSelected");
			return;
		}
		
		try {
			IRisk remote = (IRisk)InterfaceFactory.getInterface("rpd.RiskEJB");
			remote.removeRemediation(bl, riskBean, RPDConsole.getApp().getEnvironment(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		// Without a risk it returns null and shows no dialog.
		if (riskBean == null){
			return null;
		}
		
		RemediationBean remediationBean;
		// A null bean becomes a freshly constructed RemediationBean, so the service always
		// receives a filter object, never null. Other bean types raise ClassCastException outside
		// the try.
		if (bean == null) remediationBean = new RemediationBean(); else remediationBean = (RemediationBean)bean;
		
		try {
			IRisk remote = (IRisk)InterfaceFactory.getInterface("rpd.RiskEJB");
			return remote.findRemediation(remediationBean, riskBean,RPDConsole.getApp().getEnvironment(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}

	}

	@Override
	public void init(AbstractBean bean) {
		riskBean = (RiskBean)bean;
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
		// Same guard as deleteBL: a null list or missing risk skips the remote call, and only the
		// missing risk shows a dialog.
		if (riskBean == null){
			Util.showMessageDialog("risk.notSelected");
			return;
		}
		
		try {
			IRisk remote = (IRisk)InterfaceFactory.getInterface("rpd.RiskEJB");
			remote.addRemediation(bl, riskBean, RPDConsole.getApp().getEnvironment(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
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
