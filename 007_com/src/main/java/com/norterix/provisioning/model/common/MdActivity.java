/*
 * Loads tasks for a console model through the remote task, entitlement, user and risk interfaces.
 * Each call passes the console's current auth token and client info. find either lists the level
 * under the task set by init, or, after initSearch(true), runs one filtered search under that
 * task. getPath reverses the chain returned by findParent, and getParent and getRoot read that
 * list from opposite ends. The find...Task helpers return the tasks linked to an entitlement, a
 * user or a risk, and the write methods have empty bodies.
 */
package com.norterix.provisioning.model.common;

import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.IEntitlement;
import com.jaldefen.rpd.common.interfaces.IRisk;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.rpd.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;

import javax.ejb.EJBException;

public class MdActivity implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
											"5725-T18\n" +
											"(C)Copyright IBM Corp. 2014-2016.\n" +
											"US Government Users Restricted Rights - Use, duplication or\n" +
											"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Task that find lists under or searches beneath; set by init and null until then.
	 */
	private TaskBean parent;
	/**
	 * One-shot flag: find sets it back to false after a search, so the next find returns to
	 * hierarchy browsing unless initSearch(true) is called again.
	 */
	private boolean isSearch = false;
	private transient ILogger	logger = ApplicationLogger.getLogger();
	
	/**
	 * Returns the next-to-last entry of getPath's reversed list, e.g. [A, B, C] yields B. A null
	 * list, or one with fewer than two entries, yields null.
	 */
	public AbstractBean getParent(AbstractBean ab)  {
		
		BeanList<TaskBean> bL = getPath(ab);
		if(bL!=null && bL.size()>1){
			TaskBean taskB=bL.get(bL.size()-2);		
			return taskB;
		}else{
			return null;
		}
	}
	
	public BeanList<TaskBean> getPath(AbstractBean ab) {

		if(ab==null){
			return null;
		}
		TaskBean taskBean=(TaskBean)ab;
		try{
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			
			BeanList<TaskBean> result= remote.findParent(taskBean, null,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
			
			// reverse the order of the returned path
			ArrayList<TaskBean> tmp = new ArrayList<TaskBean>(); 
			// Copies the reply back to front into tmp, then refills the same list, so a reply [C,
			// B, A] becomes [A, B, C]. Any failure, including a null reply, is logged and returns
			// an empty list instead of throwing.
			int i=result.size()-1;
			for(i=result.size()-1;i>=0;i--){
				tmp.add(result.get(i));
			}
			result.clear();
			result.addAll(tmp);
			
			return result;
		}catch(Exception ex){
			logger.error("Error finding OU parent"+ex);
			return new BeanList<TaskBean>();
		}	
	}
	
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		try{
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			TaskBean taskBean=(TaskBean)bean;
			if(taskBean==null){
				taskBean= new TaskBean();
			}
			// Search mode filters with the given bean, or an empty TaskBean when it is null, under
			// parent, then clears the flag.
			if(isSearch){
				BeanList<TaskBean> bl = remote.find(taskBean, parent, null, p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
				isSearch=false;
				return bl;
			}else{
				// Browse mode ignores the filter bean. With no parent it keeps only the first
				// entry of the reply and gives it a fresh Paging. Otherwise it drops the first
				// entry and returns the rest. Both branches expect at least one entry, and any
				// exception is rethrown as ExceptionConsole.
				BeanList<TaskBean> tmp = remote.findInHier(parent, null,true, p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
				
				if(parent==null){
					BeanList<TaskBean> result = new BeanList<TaskBean>();
					result.add(tmp.get(0));
					result.setPaging(new Paging());
					return result;
				}else{
					
					tmp.remove(0);
					return tmp;
				}
			}		
		}catch(Exception ex){
			throw new ExceptionConsole(ex);
		}
	}
	
	public BeanList<TaskBean> findEntitlementTask(AbstractBean ab) throws ExceptionConsole {
		
		if(ab==null){
			return new BeanList<TaskBean>();
		}
		EntitlementBean entBean=(EntitlementBean)ab;
		try{
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
			
			BeanList<TaskBean> result= remote.findTask(new TaskBean(), entBean, null,new Paging(),Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
			
			return result;
		}catch(BackendException ex){
			logger.error("Error searching for task "+ab , ex);
			throw new ExceptionConsole(ex);
		}catch(EJBException t){
			logger.error("Error searching for task "+ab , t);			
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){
			logger.error("Unexpected searching for task "+ab , t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	/**
	 * Unlike findEntitlementTask, failures here are only logged and return an empty list, so
	 * callers cannot tell an error from a user with no tasks.
	 */
	public BeanList<TaskBean> findUserTask(AbstractBean ab)  {
		
		if(ab==null){
			return new BeanList<TaskBean>();
		}
		UserBean entBean=(UserBean)ab;
		try{
			IUser remote = (IUser) InterfaceFactory.getInterface("rpd.UserEJB");
			
			BeanList<TaskBean> result= remote.findTask(new TaskBean(), entBean, null,new Paging(),Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
			
			return result;
		}catch(Exception ex){
			logger.error("Error finding task"+ex);
			return new BeanList<TaskBean>();
		}
		
	}
	/**
	 * Sends a RiskBean that carries only the review's risk id. A null review or any remote failure
	 * is logged and yields an empty list.
	 */
	public BeanList<TaskBean> findRiskTask(PersonRemediationReviewBean risk) {

		try{		
			TaskBean taskBean= new TaskBean();
			RiskBean riskBean = new RiskBean();
			riskBean.setId(risk.getRisk_id());

			IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
			
			return remote.findTask(taskBean,riskBean,null,new Paging(),Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());

		}catch(Exception e){
			logger.error("Error finding task"+ e);
			return new BeanList<TaskBean>();
		}

	}
	/**
	 * The six write methods of IModel have empty bodies, so this model never changes data.
	 */
	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList beanlist) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList beanlist) throws ExceptionConsole {

	}

	public void init(AbstractBean bean) {
		parent=(TaskBean)bean;
	}
	/**
	 * Call before find to run one filtered search instead of a hierarchy listing; the flag lasts
	 * for a single find.
	 */
	public void initSearch(boolean isSearch){
		this.isSearch=isSearch;
	}

	/**
	 * A null or empty input, or an empty path, gives a new empty AbstractBean rather than null.
	 * Otherwise it returns the first entry of getPath's reversed list.
	 */
	public AbstractBean getRoot(AbstractBean ab) {
		if(ab==null || ab.isEmpty()){
			return new AbstractBean();
		}else{
			BeanList<TaskBean> path = getPath(ab);
			return path.size()==0 ? new AbstractBean() : (AbstractBean)path.get(0);
		}
	}
}
