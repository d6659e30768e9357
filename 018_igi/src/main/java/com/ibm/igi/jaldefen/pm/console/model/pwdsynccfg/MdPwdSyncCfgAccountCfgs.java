/*
 * Handles the account configurations (PwdCfgBean) linked to password policies. find searches them
 * through PwdCfgEJB, and the two-argument deleteBL unbinds them from a policy through
 * PwdSyncCfgEJB. One getPasswordPolicy asks a REST admin password service to merge the rules of
 * several configurations. The other reads the policy of a single policy bean. No state is held,
 * and the IModel insert, modify, delete and one-argument deleteBL methods have empty bodies.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.passwordservice.common.policies.PasswordPolicyUtil;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.profilemanager.common.interfaces.IPwdSyncCfg;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.interfaces.IAdminPasswordServices;

import java.io.Serializable;
import java.util.List;

public class MdPwdSyncCfgAccountCfgs extends MdCommon implements IModel, Serializable {
      public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
      private static final long  serialVersionUID   = 7228379364880385556L;

      protected ILogger          logger        = LogConsole.getLogger();


      public MdPwdSyncCfgAccountCfgs()
      {

      }


      public void init( AbstractBean bean )
      {

      }


      public void insert( AbstractBean bean ) throws ExceptionConsole
      {
      }


      public void insertBL( BeanList bean ) throws ExceptionConsole
      {

      }


      public BeanList find( AbstractBean pwdCfgBean, Paging p ) throws ExceptionConsole
      {
            BeanList rs = null;
            try
            {
                  // A null filter returns an empty list without contacting the backend.
                  if ( pwdCfgBean == null )
                  {
                        return new BeanList();
                  }
                  // Searches go to PwdCfgEJB, while every other remote call in this class uses
                  // PwdSyncCfgEJB or the REST client.
                  IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface( "profilemanager.PwdCfgEJB" );
                  rs = remote.find( (PwdCfgBean) pwdCfgBean, p, Console.getApp().getAuth().getToken(), Console
                              .getApp().getAuth().getClientInfoXml() );
                  return rs;
            }
            catch ( Exception ex )
            {
                  logger.error( ex );
                  throw new ExceptionConsole( ex );
            }
      }


      public void modify( AbstractBean bean ) throws ExceptionConsole
      {
      }


      public void modifyBL( BeanList bean ) throws ExceptionConsole
      {

      }


      public void delete( AbstractBean bean )
      {
      }


      /**
       * The one-argument form does nothing; removal needs the overload below that names the
       * policy.
       */
      public void deleteBL( BeanList beanList ) throws ExceptionConsole
      {

      }


      /**
       * Unbinds the listed account configurations from the given policy. Returns without a call
       * when the policy is null or the list is empty. Failures, a null list among them, are logged
       * and thrown.
       */
      public void deleteBL( BeanList beanList, AbstractBean bean ) throws ExceptionConsole
      {
            // This cast sits outside the try, so a bean of another type escapes as a
            // ClassCastException rather than an ExceptionConsole.
            PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) bean;

            try
            {
                  if ( ( pwdSyncCfgBean == null ) || ( beanList.isEmpty() ) || ( beanList.size() == 0 ) )
                  {
                        return;
                  }
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  remote.removeAccountCfg( pwdSyncCfgBean, beanList, null, Console.getApp().getAuth().getToken(),
                              Console.getApp().getAuth().getClientInfoXml() );
            }
            catch ( Exception ex )
            {
                  ex.printStackTrace();
                  logger.error( ex );
                  throw new ExceptionConsole( ex );
            }

      }


      /**
       * Asks the REST service to merge the rules of all given configurations and accepts the
       * result only when it carries the merged label.
       */
      public PasswordPolicy getPasswordPolicy( List<PwdCfgBean> pwdCfgList ) throws ExceptionConsole
      {
            PasswordPolicy pwdPolicy = new PasswordPolicy();
            final int PASSWORD_RULES_CONFLICTING = 15700;
            try
            {

                  String realm = Console.getApp().getAuth().getWorkingRealm();
                  IAdminPasswordServices client = RestClientFactory
                              .getClient( IAdminPasswordServices.class );
                  // A fresh ClientInfo carrying only the working realm is sent, not the session's
                  // full client info.
                  ClientInfo clientInfo = new ClientInfo();
                  clientInfo.setRealm( realm );
                  String token = Console.getApp().getAuth().getToken();

                  RestResponse<?> passwordPolicy = client.getMergedPasswordPolicies( pwdCfgList, token, clientInfo );

                  // A response of another type fails the cast, and the ClassCastException is
                  // wrapped by the catch below.
                  pwdPolicy = (PasswordPolicy) passwordPolicy.getResponse();

                  // A null policy, a null label, or any label other than
                  // PasswordPolicyUtil.MERGED_LABEL (compared ignoring case) raises
                  // BackendException 15700. For example, a response labelled with anything but the
                  // merged label reaches the caller as an ExceptionConsole wrapping code 15700.
                  if ( ( pwdPolicy == null ) || ( pwdPolicy.getLabel() == null )
                              || ( !pwdPolicy.getLabel().equalsIgnoreCase( PasswordPolicyUtil.MERGED_LABEL ) ) )
                  {
                        throw new BackendException( PASSWORD_RULES_CONFLICTING );
                  }
            }
            catch ( Exception ex )
            {
                  // The BackendException thrown above is caught here too, so it is printed, logged
                  // and wrapped like any remote failure.
                  ex.printStackTrace();
                  logger.error( ex );
                  throw new ExceptionConsole( ex );
            }

            return pwdPolicy;
      }


      public PasswordPolicy getPasswordPolicy( AbstractBean bean ) throws ExceptionConsole
      {
            PwdPolicyBean pwdPolicyBean = (PwdPolicyBean) bean;
            PasswordPolicy passwordPolicy = new PasswordPolicy();
            try
            {
                  // A null bean yields a new, empty PasswordPolicy rather than null, so callers
                  // get a non-null result without a remote call.
                  if ( pwdPolicyBean == null )
                  {
                        return passwordPolicy;
                  }
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  passwordPolicy = remote.getPasswordPolicy( pwdPolicyBean, null,
                              Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml() );
            }
            catch ( Exception ex )
            {
                  ex.printStackTrace();
                  logger.error( ex );
                  throw new ExceptionConsole( ex );
            }

            return passwordPolicy;
      }

}
