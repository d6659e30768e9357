/*
 * Declares a console model that adds, on top of the common model operations from MdCommon and
 * IModel, a way to reorder the users and permissions of a user-by-permission matrix and to read
 * back both sorted lists.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.List;

public abstract class AbstractMdMap extends MdCommon implements IModel{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * No ordering rule is fixed here; each subclass decides how the request matrix drives what the
	 * two getters return.
	 */
	public abstract void orderByRequest(Matrix<User, Permission> request);
	public abstract List<User> getSortedUsers();
	public abstract List<Permission> getSortedPerms();
}
