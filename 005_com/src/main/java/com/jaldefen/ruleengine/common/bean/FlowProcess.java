package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A flow process of the rule engine, as the backend exchanges it.
 */
public class FlowProcess extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
