package com.norterix.certification.model.supervisor.common;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base for the supervisor models. Subclasses must supply findStats. Every other IModel operation
 * here does nothing, except find, which returns an empty list.
 */
public abstract class MdSupervisorCommon extends MdCommon implements IModel, Serializable {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 7755967626301803402L;
	
	/**
	 * Boxed and defaulted to true, so reading it before setInit gives true rather than null.
	 */
	protected Boolean hier = true;

	protected GroupBean groupBean;

	/**
	 * Default constructor. 
	 */
	public MdSupervisorCommon() {
		super();
	}

	/**
	 * Stores the group reference as given. Subclasses read both values later.
	 */
	public void setInit(GroupBean groupBean, boolean hierOrTree){
		this.groupBean = groupBean;
		this.hier = hierOrTree;
	}

	public abstract HashMap<String, Integer> findStats(UserBean userBean) throws ExceptionConsole;

	/**
	 * This is the implementation of the method find.
	 */
	public BeanList<?> find(AbstractBean bean, Paging pvd) throws ExceptionConsole {
		// Builds a new empty list on every call, so no two callers share one instance.
		return new BeanList<AbstractBean>();
	}

	/**
	 * This is the implementation of the method modify.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	/**
	 * This is the implementation of the method delete.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	/**
	 * This is the implementation of the method insert.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	/**
	 * This is the implementation of the method init.
	 */
	public void init(AbstractBean bean) {
	}

	/**
	 * This is the implementation of the method modifyBL.
	 */
	public void modifyBL(BeanList<?> bl) throws ExceptionConsole {

	}

	/**
	 * This is the implementation of the method deleteBL.
	 */
	public void deleteBL(BeanList<?> bl) throws ExceptionConsole {

	}

	/**
	 * This is the implementation of the method insertBL.
	 */
	public void insertBL(BeanList<?> bl) throws ExceptionConsole {

	}

}
