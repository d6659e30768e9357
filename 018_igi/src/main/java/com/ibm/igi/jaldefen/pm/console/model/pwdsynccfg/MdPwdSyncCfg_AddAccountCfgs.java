/*
 * Lists the account configurations that can be added to a password synchronization configuration,
 * adds a chosen list of them, and asks the back end for the password policy that would result from
 * merging them. Each call looks up the remote IPwdSyncCfg service through InterfaceFactory and
 * passes the session token and client-info XML taken from Console, so an authenticated console
 * application must exist before any method runs. Failures are logged through the inherited logger
 * and rethrown wrapped in ExceptionConsole. The generic IModel write operations are empty, and
 * only the two-argument insertBL writes data.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.passwordservice.common.policies.PasswordMergeResult;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdSyncCfg;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdPwdSyncCfg_AddAccountCfgs extends MdCommon implements IModel, Serializable
{

   private static final long serialVersionUID = -8707405653817093113L;
   public static final String COPYRIGHT= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +"US Government Users Restricted Rights - Use, duplication or\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
    */
   @Override
   public BeanList find(AbstractBean pwdCfgBean, Paging p) throws ExceptionConsole
   {

      try
      {
         // A null criteria bean returns an empty list without a remote call, and the Paging
         // argument is then ignored, so callers can iterate the result without a null check.
         if (pwdCfgBean == null)
         {
            return new BeanList();
         }
         IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface("profilemanager.PwdSyncCfgEJB");
         // The criteria must be a PwdCfgBean, because any other AbstractBean fails the cast with
         // ClassCastException, which the catch below wraps like any remote error.
         BeanList result = remote.findAvailAccountCfg((PwdCfgBean) pwdCfgBean,p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         return result;
      }
      catch (Exception ex)
      {
         // logger is inherited from MdCommon, and the cause is logged here before being wrapped
         // for the caller.
         logger.error(ex);
         throw new ExceptionConsole(ex);
      }
   }

   /* (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void modify(AbstractBean bean) throws ExceptionConsole
   {

   }

   /* (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void delete(AbstractBean bean) throws ExceptionConsole
   {

   }

   /* (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void insert(AbstractBean bean) throws ExceptionConsole
   {

   }

   /* (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void init(AbstractBean bean)
   {

   }

   /* (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
    */
   @Override
   public void modifyBL(BeanList<?> beanList) throws ExceptionConsole
   {

   }

   /* (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
    */
   @Override
   public void deleteBL(BeanList<?> beanList) throws ExceptionConsole
   {

   }

   /* (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
    */
   @Override
   public void insertBL(BeanList<?> beanList) throws ExceptionConsole
   {

   }
   
   /**
    * Sends the synchronization configuration and the whole list of account configurations to the
    * service in one remote call, with null as the third argument. The inherited one-argument
    * insertBL does nothing, so this overload is the one that adds data.
    */
   public void insertBL(BeanList<PwdCfgBean> pwdCfgBeanList, PwdPolicyBean pwdSyncCfgBean) throws ExceptionConsole
   {
      try
      {
         IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface("profilemanager.PwdSyncCfgEJB");
         remote.addAccountCfg(pwdSyncCfgBean,pwdCfgBeanList, null,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
      }
      catch (Exception ex)
      {
         logger.error(ex);
         throw new ExceptionConsole(ex);
      }
   }
   
   
   /**
    * Takes the same arguments as the two-argument insertBL and passes them to the same service in
    * the same order, but returns the service's PasswordMergeResult for that policy and those
    * account configurations instead of calling addAccountCfg.
    */
   public PasswordMergeResult getMergedPasswordPolicy(BeanList<PwdCfgBean> pwdCfgBeanList, PwdPolicyBean pwdSyncCfgBean) throws ExceptionConsole
   {
      try
      {
         IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface("profilemanager.PwdSyncCfgEJB");
         return remote.getMergedPasswordPolicy(pwdSyncCfgBean,pwdCfgBeanList, null,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
      }
      catch (Exception ex)
      {
         logger.error(ex);
         throw new ExceptionConsole(ex);
      }
   }

}
