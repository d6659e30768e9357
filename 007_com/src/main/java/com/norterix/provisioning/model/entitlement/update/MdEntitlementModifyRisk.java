/*
 * Runs risk checks for entitlement changes through the remote risk service. The model holds the
 * planned changes: a list of entitlements to add, a list to remove and a list of user rights.
 * checkRiskEntitlement checks one entitlement against those lists, and checkEntitlementList checks
 * a given list of entitlements on its own. Both look up the service on every call and send the
 * session's token and client info. Lookup failures become a localized ExceptionConsole. Other
 * failures are logged and rethrown as ExceptionConsole, keeping a BackendException when one is the
 * cause.
 */
package com.norterix.provisioning.model.entitlement.update;

import com.norterix.provisioning.model.abs.AddOrRemoveModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBException;

public class MdEntitlementModifyRisk extends AddOrRemoveModel implements IModel
{
    
   public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
		   + "US Government Users Restricted Rights - Use, duplication or\n"
		   + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
   private static final long serialVersionUID = 48615634850123020L;
   /**
    * Start as empty lists, so a check made before any init call sends empty add, remove and rights
    * lists instead of null.
    */
   private List<EntitlementBean> blEntitlement2AddBean = new BeanList();
   private List<EntitlementBean> blEntitlement2RemBean = new BeanList();
   private BeanList<UserRightsBean> rightsList = new BeanList();
   @Override
   public BeanList find(AbstractBean bean, Paging paging)
            throws ExceptionConsole
   {
      return null;
   }
   /**
    * The paging argument is not used. The result is whatever RiskInfo the service returns for the
    * bean together with the three stored lists.
    */
   public RiskInfo checkRiskEntitlement(AbstractBean bean, Paging paging) throws ExceptionConsole
   {
      ICheckRisk remote = null;
      try
      {
          remote = (ICheckRisk) InterfaceFactory
                  .getInterface("rpd.CheckRiskEJB");
      }
      catch (RemoteException e)
      {
          logger.error("Error during lookup ICheckRisk Remote", e);
          throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
      }
      // This default is replaced by the service result; it is never returned on failure, because
      // every failure path throws.
      RiskInfo result = new RiskInfo();
      
      try
      {
         // The cast sits inside the try. A bean that is not an EntitlementBean therefore ends in
         // the Throwable handler and is reported as a generic BackendException built with 0.
         result = remote.checkEntitlement((EntitlementBean) bean, this.blEntitlement2AddBean, this.blEntitlement2RemBean, this.rightsList, null, null, 
        		 Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         return result;
      }  
      catch (BackendException ex)
      {
         logger.error("Error searching for entitlement risk status " + bean,ex);
         throw new ExceptionConsole(ex);
      }
      catch (EJBException t)
      {
         logger.error("Error searching for entitlement risk status " + bean, t);
         // When the EJB failure wraps a BackendException, that inner error is surfaced. Other EJB
         // failures become the generic BackendException built with 0.
         if (t.getCause() instanceof BackendException) {
        	 BackendException ex = BackendException.class.cast(t.getCause());
   			throw new ExceptionConsole(ex);	 
         } else {
        	 throw new ExceptionConsole(new BackendException(0));
         }
      }
      catch (Throwable t)
      {
         logger.error("Unexpected error searching for entitlement risk status  " + bean,t);
         throw new ExceptionConsole(new BackendException(0));
      }
    }
   /**
    * Unlike checkRiskEntitlement, this check does not use the stored add, remove or rights lists;
    * only list2Check is sent.
    */
   public RiskInfo checkEntitlementList(BeanList<EntitlementBean> list2Check) throws ExceptionConsole
   {
      ICheckRisk remote = null;
      try
      {
          remote = (ICheckRisk) InterfaceFactory
                  .getInterface("rpd.CheckRiskEJB");
      }
      catch (RemoteException e)
      {
          logger.error("Error during lookup ICheckRisk Remote", e);
          throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
      }
      RiskInfo result = new RiskInfo();
      
      try
      {
         result = remote.checkEntitlementList(list2Check,null,null,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         return result;
      }  
      catch (BackendException ex)
      {
         // The log messages include the whole list, so they show which entitlements were being
         // checked.
         logger.error("Error searching for entitlement list risk status " + list2Check,ex);
         throw new ExceptionConsole(ex);
      }
      catch (EJBException t)
      {
         logger.error("Error searching for entitlement list risk status " + list2Check, t);
         if (t.getCause() instanceof BackendException) {
        	 BackendException ex = BackendException.class.cast(t.getCause());
   			throw new ExceptionConsole(ex);	 
         } else {
        	 throw new ExceptionConsole(new BackendException(0));
         }
      }
      catch (Throwable t)
      {
         logger.error("Unexpected error searching for entitlement list risk status  " + list2Check,t);
         throw new ExceptionConsole(new BackendException(0));
      }
    }

   /**
    * Returns the stored list itself, so changes made by the caller affect the next
    * checkRiskEntitlement call.
    */
   public List<EntitlementBean> getBlEntitlement2AddBean()
   {
      return blEntitlement2AddBean;
   }

   /**
    * Stores the given reference without copying, so later edits to that list by the caller are
    * seen by the next check.
    */
   public void initBlEntitlement2AddBean(List<EntitlementBean> blEntitlement2AddBean)
   {
      this.blEntitlement2AddBean = blEntitlement2AddBean;
   }

   public List<EntitlementBean> getBlEntitlement2RemBean()
   {
      return blEntitlement2RemBean;
   }

   /**
    * Same rule as the add list: the reference is kept, so the caller and this model share one
    * list.
    */
   public void initBlEntitlement2RemBean(List<EntitlementBean> blEntitlement2RemBean)
   {
      this.blEntitlement2RemBean = blEntitlement2RemBean;
   }

   public BeanList<UserRightsBean> getRightsList()
   {
      return rightsList;
   }

   /**
    * The rights list is also shared by reference and is sent on every checkRiskEntitlement call.
    */
   public void initRightsList(BeanList<UserRightsBean> rightsList)
   {
      this.rightsList = rightsList;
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
