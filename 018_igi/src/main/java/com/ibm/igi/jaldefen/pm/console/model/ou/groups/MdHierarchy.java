/*
 * Read-only model that loads hierarchy beans for a console view by delegating to the remote
 * hierarchy service looked up through InterfaceFactory. Only find does any work; the insert,
 * modify and delete hooks, for single beans and for lists, are empty, so edits made through this
 * model have no effect. The viewOU flag, fixed when the model is built, is sent inverted on every
 * query together with the current session's token and client info.
 */
package com.ibm.igi.jaldefen.pm.console.model.ou.groups;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.interfaces.IHierarchy;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdHierarchy implements IModel {
	
	// copyright
	public static final String	COPYRIGHT	= 
		      "Licensed Materials - Property of IBM\n"
		      + "5725-T18\n"
		      + "(C)Copyright IBM Corp. 2014-2016.\n"
		      + "US Government Users Restricted Rights - Use, duplication or\n"
		      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Set only by the constructors and read only in find, where its negation goes to the remote
	 * search; it is false unless the one-argument constructor sets it.
	 */
	private boolean viewOU ;
	
	public MdHierarchy () {
		viewOU = false;
	}
	
	public MdHierarchy (boolean viewOU) {
		this.viewOU = viewOU;
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public BeanList<HierarchyBean> find (AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {

			// The service is looked up again on each call rather than held in a field.
			IHierarchy remote = (IHierarchy)InterfaceFactory.getInterface("profilemanager.HierarchyEJB");
			// The bean must be a HierarchyBean, or the cast fails inside the try and surfaces as
			// ExceptionConsole; with viewOU false, the second argument sent is true.
			BeanList<HierarchyBean> result= remote.find((HierarchyBean)bean,!viewOU,paging,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;

			

		}
		catch (Exception ex) {

			// Any failure, whether a failed lookup, a bad cast or a remote error, is wrapped so
			// that callers only have to handle ExceptionConsole.
			throw new ExceptionConsole (ex);
		}
		}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init (AbstractBean bean) {
	}


	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify (AbstractBean bean) throws ExceptionConsole {
	}


	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void delete (AbstractBean bean) throws ExceptionConsole {
	}


	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void insert (AbstractBean bean) throws ExceptionConsole {
	}


	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void modifyBL (BeanList<?> beanList) throws ExceptionConsole {
	}


	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void deleteBL (BeanList<?> beanList) throws ExceptionConsole {
	}


	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void insertBL (BeanList<?> beanList) throws ExceptionConsole {
	}

}
