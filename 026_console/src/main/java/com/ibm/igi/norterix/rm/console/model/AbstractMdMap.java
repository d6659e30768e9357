/*
 * Declares, on top of MdCommon and IModel, three operations that subclasses must implement:
 * orderByRequest receives a Matrix of users against permissions, while getSortedUsers and
 * getSortedPerms return lists of users and of permissions.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.List;

public abstract class AbstractMdMap extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public abstract void orderByRequest(Matrix<User, Permission> umOrdered);
	
	public abstract List<User> getSortedUsers();
	
	public abstract List<Permission> getSortedPerms();
}
