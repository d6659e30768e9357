/*
 * Describes one mined role: its id and owning request id, the entitlements, applications, persons
 * and organization units it covers, display state, and a set of counts and Double scores.
 * Membership is held twice, as BeanLists of Integer keys and as HashSets of algorithm dataset
 * objects, and the class never converts between the two forms. Apart from clone, which copies each
 * property reported by getFields into a new bean, every member stores or returns a value as given.
 */
package com.norterix.rm.common.bean.frontendbean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Application;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import java.util.HashMap;
import java.util.HashSet;

public class RMRoleBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * A Long, while requestId is an Integer, the same type as RMRequestBean's id.
	 */
	private Long id;
	private Integer requestId;
	/**
	 * The four BeanLists of Integer ending in KeysBackend and the four HashSets below cover the
	 * same kinds of member (entitlements, applications, persons, org units). Setting one form
	 * leaves the other untouched.
	 */
	private BeanList<Integer> roleEntitlementsKeysBackend;
	private BeanList<Integer> roleApplicationsKeysBackend;
	private BeanList<Integer> rolePersonsKeysBackend;
	private BeanList<Integer> roleOusKeysBackend;
	/**
	 * HashSets, so each Permission, Application, User or OrgUnit appears at most once, judged by
	 * that type's equals and hashCode.
	 */
	private HashSet<Permission> roleEntitlementsKeys;
	private HashSet<Application> roleApplicationsKeys;
	private HashSet<User> rolePersonsKeys;
	private HashSet<OrgUnit> roleOusKeys;
	/**
	 * roleOUsValuesBackend lists org unit beans while roleOUsValues maps Integer keys to them;
	 * neither is built from the other here.
	 */
	private BeanList<RMOrgUnitBean> roleOUsValuesBackend;
	/**
	 * Keyed by Integer, unlike RMRequestBean's allOUs and ous, which are keyed by OrgUnit.
	 */
	private HashMap<Integer,RMOrgUnitBean> roleOUsValues;
	private String name;
	/**
	 * Boxed Boolean: null until setOpened runs, and unboxing null throws a NullPointerException.
	 */
	private Boolean opened;
	/**
	 * reportStatus and exportStatus are Integer codes stored as given, and no range is checked.
	 */
	private Integer reportStatus;
	private Integer exportStatus;
	/**
	 * Each count is an Integer and each support, spread, farness or coverage value is a Double.
	 * They are independent fields, so the class never recomputes a support from a count or keeps
	 * the two consistent.
	 */
	private Integer personCnt;
	private Double personSupport;
	private Integer orgUnitCnt;
	private Double orgUnitSupport;
	private Double orgUnitSpread;
	private Double orgUnitMinFarness;
	private Double orgUnitAvgFarness;
	private Double orgUnitAvgCoverage;
	private Double orgUnitMaxCoverage;
	private Integer entitlementCnt;
	private Double entitlementSupport;
	private Integer applicationCnt;
	private Double applicationSupport;
	private Integer entitlementTypeCnt;

	public Long getId() {
		return id;
	}

	public Integer getRequestId() {
		return requestId;
	}

	public BeanList<Integer> getRoleEntitlementsKeysBackend() {
		return roleEntitlementsKeysBackend;
	}

	public void setRoleEntitlementsKeysBackend(BeanList<Integer> roleEntitlementsKeysBackend) {
		this.roleEntitlementsKeysBackend = roleEntitlementsKeysBackend;
	}

	public BeanList<Integer> getRoleApplicationsKeysBackend() {
		return roleApplicationsKeysBackend;
	}

	public void setRoleApplicationsKeysBackend(BeanList<Integer> roleApplicationsKeysBackend) {
		this.roleApplicationsKeysBackend = roleApplicationsKeysBackend;
	}

	public BeanList<Integer> getRolePersonsKeysBackend() {
		return rolePersonsKeysBackend;
	}

	public void setRolePersonsKeysBackend(BeanList<Integer> rolePersonsKeysBackend) {
		this.rolePersonsKeysBackend = rolePersonsKeysBackend;
	}

	public BeanList<Integer> getRoleOusKeysBackend() {
		return roleOusKeysBackend;
	}

	public void setRoleOusKeysBackend(BeanList<Integer> roleOusKeysBackend) {
		this.roleOusKeysBackend = roleOusKeysBackend;
	}

	public HashSet<Permission> getRoleEntitlementsKeys() {
		return roleEntitlementsKeys;
	}

	public void setRoleEntitlementsKeys(HashSet<Permission> roleEntitlementsKeys) {
		this.roleEntitlementsKeys = roleEntitlementsKeys;
	}

	public HashSet<Application> getRoleApplicationsKeys() {
		return roleApplicationsKeys;
	}

	public void setRoleApplicationsKeys(HashSet<Application> roleApplicationsKeys) {
		this.roleApplicationsKeys = roleApplicationsKeys;
	}

	public HashSet<User> getRolePersonsKeys() {
		return rolePersonsKeys;
	}

	public void setRolePersonsKeys(HashSet<User> rolePersonsKeys) {
		this.rolePersonsKeys = rolePersonsKeys;
	}

	public HashSet<OrgUnit> getRoleOusKeys() {
		return roleOusKeys;
	}

	public void setRoleOusKeys(HashSet<OrgUnit> roleOusKeys) {
		this.roleOusKeys = roleOusKeys;
	}

	public BeanList<RMOrgUnitBean> getRoleOUsValuesBackend() {
		return roleOUsValuesBackend;
	}

	public void setRoleOUsValuesBackend(BeanList<RMOrgUnitBean> roleOUsValuesBackend) {
		this.roleOUsValuesBackend = roleOUsValuesBackend;
	}

	public HashMap<Integer,RMOrgUnitBean> getRoleOUsValues() {
		return roleOUsValues;
	}

	public void setRoleOUsValues(HashMap<Integer,RMOrgUnitBean> roleOUsValues) {
		this.roleOUsValues = roleOUsValues;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getOpened() {
		return opened;
	}

	public void setOpened(Boolean opened) {
		this.opened = opened;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setRequestId(Integer requestId) {
		this.requestId = requestId;
	}

	public Integer getReportStatus() {
		return reportStatus;
	}

	public void setReportStatus(Integer reportStatus) {
		this.reportStatus = reportStatus;
	}

	public Integer getExportStatus() {
		return exportStatus;
	}

	public void setExportStatus(Integer exportStatus) {
		this.exportStatus = exportStatus;
	}

	public Integer getPersonCnt() {
		return personCnt;
	}

	public void setPersonCnt(Integer personCnt) {
		this.personCnt = personCnt;
	}

	public Double getPersonSupport() {
		return personSupport;
	}

	public void setPersonSupport(Double personSupport) {
		this.personSupport = personSupport;
	}

	public Integer getOrgUnitCnt() {
		return orgUnitCnt;
	}

	public void setOrgUnitCnt(Integer orgUnitCnt) {
		this.orgUnitCnt = orgUnitCnt;
	}

	public Double getOrgUnitSupport() {
		return orgUnitSupport;
	}

	public void setOrgUnitSupport(Double orgUnitSupport) {
		this.orgUnitSupport = orgUnitSupport;
	}

	public Double getOrgUnitSpread() {
		return orgUnitSpread;
	}

	public void setOrgUnitSpread(Double orgUnitSpread) {
		this.orgUnitSpread = orgUnitSpread;
	}

	public Double getOrgUnitMinFarness() {
		return orgUnitMinFarness;
	}

	public void setOrgUnitMinFarness(Double orgUnitMinFarness) {
		this.orgUnitMinFarness = orgUnitMinFarness;
	}

	public Double getOrgUnitAvgFarness() {
		return orgUnitAvgFarness;
	}

	public void setOrgUnitAvgFarness(Double orgUnitAvgFarness) {
		this.orgUnitAvgFarness = orgUnitAvgFarness;
	}

	public Double getOrgUnitAvgCoverage() {
		return orgUnitAvgCoverage;
	}

	public void setOrgUnitAvgCoverage(Double orgUnitAvgCoverage) {
		this.orgUnitAvgCoverage = orgUnitAvgCoverage;
	}

	public Double getOrgUnitMaxCoverage() {
		return orgUnitMaxCoverage;
	}

	public void setOrgUnitMaxCoverage(Double orgUnitMaxCoverage) {
		this.orgUnitMaxCoverage = orgUnitMaxCoverage;
	}

	public Integer getEntitlementCnt() {
		return entitlementCnt;
	}

	public void setEntitlementCnt(Integer entitlementCnt) {
		this.entitlementCnt = entitlementCnt;
	}

	public Double getEntitlementSupport() {
		return entitlementSupport;
	}

	public void setEntitlementSupport(Double entitlementSupport) {
		this.entitlementSupport = entitlementSupport;
	}

	public Integer getApplicationCnt() {
		return applicationCnt;
	}

	public void setApplicationCnt(Integer applicationCnt) {
		this.applicationCnt = applicationCnt;
	}

	public Double getApplicationSupport() {
		return applicationSupport;
	}

	public void setApplicationSupport(Double applicationSupport) {
		this.applicationSupport = applicationSupport;
	}

	public Integer getEntitlementTypeCnt() {
		return entitlementTypeCnt;
	}

	public void setEntitlementTypeCnt(Integer entitlementTypeCnt) {
		this.entitlementTypeCnt = entitlementTypeCnt;
	}

	/**
	 * A copy of the role: a new bean given each of this one's properties.
	 */
	@Override
	public RMRoleBean clone() {
		// Uses the no-argument constructor, so properties that getFields does not report keep
		// their null defaults.
		RMRoleBean copy = new RMRoleBean();
		// Uses the same loop as RMRequestBean.clone, setting each named property on the copy to
		// what getAttribute returns; a property is carried over only when getFields names it.
		for (String field : getFields()) {
			copy.setAttribute(field, getAttribute(field));
		}
		return copy;
	}
}
