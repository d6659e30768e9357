/*
 * Shows a single entitlement as a one-row list. init stores the bean it receives, and find returns
 * a list that holds just that bean. The filter and paging passed to find are ignored. The write
 * methods do nothing.
 */
package com.norterix.provisioning.model.entitlement.update;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.model.abs.AddOrRemoveModel;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdEntitlementDetail extends AddOrRemoveModel implements IModel
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
   private static final long serialVersionUID = -1369478420555448845L;
   /**
    * The only row find returns; it is replaced on every init.
    */
   private SwimEntitlementBean swimEntitlementBean;
   @Override
   public BeanList find(AbstractBean bean, Paging paging)
            throws ExceptionConsole
   {
      // A new list is built on each call, so callers can change it without touching this model's
      // state.
      BeanList<SwimEntitlementBean> result = new BeanList();
      result.add(swimEntitlementBean);
      return result;
   }

   @Override
   public void modify(AbstractBean bean) throws ExceptionConsole
   {
   }

   @Override
   public void delete(AbstractBean bean) throws ExceptionConsole
   {
   }

   @Override
   public void insert(AbstractBean bean) throws ExceptionConsole
   {
   }

   @Override
   public void init(AbstractBean bean)
   {
     // The cast means init accepts only entitlement beans; any other bean type throws
     // ClassCastException.
     swimEntitlementBean=(SwimEntitlementBean)bean;
   }

  
   @Override
   public void modifyBL(BeanList bean) throws ExceptionConsole
   {
     
   }

   @Override
   public void deleteBL(BeanList bean) throws ExceptionConsole
   {
      
   }

   @Override
   public void insertBL(BeanList bean) throws ExceptionConsole
   {
      
   }
 
   
}
