package com.norterix.email.backend.utility;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.norterix.email.common.bean.EmailTemplateBean;

/**
 * Checks on e-mail templates.
 */
public class TemplateUtil {

	/**
	 * Whether there is no template, or it has neither subject nor body text.
	 */
	public static boolean isEmptyTemplate(EmailTemplateBean template) {
		return template == null || isBlank(template.getEmailSubject()) && isBlank(template.getEmailBody());
	}

	private static boolean isBlank(I18nMessageBean text) {
		return text == null || text.getMessage() == null || text.getMessage().trim().isEmpty();
	}
}
