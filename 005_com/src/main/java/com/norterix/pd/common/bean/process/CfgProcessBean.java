/*
 * Holds one process definition for exchange: identity and text fields, status and type codes,
 * notification and priority settings, the activities it uses and its process activities. Unlike
 * most beans here it extends FrontendBean. The two lists start empty and their getters hand back
 * the live list, so callers that add to a returned list change this bean. A process can point to
 * another CfgProcessBean as its expiration process, so definitions can nest.
 */
package com.norterix.pd.common.bean.process;

import java.util.ArrayList;

import com.norterix.pd.common.bean.settings.CfgPriorityBean;

import com.norterix.pd.common.bean.settings.CfgNotificationBean;

import com.norterix.pd.common.bean.activity.CfgActivityBean;

import com.jaldefen.toolkit.common.FrontendBean;

/**
 * A cfg process exchanged with the backend.
 */
public class CfgProcessBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared apart from the other fields but handled the same way: a plain string with no
	 * default, null until set.
	 */
	private String functionalityContext;

	public String getFunctionalityContext() {
		return functionalityContext;
	}

	public void setFunctionalityContext(String functionalityContext) {
		this.functionalityContext = functionalityContext;
	}

	/**
	 * Long here, whereas CfgProcessActivityBean uses Integer for its authmode.
	 */
	private Long authmode;

	/**
	 * Starts as an empty list, not null, so a new bean can be iterated at once; calling the setter
	 * with null removes that guarantee.
	 */
	private ArrayList<CfgActivityBean> cfgActivityBeanList = new ArrayList<CfgActivityBean>();

	/**
	 * Same type as this class, so one process can carry another nested inside it; nothing here
	 * bounds the nesting.
	 */
	private CfgProcessBean cfgExpirationProcess;

	/**
	 * Email and SMS settings share the CfgNotificationBean type; CfgPriorityBean carries its own
	 * pair of the same kind, separate from these two.
	 */
	private CfgNotificationBean cfgNotificationEMAIL;

	private CfgNotificationBean cfgNotificationSMS;

	private CfgPriorityBean cfgPriority;

	private String code;

	private String description;

	private Long expirationAction;

	private Long id;

	/**
	 * isProduct and updatable are Integer while the other codes are Long, so keep these types when
	 * mapping values in or out.
	 */
	private Integer isProduct;

	private String name;

	private Long notificationEnable;

	private Long priorityOverrideEnable;

	/**
	 * Like cfgActivityBeanList, this starts as an empty list and its getter returns that same
	 * instance.
	 */
	private ArrayList<CfgProcessActivityBean> processActivitiesList = new ArrayList<CfgProcessActivityBean>();

	private Long processStatus;

	private Long processType;

	private String realm;

	private Integer updatable;

	public Long getAuthmode() {
		return authmode;
	}

	public void setAuthmode(Long authmode) {
		this.authmode = authmode;
	}

	public ArrayList<CfgActivityBean> getCfgActivityBeanList() {
		return cfgActivityBeanList;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes made through the caller's
	 * reference show up in this bean.
	 */
	public void setCfgActivityBeanList(ArrayList<CfgActivityBean> cfgActivityBeanList) {
		this.cfgActivityBeanList = cfgActivityBeanList;
	}

	public CfgProcessBean getCfgExpirationProcess() {
		return cfgExpirationProcess;
	}

	public void setCfgExpirationProcess(CfgProcessBean cfgExpirationProcess) {
		this.cfgExpirationProcess = cfgExpirationProcess;
	}

	public CfgNotificationBean getCfgNotificationEMAIL() {
		return cfgNotificationEMAIL;
	}

	public void setCfgNotificationEMAIL(CfgNotificationBean cfgNotificationEMAIL) {
		this.cfgNotificationEMAIL = cfgNotificationEMAIL;
	}

	public CfgNotificationBean getCfgNotificationSMS() {
		return cfgNotificationSMS;
	}

	public void setCfgNotificationSMS(CfgNotificationBean cfgNotificationSMS) {
		this.cfgNotificationSMS = cfgNotificationSMS;
	}

	public CfgPriorityBean getCfgPriority() {
		return cfgPriority;
	}

	public void setCfgPriority(CfgPriorityBean cfgPriority) {
		this.cfgPriority = cfgPriority;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getExpirationAction() {
		return expirationAction;
	}

	public void setExpirationAction(Long expirationAction) {
		this.expirationAction = expirationAction;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getIsProduct() {
		return isProduct;
	}

	public void setIsProduct(Integer isProduct) {
		this.isProduct = isProduct;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getNotificationEnable() {
		return notificationEnable;
	}

	public void setNotificationEnable(Long notificationEnable) {
		this.notificationEnable = notificationEnable;
	}

	public Long getPriorityOverrideEnable() {
		return priorityOverrideEnable;
	}

	public void setPriorityOverrideEnable(Long priorityOverrideEnable) {
		this.priorityOverrideEnable = priorityOverrideEnable;
	}

	public ArrayList<CfgProcessActivityBean> getProcessActivitiesList() {
		return processActivitiesList;
	}

	public void setProcessActivitiesList(ArrayList<CfgProcessActivityBean> processActivitiesList) {
		this.processActivitiesList = processActivitiesList;
	}

	public Long getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(Long processStatus) {
		this.processStatus = processStatus;
	}

	public Long getProcessType() {
		return processType;
	}

	public void setProcessType(Long processType) {
		this.processType = processType;
	}

	public String getRealm() {
		return realm;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

	public Integer getUpdatable() {
		return updatable;
	}

	public void setUpdatable(Integer updatable) {
		this.updatable = updatable;
	}
}
