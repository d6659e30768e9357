/*
 * Extends the library EntitlementBean with request-specific data: descriptions, a change note,
 * proposed new start and end dates, operation codes, properties, service attributes, localizations
 * and several lists of related internal resources. Two maps start empty rather than null: the
 * public per-user map doReq and serviceattributeMap. Every other reference field starts null.
 * Requests carry these beans in their rolesToAdd, rolesToRemove and rolesToUpdate lists and as
 * their main entitlement, and ISwimEntitlement and ISwimUser return them as search results.
 */
package com.norterix.ap.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.I18nEntityBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwimEntitlementBean extends EntitlementBean {

	private static final long serialVersionUID = 1L;

	/**
	 * With a request for several users, the beans of this entitlement for each user, by user id.
	 */
	public Map<Long, BeanList<SwimEntitlementBean>> doReq = new HashMap<Long, BeanList<SwimEntitlementBean>>();

	/**
	 * A plain flag that defaults to false; within this class only setExist changes it.
	 */
	private boolean exist;
	private String application_description;
	/**
	 * Only a setter is declared here, so this class's own API can write the list but not read it.
	 */
	private List<Long> cachedListOfEntitlementTypes;
	private String entitlementFamily_description;
	private BeanList<EntitlementServiceBean> entitlementServices;
	/**
	 * All six internal-resource lists start null. Only internalResources has a setter here; the
	 * others expose a getter alone.
	 */
	private List<AbstractBean> internalApplicationResources;
	private List<AbstractBean> internalEntitlementResources;
	private List<AbstractBean> internalGroupResources;
	private List<AbstractBean> internalOrgUnitResources;
	private List<AbstractBean> internalResources;
	private List<AbstractBean> internalRiskResources;
	private BeanList<I18nEntityBean<EntitlementBean>> localizations;
	/**
	 * Both proposed dates stay null until their setters run, and nothing here checks that the
	 * start comes before the end.
	 */
	private Date newEndDate;
	private Date newStartDate;
	private String note;
	/**
	 * These operation codes are Long rather than long, so null means unset rather than zero.
	 */
	private Long operation;
	private Long parentOperation;
	private BeanList<PropertyBean> properties;
	private BeanList<ServiceAttributeBean> serviceAttributes;
	/**
	 * The map is keyed by EntitlementBean, so lookups rely on that class's equals and hashCode.
	 * The setter replaces the whole map and can leave it null.
	 */
	private Map<EntitlementBean, BeanList<ServiceAttributeBean>> serviceattributeMap = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	public String getApplication_description() {
		return application_description;
	}

	public void setApplication_description(String application_description) {
		this.application_description = application_description;
	}

	public void setCachedListOfEntitlementTypes(List<Long> cachedListOfEntitlementTypes) {
		this.cachedListOfEntitlementTypes = cachedListOfEntitlementTypes;
	}

	/**
	 * Only delegates to EntitlementBean.setDirect and adds no behaviour of its own.
	 */
	public void setDirect(boolean direct) {
		super.setDirect(direct);
	}

	public void setEntitlementFamily_description(String entitlementFamily_description) {
		this.entitlementFamily_description = entitlementFamily_description;
	}

	public void setEntitlementServices(BeanList<EntitlementServiceBean> entitlementServices) {
		this.entitlementServices = entitlementServices;
	}

	public List<AbstractBean> getInternalApplicationResources() {
		return internalApplicationResources;
	}

	public List<AbstractBean> getInternalEntitlementResources() {
		return internalEntitlementResources;
	}

	public List<AbstractBean> getInternalGroupResources() {
		return internalGroupResources;
	}

	public List<AbstractBean> getInternalOrgUnitResources() {
		return internalOrgUnitResources;
	}

	public List<AbstractBean> getInternalResources() {
		return internalResources;
	}

	public void setInternalResources(List<AbstractBean> internalResources) {
		this.internalResources = internalResources;
	}

	public List<AbstractBean> getInternalRiskResources() {
		return internalRiskResources;
	}

	public void setLocalizations(BeanList<I18nEntityBean<EntitlementBean>> localizations) {
		this.localizations = localizations;
	}

	public Date getNewEndDate() {
		return newEndDate;
	}

	public void setNewEndDate(Date newEndDate) {
		this.newEndDate = newEndDate;
	}

	public Date getNewStartDate() {
		return newStartDate;
	}

	public void setNewStartDate(Date newStartDate) {
		this.newStartDate = newStartDate;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Long getOperation() {
		return operation;
	}

	public void setOperation(Long operation) {
		this.operation = operation;
	}

	public Long getParentOperation() {
		return parentOperation;
	}

	public void setParentOperation(Long parentOperation) {
		this.parentOperation = parentOperation;
	}

	public BeanList<PropertyBean> getProperties() {
		return properties;
	}

	public void setProperties(BeanList<PropertyBean> properties) {
		this.properties = properties;
	}

	public BeanList<ServiceAttributeBean> getServiceAttributes() {
		return serviceAttributes;
	}

	public Map<EntitlementBean, BeanList<ServiceAttributeBean>> getServiceattributeMap() {
		return serviceattributeMap;
	}

	public void setServiceattributeMap(Map<EntitlementBean, BeanList<ServiceAttributeBean>> serviceattributeMap) {
		this.serviceattributeMap = serviceattributeMap;
	}

	/**
	 * Like setDirect, passes the value straight to the superclass.
	 */
	public void setVisibilityViolation(long visibilityViolation) {
		super.setVisibilityViolation(visibilityViolation);
	}
}
