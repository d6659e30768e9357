/*
 * Searches the fields of authorization objects and transactions for one application through the
 * remote "ccs.TransactionEJB" interface. init stores the application, which find sends with every
 * search; until init runs, that application is null. find splits the single FieldBean filter into
 * separate authorization-object and transaction beans that carry only names. A BackendException,
 * thrown directly or as the cause of an EJBException, is kept, and any other failure becomes code
 * 0. The other operations do nothing.
 */
package com.ibm.igi.jaldefen.ccs.common.model.cnm;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.ccs.common.interfaces.ITransaction;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdAuthObJTransaction extends MdCommon implements IModel 
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5725-T18\n"
		+ "(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	public MdAuthObJTransaction( String dbUser ) {
	}
	
	/**
	 * The application set by init and passed unchanged to every findFields call.
	 */
	private ApplicationBean applBean;

	public void delete( AbstractBean bean ) throws ExceptionConsole {		
	}
	
	public void deleteBL( BeanList bean ) throws ExceptionConsole {
	}
	
	public BeanList find( AbstractBean bean, Paging p ) throws ExceptionConsole {
		ITransaction remote = null;
		try {
			remote = (ITransaction) InterfaceFactory.getInterface( "ccs.TransactionEJB" );
		} catch ( RemoteException e ) {
			logger.error( "Error during lookup ITransection Remote", e );
			throw new ExceptionConsole( new BackendException( 0 ) );
		}
		// A null bean is replaced by an empty FieldBean. A non-null bean must be a FieldBean: the
		// cast is outside the try, so a wrong type escapes as ClassCastException instead of
		// ExceptionConsole.
		FieldBean tB = new FieldBean();
		if(bean!=null)
			tB = (FieldBean) bean;
		try {
			// findFields takes the authorization object and the transaction as separate arguments,
			// so their names are copied out of the filter. The full FieldBean is still sent as
			// well.
			AuthObjBean aoBean = new AuthObjBean();
			aoBean.setName(tB.getAuthObj_name());
			TransactionBean transactionBean = new TransactionBean();
			transactionBean.setName(tB.getTransaction_name());
			BeanList bl = remote.findFields(tB,aoBean,transactionBean,applBean,p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			return bl;
			
		} catch (BackendException ex) {
			logger.error( "Error find fields " + bean, ex );
			throw new ExceptionConsole(ex);
		} catch (EJBException  t){
			logger.error( "Error find fields " + bean , t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else throw new ExceptionConsole(new BackendException( 0 ));
		} catch (Throwable t) {
			logger.error( "Unexpected find fields " + bean ,t);
			throw new ExceptionConsole(new BackendException( 0 ));
		}	
		
	
	}
	
	/**
	 * Must run before find for the search to be scoped to an application. null is accepted, but
	 * any non-ApplicationBean fails the cast.
	 */
	public void init( AbstractBean bean ) {
		 this.applBean = (ApplicationBean) bean;
	}
	
	public void insert( AbstractBean bean ) throws ExceptionConsole {
		
	}

	public void insertBL( BeanList bean ) throws ExceptionConsole {
	}

	public void modify( AbstractBean bean ) throws ExceptionConsole {
		
	}

	public void modifyBL( BeanList bean ) throws ExceptionConsole {

	}

}
