/*
 * Model for reading and saving an entitlement's names in the active languages. init stores the
 * bean that both language methods later cast to EntitlementBean, so init must be called first with
 * an EntitlementBean. A null bean is passed on as null, and a bean of another type fails the cast.
 * Both methods look up the remote EntitlementI18n service on each call and send the session token
 * and client info XML.
 */
package com.ibm.igi.jaldefen.pm.console.model.languages;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.I18nEntityBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlementI18n;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdLanguages extends MdCommon implements IModel {

	/**
	 * Set only by init and read by the two language methods, so one instance works on one
	 * entitlement at a time.
	 */
	private AbstractBean bean;

	public static final String COPYRIGHT 
	= "Licensed Materials - Property of IBM" + "\n"
	+ "5725-T18" + "\n"
	+ "(C)Copyright IBM Corp. 2014-2016." + "\n"
	+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n" + "\n";

	
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		return null;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean beanDto) {
		// Keeps the reference itself, so later changes made to the caller's bean are seen by the
		// queries.
		this.bean = beanDto;	
	}
	
	/**
	 * find the entitlement names in the active languages
	 * @return
	 * @throws ExceptionConsole 
	 */
	public BeanList<I18nEntityBean<EntitlementBean>> findAllNameByActiveLanguages() throws ExceptionConsole {
		BeanList<I18nEntityBean<EntitlementBean>> bl = null;
		try {
			IEntitlementI18n remote = (IEntitlementI18n )InterfaceFactory.getInterface("profilemanager.EntitlementI18nEJB");
			// The query wraps the stored entitlement in an I18nEntityBean with null as the second
			// argument.
			bl = remote.find(new I18nEntityBean( (EntitlementBean) bean, null), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return bl;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	

	/**
	 * save model
	 * @param languagesList
	 * @throws ExceptionConsole 
	 */
	public void modifyLanguages(BeanList<I18nEntityBean<EntitlementBean>> languagesList) throws ExceptionConsole {
		try {
			IEntitlementI18n remote = (IEntitlementI18n) InterfaceFactory.getInterface("profilemanager.EntitlementI18nEJB");
			// Sends the whole list together with the stored entitlement in a single remote call.
			remote.modify(languagesList, (EntitlementBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}


	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}


	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}


	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}

}
