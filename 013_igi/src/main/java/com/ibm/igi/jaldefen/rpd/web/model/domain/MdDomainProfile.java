/*
 * Manages the entitlement profiles linked to one domain, which init selects. The class extends
 * FastModel and reports through isInitialized whether a domain is set. find returns null while no
 * domain is set and otherwise searches with a default page of 100 when no paging is given.
 * insertBL and deleteBL refuse to run without a domain, then add or remove the given profiles
 * through "rpd.DomainEJB". Errors are logged and wrapped in ExceptionConsole.
 */
package com.ibm.igi.jaldefen.rpd.web.model.domain;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.interfaces.IDomain;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdDomainProfile
  extends FastModel
{
	
  public final static String COPYRIGHT =    "Licensed Materials - Property of IBM" + "\n5725-T18" +
		                                    "\n(C)Copyright IBM Corp. 2014-2016." +
		                                    "\nUS Government Users Restricted Rights - Use, duplication or" +
		                                    "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
		                                    + "\n\n";
  /**
   * Null until init receives a DomainBean; every operation that is not empty depends on it.
   */
  private DomainBean domainBean;

  public BeanList find( AbstractBean bean, Paging paging )
    throws ExceptionConsole
  {
    try {
      // Returns null rather than an empty list, so callers must handle null.
      if( domainBean == null )
        return null;

      IDomain remote = ( IDomain )InterfaceFactory.getInterface( "rpd.DomainEJB" );
      // A missing paging object becomes a fresh Paging with page size 100. The paging argument the
      // caller passed is not changed.
      if( paging == null ) {
        paging=new Paging();
        paging.setPageSize( 100 );
      }
      EntitlementBean filterProfileBean = null;
      if( bean == null ) {
        filterProfileBean = new EntitlementBean();
      } else {
        filterProfileBean = ( EntitlementBean )bean;
      }
      // Searches with the client info XML, while addProfile and removeProfile send the working
      // realm.
      BeanList<EntitlementBean> bl = remote.findProfile(filterProfileBean, domainBean, RPDConsole.getApp().getEnvironment(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
      return bl;
    } catch( Exception ex ) {
      logger.error(ex);
      throw new ExceptionConsole( ex );
    }
  }

  public void delete( AbstractBean abstractbean )
    throws ExceptionConsole
  {}

  public void deleteBL( BeanList beanlist )
    throws ExceptionConsole
  {
    try {
      // This throw sits inside the try, so the catch below logs it and wraps it in a second
      // ExceptionConsole.
      if( domainBean == null )
        throw new ExceptionConsole( "gestionedomini.notSelected" );

      IDomain remote = (IDomain)InterfaceFactory.getInterface("rpd.DomainEJB");
      remote.removeProfile(beanlist, domainBean, RPDConsole.getApp().getEnvironment(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

    } catch( Exception ex ) {
      logger.error( ex );
      throw new ExceptionConsole( ex );
    }
  }

  public void init( AbstractBean bean )
  {
    domainBean = ( DomainBean )bean;
  }

  /**
   * True once init has stored a non-null DomainBean.
   */
  public boolean isInitialized()
  {
    return domainBean != null;
  }

  public void insert( AbstractBean abstractbean )
    throws ExceptionConsole
  {}

  public void insertBL( BeanList beanlist )
    throws ExceptionConsole
  {
    try {
      // Same guard as deleteBL: the exception is caught below, logged and wrapped again.
      if( domainBean == null )
        throw new ExceptionConsole( "gestionedomini.notSelected" );

      IDomain remote = ( IDomain )InterfaceFactory.getInterface( "rpd.DomainEJB" );
      remote.addProfile( beanlist, domainBean, RPDConsole.getApp().getEnvironment(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch( Exception ex ) {
      logger.error( ex );
      throw new ExceptionConsole( ex );
    }
  }

  public void modify( AbstractBean bean )
    throws ExceptionConsole
  {}

  public void modifyBL( BeanList beanlist )
    throws ExceptionConsole
  {}
}
