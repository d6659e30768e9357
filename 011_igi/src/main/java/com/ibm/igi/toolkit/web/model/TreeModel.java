package com.ibm.igi.toolkit.web.model;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

/**
 * 
 * This class model the tree of the console. It requires parent-child relationship between entities
 *
 */
public abstract class TreeModel implements IModel, Serializable
{
	private static final long serialVersionUID = -7065373904060225948L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n5725-T18\n(C)Copyright Contoso Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";

	/**
	 * Holds the bean passed to init. getInit returns this same reference, and it is null until
	 * init is called.
	 */
	protected AbstractBean 			parentOU;
	/**
	 * Stays false unless initAdmin is called with true.
	 */
	protected boolean 				showAdmin=false;
	/**
	 * Transient, so the logger is not written out when the model is serialized.
	 */
	protected transient ILogger					logger = LogConsole.getLogger();

	/**
	 * Returns the parent of the given node. 
	 */
	public abstract AbstractBean					getParent(AbstractBean bean);

	/**
	 * Returns the path of the given node
	 * @param bean 
	 * @return BeanList beans 
	 */
	public abstract BeanList getPath(AbstractBean bean);


	@Override
	public void init(AbstractBean bean)
	{
		// Stores the reference as given, null included, and replaces any earlier node.
		parentOU=bean;
	}

	/**
	 * Initialize the Treemodel with different aspect: with or without administrative treenode 
	 * @param showAdmin
	 */
	public void initAdmin(boolean showAdmin)
	{ 
		this.showAdmin=showAdmin; 
	}

	/**
	 * Return the current node 
	 */
	public AbstractBean getInit()
	{ 
		return parentOU; 
	}
	

	/**
	 * Changes the parent. This operation may be forbidden in given models. 
	 *
	 * @param 		source the source bean
	 * @param 		target the target bean
	 * @exception 	ExceptionConsole  not recoverable exception
	 */
	public abstract void move(AbstractBean source,AbstractBean target)throws ExceptionConsole; 


}
