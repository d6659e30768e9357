/*
 * Console model that fetches change-log entries through a REST client; the write-side IModel
 * methods either do nothing or only cast their argument. A ChangeLogBean filter is kept in a
 * field. init or find store it, and find sends the last stored filter with the console session's
 * token and client info. Backend failures are logged and rethrown as ExceptionConsole, and causes
 * that are not recognised are reduced to a BackendException with code 0.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ChangeLogBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.interfaces.IChangeLogServices;

import java.io.Serializable;

import javax.ejb.EJBException;

public class MdChangeLog extends MdCommon implements IModel, Serializable
{
    /** The Constant COPYRIGHT. */
    public static final String COPYRIGHT = "Licensed Materials - Property of ExampleSoft\n5725-T18\n(C)Copyright ExampleSoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with ExampleSoft Ltd.\n\n";

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -2353463652206933700L;
	
	/** The change log bean. */
	private ChangeLogBean changeLogBean;

	/**
	 * Find.
	 *
	 * @param bean the bean
	 * @param paging the paging
	 * @return the bean list
	 * @throws ExceptionConsole the exception console
	 */
	public BeanList<?> find(AbstractBean bean, Paging paging)throws ExceptionConsole 
	{
		// A null argument keeps the filter from an earlier init or find, and if none was ever
		// stored, null is sent. The cast runs outside the try, so a bean of another type reaches
		// the caller as a ClassCastException, not wrapped.
		if(bean!=null)
			changeLogBean = ChangeLogBean.class.cast(bean);
				
		try
		{
			
			// A client is obtained on every call, and the Paging argument is not forwarded to the
			// service.
			IChangeLogServices clientRest = RestClientFactory.getClient(IChangeLogServices.class);
			RestResponse<BeanList<ChangeLogBean>> response = clientRest.find(changeLogBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());

			return response.getResponse();
		}
		 catch (BackendException e)
		 {
			logger.error("Error finding changeLog entity " + changeLogBean, e);
		    throw new ExceptionConsole(e);
		 }
		catch (EJBException t) 
		{
			logger.error("Error finding changeLog entity  " + changeLogBean, t);
			// An EJBException that carries a BackendException is unwrapped so the console sees the
			// original error code; any other cause becomes code 0.
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} 
			else 
			{
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable e) 
		{
			// Catch-all for anything else, including runtime errors from the client factory or the
			// session lookup, also mapped to code 0.
			logger.error("Unexpected Error finding changeLog entity  " + changeLogBean, e);
			throw new ExceptionConsole(new BackendException(0));
		}

	}
	
	public void modify(AbstractBean bean) throws ExceptionConsole 
	{
		
	}
	public void modifyBL(BeanList<?> bl) throws ExceptionConsole 
	{		
            

		// non fare nulla
	}

	/**
	 * Delete.
	 *
	 * @param bean the bean
	 * @throws ExceptionConsole the exception console
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole 
	{
	   
            
		// non fare nulla
	}
	public void deleteBL(BeanList<?> bl) throws ExceptionConsole 
	{
            
		// non fare nulla
	}
	public void insert(AbstractBean bean) throws ExceptionConsole
	{
		ChangeLogBean changeLogBean = new ChangeLogBean();
		
		if(bean!=null)
			changeLogBean = ChangeLogBean.class.cast(bean);
	}
	public void insertBL(BeanList<?> bl) throws ExceptionConsole 
	{		
            
		// non fare nulla
	} 
	

	/**
	 * Stores the filter that later find calls with a null argument will reuse; null leaves the
	 * current filter in place.
	 */
	public void init(AbstractBean bean)
	{
		if (bean != null)	
			changeLogBean = ChangeLogBean.class.cast(bean);
	}
}
