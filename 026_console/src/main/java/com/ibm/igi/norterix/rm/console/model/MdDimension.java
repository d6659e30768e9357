/*
 * Returns a fixed list of six dimension entries with types 0, 1, 2, 3, 34 and 4, each named by its
 * localized "default.type.N" message, and pages through that list when paging is given. No remote
 * calls are made, and every write method is empty. MdColumns uses the same "default.type." message
 * prefix for its foreign key labels.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.List;

public class MdDimension extends MdCommon implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  
  public void init(final AbstractBean bean) {}

  @Override
  public void insert(AbstractBean bean) throws ExceptionConsole {}
  
  @Override
  public void modify(AbstractBean bean) throws ExceptionConsole {}
  
  public void delete(AbstractBean bean) throws ExceptionConsole {}
  
  public void insertBL(BeanList list) throws ExceptionConsole {}
  
  @Override
  public void modifyBL(BeanList list) throws ExceptionConsole {}
  
  public void deleteBL(BeanList list) throws ExceptionConsole {}
  
  @Override
  public BeanList<RMParamBean> find(final AbstractBean bean, final Paging p) throws ExceptionConsole {
    BeanList<RMParamBean> bl = new BeanList<RMParamBean>();
    RMParamBean paramOU = new RMParamBean();
    // The order in which the entries are added fixes the display order, so type 34 sits between 3
    // and 4.
    paramOU.setName(Messages.getString("default.type.0"));
    paramOU.setType(0);
    bl.add(paramOU);
    RMParamBean paramPerson = new RMParamBean();
    paramPerson.setName(Messages.getString("default.type.1"));
    paramPerson.setType(1);
    bl.add(paramPerson);
    RMParamBean paramApplication = new RMParamBean();
    paramApplication.setName(Messages.getString("default.type.2"));
    paramApplication.setType(2);
    bl.add(paramApplication);
    RMParamBean paramProfile = new RMParamBean();
    paramProfile.setName(Messages.getString("default.type.3"));
    paramProfile.setType(3);
    bl.add(paramProfile);
    RMParamBean paramProfileHier = new RMParamBean();
    paramProfileHier.setName(Messages.getString("default.type.34"));
    paramProfileHier.setType(34);
    bl.add(paramProfileHier);
    RMParamBean paramAssignment = new RMParamBean();
    paramAssignment.setName(Messages.getString("default.type.4"));
    paramAssignment.setType(4);
    bl.add(paramAssignment);
    List<RMParamBean> blPaging;
    // A null paging returns all six entries with no paging attached.
    if (p != null) {
      p.setCount(bl.size());
      // The start is clamped to the size, so a page past the end yields an empty list instead of
      // throwing. With page size 4, page 2 gives subList(4, 6); page 3 starts at min(8, 6) = 6 and
      // gives subList(6, 6).
      blPaging = bl.subList(Math.min((p.getCurrentPage() - 1) * p.getPageSize(), bl.size()), (p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize() > bl.size() ? bl.size(): (p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize());
    } else 
      blPaging = bl;
    // The page is copied into a new BeanList, so the result does not stay a view of the local
    // list.
    BeanList<RMParamBean> blResult = new BeanList<RMParamBean>();
    blResult.addAll(blPaging);
    if (p != null)
      blResult.setPaging(p);
    return blResult;
  }
}
