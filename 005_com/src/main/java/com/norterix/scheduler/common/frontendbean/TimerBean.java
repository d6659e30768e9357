package com.norterix.scheduler.common.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.cron.CronStringPojo;
import org.apache.commons.lang3.SerializationUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A timer of the task planner: when and on which scheduler instance its works run.
 * state is 0 when the timer is stopped; monitorInfo holds what the scheduler reports of its
 * trigger (STATE, START_DATE, END_DATE, PREVIOUS_FIREDATE, NEXT_FIREDATE, FINAL_FIREDATE).
 */
public class TimerBean extends AbstractBean {

	private static final long serialVersionUID = -5166404447853377305L;

	private Long id;
	private String name;
	private String description;
	private Long state;
	private Long familyId;
	private String family_name;
	private Long scheduler_id;
	private String scheduler_name;
	/**
	 * 1 when the runs of the timer are kept in the history, else 0.
	 */
	private Long history;
	/**
	 * How many times the timer fires; null for no limit.
	 */
	private Long repetition;
	private Date startDate;
	private CronStringPojo cronStringPojo;
	private Map<String, Object> monitorInfo = new HashMap<String, Object>();

	/**
	 * A deep copy, so that the copy can be edited while the original stays as it was.
	 */
	public static TimerBean cloneBean(TimerBean bean) {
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

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Long getFamilyId() {
		return familyId;
	}

	public void setFamilyId(Long familyId) {
		this.familyId = familyId;
	}

	public String getFamily_name() {
		return family_name;
	}

	public void setFamily_name(String family_name) {
		this.family_name = family_name;
	}

	public Long getScheduler_id() {
		return scheduler_id;
	}

	public void setScheduler_id(Long scheduler_id) {
		this.scheduler_id = scheduler_id;
	}

	public String getScheduler_name() {
		return scheduler_name;
	}

	public void setScheduler_name(String scheduler_name) {
		this.scheduler_name = scheduler_name;
	}

	public Long getHistory() {
		return history;
	}

	public void setHistory(Long history) {
		this.history = history;
	}

	public Long getRepetition() {
		return repetition;
	}

	public void setRepetition(Long repetition) {
		this.repetition = repetition;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public CronStringPojo getCronStringPojo() {
		return cronStringPojo;
	}

	public void setCronStringPojo(CronStringPojo cronStringPojo) {
		this.cronStringPojo = cronStringPojo;
	}

	public Map<String, Object> getMonitorInfo() {
		return monitorInfo;
	}

	public void setMonitorInfo(Map<String, Object> monitorInfo) {
		this.monitorInfo = monitorInfo;
	}
}
