/*
 * Lists, creates, updates and deletes resource types, scoped to a resource family stored by init.
 * find writes that family's id into the criteria. deleteBL and modifyBL stamp the family id onto
 * each element before delegating to the single-bean delete and modify, so init must receive a
 * non-null ResourceFamilyBean before either list operation. Remote IResource calls carry the
 * Console session token and client-info XML, and failures are rethrown as ExceptionConsole.
 * insertBL is empty.
 */
package com.ibm.igi.jaldefen.pm.console.model.resource;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IResource;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

/**
 * The Class ModResourceType.
 * 
 */
public class ModResourceType extends MdCommon implements IModel, Serializable
{
   public static final String COPYRIGHT= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +"US Government Users Restricted Rights - Use, duplication or\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = -2546921984423833137L;

   /** The res family bean. */
   private ResourceFamilyBean resFamilyBean;

   /** The logger. */
   protected ILogger logger = LogConsole.getLogger();

   /*
    * (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void delete(AbstractBean bean) throws ExceptionConsole
   {
      // A null bean throws outside the try. A bean without an ID is only logged, and the method
      // returns normally with nothing deleted.
      if (bean.getAttribute("ID") == null)
      {
         this.logger.error("Resource type id null");
         return;
      }

      try
      {
         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");
         // The bean is logged through its toString.
         logger.debug("Removing resource type : " + bean);
         remote.deleteType((ResourceTypeBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         logger.debug("Resource type : " + bean + " removed");
      }
      catch (Exception ex)
      {
         throw new ExceptionConsole(ex);
      }

   }

   /*
    * (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
    */
   @Override
   public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole
   {
      try
      {

         // A missing Paging is replaced by a default Paging object, so findType always receives
         // one.
         if (p == null)
         {
            p = new Paging();
         }

         ResourceTypeBean resTypeBean;
         if (bean == null)
            resTypeBean = new ResourceTypeBean();
         else
            resTypeBean = (ResourceTypeBean) bean;

         // The stored family id overwrites any family id in the caller's criteria and remains in
         // that bean after the search.
         if (this.resFamilyBean != null)
         {
            Long idFamily = resFamilyBean.getId();
            resTypeBean.setResourcefamily_id(idFamily);
         }
         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");
         logger.debug("Searching for resource type: " + resTypeBean);
         // The result is dereferenced on the next line, so the service must return a list.
         BeanList bL = remote.findType(resTypeBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         logger.debug("Found : " + bL.size() + " elements");
         return bL;

      }
      catch (Exception ex)
      {
         throw new ExceptionConsole(ex);
      }

   }

   /*
    * (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void init(AbstractBean bean)
   {
      // The value must be a ResourceFamilyBean or null. Null removes the family filter from find,
      // but then deleteBL and modifyBL cannot run.
      this.resFamilyBean = (ResourceFamilyBean) bean;

   }

   /*
    * (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void insert(AbstractBean bean) throws ExceptionConsole
   {
      try
      {
         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");
         logger.debug("Creatinf resource type: " + bean);
         remote.insertType((ResourceTypeBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         logger.debug("Resource type : " + bean + " created");
      }
      catch (Exception ex)
      {
         throw new ExceptionConsole(ex);
      }

   }

   /*
    * (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void modify(AbstractBean bean) throws ExceptionConsole
   {
      // A bean without an ID attribute is created through insert, so modify also serves as save
      // for new types.
      if (bean.getAttribute("ID") == null)
      {
         this.insert(bean);
         return;
      }

      try
      {
         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");
         logger.debug("Modifing resource type : " + bean);
         remote.updateType((ResourceTypeBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         logger.debug("Resource type : " + bean + " modified");
      }
      catch (Exception ex)
      {
         throw new ExceptionConsole(ex);
      }
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
    */
   @Override
   public void deleteBL(BeanList list) throws ExceptionConsole
   {

      // The family id is read before the loop, so even an empty list throws NullPointerException
      // if no family was stored through init.
      Long idFamily = resFamilyBean.getId();

      for (int i = 0; i < list.size(); i++)
      {
         ResourceTypeBean rtB = (ResourceTypeBean) list.get(i);
         // Overwrites the element's family id in the caller's bean before deleting. Elements
         // without an ID are skipped by delete with only a log entry.
         rtB.setResourcefamily_id(idFamily);
         delete(rtB);
      }
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
    */
   @Override
   public void insertBL(BeanList bean) throws ExceptionConsole
   {

   }

   /*
    * (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
    */
   @Override
   public void modifyBL(BeanList list) throws ExceptionConsole
   {

      // Same precondition as deleteBL: a family must have been stored by init before this runs.
      Long idFamily = resFamilyBean.getId();
      for (int i = 0; i < list.size(); i++)
      {
         ResourceTypeBean rtB = (ResourceTypeBean) list.get(i);
         // Stamping happens before modify, so new elements are inserted under the stored family.
         // For example, with family 12, a type with ID 4 is updated to family 12 and a type
         // without an ID is inserted with family 12.
         rtB.setResourcefamily_id(idFamily);
         modify(rtB);
      }
   }
}
