/*
 * Manages the remediations attached to one risk, which init selects, through the remote
 * "rpd.RiskEJB" interface. insert and delete wrap a single bean in a list and delegate to insertBL
 * and deleteBL, which call addRemediation and removeRemediation. find lists the risk's
 * remediations. Every call passes the session token and the working realm. When no risk is
 * selected, the list methods show a message dialog and return, while find throws.
 */
package com.ibm.igi.jaldefen.pm.console.model.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.interfaces.IRisk;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdRiskRemediation extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	/**
	 * Set by init; every remote call is scoped to this risk.
	 */
	private RiskBean riskBean;
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// Wrapping one bean lets deletion reuse the checks and the single remote call in deleteBL.
		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
		bl.add(bean);
		deleteBL(bl);

	}
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		// A null list is ignored without any message.
		if(bl==null) return;
		// Shows the "risk.notSelected" dialog and returns normally, so the caller receives no
		// exception.
		if(riskBean==null) {
			Util.showMessageDialog("risk.notSelected");
			return;
		}
		try {
			IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
			remote.removeRemediation(bl, riskBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			// Wrapped without logging here, unlike the risk and profile group models.
			throw new ExceptionConsole(ex);
		}
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// Here a missing risk is reported by throwing with the same message key, not through a
		// dialog.
		if(riskBean==null) throw new ExceptionConsole("risk.notSelected");
		RemediationBean remediationBean;
		// A null filter becomes a new RemediationBean, so the search is still scoped to riskBean.
		if(bean==null) remediationBean = new RemediationBean();
		else remediationBean=(RemediationBean) bean;
		try {
			IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
			return remote.findRemediation(remediationBean, riskBean, null, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
	public void init(AbstractBean bean) {
		// A null argument clears the selection; a bean that is not a RiskBean throws
		// ClassCastException.
		riskBean = (RiskBean)bean;
	}
	public void insert(AbstractBean bean) throws ExceptionConsole {
		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
		bl.add(bean);
		insertBL(bl);
	}
	public void insertBL(BeanList bl) throws ExceptionConsole {
		// The same guards as deleteBL: a null list is ignored and a missing risk only shows a
		// dialog.
		if(bl==null) return;
		if(riskBean==null) {
			Util.showMessageDialog("risk.notSelected");
			return;
		}
		try {
		IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
		remote.addRemediation(bl,riskBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void modifyBL(BeanList bl) throws ExceptionConsole {

	}
}
