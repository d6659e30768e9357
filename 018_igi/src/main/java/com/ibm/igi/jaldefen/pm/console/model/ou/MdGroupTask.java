/*
 * Looks up the tasks linked to one group through the remote task service. init stores the group,
 * and find builds its hierarchy from that group, so init must receive a non-null GroupBean before
 * find is called. The insert, modify and delete entry points, including the list variants, do
 * nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.ou;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdGroupTask extends MdCommon implements IModel, Serializable
{

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
					+ "5725-T18\n"
					+ "(C)Copyright IBM Corp. 2014-2016.\n"
					+ "US Government Users Restricted Rights - Use, duplication or\n"
					+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  
  GroupBean group;
  
  public BeanList<?> find(AbstractBean bean, Paging paging)
      throws ExceptionConsole
  {
    BeanList result = null;
    // A null filter returns an empty list without a remote call; past this line, group must be
    // set, or getHierarchy_id throws outside the try block.
    if(bean == null) return new BeanList();
    HierarchyBean hBean = new HierarchyBean(group.getHierarchy_id());
    try
    {
      ITask ejb = (ITask)InterfaceFactory.getInterface("rpd.TaskEJB");
      // A fresh Paging is sent in place of the paging argument.
      result = ejb.findTaskByGroup((TaskBean) bean, null, hBean, group, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
    }
    catch (Exception e)
    {
      logger.error(e);
      // Failures are logged and turned into an empty list, so callers see the same result as a
      // search with no matches.
      return new BeanList();
    }
    return result;
  }

  public void delete(AbstractBean bean) throws ExceptionConsole
  {
  }

  public void init(AbstractBean abean)
  {
    // A null bean keeps any group set by an earlier call.
    if (abean != null)
    {
      group = (GroupBean)abean;
    }

  }

  public void insert(AbstractBean bean) throws ExceptionConsole
  {
  }

  public void modify(AbstractBean bean) throws ExceptionConsole
  {
  }

  public void deleteBL(BeanList beanList) throws ExceptionConsole
  {
  }

  public void insertBL(BeanList beanList) throws ExceptionConsole
  {
  }

  public void modifyBL(BeanList beanList) throws ExceptionConsole
  {
  }

}
