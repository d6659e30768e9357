/*
 * Holds one history row as a plain bean: each field has a getter and a setter that only read or
 * write it, with no checks or derived values. The same type is also the search filter passed to
 * ITimerHistoryEJB.find, findAll, findGroupKeys and clearAll, so search-only fields sit next to
 * the stored ones. Object types such as Long, Integer and Date let any field stay null, as it is
 * in a new or partly filled bean.
 */
package com.norterix.scheduler.common.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Date;

/**
 * A run of a work by a timer, as kept in the history. The runs of one firing of a timer share
 * its groupKey (the firing time in milliseconds). result is 0 for success, 1 for failure and -1
 * while running. startDateFrom/startDateTo, NAME and TREE_LEVEL serve the search and the
 * history tree.
 */
public class TimerHistoryBean extends AbstractBean {

	/**
	 * Fixes the serialization version of the class; changing it makes copies serialized with the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 6024416950817383302L;

	private Long id;
	/**
	 * Held as text, so two runs belong to the same firing only when their keys are equal as
	 * strings.
	 */
	private String groupKey;
	/**
	 * Each related record comes as an id with its name beside it, as scheduler_id and
	 * scheduler_name here; setting one never changes the other.
	 */
	private Long scheduler_id;
	private String scheduler_name;
	private String instance;
	private Long family_id;
	private String family_name;
	private Long timerWork_id;
	private Long timerWork_timerId;
	private Long timerWork_workId;
	private String timerWork_identifier;
	private String timer_name;
	private String work_name;
	private Date startDate;
	private Date endDate;
	/**
	 * Milliseconds the whole firing of the timer took.
	 */
	private Long timerDuration;
	/**
	 * Boxed, so besides 0, 1 and -1 it can also be null; unboxing it to int without a null check
	 * throws NullPointerException.
	 */
	private Integer result;
	private String message;
	private Date startDateFrom;
	private Date startDateTo;
	/**
	 * The getters getNAME and getTREE_LEVEL keep the upper-case names. Bean introspection leaves a
	 * name unchanged when its first two letters are capitals, so it reports these properties as
	 * NAME and TREE_LEVEL. Renaming the field or its accessors changes the name that any mapping
	 * by property name sees.
	 */
	private String NAME;
	private Integer TREE_LEVEL;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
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

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public Long getFamily_id() {
		return family_id;
	}

	public void setFamily_id(Long family_id) {
		this.family_id = family_id;
	}

	public String getFamily_name() {
		return family_name;
	}

	public void setFamily_name(String family_name) {
		this.family_name = family_name;
	}

	public Long getTimerWork_id() {
		return timerWork_id;
	}

	public void setTimerWork_id(Long timerWork_id) {
		this.timerWork_id = timerWork_id;
	}

	public Long getTimerWork_timerId() {
		return timerWork_timerId;
	}

	public void setTimerWork_timerId(Long timerWork_timerId) {
		this.timerWork_timerId = timerWork_timerId;
	}

	public Long getTimerWork_workId() {
		return timerWork_workId;
	}

	public void setTimerWork_workId(Long timerWork_workId) {
		this.timerWork_workId = timerWork_workId;
	}

	public String getTimerWork_identifier() {
		return timerWork_identifier;
	}

	public void setTimerWork_identifier(String timerWork_identifier) {
		this.timerWork_identifier = timerWork_identifier;
	}

	public String getTimer_name() {
		return timer_name;
	}

	public void setTimer_name(String timer_name) {
		this.timer_name = timer_name;
	}

	public String getWork_name() {
		return work_name;
	}

	public void setWork_name(String work_name) {
		this.work_name = work_name;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Long getTimerDuration() {
		return timerDuration;
	}

	public void setTimerDuration(Long timerDuration) {
		this.timerDuration = timerDuration;
	}

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Date getStartDateFrom() {
		return startDateFrom;
	}

	public void setStartDateFrom(Date startDateFrom) {
		this.startDateFrom = startDateFrom;
	}

	public Date getStartDateTo() {
		return startDateTo;
	}

	public void setStartDateTo(Date startDateTo) {
		this.startDateTo = startDateTo;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public Integer getTREE_LEVEL() {
		return TREE_LEVEL;
	}

	public void setTREE_LEVEL(Integer TREE_LEVEL) {
		this.TREE_LEVEL = TREE_LEVEL;
	}
}
