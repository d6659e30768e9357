/*
 * Mutable data carrier for one scheduler job, passed between the scheduler and its callers. Every
 * property is a boxed number, String, Date or Object, so each reads null until set. state holds a
 * JobStatus value, which JobStatus.get turns back into a constant, giving null for an unknown
 * value. Most properties have a getter and setter pair, but attr2, progress and time1 can only be
 * read here.
 */
package com.jaldefen.job.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Date;

/**
 * A job run by the backend's scheduler for a user of an application: what it runs (className,
 * operation, description), its state (JobStatus value; 4 = result ready for download), error,
 * timing, schedule (fixedDate, cronRespawn), and its result (fileFormat, compressionType 0 plain /
 * 1 zip, total size in bytes). For a report job attr1 is the language, attr3 the report name and
 * attr5 the report code.
 */
public class JobBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String description;
	/**
	 * JobStatus.get(4L) gives JOB_REPORT_READY. Comparing state with == would test the identity of
	 * the boxed Longs, which is why get uses equals.
	 */
	private Long state;
	private String error;
	private Long total;
	/**
	 * The four Date fields are mutable java.util.Date objects passed by reference through the
	 * accessors, so a caller that changes a returned Date changes the job.
	 */
	private Date enqueueTime;
	private Date startTime;
	private Date endTime;
	private Date fixedDate;
	/**
	 * cronRespawn is a plain string; no parsing or validation is done here.
	 */
	private String cronRespawn;
	/**
	 * operation is a Long here, while ReportBean keeps its operation as a String.
	 */
	private Long operation;
	private String className;
	private String application;
	private String userId;
	private String fileFormat;
	private Long compressionType;
	private Long runnable;
	/**
	 * The attributes are numbered 1 to 5, but only 1, 3, 4 and 5 are declared here with setters;
	 * attr2 is declared further down with only a getter.
	 */
	private String attr1;
	private String attr3;
	private String attr4;
	private String attr5;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public Date getEnqueueTime() {
		return enqueueTime;
	}

	public void setEnqueueTime(Date enqueueTime) {
		this.enqueueTime = enqueueTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getFixedDate() {
		return fixedDate;
	}

	public void setFixedDate(Date fixedDate) {
		this.fixedDate = fixedDate;
	}

	public String getCronRespawn() {
		return cronRespawn;
	}

	public void setCronRespawn(String cronRespawn) {
		this.cronRespawn = cronRespawn;
	}

	public Long getOperation() {
		return operation;
	}

	public void setOperation(Long operation) {
		this.operation = operation;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}

	public Long getCompressionType() {
		return compressionType;
	}

	public void setCompressionType(Long compressionType) {
		this.compressionType = compressionType;
	}

	public Long getRunnable() {
		return runnable;
	}

	public void setRunnable(Long runnable) {
		this.runnable = runnable;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public String getAttr4() {
		return attr4;
	}

	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	private String attr2;
	private Long progress;
	/**
	 * time1 is typed Object, so a reader must cast it to whatever type the producer stored.
	 */
	private Object time1;
	private String name;

	public String getAttr2() {
		return attr2;
	}

	public Long getProgress() {
		return progress;
	}

	public Object getTime1() {
		return time1;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
