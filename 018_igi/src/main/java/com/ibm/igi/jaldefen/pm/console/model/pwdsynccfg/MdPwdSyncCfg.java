/*
 * Manages password policy beans themselves through PwdSyncCfgEJB. It inserts, finds, updates and
 * deletes them, and it fetches a user's sync password and the PasswordPolicy of a given policy
 * bean. The class keeps no per-policy state: init is empty, and each method looks up the remote
 * interface and reads the token from Console on every call. find, modify and getUserSyncPassword
 * pass the working realm, while insert, delete and getPasswordPolicy pass the client info XML. The
 * batch methods have empty bodies.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdSyncCfg;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

public class MdPwdSyncCfg extends MdCommon implements IModel, Serializable {

      public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
      private static final long  serialVersionUID   = 7228379364880385556L;

      protected ILogger          logger        = LogConsole.getLogger();


      public MdPwdSyncCfg()
      {

      }


      /**
       * No per-policy state is kept, so init has nothing to store and may be skipped.
       */
      public void init( AbstractBean bean )
      {

      }


      public void insert( AbstractBean bean ) throws ExceptionConsole
      {
            PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) bean;
            if ( pwdSyncCfgBean == null )
            {
                  // A null bean returns silently, without a remote call.
                  return;
            }
            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  remote.insert( pwdSyncCfgBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
                              .getClientInfoXml() );
                  // Logged only after the remote insert returns without an exception.
                  logger.debug( "Password Sync Configuration added " + pwdSyncCfgBean );
            }
            catch ( Exception ex )
            {
                  logger.error( ex );
                  throw new ExceptionConsole( ex );
            }
      }


      /**
       * Batch insert is a no-op; only single beans are inserted.
       */
      public void insertBL( BeanList bean ) throws ExceptionConsole
      {

      }


      public BeanList find( AbstractBean bean, Paging p ) throws ExceptionConsole
      {
            BeanList rs;
            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  // Casting null is allowed, so a null filter bean is passed to the remote find as
                  // it is.
                  rs = remote.find( (PwdPolicyBean) bean, p, Console.getApp().getAuth().getToken(), Console.getApp()
                              .getAuth().getWorkingRealm() );
                  return rs;
            }
            catch ( Exception e )
            {
                  logger.error( e );
                  throw new ExceptionConsole( e );
            }
      }


      /**
       * Unlike insert and delete, there is no null check, so whatever bean is given, null
       * included, goes to the remote update.
       */
      public void modify( AbstractBean bean ) throws ExceptionConsole
      {
            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  remote.update( (PwdPolicyBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp()
                              .getAuth().getWorkingRealm() );
            }
            catch ( Exception e )
            {
                  logger.error( e );
                  throw new ExceptionConsole( e );
            }
      }


      public void modifyBL( BeanList bean ) throws ExceptionConsole
      {

      }


      public void delete( AbstractBean bean ) throws ExceptionConsole
      {
            PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) bean;
            if ( pwdSyncCfgBean == null )
            {
                  return;
            }
            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  remote.delete( pwdSyncCfgBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
                              .getClientInfoXml() );
            }
            catch ( Exception ex )
            {
                  logger.error( ex );
                  throw new ExceptionConsole( ex );
            }
      }


      public void deleteBL( BeanList beanList )
      {
      }


      public String getUserSyncPassword( AccountBean accountBean, UserBean userBean, PwdPolicyBean pwdSyncBean )
                  throws ExceptionConsole
      {
            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  // cod_op stays null when the session has no ClientInfo, and is sent to the
                  // backend as null.
                  String cod_op = null;
                  ClientInfo cInfo = Console.getApp().getAuth().getClientInfo();
                  if ( cInfo != null )
                        cod_op = cInfo.getCodeOperation();
                  return remote.getUserSyncPassword( accountBean, userBean, pwdSyncBean, cod_op, Console.getApp()
                              .getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm() );
            }
            catch ( Exception ex )
            {
                  logger.error( ex );
                  throw new ExceptionConsole( ex );
            }
      }


      /**
       * Returns null for a null bean; the PwdCfgBean-based model in this package returns an empty
       * PasswordPolicy instead.
       */
      public PasswordPolicy getPasswordPolicy( AbstractBean bean ) throws ExceptionConsole
      {
            PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) bean;
            if ( pwdSyncCfgBean == null )
            {
                  return null;
            }
            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  return remote.getPasswordPolicy( pwdSyncCfgBean, null, Console.getApp().getAuth().getToken(), Console
                              .getApp().getAuth().getClientInfoXml() );
            }
            catch ( Exception ex )
            {
                  logger.error( ex );
                  throw new ExceptionConsole( ex );
            }
      }
}
