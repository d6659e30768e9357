package com.ibm.igi.toolkit.web.component.table;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * A pane whose beans can be moved to or from another pane (TwoTableAddRemovePane): its selection,
 * its rows and the model that stores the beans added or removed.
 */
public interface IAddRemove {

	public AbstractBean getSelectedBean();

	public BeanList getSelectedBeans();

	public BeanList getSelectedModified();

	public BeanList getAllBeans();

	public IModel getModel();

	public void refresh();
}
