/*
 * Finds the users linked to a selected resource, optionally narrowed by an entitlement and a
 * delegation flag. The caller first stores context with initIntResBean, initEntitlement and
 * initByDelegation, and find then sends those fields, the user criteria and the paging to the
 * remote IResource service. Without a stored resource, find shows a message dialog and returns
 * null instead of querying. init and every IModel write operation are empty.
 */
package com.ibm.igi.jaldefen.pm.console.model.resource;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IResource;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

/**
 * The Class MdUserByResource.
 * 
 */
public class MdUserByResource implements Serializable, IModel
{

   public static final String COPYRIGHT= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +"US Government Users Restricted Rights - Use, duplication or\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
   /** The byDelegation. */
   private boolean byDelegation;

   /** The ent bean. */
   private EntitlementBean entBean;

   /** The int res bean. */
   private AbstractBean intResBean;

   /** The logger. */
   protected ILogger logger = LogConsole.getLogger();

   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = 5759814823222945010L;

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void delete(AbstractBean bean) throws ExceptionConsole
   {

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
    */
   @Override
   public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole
   {
      try
      {
         // intResBean is set only through initIntResBean, so until that call stores a non-null
         // bean every search is refused.
         if (intResBean == null)
         {
            // Shows the text found under the key ou.notSelected in Messages and returns null
            // rather than an empty list, so callers must check the result for null.
            Util.showMessageDialog(Messages.getString("ou.notSelected"));
            return null;
         }
         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");
         // The criteria must be a UserBean. The stored entitlement is null if initEntitlement was
         // never called, and byDelegation defaults to false. The second argument is null and the
         // fifth is always false.
         BeanList bL = remote.findUser((UserBean) bean, null, entBean, intResBean, false,byDelegation, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         // The list is dereferenced for this debug message, so the service must return a non-null
         // list, or a NullPointerException here is wrapped as ExceptionConsole.
         logger.debug("Found  " + bL.size() + " resources");
         return bL;
      }
      catch (Exception ex)
      {
         // The exception is wrapped without being logged in this class.
         throw new ExceptionConsole(ex);
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void init(AbstractBean bean)
   {

   }

   /**
    * Inits the entitlement.
    * 
    * @param entBean the ent bean
    */
   public void initEntitlement(EntitlementBean entBean)
   {
      // Kept for every later find until replaced, and null is accepted and forwarded as is.
      this.entBean = entBean;
   }

   /**
    * Inits the int res bean.
    * 
    * @param intResBean the int res bean
    */
   public void initIntResBean(AbstractBean intResBean)
   {
      // Any AbstractBean is accepted and passed unchanged to the service, and storing a non-null
      // one is what lets find query.
      this.intResBean = intResBean;

   }

   /**
    * Inits the by delegation.
    * 
    * @param byDelegation the by delegation
    */
   public void initByDelegation(boolean byDelegation)
   {
      // Persists across searches, so it must be reset explicitly to return to false.
      this.byDelegation = byDelegation;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void insert(AbstractBean bean) throws ExceptionConsole
   {

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void modify(AbstractBean bean) throws ExceptionConsole
   {

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
    */
   @Override
   public void deleteBL(BeanList bean) throws ExceptionConsole
   {

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
    */
   @Override
   public void insertBL(BeanList bean) throws ExceptionConsole
   {

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
    */
   @Override
   public void modifyBL(BeanList bean) throws ExceptionConsole
   {

   }

}
