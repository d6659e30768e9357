/*
 * Supplies a fixed two-row list of parameter types: find() ignores its bean argument and returns
 * rows of type 5 and type 19 with localized labels on one page; the write methods do nothing.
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

public class MdAttributes extends MdCommon implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"+ 
      "(C)Copyright IBM Corp. 2014-2016.\n"+ 
      "US Government Users Restricted Rights - Use, duplication or\n"+
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  @Override
  public BeanList<RMParamBean> find(AbstractBean ab, Paging p) throws ExceptionConsole {
    BeanList<RMParamBean> bl = new BeanList<RMParamBean>();

    // Rows are added in this order and are not sorted, so type 5 always comes before type 19.
    RMParamBean rcDP5 = new RMParamBean();
    rcDP5.setName(Messages.getString("default.type.5"));
    rcDP5.setType(5);
    bl.add(rcDP5);

    RMParamBean rcDP6 = new RMParamBean();
    rcDP6.setName(Messages.getString("default.type.19"));
    rcDP6.setType(19);
    bl.add(rcDP6);

    // The caller's Paging is replaced, not updated; page size and count both equal the two rows,
    // so everything fits on one page and the caller's object keeps its values.
    p = new Paging();
    p.setPageSize(bl.size());
    p.setCount(bl.size());
    bl.setPaging(p);
    return bl;
  }

  public void init(AbstractBean ab) {
    //empty
  }

  @Override
  public void insert(AbstractBean ab) throws ExceptionConsole {
    //empty
  }

  public void insertBL(BeanList list) throws ExceptionConsole {
    //empty
  }

  @Override
  public void modify(AbstractBean ab) throws ExceptionConsole {
    //empty
  }

  @Override
  public void modifyBL(BeanList list) throws ExceptionConsole {
    //empty
  }

  public void delete(AbstractBean ab) throws ExceptionConsole {
    //empty
  }

  public void deleteBL(BeanList list) throws ExceptionConsole {
    //empty
  }

}
