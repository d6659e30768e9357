/*
 * Holds one connector's settings and job state as a mutable JavaBean. Each private field has a
 * public getter and setter that read or write it directly, with no validation, defaults or derived
 * values. Every field except id is an object type and starts as null; id is a primitive int and
 * starts at 0. Each of the three Boolean job flags has both an is- and a get- accessor over the
 * same field. Bean tooling takes property names from the accessor names, so the underscored fields
 * become properties such as driverDestination_className.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.ideasconnector.common.enums.EntityType;

import java.util.Date;

/**
 * A connector of the enterprise connectors, as the backend exchanges it.
 */
public class ConnectorBean extends AbstractBean {

	/**
	 * Keeping this at 1 when fields are added lets older serialized forms still match the class.
	 * It has effect only if the class is Serializable through AbstractBean.
	 */
	private static final long serialVersionUID = 1L;

	private Long channelMode;

	private String description;

	/**
	 * The underscore is part of the name. By the JavaBeans rules the property is
	 * driverDestination_className, so renaming the accessor renames the property that name-based
	 * code looks up.
	 */
	private String driverDestination_className;

	/**
	 * A Long kept next to the String className above. The two are set independently, and nothing
	 * here keeps them consistent.
	 */
	private Long driverDestination_classNameRef;

	private Long driverDestination_id;

	private String driverDestination_type;

	private Long driverSource_id;

	private String driverSource_name;

	/**
	 * An EntityType enum value, null until set.
	 */
	private EntityType entityType;

	private Long hasSynch;

	/**
	 * Held as a String, not a Boolean. No parsing happens here, so whatever text is set comes back
	 * unchanged.
	 */
	private String historyEnabled;

	private int id;

	/**
	 * A Long, not a Boolean, despite the is- name. The accessor is getIsAccount, so the bean
	 * property is isAccount, and it reads null when unset; the same holds for isUser below.
	 */
	private Long isAccount;

	private Long isUser;

	/**
	 * Kept as raw text, as are the other CronRespawn fields. This class does not check that it is
	 * a valid cron expression.
	 */
	private String jobConnectorCronRespawn;

	/**
	 * A Date is mutable and the setter keeps the caller's object, so later changes to that Date
	 * show through this bean. The same holds for the other Date fields.
	 */
	private Date jobEndTime;

	private String jobError;

	private Date jobFixedDate;

	private String jobIBSyncCronRespawn;

	/**
	 * A Boolean and not a boolean, so it can be null. It stays null until a setter runs.
	 */
	private Boolean jobIBSyncRunnable;

	private Long jobOperation;

	private String jobReconciliationCronRespawn;

	private Boolean jobReconciliationRunnable;

	private Boolean jobRunnable;

	private Date jobStartTime;

	/**
	 * A Long status code, null until set. Its values are not checked here.
	 */
	private Long jobStatus;

	private String logLevel;

	private String modeFilter;

	private String name;

	private Long state;

	public Long getChannelMode() {
		return channelMode;
	}

	public void setChannelMode(Long channelMode) {
		this.channelMode = channelMode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDriverDestination_className() {
		return driverDestination_className;
	}

	public void setDriverDestination_className(String driverDestination_className) {
		this.driverDestination_className = driverDestination_className;
	}

	public Long getDriverDestination_classNameRef() {
		return driverDestination_classNameRef;
	}

	public void setDriverDestination_classNameRef(Long driverDestination_classNameRef) {
		this.driverDestination_classNameRef = driverDestination_classNameRef;
	}

	public Long getDriverDestination_id() {
		return driverDestination_id;
	}

	public void setDriverDestination_id(Long driverDestination_id) {
		this.driverDestination_id = driverDestination_id;
	}

	public String getDriverDestination_type() {
		return driverDestination_type;
	}

	public void setDriverDestination_type(String driverDestination_type) {
		this.driverDestination_type = driverDestination_type;
	}

	public Long getDriverSource_id() {
		return driverSource_id;
	}

	public void setDriverSource_id(Long driverSource_id) {
		this.driverSource_id = driverSource_id;
	}

	public String getDriverSource_name() {
		return driverSource_name;
	}

	public void setDriverSource_name(String driverSource_name) {
		this.driverSource_name = driverSource_name;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	public void setEntityType(EntityType entityType) {
		this.entityType = entityType;
	}

	public Long getHasSynch() {
		return hasSynch;
	}

	public void setHasSynch(Long hasSynch) {
		this.hasSynch = hasSynch;
	}

	public String getHistoryEnabled() {
		return historyEnabled;
	}

	public void setHistoryEnabled(String historyEnabled) {
		this.historyEnabled = historyEnabled;
	}

	/**
	 * Returns 0, not null, for a connector whose id was never set.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Takes a primitive int, so passing a null Integer throws NullPointerException on unboxing
	 * before this method runs.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public Long getIsAccount() {
		return isAccount;
	}

	public void setIsAccount(Long isAccount) {
		this.isAccount = isAccount;
	}

	public Long getIsUser() {
		return isUser;
	}

	public void setIsUser(Long isUser) {
		this.isUser = isUser;
	}

	public String getJobConnectorCronRespawn() {
		return jobConnectorCronRespawn;
	}

	public void setJobConnectorCronRespawn(String jobConnectorCronRespawn) {
		this.jobConnectorCronRespawn = jobConnectorCronRespawn;
	}

	public Date getJobEndTime() {
		return jobEndTime;
	}

	public void setJobEndTime(Date jobEndTime) {
		this.jobEndTime = jobEndTime;
	}

	public String getJobError() {
		return jobError;
	}

	public void setJobError(String jobError) {
		this.jobError = jobError;
	}

	public Date getJobFixedDate() {
		return jobFixedDate;
	}

	public void setJobFixedDate(Date jobFixedDate) {
		this.jobFixedDate = jobFixedDate;
	}

	public String getJobIBSyncCronRespawn() {
		return jobIBSyncCronRespawn;
	}

	public void setJobIBSyncCronRespawn(String jobIBSyncCronRespawn) {
		this.jobIBSyncCronRespawn = jobIBSyncCronRespawn;
	}

	/**
	 * Returns the same field as getJobIBSyncRunnable. java.beans.Introspector accepts the is-
	 * prefix only for a primitive boolean, so bean tooling reads this property through the get-
	 * form. Unboxing a null result in a condition throws NullPointerException.
	 */
	public Boolean isJobIBSyncRunnable() {
		return jobIBSyncRunnable;
	}

	public Boolean getJobIBSyncRunnable() {
		return jobIBSyncRunnable;
	}

	public void setJobIBSyncRunnable(Boolean jobIBSyncRunnable) {
		this.jobIBSyncRunnable = jobIBSyncRunnable;
	}

	public Long getJobOperation() {
		return jobOperation;
	}

	public void setJobOperation(Long jobOperation) {
		this.jobOperation = jobOperation;
	}

	public String getJobReconciliationCronRespawn() {
		return jobReconciliationCronRespawn;
	}

	public void setJobReconciliationCronRespawn(String jobReconciliationCronRespawn) {
		this.jobReconciliationCronRespawn = jobReconciliationCronRespawn;
	}

	/**
	 * Returns the same field as getJobReconciliationRunnable. The result may be null, so
	 * Boolean.TRUE.equals(...) is the way to test it without unboxing.
	 */
	public Boolean isJobReconciliationRunnable() {
		return jobReconciliationRunnable;
	}

	public Boolean getJobReconciliationRunnable() {
		return jobReconciliationRunnable;
	}

	public void setJobReconciliationRunnable(Boolean jobReconciliationRunnable) {
		this.jobReconciliationRunnable = jobReconciliationRunnable;
	}

	/**
	 * Returns the same field as getJobRunnable. Bean tooling uses the get- form, because the field
	 * is a Boolean and not a primitive boolean.
	 */
	public Boolean isJobRunnable() {
		return jobRunnable;
	}

	public Boolean getJobRunnable() {
		return jobRunnable;
	}

	public void setJobRunnable(Boolean jobRunnable) {
		this.jobRunnable = jobRunnable;
	}

	public Date getJobStartTime() {
		return jobStartTime;
	}

	public void setJobStartTime(Date jobStartTime) {
		this.jobStartTime = jobStartTime;
	}

	public Long getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(Long jobStatus) {
		this.jobStatus = jobStatus;
	}

	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public String getModeFilter() {
		return modeFilter;
	}

	public void setModeFilter(String modeFilter) {
		this.modeFilter = modeFilter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}
}
