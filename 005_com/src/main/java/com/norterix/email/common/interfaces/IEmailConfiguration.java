/*
 * Finds and saves the e-mail service's settings. The search uses a bean as filter and a Paging,
 * and the save writes a whole BeanList in one call. Both take the caller's token and realm.
 */
package com.norterix.email.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.email.common.bean.EmailConfigurationBean;

/**
 * Backend service "email.configEJB": the e-mail settings.
 */
public interface IEmailConfiguration {

	BeanList<EmailConfigurationBean> findConfigurations(EmailConfigurationBean emailConfigurationBean, Paging paging, String token, String realm) throws BackendException;

	void saveConfigurations(BeanList<EmailConfigurationBean> beanList, String token, String realm) throws BackendException;
}
