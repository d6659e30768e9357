/*
 * Searches the users of the console's current application through the ccs application service.
 * find builds a fixed search group with id 1 and hierarchy id 1 and wraps that hierarchy id in a
 * HierarchyBean. It then passes the hier flag from setInit together with the paging, and the
 * application searched is the current application bean of CCSConsole. init and setInit store
 * values in fields, and the write methods have empty bodies. Failures are wrapped into
 * ExceptionConsole without being logged.
 */
package com.ibm.igi.jaldefen.ccs.common.model.user;

import com.jaldefen.ccs.common.interfaces.IApplication;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

/**
 * <code>MdUserByApp</code> model finding the users of the current application.
 */
public class MdUserByApp implements IModel, Serializable{
	private static final long serialVersionUID = -9223141031389166400L;
	
	/**
	 * The copyright information
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";
	
	protected ILogger logger = LogConsole.getLogger();
	
	//application utilizzata per la ricerca
	private ApplicationBean application;
	
	//ricerca per hierarchy
	private boolean hier = true;
	
	//gruppo di ricerca
	private GroupBean group = null; 

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			
			// Without caller paging, results come in pages of 100.
			if (p == null) {
				p = new Paging();
				p.setPageSize(100);
			}
			
			// The search group is built fresh on every call, always with id 1 and hierarchy id 1.
			GroupBean groupBean = new GroupBean();
			groupBean.setId(1L);
			groupBean.setHierarchy_id(1L);
			
			logger.debug("Search user with application: "+CCSConsole.getApp().getApplicationBean().getName());
			// The bean is dereferenced here, so find needs a non-null bean. A null bean throws
			// NullPointerException, which the catch wraps.
			logger.debug("Search user: "+bean.getAttribute("NAME"));
			
			IApplication remote = (IApplication) InterfaceFactory.getInterface("ccs.ApplicationEJB");
			// The bean must be a UserBean, and null is passed as the fifth argument. The hier flag
			// is true unless setInit changed it.
			BeanList result = remote.findUserByApplication((UserBean) bean, groupBean, new HierarchyBean(groupBean.getHierarchy_id()), CCSConsole.getApp().getApplicationBean(), null, hier, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (Exception ex) {
			// The cause is wrapped without logging, so only the caller sees the failure.
			throw new ExceptionConsole(ex);
		}
	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init(AbstractBean bean) {
		// A bean that is not an ApplicationBean throws ClassCastException here.
		application = (ApplicationBean)bean;	
	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void insertBL(BeanList bean) throws ExceptionConsole {

	}


	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * Stores the hierarchy flag used by later find calls and the group passed in. The detour
	 * through Object does not relax the runtime check, so a non-GroupBean still throws
	 * ClassCastException.
	 */
	public void setInit(AbstractBean group, boolean hier) {
		this.hier = hier;
		this.group = (GroupBean) (Object) group;
	}
}
