/*
 * Lists the tasks linked to a role through the remote entitlement service; the other operations
 * have empty bodies. init must be called before find, because find uses its bean argument only in
 * log messages and filters by the stored role and paging, passing the session token and working
 * realm. Every failure comes back as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.ccs.common.model.role;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import javax.ejb.EJBException;

public class MdTaskProfileRole extends MdCommon implements IModel {
	
	/**
	 * Role stored by init; find reads it on each call and sends it as the filter.
	 */
	private EntitlementBean role;
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Sample Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Sample Vendor 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";	
	
	public MdTaskProfileRole(String dbUser) { }


	public void delete(AbstractBean bean) throws ExceptionConsole { }


	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {  }


	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		try{
			// The lookup sits inside the try, so a failed lookup is caught below like a service
			// error and reported as BackendException(0).
			IEntitlement remote = (IEntitlement) InterfaceFactory
					.getInterface("rpd.EntitlementEJB");
					
			BeanList<TaskBean> bl = remote.findTask(null,role,null,p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			
			logger.debug("Risultati trovati : " + bl.size());
						
			return bl;
		}  
		   catch(BackendException ex) {
             logger.error("Error find task " + bean, ex);
             throw new ExceptionConsole(ex);
	     } 
		catch(EJBException t) {
			logger.error("Error find task " + bean, t);
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
	     } 
		catch (Throwable t) {
			logger.error("Unexpected find task " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
	     } 
	}

	@Override
	public void init(AbstractBean bean) 
	{
		role = (EntitlementBean)bean;
	}


	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole { }


	public void insertBL(BeanList bean) throws ExceptionConsole {  }


	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {  }


	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {  }

}
