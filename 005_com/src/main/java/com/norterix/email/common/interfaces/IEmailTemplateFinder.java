/*
 * Searches e-mail templates and their languages and changes a language's status.
 * findEmailTemplateDetails is overloaded three ways: by bean, by name with a Locale, or by bean
 * with a Locale. Template and language searches take a Paging and return a BeanList. The
 * placeholder lookups take a template code and a Locale.
 */
package com.norterix.email.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.norterix.email.common.bean.LanguageBean;
import java.util.List;
import java.util.Locale;

/**
 * Backend service "email.templateFinderEJB": the search of e-mail templates and languages.
 */
public interface IEmailTemplateFinder {

	EmailTemplateBean findEmailTemplateDetails(EmailTemplateBean emailTemplateBean, String token, String realm) throws BackendException;

	/**
	 * Looks a template up by its name string instead of by bean, in the given Locale.
	 */
	EmailTemplateBean findEmailTemplateDetails(String templateName, Locale locale, String token, String realm) throws BackendException;

	EmailTemplateBean findEmailTemplateDetails(EmailTemplateBean emailTemplateBean, Locale locale, String token, String realm) throws BackendException;

	BeanList<EmailTemplateBean> findEmailTemplates(EmailTemplateBean emailTemplateBean, Paging paging, String token, String realm) throws BackendException;

	BeanList<LanguageBean> findLanguage(LanguageBean languageBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Returns the placeholders as plain strings. findTemplateSMSPlaceholders below has the same
	 * signature for the SMS text.
	 */
	List<String> findTemplatePlaceholders(String templateCode, Locale locale, String token, String realm) throws BackendException;

	List<String> findTemplateSMSPlaceholders(String templateCode, Locale locale, String token, String realm) throws BackendException;

	/**
	 * Returns nothing; LanguageBean has a setter only for languageStatus.
	 */
	void updateLanguage(LanguageBean languageBean, String token, String realm) throws BackendException;
}
