/*
 * Result of checking a rule: a numeric message code and a list of RuleBean. There are no setters,
 * so a new instance holds 0 and null.
 */
package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.pm.entity.BeanList;

/**
 * The result of checking a rule.
 */
public class RuleCheckBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private int messageCode;
	private BeanList<RuleBean> objList;

	public int getMessageCode() {
		return messageCode;
	}

	public BeanList<RuleBean> getObjList() {
		return objList;
	}
}
