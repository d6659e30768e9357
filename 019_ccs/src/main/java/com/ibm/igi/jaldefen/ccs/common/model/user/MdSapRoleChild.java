/*
 * Lists, for one parent entitlement, the results of the profilemanager findProfile query. init
 * stores the parent, and find sends the caller's bean, the parent and the paging with the
 * console's token and client info XML. init must run first, because find reads parentBean without
 * a null check. Only ITROLE-type parents or parents with family id 3 are queried; any other parent
 * is logged and gives an empty list. Every write method has an empty body.
 */
package com.ibm.igi.jaldefen.ccs.common.model.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

/**
 * <code>MdSapRoleChild</code> model listing the profiles of an IT role entitlement.
 */
public class MdSapRoleChild implements IModel, Serializable {
	
	private static final long serialVersionUID = -7050707812449770232L;
	
	/**
	 * The copyright information
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";
	
	protected ILogger logger = LogConsole.getLogger();
	/**
	 * The parent is set only by init and read by find, and stays null until init runs.
	 */
	protected EntitlementBean parentBean = null; 

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init(AbstractBean bean) {
		// A bean of another type throws ClassCastException here, while null is stored as given.
		parentBean = (EntitlementBean)bean; 
	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList<EntitlementBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// equals is called on the ITROLE code, so a null parent type is simply a mismatch
			// rather than an exception. A parent with family id 3 qualifies whatever its type, but
			// a null family id on a non-ITROLE parent throws NullPointerException, which the catch
			// wraps.
			if( (EntitlementType.ITROLE.getCode().equals(parentBean.getType())) || (parentBean.getEntitlementFamily_id().longValue() == 3) ){
				// findProfile receives the caller's bean as the filter and the stored parent. Its
				// list is returned unchanged.
				BeanList<EntitlementBean> bl =  remote.findProfile((EntitlementBean) bean, parentBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				return(bl);
			}
			else {
				logger.error("Unexpected entitlement type " + parentBean);
				// An unsupported parent is logged and returns an empty list instead of throwing.
				return new BeanList<EntitlementBean>();
			}
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		//Implement at necessity
	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		//Implement at necessity
	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		//Implement at necessity
	}
	
	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		//Implement at necessity
		
	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void insertBL(BeanList bean) throws ExceptionConsole {
		//Implement at necessity
	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		//Implement at necessity
	}

}
