/*
 * Computes how adding and removing entitlements would change the tasks of one user, and marks the
 * differences against the first result. The console calls init with the user, then sets the add
 * and remove lists, which are converted to another entitlement form and kept in fields. find then
 * asks the remote task service for the resulting tasks. The first find after init stores that
 * result as the baseline and returns it; each later find returns the baseline plus new tasks, with
 * removed and added tasks flagged by foreground color. getEntitlement lists entitlements that can
 * be added for the stored user and a task.
 */
package com.norterix.provisioning.model.user;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.ConverterTester;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Map;

import javax.ejb.EJBException;

@SuppressWarnings("rawtypes")
public class MdUserBusinessActivity extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-T18" + "\n"
			+ "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+ "\n" + "\n";
	
	/**
	 * User whose impact is computed; init replaces it only when a different id arrives, which also
	 * resets the state below.
	 */
	private UserBean userBean;
	/**
	 * Baseline tasks keyed by id, taken from the first find since the last user change.
	 */
	private Map<Long,TaskBean> initialTaskList;
	/**
	 * Converted lists sent to the impact calculation; null means nothing to remove or add.
	 */
	private BeanList<EntitlementBean> entitlementToRemoveList;
	private BeanList<EntitlementBean> entitlementToAddList;
	private SwimConverter2PM converter = new SwimConverter2PM();
	/**
	 * Set by the setters when conversion fails and checked by find, which then refuses to compute
	 * a partial impact.
	 */
	private boolean removeConversionFailed = false;
	private boolean addConversionFailed = false;

	@SuppressWarnings("unused")
	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
		return;
	}

	@SuppressWarnings("unused")
	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		return;
	}

	@SuppressWarnings("unused")
	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole {
		return;
	}
	
	/**
	 * True until the first find after init has stored the baseline.
	 */
	boolean isFirst = true;

	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		TaskBean filterBean = new TaskBean();
		
		if(bean!=null){
			filterBean = (TaskBean) bean;
		}
		
		// Checked before any remote call so a failed conversion is not treated as an empty list.
		if(removeConversionFailed || addConversionFailed){
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			
			// Either list may be null, meaning nothing to add or remove; the result maps task id
			// to task, which compareTaskList relies on.
			Map<Long,TaskBean> result = remote.calculateEntitlementImpact(userBean, Console.getApp().getEnvironment(), null, entitlementToAddList, this.entitlementToRemoveList, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			
			// the first result is kept as the baseline for later comparisons
			if(isFirst){
				this.initialTaskList = result;
				isFirst = false;
				
				BeanList<TaskBean> res = new BeanList<TaskBean>();
				res.addAll(initialTaskList.values());
				// All tasks go on one page sized to the result, so the caller's paging is not
				// used; for 7 tasks, page size and count are both 7.
				Paging p = new Paging();
				p.setSinglePage(true);
				p.setPageSize(initialTaskList.size());
				p.setCount(initialTaskList.size());
				res.setPaging(p);
				return res;
			}
			else{
				// Later calls leave the baseline as it is and return the marked comparison.
				return compareTaskList(result);
			}
			
		} catch (Exception ex) {
			// Any failure, including the lookup, is logged and reported to the caller.
			logger.error(ex);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	@Override
	public void init(AbstractBean bean) {
		// Only a different user id resets state; calling init again with the same user keeps the
		// baseline, so later finds still compare against it. A null bean changes nothing.
		if(bean!=null && (userBean==null || !userBean.getId().equals(((UserBean)bean).getId()))){
			userBean = (UserBean) bean;
			isFirst = true;
			initialTaskList = null;
			entitlementToAddList = null;
			removeConversionFailed = false;
			addConversionFailed = false;
			entitlementToRemoveList = null;	
		}
	}

	public void setEntitlementToRemoveList(
			ArrayList<SwimEntitlementBean> entitlementToRemoveList) {
		
		// Null or empty input is stored as null. A conversion failure is logged, stored as null
		// and makes the next find report an error.
		removeConversionFailed = false;
		if(entitlementToRemoveList!=null && entitlementToRemoveList.size()>0){
			try {
				this.entitlementToRemoveList = converter.listSwim2PM(entitlementToRemoveList);	
			} catch (BackendException e) {
				logger.error(e);
				this.entitlementToRemoveList = null;
				removeConversionFailed = true;
			}
			
		}
		else{
			this.entitlementToRemoveList = null;	
		}
	}
	
	public void setEntitlementToAddList(
			ArrayList<SwimEntitlementBean> entitlementToAddList) {
		// Null or empty input is stored as null. A conversion failure is logged, stored as null
		// and makes the next find report an error.
		addConversionFailed = false;
		if(entitlementToAddList!=null && entitlementToAddList.size()>0){
			try {
				this.entitlementToAddList = converter.listSwim2PM(entitlementToAddList);	
			} catch (BackendException e) {
				logger.error(e);
				this.entitlementToAddList = null;
				addConversionFailed = true;
			}
			
		}
		else{
			this.entitlementToAddList = null;
		}
	}
	
	/**
	 * Marks tasks no longer present with foreground color -1 and newly added tasks with 1
	 */
	@SuppressWarnings("unchecked")
	private BeanList<TaskBean> compareTaskList(Map<Long,TaskBean> newList){
		
		BeanList<TaskBean> res = new BeanList<TaskBean>();
			
		// Copies each baseline task into a new TaskBean before any marking.
		for(TaskBean t:initialTaskList.values()){
			((BeanList) res).add(ConverterTester.copyClass(t, new TaskBean()));
		}
				
		// A baseline task missing from the new result is marked -1.
		for(TaskBean task:res){
			if(!newList.containsKey(task.getId())){
				task.setForegroundColor(-1);
			}
		}
		
		// New tasks are marked 1 and appended after the baseline tasks. For example, baseline ids
		// {1,2} and new ids {2,3} give 1 marked -1, 2 unmarked and 3 marked 1, so the count is 3.
		for(TaskBean task:newList.values()){
			if(!initialTaskList.containsKey(task.getId())){
				task.setForegroundColor(1);
				res.add(task);
			}
		}
		
		Paging p = new Paging();
		p.setSinglePage(true);
		p.setPageSize(res.size());
		p.setCount(res.size());
		res.setPaging(p);
		
		return res;
	}
	
	/**
	 * Fetches the task's entitlements from the task service and converts them to the other form;
	 * any failure, including the lookup, is logged and null is returned instead of an exception.
	 */
	public BeanList<SwimEntitlementBean> getEntitlementOLD(TaskBean taskBean) throws ExceptionConsole {
		try {
			
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			
			BeanList<EntitlementBean> result = remote.findEntitlement(taskBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			
			return converter.listPM2Swim(result) ;
		} catch (Exception ex) {
			logger.error(ex);
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	public BeanList<SwimEntitlementBean> getEntitlement(TaskBean taskBean) throws ExceptionConsole {
	
		ISwimUser remote = null;
		try {
			remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISwimEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		BeanList<SwimEntitlementBean> resultTmp = new BeanList<SwimEntitlementBean>();
		// The filter sets published to 1 and direct to true; the stored user is the only entry in
		// the user list.
		SwimEntitlementBean filterBean = new SwimEntitlementBean();
		BeanList userList = new BeanList();
		userList.add(userBean);
		
		try {
			
			filterBean.setPublished(1);
			filterBean.setDirect(true);
			// A page size of Integer.MAX_VALUE asks for every result in one page; init must have
			// set userBean, or the user list holds null.
			resultTmp = remote.findRolesToAdd(filterBean, userList,taskBean, false, new Paging(Integer.MAX_VALUE), ((APConsole)APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return resultTmp;
		} catch (BackendException ex) {
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for user entitlement ", t);
			Throwable cause = t.getCause();

			if(cause instanceof BackendException){
				BackendException ex = BackendException.class.cast(cause);

				throw new ExceptionConsole(ex);
			}
			else
				throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable t) {
			logger.error("Unexpected searching for user entitlement ", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
}
