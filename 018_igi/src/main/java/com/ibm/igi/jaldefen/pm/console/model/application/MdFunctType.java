/*
 * Manages the functionality types of one application through the remote application service. init
 * stores the ApplicationBean. find filters by that application when one is set, but insert and
 * modify always stamp its id and name, so they need init first. modify chooses insert or update
 * from the ID attribute. deleteBL and modifyBL loop over the single-item methods.
 */
package com.ibm.igi.jaldefen.pm.console.model.application;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdFunctType extends MdCommon implements IModel,Serializable {
 	private static final long serialVersionUID = 5689036274765954545L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	/**
	 * Set by init. insert and modify use it without a null check, so calling them first raises
	 * NullPointerException, which is wrapped in ExceptionConsole.
	 */
	private ApplicationBean appBean;

	/**
	 * Casts to FunctionalityTypeBean and passes null as the second argument. Failures are wrapped
	 * without being logged.
	 */
	public void delete(AbstractBean object) throws ExceptionConsole {
	 try{
	      IApplication remote = (IApplication)InterfaceFactory.getInterface("profilemanager.ApplicationEJB");
	      remote.deleteFuntionalityType((FunctionalityTypeBean)object, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
	 }catch(Exception ex){
	       throw new ExceptionConsole(ex);
	 }
	     
	}

	@Override
	public BeanList find(AbstractBean filter, Paging paging) throws ExceptionConsole {
	try{
		  // With no paging given, up to 500 types are requested.
		  if(paging == null){
			  paging = new Paging();
			  paging.setPageSize(500);
		  }	  
	      FunctionalityTypeBean ftB = null;
	      // A given filter is reused, so the application stamping below also changes the caller's
	      // bean.
	      if(filter == null){
	            ftB = new FunctionalityTypeBean();
	      }else{
	            ftB = (FunctionalityTypeBean)filter;
	      }
	      
	      // Without an application, the filter's own application fields decide the scope.
	      if(appBean != null){
	    	  ftB.setApplication_id(appBean.getId());
	    	  ftB.setApplication_name(appBean.getName());
		  }      
	           
	      IApplication remote = (IApplication)InterfaceFactory.getInterface("profilemanager.ApplicationEJB");
	      BeanList bL = remote.findFunctionalityType(ftB, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
	      return bL;     
	}catch(Exception ex){
	 logger.error(ex);
	 throw new ExceptionConsole(ex);
	}
	}

	public void init(AbstractBean initObj) {
	appBean = (ApplicationBean)initObj;
	}

	public void insert(AbstractBean object) throws ExceptionConsole {
	try{
	FunctionalityTypeBean ftB = (FunctionalityTypeBean)object;
	
	// The owning application is always written over whatever the bean carried.
	ftB.setApplication_id(appBean.getId());
	ftB.setApplication_name(appBean.getName());

	IApplication remote = (IApplication)InterfaceFactory.getInterface("profilemanager.ApplicationEJB");
	remote.insertFuntionalityType(ftB,null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
	}catch(Exception ex){
	throw new ExceptionConsole(ex);
	}

}

	public void modify(AbstractBean object) throws ExceptionConsole {
		// A null ID routes to insert, making modify a save-or-create. This check sits outside the
		// try, so a null object escapes as an unwrapped NullPointerException.
		if(object.getAttribute("ID") == null){
		   this.insert(object);
		   return;
		}
		
		try{
		   FunctionalityTypeBean ftB = (FunctionalityTypeBean)object;
		   ftB.setApplication_id(appBean.getId());
		   ftB.setApplication_name(appBean.getName());   
		    
		   IApplication remote = (IApplication)InterfaceFactory.getInterface("profilemanager.ApplicationEJB");
		   // Passes the original object, which is the same instance as ftB, so the stamped fields
		   // are included.
		   remote.updateFuntionalityType((FunctionalityTypeBean)object,null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(Exception ex){
		    throw new ExceptionConsole(ex);
		}
	
	}
	 
	/**
	 * Deletes in order and stops at the first failure, leaving earlier deletions done. A null list
	 * throws before the loop runs.
	 */
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	    for(int i = 0; i < bean.size(); i++){
	       this.delete((AbstractBean)bean.get(i));
	   }	
	}

	/**
	 * Bulk insert is empty. New items in a list can still be saved through modifyBL, because
	 * modify inserts beans that have no ID.
	 */
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	/**
	 * Each element goes through modify, so new ones are inserted and existing ones updated.
	 * Processing stops at the first failure.
	 */
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		for(int i = 0; i < bean.size(); i++){
		       this.modify((AbstractBean)bean.get(i));
		}
	}
}
