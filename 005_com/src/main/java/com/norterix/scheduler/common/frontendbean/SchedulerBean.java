package com.norterix.scheduler.common.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import org.apache.commons.lang3.SerializationUtils;

/**
 * A scheduler instance that runs timers.
 */
public class SchedulerBean extends AbstractBean {

	private static final long serialVersionUID = -8127370416385216045L;

	private Long id;
	private String name;
	private String description;

	/**
	 * A deep copy, so that the copy can be edited while the original stays as it was.
	 */
	public static SchedulerBean cloneBean(SchedulerBean bean) {
		return SerializationUtils.clone(bean);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
