/*
 * Lists the risks linked to one task. init stores the task, and find sends it to the remote
 * rpd.TaskEJB service with an optional RiskBean filter, the caller's paging, the RPDConsole
 * environment, and the current user's token and working realm. Failures are rethrown as
 * ExceptionConsole without logging.
 */
package com.ibm.igi.jaldefen.rpd.web.model.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Model associato al rapporto tra rischio e Task
 */
public class MdTaskRisk extends MdCommon implements IModel
{
	/**
	 * Set only by init; while it is null, find returns null before any remote lookup.
	 */
	private TaskBean taskBean;

	public MdTaskRisk() {}
	
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		if (taskBean==null) {
			return null;
		}
		try 
		{
			RiskBean riskBean;
			// A null filter becomes an empty RiskBean, so the service always gets a non-null
			// filter; paging is passed on as given, even when null.
			if (bean!=null)
				riskBean = (RiskBean)bean;
			else
				riskBean = new RiskBean();
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
			return remote.findRisk(riskBean, taskBean, envBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {}
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {}

	public void delete(AbstractBean bean) throws ExceptionConsole {}
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {}

	public void insert(AbstractBean bean) throws ExceptionConsole {}
	public void insertBL(BeanList bean) throws ExceptionConsole {}

	@Override
	public void init(AbstractBean bean) {
		// A bean that is not a TaskBean fails here with ClassCastException.
		taskBean= (TaskBean)bean;
	}

}
