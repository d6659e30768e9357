package com.ibm.igi.jaldefen.rpd.web.model.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Model associato al rapporto tra profilo e Task
 */
public class MdTaskEntitlements extends MdCommon implements IModel
{
	/**
	 * Task whose entitlements are listed. Only initTask sets it, because init ignores its
	 * argument.
	 */
	private TaskBean task = null;
	/**
	 * Defaults to true, so sub-tasks are included unless initTask passes false.
	 */
	private boolean taskHier = true;

	public MdTaskEntitlements() {}
	
	@Override
	public void init(AbstractBean bean) {}

	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole
	{
		try 
		{
			EntitlementBean filterBean = null;
			// A null filter is passed on as null; any other bean must be an EntitlementBean.
			if (bean != null)
				filterBean = (EntitlementBean)bean;
		    IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
		    BeanList<EntitlementBean> result = remote.findEntitlement(filterBean, task, taskHier, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return result;
			
		} catch (Exception ex) {
			// Every failure, including a wrong bean type, reaches the caller wrapped in
			// ExceptionConsole.
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void modifyBL(BeanList<?> bean) throws ExceptionConsole {}

	public void delete(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void deleteBL(BeanList<?> bean) throws ExceptionConsole {}

	public void insert(AbstractBean bean) throws ExceptionConsole {}

	public void insertBL(BeanList<?> bean) throws ExceptionConsole {}
	
	/**
	 * Inizializza il modello con il task da cui si vuole visualizzare i profili
	 * 
	 * @param task task di cui visualizzare i profili
	 * @param taskHier indica se considerare il profilo di tutti i sottotask del task selezionato
	 */
	public void initTask(TaskBean task, boolean taskHier)
	{
		this.taskHier = taskHier;
		this.task = task;
	}

}
