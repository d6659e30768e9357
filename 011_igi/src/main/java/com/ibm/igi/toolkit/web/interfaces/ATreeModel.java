package com.ibm.igi.toolkit.web.interfaces;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

/**
 * implements of model for tree
 */
public abstract class ATreeModel implements IModel, Serializable {
	
	/**
	 * This class is Serializable, so keep this value fixed unless serialized form compatibility is
	 * meant to break.
	 */
	private static final long serialVersionUID = -59269268340196126L;

	/**
	 * Copyright
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";

	/**
	 * logger for log
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	
	/**
	 * parent for find and insert 
	 */
	protected AbstractBean parentBean;
	
	/**
	 * beanlist of attribute for save,delete and modify
	 */
	protected BeanList<?> beanList;
	
	/**
	 * Unlike logger, this field is not transient, so it is serialized with the model. It is set
	 * only through setResultBean.
	 */
	private AbstractBean resultBean;
	
	/**
	 * initialize parent for children
	 * @param bean parent
	 */
	public void initParent(AbstractBean bean){
		// No null check: passing null clears the parent, and getInitParent then returns null.
		this.parentBean=bean;
	}
	
	/**
	 * get parent for insert and find
	 * @return parent
	 */
	public AbstractBean getInitParent(){
		return this.parentBean;
	}
	
	/**
	 * expand bean for view nodes
	 * @param bean
	 * @return children of the node, null by default
	 * @throws ExceptionConsole 
	 */
	public BeanList<?> expandNode(AbstractBean bean) throws ExceptionConsole{
		// The default returns null, not an empty list, so callers must handle null for a model
		// that does not override expansion.
		return null;
	}

	public AbstractBean getResultBean() {
		return resultBean;
	}

	public void setResultBean(AbstractBean resultBean) {
		this.resultBean = resultBean;
	}

}
