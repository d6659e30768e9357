/*
 * Messages are searched with a filter and a Paging, and localizations with a filter alone.
 * Messages are written either together with a new localization or inserted for a given one. Each
 * call takes a token and ClientInfo last and declares BackendException.
 */
package com.ibm.interfaces;

import java.util.List;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.localizationservice.common.bean.LanguageBean;
import com.jaldefen.localizationservice.common.bean.LocalizationBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;

/**
 * REST service of the localizations: sets of messages, one per language, that label the
 * project's own data.
 */
public interface ILocalizationServices {

	/**
	 * The language tags of the supported locales.
	 */
	RestResponse<List<String>> getAllSupportedLocale(String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * The only paged search here; its BeanList answer can carry that paging.
	 */
	RestResponse<BeanList<I18nMessageBean>> findMessages(I18nMessageBean filter, Paging paging, String token, ClientInfo clientInfo) throws BackendException;

	RestResponse<BeanList<LocalizationBean>> findLocalization(LocalizationBean filter, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * Creates the localization with its messages.
	 */
	RestResponse<BeanList<I18nMessageBean>> createLocalization(LocalizationBean localization, BeanList<I18nMessageBean> messages, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * Takes the same arguments as createLocalization and answers the same BeanList of messages.
	 */
	RestResponse<BeanList<I18nMessageBean>> insertI18nMessages(LocalizationBean localization, BeanList<I18nMessageBean> messages, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * The language code and country are passed as separate strings, for example "en" and "US", and
	 * the call answers one LanguageBean.
	 */
	RestResponse<LanguageBean> resolveLanguage(String languageCode, String languageCountry, String token, ClientInfo clientInfo) throws BackendException;
}
