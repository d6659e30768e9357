/*
 * Manages the parameter beans of one criterion on the remote criteria service. init stores that
 * criterion, and insert, modify, delete and find then send it with every request together with the
 * session token and working realm. Single-bean changes travel as one-element lists. Of the list
 * operations, only modifyBL does anything; it loops over modify.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.bean.frontendbean.AACriteriaParamBean;
import com.norterix.aa.common.interfaces.ICriteriaEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdCriteriaParam extends MdCommon implements IModel {

	/**
	 * The criterion every remote call is scoped to. It is null until init runs, in which case find
	 * returns nothing and the write methods pass null.
	 */
	private AACriteriaBean criteriaBean;

	@Override
	public void init(AbstractBean bean) {
		criteriaBean = ((AACriteriaBean) bean);
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			ICriteriaEJB remote = (ICriteriaEJB) InterfaceFactory.getInterface("aa.CriteriaEJB");
			BeanList<AACriteriaParamBean> propertiesJb = new BeanList<AACriteriaParamBean>();
			AACriteriaParamBean jPropBean = (AACriteriaParamBean) (Object) bean;
			// The not-existent message is thrown inside the try, so the catch below logs it and
			// wraps it in a second ExceptionConsole.
			if (jPropBean == null) {
				throw new ExceptionConsole(Messages.getString("workprop.message.notExistent"));
			}
			propertiesJb.add(jPropBean);
			remote.insertProperties(criteriaBean, propertiesJb, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			ICriteriaEJB remote = (ICriteriaEJB) InterfaceFactory.getInterface("aa.CriteriaEJB");
			AACriteriaParamBean jPropBean = (AACriteriaParamBean) (Object) bean;
			// modifyProperties receives a list holding the edited bean itself.
			BeanList<AACriteriaParamBean> propertiesJb = new BeanList<AACriteriaParamBean>();
			propertiesJb.add(jPropBean);
			
			remote.modifyProperties(propertiesJb, criteriaBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			ICriteriaEJB remote = (ICriteriaEJB) InterfaceFactory.getInterface("aa.CriteriaEJB");
			// Delete first fetches the properties that match this bean under the current
			// criterion, then passes that list together with the bean to deleteProperties. Unlike
			// the other methods, a failure here is wrapped without being logged.
			BeanList<AACriteriaParamBean> propertiesJb = remote.findProperties((AACriteriaParamBean) (Object) bean, criteriaBean, new Paging(),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			remote.deleteProperties((AACriteriaParamBean) (Object) bean,	criteriaBean, propertiesJb, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}


	/**
	 * Empty, like deleteBL: batch inserts and deletes have no effect here.
	 */
	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
		// Processing stops at the first bean whose modify throws, and the earlier beans stay
		// modified.
		for (int i = 0; i < beanList.size(); i++) {
			this.modify((AbstractBean) beanList.get(i));
		}
	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}

	@Override
	public BeanList<AACriteriaParamBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// Before init sets a criterion, find returns an empty list without contacting the service.
		if(this.criteriaBean == null) {
			return new BeanList<AACriteriaParamBean>();
		}
		try {
			ICriteriaEJB remote = (ICriteriaEJB) InterfaceFactory.getInterface("aa.CriteriaEJB");
			// The caller's bean acts as the filter, and the caller's Paging is passed through
			// unchanged.
			return remote.findProperties((AACriteriaParamBean) (Object) bean, 
					this.criteriaBean, paging, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());

		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
}
