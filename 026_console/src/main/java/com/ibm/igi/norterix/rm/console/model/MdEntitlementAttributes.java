/*
 * Finds entitlement attribute values through the remote "rm.EntitlementEJB" service for the
 * attribute slot chosen with setPosition. find either builds a filter that sets attribute "attr" +
 * position to the name of a given RMParamBean, or uses the given bean itself as the filter. Call
 * setPosition before find, because find sends the position to the service and also uses it to
 * build the attribute name. Write methods do nothing.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.interfaces.upload.IRMEntitlementEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntitlementAttributes extends MdCommon implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  /**
   * Slot selector kept as text. While it is unset, Java string concatenation makes the attribute
   * name "attrnull".
   */
  private String position = null;

  public void init(final AbstractBean bean) {}

  @Override
  public void insert(AbstractBean bean) throws ExceptionConsole {}
  
  @Override
  public void modify(AbstractBean bean) throws ExceptionConsole {}
  
  public void delete(AbstractBean bean) throws ExceptionConsole {}
  
  public void insertBL(BeanList<?> list) throws ExceptionConsole {}
  
  @Override
  public void modifyBL(BeanList<?> list) throws ExceptionConsole {}
  
  public void deleteBL(BeanList<?> list) throws ExceptionConsole {}
  
  @Override
  public BeanList<?> find(final AbstractBean bean, final Paging paging) throws ExceptionConsole{
    try {
      IRMEntitlementEJB remote = (IRMEntitlementEJB) InterfaceFactory.getInterface("rm.EntitlementEJB");
      RMEntitlementBean toPass = new RMEntitlementBean();
      // With position "3" and a parameter named "X", the filter carries attr3 = "X".
      if (bean instanceof RMParamBean)
        toPass.setAttribute("attr" + this.position, ((RMParamBean) bean).getName());
      else
        toPass = (RMEntitlementBean) bean;
      // The same position is passed again, together with paging and the session's token and realm.
      BeanList<RMParamBean> lista = remote.findEntitlementAttr(toPass, this.position, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
      return lista;
    } catch (Exception e) {
      logger.error(e);
      throw new ExceptionConsole(e);
    }
  }

  public void setPosition(String position) {
    this.position = position;
  }

}
