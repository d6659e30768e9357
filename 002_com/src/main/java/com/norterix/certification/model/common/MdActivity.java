package com.norterix.certification.model.common;

import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.IRisk;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;

/**
 * Tree model over tasks. init sets the parent whose children find lists, and initSearch turns the
 * next find into a general search.
 */
public class MdActivity extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Task padre usato come punto di partenza della find
	 */
	private TaskBean parent;
	
	/**
	 * This is a one-shot flag: a successful search in find resets it to false, so each search
	 * needs its own initSearch(true).
	 */
	private boolean isSearch = false;

	/**
	 * Questo metodo restituisce il padre del Bean parametro
	 * @param ab
	 * @return AbstractBean
	 */
	public AbstractBean getParent(AbstractBean ab) {
		// The path runs root first and the bean last, so the parent sits just before the bean.
		BeanList<TaskBean> bL = getPath(ab);
		TaskBean taskB;
		// A one-element path means the bean is itself the root and has no parent.
		if(bL==null||bL.size()==1)
			return null;
		else
		{
			// For a path [root, A, bean] of size 3, index 1 gives A.
			taskB = bL.get(bL.size()-2);
			return taskB;
		}
	}
	/**
	 * Questo metodo restituisce tutti i padri del Bean parametro, dalla radice al Bean
	 * @param ab
	 * @return BeanList
	 */
	public BeanList<TaskBean> getPath(AbstractBean ab) {
		if( ab == null)
			return null;
		// A bean that is not a TaskBean fails this cast outside the try, so the error reaches the
		// caller instead of becoming null.
		TaskBean taskBean = (TaskBean)ab;
		try {
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			BeanList<TaskBean> result = remote.findParent(taskBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			ArrayList<TaskBean> tmp = new ArrayList<TaskBean>();
			// Reverses the backend order so that index 0 is the root, e.g. [bean, A, root] becomes
			// [root, A, bean].
			for(int i=result.size()-1;i>=0;i--)
				tmp.add(result.get(i));
			// The same BeanList is refilled rather than replaced by the ArrayList, so a BeanList
			// is still returned.
			result.clear();
			result.addAll(tmp);
			return result;
		} catch(Exception ex) {
			// Any failure, including a null result from the backend, is logged and turned into
			// null; callers must handle null.
			logger.error("Error during findParent with param " + taskBean);
			return null;
		}
	}
	/**
	 * La find restituisce una BeanList di Task figli. Se l'entità padre è nulla
	 * allora viene restituita la root.
	 * Se l'indicatore che dice se il metodo è stato richiamato da una ricerca è attivo (isSearch=true)
	 * allora si effettua una ricerca generale e non solo sui figli.
	 * @param bean filtro di ricerca
	 * @param p oggetto di paging 
	 * @return BeanList
	 */
	@Override
	public BeanList find(AbstractBean bean,Paging p) throws ExceptionConsole {
		try{
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			TaskBean taskBean = (TaskBean)bean;
			// A null filter becomes an empty TaskBean, so the remote search always gets a bean.
			if(taskBean == null)
				taskBean = new TaskBean();
			if(isSearch){
				// Searches with the filter from the current parent instead of listing only its
				// children.
				BeanList<TaskBean>bl = remote.find(taskBean,parent,null,p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
				isSearch=false;
				return bl;
			}
			else
			{
				BeanList<TaskBean>tmp = remote.findInHier(parent, null, true, p, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
				// With no parent, only the first element of the hierarchy result is returned, as
				// the root, with a new Paging.
				if(parent==null) {
					BeanList<TaskBean>result = new BeanList<TaskBean>();
					result.add(tmp.get(0));
					result.setPaging(new Paging());
					return result;
				}
				else
				{
					// Under a parent, the first element is dropped and the rest is returned.
					tmp.remove(0);
					return tmp;
				}
			}
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	/**
	 * Metodo che cerca una Task data una entitlement
	 * @param ab
	 * @return BeanList
	 */
	public BeanList<TaskBean> findEntitlementTask(AbstractBean ab) {
		// Null input gives null, and any backend failure is logged and also gives null.
		if( ab == null) return null;
		EntitlementBean entBean = (EntitlementBean)ab;
		try {
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			BeanList<TaskBean> result = remote.findTaskByEntitlement(new TaskBean(), null, entBean , new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch(Exception ex) {
			logger.error(ex);
			return null;
		}
	}
	/**
	 * Finds the tasks of the risk behind a remediation review row. A null argument fails inside
	 * the try, so it is logged and gives null like a backend error.
	 */
	public BeanList<TaskBean> findRiskTask(PersonRemediationReviewBean risk) {
		RiskBean riskBean = new RiskBean();
		try {
			riskBean.setId(risk.getRisk_id());
			IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
			return remote.findTask(null, riskBean, null, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch(Exception e) {
			logger.error("Error during findTask with param " + riskBean, e);
			return null;
		}
	}
	/**
	 * Metodo che cerca una Task data una group
	 * @param ab
	 * @return BeanList
	 */
	public BeanList<TaskBean> findGroupTask(AbstractBean ab) {
		if( ab == null) return null;
		// Only id and name go into the group, and only id, name and description into the
		// hierarchy; other review fields are not sent.
		GroupBean groupBean = new GroupBean();
		// A bean that is not an OrgUnitReviewBean throws ClassCastException here, outside the try.
		groupBean.setId( ((OrgUnitReviewBean)ab).getId() );
		groupBean.setName( ((OrgUnitReviewBean)ab).getName() );
		HierarchyBean hierBean = new HierarchyBean();
		hierBean.setId( ((OrgUnitReviewBean)ab).getHierarchy_id()   );
		hierBean.setName( ((OrgUnitReviewBean)ab).getHierarchy_name() );
		hierBean.setDescription( ((OrgUnitReviewBean)ab).getHierarchy_description()  );
		try {
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			BeanList<TaskBean> result = remote.findTaskByGroup(new TaskBean(), null, hierBean, groupBean, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch(Exception ex) {
			ex.printStackTrace();
			logger.error(ex);
			return null;
		}
	}
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

    /**
     * Initialize the Model with the parent task
     * @param bean is an instance of TaskBean
     */
	@Override
	public void init(AbstractBean bean) {
		// Stored as given. A null parent makes find return the root, and getPath and getParent do
		// not use it.
		parent = (TaskBean)bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList beanlist) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
	}

	/**
	 * Metodo che inizializza il flag booleano per richiedere una ricerca nell'albero di assegnazione dell'attività
	 * @param isSearch
	 */
	public void initSearch(boolean isSearch){
		this.isSearch=isSearch;
	}
	/**
	 * Restituisce la radice
	 * @param ab
	 * @return il primo elemento del percorso del Bean
	 */
	public AbstractBean getRoot(AbstractBean ab) {
		// An empty bean is treated like null and gives no root.
		if ((ab == null) || (ab.isEmpty()))
			return null;
		else {
			BeanList<TaskBean> path = getPath(ab);
			return (path == null || path.isEmpty()) ? null : path.get(0);
		}
	}
	/**
	 * Metodo che cerca una Task data una user
	 * @param ab
	 * @return BeanList
	 */
	public BeanList<TaskBean> findUserTask(AbstractBean ab) {
		// Unlike the other finders, null input and failures give an empty list, never null.
		if( ab == null) return new BeanList<TaskBean>();
		UserBean userBean = (UserBean)ab;
		try {
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			BeanList<TaskBean> result = remote.findTaskByUser(new TaskBean(), null, userBean , new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch(Exception ex) {
			logger.error(ex);
			return new BeanList<TaskBean>();
		}
	}
}
