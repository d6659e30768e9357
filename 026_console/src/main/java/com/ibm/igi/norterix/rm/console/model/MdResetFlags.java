/*
 * Console model that forwards reset-flag operations to the remote interface looked up as
 * "rm.ResetFlagsEJB". Every call passes the session token and working realm from
 * Console.getApp().getAuth(). find lists flags of one fixed parameter type, rolesReportCount asks
 * for a count, and resetFlags sends a value back. Each method looks the remote interface up again,
 * so the class keeps no state between calls. Any failure, including the lookup itself, is logged
 * and rethrown wrapped in ExceptionConsole.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.interfaces.IResetFlagsEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * This class implements the interface for manipulate a resetFlags
 * on ResetFlagsEJB interface.
 * It implements the interface IModel
 * 
 */
public class MdResetFlags extends MdCommon implements IModel{
	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	

	
	
	public MdResetFlags(){
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList<RMParamBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// The bean and paging arguments are not read. The query always sends a new parameter bean
		// whose only set field is type code 35, so every call asks for the same flags.
		RMParamBean paramResetFlag = new RMParamBean();
		paramResetFlag.setType(35);
		BeanList<RMParamBean> appoList = new BeanList<RMParamBean>();
		try{
			IResetFlagsEJB remote = (IResetFlagsEJB) InterfaceFactory.getInterface("rm.ResetFlagsEJB");
			// The remote list is returned as it comes; the empty list made above is replaced here
			// and is never returned on its own.
			appoList = remote.findFlags(paramResetFlag, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return appoList;
		}
		catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void init(AbstractBean bean) {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList list) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {
	}

	public void deleteBL(BeanList list) throws ExceptionConsole {
	}
	
	/**
	 * Asks the remote service for a count scoped to the current token and working realm, and
	 * returns it unchanged.
	 */
	public Long rolesReportCount() throws ExceptionConsole{
		Long result;
		try{
			IResetFlagsEJB remote = (IResetFlagsEJB) InterfaceFactory.getInterface("rm.ResetFlagsEJB");
			result=(remote.rolesReportCount(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm()));
			return result;
		}
		catch (Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	
	/**
	 * The value is passed through without checks, so null or any number reaches the remote call as
	 * given.
	 */
	public void resetFlags(Long result) throws ExceptionConsole{
		try{
			IResetFlagsEJB remote = (IResetFlagsEJB) InterfaceFactory.getInterface("rm.ResetFlagsEJB");
			remote.resetFlags(result, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
}
