package com.norterix.email.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.email.common.bean.EmailTemplateBean;
import java.util.Locale;

/**
 * Backend service: web email.
 */
public interface IWebEmail {

	BeanList<EmailTemplateBean> findEmailTemplates(EmailTemplateBean emailTemplate, Paging paging, String token, String realm) throws BackendException;

	EmailTemplateBean findEmailTemplateDetails(EmailTemplateBean tB, Locale locale, String token, String realm) throws BackendException;
}
