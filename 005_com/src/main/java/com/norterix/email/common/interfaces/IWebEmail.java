/*
 * Lets a client find templates and send messages built from them. The three submit methods share
 * one signature. They take a string-to-string map of keys, extra template text, the message data,
 * a template name, an application, a Locale, a token and a realm.
 */
package com.norterix.email.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.email.common.bean.EmailTemplateBean;
import java.util.Locale;
import com.norterix.email.common.bean.EmailDataBean;
import java.util.HashMap;

/**
 * Backend service "email.webEmailEJB": the web email.
 */
public interface IWebEmail {

	BeanList<EmailTemplateBean> findEmailTemplates(EmailTemplateBean emailTemplate, Paging paging, String token, String realm) throws BackendException;

	EmailTemplateBean findEmailTemplateDetails(EmailTemplateBean tB, Locale locale, String token, String realm) throws BackendException;

	/**
	 * Its arguments match submitNotification and submitSMS exactly, so only the method called
	 * chooses between them.
	 */
	void submitEmail(HashMap<String,String> keys, String additionalTemplateInfo, EmailDataBean emailDataBean, String emailTemplateName, String application, Locale locale, String token, String realm) throws BackendException;

	void submitNotification(HashMap<String,String> keys, String additionalTemplateInfo, EmailDataBean emailDataBean, String emailTemplateName, String application, Locale locale, String token, String realm) throws BackendException;

	void submitSMS(HashMap<String,String> keys, String additionalTemplateInfo, EmailDataBean emailDataBean, String emailTemplateName, String application, Locale locale, String token, String realm) throws BackendException;
}
