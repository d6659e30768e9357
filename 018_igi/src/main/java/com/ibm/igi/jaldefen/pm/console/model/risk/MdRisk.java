/*
 * Lets the console search risks and check a user's risk through two remote interfaces,
 * "rpd.RiskEJB" and "rpd.CheckRiskEJB". The findEmptyRisk flag, set through its setter, decides
 * which remote search find runs. The environment stored by initEnvironment is passed on every
 * call, together with the session token and client info taken from the current Console
 * application. Remote failures are logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.interfaces.IRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdRisk extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	/**
	 * Defaults to false, so find uses findRisk until setFindEmptyRisk(true) is called.
	 */
	private boolean findEmptyRisk=false;
	/**
	 * Remains null until initEnvironment is called, and is passed as null in that case.
	 */
	private EnvironmentBean envBean = null;
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		RiskBean risk = null;
		
		// A null filter is replaced by a new RiskBean, so the remote search never receives null.
		if(bean == null)
			risk = new RiskBean();
		else
			risk = (RiskBean)bean;
		try {
			IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
			// The flag picks the remote method; both take the same arguments.
			if(findEmptyRisk) {
				return remote.findRiskEmpty(risk, envBean, p,
						Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
			} else {
				return remote.findRisk(risk, envBean, p, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	public void init(AbstractBean bean) {
		
	}
	public void insert(AbstractBean bean) throws ExceptionConsole {
	
	}
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

	/**
	 * The cast to UserBean happens inside the try, so a bean of another type ends up logged and
	 * wrapped as ExceptionConsole.
	 */
	public RiskInfo checkUserRisk(AbstractBean user) 
	throws ExceptionConsole{
		try {
			ICheckRisk remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");
			// Only the user, the environment and the session data are supplied; the remaining
			// criteria are passed as null.
			RiskInfo riskInfo = remote.checkUser((UserBean)user, null, null, null,
					envBean, null,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return riskInfo;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	public boolean isFindEmptyRisk() {
		return findEmptyRisk;
	}
	/**
	 * The new value applies to every later call of find.
	 */
	public void setFindEmptyRisk(boolean findEmptyRisk) {
		this.findEmptyRisk = findEmptyRisk;
	}
	public void initEnvironment(EnvironmentBean env) {
		this.envBean=env;
	}
}
