/*
 * Console model for analyzer parameters, sent to the parameter backend service with the current
 * session token and working realm. Besides single and batch create, read, update and delete, it
 * fetches attribute maps: entitlement, person, or those selected by a given bean.
 * saveUpdateParameters uses the map selected by a bean to decide, per name, whether to insert or
 * modify. Each failure is logged and rethrown as ExceptionConsole.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.interfaces.IAAParamEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * Handle Access Analyzer parameter function
 */
public class MdDefaultParameter extends MdCommon implements IModel {

  public static final String COPYRIGHT =
    "Licensed Materials - Property of IBM\n"
      + "5725-T18\n"
      + "(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  	/**
  	 * Looks up the service on each call; a bean that is not an AAParamBean fails the cast and is
  	 * reported as ExceptionConsole.
  	 */
  	public void delete( AbstractBean bean ) throws ExceptionConsole {
	    try {
			IAAParamEJB remote = (IAAParamEJB) InterfaceFactory.getInterface("aa.ParamEJB");
	      remote.delete((AAParamBean)bean, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ));
	    }
	    catch( Exception e ) {
	      logger.error( e );
	      throw new ExceptionConsole( e );
	    }
	  }

  /**
   * The first failure stops the loop; earlier deletes stay done.
   */
  public void deleteBL(BeanList list) throws ExceptionConsole {
	  for(int i = 0; i < list.size(); i++) {
		  delete((AbstractBean)list.get(i));
	  }
  }
	  /**
	   * Searching and paging are left to the backend, whose page is returned as is.
	   */
	  @Override
		public BeanList<AAParamBean> find( AbstractBean bean, Paging paging ) throws ExceptionConsole {
			try {
				
				IAAParamEJB remote = (IAAParamEJB) InterfaceFactory.getInterface("aa.ParamEJB");
				
				return remote.find((AAParamBean)bean, paging, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ));
				
			}
			catch( Exception e ) {
				logger.error( e );
				throw new ExceptionConsole( e );
			}
		}

  
  /**
   * Returns the backend's map unchanged; the person and bean-based variants below work the same
   * way.
   */
  public HashMap<String, AAParamBean> getEntitlementAttributeMap() throws ExceptionConsole {
	 
	  try{
			
			IAAParamEJB remote = (IAAParamEJB) InterfaceFactory.getInterface("aa.ParamEJB");
			HashMap<String, AAParamBean> toReturn = remote.findEntitlementAttributeMap(Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ) );
			
			return toReturn;
		} 
		catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
  
  }

  public HashMap<String, AAParamBean> getPersonAttributeMap() throws ExceptionConsole{
	 
	  try{
			
			IAAParamEJB remote = (IAAParamEJB) InterfaceFactory.getInterface("aa.ParamEJB");
			HashMap<String, AAParamBean> toReturn = remote.findPersonAttributeMap(Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ) );
			
			return toReturn;
		} 
		catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
  
  }
  
  /**
   * The given bean selects which attributes the backend returns; saveUpdateParameters uses this
   * map to spot names that already exist.
   */
  public HashMap<String, AAParamBean> getAttributeMap(AAParamBean bean) throws ExceptionConsole {
	 
	  try{
			
			IAAParamEJB remote = (IAAParamEJB) InterfaceFactory.getInterface("aa.ParamEJB");
			HashMap<String, AAParamBean> toReturn = remote.findAttributesMap(bean, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ) );
			
			return toReturn;
		} 
		catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
  
  }
  
  public void init(AbstractBean b) {

  }
  
  public void insert( AbstractBean bean ) throws ExceptionConsole {
		try {		
			IAAParamEJB remote = (IAAParamEJB) InterfaceFactory.getInterface("aa.ParamEJB");
			remote.insert((AAParamBean)bean, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ));	
		} catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
  }
  

  
  /**
   * Inserts one item at a time and stops at the first failure.
   */
  public void insertBL(BeanList list) throws ExceptionConsole {
	  for(int i = 0; i < list.size(); i++) {
		  insert((AbstractBean)list.get(i));
	  }
  }

	public void modify( AbstractBean bean ) throws ExceptionConsole {
		try {
			IAAParamEJB remote = (IAAParamEJB) InterfaceFactory.getInterface("aa.ParamEJB");
			remote.modify((AAParamBean)bean, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ));
		} catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
	}
	
	/**
	 * Modifies one item at a time and stops at the first failure.
	 */
	@Override
	public void modifyBL( BeanList list ) throws ExceptionConsole {
		for(int i = 0; i < list.size(); i++) {
			modify((AbstractBean)list.get(i));
		}
	}

	/**
	 * Saves each name and value as a parameter of the bean's type: modified when the type already
	 * has a parameter of that name, inserted otherwise.
	 */
	public void saveUpdateParameters(Map<String, String> parameters, AAParamBean param) throws ExceptionConsole {
		// Fetched once before the loop, so names saved during this call do not change the insert
		// or modify choice. A null map makes every entry an insert.
		HashMap<String, AAParamBean> existing = getAttributeMap(param);
		// With parameters {a=1, b=2} and an existing map holding key a, a is modified and b is
		// inserted. Each entry is a separate backend call, so a failure part way leaves earlier
		// entries saved.
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			// The new bean carries only type, name and value, copying the type from param.
			AAParamBean bean = new AAParamBean();
			bean.setType(param.getType());
			bean.setName(entry.getKey());
			bean.setValue(entry.getValue());
			if (existing != null && existing.containsKey(entry.getKey())) {
				modify(bean);
			} else {
				insert(bean);
			}
		}
	}
}
