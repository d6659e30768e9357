package com.jaldefen.rm.algorithms.dataset;

import com.jaldefen.rm.algorithms.utilities.Tree;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The data a role-mining request works on besides its assignments: the application and the
 * attributes of each permission (attributes 0 to 9 and, at 10, the entitlement type), the
 * organisation unit and the attributes (0 to 9) of each user, and the organisation-unit tree.
 */
public class InputData implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<Permission, Application> permToApplication = new HashMap<Permission, Application>();
	private HashMap<User, OrgUnit> userToOrgUnit = new HashMap<User, OrgUnit>();
	private HashMap<Integer, Map<Permission, String>> permToAttribute = new HashMap<Integer, Map<Permission, String>>();
	private HashMap<Integer, Map<User, String>> userToAttribute = new HashMap<Integer, Map<User, String>>();
	private Tree<OrgUnit> orgUnitTree;

	public HashMap<Permission, Application> getPermToApplication() {
		return permToApplication;
	}

	public void setPermToApplication(HashMap<Permission, Application> permToApplication) {
		this.permToApplication = permToApplication;
	}

	public HashMap<User, OrgUnit> getUserToOrgUnit() {
		return userToOrgUnit;
	}

	public void setUserToOrgUnit(HashMap<User, OrgUnit> userToOrgUnit) {
		this.userToOrgUnit = userToOrgUnit;
	}

	/**
	 * The value of the permissions' attribute (empty when none has it).
	 */
	public Map<Permission, String> getPermToAttribute(int attribute) {
		Map<Permission, String> values = permToAttribute.get(attribute);
		if (values == null) {
			values = new HashMap<Permission, String>();
			permToAttribute.put(attribute, values);
		}
		return values;
	}

	/**
	 * The value of the users' attribute (empty when none has it).
	 */
	public Map<User, String> getUserToAttribute(int attribute) {
		Map<User, String> values = userToAttribute.get(attribute);
		if (values == null) {
			values = new HashMap<User, String>();
			userToAttribute.put(attribute, values);
		}
		return values;
	}

	public Tree<OrgUnit> getOrgUnitTree() {
		return orgUnitTree;
	}

	public void setOrgUnitTree(Tree<OrgUnit> orgUnitTree) {
		this.orgUnitTree = orgUnitTree;
	}
}
