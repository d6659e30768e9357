/*
 * Serves a read-only, paged list of column descriptions for each dimension type. The list is built
 * once in the constructor from ColumnsFinder.find(), and every text field is localized through
 * Messages. find looks up the list for the type of the given RMParamBean and cuts out the
 * requested page. All write methods do nothing, so the map is filled only at construction and only
 * read afterwards.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.ColumnBean;
import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.utility.ColumnsFinder;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MdColumns extends MdCommon implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  /**
   * Keyed by the dimension type integer that find later reads from RMParamBean.getType(); each
   * value holds the localized column beans for that type.
   */
  private HashMap<Integer, BeanList<ColumnBean>> beanHash = new HashMap<Integer, BeanList<ColumnBean>>();

  public MdColumns() {
    HashMap<Integer, ArrayList<ColumnBean>> dimHash = ColumnsFinder.find();
    for (Map.Entry<Integer, ArrayList<ColumnBean>> entry : dimHash.entrySet()) {
      BeanList<ColumnBean> lista = new BeanList<ColumnBean>();
      for (ColumnBean columnBean : entry.getValue()) {
        // The name, description, mandatory, foreign-key and length fields arrive as message keys
        // and are replaced in place by their localized text.
        columnBean.setName(Messages.getString(columnBean.getName()));
        columnBean.setDescription(Messages.getString(columnBean.getDescription()));
        columnBean.setMandatoryDisplayed(Messages.getString(columnBean.getMandatoryDisplayed()));
        // The foreign key label is built only when both the displayed key and its type are set.
        // For example, type 2 and key "x" give the localized "default.type.2" plus "." plus the
        // localized "x"; otherwise the label is an empty string.
        columnBean.setForeignKey(columnBean.getForeignKeyDisplayed() != null && columnBean.getForeignKeyTypeDisplayed() != null ? Messages.getString("default.type." + columnBean.getForeignKeyTypeDisplayed()) + "." + Messages.getString(columnBean.getForeignKeyDisplayed()) : "");
        columnBean.setLengthDisplayed(Messages.getString(columnBean.getLengthDisplayed()));
        lista.add(columnBean);
      }
      this.beanHash.put(entry.getKey(), lista);
    }
  }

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
  public BeanList<ColumnBean> find(AbstractBean ab, Paging p) throws ExceptionConsole {
    // Only an RMParamBean is accepted; any other bean fails this cast with ClassCastException.
    RMParamBean bean = (RMParamBean) ab;
    if (bean != null && bean.getType() != null) {
      BeanList<ColumnBean> blFind = beanHash.get(bean.getType());
      // Pages are numbered from 1. The start is (currentPage - 1) * pageSize and the end is capped
      // at the list size, so with page size 10 and 15 columns, page 2 gives subList(10, 15).
      List<ColumnBean> bl = blFind.subList((p.getCurrentPage() - 1) * p.getPageSize(), (p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize() > blFind.size() ? blFind.size(): (p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize());
      BeanList<ColumnBean> blResult = new BeanList<ColumnBean>();
      blResult.addAll(bl);
      // The count is the full size for the type, not the page size, so the pager can work out the
      // number of pages.
      p.setCount(blFind.size());
      blResult.setPaging(p);
      return blResult;
    } else
      return new BeanList<ColumnBean>();
  }

}
