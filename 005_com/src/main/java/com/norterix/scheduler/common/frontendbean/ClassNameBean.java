package com.norterix.scheduler.common.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import org.apache.commons.lang3.SerializationUtils;

/**
 * A class of the backend that a work runs, under a display name.
 */
public class ClassNameBean extends AbstractBean {

	private static final long serialVersionUID = 7512369013260719641L;

	private Long id;
	private String name;
	private String value;
	private String description;
	/**
	 * True when a work runs the class.
	 */
	private boolean used;

	/**
	 * A deep copy, so that the copy can be edited while the original stays as it was.
	 */
	public static ClassNameBean cloneBean(ClassNameBean bean) {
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean getUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
