/*
 * Lists, creates, updates and deletes resource families through the remote IResource service,
 * keeping no state between calls. The list operations deleteBL and modifyBL loop over the
 * single-bean delete and modify, so each element is its own remote call and the first failure
 * stops the loop. Every call passes the Console session token and client-info XML and wraps
 * failures in ExceptionConsole. init and insertBL are empty.
 */
package com.ibm.igi.jaldefen.pm.console.model.resource;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.jaldefen.profilemanager.common.interfaces.IResource;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;

/**
 * The Class ModResourceFamily.
 * 
 */
public class ModResourceFamily implements Serializable, IModel
{

   public static final String COPYRIGHT= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +"US Government Users Restricted Rights - Use, duplication or\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = 8618135310121455136L;

   
   
   /*
    * (non-Javadoc)
    * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
    */
   @Override
   public void delete(AbstractBean bean) throws ExceptionConsole
   {
      try
      {
         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");
         // The bean is sent as is, without the ID check done by the resource and resource type
         // models, and it must be a ResourceFamilyBean.
         remote.deleteFamily((ResourceFamilyBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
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
         // A null criteria becomes an empty ResourceFamilyBean, so the cast and the service always
         // receive a bean.
         if (bean == null)
         {
            bean = new ResourceFamilyBean();
         }

         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");
         // The Paging argument is not forwarded, and null is passed in its place.
         BeanList bL = remote.findFamily((ResourceFamilyBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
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
         remote.insertFamily((ResourceFamilyBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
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
      // A bean with no ID attribute is created through insert instead of updated.
      if (bean.getAttribute("ID") == null)
      {
         this.insert(bean);
         return;
      }

      try
      {
         IResource remote = (IResource) InterfaceFactory.getInterface("profilemanager.ResourceEJB");
         remote.updateFamily((ResourceFamilyBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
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
   public void deleteBL(BeanList bean) throws ExceptionConsole
   {
      // Elements are deleted one by one in list order. If one fails, earlier deletions remain,
      // later ones are skipped, and the ExceptionConsole from delete propagates.
      for (int i = 0; i < bean.size(); i++)
      {
         delete((AbstractBean) bean.get(i));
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
      // Each element goes through modify, so a list can mix new and stored families. For example,
      // a bean with ID 5 followed by one without an ID produces updateFamily and then
      // insertFamily.
      for (int i = 0; i < list.size(); i++)
      {
         modify((AbstractBean) list.get(i));
      }
   }

}
