/*
 * Reads and updates the properties of one password policy through PwdSyncCfgEJB. init stores the
 * policy bean. find lists that policy's properties, and insert and modify both send a one-element
 * list through modifyBL to the remote modifyProperties call. delete, deleteBL and insertBL have
 * empty bodies, so property removal and batch insert do nothing through this model.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdSyncCfg;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdPwdPolicyProperties extends MdCommon implements IModel, Serializable {

      private static final long serialVersionUID = -956234434670049512L;

      /**
       * Null until init runs; find then returns an empty list and modifyBL throws a warning.
       */
      private PwdPolicyBean     pwdSyncPolicyBean;


      @Override
      public BeanList find( AbstractBean bean, Paging paging ) throws ExceptionConsole
      {
            BeanList rs = null;
            try
            {
                  // Before init there is no policy, so an empty list is returned without a remote
                  // call.
                  if ( pwdSyncPolicyBean == null )
                  {
                        return new BeanList();
                  }

                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );
                  // The bean and paging arguments are not used; a null filter is sent, asking for
                  // the policy's properties without a name filter.
                  rs = remote.findPolicyProperties( null, pwdSyncPolicyBean, Console.getApp().getAuth().getToken(),
                              Console.getApp().getAuth().getClientInfoXml() );
            }
            catch ( Exception ex )
            {
                  // logger here is the one inherited from MdCommon, as this class declares none.
                  logger.error( ex );
                  throw new ExceptionConsole( ex );
            }

            return rs;
      }


      @Override
      public void modify( AbstractBean bean ) throws ExceptionConsole
      {
            PropertyBean pB = (PropertyBean) bean;
            if ( pB == null )
            {
                  return;
            }
            BeanList bl = new BeanList();
            bl.add( pB );
            modifyBL( bl );
      }


      /**
       * Deletion is a no-op: the call returns without contacting the backend.
       */
      @Override
      public void delete( AbstractBean bean ) throws ExceptionConsole
      {

      }


      @Override
      public void insert( AbstractBean bean ) throws ExceptionConsole
      {
            PropertyBean pB = (PropertyBean) bean;
            if ( pB == null )
            {
                  return;
            }
            BeanList bl = new BeanList();
            bl.add( pB );
            // Adding a property goes through modifyBL, so insert and modify reach the same remote
            // modifyProperties call.
            modifyBL( bl );
      }


      @Override
      public void init( AbstractBean bean )
      {
            pwdSyncPolicyBean = (PwdPolicyBean) bean;
      }


      @Override
      public void modifyBL( BeanList bl ) throws ExceptionConsole
      {
            // Without a selected policy, an ExceptionConsole of warning type is thrown before any
            // remote call. It wraps BackendException 310 and the localized "account.notSelected"
            // text. The list itself is not checked for null or emptiness.
            if ( pwdSyncPolicyBean == null )
            {
                  throw new ExceptionConsole( new BackendException( 310, Messages
                              .getString( "account.notSelected" ) ), MD2.POPUP_TYPE.TYPE_WARNING.getValue().intValue() );
            }

            try
            {
                  IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface( "profilemanager.PwdSyncCfgEJB" );

                  remote.modifyProperties( bl, pwdSyncPolicyBean, null, Console.getApp().getAuth().getToken(), Console
                              .getApp().getAuth().getClientInfoXml() );
            }
            catch ( Exception ex )
            {
                  logger.error( ex );
                  throw new ExceptionConsole( ex );
            }

      }


      @Override
      public void deleteBL( BeanList beanList ) throws ExceptionConsole
      {

      }


      @Override
      public void insertBL( BeanList beanList ) throws ExceptionConsole
      {

      }

}
