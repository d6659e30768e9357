/*
 * Searches entitlements through the remote entitlement service, always limited to administrative
 * value 0. find takes the caller's filter, or an empty one when none is given. It forces the
 * administrative value and passes it with the paging, the console's selected permission and the
 * session's token and client info. Lookup failures become a localized ExceptionConsole. Backend
 * and EJB failures are logged and rethrown as ExceptionConsole, keeping a BackendException when
 * one is the cause.
 */
package com.norterix.provisioning.model.entitlement.update;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.interfaces.ISwimEntitlement;
import com.norterix.provisioning.model.abs.AddOrRemoveModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdEntitlementModify extends AddOrRemoveModel implements IModel
{
   public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
		  + "US Government Users Restricted Rights - Use, duplication or\n"
		  + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
   private static final long serialVersionUID = -1369478420555448845L;
   
   @Override
   public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
      ISwimEntitlement remote = null;
      try
      {
          remote = (ISwimEntitlement) InterfaceFactory
                  .getInterface("accessprovisioning.SwimEntitlementEJB");
      }
      catch (RemoteException e)
      {
          logger.error("Error during lookup ISwimEntitlement Remote", e);
          throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
      }
      // A fresh bean is used only when the caller passes null. Otherwise the caller's own bean is
      // cast and used.
      SwimEntitlementBean filterBean=new SwimEntitlementBean();
      if (bean!=null)
    	  filterBean=(SwimEntitlementBean)bean;
      // This overwrites any administrative value the caller set: a filter with administrative 1 is
      // still searched with 0. Because the filter is the caller's object, the caller's bean keeps
      // the 0 afterwards.
      filterBean.setAdministrative(0L);
       
      BeanList<SwimEntitlementBean> result = new BeanList();
      
      try
      {
         // The console's selected permission scopes the search results.
         result = remote.findEntitlement(filterBean, paging, ((APConsole)APConsole.getApp()).getSelectedPermission(),
            Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         return result;
      }  
      catch (BackendException ex)
      {
         logger.error("Error searching for the entitlements " + bean,ex);
         throw new ExceptionConsole(ex);
      }
      catch (EJBException t)
      {
         logger.error("Error searching for the entitlemenst " + bean, t);
         // When the EJB failure wraps a BackendException, that inner error is surfaced. Other EJB
         // failures become a generic BackendException built with 0.
         if (t.getCause() instanceof BackendException) {
        	 BackendException ex = BackendException.class.cast(t.getCause());
   			throw new ExceptionConsole(ex);	 
         } else {
        	 throw new ExceptionConsole(new BackendException(0));
         }
      }
      catch (Throwable t)
      {
         // Any other failure, including a filter that is not an entitlement bean, is logged and
         // reported as the generic BackendException built with 0.
         logger.error("Unexpected searching for the entitlements " + bean,t);
         throw new ExceptionConsole(new BackendException(0));
      }    
   }

   @Override
   public void modify(AbstractBean bean) throws ExceptionConsole
   {
   }

   @Override
   public void delete(AbstractBean bean) throws ExceptionConsole
   {
   }

   @Override
   public void insert(AbstractBean bean) throws ExceptionConsole
   {
   }

   @Override
   public void init(AbstractBean bean)
   {
   }

  
   @Override
   public void modifyBL(BeanList bean) throws ExceptionConsole
   {
     
   }

   @Override
   public void deleteBL(BeanList bean) throws ExceptionConsole
   {
      
   }

   @Override
   public void insertBL(BeanList bean) throws ExceptionConsole
   {
      
   }
 
 
}
