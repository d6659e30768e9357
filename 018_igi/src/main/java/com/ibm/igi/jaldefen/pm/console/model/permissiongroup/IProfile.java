package com.ibm.igi.jaldefen.pm.console.model.permissiongroup;

import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * A model of the profiles (permissions) of an entitlement: it finds them in or out of the
 * entitlement hierarchy, and assigned or not.
 */
public interface IProfile extends IModel {

	void setHierarchy(boolean isInHierarchy);

	void setAssigned(Boolean assigned);
}
