/*
 * Groups the messages of one localization code: the code string and a map from String keys to
 * I18NMessageBean entries. Both fields start null, and the map is stored by reference.
 */
package com.norterix.pd.common.bean.localization;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Map;

/**
 * A localization structure of the process designer, as the backend exchanges it.
 */
public class LocalizationStructureBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * Nothing here checks that each mapped message's own code matches this bean's code, or what
	 * the keys hold.
	 */
	private Map<String,I18NMessageBean> codeMapLanguages;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Map<String,I18NMessageBean> getCodeMapLanguages() {
		return codeMapLanguages;
	}

	public void setCodeMapLanguages(Map<String,I18NMessageBean> codeMapLanguages) {
		this.codeMapLanguages = codeMapLanguages;
	}
}
