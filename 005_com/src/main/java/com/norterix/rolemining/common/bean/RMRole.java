/*
 * Holds one mined role: name, type, request text, counts, similarity scores and its members.
 * Members are kept twice: as sets of the library's User, Permission, Application and OrgUnit
 * objects, and as ...KeysBackend lists of Integer keys. Units also come as RMOrgUnit values, in a
 * list and in an Integer-keyed map, and the role links back to its full request.
 */
package com.norterix.rolemining.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Application;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A RM role exchanged with the backend.
 */
public class RMRole extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The four key sets are HashSets of library objects, so membership relies on those classes'
	 * equals and hashCode. A set given to a setter stays shared with the caller.
	 */
	private HashSet<User> rolePersonsKeys;
	private HashSet<Permission> roleProfilesKeys;
	/**
	 * Each ...KeysBackend list mirrors one key set above by name but holds Integer keys. This bean
	 * does not translate between the two, so they are filled and read independently.
	 */
	private BeanList<Integer> roleProfilesKeysBackend;
	private BeanList<Integer> roleApplicationsKeysBackend;
	private BeanList<Integer> rolePersonsKeysBackend;
	private BeanList<Integer> roleOusKeysBackend;
	/**
	 * This list holds the units as RMOrgUnit beans, while roleOUsValues maps them by Integer key;
	 * RMProfile keys its counterpart by OrgUnit instead.
	 */
	private BeanList<RMOrgUnit> roleOUsValuesBackend;
	private HashMap<Integer,RMOrgUnit> roleOUsValues;
	/**
	 * id and ID are both Long but separate fields; getId and getID differ only in case.
	 */
	private Long id;
	private String NAME;
	private Integer TYPE;
	/**
	 * The similarity scores are boxed Doubles and read null until set.
	 */
	private Double personSimilarity;
	private Double profileSimilarity;
	private HashSet<Application> roleApplicationsKeys;
	/**
	 * The linked request's rolesMap holds RMRole values, so a role and its request can reference
	 * each other; walks over this graph must not assume a tree.
	 */
	private RMRequest requestFull;
	private Long ID;
	/**
	 * REQUEST is stored apart from requestFull's own REQUEST; setting one does not update the
	 * other.
	 */
	private String REQUEST;
	/**
	 * The four counts are Integers, whereas ORG_UNIT_SPREAD and ASSIGNMENT_CNT are typed Object,
	 * so readers of those two must cast.
	 */
	private Integer PERSON_CNT;
	private Integer ORG_UNIT_CNT;
	private Integer PROFILE_CNT;
	private Integer APPLICATION_CNT;
	private Object ORG_UNIT_SPREAD;
	private HashSet<OrgUnit> roleOusKeys;
	private Object ASSIGNMENT_CNT;

	public HashSet<User> getRolePersonsKeys() {
		return rolePersonsKeys;
	}

	public void setRolePersonsKeys(HashSet<User> rolePersonsKeys) {
		this.rolePersonsKeys = rolePersonsKeys;
	}

	public HashSet<Permission> getRoleProfilesKeys() {
		return roleProfilesKeys;
	}

	public void setRoleProfilesKeys(HashSet<Permission> roleProfilesKeys) {
		this.roleProfilesKeys = roleProfilesKeys;
	}

	public BeanList<Integer> getRoleProfilesKeysBackend() {
		return roleProfilesKeysBackend;
	}

	public void setRoleProfilesKeysBackend(BeanList<Integer> roleProfilesKeysBackend) {
		this.roleProfilesKeysBackend = roleProfilesKeysBackend;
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

	public BeanList<RMOrgUnit> getRoleOUsValuesBackend() {
		return roleOUsValuesBackend;
	}

	public void setRoleOUsValuesBackend(BeanList<RMOrgUnit> roleOUsValuesBackend) {
		this.roleOUsValuesBackend = roleOUsValuesBackend;
	}

	public HashMap<Integer,RMOrgUnit> getRoleOUsValues() {
		return roleOUsValues;
	}

	public void setRoleOUsValues(HashMap<Integer,RMOrgUnit> roleOUsValues) {
		this.roleOUsValues = roleOUsValues;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public Integer getTYPE() {
		return TYPE;
	}

	public void setTYPE(Integer TYPE) {
		this.TYPE = TYPE;
	}

	public Double getPersonSimilarity() {
		return personSimilarity;
	}

	public void setPersonSimilarity(Double personSimilarity) {
		this.personSimilarity = personSimilarity;
	}

	public Double getProfileSimilarity() {
		return profileSimilarity;
	}

	public void setProfileSimilarity(Double profileSimilarity) {
		this.profileSimilarity = profileSimilarity;
	}

	public HashSet<Application> getRoleApplicationsKeys() {
		return roleApplicationsKeys;
	}

	public void setRoleApplicationsKeys(HashSet<Application> roleApplicationsKeys) {
		this.roleApplicationsKeys = roleApplicationsKeys;
	}

	public RMRequest getRequestFull() {
		return requestFull;
	}

	public void setRequestFull(RMRequest requestFull) {
		this.requestFull = requestFull;
	}

	public Long getID() {
		return ID;
	}

	public void setID(Long ID) {
		this.ID = ID;
	}

	public String getREQUEST() {
		return REQUEST;
	}

	public void setREQUEST(String REQUEST) {
		this.REQUEST = REQUEST;
	}

	public Integer getPERSON_CNT() {
		return PERSON_CNT;
	}

	public void setPERSON_CNT(Integer PERSON_CNT) {
		this.PERSON_CNT = PERSON_CNT;
	}

	public Integer getORG_UNIT_CNT() {
		return ORG_UNIT_CNT;
	}

	public void setORG_UNIT_CNT(Integer ORG_UNIT_CNT) {
		this.ORG_UNIT_CNT = ORG_UNIT_CNT;
	}

	public Integer getPROFILE_CNT() {
		return PROFILE_CNT;
	}

	public void setPROFILE_CNT(Integer PROFILE_CNT) {
		this.PROFILE_CNT = PROFILE_CNT;
	}

	public Integer getAPPLICATION_CNT() {
		return APPLICATION_CNT;
	}

	public void setAPPLICATION_CNT(Integer APPLICATION_CNT) {
		this.APPLICATION_CNT = APPLICATION_CNT;
	}

	public Object getORG_UNIT_SPREAD() {
		return ORG_UNIT_SPREAD;
	}

	public void setORG_UNIT_SPREAD(Object ORG_UNIT_SPREAD) {
		this.ORG_UNIT_SPREAD = ORG_UNIT_SPREAD;
	}

	public HashSet<OrgUnit> getRoleOusKeys() {
		return roleOusKeys;
	}

	public void setRoleOusKeys(HashSet<OrgUnit> roleOusKeys) {
		this.roleOusKeys = roleOusKeys;
	}

	public Object getASSIGNMENT_CNT() {
		return ASSIGNMENT_CNT;
	}

	public void setASSIGNMENT_CNT(Object ASSIGNMENT_CNT) {
		this.ASSIGNMENT_CNT = ASSIGNMENT_CNT;
	}
}
