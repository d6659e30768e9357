/*
 * Declares backend calls for languages and localized messages: finding languages and messages,
 * looking up code prefixes, code types and usage types, saving messages and setting the languages
 * in use. Every method ends with a token and a realm argument.
 */
package com.norterix.pd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.norterix.ap.backend.util.enums.MessageType;
import com.norterix.pd.common.bean.localization.I18NMessageBean;
import com.norterix.pd.common.bean.localization.LanguageBean;
import com.norterix.pd.common.bean.localization.LocalizationStructureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend service "accessprovisioning.MessageDesignerEJB": the message of the process designer.
 */
public interface IMessage {

	BeanList<FrontendBean> findAllLanguage(Paging paging, String token, String realm) throws BackendException;

	List<Long> findCodeLocationUsageTypes(String token, String realm) throws BackendException;

	BeanList<FrontendBean> findLanguage(LanguageBean language, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findLocalizationCodeReference(I18NMessageBean i18NMessage, String token, String realm) throws BackendException;

	BeanList<LocalizationStructureBean> findMessages(I18NMessageBean i18NMessage, Paging paging, String token, String realm) throws BackendException;

	ArrayList<String> getAllLocalizationCodePrefix(String dbType, String token, String realm) throws BackendException;

	MessageType getCodeType(String code, String token, String realm) throws BackendException;

	/**
	 * Returns a boxed Boolean, so using the result directly in a condition throws a
	 * NullPointerException if it is null.
	 */
	Boolean isChangingLanguage(List<LanguageBean> list, String token, String realm) throws BackendException;

	/**
	 * saveMessages takes a raw BeanList and updateLanguageInUse takes an Object, so the compiler
	 * checks neither argument's type.
	 */
	void saveMessages(BeanList beanList, String token, String realm) throws BackendException;

	void updateLanguageInUse(Object languages, String token, String realm) throws BackendException;
}
