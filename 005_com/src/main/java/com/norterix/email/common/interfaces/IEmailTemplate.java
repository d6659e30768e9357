/*
 * Creates, changes and removes e-mail templates. Each call carries the caller's token and realm
 * and throws BackendException on failure.
 */
package com.norterix.email.common.interfaces;

import com.jaldefen.toolkit.common.BackendException;
import com.norterix.email.common.bean.EmailTemplateBean;
import java.util.Locale;
import java.util.Map;

/**
 * Backend service "email.templateEJB": the e-mail templates.
 */
public interface IEmailTemplate {

	void deleteTemplate(EmailTemplateBean emailTemplateBean, String token, String realm) throws BackendException;

	void insertTemplate(EmailTemplateBean emailTemplateBean, String token, String realm) throws BackendException;

	/**
	 * Besides the bean, takes subject, body and SMS texts as three maps keyed by Locale, one text
	 * per language in each.
	 */
	void insertTemplate(EmailTemplateBean emailTemplateBean, Map<Locale,String> subject, Map<Locale,String> body, Map<Locale,String> sms, String token, String realm) throws BackendException;

	void updateTemplate(EmailTemplateBean emailTemplateBean, String token, String realm) throws BackendException;

	/**
	 * Adds a Locale to the update, unlike the overload above that takes the bean alone.
	 */
	void updateTemplate(EmailTemplateBean emailTemplateBean, Locale locale, String token, String realm) throws BackendException;
}
