package com.norterix.scheduler.common.frontendbean;

import com.jaldefen.job.common.bean.WorkPropBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import org.apache.commons.lang3.SerializationUtils;

/**
 * A work (job) that timers run: a class of the backend with its properties. Within the works
 * of a timer, hierarchyId identifies the timer-work link and hierarchyIdParent the work it
 * follows; timerWorkProps are the property values of that link.
 */
public class WorkBean extends AbstractBean {

	private static final long serialVersionUID = 3407416873434986451L;

	private Long id;
	private String name;
	private String description;
	private String identifier;
	private String context;
	private Long className_id;
	private String className_name;
	private String className_value;
	private Integer executionPolicy;
	private Long hierarchyId;
	private Long hierarchyIdParent;
	private BeanList<WorkPropBean> props;
	private BeanList<WorkPropBean> timerWorkProps;
	/**
	 * True when a timer runs the work.
	 */
	private boolean used;

	/**
	 * A deep copy, so that the copy can be edited while the original stays as it was.
	 */
	public static WorkBean cloneBean(WorkBean bean) {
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

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public Long getClassName_id() {
		return className_id;
	}

	public void setClassName_id(Long className_id) {
		this.className_id = className_id;
	}

	public String getClassName_name() {
		return className_name;
	}

	public void setClassName_name(String className_name) {
		this.className_name = className_name;
	}

	public String getClassName_value() {
		return className_value;
	}

	public void setClassName_value(String className_value) {
		this.className_value = className_value;
	}

	public Integer getExecutionPolicy() {
		return executionPolicy;
	}

	public void setExecutionPolicy(Integer executionPolicy) {
		this.executionPolicy = executionPolicy;
	}

	public Long getHierarchyId() {
		return hierarchyId;
	}

	public void setHierarchyId(Long hierarchyId) {
		this.hierarchyId = hierarchyId;
	}

	public Long getHierarchyIdParent() {
		return hierarchyIdParent;
	}

	public void setHierarchyIdParent(Long hierarchyIdParent) {
		this.hierarchyIdParent = hierarchyIdParent;
	}

	public BeanList<WorkPropBean> getProps() {
		return props;
	}

	public void setProps(BeanList<WorkPropBean> props) {
		this.props = props;
	}

	public BeanList<WorkPropBean> getTimerWorkProps() {
		return timerWorkProps;
	}

	public void setTimerWorkProps(BeanList<WorkPropBean> timerWorkProps) {
		this.timerWorkProps = timerWorkProps;
	}

	public boolean getUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
