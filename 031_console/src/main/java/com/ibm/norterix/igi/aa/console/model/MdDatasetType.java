/*
 * Console model that passes dataset type create, read, update and delete requests to the dataset
 * type backend service, with the current session token and working realm. Searching and paging are
 * done by the backend. Each failure is logged and rethrown as ExceptionConsole.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AADatasetTypeBean;
import com.norterix.aa.common.interfaces.IDatasetTypeEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Handle Dataset type function
 */
public class MdDatasetType extends MdCommon implements IModel {
  public static final String COPYRIGHT =
    "Licensed Materials - Property of IBM\n"
      + "5725-T18\n"
      + "(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Looks up the service on each call; a bean that is not an AADatasetTypeBean fails the cast
	 * and is reported as ExceptionConsole.
	 */
	public void delete( AbstractBean ab ) throws ExceptionConsole {
		try {
			IDatasetTypeEJB remote = (IDatasetTypeEJB) InterfaceFactory.getInterface("aa.DatasetTypeEJB");
			remote.delete( (AADatasetTypeBean)ab, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ) );
			
		}
		catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
	}
  
  /**
   * Casts each item to AADatasetTypeBean; the first failure stops the loop and earlier deletes
   * stay done.
   */
  public void deleteBL(BeanList list) throws ExceptionConsole {
	  for(int i = 0; i < list.size(); i++) {
		  delete((AADatasetTypeBean)list.get(i));
	  }
  }
  
	/**
	 * Returns the backend's page as is; this model adds no filtering or paging of its own.
	 */
	@Override
	public BeanList<AADatasetTypeBean> find( AbstractBean bean, Paging p ) throws ExceptionConsole {
		try {
			IDatasetTypeEJB remote = (IDatasetTypeEJB) InterfaceFactory.getInterface("aa.DatasetTypeEJB");
			return remote.find((AADatasetTypeBean)bean, p, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ));
		}
		catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
	}

	public void init(AbstractBean b) {
		
	}
	
	public void insert( AbstractBean ab ) throws ExceptionConsole {
		try {
			IDatasetTypeEJB remote = (IDatasetTypeEJB) InterfaceFactory.getInterface("aa.DatasetTypeEJB");
			remote.insert( (AADatasetTypeBean)ab, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ) );				
		}
		catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
	}
	
	public void insertBL( BeanList list ) throws ExceptionConsole {

	}
	
	public void modify( AbstractBean bean ) throws ExceptionConsole {
		try {
			IDatasetTypeEJB remote = (IDatasetTypeEJB) InterfaceFactory.getInterface("aa.DatasetTypeEJB");
			remote.modify((AADatasetTypeBean)bean, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ) );
		} catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
	}
	
	/**
	 * Saves a mixed list in one pass. An item with no id is new and is inserted, and one with an
	 * id is modified. The first failure stops the loop, leaving earlier items saved.
	 */
	@Override
	public void modifyBL( BeanList bean ) throws ExceptionConsole {
		for(int i = 0; i < bean.size(); i++) {
			AADatasetTypeBean ab = (AADatasetTypeBean)bean.get(i);
			if (ab.getId() == null) 
				insert(ab);
			else
				modify(ab);
		}
	}

}
