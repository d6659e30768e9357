/*
 * Holds a list of entity-scope fields handed in by initEntityList and returns it from find, with
 * no backend call. Each field is copied into an inner subclass whose equals also compares the new
 * value. Two copies of the same field with different new values are therefore no longer equal, for
 * example when a list looks up or removes a bean. find returns null until initEntityList has been
 * called, and the other IModel methods do nothing.
 */
package com.norterix.provisioning.model.entityscope;

import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.provisioning.model.MainModel;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdEntityScope  extends MainModel implements IModel {
	private static final long serialVersionUID = -830292648315119592L;

	private BeanList<EntityScopeFieldBean> entityScopeFieldBeanList;
	
	/**
	 * Copy of a field bean whose equality also compares the new value.
	 *
	 */
	@SuppressWarnings("serial")
	private class UIEntityScopeFieldBean extends EntityScopeFieldBean {
		/**
		 * Copies each listed property through its getter and setter. Any property not listed keeps
		 * its default in the copy.
		 */
		private UIEntityScopeFieldBean(EntityScopeFieldBean fieldBean) {
			setId(fieldBean.getId());
			setRepository(fieldBean.getRepository());
			setRequest_id(fieldBean.getRequest_id());
			setField(fieldBean.getField());
			setLocalization(fieldBean.getLocalization());
			setColumnType(fieldBean.getColumnType());
			setNewValue(fieldBean.getNewValue());
			setOldValue(fieldBean.getOldValue());
			setAttr1(fieldBean.getAttr1());
			setAttr2(fieldBean.getAttr2());
			setAttr3(fieldBean.getAttr3());
			setAttr4(fieldBean.getAttr4());
			setAttr5(fieldBean.getAttr5());
			setMandatory(fieldBean.isMandatory());
			setEntityType(fieldBean.getEntityType());
			setDefaultValue(fieldBean.getDefaultValue());
			setEditable(fieldBean.getEditable());
		}
		
		@Override
		public boolean equals(Object obj) {

			// The inherited comparison must succeed first. Only then is newValue compared, and two
			// null values count as equal.
			boolean eq = super.equals(obj);
			if (!eq)
				return eq;

			EntityScopeFieldBean other = (EntityScopeFieldBean) obj;
			if (getNewValue() == null) {
				if (other.getNewValue() != null)
					return false;
			} else if (!getNewValue().equals(other.getNewValue()))
				return false;
			return true;
		}
	}
	
	public void initEntityList(BeanList<EntityScopeFieldBean> entityScopeBeans) {
		// Null or empty input is stored as given, not copied, so find returns the caller's own
		// list or null.
		if (entityScopeBeans == null || entityScopeBeans.isEmpty()) {
			entityScopeFieldBeanList=entityScopeBeans;
		} else {
			// A new list is built, so adding or removing items in the input list later does not
			// change the stored one. Paging is carried over so the result reports the same page.
			entityScopeFieldBeanList = new BeanList<EntityScopeFieldBean>();
			for (EntityScopeFieldBean fieldBean : entityScopeBeans) {
				UIEntityScopeFieldBean uiFieldBean = new UIEntityScopeFieldBean(fieldBean);
				entityScopeFieldBeanList.add(uiFieldBean);
			}
			entityScopeFieldBeanList.setPaging(entityScopeBeans.getPaging());
		}
	}

	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// Ignores both arguments and returns the stored list itself, not a copy.
		return entityScopeFieldBeanList;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		// nothing to do

	}

	public void delete(AbstractBean key) throws ExceptionConsole {
		// nothing to do
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		// nothing to do

	}

	@Override
	public void init(AbstractBean key) {
		// nothing to do
	}

	public void modifyBL(BeanList key) throws ExceptionConsole {
		// nothing to do
	}

	@Override
	public void deleteBL(BeanList key) throws ExceptionConsole {
		// nothing to do
	}

	public void insertBL(BeanList key) throws ExceptionConsole {
		// nothing to do
	}
}
