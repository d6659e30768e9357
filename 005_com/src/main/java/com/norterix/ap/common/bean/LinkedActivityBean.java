package com.norterix.ap.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.ap.backend.util.enums.ProcessType;

/**
 * An activity a permission links to, as the request center lists it: the context (menu family)
 * it belongs to, its label and description, how its requests are processed, and the user scopes
 * (UserScopeTypes codes) of the requester and of the delegant.
 */
public class LinkedActivityBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String context;
	private String label;
	private String description;
	private ProcessType type;
	private Long userScope;
	private Long delegantScope;

	public String getContext() {
		return context;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public ProcessType getType() {
		return type;
	}

	public Long getUserScope() {
		return userScope;
	}

	public Long getdelegantScope() {
		return delegantScope;
	}
}
