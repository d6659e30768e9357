/*
 * Searches, creates, updates and deletes resources through the remote IResource service, one bean
 * at a time or, for delete, a list at a time. init stores a ResourceTypeBean, and find then
 * restricts results to that type by writing its id into the criteria. modify chooses between
 * update and insert by whether the bean has an ID attribute. Each remote call carries the session
 * token and client-info XML from Console, and failures are rethrown wrapped in ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.resource;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IResource;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

/**
 * The Class ModResource.
 * 
 * 
 */
public class ModResource implements Serializable, IModel
{

   public static final String COPYRIGHT= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +"US Government Users Restricted Rights - Use, duplication or\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
   /** The bean type. */
   private ResourceTypeBean beanType;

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
      // The bean must not be null, since this check sits outside the try and would throw an
      // unwrapped NullPointerException. A bean without an ID is only logged, and the method
      // returns normally with nothing deleted.
      if (bean.getAttribute("ID") == null)
      {
         this.logger.error("Resource id not initalized");
         return;
      }

      try
      {
         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");
         logger.debug("Removing resource: " + bean.getAttribute("NAME"));
         // The bean must be a ResourceBean, and the null third argument is passed the same way in
         // every remote write of this class.
         remote.delete((ResourceBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         logger.debug("Resource: " + bean.getAttribute("NAME") + " removed");
      }
      catch (Exception ex)
      {
         throw new ExceptionConsole(ex);
      }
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
         ResourceBean resBean;
         // A null criteria is replaced by an empty ResourceBean so the type filter below always
         // has a bean to write into.
         if (bean == null)
            resBean = new ResourceBean();
         else
            resBean = (ResourceBean) bean;

         // The stored type id overwrites any resourcetype_id already in the caller's criteria and
         // stays in that bean afterwards. For example, criteria holding type 3 with init given
         // type 7 searches type 7 and leaves 7 in the bean.
         if (beanType != null)
         {
            Long idType = beanType.getId();
            resBean.setResourcetype_id(idType);
         }
         
         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");
         logger.debug("Searching for resource : " + resBean.getName());
         BeanList bL = remote.find(resBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         // The returned list is dereferenced here, so a null result from the service would surface
         // as ExceptionConsole.
         logger.debug("Found  " + bL.size() + " resources");
         return bL;
      }
      catch (Exception ex)
      {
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
      // The value must be a ResourceTypeBean or null, because of the cast. Passing null removes
      // the type filter from later find calls.
      this.beanType = (ResourceTypeBean) bean;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void insert(AbstractBean bean) throws ExceptionConsole
   {
      try
      {
         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");
         logger.debug("Insert resource : " + bean.getAttribute("NAME"));
         remote.insert((ResourceBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         logger.debug("Resource : " + bean.getAttribute("NAME") + " inserted");
      }
      catch (Exception ex)
      {
         throw new ExceptionConsole(ex);
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void modify(AbstractBean bean) throws ExceptionConsole
   {
      // A bean without an ID is treated as new and passed to insert, so modify works as a single
      // save entry point for both cases.
      if (bean.getAttribute("ID") == null)
      {
         this.insert(bean);
         return;
      }

      try
      {
         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");
         logger.debug("Modify resource : " + bean.getAttribute("NAME"));
         remote.update((ResourceBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         logger.debug("Resource : " + bean.getAttribute("NAME") + " modified");
      }
      catch (Exception ex)
      {
         throw new ExceptionConsole(ex);
      }

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
    */
   @Override
   public void deleteBL(BeanList bean) throws ExceptionConsole
   {
      try
      {
         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");

         // Issues one remote delete per element in list order, with no ID check. The first failure
         // ends the loop. For example, if the second of three deletes fails, the first stays
         // deleted, the third is never attempted and the error is rethrown wrapped.
         for (int i = 0; i < bean.size(); i++)
         {
            remote.delete((ResourceBean) bean.get(i), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         }
      }
      catch (Exception ex)
      {
         throw new ExceptionConsole(ex);
      }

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
