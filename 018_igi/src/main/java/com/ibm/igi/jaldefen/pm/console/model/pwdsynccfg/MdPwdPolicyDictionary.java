/*
 * Lists, adds, updates and removes the dictionary words of one password policy through the remote
 * PwdSyncCfgEJB interface. init must run first, because it stores the policy bean that every
 * remote call sends along with the session token and client info XML taken from Console. The
 * single-bean modify and delete wrap the bean in a one-element list and delegate to modifyBL and
 * deleteBL. modifyBL sorts the batch into new and existing words and sends them as separate add
 * and update calls. isDictionaryenabled reads the policy's PWD_DICTIONARY property, and failures
 * everywhere are rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.passwordservice.common.bean.PwdPolicyWordBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdSyncCfg;
import com.jaldefen.toolkit.common.DBMSException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.Jboss6Exception;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

import javax.ejb.EJBException;

public class MdPwdPolicyDictionary extends MdCommon implements IModel, Serializable {

      private static final long  serialVersionUID   = -5396773294946891944L;

      protected ILogger          logger        = LogConsole.getLogger();

      /**
       * Set only by init and null until then; it is passed unchanged to each remote call as the
       * owning policy.
       */
      private PwdPolicyBean      pwdSyncPolicyBean;


      @Override
      public BeanList find( AbstractBean bean, Paging p ) throws ExceptionConsole
      {
            PwdPolicyWordBean dB = (PwdPolicyWordBean) bean;

            // A null argument becomes an empty PwdPolicyWordBean, so the remote search always
            // receives a non-null word bean.
            if ( dB == null )
            {
                  dB = new PwdPolicyWordBean();
            }
            BeanList rs = null;

            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  rs = remote.findDictionary( dB, pwdSyncPolicyBean, p, Console.getApp().getAuth().getToken(), Console
                              .getApp().getAuth().getClientInfoXml() );
                  return rs;
            }
            catch ( Exception ex )
            {
                  throw new ExceptionConsole( ex );
            }
      }


      @Override
      public void modify( AbstractBean bean ) throws ExceptionConsole
      {
            PwdPolicyWordBean dB = (PwdPolicyWordBean) bean;

            if ( dB == null )
            {
                  // A null bean is ignored without a remote call; the same holds for delete and
                  // insert.
                  return;
            }
            logger.debug( "Modifying dictionary: " + dB );
            BeanList bl = new BeanList();
            // The list receives the original argument, which is the same object as dB.
            bl.add( bean );
            modifyBL( bl );
      }


      @Override
      public void modifyBL( BeanList bl ) throws ExceptionConsole
      {
            if ( bl == null || bl.isEmpty() )
            {
                  return;
            }

            BeanList blToIns = new BeanList();
            BeanList blToUp = new BeanList();

            // Each element is cast to PwdPolicyWordBean, so a list holding another bean type fails
            // here with a ClassCastException that is not wrapped.
            for ( int i = 0; i < bl.size(); i++ )
            {
                  PwdPolicyWordBean dB = (PwdPolicyWordBean) bl.get( i );
                  // a value of "1" or "0" carries the exact-match flag
                  String value = dB.getValue();
                  // The flag moves into isExactMatch and value is cleared, case-insensitively. For
                  // example, value "1" becomes isExactMatch 1 with value null. Any other value,
                  // null included, is left unchanged and isExactMatch is not touched.
                  if ( value != null && value.equalsIgnoreCase( "1" ) )
                  {
                        dB.setIsExactMatch( 1L );
                        dB.setValue( null );
                  }
                  else if ( value != null && value.equalsIgnoreCase( "0" ) )
                  {
                        dB.setIsExactMatch( 0L );
                        dB.setValue( null );
                  }

                  // A word with no id, or an id below 1, is treated as new. For example, id null
                  // or 0 goes to the insert list and id 7 to the update list.
                  if ( dB.getId() == null || dB.getId() < 1 )
                  {
                        blToIns.add( dB );
                  }
                  else
                  {
                        blToUp.add( dB );
                  }

            }
            // dictionary added if not exist
            insertBL( blToIns );

            // NO dictionary entries to be updated
            if ( blToUp.isEmpty() )
            {
                  // insertBL itself returns early on an empty list, so a batch of only existing
                  // words makes just the update call.
                  return;
            }

            // By this point the new words have already been sent; if the update call fails, this
            // method does not undo those inserts.
            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  logger.debug( "Modifying dictionary: " + bl );
                  // Only the existing words in blToUp are sent, after the exact-match flags have
                  // been rewritten above.
                  remote.modifyDictionary( blToUp, pwdSyncPolicyBean, null, Console.getApp().getAuth().getToken(),
                              Console.getApp().getAuth().getClientInfoXml() );
            }
            catch ( Exception ex )
            {
                  throw new ExceptionConsole( ex );
            }
      }


      @Override
      public void delete( AbstractBean bean ) throws ExceptionConsole
      {
            PwdPolicyWordBean dB = (PwdPolicyWordBean) bean;

            if ( dB == null )
            {
                  return;
            }
            BeanList bl = new BeanList();
            bl.add( dB );
            deleteBL( bl );
      }


      @Override
      public void deleteBL( BeanList bl ) throws ExceptionConsole
      {
            if ( bl == null || bl.isEmpty() )
            {
                  return;
            }

            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  remote.removeDictionary( bl, pwdSyncPolicyBean, null, Console.getApp().getAuth().getToken(), Console
                              .getApp().getAuth().getClientInfoXml() );
            }
            catch ( Exception ex )
            {
                  throw new ExceptionConsole( ex );
            }
      }


      /**
       * Unlike insertBL, a single insert treats one backend error code as a warning rather than a
       * failure.
       */
      @Override
      public void insert( AbstractBean bean ) throws ExceptionConsole
      {
            PwdPolicyWordBean pwdPolicyWordBean = (PwdPolicyWordBean) bean;

            if ( pwdPolicyWordBean == null )
            {
                  return;
            }

            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  BeanList bl = new BeanList();
                  bl.add( bean );
                  remote.addDictionary( bl, pwdSyncPolicyBean, null, Console.getApp().getAuth().getToken(), Console
                              .getApp().getAuth().getClientInfoXml() );
            }
            catch ( EJBException ejbe )
            {
                  // The exception returned by Jboss6Exception.checkException for the EJBException
                  // decides the outcome. A DBMSException with error code 720 opens a warning
                  // dialog and the method returns normally. Any other DBMSException or other
                  // exception is rethrown as ExceptionConsole.
                  Exception e = Jboss6Exception.checkException( ejbe );
                  if ( !( e instanceof DBMSException ) )
                  {
                        throw new ExceptionConsole( e );
                  }
                  else
                  {
                        DBMSException re = (DBMSException) e;
                        if ( re.getErrorCode() == 720 )
                        {
                              Util.showWarningDialog( re );
                              return;
                        }
                        throw new ExceptionConsole( re );
                  }
            }
            catch ( Exception ex )
            {
                  throw new ExceptionConsole( ex );
            }
      }


      @Override
      public void insertBL( BeanList bl ) throws ExceptionConsole
      {
            // A null or empty list returns without a remote call; modifyBL relies on this when a
            // batch holds no new words.
            if ( bl == null || bl.isEmpty() )
            {
                  return;
            }

            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  remote.addDictionary( bl, pwdSyncPolicyBean, null, Console.getApp().getAuth().getToken(), Console
                              .getApp().getAuth().getClientInfoXml() );
            }
            catch ( Exception ex )
            {
                  throw new ExceptionConsole( ex );
            }
      }


      @Override
      public void init( AbstractBean bean )
      {
            pwdSyncPolicyBean = (PwdPolicyBean) bean;
      }


      /**
       * Returns null when the policy is null or the backend reports no matching property.
       * Otherwise it returns the filter bean itself, with its value set to the first entry of the
       * first property's multi-value list.
       */
      public PropertyBean isDictionaryenabled( PwdPolicyBean pwdPolicyBean ) throws ExceptionConsole
      {
            if ( pwdPolicyBean == null )
            {
                  return null;
            }
            PropertyBean filter = new PropertyBean();
            // The same bean serves as the search filter by name and as the returned result.
            filter.setName( "PWD_DICTIONARY" );

            BeanList<PropertyBean> list = new BeanList<PropertyBean>();
            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );

                  list = remote.findPolicyProperties( filter, pwdPolicyBean, Console.getApp()
                              .getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml() );

            }
            catch ( Exception ex )
            {
                  throw new ExceptionConsole( ex );
            }

            if ( !list.isEmpty() )
            {
                  filter.setValue( list.get( 0 ).getMultiValue().get( 0 ) );
                  return filter;
            }
            else
            {
                  return null;
            }
      }

}
