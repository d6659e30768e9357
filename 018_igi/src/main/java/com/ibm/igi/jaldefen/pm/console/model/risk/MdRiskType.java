/*
 * Provides find, insert, modify and delete for risk types through the remote "rpd.RiskTypeEJB"
 * interface, passing the session token and the working realm each time. find and delete replace a
 * null bean with a new RiskTypeBean, while insert and modify cast the argument directly. Any
 * failure, including a failed cast inside the try, is rethrown as ExceptionConsole without
 * logging.
 */
package com.ibm.igi.jaldefen.pm.console.model.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RiskTypeBean;
import com.jaldefen.rpd.common.interfaces.IRiskType;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdRiskType extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	public void delete(AbstractBean bean) throws ExceptionConsole {
		RiskTypeBean riskTypeBean = null;
		// A null argument still reaches the remote delete, as a new RiskTypeBean.
		if(bean == null)
			riskTypeBean = new RiskTypeBean();
		else
			riskTypeBean = (RiskTypeBean)bean;
		try {
			IRiskType remote = (IRiskType) InterfaceFactory.getInterface("rpd.RiskTypeEJB");
			// The two criteria between the bean and the token are passed as null.
			remote.delete(riskTypeBean, null, null,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		RiskTypeBean riskType = null;
		// A null filter is replaced by a new RiskTypeBean before searching.
		if(bean == null)
			riskType = new RiskTypeBean();
		else
			riskType = (RiskTypeBean)bean;
		try {
			IRiskType remote = (IRiskType) InterfaceFactory.getInterface("rpd.RiskTypeEJB");
			return remote.find(riskType, null,p,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	public void init(AbstractBean bean) {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			IRiskType remote = (IRiskType) InterfaceFactory.getInterface("rpd.RiskTypeEJB");
			// A null bean is passed through as null, and a bean of another type causes a
			// ClassCastException that is wrapped below.
			remote.insert((RiskTypeBean)bean, null, null, 
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IRiskType remote = (IRiskType) InterfaceFactory.getInterface("rpd.RiskTypeEJB");
			// Casts like insert, so a bean of the wrong type surfaces as ExceptionConsole.
			remote.update((RiskTypeBean)bean, null, null, 
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}
}
