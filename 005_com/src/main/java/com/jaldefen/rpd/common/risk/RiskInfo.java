/*
 * Carries the result of a risk check as a serializable bean: the list of risks, a set of
 * DomainContainer trees, the highest risk level, a risk count, a UserPermissionData and a map from
 * each risk to its tasks. ICheckRisk methods return it.
 */
package com.jaldefen.rpd.common.risk;

import java.util.List;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class RiskInfo extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private List<RiskBean> allRisk;
	private HashSet<DomainContainer> domainCntHS;
	private int maxRiskLevel;
	private int riskNumber;
	private UserPermissionData upd;
	/**
	 * Initialized at declaration, so getTaskBean can call get on it without a null check; lookups
	 * depend on RiskBean's equals and hashCode.
	 */
	private HashMap<RiskBean, Set<TaskBean>> riskTasks = new HashMap<RiskBean, Set<TaskBean>>();

	public List<RiskBean> getAllRisk() {
		return allRisk;
	}

	public HashSet<DomainContainer> getDomainCntHS() {
		return domainCntHS;
	}

	public int getMaxRiskLevel() {
		return maxRiskLevel;
	}

	public int getRiskNumber() {
		return riskNumber;
	}

	public UserPermissionData getUpd() {
		return upd;
	}

	/**
	 * The tasks through which the risk is incurred; an empty set for a risk not held.
	 */
	public Set<TaskBean> getTaskBean(RiskBean key) {
		Set<TaskBean> tasks = riskTasks.get(key);
		// On a miss this returns a fresh set that is not stored, so adding tasks to it leaves
		// riskTasks unchanged.
		return tasks != null ? tasks : new HashSet<TaskBean>();
	}

	private String rootName;

	public void setRootName(String rootName) {
		this.rootName = rootName;
	}
}
