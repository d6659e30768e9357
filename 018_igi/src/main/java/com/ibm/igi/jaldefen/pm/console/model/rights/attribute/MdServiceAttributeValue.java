/*
 * Read-only console model that turns the string values held by one service attribute into a list
 * of property beans for display. init stores the attribute. find builds one bean per value
 * locally, with no remote call. The write methods do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.rights.attribute;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.List;

/**
 * Lists the values of a service attribute as property beans.
 */
public class MdServiceAttributeValue extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Set by init. find reads it without a null check, so init must run first.
	 */
	private ServiceAttributeBean serviceAttrBean;

	public MdServiceAttributeValue() {
		super();
	}

	/**
	 * @throws ExceptionConsole
	 * @see IModel#delete(AbstractBean)
	 */
	@Override
	public void delete(AbstractBean vo) throws ExceptionConsole {
	}

	/**
	 * @see IModel#deleteBL(BeanList)
	 */
	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
	}

	/**
	 * @throws ExceptionConsole
	 * @see IModel#find(AbstractBean, Paging)
	 */
	@Override
	public BeanList find(AbstractBean vo, Paging p) throws ExceptionConsole {
		// Both arguments are ignored, and the result holds every value in the attribute's own
		// order. For example, values "A" and "B" give two beans whose VALUE is "A" and "B".
		List<String> alValues = serviceAttrBean.getValues();
		BeanList bl = new BeanList();
		for (int i = 0; i < alValues.size(); i++) {
			PropertyBean abTmp = new PropertyBean();
			// Each bean carries its value under the single key "VALUE".
			abTmp.setAttribute("VALUE", alValues.get(i));
			bl.add(abTmp);
		}
		return bl;
	}

	/**
	 * @see IModel#init(AbstractBean)
	 */
	@Override
	public void init(AbstractBean vo) {
		// The cast is unchecked, so a bean of another type throws here.
		serviceAttrBean = (ServiceAttributeBean) vo;
	}

	/**
	 * @throws ExceptionConsole
	 * @see IModel#insert(AbstractBean)
	 */
	@Override
	public void insert(AbstractBean vo) throws ExceptionConsole {
	}

	/**
	 * @see IModel#insertBL(BeanList)
	 */
	@Override
	public void insertBL(BeanList bl) throws ExceptionConsole {
	}

	/**
	 * @see IModel#modify(AbstractBean)
	 */
	@Override
	public void modify(AbstractBean vo) throws ExceptionConsole {
	}

	/**
	 * @see IModel#modifyBL(BeanList)
	 */
	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {
	}
}
