/*
 * Lists the child entitlements of one parent entitlement through the remote entitlement service.
 * initParent sets the parent, and find passes it with the caller's filter, the paging and the
 * session's token and client info. Lookup failures become a localized ExceptionConsole. Backend
 * and EJB failures are logged and rethrown as ExceptionConsole, keeping a BackendException when
 * one is the cause. The other write and init methods do nothing.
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
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdEntitlementChild extends AddOrRemoveModel implements IModel
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
   private static final long serialVersionUID = 7282013367636641532L;
   /**
    * Set only through initParent and sent unchanged on every find; until then find sends null.
    */
   private SwimEntitlementBean parentBean;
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
      BeanList<SwimEntitlementBean> result = new BeanList();
      // A null filter becomes an empty entitlement bean, so only the parent limits the search.
      if (bean == null)
        bean = new SwimEntitlementBean();
      try
      {
         // A non-entitlement filter fails the cast inside the try. The Throwable handler then
         // reports it as a generic BackendException built with 0.
         result = remote.findEntitlementChild((SwimEntitlementBean) bean, parentBean, paging, 
            Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         return result;
      }  
      catch (BackendException ex)
      {
         logger.error("Error searching for the entitlement structure " + bean,ex);
         throw new ExceptionConsole(ex);
      }
      catch (EJBException t)
      {
         logger.error("Error searching for the entitlement structure " + bean, t);
         // When the EJB failure wraps a BackendException, that inner error is surfaced. Any other
         // EJB failure gets the generic BackendException built with 0.
         if (t.getCause() instanceof BackendException) {
        	 BackendException ex = BackendException.class.cast(t.getCause());
   			throw new ExceptionConsole(ex);	 
         } else {
        	 throw new ExceptionConsole(new BackendException(0));
         }

      }
      catch (Throwable t)
      {
         logger.error("Unexpected searching for the entitlement structure " + bean,t);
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

   /**
    * Call before find. The reference is stored, so later changes to the same bean show in the next
    * search.
    */
   public void initParent(SwimEntitlementBean parentBean)
   {
      this.parentBean = parentBean;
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
