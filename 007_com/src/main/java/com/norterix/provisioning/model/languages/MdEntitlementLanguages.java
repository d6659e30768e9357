/*
 * Language model for an entitlement's translated name and description that keeps one cached list
 * of per-language entries. init must store the entitlement bean first. initLanguages then either
 * adopts the list passed in or, when that list is empty, fills it with one entry per active
 * language of the session. findAllNameByActiveLanguages loads the list from the remote entitlement
 * i18n service only when nothing is cached. find returns the cached list, and the write operations
 * do nothing.
 */
package com.norterix.provisioning.model.languages;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.I18nEntityBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlementI18n;
import com.jaldefen.toolkit.common.enums.IdeasLanguage;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.languages.MdLanguages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * 
 *	Custom MdLanguages for Entitlement to manage only active languages
 */
public class MdEntitlementLanguages extends MdLanguages {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	
	
	/**
	 * Set by init and read as an EntitlementBean when entries are built or loaded, so it must hold
	 * an EntitlementBean before those calls.
	 */
	private AbstractBean bean;
	private BeanList<I18nEntityBean<EntitlementBean>> listLanguages;

	public BeanList<I18nEntityBean<EntitlementBean>> findAllNameByActiveLanguages() throws ExceptionConsole {
		// Acts as a cache: the remote is queried only when no list is held or the held list is
		// empty. Any failure, including the lookup, is logged and wrapped in an ExceptionConsole.
		if(listLanguages == null || listLanguages.isEmpty()){
			listLanguages = new BeanList<I18nEntityBean<EntitlementBean>>();
			try {
				IEntitlementI18n remote = (IEntitlementI18n) InterfaceFactory.getInterface("profilemanager.EntitlementI18nEJB");
				listLanguages = remote.find(new I18nEntityBean<EntitlementBean>((EntitlementBean) bean, null), Console
						.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

			} catch (Exception ex) {
				logger.error(ex);				
				throw new ExceptionConsole(ex);
			}
		}
		return listLanguages;
	}

	@Override
	public void modifyLanguages(BeanList<I18nEntityBean<EntitlementBean>> list) throws ExceptionConsole {
		
		//DO NOTHING

	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		return listLanguages;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		//DO NOTHING

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		//DO NOTHING

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		//DO NOTHING

	}

	@Override
	public void init(AbstractBean bean) {
		this.bean = bean;

	}

	public void initLanguages(BeanList<I18nEntityBean<EntitlementBean>> listBean) {
		// if the listBean(from resourceI18N) is empty than populate it with all activeLanguages, else use it
		if(listBean != null && listBean.isEmpty()){
			listLanguages = initByActiveLanguages(listBean);
		}else{
			listLanguages = listBean;
		}

	}
	
	/**
	 * Appends to the given list itself, one entry per active language. With three active languages
	 * the list gains three entries, each holding a fresh EntitlementBean that copies only the name
	 * and description i18n values of the stored bean.
	 */
	private BeanList<I18nEntityBean<EntitlementBean>> initByActiveLanguages(BeanList<I18nEntityBean<EntitlementBean>> tmpList){
		BeanList<IdeasLanguage> languages = Console.getApp().getAuth().getActiveLanguages();
		for (IdeasLanguage ideasLanguage : languages) {
			EntitlementBean tmpEntitlement = new EntitlementBean();
			tmpEntitlement.setNameI18n(((EntitlementBean)bean).getNameI18n());
			tmpEntitlement.setDescriptionI18n(((EntitlementBean)bean).getDescriptionI18n());
			I18nEntityBean<EntitlementBean> i18n = new I18nEntityBean<EntitlementBean>();
			i18n.setLanguage(ideasLanguage);
			i18n.setEntity(tmpEntitlement);
			tmpList.add(i18n);
		}
		return tmpList;
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// DO NOTHING

	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// DO NOTHING

	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		// DO NOTHING

	}
	
	
	

}
